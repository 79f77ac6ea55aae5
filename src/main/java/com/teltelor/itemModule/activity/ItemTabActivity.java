/*
 * Hosts the items module as three tabs (settings, search and scanner) and owns the ItemSet that
 * the search tab shows. The search tab reads it through getItems on resume, and switching to the
 * scanner tab sets it to null so old results are not shown again. Back asks for confirmation
 * before returning to ChooseModuleActivity.
 */
package com.teltelor.itemModule.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.scanner.ScannerActivity;

public class ItemTabActivity extends TabActivity
{
	TabHost tabHost;
	ViewGroup header; 
	/**
	 * Null means the search tab has nothing to take over; also exposed through getItems and
	 * setItems.
	 */
	public ItemSet items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_item_tabs);
		
		Resources resources = getResources(); 		
		tabHost = getTabHost(); 		
		Intent intent;
		TabHost.TabSpec scannerSpec;
		
		intent = new Intent().setClass(this, ScannerActivity.class).putExtra("mode", 1);
		// The scanner runs with extra "mode" 1. Its tab tag is the localized scan string, which
		// onTabChanged compares against.
		scannerSpec = tabHost.newTabSpec(getString(R.string.scan)).setIndicator(getString(R.string.scan),resources.getDrawable(R.drawable.barcode)).setContent(intent);
		
		intent = new Intent().setClass(this, ItemSearchActivity.class);
		TabHost.TabSpec searchSpec = tabHost.newTabSpec(getString(R.string.search))
				.setIndicator(getString(R.string.search),resources.getDrawable(android.R.drawable.ic_menu_search))
				.setContent(intent);
		
		intent = new Intent().setClass(this, ItemInfoSettings.class);
		TabHost.TabSpec settingsSpec = tabHost.newTabSpec(getString(R.string.settings)).setIndicator(getString(R.string.settings),resources.getDrawable(android.R.drawable.ic_menu_preferences)).setContent(intent);

			
		// The order of addTab sets the indexes: settings 0, search 1, scan 2. setCurrentTab(2)
		// therefore opens on the scanner.
		tabHost.addTab(settingsSpec); // Adding settings tab
		tabHost.addTab(searchSpec); // Adding search tab
		tabHost.addTab(scannerSpec); // Adding scan tab
		tabHost.setCurrentTab(2);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{	
			@Override
			public void onTabChanged(String i_TabId)
			{			
				// Entering the scan tab drops the held items, so the search tab's onResume will
				// not show them again.
				if (i_TabId.equals(getString(R.string.scan))) {
					setItems(null);
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public void backBtnClk(View v) 
	{
		Intent intent = new Intent(this, ChooseModuleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// No has a null listener and only dismisses; Yes runs backBtnClk, which clears the task
		// down to ChooseModuleActivity.
		new AlertDialog.Builder(this).setTitle(R.string.alert)
				.setMessage(R.string.close_items_module)
				.setNegativeButton(R.string.no, null)
				.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						backBtnClk(null);
					}

				}).show();
	}
	
	public ItemSet getItems() {
		return items;
	}

	public void setItems( ItemSet itemset)
	{
		this.items = itemset;
	}
}

/*
 * Hosts four tabs, each backed by its own activity that is started from an Intent: history,
 * search, scanner (started with the extra "mode" set to 0) and tools and settings. The activity
 * holds an ItemSet, exposed through getItems() and setItems(), which is cleared whenever the
 * scanner tab is chosen. Back presses are swallowed, and leaving goes through backBtnClk, which
 * returns to the module chooser.
 */
package com.teltelor.inventory.activity;

import android.app.TabActivity;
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

public class TabsActivity extends TabActivity {

	TabHost tabHost;
	public String barcode;
	ScannerActivity scannerAct;
	boolean scanning;
	public boolean fromScan;
	public ItemSet items;
	
	ViewGroup header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tabs);
		Resources res = getResources();
		
		tabHost = getTabHost();
		Intent scannerIntent = new Intent().setClass(this, ScannerActivity.class)
				.putExtra("mode", 0);
		TabHost.TabSpec scannerTab = tabHost
				.newTabSpec(getString(R.string.scan))
				.setIndicator(getString(R.string.scan),
						res.getDrawable(R.drawable.barcode))
				.setContent(scannerIntent);

		Intent searchIntent = new Intent().setClass(this, SearchItemActivity.class);
		TabHost.TabSpec searchSpec = tabHost
				.newTabSpec(getString(R.string.search))
				.setIndicator(getString(R.string.search),
						res.getDrawable(android.R.drawable.ic_menu_search))
				.setContent(searchIntent);

		Intent settingsIntent = new Intent().setClass(this,
				ToolsAndSettingsact.class);
		TabHost.TabSpec settingsSpec = tabHost
				.newTabSpec(getString(R.string.settings))
				.setIndicator(
						getString(R.string.title_activity_tools_and_settingsact),
						res.getDrawable(android.R.drawable.ic_menu_preferences))
				.setContent(settingsIntent);

		Intent historyIntent = new Intent().setClass(this,
				HistoryTranscationsAct.class);
		TabHost.TabSpec historySpec = tabHost
				.newTabSpec(
						getString(R.string.title_activity_history_transcations))
				.setIndicator(
						getString(R.string.title_activity_history_transcations),
						res.getDrawable(
								android.R.drawable.ic_menu_recent_history))
				.setContent(historyIntent);

		// Tabs get indices in the order they are added: history 0, search 1, scanner 2, settings
		// 3. So setCurrentTab(1) opens the activity on the search tab.
		tabHost.addTab(historySpec);
		tabHost.addTab(searchSpec);
		tabHost.addTab(scannerTab);
		tabHost.addTab(settingsSpec);
		tabHost.setCurrentTab(1);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// A tab's id is the string given to newTabSpec, so the scanner tab is matched by
				// the same R.string.scan text.
				if(tabId.equals(getString(R.string.scan))) {
					setItems(null);
				}
				
			}
		});

	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		

	}

	/**
	 * The empty body consumes the back key, so this activity stays open; moving away uses
	 * backBtnClk instead.
	 */
	@Override
	public void onBackPressed() {
		
	}

	public void backBtnClk(View v) {

		// FLAG_ACTIVITY_CLEAR_TOP reuses a ChooseModuleActivity already in the task and removes
		// the activities above it; finish() then closes this one as well.
		Intent intent = new Intent(this, ChooseModuleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	public ItemSet getItems() {
		return items;
	}
	
	public void setItems(ItemSet items) {
		this.items = items;
	}
}

/*
 * Shows one item's details. The item is handed in through the static setItem before launch and
 * replaced by a clone in onCreate. From here the user can edit the item (AddEditItemActivity,
 * request code 1), delete it after confirmation (UpdateEditItemTask action 3) or open its sales
 * (ItemSalesViewAct). A successful edit or delete ends this screen with RESULT_OK, which the
 * search screen uses to clear its results.
 */
package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;
import com.teltelor.itemModule.adapters.ItemInfoViewAdapter;

public class ViewItemInfoAct extends Activity {

	/**
	 * Static handoff slot: set by setItem, replaced by its clone in onCreate, and nulled in
	 * onDestroy when finishing.
	 */
	static Item itm;
	
	ListView itemInfoLv;
	ItemInfoViewAdapter adapter;
	
	public static void setItem(Item item) {
		itm = item;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_item_info);
		
		itemInfoLv = (ListView) findViewById(R.id.itemInfoLv);
		
		try {
			// Works on a copy from Item.clone; if cloning fails, the instance the caller passed is
			// used.
			itm = (Item) itm.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		adapter = new ItemInfoViewAdapter(this, itm, false, true);
		itemInfoLv.setAdapter(adapter);
		itemInfoLv.clearFocus();
	}

	public void onUpdateClk(View v)
	{
		Intent intent = new Intent(this, AddEditItemActivity.class);
		// Passes the clone on through the static setter; request code 1 is the one
		// onActivityResult checks.
		AddEditItemActivity.setItm(itm);
		intent.putExtra("EDIT_MODE", true);
		startActivityForResult(intent, 1);
	}

	public void onDeleteClk(View v)
	{
		new MessageDialogBuilder(this, getString(R.string.item_delete), getString(R.string.delete_item_prompt), getString(R.string.yes), getString(R.string.no), true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Yes starts the delete task, which on success sets RESULT_OK and finishes this
				// activity itself.
				if (which == DialogInterface.BUTTON_NEGATIVE )
					dialog.dismiss();
				else if (which == DialogInterface.BUTTON_POSITIVE)
					new UpdateEditItemTask(ViewItemInfoAct.this, itm).execute(3);
				}
		}).ShowDialog();
	}
	
	public void onSalesShowClk(View v)
	{
		Intent i = new Intent(this,ItemSalesViewAct.class);
		// Static handoff again; no result is expected back.
		ItemSalesViewAct.setItem(itm);
		startActivity(i);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i_DataIntent)
	{
		super.onActivityResult(requestCode, resultCode, i_DataIntent);
		
		// Forwards the edit's RESULT_OK to the search screen, which then clears its stale results.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			setResult(resultCode);
			finish();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the static reference when the screen closes, so setItem must be called before
		// every launch. A screen that is only recreated, e.g. on rotation, keeps it.
		if (isFinishing())
			itm = null;
	}
}

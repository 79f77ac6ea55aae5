/*
 * Edits an item through a list of fields: the caller sets the item with setItm and starts the
 * screen with an EDIT_MODE extra. onCreate clones the item, and the ItemInfoViewAdapter edits only
 * that clone. onConfirmClk checks the required fields, then runs UpdateEditItemTask with action 1
 * to update or, after a confirmation dialog, action 2 to add. Back press asks before discarding
 * changes.
 */
package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;
import com.teltelor.itemModule.adapters.ItemInfoViewAdapter;
import com.teltelor.manager.InventroyManager;

public class AddEditItemActivity extends Activity {

	/**
	 * Static, so every launch sets it first: the item to edit, or null for a new one.
	 */
	static Item itm;
	ListView itemInfoLv;
	Item itmCopy;
	ItemInfoViewAdapter adapter;
	InventroyManager invManager;
	boolean editMode;
	TextView title;

	public static void setItm(Item itm) {
		AddEditItemActivity.itm = itm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_item);
		title = (TextView) this.findViewById(R.id.title);
		invManager = InventroyManager.getInstance();
		itemInfoLv = (ListView) findViewById(R.id.itemInfoLv);

		// A null item means adding, so an empty Item is created to give the clone and the field
		// list something to work on.
		if (itm == null)
			itm = new Item();

		try {
			// Edits go to the copy, so the original item stays unchanged until the task saves the
			// copy.
			itmCopy = (Item) itm.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// With no extra the screen opens in add mode.
		editMode = this.getIntent().getBooleanExtra("EDIT_MODE", false);
		Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
		// Update wording is the default and is replaced below when adding.
		title.setText(getString(R.string.update_item));
		confirmBtn.setText(getString(R.string.confirm));
		if(!editMode){
			confirmBtn.setText(getString(R.string.add_new_item));
			title.setText(getString(R.string.setup_new_item));
		}
			
		adapter = new ItemInfoViewAdapter(this, itmCopy, editMode, false);
		itemInfoLv.setAdapter(adapter);
		itemInfoLv.clearFocus();
	}
	public void onConfirmClk(View view) {

		if(!checkRequiredFields())
			return ;
		
		// task action 1 updates an existing item, 2 adds a new one
		if(editMode)
			new UpdateEditItemTask(this, itmCopy).execute(1);
		else{
			
			// Adding asks for confirmation first. The negative button closes the screen without
			// saving, and the positive one starts the add task.
			MessageDialogBuilder dialogChooseAction=  new MessageDialogBuilder(this, getString(R.string.add_new_item), getString(R.string.add_item_msg), getString(R.string.yes), getString(R.string.no), true, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Any button other than negative starts the add task.
					if(which == DialogInterface.BUTTON_NEGATIVE)
						AddEditItemActivity.this.finish();
					else
						new UpdateEditItemTask(AddEditItemActivity.this,itmCopy).execute(2);
					
				}
			});
			dialogChooseAction.ShowDialog();
		}
		
	}
	@Override
	public void onBackPressed() {
		// Back press always asks first, and the screen closes only on the positive answer, so
		// edits are not lost silently.
		MessageDialogBuilder dialogChooseAction=  new MessageDialogBuilder(this, getString(R.string.alert), getString(R.string.data_lost_alert), getString(R.string.yes), getString(R.string.no), false, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE)
					AddEditItemActivity.this.finish();
				
			}
		});
		dialogChooseAction.ShowDialog();
	}
	
	/**
	 * Builds a comma-separated list of missing fields for one alert, e.g. a null code and a zero
	 * price give the barcode and price labels joined by ", ".
	 */
	boolean checkRequiredFields()
	{
		boolean retVal = true;
		String reqFieldsStr = "";
		if(itmCopy.getCode() == null)
		{
			retVal = false;
			reqFieldsStr+=getString(R.string.barcode);
		}
		if(itmCopy.getName().equals(""))
		{
			retVal = false;
			if(reqFieldsStr.equals(""))
				reqFieldsStr+=getString(R.string.item_name);
			else
				reqFieldsStr+=", "+getString(R.string.item_name);
		}
		// The price must be strictly positive; zero counts as missing.
		if(itmCopy.getPrice() <= 0)
		{
			retVal = false;
			if(reqFieldsStr.equals(""))
				reqFieldsStr+=getString(R.string.cust_price);
			else
				reqFieldsStr+=", "+getString(R.string.cust_price);
		}
		if(!retVal)
			Toast.makeText(this, String.format(getString(R.string.insert_required_fields_alert), reqFieldsStr), Toast.LENGTH_LONG).show();
		
		return retVal;
	}

	public void onCancelClk(View view) {
		finish();
	}

}

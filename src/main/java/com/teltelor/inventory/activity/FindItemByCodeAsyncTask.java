package com.teltelor.inventory.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;
import com.teltelor.scanner.ScannerActivity;

import java.util.Vector;

public class FindItemByCodeAsyncTask extends AsyncTask<String, Integer, Integer>{
	
	InventroyManager appManager;
	ItemSet items;
	ItemStatusSet statusSet;
	Account accnt;
	Session session;
	Context ctx;
	TabsActivity tabAct;
	ScannerActivity scannerAct;
	
	
	public FindItemByCodeAsyncTask(Context ctx){
		appManager = InventroyManager.getInstance();
		accnt = appManager.getmActiveUser();
		session = appManager.getActiveSession();
		this.ctx = ctx;
		scannerAct = (ScannerActivity) ctx;
		tabAct = (TabsActivity)scannerAct.getParent();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		tabAct.getTabHost().setCurrentTab(1);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		String code = params[0];
		HttpConnectToWS httpConWS = HttpConnectToWS.getInstance(ctx);
		Vector <Item> items = appManager.searchItemsByBarcode(code);
		if(items.size() > 0){
			this.items = new ItemSet();
			this.items.setItems(items);
		}
		else{
			this.items = httpConWS.findByCode(accnt.getId(),accnt.getAvivId(), session.getId(), code, false,3);
			if(this.items == null)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			//check if it's not an exception if it is pass the status to the user
			if(this.items.getStatus() != WSConstants.SUCCESS)
				return this.items.getStatus();
		}
	
		//no item found, or two or more items found when searching the same barcode number
		if(this.items.getItems().size() == 0)
			return -2;
		if(this.items.getItems().size() > 1){
			return -1;
		}
		//else exactly one item was returned
		final Item item = this.items.getItems().get(0);
			
		//check if the image exists in the DB, if not - search in on the WS
		ItemImage image = appManager.findImageInDB(item.getCode());
		if(image == null){
			image = httpConWS.getImage(accnt.getId(),accnt.getAvivId(), session.getId(), item.getCode(), 3);
			if(image == null)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			if(image.getStatus() == WSConstants.SUCCESS)
				appManager.saveImageToDB(image);
		} 
		//set the image in the Item in order to display it properly
		item.setImage(image.getImgByteArr());
		
		statusSet = httpConWS.getStatus(accnt.getId(), accnt.getAvivId(), session.getId(), item.getCode(),3);
		if(statusSet == null)
			return WSConstants.CLIENT_CONNECTION_ERROR;
		if(statusSet.getStatus()!=WSConstants.SUCCESS)
			return statusSet.getStatus();

		//if the item has a status display the item status
		if(statusSet.getStatuses().size() > 0){
			Intent getStatusIntent = new Intent (ctx, ViewItemStatusAct.class);
			ViewItemStatusAct.setItemData(this.items.getItems().get(0), statusSet);
			ctx.startActivity(getStatusIntent);

		}  
		else{
			//item has no status in this account session (go to add Item activity)
			Intent insertItem = new Intent(ctx,ItemInsertActivty.class);
			ItemInsertActivty.setItemData(item, null);
			ctx.startActivity(insertItem);
		}
		return statusSet.getStatus();
	}
	@Override
	protected void onPostExecute(Integer status) {
		super.onPostExecute(status);
		if(status == -2)
			Toast.makeText(ctx,ctx.getString(R.string.item_not_found),Toast.LENGTH_LONG).show();
		//several items share the scanned code - let the tab activity list them
		if(status == -1)
			tabAct.setItems(items);
		if(status != WSConstants.SUCCESS)
			WSConstants.handleMessageStautsToUser(status,ctx);
	}

}

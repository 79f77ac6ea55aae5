/*
 * Runs a barcode scanner as an embedded child activity inside this tab and then resolves the
 * scanned code to an item. Items are searched locally first and only fetched from the web service
 * when none match. When exactly one item is found, its image comes from the DB cache or the web
 * service, and its statuses are fetched. The item then opens either a status view or an insert
 * screen; several matches open a search list instead. The isScanning flag stops onResume from
 * embedding another scanner until a scan is cancelled or a lookup finishes.
 */
package com.teltelor.inventory.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.util.Vector;

/**
 * ActivityGroup lets the scanner run as a child through getLocalActivityManager, so its window can
 * be placed inside this activity's own layout.
 */
public class BarcodeScanActivity extends ActivityGroup{

	ProgressBar progBar;
	TabHost tabHost;
	/**
	 * Set just before the scanner is started and cleared on cancel or in onPostExecute, so
	 * returning to this activity mid-scan does not start a second scanner.
	 */
	boolean isScanning = false;
	String mScanedBarcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_barcode_scan);
		progBar = (ProgressBar) findViewById(R.id.scancodeProgBar);
		// The parent must be a TabsActivity or this cast throws; its tab host is used to switch to
		// tab 1 after a cancel, an error or a not-found code.
		tabHost = ((TabsActivity)getParent()).getTabHost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!isScanning){
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			isScanning = true;
			// The child is registered under the id "scanner"; the returned Window supplies the
			// decor view that is attached to this layout below.
			Window zxingActivityWindow = getLocalActivityManager().startActivity("scanner", intent);
			View scannerView = null;
			
			// Extract the DecorView from the Activity object
			if(zxingActivityWindow != null)
			  scannerView = zxingActivityWindow.getDecorView();
			
			//Add the view to the layout
			ViewGroup layout = (ViewGroup)findViewById(R.id.layout);
			layout.addView(scannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
		
	//Handle the return from the 2D Code Scanner
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only request code 1 is handled; a RESULT_OK without data goes back to
		// ChooseModuleActivity, clearing the activities stacked above it.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (intent == null) {
					Intent return_intent = new Intent(this, ChooseModuleActivity.class);
					return_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivity(return_intent);
					finish();
				} else {
					String contents = intent.getStringExtra("SCAN_RESULT");
					FindItemsByCodeAsyncTask task = new FindItemsByCodeAsyncTask();
					// The lookup runs off the UI thread, and its returned status decides what the
					// user sees in onPostExecute.
					task.execute(contents);
				}
			} else if (resultCode == RESULT_CANCELED) {
				// Handle cancel
				this.isScanning = false;
				tabHost.setCurrentTab(1);
			}
		}
	}
	
	
	
	/**
	 * Returns a WSConstants status code, or -1 when no item matches; the scanned code is kept in a
	 * field so the not-found toast can show it.
	 */
	class FindItemsByCodeAsyncTask extends AsyncTask<String, Integer, Integer>{
		
		InventroyManager appManager;
		ItemSet items;
		String code;
		ItemStatusSet statusSet;
		Account accnt;
		Session session;
		
		
		/**
		 * User and session are read once here, so InventroyManager must already hold both when the
		 * task is created.
		 */
		public FindItemsByCodeAsyncTask(){
			appManager = InventroyManager.getInstance();
			accnt = appManager.getmActiveUser();
			session = appManager.getActiveSession();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			code = params[0];
			HttpConnectToWS httpConWS = HttpConnectToWS.getInstance(BarcodeScanActivity.this);
			Vector<Item> items = appManager.searchItemsByBarcode(code);
			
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
				return -1;
			// For example, two items sharing the barcode are handed to SearchItemActivity with
			// request code 3, and the set's own status is returned.
			if(this.items.getItems().size() > 1){
				Intent searchItemBycodeIntent = new Intent(BarcodeScanActivity.this, SearchItemActivity.class);
				searchItemBycodeIntent.putExtra("itemList", this.items);
				startActivityForResult(searchItemBycodeIntent, 3);
				return this.items.getStatus();
			}

			Item item = this.items.getItems().get(0);
			//check if the image exists in the DB, if not - search in on the WS
			ItemImage image = appManager.findImageInDB(item.getCode());
			if(image == null){
				image = httpConWS.getImage(accnt.getId(),accnt.getAvivId(), session.getId(), item.getCode(), 3);
				if(image == null)
					return WSConstants.CLIENT_CONNECTION_ERROR;
				// Only successful fetches are cached, but the image bytes are set on the item
				// whatever the status.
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
				Intent getStatusIntent = new Intent (BarcodeScanActivity.this, ViewItemStatusAct.class);
				getStatusIntent.putExtra("Item", this.items.getItems().get(0));
				getStatusIntent.putExtra("statusSet", statusSet);
				startActivity(getStatusIntent);
			}  
			else{
				//item has no status in this account session (go to add Item activity)
				Intent insertItem = new Intent(BarcodeScanActivity.this,ItemInsertActivty.class);
				ItemInsertActivty.setItemData(item, null);
				startActivityForResult(insertItem, 2);
			}
			// Every non-success status has already returned above, so this always yields
			// WSConstants.SUCCESS.
			return statusSet.getStatus();
		}
		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			progBar.setVisibility(View.INVISIBLE);
			isScanning = false;
			// -1 is handled first with its own toast and an early return, so
			// handleMessageStautsToUser only receives service status codes.
			if(status == -1){
				Toast.makeText(BarcodeScanActivity.this,getString(R.string.item_not_found)+"\n"+this.code,Toast.LENGTH_LONG).show();
				tabHost.setCurrentTab(1);
				return;
			}
			if(status != WSConstants.SUCCESS){
				tabHost.setCurrentTab(1);
				WSConstants.handleMessageStautsToUser(status,BarcodeScanActivity.this);
			}
		}
	}
}

/*
 * Shows an item's status and image and then opens the insert screen for it. The task runs off the
 * UI thread and shows a progress bar while it works. It asks the web service for the item's status
 * set. It takes the item's image from the local database, or fetches it from the service when it
 * is not stored. On success it hands the item and status set to ItemInsertActivty and starts it;
 * otherwise it reports the status code to the user.
 */
package com.teltelor.inventory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

public class GetItemStatusTask extends AsyncTask<String, Integer, Integer>{

	ItemStatusSet statusSet;
	InventroyManager appManager; 
	Account accnt;
	Session session;
	Context mCtx;
	Item mItem;
	ProgressBar mprogBar;
	
	/**
	 * The active user and session are read once here, so the requests use the account that was
	 * active when the task was built.
	 */
	public GetItemStatusTask(Context mCtx, Item item, ProgressBar pBar){
		appManager = InventroyManager.getInstance();
		accnt =  appManager.getmActiveUser();
		session = appManager.getActiveSession();
		
		this.mCtx = mCtx;
		this.mItem = item;
		mprogBar = pBar;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
		mprogBar.setVisibility(View.VISIBLE);		
	}
	
					
	@Override
	protected Integer doInBackground(String... itemKeys) {
		
		// Only the first key is used; calling execute with no keys throws here.
		String itemKey  = itemKeys[0];
		
		HttpConnectToWS connection = HttpConnectToWS.getInstance(mCtx);
 			
		// send itemKey to sever with accountID and session ID
		// get Responce
		statusSet = connection.getStatus(accnt.getId(), accnt.getAvivId(), session.getId(), itemKey, 3);
		
		ItemImage responseImg;
		
		// search local DB
		if ((responseImg = appManager.findImageInDB(mItem.getCode())) == null){
			
			// if not exists
			// get itemImage
			responseImg = connection.getImage(accnt.getId(), accnt.getAvivId(), session.getId(), itemKey, 3);
			// A missing image ends the task with a connection error before the status set is
			// looked at.
			if (responseImg == null)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			// Only an image whose own status is SUCCESS is cached, so a failed fetch is requested
			// again next time.
			if (responseImg != null && responseImg.getStatus() == WSConstants.SUCCESS){
				// save item image to DB
				appManager.saveImageToDB(responseImg);
			}
			
		}
		
		// set item image
		mItem.setImage(responseImg.getImgByteArr());
		// The image has already been set on the item; the returned code comes only from the status
		// set.
		if (statusSet != null)
			return statusSet.getStatus();
		else
			return WSConstants.PRIVATE_WS_NOT_REACHABLE;
	}

	@Override
	protected void onPostExecute(Integer statusReponse) {
		
		super.onPostExecute(statusReponse);
		
		mprogBar.setVisibility(View.INVISIBLE);
		 
		if (statusReponse == WSConstants.SUCCESS){
			
			// The context must be an Activity whose parent is a TabsActivity, or these casts
			// throw.
			Activity act = ((Activity)mCtx);
			
			// reset the items so they will be loaded again
			((TabsActivity)act.getParent()).setItems(null);
			
			Intent intent = new Intent(act, ItemInsertActivty.class);			
			// The data is handed over through a static setter before the activity starts, not
			// through the intent.
			ItemInsertActivty.setItemData(mItem, statusSet);	
			act.startActivity(intent);
		}
		else{
			// post message to user
			WSConstants.handleMessageStautsToUser(statusReponse, mCtx);
		}
	}

}

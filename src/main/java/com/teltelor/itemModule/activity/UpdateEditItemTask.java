package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

/**
 * an AsyncTask that run the update task at the background and handle the ui when the task ends.
 * 
 * when creating an instance of this class make sure to call to the constructor with the context that calling this 
 * task.
 * 
 * notice: the calling activity's layout must contain the loading screen view.
 */
public class UpdateEditItemTask extends AsyncTask<Integer, Integer, Integer>
{
	Context mCtx;
	Item mItem;
	/**
	 * action is 1 for update, 2 for new, 3 for delete. The context must be an AddEditItemActivity
	 * for 1 and 2 and a ViewItemInfoAct for 3, or the casts in onPostExecute fail.
	 */
	int action;
	
	public UpdateEditItemTask(Context i_Ctx, Item i_Item) {
		mCtx = i_Ctx;
		mItem = i_Item;
	}
	
	private void showLoadingScreen() {
		//Show loading screen
		((Activity)mCtx).findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}
	
	private void hideLoadingScreen() {
		//hide loading screen
		((Activity)mCtx).findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		showLoadingScreen();
	}
	
	@Override
	protected Integer doInBackground(Integer... i_Action)
	{
		InventroyManager appManager = InventroyManager.getInstance();
		Account accnt = appManager.getmActiveUser();
		Session session = appManager.getActiveSession();
		
		action = i_Action[0];
		HttpConnectToWS wsConnect = HttpConnectToWS.getInstance(mCtx);
		return wsConnect.updateItemInfo(accnt.getId(), accnt.getAvivId(), session.getId(), mItem, action, 3);
	}

	@Override
	protected void onPostExecute(Integer i_RetCode)
	{	
		super.onPostExecute(i_RetCode);
		
		hideLoadingScreen();
		
		// 0 means success. Other codes go to the shared status handler and the screen stays open.
		if(i_RetCode == WSConstants.SUCCESS) {
			// Notify user that item has been updated, created or deleted
			String title;
			switch(action) {
				case 1: // update
					title = mCtx.getString(R.string.item_update_success);
					((AddEditItemActivity)mCtx).setResult(Activity.RESULT_OK, ((AddEditItemActivity)mCtx).getIntent());
					((AddEditItemActivity)mCtx).finish();
					break;
				case 2: // new
					title = mCtx.getString(R.string.item_create_success);
					((AddEditItemActivity)mCtx).setResult(Activity.RESULT_OK);
					((AddEditItemActivity)mCtx).finish();
					break;
				case 3: // delete
					title = mCtx.getString(R.string.item_delete_success);
					((ViewItemInfoAct)mCtx).setResult(Activity.RESULT_OK);
					((ViewItemInfoAct)mCtx).finish();
					break;
				default:
					// An unknown action still succeeds but shows an empty toast and leaves the
					// screen open.
					title = "";
			}
			Toast.makeText(mCtx, title, Toast.LENGTH_LONG).show();
			
		} else {
			WSConstants.handleMessageStautsToUser(i_RetCode, mCtx);
		}
	}
}

package com.teltelor.itemModule.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.util.Vector;

/**
 * Runs as a tab of ItemTabActivity and starts an external scanner on resume. The scanned code is
 * looked up locally, then on the server, in a background task. One match opens the item's info
 * screen, several open a search list, and no match or an error switches tabs. The isScanning flag,
 * shared by onResume, onActivityResult and the task, keeps the scanner from being launched again
 * while a scan or lookup is in progress.
 */
public class BarcodeScannerActivity extends FragmentActivity {

	/**
	 * Cleared on cancel and after each lookup, so the next onResume starts a new scan.
	 */
	boolean isScanning =false;
	String mScanedBarcode;
	TabHost tabHost;
	ProgressBar progBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_scan);
		progBar = (ProgressBar) findViewById(R.id.scancodeProgBar);
		// Assumes the parent activity is an ItemTabActivity; the cast throws otherwise.
		tabHost = ((ItemTabActivity) getParent()).getTabHost();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (!isScanning) {

			Intent i = new Intent("com.google.zxing.client.android.SCAN");
			// Asks the scanner for one-dimensional barcodes only.
			i.putExtra("SCAN_MODE","ONE_D_MODE");
			startActivityForResult(i, 1);

			isScanning = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// An OK result with no data returns to the module chooser, clearing the activities
				// above it.
				if(data==null)
				{
					Intent intent = new Intent(BarcodeScannerActivity.this,
							ChooseModuleActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					return;
				}
				String mScanedBarcode = data.getStringExtra("SCAN_RESULT");
				new FindItemsByCodeAsyncTask().execute(mScanedBarcode);
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled scan moves to tab 1, and clearing the flag lets a later resume scan
				// again.
				isScanning =false;
				tabHost.setCurrentTab(1);
			}
		}
	}

	class FindItemsByCodeAsyncTask extends AsyncTask<String, Integer, Integer> {

		ItemSet items;
		Account accnt;
		Session session;
		InventroyManager appManager;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progBar.setVisibility(View.VISIBLE);
			// Manager state is read on the UI thread before the background work starts.
			appManager = InventroyManager.getInstance();
			accnt = appManager.getmActiveUser();
			session = appManager.getActiveSession();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String code = params[0];
			HttpConnectToWS http = HttpConnectToWS.getInstance(BarcodeScannerActivity.this);
			
			// Local items are searched first; the server is asked only when nothing matches
			// locally.
			Vector<Item> retVector = appManager.searchItemsByBarcode(code);
			if(retVector.size()>0)
			{
				items = new ItemSet();
				items.setItems(retVector);
			}
			else
			{
				// looks the item up by barcode on the server, retrying up to 3 times
				items = http.findByCode(accnt.getId(), accnt.getAvivId(), session.getId(), code, true, 3);
				if(items==null)
					return WSConstants.CLIENT_CONNECTION_ERROR;
				// A server status other than success is passed through so onPostExecute can show
				// it.
				if (items.getStatus() != WSConstants.SUCCESS)
					return items.getStatus();
			}

			// -1 signals that no item matched the code
			if(items.getItems().size() == 0)
				return -1;
			else if (items.getItems().size() > 1) {
				// Several matches are passed to ItemSearchActivity so the user can pick one.
				Intent intent = new Intent(BarcodeScannerActivity.this,
						ItemSearchActivity.class);
				intent.putExtra("itemList", items);
				startActivityForResult(intent, 3);
			} else {
				Item item = items.getItems().elementAt(0);
				Intent intent = new Intent(BarcodeScannerActivity.this,
						ViewItemInfoAct.class);
				intent.putExtra("Item", item);
				startActivity(intent);
			}

			return items.getStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progBar.setVisibility(View.INVISIBLE);
			isScanning = false;
			// Not-found shows a toast and moves to tab 1; any other non-success status moves to
			// tab 0 and is reported through WSConstants.
			if (result == -1) {
				Toast.makeText(BarcodeScannerActivity.this,
						getString(R.string.item_not_found), Toast.LENGTH_LONG)
						.show();
				tabHost.setCurrentTab(1);
			} else if (result != WSConstants.SUCCESS) {
				tabHost.setCurrentTab(0);
				WSConstants.handleMessageStautsToUser(result, BarcodeScannerActivity.this);
			}
		}

	}
	
}

/*
 * Runs item search inside the tab host: two segmented buttons choose barcode or name mode, and a
 * search starts a FindItemsAsyncTask that queries the web service and fills the shared adapter.
 * srchItmslist and the adapter's vector are kept as the same list, because a tapped row is looked
 * up in srchItmslist by position. On resume it takes any ItemSet held by the parent
 * ItemTabActivity, switches to barcode mode and shows those items with the static barcode text.
 * Tapping a row hands the item to ViewItemInfoAct through its static setter, and any RESULT_OK
 * from a child screen clears the results and returns to name mode.
 */
package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.inventory.adapters.ItemsListViewAdapter;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;
import com.teltelor.views.SegmentedControlButton;

import java.util.Vector;

public class ItemSearchActivity extends Activity
{
	/**
	 * The active mode's button is disabled and the other enabled, so only the inactive mode can be
	 * pressed.
	 */
	SegmentedControlButton barcodeChk, itmNameChk;

	
	ProgressBar srchProgBar;
	ListView itemsListView;
	ItemsListViewAdapter mListAdapter;
	/**
	 * Must be the same Vector given to mListAdapter, or onItemClick would map a row to the wrong
	 * item.
	 */
	Vector<Item> srchItmslist;
	/**
	 * Kept so a new search can cancel one still running.
	 */
	FindItemsAsyncTask searchTask;
	EditText srchInputEtxt;
	ImageButton addItmBtn;
	
	/**
	 * True means barcode mode (task action 2, at least 3 characters); false means name mode
	 * (action 1, at least 2). The initial true is overridden at once by onNameOptClk in onCreate.
	 */
	boolean searchBarcode = true;
	/**
	 * Read in onResume as the input text shown with the parent's items.
	 */
	public static String barcode;
	/**
	 * Snapshot of the input taken in searchBtnClk and read by the background task; the next search
	 * overwrites it.
	 */
	String srchTxt;
	

	@Override
	protected void onCreate(Bundle i_SavedInstanceState)
	{
		super.onCreate(i_SavedInstanceState);
		setContentView(R.layout.activity_items_search_item);

		itmNameChk = (SegmentedControlButton) findViewById(R.id.nameOpt);
		barcodeChk = (SegmentedControlButton) findViewById(R.id.barcodeOpt);
		srchInputEtxt = (EditText) findViewById(R.id.srchInptTxtFld);
		itemsListView = (ListView) findViewById(R.id.srchResultsLv);
		srchProgBar = (ProgressBar) findViewById(R.id.srchProgBar);
		addItmBtn = (ImageButton) findViewById(R.id.newItmBtn);
		mListAdapter = new ItemsListViewAdapter(this);
		itemsListView.setAdapter(mListAdapter);
		srchProgBar.setVisibility(View.INVISIBLE);

		// Name search is the starting mode, with a text keyboard and its hint.
		onNameOptClk(null);

		// Set Click Listener on View (not on AdapterView) to catch click event
		// on blank part of the screen
		itemsListView.getRootView().setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				closeKeyboard(srchInputEtxt);
			}
		});
		
		srchInputEtxt.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			
			@Override
			public boolean onEditorAction(TextView v, int i_ActionId, KeyEvent i_Event)
			{
			       // The keyboard's Done action or a hardware Enter (IME_NULL) starts a search;
			       // returning false leaves default handling in place.
			       if (i_ActionId == EditorInfo.IME_ACTION_DONE || i_ActionId == EditorInfo.IME_NULL) {
			    	   srchInputEtxt.clearFocus();
			    	   searchBtnClk(null);
			       }
			       return false;
			}
		});
		
		
		itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{		
			@Override
			public void onItemClick(AdapterView<?> i_Parent, View i_View, int i_Position, long i_Id)
			{
				Item item = srchItmslist.get(i_Position);
				Intent intent = new Intent(ItemSearchActivity.this, ViewItemInfoAct.class);
				// The item goes through a static field, so it must be set before the activity
				// starts; request code 2 comes back through onActivityResult.
				ViewItemInfoAct.setItem(item);
				startActivityForResult(intent, 2);
			}
		});
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//Hide keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(srchInputEtxt.getWindowToken(), 0);
		
		// Assumes this screen is hosted as a tab of ItemTabActivity; outside it, getParent would
		// not supply getItems.
		ItemTabActivity tabActivity = (ItemTabActivity) getParent();

		ItemSet items = tabActivity.getItems();
		if (items != null) // scanned barcode & retreived list of items
		{
			// onBarcodeOptClk empties the input, so the barcode text has to be set after it.
			onBarcodeOptClk(null);
			srchInputEtxt.setText(barcode);
			srchItmslist = items.getItems();
			mListAdapter.setVec(items.getItems());
			itemsListView.invalidateViews();
			srchProgBar.setVisibility(View.INVISIBLE);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i_DataIntent)
	{
		super.onActivityResult(requestCode, resultCode, i_DataIntent);

		// The request code is not checked: RESULT_OK from the add screen (1) or the item view (2)
		// both clear the list and reset to name mode.
		if(resultCode ==  Activity.RESULT_OK)
		{
			cleanSearchResults();
	    	onNameOptClk(null);		
		}
	}
	
	
	public void onBarcodeOptClk(View i_View)
	{
		if(!searchBarcode)
			searchBarcode = true;
		//else -> we pressed the old value of the selection
		srchInputEtxt.setHint(R.string.enter_barcode);
		srchInputEtxt.setInputType(InputType.TYPE_CLASS_NUMBER);
		srchInputEtxt.setText("");
		barcodeChk.setEnabled(false);
		itmNameChk.setEnabled(true);
		barcodeChk.setChecked(true);
	}
	
	
	public void onNameOptClk(View i_View)
	{
		if(searchBarcode)
			searchBarcode = false;
		//else -> we pressed the old value of the selection
		srchInputEtxt.setHint(R.string.enter_item_name);
		srchInputEtxt.setInputType(InputType.TYPE_CLASS_TEXT);
		srchInputEtxt.setText("");
		barcodeChk.setEnabled(true);
		itmNameChk.setEnabled(false);
		itmNameChk.setChecked(true);
	}
	
	
	/**
	 * Results are cleared before validation, so rejected input leaves an empty list; the returns
	 * skip closing the keyboard. Only one of the two mode blocks runs, since searchBarcode does
	 * not change between them.
	 */
	public void searchBtnClk(View i_View)
	{
		InventroyManager.getInstance();
		cleanSearchResults();
		srchTxt = srchInputEtxt.getText().toString();
		
		if (searchBarcode) {
			// Trimming only affects the length check; the untrimmed text is sent. For example " 12
			// " is rejected (2 characters trimmed), while "123 " is accepted and sent with its
			// space.
			if (srchTxt.trim().length() < 3) {
				Toast.makeText(this, R.string.enter_min_digits_alert, Toast.LENGTH_LONG).show();
				return;
			} else { // valid search string
				// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older
				// search cannot overwrite newer results.
				if (searchTask != null)
					searchTask.cancel(true);
				searchTask = new FindItemsAsyncTask();
				searchTask.execute(2);
			}
		}
		if (!searchBarcode) {
			if (srchTxt.trim().length() < 2) {
				Toast.makeText(this, R.string.enter_min_letter_alert, Toast.LENGTH_LONG).show();
				return;
			} else { // valid search string
				if (searchTask != null)
					searchTask.cancel(true);
				searchTask = new FindItemsAsyncTask();
				searchTask.execute(1);
			}
		}
		
		closeKeyboard(srchInputEtxt);
	}
	
	/**
	 * Captures the active user and session when the task is constructed on the UI thread. It
	 * returns a status code that onPostExecute turns into a list or an error message.
	 */
	class FindItemsAsyncTask extends AsyncTask<Integer, Integer, Integer> 
	{
		InventroyManager appManager = InventroyManager.getInstance();
		Account accnt = appManager.getmActiveUser();
		Session session = appManager.getActiveSession();
		ItemSet items;
		int action;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			srchProgBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... i_Action)
		{
			HttpConnectToWS wsConnect = HttpConnectToWS.getInstance(ItemSearchActivity.this);
			// 1 searches by name, 2 by code; any other value leaves items null and yields
			// CLIENT_CONNECTION_ERROR.
			action = i_Action[0];

			// search by name
			if(action == 1)
				items = wsConnect.findByName(accnt.getId(), accnt.getAvivId(), session.getId(), srchTxt, true, 3);
				
			// search by code
			if (action == 2) 
				items = wsConnect.findByCode(accnt.getId(), accnt.getAvivId(), session.getId(), srchTxt, true, 3);
			
			// no result from the service
			if (items == null)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			else
				return items.getStatus();
		}

		@Override
		protected void onPostExecute(Integer i_RetCode)
		{
			super.onPostExecute(i_RetCode);
			srchProgBar.setVisibility(View.INVISIBLE);

			// On success an empty result still replaces the list, after a toast; on failure the
			// list is cleared and WSConstants reports the status to the user.
			if (i_RetCode == WSConstants.SUCCESS)// OK no error
			{
				if(items.getItems().size() == 0)	
					Toast.makeText(ItemSearchActivity.this, R.string.no_items_found, Toast.LENGTH_LONG).show();

				srchItmslist = items.getItems();	
				mListAdapter.setVec(srchItmslist);
				itemsListView.invalidateViews();
			}
			else
			{
				cleanSearchResults();
				WSConstants.handleMessageStautsToUser(i_RetCode, ItemSearchActivity.this);
			}
		}
	}

	/**
	 * Assigns a fresh Vector rather than clearing the old one, so a list taken from an ItemSet is
	 * never emptied here.
	 */
	private void cleanSearchResults()
	{
		srchItmslist = new Vector<Item>();
		mListAdapter.setVec(srchItmslist);
		itemsListView.invalidateViews();
	}

	public void backBtnClk(View v)
	{
		Intent intent = new Intent(this, ChooseModuleActivity.class);
		// CLEAR_TOP removes activities above an existing ChooseModuleActivity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void closeKeyboard(final EditText i_Etxt)
	{
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
		mgr.hideSoftInputFromWindow(i_Etxt.getWindowToken(),0);
	}

	public void addItmBtnClk(View v) 
	{
		Intent intentAdd = new Intent().setClass(this, AddEditItemActivity.class);
		// A new item starts empty, not from the item last edited.
		AddEditItemActivity.setItm(null);
		intentAdd.putExtra("EDIT_MODE", false);
		// Request code 1; a RESULT_OK from it resets this screen in onActivityResult.
		startActivityForResult(intentAdd, 1);
	}
}

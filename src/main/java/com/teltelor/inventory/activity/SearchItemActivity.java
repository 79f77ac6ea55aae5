package com.teltelor.inventory.activity;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.inventory.adapters.ItemsListViewAdapter;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;
import com.teltelor.views.SegmentedControlButton;

import java.util.Vector;

/**
 * Search tab that looks items up by name or barcode through the web service. Picking a result
 * fetches its status and image before ItemInsertActivty opens.
 */
public class SearchItemActivity extends Activity  {
	/**
	 * Put back into the input field when onResume finds items held by the parent tab.
	 */
	public static String barcode;
	SegmentedControlButton barcodeChk, itmNameChk;
	EditText srchInputEtxt;
	ListView itemsListView;
	ItemsListViewAdapter mListAdapter;
	boolean isBusy;
	ProgressBar srchProgBar;
	TabsActivity tabAct;
	Vector<Item> srchItmslist;
	boolean searchBarcode;
	String srchTxt;
	FindItemsAsyncTask searchTask ;

	public SearchItemActivity() {
		super();
		searchBarcode = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_item);

		itmNameChk = (SegmentedControlButton) findViewById(R.id.nameOpt);
		barcodeChk = (SegmentedControlButton) findViewById(R.id.barcodeOpt);
		srchInputEtxt = (EditText)findViewById(R.id.srchInptTxtFld);
		itemsListView = (ListView)findViewById(R.id.srchResultsLv);
		srchProgBar = (ProgressBar)findViewById(R.id.srchProgBar); 

		mListAdapter = new ItemsListViewAdapter(this);
		itemsListView.setAdapter(mListAdapter);
		// Assumes this activity is hosted as a tab inside TabsActivity.
		tabAct  = ((TabsActivity) this.getParent());
		srchProgBar.setVisibility(View.INVISIBLE);

		// Name search is the starting mode, even though the constructor sets searchBarcode to
		// true.
		onNameOptClk(null); //default search on name

		itemsListView.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	closeKeyboard(srchInputEtxt);
			}
		});

		srchInputEtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL also covers the Enter key of a hardware keyboard.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					srchInputEtxt.clearFocus();
					searchBtnClk(null);
				}
				return false;
			}
		});

		
		itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Ignores taps while a status request runs, so only one item screen opens.
				// GetItemStatusTask sets the flag, and it is reset on failure or in onResume.
				if (isBusy)
					return;

				// position indexes srchItmslist, which is kept as the same vector the adapter
				// shows.
				Item item = srchItmslist.get(position);

				//send the selected item of list to other activity, 
				//pass the status result to that new activity
				new GetItemStatusTask ( SearchItemActivity.this, item, srchProgBar).execute(item.getCode()); //to open the new activity when we got the status from server
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here lets list taps work again after returning from the item screen.
		isBusy = false;
		InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(srchInputEtxt.getWindowToken(), 0); //not to show key-board when we go back from other activity

		//if the parent tab holds items, show them as barcode search results
		ItemSet set =((TabsActivity) this.getParent()).getItems();
		// Items held by the parent tab are shown in barcode mode. onBarcodeOptClk clears the text,
		// so the barcode is set after it.
		if ( set != null){				
			onBarcodeOptClk(null);
			srchInputEtxt.setText(barcode);
			srchItmslist = set.getItems();
			mListAdapter.setVec(set.getItems());
			itemsListView.invalidateViews();
			srchProgBar.setVisibility(View.INVISIBLE);
		}
	}

	//when user click on the barcode search switch
	public void onBarcodeOptClk(View view){
		if (!searchBarcode){
			searchBarcode = true;
		}
		srchInputEtxt.setHint( getString(R.string.enter_barcode) );
		srchInputEtxt.setInputType(InputType.TYPE_CLASS_NUMBER);
		srchInputEtxt.setText("");

		// The disabled option marks the selected mode so it cannot be pressed again.
		barcodeChk.setEnabled(false);//mark of when is selected
		itmNameChk.setEnabled(true);
		barcodeChk.setChecked(true);
	}

	//when user click on the name search switch
	public void onNameOptClk(View view){
		if (searchBarcode) //the default is name
			searchBarcode = false;
		srchInputEtxt.setHint( getString(R.string.enter_itemName) );
		srchInputEtxt.setInputType(InputType.TYPE_CLASS_TEXT);
		srchInputEtxt.setText("");
		
		barcodeChk.setEnabled(true);
		itmNameChk.setEnabled(false);//mark of when is selected
		itmNameChk.setChecked(true);
		
	}

	// search for items that match string user put in input field 
	public void searchBtnClk(View view){ 
		//when we click the search button we need to close the keyboard
		closeKeyboard(srchInputEtxt);

		srchTxt = srchInputEtxt.getText().toString();

		if (searchBarcode ){ // barcode type
			// Minimum lengths after trimming are 3 for a barcode and 2 for a name. For example, "
			// 12 " trims to 2 characters and is rejected as a barcode.
			if (srchTxt.trim().length() < 3){
				//show Toast mess to user
				Toast.makeText(this, getString(R.string.enter_3digits_code), Toast.LENGTH_LONG).show();
				return;
			}
			//cancel any active search request
			if (searchTask != null)
				searchTask.cancel(true);

			//clean search result before sending a new request
			cleanSearchResults();
			//is request to server by barcode 
			searchTask = new FindItemsAsyncTask();
			// FindItemsAsyncTask treats 2 as search by code and 1 as search by name.
			searchTask.execute(2);
		}
		else { 
			if (srchTxt.trim().length() < 2){
				Toast.makeText(this, getString(R.string.enter_2chars_name), Toast.LENGTH_LONG).show();
				return;
			}
			//cancel any active search request
			if (searchTask != null)
				searchTask.cancel(true);

			//clean search result before sending a new request
			cleanSearchResults();
			//new user request to perform search  by name (bar=false)
			searchTask = new FindItemsAsyncTask();
			searchTask.execute(1);
		}
	}
	
	
	
	//clean the current search results and update the screen to represent it
	private void cleanSearchResults(){
		// Also drops the items held by the parent tab, so onResume does not bring them back.
		tabAct.setItems(null);
		srchItmslist = new Vector<Item>();
		mListAdapter.setVec(srchItmslist);
		itemsListView.invalidateViews();
	}
	
	/*   Async TASK CLASS for firing BY_CODE/BY_NAME WS request */
	class FindItemsAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Field initializers run when the task is constructed on the UI thread.
		 */
		ItemSet items;
		InventroyManager appManager = InventroyManager.getInstance();
		Account accnt = appManager.getmActiveUser();
		Session session = appManager.getActiveSession();
		int action;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			srchProgBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			HttpConnectToWS server = HttpConnectToWS.getInstance(SearchItemActivity.this);
			action = params[0];
			try	{
				// 5 stands for a missing account, an exception or a null result, and goes to
				// handleMessageStautsToUser like any server status.
				if(accnt == null) return WSConstants.CLIENT_CONNECTION_ERROR;
				if (action == 1)
					items = server.findByName(accnt.getId(), accnt.getAvivId(), session.getId(),srchTxt, false, 3);
				if (action == 2)
					items = server.findByCode(accnt.getId(), accnt.getAvivId(), session.getId(),srchTxt, false, 3);
			}
			catch (Exception e)	{
				return WSConstants.CLIENT_CONNECTION_ERROR;
			}
			if(items == null) return WSConstants.CLIENT_CONNECTION_ERROR; 
			return items.getStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			srchProgBar.setVisibility(View.INVISIBLE);
			// An empty result still replaces the list and shows the no-results toast.
			if (result == WSConstants.SUCCESS){
				if (items.getItems().size() == 0)//show to user that nothing was found on search
					Toast.makeText(SearchItemActivity.this, getString(R.string.no_results), Toast.LENGTH_LONG).show();

				srchItmslist = items.getItems();
				mListAdapter.setVec(srchItmslist );
				itemsListView.invalidateViews();
				}
			else {
				//we need to clear the list of Items from last search
				cleanSearchResults();
				WSConstants.handleMessageStautsToUser(result, SearchItemActivity.this);
			}
		}
	}
	
	//go back to the module selection screen
	public void backBtnClk(View view){
		Intent i = new Intent(this, ChooseModuleActivity.class );
		// CLEAR_TOP removes activities above an existing ChooseModuleActivity instead of stacking
		// a new one on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	//async task of get status 
	class GetItemStatusTask extends AsyncTask<String, Integer, Integer> {

		Context mCtx;
		Item mItem;
		ProgressBar mprogBar ;
		ItemStatusSet statusSet;
		InventroyManager appManager;
		Account accnt;
		Session session;
		
		public GetItemStatusTask( Context context,Item item, ProgressBar progrssBar){
			appManager = InventroyManager.getInstance();
			accnt = appManager.getmActiveUser();
			session =  appManager.getActiveSession();
			
			mCtx = context;
			mItem = item;
			mprogBar = progrssBar;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isBusy = true;
			showLoadingScreen();
		}

		@Override
		protected Integer doInBackground(String... params) {

			String code = params[0];
			//Send a request to server to for the items current status
			HttpConnectToWS connService = HttpConnectToWS.getInstance(mCtx);
			statusSet =  connService.getStatus(accnt.getId(), accnt.getAvivId(), session.getId(), code, 3);
			//get the picture from DB
			ItemImage itmImage = appManager.findImageInDB(mItem.getCode());
			if (itmImage == null){
				//get the image from WS and save it in internal DB
				itmImage =  connService.getImage(accnt.getId(), accnt.getAvivId(), session.getId(), code ,3);
				// Without an image the task returns 5 and the item screen does not open.
				if(itmImage == null) return WSConstants.CLIENT_CONNECTION_ERROR; 
				else if(itmImage.getStatus() == WSConstants.SUCCESS) {	
					appManager.saveImageToDB(itmImage);
				}
			}
			// The image bytes are attached to the item so the item screen can decode them.
			mItem.setImage(itmImage.getImgByteArr());
			// 8 stands for a missing status set.
			if (statusSet == null) return WSConstants.PRIVATE_WS_NOT_REACHABLE;
			else return statusSet.getStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideLoadingScreen();
			
			// On success isBusy stays true until onResume, blocking more taps while the item
			// screen opens.
			if(result == WSConstants.SUCCESS) {
				//delete the current item list
				((TabsActivity)SearchItemActivity.this.getParent()).setItems(null);
				Intent intent = new Intent(SearchItemActivity.this, ItemInsertActivty.class);
				// The handover must come before startActivity, since onCreate reads these static
				// fields.
				ItemInsertActivty.setItemData(mItem, statusSet);
				startActivity(intent);
			}		
			else{
				isBusy = false;
				WSConstants.handleMessageStautsToUser(result, mCtx);
			}
		}
	}
	
	//close the android key-board
		private void closeKeyboard(EditText inputFld){
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputFld.getWindowToken(), 0);
		}
		
		private void showLoadingScreen(){
			findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
		}

		private void hideLoadingScreen(){
			findViewById(R.id.loadingScreen).setVisibility(View.GONE);
		}
}

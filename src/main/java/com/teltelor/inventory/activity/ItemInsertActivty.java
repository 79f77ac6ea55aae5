/*
 * Shows one item handed over through the static setItemData fields and lets the user submit a
 * counted quantity to the web service, either as an add (action 2) or a replace (action 1). The
 * add and replace handlers each check the typed quantity and build an ItemCount. Each then calls
 * sendRequestToServer, which starts a SendUpdateRequestToSrv background task. On success the task
 * stores the item and the count through InventroyManager, shows a toast and closes the screen; on
 * failure it offers a retry of the same action. setItemData must run before the activity starts,
 * and onDestroy clears that shared item and status data again.
 */
package com.teltelor.inventory.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemCount;
import com.teltelor.dataTypes.ItemStatus;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.Stock;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.itemModule.activity.MessageDialogBuilder;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.util.Date;

public class ItemInsertActivty extends Activity {

	/**
	 * Last quantity parsed from the input field; the background task reads this field, so a retry
	 * resends whatever value was parsed last.
	 */
	float mQtty;
	ImageView photoIv;
	EditText qttyTxtfld;
	TextView stockAmnt, priceTxtv;
	TextView itemDescTxtv, barcodeTxtv;
	InventroyManager appManager;
	/**
	 * Rebuilt on every add or replace press and added to the local count list only after the
	 * server reports success.
	 */
	ItemCount itmcount;
	Button addBtn;
	/**
	 * Static, so it is shared by every instance of this screen; it is set by setItemData and
	 * cleared in onDestroy.
	 */
	static Item mItem;
	CheckBox weightChk;
	boolean isBusy;
	ProgressBar  updateProgBar;
	/**
	 * Only its first status is used, to show the current stock count.
	 */
	static ItemStatusSet mStatuset;

	public ItemInsertActivty() {
		super();
		mQtty = 0;
		appManager = InventroyManager.getInstance();
	}

	//pass the user selected item Structure from the different activity to this
	public static void setItemData(Item itm, ItemStatusSet set) {
		// Must be called before the activity starts, because onCreate finishes the screen when
		// mItem is null.
		mItem = itm;
		mStatuset = set;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_insert_activty);
		
		photoIv = (ImageView)findViewById(R.id.itmImgv);
		qttyTxtfld = (EditText) findViewById(R.id.qttyTxtfld);
		priceTxtv = (TextView) findViewById(R.id.priceTxtv);
		itemDescTxtv = (TextView)findViewById(R.id.itemDesctv);
		barcodeTxtv = (TextView)findViewById(R.id.barcodeTxtv);
		stockAmnt = (TextView)findViewById(R.id.stockAmount);
		weightChk = (CheckBox)findViewById(R.id.weightchk);
		updateProgBar = (ProgressBar)findViewById(R.id.updateProgBar);
		addBtn = (Button) findViewById(R.id.addBtn);
		updateProgBar.setVisibility(View.INVISIBLE);

		

		if (mItem != null){
			itemDescTxtv.setText(mItem.getName());
			priceTxtv.setText((mItem.getPrice() + ""));
			barcodeTxtv.setText(mItem.getCode());

			if (mItem.getImage() != null){
				// decodeByteArray returns null for bytes it cannot decode, in which case the image
				// view keeps its layout content.
				Bitmap bitmap = BitmapFactory.decodeByteArray(mItem.getImage(), 0, mItem.getImage().length);
				if (bitmap != null)
					photoIv.setImageBitmap(bitmap);
			}

			// Weight items accept decimals such as 1.25, and count items accept only whole
			// numbers; both allow a minus sign so negative amounts can be entered.
			if (mItem.isWeight()){
				weightChk.setChecked(true);
				qttyTxtfld.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_CLASS_NUMBER);
			}
			else
			{
				weightChk.setChecked(false);
				qttyTxtfld.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_CLASS_NUMBER);
			}
		}
		else
			finish();

		if (mStatuset != null){
			// An empty status list leaves the stock amount field as the layout defines it.
			if (mStatuset.getStatuses().size() > 0){
				ItemStatus status = mStatuset.getStatuses().get(0);
				stockAmnt.setText((status.getItem().getCount() + ""));	//present the stock amount to user
			}

		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(qttyTxtfld, InputMethodManager.SHOW_IMPLICIT);//open key-board for user

		qttyTxtfld.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done key acts like the add button; returning false lets the
				// default editor action still run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					qttyTxtfld.clearFocus();
					addBtnClk(null);
				}
				return false;
			}
		});
		
		//enable user to close the key-board by clicking outside the key-board
		RelativeLayout insertLayout = (RelativeLayout)this.findViewById(R.id.ItemInsertLayout);
		insertLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeKeyboard(qttyTxtfld);
			}
		});
	}

	/**
	 * Called when user press add button
	 * After validity check we send the new amount to server 
	 * @param view
	 */
	public void addBtnClk(View view){
		// The person, area and stock-take number come from the manager's current selections at the
		// moment of the press.
		itmcount = new ItemCount();
		itmcount.setItemKey(mItem.getCode());
		itmcount.setPerson(appManager.getmSelEmployee().getName());
		itmcount.setArea(appManager.getSelStock().getName());
		itmcount.setDate(new Date());
		itmcount.setActionType(2);	//mark it as add action
		itmcount.setStockTakeNumber(appManager.getmstockTakingNum());
		String qtty = qttyTxtfld.getText().toString();

		// Empty or non-numeric text such as "" or "abc" throws, so the user gets a toast and
		// nothing is sent.
		try	{	mQtty = Float.parseFloat(qtty);	} //check if the amount the user entered is valid
		catch (Exception e) {
			Toast.makeText( this, getString(R.string.enter_count_msg), Toast.LENGTH_LONG).show();	return;
		}

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		// An add of zero is refused with a toast.
		if(mQtty == 0)	{
			Toast.makeText( this, getString(R.string.wrong_count_alert_msg), Toast.LENGTH_LONG).show();
			return;
		}
		// A negative add needs confirmation. The "no" button sits in the positive slot and only
		// dismisses the dialog, while the "yes" button in the negative slot sends the request.
		if (mQtty < 0) {
			alertBuilder.setTitle(getString(R.string.negative_amount_alert));
			alertBuilder.setCancelable(true);
			alertBuilder.setMessage(R.string.continue_question);
			alertBuilder.setPositiveButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});

			alertBuilder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Uses mQtty as it stands when "yes" is pressed.
					itmcount.setQuantity(mQtty);
					sendRequestToServer(2);
				}
			});
			AlertDialog alrtDlg = alertBuilder.create();
			alrtDlg.show();
		}
		else
		{
			itmcount.setQuantity(mQtty);
			sendRequestToServer(2);
		}
		// Runs after any dialog has been shown as well as after a direct send.
		closeKeyboard(qttyTxtfld);
	}
	
	/**
	 * Called when user press replace button
	 * After validity check we send the new amount to server 
	 * @param view
	 */
	public void replaceBtnClk(View view){
		// Same ItemCount setup as addBtnClk, but with action type 1.
		itmcount = new ItemCount();
		itmcount.setItemKey(mItem.getCode());
		itmcount.setPerson(appManager.getmSelEmployee().getName());
		itmcount.setArea(appManager.getSelStock().getName());
		itmcount.setDate(new Date());
		itmcount.setActionType(1); //mark it as replace action
		itmcount.setStockTakeNumber(appManager.getmstockTakingNum());
		String qtty = qttyTxtfld.getText().toString();

		// Quantity is set inside the try, so a replace to zero is allowed, unlike an add of zero.
		try	{	mQtty = Float.parseFloat(qtty); itmcount.setQuantity(mQtty);	}
		catch (Exception e) {
			Toast.makeText( this, getString(R.string.enter_count_msg), Toast.LENGTH_LONG).show();	return;
		}

		// A negative replace is refused outright, with no confirmation dialog.
		if (mQtty < 0) {
			Toast.makeText( this, R.string.negative_amount_alert, Toast.LENGTH_LONG).show();
			return;
		}
		else{
			//let the user do last verification before send replace command to server
			new MessageDialogBuilder(this,"",getString(R.string.replaceActionMsg),getString(R.string.confirm),getString(R.string.cancel),
					true,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the confirm button sends; cancel just closes the dialog.
					if( which == DialogInterface.BUTTON_POSITIVE ) {
						sendRequestToServer(1);
					}
				} }).ShowDialog();
		}
	}

	/**
	 * Send the new amount of item count to server 
	 */
	void sendRequestToServer(int action) {
		// A new task is started on every call, including retries from ShowDialogOnResult.
		isBusy = true;
		new SendUpdateRequestToSrv().execute(action);
	}

	/**
	 * Account, session and stock are captured on the UI thread when the task is built. mItem and
	 * mQtty are read later, on the background thread.
	 */
	class SendUpdateRequestToSrv extends AsyncTask<Integer, Integer, Integer> {

		Account accnt;
		int action;
		Session session;
		Stock stock;

		public SendUpdateRequestToSrv() {
			accnt = appManager.getmActiveUser();
			session = appManager.getActiveSession();
			stock = appManager.getSelStock();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			//(=1 substitute =2 add)
			action = params[0];
			// Returns a status code that onPostExecute compares with WSConstants.SUCCESS.
			return HttpConnectToWS .getInstance(ItemInsertActivty.this).update(accnt.getId(), accnt.getAvivId(), session.getId(), stock.getId(), mItem.getCode(),	mQtty, action, 3);

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideLoadingScreen();
			isBusy = false;
			if (result == WSConstants.SUCCESS){
				// The item is saved and the count is recorded only after the server accepts the
				// update.
				appManager.addNewItemToDB(mItem); //update new item to DB
				appManager.addNewItemTake( itmcount ); //add to local list of counters
				ShowDialogOnResult(action, true); // on success
			}
			else{
				// Shows the status message first, then the retry dialog.
				WSConstants.handleMessageStautsToUser(result, ItemInsertActivty.this);
				ShowDialogOnResult(action, false); // on failure
			}
		}
	}

	public void cancelBtnClk(View view){
		onBackPressed();
	}
	
	private void showLoadingScreen(){
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen(){
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}

	//close the android key-board
	private void closeKeyboard(EditText inputFld){
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputFld.getWindowToken(), 0);
	}

	/**
	 * On success only a toast is shown and the screen finishes, with no dialog. On failure the
	 * dialog offers close, which has no listener, and try again, which resends the same action
	 * with the same quantity.
	 */
	private void ShowDialogOnResult(final int action ,boolean success){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(R.string.sumbit_status);

		if (success){
			Toast.makeText(this, getString(R.string.successSending), Toast.LENGTH_SHORT).show();
			ItemInsertActivty.this.finish();
			return;
		}
		else {
			alertBuilder.setCancelable(true);
			alertBuilder.setMessage(R.string.failSending);
			alertBuilder.setPositiveButton(getString(R.string.close), null);
			alertBuilder.setNegativeButton( getString(R.string.tryAgain),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendRequestToServer(action);
				}
			});
		}
		AlertDialog alrtDlg = alertBuilder.create();
		alrtDlg.show();
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Clears the shared static data, so a later start without setItemData finishes immediately
		// in onCreate.
		setItemData(null,null);
	}
}

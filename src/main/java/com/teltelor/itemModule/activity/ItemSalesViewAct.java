/*
 * Shows one item's name and code and lets the user pick a start and end date. It then fetches that
 * item's transactions for the range on a background task. The item comes from the static mItem, so
 * setItem must be called before this activity starts, or onCreate fails when it reads the name.
 * The end date defaults to today at 23:59:59, and the start date stays null until the user picks
 * one. When the fetch succeeds, ShowItemSalesDetails opens with the item, the results and both
 * dates as extras.
 */
package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ItemSalesViewAct extends Activity {

	/**
	 * start and end hold the range sent to the server; the listeners below are the only code that
	 * replaces them after onCreate.
	 */
	EditText startDateEt, endDateEt;
	static Item mItem;
	DatePickerDialog.OnDateSetListener startDateListner, endDateListener;
	Date start, end;
	TextView salesAmountTv, itmNameTv, itmKeyTv;
	ProgressBar progBar;
	
	public static void setItem(Item itm)
	{
		mItem=itm;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_sales_view);
		setTitle(R.string.title_activity_item_sales_view);

		startDateEt = (EditText) findViewById(R.id.startDateEt);
		endDateEt = (EditText) findViewById(R.id.endDateEt);
		salesAmountTv = (TextView) findViewById(R.id.saleAmountTv);
		itmNameTv = (TextView) findViewById(R.id.itmDescTv);
		itmKeyTv = (TextView) findViewById(R.id.itmBarcodeTv);
		progBar = (ProgressBar) findViewById(R.id.progressBar);
		itmNameTv.setText(mItem.getName());
		itmKeyTv.setText(mItem.getCode());
		progBar.setVisibility(View.INVISIBLE);
		//start Date
		startDateListner = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The deprecated Date constructor takes the year minus 1900 and a zero-based
				// month, which is the same month numbering the picker gives; picking 5 March 2021
				// gives Date(121, 2, 5).
				start= new Date(year-1900, monthOfYear, dayOfMonth);
				start.setHours(0);
				start.setMinutes(0);
				// Setting start to 00:00:01 and end to 23:59:59 lets a single chosen day count as
				// a valid range, because end is not before start.
				start.setSeconds(1);
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
        		startDateEt.setText(sdf.format(start));
			}
		};
		//end date
		endDateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				end=new Date(year-1900, monthOfYear, dayOfMonth);
				end.setHours(23);
				end.setMinutes(59);
				end.setSeconds(59);
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
        		endDateEt.setText(sdf.format(end));
        		// Only picking an end date triggers a check, so choosing an end before any start
        		// shows the "choose start and end date" toast at once.
        		checkDatesLegal();
			}
		};
		// Default end is today at 23:59:59, so a user only needs to pick a start date.
		end=new Date();
		end.setHours(23);
		end.setMinutes(59);
		end.setSeconds(59);
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
		endDateEt.setText(sdf.format(end));
	}

	/**
	 * The picker opens on the current start date if one is set, and on today otherwise. The
	 * positive button is relabelled with the save string, and the dialog itself is passed as its
	 * click listener so its own date-set handling still runs.
	 */
	public void selectStart(View view) {
		Calendar cal = Calendar.getInstance();
		if (start != null) {
			cal.setTime(start);
		}
		DatePickerDialog d=new DatePickerDialog(this, startDateListner, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		d.setButton(DatePickerDialog.BUTTON_POSITIVE, this.getString(R.string.save), d);
		d.show();
       		cal.setTime((new Date()));
	}

	public void selectEnd(View view) {
		Calendar cal = Calendar.getInstance();
		if (end != null) {
			cal.setTime(end);
		}
		DatePickerDialog d=new DatePickerDialog(this, endDateListener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		d.setButton(DatePickerDialog.BUTTON_POSITIVE, this.getString(R.string.save), d);
		d.show();
       		cal.setTime((new Date()));
	}

	/**
	 * Returns true only when both dates are set and end is not earlier than start. Otherwise it
	 * shows a long toast saying which rule failed. For example, start 10 May and end 9 May shows
	 * the start/end error.
	 */
	private boolean checkDatesLegal() {
		if ((end != null) && (start != null)) {
			if (!end.before(start))
				return true;
			else {
				Toast.makeText(this, R.string.start_end_date_error,
						Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			Toast.makeText(this, R.string.choose_start_end_date,
						Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Starts the fetch only after the range passes checkDatesLegal; an invalid range just leaves
	 * the toast showing.
	 */
	public void getSalesAmount(View view) {

		if (!checkDatesLegal())
			return;
		(new GetSalesAsyncTask()).execute();
	}

	private void showLoadingScreen() {
		// Make the loadingScreen visible
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen() {
		// Hide the loadingScreen
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}

	class GetSalesAsyncTask extends AsyncTask<Void, Integer, Integer> {
		ItemSet itemSales;
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();

		}

		/**
		 * Runs off the main thread and uses the active user and session from InventroyManager.
		 * Both dates are sent as epoch milliseconds. A null result is reported as a client
		 * connection error, and anything else is reported by the status stored in the returned
		 * ItemSet.
		 */
		protected Integer doInBackground(Void... arg0) {
			InventroyManager mang = InventroyManager.getInstance();
			Account usr = mang.getmActiveUser();
			Session ses = mang.getActiveSession();
			HttpConnectToWS httpCon = HttpConnectToWS
					.getInstance(ItemSalesViewAct.this);
			itemSales = httpCon.getTransactions(usr.getId(), usr.getAvivId(),
					ses.getId(), mItem.getCode(), start.getTime(), end.getTime(), 1,
					3);
			if (itemSales == null) {
				return WSConstants.CLIENT_CONNECTION_ERROR;
			}
			return itemSales.getStatus();
		}

		/**
		 * Runs on the main thread, where it hides the loading view first. Any status other than
		 * SUCCESS goes to WSConstants for the user message, so no details screen opens. On success
		 * the item, the results and both dates are passed as intent extras to the details screen.
		 */
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideLoadingScreen();
			if (result != WSConstants.SUCCESS) {
				WSConstants.handleMessageStautsToUser(result, ItemSalesViewAct.this);
			} else {
				Intent intent = new Intent(ItemSalesViewAct.this,
						ShowItemSalesDetails.class);
				intent.putExtra("Item", mItem);
				intent.putExtra("ItemSales", itemSales);
				intent.putExtra("StartDate", start);
				intent.putExtra("EndDate", end);
				startActivity(intent);
			}
		}
	}
}

/*
 * Shows the current employee, stock and stock-take number, checks whether the web service answers,
 * and lets the user switch to another stock. Values come from the InventroyManager singleton, and
 * the account and session are read once in onCreate. Switching opens a dialog whose spinner picks
 * a stock; a background task then closes the current server session and opens a new one for that
 * stock's stock-take id. Only a success status pushes the new session and stock back into the
 * manager, the labels and the "prefs" preferences; any other status goes to WSConstants.
 */
package com.teltelor.inventory.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Employee;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.Stock;
import com.teltelor.dataTypes.StockSet;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ToolsAndSettingsact extends Activity {

	EditText stockName;
	EditText countNum;
	EditText employee;
	ImageView connStatus;
	Button saveBtn;
	InventroyManager invManager;
	/**
	 * Holds the stock chosen in the dialog. The spinner listener writes it on the UI thread, and
	 * the background task reads it once Continue is pressed.
	 */
	Stock stock;
	Account accnt;
	/**
	 * Holds the session to close on the next switch. The background task replaces it whenever the
	 * server returns a session.
	 */
	Session session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools_and_settingsact);
		
		this.stockName = (EditText) findViewById(R.id.stockName);
		invManager = InventroyManager.getInstance();
		this.accnt = invManager.getmActiveUser();
		this.session = invManager.getActiveSession();
		employee = (EditText) findViewById(R.id.emlopyeeName);
		countNum = (EditText) findViewById(R.id.countNumEt);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		connStatus = (ImageView) findViewById(R.id.connectionstatus);

		((TextView) findViewById(R.id.titletxtv))
				.setText(R.string.title_activity_tools_and_settingsact);
		initViews();
		// Runs after initViews, so the labels are already filled while the connection check is
		// still pending.
		new CheckConnectionwithServer().execute();

	}

	/**
	 * Expects the manager to already hold a selected employee and a selected stock; if either is
	 * null, these calls throw.
	 */
	private void initViews() {
		employee.setText(invManager.getmSelEmployee().getName());
		stockName.setText(invManager.getSelStock().getName());
		countNum.setText(invManager.getSelStock().getStockTakeId() + "");
	}

	public void backBtnClk(View v) {

		Intent intent = new Intent(this, ChooseModuleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void changeStockClk(View v) {
		openStockTakeChooseDlg();
	}
	
	/**
	 * Reports its outcome through the connection field rather than the return value, which is
	 * always null.
	 */
	class CheckConnectionwithServer extends AsyncTask<String, Integer, Integer> {
		boolean connection=false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The indicator is hidden while the request runs, then shown again with the on or off
			// image in onPostExecute.
			connStatus.setVisibility(View.INVISIBLE);
		}
		@Override
		protected Integer doInBackground(String... params) {
			
		        HttpURLConnection urlConnection = null;
		        try {
		        	// Any response that lets the input stream open counts as connected. An
		        	// IOException counts as not connected; this includes a timeout after 10 s
		        	// connecting or 30 s reading, and a status of 400 or above, which makes
		        	// getInputStream throw.
		        	URL url = new URL(HttpConnectToWS.getURL());
		            urlConnection = (HttpURLConnection) url.openConnection();
		            urlConnection.setReadTimeout(30000);
		            urlConnection.setConnectTimeout(10000);
		            urlConnection.setRequestMethod("GET");
		            urlConnection.setDoInput(true);
		            urlConnection.connect();
		            urlConnection.getInputStream().close();
		            connection = true;
		          
		        } catch (IOException e) {
		        	connection = false;
		            
		        } finally {
		        	if (urlConnection != null)
		        		urlConnection.disconnect();
		        }

			
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			connStatus.setVisibility(View.VISIBLE);
			if(connection) {
				connStatus.setImageResource(android.R.drawable.button_onoff_indicator_on);
			} else {
				connStatus.setImageResource(android.R.drawable.button_onoff_indicator_off);
			}
		}
		
	}

	private void openStockTakeChooseDlg() {

		final Dialog dlg = new Dialog(this);
		dlg.setContentView(R.layout.stock_select_dlg);
		final Spinner spinner = (Spinner) dlg.findViewById(R.id.stockSpinner);
		final EditText stockNumEd = (EditText) dlg
				.findViewById(R.id.stockTakeNum);
		Button contBtn = (Button) dlg.findViewById(R.id.contBtn);

		final StockSet stocks = invManager.getStockSet();

		// Names are added in list order, so a spinner position is also an index into
		// stocks.getStockList().
		List<String> cList = new ArrayList<String>();
		for (Stock s : stocks.getStockList()) {
			cList.add(s.getName());
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);

		// preselect the currently selected stock
		stock = invManager.getSelStock();
		// indexOf returns the first stock with that name, so if names repeat, the first match is
		// preselected.
		spinner.setSelection(cList.indexOf(stock.getName()));

		stockNumEd.setText(stock.getStockTakeId() + "");

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				stock = stocks.getStockList().get(position);
				// An id of -1 marks a stock with no open count; it shows the no_open_count text
				// instead of a number.
				if (stock.getId() == -1) {
					stockNumEd.setText(R.string.no_open_count);
				} else {
					stockNumEd.setText(stock.getStockTakeId() + "");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		contBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network calls run off the UI thread, and the loading screen covers the
				// activity until onPostExecute.
				new AsyncTask<Void, Void, Integer>() {

					@Override
					protected void onPreExecute() {
						showLoadingScreen();
					}

					@Override
					protected Integer doInBackground(Void... params) {
						Employee e = invManager.getmSelEmployee();
						HttpConnectToWS httpManager = HttpConnectToWS
								.getInstance(ToolsAndSettingsact.this);
						// The old session is closed first and the result is not checked, so the
						// new session is opened even if closing failed.
						httpManager.closeSession(
								accnt.getId(), accnt.getAvivId(),
								session.getId(), 3);
						Session opened = httpManager
								.openSession(accnt.getId(),
										accnt.getAvivId(),
										stock.getStockTakeId(),
										e.getPassword(),
										1,
										3);
						// A failed open keeps the last session, so a retry still has one to close.
						if (opened != null) {
							session = opened;
							// The returned session's own status decides success. A session with a
							// non-success status still replaces the field, but it never reaches
							// the manager or the preferences.
							return session.getStatus();
						} else {
							return WSConstants.CLIENT_CONNECTION_ERROR;
						}
					}

					@Override
					protected void onPostExecute(Integer result) {
						hideLoadingScreen();

						// Status 0 is success. Only then are the manager, the labels and the
						// stored session and stock-take ids updated.
						if (result == WSConstants.SUCCESS) {
							invManager.setSession(session);
							invManager.setConnectedToSrv(true);
							invManager.setSelStock(stock);
							invManager.setmstockTakingNum(stock.getStockTakeId());
							stockName.setText(stock.getName());
							countNum.setText(stock.getStockTakeId() + "");
							SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							// The session id is stored under "sessionId" and the stock-take id under
							// "stockTakeId" in the private "prefs" file. commit() writes them
							// synchronously.
							editor.putLong("sessionId", session.getId());
							editor.putInt("stockTakeId", stock.getStockTakeId());
							editor.commit();
						} else {
							WSConstants
							.handleMessageStautsToUser(
									result,
									ToolsAndSettingsact.this);
						}
					}
				}.execute();
				// The dialog closes as soon as the task starts, while the task keeps running; the
				// loading screen and results appear on the activity.
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	private void showLoadingScreen() {
		// VISIBLE shows the overlay; hideLoadingScreen uses GONE, so the overlay takes no layout
		// space while hidden.
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen() {
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}

}

/*
 * Menu screen shown after an employee logs in: it greets the business, asks for camera permission
 * on Android 6 and later, and opens a server session before moving on to either the stock-take
 * tabs (session type 1) or the item module (type 2). The InventroyManager singleton holds the
 * active user, employee, stock set and session, while the "prefs" SharedPreferences keep
 * openSession, sessionId, sessionType and stockTakeId across runs, so a later open can resume or
 * close a stored session. The requestBusy flag blocks Back and new requests while a server task
 * runs. Disconnecting closes the session and returns to LoginActivity.
 */
package com.teltelor.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Employee;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.Stock;
import com.teltelor.dataTypes.StockSet;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.inventory.activity.TabsActivity;
import com.teltelor.itemModule.activity.ItemTabActivity;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseModuleActivity extends Activity{


	TextView welcomeMsgtv;
	Account accnt;
	Stock stock;
	Button invbtn,itmModBtn;
	ImageButton disconnect;
	/**
	 * Set while a server task runs; cleared when a task fails, after a disconnect, and in onResume
	 * when the screen is shown again.
	 */
	boolean requestBusy;
	InventroyManager appManager;
	View loadingScreen;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_app);

		try{

			appManager = InventroyManager.getInstance();
			accnt = appManager.getmActiveUser();

			// No logged-in user ends the screen; the catch also covers any exception thrown while
			// the views are set up.
			if(accnt==null)
				throw new Exception();

			else{
				welcomeMsgtv = (TextView) findViewById(R.id.welcomeMsgtv);
				invbtn = (Button) findViewById(R.id.inventoryBtn);
				itmModBtn = (Button) findViewById(R.id.itmModBtn);

				// The business name goes on the first line and the welcome text on the line below
				// it.
				String welcomeDispMsg = String.format("%s\n%s", accnt.getBusinessName(),getString(R.string.welcome));
				welcomeMsgtv.setText(welcomeDispMsg);
				
				disconnect = (ImageButton) findViewById(R.id.disconnectBtn);

				// Runtime permission checks start at API 23 (M); older versions grant permissions
				// at install.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
					checkCameraPermission();
				}
			}
		}
		catch (Exception e) {

			Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
			finish();

		}

	}

	@Override
	protected void onDestroy() {	

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		
	}
	
	/**
	 * Returns true when the camera is already granted. Otherwise it asks for permission with
	 * request code 99 and returns false, showing a toast first if the system says a rationale
	 * should be shown.
	 */
	public boolean checkCameraPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				
				Toast.makeText(this, R.string.camera_permissions_msg, Toast.LENGTH_LONG).show();
				
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 99);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 99);
				// No explanation needed, we can request the permission.

			}
			return false;
		}
		else
			return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestBusy = false;
		// The disconnect button shows only while the manager holds a session.
		if(appManager.getActiveSession()==null)
			disconnect.setVisibility(View.INVISIBLE);
		else
			disconnect.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {

		// Back is ignored while a request runs, so the user stays on this screen until the task
		// ends.
		if(requestBusy)
			return;
		super.onBackPressed();
	}

	public void disconnect(View v){
		if(requestBusy)
			return;
		// The task sets requestBusy itself, in onPreExecute.
		new DisconnectFrmSrvTask(this).execute();
	}

	class DisconnectFrmSrvTask extends AsyncTask<Void,Integer,Integer>{

		Context ctx;

		public DisconnectFrmSrvTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();
			requestBusy = true;

		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			InventroyManager invManager = InventroyManager.getInstance();
			Account accnt = invManager.getmActiveUser();
			Session session = invManager.getActiveSession();	
			HttpConnectToWS connect = HttpConnectToWS.getInstance(ctx);

			// The last argument, 3, is passed through to the web-service call as it stands.
			int res = connect.closeSession(accnt.getId(), accnt.getAvivId(), session.getId(), 3);

			// Only a successful close clears the stored openSession flag and marks the manager
			// disconnected. After a failure the flag stays true, so the next session open first
			// tries to close the stored session.
			if(res==WSConstants.SUCCESS){
				
				SharedPreferences prefs = ctx.getSharedPreferences("prefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("openSession", false);
				editor.commit();
				
				invManager.setConnectedToSrv(false);
				
			}

			return res;
		}

		@Override
		protected void onPostExecute(Integer res) {
			super.onPostExecute(res);

			// A failure is reported to the user, but the screen goes back to LoginActivity either
			// way. CLEAR_TOP closes the activities that sit above an existing LoginActivity in the
			// task.
			if(res!=WSConstants.SUCCESS)
				WSConstants.handleMessageStautsToUser(res, ctx);

			Intent i = new Intent(ctx,LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(i);	
			hideLoadingScreen();
			requestBusy = false;
		}
	}


	public void inventroyBtnclk(View v){
		// Opening the dialog does not check requestBusy; the dialog's continue button does.
		openStockTakeChooseDlg();
	}

	public void itemModuleClk(View v){
		if(requestBusy)
			return;
		requestBusy = true;
		new OpenSessionAsyncTask(this, 2).execute();
	}
	
	private void showLoadingScreen(){
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen(){
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}

	/**
	 * Builds a dialog listing the stocks by name and showing the stock-take number of the chosen
	 * stock. The first stock is chosen by default. A stock whose id is -1 shows the no-open-count
	 * text and disables continue.
	 */
	private void openStockTakeChooseDlg(){

		final Dialog d = new Dialog(ChooseModuleActivity.this);
		d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.stock_select_dlg);

		Spinner stockSpinner = (Spinner) d.findViewById(R.id.stockSpinner);
		final EditText stockNumEd = (EditText) d.findViewById(R.id.stockTakeNum);
		Button contBtn = (Button) d.findViewById(R.id.contBtn);

		final StockSet stocks = appManager.getStockSet();
		List<String> stockLabels = new ArrayList<String>();
		
		for(Stock s: stocks.getStockList())
			stockLabels.add(s.getName());

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,stockLabels);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stockSpinner.setAdapter(dataAdapter);

		// With an empty list, stock keeps whatever an earlier dialog left in it; if that is null,
		// the dialog shows the message and disables continue.
		if(stocks.getStockList().size()>0)
			stock = stocks.getStockList().get(0);

		if( stock==null || stock.getId()==-1){
			Toast.makeText(ChooseModuleActivity.this, R.string.no_open_count, Toast.LENGTH_LONG).show();
			stockNumEd.setText(R.string.no_open_count);
			contBtn.setEnabled(false);
		}
		else
			stockNumEd.setText(stock.getStockTakeId()+"");


		stockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Each selection updates the shared stock field that OpenSessionAsyncTask later
				// reads for the stock-take id.
				stock = stocks.getStockList().get(position);
				if( stock.getId()==-1)
					stockNumEd.setText(R.string.no_open_count);
				else
					stockNumEd.setText(stock.getStockTakeId()+"");
				contBtn.setEnabled(stock.getId()!=-1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		contBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(requestBusy)
					return;

				// The id is checked again here, before the dialog is dismissed and the session is
				// requested.
				if(stock.getId()==-1){
					Toast.makeText(ChooseModuleActivity.this, R.string.no_open_count, Toast.LENGTH_LONG).show();
					return;
				}

				d.dismiss();
				requestBusy = true;
				// Session type 1 opens the stock-take flow.
				new OpenSessionAsyncTask(ChooseModuleActivity.this, 1).execute();

			}
		});

		d.show();		
	}


	/**
	 * Opens a server session of the given type, or reuses the one stored in prefs. The user and
	 * employee are read from the manager when the task is built, on the UI thread.
	 */
	class OpenSessionAsyncTask extends AsyncTask<Integer,Integer,Integer>{

		Context ctx;
		InventroyManager invManager;
		Employee emp;
		Account accnt;
		Session session;
		int sessionType;
		int stockTakeId;
		
		public OpenSessionAsyncTask(Context ctx, int sessionType) {
			super();
			this.ctx = ctx;
			this.sessionType = sessionType;
			invManager = InventroyManager.getInstance();
			emp = invManager.getmSelEmployee();
			accnt = invManager.getmActiveUser();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {

			HttpConnectToWS connect = HttpConnectToWS.getInstance(ctx);
			
			// The item module uses stock-take id 0, so a stored session with stockTakeId 0 is
			// reused when the item module is opened again.
			stockTakeId = 0;
			
			if(sessionType==1)
				stockTakeId = stock.getStockTakeId();
			
			SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
			boolean isOpenSession = prefs.getBoolean("openSession", false);
			int currentOpenStockId = prefs.getInt("stockTakeId", -1);

			if(isOpenSession){
				
				// Example: prefs hold openSession true and stockTakeId 57. Choosing the stock with
				// stock-take id 57 returns SUCCESS with the manager's current session and makes no
				// server call. Choosing 60 closes the stored sessionId and then opens a new
				// session.
				if(currentOpenStockId==stockTakeId){//Continue Previous Session
					
					session = invManager.getActiveSession();
					return WSConstants.SUCCESS;
					
				}else{
					long sessionId = ctx.getSharedPreferences("prefs", MODE_PRIVATE).getLong("sessionId", 0L);
					// The result of this close is not checked, and the stored long sessionId is
					// narrowed to int.
					connect.closeSession(accnt.getId(), accnt.getAvivId(),(int) sessionId, 3);
				}
			}	
			
			session = connect.openSession(accnt.getId(), accnt.getAvivId(),stockTakeId,
					emp.getPassword(), sessionType,3);

			// A null session counts as a client connection error; otherwise the server status
			// carried in the session decides the result.
			if(session==null)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			
			return session.getStatus();
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);

			hideLoadingScreen();
			if(status==WSConstants.SUCCESS){

				
				// The new session is stored in the manager and in prefs, so a later open can
				// resume it or close it.
				invManager.setSession(session);
				invManager.setConnectedToSrv(true);
				
				SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("sessionId", session.getId());
				editor.putBoolean("openSession", true);
				editor.putInt("sessionType", sessionType);
				editor.putInt("stockTakeId", stockTakeId);
				editor.commit();


				Intent i = null;
				// Stock-take setup: stores the chosen stock and its number, calls the manager to
				// delete older stock takes for that number, and loads the item takes from the
				// database before the tabs open.
				if(sessionType==1){
				
					invManager.setSelStock(stock);
					invManager.setmstockTakingNum(stock.getStockTakeId());
					invManager.deleteOlderStockTakesFromFB(stock.getStockTakeId());
					invManager.getItemTakesfromDB();
					i = new Intent(ctx, TabsActivity.class);

				}
				if(sessionType==2){
					i = new Intent(ctx, ItemTabActivity.class);
				}

				// On success requestBusy stays true until onResume runs when the user comes back.
				ctx.startActivity(i);

			}//status not ok
			else{

				WSConstants.handleMessageStautsToUser(status, ctx); 

				requestBusy = false;
			}
		}
	}
}

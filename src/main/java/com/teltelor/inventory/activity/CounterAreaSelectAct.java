/*
 * Collects an employee, a count area, a stock-taking number and a password, then opens a counting
 * session before starting TabsActivity. The last successful settings are kept in the "prefs"
 * SharedPreferences. If a session is marked open, the server is connected, and the counter, count
 * number and password all match, TabsActivity is started again with no service call. Otherwise
 * OpenSessionAsyncTask validates the employee and opens a new session, first closing the stored
 * one when a session is marked open. On success it saves the settings, stores the selection in the
 * InventroyManager singleton and refreshes the local stock-take data.
 */
package com.teltelor.inventory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.CountArea;
import com.teltelor.dataTypes.Employee;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CounterAreaSelectAct extends Activity{
	
	Spinner counterSp,areaSp;
	EditText empPwdEt,countNumTxtFld;
	Button dropDownBtn,continueBtn;
	/**
	 * pName is the employee button's text and is compared with the saved "counter" value; location
	 * is the selected area name.
	 */
	String pName,location,empPwdstr;
	/**
	 * Starts from the saved "countNum" and is replaced by the parsed field value in contBtnClk
	 * before the session task reads it.
	 */
	int stockTakingNum;
	/**
	 * Defaults to the first employee in initSpinners and changes only when the dialog returns a
	 * selection; its id is sent for validation.
	 */
	Employee selectedEmp;
	InventroyManager invManager;
	Account accnt;
	Session session;
	SearchListViewDialog<Employee> mSrchEmplyeeDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_counter_area_select);
		counterSp = (Spinner)findViewById(R.id.counter_slct_spinner);
		areaSp = (Spinner)findViewById(R.id.area_slc_spinner);
		countNumTxtFld = (EditText)findViewById(R.id.countNumberTxtfld);
		empPwdEt = (EditText)findViewById(R.id.empPwdEt);
		continueBtn = (Button)findViewById(R.id.contBtn);
		SharedPreferences sPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		this.stockTakingNum = sPref.getInt("countNum", 1);
		countNumTxtFld.setText(stockTakingNum+"");
		invManager = InventroyManager.getInstance();
		accnt = invManager.getmActiveUser();
		
		dropDownBtn = (Button)findViewById(R.id.dropListBtn);
 	    dropDownBtn.setBackgroundResource(android.R.drawable.btn_dropdown);
 	      
 	   dropDownBtn.setOnClickListener(new View.OnClickListener() {
 		      
 		      public void onClick(View v) {
 	        	Vector<Employee> emp = invManager.getEmployeesVec();
 				// A fresh dialog is built on each click over the manager's current employee list.
 				mSrchEmplyeeDlg = new SearchListViewDialog<Employee>(CounterAreaSelectAct.this, emp);
 		        mSrchEmplyeeDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
 		              public void onDismiss(DialogInterface newDialog) {
 		            	  SearchListViewDialog<Employee> srchEmplyeeDlg = (SearchListViewDialog<Employee>) newDialog;
 		            	  // Dismissing without a choice leaves the previous employee and button
 		            	  // text in place.
 		            	  if (srchEmplyeeDlg.getSelectedObj() != null ){
 		            		  selectedEmp = srchEmplyeeDlg.getSelectedObj();
 		            		  dropDownBtn.setText(selectedEmp.toString());
 		            	  }
 		              }
 		          });
 		        mSrchEmplyeeDlg.setTitle(R.string.select_employee);
 		        mSrchEmplyeeDlg.show();
 		      }//end of onClick
 		    });
 	    
		countNumTxtFld.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done key runs the same checks and session flow as the continue
				// button; returning false leaves the event to the editor's default handling.
				if(actionId==EditorInfo.IME_ACTION_DONE){
					contBtnClk(null);
				}
				
				return false;
			}
			
		});
		
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.counterSelectMainLayout);
		
		// Tapping empty space in the main layout hides the soft keyboard for both text fields.
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKeyboard(countNumTxtFld);
				closeKeyboard(empPwdEt);
			}
		});
		initSpinners();
	}
	
	private void closeKeyboard(EditText edT){
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edT.getWindowToken(), 0);
	}
	
	
	private void initSpinners(){
		
		//initialize employees spinner
		Vector<Employee> vec = invManager.getEmployeesVec();
        // Requires at least one employee, since get(0) throws on an empty vector.
        selectedEmp = vec.get(0);
        dropDownBtn.setText(selectedEmp.toString());
		
		//initialize Area Spinner
		Vector<CountArea> countAreaVec = invManager.getmCountAreaVec();
		List<String> areaNames = new ArrayList<String>();
		
		// Names are added in the vector's order, so a spinner position later maps straight back to
		// the matching CountArea.
		for(CountArea area : countAreaVec){
			areaNames.add(area.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    areaSp.setAdapter(adapter);
	}
	
	public void contBtnClk(View v){
		
		this.pName = dropDownBtn.getText().toString();
		this.location = areaSp.getSelectedItem().toString();
		this.empPwdstr = empPwdEt.getText().toString();
		String stockTkStr = countNumTxtFld.getText().toString();
		try{
			// Empty or non-numeric input such as "12a" throws here; a toast is shown and nothing
			// else happens.
			this.stockTakingNum = Integer.parseInt(stockTkStr);
		}catch(Exception e){
			Toast.makeText(this,getString(R.string.enter_countTakeNum_msg), Toast.LENGTH_LONG).show();
			return;
		}

		// The password is only checked for being non-empty here; the service validates it later.
		if(this.empPwdstr.equals("")){
			Toast.makeText(this,getString(R.string.enter_password_msg), Toast.LENGTH_LONG).show();
			return;
		}
		
		SharedPreferences sPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		boolean openSession = sPref.getBoolean("openSession", false);
		boolean cnctToSrv = invManager.isConnectedToSrv();
		String counterName = sPref.getString("counter", "");
		// Defaults differ from onCreate (0 here, 1 there), but with nothing saved "openSession" is
		// false anyway, so a new session is opened.
		int countNum = sPref.getInt("countNum", 0);
		String password = sPref.getString("empPassword", "");
		
		// For example, a saved count 3 and a typed count 4 make this false, so a new session is
		// opened even if the name and password match.
		boolean equalSettings = (this.pName.equals(counterName) && this.stockTakingNum == countNum && this.empPwdstr.equals(password));
		// A lost server connection also forces a new session, even when the settings match.
		if(openSession && cnctToSrv && equalSettings){
				Intent startTabsAct = new Intent(this,TabsActivity.class);
				startActivityForResult(startTabsAct, 1);
		}else{
			//open new session - first check if there's an older one - if so - close it
			if(!openSession)
				new OpenSessionAsyncTask().execute(1);
			else
				new OpenSessionAsyncTask().execute(2);
		}
	}
	
	
	/**
	 * The overlay gets its own click listener, so taps are consumed by it instead of reaching the
	 * form underneath while the task runs.
	 */
	private void showLoadingScreen(){
		View loadingV = findViewById(R.id.loadingScreen);
		loadingV.setVisibility(View.VISIBLE);
		loadingV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Do Nothing - just disable background press;
			}
		});
	}
	
	private void hideLoadingScreen(){
		View loadingV = findViewById(R.id.loadingScreen);
		loadingV.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent startTabsAct = new Intent(this,TabsActivity.class);
		// Only a RESULT_OK for request 1 that carries "SCAN_RESULT" restarts TabsActivity with the
		// scan extras; any other result just stays on this screen.
		if(requestCode == 1 && resultCode == RESULT_OK){
			String contents = data.getStringExtra("SCAN_RESULT");
			startTabsAct.putExtra("fromScan", true);	
			startTabsAct.putExtra("scan_result", contents);
			startActivityForResult(startTabsAct, 1);
		}
	}
	
	
	class OpenSessionAsyncTask extends AsyncTask<Integer, Integer, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			// Mode 1 opens a session directly; mode 2 first closes the session stored in the
			// preferences.
			int mode = params[0];
			Employee emp = selectedEmp;
			empPwdstr = empPwdEt.getText().toString();
			HttpConnectToWS wsManager = HttpConnectToWS.getInstance(CounterAreaSelectAct.this);
			if(mode == 2){//means that the user wants to open new session 
				//terminte older session
				SharedPreferences sPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
				// The id was saved with putLong; 0 is used when none is stored, and it is narrowed
				// to int for closeSession.
				long sessionId = sPref.getLong("sessionId", 0);
				wsManager.closeSession(accnt.getId(), accnt.getAvivId(), (int)sessionId,3);
			}
			
			// Per the checks below, -1 means the call failed and 0 means the employee and password
			// were rejected.
			int valid = wsManager.validate(accnt.getId(), accnt.getAvivId(), emp.getId(), empPwdstr,3);
			//check for Exception
			if(valid == -1)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			//check for invalid information
			if(valid == 0)
				return WSConstants.ILLEGAL_EMPLOYEE;
			
			// The result is kept in the outer session field so onPostExecute can store it and read
			// its id.
			session = wsManager.openSession(accnt.getId(), accnt.getAvivId(), stockTakingNum, empPwdstr, 1, 3);
			if(session == null)
				return WSConstants.CLIENT_CONNECTION_ERROR;
			return session.getStatus();
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			hideLoadingScreen();
			if(status == WSConstants.SUCCESS){//successfull service call
				invManager.setSession(session);
				invManager.setConnectedToSrv(true);//because a valid service call was made
				SharedPreferences sPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
				// All settings that contBtnClk compares against are saved together, so the next
				// press with identical input reuses this session.
				SharedPreferences.Editor editor = sPref.edit();		
				editor.putInt("accountId", accnt.getId());
				editor.putInt("avivId", accnt.getAvivId());
				editor.putLong("sessionId", session.getId());
				editor.putBoolean("openSession", true);
				editor.putString("counter", pName);
				editor.putString("area", location);
				editor.putString("empPassword", empPwdstr);
				editor.putInt("countNum", stockTakingNum);
				// commit writes synchronously, so the values are stored before TabsActivity
				// starts.
				editor.commit();
				
				invManager.setmSelEmployee(selectedEmp);
				int areaPosition = areaSp.getSelectedItemPosition();
				Vector<CountArea> countAreaVec = invManager.getmCountAreaVec();
				// Valid because the spinner adapter was built in the same order as this vector.
				CountArea selectedArea = countAreaVec.get(areaPosition);
				invManager.setmSelArea(selectedArea);
				invManager.setmstockTakingNum(stockTakingNum);
				// The manager is given the new stock-taking number before older takes are deleted
				// and the item takes are reloaded from the DB.
				invManager.deleteOlderStockTakesFromFB(stockTakingNum);
				invManager.getItemTakesfromDB();
				Intent startTabsAct = new Intent(CounterAreaSelectAct.this, TabsActivity.class);
				startActivityForResult(startTabsAct, 1);
			}else{
				// On failure the status is shown to the user and the screen stays open for another
				// try.
				WSConstants.handleMessageStautsToUser(status,CounterAreaSelectAct.this);
			}
		}		
	}//end of OPEN SESSION asyncTask
	
}

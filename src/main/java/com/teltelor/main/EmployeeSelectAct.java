/*
 * Employee login screen: the user picks an employee from the manager's list in a searchable
 * dialog, types a password, and the server checks it in the background. On success the account and
 * employee ids are saved to prefs, and the password too if asked, and ChooseModuleActivity opens.
 * Saved credentials are restored at start only while an employee with the same name and id still
 * exists; otherwise they are wiped. The isBusy flag stops the form from being sent twice.
 */
package com.teltelor.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Employee;
import com.teltelor.dataTypes.Session;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.inventory.activity.SearchListViewDialog;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import java.util.Vector;

public class EmployeeSelectAct extends Activity {

	Spinner employeeSp;
	EditText empPwdEt;
	Button continueBtn;
	CheckBox savePwdChk;

	Account accnt;
	InventroyManager invManager;
	Button dropDownBtn;
	String pName;
	String empPwdstr;
	String location;
	Employee selectedEmp;
	Session session;
	boolean isBusy;
	SearchListViewDialog<Employee> mSrchEmplyeeDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_employee_select);

		employeeSp = (Spinner) findViewById(R.id.counter_slct_spinner);

		empPwdEt = (EditText) findViewById(R.id.empPwdEt);
		continueBtn = (Button) findViewById(R.id.contBtn);
		savePwdChk = (CheckBox) findViewById(R.id.savePwdChk);

		// finish() does not return from onCreate, so the setup below still runs after the toast.
		try{
			invManager = InventroyManager.getInstance();
			accnt = invManager.getmActiveUser();

			// There is no active user
			if(accnt==null)
				throw new Exception();				
		}
		catch (Exception e) {

			Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
			finish();
		}

		dropDownBtn = (Button) findViewById(R.id.dropListBtn);
		dropDownBtn.setBackgroundResource(android.R.drawable.btn_dropdown);

		dropDownBtn.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog over the manager's current employee vector.
				Vector<Employee> employees = invManager.getEmployeesVec(); 
				mSrchEmplyeeDlg = new SearchListViewDialog<Employee>(EmployeeSelectAct.this, employees);
				mSrchEmplyeeDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						SearchListViewDialog<Employee> s = (SearchListViewDialog<Employee>) dialog;
						// Closing the dialog without a pick keeps the earlier employee and button
						// text.
						if(s.getSelectedObj()!=null){
							selectedEmp = s.getSelectedObj();
							dropDownBtn.setText(selectedEmp.toString());
						}
					}
				});
				mSrchEmplyeeDlg.setTitle(R.string.select_employee);
				mSrchEmplyeeDlg.show();
			}

		});


		LinearLayout layout = (LinearLayout) findViewById(R.id.counterSelectMainLayout);

		// Tapping the page background hides the keyboard opened by the password field.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKeyboard(empPwdEt);

			}
		});

		// Picks the first employee by default; saved credentials restored below can replace that
		// pick.
		initSpinners();

		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		boolean saveCred = prefs.getBoolean("save_credentials", false);

		if(saveCred){

			int empId = prefs.getInt("empId",-1);
			String empName = prefs.getString("employee", "");
			String empPwd = prefs.getString("empPwd", "");

			Employee savedEmp = null;

			// A saved employee matches only when both the name and the id are equal; employees
			// with a null name are skipped.
			for(Employee employee : invManager.getEmployeesVec())
				if(employee.getName()!=null && employee.getName().equals(empName) && (employee.getId() == empId)){
					savedEmp = employee;
					break;
				}

			// A saved employee who is no longer listed causes the saved name, id and password to
			// be cleared and the box left unchecked.
			if(savedEmp == null){ 
				//Delete info from shared preferences
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("empId", -1);
				editor.putString("employee", null);
				editor.putString("empPwd", null);
				editor.putBoolean("save_credentials", false);
				editor.commit();
				saveCred = false;
			}
			else{
				selectedEmp=savedEmp;
				dropDownBtn.setText(empName);
				empPwdEt.setText(empPwd);				
			}
		}

		savePwdChk.setChecked(saveCred);

	}

	@Override
	protected void onResume() {
		super.onResume();
		isBusy = false;
	}

	private void closeKeyboard(EditText txt){
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
	}

	/**
	 * An empty list leaves selectedEmp null, so continue asks the user to select an employee.
	 */
	private void initSpinners(){

		Vector<Employee> employeeVec = invManager.getEmployeesVec();

		if(employeeVec.size()==0)
			return;

		selectedEmp = employeeVec.get(0);
		dropDownBtn.setText(selectedEmp.toString());
	}

	private void showLoadingScreen(){
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen(){
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}

	public void contBtnClk(View v){
		if(isBusy)
			return;
		pName = dropDownBtn.getText().toString();
		empPwdstr = empPwdEt.getText().toString();

		if(selectedEmp==null){
			Toast.makeText(this, R.string.select_employee, Toast.LENGTH_LONG).show();
			return;
		}if(empPwdstr.equals("")){
			Toast.makeText(this, R.string.enter_password_msg, Toast.LENGTH_LONG).show();
			return;
		}
		
		isBusy = true;

		new AsyncTask<Void, Integer, Integer>(){


			@Override
			protected void onPreExecute() {
				showLoadingScreen();
			}

			@Override
			protected Integer doInBackground(Void... params) {

				// validate gives -1 for a connection failure, 0 for a rejected employee, and any
				// other value counts as success.
				int res = HttpConnectToWS.getInstance(EmployeeSelectAct.this).validate(accnt.getId(), accnt.getAvivId(), selectedEmp.getId(), empPwdstr, 3);

				if(res == -1)
					return WSConstants.CLIENT_CONNECTION_ERROR;
				if(res==0)
					return WSConstants.ILLEGAL_EMPLOYEE;

				return WSConstants.SUCCESS;
			}

			@Override
			protected void onPostExecute(Integer status) {

				hideLoadingScreen();

				if(status==WSConstants.SUCCESS){
					
					// The password is kept on the employee, because ChooseModuleActivity later
					// sends it when opening a session.
					selectedEmp.setPassword(empPwdstr);
					invManager.setmSelEmployee(selectedEmp);

						SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("accountId", accnt.getId());
						editor.putInt("avivId", accnt.getAvivId());
						editor.putInt("empId", selectedEmp.getId());
						editor.putString("employee", selectedEmp.getName());
						// The password is saved only while the box is checked and removed
						// otherwise. save_credentials mirrors the box and decides whether onCreate
						// restores the login next time.
						if(savePwdChk.isChecked())
							editor.putString("empPwd", selectedEmp.getPassword());
						else
							editor.remove("empPwd");
						editor.putBoolean("save_credentials", savePwdChk.isChecked());
						editor.commit();


						Intent i = new Intent(EmployeeSelectAct.this, ChooseModuleActivity.class);
						startActivity(i);

					
					
				}
				else{
					WSConstants.handleMessageStautsToUser(status, EmployeeSelectAct.this); 
					// isBusy is reset only on failure; after a success it stays set until
					// onResume.
					isBusy = false;
				}
			}
		}.execute();

	}

}

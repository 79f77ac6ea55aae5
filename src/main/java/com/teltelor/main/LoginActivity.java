/*
 * connectBtnClk checks the four fields and saves server and port, then logs in on an AsyncTask so
 * that the network calls stay off the main thread. In the background it verifies the account and
 * fetches employees, stocks, suppliers, departments, groups and units. It then prepares the local
 * database through InventroyManager.init and hands each list to the InventroyManager singleton.
 * The task returns one status number: SUCCESS opens EmployeeSelectAct, and any other status
 * becomes a toast through WSConstants. isBusy keeps a second tap from starting another login while
 * one runs.
 */
package com.teltelor.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.DepartmentSet;
import com.teltelor.dataTypes.EmployeeSet;
import com.teltelor.dataTypes.GroupSet;
import com.teltelor.dataTypes.StockSet;
import com.teltelor.dataTypes.SupplierSet;
import com.teltelor.dataTypes.UnitSet;
import com.teltelor.dataTypes.WSConstants;
import com.teltelor.manager.DataBaseSqlManager;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

/**
 * Launcher screen. Logs in to the business account on the web service whose address and port are
 * kept in the "settings" preferences, loads the account's lists and the local database, then
 * opens the employee selection.
 */
public class LoginActivity extends Activity {

	EditText userNameEt, pwdEt, serverEt, portEt;
	/**
	 * Set before the task starts and cleared in onPostExecute, both on the main thread, so a tap
	 * during loading is ignored.
	 */
	boolean isBusy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		userNameEt = (EditText) findViewById(R.id.usrNametxtfld);
		pwdEt = (EditText) findViewById(R.id.pwdtxtfld);
		serverEt = (EditText) findViewById(R.id.serverIpEdtxt);
		portEt = (EditText) findViewById(R.id.serverPortEdtxt);

		// The same keys and defaults HttpConnectToWS reads.
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		serverEt.setText(settings.getString("URL", "http://ftp.inventory-host.example"));
		portEt.setText(settings.getInt("PORT", 9292) + "");
	}

	public void connectBtnClk(View v) {
		if (isBusy)
			return;

		final String userName = userNameEt.getText().toString().trim();
		final String pwd = pwdEt.getText().toString();
		String server = serverEt.getText().toString().trim();
		String port = portEt.getText().toString().trim();

		// The password is not trimmed, so one made of spaces passes, but an empty username,
		// password, server or port stops here before anything is saved.
		if (userName.equals("") || pwd.equals("") || server.equals("") || port.equals("")) {
			Toast.makeText(this, R.string.empty_pwd, Toast.LENGTH_LONG).show();
			return;
		}

		// Saved before the task runs, so the connection made in the background already uses the
		// address just typed; commit writes synchronously.
		SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("URL", server);
		editor.putInt("PORT", Integer.parseInt(port));
		editor.commit();

		isBusy = true;

		new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected void onPreExecute() {
				showLoadingScreen();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				HttpConnectToWS connect = HttpConnectToWS.getInstance(LoginActivity.this);
				InventroyManager invManager = InventroyManager.getInstance();

				Account accnt = connect.verify(userName, pwd, 3);
				// A null from verify becomes CLIENT_CONNECTION_ERROR; an answer with status 2
				// returns 2, which shows the wrong user or password message.
				if (accnt == null)
					return WSConstants.CLIENT_CONNECTION_ERROR;
				if (accnt.getStatus() != WSConstants.SUCCESS)
					return accnt.getStatus();

				// All six lists are requested with the account's id and avivId.
				EmployeeSet employees = connect.getEmployees(accnt.getId(), accnt.getAvivId(), 3);
				StockSet stocks = connect.getStockSet(accnt.getId(), accnt.getAvivId(), 3);
				SupplierSet suppliers = connect.getSuppliersSet(accnt.getId(), accnt.getAvivId(), 3);
				DepartmentSet departments = connect.getDepartmentsSet(accnt.getId(), accnt.getAvivId(), 3);
				GroupSet groups = connect.getGroupsSet(accnt.getId(), accnt.getAvivId(), 3);
				UnitSet units = connect.getUnitsSet(accnt.getId(), accnt.getAvivId(), 3);
				// Any null list returns before setDataBase and init, so a failed fetch leaves the
				// manager untouched.
				if (employees == null || stocks == null || suppliers == null
						|| departments == null || groups == null || units == null)
					return WSConstants.CLIENT_CONNECTION_ERROR;

				// init() reloads the employees from the local database, so the service's lists
				// are handed over after it.
				invManager.setDataBase(DataBaseSqlManager.getInstance(LoginActivity.this)
						.getWritableDatabase());
				invManager.init();

				invManager.setmActiveUser(accnt);
				invManager.setEmployees(employees.getEmployees());
				invManager.setStockSet(stocks);
				invManager.setSuppliers(suppliers);
				invManager.setDepartments(departments);
				invManager.setGroups(groups);
				invManager.setUnits(units);
				return WSConstants.SUCCESS;
			}

			@Override
			protected void onPostExecute(Integer status) {
				// Runs on the main thread, so isBusy is cleared here, and after any failure a new
				// tap can try again.
				hideLoadingScreen();
				isBusy = false;
				if (status == WSConstants.SUCCESS)
					startActivity(new Intent(LoginActivity.this, EmployeeSelectAct.class));
				else
					WSConstants.handleMessageStautsToUser(status, LoginActivity.this);
			}
		}.execute();
	}

	private void showLoadingScreen() {
		findViewById(R.id.loadingScreen).setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen() {
		findViewById(R.id.loadingScreen).setVisibility(View.GONE);
	}
}

/*
 * Robolectric tests of the login path and the module choice: login, picking an employee, and the
 * module buttons that open inventory or items sessions or disconnect. Each test checks both the
 * screens and the InventroyManager singleton, which after login holds the account, employees,
 * stocks, units, the selected employee and the active session. Login must run first, since the
 * later screens read what it loaded.
 */
package com.teltelor.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alrerix.teltelor.R;
import com.teltelor.AppTestBase;
import com.teltelor.dataTypes.Stock;
import com.teltelor.inventory.activity.SearchListViewDialog;
import com.teltelor.inventory.activity.TabsActivity;
import com.teltelor.itemModule.activity.ItemTabActivity;
import com.teltelor.manager.InventroyManager;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndModulesTest extends AppTestBase {

	@Test
	public void loginLoadsTheAccountAndOpensTheEmployeeScreen() {
		login("demo", "demo123");
		EmployeeSelectAct select = next(EmployeeSelectAct.class);

		InventroyManager manager = InventroyManager.getInstance();
		assertEquals("Demo Market", manager.getmActiveUser().getBusinessName());
		// Employees, stocks and units are all loaded during login, before the employee screen
		// shows.
		assertEquals(4, manager.getEmployeesVec().size());
		assertEquals("Main Store", manager.getStockSet().getStockList().get(0).getName());
		assertEquals("Kg", manager.getUnits().getNameForKey(2));
		assertEquals("Dana Levi", ((Button) select.findViewById(R.id.dropListBtn)).getText().toString());
	}

	@Test
	public void loginRefusalsEachShowTheirMessage() {
		LoginActivity login = login("demo", "");
		assertEquals(text(R.string.empty_pwd), toast());
		// An empty password is refused on the device, and no activity starts.
		assertNull(shadowOf(app).getNextStartedActivity());

		type(login, R.id.pwdtxtfld, "wrong");
		click(login, R.id.connectBtn);
		waitUntil(() -> text(R.string.wrong_user_pwd_msg).equals(toast()));

		// With an unknown account name the message changes from the wrong-password one.
		type(login, R.id.usrNametxtfld, "nobody");
		click(login, R.id.connectBtn);
		waitUntil(() -> text(R.string.account_not_exist).equals(toast()));

		type(login, R.id.usrNametxtfld, "demo");
		type(login, R.id.pwdtxtfld, "demo123");
		// Port 1 has nothing listening, so the connection fails.
		type(login, R.id.serverPortEdtxt, "1");
		click(login, R.id.connectBtn);
		waitUntil(() -> text(R.string.client_connection_error).equals(toast()));
		assertNull(shadowOf(app).getNextStartedActivity());
		// The typed port is saved under PORT even though the login failed.
		assertEquals(1, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("PORT", 0));
	}

	@Test
	public void employeeIsPickedFromTheListAndTheSavedPasswordComesBack() {
		login("demo", "demo123");
		EmployeeSelectAct select = next(EmployeeSelectAct.class);
		click(select, R.id.dropListBtn);
		SearchListViewDialog<?> list = (SearchListViewDialog<?>) ShadowDialog.getLatestDialog();
		((EditText) list.findViewById(R.id.srchtxtfld)).setText("Avi");
		ListView rows = (ListView) list.findViewById(R.id.srchListv);
		assertEquals(1, rows.getCount());
		shadowOf(rows).performItemClick(0);
		waitUntil(() -> "Avi Cohen".equals(((Button) select.findViewById(R.id.dropListBtn)).getText().toString()));

		type(select, R.id.empPwdEt, "1111");
		click(select, R.id.contBtn);
		// A wrong employee password keeps the screen open with this toast.
		waitUntil(() -> text(R.string.illegal_employee).equals(toast()));

		type(select, R.id.empPwdEt, "2222");
		((CheckBox) select.findViewById(R.id.savePwdChk)).setChecked(true);
		click(select, R.id.contBtn);
		next(ChooseModuleActivity.class);
		assertEquals("Avi Cohen", InventroyManager.getInstance().getmSelEmployee().getName());

		// A dialog built without items shows no rows.
		assertEquals(0, ((ListView) new SearchListViewDialog<Object>(select).findViewById(R.id.srchListv)).getCount());

		// A newly built employee screen restores the chosen employee, the saved password and the
		// checked box.
		EmployeeSelectAct again = Robolectric.buildActivity(EmployeeSelectAct.class).setup().get();
		assertEquals("Avi Cohen", ((Button) again.findViewById(R.id.dropListBtn)).getText().toString());
		assertEquals("2222", ((EditText) again.findViewById(R.id.empPwdEt)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.savePwdChk)).isChecked());
	}

	@Test
	public void modulesOpenTheirSessionsAndDisconnectReturnsToLogin() {
		ChooseModuleActivity choose = loginAsDana();
		// the first stock has no open count: another one can still be chosen
		Vector<Stock> stocks = InventroyManager.getInstance().getStockSet().getStockList();
		// remove(2) then add(0, …) moves the third stock to the front and shifts the old first and
		// second stocks to indexes 1 and 2.
		stocks.add(0, stocks.remove(2));
		click(choose, R.id.inventoryBtn);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.contBtn).isEnabled());
		assertEquals(text(R.string.no_open_count), toast());
		// Clears the toast record so that the final null check sees only toasts shown after this
		// point.
		ShadowToast.reset();
		((Spinner) dialog.findViewById(R.id.stockSpinner)).setSelection(1);
		waitUntil(() -> dialog.findViewById(R.id.contBtn).isEnabled());
		assertTrue(dialog.findViewById(R.id.contBtn).performClick());
		TabsActivity tabs = next(TabsActivity.class);
		// 501 is the open count of the stock chosen at index 1.
		assertEquals(501, InventroyManager.getInstance().getmstockTakingNum());
		assertEquals("Dana Levi", InventroyManager.getInstance().getActiveSession().getCounterName());
		int inventorySession = InventroyManager.getInstance().getActiveSession().getId();
		tabs.finish();
		back();

		click(choose, R.id.itmModBtn);
		next(ItemTabActivity.class);
		// Opening the items module starts a new session with a larger id than the inventory one.
		assertTrue(InventroyManager.getInstance().getActiveSession().getId() > inventorySession);

		choose = Robolectric.buildActivity(ChooseModuleActivity.class).setup().get();
		click(choose, R.id.disconnectBtn);
		next(LoginActivity.class);
		SharedPreferences prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The default of true makes a missing key fail, so the flag must have been written as
		// false.
		assertFalse(prefs.getBoolean("openSession", true));
		assertNull(ShadowToast.getLatestToast());
	}
}

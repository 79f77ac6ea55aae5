package com.teltelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.inventory.activity.TabsActivity;
import com.teltelor.itemModule.activity.ItemTabActivity;
import com.teltelor.main.ChooseModuleActivity;
import com.teltelor.main.EmployeeSelectAct;
import com.teltelor.main.LoginActivity;
import com.teltelor.manager.DataBaseSqlManager;
import com.teltelor.manager.InventroyManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.AndroidHost;
import stubs.inventoryws.InventoryWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against a fresh stand-in web service; the user's steps are shared here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected InventoryWebService server;
	private final Deque<ActivityController<?>> screens = new ArrayDeque<>();
	protected Application app;

	@Before
	public void startServer() {
		// The app's singletons outlive one test in this JVM, as they would outlive one login.
		ReflectionHelpers.setStaticField(InventroyManager.class, "instance", null);
		ReflectionHelpers.setStaticField(DataBaseSqlManager.class, "instance", null);
		server = InventoryWebService.start(0);
		AndroidHost.prepare(server.getPort());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the condition holds, while AsyncTasks work in the background. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the app to start an activity and creates it over the current one, as Android would. */
	protected <T extends Activity> T next(Class<T> expected) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		if (!screens.isEmpty())
			screens.peek().pause();
		ActivityController<T> screen = Robolectric.buildActivity(expected, started[0]).setup();
		screens.push(screen);
		return screen.get();
	}

	/** Waits for the top screen to finish, then resumes the one below it, as Android would. */
	protected void back() {
		Activity done = screens.peek().get();
		waitUntil(done::isFinishing);
		screens.pop().pause().stop().destroy();
		screens.peek().resume();
	}

	/** Recreates the top screen, as Android does on a rotation. */
	protected Activity recreate() {
		return screens.peek().recreate().get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String text(int resId) {
		return app.getString(resId);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** Taps the button that shows this text. */
	protected static void tap(Activity a, String label) {
		View button = find(a.getWindow().getDecorView(), label);
		assertTrue("no button " + label, button != null && button.performClick());
	}

	private static View find(View v, String label) {
		if (v instanceof Button && label.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected LoginActivity login(String user, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.usrNametxtfld, user);
		type(login, R.id.pwdtxtfld, pwd);
		click(login, R.id.connectBtn);
		return login;
	}

	/** Logs in as the seed's account and picks the first employee with her password. */
	protected ChooseModuleActivity loginAsDana() {
		login("demo", "demo123");
		EmployeeSelectAct select = next(EmployeeSelectAct.class);
		type(select, R.id.empPwdEt, "1111");
		click(select, R.id.contBtn);
		return next(ChooseModuleActivity.class);
	}

	/** Opens the stock-take of the first stock. */
	protected TabsActivity openInventory() {
		ChooseModuleActivity choose = loginAsDana();
		click(choose, R.id.inventoryBtn);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.contBtn).performClick());
		return next(TabsActivity.class);
	}

	protected ItemTabActivity openItems() {
		ChooseModuleActivity choose = loginAsDana();
		click(choose, R.id.itmModBtn);
		return next(ItemTabActivity.class);
	}
}

/*
 * Drives the inventory screens end to end as a user would: log in, open the first stock's
 * stock-take, search, count, read the history, back up, and change the stock-take. Each test gets
 * its own web service from AppTestBase, seeded with the account, employees, stocks and items these
 * tests name. Searching and sending run in AsyncTasks, so results are awaited with waitUntil,
 * while next and back move between activities the way Android would. Some tests stop the service
 * mid-run to see how the app reports a failed call and whether it can retry.
 */
package com.teltelor.inventory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.AppTestBase;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.ItemStatus;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.inventory.activity.HistoryTranscationsAct;
import com.teltelor.inventory.activity.ItemInsertActivty;
import com.teltelor.inventory.activity.SearchItemActivity;
import com.teltelor.inventory.activity.TabsActivity;
import com.teltelor.inventory.activity.ToolsAndSettingsact;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import stubs.backupftp.BackupFtpServer;
import stubs.inventoryws.InventoryWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InventoryJobsTest extends AppTestBase {

	/**
	 * Barcodes of two seeded items; MILK is also the first of the three results for the prefix
	 * 7290001.
	 */
	static final String BREAD = "7290001000021";
	static final String MILK = "7290001000014";

	/**
	 * Works on whichever tab is current: it types the query and taps the button labelled with the
	 * search string, so any search mode chosen before is kept.
	 */
	private SearchItemActivity search(TabsActivity tabs, String query) {
		SearchItemActivity search = (SearchItemActivity) tabs.getCurrentActivity();
		type(search, R.id.srchInptTxtFld, query);
		tap(search, text(R.string.search));
		return search;
	}

	private ListView results(SearchItemActivity search) {
		return (ListView) search.findViewById(R.id.srchResultsLv);
	}

	/** Searches for a code and taps the one result, which opens the count screen. */
	private ItemInsertActivty openCount(TabsActivity tabs, String code) {
		// Switches to barcode mode before searching; the wait covers the background search, and
		// exactly one result is expected for a full code.
		SearchItemActivity search = (SearchItemActivity) tabs.getCurrentActivity();
		click(search, R.id.barcodeOpt);
		search(tabs, code);
		waitUntil(() -> results(search).getAdapter().getCount() == 1);
		shadowOf(results(search)).performItemClick(0);
		return next(ItemInsertActivty.class);
	}

	/**
	 * action is the label of the add or replace button; the quantity field is overwritten each
	 * time, so an empty string clears it.
	 */
	private ItemInsertActivty count(ItemInsertActivty insert, String qtty, String action) {
		type(insert, R.id.qttyTxtfld, qtty);
		tap(insert, action);
		return insert;
	}

	/** Dana's count of the code in the open stock-take, as the service reports it. */
	private float serverCount(String code) {
		InventroyManager manager = InventroyManager.getInstance();
		Account a = manager.getmActiveUser();
		// Asks the service for the code's statuses in the active session and returns the logged-in
		// employee's count, failing the test if there is none.
		ItemStatusSet set = HttpConnectToWS.getInstance(app).getStatus(a.getId(), a.getAvivId(),
				manager.getActiveSession().getId(), code, 0);
		for (ItemStatus status : set.getStatuses())
			if (status.getCounterName().equals("Dana Levi"))
				return status.getItem().getCount();
		throw new AssertionError("no count of " + code);
	}

	@Test
	public void searchByNameOrBarcodeOpensTheCountScreen() {
		TabsActivity tabs = openInventory();
		SearchItemActivity search = search(tabs, "cheese");
		// A name search for cheese finds two items; after switching to barcode mode, searching
		// 7290001 finds three.
		waitUntil(() -> results(search).getAdapter().getCount() == 2);

		click(search, R.id.barcodeOpt);
		search(tabs, "7290001");
		waitUntil(() -> results(search).getAdapter().getCount() == 3);
		shadowOf(results(search)).performItemClick(0);
		ItemInsertActivty insert = next(ItemInsertActivty.class);

		assertEquals("Milk 3% 1L", ((TextView) insert.findViewById(R.id.itemDesctv)).getText().toString());
		assertEquals(MILK, ((TextView) insert.findViewById(R.id.barcodeTxtv)).getText().toString());
		// Opening the count screen also stores the item's image locally.
		assertNotNull(InventroyManager.getInstance().findImageInDB(MILK));
	}

	@Test
	public void searchNeedsTwoLettersOrThreeDigitsAndSaysWhenNothingMatches() {
		TabsActivity tabs = openInventory();
		search(tabs, "m");
		// One letter is refused with a toast; zzz runs a search that finds nothing.
		assertEquals(text(R.string.enter_2chars_name), toast());
		SearchItemActivity search = search(tabs, "zzz");
		waitUntil(() -> text(R.string.no_results).equals(toast()));
		assertEquals(0, results(search).getAdapter().getCount());

		click(search, R.id.barcodeOpt);
		// Spaces do not count: " 12 " still asks for three digits.
		search(tabs, " 12 ");
		assertEquals(text(R.string.enter_3digits_code), toast());
	}

	@Test
	public void countsAreAddedOrReplacedOnTheServerAndKeptLocally() {
		TabsActivity tabs = openInventory();
		ItemInsertActivty insert = openCount(tabs, BREAD);
		// the seed's earlier count of another counter shows as the stock amount
		assertEquals("12.0", ((TextView) insert.findViewById(R.id.stockAmount)).getText().toString());
		// Add sends 5, and the success toast shows once the count screen has finished.
		count(insert, "5", text(R.string.add));
		back();
		assertEquals(text(R.string.successSending), toast());

		count(openCount(tabs, BREAD), "3", text(R.string.replace));
		// Replace is sent only after the dialog's positive button is tapped.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		back();

		InventroyManager manager = InventroyManager.getInstance();
		manager.getItemTakesfromDB();
		// Both counts are kept locally, newest first, so the replace (action 1) leads; the service
		// then holds 3, because replacing drops the earlier 5.
		assertEquals(2, manager.getmItemCountsVec().size());
		assertEquals(1, manager.getmItemCountsVec().get(0).getActionType());
		assertEquals(BREAD, manager.searchForItemBarcode(BREAD).getCode());
		assertEquals(3f, serverCount(BREAD), 0);
	}

	@Test
	public void negativeAmountsAreConfirmedForAddAndRefusedForReplace() {
		TabsActivity tabs = openInventory();
		// A negative replace is refused with a toast.
		ItemInsertActivty insert = count(openCount(tabs, MILK), "-2", text(R.string.replace));
		assertEquals(text(R.string.negative_amount_alert), toast());

		count(insert, "-2", text(R.string.add));
		AlertDialog ask = dialog();
		// In the add dialog the positive button reads No and keeps the screen open, while the
		// negative button confirms and sends -2.
		assertEquals(text(R.string.no), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(insert.isFinishing());

		count(insert, "-2", text(R.string.add));
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		back();
		assertEquals(-2f, serverCount(MILK), 0);

		// An empty amount is answered with the enter-count toast.
		count(openCount(tabs, MILK), "", text(R.string.add));
		assertEquals(text(R.string.enter_count_msg), toast());
	}

	@Test
	public void aFailedCountOffersToTryAgain() {
		TabsActivity tabs = openInventory();
		ItemInsertActivty insert = openCount(tabs, MILK);
		// The service stops after the count screen has opened, so the send itself fails.
		server.stop();
		count(insert, "4", text(R.string.add));
		// Waits for the failure dialog whose negative button offers to try again; the connection
		// error toast comes with it.
		waitUntil(() -> dialog() != null && dialog().isShowing()
				&& text(R.string.tryAgain).equals(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString()));
		assertEquals(text(R.string.client_connection_error), toast());
		AlertDialog failed = dialog();
		// Trying again fails again and brings up a new dialog; the screen stays open, and a failed
		// count leaves no local row.
		failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> dialog() != failed);
		assertFalse(insert.isFinishing());
		InventroyManager.getInstance().getItemTakesfromDB();
		assertTrue(InventroyManager.getInstance().getmItemCountsVec().isEmpty());
	}

	@Test
	public void historyTotalsTheCountsAndBacksThemUpByFtp() throws Exception {
		TabsActivity tabs = openInventory();
		count(openCount(tabs, BREAD), "5", text(R.string.add));
		back();
		count(openCount(tabs, BREAD), "2", text(R.string.add));
		back();

		// Tab 0 is the history; the two adds fold into one row of 7.0, whose actions stay hidden
		// until the expand button is tapped.
		tabs.getTabHost().setCurrentTab(0);
		HistoryTranscationsAct history = (HistoryTranscationsAct) tabs.getCurrentActivity();
		LinearLayout rows = (LinearLayout) history.findViewById(R.id.dataLayout);
		assertEquals(1, rows.getChildCount());
		assertEquals("White Bread 750g", ((TextView) rows.findViewById(R.id.nameTxtV)).getText().toString());
		assertEquals("7.0", ((TextView) rows.findViewById(R.id.qttyTxtv)).getText().toString());
		View subTable = rows.findViewById(R.id.subTable);
		assertEquals(View.GONE, subTable.getVisibility());
		((ImageButton) rows.findViewById(R.id.expand)).performClick();
		assertEquals(View.VISIBLE, subTable.getVisibility());
		assertEquals(2, ((LinearLayout) subTable).getChildCount());

		// The backup goes to a test FTP server; after the user confirms, the upload runs in the
		// background until the success toast shows.
		FakeFtpServer ftp = BackupFtpServer.start();
		try {
			click(history, R.id.backupbtn);
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitUntil(() -> text(R.string.upload_success).equals(toast()));
			// The first file in /77 starts with a pipe-separated header, and the Bread line
			// carries its total 7.0, action type 2, the area and the counter's name.
			FileEntry file = (FileEntry) ftp.getFileSystem().listFiles("/77").get(0);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			try (InputStream in = file.createInputStream()) {
				in.transferTo(content);
			}
			String[] lines = content.toString().split("\r?\n");
			assertEquals("Item_Key|Quantity|Timestamp|Action_Type|Area|Counter_Name", lines[0]);
			assertTrue(lines[1], lines[1].startsWith(BREAD + "|7.0|"));
			assertTrue(lines[1], lines[1].endsWith("|2|Main Store|Dana Levi"));
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void toolsShowTheStockTakeAndChangeIt() {
		TabsActivity tabs = openInventory();
		// Tab 3 is the tools tab; it shows the employee, the stock and stock-take 501, and its
		// connection light turns on once the service answers.
		tabs.getTabHost().setCurrentTab(3);
		ToolsAndSettingsact tools = (ToolsAndSettingsact) tabs.getCurrentActivity();
		assertEquals("Dana Levi", ((EditText) tools.findViewById(R.id.emlopyeeName)).getText().toString());
		assertEquals("Main Store", ((EditText) tools.findViewById(R.id.stockName)).getText().toString());
		assertEquals("501", ((EditText) tools.findViewById(R.id.countNumEt)).getText().toString());
		View light = tools.findViewById(R.id.connectionstatus);
		waitUntil(() -> light.getVisibility() == View.VISIBLE);
		assertEquals(android.R.drawable.button_onoff_indicator_on,
				shadowOf(((ImageView) light).getDrawable()).getCreatedFromResId());

		// Save opens a dialog; picking the second stock fills in its stock-take number, 502, in
		// the background.
		click(tools, R.id.saveBtn);
		android.app.Dialog choose = ShadowDialog.getLatestDialog();
		((Spinner) choose.findViewById(R.id.stockSpinner)).setSelection(1);
		waitUntil(() -> "502".equals(((EditText) choose.findViewById(R.id.stockTakeNum)).getText().toString()));
		int oldSession = InventroyManager.getInstance().getActiveSession().getId();
		// Continuing opens a new session with a higher id, makes Warehouse and 502 current, stores
		// 502 under stockTakeId in the prefs preferences and shows no toast.
		assertTrue(choose.findViewById(R.id.contBtn).performClick());
		waitUntil(() -> "Warehouse".equals(((EditText) tools.findViewById(R.id.stockName)).getText().toString()));
		assertEquals("502", ((EditText) tools.findViewById(R.id.countNumEt)).getText().toString());
		assertTrue(InventroyManager.getInstance().getActiveSession().getId() > oldSession);
		assertEquals("Warehouse", InventroyManager.getInstance().getSelStock().getName());
		assertEquals(502, InventroyManager.getInstance().getmstockTakingNum());
		assertEquals(502, app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("stockTakeId", 0));
		assertNull(toast());

		// The port is kept so the service can come back at the same address the app saved at
		// login.
		int port = server.getPort();
		server.stop();
		// A fresh tools screen opened with the service down shows the light off.
		ToolsAndSettingsact offline = Robolectric.buildActivity(ToolsAndSettingsact.class).setup().get();
		View offLight = offline.findViewById(R.id.connectionstatus);
		waitUntil(() -> offLight.getVisibility() == View.VISIBLE);
		assertEquals(android.R.drawable.button_onoff_indicator_off,
				shadowOf(((ImageView) offLight).getDrawable()).getCreatedFromResId());

		// a change that got no answer can be tried again once the service is back
		click(tools, R.id.saveBtn);
		// With the service down, continuing ends in the connection error toast.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.contBtn).performClick());
		waitUntil(() -> text(R.string.client_connection_error).equals(toast()));
		server = InventoryWebService.start(port);
		// Once the service is back, choosing the first stock again brings back 501 and Main Store.
		click(tools, R.id.saveBtn);
		android.app.Dialog again = ShadowDialog.getLatestDialog();
		((Spinner) again.findViewById(R.id.stockSpinner)).setSelection(0);
		waitUntil(() -> "501".equals(((EditText) again.findViewById(R.id.stockTakeNum)).getText().toString()));
		assertTrue(again.findViewById(R.id.contBtn).performClick());
		waitUntil(() -> "Main Store".equals(((EditText) tools.findViewById(R.id.stockName)).getText().toString()));
	}
}

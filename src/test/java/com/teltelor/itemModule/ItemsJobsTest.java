/*
 * Robolectric tests that drive the items module through its screens: search, the item view,
 * adding, editing and deleting items, sales totals for a period, and the settings that choose
 * which fields appear. searchTab, view and row move through the screens and find list rows by
 * their label, while serverFind asks the web service what it actually stored. Tests first open the
 * items tabs with the inherited openItems, because serverFind reads the account and session that
 * the InventroyManager singleton holds after that.
 */
package com.teltelor.itemModule;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.AppTestBase;
import com.teltelor.dataTypes.Account;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemInfo;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.itemModule.activity.AddEditItemActivity;
import com.teltelor.itemModule.activity.ItemInfoSettings;
import com.teltelor.itemModule.activity.ItemSalesViewAct;
import com.teltelor.itemModule.activity.ItemSearchActivity;
import com.teltelor.itemModule.activity.ItemTabActivity;
import com.teltelor.itemModule.activity.ShowItemSalesDetails;
import com.teltelor.itemModule.activity.ViewItemInfoAct;
import com.teltelor.manager.HttpConnectToWS;
import com.teltelor.manager.InventroyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemsJobsTest extends AppTestBase {

	/**
	 * The barcode that the item found by a search for "milk" must show in its barcode row, checked
	 * in the settings test.
	 */
	static final String MILK = "7290001000014";

	/**
	 * Tab 0 is the settings screen and tab 1 the search screen, so the cast fails with
	 * ClassCastException if the tab order changes.
	 */
	private ItemSearchActivity searchTab(ItemTabActivity tabs) {
		tabs.getTabHost().setCurrentTab(1);
		return (ItemSearchActivity) tabs.getCurrentActivity();
	}

	/**
	 * The wait only ends when the adapter holds exactly one row, so the name passed in must match
	 * a single item, which is then opened by clicking row 0.
	 */
	private ViewItemInfoAct view(ItemSearchActivity search, String name) {
		type(search, R.id.srchInptTxtFld, name);
		tap(search, text(R.string.search));
		ListView results = (ListView) search.findViewById(R.id.srchResultsLv);
		waitUntil(() -> results.getAdapter().getCount() == 1);
		shadowOf(results).performItemClick(0);
		return next(ViewItemInfoAct.class);
	}

	/** The row of an item screen whose label is this text, as the list shows it. */
	private static ViewGroup row(ListView list, String label) {
		// Each row is built afresh from the adapter rather than read from the on-screen children,
		// so rows scrolled out of view are found too; when no row carries the label the result is
		// null.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
			// In view screens child 0 is the label, but in edit screens child 0 is an EditText
			// (itself a TextView), so the label is then read from child 1.
			if (label.equals(((TextView) row.getChildAt(row.getChildAt(0) instanceof TextView
					&& !(row.getChildAt(0) instanceof EditText) ? 0 : 1)).getText().toString()))
				return row;
		}
		return null;
	}

	/**
	 * The request uses the logged-in account's two ids and the active session, so assertions check
	 * what the server holds rather than what a screen shows.
	 */
	private ItemSet serverFind(String name) {
		InventroyManager manager = InventroyManager.getInstance();
		Account a = manager.getmActiveUser();
		return HttpConnectToWS.getInstance(app).findByName(a.getId(), a.getAvivId(),
				manager.getActiveSession().getId(), name, true, 0);
	}

	@Test
	public void theItemViewShowsNamesForTheKeys() {
		view(searchTab(openItems()), "milk");
		// a rotation recreates the screen with the same item
		ViewItemInfoAct view = (ViewItemInfoAct) recreate();
		ListView info = (ListView) view.findViewById(R.id.itemInfoLv);
		// Lets the recreated screen post its rows before their positions are compared.
		shadowOf(Looper.getMainLooper()).idle();
		// label and value share the row
		ViewGroup first = (ViewGroup) info.getChildAt(0);
		assertEquals(first.getChildAt(0).getTop(), first.getChildAt(1).getTop());
		// Child 1 of each row is the value: supplier, division and unit appear as names, the price
		// with two decimals, and the weight flag as the localized "no".
		assertEquals("Tnuva Dairy", ((TextView) row(info, text(R.string.supplier)).getChildAt(1)).getText().toString());
		assertEquals("Dairy", ((TextView) row(info, text(R.string.division)).getChildAt(1)).getText().toString());
		assertEquals("Unit", ((TextView) row(info, text(R.string.measure_unit)).getChildAt(1)).getText().toString());
		assertEquals("6.90", ((TextView) row(info, text(R.string.cust_price)).getChildAt(1)).getText().toString());
		assertEquals(text(R.string.no), ((TextView) row(info, text(R.string.weight)).getChildAt(1)).getText().toString());
	}

	@Test
	public void itemSearchNeedsThreeDigitsOrTwoLettersAndSaysWhenNothingMatches() {
		ItemSearchActivity search = searchTab(openItems());
		type(search, R.id.srchInptTxtFld, "x");
		tap(search, text(R.string.search));
		// A single letter is refused before any request, so the toast is there at once; "xyz"
		// passes the rule and goes to the server, hence the wait.
		assertEquals(text(R.string.enter_min_letter_alert), toast());
		type(search, R.id.srchInptTxtFld, "xyz");
		tap(search, text(R.string.search));
		waitUntil(() -> text(R.string.no_items_found).equals(toast()));
		// In barcode mode the digit rule applies instead, and two digits are below the three
		// needed.
		click(search, R.id.barcodeOpt);
		type(search, R.id.srchInptTxtFld, "72");
		tap(search, text(R.string.search));
		assertEquals(text(R.string.enter_min_digits_alert), toast());
	}

	@Test
	public void aNewItemNeedsItsFieldsAndIsAddedOnlyOnYes() {
		ItemSearchActivity search = searchTab(openItems());
		click(search, R.id.newItmBtn);
		AddEditItemActivity add = next(AddEditItemActivity.class);
		assertEquals(text(R.string.setup_new_item), ((TextView) add.findViewById(R.id.title)).getText().toString());
		ListView fields = (ListView) add.findViewById(R.id.itemInfoLv);
		((EditText) row(fields, text(R.string.barcode)).getChildAt(0)).setText("7290009999994");
		click(add, R.id.confirmBtn);
		assertEquals(String.format(text(R.string.insert_required_fields_alert),
				text(R.string.item_name) + ", " + text(R.string.cust_price)), toast());

		((EditText) row(fields, text(R.string.item_name)).getChildAt(0)).setText("Goat Yogurt");
		((EditText) row(fields, text(R.string.cust_price)).getChildAt(0)).setText("9.5");
		click(add, R.id.confirmBtn);
		// Answering no must store nothing; back() closes the editor and the loading overlay must
		// already be hidden.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		back();
		assertEquals(View.GONE, add.findViewById(R.id.loadingScreen).getVisibility());
		assertEquals(0, serverFind("Goat Yogurt").getItems().size());

		// an item without a code or name shows them empty, and keeps no stray space
		Item blank = new Item(null, 0, null, null, 0);
		// setItm is static, so it must be called before the activity is built for the new screen
		// to show this item.
		blank.setInfo(new ItemInfo());
		AddEditItemActivity.setItm(blank);
		AddEditItemActivity empty = Robolectric.buildActivity(AddEditItemActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(empty, R.id.confirmBtn);
		// The same alert shows that null code and name count as empty fields.
		assertEquals(String.format(text(R.string.insert_required_fields_alert),
				text(R.string.item_name) + ", " + text(R.string.cust_price)), toast());

		click(search, R.id.newItmBtn);
		add = next(AddEditItemActivity.class);
		fields = (ListView) add.findViewById(R.id.itemInfoLv);
		((EditText) row(fields, text(R.string.barcode)).getChildAt(0)).setText("7290009999994");
		((EditText) row(fields, text(R.string.item_name)).getChildAt(0)).setText("Goat Yogurt");
		((EditText) row(fields, text(R.string.cust_price)).getChildAt(0)).setText("9.5");
		click(add, R.id.confirmBtn);
		// All three fields are filled this time, and answering yes creates the item and finishes
		// the editor.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(R.string.item_create_success).equals(toast()));
		assertTrue(add.isFinishing());
		Item added = serverFind("Goat Yogurt").getItems().get(0);
		assertEquals("7290009999994", added.getCode());
		// 9.5 has an exact float form, so a delta of 0 holds.
		assertEquals(9.5f, added.getPrice(), 0);
	}

	@Test
	public void anItemIsEditedAndDeleted() {
		ItemSearchActivity search = searchTab(openItems());
		ViewItemInfoAct view = view(search, "milk");
		click(view, R.id.updateBtn);
		AddEditItemActivity edit = next(AddEditItemActivity.class);
		ListView fields = (ListView) edit.findViewById(R.id.itemInfoLv);
		// The barcode of an existing item cannot be edited.
		assertFalse(row(fields, text(R.string.barcode)).getChildAt(0).isEnabled());
		// a new layout pass keeps the row, and the editor in it
		shadowOf(Looper.getMainLooper()).idle();
		View shown = fields.getChildAt(1);
		// When getView is given the shown row as convertView it must return that same view.
		assertSame(shown, fields.getAdapter().getView(1, shown, fields));
		((EditText) row(fields, text(R.string.cust_price)).getChildAt(0)).setText("7.25");
		click(edit, R.id.confirmBtn);
		waitUntil(() -> text(R.string.item_update_success).equals(toast()));
		// 7.25 is exact as a float, so the zero delta holds.
		assertEquals(7.25f, serverFind("milk").getItems().get(0).getPrice(), 0);
		back();

		click(view, R.id.deleteBtn);
		// Deleting asks first; after yes the view closes and the server finds no milk.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(R.string.item_delete_success).equals(toast()));
		assertTrue(view.isFinishing());
		assertEquals(0, serverFind("milk").getItems().size());
	}

	/**
	 * The month is zero-based as in DatePickerDialog, so 2 is March; idling runs the field's
	 * listener before the next step.
	 */
	private void pickDate(ItemSalesViewAct sales, int field, int year, int month, int day) {
		click(sales, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void salesOfAPeriodAreTotalledAndDatesAreChecked() {
		ViewItemInfoAct view = view(searchTab(openItems()), "milk");
		click(view, R.id.viewSalesBtn);
		ItemSalesViewAct sales = next(ItemSalesViewAct.class);
		tap(sales, "Show sales");
		// Showing sales before any date is picked is refused with this toast.
		assertEquals(text(R.string.choose_start_end_date), toast());
		pickDate(sales, R.id.startDateEt, 2026, 2, 11);
		pickDate(sales, R.id.endDateEt, 2026, 2, 1);
		// An end date before the start date is refused as soon as it is picked.
		assertEquals(text(R.string.start_end_date_error), toast());

		pickDate(sales, R.id.startDateEt, 2026, 2, 1);
		pickDate(sales, R.id.endDateEt, 2026, 2, 10);
		tap(sales, "Show sales");
		ShowItemSalesDetails details = next(ShowItemSalesDetails.class);
		assertEquals("14.00 Unit", ((TextView) details.findViewById(R.id.totalQttyTv)).getText().toString());
		assertEquals("95.80", ((TextView) details.findViewById(R.id.totalSalesTv)).getText().toString());
		// cost 14 x 5.27 gross = 73.78
		assertEquals("22.02", ((TextView) details.findViewById(R.id.totalProfitTv)).getText().toString());
		// The percent is profit over sales, 22.02 / 95.80 = 22.99, written with the sign first.
		assertEquals("%22.99", ((TextView) details.findViewById(R.id.profit_percent)).getText().toString());
		// Four sale rows fall in March 1 to 10.
		assertEquals(4, ((ListView) details.findViewById(R.id.salesLv)).getAdapter().getCount());
	}

	@Test
	public void theSettingsChooseWhichFieldsTheItemScreensShow() {
		ItemTabActivity tabs = openItems();
		tabs.getTabHost().setCurrentTab(0);
		ItemInfoSettings settings = (ItemInfoSettings) tabs.getCurrentActivity();
		((CheckBox) settings.findViewById(R.id.supplierChk)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.costChk)).setChecked(false);
		tap(settings, text(R.string.save));
		assertEquals(text(R.string.data_saved), toast());

		ViewItemInfoAct view = view(searchTab(tabs), "milk");
		ListView info = (ListView) view.findViewById(R.id.itemInfoLv);
		// the net cost flag also hides the cost with VAT
		assertEquals(19 - 3, info.getAdapter().getCount());
		assertNull(row(info, text(R.string.supplier)));
		assertNull(row(info, text(R.string.cost_include_vat)));
		View barcode = row(info, text(R.string.barcode));
		// The barcode row is still shown, with the milk code as its value.
		assertEquals(MILK, ((TextView) ((ViewGroup) barcode).getChildAt(1)).getText().toString());
	}
}

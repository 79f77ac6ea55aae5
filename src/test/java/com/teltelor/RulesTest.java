/*
 * Exercises InventroyManager and a few data classes directly against the local database, without
 * going through the web service. Each test starts from the singletons that AppTestBase resets,
 * with an initialised manager and Main Store selected with stock-take 501. It then stores items,
 * images and counts and checks what reads back, or what a screen builds from them.
 */
package com.teltelor;

import android.graphics.Paint;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.CountArea;
import com.teltelor.dataTypes.DepartmentSet;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemCount;
import com.teltelor.dataTypes.ItemImage;
import com.teltelor.dataTypes.ItemInfo;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.dataTypes.Stock;
import com.teltelor.inventory.activity.HistoryTranscationsAct;
import com.teltelor.manager.DataBaseSqlManager;
import com.teltelor.manager.InventroyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The rules the jobs rest on, through the app's own classes and its local database. */
public class RulesTest extends AppTestBase {

	InventroyManager manager;

	@Before
	public void openDatabase() {
		manager = InventroyManager.getInstance();
		manager.setDataBase(DataBaseSqlManager.getInstance(app).getWritableDatabase());
		// init loads the local tables into the manager before any test stores rows.
		manager.init();
		manager.setSelStock(new Stock(1, "Main Store", 501, 0));
	}

	private static Item item(String code, String name) {
		Item item = new Item();
		item.setCode(code);
		item.setName(name);
		return item;
	}

	/**
	 * Every count gets the same person and area, so only the code, amount, action, time and
	 * stock-take vary between calls.
	 */
	private void take(String code, float qtty, int action, long time, int stockTake) {
		ItemCount count = new ItemCount();
		count.setItemKey(code);
		count.setQuantity(qtty);
		count.setActionType(action);
		count.setDate(new Date(time));
		count.setPerson("Dana Levi");
		count.setArea("Main Store");
		count.setStockTakeNumber(stockTake);
		manager.addNewItemTake(count);
	}

	@Test
	public void historyTotalsAddsAfterTheLastReplaceAndStrikesWhatItReplaced() {
		manager.addNewItemToDB(item("111", "Bread"));
		manager.addNewItemToDB(item("222", "Milk"));
		// Bread: add 5, replace with 10, add 3 gives 10 + 3 = 13, and the 5 before the replace is
		// struck; Milk: 2 + 4 = 6.
		take("111", 5, 2, 1000, 501);
		take("111", 10, 1, 2000, 501);
		take("111", 3, 2, 3000, 501);
		take("222", 2, 2, 1500, 501);
		take("222", 4, 2, 2500, 501);
		take("333", 9, 2, 4000, 501);

		HistoryTranscationsAct history = Robolectric.buildActivity(HistoryTranscationsAct.class).setup().get();
		LinearLayout rows = (LinearLayout) history.findViewById(R.id.dataLayout);
		// an item missing from the ITEM table has no row; the newest action comes first
		assertEquals(2, rows.getChildCount());
		assertEquals("Bread", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTxtV)).getText().toString());
		assertEquals("13.0", ((TextView) rows.getChildAt(0).findViewById(R.id.qttyTxtv)).getText().toString());
		assertEquals("6.0", ((TextView) rows.getChildAt(1).findViewById(R.id.qttyTxtv)).getText().toString());

		LinearLayout actions = (LinearLayout) rows.getChildAt(0).findViewById(R.id.subTable);
		// Actions are listed newest first (add 3, replace 10, add 5), so only the third is struck
		// and the second is the replace.
		boolean[] struck = new boolean[3];
		for (int i = 0; i < 3; i++)
			struck[i] = (((TextView) actions.getChildAt(i).findViewById(R.id.amount)).getPaintFlags()
					& Paint.STRIKE_THRU_TEXT_FLAG) != 0;
		assertEquals("[false, false, true]", java.util.Arrays.toString(struck));
		assertEquals(history.getString(R.string.replace),
				((TextView) actions.getChildAt(1).findViewById(R.id.actionType)).getText().toString());
	}

	@Test
	public void localTablesKeepOneRowPerItemAndImageAndDropOlderStockTakes() {
		manager.addNewItemToDB(item("111", "Bread"));
		// Adding the same code twice leaves one row, as the barcode search shows.
		manager.addNewItemToDB(item("111", "Bread"));
		manager.getItemsfromDB();
		assertEquals(1, manager.searchItemsByBarcode("111").size());

		ItemImage image = new ItemImage();
		image.setmCode("111");
		image.setImgByteArr(new byte[] { 1, 2, 3 });
		manager.saveImageToDB(image);
		// The second save for code 111 does not replace the image: the stored one keeps the first
		// three bytes.
		image.setImgByteArr(new byte[] { 9 });
		manager.saveImageToDB(image);
		assertEquals(3, manager.findImageInDB("111").getImgByteArr().length);
		assertNull(manager.findImageInDB("222"));

		// Counts for stock-takes 500, 501 and 502; deleting those below 501 leaves two, read back
		// newest first, with the 502 count as id 3.
		take("111", 1, 2, 1000, 500);
		take("111", 2, 2, 2000, 501);
		take("111", 3, 2, 3000, 502);
		manager.deleteOlderStockTakesFromFB(501);
		manager.getItemTakesfromDB();
		Vector<ItemCount> takes = manager.getmItemCountsVec();
		assertEquals(2, takes.size());
		assertEquals(502, takes.get(0).getStockTakeNumber());
		assertEquals(3, takes.get(0).getId());
	}

	@Test
	public void countersAndAreasKeepTheirOwnRows() {
		// addNewCounter writes an employee row and addNewArea an area row; a fresh database
		// already holds an area named Store.
		manager.addNewCounter("Eli Bar");
		manager.addNewArea("Back Room");
		CountArea store = manager.getmCountAreaVec().get(0);
		assertEquals("Store", store.getName());
		manager.updateAreaName(store, "Front");
		// After init reloads the tables, the counter that was added is the first employee and Back
		// Room is the first area.
		manager.init();
		assertEquals("Eli Bar", manager.getEmployeesVec().get(0).getName());
		assertEquals("Back Room", manager.getmCountAreaVec().get(0).getName());
	}

	@Test
	public void keyNameSetsAndItemsKeepTheirValuesWhenPassedOn() throws Exception {
		// A set with no pairs answers -1 for key 1 and gives an empty name list.
		DepartmentSet empty = new DepartmentSet();
		assertEquals(-1, empty.findIndexForKey(1));
		assertEquals(0, empty.getDepratmentsNames().size());

		DepartmentSet departments = new DepartmentSet();
		departments.getDepartments().add(new Pair<Integer, String>(4, "Grocery"));
		// A serialization round trip keeps the pairs, so key 4 still names Grocery.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(departments);
		DepartmentSet copy = (DepartmentSet) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Grocery", copy.getNameForKey(4));

		Item weighed = new Item();
		// Property 1 is the count and takes a float, so a weighed 2.5 is kept whole.
		weighed.setProperty(1, 2.5f);
		assertEquals(2.5f, weighed.getCount(), 0);
	}

	@Test
	public void itemInfoKeepsItsCostsInStepAndSetsTotalTheSales() {
		ItemInfo info = new ItemInfo();
		// The two costs move together by a factor of 1.17: netto 100 gives 117 with VAT, and 58.5
		// with VAT gives 50 netto.
		info.setCostNetto(100);
		assertEquals(117f, info.getCostIncludeVat(), 0.001);
		info.setCostIncludeVat(58.5f);
		assertEquals(50f, info.getCostNetto(), 0.001);
		// A key-value entry from the service sets the same field: cost_netto 10 gives 11.7 with
		// VAT, and the entry is also kept in the info fields.
		SoapObject entry = new SoapObject("", "entry");
		entry.addProperty("key", "cost_netto");
		entry.addProperty("value", "10");
		info.setValue(entry);
		assertEquals(11.7f, info.getCostIncludeVat(), 0.001);
		assertNotNull(info.getInfoFields().get("cost_netto"));

		// The second constructor argument is the count: 2 + 1 = 3; the sales multiply each count
		// by the last argument: 2*3.5 + 1*4 = 11.
		Vector<Item> sales = new Vector<>();
		sales.add(new Item("1", 2, null, "a", 3.5f));
		sales.add(new Item("1", 1, null, "a", 4f));
		ItemSet set = new ItemSet();
		set.setItems(sales);
		assertEquals(3f, set.getTotalCount(), 0);
		assertEquals(11f, set.getTotalSales(), 0);
	}
}

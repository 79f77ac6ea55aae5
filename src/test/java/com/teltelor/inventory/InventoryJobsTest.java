package com.teltelor.inventory;

import com.alrerix.teltelor.R;
import com.teltelor.AppTestBase;
import com.teltelor.inventory.activity.ItemInsertActivty;
import com.teltelor.inventory.activity.SearchItemActivity;
import com.teltelor.inventory.activity.TabsActivity;

import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InventoryJobsTest extends AppTestBase {

	@Test
	public void searchByNameThenCount() {
		TabsActivity tabs = openInventory();
		SearchItemActivity search = (SearchItemActivity) tabs.getCurrentActivity();
		type(search, R.id.srchInptTxtFld, "cheese");
		tap(search, search.getString(R.string.search));
		ListView results = (ListView) search.findViewById(R.id.srchResultsLv);
		waitUntil(() -> results.getAdapter().getCount() == 2);
		shadowOf(results).performItemClick(0);
		ItemInsertActivty insert = next(ItemInsertActivty.class);
		System.out.println("OK " + insert);
	}
}

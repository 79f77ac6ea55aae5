/*
 * Lists the statuses of one item, and on continue hands the item and its statuses to
 * ItemInsertActivty. The item comes from the static field set through setItemData before launch.
 * The status set is read again from the launching intent's "statusSet" extra.
 */
package com.teltelor.inventory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemStatusSet;
import com.teltelor.inventory.adapters.ItemStatusListAdapter;

public class ViewItemStatusAct extends Activity {

	static Item mItem;
	static ItemStatusSet statusSet;
	ListView statusLV;

	/**
	 * Must be called before this activity starts, because onCreate reads mItem without a check.
	 */
	public static void setItemData(Item barItm, ItemStatusSet barItmStatus) {
		mItem = barItm;
		statusSet = barItmStatus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_item_status);
		Intent intent = getIntent();
		// Overwrites the status set passed to setItemData. The intent must carry this extra, or
		// the getStatuses() call below fails on null.
		statusSet = (ItemStatusSet) intent.getSerializableExtra("statusSet");
		statusLV = (ListView) findViewById(R.id.itemStatusLv);
		((TextView) findViewById(R.id.itemNametxtv)).setText(mItem.getName());
		ItemStatusListAdapter adapter = new ItemStatusListAdapter(this);
		adapter.setVec(statusSet.getStatuses());
		statusLV.setAdapter(adapter);
		statusLV.invalidateViews();
	}

	public void contBtnClk(View v) {
		Intent intent = new Intent(this, ItemInsertActivty.class);
		// The data is handed over through the static setter before startActivity, and finish()
		// removes this screen from the back stack.
		ItemInsertActivty.setItemData(mItem, statusSet);
		startActivity(intent);
		finish();
	}

}

/*
 * Backs an Android list with a vector of Item objects and draws each row as a large, 20-unit
 * TextView showing the item's name. The vector starts empty; setVec swaps in another vector and
 * getVec hands the current one out.
 */
package com.teltelor.itemModule.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltelor.dataTypes.Item;
import com.teltelor.itemModule.activity.ViewItemInfoAct;

import java.util.Vector;

public class ItemsListViewAdapter extends BaseAdapter {

	private Context mCtx;
	private Vector<Item> mItemsVec;

	public Vector<Item> getVec() {
		return mItemsVec;
	}

	public void setVec(Vector<Item> mItemsVec) {
		this.mItemsVec = mItemsVec;
	}

	public ItemsListViewAdapter(Context c) {
		this.mCtx = c;
		mItemsVec = new Vector<Item>();
	}

	@Override
	public int getCount() {
		return mItemsVec.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty vector gives null; otherwise elementAt throws for a position outside the
		// vector.
		if(mItemsVec.size()==0)
			return null;
		return mItemsVec.elementAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused and cast to TextView, so every row this adapter hands out must
		// be a TextView.
		if(v == null) 
			v = new TextView(mCtx);
			
		// Appending "" turns a null name into the text "null".
		Item i = mItemsVec.elementAt(position);		
		((TextView) v).setText(i.getName()+"");
			
		((TextView)v).setTextAppearance(mCtx, android.R.style.TextAppearance_Large);
		((TextView)v).setTextSize(20);
		

		return v;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ItemRowClickListener implements View.OnClickListener {

		Item item;

		public ItemRowClickListener(Item item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// The item reaches ViewItemInfoAct through its static setter, since this Intent
			// carries no extras.
			Intent switchToDialogIntent = new Intent(mCtx, ViewItemInfoAct.class);
			ViewItemInfoAct.setItem(item);
			mCtx.startActivity(switchToDialogIntent);
		}
	}

}

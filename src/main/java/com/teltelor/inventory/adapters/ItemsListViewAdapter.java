/*
 * Lists Items by name and code in item_layout rows, reading from a vector that setVec can replace.
 * getView recycles convertView when given one and inflates a new row otherwise.
 */
package com.teltelor.inventory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;

import java.util.Vector;

public class ItemsListViewAdapter extends BaseAdapter{

	
	private Context mCtx;
	private Vector<Item> mItemsVec;

	public ItemsListViewAdapter(Context ctx) {
		mCtx = ctx;
		mItemsVec = new Vector<Item>();
		
	}
	
	public Vector<Item> getVec() {
		return mItemsVec;
	}
	
	public void setVec(Vector<Item> mItemsVec) {
		this.mItemsVec = mItemsVec;
	}
	
	@Override
	public int getCount() {
		return mItemsVec.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty vector; a position out of range otherwise throws from
		// elementAt.
		if (mItemsVec.size() != 0) {
			return mItemsVec.elementAt(position);

		} 
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View row; 

	    if(convertView == null)
	        row = inflater.inflate(R.layout.item_layout, null);
	    else
	        row = convertView;

	    
	    Item item = mItemsVec.elementAt(position);
	    TextView nameTxtV = (TextView) row.findViewById(R.id.itemName);
	    TextView codeTxtV = (TextView) row.findViewById(R.id.itemCode);
	    
	    // Concatenating with "" makes a null name show as the text "null".
	    nameTxtV.setText(""+item.getName());
	    // setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale.
	    nameTxtV.setTextSize(20);
	    
	    codeTxtV.setText(item.getCode());
	    codeTxtV.setTextSize(16);
		
		return row;

	}

}

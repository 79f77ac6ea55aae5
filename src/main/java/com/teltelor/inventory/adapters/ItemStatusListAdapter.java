/*
 * Shows one row per ItemStatus in its vector, reusing the item_count_list layout to show the
 * counter's name, the item's count, the location and the time. setVec swaps the backing vector
 * without notifying the list, and getView recycles convertView.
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
import com.teltelor.dataTypes.ItemStatus;
import com.teltelor.manager.InventroyManager;

import java.util.Date;
import java.util.Vector;

public class ItemStatusListAdapter extends BaseAdapter{

	
	private Context mCtx;
	private Vector<ItemStatus> mItemStatsVec;
	InventroyManager invManager;

	public ItemStatusListAdapter(Context ctx) {
		mCtx = ctx;
		mItemStatsVec = new Vector<ItemStatus>();
		invManager = InventroyManager.getInstance();
		
	}
	public Vector<ItemStatus> getVec() {
		return mItemStatsVec;
	}
	
	public void setVec(Vector<ItemStatus> vec) {
		mItemStatsVec = vec;
	}
	
		
	@Override
	public int getCount() {
		return mItemStatsVec.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty vector; otherwise a position outside the vector makes
		// elementAt throw.
		if (mItemStatsVec.size() != 0) {
			return mItemStatsVec.elementAt(position);

		} 
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the parent but without attaching lets the parent's layout params
			// apply to the row.
			convertView = mInflater.inflate(R.layout.item_count_list, parent,
					false);
		}

		ItemStatus itmStatus = mItemStatsVec.elementAt(position);
		Item item = itmStatus.getItem();
		TextView nameTxtV = (TextView) convertView.findViewById(R.id.nameTxtV);
		TextView qttyTxtV = (TextView) convertView.findViewById(R.id.qttyTxtv);
		TextView areaTxtV = (TextView) convertView.findViewById(R.id.areaTxtv);
		TextView hourTxtV = (TextView) convertView.findViewById(R.id.hourTxtv);
		
		nameTxtV.setText(itmStatus.getCounterName());
		qttyTxtV.setText(item.getCount()+"");
		areaTxtV.setText(itmStatus.getLocation()+"");
		
		// getTime is passed to Date(long), so it is read as milliseconds since the epoch.
		Date d = new Date(itmStatus.getTime());
	    // Not zero-padded, so 9 hours 5 minutes shows as "9:5".
	    hourTxtV.setText(d.getHours()+":"+ d.getMinutes());
		
		return convertView;

	}

}

/*
 * Groups every stock-take count held by the inventory manager by item key, and shows one row per
 * key with the item's name, a running total, and the area and time of the group's first count.
 * Each row also has an expandable sub-table listing each count. Grouping runs only from the
 * constructor, so counts added to the manager afterwards appear only in a newly built adapter.
 * getView looks each group's item up by barcode through the manager and uses getTotalItemCount for
 * the quantity shown.
 */
package com.teltelor.inventory.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemCount;
import com.teltelor.manager.InventroyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ItemCountListAdapter extends BaseAdapter{
	
	private Context mCtx;
	InventroyManager invManager;
	
	/**
	 * Counts grouped by item key; each list keeps the order the counts had in the manager's
	 * vector.
	 */
	HashMap<String, ArrayList<ItemCount>> stockTakeList;
	/**
	 * The same groups as a vector so getView can index them by position; the order follows the
	 * HashMap's iteration order, not the order of the counts.
	 */
	Vector<ArrayList<ItemCount>> stockTakeVec;

	public ItemCountListAdapter(Context ctx) {
		mCtx = ctx;
		invManager = InventroyManager.getInstance();
		buildStockTakesList();
		
	}
	
	private void buildStockTakesList()
	{
		stockTakeList = new HashMap<String, ArrayList<ItemCount>>();
		stockTakeVec = new Vector<ArrayList<ItemCount>>();
        Vector<ItemCount> items = invManager.getmItemCountsVec();
        
        // A key seen before appends to its existing list; a new key starts a one-element list.
        for (int i = 0; i < items.size(); i++) {
        	ItemCount stckTake = items.get(i);
        	if (stockTakeList.containsKey(stckTake.getItemKey()))
        		stockTakeList.get(stckTake.getItemKey()).add(stckTake);
        	else
        	{
        		ArrayList<ItemCount> aryList = new ArrayList<ItemCount>();
        		aryList.add(stckTake); 
        		stockTakeList.put(stckTake.getItemKey(), aryList);
        	}
        }
        
        // Copies each map value into the vector, giving one row per distinct item key.
        Object pairs[] = stockTakeList.entrySet().toArray();
        for (Object object : pairs) {
			Map.Entry entry = (Map.Entry)object;
			stockTakeVec.add((ArrayList<ItemCount>) entry.getValue());
		}
	}

	@Override
	public int getCount() {
		return stockTakeVec.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are reached only by position inside getView, so no item object or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View row; 

	    if(convertView == null)
	        row = inflater.inflate(R.layout.item_count_list, null);
	    else
	        row = convertView;
	    
	    ArrayList<ItemCount> itemCountArray = stockTakeVec.get(position);
	    // Groups are never empty because each is created with one count, so index 0 is always
	    // present and supplies the key, area and time for the row.
	    ItemCount itemCount = itemCountArray.get(0);
	    Item item = invManager.searchForItemBarcode(itemCount.getItemKey());

	    // When no item matches the barcode, a blank row is returned, never a recycled one.
	    if(item==null)
	    {
	    	Log.i("item not found",itemCount.getItemKey());
	    	return convertView == null ? row : inflater.inflate(R.layout.item_count_list, null);
	    }
	    
	    TextView nameTxtV = (TextView) row.findViewById(R.id.nameTxtV);
	    TextView qttyTxtV = (TextView) row.findViewById(R.id.qttyTxtv);
	    TextView areaTxtV = (TextView) row.findViewById(R.id.areaTxtv);
	    TextView hourTxtV = (TextView) row.findViewById(R.id.hourTxtv);
	    ImageButton ib = (ImageButton)row.findViewById(R.id.expand);

	    nameTxtV.setText(item.getName());
	    qttyTxtV.setText(getTotalItemCount(itemCountArray)+"");
	    areaTxtV.setText(itemCount.getArea());
	    
	    Date d = itemCount.getDate();
	    // Pads hours and minutes to two digits, e.g. 9 and 5 give "09:05".
	    hourTxtV.setText(String.format("%02d:%02d", d.getHours(),d.getMinutes() ));
	    
	    ib.setOnClickListener(new View.OnClickListener() {
			
			// A new listener is built on every bind and starts folded, which is why the sub-table
			// and icon are reset to the folded state below.
			boolean expanded = false;
			
			@Override
			public void onClick(View v) {
				// Relies on the button's grandparent being a LinearLayout that contains the
				// subTable view; changing the row layout breaks this cast.
				LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
				LinearLayout subTebleLayout = (LinearLayout) parentLayout.findViewById(R.id.subTable);
				ImageButton expandBtn = (ImageButton)v;
				if(!expanded){
					expandBtn.setImageResource(R.drawable.ic_input_minus);
					subTebleLayout.setVisibility(View.VISIBLE);
				}
				else {
					expandBtn.setImageResource(android.R.drawable.ic_input_add);
					subTebleLayout.setVisibility(View.GONE);
				}
					
				expanded= !expanded;
			}
		});
	    LinearLayout subTable = (LinearLayout) row.findViewById(R.id.subTable);
	    // Recycled rows still hold sub-items from their previous position, so the table is cleared
	    // before it is refilled, and folded like the new listener.
	    subTable.removeAllViews();
	    subTable.setVisibility(View.GONE);
	    ib.setImageResource(android.R.drawable.ic_input_add);
	    for (int i = 0; i < itemCountArray.size(); i++) {
	    	View subItem = inflater.inflate(R.layout.stock_take_subitem, null);
	    	TextView dateTimeTxtV = (TextView) subItem.findViewById(R.id.dateHour);
	    	TextView amountTxtV = (TextView) subItem.findViewById(R.id.amount);
	    	TextView actionTypeTxtV = (TextView) subItem.findViewById(R.id.actionType);
	    	
	    	ItemCount subItemCount = itemCountArray.get(i);
	  
	    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	    	dateTimeTxtV.setText(sdf.format(subItemCount.getDate()));
	    	amountTxtV.setText(subItemCount.getQuantity()+"");
	    	// action type 2 adds to the count, any other type replaces it
	    	actionTypeTxtV.setText((subItemCount.getActionType() == 2 ? mCtx.getString(R.string.add):mCtx.getString(R.string.replace)));
	    	
	    	subTable.addView(subItem);
	    }
		
		return row;
	}
	/**
	 * Walks from the last count to the first: action type 2 adds its quantity, and any other type
	 * overwrites the total. For [add 2, replace 10, add 3] the walk gives 3, then 10, then 12.
	 */
	private double getTotalItemCount(ArrayList<ItemCount> itemCountArray)
	{
		double qtty=0;
		for (int i = itemCountArray.size()-1; i >=0; i--) {
			ItemCount itmCount = itemCountArray.get(i);
			if(itmCount.getActionType() == 2)
				qtty+=itmCount.getQuantity();
			else
				qtty=itmCount.getQuantity();
		}
		
		return qtty;
	}

}

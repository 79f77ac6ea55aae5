/*
 * Shows one item's sales over a date range, taken from the intent extras "Item", "ItemSales",
 * "StartDate" and "EndDate". onCreate fills the header with name, code, total quantity, total
 * sales, profit and profit percent. SalesListAdapter lists each sale from the same ItemSet.
 * Quantities use the measure unit name that InventroyManager gives for the item's unit key.
 */
package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemSet;
import com.teltelor.manager.InventroyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowItemSalesDetails extends Activity
{
	TextView title, itemDesc, itemCode, totalQtty, totalSales, totalProfit, profitPercent;
	ListView salesLv;
	SalesListAdapter adapter;
	Item mItem;
	ItemSet itemSales;
	Date start, end;
	InventroyManager invManager = InventroyManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_item_sales_view);
		setContentView(R.layout.activity_sales_show);

		title = (TextView) findViewById(R.id.titleTv);
		itemDesc = (TextView) findViewById(R.id.itmDescTv);
		itemCode = (TextView) findViewById(R.id.itmBarcodeTv);
		totalQtty = (TextView) findViewById(R.id.totalQttyTv);
		totalSales = (TextView) findViewById(R.id.totalSalesTv);
		totalProfit = (TextView) findViewById(R.id.totalProfitTv);
		profitPercent = (TextView) findViewById(R.id.profit_percent);
		salesLv = (ListView) findViewById(R.id.salesLv);		
	
		// Every extra is required: each is dereferenced below without a null check.
		mItem = (Item) getIntent().getSerializableExtra("Item");
		itemSales = (ItemSet) getIntent().getSerializableExtra("ItemSales");
		start = (Date)getIntent().getSerializableExtra("StartDate");
		end = (Date)getIntent().getSerializableExtra("EndDate");
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		title.setText(String.format(getString(R.string.item_sales_period), sdf.format(start), sdf.format(end)));
		
		itemDesc.setText(mItem.getName());
		itemCode.setText(mItem.getCode());
		
		// The unit comes from the displayed item and is also used for every row in the list.
		int measureUnitsKey = mItem.getInfo().getMeasureUnit();
		String units = invManager.getUnits().getNameForKey(measureUnitsKey);
		
		totalQtty.setText(String.format("%.2f %s", itemSales.getTotalCount(),units));
		totalSales.setText(String.format(getString(R.string.price_format),itemSales.getTotalSales()));
		
		// Unit cost is the gross cost when positive, otherwise net cost plus VAT; for example
		// gross 0, net 10 and VAT 1.7 give 11.7.
		float costUpp = mItem.getInfo().getCostBrutto() > 0 ? mItem.getInfo().getCostBrutto() :  mItem.getInfo().getCostNetto() + mItem.getInfo().getVatSum();
		// Example: 4 units sold at 11.7 cost 46.8; with 60 in sales, profit is 13.2 and the
		// percent is 22.0, shown as "%22.00".
		float costItemsSum = itemSales.getTotalCount() * costUpp;
		double profit = itemSales.getTotalSales() - costItemsSum;
		double percent = (profit / itemSales.getTotalSales()) * 100;
		
		totalProfit.setText(String.format(getString(R.string.price_format),profit));
		
		profitPercent.setText("%" + String.format("%.2f", percent));
		
		adapter = new SalesListAdapter();
		salesLv.setAdapter(adapter);
		}

	/**
	 * Reads itemSales directly, so rows always match the vector passed in the intent.
	 */
	class SalesListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return itemSales.getItems().size();
		}

		@Override
		public Object getItem(int i_Position)
		{
			return itemSales.getItems().get(i_Position);
		}

		@Override
		public long getItemId(int i_Position)
		{
			return i_Position;
		}

		@Override
		public View getView(int i_Position, View i_View, ViewGroup i_Parent)
		{
			// Reuses a recycled row view when the list supplies one.
			if(i_View == null)
				i_View = getLayoutInflater().inflate(R.layout.sales_list_item, null);
			
			TextView price = (TextView)i_View.findViewById(R.id.priceTxtv);
			TextView qtty = (TextView)i_View.findViewById(R.id.qttyTxtv);
			TextView total = (TextView)i_View.findViewById(R.id.totalTxtv);

			Item item = itemSales.getItems().get(i_Position);
			price.setText(String.format(getString(R.string.price_format),item.getPrice()));
			
			int measureUnitsKey = mItem.getInfo().getMeasureUnit();
			String units = invManager.getUnits().getNameForKey(measureUnitsKey);
			qtty.setText(String.format("%.2f  %s", item.getCount(),units));
			
			// Row total is price times count; for example 5 × 3 shows 15.
			total.setText(String.format(getString(R.string.price_format),item.getPrice() * item.getCount()));
			
			return i_View;
		}
	}
}

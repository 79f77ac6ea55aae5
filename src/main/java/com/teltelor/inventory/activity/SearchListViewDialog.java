/*
 * Shows a dialog with a text field above a list of the given objects, where each row shows the
 * object's toString(), and narrows the list as the user types. Each text change rebuilds the shown
 * results from the full data vector and refreshes the adapter, which reads those shown results
 * directly. Tapping a row stores that object and dismisses the dialog. Callers read the object
 * back through getSelectedObj(), which stays null if the dialog closes without a tap.
 */
package com.teltelor.inventory.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerix.teltelor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SearchListViewDialog<T> extends Dialog {

	SearchListViewAdapter adapter;
	/**
	 * Holds the full, unfiltered data. Only the two-argument constructor replaces this empty
	 * vector, so the other constructors show an empty list.
	 */
	Vector<T> mDataVec = new Vector<T>();
	T mSelectedDataObject;
	EditText mSrchEditTxt;
	ListView mlistview;
	Vector<T> mShowResultsVec;

	List<String> cList;
	Context mCtx;

	public SearchListViewDialog(Context mCtx, Vector<T> mDataVec) {
		super(mCtx);
		// The data is assigned before initLayout() because initLayout copies mDataVec into the
		// shown results; in the other order the empty default vector would be shown.
		this.mDataVec = mDataVec;
		this.mCtx = mCtx;
		initLayout();
	}

	public T getSelectedObj() {
		return mSelectedDataObject;
	}

	public SearchListViewDialog(Context context) {
		super(context);
		mCtx = context;
		initLayout();
	}

	public SearchListViewDialog(Context context, int theme) {
		super(context, theme);
		mCtx = context;
		initLayout();

	}

	public SearchListViewDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mCtx = context;
		initLayout();

	}

	/**
	 * Runs once from every constructor. It inflates the layout, wires the search field, fills the
	 * first results with every item, and attaches the adapter and the click listener.
	 */
	private void initLayout() {
		// initialize the layout

		setContentView(R.layout.search_filter_listv);
		mSrchEditTxt = (EditText) findViewById(R.id.srchtxtfld);
		mlistview = (ListView) findViewById(R.id.srchListv);

		mSrchEditTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();

				updateSearchResults(text);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		// mShowResultsVec and cList are kept parallel, so index i in both refers to the same item.
		mShowResultsVec = new Vector<T>();
		cList = new ArrayList<String>();
		for (T t : mDataVec) {
			mShowResultsVec.add(t);
			cList.add(t.toString());
		}
		adapter = new SearchListViewAdapter();
		mlistview.setAdapter(adapter);

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the filtered results, not mDataVec, so the object is taken from
				// mShowResultsVec.
				mSelectedDataObject = mShowResultsVec.get(position);

				dismiss();
			}

		});

	}

	private void updateSearchResults(String text) {
		cList.clear();
		mShowResultsVec.clear();
		for (T t : mDataVec) {
			// This is a case-sensitive substring match on toString(). For example, "ap" keeps
			// "apple" but not "Apple". An empty text matches every item, so clearing the field
			// restores the full list.
			if (t.toString().contains(text)) {
				mShowResultsVec.add(t);
				cList.add(t.toString());
			}
		}
		// The list view keeps its own row count, so it is told that the data changed.
		adapter.notifyDataSetChanged();

	}

	class SearchListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mShowResultsVec.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row can be cast straight to TextView because this adapter only ever
			// creates TextViews.
			TextView v = (TextView) convertView;
			if (v == null) {
				v = new TextView(mCtx);
			}

			v.setText(mShowResultsVec.get(position).toString());
			v.setTextSize(20f);

			v.setTextAppearance(mCtx, android.R.style.TextAppearance_Large);

			return v;
		}

	}

}

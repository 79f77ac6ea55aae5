/*
 * Shows one item's fields as list rows and writes edits back into the Item and its ItemInfo.
 * setFields builds showInfoFields, the ordered labels to show: it starts from the fixed label
 * list, filters it by the saved field settings and, in edit mode, by which keys the info map
 * holds. Most later steps find a row's field by comparing its label with the localized resource
 * strings. getView picks read-only rows or editable rows. Editable rows are text inputs,
 * checkboxes or drop lists, and they are recycled by a type tag. Their listeners call
 * setItemValueAtPos, which routes each label to its setter, while getItemValueAtPos does the
 * reverse for display.
 */
package com.teltelor.itemModule.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.DepartmentSet;
import com.teltelor.dataTypes.GroupSet;
import com.teltelor.dataTypes.Item;
import com.teltelor.dataTypes.ItemInfo;
import com.teltelor.dataTypes.ItemInfoFields;
import com.teltelor.dataTypes.SupplierSet;
import com.teltelor.dataTypes.UnitSet;
import com.teltelor.itemModule.activity.ItemInfoSettings;
import com.teltelor.manager.InventroyManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The row count comes from showInfoFields. getItem and getItemId return null and 0, so callers
 * can't look a row up through them.
 */
public class ItemInfoViewAdapter extends BaseAdapter {

	Context mCtx;
	Item item;
	/**
	 * In edit mode, most optional fields need their key in the info map to be listed, the barcode
	 * input is disabled, and cost including VAT is hidden.
	 */
	boolean mEditMode;
	/**
	 * When true, getView builds read-only rows whatever mEditMode holds.
	 */
	boolean mViewMode;
	int blueColor;
	InventroyManager invManager;
	String[] showInfoFields;
	SupplierSet suppliers;
	DepartmentSet departments;
	GroupSet groups;
	UnitSet units;

	/**
	 * This order is the row order. setFields keeps the labels whose setting and mode checks pass
	 * and drops the rest.
	 */
	int[] fieldNames = { R.string.barcode, R.string.item_name,
			R.string.supplier, R.string.division, R.string.group,
			R.string.weight, R.string.cost, R.string.cost_bruto,
			R.string.cust_price, R.string.vat, R.string.cost_include_vat,
			R.string.profit, R.string.measure_unit, R.string.can_discount,
			R.string.bonus_amount, R.string.supplier_discount,
			R.string.item_discount, R.string.bonus_base,
			R.string.bonus_discount

	};

	/**
	 * The four sets are fetched once from the InventroyManager singleton; they feed spinner
	 * contents, key lookups and name lookups. setFields runs last so showInfoFields exists before
	 * the first getCount.
	 */
	public ItemInfoViewAdapter(Context Ctx, Item item, boolean editMode,
			boolean viewMode) {
		mCtx = Ctx;
		this.item = item;
		mEditMode = editMode;
		mViewMode = viewMode;
		invManager = InventroyManager.getInstance();
		suppliers = invManager.getSuppliers();
		departments = invManager.getDepartments();
		groups = invManager.getGroups();
		units = invManager.getUnits();
		blueColor = mCtx.getResources().getColor(R.color.blue);
		setFields();
	}

	/**
	 * Rebuilds showInfoFields from the current settings and item. The list only shows the new rows
	 * once it refreshes, which this method does not trigger.
	 */
	public void setFields() {
		HashMap<String, Object> fields = item.getInfo().getInfoFields();
		ArrayList<String> showFields = new ArrayList<String>();
		ItemInfoFields infoFields = ItemInfoSettings
				.getItmInfoSettings(this.mCtx);

		// Each label is tested by every check below, so matching depends on the translated label
		// texts being distinct.
		for (int fieldName : fieldNames) {
			String strFieldName = mCtx.getString(fieldName);
			// Barcode, name, price and weight need only their setting to be on; the info map and
			// the mode play no part.
			if (strFieldName.equals(mCtx.getString(R.string.barcode)))
				if (infoFields.code)
					showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.item_name)))
				if (infoFields.name)
					showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.cust_price)))
				if (infoFields.price)
					showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.weight)))
				if (infoFields.isWeight)
					showFields.add(strFieldName);

			// For this and most later fields: the setting must be on, and the map must hold the
			// key unless not in edit mode. Example: supplier enabled but "supplier" absent from
			// the map is hidden when mEditMode is true and shown when it is false.
			if (strFieldName.equals(mCtx.getString(R.string.supplier)))
				if (infoFields.supplier)
					if (fields.containsKey("supplier") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.division)))
				if (infoFields.department)
					if (fields.containsKey("department") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.group)))
				if (infoFields.group)
					if (fields.containsKey("group") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.cost)))
				if (infoFields.cost_netto)
					if (fields.containsKey("cost_netto") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.cost_bruto)))
				if (infoFields.cost_brutto)
					if (fields.containsKey("cost_brutto") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.vat)))
				if (infoFields.vat_sum)
					if (fields.containsKey("vat_sum") || !mEditMode)
						showFields.add(strFieldName);

			// Cost including VAT reuses the cost_netto setting and uses && instead of ||, so it
			// shows only outside edit mode and only when the map holds "cost_netto".
			if (strFieldName.equals(mCtx.getString(R.string.cost_include_vat)))
				if (infoFields.cost_netto)
					if (fields.containsKey("cost_netto") && !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.profit)))
				if (infoFields.profit)
					if (fields.containsKey("profit") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.measure_unit)))
				if (infoFields.unit)
					if (fields.containsKey("unit") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.can_discount)))
				if (infoFields.discountable)
					if (fields.containsKey("discountable") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.supplier_discount)))
				if (infoFields.discountSupplier)
					if (fields.containsKey("discountSupplier") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.item_discount)))
				if (infoFields.discountItem)
					if (fields.containsKey("discountItem") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.bonus_base)))
				if (infoFields.bonus_base)
					if (fields.containsKey("bonus_base") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.bonus_discount)))
				if (infoFields.bonus_discount)
					if (fields.containsKey("bonus_discount") || !mEditMode)
						showFields.add(strFieldName);

			if (strFieldName.equals(mCtx.getString(R.string.bonus_amount)))
				if (infoFields.bonus_count)
					if (fields.containsKey("bonus_count") || !mEditMode)
						showFields.add(strFieldName);

		}

		showInfoFields = showFields.toArray(new String[0]);

	}

	@Override
	public int getCount() {

		// Depends on setFields having filled showInfoFields; the constructor guarantees this.
		return showInfoFields.length;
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

		// mViewMode takes priority; editable rows are built only when it is false.
		if (mViewMode)
			return buildViewForviewMode(position, convertView);
		else
			return buildViewForFieldType(position, convertView);

	}

	/**
	 * Read-only row: the label and value each take half the width, since both have weight 0.5
	 * out of a sum of 1 (TableLayout.LayoutParams makes both widths MATCH_PARENT).
	 */
	View buildViewForviewMode(int position, View curView) {
		LinearLayout infoLayout = null;
		TextView value;

		// A new row gets the label at child 0 and the value at child 1. The recycled branch relies
		// on that order, and it needs no type check because every read-only row has the same
		// shape.
		if (curView == null) // no view yet
		{

			infoLayout = new LinearLayout(mCtx);
			infoLayout.setOrientation(LinearLayout.HORIZONTAL);
			infoLayout.setWeightSum(1);
			TextView name = new TextView(mCtx);
			name.setTextAppearance(mCtx,
					android.R.style.TextAppearance_Large);
			name.setTypeface(null, Typeface.BOLD);
			TableLayout.LayoutParams trp = new TableLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 0.5f);

			name.setLayoutParams(trp);
			name.setGravity(Gravity.TOP | Gravity.RIGHT);
			name.setPadding(0, 0, 10, 0);
			name.setText(showInfoFields[position]);
			name.setTextColor(blueColor);
			name.setTextSize(18);
			infoLayout.addView(name, 0);

			value = new TextView(mCtx);
			value.setTextAppearance(mCtx,
					android.R.style.TextAppearance_Large);
			trp = new TableLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 0.5f);
			value.setLayoutParams(trp);
			value.setGravity(Gravity.CENTER);
			value.setTextSize(18);
			infoLayout.addView(value, 1);

		} else // recycler time...
		{
			infoLayout = (LinearLayout) curView;
			TextView name = (TextView) infoLayout.getChildAt(0);
			name.setText(showInfoFields[position]);
			value = (TextView) infoLayout.getChildAt(1);
		}

		// Booleans show as the yes and no strings, and numbers use two decimals (12.5f shows
		// "12.50"). Anything else is concatenated, so a null value would appear as the text null.
		if (getFieldType(position) == KFieldType.BooleanType) {
			if ((Boolean) getItemValueAtPos(position))
				value.setText(R.string.yes);
			else
				value.setText(R.string.no);
		} else if (getFieldType(position) == KFieldType.EditNumberType)
			value.setText(String.format("%.2f",
					(Float) getItemValueAtPos(position)));
		else
			value.setText("" + getItemValueAtPos(position));

		return infoLayout;

	}

	/**
	 * Editable rows keep the input widget at child 0 and the label at child 1. initViewType and
	 * the recycle branches read them by those indexes.
	 */
	View buildViewForFieldType(int position, View curView) {

		LinearLayout infoLayout = null;
		// The row's type is derived from its label. A recycled view whose tag holds a different
		// type is ignored, so a fresh row is built.
		KFieldType fieldType = getFieldType(position);
		// A recycled row is reused when it was built for the same kind of field.
		if (curView != null && curView.getTag() == fieldType)
			infoLayout = (LinearLayout) curView;

		if (fieldType == KFieldType.EditTextType
				|| fieldType == KFieldType.EditNumberType)

		{
			if (infoLayout == null) // no view yet
			{

				infoLayout = new LinearLayout(mCtx);
				infoLayout.setOrientation(LinearLayout.HORIZONTAL);
				infoLayout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));

				EditText text = new EditText(mCtx);
				TextView name = new TextView(mCtx);
				name.setTextAppearance(mCtx,
						android.R.style.TextAppearance_Large);
				name.setTextSize(18);
				name.setTextColor(blueColor);
				// TableLayout.LayoutParams makes both widths MATCH_PARENT, so the weights share out
				// the overflow: the input (weight 0.3) gets 0.7 of the row and the label 0.3.
				infoLayout.setWeightSum(1);
				TableLayout.LayoutParams trp = new TableLayout.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.3f);
				text.setLayoutParams(trp);
				text.setGravity(Gravity.CENTER);
				infoLayout.addView(text, 0);
				trp = new TableLayout.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.7f);
				name.setLayoutParams(trp);
				name.setPadding(0, 0, 10, 0);

				name.setGravity(Gravity.TOP | Gravity.RIGHT);

				infoLayout.addView(name, 1);
				// Number rows accept signed decimals, matching the Float.parseFloat in the
				// listener.
				if (fieldType == KFieldType.EditNumberType)
					text.setInputType(EditorInfo.TYPE_CLASS_NUMBER
							| EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
							| EditorInfo.TYPE_NUMBER_FLAG_SIGNED);
				else
					text.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				// One object serves as both editor-action listener and TextWatcher. It is kept in
				// the EditText's tag so a recycled row can re-point its position instead of adding
				// another watcher to the same field.
				EditTextActionListner listner = new EditTextActionListner(
						position);
				text.setOnEditorActionListener(listner);
				text.addTextChangedListener(listner);
				text.setTag(listner);
			} else // a recycled row now edits this position
				((EditTextActionListner) infoLayout.getChildAt(0).getTag()).position = position;

		}

		// Checkbox rows put the CheckBox at child 0 and the label at child 1.
		if (fieldType == KFieldType.BooleanType) {
			CheckBox bool = null;
			if (infoLayout == null) // no view yet
			{

				infoLayout = new LinearLayout(mCtx);
				infoLayout.setOrientation(LinearLayout.HORIZONTAL);
				infoLayout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				infoLayout.setGravity(Gravity.RIGHT);
				infoLayout.setWeightSum(1);

				bool = new CheckBox(mCtx);
				bool.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				bool.setGravity(Gravity.CENTER);
				infoLayout.addView(bool, 0);

				TextView name = new TextView(mCtx);

				name.setTextAppearance(mCtx,
						android.R.style.TextAppearance_Large);
				name.setTextSize(18);
				name.setTextColor(blueColor);
				name.setLayoutParams(new LinearLayout.LayoutParams(
						0,
						LayoutParams.MATCH_PARENT,
						0.7f));
				name.setPadding(0, 0, 10, 0);
				name.setGravity(Gravity.TOP | Gravity.RIGHT);

				infoLayout.addView(name, 1);
			} else
				bool = (CheckBox) infoLayout.getChildAt(0);
			// setOnClickListener replaces any earlier listener, so a recycled checkbox writes only
			// to its current position.
			bool.setOnClickListener(new ItemInfoClickListener(position));
		}

		// Spinner rows put the Spinner at child 0 and the label at child 1.
		if (fieldType == KFieldType.DropListType) {
			Spinner sp = null;
			TextView name;
			if (infoLayout != null) {
				name = (TextView) infoLayout.getChildAt(1);
				sp = (Spinner) infoLayout.getChildAt(0);
			} else {
				infoLayout = new LinearLayout(mCtx);
				infoLayout.setOrientation(LinearLayout.HORIZONTAL);
				infoLayout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				infoLayout.setWeightSum(1);
				sp = new Spinner(mCtx);
				name = new TextView(mCtx);
				name.setTextAppearance(mCtx,
						android.R.style.TextAppearance_Large);
				name.setTextSize(18);
				name.setTextColor(blueColor);

				TableLayout.LayoutParams trp = new TableLayout.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.3f);
				trp.gravity = Gravity.CENTER;
				sp.setLayoutParams(trp);
				infoLayout.addView(sp, 0);
				trp = new TableLayout.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.7f);
				name.setLayoutParams(trp);
				name.setPadding(0, 0, 5, 0);
				infoLayout.addView(name, 1);

			}

			// The listener and the adapter are both replaced on every bind. initSpinnerValues has
			// to run before initViewType, which reads sp.getAdapter() to pick the selection.
			sp.setOnItemSelectedListener(new SpinnerItemSelListener(position));
			initSpinnerValues(position, sp);

		}
		// The tag has to be set before initViewType, which chooses what to fill by reading it
		// back. It also marks the row for reuse by the recycle check above.
		infoLayout.setTag(fieldType);
		initViewType(position, infoLayout);

		infoLayout.clearFocus();
		return infoLayout;
	}

	/**
	 * Stored as row tags and compared by identity; each value selects both the widget layout and
	 * the value conversion.
	 */
	enum KFieldType {
		EditTextType, EditNumberType, BooleanType, DropListType
	}

	/**
	 * Fills a built row from the item according to its tag. The widget at child 0 gets the value
	 * and the TextView at child 1 gets the label.
	 */
	void initViewType(int position, View infoLayout) {
		ViewGroup layout = (ViewGroup) infoLayout;

		if (infoLayout.getTag() == KFieldType.EditNumberType
				|| infoLayout.getTag() == KFieldType.EditTextType) {

			EditText text = (EditText) layout.getChildAt(0);

			// setText fires this row's TextWatcher, so binding also writes the shown value back.
			// For numbers that is the two-decimal text, so 3.14159 comes back as 3.14.
			if (infoLayout.getTag() == KFieldType.EditNumberType)
				text.setText(String.format("%.2f",
						(Float) getItemValueAtPos(position)));
			else
				text.setText(getItemValueAtPos(position).toString());

			TextView txtView = (TextView) layout.getChildAt(1);
			txtView.setText(showInfoFields[position]);
			// The barcode input is disabled only in edit mode; with mEditMode false it stays
			// editable.
			text.setEnabled(!(showInfoFields[position].equals(mCtx
					.getString(R.string.barcode)) && mEditMode));
		}

		if (infoLayout.getTag() == KFieldType.BooleanType) {

			CheckBox bool = (CheckBox) layout.getChildAt(0);
			// setChecked does not fire the OnClickListener, so binding a checkbox writes nothing
			// back.
			bool.setChecked((Boolean) getItemValueAtPos(position));
			TextView txtView = (TextView) layout.getChildAt(1);
			txtView.setText(showInfoFields[position]);

		}

		if (infoLayout.getTag() == KFieldType.DropListType) {

			Spinner sp = (Spinner) layout.getChildAt(0);
			Object obj = getItemValueAtPos(position);
			// A null value is looked up as the string "null"; any text not in the list makes
			// ArrayAdapter.getPosition return -1.
			String selectedItem = obj != null ? obj.toString() : "null";
			ArrayAdapter adpater = (ArrayAdapter) sp.getAdapter();
			sp.setSelection(adpater.getPosition(selectedItem));
			TextView txtView = (TextView) layout.getChildAt(1);
			txtView.setText(showInfoFields[position]);

		}

	}

	/**
	 * Fills the spinner with display names. onItemSelected later maps the picked index into the
	 * matching key list, so each set's name list and key list must be in the same order.
	 */
	void initSpinnerValues(int position, Spinner spinner) {
		String curFieldName = showInfoFields[position];
		// Labels without a set keep this empty array and get an empty spinner.
		Object[] obj = new Object[0];

		if (curFieldName.equals(mCtx.getString(R.string.supplier)))
			obj = suppliers.getSupplierNames().toArray();
		if (curFieldName.equals(mCtx.getString(R.string.division)))
			obj = departments.getDepratmentsNames().toArray();
		if (curFieldName.equals(mCtx.getString(R.string.group)))
			obj = groups.getGroupNames().toArray();
		if (curFieldName.equals(mCtx.getString(R.string.measure_unit)))
			obj = units.getUnitNames().toArray();

		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(mCtx,
				R.layout.drop_list_item, obj);
		spinner.setAdapter(adapter);
	}

	/**
	 * The position field is the row being edited, while the position parameter of onItemSelected
	 * is the picked index in the list. The label is captured when the listener is made.
	 */
	class SpinnerItemSelListener implements AdapterView.OnItemSelectedListener {
		int position;
		String fieldName;

		public SpinnerItemSelListener(int position) {
			this.position = position;
			fieldName = showInfoFields[position];
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View v, int position,
				long id) {
			// If no label matches or the key lookup throws (for example an index past the key
			// list), the boxed Integer 0 is written as the key.
			Object selObj = 0;
			try {
				if (fieldName.equals(mCtx.getString(R.string.supplier)))
					selObj = suppliers.getSupplierKeys().get(position);
				if (fieldName.equals(mCtx.getString(R.string.division)))
					selObj = departments.getDeprtmentsKeys().get(position);
				if (fieldName.equals(mCtx.getString(R.string.group)))
					selObj = groups.getGroupKeys().get(position);
				if (fieldName.equals(mCtx.getString(R.string.measure_unit)))
					selObj = units.getUnitKeys().get(position);
			} catch (Exception exp) {
			}
			// Supplier, department and group keys pass through toString and Integer.parseInt, so
			// key 7 is written as 7. The unit key is cast to Integer, so unit keys must be
			// Integers.
			setItemValueAtPos(this.position, selObj);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

			// Moves the spinner back to the index of the key the item already stores.
			if (fieldName.equals(mCtx.getString(R.string.measure_unit)))
				arg0.setSelection(units.findIndexForKey(item.getInfo()
						.getMeasureUnit()));
			if (fieldName.equals(mCtx.getString(R.string.supplier)))
				arg0.setSelection(suppliers.findIndexForKey(item.getInfo()
						.getSupplier()));
			if (fieldName.equals(mCtx.getString(R.string.division)))
				arg0.setSelection(departments.findIndexForKey(item.getInfo()
						.getDepartment()));
			if (fieldName.equals(mCtx.getString(R.string.group)))
				arg0.setSelection(groups.findIndexForKey(item.getInfo()
						.getGroup()));

		}
	}

	/**
	 * Writes the checkbox state to the captured row; by the time onClick runs, the click has
	 * already toggled the box.
	 */
	class ItemInfoClickListener implements View.OnClickListener {
		int position;
		String fieldName;

		public ItemInfoClickListener(int position) {
			this.position = position;
			fieldName = showInfoFields[position];
		}

		@Override
		public void onClick(View v) {
			CheckBox chk = (CheckBox) v;
			setItemValueAtPos(this.position, chk.isChecked());

		}

	}

	/**
	 * Maps a label to its widget kind: weight and discountable are checkboxes, the four set fields
	 * are drop lists, barcode and name are text, and the other known labels are numbers. An
	 * unknown label falls back to text.
	 */
	KFieldType getFieldType(int position) {
		String curFieldName = showInfoFields[position];
		if (curFieldName.equals(mCtx.getString(R.string.barcode)))
			return KFieldType.EditTextType;
		if (curFieldName.equals(mCtx.getString(R.string.item_name)))
			return KFieldType.EditTextType;
		if (curFieldName.equals(mCtx.getString(R.string.supplier)))
			return KFieldType.DropListType;
		if (curFieldName.equals(mCtx.getString(R.string.division)))
			return KFieldType.DropListType;
		if (curFieldName.equals(mCtx.getString(R.string.group)))
			return KFieldType.DropListType;

		if (curFieldName.equals(mCtx.getString(R.string.weight)))
			return KFieldType.BooleanType;
		if (curFieldName.equals(mCtx.getString(R.string.cost)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.cust_price)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.vat)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.cost_include_vat)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.cost_bruto)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.profit)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.measure_unit)))
			return KFieldType.DropListType;

		if (curFieldName.equals(mCtx.getString(R.string.can_discount)))
			return KFieldType.BooleanType;
		if (curFieldName.equals(mCtx.getString(R.string.supplier_discount)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.item_discount)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.bonus_base)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.bonus_discount)))
			return KFieldType.EditNumberType;
		if (curFieldName.equals(mCtx.getString(R.string.bonus_amount)))
			return KFieldType.EditNumberType;

		return KFieldType.EditTextType;

	}

	/**
	 * Supplier, department, group and unit return the display name for the stored key, not the key
	 * itself. A null info gives " ", and a null name or code "". Numeric fields are cast to Float
	 * by the callers, so their getters must box to Float.
	 */
	Object getItemValueAtPos(int position) {
		String curFieldName = showInfoFields[position];

		// The " " result comes before any label check, so even barcode and name show blank when
		// info is null.
		ItemInfo info = item.getInfo();
		if (info == null || curFieldName == null)
			return " ";

		if (curFieldName.equals(mCtx.getString(R.string.barcode))) {
			if (item.getCode() != null)
				return item.getCode();
			else
				return "";
		}
		if (curFieldName.equals(mCtx.getString(R.string.item_name)))
			if (item.getName() != null)
				return item.getName();
			else
				return "";

		if (curFieldName.equals(mCtx.getString(R.string.weight)))
			return item.isWeight();
		if (curFieldName.equals(mCtx.getString(R.string.cost)))
			return info.getCostNetto();

		if (curFieldName.equals(mCtx.getString(R.string.cust_price)))
			return item.getPrice();
		if (curFieldName.equals(mCtx.getString(R.string.vat)))
			return info.getVatSum();
		if (curFieldName.equals(mCtx.getString(R.string.cost_include_vat)))
			return info.getCostIncludeVat();
		if (curFieldName.equals(mCtx.getString(R.string.cost_bruto)))
			return info.getCostBrutto();
		if (curFieldName.equals(mCtx.getString(R.string.profit)))
			return info.getProfit();

		if (curFieldName.equals(mCtx.getString(R.string.can_discount)))
			return info.isDiscountable();

		if (curFieldName.equals(mCtx.getString(R.string.supplier_discount)))
			return info.getSupDiscount();
		if (curFieldName.equals(mCtx.getString(R.string.item_discount)))
			return info.getItemDiscount();
		if (curFieldName.equals(mCtx.getString(R.string.bonus_base)))
			return info.getBonusBase();
		if (curFieldName.equals(mCtx.getString(R.string.bonus_discount)))
			return info.getBunosDiscount();
		// The bonus amount row reads and writes the item's max quantity.
		if (curFieldName.equals(mCtx.getString(R.string.bonus_amount)))
			return info.getMaxQuantity();
		if (curFieldName.equals(mCtx.getString(R.string.supplier)))
			return suppliers.getNameForKey(info.getSupplier());
		if (curFieldName.equals(mCtx.getString(R.string.division)))
			return departments.getNameForKey(info.getDepartment());

		if (curFieldName.equals(mCtx.getString(R.string.group)))
			return groups.getNameForKey(info.getGroup());
		if (curFieldName.equals(mCtx.getString(R.string.measure_unit)))
			return units.getNameForKey(info.getMeasureUnit());

		// A label that matches none of the checks shows " ".
		return " ";
	}

	/**
	 * The counterpart of getItemValueAtPos: the matching label routes objVal to its setter. Info
	 * fields need a non-null item.getInfo(), and each cast requires objVal to have the matching
	 * boxed type.
	 */
	void setItemValueAtPos(int position, Object objVal) {
		String curFieldName = showInfoFields[position];
		ItemInfo info = item.getInfo();
		// Barcode and name take objVal.toString(), so any object is accepted.
		if (curFieldName.equals(mCtx.getString(R.string.barcode)))
			item.setCode(objVal.toString());
		if (curFieldName.equals(mCtx.getString(R.string.item_name))) {
			item.setName(objVal.toString());
		}
		// Going through toString and parseInt accepts either an Integer key or a numeric string.
		if (curFieldName.equals(mCtx.getString(R.string.supplier)))
			info.setSupplier(Integer.parseInt(objVal.toString()));
		if (curFieldName.equals(mCtx.getString(R.string.division)))
			info.setDepartment(Integer.parseInt(objVal.toString()));
		if (curFieldName.equals(mCtx.getString(R.string.group)))
			info.setGroup(Integer.parseInt(objVal.toString()));
		if (curFieldName.equals(mCtx.getString(R.string.weight))) {
			item.setWeight((Boolean) objVal);
		}
		if (curFieldName.equals(mCtx.getString(R.string.cost))) {

			info.setCostNetto((Float) objVal);
		}
		if (curFieldName.equals(mCtx.getString(R.string.cust_price))) {

			item.setPrice((Float) objVal);
		}
		if (curFieldName.equals(mCtx.getString(R.string.vat)))
			info.setVatSum((Float) objVal);
		if (curFieldName.equals(mCtx.getString(R.string.cost_include_vat)))
			info.setCostIncludeVat((Float) objVal);
		if (curFieldName.equals(mCtx.getString(R.string.cost_bruto)))
			info.setCostBrutto((Float) objVal);
		if (curFieldName.equals(mCtx.getString(R.string.profit)))
			info.setProfit((Float) objVal);
		// Unlike the other three keyed fields, the unit key is cast directly, so it must arrive as
		// an Integer.
		if (curFieldName.equals(mCtx.getString(R.string.measure_unit)))
			info.setMeasureUnit((Integer) objVal);

		if (curFieldName.equals(mCtx.getString(R.string.can_discount)))
			info.setDiscountable((Boolean) objVal);

		if (curFieldName.equals(mCtx.getString(R.string.supplier_discount)))
			info.setSupDiscount((Float) objVal);
		if (curFieldName.equals(mCtx.getString(R.string.item_discount)))
			info.setItemDiscount((Float) objVal);
		if (curFieldName.equals(mCtx.getString(R.string.bonus_base)))
			info.setBonusBase((Float) objVal);
		if (curFieldName.equals(mCtx.getString(R.string.bonus_discount)))
			info.setBunosDiscount((Float) objVal);
		// Numeric setters receive Float objects; the edit listener supplies them by auto-boxing
		// the result of Float.parseFloat.
		if (curFieldName.equals(mCtx.getString(R.string.bonus_amount)))
			info.setMaxQuantity((Float) objVal);

	}

	/**
	 * position is mutable so a recycled EditText can move to another row. The field type is looked
	 * up from position at event time.
	 */
	class EditTextActionListner implements TextView.OnEditorActionListener,
			TextWatcher {
		int position;

		public EditTextActionListner(int position) {
			this.position = position;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Done, Next and Enter commit the text. Returning false leaves the action unconsumed,
			// so the keyboard's default handling, such as moving focus, still runs.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_NEXT
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				String objVal = v.getText().toString();
				if (getFieldType(position) == KFieldType.EditTextType)
					setItemValueAtPos(position, objVal);
				else {
					try {
						// Parse failures leave the previous value stored.
						setItemValueAtPos(position, Float.parseFloat(objVal));
					} catch (NumberFormatException exp) {
						// incomplete number, keep the last valid value
					}
				}
			}

			return false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every keystroke. Partial input that parses, like "12.", is stored as 12.0.
			// Input that does not parse, like "-" or an empty field, is ignored, so clearing a
			// number keeps the old value.
			if (getFieldType(position) == KFieldType.EditTextType)
				setItemValueAtPos(position, s.toString());
			else {
				Float valueTXT = 0.0f;
				try {
					valueTXT = Float.parseFloat(s.toString());
					setItemValueAtPos(position, valueTXT);
				} catch (Exception exp) {
				}
			}
		}

		/**
		 * Left empty on purpose; TextWatcher requires it, and only afterTextChanged is used.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Left empty on purpose; TextWatcher requires it.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}
}

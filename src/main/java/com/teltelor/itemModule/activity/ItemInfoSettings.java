/*
 * Stores and restores which item-info fields are enabled, as 18 boolean flags in the private
 * "ItemSettings" preferences file, each flag tied to one checkbox. onCreate binds the checkboxes
 * and then calls readItemSettings, so the screen opens showing the stored state. saveItemSettings
 * writes every checkbox back under the same keys. getItmInfoSettings reads those keys without
 * needing this activity, so other code sees what was last saved. A key that was never written
 * reads as true, so before the first save every field counts as enabled.
 */
package com.teltelor.itemModule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerix.teltelor.R;
import com.teltelor.dataTypes.ItemInfoFields;
import com.teltelor.main.ChooseModuleActivity;

/**
 * Settings screen whose checkbox fields mirror the stored flags one to one; the field name and the
 * key it is saved under do not always match (weightChk is "isWeight", suppDiscChk is
 * "discountSupplier").
 */
public class ItemInfoSettings extends Activity {
	// Declare our Views, so we can access them later
	CheckBox itmCodeChk, itmNameChk, supplierChk,
			departmentChk, groupChk, weightChk, costNettoChk, priceChk, vatsumChk, bonusDisChk,
			costBruttoChk, profitChk, unitChk, discountableChk, suppDiscChk,
			itmDiscChk, bonusBaseChk, bonusCountChk;
	Button saveBtn;
	 /**
	  * The view lookups must come before readItemSettings, which calls setChecked on every
	  * checkbox field and would fail on any field still unassigned.
	  */
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_item_info_settings);
	        // The field names differ from the layout ids (itmCodeChk uses barcodeChk,
	        // departmentChk uses sectionChk, unitChk uses measureChk), so follow the ids when
	        // editing the layout.
	        itmCodeChk=(CheckBox)findViewById(R.id.barcodeChk);
	        itmNameChk=(CheckBox)findViewById(R.id.itmNameChk);
	        supplierChk=(CheckBox)findViewById(R.id.supplierChk);
	        departmentChk=(CheckBox)findViewById(R.id.sectionChk);
	        groupChk=(CheckBox)findViewById(R.id.groupChk);
	        weightChk=(CheckBox)findViewById(R.id.weightChk);
	        costNettoChk=(CheckBox)findViewById(R.id.costChk);
	        priceChk=(CheckBox)findViewById(R.id.custPriceChk);
	        vatsumChk=(CheckBox)findViewById(R.id.vatChk);
	        profitChk=(CheckBox)findViewById(R.id.profitChk);
	        unitChk=(CheckBox)findViewById(R.id.measureChk);
	        discountableChk=(CheckBox)findViewById(R.id.discountChk);
	        suppDiscChk=(CheckBox)findViewById(R.id.suppDisChk);
	        itmDiscChk=(CheckBox)findViewById(R.id.itmDisChk);
	        costBruttoChk=(CheckBox)findViewById(R.id.costVatchk);
	        bonusDisChk=(CheckBox)findViewById(R.id.bunosDiscChk);
	        bonusBaseChk=(CheckBox)findViewById(R.id.bonusBasechk);
	        bonusCountChk=(CheckBox)findViewById(R.id.bonusCountChk);
			// buttons
			saveBtn=(Button)findViewById(R.id.saveBtn);
			// The save icon goes on the left, because the four int arguments are left, top, right
			// and bottom drawables and 0 means none.
			saveBtn.setCompoundDrawablesWithIntrinsicBounds(
			        android.R.drawable.ic_menu_save, 0, 0, 0);
			final TextView titleTxt = (TextView) findViewById(R.id.titletxtv);
			titleTxt.setText(R.string.settings);
			titleTxt.setCompoundDrawablesWithIntrinsicBounds(
					android.R.drawable.ic_menu_preferences, 0, 0,
					0);
			titleTxt.setCompoundDrawablePadding(5);
			readItemSettings();
	}
	 /**
	  * Reads the state of every checkbox and writes it under its fixed key in one editor, so all
	  * 18 flags are stored together. The keys here must match readItemSettings and
	  * getItmInfoSettings letter for letter, or the value saved here is never read back and the
	  * reader falls back to true.
	  */
	 public void saveItemSettings(View v)
	 {
		 SharedPreferences settings=getSharedPreferences("ItemSettings", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=settings.edit();
		 ItemInfoFields itmInfoStng=new ItemInfoFields();
		 itmInfoStng.code = itmCodeChk.isChecked();
		 editor.putBoolean("code", itmInfoStng.code);
		 itmInfoStng.name = itmNameChk.isChecked();
		 editor.putBoolean("name", itmInfoStng.name);
		 itmInfoStng.supplier = supplierChk.isChecked();
		 editor.putBoolean("supplier", itmInfoStng.supplier);
		 itmInfoStng.department = departmentChk.isChecked();
		 editor.putBoolean("department", itmInfoStng.department);
		 itmInfoStng.group = groupChk.isChecked();
		 editor.putBoolean("group", itmInfoStng.group);
		 itmInfoStng.isWeight = weightChk.isChecked();
		 editor.putBoolean("isWeight", itmInfoStng.isWeight);
		 itmInfoStng.cost_netto = costNettoChk.isChecked();
		 editor.putBoolean("cost_netto", itmInfoStng.cost_netto);
		 itmInfoStng.price = priceChk.isChecked();
		 editor.putBoolean("price", itmInfoStng.price);
		 itmInfoStng.vat_sum = vatsumChk.isChecked();
		 editor.putBoolean("vat_sum", itmInfoStng.vat_sum);
		 itmInfoStng.cost_brutto = costBruttoChk.isChecked();
		 editor.putBoolean("cost_brutto", itmInfoStng.cost_brutto);
		 itmInfoStng.profit = profitChk.isChecked();
		 editor.putBoolean("profit", itmInfoStng.profit);
		 itmInfoStng.unit = unitChk.isChecked();
		 editor.putBoolean("unit", itmInfoStng.unit);
		 itmInfoStng.discountable = discountableChk.isChecked();
		 editor.putBoolean("discountable", itmInfoStng.discountable);
		 itmInfoStng.discountSupplier = suppDiscChk.isChecked();
		 editor.putBoolean("discountSupplier", itmInfoStng.discountSupplier);
		 itmInfoStng.discountItem = itmDiscChk.isChecked();
		 editor.putBoolean("discountItem", itmInfoStng.discountItem);
		 itmInfoStng.bonus_base = bonusBaseChk.isChecked();
		 editor.putBoolean("bonus_base", itmInfoStng.bonus_base);
		 itmInfoStng.bonus_discount = bonusDisChk.isChecked();
		 editor.putBoolean("bonus_discount", itmInfoStng.bonus_discount);
		 itmInfoStng.bonus_count = bonusCountChk.isChecked();
		 editor.putBoolean("bonus_count", itmInfoStng.bonus_count);
		 // commit writes to storage synchronously before the toast below tells the user the data
		 // was saved.
		 editor.commit();
		 Toast.makeText(this, R.string.data_saved, Toast.LENGTH_SHORT).show();
	 }
	 /**
	  * Inverse of saveItemSettings: each stored flag is loaded and pushed into its checkbox. With
	  * an empty preferences file every getBoolean returns its default of true, so all boxes start
	  * checked.
	  */
	 public void readItemSettings()
	 {
		 SharedPreferences settings=getSharedPreferences("ItemSettings", Context.MODE_PRIVATE);
		 ItemInfoFields itmInfoStng=new ItemInfoFields();
		 itmInfoStng.code = settings.getBoolean("code", true);
		 itmCodeChk.setChecked(itmInfoStng.code);
		 itmInfoStng.name = settings.getBoolean("name", true);
		 itmNameChk.setChecked(itmInfoStng.name);
		 itmInfoStng.supplier = settings.getBoolean("supplier", true);
		 supplierChk.setChecked(itmInfoStng.supplier);
		 itmInfoStng.department = settings.getBoolean("department", true);
		 departmentChk.setChecked(itmInfoStng.department);
		 itmInfoStng.group = settings.getBoolean("group", true);
		 groupChk.setChecked(itmInfoStng.group);
		 itmInfoStng.isWeight = settings.getBoolean("isWeight", true);
		 weightChk.setChecked(itmInfoStng.isWeight);
		 itmInfoStng.cost_netto = settings.getBoolean("cost_netto", true);
		 costNettoChk.setChecked(itmInfoStng.cost_netto);
		 itmInfoStng.price = settings.getBoolean("price", true);
		 priceChk.setChecked(itmInfoStng.price);
		 itmInfoStng.vat_sum = settings.getBoolean("vat_sum", true);
		 vatsumChk.setChecked(itmInfoStng.vat_sum);
		 itmInfoStng.cost_brutto = settings.getBoolean("cost_brutto", true);
		 costBruttoChk.setChecked(itmInfoStng.cost_brutto);
		 itmInfoStng.profit = settings.getBoolean("profit", true);
		 profitChk.setChecked(itmInfoStng.profit);
		 itmInfoStng.unit = settings.getBoolean("unit", true);
		 unitChk.setChecked(itmInfoStng.unit);
		 itmInfoStng.discountable = settings.getBoolean("discountable", true);
		 discountableChk.setChecked(itmInfoStng.discountable);
		 itmInfoStng.discountSupplier = settings.getBoolean("discountSupplier", true);
		 suppDiscChk.setChecked(itmInfoStng.discountSupplier);
		 itmInfoStng.discountItem = settings.getBoolean("discountItem", true);
		 itmDiscChk.setChecked(itmInfoStng.discountItem);
		 itmInfoStng.bonus_base = settings.getBoolean("bonus_base", true);
		 bonusBaseChk.setChecked(itmInfoStng.bonus_base);
		 itmInfoStng.bonus_discount = settings.getBoolean("bonus_discount", true);
		 bonusDisChk.setChecked(itmInfoStng.bonus_discount);
		 itmInfoStng.bonus_count = settings.getBoolean("bonus_count", true);
		 bonusCountChk.setChecked(itmInfoStng.bonus_count);
		 
	 }
	 
	 /**
	  * Static reader of the same 18 keys with the same default of true, so the values returned
	  * match what readItemSettings would show for the same context. A new ItemInfoFields is built
	  * on each call.
	  */
	 public static ItemInfoFields getItmInfoSettings(Context cnt)
	 {
		 SharedPreferences settings=cnt.getSharedPreferences("ItemSettings", Context.MODE_PRIVATE);
		 ItemInfoFields itmInfoStng=new ItemInfoFields();
		 itmInfoStng.code = settings.getBoolean("code", true);
		 itmInfoStng.name = settings.getBoolean("name", true);
		 itmInfoStng.supplier = settings.getBoolean("supplier", true);
		 itmInfoStng.department = settings.getBoolean("department", true);
		 itmInfoStng.group = settings.getBoolean("group", true);
		 itmInfoStng.isWeight = settings.getBoolean("isWeight", true);
		 itmInfoStng.cost_netto = settings.getBoolean("cost_netto", true);
		 itmInfoStng.price = settings.getBoolean("price", true);
		 itmInfoStng.vat_sum = settings.getBoolean("vat_sum", true);
		 itmInfoStng.cost_brutto = settings.getBoolean("cost_brutto", true);
		 itmInfoStng.profit = settings.getBoolean("profit", true);
		 itmInfoStng.unit = settings.getBoolean("unit", true);
		 itmInfoStng.discountable = settings.getBoolean("discountable", true);
		 itmInfoStng.discountSupplier = settings.getBoolean("discountSupplier", true);
		 itmInfoStng.discountItem = settings.getBoolean("discountItem", true);
		 itmInfoStng.bonus_base = settings.getBoolean("bonus_base", true);
		 itmInfoStng.bonus_discount = settings.getBoolean("bonus_discount", true);
		 itmInfoStng.bonus_count = settings.getBoolean("bonus_count", true);
		 return itmInfoStng;
	 }
	 /**
	  * Returns to ChooseModuleActivity; FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
	  * existing instance of it in the task, and finish also closes this screen.
	  */
	 public void backBtnClk(View v) {
			Intent intent = new Intent(this, ChooseModuleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
}

/*
 * Holds one public boolean flag per item field name, covering the ItemInfo fields plus Item's
 * code, name, price and weight.
 */
package com.teltelor.dataTypes;

public class ItemInfoFields{
	public boolean supplier;
	public boolean department;
	public boolean group;
	public boolean cost_netto;
	public boolean vat_sum;
	public boolean cost_brutto;
	public boolean profit;
	public boolean unit;
	public boolean discountable;
	public boolean discountSupplier;
	public boolean discountItem;
	public boolean bonus_base;
	public boolean bonus_discount;
	public boolean bonus_count;
	public boolean isWeight;
	public boolean code;
	public boolean name;
	public boolean price;
}

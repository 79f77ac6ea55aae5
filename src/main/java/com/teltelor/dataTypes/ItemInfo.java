/*
 * Holds an item's extra numeric and flag data, filled from key/value SOAP entries by setValue and
 * exported by getHashMap under the same keys. Every entry setValue receives is also kept as a raw
 * string in infoFields, whether or not it maps to a typed field. The net cost and the cost
 * including VAT are kept in step by a fixed 17% rate whenever either is set through its setter, or
 * cost_netto arrives through setValue.
 */
package com.teltelor.dataTypes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class ItemInfo implements Serializable{
	protected float bonus_base;
	protected float bonus_count;
	protected float bonus_discount;
	protected float cost_brutto;
	protected float cost_netto;
	protected float costIncludeVat;
	protected int department;
	protected boolean discountable;
	protected float discountItem;
	protected float discountSupplier;
	protected int group;
	
	protected float profit;
	protected int supplier;
	protected int unit;
	protected float vat_sum;
	/**
	 * Fixed rate linking the two cost fields: net × 1.17 = cost including VAT.
	 */
	private static final float VAT=0.17f;
	/**
	 * Raw string values of every entry passed to setValue, keyed by name, including keys that have
	 * no typed field.
	 */
	protected HashMap<String,Object>  infoFields=new HashMap<String, Object>(); 
	private static final long serialVersionUID = 1L;
	
	public HashMap<String, Object> getInfoFields() {
		return infoFields;
	}
	public int getSupplier() {
		return supplier;
	}
	public void setSupplier(int supplier) {
		this.supplier = supplier;
	}
	public int getDepartment() {
		return department;
	}
	public void setDepartment(int department) {
		this.department = department;
	}
	public int getGroup() {	
		
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public float getCostNetto() {
		return cost_netto;
	}
	/**
	 * Also recomputes costIncludeVat: a net cost of 100 gives about 117.
	 */
	public void setCostNetto(float cost_netto) {
		this.cost_netto=cost_netto;
		costIncludeVat=cost_netto*(1.0f+VAT);
				}
	public float getCostIncludeVat() {
		return costIncludeVat;
	}
	/**
	 * Also derives the net cost by dividing by 1.17: 117 gives about 100.
	 */
	public void setCostIncludeVat(float costIncludeVat) {
		this.costIncludeVat = costIncludeVat;
		cost_netto=costIncludeVat/(1.0f+VAT);
	}
	public float getVatSum() {
		return vat_sum;
	}
	public void setVatSum(float vat_sum) {
		this.vat_sum = vat_sum;
	}
	public float getCostBrutto() {
		return cost_brutto;
	}
	public void setCostBrutto(float cost_brutto) {
		this.cost_brutto = cost_brutto;
	}
	public float getProfit() {
		return profit;
	}
	public void setProfit(float profit) {
		this.profit = profit;
	}
	public int getMeasureUnit() {
		return unit;
	}
	public void setMeasureUnit(int unit) {
		this.unit = unit;
	}
	public boolean isDiscountable() {
		return discountable;
	}
	public void setDiscountable(boolean discountable) {
		this.discountable = discountable;
	}
	public float getSupDiscount() {
		return discountSupplier;
	}
	public void setSupDiscount(float discountSupplier) {
		this.discountSupplier = discountSupplier;
	}
	public float getItemDiscount() {
		return discountItem;
	}
	public void setItemDiscount(float discountItem) {
		this.discountItem = discountItem;
	}
	public float getBonusBase() {
		return bonus_base;
	}
	public void setBonusBase(float bonus_base) {
		this.bonus_base = bonus_base;
	}
	public float getBunosDiscount() {
		return bonus_discount;
	}
	public void setBunosDiscount(float bonus_discount) {
		this.bonus_discount = bonus_discount;
	}
	public float getMaxQuantity() {
		return bonus_count;
	}
	public void setMaxQuantity(float bunosMaxQuantity) {
		this.bonus_count = bunosMaxQuantity;
	}
	
	/**
	 * Reads property 0 as the key and property 1 as the value. The raw value is stored in
	 * infoFields before parsing, so it stays there even if parsing then throws
	 * NumberFormatException. Recognized keys also set their typed field; cost_netto additionally
	 * refreshes costIncludeVat, and a repeated key overwrites the earlier value.
	 */
	public void setValue(SoapObject s)
	{
	
		String key=s.getPropertyAsString(0);
		String value=s.getPropertyAsString(1);
		infoFields.put(key,value);
	
		// The int fields use Integer.parseInt, so a decimal string such as "3.0" throws here.
		if(key.equals("supplier"))
			this.supplier=Integer.parseInt(value.toString());
		
		if(key.equals("department"))
			this.department=Integer.parseInt(value.toString());
		
		if(key.equals("group"))
			this.group=Integer.parseInt(value.toString());
	
		if(key.equals("cost_netto"))
		{
			this.cost_netto=Float.parseFloat(value.toString());
			this.costIncludeVat=this.cost_netto*(1.0f+VAT);
		}
		
		if(key.equals("vat_sum"))
			this.vat_sum=Float.parseFloat(value.toString());
		
		if(key.equals("cost_brutto"))
			this.cost_brutto=Float.parseFloat(value.toString());
		
		if(key.equals("profit"))
			this.profit=Float.parseFloat(value.toString());
		
		if(key.equals("unit"))
			this.unit=Integer.parseInt(value.toString());
		
		// Boolean.parseBoolean gives false for anything but "true" in any letter case, so this key
		// never throws.
		if(key.equals("discountable"))
			this.discountable=Boolean.parseBoolean(value.toString());
		
		if(key.equals("discountSupplier"))
			this.discountSupplier=Float.parseFloat(value.toString());
		
		if(key.equals("discountItem"))
			this.discountItem=Float.parseFloat(value.toString());
		
		if(key.equals("bonus_base"))
			this.bonus_base=Float.parseFloat(value.toString());
		
		if(key.equals("bonus_discount"))
			this.bonus_discount=Float.parseFloat(value.toString());
		
		if(key.equals("bonus_count"))
			this.bonus_count=Float.parseFloat(value.toString());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() throws CloneNotSupportedException {
		ItemInfo temp =new ItemInfo();
		temp.bonus_base=bonus_base;
		temp.bonus_count=bonus_count;
		temp.bonus_discount=bonus_discount;
		temp.cost_brutto=cost_brutto;
		temp.cost_netto=cost_netto;
		temp.costIncludeVat=costIncludeVat;
		temp.department=department;
		temp.discountable=discountable;
		temp.discountItem=discountItem;
		temp.discountSupplier=discountSupplier;
		temp.group=group;
		temp.profit=profit;
		temp.supplier=supplier;
		temp.unit=unit;
		temp.vat_sum=vat_sum;			
		temp.infoFields=(HashMap<String, Object>) infoFields.clone();
		return temp;
	}

	/**
	 * Uses the same keys that setValue recognizes, with values boxed; costIncludeVat and
	 * infoFields are not included.
	 */
	public Hashtable<String,Object> getHashMap() {
		Hashtable<String,Object> ret = new Hashtable<String,Object>();
		ret.put("bonus_base", this.bonus_base);
		ret.put("bonus_count",this.bonus_count);
		ret.put("bonus_discount",this.bonus_discount);
		ret.put("cost_brutto", this.cost_brutto);
		ret.put("cost_netto", this.cost_netto);
		ret.put("department", this.department);
		ret.put("supplier", this.supplier);
		ret.put("discountable",this.discountable);
		ret.put("discountItem",this.discountItem);
		ret.put("discountSupplier",this.discountSupplier);
		ret.put("group", this.group);
		ret.put("profit",this.profit);
		ret.put("unit", this.unit);
		ret.put("vat_sum",this.vat_sum);
		return ret;
	}
	
}

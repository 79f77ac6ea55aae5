/*
 * Plain holder of one count, which InventroyManager.addNewItemTake stores and getItemTakesfromDB
 * reads back into getmItemCountsVec.
 */
package com.teltelor.dataTypes;

import java.util.Date;

/**
 * One counting action, one ITEM_TAKE row. actionType 2 adds the quantity, 1 replaces the count.
 * area holds the stock's name.
 */
public class ItemCount {
	/**
	 * Callers leave it unset; rows read back carry an id, and in RulesTest the third count stored
	 * reads back as id 3.
	 */
	long id;
	String itemKey;
	float quantity;
	String person;
	String area;
	/**
	 * Counts are read back newest first by this time.
	 */
	Date date;
	int actionType;
	/**
	 * deleteOlderStockTakesFromFB(501) keeps counts numbered 501 and 502 and drops those numbered
	 * 500.
	 */
	int stockTakeNumber;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getItemKey() {
		return itemKey;
	}
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public float getQuantity() {
		return quantity;
	}
	public void setQuantity(float quantity) {
		this.quantity = quantity;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public int getActionType() {
		return actionType;
	}
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	public int getStockTakeNumber() {
		return stockTakeNumber;
	}
	public void setStockTakeNumber(int stockTakeNumber) {
		this.stockTakeNumber = stockTakeNumber;
	}
}

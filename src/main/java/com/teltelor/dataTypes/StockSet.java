/*
 * Holds a status code and a list of Stock entries; unlike the other sets, getStockList returns
 * null until a list is set.
 */
package com.teltelor.dataTypes;

import java.util.Vector;

public class StockSet {
	protected int status;
	protected Vector<Stock> stockList;
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Vector<Stock> getStockList() {
		return stockList;
	}
	public void setStockList(Vector<Stock> stocksList) {
		this.stockList = stocksList;
	}


}

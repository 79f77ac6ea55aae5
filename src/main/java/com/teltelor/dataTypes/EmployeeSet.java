/*
 * Pairs a service status with the employees it sent; after login only the list goes on to
 * InventroyManager.
 */
package com.teltelor.dataTypes;

import java.util.Vector;

public class EmployeeSet {
	protected int status;
	protected Vector<Employee> employees;

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Vector<Employee> getEmployees() {
		return employees;
	}
	public void setEmployees(Vector<Employee> employees) {
		this.employees = employees;
	}
}

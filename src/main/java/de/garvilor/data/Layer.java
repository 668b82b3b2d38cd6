/*
 * Describes a named layer by its top and bottom bounds xOK and xUK, which are rounded to five
 * decimals when stored. The constructor and setXOK require xOK not above xUK and xOK at least
 * MIN_XOK_VALUE; setXUK checks only that the new value is not below that minimum.
 */
package de.garvilor.data;

import java.io.Serializable;

public class Layer implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final int MIN_XOK_VALUE = 0;
	
	private String name;
	
	private double xOK, xUK;
	
	/**
	 * Konstruktor für eine Schicht mit Namen name. 
	 */
	public Layer(String name, double xOKValue, double xUKValue) {
		// Equal bounds pass this check; only xOK greater than xUK is rejected.
		assertXOKLessToXUK(xOKValue, xUKValue);
		assertXOKGreaterMINXOKValue(xOKValue);
		assertNameNotNull(name);
		
		this.name = name;
		xOK = round(xOKValue);
		xUK = round(xUKValue);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		assertNameNotNull(name);
		this.name = name;
	}

	public double getXOK() {
		return xOK;
	}
	
	public void setXOK(double xOK) {
		assertXOKLessToXUK(xOK, this.getXUK());
		assertXOKGreaterMINXOKValue(xOK);
		this.xOK = round(xOK);
	}
	
	public double getXUK() {
		return xUK;
	}
	
	public void setXUK(double xUK) {
		assertXOKGreaterMINXOKValue(xUK);
		this.xUK = round(xUK);
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	private static double round(double value) {
		// Scales by 100000, rounds to the nearest long and scales back: 1.234567 becomes 123456.7,
		// then 123457, then 1.23457.
		return Math.round(100000.0 * value)/100000.;
	}
	
	private static void assertXOKLessToXUK(double xOK, double xUK) {
		if(xOK > xUK) throw new IllegalArgumentException("parameter 'xOK' = " + xOK + " must be < xUK = " + xUK);
	}
	
	private static void assertXOKGreaterMINXOKValue(double xOK) {
		if(xOK < MIN_XOK_VALUE) throw new IllegalArgumentException("parameter 'xOK' must be >= 0");
	}
	
	private static void assertNameNotNull(String name) {
		if(name == null) throw new IllegalArgumentException("parameter 'name' must not be null");
	}
}

package de.garvilor.project;

import java.io.Serializable;

/**
 * This class provides parameters to describe the degradation behavior of dissolved pollutants in the soil, considering biodegradation.
 * There are three different degradation modes: none, nth order, and LH-kinetics.
 */
public class BioDegradationValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Provides the modes for degradation
	 */
	public static  enum DegradationMode {NO_DEGRADATION (0), DEGRADATION_OF_NTH_ORDER (1), LH_KINETICS (2);
	/**
	 * The index is fixed per constant (0, 1, 2) and is stored apart from the ordinal.
	 */
	private final int index;
	DegradationMode (int index) {
		this.index = index;
	} 

	public int getIndex(){
		return this.index;
		
	}
	}; 
	
	
	/**
	 * degradation mode
	 */
	private DegradationMode mode = DegradationMode.NO_DEGRADATION;
	/**
	 * half life time, default value 24h in seconds
	 */
	private double halfLifeTime = 86400.0;
	/**
	 * degradation order, default value 1
	 */
	private int order = 1;
	/**
	 * reference concentration, default value 1.0
	 */
	private double referenceConcentration = 1.0;
	/**
	 * Constructor
	 * @param mod - degradation mode
	 */
	public BioDegradationValue(DegradationMode mod) {
		// Keeps the field defaults: 86400 s half life, order 1 and reference concentration 1.0.
		setMode(mod);
	}
	
	
	/**
	 * Constructor
	 * @param mod - degradation mode
	 * @param halfLifeTime - half life time in seconds
	 * @param order - degradation order
	 * @param referenceConcentration - reference concentration
	 */
	public BioDegradationValue(DegradationMode mod, double halfLifeTime, int order, double referenceConcentration) {
		// All values are checked before any field is set. A negative argument throws
		// IllegalArgumentException and no instance is created.
		assertValueNonNegative(halfLifeTime);
		assertValueNonNegative(order);
		assertValueNonNegative(referenceConcentration);
		setMode(mod);
		setHalfLifeTime(halfLifeTime);
		setOrder(order);
		setReferenceConcentration(referenceConcentration);
	}
	/**
	 * Creates a default instance
	 * @return instance without degradation, half life time of one day, order 1 and reference concentration 1.0
	 */
	public static BioDegradationValue defaultBioDegradationValue() {
		// 86400 s is 24 h × 3600 s. Each call returns a new instance, so table cells never share
		// one mutable value.
		return new BioDegradationValue(DegradationMode.NO_DEGRADATION, 86400.0, 1, 1.0);

	}
	
	/**
	 * Asserts that value is greater equal then zero
	 * @param value
	 */
	private static void assertValueNonNegative(double value) {
		// Zero is accepted. Only values below zero throw.
		if(value < 0.0)
			throw new IllegalArgumentException("Parameter " + " must not be non-negative");
	}

	/**
	 * Asserts that value is greater equal then zero
	 * @param value
	 */
	private static void assertValueNonNegative(int value) {
		if(value < 0)
			throw new IllegalArgumentException("Parameter " + " must not be non-negative");
	}

	/**
	 * @return degradation mode
	 */
	public DegradationMode getMode() {
		return mode;
	}

	/**
	 * Set degradation mode
	 * @param mode - degradation mode
	 */
	public void setMode(DegradationMode mode) {
		this.mode = mode;
	}

	/**
	 * @return half life time in seconds
	 */
	public double getHalfLifeTime() {
		return halfLifeTime;
	}

	/**
	 * Set half life time in seconds
	 * @param halfLifeTime - half life time, must be greater equal 0
	 */
	public void setHalfLifeTime(double halfLifeTime) {
		// A negative value throws before assignment, so the previous half life stays in place.
		assertValueNonNegative(halfLifeTime);
		this.halfLifeTime = halfLifeTime;
	}

	/**
	 * @return degradation order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Set degradation order
	 * @param order - degradation order, must be greater equal 0
	 */
	public void setOrder(int order) {
		assertValueNonNegative(order);
		this.order = order;
	}

	/**
	 * @return reference concentration 
	 */
	public double getReferenceConcentration() {
		return referenceConcentration;
	}

	/**
	 * Set reference concentration
	 * @param referenceConcentration - must be greater equal zero 
	 */
	public void setReferenceConcentration(double referenceConcentration) {
		assertValueNonNegative(referenceConcentration);
		this.referenceConcentration = referenceConcentration;
	}


}

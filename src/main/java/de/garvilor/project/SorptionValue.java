/*
 * Holds one sorption entry: an equilibrium fraction and the parameters of one isotherm type. Three
 * generic slots map onto type-specific fields: slot 1 is the Henry or Freundlich coefficient or
 * the Langmuir/BET sorption constant, slot 2 the Freundlich exponent or the maximum sorbed
 * concentration, slot 3 the BET saturation concentration. Setters for a slot the current type
 * lacks do nothing and the matching getters return 0. Changing the type zeroes the fields the new
 * type does not use.
 */
package de.garvilor.project;

import java.io.Serializable;

public class SorptionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private double equilibriumFraction = 0;
    
    private IsothermType isothermType;
    
    // HENRY
    private double sorptionCoefficient;
    
    // FREUNDLICH
    private double freundlichCoefficient;
    private double freundlichExponent;
    
    // LANGMUIR/BET       
    private double sorptionConstant;
    private double maxSorbedConcentration;
    
    // BET
    private double saturationConcentration;
    
    
    public SorptionValue(IsothermType isothermType) {
	super();
	this.isothermType = isothermType;
    }
    
    /**
     * All parameter fields end at 0; each case sets only the fields its type reads, and the
     * equilibrium fraction stays 0 from its initializer.
     */
    public static SorptionValue defaultSorptionValue(IsothermType isothermType) {
	SorptionValue retval = new SorptionValue(isothermType);
	switch (isothermType) {
	case HENRY:
	    retval.sorptionCoefficient = 0;
	    break;
	case FREUNDLICH:
	    retval.freundlichCoefficient = 0;
	    retval.freundlichExponent = 0;
	    break;
	case LANGMUIR:
	    retval.sorptionConstant = 0;
	    retval.maxSorbedConcentration = 0;
	    break;
	case BET:
	    retval.sorptionConstant = 0;
	    retval.maxSorbedConcentration = 0;
	    retval.saturationConcentration = 0;
	    break;
	default:
	    retval.sorptionCoefficient = 0;
	}
	return retval;
    }
    
    /**
     * Slot writes go to the field of the current type, so set the isotherm type before the
     * parameters; for HENRY, 2.5 lands in sorptionCoefficient.
     */
    public void setParameter1(double param1) {
	switch (isothermType) {
	case HENRY:
	    this.sorptionCoefficient = param1;
	    break;
	case FREUNDLICH:
	    this.freundlichCoefficient = param1;
	    break;
	case LANGMUIR:
	case BET:
	    this.sorptionConstant = param1;
	    break;
	default:
	    break;
	}
    }
    
    public double getParameter1() {
	switch (isothermType) {
	case HENRY:
	    return sorptionCoefficient;
	case FREUNDLICH:
	    return freundlichCoefficient;
	case LANGMUIR:
	case BET:
	    return sorptionConstant;
	default:
	    return 0;
	}
    }
    
    /**
     * HENRY has no second slot, so for it the value is discarded.
     */
    public void setParameter2(double param2) {
	switch (isothermType) {
	case FREUNDLICH:
	    this.freundlichExponent = param2;
	    break;
	case LANGMUIR:
	case BET:
	    this.maxSorbedConcentration = param2;
	    break;
	default:
	    break;
	}
    }
    
    public double getParameter2() {
	switch (isothermType) {
	case FREUNDLICH:
	    return freundlichExponent;
	case LANGMUIR:
	case BET:
	    return maxSorbedConcentration;
	default:
	    return 0;
	}
    }
    
    public void setParameter3(double param3) {
	switch (isothermType) {
	case BET:
	    this.saturationConcentration = param3;
	    break;
	default:
	    break;
	}
    }
    
    public double getParameter3() {
	switch (isothermType) {
	case BET:
	    return saturationConcentration;
	default:
	    return 0;
	}
    }

    public void setIsothermType(IsothermType isothermType) {
	// Setting the same type again returns early and keeps every parameter.
	if(isothermType == this.isothermType) return;
	this.isothermType = isothermType;
	// Fields shared with the new type survive: going from LANGMUIR to BET keeps the sorption
	// constant and maximum sorbed concentration, while BET to LANGMUIR zeroes the saturation
	// concentration.
	switch (this.isothermType) {
	case HENRY:
	    this.freundlichCoefficient = 0;
	    this.freundlichExponent = 0;

	    this.sorptionConstant = 0;
	    this.maxSorbedConcentration = 0;
	    this.saturationConcentration = 0;
	    break;
	case FREUNDLICH:
	    this.sorptionCoefficient = 0;

	    this.sorptionConstant = 0;
	    this.maxSorbedConcentration = 0;
	    this.saturationConcentration = 0;
	    break;
	case LANGMUIR:
	    this.sorptionCoefficient = 0;
	    this.freundlichCoefficient = 0;
	    this.freundlichExponent = 0;

	    this.saturationConcentration = 0;
	    break;
	case BET:
	    this.sorptionCoefficient = 0;
	    this.freundlichCoefficient = 0;
	    this.freundlichExponent = 0;
	    break;
	default:
	    break;
	}
    }

    public IsothermType getIsothermType() {
	return isothermType;
    }

    public double getEquilibriumFraction() {
	return equilibriumFraction;
    }
    
    public void setEquilibriumFraction(double equilibriumFraction) {
	this.equilibriumFraction = equilibriumFraction;
    }

    @Override
    public String toString() {
	// Reads the slots through the getters, so slots the current type does not use print as 0.
	return new String("SorptionValue with IsothermType: " + this.isothermType.toString() + "\n\tEquilibriumFraction: " + this.getEquilibriumFraction() 
		+ "\n\tParam1: " + this.getParameter1() + "\n\tParam2: " +this.getParameter2()
		+ "\n\tParam3: " +this.getParameter3());
    }

    /*
     * IsothermType enum
     */
    public enum IsothermType {
	HENRY (0),
	FREUNDLICH (1),
	LANGMUIR (2),
	BET (3)
	;
	private final int i;

	IsothermType(int index) {
	    this.i = index;
	}

	/**
	 * Returns the one-based position, HENRY giving 1 and BET giving 4, while the stored value
	 * starts at 0.
	 */
	public int getIndex() {
	    return i + 1;
	}
    }
}

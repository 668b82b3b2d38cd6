/*
 * Stores a mass value for each catalog component and grain-size fraction in a table whose rows
 * follow the order of the component list and whose columns follow the fraction list, plus one
 * percentage per fraction. Values are found by each object's position from indexOf, so the lists
 * and arrays must change together, which setComponents and setFractions do by rebuilding the
 * arrays. clone gives a copy whose arrays and lists are independent of the source.
 */
package de.garvilor.data;

import de.garvilor.data.catalog.CatalogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class MassFractionMatrix implements Cloneable, Serializable {
	
	private static final long serialVersionUID = 1L;

	private double[][] data;
	
	private ArrayList<CatalogObject> components;
	
	private ArrayList<GrainSize> fractions;
	
	private double[] fractionPercentages;
	
	public MassFractionMatrix(ArrayList<CatalogObject> comp, ArrayList<GrainSize> frac) {
		assertComponentsNotNull(comp);
		assertFractionsNotNull(frac);

		// The lists are copied so later changes to the caller's lists do not shift the row and
		// column indexes.
		components = new ArrayList<CatalogObject>();
		for(CatalogObject c : comp){
			components.add(c);
		}
		
		fractions = new ArrayList<GrainSize>();
		for(GrainSize f : frac) {
			fractions.add(f);
		}
		
		data = new double[components.size()][fractions.size()];
		fractionPercentages = new double[fractions.size()];
	}
	
	/**
	 * Unknown components or fractions are ignored; with duplicate entries indexOf always resolves
	 * to the first position.
	 */
	public void setValue(CatalogObject vku, GrainSize gf, double value) {
		if(components.contains(vku) && fractions.contains(gf)) {
			int i = components.indexOf(vku);
			int j = fractions.indexOf(gf);
			
			data[i][j] = value;
		}
	}
	
	/**
	 * Returns 0 both for unknown keys and for cells never set.
	 */
	public double getValue(CatalogObject vku, GrainSize gf) {
		if(components.contains(vku) && fractions.contains(gf)) {
			int i = components.indexOf(vku);
			int j = fractions.indexOf(gf);
			
			return data[i][j];
		}
		else return 0;
	}
	
	public void setComponents(ArrayList<CatalogObject> comp) {
		// Rows of components still present move to their new position and new components get zero
		// rows: components [A, B] replaced by [B, C] give B's old row at index 0 and a zero row at
		// index 1.
		double[][] newData = new double[comp.size()][fractions.size()];
		
		int i = 0;
		for(CatalogObject c : comp) {
			if(components.contains(c)) {
				newData[i] = data[components.indexOf(c)];
			}
			i++;
		}
		
		data = newData;
		
		// The list is cleared and refilled in place, so references obtained from getComponents see
		// the new order.
		components.clear();
		for(CatalogObject c : comp) {
			components.add(c);
		}
	}
	
	/**
	 * Returns the live list; its order is the row index used by the table.
	 */
	public ArrayList<CatalogObject> getComponents() {
		return components;
	}
	
	public void setFractions(ArrayList<GrainSize> frac) {
		double[][] newData = new double[components.size()][frac.size()];
		double[] newFractionPercentages = new double[frac.size()];
		int i = 0;
		for(GrainSize f : frac) {
			if(fractions.contains(f)) {
				for(int j = 0; j < data.length; j++) {
					newData[j][i] = data[j][fractions.indexOf(f)];
				}
				newFractionPercentages[i] = fractionPercentages[fractions.indexOf(f)];
			}
			i++;
		}
		data = newData;
		fractionPercentages = newFractionPercentages;
		
		fractions.clear();
		for(GrainSize f : frac) {
			fractions.add(f);
		}
	}
	
	public double getPercentageOfFraction(GrainSize gs){
		if(this.fractions.contains(gs)){
			return fractionPercentages[fractions.indexOf(gs)];
		}
		else return 0;
	}
	
	public void setPercentageOfFraction(GrainSize gs, double value) {
		if(fractions.contains(gs)) {
			this.fractionPercentages[fractions.indexOf(gs)] = value;
		}
	}
	
	public ArrayList<GrainSize> getFractions() {
		return fractions;
	}

	
	@Override
	public MassFractionMatrix clone() {
		MassFractionMatrix clone = null;
		try {
			// Object.clone is shallow, so data, both lists and fractionPercentages are copied
			// below.
			clone = (MassFractionMatrix)super.clone();
			clone.data = new double[data.length][];
			for(int i = 0; i < data.length; i++) {
				clone.data[i] = data[i].clone();
			}
			clone.components = new ArrayList<CatalogObject>(components);
			clone.fractions = new ArrayList<GrainSize>(fractions);
			clone.fractionPercentages = fractionPercentages.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return clone;
	}
	
	public String printData() {
		return Arrays.deepToString(data);
	}
	
	public String printFractionPercentages() {
		return Arrays.toString(fractionPercentages);
	}
	
	private static void assertComponentsNotNull(ArrayList<CatalogObject> comp) {
		if(comp == null) throw new IllegalArgumentException("parameter 'comp' must not be null");
	}
	
	private static void assertFractionsNotNull(ArrayList<GrainSize> frac) {
		if(frac == null) throw new IllegalArgumentException("parameter 'frac' must not be null");
	}
}

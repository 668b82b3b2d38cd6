/*
 * Holds one hydraulic entry: a values array, a display color and a zero-based index, from which
 * the name "Hyd n" is derived. Ordering and equality both go by index alone, while the hash code
 * comes from the name. Calling setIndex rewrites the index, name and color together, so the three
 * stay consistent with one another.
 */
package de.garvilor.project;

import de.garvilor.utils.ColorUtils;

import java.awt.Color;
import java.io.Serializable;

public class Hydraulic implements Serializable, Comparable<Hydraulic> {

	private static final long serialVersionUID = 1L;
	
	private String name;
	private double[] values;
	private Color color;
	private int index;
	
	
	public Hydraulic(double[] values, Color color, int index) {
		assertIndexGreaterZero(index);
		// The name is the index plus one, so index 0 gives "Hyd 1". The color passed in is kept as
		// is, not derived from the index.
		this.name = new String("Hyd " + (index+1));
		this.setValues(values);
		this.setColor(color);
		this.index = index;
	}
	
	
	public static Hydraulic defaultHydraulicWithIndex(int index) {
		Color baseColor = ColorUtils.hydraulicBaseColor();
		// Each higher index lightens the shared base color further, so entries can be told apart.
		Color color = ColorUtils.lightUp(baseColor, index);
		return new Hydraulic(new double[] {0.0001, 0.25, 0.25, 1.0}, color, index);
	}
	
	
	/**
	 * @param index expected index
	 * @return Returns true if index matches expected index-number from name
	 */
	public boolean isNameIndexCompliant(int index) {
		try {
			// The substring skips the four-character "Hyd " prefix; "Hyd 3" parses to 3 and
			// matches index 2.
			return (Integer.parseInt(name.substring(4)) - 1 == index);
		} catch (java.lang.NumberFormatException e) {
			System.err.println("No valid name for Hydraulic " + this);
			return false;
		}
	}

	
	public void setIndex(int index) {
		assertIndexGreaterZero(index);
		this.index = index;
		// The name and color are rebuilt here so they keep matching the new index.
		this.name = new String("Hyd " + (index+1));
		this.color = ColorUtils.lightUp(ColorUtils.hydraulicBaseColor(), index);
	}
	
	
	public String getName() {
		return this.name;
	}
	
	
	public void setValues(double[] values) {
		this.values = values; 
	}
	
	public double[] getValues() {
		return values;
	}


	public void setColor(Color color) {
		this.color = color; 
	}

	public Color getColor() {
		return this.color;
	}
	
	
	@Override
	public String toString() {
		return this.name;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Hydraulic other = (Hydraulic) obj;
		// Two entries are equal when their indices match, whatever their names, values or colors.
		return (this.compareTo(other) == 0);
	}


	@Override
	public int compareTo(Hydraulic other) {
		// Both indices are non-negative, so this difference cannot overflow.
		return (this.index - other.index);
	}


	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	
	private static void assertIndexGreaterZero(int index) {
		// Only negative values are rejected; zero passes.
		if (index < 0)
			throw new IllegalArgumentException("parameter 'id' must be >= 0");
	}
}

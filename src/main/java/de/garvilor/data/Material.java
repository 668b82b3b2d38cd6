package de.garvilor.data;

import java.awt.Color;
import java.io.Serializable;

/**
 * Materials are ordered and compared by index (>= 1). The color is baseColor shifted by one step
 * per index above 1.
 */
public class Material implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	
	private int index;
	
	private Color color;
	
	private final Color baseColor = new Color(175, 35, 5);
	
	private MassFractionMatrix mfm;
	
	public Material(String name, int index) {
		assertIndexGreaterZero(index);
		this.index = index;
		this.name = name;
		// lightUp with 0 steps returns baseColor unchanged, so index 1 yields baseColor either
		// way.
		if(index == 1) {
			this.color = baseColor;
		}
		this.color = lightUp(baseColor, index - 1);
	}
	
	/**
	 * Setzt einen neuen Namen des Materials
	 * @param name Name des Materials
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gibt den Namen zurück
	 * @return Name-String
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Setzt einen neuen Index für das Material (damit Materialien übersichtlich angeordnet werden können)
	 * @param index Neuer Index (mit dem Offset)
	 */
	public void setIndex(int index) {
		assertIndexGreaterZero(index);
		//Falls der Index um eins runter gesetzt wird, wird die Farbe um eins zurück gesetzt.
		//Dann aber der Index sicherstellen, da sonst die Farbe schief wird!
		// The color is shifted from the current color, not recomputed from baseColor, so the
		// result depends on the sequence of index changes. A raised index gives a negative step,
		// which lightens the color.
		color = lightDown(color, this.index - index);
		this.index = index;
		
	}
	
	/**
	 * Gibt den Index (mit Offset) des Materials als int zurück
	 * @return Index
	 */
	public int getIndex() {
		return this.index;
	}
	
	public Color getColor() {
		return color;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public void setMfm(MassFractionMatrix mfm) {
		this.mfm = mfm;
	}
	
	public MassFractionMatrix getMfm() {
		return this.mfm;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Material other = (Material) obj;
		// Only the index counts: name, color and matrix are ignored.
		return this.compareTo(other) == 0;
	}
	
	public int compareTo(Material other) {
		// Both indices are > 0, so this subtraction cannot overflow an int.
		return this.index - other.index;
	}

	@Override
	public int hashCode() {
		// A constant hash stays consistent with the index-based equals.
		return 1;
	}

	private static Color lightUp(Color color, int u) {

		if (u == 0)
			return color;

		float[] alt = Color
				.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(),
						null);
 

		// Each step adds 0.015 to hue and 0.02 to brightness. For example, index 3 means u = 2:
		// +0.03 hue, +0.04 brightness.
		float increase_in_hue = (float) u * 0.015f;
		float increase_in_v = (float) u * 0.02f;
		alt[0] += increase_in_hue;
		alt[2] += increase_in_v;
		return new Color(Color.HSBtoRGB(alt[0], alt[1], alt[2]));
	}
	
	
	private static Color lightDown(Color color, int u) {
		
		if (u == 0)
			return color;
		

		float[] alt = Color
				.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(),
						null);


		float increase_in_hue = (float) u * 0.015F;
		float increase_in_v = (float) u * 0.02F;
		alt[0] -= increase_in_hue;
		alt[2] -= increase_in_v;
		
		
		return new Color(Color.HSBtoRGB(alt[0], alt[1], alt[2]));
	}
	
	/**
	 * Indices start at 1. Zero and negative values throw.
	 */
	private static void assertIndexGreaterZero(int index) {
		if(index <= 0) throw new IllegalArgumentException("parameter 'index' = " + index 
				+ " must be > 0 ");
	}
}

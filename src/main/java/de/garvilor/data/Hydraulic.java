package de.garvilor.data;

import java.awt.Color;
import java.io.Serializable;

/**
 * Hydraulic of the old project model: a name, its four values, a color and a 1-based id. Equal by
 * id.
 */
public class Hydraulic implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final String name;
	
	private double[] values;
	
	private final Color color;
	
	private final int id;
	
	public Hydraulic(String name, double[] values, Color color, int id) {
		this.name = name;
		this.values = values;
		this.color = color;
		this.id = id;
	}
	
	public double[] getValues() {
		return values;
	}
	
	public void setValues(double[] values) {
		this.values = values;
	}
	
	public Color getColor() {
		return color;
	}
	
	public int getId() {
		return id;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return id == ((Hydraulic) obj).id;
	}
	
	@Override
	public int hashCode() {
		return id;
	}
}

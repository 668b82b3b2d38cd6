package de.garvilor.data;

import java.io.Serializable;

/**
 * A grain size of a material: its name, an identifier (abbreviation or sieve type) and its
 * diameter. Grain sizes are equal by name and are ordered from the coarsest to the finest.
 */
public class GrainSize implements Serializable, Comparable<GrainSize> {

	private static final long serialVersionUID = 1L;
	
	private String name;
	
	private String idf;
	
	private double diam;
	
	public GrainSize() {
	}
	
	public GrainSize(String name, String idf, double diam) {
		this.name = name;
		this.idf = idf;
		this.diam = diam;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdf() {
		return idf;
	}

	public void setIdf(String idf) {
		this.idf = idf;
	}

	public double getDiam() {
		return diam;
	}

	public void setDiam(double diam) {
		this.diam = diam;
	}
	
	/**
	 * descending diameter, then name
	 */
	@Override
	public int compareTo(GrainSize other) {
		int compare = Double.compare(other.diam, this.diam);
		return (compare != 0) ? compare : name.compareTo(other.name);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof GrainSize))
			return false;
		return name.equals(((GrainSize) obj).name);
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public String toString() {
		return name;
	}
}

/*
 * Stores a percentage for each GrainSize and keeps a running sum of the stored values. The
 * one-argument put gives the first grain size 100 and each later one 0. The two-argument put
 * ignores values outside 0 to 100 and adjusts the sum on overwrite.
 */
package de.garvilor.project;

import de.garvilor.data.GrainSize;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class TotalFractionsMap implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	private final Map<GrainSize, Double> grainSizeToTotalFraction;
	/**
	 * Running total kept in step by put and remove; e.g. put(g, 100) then put(g, 40) gives 100 +
	 * (40 − 100) = 40.
	 */
	private double sum;
	
	public TotalFractionsMap() {
		this.grainSizeToTotalFraction = new HashMap<GrainSize, Double>();
		this.sum = 0d;
	}
	
	public void put(final GrainSize grainSize) {
		if(this.grainSizeToTotalFraction.size() == 0) {
			this.put(grainSize, new Double(100d));
		} else {
			this.put(grainSize, new Double(0));
		}
	}
	
	public void put(final GrainSize grainSize, final double percentage) {
		// Out-of-range percentages are ignored without an exception, leaving both the map and the
		// sum unchanged.
		if(percentage >= 0 && percentage <= 100) {
			final Double previousValue = this.grainSizeToTotalFraction.put(grainSize, percentage);
			if(previousValue != null) {
				this.sum += percentage - previousValue;
			} else 
				this.sum += percentage;
		}
	}
	
	public Double get(final GrainSize grainSize) {
		return this.grainSizeToTotalFraction.get(grainSize);
	}
	
	public void remove(final GrainSize grainSize) {
		final Double percentage = this.grainSizeToTotalFraction.remove(grainSize);
		if(percentage != null)
			this.sum -= percentage;
		
	}
	
	public void clear() {
		this.grainSizeToTotalFraction.clear();
	}
}

package de.garvilor.project;

import de.garvilor.data.GrainSize;

import java.io.Serializable;

/**
 * Class for DIN specific grain-sizes
 *
 */
public class GrainSizeDIN extends GrainSize implements Serializable{
	/**
	 * Adds no fields or methods; everything comes from GrainSize.
	 */
	private static final long serialVersionUID = 1L;
	

}

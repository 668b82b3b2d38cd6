/*
 * Layer subtype that adds a hydraulic, a material, a model cell count and residence-time settings
 * to what Layer holds. Every constructor chains through the three-argument one, so the residence
 * defaults and a cell count of 1 apply before any override. Public constructors leave hydraulic
 * and material null; only the package-private constructor or the package-private setters fill
 * them. Identity rests on the inherited name alone, shared by equals and hashCode.
 */
package de.garvilor.project;

import de.garvilor.data.Layer;

import java.io.File;
import java.io.Serializable;

/**
 * The SecondaryLayer is the Class which handels the
 * secondary layers in a AquasimProject.
 * Normally so SecondaryLayers are part of a Layer and
 * in a Layer at minimum a SecondaryLayer exists.
 * 
 * @see Layer
 */
public class SecondaryLayer extends Layer implements Serializable {

	private static final long serialVersionUID = 1L;
	private Hydraulic hydraulic;

	private Material material;

	private int numModellzellen;

	/**
	 * Starts with one model cell, residence alpha 0.01 and 100 residence cells;
	 * residenceCalculationFromFile is already false from its field initializer when this body
	 * runs.
	 */
	public SecondaryLayer(String name, double begin, double spacing) {
		super(name, begin, spacing);
		this.numModellzellen = 1;
		
		residenceAlpha = 0.01;
		residenceNumOfCells = 100;
		// An empty path resolves against the working directory, so the default file is that
		// directory's absolute path.
		residenceFile = new File("").getAbsolutePath();
	}

	public SecondaryLayer(String name, double begin, double spacing,
			int numOfCells) {
		this(name, begin, spacing);
		// The check runs before the setter, which checks again; a count of 0 or less throws, so no
		// such layer is ever returned.
		assertNumOfCellsGreaterNull(numOfCells);
		this.setNumModellzellen(numOfCells);
	}

	/*
	 * only for use from within the project management package
	 */
	SecondaryLayer(String name, double begin, double spacing, int numOfCells,
			Hydraulic hydraulic, Material material) {
		// Both references are checked for null after the cell count is applied, so a bad count is
		// reported first.
		this(name, begin, spacing, numOfCells);
		assertHydraulicNotNull(hydraulic);
		assertMaterialNotNull(material);
		this.hydraulic = hydraulic;
		this.material = material;
	}

	public void setNumModellzellen(int numOfCells) {
		assertNumOfCellsGreaterNull(numOfCells);
		this.numModellzellen = numOfCells;
	}

	public int getNumModellzellen() {
		return this.numModellzellen;
	}

	public Hydraulic getHydraulic() {
		return hydraulic;
	}

	public Material getMaterial() {
		return this.material;
	}

	void setMaterial(Material mat) {
		this.material = mat;
	}

	void setHydraulic(Hydraulic hydraulic) {
		this.hydraulic = hydraulic;
	}

	@Override
	public String toString() {
		return this.getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		SecondaryLayer sll = (SecondaryLayer) obj;

		// Names are compared case-sensitively; two layers with the same name are equal whatever
		// their hydraulic, material or cell counts.
		return this.getName().equals(sll.getName());
	}

	@Override
	public int hashCode() {
		return this.getName().hashCode();
	}

	/*
	 * --------------------------------------------------------------------------
	 * ---------------- Asserts
	 * -------------------------------------------
	 * ---------------------------------
	 * ----------------------------------
	 * ----------------------------
	 * --------------------------------
	 */

	private static void assertNumOfCellsGreaterNull(int numOfCells) {
		if (numOfCells <= 0)
			throw new IllegalArgumentException(
					"parameter 'numOfCells' must be > 0");

	}

	private static void assertHydraulicNotNull(Hydraulic hydraulic) {
		if (hydraulic == null)
			throw new IllegalArgumentException(
					"parameter 'hydraulic' must not be null");

	}

	/**
	 * Takes the read-only type so any MaterialReadOnly, Material included, can be checked.
	 */
	private static void assertMaterialNotNull(MaterialReadOnly material) {
		if (material == null)
			throw new IllegalArgumentException(
					"parameter 'material' must not be null");

	}

	/*
	 * RESIDENCE
	 */
	
	private double residenceAlpha;
	
	private int residenceNumOfCells;
	
	private String residenceFile;
	
	private boolean residenceCalculationFromFile = false;
	
	public double getResidenceAlpha() {
		return residenceAlpha;
	}

	public void setResidenceAlpha(double residenceAlpha) {
		// Values outside (0, 1] are dropped without an exception; for example 1.5 or 0 leave the
		// previous alpha in place.
		if(!(residenceAlpha <= 1 && residenceAlpha > 0)) return;
		this.residenceAlpha = residenceAlpha;
	}

	public int getResidenceNumOfCells() {
		return residenceNumOfCells;
	}

	public void setResidenceNumOfCells(int residenceNumOfCells) {
		// Negative counts are ignored silently, while 0 is accepted, unlike the model cell count,
		// which must be above 0.
		if(residenceNumOfCells < 0) return;
		this.residenceNumOfCells = residenceNumOfCells;
	}

	public String getResidenceFile() {
		return residenceFile;
	}

	public void setResidenceFile(String residenceFile) {
		this.residenceFile = residenceFile;
	}

	public boolean isResidenceCalculationFromFile() {
		return residenceCalculationFromFile;
	}

	public void setResidenceCalculationFromFile(boolean residenceCalculationFromFile) {
		this.residenceCalculationFromFile = residenceCalculationFromFile;
	}
	
	
}

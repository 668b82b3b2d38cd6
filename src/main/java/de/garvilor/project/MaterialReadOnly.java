/*
 * Read-only view that Material implements, offering name, index, color, sorted aquifer materials
 * and grain sizes, and fraction lookups without any setters.
 */
package de.garvilor.project;

import de.garvilor.data.GrainSize;
import de.garvilor.data.catalog.AquiferMaterial;

import java.awt.Color;
import java.util.ArrayList;

public interface MaterialReadOnly {
	public String getName();
	
	public int getIndex();
	
	public Color getColor();
	
	public ArrayList<AquiferMaterial> getAquiferMaterials();

	public ArrayList<GrainSize> getGrainSizes();

	public Double getTotalFractionForGrainSize(GrainSize grainSize);

	public Double getMassFractionValue(AquiferMaterial comp, GrainSize grainSize);
}

package de.garvilor.project;

import de.garvilor.data.GrainSize;
import de.garvilor.data.Pair;
import de.garvilor.data.catalog.AquiferMaterial;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Materials are ordered and compared by name, ignoring case. Each material holds a set of aquifer
 * materials and a set of grain sizes. It also keeps a mass fraction for every (aquifer material,
 * grain size) pair and a total fraction for each grain size.
 */
public class Material implements Serializable, Comparable<Material>,
		MaterialReadOnly {
	private static final long serialVersionUID = 1L;

	private String name;

	private int index;

	private Color color;

	private static Color baseColor;

	private final Set<AquiferMaterial> aquiferMaterials;

	private final Set<GrainSize> grainSizes;

	// <AquiferMaterial,GrainSize>, Wert
	private final Map<Pair, Double> massFractionValues;

	// <GrainSize>, Wert
	private final TotalFractionsMap totalFractions;

	public Material(String name, int index) {

		this.aquiferMaterials = new HashSet<AquiferMaterial>();
		this.grainSizes = new HashSet<GrainSize>();
		this.totalFractions = new TotalFractionsMap();
		this.massFractionValues = new HashMap<Pair, Double>();
		this.index = index;
		this.name = name;
		// The color is the shared base color shifted by index - 1 steps, so index 1 keeps the base
		// color. Index 3 shifts two steps, adding 0.03 to hue and 0.04 to brightness.
		this.color = lightUp(baseColor, this.index - 1);
	}

	static {
		// Class initialisation finishes before any constructor runs, so baseColor is set before
		// the first lightUp call reads it.
		baseColor = new Color(175, 35, 5);
	}

	/**
	 * Names are 1-based and padded to two digits: index 0 gives "Mat 01" and index 9 gives "Mat
	 * 10". The index itself is passed on unchanged. Negative indices throw.
	 */
	public static Material defaultMaterialWithNameIndex(int index) {
		String name;
		assertIndexGreaterOrEqualZero(index);
		if (index >= 9)
			name = "Mat " + (index + 1);
		else
			name = "Mat 0" + (index + 1);

		return new Material(name, index);
	}

	void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	void setIndex(int index) {
		// The new color is derived from the current color, not from the base color, using the
		// difference between the old and new index. Unlike the factory, this rejects 0.
		assertIndexGreaterZero(index);

		if (this.index > index)
			this.color = lightUp(this.color, this.index - index);
		else
			this.color = lightDown(this.color, this.index - index);

		// The index is assigned last because the color step above reads the old value from
		// this.index.
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public Color getColor() {
		return color;
	}

	// Methods
	public ArrayList<AquiferMaterial> getAquiferMaterials() {
		// Returns a new sorted list. Changing the list does not touch the set. An empty set gives
		// an empty list.
		ArrayList<AquiferMaterial> retset = new ArrayList<AquiferMaterial>();

		if (this.aquiferMaterials.size() > 0) {
			retset.addAll(this.aquiferMaterials);

			Collections.sort(retset);
		}

		return retset;
	}

	public ArrayList<GrainSize> getGrainSizes() {
		ArrayList<GrainSize> retset = new ArrayList<GrainSize>();

		if (this.grainSizes.size() > 0) {
			retset.addAll(this.grainSizes);

			Collections.sort(retset);
		}

		return retset;
	}

	// existierende Komponenten zu den GrainSizes hinzufügen
	public boolean addAquiferMaterial(AquiferMaterial comp) {

		assertAquiferMaterialNotNull(comp);

		// Only a newly added material gets table rows, one per existing grain size, each starting
		// at 0. A duplicate returns false and leaves the stored values untouched.
		boolean returnvalue = this.aquiferMaterials.add(comp);
		if (returnvalue) // komponente erfolgreich hinzugefügt worden
			if (this.grainSizes.size() > 0) {
				// von jedem grainsize zur Tabelle zufügen
				for (GrainSize grainsize : grainSizes) {
					Pair pair = new Pair(comp, grainsize);

					// nur <Component, GrainSize>, da Masseanteile nur mit neuer
					// Component gebraucht werden
					this.massFractionValues.put(pair, new Double(0));
				}
			}
		return returnvalue;
	}

	public void deleteAquiferMaterial(AquiferMaterial comp) {
		assertAquiferMaterialNotNull(comp);

		// Removing a material that is not held does nothing. Otherwise every pair with that
		// material is dropped.
		if (this.aquiferMaterials.remove(comp)) { // komponente erfolgreich
													// gelöscht worden
			if (this.grainSizes.size() > 0) {
				// alle entsprechenden Pairs aus der Tabelle löschen
				for (GrainSize grainsize : grainSizes) {
					Pair pair = new Pair(comp, grainsize);

					this.massFractionValues.remove(pair);
				}
			}
		}
	}

	// existierende Komponenten zu den GrainSizes hinzufügen
	public boolean addGrainSize(GrainSize grainSize) {

		assertGrainSizeNotNull(grainSize);

		// A new grain size gets a total fraction entry and a zero mass fraction for each existing
		// material. A duplicate returns false and changes nothing.
		boolean returnvalue = this.grainSizes.add(grainSize);
		if (returnvalue) { // grainSize erfolgreich hinzugefügt worden
			// Kornfraktion zur Map hinzufügen
			this.totalFractions.put(grainSize);
		}
		if (returnvalue) { // grainSize erfolgreich hinzugefügt worden

			if (this.aquiferMaterials.size() > 0) {
				// von jedem grainsize zur Tabelle zufügen
				for (AquiferMaterial comp : aquiferMaterials) {
					Pair pair = new Pair(comp, grainSize);

					// nur <Component, GrainSize>, da Masseanteile nur mit
					// neuem
					// GrainSize gebraucht werden
					this.massFractionValues.put(pair, new Double(0));
				}
			}
		}
		return returnvalue;
	}

	public void deleteGrainSize(GrainSize grainSize) {

		assertGrainSizeNotNull(grainSize);

		// Removing a grain size drops both its total fraction and every pair with it. An unknown
		// grain size does nothing.
		boolean returnvalue = this.grainSizes.remove(grainSize);
		if (returnvalue) { // grainSize erfolgreich gelöscht worden
			// Kornfraktion von der Map löschen
			this.totalFractions.remove(grainSize);
		}
		if (returnvalue) { // grainSize erfolgreich gelöscht worden
			if (this.aquiferMaterials.size() > 0) {
				// alle entsprechenden Pairs aus der Tabelle löschen
				for (AquiferMaterial comp : aquiferMaterials) {
					Pair pair = new Pair(comp, grainSize);

					this.massFractionValues.remove(pair);
				}
			}
		}
	}

	public void deleteAllGrainSizes() {

		// Iterates over a sorted copy. The set is cleared only after the loop, once all total
		// fractions and pairs are gone.
		for (GrainSize grainsize : getGrainSizes()) {

			this.totalFractions.remove(grainsize);

			if (this.aquiferMaterials.size() > 0) {
				// alle entsprechenden Pairs aus der Tabelle löschen
				for (AquiferMaterial comp : aquiferMaterials) {
					Pair pair = new Pair(comp, grainsize);

					this.massFractionValues.remove(pair);
				}
			}
		}

		this.grainSizes.clear();

	}

	public boolean renameGrainSize(GrainSize grainSize, String newName) {
		// Returns false when no held grain size equals the argument. The held instance is the one
		// renamed. A copy is iterated because the update removes and re-adds that entry in
		// grainSizes.
		assertStringNotNullAndStringNotEmpty(newName);
		assertGrainSizeNotNull(grainSize);

		// Hilfsarray--> arbeitet auf Kopie des Originals
		ArrayList<GrainSize> helpgrainSizes = new ArrayList<GrainSize>();
		if (this.grainSizes.size() > 0)
			helpgrainSizes.addAll(this.grainSizes);

		for (GrainSize helpSize : helpgrainSizes) {
			// Abgleich durch .equals

			if (helpSize.equals(grainSize)) {
				// Lösche den Grainsize auf den sich bezogen wurde
				updateGrainSizeWithName(helpSize, newName);
				return true;
			}
		}
		// Kein Treffer im equals --> fehlgeschlagen
		return false;
	}

	/*
	 * Löscht den Grainsize und fügt ihn mit den selben Werten
	 * und den newName wieder ein
	 */
	private void updateGrainSizeWithName(GrainSize grainsize, String newName) {
		// Erzeuge eine Sicherheitskopie
		ArrayList<Double> tmpcolumn = new ArrayList<Double>();
		// The values must be saved before deleteGrainSize drops them. They are restored only after
		// addGrainSize has recreated the entries with zeros.
		for (AquiferMaterial comp : this.getAquiferMaterials()) {
			// Kopie in tmpcolumn hinzufügen
			tmpcolumn.add(getMassFractionValue(comp, grainsize));
		}
		// Kornfraktion speichern
		Double tmpTotal = getTotalFractionForGrainSize(grainsize);

		// Lösche alten Grain Size
		this.deleteGrainSize(grainsize);
		// Update Grainsize
		grainsize.setName(newName);

		// neuzufügen der komponente
		this.addGrainSize(grainsize);

		// die Kornfraktion wieder anhängen (damit sich da nicht eins ändert)
		this.setTotalFractionForGrainSize(grainsize, tmpTotal);

		// anhängen der alten massFractions Werte
		int i = 0;

		// This relies on getAquiferMaterials returning the same sorted order as when tmpcolumn was
		// filled, so position i matches the same material.
		for (AquiferMaterial comp : this.getAquiferMaterials()) {
			setMassFractionValue(comp, grainsize, tmpcolumn.get(i));
			i = i + 1;
		}

	}

	public void setTotalFractionForGrainSize(GrainSize grainSize, Double value) {

		// A grain size that is not held is ignored. A null value throws NullPointerException on
		// unboxing.
		if (this.grainSizes.contains(grainSize))
			// zur Map hinzufügen:
			this.totalFractions.put(grainSize, value.doubleValue());

	}

	public Double getTotalFractionForGrainSize(GrainSize grainSize) {

		// Returns null for a grain size this material does not hold.
		if (!this.grainSizes.contains(grainSize))
			return null;
		else
			return this.totalFractions.get(grainSize);
	}

	public Double getMassFractionValue(AquiferMaterial comp, GrainSize grainSize) {

		assertAquiferMaterialNotNull(comp);
		assertGrainSizeNotNull(grainSize);

		// bei Nichtexistenz liefert get = Null
		return this.massFractionValues.get(new Pair(comp, grainSize));
	}

	public void setMassFractionValue(AquiferMaterial comp, GrainSize grainSize,
			Double value) {
		assertAquiferMaterialNotNull(comp);
		assertGrainSizeNotNull(grainSize);
		// The pair is stored even if its material or grain size is not held. A null value throws
		// NullPointerException when unboxed for the comparison.
		assertValueNonNegative(value);
		// neuer Wert wird bei Existenz ersetzt, ansonsten neuer Eintrag
		this.massFractionValues.put(new Pair(comp, grainSize), value);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests only on the name, ignoring case. Index, color and fractions are not
		// compared.
		if (this == obj) {
			// gleiche Referenz
			return true;
		} else if (obj == null) {
			// nicht vergleichbar
			return false;
		} else if (getClass() != obj.getClass()) {
			// verschiedene Klasse
			return false;
		} else
			// Vergleich anhand des Strings
			return (this.compareTo((Material) obj)) == 0;
	}

	@Override
	public int compareTo(Material compare) {// sortiert nach Name
		if (!this.name.equalsIgnoreCase(compare.name))
			return this.name.compareToIgnoreCase(compare.name);

		return 0;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/*
	 * --------------------------------------------------------------------------
	 * ---------------- Hilfmethoden
	 * ------------------------------------------
	 * ----------------------------------
	 * ---------------------------------
	 * ----------------------------
	 * -------------------------------
	 */

	/**
	 * @param color base Color item.
	 * @param steps the numbers of steps to light up the input colors.
	 * @return an adapted Color. 
	 */
	private static Color lightUp(Color color, int steps) {
		// Zero steps returns the same Color instance.
		if (steps == 0)
			return color;
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(),
				color.getBlue(), null);

		// TODO ausprobieren, ob das immer eine korrekte Farbe ergibt, ober ob
		// evtl. > 1.0 oder < 0.0 entstehen kann
		hsb[0] += steps * 0.015f;
		// Each step adds 0.015 to hue and 0.02 to brightness. Saturation is kept.
		hsb[2] += steps * 0.02f;
		
		return new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
	}

	/**
	 * @param color base Color item.
	 * @param steps the numbers of steps to light down the input colors.
	 * @return an adapted Color.
	 */
	private static Color lightDown(Color color, int steps) {

		if (steps == 0)
			return color;
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(),
				color.getBlue(), null);
		// TODO ausprobieren, ob das immer eine korrekte Farbe ergibt, ober ob
		// evtl. > 1.0 oder < 0.0 entstehen kann
		hsb[0] -= steps * 0.015f;
		// Mirror of lightUp: each step subtracts 0.015 from hue and 0.02 from brightness.
		hsb[2] -= steps * 0.02f;
		
		return new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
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

	private static void assertIndexGreaterOrEqualZero(int index) {
		if (index < 0)
			throw new IllegalArgumentException(
					"parameter 'id' must be >= 0");

	}

	private static void assertIndexGreaterZero(int index) {
		if (index <= 0)
			throw new IllegalArgumentException("parameter 'index' = " + index
					+ " must be > 0 ");

	}

	private static void assertAquiferMaterialNotNull(AquiferMaterial comp) {
		if (comp == null)
			throw new IllegalArgumentException(
					"parameter 'comp' must not be null");

	}

	private static void assertGrainSizeNotNull(GrainSize grainSize) {
		if (grainSize == null)
			throw new IllegalArgumentException(
					"parameter 'grainSize' must not be null");

	}

	private static void assertStringNotNullAndStringNotEmpty(String str) {
		if (str == null || str == "")
			throw new IllegalArgumentException(
					"parameter 'string' must not be null");

	}

	private static void assertValueNonNegative(Double value) {
		if (value < 0)
			throw new IllegalArgumentException("parameter 'value' must be >= 0");

	}
}

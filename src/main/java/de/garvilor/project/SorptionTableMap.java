/*
 * Table of sorption values keyed by pollutant and aquifer material, built on the inherited row
 * set, column set and pair-keyed table. Adding a new pollutant or material puts one fresh HENRY
 * default into each cell it forms with the other axis; re-adding an existing element changes
 * nothing and keeps stored values.
 */
package de.garvilor.project;

import de.garvilor.data.Pair;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.Pollutant;

import java.io.Serializable;

public class SorptionTableMap 
				extends TableMap<Pollutant, AquiferMaterial, SorptionValue>
				implements Serializable {
	private static final long serialVersionUID = 1L;

	public SorptionTableMap() {
		super();
	}
	
	@Override
	public void addRowElement(Pollutant comp) {
		assertObjectNotNull(comp);

		if (rowElements.add(comp)) { // Stoff erfolgreich hinzugefügt worden
							// Tabelle befüllen
			if (columnElements.size() > 0) {
				// von jedem Material zur Tabelle zufügen
				for (AquiferMaterial geocomp : columnElements) {
					// Keys are built as (pollutant, material), the same order addColumnElement
					// uses, so both paths address the same cell.
					Pair pair = new Pair(comp, geocomp);
					
					// Each cell gets its own SorptionValue instance, so editing one pair does not
					// change another.
					this.table.put(pair, SorptionValue.defaultSorptionValue(SorptionValue.IsothermType.HENRY));
				}
			}
		}
	}
	
	@Override
	public void addColumnElement(AquiferMaterial comp) {
		assertObjectNotNull(comp);

		if (columnElements.add(comp)) { // material erfolgreich hinzugefügt worden
							// Tabelle befüllen
			if (columnElements.size() > 0) {
				// von jedem Stoff zur Tabelle zufügen
				for (Pollutant geocomp : rowElements) {
					Pair pair = new Pair(geocomp, comp);
					
					this.table.put(pair, SorptionValue.defaultSorptionValue(SorptionValue.IsothermType.HENRY));
				}
			}
		}
	}
}

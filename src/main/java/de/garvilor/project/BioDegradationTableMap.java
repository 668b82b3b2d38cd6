package de.garvilor.project;

import de.garvilor.data.Pair;
import de.garvilor.data.catalog.Pollutant;

import java.io.Serializable;

/**
 * Holds one BioDegradationValue per pollutant and secondary-layer pair. A pair gets a default
 * value as soon as its row or column is added.
 */
public class BioDegradationTableMap extends TableMap<Pollutant, SecondaryLayer, BioDegradationValue> implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public BioDegradationTableMap(){
		super();
	}
	
	@Override
	/**
	 * Extends class method to assure default values when row element was added
	 * @param rowElement - Zeilenelement
	 */
	public void addRowElement(Pollutant rowElement) {
		assertObjectNotNull(rowElement);
		// Only a newly added row gets defaults, so a duplicate keeps its stored values. With no
		// columns yet, nothing is put.
		if (rowElements.add(rowElement)) {
			if (columnElements.size() > 0) {
				for (SecondaryLayer sl : columnElements) {
					table.put(new Pair<Pollutant, SecondaryLayer>(rowElement, sl), BioDegradationValue.defaultBioDegradationValue());
				}			
			} 
		} 
	}

	@Override
	/**
	 * Extends class method to assure default values when column element was added
	 * @param columnElement - Spaltenelement
	 */
	public void addColumnElement(SecondaryLayer columnElement) {
		assertObjectNotNull(columnElement);
		// A new column gets one default value for each existing pollutant. A duplicate column
		// changes nothing.
		if (columnElements.add(columnElement)) {
			if (columnElements.size() > 0) {
				for (Pollutant p : rowElements) {
					table.put(new Pair<Pollutant, SecondaryLayer>(p, columnElement), BioDegradationValue.defaultBioDegradationValue());
				}			
			}
		}

	}

}

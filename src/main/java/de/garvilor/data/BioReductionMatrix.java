package de.garvilor.data;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Datenstruktur, um für jeden Schadstoff in jeder sekundären Schicht Halbwertszeit (erste Ordnung, Fox 
 * oder monod) oder den Konstanten Wert abzuspeichern 
 *
 */
public final class BioReductionMatrix implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Map<KeyPair, double[]> mapOfValues;
	
	/**
	 * 1. Zelle gibt an, ob Zersetzungsparameter über Halbwertszeit (0 == false) oder über eine Ratenkonstante (1 == true) angegeben wird
	 * 2. Zelle: Wert der Halbwertszeit in Sekunden
	 * 3. Zelle: Ratenkonstante beim Modell 1. Ordnung (konstante Werte)
	 * 4. Zelle: Konstante Abbaurate für endliche Lösung der Monod-Gleichung. Für unendliche Lösung ist dieser Wert ohne Bedeutund
	 */
	private static final double[] initBioValues = {0, 60*60*24, 1, 1};
	
	/**
	 * Creates an entry for every pollutant/layer pair, all holding the default values. A null or
	 * empty list on either side leaves the map empty. Every element of pollutants is cast to
	 * Pollutant, so any other CatalogObject throws ClassCastException.
	 */
	public BioReductionMatrix(ArrayList<CatalogObject> pollutants, ArrayList<SecondaryLayer> layers) {
		mapOfValues = new HashMap<KeyPair, double[]>();
		if(pollutants != null && pollutants.size() > 0
		&& layers != null && layers.size() > 0) {
			//Initialisiere alle möglichen Kombinationen mit dem Anfangswert initBioValues
			for(CatalogObject data : pollutants) {
				for(SecondaryLayer layer : layers) {
					// Each pair stores its own copy of the initBioValues array.
					setBioReductionValuesForPollutantAndLayer((Pollutant)data, layer, initBioValues.clone());
				}
			}
		}
	}
	
	/**
	 * Returns the stored array itself, not a copy, or null if the pair was never set. Null
	 * arguments throw IllegalArgumentException.
	 */
	public double[] getBioReductionValuesForPollutantAndLayer(Pollutant p, SecondaryLayer layer) {
		assertPollutantNotNull(p);
		assertLayerNotNull(layer);
		KeyPair keyPair = new KeyPair(p, layer);
		if(mapOfValues.containsKey(keyPair)){
			return mapOfValues.get(keyPair);
		}
		else return null;
	}
	
	/**
	 * Setzt für einen Schadstoff in einer sekundären Schicht die Zersetzungswerte
	 * @param p Schadstoff
	 * @param layer Sekundäre Schicht
	 * @param value Zersetzungswerte (4 Zellen)
	 */
	public void setBioReductionValuesForPollutantAndLayer(Pollutant p, SecondaryLayer layer, double[] value) {
		assertPollutantNotNull(p);
		assertLayerNotNull(layer);
		// Arrays whose length is not 4 are ignored without notice. Accepted arrays are stored by
		// reference.
		if(value.length == 4) {
			KeyPair keyPair = new KeyPair(p, layer);
			mapOfValues.put(keyPair, value);
		}
	}
	
	/**
	 * Setzt für einen Schadstoff in einer sekundären Schicht die default Zersetzungswerte
	 * @param p Schadstoff
	 * @param layer Sekundäre Schicht
	 */
	public void setDefaultBioReductionValuesForPollutantAndLayer(Pollutant p, SecondaryLayer layer) {
		assertPollutantNotNull(p);
		assertLayerNotNull(layer);
		KeyPair keyPair = new KeyPair(p, layer);
		// Stores a fresh copy of the static default array.
		mapOfValues.put(keyPair, initBioValues.clone());
	}
	
	private static void assertPollutantNotNull(CatalogObject p) {
		if(p == null) throw new IllegalArgumentException("parameter 'Pollutant' must not be null");
	}
	
	private static void assertLayerNotNull(SecondaryLayer layer) {
		if(layer == null) throw new IllegalArgumentException("parameter 'SecondaryLayer' must not be null");
	}
}

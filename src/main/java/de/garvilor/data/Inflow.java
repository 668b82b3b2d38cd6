/*
 * Holds inflow data: one list of time points and, per pollutant, a concentration list with one
 * entry per time point. The time list is fixed once and sets the length putPollutant requires.
 */
package de.garvilor.data;

import de.garvilor.data.catalog.Pollutant;

import java.util.ArrayList;
import java.util.HashMap;

public class Inflow {

	private ArrayList<Double> times;
	
	private HashMap<Pollutant, ArrayList<Double>> concentrations = new HashMap<Pollutant, ArrayList<Double>>();
	
	
	//Konstruktor
	public Inflow() {
		//wird zu Beginn der Einspeisung verwendet
		//zum später Festlegen in welchen Zeitschritten 
		//die Einspeiesignale auftreten, wird eine Liste verwendet.
		ArrayList<Double> t = new ArrayList<Double>();
		t.add(1.);
		setTimes(t);
	}
	
	public Inflow(ArrayList<Double> t) {
		setTimes(t);
	}
	
	//Getter and Setter
	public void setTimes(ArrayList<Double> t  ) {
		// Only the first assignment takes effect; later calls keep the existing list.
		if(getTimes() == null){
			times = t;
		}
	}
	
	public ArrayList<Double> getTimes() {
		return times;
	}
	
	public void putPollutant(Pollutant vku, ArrayList<Double> concentrations) {
		// Lists of another length are dropped silently; with the default times [1.0], exactly one
		// value fits.
		if(concentrations.size() == times.size()) {
			this.getConcentrations().put(vku, concentrations);
		}
	}
	
	private HashMap<Pollutant, ArrayList<Double>> getConcentrations(){
		return concentrations;
	}
	
	public ArrayList<Double> getConcentrationsOfPollutant(Pollutant pollutant){
		if(this.concentrations.containsKey(pollutant)) {
			return this.concentrations.get(pollutant);
		}
		else return null;
	}
	
	
 
}

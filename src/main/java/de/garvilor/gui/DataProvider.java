package de.garvilor.gui;

import java.util.ArrayList;

/**
 * Provides the result plots of the breakthrough curves (BTCs) and the profiles
 * for pollutants and surfactants.
 *
 */
public interface DataProvider {
	/**
	 * Each getter returns the plots of one result kind for one substance group.
	 */
	ArrayList<ResultPlot> getBTCsPollutants();
	ArrayList<ResultPlot> getProfilesPollutants();
	ArrayList<ResultPlot> getBTCsSurfactants();
	ArrayList<ResultPlot> getProfilesSurfactants();
}

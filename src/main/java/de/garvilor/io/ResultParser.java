/*
 * Reads whitespace-separated numeric result files into JFreeChart XY series, where the first
 * column is the x value and each further column forms one series. parseFile adds its series to the
 * dataset, while parseBTCFile and parseProfileFile store theirs in a map keyed by pollutant name
 * plus calcId. getXYSeriesCollection and getXYSeriesCollectionBTCForPollutant later pick series
 * from that map by key. Each parse method shows an error dialog and returns false on any failure.
 */
package de.garvilor.io;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ResultParser {
	

	private XYSeriesCollection dataset;
	/**
	 * Series from breakthrough and profile files, keyed by series name; a later parse that
	 * produces the same name replaces the earlier series.
	 */
	private HashMap<String, XYSeries> setOfSeries;
	
	public ResultParser(){
		this.setOfSeries = new HashMap<String, XYSeries>();
		setDataset(new XYSeriesCollection());
	}
	
	/**
	 * Keys missing from the map are skipped, so the result may hold fewer series than keys, or
	 * none.
	 */
	public XYSeriesCollection getXYSeriesCollection(ArrayList<String> list){
		XYSeriesCollection coll = new XYSeriesCollection();
		for(String key : list){
			if(setOfSeries.containsKey(key)){
				coll.addSeries(setOfSeries.get(key));
			}
		}
		return coll;
	}
	
	/**
	 * Builds one key per breakthrough point: the first uses the x value of the last leaf, the rest
	 * use each btcValues entry in order, so two btcValues give three keys.
	 */
	public XYSeriesCollection getXYSeriesCollectionBTCForPollutant(CatalogObject pollutant, VersionedProject project){
		ArrayList<String> list = new ArrayList<String>();
		String name = pollutant.getBezeichnung();
		if(name.length() > 0){
			// Capitalizes only the first letter, e.g. "abc" becomes "Abc", matching the names the
			// parse methods store.
			name = Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length());
		}
		for(int i = 0; i < project.getBtcValues().length + 1 ; i++){
			String distance = " x=" + project.getLeaves().get(project.getLeaves().size() - 1).getXUK();
			if(i > 0){
				distance = " x=" + project.getBtcValues()[i-1];
			}
			list.add(name + distance);
		}
		return getXYSeriesCollection(list);
	}
	
	public boolean parseFile(File file){
		BufferedReader br = null;
		try{
			FileReader fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			ArrayList<String[]> lineList = new ArrayList<String[]>();
			String line = null;
			
			while((line = br.readLine()) != null){
				// Trimming first keeps leading spaces from producing an empty first token, so "
				// 1.0  2.0" splits into two numbers.
				lineList.add(line.trim().split("\\s+"));
			}
			
			// The first line's column count sets how many series are made; three columns give two
			// series.
			int numberOfDatasets = lineList.get(0).length - 1;
			
			for(int i = 1; i <= numberOfDatasets; i++){
				String name = new String("Datensatz " + String.valueOf(i));
				
				XYSeries series = new XYSeries(name);
				
				for(String[] dataset : lineList){
					// Every row needs at least as many columns as the first; a shorter row or a
					// non-numeric token throws and ends in the catch below.
					series.add(Double.parseDouble(dataset[0]), Double.parseDouble(dataset[i]));
					
				}
				getDataset().addSeries(series);
			}
			br.close();
		}
		catch(Exception e){
			try{ if(br != null) br.close(); }catch(Exception ex){}
			JOptionPane.showMessageDialog(null, "Fehlerhafte Eingaben!\nBerechnung kann nicht durchgefuehrt werden!", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	public boolean parseBTCFile(File file, ArrayList<CatalogObject> selectedPollutants, String calcId){
		BufferedReader br = null;
		try{
			FileReader fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			ArrayList<String[]> lineList = new ArrayList<String[]>();
			String line = null;
			
			while((line = br.readLine()) != null){
				lineList.add(line.trim().split("\\s+"));
			}
			
			int numberOfDatasets = lineList.get(0).length - 1;
			
			for(int i = 1; i <= numberOfDatasets; i++){
				String name = "";
				// Column i belongs to the i-th selected pollutant; columns beyond that list get an
				// empty name.
				if(i <= selectedPollutants.size()){ 
					name =  selectedPollutants.get(i-1).getBezeichnung();
					name = Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length());
					name = new String(name + calcId);
				}
				
				XYSeries series = new XYSeries(name);
				
				for(String[] dataset : lineList){				
					series.add(Double.parseDouble(dataset[0]), Double.parseDouble(dataset[i]));
				}
				this.setOfSeries.put(name,series);
			}
			br.close();
		}
		catch(Exception e){
			try{ if(br != null) br.close(); }catch(Exception ex){}
			JOptionPane.showMessageDialog(null, "Verarbeitung der Fortran Ausgabedatei " + file.getName() + " fehlgeschlagen!", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	

	public boolean parseProfileFile(File file, ArrayList<CatalogObject> selectedPollutants, String calcId){
		BufferedReader br = null;
		try{
			FileReader fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			ArrayList<String[]> lineList = new ArrayList<String[]>();
			String line = null;
			
			while((line = br.readLine()) != null){
				lineList.add(line.trim().split("\\s+"));
			}
			
			int numberOfDatasets = lineList.get(0).length - 1;
			
			for(int i = 1; i <= numberOfDatasets; i++){
				String name = "";
				// Each pollutant has five columns. Integer division picks the pollutant, so column
				// 7 gives (7-1)/5 = 1, the second pollutant, and 7 % 5 = 2 picks the MIC suffix.
				if(i <= 5*selectedPollutants.size()){ 
					name =  selectedPollutants.get((int)Math.ceil((i-1)/5)).getBezeichnung();
					name = Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length());
					
					name = new String(name + calcId);
					
					// je 5 für jeden Schadstoff
					if(i % 5 == 1){
						name = name.concat(" (DISS)");
					}
					else if(i % 5 == 2){
						name = name.concat(" (MIC)");
					}
					else if(i % 5 == 3){
						name = name.concat(" (SORB)");
					}
					else if(i % 5 == 4){
						name = name.concat(" (DIFF)");
					}
					else if(i % 5 == 0){
						name = name.concat(" (MONO)");
					}
				}
				
				XYSeries series = new XYSeries(name);
				
				for(String[] dataset : lineList){				
					series.add(Double.parseDouble(dataset[0]), Double.parseDouble(dataset[i]));
				}
				this.setOfSeries.put(name,series);
			}
			br.close();
		}
		catch(Exception e){
			try{ if(br != null) br.close(); }catch(Exception ex){}
			JOptionPane.showMessageDialog(null, "Verarbeitung der Fortran Ausgabedatei " + file.getName() + " fehlgeschlagen!", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	public void setDataset(XYSeriesCollection dataset) {
		this.dataset = dataset;
	}

	public XYSeriesCollection getDataset() {
		return dataset;
	}
}

/*
 * Builds a panel with two line subplots stacked vertically on one shared x axis. The upper subplot
 * shows the first collection as lines and the third as diamond markers, and the lower one shows
 * the second collection. The constructor works out a common y maximum and passes it to both
 * subPlot overloads unless single is set. It then merges both subplots' legends so each label
 * appears once. Colours are indexed into the inherited colors array so that the k-th marker series
 * shares the colour of the k-th line series.
 */
package de.garvilor.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.util.ShapeUtilities;

public class BTCAACPlot extends ResultPlot
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * creates a XYPlot with two subplots out of three observed SeriesCollections
	 * @param xySerie1
	 * @param xySerie2
	 * @param xySerie3
	 * @param title
	 * @param xAxis
	 * @param yAxis1
	 * @param name
	 * @param obsWellMax
	 * @param single
	 * @param path
	 */
	public BTCAACPlot(XYSeriesCollection xySerie1, XYSeriesCollection xySerie2, XYSeriesCollection xySerie3, String title, String xAxis, String yAxis1, ArrayList<String> name, double obsWellMax, boolean single, File path)
	{	
		/**
		 * Zus.fassung der Maximalwerte von xySerie1[3]
		 */
		double serieMax1	= xySerie1.getRangeUpperBound(true);
		double serieMax3	= xySerie3.getRangeUpperBound(true);
		double serieMax;
		if (!(xySerie1.getSeriesCount()==xySerie3.getSeriesCount())) {
		}
		// Without measured values collection 3 has no maximum (NaN), so the simulated one counts.
		if (serieMax1 >= serieMax3 || Double.isNaN(serieMax3)) {
			serieMax = serieMax1;
		}
		else serieMax = serieMax3;
		
		//take the max of observed wells or value of highest simulation
		if (obsWellMax>serieMax) {
			serieMax = obsWellMax;
		}
		// A zero maximum becomes 0.001 so the fixed axis keeps a positive height. For example,
		// upper bounds 4.2 and NaN with obsWellMax 5 end with serieMax 5.
		if (serieMax==0) {
			serieMax =0.001;
		}
		
		CombinedDomainXYPlot combo = new CombinedDomainXYPlot(new NumberAxis(xAxis));
		combo.setGap(20.0);
		
		combo.setOrientation(PlotOrientation.VERTICAL);
		XYPlot plot1 = null;
		// With single, 0 is passed, which keeps each subplot's automatic range because subPlot
		// only replaces the axis for a maximum above 0.
		if(single)
		{
			plot1 = subPlot(xySerie1, xySerie3, yAxis1, 0d);
		}
		else
		{
			plot1 = subPlot(xySerie1, xySerie3, yAxis1, serieMax);
		}
		combo.add(plot1, 1);

		XYPlot plot2 = null;
		if(single)
		{
			plot2 = subPlot(xySerie2,  yAxis1, 0d);
		}
		else
		{
			plot2 = subPlot(xySerie2,  yAxis1, serieMax);
		}
		combo.add(plot2, 1);
		JFreeChart chart = new JFreeChart(title, null, combo, true);
	    
	    Set<Comparable<?>> labels = new TreeSet<Comparable<?>>();
		LegendItemCollection legendItems = chart.getPlot().getLegendItems();
	    LegendItemCollection newLegendItems = new LegendItemCollection();
	    
	    // Keeps the first legend item for each label in iteration order and fixes that list on the
	    // combined plot, so a series name shown in both subplots is listed once. With one item or
	    // none, the default legend stays.
	    if(legendItems.getItemCount() > 1)
	    {
	    	for(@SuppressWarnings("rawtypes")
			Iterator iter = legendItems.iterator(); iter.hasNext(); )
	    	{
	    		LegendItem legendItem = (LegendItem) iter.next();
	    		if(labels.add(legendItem.getLabel()))
	    			newLegendItems.add(legendItem);
	    	}
	    	chart.getXYPlot().setFixedLegendItems(newLegendItems);
	    }
	    
		ChartPanel chartPanel = new ChartPanel(chart);
		setLayout(new BorderLayout());
		add(chartPanel, BorderLayout.CENTER);
	}
	
	/**
	 * creates a XYLinePlot out of two given SeriesCollections
	 * @param xySerie1
	 * @param secondaryXYSerie1
	 * @param yAxis1
	 * @param obsWellMax
	 * @return XYPlot
	 */
	private XYPlot subPlot(XYSeriesCollection xySerie1, XYSeriesCollection secondaryXYSerie1, String yAxis1, double obsWellMax)
	{
		if(!(xySerie1.getSeriesCount()==secondaryXYSerie1.getSeriesCount())) {
		}
		
		// The first collection's series take indices 0 to n-1 and the second's follow, which the
		// styling loop below relies on.
		XYSeriesCollection combinedXYSerie = new XYSeriesCollection();
		for(int i=0; i<xySerie1.getSeriesCount(); i++)
		{
			combinedXYSerie.addSeries(xySerie1.getSeries(i));
		}
		for(int i=0; i<secondaryXYSerie1.getSeriesCount(); i++)
		{
			combinedXYSerie.addSeries(secondaryXYSerie1.getSeries(i));
		}
		
		JFreeChart chart = ChartFactory.createXYLineChart(null, null, yAxis1, combinedXYSerie, PlotOrientation.VERTICAL, false, false, false);
		chart.setBackgroundPaint(new Color(238,238,238));
		XYPlot plot = (XYPlot) chart.getPlot();
		int numberOfMeasurementWells=0;
		
		// Only as many series as there are colours get styled; any further series keep the
		// renderer's default paint and stroke.
		if (plot.getSeriesCount() <= colors.length) {
            numberOfMeasurementWells = plot.getSeriesCount();
        }
        else {
        	numberOfMeasurementWells = colors.length;
        }
        
		for(int i=0; i<numberOfMeasurementWells; i++)
		    {
			    if(i<xySerie1.getSeriesCount())
			    {
			    	plot.getRenderer().setSeriesPaint(i, colors[i]);
			    	plot.getRenderer().setSeriesStroke(i, new BasicStroke(1.3f));			    
			    }	    
			    else
			    {
			    	// Series from the second collection are hidden from the legend and drawn as
			    	// diamonds without lines. Their index is shifted back by the first
			    	// collection's size so the k-th one reuses colors[k]; with 3 line series,
			    	// index 4 gets colors[1].
			    	plot.getRenderer().setSeriesVisibleInLegend(i, false);
			    	plot.getRenderer().setSeriesPaint(i, colors[i - xySerie1.getSeriesCount()]); //wir beginnen bei i=x keine Äquivalenz bei anderen Brunnennummern
			    	// The cast holds because createXYLineChart installs an XYLineAndShapeRenderer.
			    	XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
			    	renderer.setSeriesShape(i, ShapeUtilities.createDiamond(4));
			        renderer.setSeriesShapesVisible(i, true);			        
			        renderer.setSeriesLinesVisible(i, false);
			    }
		    }
		// A positive maximum replaces the range axis with a new one running from the current lower
		// bound to that value, carrying over only the label; 0 keeps the automatic range.
		if(obsWellMax>0.0)
		{
			NumberAxis valueAxis = new NumberAxis(plot.getRangeAxis().getLabel());
			valueAxis.setRange(plot.getRangeAxis().getLowerBound(),obsWellMax);
			plot.setRangeAxis(valueAxis);
		}
		return plot;
	}

	/**
	 * creates an XYLinePlot out of one given SeriesCollection
	 * @param secondaryXYSerie1
	 * @param yAxis1
	 * @param max
	 * @return XYPlot
	 */
	private XYPlot subPlot(XYSeriesCollection secondaryXYSerie1, String yAxis1, double max)
	{
		JFreeChart chart = ChartFactory.createXYLineChart(null, null, yAxis1, secondaryXYSerie1, PlotOrientation.VERTICAL, false, false, false);
	    chart.setBackgroundPaint(new Color(238,238,238));
	    XYPlot plot = (XYPlot) chart.getPlot();
		// Same colour limit and range rule as the two-collection overload, but every series here
		// is a line coloured colors[i].
		int numberOfMeasurementWells = plot.getSeriesCount() <= colors.length ?
												  plot.getSeriesCount() : colors.length;
		for(int i=0; i<numberOfMeasurementWells; i++)
		{
			plot.getRenderer().setSeriesPaint(i, colors[i]);
			plot.getRenderer().setSeriesStroke(i, new BasicStroke(1.3f));
		}
	
		if(max>0.0)
		{
			NumberAxis valueAxis = new NumberAxis(plot.getRangeAxis().getLabel());
			valueAxis.setRange(plot.getRangeAxis().getLowerBound(), max);
			plot.setRangeAxis(valueAxis);
		}
		return plot;
	}
}

/*
 * Shows breakthrough curves from one series collection as a single line chart with a legend and
 * tooltips. The constructor fixes the y range from 0 to the larger of the data's upper bound and
 * obsWellMax. The public methods later swap the range axis of the shared chart for a linear,
 * logarithmic or capped one, and each new axis keeps the current label.
 */
package de.garvilor.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class BTCPlot extends ResultPlot
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Grafik der Breakthrough Curves
	 */
	
	private JFreeChart chart;
	
	/**
	 * creates a BTCPlot out of a SeriesCollection
	 * @param xySerie
	 * @param title
	 * @param xAxis
	 * @param yAxis
	 * @param obsWellMax
	 */
	public BTCPlot(XYSeriesCollection xySerie, String title, String xAxis, String yAxis, double obsWellMax)
	{
		//LineChart
		chart = ChartFactory.createXYLineChart( 
				title, 					//Chart title
				xAxis, 					//xAxis label
				yAxis, 					//yAxis label
				xySerie, 				//xyData
        		PlotOrientation.VERTICAL, 				//Plot-orientation
        		true,	 				//show or hide the the legend
        		true, 	 				//tooltips yes/no
        		false 	 				//URLs yes/no
        );

	    //plot-styling
		chart.setBackgroundPaint(new Color(238,238,238));
	    XYPlot plot = (XYPlot) chart.getPlot();
		plot.setAxisOffset(new RectangleInsets(5.0,5.0,5.0,5.0));
		
		
		
		// The range is fixed rather than automatic. Data reaching 2.5 with obsWellMax 3 gives 0 to
		// 3, and a maximum of 0 becomes 0.001 so the axis keeps a positive height.
		double max 	 = xySerie.getRangeUpperBound(true);
	    if(obsWellMax>max)
	    {
	    	max = obsWellMax;
	    }
	    if(max == 0){
	    	max = 0.001;
	    }
		setYAxisMaximum(max);
		
		
		
		for(int i=0; i<plot.getSeriesCount(); i++)
		{
			plot.getRenderer().setSeriesStroke(i, new BasicStroke(1.3f));
		}

		ChartPanel  chartPanel = new ChartPanel( chart );
		setLayout(new BorderLayout());
		add(chartPanel, BorderLayout.CENTER);
	}
	
	public void setLogarithmicAxis()
	{
		XYPlot plot = (XYPlot) chart.getPlot();
		// A logarithmic axis cannot include 0, so its lower bound is 0.001, while the current
		// upper bound is kept.
		LogarithmicAxis valueAxis = new LogarithmicAxis(plot.getRangeAxis().getLabel());
		valueAxis.setRange(0.001, plot.getRangeAxis().getUpperBound());
		plot.setRangeAxis(valueAxis);
	}
	
	public void setNumberAxis()
	{
		XYPlot plot = (XYPlot) chart.getPlot();
		NumberAxis valueAxis = new NumberAxis(plot.getRangeAxis().getLabel());
		valueAxis.setRange(0.0, plot.getRangeAxis().getUpperBound());
		valueAxis.setTickLabelFont(plot.getDomainAxis().getTickLabelFont());
		plot.setRangeAxis(valueAxis);
	}
	
	public void setYAxisMaximum(double max)
	{
		XYPlot plot = (XYPlot) chart.getPlot();
		// Both the tick labels and the axis label take the domain axis's tick label font, so the
		// two axes match.
		NumberAxis valueAxis = new NumberAxis(plot.getRangeAxis().getLabel());
		valueAxis.setRange(0.0, max);
		valueAxis.setTickLabelFont(plot.getDomainAxis().getTickLabelFont());
		valueAxis.setLabelFont(plot.getDomainAxis().getTickLabelFont());
		plot.setRangeAxis(valueAxis);	
	}
	
	public void setAxis()
	{
		XYPlot plot = (XYPlot) chart.getPlot();
		// Relies on the domain axis being the NumberAxis that createXYLineChart builds, then
		// relabels it and limits its ticks to whole numbers.
		NumberAxis valueAxis2 = (NumberAxis) plot.getDomainAxis();
		valueAxis2.setLabel("Neues Label");
		valueAxis2.setTickMarksVisible(false);
		valueAxis2.setStandardTickUnits((TickUnits) NumberAxis.createIntegerTickUnits());
	}
}

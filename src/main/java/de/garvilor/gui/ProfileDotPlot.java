package de.garvilor.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * The ProfileDotPlot generates a dot plot from given data and model 
 * series, drawn together in one XY chart.
 * 
 */
public class ProfileDotPlot extends ResultPlot {

	private static final long serialVersionUID = 1L;
	private JFreeChart chart;

	/**
	 * @param dataCol XYSeriesCollection of data points
	 * @param modelCol XYSeriesCollection of model data points
	 * @param title title
	 * @param ylabel y-label
	 * @param xlabel x-label
	 * @param maxY maximum value of y-axis
	 */
	public ProfileDotPlot(XYSeriesCollection dataCol, XYSeriesCollection modelCol, 
			String title, String ylabel, String xlabel, double maxY) {

		// The builder hands in null where there are no measured profiles.
		if(modelCol == null)
			modelCol = new XYSeriesCollection();

		// A mismatch is only logged, and construction continues.
		if(dataCol.getSeriesCount()!=modelCol.getSeriesCount())
			System.err.println("ProfileDotPlot: number of series in data and meas doesn't match");

		//merge collection
		XYSeriesCollection usedCol = new XYSeriesCollection();
		// Data series come first and model series after them. The renderer loop below depends on
		// this order: an index below the data count is a data series, anything after it is a model
		// series.
		for(int i=0;i<dataCol.getSeriesCount();i++){
			usedCol.addSeries(dataCol.getSeries(i));
		}
		for(int i=0;i<modelCol.getSeriesCount();i++){
			usedCol.addSeries(modelCol.getSeries(i));
		}

		chart = ChartFactory.createXYLineChart(title, ylabel, xlabel, usedCol, PlotOrientation.VERTICAL, true, true, false);
		chart.setBackgroundPaint(new Color(238,238,238));

		double maxData = dataCol.getRangeUpperBound(true);

		if(maxData==0)
			maxData=0;

		// Example: with a data maximum of 4.2, maxY 5 gives an axis from 0 to 5, and maxY 3 gives
		// 0 to 4.2. maxY 0 keeps the automatic range.
		if(maxY > maxData){
			maxData = maxY;
		}
		if(maxY !=0)
			this.setYAxisMaximum(maxData);

		XYPlot Xyplot = (XYPlot) chart.getPlot();
		Xyplot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) Xyplot.getRenderer();
		for(int i=0;i<usedCol.getSeriesCount();i++){
			if(i<dataCol.getSeriesCount()) {
				renderer.setBaseShapesFilled(true);
				renderer.setBaseShapesVisible(true);
				renderer.setSeriesPaint(i, colors[i]);
			}else {
				renderer.setBaseShapesFilled(true);
				renderer.setBaseShapesVisible(true);
				renderer.setSeriesVisibleInLegend(i, false);
				// Model series i reuses the color of data series i minus the data count, drawn
				// dashed 6 on and 6 off. Example: with 2 data and 2 model series, series 2 and 3
				// use colors[0] and colors[1]. They are hidden from the legend so each color is
				// listed once.
				renderer.setSeriesPaint(i, colors[i-dataCol.getSeriesCount()]);
				renderer.setSeriesStroke(i, new BasicStroke(2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,new float[] {6,6},0));
			}
		}

		ChartPanel eastPanel = new ChartPanel(chart);

		this.setLayout(new BorderLayout());
		this.add(eastPanel, BorderLayout.CENTER);

	}

	/**
	 * Replaces the range axis with a fixed 0..max axis. Both the label font and the tick font are
	 * taken from the domain axis tick font.
	 */
	public void setYAxisMaximum(double max){
		XYPlot Xyplot = (XYPlot) chart.getPlot();
		NumberAxis yaxis = new NumberAxis(Xyplot.getRangeAxis().getLabel());
		yaxis.setRange(0, max);
		yaxis.setTickLabelFont(Xyplot.getDomainAxis().getTickLabelFont());
		yaxis.setLabelFont(Xyplot.getDomainAxis().getTickLabelFont());
		Xyplot.setRangeAxis(yaxis);
	}
}

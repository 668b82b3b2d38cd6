package de.garvilor.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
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
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The class generates dot plots from given data in type of a XYchart 
 * and arranges the different plots in one rectagular chart 
 * with a shared domain axis.
 * 
 */
public class ProfilePlot extends ResultPlot{

	private static final long serialVersionUID = 1L;

	/**
	 * @param dataList XYSeriesCollection of data points
	 * @param modelList XYSeriesCollection of model data points
	 * @param title title
	 * @param ylabel y-label
	 * @param xlabel x-label
	 * @param names names
	 * @param maxY maximum value of y-axis
	 * @param setMaxYToMax set maximum value of y-axis
	 */
	public ProfilePlot(ArrayList<XYSeriesCollection> dataList, ArrayList<XYSeriesCollection> modelList, 
			String title, String ylabel, String xlabel, ArrayList<String> names, double maxY, boolean setMaxYToMax){
		
		System.out.println("ProfilePlot generation");

		//combine the subplots to a combinated plot
		CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis(ylabel));
		plot.setGap(2.0);

		plot.setOrientation(PlotOrientation.VERTICAL);

		int k = 0;

		//get the global maximal num for y axis
		double max=0;

		// Global maximum over all data collections; model collections are not included. Example:
		// collection maxima 3 and 7 with maxY 5 give 7, and with maxY 10 they give 10.
		for(XYSeriesCollection dataCol:dataList){
			if(dataCol.getSeriesCount()>0){
				double dataMax = dataCol.getRangeUpperBound(true);
				if(dataMax > max)
					max = dataMax;

			}
		}

		if((maxY > max) ){
			max = maxY;
		}

		// Keeps the upper bound above zero so that a subplot range from 0 to max is not empty.
		if(max == 0){
			max=0.001;
		}

		if(modelList!=null){
			// The mismatch is only logged. Data and model collections are paired by index i.
			if(dataList.size()!=modelList.size()){
				System.err.println("Profile(-Line)Plot: Size of data and meas don't match!");
			}

			for(int i=0;i<Math.min(dataList.size(), modelList.size());i++){

				//make sure data collection has at least one series
				if ((dataList.get(i).getSeriesCount()>0)&&(modelList.get(i).getSeriesCount()>0)){
					XYPlot subplot;
					// When true, each subplot keeps its own automatic range. When false, all
					// subplots share the global max.
					if(setMaxYToMax){
						subplot = generateSubPlot(dataList.get(i),modelList.get(i),names.get(k));
					}
					else
					{
						subplot = generateSubPlot(dataList.get(i),modelList.get(i),names.get(k),max);
					}

					// Weight 1 for every subplot gives them equal heights.
					plot.add(subplot, 1);
					k++;

				}
			}
		} else {
			for(XYSeriesCollection dataCol: dataList){
				//make sure data collection has at least one series
				if (dataCol.getSeriesCount()>0){

					XYPlot subplot;
					if(setMaxYToMax){
						subplot = generateSubPlot(dataCol,null,names.get(k));
					}
					else
					{
						subplot = generateSubPlot(dataCol,null,names.get(k),max);
					}

					plot.add(subplot, 1);
					k++;
				}
			}
		}

		JFreeChart chart = new JFreeChart(title, null,
				plot, true);
		// Each subplot contributes legend items for its own series. Keeping only the first item
		// per label lists a series that repeats across subplots once.
		Set set = new TreeSet();
		LegendItemCollection items = chart.getPlot().getLegendItems();
		LegendItemCollection elemsNew = new LegendItemCollection();
		if(items.getItemCount()>1){
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				LegendItem e = (LegendItem) iterator.next();
				if (set.add(e.getLabel())){
					elemsNew.add(e);
				}
			}
			chart.getXYPlot().setFixedLegendItems(elemsNew);
		}

		ChartPanel eastPanel = new ChartPanel(chart);


		this.setLayout(new BorderLayout());
		this.add(eastPanel, BorderLayout.CENTER);
	}

	/**
	 * @param dataList XYSeriesCollection of data points
	 * @param modelList XYSeriesCollection of model data points
	 * @param title title
	 * @param ylabel y-label
	 * @param xlabel x-label
	 * @param names label
	 * @param maxYs maximum value of y-axis
	 */
	public ProfilePlot(ArrayList<XYSeriesCollection> dataList, ArrayList<XYSeriesCollection> modelList, 
			String title, String ylabel, String xlabel, ArrayList<String> names, ArrayList<Double> maxYs){
		System.out.println("ProfilePlot generation with max Y");
		
		//combine the subplots to a combinated plot
		CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis(ylabel));
		plot.setGap(2.0);

		plot.setOrientation(PlotOrientation.VERTICAL);

		int k = 0;

		if(modelList!=null){
			if(dataList.size()!=modelList.size()){
				System.err.println("Profile(-Line)Plot: Size of data and meas don't match!");
				// Unlike the other constructor, this one returns on a mismatch, leaving the panel
				// without a chart.
				return;
			}

			for(int i=0;i<dataList.size();i++){

				//make sure data collection has at least one series
				if ((dataList.get(i).getSeriesCount()>0)&&(modelList.get(i).getSeriesCount()>0)){
					// Here maxYs and names are indexed by the pair index i. In the branch without
					// models they are indexed by k, which counts only non-empty collections.
					double imax = maxYs.get(i);
					if(imax == 0)
						imax = 0.001;
					XYPlot subplot = generateSubPlot(dataList.get(i),modelList.get(i),names.get(i),imax);

					plot.add(subplot, 1);

				}
			}
		} else {
			for(XYSeriesCollection dataCol: dataList){
				//make sure data collection has at least one series
				if (dataCol.getSeriesCount()>0){

					double max = maxYs.get(k);
					if(max == 0)
						max = 0.001;

					XYPlot subplot = generateSubPlot(dataCol,null,names.get(k),max);

					plot.add(subplot, 1);
					k++;
				}
			}
		}

		JFreeChart chart = new JFreeChart(title, null,
				plot, true);

		Set set = new TreeSet();
		LegendItemCollection items = chart.getPlot().getLegendItems();
		LegendItemCollection elemsNew = new LegendItemCollection();
		if(items.getItemCount()>1){
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				LegendItem e = (LegendItem) iterator.next();
				if (set.add(e.getLabel()))
					elemsNew.add(e);
			}
			chart.getXYPlot().setFixedLegendItems(elemsNew);
		}
		ChartPanel eastPanel = new ChartPanel(chart);


		this.setLayout(new BorderLayout());
		this.add(eastPanel, BorderLayout.CENTER);
	}

	private XYPlot generateSubPlot(XYSeriesCollection dataCol, XYSeriesCollection meas, String ylabel, double max){
		//	 convert a XYChart to a plot

		//merge collection
		XYSeriesCollection usedCol;

		if(meas!=null){

			if(dataCol.getSeriesCount()!=meas.getSeriesCount())
				System.err.println("XYPlot: number of series in dataset and meas doesn't match");

			usedCol = new XYSeriesCollection();
			for(int i=0;i<dataCol.getSeriesCount();i++){
				usedCol.addSeries(dataCol.getSeries(i));
			}
			for(int i=0;i<meas.getSeriesCount();i++){
				usedCol.addSeries(meas.getSeries(i));
			}
		}else
			usedCol = dataCol;

		// The chart is built only to obtain its XYPlot, so title and legend are off; the combined
		// chart supplies them. ylabel becomes the subplot's range axis label.
		JFreeChart plot = ChartFactory.createXYLineChart(null, null, ylabel, usedCol, PlotOrientation.VERTICAL, false, false, false);
		plot.setBackgroundPaint(new Color(238,238,238));


		//set color
		XYPlot p = (XYPlot) plot.getPlot();
		int iterator;
		// Colors are set only for the first colors.length series. Any series beyond that keeps the
		// renderer's defaults.
		if(p.getSeriesCount()<=colors.length){
			iterator = p.getSeriesCount();
		}else{
			iterator = colors.length;
		}

		for(int i=0; i<iterator;i++){
			p.getRenderer().setSeriesPaint(i, colors[i]);
			// Model series are the last meas.getSeriesCount() entries and reuse the color of their
			// matching data series, drawn dashed. Example: 3 data and 3 model series make 6, and
			// series 3 to 5 get colors[0] to colors[2].
			if((meas!=null)&&(i>=usedCol.getSeriesCount()-meas.getSeriesCount())){
				p.getRenderer().setSeriesPaint(i, colors[i-(usedCol.getSeriesCount()-meas.getSeriesCount())]);
				p.getRenderer().setSeriesStroke(i, new BasicStroke(2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,new float[] {6,6},0));
			}else{
				p.getRenderer().setSeriesPaint(i, colors[i]);
				p.getRenderer().setSeriesStroke(i, new BasicStroke(1.3f));
			}
		}

		NumberAxis axis = new NumberAxis(p.getRangeAxis().getLabel());
		// The lower bound from the automatic range is kept, and only the upper bound is replaced
		// by max.
		axis.setRange(p.getRangeAxis().getLowerBound(), max);
		p.setRangeAxis(axis);

		return p;
	}

	/**
	 * Same as the variant above but keeps the automatic range axis, so each subplot scales to its
	 * own data.
	 */
	private XYPlot generateSubPlot(XYSeriesCollection dataCol, XYSeriesCollection meas, String ylabel){
		//	 convert a XYChart to a plot

		//merge collection
		XYSeriesCollection usedCol;

		if(meas!=null){

			if(dataCol.getSeriesCount()!=meas.getSeriesCount())
				System.err.println("XYPlot: number of series in dataset and meas doesn't match");

			usedCol = new XYSeriesCollection();
			for(int i=0;i<dataCol.getSeriesCount();i++){
				usedCol.addSeries(dataCol.getSeries(i));
			}
			for(int i=0;i<meas.getSeriesCount();i++){
				usedCol.addSeries(meas.getSeries(i));
			}
		}else
			usedCol = dataCol;

		JFreeChart plot = ChartFactory.createXYLineChart(null, null, ylabel, usedCol, PlotOrientation.VERTICAL, false, false, false);
		plot.setBackgroundPaint(new Color(238,238,238));


		//set color
		XYPlot p = (XYPlot) plot.getPlot();
		int iterator;
		if(p.getSeriesCount()<=colors.length){
			iterator = p.getSeriesCount();
		}else{
			iterator = colors.length;
		}

		for(int i=0; i<iterator;i++){
			if((meas!=null)&&(i>=usedCol.getSeriesCount()-meas.getSeriesCount())){
				p.getRenderer().setSeriesPaint(i, colors[i-(usedCol.getSeriesCount()-meas.getSeriesCount())]);
				p.getRenderer().setSeriesStroke(i, new BasicStroke(2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,new float[] {6,6},0));
			}else{
				p.getRenderer().setSeriesPaint(i, colors[i]);
				p.getRenderer().setSeriesStroke(i, new BasicStroke(1.3f));
			}
		}

		return p;
	}

}

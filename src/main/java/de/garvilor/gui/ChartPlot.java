/*
 * Draws the layer profile as a stacked bar chart inside a Swing panel. updateChart stores the
 * layer list, createDataset turns each layer into a bar segment, and createChart builds the chart
 * and installs SecondaryLayerBarRenderer, whose constructor reads the same stored list to pick
 * colours. The list field is therefore shared state and must be set before createChart runs. Each
 * layer gets two columns: "A" is coloured by its hydraulic object and "B" by its material.
 */
package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.GroupedStackedBarRenderer;
import org.jfree.data.KeyToGroupMap;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.StandardGradientPaintTransformer;

/*
 * A JFreeChart Chart class that realises the graphical representation of the project geometry.
 */

public class ChartPlot extends JPanel{

	private static final long serialVersionUID = 1L;

	// A bundle of secondaries layers
	ArrayList<SecondaryLayer> secondaryLayers;
	private DefaultCategoryDataset dataset;
	private JFreeChart chart;
	private ChartPanel chartPanel;
	

	// Constructor
	public ChartPlot() {

		if (secondaryLayers != null) {
			createDataset();
			chart = createChart(dataset);
			chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new Dimension(250, 400));
			chartPanel.setVisible(true);
			add(chartPanel);
		}
	}
	

	// Updates the chart view with the given secondary layers
	public void updateChart(ArrayList<SecondaryLayer> secondaryLayers) {
		
		// This must be assigned before createChart, because the renderer constructor and the axis
		// scaling read this field rather than a parameter.
		this.secondaryLayers = secondaryLayers;
		createDataset();
		chart = createChart(dataset);
		chart.fireChartChanged();
		if (chartPanel == null) {
			chartPanel = new ChartPanel(chart);
		}
		chartPanel.setChart(chart);
		chartPanel.updateUI();
		chartPanel.setPreferredSize(new Dimension(300, 500));
		chartPanel.setVisible(true);
		// Adding the panel again on later calls does not duplicate it, because Swing removes a
		// component from its current parent before adding it.
		add(chartPanel);
	}
	

	// Creates a dataset, required for the representation in a jfreechart plot
	private void createDataset() {
		
		dataset = new DefaultCategoryDataset();
		ListIterator<SecondaryLayer> it = secondaryLayers.listIterator();
		while (it.hasNext()) {
			SecondaryLayer tmp = it.next();
			// Each value is XOK minus XUK, so a top edge of 5 and a bottom edge of 12 give -7 and
			// the bars grow downward from zero. A repeated layer name reuses the same row, and the
			// later value replaces the earlier one.
			dataset.addValue(tmp.getXOK()-tmp.getXUK(), tmp.getName(), "A");
			dataset.addValue(tmp.getXOK()-tmp.getXUK(), tmp.getName(), "B");
		}
	}
	
	
	// Creates the chart, which is displayed in the corresponding panel
	private JFreeChart createChart(final CategoryDataset dataset) {
		
		final JFreeChart chart = ChartFactory.createStackedBarChart("",
				"",
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_chartaxis),
				dataset, PlotOrientation.VERTICAL, false, true, false); 

		chart.setBackgroundPaint(new Color(238,238,238));

		final KeyToGroupMap map = new KeyToGroupMap("G1");
		map.mapKeyToGroup("A", "G1");
		map.mapKeyToGroup("B", "G2");

		// Customize the appearance of the plot
		final SecondaryLayerBarRenderer renderer = new SecondaryLayerBarRenderer();        
		renderer.setDrawBarOutline(true);
		renderer.setItemMargin(0.0);
		renderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));

		final CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setRenderer(renderer);
		
		final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// The negative pattern matches the positive one and the negative prefix is cleared, so
		// negative depths show without a minus sign: -12.5 reads as 12.5.
		final DecimalFormat decimalformat1 = new DecimalFormat("#.##;#.##");
		decimalformat1.setNegativePrefix("");
		rangeAxis.setNumberFormatOverride(decimalformat1);
		
		// Adjustment of the range and tick unit of the vertical axis (scaling based on the lower edge of the last layer)
		if (secondaryLayers.size() > 0) {
			// If the last layer's XUK is 20, the axis runs from -20 to 0 and the first branch sets
			// ticks every 1; at 30 the ticks are every 2. At 5 or below, or above 50, JFreeChart
			// picks the ticks itself.
			rangeAxis.setRange(-secondaryLayers.get(secondaryLayers.size()-1).getXUK(),0);
	
			if  (secondaryLayers.get(secondaryLayers.size()-1).getXUK() <= 25 &&  
					secondaryLayers.get(secondaryLayers.size()-1).getXUK() > 5) {
				rangeAxis.setTickUnit(new NumberTickUnit(1));
			}
			else if  (secondaryLayers.get(secondaryLayers.size()-1).getXUK() <= 50 &&
  					secondaryLayers.get(secondaryLayers.size()-1).getXUK() > 25){
				rangeAxis.setTickUnit(new NumberTickUnit(2));
			}
		}
		
		return chart;     
	}
	
	
	// An auxiliary class to assign the hydraulic and material colours
	// to the elements of the JFreeChart Stacked Bar Chart
    private class SecondaryLayerBarRenderer extends GroupedStackedBarRenderer {

		private static final long serialVersionUID = 1L;
		private Paint[] colors;
        
        
        // Constructor
        public SecondaryLayerBarRenderer() {

			if (secondaryLayers != null) {
				ListIterator<SecondaryLayer> it = secondaryLayers.listIterator();
				// Each layer gets two slots: the hydraulic colour at 2i and the material colour at
				// 2i+1. A missing object falls back to light gray.
				colors = new Paint[secondaryLayers.size() * 2];
				int counter = 0;
				while (it.hasNext()) {
					SecondaryLayer layer = it.next();
					Color clr;
					if (layer.getHydraulic() != null) {
						clr = layer.getHydraulic().getColor();
						colors[counter] = clr;
					}
					else {
						colors[counter] = Color.lightGray;
					}
					if (layer.getMaterial() != null) {
						clr = layer.getMaterial().getColor();
					}
					else {
						clr = Color.lightGray;
					}
					colors[counter + 1] = clr;
					counter += 2;
				}				
			}			
        }

        
		@Override
        public Paint getItemPaint(final int row, final int column) {

            // Column 0 is "A" and column 1 is "B", the order createDataset first adds them, so row
            // r reads colors[2r] and colors[2r+1].
            return colors[row * 2 + column];
        }        
        
    }
    
    
}

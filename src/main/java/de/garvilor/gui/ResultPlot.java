package de.garvilor.gui;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Base of the result views (breakthrough curves and profiles) with the palette of their series.
 */
public abstract class ResultPlot extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Series colors, used in this order
	 */
	protected static final Color[] colors = {
		new Color(0, 0, 200),
		new Color(200, 0, 0),
		new Color(0, 150, 0),
		new Color(230, 130, 0),
		new Color(130, 0, 160),
		new Color(0, 160, 170),
		new Color(150, 90, 30),
		new Color(220, 0, 150),
		new Color(100, 100, 100),
		new Color(130, 150, 0)
	};
}

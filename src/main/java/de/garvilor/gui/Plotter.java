/*
 * Panel that shows a chart plot and a chart editor side by side and keeps both in step with an
 * observed project. It registers itself as listener on the subject. Lists that the subject pushes
 * through updateWithData are forwarded to the plot and the editor when they hold SecondaryLayer
 * elements.
 */
package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.ObservedProject;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A panel showing a chart plot and a chart editor side by side for an observed project.
 * 
 */
public class Plotter extends JPanel implements ProjectListener {

	private static final long serialVersionUID = 1L;
	private ChartPlot plot;
	private ChartEditor editor;
	private ObservedProject subject;

	/**
	 * Default constructor.
	 * @param subject observed project
	 * @param name title
	 */
	public Plotter(ObservedProject subject, String name) {

		// One row with as many columns as children are added, here two, with 10 pixel gaps.
		super(new GridLayout(1, 0, 10, 10));

		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(name),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		this.subject = subject;
		// Registering in the constructor means updates can arrive as soon as the subject fires, so
		// the plot and editor must exist before any data is pushed.
		this.subject.addListener(this);

		JPanel chart = new JPanel();
		chart.setLayout(new BoxLayout(chart, BoxLayout.PAGE_AXIS));	

		plot = new ChartPlot();			
		plot.setBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.geometry_tab_lbl1)));
		plot.setVisible(true);

		chart.add(plot, BorderLayout.CENTER);
		
		JPanel edit = new JPanel();
		edit.setLayout(new BoxLayout(edit, BoxLayout.Y_AXIS));

		editor = new ChartEditor();
		editor.setBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.geometry_tab_lbl2)));
		edit.add(editor);

		this.add(chart);
		this.add(edit);

		this.setVisible(true);
	}

	/**
	 * Update the plotter with a new subject.
	 * @param subject new subject
	 */
	public void updateSubject(ObservedProject subject) {
		this.subject = subject;
		// The new subject gets this panel as listener; its later updates reach the same plot and
		// editor.
		this.subject.addListener(this); ;
	}

	/**
	 * @return plot
	 */
	public ChartPlot getChartPlot() {
		return plot;
	}

	/**
	 * @return editor
	 */
	public ChartEditor getEditor() {
		return editor;
	}

	@Override
	public void updateWithData(ArrayList<?> list) {
		if (list != null) {
			if (list.size() > 0) {
				// Only the first element's type is checked, and the whole list is then treated as
				// SecondaryLayer; null, empty or other lists leave both views unchanged.
				if (list.get(0) instanceof SecondaryLayer) {
					this.plot.updateChart((ArrayList<SecondaryLayer>) list);
					this.editor.updateData((ArrayList<SecondaryLayer>) list);
				}
			}
		}
	}
}

/*
 * Edits the scenario name, note and simulation mode. The name is written to the model on Enter
 * and, with the note, again when the card is left. The two mode radio buttons are exposed so
 * callers can attach their own listeners.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.ScenarioCard;
import de.garvilor.project.VersionedProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ScenarioController extends ListController {

	public ScenarioController(MainWindowController parent) {
		super(new ScenarioCard(), parent);
		// Fuegt einen ActionListener auf das TextFeld hinzu, damit nach
		// 'Enter' der gesamte Text ausgewaehlt bleibt
		((ScenarioCard) view).getTextField().addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Enter commits the name right away instead of waiting for
				// writeUserInputToProject.
				model.setSzenarioName(((ScenarioCard) view).getTextFieldString());
				((ScenarioCard) view).getTextField().selectAll();
			}
			
		});
	}
	
	/**
	 * Lets the caller react when the smart-mode radio button is chosen.
	 */
	public void addSmartModeSelectedActionListener(ActionListener listener){
		((ScenarioCard) view).getSmartButton().addActionListener(listener);
	}
	
	/**
	 * Lets the caller react when the regular-mode radio button is chosen.
	 */
	public void addSmartModeUnselectedActionListener(ActionListener listener){
		((ScenarioCard) view).getRegButton().addActionListener(listener);
	}

	@Override
	public void loadModelDataAndShowView() {
		if (model.getSzenarioName() != null) {
			((ScenarioCard) view).setTextFieldString(model.getSzenarioName());
		}
		if (model.getScenarioNote() != null) {
			((ScenarioCard) view).setTextAreaString(model.getScenarioNote());
		}
		// Any mode other than SMART shows the regular button as selected.
		if (model.getMode() == VersionedProject.SimulationMode.SMART) {
			((ScenarioCard) view).setRadioButtonSmart(true);
		} else {
			((ScenarioCard) view).setRadioButtonReg(true);
		}
		view.setVisible(true);
	}

	/**
	 * Copy all data from view to model. 
	 */
	@Override
	public boolean writeUserInputToProject() {
		final String tempName = ((ScenarioCard) view).getTextFieldString();
		final String tempNote = ((ScenarioCard) view).getTextAreaString();
		model.setSzenarioName(tempName);
		model.setScenarioNote(tempNote);
		return true;
	}

}

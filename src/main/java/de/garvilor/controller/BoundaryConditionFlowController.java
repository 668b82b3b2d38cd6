/*
 * Binds the boundary-condition flow card to the model. The top has a Zustrom or pressure radio
 * pair with a value field, and the bottom has an Abstrom or pressure pair with its own value
 * field. The text fields write to the model at once, on Enter or when focus is lost, through
 * validateAndWriteTextFieldInput. Radio choices reach the model only in writeUserInputToProject,
 * which also parses both fields again. The two radio listeners keep Zustrom and Abstrom from both
 * being chosen.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.BoundaryConditionFlowCard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class BoundaryConditionFlowController extends ListController {

	public BoundaryConditionFlowController(MainWindowController controller) {
		super(new BoundaryConditionFlowCard(), controller);

		((BoundaryConditionFlowCard) view)
				.addRadionButtonZustromActionListener(new RadioButtonZustromActionListener());
		((BoundaryConditionFlowCard) view)
				.addRadionButtonAbstromActionListener(new RadioButtonAbstromActionListener());

		// One instance of each listener serves both fields; validateAndWriteTextFieldInput tells
		// them apart by the component's name.
		final BCFlowTextFieldActionListener actionListener = new BCFlowTextFieldActionListener();
		final BCFlowTextFieldFocusListener focusListener = new BCFlowTextFieldFocusListener();

		((BoundaryConditionFlowCard) view).getTextFieldTop().addActionListener(
				actionListener);
		((BoundaryConditionFlowCard) view).getTextFieldBottom()
				.addActionListener(actionListener);

		((BoundaryConditionFlowCard) view).getTextFieldTop().addFocusListener(
				focusListener);
		((BoundaryConditionFlowCard) view).getTextFieldBottom()
				.addFocusListener(focusListener);
	}

	/**
	 * The top radios follow isZustrom and the bottom radios isAbstrom. Zustrom takes precedence, as
	 * in the input file, so Abstrom is shown only without Zustrom.
	 */
	@Override
	public void loadModelDataAndShowView() {
		((BoundaryConditionFlowCard) view).getRadioZustrom().setSelected(
				model.isZustrom());
		((BoundaryConditionFlowCard) view).getRadioDruckTop().setSelected(
				!model.isZustrom());
		((BoundaryConditionFlowCard) view).getTextFieldTop().setText(
				"" + model.getBcFlowValueTop());

		((BoundaryConditionFlowCard) view).getRadioDruckBottom().setSelected(
				model.isZustrom() || !model.isAbstrom());
		((BoundaryConditionFlowCard) view).getRadioAbstrom().setSelected(
				!model.isZustrom() && model.isAbstrom());
		((BoundaryConditionFlowCard) view).getTextFieldBottom().setText(
				"" + model.getBcFlowValueBottom());

		view.setVisible(true);
	}

	@Override
	public boolean writeUserInputToProject() {
		// Radiobuttons;
		model.setZustrom(((BoundaryConditionFlowCard) view).getRadioZustrom().isSelected());
		// Text that does not parse leaves the stored value unchanged, and the method still returns
		// true.
		try {
			model.setBcFlowValueTop(Double
					.parseDouble(((BoundaryConditionFlowCard) view)
							.getTextFieldTop().getText()));
		} catch (NumberFormatException e) {
		}
		model.setAbstrom(((BoundaryConditionFlowCard) view).getRadioAbstrom().isSelected());
		try {
			model.setBcFlowValueBottom(Double
					.parseDouble(((BoundaryConditionFlowCard) view)
							.getTextFieldBottom().getText()));
		} catch (NumberFormatException e) {
		}
		return true;
	}

	/**
	 * Dispatches on the names the card gives its fields, "textFieldTop" and "textFieldBottom"; any
	 * other name throws an IllegalArgumentException.
	 */
	private void validateAndWriteTextFieldInput(JTextField tf) {
		String name = tf.getName();

		// Selects the text so that typing after Enter or a return to the field replaces it.
		tf.selectAll();
		if (name == "textFieldTop") {
			try {
				model.setBcFlowValueTop(Double
						.parseDouble(((BoundaryConditionFlowCard) view)
								.getTextFieldTop().getText()));
				// Writes back the parsed number in Double's format, so "5" becomes "5.0" and the
				// field shows what was stored.
				tf.setText(""
						+ Double.parseDouble(((BoundaryConditionFlowCard) view)
								.getTextFieldTop().getText()));
			} catch (NumberFormatException e) {
				// Bad input such as "abc" is replaced by the last stored top value.
				tf.setText("" + model.getBcFlowValueTop());
			}
		} else if (name == "textFieldBottom") {
			try {
				model.setBcFlowValueBottom(Double
						.parseDouble(((BoundaryConditionFlowCard) view)
								.getTextFieldBottom().getText()));
				tf.setText(""
						+ Double.parseDouble(((BoundaryConditionFlowCard) view)
								.getTextFieldBottom().getText()));
			} catch (NumberFormatException e) {
				// Bad input is replaced by the last stored bottom value.
				tf.setText("" + model.getBcFlowValueBottom());
			}
		} else {
			throw new IllegalArgumentException("TextField (sender) " + name
					+ " not found!");
		}
	}

	private final class BCFlowTextFieldFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Leaving a field by tabbing or clicking away validates and stores it, just as Enter
			// does.
			validateAndWriteTextFieldInput((JTextField) e.getComponent());
		}
	}

	private final class BCFlowTextFieldActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			validateAndWriteTextFieldInput((JTextField) e.getSource());
		}
	}

	private final class RadioButtonAbstromActionListener implements
			ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// When Zustrom is already selected, the bottom pressure radio is selected again, so
			// this Abstrom click does not stand.
			if (((BoundaryConditionFlowCard) view).getRadioZustrom().isSelected())
				((BoundaryConditionFlowCard) view).getRadioDruckBottom().setSelected(
						true);
		}

	}

	private final class RadioButtonZustromActionListener implements
			ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// When Abstrom is already selected, the top pressure radio is selected again, so this
			// Zustrom click does not stand.
			if (((BoundaryConditionFlowCard) view).getRadioAbstrom().isSelected())
				((BoundaryConditionFlowCard) view).getRadioDruckTop().setSelected(true);
		}

	}
}

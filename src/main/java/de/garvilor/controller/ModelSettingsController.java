/*
 * Connects the model settings card to the project's further model parameters and to its two
 * concentration selections, in both directions. The constructor builds the card and registers its
 * listeners. One shared action listener and one shared focus listener serve the named number
 * fields, and both end in validateAndWriteTextFieldInput; the radio button and checkbox listeners
 * write straight into the parameters. loadModelDataAndShowView reads the parameter arrays, fills
 * every field, shows the card and then sets the checkboxes. Setting a checkbox fires the item
 * listeners, so that method first adjusts the stored values so those listener writes leave them as
 * they were. The list on the card picks which panel the card layout shows.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.ModelSettingsCard;
import de.garvilor.gui.listcard.ModelSettingsCard.CardValue;
import de.garvilor.project.ModelParameter.CalculationMode;
import de.garvilor.project.ModelParameter.FileFormat;
import de.garvilor.project.VersionedProject.ConcentrationValue;

import java.awt.CardLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controller for the model settings card. view and model are inherited from ListController; view
 * is always the ModelSettingsCard passed to super, which is why every access casts it.
 */
public class ModelSettingsController extends ListController{

	/**
	 * Each panel's number fields are parsed into and restored from these arrays. The constructor
	 * gives them their sizes, and loadModelDataAndShowView replaces each one with the array
	 * returned by the matching getter.
	 */
	public double[] transportmodell;
	public double[] konzentrationsgleichgewicht;
	public double[] prozessschritte;
	public double[] intrapartikeldiffusion_analyitsch;
	public double[] ip_diffusion;
	public double[] bioabbau;
	public double[] weitere_parameter;

	/**
	 * Registers listeners only and reads no project values, so the fields show nothing meaningful
	 * until loadModelDataAndShowView runs.
	 */
	public ModelSettingsController(MainWindowController controller) {
		super(new ModelSettingsCard(),controller);
		// The sizes match the field counts per panel: 5 tm, 2 kg, 2 ps, 4 ida, 10 ipd, 2 ba and 3
		// wp. This keeps every index used by the field branches in range even before the first
		// load.
		transportmodell = new double[5];
		konzentrationsgleichgewicht = new double[2];
		prozessschritte = new double[2];
		intrapartikeldiffusion_analyitsch = new double[4];
		ip_diffusion = new double[10];
		bioabbau = new double[2];
		weitere_parameter = new double[3];
		
		((ModelSettingsCard) view).addCardListSelectionListener(new CardListSelectionListener());
		// One instance serves every field and finds the target by the field's name. Every name
		// registered here therefore needs a branch in validateAndWriteTextFieldInput, or that
		// method throws.
		ModelSettingsTextFieldActionListener textfieldListener = new ModelSettingsTextFieldActionListener();
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("tm_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("tm_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("tm_tf3",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("tm_tf4",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("tm_tf5",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("kg_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("kg_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ps_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ps_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("id_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ida_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ida_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ida_tf3",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ida_tf4",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf3",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf4",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf5",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf6",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf7",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf8",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf9",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ipd_tf10",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ba_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("ba_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("wp_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("wp_tf2",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("wp_tf3",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("daus_tf1",textfieldListener);
		((ModelSettingsCard) view).addTextFieldActionListenerForTextField("daus_tf2",textfieldListener);
		// Also validates when focus leaves a field, so a value typed without pressing Enter is
		// still parsed and stored, or reverted, when the user tabs or clicks away.
		ModelSettingsTextFieldFocusListener textfieldFocusListener = new ModelSettingsTextFieldFocusListener();
		((ModelSettingsCard) view).addTextFieldListenerForTextField("tm_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("tm_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("tm_tf3",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("tm_tf4",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("tm_tf5",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("kg_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("kg_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ps_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ps_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("id_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ida_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ida_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ida_tf3",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ida_tf4",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf3",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf4",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf5",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf6",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf7",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf8",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf9",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ipd_tf10",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ba_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("ba_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("wp_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("wp_tf2",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("wp_tf3",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("daus_tf1",textfieldFocusListener);
		((ModelSettingsCard) view).addTextFieldListenerForTextField("daus_tf2",textfieldFocusListener);
		
		((ModelSettingsCard) view).addRadioButtonModeAnalyticListener(new ActionListener(){
			// Selecting the analytic radio button stores the mode at once; nothing waits for
			// writeUserInputToProject.
			public void actionPerformed(ActionEvent arg0) {
				model.getFurtherModelParameters().setIpCalculationMode(CalculationMode.ANALYTICAL);
				
			}			
		});
		
		((ModelSettingsCard) view).addRadioButtonModeNumericListener(new ActionListener(){
			// Same as the analytic button, for the numerical mode.
			public void actionPerformed(ActionEvent arg0) {
				model.getFurtherModelParameters().setIpCalculationMode(CalculationMode.NUMERICAL);
			}			
		});
		
		((ModelSettingsCard) view).addRadioButtonsOutputFormatListener(new ActionListener(){
			// Picks the format from the button's action command. A command other than the four
			// listed leaves the stored format unchanged.
			public void actionPerformed(ActionEvent arg0) {				
				if (arg0.getActionCommand().equals("csv")) 	model.getFurtherModelParameters().setFormatBTCAndProfileOutput(FileFormat.CSV);
				else if (arg0.getActionCommand().equals("tecplot"))	model.getFurtherModelParameters().setFormatBTCAndProfileOutput(FileFormat.TECPLOT);
				else if (arg0.getActionCommand().equals("ascii")) model.getFurtherModelParameters().setFormatBTCAndProfileOutput(FileFormat.ASCII);
				else if (arg0.getActionCommand().equals("matlab")) model.getFurtherModelParameters().setFormatBTCAndProfileOutput(FileFormat.MATLAB);
			}			
		});
		
		// The six output checkboxes carry weights 1, 2, 4, 8, 16 and 32 for ka1 to ka6. This
		// listener keeps the output control mode as a running sum of those weights.
		ModeItemListener modelistener = new ModeItemListener();
		((ModelSettingsCard) view).getDaus_cb_ka1().addItemListener(modelistener);
		((ModelSettingsCard) view).getDaus_cb_ka2().addItemListener(modelistener);
		((ModelSettingsCard) view).getDaus_cb_ka3().addItemListener(modelistener);
		((ModelSettingsCard) view).getDaus_cb_ka4().addItemListener(modelistener);
		((ModelSettingsCard) view).getDaus_cb_ka5().addItemListener(modelistener);
		((ModelSettingsCard) view).getDaus_cb_ka6().addItemListener(modelistener);
		
		// Each pollutant checkbox adds its concentration value to the project's pollutant
		// selection or removes it.
		PollutantConcentrationItemListener ccitemlistener = new PollutantConcentrationItemListener();
		((ModelSettingsCard) view).getDaus_cb_kds1().addItemListener(ccitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kds2().addItemListener(ccitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kds3().addItemListener(ccitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kds4().addItemListener(ccitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kds5().addItemListener(ccitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kds6().addItemListener(ccitemlistener);
		
		// Same as the pollutant checkboxes, for the aquifer material selection.
		AquiferMaterialConcentrationItemListener ccaquifermaterialitemlistener = new AquiferMaterialConcentrationItemListener();
		((ModelSettingsCard) view).getDaus_cb_kdt1().addItemListener(ccaquifermaterialitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kdt2().addItemListener(ccaquifermaterialitemlistener);
		((ModelSettingsCard) view).getDaus_cb_kdt3().addItemListener(ccaquifermaterialitemlistener);
		
		// Outside the full version these three boxes are disabled. loadModelDataAndShowView still
		// sets their checked state from the project.
		if (controller.isFullVersion()==false) {
			((ModelSettingsCard) view).getDaus_cb_kdt1().setEnabled(false);
			((ModelSettingsCard) view).getDaus_cb_kdt2().setEnabled(false);
			((ModelSettingsCard) view).getDaus_cb_kdt3().setEnabled(false);
		}
	}	

	/**
	 * Returns true without doing anything. The listeners store each edit as it happens, so there
	 * is nothing left to check or write here.
	 */
	@Override
	public boolean writeUserInputToProject() {
		// A true result always reports success to the caller.
		return true;
	}

	@Override
	public void loadModelDataAndShowView() {
		// From here on, edits in validateAndWriteTextFieldInput go into the arrays returned by
		// these getters, not the arrays built in the constructor.
		transportmodell = model.getFurtherModelParameters().getTransportModel();
		konzentrationsgleichgewicht = model.getFurtherModelParameters().getConcentrationEquilibrium();
		prozessschritte = model.getFurtherModelParameters().getCalculationProcessSteps();
		intrapartikeldiffusion_analyitsch = model.getFurtherModelParameters().getCalculationIPAnalytical();
		ip_diffusion = model.getFurtherModelParameters().getCalculationIPNumerical();
		bioabbau = model.getFurtherModelParameters().getCalculationBioDegradation();
		weitere_parameter = model.getFurtherModelParameters().getFurtherParameters();
		
		((ModelSettingsCard) view).setValueForTextFieldTM_TF1(transportmodell[0]);
		((ModelSettingsCard) view).setValueForTextFieldTM_TF2(transportmodell[1]);
		((ModelSettingsCard) view).getTm_tf3().setText(""+transportmodell[2]);
		((ModelSettingsCard) view).getTm_tf4().setText(""+transportmodell[3]);
		((ModelSettingsCard) view).getTm_tf5().setText(""+transportmodell[4]);
		((ModelSettingsCard) view).getKg_tf1().setText(""+konzentrationsgleichgewicht[0]);
		((ModelSettingsCard) view).getKg_tf2().setText(""+konzentrationsgleichgewicht[1]);
		((ModelSettingsCard) view).getPs_tf1().setText(""+prozessschritte[0]);
		((ModelSettingsCard) view).getPs_tf2().setText(""+prozessschritte[1]);
		((ModelSettingsCard) view).getId_tf1().setText(""+model.getFurtherModelParameters().getCalculationIPDiffusion());
		((ModelSettingsCard) view).getIda_tf1().setText(""+intrapartikeldiffusion_analyitsch[0]);
		((ModelSettingsCard) view).getIda_tf2().setText(""+intrapartikeldiffusion_analyitsch[1]);
		((ModelSettingsCard) view).getIda_tf3().setText(""+intrapartikeldiffusion_analyitsch[2]);
		((ModelSettingsCard) view).getIda_tf4().setText(""+intrapartikeldiffusion_analyitsch[3]);
		((ModelSettingsCard) view).getIpd_tf1().setText(""+ip_diffusion[0]);
		((ModelSettingsCard) view).getIpd_tf2().setText(""+ip_diffusion[1]);
		((ModelSettingsCard) view).getIpd_tf3().setText(""+ip_diffusion[2]);
		((ModelSettingsCard) view).getIpd_tf4().setText(""+ip_diffusion[3]);
		((ModelSettingsCard) view).getIpd_tf5().setText(""+ip_diffusion[4]);
		((ModelSettingsCard) view).getIpd_tf6().setText(""+ip_diffusion[5]);
		((ModelSettingsCard) view).getIpd_tf7().setText(""+ip_diffusion[6]);
		((ModelSettingsCard) view).getIpd_tf8().setText(""+ip_diffusion[7]);
		((ModelSettingsCard) view).getIpd_tf9().setText(""+ip_diffusion[8]);
		((ModelSettingsCard) view).getIpd_tf10().setText(""+ip_diffusion[9]);
		((ModelSettingsCard) view).getBa_tf1().setText(""+bioabbau[0]);
		((ModelSettingsCard) view).getBa_tf2().setText(""+bioabbau[1]);
		((ModelSettingsCard) view).getWp_tf1().setText(""+weitere_parameter[0]);
		((ModelSettingsCard) view).getWp_tf2().setText(""+weitere_parameter[1]);
		((ModelSettingsCard) view).getWp_tf3().setText(""+weitere_parameter[2]);
		((ModelSettingsCard) view).setRadioButtonModeAnalytic(model.getFurtherModelParameters().getIpCalculationMode()==CalculationMode.ANALYTICAL);
		((ModelSettingsCard) view).setRadioButtonModeNumeric(model.getFurtherModelParameters().getIpCalculationMode()==CalculationMode.NUMERICAL);
		
		// If no list entry is selected, selecting entry 0 fires CardListSelectionListener, so the
		// first panel is shown instead of whatever the card layout defaulted to.
		if (((ModelSettingsCard) view).getCardList().getSelectedIndex() < 0) ((ModelSettingsCard) view).getCardList().setSelectedIndex(0);
		// The view is shown before the checkboxes are set. Their item listeners still fire,
		// because Swing raises them whenever the state changes.
		view.setVisible(true);
		//Uncheck all Checkboxes
		int outputmode = model.getFurtherModelParameters().getOutputControlMode();
		// Unchecking a checked output box fires ModeItemListener, which subtracts that box's
		// weight from the stored mode. Setting the mode to 63, the sum of all six weights, makes
		// those subtractions hit a throwaway value. The real mode was saved in outputmode
		// beforehand and is written back once all boxes are clear.
		model.getFurtherModelParameters().setOutputControlMode(63);
		((ModelSettingsCard) view).getDaus_cb_ka1().setSelected(false);
		((ModelSettingsCard) view).getDaus_cb_ka2().setSelected(false);
		((ModelSettingsCard) view).getDaus_cb_ka3().setSelected(false);
		((ModelSettingsCard) view).getDaus_cb_ka4().setSelected(false);
		((ModelSettingsCard) view).getDaus_cb_ka5().setSelected(false);
		((ModelSettingsCard) view).getDaus_cb_ka6().setSelected(false);		
		// The stored mode is the project's value again, and all six boxes are now unchecked. Each
		// setSelected(true) below therefore fires exactly one SELECTED event.
		model.getFurtherModelParameters().setOutputControlMode(outputmode);
		//Check selected Checkboxes
		if (outputmode%32!=outputmode) {
			// Checking ka6 fires ModeItemListener, which adds 32. Subtracting 32 first makes the
			// net change zero. Example with mode 37 (32+4+1): the stored value goes 37, then 5,
			// then back to 37 once the box is checked.
			model.getFurtherModelParameters().setOutputControlMode(model.getFurtherModelParameters().getOutputControlMode()-32);
			((ModelSettingsCard) view).getDaus_cb_ka6().setSelected(true);
		}
		// Drops weight 32 from the local copy, so the next test asks whether the remainder is 16
		// or more.
		outputmode = outputmode%32;
		// For a non-negative value, x%16 differs from x only when x is at least 16, so this is a
		// test on the 16 weight.
		if (outputmode%16!=outputmode) {
			// Same pre-subtraction as for ka6. With 37 the remainder is 5, so this branch and the
			// 8 branch are skipped.
			model.getFurtherModelParameters().setOutputControlMode(model.getFurtherModelParameters().getOutputControlMode()-16);
			((ModelSettingsCard) view).getDaus_cb_ka5().setSelected(true);
		}
		// Keeps only the part below 16 for the remaining tests.
		outputmode = outputmode%16;
		// Tests the 8 weight, the same way as above.
		if (outputmode%8!=outputmode) {
			// The subtraction is balanced by the +8 that ModeItemListener adds when ka4 is
			// checked.
			model.getFurtherModelParameters().setOutputControlMode(model.getFurtherModelParameters().getOutputControlMode()-8);
			((ModelSettingsCard) view).getDaus_cb_ka4().setSelected(true);
		}
		// Keeps only the part below 8.
		outputmode = outputmode%8;
		// With 37 the remainder here is 5, which is at least 4, so ka3 is checked.
		if (outputmode%4!=outputmode) {
			// The stored value goes 37, then 33, then 37 again when the listener adds 4.
			model.getFurtherModelParameters().setOutputControlMode(model.getFurtherModelParameters().getOutputControlMode()-4);
			((ModelSettingsCard) view).getDaus_cb_ka3().setSelected(true);
		}
		// With 37 this leaves 1.
		outputmode = outputmode%4;
		// Tests the 2 weight. With a remainder of 1 it is skipped.
		if (outputmode%2!=outputmode) {
			// Balanced by the +2 that the listener adds for ka2.
			model.getFurtherModelParameters().setOutputControlMode(model.getFurtherModelParameters().getOutputControlMode()-2);
			((ModelSettingsCard) view).getDaus_cb_ka2().setSelected(true);
		}
		// Leaves 0 or 1.
		outputmode = outputmode%2;
		// x%1 is always 0, so this fires exactly when the remainder is 1.
		if (outputmode%1!=outputmode) {
			// With 37 the stored value goes 36, then back to 37 when ka1 is checked. All three
			// checked boxes are now reflected and the stored mode is unchanged.
			model.getFurtherModelParameters().setOutputControlMode(model.getFurtherModelParameters().getOutputControlMode()-1);
			((ModelSettingsCard) view).getDaus_cb_ka1().setSelected(true);
		}
		// Index 0 is the start step and index 1 the end step, matching daus_tf1 and daus_tf2.
		int[] timesteprange = model.getFurtherModelParameters().getTimestepRange();
		((ModelSettingsCard) view).getDaus_tf1().setText(""+timesteprange[0]);
		((ModelSettingsCard) view).getDaus_tf2().setText(""+timesteprange[1]);
		
		// TECPLOT, ASCII and MATLAB select their own buttons. Any other value, CSV included,
		// selects the CSV button.
		FileFormat fileformat = model.getFurtherModelParameters().getFormatBTCAndProfileOutput(); 
		// Setting a radio button here does not go through the output format action listener, so
		// the stored format is not rewritten.
		if (fileformat.equals(FileFormat.TECPLOT)) ((ModelSettingsCard) view).setRadioButtonTECPLOT(true);
		else if (fileformat.equals(FileFormat.ASCII)) ((ModelSettingsCard) view).setRadioButtonASCII(true);
		else if (fileformat.equals(FileFormat.MATLAB)) ((ModelSettingsCard) view).setRadioButtonMATLAB(true);
		else ((ModelSettingsCard) view).setRadioButtonCSV(true);
		
		//Sync pollutant concentration checkboxes with the project
		if (model.getConcentrationPollutant().contains(ConcentrationValue.DISS)) ((ModelSettingsCard) view).getDaus_cb_kds1().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kds1().setSelected(false);
		// Each setSelected fires PollutantConcentrationItemListener when the box's state changes.
		// The listener then adds or removes the same value that contains() just reported, so the
		// selection keeps the same members.
		if (model.getConcentrationPollutant().contains(ConcentrationValue.MIC)) ((ModelSettingsCard) view).getDaus_cb_kds2().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kds2().setSelected(false);
		// Boxes kds1 to kds6 map to DISS, MIC, SORB, MONO, DIFF and RED, in the same order the
		// listener uses.
		if (model.getConcentrationPollutant().contains(ConcentrationValue.SORB)) ((ModelSettingsCard) view).getDaus_cb_kds3().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kds3().setSelected(false);
		// MONO is box kds4 here, but box kdt1 in the aquifer group below.
		if (model.getConcentrationPollutant().contains(ConcentrationValue.MONO)) ((ModelSettingsCard) view).getDaus_cb_kds4().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kds4().setSelected(false);
		// Same sync as the pollutant boxes above, for DIFF on kds5.
		if (model.getConcentrationPollutant().contains(ConcentrationValue.DIFF)) ((ModelSettingsCard) view).getDaus_cb_kds5().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kds5().setSelected(false);
		// RED on kds6 completes the six pollutant values.
		if (model.getConcentrationPollutant().contains(ConcentrationValue.RED)) ((ModelSettingsCard) view).getDaus_cb_kds6().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kds6().setSelected(false);
		
		//Sync aquifer material concentration checkboxes with the project
		if (model.getConcentrationAquiferMaterial().contains(ConcentrationValue.MONO)) ((ModelSettingsCard) view).getDaus_cb_kdt1().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kdt1().setSelected(false);
		// The aquifer boxes kdt1 to kdt3 map to MONO, MIC and SORB, matching
		// AquiferMaterialConcentrationItemListener.
		if (model.getConcentrationAquiferMaterial().contains(ConcentrationValue.MIC)) ((ModelSettingsCard) view).getDaus_cb_kdt2().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kdt2().setSelected(false);
		// Setting these boxes still fires their listener even when the boxes are disabled.
		if (model.getConcentrationAquiferMaterial().contains(ConcentrationValue.SORB)) ((ModelSettingsCard) view).getDaus_cb_kdt3().setSelected(true);
		else ((ModelSettingsCard) view).getDaus_cb_kdt3().setSelected(false);
	}
	
	/**
	 * Parses the text of the named field and stores the number. It then rewrites the field in
	 * Java's own number format, or puts back the last stored value if parsing fails. The action
	 * and focus listeners both call it, so pressing Enter and then leaving a field parses twice;
	 * the second pass sees the already rewritten text and stores the same number.
	 */
	private void validateAndWriteTextFieldInput(JTextField sender) {
		// The name, not the component reference, picks the branch. Renaming a field on the card
		// without changing it here makes the final else throw.
		String senderName = sender.getName();
		// Selects all the text so the user's next typing replaces the whole value.
		sender.selectAll();
		
		// Every double branch follows the same pattern. Example: "2" is stored as 2.0 and shown as
		// "2.0". "1e-3" is stored and shown as "0.001". "abc" raises NumberFormatException and the
		// field shows the stored value again.
		if(senderName=="tm_tf1") {
			try {
				// This branch writes through a fresh getTransportModel() call. The other tm
				// branches write into transportmodell as it was set at load time.
				model.getFurtherModelParameters().getTransportModel()[0]=Double.parseDouble(sender.getText());
				// The text is parsed a second time only to show it in canonical form; it cannot
				// fail here, because the first parse succeeded.
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				// On failure nothing is stored and the field shows the value that transportmodell
				// holds at index 0.
				sender.setText(""+transportmodell[0]);
			}
		}
		else if(senderName=="tm_tf2") {
			try {
				// Only the array slot changes. No setter is called, so the project sees this value
				// only through the array returned by getTransportModel() at load time.
				transportmodell[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+transportmodell[1]);
			}
		}
		else if(senderName=="tm_tf3") {
			try {
				transportmodell[2]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+transportmodell[2]);
			}
		}
		else if(senderName=="tm_tf4") {
			try {
				transportmodell[3]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+transportmodell[3]);
			}
		}
		else if(senderName=="tm_tf5") {
			try {
				transportmodell[4]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+transportmodell[4]);
			}
		}
		else if(senderName=="kg_tf1") {
			try {
				// The same parse, store and restore pattern applies to the two equilibrium values.
				konzentrationsgleichgewicht[0]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+konzentrationsgleichgewicht[0]);
			}
		}
		else if(senderName=="kg_tf2") {
			try {
				konzentrationsgleichgewicht[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+konzentrationsgleichgewicht[1]);
			}
		}
		else if(senderName=="ps_tf1") {
			try {
				// The same pattern applies to the process step values in prozessschritte.
				prozessschritte[0]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+prozessschritte[0]);
			}
		}
		else if(senderName=="ps_tf2") {
			try {
				prozessschritte[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+prozessschritte[1]);
			}
		}
		else if(senderName=="id_tf1") {
			try {
				// This value is a single double and not an array slot, so it goes through a
				// setter. On failure the field is restored from the getter below.
				model.getFurtherModelParameters().setCalculationIPDiffusion(Double.parseDouble(sender.getText()));
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+model.getFurtherModelParameters().getCalculationIPDiffusion());
			}
		}
		else if(senderName=="ida_tf1") {
			try {
				// The four analytic intraparticle values use intrapartikeldiffusion_analyitsch, at
				// indexes 0 to 3.
				intrapartikeldiffusion_analyitsch[0]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+intrapartikeldiffusion_analyitsch[0]);
			}
		}
		else if(senderName=="ida_tf2") {
			try {
				intrapartikeldiffusion_analyitsch[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+intrapartikeldiffusion_analyitsch[1]);
			}
		}
		else if(senderName=="ida_tf3") {
			try {
				intrapartikeldiffusion_analyitsch[2]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+intrapartikeldiffusion_analyitsch[2]);
			}
		}
		else if(senderName=="ida_tf4") {
			try {
				intrapartikeldiffusion_analyitsch[3]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+intrapartikeldiffusion_analyitsch[3]);
			}
		}
		else if(senderName=="ipd_tf1") {
			try {
				// The ten numerical fields ipd_tf1 to ipd_tf10 use ip_diffusion at indexes 0 to 9.
				ip_diffusion[0]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[0]);
			}
		}
		else if(senderName=="ipd_tf2") {
			try {
				ip_diffusion[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[1]);
			}
		}
		else if(senderName=="ipd_tf3") {
			try {
				ip_diffusion[2]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[2]);
			}
		}
		else if(senderName=="ipd_tf4") {
			try {
				ip_diffusion[3]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[3]);
			}
		}
		else if(senderName=="ipd_tf5") {
			try {
				ip_diffusion[4]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[4]);
			}
		}
		else if(senderName=="ipd_tf6") {
			try {
				ip_diffusion[5]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[5]);
			}
		}
		else if(senderName=="ipd_tf7") {
			try {
				ip_diffusion[6]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[6]);
			}
		}
		else if(senderName=="ipd_tf8") {
			try {
				ip_diffusion[7]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[7]);
			}
		}
		else if(senderName=="ipd_tf9") {
			try {
				ip_diffusion[8]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[8]);
			}
		}
		else if(senderName=="ipd_tf10") {
			try {
				ip_diffusion[9]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+ip_diffusion[9]);
			}
		}
		else if(senderName=="ba_tf1") {
			try {
				// The same pattern applies to bioabbau and then to weitere_parameter.
				bioabbau[0]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+bioabbau[0]);
			}
		}
		else if(senderName=="ba_tf2") {
			try {
				bioabbau[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+bioabbau[1]);
			}
		}
		else if(senderName=="wp_tf1") {
			try {
				weitere_parameter[0]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+weitere_parameter[0]);
			}
		}
		else if(senderName=="wp_tf2") {
			try {
				weitere_parameter[1]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+weitere_parameter[1]);
			}
		}
		else if(senderName=="wp_tf3") {
			try {
				weitere_parameter[2]=Double.parseDouble(sender.getText());
				sender.setText(""+Double.parseDouble(sender.getText()));
			}
			catch (NumberFormatException e2) {
				sender.setText(""+weitere_parameter[2]);
			}
		}
		else if(senderName=="daus_tf1") {
			try {
				// The time step fields take whole numbers. Text like "2.5" raises
				// NumberFormatException and reverts the field.
				int userinput = Integer.parseInt(sender.getText());
				// The range is changed in place on this array and then passed back through
				// setTimestepRange.
				int[] timestepRange = model.getFurtherModelParameters().getTimestepRange();
				// The start must be 0 or more. A negative value leaves the range unchanged and
				// puts back the current start.
				if (userinput>=0) {
					timestepRange[0]=userinput;
					//Wenn der Endzeitschritt vor dem neuen Anfangszeitschritt liegt, wird der Endzeitschritt gleich dem neuen Anfangszeitschritt gesetzt
					if (timestepRange[1]<userinput) {
						((ModelSettingsCard) view).getDaus_tf2().setText(""+userinput);
						// Example: the range is 3 to 4 and the user enters start 6. The end is
						// raised to 6 and daus_tf2 shows "6", giving the range 6 to 6. The range
						// therefore never ends before it starts.
						timestepRange[1] = userinput;
					}
					// The new start and any raised end are written in one call.
					model.getFurtherModelParameters().setTimestepRange(timestepRange);
				}
				else sender.setText(""+model.getFurtherModelParameters().getTimestepRange()[0]);
			}
			catch (NumberFormatException e2) {
				// Text that is not a number leaves the range as it was.
				sender.setText(""+model.getFurtherModelParameters().getTimestepRange()[0]);
			}
		}
		else if(senderName=="daus_tf2") {
			try {
				// Unlike the start, the end must be strictly positive.
				int userinput = Integer.parseInt(sender.getText());
				// Read before the check, so the end is compared with the start currently stored.
				int[] timestepRange = model.getFurtherModelParameters().getTimestepRange();
				//Wenn der Endzeitpunkt vor dem Anfangszeitpunkt liegt oder nicht positiv ist, wird dieser Wert nicht übernommen
				if ((userinput<timestepRange[0])||(userinput<=0)) sender.setText(""+model.getFurtherModelParameters().getTimestepRange()[1]);
				else {
					// Example: with start 5, an input of 4 is rejected and so is 0. An input of 5
					// or more is stored, so start equal to end is allowed.
					timestepRange[1] = userinput;
					// Only the end changes; the start stays as read above.
					model.getFurtherModelParameters().setTimestepRange(timestepRange);
				}
			}
			catch (NumberFormatException e2) {
				// Text that is not a number puts back the stored end.
				sender.setText(""+model.getFurtherModelParameters().getTimestepRange()[1]);
			}
		}
		else {
			// Reached for any field name without a branch, which includes a field whose name is
			// null.
			throw new IllegalArgumentException("TextField (sender) "+ senderName+" not found!");
		}
	}
	
	/**
	 * Switches the panel shown in the card's card layout to match the entry selected in the card
	 * list.
	 */
	private final class CardListSelectionListener implements ListSelectionListener{
		@Override
		public void valueChanged(ListSelectionEvent arg0) {
			// Only events not flagged as adjusting switch the card; events where getValueIsAdjusting()
			// is true are ignored.
			if(!arg0.getValueIsAdjusting()){
				// The cast requires the card panel to use a CardLayout; any other layout throws
				// ClassCastException here.
				CardLayout cl = (CardLayout)((ModelSettingsCard) view).getCardPanel().getLayout();
				// getSelectedValue gives null when nothing is selected, and null matches none of
				// the branches below.
				CardValue selectedValue = ((ModelSettingsCard) view).getCardList().getSelectedValue();
				// The panel looks up cards by CardValue.name(). A value not listed here leaves
				// the current card showing.
				if(selectedValue == CardValue.TRANSPORTMODELL) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.TRANSPORTMODELL.name());
				else if(selectedValue == CardValue.KONZENTRATIONSGLEICHGEWICHT) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.KONZENTRATIONSGLEICHGEWICHT.name());
				else if(selectedValue == CardValue.PROZESSSCHRITTE) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.PROZESSSCHRITTE.name());
				else if(selectedValue == CardValue.INTRAPARTIKELDIFFUSION) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.INTRAPARTIKELDIFFUSION.name());
				else if(selectedValue == CardValue.INTRAPARTIKELDIFFUSION_ANALYTISCH) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.INTRAPARTIKELDIFFUSION_ANALYTISCH.name());
				else if(selectedValue == CardValue.IP_DIFFUSION) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.IP_DIFFUSION.name());
				else if(selectedValue == CardValue.BIOABBAU) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.BIOABBAU.name());
				else if(selectedValue == CardValue.INTERNE_DATENAUSGABE) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.INTERNE_DATENAUSGABE.name());
				else if(selectedValue == CardValue.WEITERE_PARAMETER) cl.show(((ModelSettingsCard) view).getCardPanel(), CardValue.WEITERE_PARAMETER.name());
			}			
		}
	}
	
	/**
	 * Runs the validation when Enter is pressed in a registered field.
	 */
	private final class ModelSettingsTextFieldActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The source is cast to JTextField, so this listener is only valid on text fields that
			// carry a registered name.
			JTextField sender = (JTextField) arg0.getSource();
			validateAndWriteTextFieldInput(sender);
		}
	}
	
	/**
	 * Only focus loss matters; focusGained is left empty on purpose of the interface and does
	 * nothing.
	 */
	private final class ModelSettingsTextFieldFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent arg0) {
		}

		@Override
		public void focusLost(FocusEvent arg0) {
			// getComponent is the field that lost focus, which is the field registered in the
			// constructor.
			JTextField sender = (JTextField) arg0.getComponent();
			validateAndWriteTextFieldInput(sender);
		}
	}
	
	/**
	 * Keeps the output control mode equal to the sum of the weights of the checked output boxes,
	 * adding on check and subtracting on uncheck.
	 */
	private final class ModeItemListener implements ItemListener{
		@Override
	    public void itemStateChanged(ItemEvent e) {
	    	// The source is compared by identity with the six boxes returned by the card's
	    	// getters.
	    	ItemSelectable source = e.getItemSelectable();
	    	// The current stored value is read on every event, so the pre-subtractions in
	    	// loadModelDataAndShowView are seen here.
	    	int outputmode = model.getFurtherModelParameters().getOutputControlMode();
	        // Example: the mode is 5 (ka1 and ka3) and ka2 is checked, so the mode becomes 7.
	        // Unchecking ka3 then gives 3.
	        if (e.getStateChange() == ItemEvent.SELECTED) {
	            // The weights 1, 2, 4, 8, 16 and 32 are the values loadModelDataAndShowView tests
	            // for when it decodes the mode.
	            if (source==((ModelSettingsCard) view).getDaus_cb_ka1()) outputmode = outputmode + 1;
	            else if (source==((ModelSettingsCard) view).getDaus_cb_ka2()) outputmode = outputmode + 2;
	            else if (source==((ModelSettingsCard) view).getDaus_cb_ka3()) outputmode = outputmode + 4;
	            else if (source==((ModelSettingsCard) view).getDaus_cb_ka4()) outputmode = outputmode + 8;
	            else if (source==((ModelSettingsCard) view).getDaus_cb_ka5()) outputmode = outputmode + 16;
	            else if (source==((ModelSettingsCard) view).getDaus_cb_ka6()) outputmode = outputmode + 32;
	        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
	        	 // Each subtraction mirrors the matching addition above, so checking and then
	        	 // unchecking one box restores the earlier value.
	        	 if (source==((ModelSettingsCard) view).getDaus_cb_ka1()) outputmode = outputmode - 1;
		            else if (source==((ModelSettingsCard) view).getDaus_cb_ka2()) outputmode = outputmode - 2;
		            else if (source==((ModelSettingsCard) view).getDaus_cb_ka3()) outputmode = outputmode - 4;
		            else if (source==((ModelSettingsCard) view).getDaus_cb_ka4()) outputmode = outputmode - 8;
		            else if (source==((ModelSettingsCard) view).getDaus_cb_ka5()) outputmode = outputmode - 16;
		            else if (source==((ModelSettingsCard) view).getDaus_cb_ka6()) outputmode = outputmode - 32;
	        }
	        // Always written back, even for an event from a box not listed above, in which case
	        // the value is unchanged.
	        model.getFurtherModelParameters().setOutputControlMode(outputmode);
	    }
	}
	
	/**
	 * Mirrors the six pollutant checkboxes into the project's pollutant concentration selection.
	 */
	private final class PollutantConcentrationItemListener implements ItemListener{
		@Override
	    public void itemStateChanged(ItemEvent e) {
	    	// A source other than kds1 to kds6 changes nothing.
	    	ItemSelectable source = e.getItemSelectable();	
	        if (e.getStateChange() == ItemEvent.SELECTED) {
	            // Checking a box adds its value. The mapping must stay in step with the sync block
	            // in loadModelDataAndShowView.
	            if (source==((ModelSettingsCard) view).getDaus_cb_kds1()) model.getConcentrationPollutant().add(ConcentrationValue.DISS);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds2()) model.getConcentrationPollutant().add(ConcentrationValue.MIC);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds3()) model.getConcentrationPollutant().add(ConcentrationValue.SORB);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds4()) model.getConcentrationPollutant().add(ConcentrationValue.MONO);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds5()) model.getConcentrationPollutant().add(ConcentrationValue.DIFF);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds6()) model.getConcentrationPollutant().add(ConcentrationValue.RED);
	        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
	        	// Unchecking removes the same value that checking added.
	        	if (source==((ModelSettingsCard) view).getDaus_cb_kds1()) model.getConcentrationPollutant().remove(ConcentrationValue.DISS);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds2()) model.getConcentrationPollutant().remove(ConcentrationValue.MIC);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds3()) model.getConcentrationPollutant().remove(ConcentrationValue.SORB);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds4()) model.getConcentrationPollutant().remove(ConcentrationValue.MONO);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds5()) model.getConcentrationPollutant().remove(ConcentrationValue.DIFF);
	            else if (source==((ModelSettingsCard) view).getDaus_cb_kds6()) model.getConcentrationPollutant().remove(ConcentrationValue.RED);
	        }	        
	    }
	}
	
	/**
	 * Mirrors the three aquifer material checkboxes into the project's aquifer concentration
	 * selection.
	 */
	private final class AquiferMaterialConcentrationItemListener implements ItemListener{
		@Override
	    public void itemStateChanged(ItemEvent e) {
	    	ItemSelectable source = e.getItemSelectable();
	        if (e.getStateChange() == ItemEvent.SELECTED) {
	             // kdt1 to kdt3 map to MONO, MIC and SORB, as in loadModelDataAndShowView.
	             if (source==((ModelSettingsCard) view).getDaus_cb_kdt1()) model.getConcentrationAquiferMaterial().add(ConcentrationValue.MONO);
	             else if (source==((ModelSettingsCard) view).getDaus_cb_kdt2()) model.getConcentrationAquiferMaterial().add(ConcentrationValue.MIC);
	             else if (source==((ModelSettingsCard) view).getDaus_cb_kdt3()) model.getConcentrationAquiferMaterial().add(ConcentrationValue.SORB);
	        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
	        	 // Unchecking removes the value that the matching check added.
	        	 if (source==((ModelSettingsCard) view).getDaus_cb_kdt1()) model.getConcentrationAquiferMaterial().remove(ConcentrationValue.MONO);
	             else if (source==((ModelSettingsCard) view).getDaus_cb_kdt2()) model.getConcentrationAquiferMaterial().remove(ConcentrationValue.MIC);
	             else if (source==((ModelSettingsCard) view).getDaus_cb_kdt3()) model.getConcentrationAquiferMaterial().remove(ConcentrationValue.SORB);
	        }
	    }
	}
}

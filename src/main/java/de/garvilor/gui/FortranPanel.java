/*
 * Displays a Fortran run: a progress bar and a cancel button sit across the top, with a read-only,
 * word-wrapping log area below. Callers drive it through setProgress, the log methods and the
 * cancel-button methods, and the panel attaches no action to the button itself.
 */
package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 
 * GUI Elements for the Fortran program
 * 
 *
 */

public class FortranPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JProgressBar fProgressBar;
	private JTextArea fLogArea;
	private JButton fCancelBtn;

	
	public FortranPanel() {
		super();
		initFortranPanel();
	}
	

	private void initFortranPanel() {
		this.setLayout(new BorderLayout());
	
		
		fProgressBar = createAndInitProgressBar();
		
		fCancelBtn = new JButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.btn_abort));
		
		fLogArea = new JTextArea();
		fLogArea.setEditable(false);
		fLogArea.setLineWrap(true);
		fLogArea.setWrapStyleWord(true);
		
		JScrollPane taScrollPane = new JScrollPane(fLogArea);   
		taScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		JPanel controlPanel = new JPanel();
		controlPanel.add(fProgressBar);
		controlPanel.add(fCancelBtn);
		
		
		this.add(controlPanel,BorderLayout.PAGE_START);		
		this.add(taScrollPane, BorderLayout.CENTER);

	
	}
	
	
	private JProgressBar createAndInitProgressBar(){
		// The 0 to 100 range lets setProgress take a percentage. The bar's model clamps values
		// outside that range, and the percentage text is painted on the bar.
		JProgressBar pB = new JProgressBar(0,100);
		pB.setValue(0);
		pB.setStringPainted(true);
		return pB;
	}
	
	
	public void setProgress(int percent){
		fProgressBar.setValue(percent);
	}
	
	
	public void clearLogArea(){
		fLogArea.setText("");
	}
	
	public void appendLineToLogArea(String entry){
		// Each entry gets its own trailing newline, so callers pass lines without one.
		fLogArea.append(entry+"\n");
	}
	

	public void enableFCancelButton(){
		fCancelBtn.setEnabled(true);
	}
	
	
	public void disableFCancelButton(){
		fCancelBtn.setEnabled(false);
	}
	
	
	public void addFCancelButtonActionListener(ActionListener aL){
		fCancelBtn.addActionListener(aL);
	}


}

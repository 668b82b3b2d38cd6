package de.garvilor.gui;

import static de.garvilor.controller.MainWindowController.resourceManager;

import de.garvilor.controller.MainWindowController;
import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.controller.MainWindowController.OutputCardValue;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/** The MainWindow class represents the main window of the application. It contains the menu, the list of input and output values
 * and the central tabbed pane.
*/
public class MainWindow extends JFrame {
	
	private static final long serialVersionUID = 1L;

	private final JMenu fileMenu = new JMenu(resourceManager.getLangString(ResourceKeys.menu_file));
	private final JMenu settingsMenu = new JMenu(resourceManager.getLangString(ResourceKeys.menu_settings));
	private final JMenu helpMenu = new JMenu(resourceManager.getLangString(ResourceKeys.menu_help));
	
	private JMenuItem newItem;
	private JMenuItem loadProjectItem;
	private JMenuItem saveWithoutDialogItem;
	private JMenuItem saveProjectItem;
	private JMenuItem prepareItem;
	private JMenuItem startItem;
	private JMenuItem runItem;
	private JMenuItem exitItem;
	
	private JMenuItem helpItem;
	private JMenuItem aboutItem;
	
	private JMenuItem unitsItem;
	private JMenuItem axisrangeItem;
	private JMenuItem languageItem;
	
	private JList<InputCardValue> inputList;	
	private JList<OutputCardValue> outputList;	
		
	private boolean [] listItemEnabledFlags;
	private boolean [] listItemEnabledFlagsOutput;
	
	private JScrollPane inputpane;
	private JScrollPane outputpane;
	
	//Center
	private JTabbedPane tabbedPane;
	private JPanel tab1;
	private JPanel tab2;
	private JPanel tab3;
	private JPanel tab4;
	
	/**
	 * Constructs the MainWindow.
	 * @param controller the controller object.
	 */
	public MainWindow (MainWindowController controller){
		super("WinSMART");
		
		setFocusable(true);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Dimension screenSize;
		try {
	        screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
	    }
	    catch (HeadlessException e) {
	    	// Fallback size when no display is available, so construction still gets a usable
	    	// frame size.
	    	screenSize = new Dimension(1200,800);
	    } 
		setSize(screenSize.width, screenSize.height);
		 
		setIconImage(Toolkit.getDefaultToolkit().getImage("icons/Letter-S-icon32px.png"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(new BorderLayout());
		// The menu items are created inside createNorth, so the addMenuItem…Listener methods only
		// work after the constructor has run.
		add(createNorth(), BorderLayout.NORTH);
		add(createWest(), BorderLayout.WEST);
		add(createCenter(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
		
		// Shown last so that all four regions are in place before the frame first appears.
		setVisible(true);
	}
	
	/**
	 * North Panel containing the menu bar.
	 * @return panel containing the menu bar.
	 */
	private JPanel createNorth(){
		
		JPanel panel = new JPanel(new BorderLayout());
		JMenuBar menuBar = new JMenuBar ();
		
		newItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_new));
		loadProjectItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_open));	
		saveWithoutDialogItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_save));
		saveProjectItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_save_as));
		prepareItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_calculate_prepare));
		startItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_calculate_start));
		runItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_calculate));
		exitItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_quit));
		
		fileMenu.add(newItem);
		fileMenu.add(loadProjectItem);
		fileMenu.add(saveWithoutDialogItem); 
		fileMenu.add(saveProjectItem); 
		fileMenu.add(startItem);
		fileMenu.add(runItem);
		fileMenu.add(exitItem);
		
		
		helpItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_manual));
		aboutItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_about));
		languageItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_lang));
		
		
		helpMenu.add(helpItem);
		helpMenu.add(aboutItem);
		
		unitsItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_units));
		axisrangeItem = new JMenuItem(resourceManager.getLangString(ResourceKeys.menu_axisrange));
		
		
		settingsMenu.add(unitsItem);
		settingsMenu.add(axisrangeItem);
		settingsMenu.add(languageItem);
		
		// Add the menu options to the general menu bar
		menuBar.add(fileMenu);
		menuBar.add(settingsMenu);
		menuBar.add(helpMenu);
		
	
		panel.add ( menuBar, BorderLayout.NORTH);
				
		return panel;		
	}

	/**
     * West Panel containing the input and output lists.
     * @return panel containing the input and output lists.
     */
    public JPanel createWest() {
    
    	JPanel panel = new JPanel();
    	panel.setLayout(new GridBagLayout());
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	  	
    	int inset = 5;
    	int size = 4;
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.gridwidth=1;
    	gbc.gridheight=1;
    	gbc.weightx = 1;
    	gbc.weighty = 0;
    	// size/2 gives 2 pixels of internal padding on each axis, on top of the 5-pixel insets.
    	gbc.ipadx = size/2;
    	gbc.ipady = size/2;
    	gbc.insets = new Insets(inset, inset, inset, inset);
    	gbc.anchor = GridBagConstraints.CENTER;
    	gbc.fill = GridBagConstraints.BOTH;
    	inputList = new JList<>();
    	
    	// only single selection
    	getInputList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);      
    	inputList.setSelectionModel(new DisabledItemSelectionModel());     
    	inputList.setCellRenderer(new DisabledItemListCellRenderer());   
    	getInputList().setVisibleRowCount(10);   	
    	// The model is still empty at this point, so JList returns without selecting anything. The
    	// selection model is therefore not reached while listItemEnabledFlags is still null.
    	getInputList().setSelectedIndex(0);
    	
    	inputpane = new JScrollPane(getInputList());  
    	// The input pane spans rows 1 to 9 with weighty 1, against 0.2 for the output pane. The
    	// input pane therefore takes most of the extra vertical space.
    	gbc.weighty = 1;
    	gbc.gridy = 1;
    	gbc.gridheight=9;
    	inputpane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_list)),
    			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    	panel.add(inputpane,gbc);
    	    	 
		gbc.gridy = 10;
		gbc.gridheight=1;
		gbc.weighty = 0;
		
		outputList = new JList<>();
		outputList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		outputList.setVisibleRowCount(5);   
		
		outputList.setSelectionModel(new DisabledItemSelectionModelOutput());     
		outputList.setCellRenderer(new DisabledItemListCellRendererOutput());  
		
		outputpane = new JScrollPane(outputList);  
		// Row 10 stays empty, so the output pane starts at row 11 and spans two rows.
		gbc.gridy = 11;
		gbc.weighty = 0.2;
		gbc.gridheight=2;
		
		outputpane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.output_list)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panel.add(outputpane,gbc);
	   
		return panel;
    }

    /**
     * Disable one input parameter.
     * @param index The index of the list entry.
     */
    public void disableListItemAtIndex(int index) {
    	// Out-of-range indices are ignored silently. Calling this before addInputListModel throws,
    	// because the flag array is still null.
    	if(index >= 0 && index < listItemEnabledFlags.length) {
    		listItemEnabledFlags[index] = false;
    		// Forces the list to repaint so the renderer reads the changed flag.
    		inputList.updateUI();
    	}
    }

    /**
     * Enable one input parameter.
     * @param index The index of the list entry.
     */
    public void enableListItemAtIndex(int index) {
    	if(index >= 0 && index < listItemEnabledFlags.length) {
    		listItemEnabledFlags[index] = true;
    		inputList.updateUI();
    	}
    }
    
    /**
     * Disable one output parameter.
     * @param index The index of the list entry.
     */
    public void disableOutputListItemAtIndex(int index) {
    	// Out-of-range indices are ignored. The output flag array must exist, so
    	// addOutputListModel has to come first.
    	if(index >= 0 && index < listItemEnabledFlagsOutput.length) {
    		listItemEnabledFlagsOutput[index] = false;
    		outputList.updateUI();
    	}
    }
    
    /**
     * Enable one output parameter.
     * @param index The index of the list entry.
     */
    public void enableOutputListItemAtIndex(int index) {
    	if(index >= 0 && index < listItemEnabledFlagsOutput.length) {
    		listItemEnabledFlagsOutput[index] = true;
    		outputList.updateUI();
    	}
    }
    
   	/**
	 * Disable all output parameters.
	 */
   	public void disableOutputListItems(){
		for (int i = 0; i < listItemEnabledFlagsOutput.length; i++) {
			listItemEnabledFlagsOutput[i] = false;
		}
		outputList.updateUI();
	}
	
   	/**
	 * disable all output parameters (but not last one).
	 */
	public void disableOutputListItemsButLast() {
		// The last entry keeps whatever state it had; it is left unchanged, not enabled. With an
		// empty list the bound is -1 and the loop does not run.
		for (int i = 0; i < listItemEnabledFlagsOutput.length - 1; i++) {
			listItemEnabledFlagsOutput[i] = false;
		}
		outputList.updateUI();
	}
	
	/** Central Panel containing the tabbed pane.
	 * @return panel containing the tabbed pane.
	 */
	private JPanel createCenter(){
		JPanel panel = new JPanel();
    	panel.setLayout(new GridBagLayout());
    	
    	GridBagConstraints gbc = new GridBagConstraints();
    	  	
    	int inset = 5;
    	int size = 4;
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.gridwidth=1;
    	gbc.gridheight=1;
    	gbc.weightx = 1;
    	gbc.weighty = 1;
    	gbc.ipadx = size/2;
    	gbc.ipady = size/2;
    	gbc.insets = new Insets(inset, inset, inset, inset);
    	
    	gbc.fill = GridBagConstraints.BOTH;
    	
    	// Tabs 1 and 3 use CardLayout, so addCardToInputPanel and addCardToResultPanel need a
    	// constraints object that serves as the card name.
    	tab1 = new JPanel (new CardLayout());
		tab2 = new JPanel(new BorderLayout());
		//mark input panel
		tab2.setName(TabValue.INPUTPANEL.name());
		tab3 = new JPanel (new CardLayout());
		tab4 = new FortranPanel();
		
		tabbedPane = createTabbedPane();
			   
    	panel.add(tabbedPane, gbc);  
		
		return panel;
	}
	
	/**
	 * Update the tab names with the language resources.
	 */
	public void updateTabNames(){
		// Indices 0 to 3 follow the insertion order in createTabbedPane.
		tabbedPane.setTitleAt(0, resourceManager.getLangString(ResourceKeys.center_tab1));
		tabbedPane.setTitleAt(1,resourceManager.getLangString(ResourceKeys.center_tab2));
		tabbedPane.setTitleAt(2,resourceManager.getLangString(ResourceKeys.center_tab3));
		tabbedPane.setTitleAt(3,resourceManager.getLangString(ResourceKeys.center_tab4));
	}
	
	/**
	 * Update the menu entries with the language resources.
	 */
	public void updateMenu(){
		
		fileMenu.setText(resourceManager.getLangString(ResourceKeys.menu_file));
		helpMenu.setText(resourceManager.getLangString(ResourceKeys.menu_help));
		settingsMenu.setText(resourceManager.getLangString(ResourceKeys.menu_settings));
		
		newItem.setText(resourceManager.getLangString(ResourceKeys.menu_new));
		loadProjectItem.setText(resourceManager.getLangString(ResourceKeys.menu_open));	
		saveWithoutDialogItem.setText(resourceManager.getLangString(ResourceKeys.menu_save));
		saveProjectItem.setText(resourceManager.getLangString(ResourceKeys.menu_save_as));
		startItem.setText(resourceManager.getLangString(ResourceKeys.menu_calculate_start));
		runItem.setText(resourceManager.getLangString(ResourceKeys.menu_calculate));
		newItem.setText(resourceManager.getLangString(ResourceKeys.menu_new));
		exitItem.setText(resourceManager.getLangString(ResourceKeys.menu_quit));
		
		helpItem.setText(resourceManager.getLangString(ResourceKeys.menu_manual));
		aboutItem.setText(resourceManager.getLangString(ResourceKeys.menu_about));
		unitsItem.setText(resourceManager.getLangString(ResourceKeys.menu_units));
		axisrangeItem.setText(resourceManager.getLangString(ResourceKeys.menu_axisrange));
		languageItem.setText(resourceManager.getLangString(ResourceKeys.menu_lang));
		
	}

	/**
	 * Creates a tabbed pane with the tabs tab1, tab2, tab3 and tab4.
	 * @return Tabbed pane with the tabs tab1, tab2, tab3 and tab4.
	 */
	private JTabbedPane createTabbedPane() {
		JTabbedPane tabbedPane = new JTabbedPane();
		// Insertion order fixes the tab indices that TabValue and updateTabNames rely on.
		tabbedPane.add(resourceManager.getLangString(ResourceKeys.center_tab1), tab1);
		tabbedPane.add(resourceManager.getLangString(ResourceKeys.center_tab2), tab2);
		tabbedPane.add(resourceManager.getLangString(ResourceKeys.center_tab3), tab3);
		tabbedPane.add(resourceManager.getLangString(ResourceKeys.center_tab4), tab4);
		return tabbedPane;
	}
	/**
	 * Create a panel for the button area.
	 * @return panel.
	 */
	private JPanel createButtonPanel(){
		return new JPanel();
	}

	/**
	 * Adds an ActionListener to the new item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemNewListener(ActionListener listener){
		newItem.addActionListener(listener);
	}
    
    /**
	 * Adds an ActionListener to the load project item menu.
	 * @param listener the listener, in case a project should be loaded.
	 */
    public void addMenuItemLoadProjectListener(ActionListener listener){
    	loadProjectItem.addActionListener(listener);
	}

    /**
	 * Adds an ActionListener to the saveWithoutDialog item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemSaveWithoutDialogListener(ActionListener listener){
		saveWithoutDialogItem.addActionListener(listener);
	}
    
    /**
	 * Adds an ActionListener to the saveProject item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemSaveProjectListener(ActionListener listener){
    	saveProjectItem.addActionListener(listener);
	}

    /**
	 * Adds an ActionListener to the prepare item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemPrepareListener(ActionListener listener){
		prepareItem.addActionListener(listener);
	}

    
    /**
	 * Adds an ActionListener to the start item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemStartListener(ActionListener listener){
		startItem.addActionListener(listener);
	}
    
    /**
	 * Adds an ActionListener to the run item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemRunListener(ActionListener listener){
		runItem.addActionListener(listener);
	}

    /**
	 * Adds an ActionListener to the exit item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemExitListener(ActionListener listener){
		exitItem.addActionListener(listener);
	}

    /**
	 * Adds an ActionListener to the helpBook menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemHelpBookListener(ActionListener listener){
		helpItem.addActionListener(listener);
	}
    
   
    /**
	 * Adds an ActionListener to the about item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemAboutListener(ActionListener listener){
		aboutItem.addActionListener(listener);
	}

    /**
	 * Adds an ActionListener to the units item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemUnitsListener(ActionListener listener){
		unitsItem.addActionListener(listener);
	}

    /**
	 * Adds an ActionListener to the axis range item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemAxisRangeListener(ActionListener listener){
		axisrangeItem.addActionListener(listener);
	}
    
    /**
	 * Adds an ActionListener to the language item menu.
	 * @param listener the listener, which will be notified on menu action.
	 */
    public void addMenuItemLanguageListener(ActionListener listener){
		languageItem.addActionListener(listener);
	}
    
    /**
	 * Adds an ListModel to the input list panel.
	 * @param listModel the ListModel, containing the list values.
	 */
    public void addInputListModel(DefaultListModel<InputCardValue> listModel){
    	inputList.setModel(listModel);
    	// The flag array is sized once from the model's current size. Elements added to the model
    	// later have no flag, and rendering or selecting them indexes past the array.
    	listItemEnabledFlags = new boolean[listModel.size()];

    	for (int i = 0; i < listModel.size(); i++) {
    		listItemEnabledFlags[i] = true;
    	}
    }
    
    /**
	 * Adds a ListSelectionListener to the input list.
	 * @param listSelectionListener the list selection listener
	 */
    public void addInputListSelectionListener(ListSelectionListener listSelectionListener){
    	inputList.addListSelectionListener(listSelectionListener);
    }

    /**
	 * Adds a FocusListener to the input list.
	 * @param focusListener the focuslistener.
	 */
    public void addInputListFocusListener(FocusListener focusListener){
    	inputList.addFocusListener(focusListener);
    }
    
    /**
	 * Adds a MouseListener to the input list.
	 * @param mouseListener the mouse listener
	 */
    public void addInputListMouseListener(MouseListener mouseListener){
    	inputList.addMouseListener(mouseListener);
    }
    
    /**
	 * Adds an ListModel to the output list panel.
	 * @param listModel the ListModel, containing the list values.
	 */
    public void addOutputListModel(DefaultListModel<OutputCardValue> listModel){
    	outputList.setModel(listModel);
    	// Sized once like the input flags, so the renderer and selection model only cover entries
    	// present at this moment.
    	listItemEnabledFlagsOutput = new boolean[listModel.size()];

    	for (int i = 0; i < listModel.size(); i++) {
    		// Output entries start disabled, so the output list is greyed out and unselectable
    		// until enableOutputListItemAtIndex turns entries on. Input entries, by contrast, all
    		// start enabled.
    		listItemEnabledFlagsOutput[i] = false;
    	}
    }
    
    /**
	 * Adds a list selection listener to the output list panel.
	 * @param listSelectionListener the listener, which will be notified of list selections.
	 */
    public void addOutputListSelectionListener(ListSelectionListener listSelectionListener){
    	outputList.addListSelectionListener(listSelectionListener);
    }

    /**
	 * Adds a FocusListener to the output list.
	 * @param focusListener the focuslistener.
	 */
    public void addOutputListFocusListener(FocusListener focusListener){
    	outputList.addFocusListener(focusListener);
    }
    
    /**
	 * Adds a MouseListener to the output list.
	 * @param mouseListener the mouse listener
	 */
    public void addOutputListMouseListener(MouseListener mouseListener){
    	outputList.addMouseListener(mouseListener);
    }
    
    
	/**
	 * Add a card to tab 1 (inputpanel).
	 */
	public void addCardToInputPanel(Component component, Object constraints) {
		tab1.add(component, constraints);
	}
	
	/**
	 * Add a card to tab 3 (result panel).
	 */
	public void addCardToResultPanel(Component component, Object constraints) {
		tab3.add(component, constraints);
	}
	

	/**
	 * Adds a ChangeListener to the central tabbed pane of the main window.
	 * @param changeListener the listener, which will be notified of tab changes.
	 */
	public void addTabChangeListener(ChangeListener changeListener){
		tabbedPane.addChangeListener(changeListener);
	}

	/**
	 * Show a specific tab of the main window.
	 * @param tabValue the tab to be shown.
	 */
    public void showTab(TabValue tabValue){
    	// Relies on TabValue indices matching the tab order.
    	tabbedPane.setSelectedIndex(tabValue.getIndex());
    }
 
    /**
     * Enable or disable a specific list entry depending on the enabled flag.
     * @param index index of the list entry
     * @param enabled enable flag.
     */
    public void setListItemEnabled(int index, boolean enabled) {
    	// The index refers to the entry's enabled flag in the output list.
    	if (enabled) {
    		enableOutputListItemAtIndex(index);
    	} else {
    		disableOutputListItemAtIndex(index);
    	}
    	
    }
    
        
    /**
     * Enable or disable all list items depending on the enabled flag.
     * @param enabled enable flag.
     */
    public void setAllListItemsEnabled(boolean enabled) {
    	for (int i = 0; i < outputList.getModel().getSize(); i++) {
            setListItemEnabled(i, enabled);
        }
    }
    
    /**
     * Each index must equal the tab's position in createTabbedPane and updateTabNames, because
     * showTab selects by this number.
     */
    public enum TabValue {
    	INPUTPANEL (0),
    	STATUSPANEL (1),
    	OUTPUTPANEL (2),
    	FORTRANLOGPANEL (3);
    	
        private final int index;

    	private TabValue(int index){
            this.index = index;
        }

        public int getIndex(){
            return this.index;
        }

        @Override
		public String toString() {
			// super.toString() yields the constant name, which is turned back into the constant to
			// look up its localized text. Code that needs the fixed name must use name(), as the
			// tab2 marker does.
			return resourceManager.getLangString(TabValue.valueOf(super.toString()));
		}
    }

	public void setInputList(JList<InputCardValue> inputList) {
		this.inputList = inputList;
	}

	public JList<InputCardValue> getInputList() {
		return inputList;
	}

    /**
     * Get the first tab of the Tabbed Pane.
     * @return tab1 the input tab
     */
    public JPanel getTab1() {
		return tab1;
	}
    
    /**
     * Get the second tab of the Tabbed Pane.
     * @return tab2 the status tab
     */
	public JPanel getTab2() {
		return tab2;
	}

	public void setTab2(JPanel panel) {
		// Without a constraint, BorderLayout places the panel in CENTER. A later call takes over
		// that slot.
		tab2.add(panel);
	}

	/**
     * Get the third tab of the Tabbed Pane.
     * @return tab3 the output tab
     */
	public JPanel getTab3() {
		return tab3;
	}

	/**
     * Get the fourth tab of the Tabbed Pane.
     * @return tab4 the log tab
     */
	public JPanel getTab4() {
		return tab4;
	}

	/**
	 * Run and start are always switched together.
	 */
	public void setMenuItemsRunEnabled(boolean value) {
		 this.runItem.setEnabled(value);
		 this.startItem.setEnabled(value);
	}
	
	private class DisabledItemListCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {

			// Input and output lists each have their own flag array; this renderer reads the input
			// flags only.
			if (listItemEnabledFlags[index]) {
				return super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			}

			// Disabled cells are rendered as unselected and unfocused so they never show a
			// highlight. setEnabled(false) then greys them out.
			Component cell = super.getListCellRendererComponent(list, value, index, false, false);
			cell.setEnabled(false);

			return cell;
		}
	}

	private class DisabledItemListCellRendererOutput extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// disabled means grey-out for output list cell
			if (listItemEnabledFlagsOutput[index]) {
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}

			// isSelected and cellHasFocus are forced to false so a disabled output entry never
			// looks selected, even if the selection model holds it.
			Component cell = super.getListCellRendererComponent(list, value, index, false, false);
			cell.setEnabled(false);

			return cell;

		}
	}

	private class DisabledItemSelectionModel extends DefaultListSelectionModel {

		private static final long serialVersionUID = 1L;

		@Override
		public void setSelectionInterval(int index0, int index1) {
			// TODO: simplify the logic
			// dependent on direction determine which entry to skip
			if (listItemEnabledFlags[index1]) {
				super.setSelectionInterval(index0, index0);
			} else if (getAnchorSelectionIndex() < index0) {

				// down
				for (int s = index0; s < listItemEnabledFlags.length; s++) {
					if (listItemEnabledFlags[s]) {
						super.setSelectionInterval(s, s);
						return;
					}
				}
			} else {

				for (int s = index0; s >= 0; s--) {
					if (listItemEnabledFlags[s]) {
						super.setSelectionInterval(s, s);
						return;
					}
				}

			}
		}
	}

	private class DisabledItemSelectionModelOutput extends DefaultListSelectionModel {

		private static final long serialVersionUID = 1L;

		@Override
		public void setSelectionInterval(int index0, int index1) {
			// A request that ends on a disabled output entry is dropped completely, so the
			// previous selection remains. There is no skipping to a neighbour as in the input
			// list.
			if (listItemEnabledFlagsOutput[index1]) {
				super.setSelectionInterval(index0, index0);
			}
		}

	}
}

/*
 * Drives the main window of a simulation front end. It builds the input and output card lists,
 * creates one ListController per card, and loads, migrates and saves projects read from XML or
 * serialized files. Every handler shares the project, the current file and the controller of the
 * visible input card, and most handlers first write that card's fields into the project before
 * saving, switching or running. A run prepares a scenario subfolder, writes input for the Fortran
 * program and executes it on a FortranSwingWorker; completion triggers a FortranOutputConverter,
 * which reports back through update to fill the four plot cards and enable their list entries.
 */
package de.garvilor.controller;

import de.garvilor.data.Material;
import de.garvilor.data.Project;
import de.garvilor.data.SecondaryLayer;
import de.garvilor.data.Series.Unit;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.DataProvider;
import de.garvilor.gui.FortranPanel;
import de.garvilor.gui.MainWindow;
import de.garvilor.gui.MainWindow.TabValue;
import de.garvilor.gui.NewProjectDialog;
import de.garvilor.gui.Plotter;
import de.garvilor.gui.ResultPlot;
import de.garvilor.gui.ResultPlotBuilder.AxisRelation;
import de.garvilor.gui.SubjectListener;
import de.garvilor.gui.listcard.ResultCardFile;
import de.garvilor.io.BuildProperties;
import de.garvilor.io.BuildProperties.PropertyName;
import de.garvilor.io.FortranOutputConverter;
import de.garvilor.io.FortranSwingWorker;
import de.garvilor.io.XMLParser;
import de.garvilor.main.ResourceManager;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.FortranUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpIndexNavigator;
import javax.help.JHelpNavigator;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as selection listener for the input list and as subject listener for the result converter;
 * nested classes handle the menu items, the output list, tab changes and the cancel button.
 */
public class MainWindowController implements ListSelectionListener,
		SubjectListener {

	// Static resource manager
	public static final ResourceManager resourceManager = ResourceManager
			.createInstance();

	/**
	 * Main frame, created once in the no-argument constructor before any card controller exists.
	 */
	private MainWindow view;
	/**
	 * Project being edited; replaced through setVersionedProject on load or new, which also
	 * rewires the plotter and clears the project's observer list.
	 */
	protected VersionedProject project;
	/**
	 * One controller per input card, stored in InputCardValue declaration order so that getIndex
	 * addresses the matching controller.
	 */
	private final ArrayList<ListController> inputItemcontroller;
	/**
	 * Result controllers in the order BTC, BTC surfactant, profile, profile surfactant, file,
	 * which differs from the output list order; the file controller is found as the last element.
	 */
	private final ArrayList<ListController> outputItemcontroller;
	/**
	 * Worker of the most recent run; a new one is created for each run and the cancel button
	 * cancels it.
	 */
	private FortranSwingWorker fortranTask;
	/**
	 * Last converter, kept so that unit or axis changes can regenerate plots without rerunning;
	 * null until results are first converted.
	 */
	private FortranOutputConverter converter;
	/**
	 * Time unit for plots; getSelectedUnit falls back to Unit.SEC while it is null, and saving
	 * copies it into the project.
	 */
	private Unit selectedUnit;
	/**
	 * Axis scaling for plots; null until set, with getAxisRelation supplying the default.
	 */
	private AxisRelation axisRelation;
	// member for saving current tabIndex
	protected int currentTabIndex;

	// filereference to the current saved user data
	private File currentFile;

	/**
	 * Controller of the input card now shown; its writeUserInputToProject is called before
	 * switching cards, saving, running or leaving the lists, so it must be non-null once listeners
	 * are attached.
	 */
	private ListController currentController;
	/**
	 * fullVersion comes from the build properties and gates the surfactant cards; fortranIsDone is
	 * false while a run is under way and turns true only after its results are converted.
	 */
	private boolean fullVersion, fortranIsDone;

	// folder of the last fortran output
	private File fortranOutputFolder;

	/**
	 * Output list entries; the list model holds them in declaration order, so list positions run
	 * RESULTBTC 0, RESULTPROFILE 1, RESULTBTCSUR 2, RESULTPROFILESUR 3, RESULTFILE 4.
	 */
	public enum OutputCardValue {
		/**
		 * The stored index groups each surfactant card with its pollutant counterpart: 0 for
		 * breakthrough curves, 1 for profiles and 2 for the file card. The shown code picks output
		 * controllers by enum case rather than by this index.
		 */
		RESULTBTC(0), RESULTPROFILE(1), RESULTBTCSUR(0), RESULTPROFILESUR(1), RESULTFILE(
				2);

		private final int index;

		private OutputCardValue(final int index) {
			this.index = index;
		}

		public int getIndex() {
			return this.index;
		}

		@Override
		public String toString() {
			// Resolves the constant by its declared name and asks the resource manager for its
			// label, so the lists display localized text while name() still serves as the
			// CardLayout key.
			return resourceManager.getLangString(OutputCardValue
					.valueOf(OutputCardValue.class, super.toString()));
		}

	}

	public enum InputCardValue {
		/**
		 * Each index equals the constant's position in the input list and in inputItemcontroller.
		 * A new card needs the same position in the enum, the list model and the controller list.
		 */
		SZENARIOINFORMATIONEN(0), MODELLGEOMETRIE(1), VERWEILZEITEN(2), SIMULATIONSZEITEN(
				3), MATERIAL(4), HYDPARAMETER(5), UNTERGRUNDEIGENSCHAFTEN(6), KOMPONENTEN(
				7), STROEMUNGEN(8), TRANSPORT(9), BIOABBAU(10), SORPTION(11), SOLUBILISIERUNG(
				12), ADSOLUBILISIERUNG(13), MONOMERSCHICHTFORMATION(14), MODELLEINSTELLUNGEN(
				15), AUSGABESPEZIFIKATION(16);

		private final int index;

		private InputCardValue(final int index) {
			this.index = index;
		}

		public int getIndex() {
			return this.index;
		}

		@Override
		public String toString() {
			// Localized the same way as OutputCardValue.toString.
			return resourceManager.getLangString(InputCardValue
					.valueOf(InputCardValue.class, super.toString()));
		}
	}

	/**
	 * Builds the window with an empty project through the no-argument constructor, then tries to
	 * load the given file. If loading fails, the empty project stays but the file still becomes
	 * the current file. When calculationStart is set and a project was loaded, a Fortran run
	 * starts at once.
	 */
	public MainWindowController(final File file, final boolean calculationStart) {

		this();
		VersionedProject versionedProject = null;

		// Files ending in xml are validated against the schema before parsing; every other
		// extension is treated as a serialized object.
		if (FileUtils.getFileExtension(file).equals("xml")) {

			if (!XMLParser.validateXMLFileUsingSAX(file.getAbsolutePath())) {

				System.err
						.println("MainWindowController: File "
								+ file.toString()
								+ " does not fit to schema. Program starts with empty project!");
			} else {
				versionedProject = XMLParser.parseXMLFile(file);
				if (versionedProject == null) {
					System.err
							.println("MainWindowController: File "
									+ file.toString()
									+ " could not generate a Project. Program starts with empty project!");
				}
			}

		} else {
			// A deserialized Project is migrated to current defaults and wrapped, a
			// VersionedProject is used as it is, and any other object leaves versionedProject
			// null.
			Object loadedObject = FileUtils.openProject(file);

			if (loadedObject == null) {
				System.err
						.println("MainWindowController: File "
								+ file.toString()
								+ " could not generate a Project. Program starts with empty project!");
			} else {
				if (loadedObject instanceof Project) {
					final Project project = (Project) loadedObject;
					versionCheckForProject(project);
					versionedProject = new VersionedProject(project);
				} else if (loadedObject instanceof VersionedProject) {
					versionedProject = (VersionedProject) loadedObject;
				}

				if (versionedProject != null) {
					// Passes each pollutant, surfactant and aquifer material name back through its
					// own setter, so whatever the setter does is applied to deserialized catalog
					// entries.
					for (final Pollutant p : versionedProject.allPollutants()) {
						p.setBezeichnung(p.getBezeichnung());
					}
					for (final Surfactant sur : versionedProject
							.allSurfactants()) {
						sur.setBezeichnung(sur.getBezeichnung());
					}
					for (final AquiferMaterial mat : versionedProject
							.allAquiferMaterials()) {
						mat.setBezeichnung(mat.getBezeichnung());
					}
				}
			}
		}

		if (versionedProject != null) {
			setVersionedProject(versionedProject);
		}

		// setCurrentFile rejects null, and it has to come before updateResultTab, which derives
		// the scenario name from the current file.
		setCurrentFile(file);
		setSelectedUnit(project.getUnit());
		updateInputTab(project);
		// Clears old result cards and, when a subfolder for this scenario already exists, converts
		// its earlier output into plots.
		updateResultTab(project);
		updateSmartModeItems(project);
		setDefaultListAndTabSelection();
		view.setTitle("WinSmart - " + currentFile.getName());

		// Same sequence as the Run menu item; skipped when loading failed, so the empty project is
		// never calculated automatically.
		if (calculationStart && versionedProject != null) {
			final File preparedFortranFolder = this
					.prepareFortranCalculation();
			String warning = "";
			if (preparedFortranFolder != null) {
				try {
					// The warning is kept and appended to the log only after the worker has
					// started, because the log is cleared just before starting.
					warning = FortranUtils
							.checkTimeStepRangesForProject(project);
					FortranUtils.generateFortranInputFileWithProjectData(
							project, preparedFortranFolder);
				} catch (Exception e) {
					JOptionPane
							.showMessageDialog(
									this.getView(),
									resourceManager
											.getLangString(ResourceKeys.error_dialog_generate_fortranfile_line1)
											+ "\n"
											+ resourceManager
													.getLangString(ResourceKeys.error_dialog_generate_fortranfile_line2)
											+ "\n"
											+ resourceManager
													.getLangString(ResourceKeys.error_dialog_generate_fortranfile_line3)
											+ "", resourceManager
											.getLangString(ResourceKeys.error),
									JOptionPane.ERROR_MESSAGE);

					// Aborts the automatic run; the window stays usable with the loaded project.
					return;
				}

				setFortranOutputFolder(preparedFortranFolder);

				// Shows the log tab, enables cancel and disables the run items before the worker
				// starts, so no second run can be launched from the menu until the DONE listener
				// re-enables them.
				view.showTab(TabValue.FORTRANLOGPANEL);
				((FortranPanel) this.view.getTab4()).enableFCancelButton();
				this.getView().setMenuItemsRunEnabled(false);
				((FortranPanel) this.view.getTab4()).clearLogArea();
				((FortranPanel) this.view.getTab4()).setProgress(0);

				prepareAndRunFortranWithFolder(preparedFortranFolder);
				if (warning != null)
					((FortranPanel) this.getView().getTab4())
							.appendLineToLogArea(warning);
			}
		}

	}

	/**
	 * Chooses language and edition from the build properties and creates the window, the input and
	 * output lists and all card controllers. Listeners are attached last, once currentController
	 * is set.
	 */
	public MainWindowController() {
		setFortranIsDone(false);

		try {
			final BuildProperties prop = BuildProperties.getInstance();
			// The property value "us" activates US English, but only when the platform default
			// locale is supported; otherwise the default locale is used if supported. If the
			// properties cannot be read, the default locale is tried and fullVersion keeps its
			// initial false.
			if ("us".equals(prop.getProperty(PropertyName.LANGUAGE))) {
				if (resourceManager.supportsLocale(Locale.getDefault())) {
					resourceManager.activateLocale(Locale.US);
				}
			} else {
				if (resourceManager.supportsLocale(Locale.getDefault())) {
					resourceManager.activateLocale(Locale.getDefault());
				}
			}
			if (prop.getProperty(PropertyName.VERSION).equals("full")) {
				fullVersion = true;
			} else {
				fullVersion = false;
			}
		} catch (final IOException e1) {
			System.err.println("Build properies file could not be loaded!");
			if (resourceManager.supportsLocale(Locale.getDefault())) {
				resourceManager.activateLocale(Locale.getDefault());
			}
		}

		// Set before MainWindow is constructed so that Swing components created later take the
		// resource manager's locale.
		JComponent.setDefaultLocale(resourceManager.getCurrentLocale());
		this.project = new VersionedProject();

		// init JFrame and JFrame elements
		this.view = new MainWindow(this);
		// The plotter is added as the last component of tab 2, where setVersionedProject looks it
		// up when the project is replaced.
		final Plotter plotter = new Plotter(this.project,
				resourceManager.getLangString(ResourceKeys.center_tab2));
		this.view.setTab2(plotter);
		// update plotter to display the content of the current project
		project.notifyListener();

		// Every InputCardValue is added in declaration order, so list position and getIndex agree.
		final DefaultListModel inputModel = new DefaultListModel();
		for (final InputCardValue value : InputCardValue.values()) {
			if (this.fullVersion) {
				inputModel.addElement(value);
			} else {
				inputModel.addElement(value);
			}
		}
		this.view.addInputListModel(inputModel);
		// The residence time card starts disabled and is enabled only while the project is in
		// smart mode.
		this.view.disableListItemAtIndex(InputCardValue.VERWEILZEITEN.getIndex());
		if (!this.fullVersion) {
			// Positions 12 to 14 are SOLUBILISIERUNG, ADSOLUBILISIERUNG and
			// MONOMERSCHICHTFORMATION by their enum indices.
			this.view.disableListItemAtIndex(12);
			this.view.disableListItemAtIndex(13);
			this.view.disableListItemAtIndex(14);
		}

		// Output entries are added in enum order, giving the list positions noted on
		// OutputCardValue.
		final DefaultListModel outputModel = new DefaultListModel();
		for (final OutputCardValue value : OutputCardValue.values()) {
			if (fullVersion) {
				outputModel.addElement(value);
			} else {
				outputModel.addElement(value);
			}
		}
		this.view.addOutputListModel(outputModel);

		// init Listcontroller for every ListItem
		this.inputItemcontroller = new ArrayList<ListController>();

		// Controllers are appended in exactly InputCardValue order; the scenario controller at
		// index 0 also reports smart mode toggles to this controller.
		ListController control = new ScenarioController(this);
		this.inputItemcontroller.add(control);
		((ScenarioController) control)
				.addSmartModeSelectedActionListener(new SmartModeSelectedListener());
		((ScenarioController) control)
				.addSmartModeUnselectedActionListener(new SmartModeUnselectedListener());

		control = new GeometryController(this);
		this.inputItemcontroller.add(control);

		control = new ResidenceTimeController(this);
		this.inputItemcontroller.add(control);

		control = new TimePropertyController(this);
		this.inputItemcontroller.add(control);

		control = new MaterialController(this);
		this.inputItemcontroller.add(control);

		control = new HydraulicsController(this);
		this.inputItemcontroller.add(control);

		control = new GroundPropertyController(this);
		this.inputItemcontroller.add(control);

		control = new CatalogController(this);
		this.inputItemcontroller.add(control);

		control = new BoundaryConditionFlowController(this);
		this.inputItemcontroller.add(control);

		control = new BoundaryConditionTransportController(this);
		this.inputItemcontroller.add(control);

		control = new BioReductionController(this);
		this.inputItemcontroller.add(control);

		control = new SorptionController(this);
		this.inputItemcontroller.add(control);

		control = new SolubilizationController(this);
		this.inputItemcontroller.add(control);

		control = new AdsolubilizationController(this);
		this.inputItemcontroller.add(control);

		control = new MonomereLayerController(this);
		this.inputItemcontroller.add(control);

		control = new ModelSettingsController(this);
		this.inputItemcontroller.add(control);

		control = new OutputSpecsController(this);
		this.inputItemcontroller.add(control);
		// Load initial content to scenarioView
		((ScenarioController) this.inputItemcontroller.get(0))
				.loadModelDataAndShowView();
		// The scenario card is loaded and made current first, so currentController is non-null
		// before any listener can call it.
		this.currentController = this.inputItemcontroller.get(0);

		// Result controller order here is BTC, BTC surfactant, profile, profile surfactant, file;
		// update and the output selection listener translate list positions to these indices.
		this.outputItemcontroller = new ArrayList<ListController>();

		control = new ResultController(this, "RESULTBTC");
		this.outputItemcontroller.add(control);

		control = new ResultController(this, "RESULTBTCSUR");
		this.outputItemcontroller.add(control);

		control = new ResultController(this, "RESULTPROFILE");
		this.outputItemcontroller.add(control);

		control = new ResultController(this, "RESULTPROFILESUR");
		this.outputItemcontroller.add(control);

		// Only the file card receives an explicit ResultCardFile view, which is how
		// updateResultTab and update tell it apart from the plot cards.
		ResultCardFile resultView = new ResultCardFile();
		control = new ResultController(this, "RESULTFILE", resultView);
		this.outputItemcontroller.add(control);

		// Output positions 2 and 3 are the two surfactant cards.
		if (!this.fullVersion) {
			this.view.disableOutputListItemAtIndex(2);
			this.view.disableOutputListItemAtIndex(3);
		}

		// Listeners are attached after every controller exists, because the handlers index the
		// controller lists and call currentController.
		this.addMenuItemListener();

		// Add listener to JComponents which need action during runtime
		this.addListener();
	}

	/**
	 * Input selection goes to this class's valueChanged and output selection to
	 * OutputListSelectionListener; losing focus on either list flushes the current card into the
	 * project.
	 */
	private void addListener() {

		this.view.addInputListFocusListener(new InputListFocusListener());
		this.view.addInputListMouseListener(new InputListMouseListener());
		this.view.addInputListSelectionListener(this);
		this.view.addOutputListFocusListener(new OutputListFocusListener());
		this.view.addOutputListMouseListener(new OutputListMouseListener());
		this.view.addOutputListSelectionListener(new OutputListSelectionListener());
		this.view.addTabChangeListener(new TabChangeListener());

		((FortranPanel) this.view.getTab4())
				.addFCancelButtonActionListener(new addFCancelButtonListener());
	}

	private void addMenuItemListener() {
		this.view.addMenuItemNewListener(new MenuItemNewListener());
		this.view.addMenuItemLoadProjectListener(new MenuItemLoadProjectListener());
		this.view.addMenuItemSaveWithoutDialogListener(new MenuItemSaveWithoutDialogListener());
		this.view.addMenuItemSaveProjectListener(new MenuItemSaveProjectListener());
		this.view.addMenuItemStartListener(new MenuItemStartListener());
		this.view.addMenuItemRunListener(new MenuItemRunListener());
		this.view.addMenuItemExitListener(new MenuItemExitListener());
		this.view.addMenuItemHelpBookListener(new MenuItemHelpBookListener());
		this.view.addMenuItemAboutListener(new MenuItemAboutListener());
		this.view.addMenuItemUnitsListener(new MenuItemUnitsListener());
		this.view.addMenuItemAxisRangeListener(new MenuItemAxisRangeListener());
		this.view.addMenuItemLanguageListener(new MenuItemLanguageListener());
	}

	/**
	 * Brings a Project deserialized from an older layout up to date in place. Null fields get
	 * defaults, three-value hydraulic arrays get a fourth value of 1, and materials with index 0
	 * are renumbered. Throws IllegalArgumentException on null.
	 */
	private void versionCheckForProject(final Project project) {

		if (project == null) {
			throw new IllegalArgumentException(
					"Parameter 'project' must not be null!");
		}

		if (project.getObserver() == null) {
			project.setObserver(new ArrayList<>());
		}
		if (project.getTimestepRange() == null) {
			project.setTimestepRange(new int[] { 0, 0 });
		}
		if (project.getFormatBTCAndProfileOutput() == null) {
			project.setFormatBTCAndProfileOutput(Project.FileFormat.CSV);
		}
		if (project.getConcentrationPollutant() == null) {
			final Set<Project.ConcentrationValue> con = new HashSet<Project.ConcentrationValue>();
			con.add(Project.ConcentrationValue.DISS);
			project.setConcentrationPollutant(con);
		}
		if (project.getConcentrationAquiferMaterial() == null) {
			project.setConcentrationAquiferMaterial(new HashSet<>());
		}
		if (project.getLeaves().size() > 0) {
			int index = 0;
			for (SecondaryLayer secLay : project.getLeaves()) {
				// Widens old hydraulic parameters, so {a, b, c} becomes {a, b, c, 1}; arrays of
				// any other length are left alone.
				if (secLay.getHydraulic().getValues().length == 3) {
					final double[] oldValues = secLay.getHydraulic()
							.getValues();
					final double[] newValues = new double[4];
					for (int i = 0; i < oldValues.length; i++) {
						newValues[i] = oldValues[i];
					}
					newValues[3] = 1;

					secLay.getHydraulic().setValues(newValues);

				}
				// The counter rises only for index-0 materials, so layers with material indices 0,
				// 0, 3 end up with 1, 2, 3. Each replacement copies name and mfm into a new
				// Material.
				if (secLay.getMaterial().getIndex() == 0) {
					index++;
					Material mat = new Material(
							secLay.getMaterial().getName(), index);
					mat.setMfm(secLay.getMaterial().getMfm());
					secLay.setMaterial(mat);
				}
			}
		}
		// Notifies the project's observers, which is the empty list set above when none was
		// stored.
		project.notifyListener();
		if (project.getXvalues() == null) {
			project.setXvalues(new double[] { 0 });
		}
		// If none of the three modes is set, interpolation becomes the mode, so at least one is on
		// afterwards; the two surfactant flag groups below follow the same rule.
		if (!project.isModInterpolAB() && !project.isModEVAB()
				&& !project.isModNVAB()) {
			project.setModInterpolAB(true);
		}
		if (project.getXvaluesSur() == null) {
			project.setXvaluesSur(new double[] { 0 });
		}
		if (!project.isModInterpolSur() && !project.isModEVSur()
				&& !project.isModNVSur()) {
			project.setModInterpolSur(true);
		}
		if (!project.isModInterpolABSur() && !project.isModEVABSur()
				&& !project.isModNVABSur()) {
			project.setModInterpolABSur(true);
		}
		// Whatever was stored, a migrated project ends with the surfactant compact stage off and
		// the steady stage on.
		if (project.isStageCompactSur()) {
			project.setStageCompactSur(false);
		}
		if (!project.isSteadyStageSur()) {
			project.setSteadyStageSur(true);
		}
	}

	/**
	 * Prepares the directory for thr Fortran calculation.
	 * 
	 * @return the generated file folder for the current project or null
	 */
	private File prepareFortranCalculation() {
		// Flushes the visible card first so the generated input reflects edits not yet written to
		// the project. Null results come from a declined dialog or a residence file that cannot be
		// found.
		this.currentController.writeUserInputToProject();

		// Without a current file there is no scenario name. Option 0 is the save answer, and a
		// cancelled save dialog leaves the file null and aborts.
		if (this.getCurrentFile() == null) {
			final int result = JOptionPane
					.showOptionDialog(
							this.getView(),
							resourceManager
									.getLangString(ResourceKeys.warning_dialog_save_changes_line1)
									+ "\n"
									+ resourceManager
											.getLangString(ResourceKeys.warning_dialog_save_changes_line2)
									+ "\n" + "", resourceManager
									.getLangString(ResourceKeys.warning),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, new String[] {
									resourceManager
											.getLangString(ResourceKeys.warning_dialog_save_changes_option_yes),
									resourceManager
											.getLangString(ResourceKeys.warning_dialog_save_changes_option_no) },
							resourceManager
									.getLangString(ResourceKeys.warning_dialog_save_changes_option_yes));

			if (result == 0) {
				this.saveProject();
				if (this.getCurrentFile() == null) {
					return null;
				}
			} else {
				return null;
			}
		}

		// The scenario name is the file name without its last four characters, so "site1.ser"
		// gives "site1", which names the project subfolder.
		final String szenName = this.getCurrentFile().getName()
				.substring(0, this.getCurrentFile().getName().length() - 4);

		File preparedFolderPath;

		// An existing subfolder is reused only after confirmation, with "no" as the preselected
		// answer.
		if (FileUtils.projectSubfolderExists(szenName)) {
			final int result = JOptionPane
					.showOptionDialog(
							this.getView(),
							resourceManager
									.getLangString(ResourceKeys.warning_dialog_overwrite_changes_line1)
									+ "\n"
									+ resourceManager
											.getLangString(ResourceKeys.warning_dialog_overwrite_changes_line2)
									+ "\n"
									+ resourceManager
											.getLangString(ResourceKeys.warning_dialog_overwrite_changes_line3),
							resourceManager
									.getLangString(ResourceKeys.warning),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, new String[] {
									resourceManager
											.getLangString(ResourceKeys.warning_dialog_overwrite_changes_option_yes),
									resourceManager
											.getLangString(ResourceKeys.warning_dialog_overwrite_changes_option_no) },
							resourceManager
									.getLangString(ResourceKeys.warning_dialog_overwrite_changes_option_no));

			if (result == 0) {
				preparedFolderPath = FileUtils
						.createProjectSubFolder(szenName, false);
			} else {
				return null;
			}
		} else {// the current szenario name is new
			preparedFolderPath = FileUtils.createProjectSubFolder(szenName);
		}

		// The directory is prepared first; each catalog file found afterwards is overwritten with
		// the project's own pollutants, surfactants or aquifer materials.
		FortranUtils
				.prepareDirectoryForFortranCalculation(preparedFolderPath);

		if (FileUtils.getCatalogFilePollutantInDirectory(preparedFolderPath) != null) {
			FileUtils.pollutantsToFile(this.project.allPollutants(),
					FileUtils
							.getCatalogFilePollutantInDirectory(preparedFolderPath));
		}
		if (FileUtils.getCatalogFileSurfactantInDirectory(preparedFolderPath) != null) {
			FileUtils.surfactantsToFile(this.project.allSurfactants(),
					FileUtils
							.getCatalogFileSurfactantInDirectory(preparedFolderPath));
		}
		if (FileUtils.getCatalogFileSoilInDirectory(preparedFolderPath) != null) {
			FileUtils
					.aquiferMaterialsToFile(
							this.project.allAquiferMaterials(),
							FileUtils
									.getCatalogFileSoilInDirectory(preparedFolderPath));
		}

		// In smart mode, each layer that reads residence times from a file has that file copied
		// in. A missing path is retried by file name in the data subfolder, and failure shows an
		// error and returns null.
		if (this.project.getMode() == VersionedProject.SimulationMode.SMART) {
			for (final de.garvilor.project.SecondaryLayer secondaryLayer : this.project.getLeaves()) {
				if (secondaryLayer.isResidenceCalculationFromFile()) {
					File resFile = new File(
							secondaryLayer.getResidenceFile());
					if (!FileUtils.fileExists(resFile)) {
						resFile = FileUtils.dataSubfolderExists(resFile
								.getName());
						if (resFile == null) {
							JOptionPane
									.showMessageDialog(
											this.getView(),
											resourceManager
													.getLangString(ResourceKeys.error_dialog_load_filepath_line1)
													+ "\n"
													+ resourceManager
															.getLangString(ResourceKeys.error_dialog_load_filepath_line2)
													+ "\n"
													+ resourceManager
															.getLangString(ResourceKeys.error_dialog_load_filepath_line3)
													+ "\n"
													+ resourceManager
															.getLangString(ResourceKeys.error_dialog_load_filepath_line4)
													+ "",
											resourceManager
													.getLangString(ResourceKeys.error),
											JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}
					FileUtils.copyFileToDirectory(resFile,
							preparedFolderPath);
				}
			}
		}

		return preparedFolderPath;
	}

	/**
	 * @return fortran folder for the current project or null
	 */
	private File getPreparedFortranFolder() {
		// Returns the existing subfolder for the current scenario without creating or refilling
		// it; the Start item uses it to rerun input that is already on disk.
		if (this.getCurrentFile() != null) {
			final String szenName = this.getCurrentFile().getName()
					.substring(0, this.getCurrentFile().getName().length() - 4);
			if (FileUtils.projectSubfolderExists(szenName)) {
				return FileUtils.getProjectSubfolder(szenName);

			} else {
				System.err.println("No subfolders for chosen scenario!");
			}

		} else {
			System.err.println("'currentFile' not available");
		}
		return null;
	}

	private void prepareAndRunFortranWithFolder(final File folder) {

		// A fresh worker per run, since a SwingWorker executes only once; fortranIsDone stays
		// false until conversion finishes.
		this.setFortranIsDone(false);
		this.fortranTask = new FortranSwingWorker(this.project,
				(FortranPanel) this.getView().getTab4(), folder);
		this.fortranTask
				.addPropertyChangeListener(new PropertyChangeListener() {

					@Override
					public void propertyChange(final PropertyChangeEvent evt) {

						// SwingWorker notifies property listeners on the event dispatch thread, so
						// the panel is updated directly. On DONE the UI is re-enabled and results
						// are converted unless the run was cancelled.
						if ("progress".equals(evt.getPropertyName())) {
							((FortranPanel) MainWindowController.this.view
									.getTab4()).setProgress((Integer) evt
									.getNewValue());
						} else if ("state".equals(evt.getPropertyName())
								&& evt.getNewValue().equals(
										SwingWorker.StateValue.DONE)) {
							enableFurtherResultsListItem();
							MainWindowController.this.getView()
									.setMenuItemsRunEnabled(true);
							((FortranPanel) MainWindowController.this.view
									.getTab4()).disableFCancelButton();
							if (!MainWindowController.this.fortranTask
									.isCancelled()) {
								convertFortranResults();
							}
						}
					}
				});
		this.fortranTask.execute();
	}

	/**
	 * Called after a language switch so menu texts and tab names are reloaded and the layout is
	 * recomputed for the new label sizes.
	 */
	private void refreshView() {
		this.getView().updateMenu();
		this.getView().updateTabNames();
		this.getView().invalidate();
		this.getView().validate();
		this.getView().repaint();
	}

	public VersionedProject getVersionedProject() {
		return this.project;
	}

	public File getFortranOutputFolder() {
		return this.fortranOutputFolder;
	}

	public void setFortranOutputFolder(final File preparatedFolder) {
		this.fortranOutputFolder = preparatedFolder;
	}

	private void setVersionedProject(final VersionedProject project) {
		// Fehlerbehandlung
		if (project == null) {
			throw new IllegalArgumentException(
					"Parameter 'project' must not be null!");
		}
		this.project = project;
		// Gives the new project an empty observer list, hands it to the plotter (the last
		// component of tab 2), then notifies so the plotter shows its content.
		this.project.setObserver(new ArrayList<>());
		final Plotter plotter = (Plotter) this.getView().getTab2()
				.getComponent(this.getView().getTab2().getComponentCount() - 1);
		plotter.updateSubject(project);

		project.notifyListener();
	}

	private void updateResultTab(final VersionedProject project) {
		// Empties all plot cards and the file card and disables the output items before deciding
		// whether earlier output exists.
		for (final ListController controller : this.outputItemcontroller) {
			if (!(controller.getView() instanceof ResultCardFile)) {
				((ResultController) controller).clearResultPlots();
			} else {
				((ResultCardFile) controller.getView()).clearFileOutputs();
			}
		}
		this.getView().disableOutputListItems();

		final String szenName = this.getCurrentFile().getName()
				.substring(0, this.getCurrentFile().getName().length() - 4);

		// A subfolder named after the scenario counts as earlier output: the file card points at
		// it, its list item is enabled and the results are converted.
		if (FileUtils.projectSubfolderExists(szenName)) {
			this.setFortranOutputFolder(FileUtils
					.getProjectSubfolder(szenName));
			((ResultCardFile) this.outputItemcontroller.get(
					this.outputItemcontroller.size() - 1).getView())
					.setResultsFolder(this.fortranOutputFolder);
			this.enableFurtherResultsListItem();
			this.convertFortranResults();
		}
	}

	private void convertFortranResults() {
		// Creates a new converter per conversion and registers it so that update receives its
		// plots; unit and axis relation are set before generatePlots. The file card is then
		// pointed at the same folder.
		this.converter = new FortranOutputConverter(
				this.getFortranOutputFolder(), this.project);
		this.converter.addListener(this);
		this.converter.setUnit(this.selectedUnit);
		this.converter.setAxisRelation(this.getAxisRelation());
		this.converter.generatePlots();

		((ResultCardFile) this.outputItemcontroller.get(
				this.outputItemcontroller.size() - 1).getView())
				.setResultsFolder(this.getFortranOutputFolder());

		this.setFortranIsDone(true);
	}

	private void enableFurtherResultsListItem() {
		// The last controller index, 4, is also the list position of RESULTFILE, so this enables
		// the file card.
		this.getView().enableOutputListItemAtIndex(
				this.outputItemcontroller.size() - 1);
	}

	private void updateInputTab(final VersionedProject project) {

		// Hands the project to every input card controller.
		for (final ListController control : this.inputItemcontroller) {
			control.updateModelData(project);
		}
	}

	private void updateSmartModeItems(final VersionedProject project) {
		// Keeps the residence time card's availability in step with the project's simulation mode.
		if (project.getMode() == VersionedProject.SimulationMode.SMART) {
			this.view.enableListItemAtIndex(InputCardValue.VERWEILZEITEN.getIndex());
		} else {
			this.view.disableListItemAtIndex(InputCardValue.VERWEILZEITEN.getIndex());
		}
	}

	private void setDefaultListAndTabSelection() {
		// Reloads the current card before changing the selection, because the selection change
		// calls valueChanged, which writes the current card's fields into the project. The
		// scenario card is then selected and shown.
		if (this.currentController != null) {
			this.currentController.loadModelDataAndShowView();
		} else {
			this.inputItemcontroller.get(0).loadModelDataAndShowView();
		}
		this.view.getInputList().setSelectedValue(
				InputCardValue.SZENARIOINFORMATIONEN, true);
		this.showTabOnIndex(InputCardValue.SZENARIOINFORMATIONEN);
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {

		// Adjusting events are ignored so one selection produces a single flush and switch.
		if (this.currentController != null && !e.getValueIsAdjusting()) {
			this.currentController.writeUserInputToProject();
			this.showTabOnIndex((InputCardValue) ((JList) e.getSource())
					.getSelectedValue());
		}
	}

	private void showTabOnIndex(final InputCardValue cardValue) {
		// The card is shown under the constant's name() and its controller is found by getIndex,
		// both relying on the declaration order of InputCardValue.
		final CardLayout cL = (CardLayout) this.view.getTab1().getLayout();
		cL.show(this.view.getTab1(), cardValue.name());
		this.inputItemcontroller.get(cardValue.getIndex())
				.loadModelDataAndShowView();
		this.currentController = this.inputItemcontroller.get(cardValue
				.getIndex());
	}

	private File loadNewProjectDialog() {
		final NewProjectDialog npd = new NewProjectDialog(this.view);
		npd.pack();
		npd.setVisible(true);
		final File out = npd.getNewProject();
		// Appends ".ser" when missing, so "test" becomes "test.ser"; returns null when the dialog
		// yields no file.
		if (out != null && !out.getName().toLowerCase().endsWith(".ser")) {

			final String newFilePath = out.getAbsolutePath() + ".ser";
			return new File(newFilePath);
		} else {
			return out;
		}
	}

	private static File loadFileDialog(final File file, final Component parent) {
		JFileChooser chooser;

		// Opens in the given folder when it exists. Only writable .ser files with no space in the
		// name are accepted, so "my project.ser" is rejected with an error and null; cancel also
		// gives null.
		if (file != null && file.exists()) {
			chooser = new JFileChooser(file);
		} else {
			chooser = new JFileChooser();
		}

		// I need the locale of the resource manager.
		chooser.setLocale(resourceManager.getCurrentLocale());

		// Set JFileChooser to Open-Projekt-Mode
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(final File f) {
				return f.getName().toLowerCase().endsWith(".ser")
						|| f.isDirectory();
			}

			@Override
			public String getDescription() {
				return resourceManager
						.getLangString(ResourceKeys.error_dialog_load_fileformat_filedescriptor);
			}
		});
		final int i = chooser.showOpenDialog(parent);
		if (i == JFileChooser.APPROVE_OPTION) {
			final File choice = chooser.getSelectedFile();
			if (choice.canWrite() && choice.getName().toLowerCase().endsWith(".ser")
						//The Name does not have any white space 
			&&	choice.getName().equals(choice.getName().replace(" ", ""))  ){
				return choice;
			} else {
				JOptionPane
						.showMessageDialog(
								parent,
								resourceManager
										.getLangString(ResourceKeys.error_dialog_load_fileformat_line1)
										+ "\n"
										+ resourceManager
												.getLangString(ResourceKeys.error_dialog_load_fileformat_line2)
										+ "\n"
										+ resourceManager
												.getLangString(ResourceKeys.error_dialog_load_fileformat_line3)
										+ "",
								resourceManager
										.getLangString(ResourceKeys.error),
								JOptionPane.ERROR_MESSAGE);
				return null;
			}
		} else if (i == JFileChooser.CANCEL_OPTION) {
			return null;
		} else {
			return null;
		}
	}

	private static File saveFileDialog(final File file,
			final VersionedProject project, final Component parent) {
		JFileChooser chooser;
		// Adds ".ser" if needed and then removes spaces from the name, so "my project" is saved as
		// "myproject.ser". The project is written before the chosen file is returned; cancel
		// returns null.
		if (file != null && file.exists()) {
			if (project.getSzenarioName() != null
					&& project.getSzenarioName() != "") {

				chooser = new JFileChooser(file);

			} else {
				chooser = new JFileChooser(file);
			}

		} else {
			chooser = new JFileChooser();
		}

		// Set JFileChooser to Save-Projekt-Mode
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(final File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".ser");
			}

			@Override
			public String getDescription() {
				return ".ser-Dateien";
			}
		});

		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			File choice = chooser.getSelectedFile();
			if (!choice.getName().toLowerCase().endsWith(".ser")) {
				final String newFilePath = choice.getAbsolutePath() + ".ser";
				choice = new File(newFilePath);
			}
			if (!choice.getName().equals(choice.getName().replaceAll(" ", ""))) {
				final String newName = choice.getName().replaceAll(" ", "");

				choice = new File(choice.getParent(), newName);
			}
			
			FileUtils.saveProject(choice, project);

			return choice;

		}
		return null;
	}

	private void setCurrentFile(final File file) {
		// Rejects a null file with IllegalArgumentException.
		if (file == null || file.getName() == null || file.getName() == "") {
			throw new IllegalArgumentException(
					"parameter 'file' must not be null");
		} else {
			this.currentFile = file;
		}
	}

	private File getCurrentFile() {
		return this.currentFile;
	}

	public MainWindow getView() {
		return this.view;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	private void saveProject() {
		// Flushes the visible card and stores the selected unit in the project before writing.
		this.currentController.writeUserInputToProject();
		this.getVersionedProject().setUnit(this.getSelectedUnit());
		if (this.currentFile != null && this.currentFile.getName() != "") {
			// A current file with another extension is saved next to it as .ser: "/data/a.xml"
			// becomes "/data/a.ser", while "/data/a.dat" becomes "/data/a.dat.ser".
			if (!this.currentFile.getName().toLowerCase().endsWith(".ser")) {
				String noneExtensionPath = this.currentFile.getAbsolutePath();

				if (noneExtensionPath.endsWith(".xml")) {
					noneExtensionPath = noneExtensionPath.substring(0,
							noneExtensionPath.length() - 4);
				}
				// add the new file extension at noneExtensionPath
				final String newFilePath = noneExtensionPath + ".ser";
				this.currentFile = new File(newFilePath);
			}
			FileUtils.saveProject(this.currentFile, this.project);

		} else {
			// Without a current file, a save dialog opens in the examples folder, and the title
			// changes only if a file was chosen.
			final File newFile = MainWindowController.saveFileDialog(
					FileUtils.getExapmlesFolder(), this.project, this.getView());
			if (newFile != null) {
				this.currentFile = newFile;
				this.getView().setTitle("WinSmart - " + newFile.getName());
			}
		}
	}

	@Override
	public void update(final DataProvider subject) {
		// Rebuilds all plot cards from the converter's results; the file card keeps its content
		// and stays enabled.
		for (final ListController control : this.outputItemcontroller) {
			if (!(control.getView() instanceof ResultCardFile)) {
				((ResultController) control).clearResultPlots();
			}
		}
		this.getView().disableOutputListItemsButLast();
		// Each non-null group enables its list position and fills its controller. List and
		// controller indices differ for the middle two: pollutant profiles go to list position 1
		// but controller 2, surfactant curves to position 2 but controller 1.
		if (subject.getBTCsPollutants() != null) {
			this.getView().enableOutputListItemAtIndex(0);
			for (final ResultPlot pl : subject.getBTCsPollutants()) {
				((ResultController) this.outputItemcontroller.get(0))
						.addResultPlot(pl);
			}
		}
		if (subject.getProfilesPollutants() != null) {
			this.getView().enableOutputListItemAtIndex(1);
			for (final ResultPlot pl : subject.getProfilesPollutants()) {
				((ResultController) this.outputItemcontroller.get(2))
						.addResultPlot(pl);
			}

		}
		if (subject.getBTCsSurfactants() != null) {
			this.getView().enableOutputListItemAtIndex(2);
			for (final ResultPlot pl : subject.getBTCsSurfactants()) {
				((ResultController) this.outputItemcontroller.get(1))
						.addResultPlot(pl);
			}
		}
		if (subject.getProfilesSurfactants() != null) {
			this.getView().enableOutputListItemAtIndex(3);
			for (final ResultPlot pl : subject.getProfilesSurfactants()) {
				((ResultController) this.outputItemcontroller.get(3))
						.addResultPlot(pl);
			}

		}
	}

	private Unit getSelectedUnit() {
		// Lazily defaults to Unit.SEC.
		if (selectedUnit == null) {
			this.selectedUnit = Unit.SEC;
		}
		return selectedUnit;
	}

	private void setSelectedUnit(Unit selectedUnit) {
		this.selectedUnit = selectedUnit;
	}

	// Default is AxisRelation.INDIVIDUAL_VARIABLE
	public AxisRelation getAxisRelation() {
		if (axisRelation == null) {
			this.axisRelation = AxisRelation.INDIVIDUAL_VARIABLE;
		}
		return axisRelation;
	}

	public void setAxisRelation(AxisRelation axisRelation) {
		this.axisRelation = axisRelation;
	}

	public boolean isFullVersion() {
		return fullVersion;
	}

	public boolean isFortranDone() {
		return fortranIsDone;
	}

	public void setFortranIsDone(boolean fortranIsDone) {
		this.fortranIsDone = fortranIsDone;
	}

	/**
	 * Specifies the behaviour for showing the selected plot in the output tab.
	 */
	private final class OutputListSelectionListener implements
			ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			// Ignores adjusting events and the -1 index of an empty selection.
			if (!e.getValueIsAdjusting()
					&& ((JList) e.getSource()).getSelectedIndex() >= 0) {
				final CardLayout cL = (CardLayout) MainWindowController.this
						.getView().getTab3().getLayout();

				final OutputCardValue cardValue = (OutputCardValue) ((JList) e
						.getSource()).getSelectedValue();

				// Each case shows the card named after the constant and loads the matching result
				// controller, whose index differs from the list position for RESULTPROFILE and
				// RESULTBTCSUR.
				switch (cardValue) {
				case RESULTBTC:
					cL.show(MainWindowController.this.getView().getTab3(),
							OutputCardValue.RESULTBTC.name());
					MainWindowController.this.outputItemcontroller.get(0)
							.loadModelDataAndShowView();
					break;
				case RESULTPROFILE:
					cL.show(MainWindowController.this.getView().getTab3(),
							OutputCardValue.RESULTPROFILE.name());
					MainWindowController.this.outputItemcontroller.get(2)
							.loadModelDataAndShowView();
					break;
				case RESULTBTCSUR:
					cL.show(MainWindowController.this.getView().getTab3(),
							OutputCardValue.RESULTBTCSUR.name());
					MainWindowController.this.outputItemcontroller.get(1)
							.loadModelDataAndShowView();
					break;
				case RESULTPROFILESUR:
					cL.show(MainWindowController.this.getView().getTab3(),
							OutputCardValue.RESULTPROFILESUR.name());
					MainWindowController.this.outputItemcontroller.get(3)
							.loadModelDataAndShowView();
					break;
				case RESULTFILE:
					cL.show(MainWindowController.this.getView().getTab3(),
							OutputCardValue.RESULTFILE.name());
					MainWindowController.this.outputItemcontroller
							.get(MainWindowController.this.outputItemcontroller
									.size() - 1).loadModelDataAndShowView();
					break;
				default:
				}
			}
		}
	}

	private final class MenuItemAxisRangeListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// A null result means the dialog was cancelled. The new relation is stored for later
			// conversions and, if results were already converted, the plots are regenerated at
			// once.
			final Object newValue = JOptionPane.showInputDialog(
					MainWindowController.this.getView(),
					resourceManager
							.getLangString(ResourceKeys.menu_settings_lbl2),
					resourceManager.getLangString(ResourceKeys.menu_axisrange),
					JOptionPane.PLAIN_MESSAGE, null,
					AxisRelation.values(), MainWindowController.this.getAxisRelation());
			if (newValue != null) {
				MainWindowController.this.setAxisRelation((AxisRelation) newValue);
				if (converter != null) {
					converter.setAxisRelation((AxisRelation) newValue);
					converter.generatePlots();
				}
			}
		}
	}

	private final class MenuItemUnitsListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Same pattern as the axis dialog: the unit is stored for future conversions and
			// saving, and existing plots are regenerated.
			final Object newValue = JOptionPane.showInputDialog(
					MainWindowController.this.getView(),
					resourceManager
							.getLangString(ResourceKeys.menu_settings_lbl1),
					resourceManager.getLangString(ResourceKeys.menu_units),
					JOptionPane.PLAIN_MESSAGE, null,
					Unit.values(), MainWindowController.this.getSelectedUnit());
			if (newValue != null) {
				MainWindowController.this.setSelectedUnit((Unit) newValue);
				if (converter != null) {
					converter.setUnit((Unit) newValue);
					converter.generatePlots();
				}
			}
		}
	}

	private final class MenuItemLanguageListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Both offered names and the comparisons below are computed with the JVM's display
			// locale, so the match holds whatever that locale is; refreshView then relabels the
			// window.
			final Object[] possibleValues = { Locale.GERMANY.getDisplayLanguage(),
					Locale.US.getDisplayLanguage() };

			final String newLanguage = (String) JOptionPane
					.showInputDialog(MainWindowController.this.getView(), "",
							"Sprachauswahl", JOptionPane.PLAIN_MESSAGE, null,
							possibleValues, "Deutsch");
			if (newLanguage != null) {
				if (newLanguage.equals(Locale.GERMANY.getDisplayLanguage())) {
					resourceManager.activateLocale(Locale.GERMANY);
					refreshView();
				} else if (newLanguage.equals(Locale.US.getDisplayLanguage())) {
					resourceManager.activateLocale(Locale.US);
					refreshView();
				}
			}
		}
	}

	private final class MenuItemAboutListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Image paths are relative to the working directory and are embedded as file URIs in
			// an HTML label above a text area filled from localized strings.
			final File picfileBmbf = new File("./images/bmbf_115.gif");
			final File picfileTaskLogo = new File("./images/tasklogo_115.gif");
			final File picfileMwfk = new File("./images/mwfk.gif");
			final String url = picfileBmbf.toURI().toString();
			final String url2 = picfileTaskLogo.toURI().toString();
			final String url3 = picfileMwfk.toURI().toString();
			final JLabel label = new JLabel("<HTML><BODY><img src=\"" + url
					+ "\"" + " hspace=40 align=\"top\"" + ">" + "<img src=\""
					+ url2 + "\"" + " hspace=40 align=\"top\"" + ">"
					+ "<img src=\"" + url3 + "\"" + " hspace=40 align=\"top\""
					+ ">" + "</BODY></HTML>", SwingConstants.CENTER);

			final String helptext = new String("\n")
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section1_title)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section1_phrase1)
					+ " "
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section1_phrase2)
					+ " "
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section1_phrase3)
					+ "\n\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section2_title)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section2_phrase1)
					+ " "
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section2_phrase2)
					+ " "
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section2_phrase3)
					+ "\n\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_title)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line1)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line2)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line3)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line4)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line5)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line6)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line7)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line8)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line9)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section3_line10)
					+ "\n\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section4_title)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section4_line1)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section4_line2)
					+ "\n"
					+ resourceManager
							.getLangString(ResourceKeys.menu_window_help_section4_line3)
					+ "\n";

			final JTextArea helpArtext = new JTextArea(helptext);
			helpArtext.setLineWrap(true);
			helpArtext.setWrapStyleWord(true);
			helpArtext.setPreferredSize(new Dimension(1030, 510));
			final JPanel allTogether = new JPanel();
			allTogether.add(label);
			allTogether.add(helpArtext);
			allTogether.setPreferredSize(new Dimension(1060, 620));
			allTogether.setBackground(Color.WHITE);
			allTogether.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(""),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));

			JOptionPane
					.showMessageDialog(
							MainWindowController.this.view,
							allTogether,
							resourceManager
									.getLangString(ResourceKeys.menu_window_help_title),
							JOptionPane.PLAIN_MESSAGE);
		}
	}

	private final class MenuItemHelpBookListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			JHelp helpViewer = null;

			// Loads the help set through this class's class loader and drops the index navigator;
			// any exception is printed and no window opens.
			try {
				// Get the frameworks default ClassLoader
				final ClassLoader cl = MainWindowController.class.getClassLoader();

				// find the HelpSet file and create the HelpSet object
				final URL hsURL = HelpSet.findHelpSet(cl, "jhelpset.hs");
				final HelpSet helpset = new HelpSet(cl, hsURL);

				helpViewer = new JHelp(helpset);

				final Enumeration<?> enumeration = helpViewer
						.getHelpNavigators();

				// the index navigator is not shown
				while (enumeration.hasMoreElements()) {
					final JHelpNavigator Navigator = (JHelpNavigator) enumeration
							.nextElement();

					if (Navigator instanceof JHelpIndexNavigator) {
						helpViewer.removeHelpNavigator(Navigator);
					}
				}

			} catch (final Exception ee) {
				System.err.println("API Help Set not found");
				return;
			}
			final JFrame jf = new JFrame();
			jf.setTitle(resourceManager.getLangString(ResourceKeys.help_manual_title));
			jf.setSize(800, 600);
			jf.getContentPane().add(helpViewer);
			// Disposing on close leaves the main application running.
			jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			jf.setVisible(true);
		}
	}

	private final class MenuItemSaveWithoutDialogListener implements
			ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Saves to the current file and opens a dialog only when there is none.
			MainWindowController.this.saveProject();
		}
	}

	/**
	 * Saves the current project data to a .ser-File chosen by the user. Sets
	 * the View title to the new file name and the
	 * MainWindowController.currentFile.
	 */
	private final class MenuItemSaveProjectListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Always asks for a target, starting at the current file or, without one, at the
			// examples folder; the chosen file becomes current.
			MainWindowController.this.currentController
					.writeUserInputToProject();
			File startFile = MainWindowController.this.currentFile;
			if (MainWindowController.this.currentFile == null
					|| MainWindowController.this.currentFile.getName() == "") {
				startFile = FileUtils
						.getExapmlesFolder();
			}
			final File newFile = MainWindowController.saveFileDialog(
					startFile,
					MainWindowController.this.project,
					MainWindowController.this.getView());
			if (newFile != null) {
				MainWindowController.this.currentFile = newFile;
				MainWindowController.this.getView().setTitle(
						"WinSmart - " + newFile.getName());
			}
		}
	}

	private final class MenuItemExitListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// "no" is preselected, and only option 0 hides, disposes and exits the JVM.
			final int yesNo = JOptionPane
					.showOptionDialog(
							null,
							resourceManager
									.getLangString(ResourceKeys.warning_dialog_exit_line1)
									+ "\n"
									+ resourceManager
											.getLangString(ResourceKeys.cont)
									+ "\n",
							resourceManager
									.getLangString(ResourceKeys.warning),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, new String[] {
									resourceManager
											.getLangString(ResourceKeys.yes),
									resourceManager
											.getLangString(ResourceKeys.no) },
							resourceManager.getLangString(ResourceKeys.no));
			if (yesNo == 0) {
				MainWindowController.this.getView().setVisible(false);
				MainWindowController.this.getView().dispose();
				System.exit(0);
			}
		}
	}

	/**
	 * Pops up a new project dialog and saves the changes to the current project
	 * file.
	 */
	private final class MenuItemNewListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The current project is saved before the dialog, so nothing is lost if the user
			// cancels.
			if (MainWindowController.this.currentFile != null) {
				MainWindowController.this.currentController
						.writeUserInputToProject();
				MainWindowController.this.getVersionedProject().setUnit(
						MainWindowController.this.getSelectedUnit());
				FileUtils.saveProject(MainWindowController.this.currentFile,
						MainWindowController.this.project);
			}
			final File currentFileIntermediate = loadNewProjectDialog();
			if (currentFileIntermediate != null) {
				MainWindowController.this.setCurrentFile(currentFileIntermediate);
				final VersionedProject newProject = new VersionedProject();
				// The scenario name is the chosen file name without ".ser", so "test.ser" gives
				// "test". The refresh order matches loading, with the current file set before
				// updateResultTab reads it.
				newProject.setSzenarioName((String) currentFileIntermediate
						.getName().subSequence(0,
								currentFileIntermediate.getName().length() - 4));
				MainWindowController.this.setVersionedProject(newProject);
				MainWindowController.this.setSelectedUnit(newProject.getUnit());
				MainWindowController.this.updateInputTab(newProject);
				MainWindowController.this.updateResultTab(newProject);
				MainWindowController.this.updateSmartModeItems(newProject);
				MainWindowController.this.setDefaultListAndTabSelection();
				MainWindowController.this.getView().setTitle(
						"WinSmart - "
								+ MainWindowController.this.currentFile
										.getName());

				if (MainWindowController.this.currentFile == null
						|| MainWindowController.this.currentFile.getName() == "") {
					// do nothing
				} else {
					// Writes the new project at once so the chosen file exists on disk.
					MainWindowController.this.getVersionedProject().setUnit(
							MainWindowController.this.getSelectedUnit());
					FileUtils.saveProject(
							MainWindowController.this.currentFile,
							MainWindowController.this.project);
				}
			}
		}
	}

	private final class MenuItemRunListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Prepares the folder, checks time step ranges and writes the Fortran input; an
			// exception shows an error and nothing runs.
			final File preparedFortranFolder = MainWindowController.this
					.prepareFortranCalculation();
			String warning = "";
			if (preparedFortranFolder != null) {
				try {
					warning = FortranUtils
							.checkTimeStepRangesForProject(MainWindowController.this.project);
					FortranUtils
							.generateFortranInputFileWithProjectData(
									MainWindowController.this.project,
									preparedFortranFolder);
				} catch (Exception e1) {
					JOptionPane
							.showMessageDialog(
									MainWindowController.this.getView(),
									resourceManager
											.getLangString(ResourceKeys.error_dialog_generate_fortranfile_line1)
											+ "\n"
											+ resourceManager
													.getLangString(ResourceKeys.error_dialog_generate_fortranfile_line2)
											+ "\n"
											+ resourceManager
													.getLangString(ResourceKeys.error_dialog_generate_fortranfile_line3)
											+ "", resourceManager
											.getLangString(ResourceKeys.error),
									JOptionPane.ERROR_MESSAGE);

					return;
				}

				MainWindowController.this
						.setFortranOutputFolder(preparedFortranFolder);

				MainWindowController.this.view
						.showTab(TabValue.FORTRANLOGPANEL);
				((FortranPanel) MainWindowController.this.view.getTab4())
						.enableFCancelButton();
				MainWindowController.this.getView()
						.setMenuItemsRunEnabled(false);
				((FortranPanel) MainWindowController.this.view.getTab4())
						.clearLogArea();
				((FortranPanel) MainWindowController.this.view.getTab4())
						.setProgress(0);

				MainWindowController.this
						.prepareAndRunFortranWithFolder(preparedFortranFolder);
				// The warning goes to the log after the worker has started, since the log was
				// cleared just before.
				if (warning != null)
					((FortranPanel) MainWindowController.this.getView()
							.getTab4()).appendLineToLogArea(warning);
			}
		}
	}

	private final class MenuItemStartListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Reruns existing input without flushing edits, writing input or copying catalogs;
			// does nothing when no subfolder exists.
			final File preparedFortranFolder = MainWindowController.this
					.getPreparedFortranFolder();
			if (preparedFortranFolder != null) {

				MainWindowController.this
						.setFortranOutputFolder(preparedFortranFolder);

				MainWindowController.this.view
						.showTab(TabValue.FORTRANLOGPANEL);
				((FortranPanel) MainWindowController.this.view.getTab4())
						.enableFCancelButton();
				MainWindowController.this.getView()
						.setMenuItemsRunEnabled(false);
				((FortranPanel) MainWindowController.this.view.getTab4())
						.clearLogArea();
				((FortranPanel) MainWindowController.this.view.getTab4())
						.setProgress(0);

				MainWindowController.this
						.prepareAndRunFortranWithFolder(preparedFortranFolder);
			}
		}
	}

	private final class MenuItemLoadProjectListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Save current File if it exists

			if (MainWindowController.this.currentFile != null
					&& MainWindowController.this.currentFile.getName() != "") {
				MainWindowController.this.saveProject();
			}

			// load file and replace the current project

			final File newFile = MainWindowController.loadFileDialog(
					FileUtils.getExapmlesFolder(),
					MainWindowController.this.getView());

			if (newFile != null) {
				final Object loadedObject = FileUtils.openProject(newFile);
				// An old-style Project is migrated and wrapped, while a VersionedProject is taken
				// as it is. Both paths then refresh cards, results and smart mode items and set
				// the title; anything else, including null, gives an error.
				if (loadedObject != null && loadedObject instanceof Project) {

					Project proj = (Project) loadedObject;
					MainWindowController.this.versionCheckForProject(proj);
					VersionedProject newProject = new VersionedProject(proj);

					for (final Pollutant p : newProject.allPollutants()) {
						p.setBezeichnung(p.getBezeichnung());
					}
					for (final Surfactant sur : newProject.allSurfactants()) {
						sur.setBezeichnung(sur.getBezeichnung());
					}
					for (final AquiferMaterial mat : newProject
							.allAquiferMaterials()) {
						mat.setBezeichnung(mat.getBezeichnung());
					}

					MainWindowController.this.setVersionedProject(newProject);
					MainWindowController.this.setCurrentFile(newFile);
					MainWindowController.this
							.setSelectedUnit(MainWindowController.this.project
									.getUnit());
					MainWindowController.this
							.updateInputTab(MainWindowController.this.project);
					MainWindowController.this
							.updateResultTab(MainWindowController.this.project);
					MainWindowController.this
							.updateSmartModeItems(MainWindowController.this.project);
					MainWindowController.this.setDefaultListAndTabSelection();
					MainWindowController.this.getView().setTitle(
							"WinSmart - "
									+ MainWindowController.this.currentFile
											.getName());
				} else if (loadedObject != null
						&& loadedObject instanceof VersionedProject) {
					final VersionedProject versionedProject = (VersionedProject) loadedObject;

					for (final Pollutant p : versionedProject.allPollutants()) {
						p.setBezeichnung(p.getBezeichnung());
					}
					for (final Surfactant sur : versionedProject
							.allSurfactants()) {
						sur.setBezeichnung(sur.getBezeichnung());
					}
					for (final AquiferMaterial mat : versionedProject
							.allAquiferMaterials()) {
						mat.setBezeichnung(mat.getBezeichnung());
					}

					MainWindowController.this.setCurrentFile(newFile);
					MainWindowController.this.setVersionedProject(versionedProject);
					MainWindowController.this
							.setSelectedUnit(MainWindowController.this.project
									.getUnit());
					MainWindowController.this
							.updateInputTab(MainWindowController.this.project);
					MainWindowController.this
							.updateResultTab(MainWindowController.this.project);
					MainWindowController.this
							.updateSmartModeItems(MainWindowController.this.project);
					MainWindowController.this.setDefaultListAndTabSelection();
					MainWindowController.this.getView().setTitle(
							"WinSmart - "
									+ MainWindowController.this.currentFile
											.getName());

				} else {
					JOptionPane
							.showMessageDialog(
									MainWindowController.this.getView(),
									resourceManager
											.getLangString(ResourceKeys.error_dialog_load_fileformat_line1)
											+ "\n"
											+ resourceManager
													.getLangString(ResourceKeys.error_dialog_load_fileformat_line2)
											+ "\n"
											+ resourceManager
													.getLangString(ResourceKeys.error_dialog_load_fileformat_line3)
											+ "", resourceManager
											.getLangString(ResourceKeys.error),
									JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	private final class OutputListMouseListener implements MouseListener {
		@Override
		public void mouseClicked(final MouseEvent e) {
			// Clicking an output entry switches to the output tab.
			MainWindowController.this.view.showTab(TabValue.OUTPUTPANEL);
		}

		@Override
		public void mouseEntered(final MouseEvent e) {
		}

		@Override
		public void mouseExited(final MouseEvent e) {

		}

		@Override
		public void mousePressed(final MouseEvent e) {

		}

		@Override
		public void mouseReleased(final MouseEvent e) {

		}
	}

	private final class OutputListFocusListener implements FocusListener {
		@Override
		public void focusGained(final FocusEvent e) {
		}

		@Override
		public void focusLost(final FocusEvent e) {
			// Leaving the output list flushes the visible input card.
			MainWindowController.this.currentController
					.writeUserInputToProject();
		}
	}

	private final class InputListMouseListener implements MouseListener {
		@Override
		public void mouseClicked(final MouseEvent e) {
			// Clicking an input entry switches to the input tab.
			MainWindowController.this.view.showTab(TabValue.INPUTPANEL);
		}

		@Override
		public void mouseEntered(final MouseEvent e) {
		}

		@Override
		public void mouseExited(final MouseEvent e) {

		}

		@Override
		public void mousePressed(final MouseEvent e) {

		}

		@Override
		public void mouseReleased(final MouseEvent e) {

		}
	}

	private final class InputListFocusListener implements FocusListener {
		@Override
		public void focusGained(final FocusEvent e) {
		}

		@Override
		public void focusLost(final FocusEvent e) {
			MainWindowController.this.currentController
					.writeUserInputToProject();
		}
	}

	private final class SmartModeUnselectedListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Switches the project to normal mode and disables the residence time card.
			if (MainWindowController.this.project != null) {
				MainWindowController.this.project
						.setMode(VersionedProject.SimulationMode.NORMAL);
			}
			MainWindowController.this.view.disableListItemAtIndex(InputCardValue.VERWEILZEITEN.getIndex());
		}
	}

	private final class SmartModeSelectedListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Switches the project to smart mode and enables the residence time card.
			if (MainWindowController.this.project != null) {
				MainWindowController.this.project
						.setMode(VersionedProject.SimulationMode.SMART);
			}
			MainWindowController.this.view.enableListItemAtIndex(InputCardValue.VERWEILZEITEN.getIndex());
		}
	}

	private final class TabChangeListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent e) {
			// currentTabIndex still holds the tab being left, so input is flushed only when
			// leaving the input tab; the new index is recorded afterwards.
			final int tabIndex = ((JTabbedPane) e.getSource())
					.getSelectedIndex();
			if (MainWindowController.this.currentTabIndex == TabValue.INPUTPANEL.getIndex()) {
				MainWindowController.this.currentController
						.writeUserInputToProject();
			}
			MainWindowController.this.currentTabIndex = tabIndex;
		}
	}

	private final class addFCancelButtonListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Re-enables running and cancels a still running worker with interruption; its DONE
			// event then skips conversion because isCancelled is true.
			MainWindowController.this.getView().setMenuItemsRunEnabled(true);
			((FortranPanel) MainWindowController.this.getView().getTab4())
					.disableFCancelButton();
			if (MainWindowController.this.fortranTask != null) {
				MainWindowController.this.fortranTask.cancel(true);
			}
		}
	}
}

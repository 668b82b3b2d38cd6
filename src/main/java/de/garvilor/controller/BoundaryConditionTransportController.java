/*
 * Lets the user edit four transport boundary panels, chosen from a list: the upper boundary and
 * the initial condition, each for pollutants and for surfactants. Each panel has an inner
 * AbstractTableModel that reads and writes intervals straight in the project model, plus radio
 * buttons that write the calculation mode, system phase and equilibrium state. The constructor
 * wires the listeners. loadModelDataAndShowView copies model state into the radios and rebuilds
 * the table columns. Cell edits and file imports change the model at once, and
 * writeUserInputToProject commits any open cell edit and sorts each boundary's date values. The
 * inherited model and view, and the remembered chooser location, are the state shared by all
 * listeners.
 */
package de.garvilor.controller;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.BoundaryConditionTransportCard;
import de.garvilor.gui.listcard.BoundaryConditionTransportCard.TransportValue;
import de.garvilor.project.BoundaryCondition.CalculationMode;
import de.garvilor.project.InitialBoundaryCondition.Equilibrium;
import de.garvilor.project.InitialBoundaryCondition.Phase;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Holds one table model per panel. Every listener reaches the project through the inherited model
 * field, so edits take effect immediately rather than on save.
 */
public class BoundaryConditionTransportController extends ListController {

	/**
	 * Each table model keeps only its column headers. Row count and cell values are read live from
	 * the matching model boundary, so the four fields can be created before any project data is
	 * loaded.
	 */
	private final TableModelTop tableModelTop;
	private final TableModelBottom tableModelBottom;
	private final TableModelTopSur tableModelTopSur;
	private final TableModelBottomSur tableModelBottomSur;
	/**
	 * Start location for the import file chooser. It starts at FileUtils.getDataFolder(), is
	 * replaced by each chosen file, and is checked for null before use.
	 */
	private File resultsFolder;

	
	/**
	 * Wires listeners in a fixed order, then marks the four constant-concentration radios as
	 * selected. setSelected fires no ActionEvent, so the confirmation dialogs in the constant
	 * listeners do not run here. loadModelDataAndShowView later switches a panel to variable when
	 * its boundary has more than one interval.
	 */
	public BoundaryConditionTransportController(MainWindowController mainWindowController) {
		super(new BoundaryConditionTransportCard(), mainWindowController);
		((BoundaryConditionTransportCard) view).addCardListSelectionListener(new CardListSelectionListener());
		// The table models must exist before any listener that calls setData or addRow can fire.
		tableModelTop = new TableModelTop();
		tableModelBottom = new TableModelBottom();
		tableModelTopSur = new TableModelTopSur();
		tableModelBottomSur = new TableModelBottomSur();
		// A null data folder is allowed: ButtonSelectFileListener then opens the chooser at its
		// default location.
		resultsFolder = FileUtils.getDataFolder();
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationConstantFirst",
				new RadioButtonConFixTopActionListener());
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationVariableFirst",
				new ActionListener() {

					// Choosing variable concentration for the upper pollutant boundary changes
					// nothing in the model. Only adding rows or the constant branch changes the
					// interval count.
					@Override
					public void actionPerformed(ActionEvent e) {
						return;
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusInterpolFirst",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getPollutantUpperBoundary().setMode(CalculationMode.INTERPOLATION);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusEvFirst",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getPollutantUpperBoundary().setMode(CalculationMode.EARLIER_VALUE);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusNvFirst",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getPollutantUpperBoundary().setMode(CalculationMode.NEXT_VALUE);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationConstantSecond",
				new RadioButtonConFixBottomActionListener());
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationVariableSecond",
				new RadioButtonConVarBottomActionListener());
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("compact", new ActionListener() {

			// Switching phase also rebuilds the initial-condition table headers, because
			// TableModelBottom.setData labels SOLID columns mg/kg and other phases mg/l.
			@Override
			public void actionPerformed(ActionEvent arg0) {
				model.getPollutantInitialBoundary().setSystemPhase(Phase.SOLID);
				tableModelBottom.setData();
			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("liquid", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				model.getPollutantInitialBoundary().setSystemPhase(Phase.AQUEOUS);
				tableModelBottom.setData();
			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("steady", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The equilibrium choice only goes to the model. No table depends on it, so
				// nothing is refreshed here.
				model.getPollutantInitialBoundary().setSystemState(Equilibrium.EQUILIBRIUM);

			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("notSteady", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				model.getPollutantInitialBoundary().setSystemState(Equilibrium.NON_EQUILIBRIUM);
			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusInterpolSecond",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getPollutantInitialBoundary().setMode(CalculationMode.INTERPOLATION);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusEvSecond",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getPollutantInitialBoundary().setMode(CalculationMode.EARLIER_VALUE);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusNvSecond",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getPollutantInitialBoundary().setMode(CalculationMode.NEXT_VALUE);
					}
				});
		//top and bottom tenside
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationConstantFirstTenside",
				new RadioButtonConFixTopSurActionListener());
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationVariableFirstTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						return;
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusInterpolFirstTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Mode changes for the upper surfactant boundary are written straight to
						// the model and need no table refresh.
						model.getSurfactantUpperBoundary().setMode(CalculationMode.INTERPOLATION);
						
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusEvFirstTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getSurfactantUpperBoundary().setMode(CalculationMode.EARLIER_VALUE);
						
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusNvFirstTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getSurfactantUpperBoundary().setMode(CalculationMode.NEXT_VALUE);
						
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationConstantSecondTenside",
				new RadioButtonConFixBottomSurActionListener());
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("concentrationVariableSecondTenside",
				new RadioButtonConVarBottomSurActionListener());
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("compactTenside", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Same header refresh as the pollutant phase buttons, applied to the surfactant
				// initial-condition table.
				model.getSurfactantInitialBoundary().setSystemPhase(Phase.SOLID);
				tableModelBottomSur.setData();
			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("liquidTenside", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				model.getSurfactantInitialBoundary().setSystemPhase(Phase.AQUEOUS);
				tableModelBottomSur.setData();
			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("steadyTenside", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				model.getSurfactantInitialBoundary().setSystemState(Equilibrium.EQUILIBRIUM);

			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("notSteadyTenside", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				model.getSurfactantInitialBoundary().setSystemState(Equilibrium.NON_EQUILIBRIUM);
			}
		});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusInterpolSecondTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getSurfactantInitialBoundary().setMode(CalculationMode.INTERPOLATION);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusEvSecondTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getSurfactantInitialBoundary().setMode(CalculationMode.EARLIER_VALUE);
					}
				});
		((BoundaryConditionTransportCard) view).addActionListenerForRadioButton("modusNvSecondTenside",
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						model.getSurfactantInitialBoundary().setMode(CalculationMode.NEXT_VALUE);
					}
				});
		
		
		((BoundaryConditionTransportCard) view).addAddColumnTopButtonListener(new AddColumnTopButtonListener());
		((BoundaryConditionTransportCard) view).addDelColumnTopButtonListener(new DelColumnTopButtonListener());
		((BoundaryConditionTransportCard) view).addSelectFileButtonActionListener(new ButtonSelectFileListener());
		((BoundaryConditionTransportCard) view).addAddColumnBottomButtonListener(new AddColumnBottomButtonListener());
		((BoundaryConditionTransportCard) view).addDelColumnBottomButtonListener(new DelColumnBottomButtonListener());
		((BoundaryConditionTransportCard) view)
				.addSelectFileBottomButtonActionListener(new ButtonSelectFileListener());
		((BoundaryConditionTransportCard) view)
				.addAddColumnTopButtonTensideListener(new AddColumnTopButtonSurListener());
		((BoundaryConditionTransportCard) view)
				.addDelColumnTopButtonTensideListener(new DelColumnTopButtonSurListener());
		((BoundaryConditionTransportCard) view)
				.addSelectFileButtonTensideActionListener(new ButtonSelectFileListener());
		((BoundaryConditionTransportCard) view)
				.addAddColumnBottomButtonTensideListener(new AddColumnBottomButtonSurListener());
		((BoundaryConditionTransportCard) view)
				.addDelColumnBottomButtonTensideListener(new DelColumnBottomButtonSurListener());
		((BoundaryConditionTransportCard) view)
				.addSelectFileBottomButtonTensideActionListener(new ButtonSelectFileListener());
		
		((BoundaryConditionTransportCard) view).getRadioConFixTop().setSelected(true);
		((BoundaryConditionTransportCard) view).getRadioConFixTopTenside().setSelected(true);
		((BoundaryConditionTransportCard) view).getRadioConFixBottom().setSelected(true);
		((BoundaryConditionTransportCard) view).getRadioConFixBottomTenside().setSelected(true);
	}  
 
	
	/**
	 * Mirrors model state into the radios, one boundary at a time. Any enum value not matched by a
	 * case falls back to interpolation, steady or compact.
	 */
	@Override
	public void loadModelDataAndShowView() {
		
		CalculationMode upperPollutantMode = model.getPollutantUpperBoundary().getMode();
		switch (upperPollutantMode) {
		case INTERPOLATION:
			((BoundaryConditionTransportCard) view).getRadioModInterpol().setSelected(true);
			break;
		case NEXT_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModNV().setSelected(true);
			break;
		case EARLIER_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModEV().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioModInterpol().setSelected(true);
			break;
		}
		// A boundary with more than one interval is shown as variable. A count of one or zero
		// leaves the concentration radio as it was.
		if (model.getPollutantUpperBoundary().getIntervalCount() > 1) {
			((BoundaryConditionTransportCard) view).getRadioConVarTop().setSelected(true);
		}

		CalculationMode initialPollutantMode = model.getPollutantInitialBoundary().getMode();
		switch (initialPollutantMode) {
		case INTERPOLATION:
			((BoundaryConditionTransportCard) view).getRadioModInterpolAB().setSelected(true);
			break;
		case NEXT_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModNVAB().setSelected(true);
			break;
		case EARLIER_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModEVAB().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioModInterpolAB().setSelected(true);
			break;
		}

		// Same rule for the pollutant initial condition: more than one interval selects the
		// variable radio.
		if (model.getPollutantInitialBoundary().getIntervalCount() > 1) {
			((BoundaryConditionTransportCard) view).getRadioConVarBottom().setSelected(true);
		}

		Equilibrium systemState = model.getPollutantInitialBoundary().getSystemState();
		switch (systemState) {
		case EQUILIBRIUM:
			((BoundaryConditionTransportCard) view).getRadioSteady().setSelected(true);
			break;
		case NON_EQUILIBRIUM:
			((BoundaryConditionTransportCard) view).getRadioNotSteady().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioSteady().setSelected(true);
			break;
		}

		// The phase radio is set before the tables are rebuilt below, but the mg/kg or mg/l suffix
		// comes from the model's phase, not from this radio.
		Phase systemPhase = model.getPollutantInitialBoundary().getSystemPhase();
		switch (systemPhase) {
		case SOLID:
			((BoundaryConditionTransportCard) view).getRadioCompact().setSelected(true);
			break;
		case AQUEOUS:
			((BoundaryConditionTransportCard) view).getRadioLiquid().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioCompact().setSelected(true);
			break;
		}
		
		// The surfactant panels repeat the same mode, interval-count, state and phase mapping as
		// the pollutant panels above.
		CalculationMode upperSurfactantMode = model.getSurfactantUpperBoundary().getMode();
		switch (upperSurfactantMode) {
		case INTERPOLATION:
			((BoundaryConditionTransportCard) view).getRadioModInterpolTenside().setSelected(true);
			break;
		case NEXT_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModNVTenside().setSelected(true);
			break;
		case EARLIER_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModEVTenside().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioModInterpolTenside().setSelected(true);
			break;
		}
		if (model.getSurfactantUpperBoundary().getIntervalCount() > 1) {
			((BoundaryConditionTransportCard) view).getRadioConVarTopTenside().setSelected(true);
		}

		CalculationMode initialSurfactantMode = model.getSurfactantInitialBoundary().getMode();
		switch (initialSurfactantMode) {
		case INTERPOLATION:
			((BoundaryConditionTransportCard) view).getRadioModInterpolABTenside().setSelected(true);
			break;
		case NEXT_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModNVABTenside().setSelected(true);
			break;
		case EARLIER_VALUE:
			((BoundaryConditionTransportCard) view).getRadioModEVABTenside().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioModInterpolABTenside().setSelected(true);
			break;
		}

		if (model.getSurfactantInitialBoundary().getIntervalCount() > 1) {
			((BoundaryConditionTransportCard) view).getRadioConVarBottomTenside().setSelected(true);
		}

		Equilibrium surfactantSystemState = model.getSurfactantInitialBoundary().getSystemState();
		switch (surfactantSystemState) {
		case EQUILIBRIUM:
			((BoundaryConditionTransportCard) view).getRadioSteadyTenside().setSelected(true);
			break;
		case NON_EQUILIBRIUM:
			((BoundaryConditionTransportCard) view).getRadioNotSteadyTenside().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioSteadyTenside().setSelected(true);
			break;
		}

		Phase surfactantSystemPhase = model.getSurfactantInitialBoundary().getSystemPhase();
		switch (surfactantSystemPhase) {
		case SOLID:
			((BoundaryConditionTransportCard) view).getRadioCompactTenside().setSelected(true);
			break;
		case AQUEOUS:
			((BoundaryConditionTransportCard) view).getRadioLiquidTenside().setSelected(true);
			break;
		default:
			((BoundaryConditionTransportCard) view).getRadioCompactTenside().setSelected(true);
			break;
		} 
		
		// Headers are rebuilt on every load, since the pollutant and surfactant catalogs may have
		// changed. Cell columns 2 onward index into those catalog lists, so setData has to run
		// before the models are handed to the tables.
		tableModelTop.setData();
		tableModelBottom.setData();
		tableModelTopSur.setData();
		tableModelBottomSur.setData();
		((BoundaryConditionTransportCard) view).addTableModelTop(tableModelTop);
		((BoundaryConditionTransportCard) view).addTableModelBottom(tableModelBottom);
		((BoundaryConditionTransportCard) view).addTableModelTopTenside(tableModelTopSur);
		((BoundaryConditionTransportCard) view).addTableModelBottomTenside(tableModelBottomSur);
		
		// Set selected Line
		if (((BoundaryConditionTransportCard) view).getCardList().getSelectedIndex() < 0)
			((BoundaryConditionTransportCard) view).getCardList().setSelectedIndex(0);
		// Selecting index 0 when nothing is selected fires CardListSelectionListener, which shows
		// the matching card before the view appears.
		view.setVisible(true);
	}



	/**
	 * Open cell editors are stopped first so their pending text reaches setValueAt. Otherwise the
	 * last typed value would be lost before sorting.
	 */
	@Override
	public boolean writeUserInputToProject() {

		// Stop cell editing to save current value
		if (((BoundaryConditionTransportCard) view).getTableTop().isEditing())
			((BoundaryConditionTransportCard) view).getTableTop().getCellEditor().stopCellEditing();
		if (((BoundaryConditionTransportCard) view).getTableBottom().isEditing())
			((BoundaryConditionTransportCard) view).getTableBottom().getCellEditor().stopCellEditing();
		if (((BoundaryConditionTransportCard) view).getTableTopTenside().isEditing())
			((BoundaryConditionTransportCard) view).getTableTopTenside().getCellEditor().stopCellEditing();
		if (((BoundaryConditionTransportCard) view).getTableBottomTenside().isEditing())
			((BoundaryConditionTransportCard) view).getTableBottomTenside().getCellEditor().stopCellEditing();
		// sort data here
		model.getPollutantInitialBoundary().sortDateValues();
		// Sorting runs after every editor is stopped, so a just-committed date takes part in the
		// ordering.
		model.getPollutantUpperBoundary().sortDateValues();
		model.getSurfactantInitialBoundary().sortDateValues();
		model.getSurfactantUpperBoundary().sortDateValues();
		// No validation happens here; the method returns true on every path that completes.
		return true;

	}

	/**
	 * Reads whitespace-separated numeric rows that follow the first line matching __DATA, one
	 * double[] per line, and ignores everything before that marker. Rows may have different
	 * lengths. The allPollutantsCount argument is not read.
	 */
	private ArrayList<double[]> fileToArrayList(File file, int allPollutantsCount) {
		ArrayList<double[]> valuesPerPollutant = new ArrayList<double[]>();
		BufferedReader bufferedReader = null;

		try {
			FileReader fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);

			String line = null;
			// The flag is tested before the marker check in each pass. So the marker line itself
			// is never parsed, and parsing starts with the line after it.
			boolean beginOfMessungen = false;
			while ((line = bufferedReader.readLine()) != null) {
				if (beginOfMessungen) {
					line = line.trim();
					// Trimming first stops leading blanks from producing an empty first token. For
					// example, "  1.0   2.5" gives two tokens, "1.0" and "2.5".
					String[] lineValues = line.split("\\s+", 0);
					double[] oneLine = new double[lineValues.length];
					for (int i = 0; i < lineValues.length; i++) {
						// Writes exponents with d, so "1.5d-3" becomes "1.5e-3" before parsing. A
						// blank line after the marker trims to "", which Double.parseDouble
						// rejects, so reading stops there.
						oneLine[i] = Double.parseDouble(lineValues[i].replace("d", "e"));
					}
					valuesPerPollutant.add(oneLine);

				}
				// Matched against the trimmed line once parsing has begun, and against the raw
				// line before that. So the marker must start at column zero to be recognised.
				if (Pattern.matches("^__DATA.*", line)) {
					beginOfMessungen = true;
				}
			}

			return valuesPerPollutant;
		} catch (NumberFormatException e) {
			return valuesPerPollutant;
		} catch (IOException e) {
			// A missing or unreadable file gives null, which ButtonSelectFileListener treats as
			// nothing to import.
			return null;
		} finally {
			closeFileReader(bufferedReader);
		}
	}

	/**
	 * Accepts null because the reader stays null when opening the file fails. Close errors are
	 * swallowed, so the caller's return value is not replaced by an exception.
	 */
	private static void closeFileReader(BufferedReader bufferedReader) {
		if (bufferedReader != null) {
			try {
				bufferedReader.close();

			} catch (IOException ex) {
				// Ignore ...
			}
		}
	}

	/**
	 * Sorts all four boundaries on every selection event, so a table shows ordered dates after
	 * switching panels. It then flips the card panel to the chosen entry.
	 */
	private final class CardListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Sorting also runs for adjusting events, before the card switch below.
			model.getPollutantInitialBoundary().sortDateValues();
			model.getPollutantUpperBoundary().sortDateValues();
			model.getSurfactantInitialBoundary().sortDateValues();
			model.getSurfactantUpperBoundary().sortDateValues();

			// The card switch runs only for events not flagged as adjusting.
			if (!e.getValueIsAdjusting()) {
				// CardLayout.show finds cards by name, so the view must register each panel under
				// its TransportValue constant's name().
				CardLayout cardLayout = (CardLayout) ((BoundaryConditionTransportCard) view).getCardPanel()
						.getLayout();
				TransportValue listEntry = ((BoundaryConditionTransportCard) view).getCardList()
						.getSelectedValue();
				// Each branch passes the constant it compared against. A null selection, as when
				// the list is cleared, falls to the error print.
				if (listEntry == TransportValue.OBERE_RANDBEDINGUNGEN_SCHADSTOFFE) {
					cardLayout.show(((BoundaryConditionTransportCard) view).getCardPanel(),
							TransportValue.OBERE_RANDBEDINGUNGEN_SCHADSTOFFE.name());
				} else if (listEntry == TransportValue.ANFANGSBEDINGUNGEN_SCHADSTOFFE) {
					cardLayout.show(((BoundaryConditionTransportCard) view).getCardPanel(),
							TransportValue.ANFANGSBEDINGUNGEN_SCHADSTOFFE.name());

				} else if (listEntry == TransportValue.OBERE_RANDBEDINGUNGEN_TENSIDE) {
					cardLayout.show(((BoundaryConditionTransportCard) view).getCardPanel(),
							TransportValue.OBERE_RANDBEDINGUNGEN_TENSIDE.name());

				} else if (listEntry == TransportValue.ANFANGSBEDINGUNGEN_TENSIDE) {
					cardLayout.show(((BoundaryConditionTransportCard) view).getCardPanel(),
							TransportValue.ANFANGSBEDINGUNGEN_TENSIDE.name());

				} else {
					// Reached for a null selection or for any TransportValue constant not listed
					// above.
					System.err.println("No matches for listEntry");
				}
			}

		}

	}

	/**
	 * Appends an interval, then switches the panel to variable once two or more rows exist.
	 */
	private final class AddColumnBottomButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			tableModelBottom.addRow();
			// doClick selects the variable radio, which takes the selection from the constant
			// radio, and fires its action listener. That listener does nothing, so no confirmation
			// dialog appears.
			if (tableModelBottom.getRowCount() > 1 && !((BoundaryConditionTransportCard) view).getRadioConVarBottom()
					.isSelected()) {
				((BoundaryConditionTransportCard) view).getRadioConVarBottom().doClick();
			}
		}
	}

	/**
	 * Same as the bottom variant, for the upper pollutant boundary.
	 */
	private final class AddColumnTopButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			tableModelTop.addRow();
			if (tableModelTop.getRowCount() > 1
					&& !((BoundaryConditionTransportCard) view).getRadioConVarTop().isSelected()) {
				((BoundaryConditionTransportCard) view).getRadioConVarTop().doClick();
			}
		}
	}

	/**
	 * Surfactant upper boundary: appends an interval and selects variable concentration from the
	 * second row on.
	 */
	private final class AddColumnTopButtonSurListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			tableModelTopSur.addRow();
			if (tableModelTopSur.getRowCount() > 1
					&& !((BoundaryConditionTransportCard) view).getRadioConVarTopTenside().isSelected()) {
				((BoundaryConditionTransportCard) view).getRadioConVarTopTenside().doClick();
			}
		}
	}

	/**
	 * Surfactant initial condition: appends an interval and selects variable concentration from
	 * the second row on.
	 */
	private final class AddColumnBottomButtonSurListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			tableModelBottomSur.addRow();
			if (tableModelBottomSur.getRowCount() > 1
					&& !((BoundaryConditionTransportCard) view).getRadioConVarBottomTenside().isSelected()) {
				((BoundaryConditionTransportCard) view).getRadioConVarBottomTenside().doClick();
			}
		}
	}

	/**
	 * Deletes the selected row of the pollutant initial-condition table. Nothing happens when no
	 * row is selected.
	 */
	private final class DelColumnBottomButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The open editor is committed before the row is removed, so its text lands in the row
			// it belongs to rather than a shifted one.
			if (((BoundaryConditionTransportCard) view).getTableBottom().isEditing()) {
				((BoundaryConditionTransportCard) view).getTableBottom().getCellEditor().stopCellEditing();
			}
			// JTable reports -1 when no row is selected.
			if (((BoundaryConditionTransportCard) view).getTableBottom().getSelectedRow() != -1) {
				tableModelBottom.deleteRowAtIndex(((BoundaryConditionTransportCard) view).getTableBottom().getSelectedRow());
			}
		}
	}

	/**
	 * Same commit-then-delete order, for the upper pollutant table.
	 */
	private final class DelColumnTopButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (((BoundaryConditionTransportCard) view).getTableTop().isEditing()) {
				((BoundaryConditionTransportCard) view).getTableTop().getCellEditor().stopCellEditing();
			}
			if (((BoundaryConditionTransportCard) view).getTableTop().getSelectedRow() != -1) {
				tableModelTop.deleteRowAtIndex(((BoundaryConditionTransportCard) view).getTableTop().getSelectedRow());
			}
		}
	}

	/**
	 * Same commit-then-delete order, for the upper surfactant table.
	 */
	private final class DelColumnTopButtonSurListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (((BoundaryConditionTransportCard) view).getTableTopTenside().isEditing()) {
				((BoundaryConditionTransportCard) view).getTableTopTenside().getCellEditor().stopCellEditing();
			}
			if (((BoundaryConditionTransportCard) view).getTableTopTenside().getSelectedRow() != -1) {
				tableModelTopSur
						.deleteRowAtIndex(((BoundaryConditionTransportCard) view).getTableTopTenside().getSelectedRow());
			}
		}
	}

	/**
	 * Same commit-then-delete order, for the surfactant initial-condition table.
	 */
	private final class DelColumnBottomButtonSurListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (((BoundaryConditionTransportCard) view).getTableBottomTenside().isEditing()) {
				((BoundaryConditionTransportCard) view).getTableBottomTenside().getCellEditor().stopCellEditing();
			}
			if (((BoundaryConditionTransportCard) view).getTableBottomTenside().getSelectedRow() != -1) {
				tableModelBottomSur
						.deleteRowAtIndex(((BoundaryConditionTransportCard) view).getTableBottomTenside().getSelectedRow());
			}
		}
	}

	/**
	 * One class serves all four import buttons. The target boundary comes from the list's selected
	 * entry at click time, not from the button that was pressed.
	 */
	private class ButtonSelectFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc;
			// Opens at the remembered location, or at the chooser's default location when none is
			// known.
			if (resultsFolder != null) {
				fc = new JFileChooser(resultsFolder);
			} else {
				fc = new JFileChooser();
			}
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setFileFilter(new FileFilter() {
				public boolean accept(File file) {
					String extension = FileUtils.getFileExtension(file);
					// Directories stay visible so the user can navigate. Files pass only when the
					// extension returned by FileUtils equals txt or csv.
					if (file.isDirectory() || extension.equals("txt") || extension.equals("csv")) {
						return true;
					}
					return false;
				}

				public String getDescription() {
					return "*.txt, *.csv";
				}
			});

			int returnVal = fc.showOpenDialog(null);

			// read values from the selected file
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fc.getSelectedFile();
				// The chosen file is remembered, so the next dialog opens where the last import
				// came from.
				resultsFolder = selectedFile;

				// Files that cannot be read are skipped without a message.
				if (selectedFile.canRead()) {
					// The pollutant count is passed, but fileToArrayList does not read it. Row
					// width comes from each file line.
					ArrayList<double[]> arrayList = fileToArrayList(selectedFile, model.allPollutants().size());
					if (arrayList != null) {
						TransportValue listEntry = ((BoundaryConditionTransportCard) view).getCardList().getSelectedValue();
						// The imported rows replace the values of the boundary shown in the
						// selected panel. fireTableDataChanged then redraws that table from the
						// model. The radios are not updated here to reflect the new interval
						// count.
						switch (listEntry) {
						case OBERE_RANDBEDINGUNGEN_SCHADSTOFFE:
							model.getPollutantUpperBoundary().setValuesFromArray(arrayList);
							tableModelTop.fireTableDataChanged(); 
							break;
						case ANFANGSBEDINGUNGEN_SCHADSTOFFE:
							model.getPollutantInitialBoundary().setValuesFromArray(arrayList);
							tableModelBottom.fireTableDataChanged(); 
							break;
						case OBERE_RANDBEDINGUNGEN_TENSIDE:
							model.getSurfactantUpperBoundary().setValuesFromArray(arrayList);
							tableModelTopSur.fireTableDataChanged(); 
							break;
						case ANFANGSBEDINGUNGEN_TENSIDE:
							model.getSurfactantInitialBoundary().setValuesFromArray(arrayList);
							tableModelBottomSur.fireTableDataChanged(); 
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs when constant concentration is chosen for the upper pollutant boundary. With more than
	 * one interval, the user must confirm dropping all rows but the first.
	 */
	private final class RadioButtonConFixTopActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (tableModelTop.getRowCount() > 1) {
				// No is the preselected option, so pressing Enter keeps the data.
				int answer = JOptionPane.showOptionDialog(view,
						MainWindowController.resourceManager
								.getLangString(ResourceKeys.warning_dialog_bc_transport_var_to_const_line1)
								+ "\n "
								+ MainWindowController.resourceManager.getLangString(ResourceKeys.cont),
						MainWindowController.resourceManager.getLangString(ResourceKeys.warning),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {
								MainWindowController.resourceManager.getLangString(ResourceKeys.yes),
								MainWindowController.resourceManager.getLangString(ResourceKeys.no) },
						MainWindowController.resourceManager.getLangString(ResourceKeys.no));
				// Index 0 is the Yes button. Closing the dialog returns -1, which, like No,
				// reselects variable and keeps every row.
				if (answer == 0)
					while (tableModelTop.getRowCount() > 1) {
						tableModelTop.deleteRow();
					}
				else {
					((BoundaryConditionTransportCard) view).getRadioConVarTop().setSelected(true);
				}
			}
		}
	}

	
	/**
	 * Same confirmation and trimming, for the pollutant initial condition.
	 */
	private final class RadioButtonConFixBottomActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (tableModelBottom.getRowCount() > 1) {
				int answer = JOptionPane.showOptionDialog(view,
						MainWindowController.resourceManager
								.getLangString(ResourceKeys.warning_dialog_bc_transport_var_to_const_line1)
								+ "\n "
								+ MainWindowController.resourceManager.getLangString(ResourceKeys.cont),
						MainWindowController.resourceManager.getLangString(ResourceKeys.warning),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {
								MainWindowController.resourceManager.getLangString(ResourceKeys.yes),
								MainWindowController.resourceManager.getLangString(ResourceKeys.no) },
						MainWindowController.resourceManager.getLangString(ResourceKeys.no));
				if (answer == 0)
					while (tableModelBottom.getRowCount() > 1) {
						tableModelBottom.deleteRow();
					}
				else {
					((BoundaryConditionTransportCard) view).getRadioConVarBottom().setSelected(true);
				}
			}
		}
	}

	/**
	 * Same confirmation and trimming, for the surfactant initial condition.
	 */
	private final class RadioButtonConFixBottomSurActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (tableModelBottomSur.getRowCount() > 1) {
				int answer = JOptionPane.showOptionDialog(view,
						MainWindowController.resourceManager
								.getLangString(ResourceKeys.warning_dialog_bc_transport_var_to_const_line1)
								+ "\n "
								+ MainWindowController.resourceManager.getLangString(ResourceKeys.cont),
						MainWindowController.resourceManager.getLangString(ResourceKeys.warning),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {
								MainWindowController.resourceManager.getLangString(ResourceKeys.yes),
								MainWindowController.resourceManager.getLangString(ResourceKeys.no) },
						MainWindowController.resourceManager.getLangString(ResourceKeys.no));
				if (answer == 0)
					while (tableModelBottomSur.getRowCount() > 1) {
						tableModelBottomSur.deleteRow();
					}
				else {
					((BoundaryConditionTransportCard) view).getRadioConVarBottomTenside().setSelected(true);
				}
			}
		}
	}

	/**
	 * Same confirmation and trimming, for the upper surfactant boundary.
	 */
	private final class RadioButtonConFixTopSurActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (tableModelTopSur.getRowCount() > 1) {
				int answer = JOptionPane.showOptionDialog(view,
						MainWindowController.resourceManager
								.getLangString(ResourceKeys.warning_dialog_bc_transport_var_to_const_line1)
								+ "\n "
								+ MainWindowController.resourceManager.getLangString(ResourceKeys.cont),
						MainWindowController.resourceManager.getLangString(ResourceKeys.warning),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {
								MainWindowController.resourceManager.getLangString(ResourceKeys.yes),
								MainWindowController.resourceManager.getLangString(ResourceKeys.no) },
						MainWindowController.resourceManager.getLangString(ResourceKeys.no));
				if (answer == 0)
					while (tableModelTopSur.getRowCount() > 1) {
						tableModelTopSur.deleteRow();
					}
				else {
					((BoundaryConditionTransportCard) view).getRadioConVarTopTenside().setSelected(true);
				}
			}
		}
	}

	
	/**
	 * Choosing variable for the pollutant initial condition needs no model change. Rows are added
	 * only through the add button or a file import.
	 */
	private final class RadioButtonConVarBottomActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Nothing to do
			return;
		}
	}

	/**
	 * Variable choice for the surfactant initial condition likewise leaves the model unchanged.
	 */
	private final class RadioButtonConVarBottomSurActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Nothing to do
			return;
		}
	}

	/**
	 * Exposes the upper pollutant boundary as a table. Column 0 is a 1-based row number, column 1
	 * the interval's date value, and column c ≥ 2 the concentration of pollutant c - 2.
	 */
	private final class TableModelTop extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		/**
		 * Filled only by setData. The column count stays 0 until setData has run once.
		 */
		private ArrayList<String> columnNames;

		public TableModelTop() {
			columnNames = new ArrayList<String>();
		}

		/**
		 * Rebuilds headers from the current pollutant catalog. fireTableStructureChanged makes the
		 * JTable recreate its columns, so header count and catalog order stay matched.
		 */
		public void setData() {
			ArrayList<Pollutant> allPollutants = model.allPollutants();
			columnNames.clear();
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol1));
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol2));
			if (allPollutants != null) {
				for (Pollutant p : allPollutants) {
					// Upper boundary values are always labelled mg/l, whatever the phase.
					columnNames.add(p.getBezeichnung() + " (mg/l)");
				}
			}
			fireTableStructureChanged();
		}

		@Override
		public int getColumnCount() {
			return columnNames.size();
		}

		@Override
		public String getColumnName(int which) {
			return columnNames.get(which);
		}

		@Override
		public int getRowCount() {
			// Rows are the model's intervals, so adding or removing intervals elsewhere changes
			// the row count without any copy to refresh.
			return model.getPollutantUpperBoundary().getIntervalCount();
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Example: row 0, column 3 shows the first interval's value for
			// allPollutants().get(1), the second pollutant.
			if (column == 0) {
				return row + 1;
			} else if (column == 1) {
				return model.getPollutantUpperBoundary().getDateValueForInterval(row);
			} else {
				// Uses the live catalog list. It must have the same order and size as when setData
				// built the headers, or the column maps to the wrong pollutant.
				return model.getPollutantUpperBoundary()
						.getValueForIntervalAndCatalogObject(row, model.allPollutants().get(column - 2));
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the row-number column is read-only.
			return column > 0;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 1) {
				try {
					// The value arrives as the default editor's text. Input that is not a number
					// is dropped and the old value is redrawn.
					double d = Double.parseDouble((String) value);
					model.getPollutantUpperBoundary().setDateValueForInterval(d, row);
				} catch (NumberFormatException e) {
				}
			} else {
				try {
					double d = Double.parseDouble((String) value);
					model.getPollutantUpperBoundary().setValueForIntervalAndCatalogObject(d, row,
							model.allPollutants().get(column - 2));
				} catch (NumberFormatException e) {
				}
			}
			// Fires even when parsing failed, so the cell shows the model's unchanged value again.
			fireTableCellUpdated(row, column);
		}
		
		public void addRow() {
			model.getPollutantUpperBoundary().appendInterval();
			// The new interval is the last one. For example, 2 intervals become 3 and rows 2 to 2
			// are reported as inserted.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		}

		public void deleteRow() {
			model.getPollutantUpperBoundary().removeLastInterval();
			// Called after removal, so the new count equals the old last index. For example, 3
			// rows become 2 and row 2 is reported as deleted.
			fireTableRowsDeleted(getRowCount(), getRowCount());
		}

		public void deleteRowAtIndex(int index) {
			model.getPollutantUpperBoundary().removeInterval(index);
			// Rows after the removed index move up by one. The table learns of this through the
			// single-row deletion event.
			fireTableRowsDeleted(index, index);
		}

	}
	
	/**
	 * Same column layout as TableModelTop, backed by the upper surfactant boundary and the
	 * surfactant catalog.
	 */
	private final class TableModelTopSur extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		private ArrayList<String> columnNames;

		public TableModelTopSur() {
			columnNames = new ArrayList<String>();
		}

		/**
		 * Headers come from the surfactant catalog and are always labelled mg/l.
		 */
		public void setData() {
			ArrayList<Surfactant> allTenside = model.allSurfactants();
			columnNames.clear();
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol1));
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol2));
			if (allTenside != null) {
				for (Surfactant tenside : allTenside) {
					columnNames.add(tenside.getBezeichnung() + " (mg/l)");
				}
			}
			fireTableStructureChanged();
		}

		@Override
		public int getColumnCount() {
			return columnNames.size();
		}

		@Override
		public String getColumnName(int which) {
			return columnNames.get(which);
		}

		@Override
		public int getRowCount() {
			return model.getSurfactantUpperBoundary().getIntervalCount();
		}

		/**
		 * Column c ≥ 2 maps to allSurfactants().get(c - 2). For example, column 2 is the first
		 * surfactant.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return row + 1;
			} else if (column == 1) {
				return model.getSurfactantUpperBoundary().getDateValueForInterval(row);
			} else {
				return model.getSurfactantUpperBoundary().getValueForIntervalAndCatalogObject(row,
						model.allSurfactants().get(column - 2));
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column > 0;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 1) {
				try {
					double d = Double.parseDouble((String) value);
					model.getSurfactantUpperBoundary().setDateValueForInterval(d, row);
				} catch (NumberFormatException e) {
				}
			} else {
				try {
					double d = Double.parseDouble((String) value);
					model.getSurfactantUpperBoundary().setValueForIntervalAndCatalogObject(d, row,
							model.allSurfactants().get(column - 2));
				} catch (NumberFormatException e) {
				}
			}
			fireTableCellUpdated(row, column);
		}

		public void addRow() {
			model.getSurfactantUpperBoundary().appendInterval();
			// Reports the newly appended last interval as inserted.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		}

		public void deleteRow() {
			model.getSurfactantUpperBoundary().removeLastInterval();
			// After removal, getRowCount() equals the removed row's old index.
			fireTableRowsDeleted(getRowCount(), getRowCount());
		}

		public void deleteRowAtIndex(int index) {
			model.getSurfactantUpperBoundary().removeInterval(index);
			fireTableRowsDeleted(index, index);
		}

	}

	/**
	 * Same column layout as TableModelTop, but for the pollutant initial condition. Column 1 uses
	 * the tcol3 heading, and the units follow the model's phase.
	 */
	private final class TableModelBottom extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private ArrayList<String> columnNames;

		public TableModelBottom() {
			columnNames = new ArrayList<String>();
		}

		public void setData() {
			ArrayList<Pollutant> allPollutants = model.allPollutants();
			columnNames.clear();
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol1));
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol3));
			if (allPollutants != null) {
				for (Pollutant p : allPollutants) {
					String suffix = " (mg/l)";
					// Units follow the model's phase, not the radio: SOLID gives mg/kg and any
					// other phase mg/l. So the phase listeners must call setData after changing
					// the model.
					if (model.getPollutantInitialBoundary().getSystemPhase() == Phase.SOLID) {
						suffix = " (mg/kg)";
					}
					columnNames.add(p.getBezeichnung() + suffix);
				}
			}
			fireTableStructureChanged();
		}

		@Override
		public int getColumnCount() {
			return columnNames.size();
		}

		@Override
		public String getColumnName(int which) {
			return columnNames.get(which);
		}

		@Override
		public int getRowCount() {
			return model.getPollutantInitialBoundary().getIntervalCount();
		}

		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return row + 1;
			} else if (column == 1) {
				// Reads from the pollutant initial condition, which is a different boundary object
				// from the upper-boundary table's.
				return model.getPollutantInitialBoundary().getDateValueForInterval(row);
			} else {
				return model.getPollutantInitialBoundary()
						.getValueForIntervalAndCatalogObject(row, model.allPollutants().get(column - 2));
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column > 0;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 1) {
				try {
					double d = Double.parseDouble((String) value);
					model.getPollutantInitialBoundary().setDateValueForInterval(d, row);
				} catch (NumberFormatException e) {
				}
			} else {
				try {
					// Invalid numbers are ignored here as well, leaving the stored value
					// untouched.
					double d = Double.parseDouble((String) value);
					model.getPollutantInitialBoundary().setValueForIntervalAndCatalogObject(d, row,
							model.allPollutants().get(column - 2));
				} catch (NumberFormatException e) {
				}
			}
			fireTableCellUpdated(row, column);
		}
		public void addRow() {
			model.getPollutantInitialBoundary().appendInterval();
			// Reports the appended interval at index count - 1 as inserted.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);

		}

		public void deleteRow() {
			model.getPollutantInitialBoundary().removeLastInterval();
			// Reports the old last index, which equals the new count.
			fireTableRowsDeleted(getRowCount(), getRowCount());
		}

		public void deleteRowAtIndex(int index) {
			model.getPollutantInitialBoundary().removeInterval(index);
			fireTableRowsDeleted(index, index);
		}

	}
	
	/**
	 * Surfactant initial-condition table, with the same layout and phase-dependent units as
	 * TableModelBottom.
	 */
	private final class TableModelBottomSur extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private ArrayList<String> columnNames;

		public TableModelBottomSur() {
			columnNames = new ArrayList<String>();
		}

		public void setData() {
			columnNames.clear();
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol1));
			columnNames.add(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_tcol3));
			if (model.allSurfactants() != null) {
				// Each surfactant is used only through its getBezeichnung text. The suffix is
				// chosen inside the loop but depends only on the model's phase, so every column
				// gets the same unit.
				for (CatalogObject surfactant : model
						.allSurfactants()) {
					String suffix = " (mg/l)";
					if (model.getSurfactantInitialBoundary().getSystemPhase() == Phase.SOLID) {
						suffix = " (mg/kg)";
					}
					columnNames.add(surfactant.getBezeichnung() + suffix);
				}
			}
			fireTableStructureChanged();
		}

		@Override
		public int getColumnCount() {
			return columnNames.size();
		}

		@Override
		public String getColumnName(int which) {
			return columnNames.get(which);
		}

		@Override
		public int getRowCount() {
			return model.getSurfactantInitialBoundary().getIntervalCount();
		}

		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return row + 1;
			} else if (column == 1) {
				// Column 1 shows the interval's date value from the surfactant initial condition.
				return model.getSurfactantInitialBoundary().getDateValueForInterval(row);
			} else {
				return model.getSurfactantInitialBoundary().getValueForIntervalAndCatalogObject(row,
						model.allSurfactants().get(column - 2));
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column > 0;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == 1) {
				try {
					double d = Double.parseDouble((String) value);
					model.getSurfactantInitialBoundary().setDateValueForInterval(d, row);
				} catch (NumberFormatException e) {
				}
			} else {
				try {
					double d = Double.parseDouble((String) value);
					// Column c ≥ 2 writes to surfactant c - 2, matching the header order built in
					// setData.
					model.getSurfactantInitialBoundary().setValueForIntervalAndCatalogObject(d, row,
							model.allSurfactants().get(column - 2));
				} catch (NumberFormatException e) {
				}
			}
			fireTableCellUpdated(row, column);
		}

		public void addRow() {
			model.getSurfactantInitialBoundary().appendInterval();
			// Reports the appended interval at index count - 1 as inserted.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		}

		public void deleteRow() {
			model.getSurfactantInitialBoundary().removeLastInterval();
			// Reports the removed last row by its old index, which equals the new count.
			fireTableRowsDeleted(getRowCount(), getRowCount());
		}

		public void deleteRowAtIndex(int index) {
			model.getSurfactantInitialBoundary().removeInterval(index);
			// Reports the removed row so the table shifts the rows below it up.
			fireTableRowsDeleted(index, index);
		}

	}
}

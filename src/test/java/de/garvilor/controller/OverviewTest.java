/*
 * Checks the main window's overview tab: its bar chart colors each sublayer's two bars by its
 * hydraulic and its material, and its editor tables list hydraulics and materials by name. The
 * test fills and checks one program's project, saves it to a file, opens that file in a second
 * window and checks the overview again. Every window started goes into the programs list, so the
 * after-method disposes of each one, including the window the test opened itself.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertEquals;

import de.garvilor.gui.Plotter;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OverviewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Index 0 is the window started before each test, and index 1 is the window opened from the
	 * saved file.
	 */
	private final List<MainWindowController> programs = new ArrayList<MainWindowController>();

	@Before
	public void start() throws Exception {
		programs.add(Program.start());
	}

	@After
	public void close() throws Exception {
		for (MainWindowController program : programs) {
			Program.close(program);
		}
	}

	@Test
	public void theOverviewShowsTheSublayersWithTheirHydraulicAndMaterialAlsoAfterOpen() throws Exception {
		final MainWindowController program = programs.get(0);
		Program.onEdt(() -> {
			GroundPropertyControllerTest.twoHydraulicsMaterialsAndSublayers(program.getVersionedProject());
			List<SecondaryLayer> layers = program.getVersionedProject().getLeaves();
			// Hydraulics are assigned crosswise (layer 0 gets hydraulic 1, layer 1 gets hydraulic
			// 0) while materials go straight, so colors taken from the wrong object would show up.
			for (int i = 0; i < 2; i++) { // as the ground properties card sets them
				program.getVersionedProject().setHydraulicForLayer(layers.get(i), program.getVersionedProject().allHydraulics().get(1 - i));
				program.getVersionedProject().setMaterialForLayer(layers.get(i), program.getVersionedProject().allMaterials().get(i));
			}
		});
		assertOverview(program);

		File file = new File(folder.getRoot(), "overview.ser");
		// The project is saved directly with FileUtils instead of through the menu, so only
		// opening is exercised in the window.
		FileUtils.saveProject(file, program.getVersionedProject());
		programs.add(Program.onEdt(() -> new MainWindowController(file, false)));
		assertOverview(programs.get(1));
	}

	/** Bars A and B of each sublayer in its hydraulic's and material's color, and their tables. */
	private static void assertOverview(MainWindowController program) throws Exception {
		JPanel tab = program.getView().getTab2();
		// The plotter is taken as the last component added to the overview tab.
		Plotter plotter = (Plotter) tab.getComponent(tab.getComponentCount() - 1);
		List<SecondaryLayer> layers = program.getVersionedProject().getLeaves();
		ChartPanel chart = Cards.field(plotter.getChartPlot(), "chartPanel");
		CategoryItemRenderer bars = chart.getChart().getCategoryPlot().getRenderer();
		// getItemPaint(row, column) is read with the row as the sublayer and the column as bar A
		// or B, compared against the hydraulic's and the material's colors.
		assertEquals(Arrays.asList(layers.get(0).getHydraulic().getColor(), layers.get(0).getMaterial().getColor(), layers.get(1).getHydraulic().getColor(),
				layers.get(1).getMaterial().getColor()), Arrays.asList(bars.getItemPaint(0, 0), bars.getItemPaint(0, 1), bars.getItemPaint(1, 0), bars.getItemPaint(1, 1)));
		JTable hydraulics = Cards.field(plotter.getEditor(), "hydraulicTable");
		JTable materials = Cards.field(plotter.getEditor(), "materialTable");
		// The tables list the default names in creation order, whatever the crosswise assignment
		// to layers.
		assertEquals(Arrays.asList("Hyd 1", "Hyd 2", "Mat 01", "Mat 02"),
				Arrays.asList(hydraulics.getValueAt(0, 0), hydraulics.getValueAt(1, 0), materials.getValueAt(0, 0), materials.getValueAt(1, 0)));
	}
}

package de.garvilor.io;

import static org.junit.Assert.assertEquals;

import de.garvilor.data.GrainSize;
import de.garvilor.data.Series;
import de.garvilor.data.Series.FileType;
import de.garvilor.data.Series.Unit;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.jfree.data.xy.XYSeries;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The L/S axis of the breakthrough curves: the water that has flowed out (litres) over the solid
 * mass of the column (kg), and the accumulated average concentration over the water passed.
 */
public class LiquidSolidRatioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void lsIsTheOutflowPassedOverTheColumnsSolidMassAndAacAveragesOverThatWater() throws Exception {
		// 2 m2 x 1 m at a porosity of 0.4 of a solid of 2500 kg/m3: 3000 kg; an outflow of 2e-4 m3/s, 0.2 l/s
		VersionedProject project = new VersionedProject();
		project.setCrossSection(2);
		SecondaryLayer leaf = project.getLeaves().get(0);
		project.setHydraulicForLayer(leaf, project.addHydraulicWithValues(1e-4, 0.4, 0.4, 1.0));
		AquiferMaterial solid = new AquiferMaterial("Solid");
		solid.setValues(new double[] { 2.0, 0.001, 2500, 0.01 });
		GrainSize grain = new GrainSize("mS", "mS", 0.0004);
		Material material = new Material("Sand", 1);
		material.addAquiferMaterial(solid);
		material.addGrainSize(grain);
		material.setTotalFractionForGrainSize(grain, 100.0);
		material.setMassFractionValue(solid, grain, 100.0);
		project.addMaterial(material);
		project.setMaterialForLayer(leaf, material);
		project.setZustrom(false);
		project.setBcFlowValueTop(1.0);
		project.setBcFlowValueBottom(2e-4);
		Pollutant benzene = new Pollutant("Benzene");
		File btc = folder.newFile("run.00.btc.sdo");
		Files.write(btc.toPath(), "1.000000E+03 1.000000E+00\n3.000000E+03 5.000000E-01\n".getBytes(StandardCharsets.ISO_8859_1));

		SeriesCollector collector = new SeriesCollector();
		collector.parseFileAndComputeLS(btc, new ArrayList<CatalogObject>(Arrays.asList(benzene)), 1.0, FileType.BTC, project);

		XYSeries ls = null, aac = null;
		for (Series series : collector.getBTCSeriesForPollutant(benzene, Unit.LS)) {
			if (series.getFileType() == FileType.BTC) {
				ls = series.getXYSeries();
			} else {
				aac = series.getXYSeries();
			}
		}
		assertEquals(200 / 3000., ls.getX(0).doubleValue(), 1e-12);
		assertEquals(600 / 3000., ls.getX(1).doubleValue(), 1e-12);
		assertEquals(0.5, ls.getY(1).doubleValue(), 0);
		// (1.0 x 200 l + 0.5 x 400 l) / 600 l
		assertEquals(600 / 3000., aac.getX(1).doubleValue(), 1e-12);
		assertEquals(400 / 600., aac.getY(1).doubleValue(), 1e-12);
	}
}

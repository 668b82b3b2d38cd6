/*
 * Loads a simulation project from an XML file with a SAX parser and, separately, checks such a
 * file against an XML Schema read from the material folder. parseXMLFile streams the file through
 * SAXHandler, whose startElement and endElement callbacks build a VersionedProject element by
 * element. It returns that project, or null when the parser cannot be set up, the file is missing
 * or parsing throws. Between callbacks the handler keeps catalogs of grain sizes and litho
 * components plus a set of current-object fields, so a reference by name resolves only to entries
 * declared earlier in the document and child elements apply to the most recent parent. Elements
 * with unusable attributes or text are mostly skipped with a console message rather than failing
 * the whole load, while validateXMLFileUsingSAX builds nothing and only reports whether the file
 * parses and meets the schema.
 */
package de.garvilor.io;

import de.garvilor.controller.MaterialController;
import de.garvilor.data.GrainSize;
import de.garvilor.data.Layer;
import de.garvilor.data.Timesteps;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.project.BioDegradationValue;
import de.garvilor.project.BoundaryCondition;
import de.garvilor.project.Hydraulic;
import de.garvilor.project.InitialBoundaryCondition;
import de.garvilor.project.Material;
import de.garvilor.project.ModelParameter;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.SorptionValue;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds only static entry points and keeps no state between calls; each call creates its own
 * factory and handler.
 */
public class XMLParser {

	/**
	 * Schema file name used by validateXMLFileUsingSAX; it is resolved inside
	 * FileUtils.getMaterialFolder(), not the working directory.
	 */
	private static final String XSD_FILE = "winSmart2.xsd";

	/**
	 * Parses xmlFile without schema validation and returns the project the handler built. The
	 * factory is not made namespace-aware here, so the handler sees each tag exactly as written in
	 * qName. Any exception thrown while parsing is caught below, logged and turned into a null
	 * result, including a RuntimeException from a callback such as a NullPointerException on a
	 * missing attribute. Callers therefore only have to check for null.
	 */
	public static VersionedProject parseXMLFile(File xmlFile) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		try {
			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The features must be set before newSAXParser, because the parser takes the factory's
			// settings when it is created.
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			System.err
					.println("XMLParser: ParserConfigurationException was thrown!");
			e.printStackTrace();
			// Configuration failures return null before the file is even checked, so a null result
			// alone does not tell the caller which step failed.
			return null;
		} catch (SAXException e) {
			System.err.println("XMLParser: SAXException was thrown!");
			e.printStackTrace();
			return null;
		}

		// A fresh handler for each call; its constructor already creates the empty
		// VersionedProject that is filled and returned.
		SAXHandler handler = new SAXHandler();

		// A missing file is reported and yields null without a stream ever being opened.
		if (!FileUtils.fileExists(xmlFile)) {
			System.err
					.println("XMLParser: File " + xmlFile.getAbsolutePath() + " does not exist! No Project was imported!");
			return null;
		}

		FileInputStream fis = null;

		try {

			fis = new FileInputStream(xmlFile);

			// Runs every SAXHandler callback synchronously; when parse returns, handler.project
			// holds everything the handler accepted.
			saxParser.parse(fis, handler);

		} catch (Exception e) {
			System.err
					.println("XMLParser: Loading Project from XML File '" + xmlFile.getAbsolutePath()
							+ "' was not possible!");
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				// Closed in finally so the stream is released whether parsing succeeded or threw.
				StreamUtils.safeClose(fis);
			}
		}

		// Not null here, even for a document whose elements were all skipped, since the handler
		// creates the project up front.
		return handler.project;
	}

	/**
	 * Returns true only if the document parses to the end with no schema error and no fatal error;
	 * any failure is logged and gives false. The string is wrapped in an InputSource as its system
	 * ID, so the parser resolves it itself as a URI or path.
	 */
	public static boolean validateXMLFileUsingSAX(String pathToXMLDocument) {

		SAXParserFactory factory = null;
		try {
			factory = SAXParserFactory.newInstance();

			// Namespace awareness lets the W3C schema match the document's elements by namespace.
			factory.setNamespaceAware(true);

			// Only DTD validation is switched off; checking happens through the Schema set on the
			// factory below.
			factory.setValidating(false);

			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SchemaFactory sf = SchemaFactory
					.newInstance("http://www.w3.org/2001/XMLSchema");
			Schema s = null;
			// The schema is read again on every call; nothing is cached between validations.
			java.io.File xsdFile = new File(FileUtils.getMaterialFolder(), XSD_FILE);
			SAXParser saxParser;
			try {
				// A schema that cannot be loaded or compiled throws SAXException here and ends the
				// check with false before the document is read.
				s = sf.newSchema(new Source[] { new StreamSource(xsdFile) });
				factory.setSchema(s);
				saxParser = factory.newSAXParser();
			} catch (SAXException e) {
				System.err
						.println("XMLParser: ParserConfigurationException was thrown!");
				System.out.println("XMLParser: SAXException because of SCHEMA error: "
						+ e.getMessage() + " was thorwn");
				e.printStackTrace();
				return false;
			}

			XMLReader xmlReader = saxParser.getXMLReader();
			// A schema error ends the check; without a handler it would only be printed.
			xmlReader.setErrorHandler(new DefaultHandler() {
				@Override
				public void error(SAXParseException e) throws SAXException {
					// Rethrowing turns a recoverable validation error into a failed parse;
					// warnings still go to DefaultHandler.warning, which does nothing with them.
					throw e;
				}
			});

			// Reaching the next line means no error or fatal error was reported anywhere in the
			// document.
			xmlReader.parse(new InputSource(pathToXMLDocument));
			return true;
		} catch (ParserConfigurationException e) {
			System.err
					.println("XMLParser: ParserConfigurationException was thrown!");
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.err.println("XMLParser: IOException was thrown!");
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			System.err.println("XMLParser: SAXException was thrown!");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds the VersionedProject from SAX events. startElement reads attributes and creates
	 * objects, and endElement reads element text gathered by characters and closes objects opened
	 * at the start. The current* fields carry the latest parent object to later callbacks, so
	 * child elements and references act on whatever was opened most recently.
	 */
	final static class SAXHandler extends DefaultHandler {
		/**
		 * Text of the element being read; null only before the first element starts.
		 */
		String content = null;
		/**
		 * The result; created in the constructor and filled in place by both callbacks.
		 */
		VersionedProject project;


		/**
		 * Grain sizes declared by grainSize elements; searched by name when a composition refers
		 * to one.
		 */
		Set<GrainSize> grainSizes;
		/**
		 * Grain sizes from grainSizeDin elements, whose abbreviation and diameter come from
		 * MaterialController.GrainFractionDINValue rather than from the XML; searched after
		 * grainSizes.
		 */
		Set<GrainSize> grainSizesDin;
		/**
		 * Litho components declared so far; fraction and sorptionIsotherm find them by name, and
		 * they reach the project only through a fraction.
		 */
		Set<AquiferMaterial> aquiferMaterials;
		/**
		 * Last subLayer read; travelTime, biodegradation, materialRef and the hydraulic end tag
		 * all act on it.
		 */
		SecondaryLayer currentSubLayer;
		/**
		 * Material opened by a material start tag; its compositions and fractions fill it, and its
		 * end tag adds it to the project.
		 */
		Material currentMaterial;
		/**
		 * Grain size of the current composition, paired with currentAquiferMaterial when a
		 * fraction closes.
		 */
		GrainSize currentGrainSize;
		AquiferMaterial currentAquiferMaterial;
		/**
		 * Index for the next Material, starting at 1: the first material element gets 1 and the
		 * second 2, counting every material element in document order.
		 */
		int materialIndex;
		/**
		 * totalFraction attribute of the current composition, stored on its grain size when the
		 * composition closes.
		 */
		double totalFraction;
		/**
		 * Hydraulic created at a hydraulic start tag and assigned to currentSubLayer at its end
		 * tag.
		 */
		Hydraulic currentHydraulic;
		/**
		 * Pollutant chosen by the latest inflowConcInMgL or initialConcInMgLOrMgKg start tag; the
		 * matching end tag stores the text value for it.
		 */
		Pollutant currentContaminant;

		/**
		 * Collects every timestep element and is handed to the project at the simulationTime end
		 * tag.
		 */
		Timesteps currentTimesteps;
		/**
		 * Values of btc and profile elements; they are never cleared, so values collect across the
		 * whole document and go to the project at the outputSpec end tag.
		 */
		ArrayList<Double> BTCValues;
		ArrayList<Double> ProfileValues;

		/**
		 * Bounds read from timeStepRangeFrom and timeStepRangeTo; both start at 0, so a file
		 * without them yields the range {0, 0} at the outputData end tag.
		 */
		int timestepRangeStart = 0;
		int timestepRangeEnd = 0;

		public SAXHandler() {
			this.grainSizes = new HashSet<GrainSize>();
			this.grainSizesDin = new HashSet<GrainSize>();
			this.aquiferMaterials = new HashSet<AquiferMaterial>();
			this.currentSubLayer = null;
			this.currentMaterial = null;
			this.currentGrainSize = null;
			this.currentAquiferMaterial = null;
			this.materialIndex = 1;
			this.totalFraction = 0.0;
			this.currentHydraulic = null;
			this.currentContaminant = null;

			this.currentTimesteps = new Timesteps();
			this.BTCValues = new ArrayList<Double>();
			this.ProfileValues = new ArrayList<Double>();



			this.project = new VersionedProject();
		}

		/**
		 * Dispatches on the tag name. Each branch checks its attributes and returns early, leaving
		 * the project unchanged, when a required one is empty or not a number. A missing attribute
		 * behaves differently: getValue returns null, and equals or Double.parseDouble on it
		 * throws NullPointerException, which these catch blocks do not handle, so it ends the
		 * whole parse.
		 */
		@Override
		public void startElement(String u, String localName, String qName,
				Attributes a) throws SAXException

		{
			// Reset before any branch so that characters collects only text that follows this
			// start tag.
			this.content = "";

			// All three numbers must parse; a failure on any of them drops the whole contaminant,
			// and later references to its name then find nothing.
			if (qName.equals("contaminant")) {

				String bez = a.getValue("name");
				double daq = 0;
				double logKow = 0;
				double logKoc = 0;

				try {
					daq = Double.parseDouble(a.getValue("daq"));
					logKow = Double.parseDouble(a.getValue("logKow"));
					logKoc = Double.parseDouble(a.getValue("logKoc"));

				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				Pollutant contam = new Pollutant(bez, daq, logKow, logKoc);

				project.addPollutant(contam);

			}

			else if (qName.equals("lithoComponent")) {


				// The component is stored only in aquiferMaterials; it reaches the project when a
				// fraction refers to it.
				String mat = a.getValue("name");
				double m = 0.0;
				double foc = 0.0;
				double lD = 0.0;
				double nip = 0.0;

				try {
					m = Double.parseDouble(a.getValue("m"));
					foc = Double.parseDouble(a.getValue("foc"));
					lD = Double.parseDouble(a.getValue("lDens"));
					nip = Double.parseDouble(a.getValue("nip"));

				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				AquiferMaterial aM = new AquiferMaterial(mat, m, foc, lD, nip);
				aquiferMaterials.add(aM);

			}

			else if (qName.equals("grainSize")) {


				// Name, idf abbreviation and diameter are all taken from the XML; only diam has to
				// be numeric.
				String size = a.getValue("name");
				String abbreviation = a.getValue("idf");
				double diameter = 0.0;

				try {
					diameter = Double.parseDouble(a.getValue("diam"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				GrainSize gS = new GrainSize(size, abbreviation, diameter);
				this.grainSizes.add(gS);

			}

			else if (qName.equals("grainSizeDin")) {


				// Only the name is read; the first enum constant with exactly that name supplies
				// abbreviation and size, and a name without a match adds nothing and prints a
				// message.
				String size = a.getValue("name");

				for (int i = 0; i < MaterialController.GrainFractionDINValue.values().length; i++) {
					if (size.equals(MaterialController.GrainFractionDINValue.values()[i].getName())) {
						grainSizesDin.add(new GrainSize(size,
								MaterialController.GrainFractionDINValue.values()[i].getAbbreviation(),
								MaterialController.GrainFractionDINValue.values()[i].getSize()));
						return;
					}
				}

				System.out
						.println("XML-Parser: startElement: Parse result of node 'grainSizeDin' is empty!");

			}

			else if (qName.equals("material")) {

				// The Material reaches the project only at the matching end tag, so materialRef
				// can find only materials whose end tag came earlier.
				String name = a.getValue("name");
				currentMaterial = new Material(name, materialIndex);
				this.materialIndex++;

			}

			else if (qName.equals("composition")) {


				// If totalFraction does not parse, the branch returns before the grain size
				// lookup, so currentGrainSize and totalFraction keep the values of the previous
				// composition.
				try {
					this.totalFraction = Double
							.parseDouble(a.getValue("totalFraction"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				String stringGrSi = a.getValue("grainSizeRef");

				// A match in grainSizes or grainSizesDin becomes currentGrainSize, which the end of
				// composition and each nested fraction use. grainSizes is a HashSet, so with
				// duplicate names it is unspecified which one matches.
				for (GrainSize gS : grainSizes) {
					if (stringGrSi.equals(gS.getName())) {
						this.currentGrainSize = gS;
						currentMaterial.addGrainSize(gS);
						return;
					}
				}

				// grainSizes is searched first, so a name declared both as grainSize and
				// grainSizeDin resolves to the grainSize entry.
				for (GrainSize gS : grainSizesDin) {
					if (stringGrSi.equals(gS.getName())) {
						this.currentGrainSize = gS;
						currentMaterial.addGrainSize(gS);
						return;
					}
				}

				System.out
						.println("XML-Parser: startElement: Parse result of node 'composition' is empty!");

			}

			else if (qName.equals("fraction")) {
				// The first litho component with this name becomes currentAquiferMaterial and is
				// registered with both the project and the current material; the fraction value
				// itself is the element text, read at the end tag. With no match,
				// currentAquiferMaterial keeps its previous value.
				String litoComp = a.getValue("lithoComponentRef");

				for (AquiferMaterial aqMa : this.aquiferMaterials) {
					if (litoComp.equals(aqMa.getBezeichnung())) {
						this.currentAquiferMaterial = aqMa;
						project.addAquiferMaterial(this.currentAquiferMaterial);
						currentMaterial.addAquiferMaterial(this.currentAquiferMaterial);
						return;
					}
				}

				System.out
						.println("XML-Parser: startElement: Parse result of node 'fraction' is empty!");

			}

			else if (qName.equals("scenario")) {

				// name and note must be non-empty and mode exactly NORMAL or SMART,
				// case-sensitive; for example mode="smart" drops the whole scenario and leaves
				// name, note and mode unchanged.
				String scenName = a.getValue("name");
				String scenNote = a.getValue("note");
				String simuMode = a.getValue("mode");

				if (!scenName.equals("")
						&& !scenNote.equals("")
						&& (simuMode.equals("NORMAL") || simuMode.equals("SMART"))) {

					VersionedProject.SimulationMode simMode = null;

					// mode was already checked above, so anything other than NORMAL here is SMART.
					simMode = a.getValue("mode").equals("NORMAL") ? VersionedProject.SimulationMode.NORMAL
							: VersionedProject.SimulationMode.SMART;

					project.setSzenarioName(scenName);
					project.setScenarioNote(scenNote);
					project.setMode(simMode);

				} else {

					System.out
							.println("XML-Parser: Node 'scenario' omitted. Attribute(s) incorrect. ");
					return;

				}
			}

			else if (qName.equals("geometry")) {
				// Existing layers and leaves are cleared by removing index 0 until each list is
				// empty; the mainLayer and subLayer elements that follow then rebuild both lists.
				// The clearing happens even when crossSectionalArea is then rejected.
				while (project.getLayers().size() > 0) {
					project.removeLayerAtPosition(0);
				}

				while (project.getLeaves().size() > 0) {
					project.removeLeave(0);
				}

				String area = a.getValue("crossSectionalArea");
				double reltAreaVal = -1.0;

				if (area.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'crossSectionalArea' is empty!");
					return;
				}

				try {
					// A non-numeric value leaves reltAreaVal at -1.0; execution goes on and the
					// positive check below skips it without a separate return.
					reltAreaVal = Double.parseDouble(area);
				} catch (NumberFormatException excpt) {
					System.out
							.println("XML-Parser: Node 'crossSectionalArea' omitted. Attribute(s) incorrect. ");
				}

				// Only positive areas are taken; "0" or "-2.5" leaves the previous cross section
				// in place.
				if (reltAreaVal > 0) {
					project.setCrossSection(reltAreaVal);
				}

			}

			else if (qName.equals("mainLayer")) {
				// A main layer goes into the layer list only; unlike subLayer it is neither added
				// as a leaf nor made current.
				String name = a.getValue("name");
				double xTop = 0.0;
				double xBot = 0.0;

				try {
					xTop = Double.parseDouble(a.getValue("topEdge"));
					xBot = Double.parseDouble(a.getValue("bottomEdge"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				Layer mainLayer = new Layer(name, xTop, xBot);
				project.addLayer(mainLayer);
			}

			else if (qName.equals("subLayer")) {

				String name = a.getValue("name");
				double xTop = 0.0;
				double xBot = 0.0;
				int cellCount = 0;

				try {
					xTop = Double.parseDouble(a.getValue("topEdge"));
					xBot = Double.parseDouble(a.getValue("bottomEdge"));
					// cellCount must be a whole number; "10.0" fails Integer.parseInt and drops
					// the sub layer.
					cellCount = Integer.parseInt(a.getValue("cellCount"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				// The same SecondaryLayer is added as both a layer and a leaf, and it becomes
				// currentSubLayer for the elements that follow it.
				currentSubLayer = new SecondaryLayer(name, xTop, xBot, cellCount);

				project.addLayer(currentSubLayer);
				project.addLeave(currentSubLayer);
			}

			else if (qName.equals("hydraulic")) {

				double k = 0.0;
				double por = 0.0;
				double porEff = 0.0;
				double sat = 0.0;
				try {
					k = Double.parseDouble(a.getValue("k"));
					por = Double.parseDouble(a.getValue("por"));
					porEff = Double.parseDouble(a.getValue("porEff"));
					sat = Double.parseDouble(a.getValue("sat"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				// The project creates the Hydraulic, which is linked to currentSubLayer only at
				// the end tag. If a number fails to parse, currentHydraulic keeps the previous
				// one, and that one is linked at the end tag.
				currentHydraulic = project.addHydraulicWithValues(k, por, porEff, sat);

			}

			else if (qName.equals("travelTime")) {

				String rAlpha = a.getValue("resAlpha");
				String rCellCnt = a.getValue("resCellCount");
				String rFile = a.getValue("resFile");

				// A non-empty resFile wins and resAlpha and resCellCount are then ignored;
				// otherwise both must be present and numeric, with resCellCount a whole number.
				if (!rFile.equals("")) {
					currentSubLayer.setResidenceFile(rFile);
				} else {
					if (rAlpha.equals("") || rCellCnt.equals("")) {
						System.out
								.println("XML-Parser: startElement: Parse result of node 'travelTime' is empty!");
						return;
					}

					double rAlph = 0.0;
					int rCCount = 0;

					try {
						rAlph = Double.parseDouble(a.getValue("resAlpha"));
						rCCount = Integer.parseInt(a.getValue("resCellCount"));
					} catch (NumberFormatException excpt) {
						System.out.println("XML-Parser: Node '" + qName
								+ "' omitted. Attribute(s) incorrect. ");
						return;
					}

					currentSubLayer.setResidenceAlpha(rAlph);
					currentSubLayer.setResidenceNumOfCells(rCCount);

				}
			}

			else if (qName.equals("biodegradation")) {

				// The contaminant is looked up among pollutants already added to the project, so
				// its contaminant element must come earlier; the first name match is used.
				String cName = a.getValue("contaminantRef");
				Pollutant toKont = null;
				BioDegradationValue bDV = null;

				for (int i = 0; i < project.allPollutants().size(); i++) {
					if (cName.equals(project.allPollutants().get(i).getBezeichnung())) {
						toKont = project.allPollutants().get(i);
						break;
					}
				}

				if (toKont == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'biodegradation' is empty!");
					return;
				}

				String tempDegrMode = a.getValue("mode");
				String tempHalf = a.getValue("halfLifeTime");
				String tempOrder = a.getValue("order");
				String tempRefCon = a.getValue("concentration");

				if (tempDegrMode.equals("") || tempHalf.equals("")
						|| tempOrder.equals("") || tempRefCon.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'biodegradation' is empty!");
					return;
				}

				BioDegradationValue.DegradationMode degrMode = null;

				// The three checks are independent ifs, but the names differ, so at most one
				// matches; an unknown mode drops the element.
				if (tempDegrMode.equals("NO_DEGRADATION")) {
					degrMode = BioDegradationValue.DegradationMode.NO_DEGRADATION;
				}

				if (tempDegrMode.equals("DEGRADATION_OF_NTH_ORDER")) {
					degrMode = BioDegradationValue.DegradationMode.DEGRADATION_OF_NTH_ORDER;
				}

				if (tempDegrMode.equals("LH_KINETICS")) {
					degrMode = BioDegradationValue.DegradationMode.LH_KINETICS;
				}

				if (degrMode == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'biodegradation' is empty!");
					return;
				}


				double halfLiTi = 0.0;
				int order = 0;
				double refCon = 0.0;

				try {
					halfLiTi = Double.parseDouble(a.getValue("halfLifeTime"));
					// order must be an integer; "1.5" fails Integer.parseInt and drops the
					// element.
					order = Integer.parseInt(a.getValue("order"));
					refCon = Double.parseDouble(a.getValue("concentration"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				bDV = new BioDegradationValue(degrMode, halfLiTi, order, refCon);

				// bDV only carries the parsed values; they are copied field by field into the
				// object the project returns for this pollutant and currentSubLayer instead of
				// handing bDV to the project.
				BioDegradationValue oldBDV = project
						.getBioDegredationValueForPollutantAndLayer(toKont, currentSubLayer);

				oldBDV.setMode(bDV.getMode());
				oldBDV.setHalfLifeTime(bDV.getHalfLifeTime());
				oldBDV.setOrder(bDV.getOrder());
				oldBDV.setReferenceConcentration(bDV.getReferenceConcentration());

			}

			else if (qName.equals("timestep")) {

				// Each timestep appends one count and length pair to currentTimesteps in document
				// order; the defaults 1 and 1.0 are either overwritten or the element is dropped.
				String count = a.getValue("count");
				String length = a.getValue("length");
				int cntInt = 1;
				double lgthInt = 1.0;

				if (count.equals("") || length.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'timestep' is empty!");
					return;
				}

				try {
					cntInt = Integer.parseInt(a.getValue("count"));
					lgthInt = Double.parseDouble(a.getValue("length"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				currentTimesteps.addTimestep(cntInt, lgthInt);

			}

			else if (qName.equals("upperFlowCondition")) {

				String tempInflow = a.getValue("inflow");
				String tempValue = a.getValue("value");

				if (tempInflow.equals("") || tempValue.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'upperFlowCondition' is empty!");
					return;
				}

				// Only the exact strings "true" and "1" mean true; "TRUE", "yes" or "0" all give
				// false without a message.
				boolean inflow = (tempInflow.equals("true") || tempInflow
						.equals("1")) ? true : false;

				double value = 0.0;

				try {
					value = Double.parseDouble(a.getValue("value"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				project.setBcFlowValueTop(value);
				project.setZustrom(inflow);

			}

			else if (qName.equals("lowerFlowCondition")) {

				String tempOutflow = a.getValue("outflow");
				String tempValue = a.getValue("value");

				if (tempOutflow.equals("") || tempValue.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'lowerFlowCondition' is empty!");
					return;
				}

				// Same flag rule as upperFlowCondition: only "true" or "1" is true.
				boolean outflow = (tempOutflow.equals("true") || tempOutflow
						.equals("1")) ? true : false;

				double value = 0.0;

				try {
					value = Double.parseDouble(a.getValue("value"));
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				project.setBcFlowValueBottom(value);
				project.setAbstrom(outflow);

			}

			else if (qName.equals("upperTransportCondition")) {

				String cM = a.getValue("calcMode");


				if (cM.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'upperTransportCondition' is empty!");
					return;
				}

				BoundaryCondition.CalculationMode calcM = null;

				// An unrecognised calcMode passes the empty check but matches none of these, so
				// the upper boundary keeps its mode and no message is printed.
				if (cM.equals("EARLIER_VALUE")) {
					calcM = BoundaryCondition.CalculationMode.EARLIER_VALUE;
				} else if (cM.equals("NEXT_VALUE")) {
					calcM = BoundaryCondition.CalculationMode.NEXT_VALUE;
				} else if (cM.equals("INTERPOLATION")) {
					calcM = BoundaryCondition.CalculationMode.INTERPOLATION;
				}

				if (calcM != null) {
					project.getPollutantUpperBoundary().setMode(calcM);
				}

			}

			else if (qName.equals("timeInterval")) {

				String tI = a.getValue("time");

				if (tI.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'upperTransportCondition' is empty!");
					return;
				}

				double interval = 0.0;

				try {
					interval = Double.parseDouble(tI);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				// A new interval is appended and its time is written at the last index: with two
				// intervals before, the count becomes 3 and the index 2. inflowConcInMgL end tags
				// use the same count-minus-one index, so concentrations attach to the latest
				// timeInterval read.
				project.getPollutantUpperBoundary().appendInterval();
				int index = project.getPollutantUpperBoundary().getIntervalCount() - 1;

				project.getPollutantUpperBoundary().setDateValueForInterval(interval,
						index);

			}

			else if (qName.equals("inflowConcInMgL")) {


				String contName = a.getValue("contaminantRef");
				Pollutant contam = null;

				for (int i = 0; i < project.allPollutants().size(); i++) {
					if (contName.equals(project.allPollutants().get(i).getBezeichnung())) {
						contam = project.allPollutants().get(i);
						break;
					}
				}

				if (contam == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'inflowConcInMgL' is empty!");
					return;
				}

				// Only selects the pollutant; the concentration is read at the end tag. With no
				// match, currentContaminant keeps its previous pollutant.
				currentContaminant = contam;

			}

			else if (qName.equals("initialTransportCondition")) {

				String cM = a.getValue("calcMode");
				String sSta = a.getValue("equilibrium");
				String sPha = a.getValue("phase");


				// All three attributes must be non-empty, but each is then applied on its own: an
				// unknown calcMode, equilibrium or phase leaves just that setting unchanged while
				// the other two are still set.
				if (cM.equals("") || sSta.equals("") || sPha.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'initialTransportCondition' is empty!");
					return;
				}

				BoundaryCondition.CalculationMode mode = null;

				if (cM.equals("EARLIER_VALUE")) {
					mode = BoundaryCondition.CalculationMode.EARLIER_VALUE;
				} else if (cM.equals("NEXT_VALUE")) {
					mode = BoundaryCondition.CalculationMode.NEXT_VALUE;
				} else if (cM.equals("INTERPOLATION")) {
					mode = BoundaryCondition.CalculationMode.INTERPOLATION;
				}

				if (mode != null) {
					project.getPollutantInitialBoundary().setMode(mode);
				}

				InitialBoundaryCondition.Equilibrium equilibrium = null;

				if (sSta.equals("EQUILIBRIUM")) {
					equilibrium = InitialBoundaryCondition.Equilibrium.EQUILIBRIUM;
				} else if (sSta.equals("NON_EQUILIBRIUM")) {
					equilibrium = InitialBoundaryCondition.Equilibrium.NON_EQUILIBRIUM;
				}

				if (equilibrium != null) {
					project.getPollutantInitialBoundary().setSystemState(equilibrium);
				}

				InitialBoundaryCondition.Phase phase = null;

				if (sPha.equals("AQUEOUS")) {
					phase = InitialBoundaryCondition.Phase.AQUEOUS;
				} else if (sPha.equals("SOLID")) {
					phase = InitialBoundaryCondition.Phase.SOLID;
				}

				if (phase != null) {
					project.getPollutantInitialBoundary().setSystemPhase(phase);
				}

			}

			else if (qName.equals("depthInterval")) {
				String dI = a.getValue("depth");

				if (dI.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'depthInterval' is empty!");
					return;
				}

				double interval = 0.0;

				try {
					interval = Double.parseDouble(dI);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				// Same append-then-write-last-index step as timeInterval, here on the initial
				// boundary; initialConcInMgLOrMgKg end tags fill the newest depth interval.
				project.getPollutantInitialBoundary().appendInterval();
				int index = project.getPollutantInitialBoundary().getIntervalCount() - 1;

				project.getPollutantInitialBoundary().setDateValueForInterval(interval,
						index);
			}

			else if (qName.equals("initialConcInMgLOrMgKg")) {

				String contName = a.getValue("contaminantRef");
				Pollutant cont = null;

				for (int i = 0; i < project.allPollutants().size(); i++) {
					if (contName.equals(project.allPollutants().get(i).getBezeichnung())) {
						cont = project.allPollutants().get(i);
						break;
					}
				}

				if (cont == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'initialConcInMgLOrMgKg' is empty!");
					return;
				}

				// The text value is stored at the end tag for this pollutant and the newest depth
				// interval.
				currentContaminant = cont;

			} else if (qName.equals("sorption")) {
				String sCM = a.getValue("calcModeIsSorpEq");
				String sCB = a.getValue("calcBasisDiffCoeffIsIsoParam");
				String sCI = a.getValue("calcBasisSorpEqIsIsoParam");


				if (sCM.equals("") || sCB.equals("") || sCI.equals("")) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'sorption' is empty!");
					return;
				}

				// Each flag is true only for "true" or "1". The setters take inverted flags:
				// calcModeIsSorpEq="1" gives setCalculationDaq(false), and
				// calcBasisDiffCoeffIsIsoParam picks exactly one of FocKoc and Kd, so "0" gives
				// FocKoc true and Kd false.
				boolean calcMode = (sCM.equals("true") || sCM.equals("1")) ? true
						: false;
				boolean calcBasis = (sCB.equals("true") || sCB.equals("1")) ? true
						: false;
				boolean calcMethod = (sCI.equals("true") || sCI.equals("1")) ? true
						: false;

				project.setCalculationDaq(calcMode == false ? true : false);
				project.setCalculationFocKoc(calcBasis == false ? true : false);
				project.setCalculationKd(calcBasis);
				project.setSorpModeFocKoc(calcMethod == false ? true : false);

			}

			else if (qName.equals("sorptionIsotherm")) {

				String eqFr = a.getValue("eqFraction");
				String isoType = a.getValue("type");
				String parA = a.getValue("p1");
				String parB = a.getValue("p2");
				String parC = a.getValue("p3");

				// The type decides which parameters are required: HENRY needs p1, FREUNDLICH and
				// LANGMUIR need p1 and p2, BET needs p1 to p3, and every type needs eqFraction.
				// Any other type, or a missing required parameter, leaves sV null and drops the
				// element.
				SorptionValue.IsothermType isoTypeReal = null;

				if (isoType.equals("HENRY")) {
					isoTypeReal = SorptionValue.IsothermType.HENRY;
				} else if (isoType.equals("FREUNDLICH")) {
					isoTypeReal = SorptionValue.IsothermType.FREUNDLICH;
				} else if (isoType.equals("LANGMUIR")) {
					isoTypeReal = SorptionValue.IsothermType.LANGMUIR;
				} else if (isoType.equals("BET")) {
					isoTypeReal = SorptionValue.IsothermType.BET;
				}

				double p1 = 0.0;
				double p2 = 0.0;
				double p3 = 0.0;

				double equilibriumFraction = 0.0;

				SorptionValue sV = null;

				// Parameters beyond those the type needs are neither required nor read, for
				// example p3 on a HENRY isotherm.
				if (isoTypeReal != null && !eqFr.equals("")) {
					if (isoTypeReal.equals(SorptionValue.IsothermType.HENRY)
							&& !parA.equals("")) {
						try {
							equilibriumFraction = Double.parseDouble(eqFr);
							p1 = Double.parseDouble(parA);
						} catch (NumberFormatException excpt) {
							System.out
									.println("XML-Parser: startElement: Parse result of node 'inflowConcInMgL' is empty!");
							return;
						}
						sV = new SorptionValue(isoTypeReal);
						sV.setParameter1(p1);
						sV.setEquilibriumFraction(equilibriumFraction);
					} else if ((isoTypeReal
							.equals(SorptionValue.IsothermType.FREUNDLICH) || isoTypeReal
							.equals(SorptionValue.IsothermType.LANGMUIR))
							&& (!parA.equals("") && !parB.equals(""))) {
						try {
							equilibriumFraction = Double.parseDouble(eqFr);
							p1 = Double.parseDouble(parA);
							p2 = Double.parseDouble(parB);
						} catch (NumberFormatException excpt) {
							System.out
									.println("XML-Parser: startElement: Parse result of node 'inflowConcInMgL' is empty!");
							return;
						}
						sV = new SorptionValue(isoTypeReal);
						sV.setParameter1(p1);
						sV.setParameter2(p2);
						sV.setEquilibriumFraction(equilibriumFraction);
					} else if (isoTypeReal.equals(SorptionValue.IsothermType.BET)
							&& !parA.equals("") && !parB.equals("") && !parC.equals("")) {
						try {
							equilibriumFraction = Double.parseDouble(eqFr);
							p1 = Double.parseDouble(parA);
							p2 = Double.parseDouble(parB);
							p3 = Double.parseDouble(parC);
						} catch (NumberFormatException excpt) {
							System.out
									.println("XML-Parser: startElement: Parse result of node 'inflowConcInMgL' is empty!");
							return;
						}
						sV = new SorptionValue(isoTypeReal);
						sV.setParameter1(p1);
						sV.setParameter2(p2);
						sV.setParameter3(p3);
						sV.setEquilibriumFraction(equilibriumFraction);
					}
				}

				if (sV == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'sorptionIsotherm' is empty!");
					return;
				}

				// The pollutant must already be in the project and the litho component in
				// aquiferMaterials; a miss on either drops the isotherm even though its parameters
				// were already parsed.
				String contName = a.getValue("contaminantRef");
				Pollutant cont = null;

				for (int i = 0; i < project.allPollutants().size(); i++) {
					if (contName.equals(project.allPollutants().get(i).getBezeichnung())) {
						cont = project.allPollutants().get(i);
						break;
					}
				}

				if (cont == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'sorptionIsotherm' is empty!");
					return;
				}

				String matName = a.getValue("lithoComponentRef");
				AquiferMaterial aqMa = null;

				for (AquiferMaterial m : this.aquiferMaterials) {
					if (matName.equals(m.getBezeichnung())) {
						aqMa = m;
						break;
					}
				}

				if (aqMa == null) {
					System.out
							.println("XML-Parser: startElement: Parse result of node 'sorptionIsotherm' is empty!");
					return;
				}

				// As with biodegradation, values are copied into the object the project returns
				// for this pollutant and litho component instead of passing sV on.
				SorptionValue oldSV = project.getSorptionValueForPollutantAndAquiferMaterial(
						cont, aqMa);

				oldSV.setEquilibriumFraction(sV.getEquilibriumFraction());
				oldSV.setIsothermType(sV.getIsothermType());
				oldSV.setParameter1(sV.getParameter1());

				// Parameters the type does not use stay as they were on oldSV, so switching an
				// entry to HENRY keeps its earlier p2 and p3.
				if (sV.getIsothermType().equals(SorptionValue.IsothermType.FREUNDLICH)
						|| sV.getIsothermType().equals(SorptionValue.IsothermType.LANGMUIR)) {
					oldSV.setParameter2(sV.getParameter2());
				} else if (sV.getIsothermType().equals(SorptionValue.IsothermType.BET)) {
					oldSV.setParameter2(sV.getParameter2());
					oldSV.setParameter3(sV.getParameter3());
				}

			}

		}

		/**
		 * Handles text-bearing elements and closes objects opened in startElement. content is
		 * trimmed first, so indentation and line breaks around the text do not upset integer
		 * parsing or string matches such as "CSV"; " 2.5 " reads as 2.5. As in startElement, text
		 * that does not parse drops only that element.
		 */
		public void endElement(String u, String localName, String qName)
				throws SAXException

		{
			this.content = this.content.trim();

			// The mass fraction is stored for the pair made of currentAquiferMaterial from this
			// fraction's start tag and currentGrainSize from the enclosing composition.
			if (qName.equals("fraction")) {

				double fraction = 0.0;

				try {
					fraction = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				currentMaterial.setMassFractionValue(this.currentAquiferMaterial,
						this.currentGrainSize, fraction);

			}

			else if (qName.equals("material")) {

				// The material is complete only now, after all its compositions; from here on
				// materialRef can find it by name.
				project.addMaterial(currentMaterial);

			}

			else if (qName.equals("materialRef")) {

				// Matches against materials already added, first name wins, and assigns the match
				// to currentSubLayer; an unknown name only prints a message.
				String tempMat = this.content;

				for (int i = 0; i < project.allMaterials().size(); i++) {
					if (tempMat.equals(project.allMaterials().get(i).getName())) {
						project.setMaterialForLayer(currentSubLayer, project.allMaterials()
								.get(i));
						return;
					}
				}

				System.out
						.println("XML-Parser: endElement: Parse result of node 'materialRef' is empty!");

			}

			else if (qName.equals("hydraulic")) {
				project.setHydraulicForLayer(currentSubLayer, currentHydraulic);
			}

			else if (qName.equals("composition")) {
				// Runs after all fractions of this composition and stores the total fraction read
				// at its start tag for the same grain size.
				currentMaterial.setTotalFractionForGrainSize(currentGrainSize,
						totalFraction);
			}


			else if (qName.equals("simulationTime")) {
				// Hands over currentTimesteps with every timestep read so far, so timestep
				// elements must come before this end tag to be included.
				project.setTimesteps(currentTimesteps);
			}

			else if (qName.equals("inflowConcInMgL")) {

				double value = 0.0;
				int index = 0;

				try {
					value = Double.parseDouble(this.content);
					// index is the last interval of the upper boundary: with three timeInterval
					// elements read so far it is 2.
					index = project.getPollutantUpperBoundary().getIntervalCount() - 1;
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				project.getPollutantUpperBoundary().setValueForIntervalAndCatalogObject(
						value, index, currentContaminant);

			}

			else if (qName.equals("initialConcInMgLOrMgKg")) {

				double value = 0.0;
				int index = 0;

				try {
					value = Double.parseDouble(this.content);
					index = project.getPollutantInitialBoundary().getIntervalCount() - 1;
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				project.getPollutantInitialBoundary().setValueForIntervalAndCatalogObject(
						value, index, currentContaminant);

			}

			else if (qName.equals("btc")) {
				Double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				BTCValues.add(value);
			}

			else if (qName.equals("profile")) {
				Double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				ProfileValues.add(value);
				System.out.println("added " + value);

			}

			else if (qName.equals("outputSpec")) {
				// Lists are converted only when non-empty, so an outputSpec without btc or profile
				// entries leaves the project's earlier values unchanged. For example, btc texts
				// 0.5 and 1.5 give the array {0.5, 1.5}.
				if (BTCValues.size() > 0) {
					int max = BTCValues.size();
					double[] realBTCValues = new double[max];

					for (int i = 0; i < max; i++) {
						realBTCValues[i] = BTCValues.get(i).doubleValue();
					}

					project.setBtcValues(realBTCValues);

				}

				if (ProfileValues.size() > 0) {
					int max = ProfileValues.size();
					double[] realProfileValues = new double[max];

					for (int i = 0; i < max; i++) {
						realProfileValues[i] = ProfileValues.get(i).doubleValue();
					}

					System.out.println(realProfileValues.toString());

					project.setProfileValues(realProfileValues);

				}
			}


			else if (qName.equals("mxv") || qName.equals("mxip")
					|| qName.equals("mxpic") || qName.equals("mxitsub")
					|| qName.equals("xeps")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getTransportModel();

				// Fixed slots of the transport model array: mxv 0, mxip 1, mxpic 2, mxitsub 3,
				// xeps 4.
				if (qName.equals("mxv")) {
					params[0] = value;
				} else if (qName.equals("mxip")) {
					params[1] = value;
				} else if (qName.equals("mxpic")) {
					params[2] = value;
				} else if (qName.equals("mxitsub")) {
					params[3] = value;
				} else if (qName.equals("xeps")) {
					params[4] = value;
				}
			}

			else if (qName.equals("mxiter") || qName.equals("acc_val")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getConcentrationEquilibrium();

				// mxiter goes to slot 0 and acc_val to slot 1 of the concentration equilibrium
				// array; every value is stored as a double, iteration counts included.
				if (qName.equals("mxiter")) {
					params[0] = value;
				} else if (qName.equals("acc_val")) {
					params[1] = value;
				}

			}

			else if (qName.equals("relax") || qName.equals("mxitbc")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getCalculationProcessSteps();

				// relax fills slot 0 and mxitbc slot 1 of the calculation process steps.
				if (qName.equals("relax")) {
					params[0] = value;
				} else if (qName.equals("mxitbc")) {
					params[1] = value;
				}

			}

			else if (qName.equals("mode")) {
				// This is the mode element's text, separate from the scenario mode attribute; only
				// ANALYTICAL or NUMERICAL change the calculation mode, and anything else is
				// ignored without a message.
				String value = this.content;

				ModelParameter.CalculationMode newCal = null;

				if (value.equals("ANALYTICAL")) {
					newCal = ModelParameter.CalculationMode.ANALYTICAL;
				} else if (value.equals("NUMERICAL")) {
					newCal = ModelParameter.CalculationMode.NUMERICAL;
				}

				if (newCal != null) {
					project.getFurtherModelParameters().setIpCalculationMode(newCal);
				}
			}

			else if (qName.equals("mxdelDiff")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				project.getFurtherModelParameters().setCalculationIPDiffusion(value);

			}

			else if (qName.equals("mxdefit") || qName.equals("nInf")
					|| qName.equals("mxnegDiff") || qName.equals("minDissDiff")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getCalculationIPAnalytical();

				// mxdefit, nInf, mxnegDiff and minDissDiff fill slots 0 to 3 of the analytical
				// settings in that order.
				if (qName.equals("mxdefit")) {
					params[0] = value;
				} else if (qName.equals("nInf")) {
					params[1] = value;
				} else if (qName.equals("mxnegDiff")) {
					params[2] = value;
				} else if (qName.equals("minDissDiff")) {
					params[3] = value;
				}

			} else if (qName.equals("nr") || qName.equals("itmax")
					|| qName.equals("dtmin") || qName.equals("dtmax")
					|| qName.equals("tfak") || qName.equals("lambda")
					|| qName.equals("eps1") || qName.equals("eps2")
					|| qName.equals("cmin") || qName.equals("scale")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getCalculationIPNumerical();

				// Ten numerical settings map in the order nr, itmax, dtmin, dtmax, tfak, lambda,
				// eps1, eps2, cmin, scale to slots 0 to 9; integer-like ones such as itmax are
				// parsed as double too.
				if (qName.equals("nr")) {
					params[0] = value;
				} else if (qName.equals("itmax")) {
					params[1] = value;
				} else if (qName.equals("dtmin")) {
					params[2] = value;
				} else if (qName.equals("dtmax")) {
					params[3] = value;
				} else if (qName.equals("tfak")) {
					params[4] = value;
				} else if (qName.equals("lambda")) {
					params[5] = value;
				} else if (qName.equals("eps1")) {
					params[6] = value;
				} else if (qName.equals("eps2")) {
					params[7] = value;
				} else if (qName.equals("cmin")) {
					params[8] = value;
				} else if (qName.equals("scale")) {
					params[9] = value;
				}

			} else if (qName.equals("mxlh") || qName.equals("accLh")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getCalculationBioDegradation();

				// mxlh fills slot 0 and accLh slot 1 of the biodegradation calculation settings.
				if (qName.equals("mxlh")) {
					params[0] = value;
				} else if (qName.equals("accLh")) {
					params[1] = value;
				}

			}

			else if (qName.equals("outputControlMode")) {
				int value = 0;

				try {
					value = Integer.parseInt(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				// Values outside 0 to 63 are dropped silently; 64 or -1 leave the output control
				// mode as it was.
				if (value >= 0 && value < 64) {
					project.getFurtherModelParameters().setOutputControlMode(value);
				}
			}

			else if (qName.equals("timeStepRangeFrom")
					|| qName.equals("timeStepRangeTo")) {
				int value = 0;

				try {
					value = Integer.parseInt(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				// timeStepRangeTo is accepted only if it is not below the start held at that
				// moment, so From must come before To. Example: From 5 then To 3 keeps the end at
				// 0, and outputData then rejects the range because 0 < 5.
				if (qName.equals("timeStepRangeFrom") && value >= 0) {
					timestepRangeStart = value;
				} else if (qName.equals("timeStepRangeTo") && value >= timestepRangeStart) {
					timestepRangeEnd = value;
				}

			}

			else if (qName.equals("outputData")) {

				// Checked again here because either bound may have been rejected or never given; a
				// valid pair such as 2 and 10 is stored as {2, 10}.
				if (timestepRangeStart < 0 || timestepRangeEnd < timestepRangeStart) {

					System.out
							.println("XML-Parser: Node 'timestepRange' omitted. Attribute(s) incorrect. ");
					return;
				}

				int[] value = {timestepRangeStart, timestepRangeEnd};

				project.getFurtherModelParameters().setTimestepRange(value);

			}

			else if (qName.equals("formatBTCAndProfileOutput")) {
				String value = this.content;

				ModelParameter.FileFormat format = null;

				// An unknown format leaves the current format unchanged.
				if (value.equals("ASCII")) {
					format = ModelParameter.FileFormat.ASCII;
				} else if (value.equals("CSV")) {
					format = ModelParameter.FileFormat.CSV;
				} else if (value.equals("MATLAB")) {
					format = ModelParameter.FileFormat.MATLAB;
				} else if (value.equals("TECPLOT")) {
					format = ModelParameter.FileFormat.TECPLOT;
				}

				if (format != null) {
					project.getFurtherModelParameters().setFormatBTCAndProfileOutput(
							format);
				}
			}

			else if (qName.equals("dataContam")) {
				String value = this.content;

				VersionedProject.ConcentrationValue conc = null;

				// Each recognised name adds one entry to the pollutant concentration list for
				// every dataContam element; unknown text is skipped.
				if (value.equals("DISS")) {
					conc = VersionedProject.ConcentrationValue.DISS;
				} else if (value.equals("MIC")) {
					conc = VersionedProject.ConcentrationValue.MIC;
				} else if (value.equals("SORB")) {
					conc = VersionedProject.ConcentrationValue.SORB;
				} else if (value.equals("MONO")) {
					conc = VersionedProject.ConcentrationValue.MONO;
				} else if (value.equals("DIFF")) {
					conc = VersionedProject.ConcentrationValue.DIFF;
				} else if (value.equals("RED")) {
					conc = VersionedProject.ConcentrationValue.RED;
				}

				if (conc != null) {
					project.getConcentrationPollutant().add(conc);
				}
			}

			else if (qName.equals("dataSurf")) {
				String value = this.content;

				VersionedProject.ConcentrationValue conc = null;

				// Only MONO, MIC and SORB are accepted for aquifer material output; DISS, DIFF or
				// RED here are ignored.
				if (value.equals("MONO")) {
					conc = VersionedProject.ConcentrationValue.MONO;
				} else if (value.equals("MIC")) {
					conc = VersionedProject.ConcentrationValue.MIC;
				} else if (value.equals("SORB")) {
					conc = VersionedProject.ConcentrationValue.SORB;
				}

				if (conc != null) {
					project.getConcentrationAquiferMaterial().add(conc);
				}
			}

			else if (qName.equals("concEps") || qName.equals("mxp")
					|| qName.equals("accuracy")) {
				double value = 0.0;

				try {
					value = Double.parseDouble(this.content);
				} catch (NumberFormatException excpt) {
					System.out.println("XML-Parser: Node '" + qName
							+ "' omitted. Attribute(s) incorrect. ");
					return;
				}

				double[] params = project.getFurtherModelParameters()
						.getFurtherParameters();

				// concEps fills slot 0, mxp slot 1 and accuracy slot 2 of the further parameters.
				if (qName.equals("concEps")) {
					params[0] = value;
				} else if (qName.equals("mxp")) {
					params[1] = value;
				} else if (qName.equals("accuracy")) {
					params[2] = value;
				}

			}

		}

		/**
		 * SAX may deliver one text node in several chunks, so the chunks are joined rather than
		 * replaced. For an element with children, content at its end tag holds only the text read
		 * since the last start tag inside it.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			// content is cleared at each element start and appended on every callback. endElement
			// trims it and reads it as the text of the element that is closing.
			this.content = (this.content == null ? "" : this.content)
					+ String.copyValueOf(ch, start, length);

		}
	}

}

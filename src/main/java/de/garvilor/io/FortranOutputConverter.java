/*
 * Reads the result files that a simulation run wrote for the project's scenario and turns them
 * into four groups of result plots for a view that listens for changes. The constructor works out
 * how many breakthrough (btc) and profile files to expect from the project's observation values.
 * It then calls convert, which feeds every simulated file that exists into one shared
 * SeriesCollector, along with each measured-data file or an empty measured series in its place.
 * generatePlots later queries that collector by substance, by observation value and by profile
 * type, builds plots through ResultPlotBuilder, fills the four lists and notifies every registered
 * listener. The unit and axis relation are read only inside generatePlots, so they must be set
 * before it is called.
 */
package de.garvilor.io;

import de.garvilor.data.ObservedSubject;
import de.garvilor.data.Series;
import de.garvilor.data.Series.FileType;
import de.garvilor.data.Series.ProfileType;
import de.garvilor.data.Series.Unit;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.DataProvider;
import de.garvilor.gui.ResultPlot;
import de.garvilor.gui.ResultPlotBuilder;
import de.garvilor.gui.ResultPlotBuilder.AxisRelation;
import de.garvilor.gui.ResultPlotBuilder.PlotType;
import de.garvilor.gui.SubjectListener;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.project.VersionedProject.SimulationMode;
import de.garvilor.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * Acts both as the subject that listeners watch and as the source of plots they read. The
 * DataProvider getters hand out the same four lists that generatePlots refills, but return null
 * rather than an empty list.
 */
public class FortranOutputConverter implements ObservedSubject, DataProvider {

    /**
     * Gives the location of the result files read in convert, and is passed as projectFolder to
     * every ResultPlotBuilder this class creates.
     */
    private File fortranResultsFolder;
    private VersionedProject project;
    /**
     * Filled only by convert, which runs only from the constructor, so it holds the series of that
     * single parse. generatePlots can run again with a new unit or axis relation without any file
     * being read again.
     */
    private SeriesCollector seriesCollector;

    /**
     * These four lists are cleared and refilled in place rather than replaced. A reference handed
     * out by a getter is the same object, so it sees the result of the latest generatePlots call.
     */
    private ArrayList<ResultPlot> btcPollutant;
    private ArrayList<ResultPlot> profilePollutant;
    private ArrayList<ResultPlot> btcSurfactant;
    private ArrayList<ResultPlot> profileSurfactant;

    /**
     * One btc file for the observation point at index 0, plus one for each value in
     * project.getBtcValues().
     */
    private int numberOfBTCFiles;
    private int numberOfProfileFiles;
    /**
     * Index i holds the observation value paired with btc file number i, the one named with ".0" +
     * i. Index 0 comes from the last leaf, and the rest are the project's btc values in order.
     */
    private double[] observationValuesBTC;

    /**
     * Left null until first read; getUnit then sets it to Unit.SEC.
     */
    private Unit unit;
    /**
     * Left null until first read; getAxisRelation then sets it to INDIVIDUAL_VARIABLE.
     */
    private AxisRelation axisRelation;

    /**
     * Holds listeners in the order they were added. The same listener can appear more than once.
     */
    private ArrayList<SubjectListener> observer = new ArrayList<SubjectListener>();

    /**
     * Needs a project with at least one leaf, because index 0 of the observation values is read
     * from the last leaf; an empty leaf list makes get(size - 1) throw. Example: btc values {0.5,
     * 1.0} give numberOfBTCFiles 3 and observation values {last leaf XUK, 0.5, 1.0}.
     */
    public FortranOutputConverter(File fortranResultsFolder, VersionedProject project) {
        this.fortranResultsFolder = fortranResultsFolder;
        this.project = project;
        btcPollutant = new ArrayList<ResultPlot>();
        profilePollutant = new ArrayList<ResultPlot>();
        setBtcSurfactant(new ArrayList<ResultPlot>());
        setProfileSurfactant(new ArrayList<ResultPlot>());
        seriesCollector = new SeriesCollector();

        // A null btc array still yields one file, the one for the last leaf. An empty array gives
        // 0 + 1, which is also one file.
        numberOfBTCFiles = (project.getBtcValues() == null ? 1 : project.getBtcValues().length + 1);

        observationValuesBTC = new double[numberOfBTCFiles];
        // Index 0 is filled no matter what, since numberOfBTCFiles is at least 1.
        observationValuesBTC[0] = project.getLeaves().get(project.getLeaves().size() - 1).getXUK();

        // The project's btc values are shifted up by one slot so they stay lined up with file
        // numbers .01, .02 and onward.
        if (numberOfBTCFiles > 1) {
            for (int i = 0; i < project.getBtcValues().length; i++) {
                observationValuesBTC[i + 1] = project.getBtcValues()[i];
            }
        }

        // With no profile values the count stays 0, and the profile loops in convert and
        // generatePlots run zero times.
        numberOfProfileFiles = 0;
        if (project.getProfileValues() != null) {
            numberOfProfileFiles = project.getProfileValues().length;
        }

        // Parsing happens here, so the result files must already exist when the converter is
        // built. Files added to the folder later are not read by this instance.
        convert();
    }

    /**
     * Builds one file name per expected btc and profile file from the scenario name and hands each
     * simulated file and measured file to the SeriesCollector. It adds no plots; the plot lists
     * are only emptied here.
     */
    private void convert() {
        btcPollutant.clear();
        profilePollutant.clear();
        getBtcSurfactant().clear();
        getProfileSurfactant().clear();

        String szenarioName = project.getSzenarioName();
        // Keeps only the text before the first space: "Run A" becomes "Run". A name that starts
        // with a space gives indexOf 0, fails the > 0 test and is kept whole.
        int indexOf = szenarioName.indexOf(" ");
        if (indexOf > 0) {
            szenarioName = szenarioName.substring(0, indexOf);
        }

        // An empty name returns before any file is looked at, so nothing is parsed into the
        // collector.
        if (szenarioName == null || szenarioName.isEmpty()) {
            return;
        }


        String fileName;
        File file;
        //collect btc files
        for (int i = 0; i < numberOfBTCFiles; i++) {
            // The "0" is a fixed prefix, not padding to two digits: scenario "Run" with i = 0
            // gives "Run.00.btc.sdo", and i = 12 gives "Run.012.btc.sdo".
            fileName = szenarioName.concat(".0" + i + ".btc.sdo");
            // Joins the folder's absolute path and the file name with "/" by plain string
            // concatenation.
            file = new File(fortranResultsFolder.getAbsolutePath().concat("/" + fileName));

            if (FileUtils.fileExists(file)) {
                // A new raw list of all pollutants followed by all surfactants is built for each
                // file, so the collector receives both substance kinds in one list.
                ArrayList listSub = new ArrayList();
                listSub.addAll(project.allPollutants());
                listSub.addAll(project.allSurfactants());
                // Simulated btc files use parseFileAndComputeLS, which also receives the project.
                // The profile branch calls parseFile without it.
                seriesCollector.parseFileAndComputeLS(file, listSub, observationValuesBTC[i], FileType.BTC, project);
            }

            // The measured-data file for the same index: i = 0 gives "Run.meas.00.btc.sdo". It is
            // looked for whether or not the simulated file existed.
            fileName = szenarioName.concat(".meas.0" + i + ".btc.sdo");
            file = new File(fortranResultsFolder.getAbsolutePath().concat("/" + fileName));
            ArrayList listSub = new ArrayList();
            listSub.addAll(project.allPollutants());
            listSub.addAll(project.allSurfactants());
            // When no measured file exists, generateEmptyMeasSeries is called with the same
            // substances and observation value. Each observation value thus goes through one of
            // the two measured-data calls.
            if (FileUtils.fileExists(file)) {
                seriesCollector.parseMeasFile(file, listSub, observationValuesBTC[i], FileType.BTC);
            } else {
                seriesCollector.generateEmptyMeasSeries(listSub, observationValuesBTC[i], FileType.BTC);
            }
        }

        //collect profile files
        for (int i = 0; i < numberOfProfileFiles; i++) {
            // Profile files are numbered from 1, unlike btc files: i = 0 gives "Run.01.prf.sdo",
            // and it is paired with getProfileValues()[0].
            fileName = szenarioName.concat(".0" + (i + 1) + ".prf.sdo");
            file = new File(fortranResultsFolder.getAbsolutePath().concat("/" + fileName));
            if (FileUtils.fileExists(file)) {
                ArrayList listSub = new ArrayList();
                listSub.addAll(project.allPollutants());
                listSub.addAll(project.allSurfactants());
                seriesCollector.parseFile(file, listSub, project.getProfileValues()[i], FileType.PROFILE);
            }

            // The measured profile file follows the same numbering, for example
            // "Run.meas.01.prf.sdo" for i = 0, and it falls back to empty measured series the same
            // way the btc loop does.
            fileName = szenarioName.concat(".meas.0" + (i + 1) + ".prf.sdo");
            file = new File(fortranResultsFolder.getAbsolutePath().concat("/" + fileName));
            ArrayList listSub = new ArrayList();
            listSub.addAll(project.allPollutants());
            listSub.addAll(project.allSurfactants());
            if (FileUtils.fileExists(file)) {
                seriesCollector.parseMeasFile(file, listSub, project.getProfileValues()[i], FileType.PROFILE);
            } else {
                seriesCollector.generateEmptyMeasSeries(listSub, project.getProfileValues()[i], FileType.PROFILE);
            }
        }
    }

    /**
     * Builds a plot with the builder's default settings apart from the folder and the data. The
     * result of create() is returned as is, and each caller checks it for null before adding it.
     */
    private ResultPlot buildResultPlotWithData(Set<Series> set) {
        ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
        resultPlotBuilder.projectFolder = fortranResultsFolder;
        resultPlotBuilder.setData(set);
        return resultPlotBuilder.create();
    }

    /**
     * Same as buildResultPlotWithData, but also fixes the top of the y axis to value. Callers use
     * it only when the axis relation is GENERAL.
     */
    private ResultPlot buildResultPlotWithDataAndMaxYAxisValue(Set<Series> set, double value) {
        ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
        resultPlotBuilder.projectFolder = fortranResultsFolder;
        resultPlotBuilder.setData(set);
        resultPlotBuilder.setMaximumYAxis(value);
        return resultPlotBuilder.create();
    }

    /**
     * Rebuilds all four plot lists from the parsed series in four sections: btc pollutants, btc
     * surfactants, profile pollutants and profile surfactants. Each section either makes a single
     * plot for the one-substance, one-file case, or makes per-substance plots followed by plots
     * grouped by observation value or profile value. Measured series are merged into the btc plots
     * and the pollutant profile plots. Listeners are notified once, at the end.
     */
    public void generatePlots() {
        btcPollutant.clear();
        profilePollutant.clear();
        btcSurfactant.clear();
        profileSurfactant.clear();

        //generate plots btc pollutants
        if (project.allPollutants().size() == 1 && numberOfBTCFiles == 1) {
            Pollutant pollutant = project.allPollutants().get(0);
            Set<Series> data = seriesCollector.getBTCSeriesForPollutant(pollutant, getUnit());
            // Measured series are added into the same set as the simulated ones, so both are drawn
            // in one plot.
            data.addAll(seriesCollector.getBTCMeasForPollutant(pollutant, getUnit()));

            ResultPlot plot = buildResultPlotWithData(data);
            if (plot != null) {
                btcPollutant.add(plot);
            }

        } else {
            // One plot per pollutant comes first, then one plot per observation value. Example: 2
            // pollutants and 2 btc values (3 files) give up to 2 + 3 = 5 plots, fewer when
            // create() returns null or an observation value has no series.
            for (int i = 0; i < project.allPollutants().size(); i++) {
                Pollutant pollutant = project.allPollutants().get(i);
                Set<Series> data = seriesCollector.getBTCSeriesForPollutant(pollutant, getUnit());
                data.addAll(seriesCollector.getBTCMeasForPollutant(pollutant, getUnit()));

                ResultPlot plot = buildResultPlotWithData(data);
                if (plot != null) {
                    btcPollutant.add(plot);
                }
            }
            // Fetched once before the loop and applied only under GENERAL, so all
            // observation-value plots share the same y maximum. Under the other relations each
            // plot keeps the builder's own scaling.
            double max = seriesCollector.getMaximumValueForPollutantBTCSeries();
            for (int i = 0; i < numberOfBTCFiles; i++) {
                Set<Series> data = seriesCollector.getBTCPollutantsSeriesForObservationValue(observationValuesBTC[i], getUnit());
                data.addAll(seriesCollector.getBTCPollutantsMeasForObservationValue(observationValuesBTC[i], getUnit()));
                // An observation value with no simulated and no measured pollutant series gets no
                // plot at all.
                if (data.size() > 0) {
                    ResultPlot plot = null;
                    if (getAxisRelation() == AxisRelation.GENERAL) {

                        plot = buildResultPlotWithDataAndMaxYAxisValue(data, max);
                    } else {
                        plot = buildResultPlotWithData(data);
                    }
                    if (plot != null) {
                        btcPollutant.add(plot);
                    }

                }
            }
        }

        //generate plots btc surfactants
        if (project.allSurfactants().size() == 1 && numberOfBTCFiles == 1) {
            Surfactant surfactant = project.allSurfactants().get(0);
            Set<Series> data = seriesCollector.getBTCSeriesForSurfactant(surfactant, getUnit());
            data.addAll(seriesCollector.getBTCMeasForSurfactant(surfactant, getUnit()));

            ResultPlot plot = buildResultPlotWithData(data);
            if (plot != null) {
                getBtcSurfactant().add(plot);
            }
        } else {
            for (int i = 0; i < project.allSurfactants().size(); i++) {
                Surfactant surfactant = project.allSurfactants().get(i);
                Set<Series> data = seriesCollector.getBTCSeriesForSurfactant(surfactant, getUnit());
                data.addAll(seriesCollector.getBTCMeasForSurfactant(surfactant, getUnit()));

                ResultPlot plot = buildResultPlotWithData(data);
                if (plot != null) {
                    getBtcSurfactant().add(plot);
                }
            }
            // The y maximum comes from the surfactant btc series only, so surfactant plots under
            // GENERAL are scaled apart from the pollutant plots.
            double max = seriesCollector.getMaximumValueForSurfactantBTCSeries();
            for (int i = 0; i < numberOfBTCFiles; i++) {
                Set<Series> data = seriesCollector.getBTCSurfactantsSeriesForObservationValue(observationValuesBTC[i], unit);
                data.addAll(seriesCollector.getBTCSurfactantsMeasForObservationValue(observationValuesBTC[i], getUnit()));
                if (data.size() > 0) {
                    ResultPlot plot = null;
                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        plot = buildResultPlotWithDataAndMaxYAxisValue(data, max);
                    } else {
                        plot = buildResultPlotWithData(data);
                    }
                    if (plot != null) {
                        getBtcSurfactant().add(plot);
                    }

                }
            }
        }

        //generate plots profile pollutants
        if (project.allPollutants().size() == 1 && numberOfProfileFiles == 1) {
            Pollutant pollutant = project.allPollutants().get(0);
            ResultPlot plot = null;
            ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
            resultPlotBuilder.projectFolder = fortranResultsFolder;
            resultPlotBuilder.setFileType(FileType.PROFILE);
            Set<Series> data;
            if (project.getMode() == SimulationMode.SMART) {
                resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                data = seriesCollector.getProfileXXXSeriesForPollutantAndProfile(pollutant, ProfileType.DISS);
                data.addAll(seriesCollector.getProfileXXXMeasForPollutantAndProfile(pollutant, ProfileType.DISS));
            } else {
                data = seriesCollector.getProfileXXXSeriesForPollutantAndAllProfiles(pollutant);
                data.addAll(seriesCollector.getProfileXXXMeasForPollutantAndAllProfiles(pollutant));
            }
            resultPlotBuilder.setData(data);
            plot = resultPlotBuilder.create();
            if (plot != null) {
                profilePollutant.add(plot);
            }
        } else {
            // Reached with several pollutants or with more than one profile file. Each pollutant
            // gets its own plot here, and the axis relation is passed on only outside SMART mode.
            for (int i = 0; i < project.allPollutants().size(); i++) {
                Pollutant pollutant = project.allPollutants().get(i);
                ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                resultPlotBuilder.projectFolder = fortranResultsFolder;
                resultPlotBuilder.setFileType(FileType.PROFILE);
                Set<Series> data;
                if (project.getMode() == SimulationMode.SMART) {
                    resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                    data = seriesCollector.getProfileXXXSeriesForPollutantAndProfile(pollutant, ProfileType.DISS);
                    data.addAll(seriesCollector.getProfileXXXMeasForPollutantAndProfile(pollutant, ProfileType.DISS));
                    resultPlotBuilder.setData(data);
                } else {
                    data = seriesCollector.getProfileXXXSeriesForPollutantAndAllProfiles(pollutant);
                    data.addAll(seriesCollector.getProfileXXXMeasForPollutantAndAllProfiles(pollutant));
                    resultPlotBuilder.setData(data);

                    // Only here, with INDIVIDUAL_CONSTANT, does the per-pollutant plot get
                    // explicit maxima. GENERAL and INDIVIDUAL_VARIABLE leave the y range to the
                    // builder.
                    resultPlotBuilder.setAxisRelation(getAxisRelation());

                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                        //find maximum for each series type
                        double dissMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DISS);
                        // Each maximum is taken across the pollutant profile series of one profile
                        // type, so every per-pollutant plot gets the same ceiling for that type.
                        double sorbMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.SORB);
                        double diffMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DIFF);
                        ArrayList<Double> list = new ArrayList<Double>();
                        list.add(dissMax);
                        list.add(sorbMax);
                        list.add(diffMax);
                        // with surfactants the plot also has MIC and MONO, below DIFF
                        list.add(seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.MIC));
                        list.add(seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.MONO));
                        // The list is filled in the fixed order DISS, SORB, DIFF, MIC, MONO. Keep
                        // that order if types are added or removed.
                        resultPlotBuilder.setMaximumYAxis(list);
                    }


                }
                ResultPlot plot = resultPlotBuilder.create();
                if (plot != null) {
                    profilePollutant.add(plot);
                }
            }
            // Plots grouped by profile value are made only when there are at least two profile
            // files. With several pollutants and a single profile file, only the per-pollutant
            // plots exist.
            if (numberOfProfileFiles > 1) {
                // Used only by the GENERAL branch below, which gives every per-value plot one
                // common y maximum.
                double maxProfile = seriesCollector.getMaximumValueForPollutantProfileSeries();
                for (int i = 0; i < numberOfProfileFiles; i++) {
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setFileType(FileType.PROFILE);

                    // Unlike the per-pollutant plots, these get the axis relation in SMART mode
                    // too, and the axis settings are applied before the data is set.
                    resultPlotBuilder.setAxisRelation(getAxisRelation());

                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        resultPlotBuilder.setMaximumYAxis(maxProfile);
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                        //find maximum for each series type
                        double dissMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DISS);
                        double sorbMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.SORB);
                        double diffMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DIFF);
                        ArrayList<Double> list = new ArrayList<Double>();
                        list.add(dissMax);
                        list.add(sorbMax);
                        list.add(diffMax);
                        // with surfactants the plot also has MIC and MONO, below DIFF
                        list.add(seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.MIC));
                        list.add(seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.MONO));
                        resultPlotBuilder.setMaximumYAxis(list);
                    }

                    Set<Series> data;
                    if (project.getMode() == SimulationMode.SMART) {
                        resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                        // getProfileValues()[i] is the value that convert paired with file number
                        // i + 1, so each plot shows all pollutants at one profile value.
                        data = seriesCollector.getProfilePollutantsXXXSeriesForValueAndProfile(project.getProfileValues()[i], ProfileType.DISS);
                        data.addAll(seriesCollector.getProfilePollutantsXXXMeasForValueAndProfile(project.getProfileValues()[i], ProfileType.DISS));
                    } else {
                        data = seriesCollector.getProfilePollutantsXXXSeriesForValueAndAllProfiles(project.getProfileValues()[i]);
                        data.addAll(seriesCollector.getProfilePollutantsXXXMeasForValueAndAllProfiles(project.getProfileValues()[i]));
                    }
                    resultPlotBuilder.setData(data);
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        profilePollutant.add(plot);
                    }
                }
            }
        }

        //generate plots profile surfactants
        if (project.allSurfactants().size() == 1 && numberOfProfileFiles == 1) {
            Surfactant surfactant = project.allSurfactants().get(0);
            ResultPlot plot = null;
            ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
            resultPlotBuilder.projectFolder = fortranResultsFolder;
            resultPlotBuilder.setFileType(FileType.PROFILE);

            if (project.getMode() == SimulationMode.SMART) {
                resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndProfile(surfactant, ProfileType.DISS));
            } else {
                resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndAllProfiles(surfactant));
            }

            plot = resultPlotBuilder.create();
            if (plot != null) {
                getProfileSurfactant().add(plot);
            }
        } else {
            // Per-surfactant plots need more than one surfactant. Example: one surfactant and
            // three profile files skip this block, and the three per-value plots below are the
            // only surfactant profile plots.
            if (project.allSurfactants().size() > 1) {
                for (int i = 0; i < project.allSurfactants().size(); i++) {
                    Surfactant surfactant = project.allSurfactants().get(i);
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setFileType(FileType.PROFILE);

                    if (project.getMode() == SimulationMode.SMART) {
                        resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                        resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndProfile(surfactant, ProfileType.DISS));
                    } else {
                        resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndAllProfiles(surfactant));

                        resultPlotBuilder.setAxisRelation(getAxisRelation());

                        if (getAxisRelation() == AxisRelation.GENERAL) {
                            //nothing to do
                        } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                            //nothing to do
                        } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                            //find maximum for each series type
                            double dissMax = seriesCollector.getMaximumValueForSurfactantProfileSeriesOfProfileType(ProfileType.DISS);
                            double sorbMax = seriesCollector.getMaximumValueForSurfactantProfileSeriesOfProfileType(ProfileType.SORB);
                            double diffMax = seriesCollector.getMaximumValueForSurfactantProfileSeriesOfProfileType(ProfileType.DIFF);
                            ArrayList<Double> list = new ArrayList<Double>();
                            list.add(dissMax);
                            list.add(sorbMax);
                            list.add(diffMax);
                            resultPlotBuilder.setMaximumYAxis(list);
                        }
                    }

                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        getProfileSurfactant().add(plot);
                    }
                }
            }
            // Runs even when the block above was skipped, so a single surfactant with several
            // profile files still gets one plot per profile value.
            if (numberOfProfileFiles > 1) {
                // The overall surfactant profile maximum, applied to every per-value plot only
                // under GENERAL.
                double maxProfile = seriesCollector.getMaximumValueForSurfactantProfileSeries();
                for (int i = 0; i < numberOfProfileFiles; i++) {
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setFileType(FileType.PROFILE);

                    resultPlotBuilder.setAxisRelation(getAxisRelation());

                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        resultPlotBuilder.setMaximumYAxis(maxProfile);
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                        //find maximum for each series type
                        double dissMax = seriesCollector.getMaximumValueForSurfactantProfileSeriesOfProfileType(ProfileType.DISS);
                        double sorbMax = seriesCollector.getMaximumValueForSurfactantProfileSeriesOfProfileType(ProfileType.SORB);
                        double diffMax = seriesCollector.getMaximumValueForSurfactantProfileSeriesOfProfileType(ProfileType.DIFF);
                        ArrayList<Double> list = new ArrayList<Double>();
                        list.add(dissMax);
                        list.add(sorbMax);
                        list.add(diffMax);
                        resultPlotBuilder.setMaximumYAxis(list);
                    }


                    if (project.getMode() == SimulationMode.SMART) {
                        resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                        resultPlotBuilder.setData(seriesCollector.getProfileSurfactantsXXXSeriesForValueAndProfile(project.getProfileValues()[i], ProfileType.DISS));
                    } else {
                        resultPlotBuilder.setData(seriesCollector.getProfileSurfactantsXXXSeriesForValueAndAllProfiles(project.getProfileValues()[i]));
                    }
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        getProfileSurfactant().add(plot);
                    }
                }
            }
        }

        // Runs only after all four lists are complete, so a listener reading through the getters
        // in update sees a full set of plots.
        notifyListener();
    }

    /**
     * Fills the same four lists as generatePlots, but from simulated series only, with no measured
     * data merged in. Its btc observation plots set a y maximum under GENERAL but never pass the
     * axis relation to the builder. Its INDIVIDUAL_CONSTANT lists hold three maxima. It also ends
     * by notifying listeners.
     */
    public void generatePlots_() {
        btcPollutant.clear();
        profilePollutant.clear();
        btcSurfactant.clear();
        profileSurfactant.clear();

        //generate plots btc pollutants
        if (project.allPollutants().size() == 1 && numberOfBTCFiles == 1) {
            Pollutant pollutant = project.allPollutants().get(0);
            Set<Series> data = seriesCollector.getBTCSeriesForPollutant(pollutant, getUnit());
            ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
            resultPlotBuilder.projectFolder = fortranResultsFolder;
            resultPlotBuilder.setData(data);
            ResultPlot plot = resultPlotBuilder.create();
            if (plot != null) {
                btcPollutant.add(plot);
            }

        } else {
            for (int i = 0; i < project.allPollutants().size(); i++) {
                Pollutant pollutant = project.allPollutants().get(i);
                Set<Series> data = seriesCollector.getBTCSeriesForPollutant(pollutant, getUnit());
                ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                resultPlotBuilder.projectFolder = fortranResultsFolder;
                resultPlotBuilder.setData(data);
                ResultPlot plot = resultPlotBuilder.create();
                if (plot != null) {
                    btcPollutant.add(plot);
                }
            }
            // As in generatePlots, one maximum is computed before the loop and set on each
            // observation-value builder only when the axis relation is GENERAL.
            double max = seriesCollector.getMaximumValueForPollutantBTCSeries();
            for (int i = 0; i < numberOfBTCFiles; i++) {
                Set<Series> data = seriesCollector.getBTCPollutantsSeriesForObservationValue(observationValuesBTC[i], getUnit());
                // An observation value with no simulated pollutant series is skipped, because
                // measured series are not merged in here.
                if (data.size() > 0) {
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setData(data);
                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        resultPlotBuilder.setMaximumYAxis(max);
                    }
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        btcPollutant.add(plot);
                    }

                }
            }
        }

        //generate plots btc surfactants
        if (project.allSurfactants().size() == 1 && numberOfBTCFiles == 1) {
            Surfactant surfactant = project.allSurfactants().get(0);
            Set<Series> data = seriesCollector.getBTCSeriesForSurfactant(surfactant, getUnit());
            ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
            resultPlotBuilder.projectFolder = fortranResultsFolder;
            resultPlotBuilder.setData(data);
            ResultPlot plot = resultPlotBuilder.create();
            if (plot != null) {
                getBtcSurfactant().add(plot);
            }
        } else {
            for (int i = 0; i < project.allSurfactants().size(); i++) {
                Surfactant surfactant = project.allSurfactants().get(i);
                Set<Series> data = seriesCollector.getBTCSeriesForSurfactant(surfactant, getUnit());
                ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                resultPlotBuilder.projectFolder = fortranResultsFolder;
                resultPlotBuilder.setData(data);
                ResultPlot plot = resultPlotBuilder.create();
                if (plot != null) {
                    getBtcSurfactant().add(plot);
                }
            }
            double max = seriesCollector.getMaximumValueForSurfactantBTCSeries();
            for (int i = 0; i < numberOfBTCFiles; i++) {
                Set<Series> data = seriesCollector.getBTCSurfactantsSeriesForObservationValue(observationValuesBTC[i], unit);
                if (data.size() > 0) {
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setData(data);
                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        resultPlotBuilder.setMaximumYAxis(max);
                    }
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        getBtcSurfactant().add(plot);
                    }

                }
            }
        }

        //generate plots profile pollutants
        if (project.allPollutants().size() == 1 && numberOfProfileFiles == 1) {
            Pollutant pollutant = project.allPollutants().get(0);
            ResultPlot plot = null;
            ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
            resultPlotBuilder.projectFolder = fortranResultsFolder;
            resultPlotBuilder.setFileType(FileType.PROFILE);
            if (project.getMode() == SimulationMode.SMART) {
                resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForPollutantAndProfile(pollutant, ProfileType.DISS));
            } else {
                resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForPollutantAndAllProfiles(pollutant));
            }
            plot = resultPlotBuilder.create();
            if (plot != null) {
                profilePollutant.add(plot);
            }
        } else {
            for (int i = 0; i < project.allPollutants().size(); i++) {
                Pollutant pollutant = project.allPollutants().get(i);
                ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                resultPlotBuilder.projectFolder = fortranResultsFolder;
                resultPlotBuilder.setFileType(FileType.PROFILE);
                if (project.getMode() == SimulationMode.SMART) {
                    resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                    resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForPollutantAndProfile(pollutant, ProfileType.DISS));
                } else {
                    resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForPollutantAndAllProfiles(pollutant));

                    resultPlotBuilder.setAxisRelation(getAxisRelation());

                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                        //find maximum for each series type
                        double dissMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DISS);
                        double sorbMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.SORB);
                        double diffMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DIFF);
                        ArrayList<Double> list = new ArrayList<Double>();
                        list.add(dissMax);
                        list.add(sorbMax);
                        list.add(diffMax);
                        // Only the DISS, SORB and DIFF maxima are passed here, three entries
                        // instead of the five used in generatePlots.
                        resultPlotBuilder.setMaximumYAxis(list);
                    }
                }
                ResultPlot plot = resultPlotBuilder.create();
                if (plot != null) {
                    profilePollutant.add(plot);
                }
            }
            // As in generatePlots, per-profile-value plots appear only with two or more profile
            // files, and the GENERAL branch uses one shared maximum for all of them.
            if (numberOfProfileFiles > 1) {
                double maxProfile = seriesCollector.getMaximumValueForPollutantProfileSeries();
                for (int i = 0; i < numberOfProfileFiles; i++) {
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setFileType(FileType.PROFILE);

                    resultPlotBuilder.setAxisRelation(getAxisRelation());

                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        resultPlotBuilder.setMaximumYAxis(maxProfile);
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                        //find maximum for each series type
                        double dissMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DISS);
                        double sorbMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.SORB);
                        double diffMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DIFF);
                        ArrayList<Double> list = new ArrayList<Double>();
                        list.add(dissMax);
                        list.add(sorbMax);
                        list.add(diffMax);
                        resultPlotBuilder.setMaximumYAxis(list);
                    }

                    if (project.getMode() == SimulationMode.SMART) {
                        resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                        resultPlotBuilder.setData(seriesCollector.getProfilePollutantsXXXSeriesForValueAndProfile(project.getProfileValues()[i], ProfileType.DISS));
                    } else {
                        resultPlotBuilder.setData(seriesCollector.getProfilePollutantsXXXSeriesForValueAndAllProfiles(project.getProfileValues()[i]));
                    }
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        profilePollutant.add(plot);
                    }
                }
            }
        }

        //generate plots profile surfactants
        if (project.allSurfactants().size() == 1 && numberOfProfileFiles == 1) {
            Surfactant surfactant = project.allSurfactants().get(0);
            ResultPlot plot = null;
            ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
            resultPlotBuilder.projectFolder = fortranResultsFolder;
            resultPlotBuilder.setFileType(FileType.PROFILE);
            if (project.getMode() == SimulationMode.SMART) {
                resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndProfile(surfactant, ProfileType.DISS));
            } else {
                resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndAllProfiles(surfactant));
            }
            plot = resultPlotBuilder.create();
            if (plot != null) {
                getProfileSurfactant().add(plot);
            }
        } else {
            // A single surfactant with several profile files skips the per-surfactant plots and
            // gets only the per-value plots from the block below.
            if (project.allSurfactants().size() > 1) {
                for (int i = 0; i < project.allSurfactants().size(); i++) {
                    Surfactant surfactant = project.allSurfactants().get(i);
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setFileType(FileType.PROFILE);
                    if (project.getMode() == SimulationMode.SMART) {
                        resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                        resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndProfile(surfactant, ProfileType.DISS));
                    } else {
                        resultPlotBuilder.setData(seriesCollector.getProfileXXXSeriesForSurfactantAndAllProfiles(surfactant));

                        resultPlotBuilder.setAxisRelation(getAxisRelation());

                        if (getAxisRelation() == AxisRelation.GENERAL) {
                            //nothing to do
                        } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                            //nothing to do
                        } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                            //find maximum for each series type
                            double dissMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DISS);
                            double sorbMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.SORB);
                            double diffMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DIFF);
                            ArrayList<Double> list = new ArrayList<Double>();
                            list.add(dissMax);
                            list.add(sorbMax);
                            list.add(diffMax);
                            resultPlotBuilder.setMaximumYAxis(list);
                        }
                    }
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        getProfileSurfactant().add(plot);
                    }
                }
            }
            if (numberOfProfileFiles > 1) {
                double maxProfile = seriesCollector.getMaximumValueForPollutantProfileSeries();
                for (int i = 0; i < numberOfProfileFiles; i++) {
                    ResultPlotBuilder resultPlotBuilder = new ResultPlotBuilder();
                    resultPlotBuilder.projectFolder = fortranResultsFolder;
                    resultPlotBuilder.setFileType(FileType.PROFILE);

                    resultPlotBuilder.setAxisRelation(getAxisRelation());

                    if (getAxisRelation() == AxisRelation.GENERAL) {
                        resultPlotBuilder.setMaximumYAxis(maxProfile);
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_VARIABLE) {
                        //nothing to do
                    } else if (getAxisRelation() == AxisRelation.INDIVIDUAL_CONSTANT) {
                        //find maximum for each series type
                        double dissMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DISS);
                        double sorbMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.SORB);
                        double diffMax = seriesCollector.getMaximumValueForPollutantProfileSeriesOfProfileType(ProfileType.DIFF);
                        ArrayList<Double> list = new ArrayList<Double>();
                        list.add(dissMax);
                        list.add(sorbMax);
                        list.add(diffMax);
                        resultPlotBuilder.setMaximumYAxis(list);
                    }

                    if (project.getMode() == SimulationMode.SMART) {
                        resultPlotBuilder.setPlotType(PlotType.DOTPLOT);
                        // Each per-value plot shows all surfactants at getProfileValues()[i], the
                        // value paired with file number i + 1 in convert.
                        resultPlotBuilder.setData(seriesCollector.getProfileSurfactantsXXXSeriesForValueAndProfile(project.getProfileValues()[i], ProfileType.DISS));
                    } else {
                        resultPlotBuilder.setData(seriesCollector.getProfileSurfactantsXXXSeriesForValueAndAllProfiles(project.getProfileValues()[i]));
                    }
                    ResultPlot plot = resultPlotBuilder.create();
                    if (plot != null) {
                        getProfileSurfactant().add(plot);
                    }
                }
            }
        }

        // Listeners are told once, after all four lists are rebuilt, exactly as at the end of
        // generatePlots.
        notifyListener();
    }


    /**
     * Returns the live list, which may be empty. The DataProvider getter getBTCsPollutants returns
     * null in that case instead.
     */
    public ArrayList<ResultPlot> getResultPlotsBTCPollutant() {
        return btcPollutant;
    }

    public ArrayList<ResultPlot> getResultPlotsProfilePollutant() {
        return profilePollutant;
    }

    public ArrayList<ResultPlot> getResultPlotsBTCSurfactant() {
        return getBtcSurfactant();
    }

    public ArrayList<ResultPlot> getResultPlotsProfileSurfactant() {
        return getProfileSurfactant();
    }

    /**
     * No duplicate check is made. A listener added twice is notified twice per generatePlots call.
     */
    @Override
    public void addListener(SubjectListener listener) {
        observer.add(listener);
    }

    @Override
    public void removeListener(SubjectListener listener) {
        // Removes only the first matching entry, found by equals, so a listener added twice stays
        // registered once. An unknown listener is ignored.
        int indexOf = observer.indexOf(listener);
        if (indexOf >= 0) {
            observer.remove(indexOf);
        }
    }

    @Override
    public void notifyListener() {
        // Listeners must not add or remove listeners from inside update. The for-each iterator
        // over this ArrayList would then throw ConcurrentModificationException.
        for (SubjectListener subjectListener : observer) {
            subjectListener.update(this);
        }
    }

    @Override
    public ArrayList<ResultPlot> getBTCsPollutants() {
        // Returns null instead of an empty list when the last generatePlots call produced no btc
        // pollutant plots, so callers must check for null.
        return btcPollutant.size() > 0 ? btcPollutant : null;
    }

    @Override
    public ArrayList<ResultPlot> getProfilesPollutants() {
        return profilePollutant.size() > 0 ? profilePollutant : null;
    }

    @Override
    public ArrayList<ResultPlot> getBTCsSurfactants() {
        // The surfactant getters follow the same rule: the live list when it has plots, null when
        // it is empty.
        return getBtcSurfactant().size() > 0 ? getBtcSurfactant() : null;
    }

    @Override
    public ArrayList<ResultPlot> getProfilesSurfactants() {
        return getProfileSurfactant().size() > 0 ? getProfileSurfactant() : null;
    }

    /**
     * These private accessors read and write the same fields that generatePlots clears and fills.
     * Outside code reaches the lists only through the public getters.
     */
    private ArrayList<ResultPlot> getBtcSurfactant() {
        return btcSurfactant;
    }

    private void setBtcSurfactant(ArrayList<ResultPlot> btcSurfactant) {
        this.btcSurfactant = btcSurfactant;
    }

    private ArrayList<ResultPlot> getProfileSurfactant() {
        return profileSurfactant;
    }

    private void setProfileSurfactant(ArrayList<ResultPlot> profileSurfactant) {
        this.profileSurfactant = profileSurfactant;
    }

    /**
     * Reading writes the default SEC into the field, so later direct reads of unit also see SEC.
     */
    public Unit getUnit() {
        if (unit == null) {
            unit = Unit.SEC;
        }
        return unit;
    }

    /**
     * Takes effect only on the next generatePlots call, and null falls back to SEC on the next
     * read. Series are not parsed again; the unit is passed to the collector's btc queries.
     */
    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * Reading writes the default INDIVIDUAL_VARIABLE into the field, under which no fixed y maxima
     * are set.
     */
    public AxisRelation getAxisRelation() {
        if (axisRelation == null) {
            axisRelation = AxisRelation.INDIVIDUAL_VARIABLE;
        }
        return axisRelation;
    }

    /**
     * Changes nothing until generatePlots runs again, because the plots already built keep their
     * axis settings. Passing null restores INDIVIDUAL_VARIABLE on the next read.
     */
    public void setAxisRelation(AxisRelation axisRelation) {
        this.axisRelation = axisRelation;
    }

}

/*
 * Collects result series and turns them into one chart object for the result view: a caller sets
 * the file type, plot type, axis maxima and axis relation, then passes a set of series to setData,
 * then calls create. setData clears earlier results, chooses the title and axis labels from the
 * set, and groups each series' XY data by origin and, for profiles, by profile type into the data,
 * aac and meas lists. create reads these lists and the settings and builds either a BTCAACPlot, a
 * ProfilePlot or a ProfileDotPlot. The file type must be set before setData, because both label
 * choice and grouping branch on it.
 */
package de.garvilor.gui;

import static de.garvilor.controller.MainWindowController.resourceManager;
import static de.garvilor.utils.ResourceBundleUtils.ResourceKeys.*;

import de.garvilor.data.Series;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;

public class ResultPlotBuilder {

    public enum PlotType { LINEPLOT, DOTPLOT }

    /**
     * Passed only to the BTC plot in create; the profile plots never receive it.
     */
    public File projectFolder = null;

    String plotTitle = "";

    String xAxisLabel = "";

    /**
     * Default y label, which stays in place if setData is never called or the file type matches
     * neither the BTC nor the PROFILE label branch.
     */
    String yAxisLabel = resourceManager.getLangString(results_btc_yaxis);

    /**
     * Single y maximum passed to every plot kind except the INDIVIDUAL_CONSTANT profile line plot,
     * which takes yAxisMaximumValues instead.
     */
    double yAxisMaximumValue = 0;

    ArrayList<Double> yAxisMaximumValues = new ArrayList<>();

    ArrayList<String> xAxisSubLabels = new ArrayList<>();

    ArrayList<String> yAxisSubLabels = new ArrayList<>();

    /**
     * Collections of series whose origin is FORTRAN: one entry in BTC or AAC mode, or one per
     * non-empty profile type in PROFILE mode.
     */
    ArrayList<XYSeriesCollection> data = new ArrayList<>();

    ArrayList<XYSeriesCollection> aac = new ArrayList<>();

    /**
     * Measured-series collections, filled the same way as data but from MEAS origin series.
     */
    ArrayList<XYSeriesCollection> meas = new ArrayList<>();

    ArrayList<XYPlot> plots = new ArrayList<>();

    /**
     * Read by create only when the file type is PROFILE.
     */
    PlotType plotType = PlotType.LINEPLOT;

    /**
     * Chooses the branch taken by the label methods, setData and create, so it must be set before
     * setData is called.
     */
    Series.FileType fileType = Series.FileType.BTC;

    public enum AxisRelation {
        INDIVIDUAL_VARIABLE, INDIVIDUAL_CONSTANT, GENERAL;

        // Localized display name of the axis relation
        @Override
        public String toString() {
            // super.toString() yields the constant's name, such as "GENERAL"; valueOf turns it
            // back into the constant before the localized lookup, so any list that displays these
            // values shows translated text.
            return resourceManager.getLangString(valueOf(AxisRelation.class, super.toString()));
        }
    }

    /**
     * Read only when a PROFILE line plot is created.
     */
    private AxisRelation axisRelation = AxisRelation.INDIVIDUAL_VARIABLE;

    /**
     * Throws on an empty string because of charAt(0), and on null; for example "benzene" becomes
     * "Benzene".
     */
    private String firstLetterUpperCase(String string) {
        String firstLetter = "" + string.charAt(0);
        return new String(firstLetter.toUpperCase() + string.substring(1));
    }

    /**
     * Any unit outside the seven listed yields an empty x label; a null unit throws at the first
     * equals call.
     */
    private String labelForUnit(Series.Unit unit) {
        if(unit.equals(Series.Unit.SEC))        return resourceManager.getLangString(results_btc_xaxis_sec);
        else if(unit.equals(Series.Unit.MIN))   return resourceManager.getLangString(results_btc_xaxis_min);
        else if(unit.equals(Series.Unit.HOUR))  return resourceManager.getLangString(results_btc_xaxis_hour);
        else if(unit.equals(Series.Unit.DAY))   return resourceManager.getLangString(results_btc_xaxis_day);
        else if(unit.equals(Series.Unit.MONTH)) return resourceManager.getLangString(results_btc_xaxis_month);
        else if(unit.equals(Series.Unit.YEAR))  return resourceManager.getLangString(results_btc_xaxis_year);
        else if(unit.equals((Series.Unit.LS)))  return resourceManager.getLangString(results_btc_xaxis_ls);
        else return "";
    }
    
    /**
     * The unit is not consulted: the same localized y label is returned for every unit.
     */
    private String ylabelForUnit(Series.Unit unit){
    	return resourceManager.getLangString(results_btc_yaxis);
    }

    /**
     * For BTC the value is shown as a position, e.g. pollutant "toluene" and 2.5 give "..., x =
     * 2.5 m"; for PROFILE it is shown as a time in seconds. Any other file type leaves the
     * previous title and labels unchanged.
     */
    private void createLabelsForPollutantAndValue(String pollutant, double value, Series.Unit unit) {
        if(fileType.equals(Series.FileType.BTC)) {
            plotTitle = new String(
                    resourceManager.getLangString(results_btc_header1) + " " + firstLetterUpperCase(pollutant) + ", x = " + value + " m");
            xAxisLabel = labelForUnit(unit);
            yAxisLabel = ylabelForUnit(unit);
            if(unit.equals(Series.Unit.LS)) {
            }
        } else if(fileType.equals(Series.FileType.PROFILE)) {
            plotTitle = new String(
            		resourceManager.getLangString(results_profile_header1) + " " + firstLetterUpperCase(pollutant) + ", t = " + value + " s");
            xAxisLabel = new String(resourceManager.getLangString(results_profile_xaxis));
            yAxisLabel = new String(resourceManager.getLangString(results_profile_yaxis));
        }
    }

    /**
     * Title naming only the pollutant, used when several series share one pollutant; other file
     * types leave the labels unchanged.
     */
    private void createLabelsForPollutant(String pollutant, Series.Unit unit) {
        if(fileType.equals(Series.FileType.BTC)) {
            plotTitle = new String(
            		resourceManager.getLangString(results_btc_header2) + " " + firstLetterUpperCase(pollutant));
            xAxisLabel = labelForUnit(unit);
            yAxisLabel = ylabelForUnit(unit);
        }else if(fileType.equals(Series.FileType.PROFILE)) {
            plotTitle = new String(
            		resourceManager.getLangString(results_profile_header1) + " " + firstLetterUpperCase(pollutant));
            xAxisLabel = new String(resourceManager.getLangString(results_profile_xaxis));
            yAxisLabel = new String(resourceManager.getLangString(results_profile_yaxis));
        }
    }

    /**
     * Title naming only the observation value, used when the series belong to different
     * pollutants.
     */
    private void createLabelsForValue(double value, Series.Unit unit) {
        if(fileType.equals(Series.FileType.BTC)) {
            plotTitle = new String(
            		resourceManager.getLangString(results_btc_header3) + " x = " + value + " m");
            xAxisLabel = labelForUnit(unit);
            yAxisLabel = ylabelForUnit(unit);
        }else if(fileType.equals(Series.FileType.PROFILE)) {
            plotTitle = new String(
            		resourceManager.getLangString(results_profile_header2) + " t = " + value + " s");
            xAxisLabel = new String(resourceManager.getLangString(results_profile_xaxis));
            yAxisLabel = new String(resourceManager.getLangString(results_profile_yaxis));
        }
    }

    /**
     * Set the type of the result file to build the plot.
     * @param fileType Type of result file (btc, profile)
     * @return ResultPlotBuilder
     */
    public ResultPlotBuilder setFileType(Series.FileType fileType) {
        this.fileType = fileType;
        return this;
    }

    /**
     * Set the type of the plot (lineplot, dotplot).
     * @param plotType Type of plot (lineplot, dotplot)
     * @return ResultPlotBuilder
     */
    public ResultPlotBuilder setPlotType(PlotType plotType) {
        this.plotType = plotType;
        return this;
    }

    /**
     * Sets the maximum value of the y axis.
     * @param yAxisMaximumValue double The maximum value of the y axis.
     * @return ResultPlotBuilder
     */
    public ResultPlotBuilder setMaximumYAxis(double yAxisMaximumValue) {
        this.yAxisMaximumValue = yAxisMaximumValue;
        return this;
    }

	/**
	 * Sets the list of maximum values of the y axis.
	 * @param yAxisMaximumValues List of doubles. The max of each axis.
	 * @return ResultPlotBuilder
	 */
	public ResultPlotBuilder setMaximumYAxis(ArrayList<Double> yAxisMaximumValues) {
		// Keeps the caller's list itself, so later changes to that list reach the plot built by
		// create.
		this.yAxisMaximumValues = yAxisMaximumValues;
		return this;
	}
    
    /**
     * Decides in which way the labels (x-axis, y-axis) are set.
     * @param dataSet The data in an Set where all values are stored.
     * @return ResultPlotBuilder
     */
	private ResultPlotBuilder setLabels(Set<Series> dataSet) {

		//Convert Set of Series into an Array to get access to the elements via index
		Object[] objArray = dataSet.toArray();

		// The first element depends on the set's iteration order; an empty set would throw here,
		// which setData prevents by returning early.
		Series ts = (Series) objArray[0];

		// Three profile series with pairwise different profile types, e.g. DISS, SORB and MIC, get
		// the pollutant-and-value labels of the first series. If any two types match, e.g. DISS,
		// DISS, SORB, control falls through to the pollutant check below.
		if (dataSet.size() == 3 && ts.isFileTypeProfile()) {
			Series ts1 = (Series) objArray[1];
			Series ts2 = (Series) objArray[2];

			if (ts.getProfileType().equals(ts1.getProfileType()) || ts.getProfileType().equals(ts2.getProfileType())
					|| ts1.getProfileType().equals(ts2.getProfileType())) {
			} else {
				// Three different profile types: use the labels of the first series
				createLabelsForPollutantAndValue(((Series) objArray[0]).getNameOfPollutant(),
						((Series) objArray[0]).getObservationValue(), ((Series) objArray[0]).getUnit());
				return this;
			}
		}

		// The same rule for five series: all ten pairs are compared, and only five distinct
		// profile types take the early return.
		if (dataSet.size() == 5 && ts.isFileTypeProfile()) {
			Series ts1 = (Series) objArray[1];
			Series ts2 = (Series) objArray[2];
			Series ts3 = (Series) objArray[3];
			Series ts4 = (Series) objArray[4];

			if (ts.getProfileType().equals(ts1.getProfileType()) || ts.getProfileType().equals(ts2.getProfileType())
					|| ts.getProfileType().equals(ts3.getProfileType()) || ts.getProfileType().equals(ts4.getProfileType())
					|| ts1.getProfileType().equals(ts2.getProfileType())
					|| ts1.getProfileType().equals(ts3.getProfileType())
					|| ts1.getProfileType().equals(ts4.getProfileType())
					|| ts2.getProfileType().equals(ts3.getProfileType())
					|| ts2.getProfileType().equals(ts4.getProfileType())
					|| ts3.getProfileType().equals(ts4.getProfileType())) {
			} else {
				// Five different profile types: use the labels of the first series
				createLabelsForPollutantAndValue(((Series) objArray[0]).getNameOfPollutant(),
						((Series) objArray[0]).getObservationValue(), ((Series) objArray[0]).getUnit());
				return this;
			}
		}

		// Check if the pollutant names of the elements differ or not
		if (dataSet.size() > 1) {
			// One series with a pollutant name different from the first is enough to choose
			// value-only labels; the first series is compared with itself, which always matches.
			for (Object obj : dataSet) {
				if (!ts.getNameOfPollutant().equals(((Series) obj).getNameOfPollutant())) {
					// Different pollutant names found. So we have an obs value and a continuous time
					// series
					createLabelsForValue(ts.getObservationValue(), ts.getUnit());
					return this;
				}
			}
			// All series share the same pollutant
			createLabelsForPollutant(ts.getNameOfPollutant(), ts.getUnit());
			return this;
		}

		// A single series gets a title with both its pollutant and its observation value.
		if (dataSet.size() == 1) { // just two options left here: Profile or Pollutant observed at one point
			createLabelsForPollutantAndValue(((Series) objArray[0]).getNameOfPollutant(),
					((Series) objArray[0]).getObservationValue(), ((Series) objArray[0]).getUnit());
		}

		return this;
	}

    /**
     * Sets the data to build the plot.
     * @param dataSet The data in an Set where all values are stored.
     * @return ResultPlotBuilder
     */
    public ResultPlotBuilder setData(Set<Series> dataSet) {

        // Returns null without clearing the lists, so results from an earlier call stay in place
        // for create.
        if(dataSet == null || dataSet.size() <= 0) {
            // invalid operation
            return null;
        }

        // Data is being set new, so some surplus data has to be removed if it exists
        data.clear();
        // Clearing before refilling keeps create from mixing groups of an earlier data set with
        // the new one.
        aac.clear();
        meas.clear();
        xAxisSubLabels.clear();
        yAxisSubLabels.clear();

        // First decide on which labels to use. The set already knows the properties of its elements.
        setLabels(dataSet);

        // The loops below call getOrigin and getProfileType on each element, so each element must
        // be a Series with non-null values for these.
        Iterator iter = dataSet.iterator();

        // In this branch exactly one collection is added to each of data, aac and meas, even when
        // it holds no series, so create can always read index 0.
        if(fileType.equals(Series.FileType.BTC) || fileType.equals(Series.FileType.AAC)) {
            XYSeriesCollection xySeriesColBtc = new XYSeriesCollection();
            XYSeriesCollection xySeriesColAAC = new XYSeriesCollection();
            XYSeriesCollection xySeriesColMeas = new XYSeriesCollection();

            // Sort each series into its collection
            while(iter.hasNext()) {
                Series tempSeries = (Series)iter.next();

                // Series whose origin is neither FORTRAN nor MEAS are dropped; measured series go
                // into meas whatever their own file type.
                if(tempSeries.getOrigin().equals(Series.OriginType.FORTRAN)) {
                    if(tempSeries.getFileType().equals(Series.FileType.BTC)) xySeriesColBtc.addSeries(tempSeries.getXYSeries());
                    else if(tempSeries.getFileType().equals(Series.FileType.AAC)) xySeriesColAAC.addSeries(tempSeries.getXYSeries());
                } else if (tempSeries.getOrigin().equals(Series.OriginType.MEAS)) {
                    xySeriesColMeas.addSeries(tempSeries.getXYSeries());
                }
                // nothing done for output file types other than btc or aac
            }

            // Prepare the BTC data for showing the chart
            data.add(xySeriesColBtc);
            aac.add(xySeriesColAAC);
            meas.add(xySeriesColMeas);
            return this;
        } else if(fileType.equals(Series.FileType.PROFILE)) {
            // Profile series are grouped by origin and profile type

            XYSeriesCollection xySeriesColF_DISS = new XYSeriesCollection();
            XYSeriesCollection xySeriesColF_SORB = new XYSeriesCollection();
            XYSeriesCollection xySeriesColF_DIFF = new XYSeriesCollection();
            XYSeriesCollection xySeriesColF_MIC = new XYSeriesCollection();
            XYSeriesCollection xySeriesColF_MONO = new XYSeriesCollection();
            XYSeriesCollection xySeriesColM_DISS = new XYSeriesCollection();
            XYSeriesCollection xySeriesColM_SORB = new XYSeriesCollection();
            XYSeriesCollection xySeriesColM_DIFF = new XYSeriesCollection();
            XYSeriesCollection xySeriesColM_MIC = new XYSeriesCollection();
            XYSeriesCollection xySeriesColM_MONO = new XYSeriesCollection();
            
            

            // Sort each series into its collection
            
            while(iter.hasNext()) {
            	
                // Each series lands in at most one of the ten collections, chosen by origin first
                // and then by profile type.
                Series tempSeries = (Series)iter.next();
                
                if(tempSeries.getOrigin().equals(Series.OriginType.FORTRAN)) {
                    if(tempSeries.getProfileType().equals(Series.ProfileType.DISS)) {
                        xySeriesColF_DISS.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.SORB)) {
                        xySeriesColF_SORB.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.DIFF)) {
                        xySeriesColF_DIFF.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.MIC)) {
                        xySeriesColF_MIC.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.MONO)) {
                        xySeriesColF_MONO.addSeries(tempSeries.getXYSeries());
                    }                    
                } else if (tempSeries.getOrigin().equals(Series.OriginType.MEAS)) {
                	if(tempSeries.getProfileType().equals(Series.ProfileType.DISS)) {
                        xySeriesColM_DISS.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.SORB)) {
                        xySeriesColM_SORB.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.DIFF)) {
                        xySeriesColM_DIFF.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.MIC)) {
                        xySeriesColM_MIC.addSeries(tempSeries.getXYSeries());
                    } else if(tempSeries.getProfileType().equals(Series.ProfileType.MONO)) {
                        xySeriesColM_MONO.addSeries(tempSeries.getXYSeries());
                    }   
                }
                // nothing done for profile types other than DISS, SORB, DIFF, MIC, MONO
            }

            // Prepare the data for showing the chart
            if(xySeriesColF_DISS.getSeriesCount() > 0) { data.add(xySeriesColF_DISS); yAxisSubLabels.add("DISS"); } 
            // Only non-empty groups are added, always in the order DISS, SORB, DIFF, MIC, MONO,
            // and each adds one sub-label. Model labels come before measured ones, e.g. model DISS
            // and SORB plus measured DISS give data of size 2, meas of size 1 and labels DISS,
            // SORB, DISS(Meas).
            if(xySeriesColF_SORB.getSeriesCount() > 0) { data.add(xySeriesColF_SORB); yAxisSubLabels.add("SORB"); }
            if(xySeriesColF_DIFF.getSeriesCount() > 0) { data.add(xySeriesColF_DIFF); yAxisSubLabels.add("DIFF"); }
            if(xySeriesColF_MIC.getSeriesCount() > 0) { data.add(xySeriesColF_MIC); yAxisSubLabels.add("MIC"); }
            if(xySeriesColF_MONO.getSeriesCount() > 0) { data.add(xySeriesColF_MONO); yAxisSubLabels.add("MONO"); }
            
            if(xySeriesColM_DISS.getSeriesCount() > 0) { meas.add(xySeriesColM_DISS); yAxisSubLabels.add("DISS(Meas)"); } 
            if(xySeriesColM_SORB.getSeriesCount() > 0) { meas.add(xySeriesColM_SORB); yAxisSubLabels.add("SORB(Meas)"); }
            if(xySeriesColM_DIFF.getSeriesCount() > 0) { meas.add(xySeriesColM_DIFF); yAxisSubLabels.add("DIFF(Meas)"); }
            if(xySeriesColM_MIC.getSeriesCount() > 0) { meas.add(xySeriesColM_MIC); yAxisSubLabels.add("MIC(Meas)"); }
            if(xySeriesColM_MONO.getSeriesCount() > 0) { meas.add(xySeriesColM_MONO); yAxisSubLabels.add("MONO(Meas)"); }
            return this;
        }

        // Only other file types end here, so setData returns null for them after clearing the
        // lists.
        return null;
    }

    /**
     * Call after setData; returns null when no model collection is present, which includes a
     * profile set with only measured series.
     */
    public ResultPlot create() {
        // invalid operation
        if(data.size() <= 0) return null;

        int numOfDataElements = data.size();
        int numOfMeasElements = meas.size();

        // Only a warning: with the profile example of two model and one measured group the sizes
        // differ, and creation still continues.
        if(numOfDataElements != numOfMeasElements) System.err.println("ResultPlotBuilder.create(): Size of data and meas unequal!");

        if(fileType.equals(Series.FileType.BTC)) {
        	// After a BTC setData, data, aac and meas each hold one collection; the null branch is
        	// taken only when meas is empty.
        	if(meas.size() > 0) return new BTCAACPlot(data.get(0), aac.get(0), meas.get(0), plotTitle, xAxisLabel, yAxisLabel, xAxisSubLabels, yAxisMaximumValue, false, this.projectFolder);
        	else return new BTCAACPlot(data.get(0), aac.get(0), null, plotTitle, xAxisLabel, yAxisLabel, xAxisSubLabels, yAxisMaximumValue, false, this.projectFolder);
        } else if(fileType.equals(Series.FileType.PROFILE) && plotType.equals(PlotType.LINEPLOT)){
        	if(meas.size() > 0) {
                switch(getAxisRelation()) {
                    case INDIVIDUAL_VARIABLE:
                        // Every profile line plot gets " (mg/m3)" appended to its title;
                        // INDIVIDUAL_VARIABLE passes true as the last flag, GENERAL passes false.
                        return new ProfilePlot(data, meas, new String(plotTitle + " (mg/m3)"), xAxisLabel, yAxisLabel, yAxisSubLabels, yAxisMaximumValue, true);
                    case GENERAL:
                        return new ProfilePlot(data, meas, new String(plotTitle + " (mg/m3)"), xAxisLabel, yAxisLabel, yAxisSubLabels, yAxisMaximumValue, false);
					case INDIVIDUAL_CONSTANT:
						// INDIVIDUAL_CONSTANT hands over the list of per-axis maxima instead of
						// the single maximum and flag.
						return new ProfilePlot(data, meas, new String(plotTitle + " (mg/m3)"), xAxisLabel, yAxisLabel, yAxisSubLabels, yAxisMaximumValues);
                }
            } else {
                switch(getAxisRelation()) {
                    case INDIVIDUAL_VARIABLE:
                        return new ProfilePlot(data, null, new String(plotTitle + " (mg/m3)"), xAxisLabel, yAxisLabel, yAxisSubLabels, yAxisMaximumValue, true);
                    case GENERAL:
                        return new ProfilePlot(data, null, new String(plotTitle + " (mg/m3)"), xAxisLabel, yAxisLabel, yAxisSubLabels, yAxisMaximumValue, false);
                    case INDIVIDUAL_CONSTANT:
						return new ProfilePlot(data, null, new String(plotTitle + " (mg/m3)"), xAxisLabel, yAxisLabel, yAxisSubLabels, yAxisMaximumValues);
                }
            }
        } else if(fileType.equals(Series.FileType.PROFILE) && plotType.equals(PlotType.DOTPLOT)) {
            if(meas.size() > 0) {
                // The dot plot uses only the first model collection and the first measured
                // collection; any further profile groups are left out.
                return new ProfileDotPlot(data.get(0), meas.get(0), plotTitle, xAxisLabel, yAxisLabel, yAxisMaximumValue);
            } else {
                return new ProfileDotPlot(data.get(0), null, plotTitle, xAxisLabel, yAxisLabel, yAxisMaximumValue);
            }
        } else {
            // Reached for any other file type, including AAC, which setData accepts but create
            // turns away with null.
            System.err.println("Filetype '" + fileType + "' is not supported!");
            return null;
        }
        // Needed because the compiler does not treat an enum switch without a default as covering
        // every case.
        return null;
    }
    
    public AxisRelation getAxisRelation() {
        return axisRelation;
    }
    
    /**
     * Takes effect at the next create call; setData does not read it.
     */
    public void setAxisRelation(AxisRelation axisRelation) {
        this.axisRelation = axisRelation;
    }
}

/*
 * Resolves program folders relative to the directory holding the running code, reads and writes
 * whitespace-separated catalog and material text files, and loads and saves projects with Java
 * serialization. Catalog readers ignore everything until a "__DATA" line, then turn each line
 * starting with a number into a catalog object. Catalog writers merge the given objects with those
 * already in the file, then rewrite the file. Material readers collect lines only inside one
 * "__"-prefixed section. Numbers may use "d" as the exponent letter, and most readers swallow
 * errors and return whatever they had collected so far.
 */
package de.garvilor.utils;

import de.garvilor.data.GrainSize;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.main.RunSmart;
import de.garvilor.project.VersionedProject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FileUtils {
	
	private static final String NAME_OF_PROJECT_DIRECTORY = "project/";
	private static final String NAME_OF_EXAMPLES_DIRECTORY = "examples/";
	private static final String NAME_OF_DATA_DIRECTORY = "data/";
	private static final String NAME_OF_MATERIAL_DIRECTORY = "files/";
	private static final String NAME_OF_CATALOGFILE_DIRECTORY = "files/";
	private static final String NAME_OF_PROPERTIES_DIRECTORY = "properties/";
	
	public static boolean directoryExists(File directory) {
		
		if(directory == null) {
			return false;
		}
		return directory.exists() && directory.isDirectory();
	}
	
	public static boolean fileExists(File file) {
		
		if(file == null) {
			return false;
		}
		return file.exists() && file.isFile();
	}
	
	/**
	 * Transfers the whole source channel in one call; the finally block closes the streams and
	 * marks the destination executable even when the transfer throws.
	 */
	private static void copyFile(final File sourceFile, final File destinationFile) throws IOException {
		FileInputStream fis = new FileInputStream(sourceFile);
		FileOutputStream fos = new FileOutputStream(destinationFile);
		
		FileChannel src = fis.getChannel();
		FileChannel dest = fos.getChannel();
		try {
			src.transferTo(0, src.size(), dest); 
		} catch (IOException e) {
			throw e;
		} finally {
			src.close();
			dest.close();
			fis.close();
			dest.close();
			fos.close();
			destinationFile.setExecutable(true);
		}
	}
	
	/**
	 * An existing destination file is never overwritten, and copy failures are only printed to
	 * stderr, not passed to the caller.
	 */
	public static void copyFileToDirectory(File sourceFile, File destinationDir) {
		
		if(!fileExists(sourceFile)) {
			throw new IllegalArgumentException("File "+sourceFile.getName()+" does not exist!");
		}
		if(!directoryExists(destinationDir)) {
			throw new IllegalArgumentException("Directory "+destinationDir.getName()+" does not exist!");
		}
		
		
		File destinationFile = new File(destinationDir.getAbsolutePath().concat("/"+sourceFile.getName()));
		if(!destinationFile.exists()) {
			try {
				copyFile(sourceFile, destinationFile);
			} catch (Exception e) {
				System.err.println("Copying file to destiantion not possible!");
			} 
		}
	}
	
	/**
	 * Recurses depth first because a directory must be empty before File.delete can remove it; the
	 * passed directory itself is kept.
	 */
	public static void deleteDirectoryContents(File directory) {
		for(File file : directory.listFiles()) {
			if(file.isDirectory()) {
				deleteDirectoryContents(file);
			}
			file.delete();
		}
	}
	
	/**
	 * Returns null rather than a path when the catalog file is missing, so callers must check the
	 * result; the sibling catalog getters behave the same way.
	 */
	public static File getCatalogFilePollutant() {
		File catalogFile = new File(getInstallationDir(), NAME_OF_CATALOGFILE_DIRECTORY.concat("contam.clg"));
		if(!fileExists(catalogFile)) {
			return null;
		}
		
		return catalogFile;
	}
	
	public static File getCatalogFilePollutantInDirectory(File dir) {
		File catalogFile = new File(dir.getAbsolutePath(), "contam.clg");
		if(!fileExists(catalogFile)) {
			return null;
		}
		
		return catalogFile;
	}
	
	public static File getCatalogFileSurfactant() {
		File catalogFile = new File(getInstallationDir(), NAME_OF_CATALOGFILE_DIRECTORY.concat("surfact.clg"));
		if(!fileExists(catalogFile)) {
			return null;
		}
		return catalogFile;
	}
	
	public static File getCatalogFileSurfactantInDirectory(File dir) {
		File catalogFile = new File(dir.getAbsolutePath(), "surfact.clg");
		if(!fileExists(catalogFile)) {
			return null;
		}
		return catalogFile;
	}
		
	public static File getCatalogFileSoil() {
		File catalogFile = new File(getInstallationDir(), NAME_OF_CATALOGFILE_DIRECTORY.concat("soil.clg"));
		if(!fileExists(catalogFile)) {
			return null;
		}
		return catalogFile;
	}
	
	public static File getCatalogFileSoilInDirectory(File dir) {
		File catalogFile = new File(dir.getAbsolutePath(), "soil.clg");
		if(!fileExists(catalogFile)) {
			return null;
		}
		return catalogFile;
	}
	
	/**
	 * A line becomes an entry only after the "__DATA" marker has been seen and only if it starts
	 * with digits followed by whitespace; the marker test runs after the row test, so the marker
	 * line itself is never parsed. The first token is skipped and the second becomes the name;
	 * e.g. "7 X 1.5d2 0.7" gives name X and values [150.0, 0.7].
	 */
	public static ArrayList<CatalogObject> convertCatalogFileToPollutants(File catalogFile) {
		ArrayList<CatalogObject> pollutants = new ArrayList<CatalogObject>();
		
		try {
			FileReader fileRead = new FileReader(catalogFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean addPollutants = false;
			while ((line = buffered.readLine()) != null) {
				if(Pattern.matches("^\\s*[0-9]+\\s.*",line) == false || addPollutants == false)  {
				}
				else {
					line = line.trim();
					String [] values = line.split("\\s+", 0);
					String name="";
					// Sized two less than the token count because the leading number and the name
					// are not values.
					double [] value = new double[values.length-2];
					
					for(int i=1; i<values.length; i++) {
						if(i == 1)
							name = values[i];
						else {
							value[i-2] = Double.parseDouble(values[i].replace("d", "e"));
						}
					}
					Pollutant contaminant = new Pollutant(name);
					contaminant.setValues(value);
					pollutants.add(contaminant);
				}
				
				if(Pattern.matches("^__DATA.*",line)) {
					addPollutants = true;
				}
				// Sorting uses CatalogObject's ordering and runs after every line, so the returned
				// list is ordered.
				Collections.sort(pollutants);
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return pollutants;
	}
	
	/**
	 * Same format and parsing as the pollutant catalog, producing AquiferMaterial entries.
	 */
	public static ArrayList<CatalogObject> convertCatalogFileToAquifermaterial(File catalogFile) {
		ArrayList<CatalogObject> materials = new ArrayList<CatalogObject>();
		
		try {
			FileReader fileRead = new FileReader(catalogFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean addMaterials = false;
			while ((line = buffered.readLine()) != null) {
				if(Pattern.matches("^\\s*[0-9]+\\s.*",line) == false || addMaterials == false)  {
				}
				else {
					line = line.trim();
					String [] values = line.split("\\s+", 0);
					String name="";
					double [] value = new double[values.length-2];
					
					for(int i=1; i<values.length; i++) {
						if(i == 1)
							name = values[i];
						else {
							value[i-2] = Double.parseDouble(values[i].replace("d", "e"));
						}
					}
					AquiferMaterial aquimaterial = new AquiferMaterial(name);
					aquimaterial.setValues(value);
					materials.add(aquimaterial);
				}
				
				if(Pattern.matches("^__DATA.*",line)) {
					addMaterials = true;
				}
				Collections.sort(materials);
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return materials;
	}
	
	public static ArrayList<CatalogObject> convertCatalogFileToSurfactants(File catalogFile) {
		ArrayList<CatalogObject> surfactants = new ArrayList<CatalogObject>();
		
		try {
			FileReader fileRead = new FileReader(catalogFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean addSurfactants = false;
			while ((line = buffered.readLine()) != null) {
				if(Pattern.matches("^\\s*[0-9]+\\s.*",line) == false || addSurfactants == false)  {
				}
				else {
					line = line.trim();
					String [] values = line.split("\\s+", 0);
					String name="";
					double [] value = new double[values.length-2];
					
					for(int i=1; i<values.length; i++) {
						if(i == 1) 
							name = values[i];
						else {
							value[i-2] = Double.parseDouble(values[i].replace("d", "e"));
						}
					}
					// Only the first numeric column is used; a row with no value after the name
					// throws, which ends parsing and returns the entries read so far.
					Surfactant surfactant = new Surfactant(name,value[0]);
					surfactants.add(surfactant);
				}
				
				if(Pattern.matches("^__DATA.*",line)) {
					addSurfactants = true;
				}
				Collections.sort(surfactants);
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return surfactants;
	}
	
	/**
	 * Because the given pollutants are added to the set first and HashSet.add keeps an existing
	 * equal element, a given object wins over a file entry equal to it. The file is read
	 * completely before objectsToFile truncates it for writing, so this order must be kept.
	 */
	public static void pollutantsToFile(ArrayList<Pollutant> pollutants, File catalogFile) {

		Set<CatalogObject> setPollutants = new HashSet<CatalogObject>();
		setPollutants.addAll(pollutants);
		
		for(CatalogObject contam : convertCatalogFileToPollutants(catalogFile)) {
			setPollutants.add((Pollutant) contam);
		}
		
		// Rows are written in HashSet iteration order, not sorted.
		objectsToFile(setPollutants,catalogFile);
		
	}
	
	public static void surfactantsToFile(ArrayList<Surfactant> surfactants, File catalogFile) {

		Set<CatalogObject> setSurfactants = new HashSet<CatalogObject>();
		setSurfactants.addAll(surfactants);
		
		for(CatalogObject surfact : convertCatalogFileToSurfactants(catalogFile)) {
			setSurfactants.add((Surfactant) surfact);
		}
		
		objectsToFile(setSurfactants,catalogFile);
		
	}
	
	public static void aquiferMaterialsToFile(ArrayList<AquiferMaterial> aquiferMaterials, File catalogFile) {

		Set<CatalogObject> setAquifers = new HashSet<CatalogObject>();
		setAquifers.addAll(aquiferMaterials);
		
		for(CatalogObject aquifer : convertCatalogFileToAquifermaterial(catalogFile)) {
			setAquifers.add((AquiferMaterial) aquifer);
		}
		
		objectsToFile(setAquifers,catalogFile);
		
	}
	
	/**
	 * Builds the whole file text first and then writes it in one go; each row is "id name values",
	 * and a null or empty set writes only the "__DATA" header. Write errors are printed, not
	 * thrown.
	 */
	private static void objectsToFile(final Set<CatalogObject> catObjects, final File catalogFile) {
		String line = new String("__DATA\n");
		if( catObjects != null && catObjects.size() > 0) {		
			for(CatalogObject object : catObjects) {
				line = line.concat(object.getId()+" "+object.getBezeichnung()+" "+ object.valuesToString() +"\n");
			}
		}
		BufferedWriter fileWriter;
		try {
			fileWriter = new BufferedWriter(new FileWriter(catalogFile));
			fileWriter.write(line);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each non-empty line inside the "__COMPOSITION" section becomes one row of doubles, with
	 * every token parsed. A later "__" line clears the flag because the section test runs after
	 * the row test.
	 */
	public static ArrayList<double[]> compositionFromMaterialFile(File materialFile) {
		ArrayList<double[]> composition = new ArrayList<double[]>();
		
		try {
			FileReader fileRead = new FileReader(materialFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean add = false;
			while ((line = buffered.readLine()) != null) {
				if(add && Pattern.matches("^$",line) == false && Pattern.matches("^__.*",line) == false)  {
					line = line.trim();
					
					String [] values = line.split("\\s+", 0);
					double[] fractions = new double[values.length];
					
					
					for(int i = 0; i<fractions.length ; i++) {
						fractions[i] = Double.parseDouble(values[i].replace("d", "e"));
					}
					
					composition.add(fractions);
				}
				
				if(Pattern.matches("^__COMPOSITION.*",line)) {
					add = true;
				} else if(Pattern.matches("^__.*",line)) {
					add = false;
				}
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return composition;
	}
	
	/**
	 * Returns the first non-empty line after "__NAME" as it stands, untrimmed, or "" when the
	 * section is absent or reading fails.
	 */
	public static String nameFromMaterialFile(File materialFile) {
		String name = "";
		
		try {
			FileReader fileRead = new FileReader(materialFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean add = false;
			while ((line = buffered.readLine()) != null) {
				if(add && Pattern.matches("^$",line) == false && Pattern.matches("^__.*",line) == false)  {
					name = line;
					break;
				}
				
				if(Pattern.matches("^__NAME.*",line)) {
					add = true;
				} else if(Pattern.matches("^__.*",line)) {
					add = false;
				}
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return name;
	}
	
	/**
	 * Each row in the "__GRAINSIZES" section must hold at least three tokens: sieve label, sieve
	 * type and diameter; a shorter row throws and ends parsing early.
	 */
	public static ArrayList<GrainSize> grainsizesFromMaterialFile(File materialFile) {
		ArrayList<GrainSize> grainsizes = new ArrayList<GrainSize>();
		
		try {
			FileReader fileRead = new FileReader(materialFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean add = false;
			while ((line = buffered.readLine()) != null) {
				if(add && Pattern.matches("^$",line) == false && Pattern.matches("^__.*",line) == false)  {
					line = line.trim();
					
					String [] values = line.split("\\s+", 0);
					
					String sieveString = values[0];
					String siebtyp = values[1];
					double diameter = Double.parseDouble(values[2].replace("d", "e"));
					
					grainsizes.add(new GrainSize(sieveString, siebtyp, diameter));
				}
				
				if(Pattern.matches("^__GRAINSIZES.*",line)) {
					add = true;
				} else if(Pattern.matches("^__.*",line)) {
					add = false;
				}
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return grainsizes;
	}
	
	/**
	 * Unlike the catalog files, component rows have no leading number: the first token is the name
	 * and the rest are values.
	 */
	public static ArrayList<CatalogObject> componentsFromMaterialFile(File materialFile) {
		ArrayList<CatalogObject> components = new ArrayList<CatalogObject>();
		
		try {
			FileReader fileRead = new FileReader(materialFile);
			BufferedReader buffered = new BufferedReader(fileRead);
			
			String line = null;
			boolean add = false;
			while ((line = buffered.readLine()) != null) {
				if(add && Pattern.matches("^$",line) == false && Pattern.matches("^__.*",line) == false)  {
					line = line.trim();
					
					String [] values = line.split("\\s+", 0);
					String name="";
					double [] value = new double[values.length-1];
					
					for(int i=0; i<values.length; i++) {
						if(i == 0)
							name = values[i];
						else {
							value[i-1] = Double.parseDouble(values[i].replace("d", "e"));
						}
					}
					AquiferMaterial aquimaterial = new AquiferMaterial(name);
					aquimaterial.setValues(value);
					components.add(aquimaterial);
				}
				
				if(Pattern.matches("^__COMPONENTS.*",line)) {
					add = true;
				} else if(Pattern.matches("^__.*",line)) {
					add = false;
				}
			}
			buffered.close();
		} catch (Exception ex){
			
		}
		return components;
	}
	
	/**
	 * Returns the deserialized object, or null if the file is missing or cannot be read; the
	 * caller must cast the result to the expected project type.
	 */
	public static Object openProject(File projectFile) {
		if(fileExists(projectFile)) {
			ObjectInputStream input = null;
			Object project = null;
			
			try {
				FileInputStream fileInput = new FileInputStream(projectFile);
				input = new ObjectInputStream(fileInput);
				project = input.readObject();
				input.close();
			} catch (Exception e) {
				System.err.println("Generating Project from File '"+ projectFile.getAbsolutePath() +"' was not possible!");
				e.printStackTrace();
				return null;
			}
			return project;
		} else {
			return null;
		}
	}
	
	/**
	 * Checks for the directory "project/<name>" under the installation directory.
	 */
	public static boolean projectSubfolderExists(String subFolderName) {
		if(subFolderName == null || subFolderName == "") {
			throw new IllegalArgumentException("Passed String 'nameOfScenario' must not be null/empty!");
		} else {
			return directoryExists(new File(getInstallationDir(), NAME_OF_PROJECT_DIRECTORY.concat(subFolderName)));
		}
		
	}
	
	public static File getProjectSubfolder(String subFolderName) {
		if(subFolderName == null || subFolderName == "") {
			throw new IllegalArgumentException("Passed String 'subFolderName' must not be null/empty!");
		} else {
			return new File(getInstallationDir(), NAME_OF_PROJECT_DIRECTORY.concat(subFolderName));
		}
	}
	
	/**
	 * Returns the path only when it exists as a regular file, otherwise null.
	 */
	public static File dataSubfolderExists(String subFolderName) {
		if(subFolderName == null || subFolderName == "") {
			throw new IllegalArgumentException("Passed String 'subFolderName' must not be null/empty!");
		} else {
			File folder = new File(getInstallationDir(), NAME_OF_DATA_DIRECTORY.concat(subFolderName));
			if(fileExists(folder)) {
				return folder;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * The _old getters resolve against the process working directory instead of the installation
	 * directory.
	 */
	public static File getDataFolder_old() {
		return new File(NAME_OF_DATA_DIRECTORY);
	}
	
	public static File getDataFolder() {
		return new File(getInstallationDir(), NAME_OF_DATA_DIRECTORY);
	}
	
	public static File getMaterialFolder_old() {
		return new File(NAME_OF_MATERIAL_DIRECTORY);
	}
	
	public static File getMaterialFolder() {
		return new File(getInstallationDir(), NAME_OF_MATERIAL_DIRECTORY);
	}
	
	public static File getExapmlesFolder_old() {
		return new File(NAME_OF_EXAMPLES_DIRECTORY);
	}
	
	public static File getExapmlesFolder() {
		return new File(getInstallationDir(), NAME_OF_EXAMPLES_DIRECTORY);
	}
	
	public static File getPropertiesFolder() {
		return new File(getInstallationDir(), NAME_OF_PROPERTIES_DIRECTORY);
	}
	
	/**
	 * Returns the parent of the location RunSmart was loaded from, so for a jar at <dir>/app.jar
	 * this gives <dir>; it returns null if the location cannot be turned into a URI.
	 */
	public static String getInstallationDir() {
		String file = null;
		try {
			file = new File(RunSmart.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParent();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * The result of mkdir is not checked, and mkdir creates no missing parents, so the returned
	 * path may not exist.
	 */
	public static File createProjectSubFolder(String subFolderName) {
		File subfolder = getProjectSubfolder(subFolderName);
		subfolder.mkdir();
		return subfolder;
	}
	
	/**
	 * Handles three cases. An existing folder with deleteExisting set is emptied completely. An
	 * existing folder without it keeps its subdirectories, now emptied, and its files whose names
	 * contain ".meas.". Otherwise the folder is created.
	 */
	public static File createProjectSubFolder(String subFolderName, boolean deleteExisting) {
		
		if(subFolderName == null || subFolderName == "") {
			throw new IllegalArgumentException("Passed String 'subFolderName' must not be null/empty!");
		} else {
			File folder = new File(getInstallationDir(), NAME_OF_PROJECT_DIRECTORY.concat(subFolderName));
			if(directoryExists(folder) && deleteExisting) {
				deleteDirectoryContents(folder);
			} else if(directoryExists(folder) && !deleteExisting) {
				for(File file : folder.listFiles()) {
					if(file.isDirectory()) {
						deleteDirectoryContents(file);
					} else {
						if(!file.getName().contains(".meas.")) {
							file.delete();
						}
					}
				}
				return folder;
			}
			folder.mkdir();
			return folder;
		}
	}
	
	/**
	 * Returns null unless the folder already existed and deleteExisting is true, in which case it
	 * is emptied and returned.
	 */
	public static File createProjectSubFolder_old(String subFolderName, boolean deleteExisting) {
		
		if(subFolderName == null || subFolderName == "") {
			throw new IllegalArgumentException("Passed String 'subFolderName' must not be null/empty!");
		} else {
			File folder = new File(getInstallationDir(), NAME_OF_PROJECT_DIRECTORY.concat(subFolderName));
			if(directoryExists(folder) && deleteExisting) {
				deleteDirectoryContents(folder);
				folder.mkdir();
				return folder;
			} else {
				return null;
			}
		}
	}
	
	
	/**
	 * Despite the name, returns the examples path without checking that it exists.
	 */
	public static File directoryForScenarioExists(String folderName) {
		return new File(getInstallationDir(), NAME_OF_EXAMPLES_DIRECTORY.concat(folderName));
	}
	
	public static boolean directoryForScenarioExists_old(String folderName) {
		return directoryExists(new File(NAME_OF_PROJECT_DIRECTORY.concat(folderName)));
	}
	
	/**
	 * Serializes the whole object graph reachable from the project, so every reachable object must
	 * be Serializable; any failure is reported only as false.
	 */
	public static boolean saveProject(File projectFile, VersionedProject project) {
		
		if(projectFile == null || projectFile.getName() == "") {
			throw new IllegalArgumentException("Passed file must not be null/filename must not be empty!");
		} else if(project == null) {
			throw new IllegalArgumentException("Passed project must not be null!");
		}
		
		try {
			FileOutputStream fileOut;
			fileOut = new FileOutputStream(projectFile);
	        ObjectOutputStream out = new ObjectOutputStream(fileOut);
	        out.writeObject(project);
	        out.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the text after the last dot in lower case, e.g. "Data.TXT" gives "txt"; the result
	 * is "" when there is no dot, the dot is the first character, or the dot is last.
	 */
	public static String getFileExtension(File object) {
		String ext = "";
		String name = object.getName();
		
		int i = name.lastIndexOf('.');
		
		if (i > 0 && i < name.length() - 1) {
            ext = name.substring(i + 1).toLowerCase();
		}
		return ext;
	}
	
	public static File getInitialProjectFile() {
		return new File(getExapmlesFolder(),"initProject");
	}
	
	public static File getInitialProjectFile_old() {
		return new File(NAME_OF_PROJECT_DIRECTORY,"initProject");
	}

	/**
	 * Finds the smallest step between successive depth values in the first column. The first line
	 * is parsed but not compared, the second sets the baseline, and later lines compare
	 * differences. For depths h, 0.5, 1.0, 1.2: min starts at 0.5, the step 0.5 keeps it, and the
	 * step 0.2 makes it 0.2. Any unparsable line makes the method return 0.
	 */
	public static double minimumDistanceFromResidenceDataFile(File residenceDataFile) {
		
		if(fileExists(residenceDataFile)) {
			try {
				FileReader fileRead = new FileReader(residenceDataFile);
				BufferedReader buffered = new BufferedReader(fileRead);
				String line = null;
				int count = 0;
				double oldDepth = 0;
				double currentDepth = 0;
				double minDistance = 0;
				
				while ((line = buffered.readLine()) != null) {
					
					line = line.trim();
					String [] values = line.split("\\s+", 0);
					currentDepth = Double.parseDouble(values[0].replace("d", "e"));
					
					if(count > 1) {
						double distance = currentDepth - oldDepth;
						if(distance < minDistance) {
							minDistance = distance;
						} 
						oldDepth = currentDepth;
					} else if(count == 1) {
						oldDepth = currentDepth;
						minDistance = currentDepth;
					}
					count++;
				}
				buffered.close();
				return minDistance; 
			} catch(Exception ex) {
				return 0;
			}
		} else {
			throw new IllegalArgumentException("File "+residenceDataFile.getName()+" does not exist!");
		}
	}
}

/*
 * Reads SNP labels, locations and per-individual allele pairs from two to four
 * reference-population files and one admixed-population file, each in one of three formats. It
 * builds a map from SNP label to SNPDataStructure that holds only SNPs present in every file and
 * passing the allele checks. The constructor runs the stages in order: collect the labels common
 * to all files, map those labels to locations, fill in allele data, then filter and attach
 * locations. File names and format and population indices come from static Constants fields, and
 * any failure sets Constants.SHOULD_RESTART, which the constructor checks after each stage before
 * going on.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

// format indices used throughout: 1 = HapMap, 2 = Ped/Map, 3 = Beagle
public class DataFormatter {

	/**
	 * Maps each surviving SNP label to its SNPDataStructure; getSNPData fills it in place, and it
	 * is set to null when any stage throws.
	 */
	HashMap snpDataHashMap;

	/**
	 * Maps SNP label to its Integer location, limited to labels in the common list;
	 * makeLocationHashMap builds it and returns null after a read or format failure.
	 */
	HashMap snpLocationHashMap;

	/**
	 * The stages run in a fixed order because each needs the one before: the location and data
	 * stages both filter on the common label list, and data loading expects the map to already
	 * hold one entry per label. Each stage is wrapped to catch any Throwable, including errors
	 * such as OutOfMemoryError. The handler drops the partial collections, shows a message and
	 * sets SHOULD_RESTART, so the next check returns early.
	 */
	public DataFormatter(String refFile1, String refFile2, String refFile3,
			String refFile4, String admixFile) {

		// PROGRAM_UPDATE is overwritten at each stage so the current phase can be shown; with
		// NO_GUI the same text goes to standard output.
		Constants.PROGRAM_UPDATE = "Status: Program has begun.";
		if (Constants.NO_GUI) System.out.println("Status: Program has begun.");

		// A restart flag already set before this call makes the constructor do nothing, leaving
		// both maps null.
		if (Constants.SHOULD_RESTART) return;

		ArrayList tempSnpList = null;
		try {
			tempSnpList = new ArrayList();
		} catch(Throwable t) {
			System.out.println(t);
			tempSnpList = null;
			snpDataHashMap = null;
			snpLocationHashMap = null;
			// Matching the text "Memory" catches OutOfMemoryError, whose class name contains that
			// word; any other throwable gets the generic message instead.
			if (t.toString().contains("Memory")) {
				ProgramFrame.makeErrorMessage("Out of Memory and program will not continue.  Please allocate more memory or break data sets into smaller sets.");
				System.out.println("Out of memory and program will not continue.  Please break data sets into smaller sets and try again.");
				Constants.SHOULD_RESTART = true;
				Constants.PROGRAM_UPDATE = "Status: Out of Memory";
			} else {
				ProgramFrame.makeErrorMessage("Problem in reading in data labels.  Program will not continue.");
				Constants.SHOULD_RESTART = true;
			}
		}

		if (Constants.SHOULD_RESTART) return;

		Constants.PROGRAM_UPDATE = "Status: Reading in SNP labels.";
		if (Constants.NO_GUI) System.out.println("Status: Reading in SNP labels.");
		try {
			// Fills tempSnpList in place with the labels common to every reference file and the
			// admix file.
			getSNPLabels(tempSnpList);
		} catch(Throwable t) {
			System.out.println(t);
			tempSnpList = null;
			snpDataHashMap = null;
			snpLocationHashMap = null;
			if (t.toString().contains("Memory")) {
				ProgramFrame.makeErrorMessage("Out of Memory and program will not continue.  Please allocate more memory or break data sets into smaller sets.");
				System.out.println("Out of memory and program will not continue.  Please break data sets into smaller sets and try again.");
				Constants.SHOULD_RESTART = true;
				Constants.PROGRAM_UPDATE = "Status: Out of Memory";
			} else {
				ProgramFrame.makeErrorMessage("Problem in reading in data labels.  Program will not continue.");
				Constants.SHOULD_RESTART = true;
			}
		}

		if (Constants.SHOULD_RESTART) return;

		// An empty common list ends the run here without a message of its own.
		// readInReferenceSNPLabels already warns when the reference files alone share nothing, but
		// an empty result after the admix intersection stops silently.
		if (tempSnpList.size() == 0) {
			Constants.SHOULD_RESTART = true;
			return;
		}

		Constants.PROGRAM_UPDATE = "Status: Reading in SNP locations.";
		if (Constants.NO_GUI) System.out.println("Status: Reading in SNP locations.");
		try {
			// May return null after showing its own dialog; SHOULD_RESTART is then set, so the
			// check below stops before the null map is used.
			snpLocationHashMap = makeLocationHashMap(tempSnpList);
		} catch(Throwable t) {
			System.out.println(t);
			tempSnpList = null;
			snpDataHashMap = null;
			snpLocationHashMap = null;
			if (t.toString().contains("Memory")) {
				ProgramFrame.makeErrorMessage("Out of memory and program will not continue.  Please allocate more memory or break data sets into smaller sets.");
				System.out.println("Out of memory and program will not continue.  Please break data sets into smaller sets and try again.");
				Constants.SHOULD_RESTART = true;
				Constants.PROGRAM_UPDATE = "Status: Out of Memory";
			} else {
				ProgramFrame.makeErrorMessage("Problem in reading in data locations.  Program will not continue.");
				Constants.SHOULD_RESTART = true;
			}
		}

		if (Constants.SHOULD_RESTART) return;

		try {
			// Sizing the map up front with Constants.INITIAL_HAPMAP_SIZE limits rehashing while
			// one entry per common SNP is added.
			snpDataHashMap = new HashMap(Constants.INITIAL_HAPMAP_SIZE);
		} catch(Throwable t) {
			System.out.println(t);
			tempSnpList = null;
			snpDataHashMap = null;
			snpLocationHashMap = null;
			if (t.toString().contains("Memory")) {
				ProgramFrame.makeErrorMessage("Out of memory and program will not continue.  Please allocate more memory or break data sets into smaller sets.");
				System.out.println("Out of memory and program will not continue.  Please break data sets into smaller sets and try again.");
				Constants.SHOULD_RESTART = true;
				Constants.PROGRAM_UPDATE = "Status: Out of Memory";
			} else {
				ProgramFrame.makeErrorMessage("Problem in reading in data labels.  Program will not continue.");
				Constants.SHOULD_RESTART = true;
			}
		}

		if (Constants.SHOULD_RESTART) return;

		Constants.PROGRAM_UPDATE = "Status: Reading in SNP data.";
		if (Constants.NO_GUI) System.out.println("Status: Reading in SNP data.");
		try {
			// Creates the SNP entries, loads alleles, computes and filters them, and attaches
			// locations. It fills the map passed in, so snpDataHashMap holds the result even
			// though nothing is returned.
			getSNPData(tempSnpList, snpDataHashMap, snpLocationHashMap);
		} catch(Throwable t) {
			System.out.println(t);
			tempSnpList = null;
			snpDataHashMap = null;
			snpLocationHashMap = null;
			if (t.toString().contains("Memory")) {
				ProgramFrame.makeErrorMessage("Out of Memory and program will not continue.  Please allocate more memory or break data sets into smaller sets.");
				System.out.println("Out of Memory and program will not continue.  Please break data sets into smaller sets and try again.");
				Constants.SHOULD_RESTART = true;
				Constants.PROGRAM_UPDATE = "Status: Out of Memory";
			} else {
				ProgramFrame.makeErrorMessage("Problem in reading in data labels.  Program will not continue.");
				Constants.SHOULD_RESTART = true;
			}
		}
		if (Constants.SHOULD_RESTART) return;

	}

	/**
	 * Reads the admix label file and returns a map from label to location, keeping only labels
	 * found in snpList. The location depends on the admix format: format 1 parses the second
	 * column, format 2 parses the fourth map-file column, and format 3 uses the line count from
	 * the first marker line. On a read or format error it shows a dialog, sets SHOULD_RESTART and
	 * returns null. For an unknown format it prints a message and returns an empty map.
	 */
	private HashMap makeLocationHashMap(ArrayList snpList) {

		// pick the admix file that holds the SNP labels for the active admix format

		String referenceFilename = null;

		// Formats 1 and 3 keep labels and data in one file, while format 2 keeps labels in a
		// separate map file, which is why ADMIX_FILE_LABELS is used there.
		switch(Constants.ADMIX_FORMAT_INDEX) {
			case 1 :
				referenceFilename = Constants.ADMIX_FILE;
				break;
			case 2 :
				referenceFilename = Constants.ADMIX_FILE_LABELS;
				break;
			case 3 :
				referenceFilename = Constants.ADMIX_FILE;
				break;
			default :
				System.out.println("reference format is not understood");
				break;
		}

		// only SNPs that are in the given SNP list get a location entry

		HashMap snpLocationHash = new HashMap();

		if (Constants.ADMIX_FORMAT_INDEX == 1) {
			int snpNumber = 0;

			try (FileReader inputFile = new FileReader(referenceFilename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {
				String currentLine = new String();

				currentLine = bufferReader.readLine();
				// skip the title line of the file
				if ("".equals(currentLine)) bufferReader.readLine();

				while((currentLine = bufferReader.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(currentLine);
					snpNumber++;
					if (st.hasMoreTokens()) {
						String SNPName = st.nextToken();
						// The second whitespace-separated token is parsed as the location. A
						// non-numeric token makes getSNPLocationFromToken show a dialog, set
						// SHOULD_RESTART and return null, and that null is still stored.
						String locationToken = st.nextToken();
						Integer SNPLocation = getSNPLocationFromToken(locationToken);
						// snpList.contains scans the list, so this step costs file lines times
						// list length. A label that appears twice keeps the later location,
						// because put overwrites.
						if (snpList.contains(SNPName)) snpLocationHash.put(SNPName, SNPLocation);
					} else {
						// A blank line ends the whole read rather than being skipped.
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely that there is a formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return null;
					}
				}
			} catch (IOException ex) {
				// A missing file raises FileNotFoundException, a subclass of IOException, so it
				// also reaches this dialog.
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP Labels; it is likely that there is a formatting error in your files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return null;
			}
			return snpLocationHash;
		} else if (Constants.ADMIX_FORMAT_INDEX == 2) {

			/*
			 * columns of a map file:
			1.	Chromosome (1-22, X, Y or 0 if unplaced)
			2.	rs# or snp identifier
			3.	Genetic distance (morgans)
			4.	Base-pair position (bp units)
			 */

			try (FileReader inputFile = new FileReader(referenceFilename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {
				String currentLine = new String();

				int snpNumber = 0;

				while((currentLine = bufferReader.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(currentLine);
					snpNumber++;
					if (st.hasMoreTokens()) {
						st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely that there is a" +
								" formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return null;
					}

					// Tokens are consumed in column order: chromosome (already dropped above),
					// label, genetic distance (dropped next), then base-pair position, which
					// becomes the location. For example, the line "1 rs123 0 55550" stores rs123
					// with 55550 when rs123 is in the list.
					String SNPName = st.nextToken();

					// A parse failure on an earlier line reports through the flag rather than by
					// throwing, so this check is what stops the loop after it.
					if (Constants.SHOULD_RESTART) return null;

					st.nextToken();

					Integer SNPLocation = getSNPLocationFromToken(st.nextToken());

					if (snpList.contains(SNPName)) snpLocationHash.put(SNPName, SNPLocation);

				} 
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP Labels: likely there is a formatting error in your files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return null;
			}
			return snpLocationHash;
		} else if (Constants.ADMIX_FORMAT_INDEX == 3) {

			try (FileReader inputFile = new FileReader(referenceFilename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {
				String currentLine = new String();

				int snpLocation = 0;

				// Lines are skipped until one begins with "M"; that line is the first processed
				// and gets location 0.
				currentLine = bufferReader.readLine();

				// skip everything before the first marker line
				while (currentLine.equals("") || !currentLine.startsWith("M")) {
					currentLine = bufferReader.readLine();
				}

				// Every line from the first marker line onward is processed, whatever its first
				// token, and each must have at least two tokens or the read ends with a dialog.
				while(currentLine != null) {
					StringTokenizer st = new StringTokenizer(currentLine);
					if (st.hasMoreTokens()) {
						st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels: likely there is a formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return null;
					}

					String snpLabel = null;
					if (st.hasMoreTokens()) {
						snpLabel = st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels: likely there is a formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return null;
					}

					if (Constants.SHOULD_RESTART) return null;

					// the location is the marker's line index in the file
					if (snpList.contains(snpLabel)) snpLocationHash.put(snpLabel, new Integer(snpLocation));

					currentLine = bufferReader.readLine();
					snpLocation++;
				}

				return snpLocationHash;

			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP Labels: likely there is a formatting error in your files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return null;
			}
		} else {
			System.out.println("This is not a reference format that we can handle");
		}

		return snpLocationHash;
	}

//	********* Section concerning SNP labels ***********

	private static void getSNPLabels(ArrayList snpList) {

		// Reference labels are read first so snpList holds their intersection before the admix
		// labels narrow it further; the admix step is skipped if the reference step failed.
		readInReferenceSNPLabels(snpList);

		if (Constants.SHOULD_RESTART) return;

		readInAdmixSNPLabels(snpList);

	}

	/**
	 * Reads the admix labels in file order, then replaces snpList's contents with the entries of
	 * snpList that also appear among them, keeping snpList's order.
	 */
	private static void readInAdmixSNPLabels(ArrayList snpList) {

		ArrayList admixSNPs = new ArrayList();

		ArrayList admixLabelsTemp = new ArrayList();

		String filename = null;

		switch(Constants.ADMIX_FORMAT_INDEX) {
			case 1 :
				filename = Constants.ADMIX_FILE;
				break;
			case 2 :
				filename = Constants.ADMIX_FILE_LABELS;
				break;
			case 3 :
				filename = Constants.ADMIX_FILE;
				break;
			default :
				System.out.println("reference format is not understood");
				break;
		}


		// With an unknown admix format the file name stays null and readInSNPLabelsForOneFile only
		// prints a message, leaving admixSNPs empty.
		readInSNPLabelsForOneFile(admixSNPs, filename, Constants.ADMIX_FORMAT_INDEX);

		if (Constants.SHOULD_RESTART) return;

		// keep only the reference SNPs that are also in the admix population
		admixLabelsTemp = combineSNPArrayLists(snpList, admixSNPs);

		// The list is cleared and refilled rather than replaced because the caller holds this same
		// list object.
		snpList.clear();
		snpList.addAll(admixLabelsTemp);

	}

	/**
	 * Reads labels from reference files 1 and 2, plus files 3 and 4 when their names are non-null,
	 * and intersects them as 1 with 2, then with 3, then with 4. The result replaces snpList. An
	 * empty result shows a warning and sets SHOULD_RESTART.
	 */
	private static void readInReferenceSNPLabels(ArrayList snpList) {


		// These are the Pops which we need to read in
		ArrayList refPop1SnpInfo1 = new ArrayList();
		ArrayList refPop2SnpInfo2 = new ArrayList();
		ArrayList refPop3SnpInfo3 = new ArrayList();
		ArrayList refPop4SnpInfo4 = new ArrayList();

		// These are the common SNPs between the ref pops
		// for three or four reference populations
		ArrayList refTempSnps12 = new ArrayList();
		ArrayList refTempSnps13 = null;
		ArrayList refTempSnps14 = null;

		String filename1 = null;
		String filename2 = null;
		String filename3 = null;
		String filename4 = null;
		// Formats 1 and 3 read labels from the data file itself and format 2 from the separate
		// labels file; an unknown format leaves the file name null.
		if (Constants.REFERENCE_1_FORMAT_INDEX == 1) {
			filename1 = Constants.REF_FILE_1;
		} else if (Constants.REFERENCE_1_FORMAT_INDEX == 2) {
			filename1 = Constants.REF_FILE_1_LABELS;
		} else if (Constants.REFERENCE_1_FORMAT_INDEX == 3) {
			filename1 = Constants.REF_FILE_1;
		} else {
			System.out.println("reference format is not understood");
		}

		if (Constants.REFERENCE_2_FORMAT_INDEX == 1 || Constants.REFERENCE_2_FORMAT_INDEX == 3) {
			filename2 = Constants.REF_FILE_2;
		} else if (Constants.REFERENCE_2_FORMAT_INDEX == 2) {
			filename2 = Constants.REF_FILE_2_LABELS;
		} else {
			System.out.println("reference format is not understood");
		}

		// Populations 3 and 4 are optional; a null REF_FILE_3 or REF_FILE_4 means that population
		// is absent, and its label list stays empty.
		if (Constants.REF_FILE_3 != null && (Constants.REFERENCE_3_FORMAT_INDEX == 1 ||
				Constants.REFERENCE_3_FORMAT_INDEX == 3)) {
			filename3 = Constants.REF_FILE_3;
		} else if (Constants.REF_FILE_3 != null && Constants.REFERENCE_3_FORMAT_INDEX == 2) {
			filename3 = Constants.REF_FILE_3_LABELS;
		}

		if (Constants.REF_FILE_4 != null && (Constants.REFERENCE_4_FORMAT_INDEX == 1 ||
				Constants.REFERENCE_4_FORMAT_INDEX == 3)) {
			filename4 = Constants.REF_FILE_4;
		} else if (Constants.REF_FILE_4 != null && Constants.REFERENCE_4_FORMAT_INDEX == 2) {
			filename4 = Constants.REF_FILE_4_LABELS;
		}

		readInSNPLabelsForOneFile(refPop1SnpInfo1, filename1, Constants.REFERENCE_1_FORMAT_INDEX);

		if (Constants.SHOULD_RESTART) return;

		readInSNPLabelsForOneFile(refPop2SnpInfo2, filename2, Constants.REFERENCE_2_FORMAT_INDEX);

		if (Constants.SHOULD_RESTART) return;

		if (Constants.REF_FILE_3 != null) {
			readInSNPLabelsForOneFile(refPop3SnpInfo3, filename3, Constants.REFERENCE_3_FORMAT_INDEX);

			if (Constants.SHOULD_RESTART) return;
		}

		if (Constants.REF_FILE_4 != null) {
			readInSNPLabelsForOneFile(refPop4SnpInfo4, filename4, Constants.REFERENCE_4_FORMAT_INDEX);

			if (Constants.SHOULD_RESTART) return;
		}

		refTempSnps12 = combineSNPArrayLists(refPop1SnpInfo1, refPop2SnpInfo2);

		if (Constants.REF_FILE_3 != null) {
			refTempSnps13 = combineSNPArrayLists(refTempSnps12, refPop3SnpInfo3);
		}

		// The fourth intersection builds on the third, so it runs only when population 3 was also
		// given.
		if (Constants.REF_FILE_4 != null && refTempSnps13 != null) {
			refTempSnps14 = combineSNPArrayLists(refTempSnps13, refPop4SnpInfo4);
		}

		snpList.clear();

		// The most-narrowed list is used: all four populations, else the first three, else the
		// first two.
		if (refTempSnps14 != null) snpList.addAll(refTempSnps14);
		else if (refTempSnps13 != null) snpList.addAll(refTempSnps13);
		else snpList.addAll(refTempSnps12);

		if (snpList.size() == 0) {
			JOptionPane.showMessageDialog(null,
					"There were no SNP labels found in common between all the reference populations.  Please check your formatting.",
					"No snps found in common",
					JOptionPane.WARNING_MESSAGE
			);
			System.out.println("There are no SNP labels which are in common between all the reference populations' and the admix population.");
			Constants.SHOULD_RESTART = true;
			return;
		}

	}

	/**
	 * Returns the entries of list1 that also occur in list2, in list1's order and with any
	 * duplicates in list1 kept. Each lookup scans list2, so the cost is the product of the two
	 * sizes. For example, [rs1, rs2, rs3] and [rs3, rs1] give [rs1, rs3].
	 */
	private static ArrayList combineSNPArrayLists(ArrayList list1,
			ArrayList list2) {
		ArrayList tempArray = new ArrayList();
		String currentSNPName = null;
		for(int i = 0; i < list1.size(); ++i) {
			currentSNPName = (String) list1.get(i);
			
			if (list2.contains(currentSNPName)) {
				tempArray.add(currentSNPName);
			}
		}
		return tempArray;
	}

	/**
	 * Appends one file's labels to refPopTemp in file order: the first token of each line for
	 * format 1, and the second token for formats 2 and 3. A line with too few tokens, or an
	 * IOException, shows a dialog, sets SHOULD_RESTART and returns with refPopTemp partly filled.
	 * An unknown format only prints a message.
	 */
	private static void readInSNPLabelsForOneFile(ArrayList refPopTemp,
			String filename, int refFormat) {
		String currentLine;
		StringTokenizer st = null;

		if (refFormat == 1) {
			try (FileReader inputFile = new FileReader(filename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {
				currentLine = new String();

				currentLine = bufferReader.readLine();
				// skip the title line of the file
				if ("".equals(currentLine)) bufferReader.readLine();

				while((currentLine = bufferReader.readLine()) != null) {
					st = new StringTokenizer(currentLine);
					String currentSNP = null;
					if (st.hasMoreTokens()) {
						currentSNP = st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely that there is a" +
								" formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return;
					}

					if (currentSNP != null && !Constants.SHOULD_RESTART) {
						refPopTemp.add(currentSNP);
					} else {
						Constants.SHOULD_RESTART = true;
						return;
					}
				}               
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP Labels; it is likely that there is a" +
						" formatting error in your files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
			}
		} else if (refFormat == 2) {

			// columns of a map file:
			//			1.	Chromosome (1-22, X, Y or 0 if unplaced)
			//			2.	rs# or snp identifier
			//			3.	Genetic distance (morgans)
			//			4.	Base-pair position (bp units)

			try (FileReader inputFile = new FileReader(filename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {
				currentLine = new String();

				// Each map-file line yields its second column, the SNP identifier; the chromosome
				// column is read and dropped.
				while((currentLine = bufferReader.readLine()) != null) {
					st = new StringTokenizer(currentLine);
					if (st.hasMoreTokens()) {
						st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely that there is a" +
								" formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return;
					}

					String snpLabel = null;
					if (st.hasMoreTokens()) {
						snpLabel = st.nextToken();

					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely that there is a" +
								" formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return;
					}

					if (Constants.SHOULD_RESTART) return;

					refPopTemp.add(snpLabel);
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP Labels: likely there is a formatting error in your files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
			}

		} else if (refFormat == 3) {
			try (FileReader inputFile = new FileReader(filename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {
				currentLine = new String();

				currentLine = bufferReader.readLine();
				// skip the title line of the file
				if ("".equals(currentLine)) bufferReader.readLine();

				while((currentLine = bufferReader.readLine()) != null) {
					// skip the lines that start with "A"
					if (currentLine.startsWith("A")) continue;

					// Any line not starting with "A" is treated as a marker line whose second
					// token is the SNP label.
					st = new StringTokenizer(currentLine);
					if (st.hasMoreTokens()) {
						st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely there is a" +
								" formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return;
					}

					String snpLabel = null;
					if (st.hasMoreTokens()) {
						snpLabel = st.nextToken();
					} else {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP Labels; it is likely there is a" +
								" formatting error in your files.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return;
					}

					if (Constants.SHOULD_RESTART) return;

					refPopTemp.add(snpLabel);
				}

			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP Labels; it is likely there is a" +
						" formatting error in your files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
			}
		} else {
			System.out.println("This is not a reference format that we can handle");
		}
	}

//	********* Section concerning SNP data (allele information) ***********

	private static void getSNPData(ArrayList snpList,
			HashMap currentSNPDataHashMap, HashMap locationHash) {
		// The order matters. Entries must exist before alleles are stored in them, allele calls
		// need every population loaded, the filter reads the ambiguous and complete flags that
		// setMajorMinor sets, and locations are attached only to SNPs that survive. None of these
		// steps is skipped when an earlier one sets SHOULD_RESTART.
		initializeSNPDataHashMap(snpList, currentSNPDataHashMap);

		readInReferenceData(currentSNPDataHashMap);

		readInAdmixData(snpList, currentSNPDataHashMap);

		setMostFrequentAlleles(currentSNPDataHashMap);

		// make sure the alleles listed for each SNP agree across populations,
		// allowing for alleles listed on the complementary strand

		accountForComplimentaryStrands(currentSNPDataHashMap);

		removeInconsistentSNPs(currentSNPDataHashMap);

		addLocationInformation(currentSNPDataHashMap, locationHash);

	}

	/**
	 * Looks up each remaining SNP's label in locationHash; a label with no entry there gets a null
	 * snpPosition.
	 */
	private static void addLocationInformation(HashMap currentSNPDataHashMap,
			HashMap locationHash) {
		Iterator it = currentSNPDataHashMap.values().iterator();
		SNPDataStructure tempStrc = null;
		while (it.hasNext()) {
			tempStrc = (SNPDataStructure) it.next();
			tempStrc.snpPosition = (Integer) locationHash.get(tempStrc.SNPIndex);
		}
	}

	/**
	 * Iterates over a copy of the map so entries can be removed from the original without a
	 * ConcurrentModificationException. An SNP is dropped when it is not self-consistent, its major
	 * and minor pair is ambiguous, or it is incomplete.
	 */
	private static void removeInconsistentSNPs(HashMap currentSNPDataHashMap) {
		HashMap tempHashMap = new HashMap(currentSNPDataHashMap.size());
		tempHashMap.putAll(currentSNPDataHashMap);
		Iterator it = tempHashMap.values().iterator();
		SNPDataStructure tempStrc = null;
		while (it.hasNext()) {
			tempStrc = (SNPDataStructure) it.next();
			if (!tempStrc.selfConsistent || tempStrc.ambiguous || !tempStrc.complete)
				currentSNPDataHashMap.remove(tempStrc.SNPIndex);
		}
	}

	/**
	 * Marks an SNP not self-consistent when SNPDataStructure.takeCareofComplimentaryStrands
	 * returns false; it never sets the flag back to true, so an earlier false stays.
	 */
	private static void accountForComplimentaryStrands(
			HashMap currentSNPDataHashMap) {
		Iterator it = currentSNPDataHashMap.values().iterator();
		SNPDataStructure tempStrc = null;
		while (it.hasNext()) {
			tempStrc = (SNPDataStructure) it.next();
			if (!SNPDataStructure.takeCareofComplimentaryStrands(tempStrc))
				tempStrc.selfConsistent = false;
		}
	}

	/**
	 * Calls setMostCommonAllele for indices 0 through NUM_REFERENCE_POPS, one more than the
	 * reference count; with two reference populations it covers indices 0, 1 and 2. Major and
	 * minor alleles are then set from those results.
	 */
	private static void setMostFrequentAlleles(HashMap currentSNPDataHashMap) {
		Iterator it = currentSNPDataHashMap.values().iterator();
		SNPDataStructure tempStrc = null;
		while (it.hasNext()) {
			tempStrc = (SNPDataStructure) it.next();
			for (int i = 0; i < (Constants.NUM_REFERENCE_POPS + 1); ++i) SNPDataStructure.setMostCommonAllele(tempStrc, i);
			setMajorMinor(tempStrc);
		}
	}

	private static void setMajorMinor(SNPDataStructure tempStrc) {
		// the major allele comes from reference population 1; the minor allele
		// is taken from the first population that shows a second allele

		char majAllele = tempStrc.allele_A_1;
		char minAllele = tempStrc.allele_a_1;

		// '-' marks an allele that was not found. When population 1 has no second allele,
		// population 2 supplies one: its minor allele, or its major allele when its minor equals
		// the chosen major. For example, with major 'A' from population 1, and population 2
		// showing major 'G' and minor 'A', the minor becomes 'G'.
		if (minAllele == '-') {
			if (majAllele == tempStrc.allele_a_2) {
				if (tempStrc.allele_A_2 != '-')
					minAllele = tempStrc.allele_A_2;
			} else minAllele = tempStrc.allele_a_2;
		}

		// Populations 3, 4 and the admix population are tried the same way, in that order, and
		// only while no minor allele has been found; the null checks skip populations that have no
		// allele array.
		if (minAllele == '-' && tempStrc.ref3Pop != null) {
			if (majAllele == tempStrc.allele_a_3) {
				if (tempStrc.allele_A_3 != '-')
					minAllele = tempStrc.allele_A_3;
			} else minAllele = tempStrc.allele_a_3;
		}

		if (minAllele == '-' && tempStrc.ref4Pop != null) {
			if (majAllele == tempStrc.allele_a_4) {
				if (tempStrc.allele_A_4 != '-')
					minAllele = tempStrc.allele_A_4;
			} else minAllele = tempStrc.allele_a_4;
		}

		if (minAllele == '-' && tempStrc.admixPop != null) {
			if (majAllele == tempStrc.allele_a_admix) {
				if (tempStrc.allele_A_admix != '-')
					minAllele = tempStrc.allele_A_admix;
			} else minAllele = tempStrc.allele_a_admix;
		}

		tempStrc.majorAllele = majAllele;
		tempStrc.minorAllele = minAllele;
		tempStrc.ambiguous = SNPDataStructure.ambiguousCombo(majAllele, minAllele);
		
		// With no second allele in any population the SNP is marked incomplete, which makes
		// removeInconsistentSNPs drop it later.
		if (tempStrc.minorAllele == '-') {
			tempStrc.complete = false;
		}

	}

	/**
	 * Creates one empty SNPDataStructure per label, keyed by that label and recording it in
	 * SNPIndex; a duplicate label replaces the earlier entry. The data readers store alleles only
	 * for labels found here.
	 */
	private static void initializeSNPDataHashMap(ArrayList snpList,
			HashMap currentSNPDataHashMap) {
		// This will initialize the hash map

		for (int i = 0; i < snpList.size(); ++i) {
			String currentSNPName = (String) snpList.get(i);
			SNPDataStructure dataStrc = new SNPDataStructure();
			dataStrc.SNPIndex = currentSNPName;
			currentSNPDataHashMap.put(currentSNPName, dataStrc);
		}
	}

	private static void readInAdmixData(ArrayList snpList,
			HashMap currentSNPDataHashMap) {

		String snpLabelsFilename = null;
		// Only format 2 needs the separate labels file; formats 1 and 3 keep labels in ADMIX_FILE,
		// so null is passed for them.
		if (Constants.ADMIX_FORMAT_INDEX == 2) {
			snpLabelsFilename = Constants.ADMIX_FILE_LABELS;
		}
		readInSNPDataForOneFile(currentSNPDataHashMap, Constants.ADMIX_FILE, snpLabelsFilename,
				Constants.ADMIX_FORMAT_INDEX, Constants.ADMIX_POP_INDEX);
	}

	/**
	 * Loads each reference file into the population slot given by its REFn_POP_INDEX constant,
	 * returning after a failure; files 3 and 4 are loaded only when given.
	 */
	private static void readInReferenceData(HashMap currentSNPDataHashMap) {

		readInSNPDataForOneFile(currentSNPDataHashMap, Constants.REF_FILE_1, Constants.REF_FILE_1_LABELS,
				Constants.REFERENCE_1_FORMAT_INDEX, Constants.REF1_POP_INDEX);

		if (Constants.SHOULD_RESTART) return;

		readInSNPDataForOneFile(currentSNPDataHashMap, Constants.REF_FILE_2, Constants.REF_FILE_2_LABELS,
				Constants.REFERENCE_2_FORMAT_INDEX, Constants.REF2_POP_INDEX);

		if (Constants.SHOULD_RESTART) return;

		if (Constants.REF_FILE_3 != null) {
			readInSNPDataForOneFile(currentSNPDataHashMap, Constants.REF_FILE_3, Constants.REF_FILE_3_LABELS,
					Constants.REFERENCE_3_FORMAT_INDEX, Constants.REF3_POP_INDEX);
		}

		if (Constants.SHOULD_RESTART) return;

		if (Constants.REF_FILE_4 != null) {
			readInSNPDataForOneFile(currentSNPDataHashMap, Constants.REF_FILE_4, Constants.REF_FILE_4_LABELS,
					Constants.REFERENCE_4_FORMAT_INDEX, Constants.REF4_POP_INDEX);
		}

	}

	/**
	 * Stores allele pairs under population popIndex for labels already in the map and ignores any
	 * other label. Formats 1 and 3 have one marker per line with allele pairs across the line, and
	 * individuals are counted from 0 for each SNP. Format 2 has one individual per line, with its
	 * pairs matched in order to the lines of the labels file.
	 */
	private static void readInSNPDataForOneFile(HashMap currentSNPDataHashMap,
			String filename, String snpLabelsFilename, int refFormat, int popIndex) {
		//		Read in data here; we just need two alleles for each
		//		individual/marker
		String currentLine;
		StringTokenizer st = null;
		if (refFormat == 1) {
			String snpName = null;

			try (FileReader inputFile = new FileReader(filename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {

				currentLine = new String();

				currentLine = bufferReader.readLine();
				// skip the title line of the file
				if ("".equals(currentLine)) bufferReader.readLine();

				// a HapMap file is arranged so that each
				// marker is a different line

				while((currentLine = bufferReader.readLine()) != null) {
					st = new StringTokenizer(currentLine);
					// A blank line makes nextToken throw NoSuchElementException. That is not an
					// IOException, so it reaches the constructor's Throwable handler.
					snpName = st.nextToken();
					if (Constants.SHOULD_RESTART) return;

					if (snpName == null) {
						JOptionPane.showMessageDialog(null,
								"Error in reading in the SNP data; it is likely that there is a" +
								" formatting error in your HapMap file.  Program will not continue.",
								"Formatting error",
								JOptionPane.WARNING_MESSAGE
						);
						Constants.SHOULD_RESTART = true;
						return;
					} else if (currentSNPDataHashMap.containsKey(snpName)) {
						SNPDataStructure tempStrc = (SNPDataStructure) currentSNPDataHashMap.get(snpName);
						int individualCounter = 0;

						// skip the token after the SNP name; the rest are allele pairs
						st.nextToken();

						// After the name and one skipped token, the tokens alternate first and
						// second allele. For example, "rs1 x A G C C" gives individual 0 the pair
						// A,G and individual 1 the pair C,C; an odd number of allele tokens makes
						// the second nextToken throw.
						while (st.hasMoreTokens()) {
							// Only the first character of each token is kept.
							char allele_1 = st.nextToken().charAt(0);
							char allele_2 = st.nextToken().charAt(0);
							addAllelesToSNPDataStrc(allele_1, allele_2, tempStrc,
									popIndex, individualCounter);
							individualCounter++;
						}
					}
				}

			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP data; it is likely there is a" +
						" formatting error in your HapMap file.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
			}

		} else if (refFormat == 2) {

			// First six columns of a ped file are sample information
			//			1 - Family ID ('FID')
			//			2 - Individual ID ('IID'; the sample ID)
			//			3 - Paternal ID ('PAT')
			//			4 - Maternal ID ('MAT')
			//			5 - Sex (1=male; 2=female; other=unknown)
			//			6 - Phenotype

			// then the allele pairs, in the order of the SNPs in the map file


			FileReader inputAlleles;
			BufferedReader alleleBufferReader = null;
			BufferedReader labelsBufferReader;
			String currentAlleleLine = null;
			String currentLabelLine;
			FileReader inputLabels;

			try {

				inputAlleles = new FileReader(filename);
				alleleBufferReader = new BufferedReader(inputAlleles);

				// every iteration of this while loop reads a different
				// individual from the allele file
				int individualCounter = 0;
				
				// individualCounter advances once per ped line, so the Nth line fills row N-1 for
				// every SNP.
				while((currentAlleleLine = alleleBufferReader.readLine()) != null) {
					st = new StringTokenizer(currentAlleleLine);

					// we need to skip the first six tokens in the file
					for (int i = 0; i < 6; ++i) st.nextToken();

					// The labels file is reopened for each individual so its lines are read again
					// from the start, pairing the k-th allele pair with the k-th map line; the
					// first pair after the six sample columns belongs to the SNP on the first map
					// line. This costs one full map-file read per individual.
					inputLabels = new FileReader(snpLabelsFilename);
					labelsBufferReader = new BufferedReader(inputLabels);

					while (st.hasMoreTokens()) {
						char allele_1 = st.nextToken().charAt(0);
						char allele_2 = st.nextToken().charAt(0);

						currentLabelLine = labelsBufferReader.readLine();
						StringTokenizer labelTokenizer = new StringTokenizer(currentLabelLine);
						// Map column 1 (chromosome) is dropped and column 2 is the label used for
						// the lookup.
						labelTokenizer.nextToken();
						String currentSNP = labelTokenizer.nextToken();
						if (Constants.SHOULD_RESTART) return;

						if (currentSNPDataHashMap.containsKey(currentSNP)) {
							addAllelesToSNPDataStrc(allele_1, allele_2,
									(SNPDataStructure) currentSNPDataHashMap.get(currentSNP), popIndex,
									individualCounter);
						}
					}
					labelsBufferReader.close();
					individualCounter++;
				}
				alleleBufferReader.close();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP data; it is likely there is a" +
						" formatting error in your Ped/Map files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
			}
		} else if (refFormat == 3) {

			String snpBeagleLabel = null;
			String alleleBeagle_1 = null;
			String alleleBeagle_2 = null;

			try (FileReader inputFile = new FileReader(filename);
					BufferedReader bufferReader = new BufferedReader(inputFile)) {

				currentLine = new String();

				currentLine = bufferReader.readLine();
				// skip the title line of the file
				if ("".equals(currentLine)) bufferReader.readLine();

				while((currentLine = bufferReader.readLine()) != null) {
					
					// if the line starts with "A", skip it
					if (currentLine.startsWith("A")) continue;
					
					st = new StringTokenizer(currentLine);
					
					// this is the marker line
					// I need the second field

					st.nextToken();
					snpBeagleLabel = st.nextToken();
					
					if (Constants.SHOULD_RESTART) return;

					if (currentSNPDataHashMap.containsKey(snpBeagleLabel)) {
						SNPDataStructure tempStrc = (SNPDataStructure) currentSNPDataHashMap.get(snpBeagleLabel);
						int individualCounter = 0;

						// The remaining tokens are taken two at a time as one individual's
						// alleles, and an odd count shows a dialog and sets SHOULD_RESTART. For
						// example, "M rs9 A A G A" gives individual 0 the pair A/A and individual
						// 1 the pair G/A.
						while(st.hasMoreTokens()) {
							alleleBeagle_1 = st.nextToken();

							if (!st.hasMoreTokens()) {
								JOptionPane.showMessageDialog(null,
										"Error in reading in the SNP data; it is likely there is a" +
										" formatting error in your Beagle files.  Program will not continue.",
										"Formatting error",
										JOptionPane.WARNING_MESSAGE
								);
								Constants.SHOULD_RESTART = true;
								return;
							}
							alleleBeagle_2 = st.nextToken();

							addAllelesToSNPDataStrc(alleleBeagle_1.charAt(0), alleleBeagle_2.charAt(0),
									tempStrc, popIndex, individualCounter);

							++individualCounter;
						}
					}
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Error in reading in the SNP data: likely there is a formatting error in your Beagle files.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
			}

		} else {
			System.out.println("This is not a reference format that we can handle");
		}
	}

	/**
	 * Writes one individual's two alleles into row individualCounter of the array for popIndex,
	 * where 0 is the admix population and 1 to 4 are the reference populations. The row must
	 * exist: an index past the array's length throws ArrayIndexOutOfBoundsException, which reaches
	 * the constructor's handler. Any allele other than uppercase A, C, T or G marks the SNP
	 * incomplete but is still stored.
	 */
	private static void addAllelesToSNPDataStrc(char allele_1, char allele_2,
			SNPDataStructure tempStrc, int popIndex, int individualCounter) {

		if (!(Constants.REF1_POP_INDEX == 1 && Constants.REF2_POP_INDEX == 2 && Constants.REF3_POP_INDEX == 3 &&
				Constants.REF4_POP_INDEX == 4 && Constants.ADMIX_POP_INDEX == 0)) {
			System.out.println("Population index not as expected...fix addAllelesToSNPDataStrc method in DataFormatter class");
		}

		// A character such as '0' or a lowercase base sets complete to false, so
		// removeInconsistentSNPs drops the SNP later.
		if (allele_1 != 'A' && allele_1 != 'C' && allele_1 != 'T' && allele_1 != 'G') {
			tempStrc.complete = false;
		}
		if (allele_2 != 'A' && allele_2 != 'C' && allele_2 != 'T' && allele_2 != 'G') {
			tempStrc.complete = false;
		}

		switch (popIndex) {
			case 0 :
				tempStrc.admixPop[individualCounter][0] = allele_1;
				tempStrc.admixPop[individualCounter][1] = allele_2;
				break;
			case 1 :
				tempStrc.ref1Pop[individualCounter][0] = allele_1;
				tempStrc.ref1Pop[individualCounter][1] = allele_2;
				break;
			case 2 :
				tempStrc.ref2Pop[individualCounter][0] = allele_1;
				tempStrc.ref2Pop[individualCounter][1] = allele_2;
				break;
			case 3 :
				tempStrc.ref3Pop[individualCounter][0] = allele_1;
				tempStrc.ref3Pop[individualCounter][1] = allele_2;
				break;
			case 4 :
				tempStrc.ref4Pop[individualCounter][0] = allele_1;
				tempStrc.ref4Pop[individualCounter][1] = allele_2;
				break;
			// An unexpected popIndex stores nothing and ends the run through SHOULD_RESTART.
			default :
				JOptionPane.showMessageDialog(null,
						"Problem with the formatting.  Program will not continue.",
						"Formatting error",
						JOptionPane.WARNING_MESSAGE
				);
				Constants.SHOULD_RESTART = true;
				return;
		}
	}
//	********* Section concerning SNP Locations ***********

	// returns the index where the trailing digits of the token begin,
	// or 0 if the token does not end in a digit

	private static int getCutLocation(String snpToken){

		for (int i = (snpToken.length() - 1); i > 0; --i) {
			if (Character.isDigit(snpToken.charAt(i))) continue;
			else if (i == (snpToken.length() - 1)) {
				// this will make sure that it is not a number
				return 0;
			} else return i + 1;
		}
		return 0;
	}

//	********* other supporting class ***********

	private static Integer getSNPLocationFromToken(String string) {

		Integer locationNumber = null;

		// Integer.valueOf accepts only an optional sign and decimal digits, so "12345" gives 12345
		// while "12.5" or "chr1" fails. On failure this shows a dialog, sets SHOULD_RESTART and
		// returns null, so callers must check the flag.
		try {
			locationNumber = Integer.valueOf(string);
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null,
					"Most likely your data is not in the correct format.  Can not parse the SNP labels",
					"Reformat your data",
					JOptionPane.WARNING_MESSAGE);

			Constants.SHOULD_RESTART = true;
			return null;
		}
		return locationNumber;
	}

}

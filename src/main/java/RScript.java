/*
 * Turns genotype data held in a map of SNPDataStructure values into 0/1 allele matrices written as
 * text files, and writes R scripts that read those files back, build a reference-population model
 * and compute per-person ancestry probabilities and plots. The constructor picks one of four
 * script writers from the TRIO_PHASED, STATS_PHASED and NEW_R_PACKAGE flags in Constants. Each
 * writer first calls constructSNPMatrix for every population; that method sorts the SNPs, fills a
 * matrix and hands it to printMatrixToFile, and the writer then emits a script whose scan calls
 * expect exactly those file names. Two static methods write standalone R scripts: a regression
 * check of actual against expected admixed allele frequencies, and a check that builds and
 * installs the PHASEEM package when it cannot be loaded. All methods share the global
 * Constants.SHOULD_RESTART flag: each returns at once when it is set, and most IO failures set it,
 * so one failure stops the flag-checking steps that follow.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Has no fields, so all state comes from static Constants values and the map passed in, and
 * constructing an instance is what writes the files.
 */
public class RScript {

	/*Constructor gets the Hapmap file and creates a vector of gonotypes to
	 * be used in phasing, then creates the R script to do the phasing*/

	public RScript(HashMap hashHapMap){
		// A flag already raised by an earlier failure makes construction do nothing, leaving any
		// earlier files on disk.
		if (Constants.SHOULD_RESTART == true)
			return;
		// Trio phasing is tested before stats phasing, so the trio script is written if both flags
		// are true; NEW_R_PACKAGE then selects the PHASEEM writers over the ABBN ones.
		if (Constants.TRIO_PHASED == true && Constants.NEW_R_PACKAGE == true){
			//create script  (using trio phased hybrid markov model)
			printTrioPhasedRScriptNew(hashHapMap);
		} else if (Constants.STATS_PHASED == true && Constants.NEW_R_PACKAGE == true){
			//create script (using stats phased hybrid markov model)
			printStatsPhasedRScriptNew(hashHapMap);
			
		} else if (Constants.TRIO_PHASED == true && Constants.NEW_R_PACKAGE == false){
			//create script  (using trio phased hybrid markov model)		
			printTrioPhasedRScript(hashHapMap);
		} else if (Constants.STATS_PHASED == true && Constants.NEW_R_PACKAGE == false){
			//create script (using stats phased hybrid markov model)
			printStatsPhasedRScript(hashHapMap);
		} else {
			// Reached when neither phasing flag is true. No matrix or script file is written, and
			// the flag set below makes later flag-checking steps return early.
			JOptionPane.showMessageDialog(null,
					"Problem in the selection of phasing type.",
					"Phasing selection not correct",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
		}
		
	}

	//R script for trio phased genotypes--uses ABBN package.
	private void printTrioPhasedRScript(HashMap hashHapMap){

		if (Constants.SHOULD_RESTART == true)
			return;
		// A null map is only reported on standard output; the size() call just below then throws
		// NullPointerException, so callers must pass a non-null map.
		if (hashHapMap == null){
			System.out.println("HapMap Null");
		}
		// Each call writes its population's matrix file as a side effect, and the generated script
		// scans these files by fixed name, so they must exist before R runs the script. Every call
		// sorts the same map the same way, so column k holds the same SNP in every file.
		int[][] reference1vector = constructSNPMatrix(Constants.NUMBER_REF1_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF1_POP_INDEX);
		int[][] reference2vector = constructSNPMatrix(Constants.NUMBER_REF2_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF2_POP_INDEX);
		int[][] admixPopulation = constructSNPMatrix(Constants.NUMBER_ABMIX_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.ADMIX_POP_INDEX);
		// Populations three and four are built only when their reference file is configured;
		// otherwise they stay null.
		int[][] reference3vector = null;
		if (Constants.REF_FILE_3 != null){
			reference3vector = constructSNPMatrix(Constants.NUMBER_REF3_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF3_POP_INDEX);
		}
		int[][] reference4vector = null;
		if (Constants.REF_FILE_4 != null){
			reference4vector = constructSNPMatrix(Constants.NUMBER_REF4_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF4_POP_INDEX);
		}


		int numberSNPS = hashHapMap.size();
		// Backslashes are doubled once here, so every path pasted into an R string literal below
		// stays a valid R escape sequence; C:\out becomes C:\\out.
		String path = RModifyPath(Constants.OUTPUT_PATH);
		// Plot names are built in R from this prefix, the person number and _posterior.pdf, for
		// example <output>/<prefix>_ind_2_posterior.pdf.
		String graphicPrefix = path.concat(Constants.R_PATH_SEPERATOR
				+ Constants.OUTPUT_PREFIX + "_ind_");
		double timeToJump = Constants.JUMP_TIME;

		try{
			// Opening the stream is the main point that raises IOException here, as
			// FileNotFoundException when the folder is missing or not writable. PrintStream
			// records write errors internally instead of throwing, so the catch mostly covers the
			// open and close calls.
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + Constants.R_SCRIPT_NAME));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			// A File built from an empty path resolves to the JVM's current directory, which must
			// hold the resource folder that the script switches to and sources helpers from.
			String currentDirectory = (new File("").getAbsolutePath());

			//set working directory

			scriptWriter.println("setwd(\"" + RModifyPath(currentDirectory)+ Constants.R_PATH_SEPERATOR + Constants.RESOURCE_FOLDER_NAME + "\")");
			scriptWriter.println("source(\"" + RModifyPath(currentDirectory) + Constants.R_PATH_SEPERATOR +
					Constants.RESOURCE_FOLDER_NAME + Constants.R_PATH_SEPERATOR + "deps.r\")");
			scriptWriter.println("source(\"" + RModifyPath(currentDirectory) + Constants.R_PATH_SEPERATOR +
					Constants.RESOURCE_FOLDER_NAME + Constants.R_PATH_SEPERATOR + "build_script.r\")");

			// These assignments pass the Java-side counts into R. The matrix() calls below reshape
			// the scanned vectors with numberSNPS and the person counts, so the counts must match
			// what constructSNPMatrix wrote.
			scriptWriter.println("numberReferencePopulations = " + Constants.NUM_REFERENCE_POPS);
			scriptWriter.println("numberSNPS = " + numberSNPS );
			scriptWriter.println("numberPeopleRef1 = " + Constants.NUMBER_REF1_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef2 = " + Constants.NUMBER_REF2_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef3 = " + Constants.NUMBER_REF3_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef4 = " + Constants.NUMBER_REF4_INDIVIDUALS);
			scriptWriter.println("numberPeopleAdmix = " + Constants.NUMBER_ABMIX_INDIVIDUALS);
			scriptWriter.println("numberAllelesPerSNP = " + Constants.NUMBER_ALLELES_PER_SNP);
			scriptWriter.println("jumpProb = " + timeToJump);
			// Converts the jump probability p into a rate, admixTime = -ln(1 - p); p = 0.5 gives
			// ln 2, about 0.693. The result is finite only for p below 1.
			scriptWriter.println("admixTime = -log(1 - jumpProb)");

			// scan reads the whitespace-separated integers as one flat vector, and byrow = TRUE
			// refills it row by row to match the one-line-per-row layout of printMatrixToFile.
			// With 10 admixed people and 500 SNPs, 10000 values become a 20 x 500 matrix.
			scriptWriter.println("admixVector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "admixPopulationMatrix.txt\"") + "))");
			scriptWriter.println("admixVector = as.integer(admixVector)");
			scriptWriter.println("admixMatrix <- matrix(nrow = numberPeopleAdmix*2, " +
					"ncol = numberSNPS, data = admixVector, byrow = TRUE)");


			// Checks that the admix matrix has an even row count, only 0 or 1 entries and integer
			// type. Nothing acts on the result, so the script carries on whether it is TRUE or
			// FALSE.
			scriptWriter.println("is.matrix(admixMatrix) && (0==(nrow(admixMatrix)%%2)) && (0==sum(!(admixMatrix %in% 0:1))) && is.integer(admixMatrix[[1,1]]) ");


			scriptWriter.println("Ref1Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation1Matrix.txt\"")  + "))");
			scriptWriter.println("Ref1Vector = as.integer(Ref1Vector)");
			scriptWriter.println("reference1Matrix <- matrix(nrow = numberPeopleRef1*2, ncol = numberSNPS, " +
					"data = Ref1Vector, byrow = TRUE)");


			// Besides the same shape and value tests, each reference check compares its column
			// count with the matrix before it, which chains every matrix to the admix SNP count.
			scriptWriter.println("is.matrix(reference1Matrix) && (0==(nrow(reference1Matrix)%%2)) && (0==sum(!(reference1Matrix %in% 0:1))) " +
					"&& is.integer(reference1Matrix[[1,1]])  && ncol(reference1Matrix) == ncol(admixMatrix)");

			scriptWriter.println ("Ref2Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation2Matrix.txt\"") + "))");
			scriptWriter.println("Ref2Vector = as.integer(Ref2Vector)");
			scriptWriter.println("reference2Matrix <- matrix(nrow = numberPeopleRef2*2, ncol = numberSNPS, " +
					"data = Ref2Vector, byrow = TRUE)");

			scriptWriter.println("is.matrix(reference2Matrix) && (0==(nrow(reference2Matrix)%%2)) && (0==sum(!(reference2Matrix %in% 0:1))) " +
					"&& is.integer(reference2Matrix[[1,1]]) && ncol(reference2Matrix) == ncol(reference1Matrix)");

			// Read only for three or more reference populations; the fourth block below follows
			// the same pattern for four.
			if (Constants.NUM_REFERENCE_POPS > 2){
				scriptWriter.println("Ref3Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation3Matrix.txt\"") + "))");
				scriptWriter.println("Ref3Vector = as.integer(Ref3Vector)");
				scriptWriter.println("reference3Matrix <- matrix(nrow = numberPeopleRef3*2, ncol = numberSNPS, " +
						"data = Ref3Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference3Matrix) && (0==(nrow(reference3Matrix)%%2)) && (0==sum(!(reference3Matrix %in% 0:1))) " +
						"&& is.integer(reference3Matrix[[1,1]]) && ncol(reference3Matrix) == ncol(reference2Matrix)");
			}

			if (Constants.NUM_REFERENCE_POPS > 3){
				scriptWriter.println("Ref4Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR+ "ReferencePopulation4Matrix.txt\"") + "))");
				scriptWriter.println("Ref4Vector = as.integer(Ref4Vector)");
				scriptWriter.println("reference4Matrix <- matrix(nrow = numberPeopleRef4*2, ncol = numberSNPS, " +
						"data = Ref4Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference4Matrix) && (0==(nrow(reference4Matrix)%%2)) && (0==sum(!(reference4Matrix %in% 0:1))) " +
						"&& is.integer(reference4Matrix[[1,1]]) && ncol(reference4Matrix) == ncol(reference3Matrix)");

			}

			// The model takes the reference matrices as an R list in population order, position 1
			// holding reference 1 and so on.
			scriptWriter.println("vectorOfReferenceMatrices = vector(mode = \"list\")");
			scriptWriter.println("vectorOfReferenceMatrices[[1]]= reference1Matrix");
			scriptWriter.println("vectorOfReferenceMatrices[[2]]= reference2Matrix");
			if (Constants.REF_FILE_3 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[3]]= (reference3Matrix)");
			}
			if (Constants.REF_FILE_4 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[4]]= (reference4Matrix)");
			}
			// Builds the ABBN model from the listed reference matrices with the configured model
			// order.
			scriptWriter.println("ctrl = AbbnControl()");
			scriptWriter.println("ctrl$modelOrd = " + Constants.ORDER);
			scriptWriter.println("mdl = AbbnModel(vectorOfReferenceMatrices, controlObj = ctrl)");
			// The model is saved to tmp.Rdata and loaded at once into the fresh environment e1;
			// the ancestry calls below read it as e1$mdl, not through the global mdl.
			scriptWriter.println("save(mdl, ctrl, vectorOfReferenceMatrices, file = \"" + path.concat(Constants.R_PATH_SEPERATOR
					+ "tmp.Rdata\"" ) + ")");
			scriptWriter.println("e1 = new.env()");
			scriptWriter.println("load(\"" +  path.concat(Constants.R_PATH_SEPERATOR
					+ "tmp.Rdata\"") + ", envir = e1)");
			scriptWriter.println("ls(e1)");
			scriptWriter.println("graphString = \"" + graphicPrefix + "\"");
			scriptWriter.println("outputVector = vector(mode = \"list\")");
			// Trio-phased data steps through every haplotype row (by = 1), and each row is
			// analysed on its own.
			scriptWriter.println("hapSeq = seq(from = 1, to = nrow(admixMatrix), by = 1 )");
			scriptWriter.println("for (j in hapSeq) {");
			scriptWriter.println(" outputVector[[j]] = AbbnPhasedAnc(e1$mdl, admixMatrix[j,], admixTime)");
			// Maps rows to people: row 1 gives 1, row 2 gives 1.5 and row 3 gives 2, so the two
			// haplotypes of a person get different plot file names.
			scriptWriter.println(" person_number = (j+1)/2");
			scriptWriter.println (" name_file <- paste(graphString, person_number, sep=\"\")");
			scriptWriter.println (" name_file <- paste(name_file, \"_posterior.pdf\", sep=\"\")");
			// GRAPHICS picks between the plotting helper and its NoGraphics counterpart; both
			// receive the same file name and ancestry probabilities.
			if (Constants.GRAPHICS == true)
				scriptWriter.println(" AncColPlotTrioPhasedNamed(name_file, outputVector[[j]]$ancPrbs)");
			else
				scriptWriter.println(" AncColPlotTrioPhasedNamedNoGraphics(name_file, outputVector[[j]]$ancPrbs)");
			scriptWriter.println("}");
			// Rewrites tmp.Rdata, replacing the copy saved before the loop with one that also
			// holds every haplotype's result.
			scriptWriter.println("save(mdl, ctrl, vectorOfReferenceMatrices, outputVector, file = \"" + path.concat(Constants.R_PATH_SEPERATOR
					+ "tmp.Rdata\"" ) + ")");
			scriptOut.close();
		} catch (IOException ex) {
			// Any partly written script stays on disk; the flag makes later flag-checking steps
			// return early.
			JOptionPane.showMessageDialog(null,
					"Unable to write R script to file.  Program will not continue",
					"R Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}

	}

	//R script for trio phased genotypes--uses PHASEEM package.
	private void printTrioPhasedRScriptNew(HashMap hashHapMap){

		if (Constants.SHOULD_RESTART == true)
			return;
		if (hashHapMap == null){
			System.out.println("HapMap Null");
		}
		// As in the ABBN writer, these calls exist for the matrix files they write, which the
		// PHASEEM script scans by the same names.
		int[][] reference1vector = constructSNPMatrix(Constants.NUMBER_REF1_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF1_POP_INDEX);
		int[][] reference2vector = constructSNPMatrix(Constants.NUMBER_REF2_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF2_POP_INDEX);
		int[][] admixPopulation = constructSNPMatrix(Constants.NUMBER_ABMIX_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.ADMIX_POP_INDEX);
		int[][] reference3vector = null;
		if (Constants.REF_FILE_3 != null){
			reference3vector = constructSNPMatrix(Constants.NUMBER_REF3_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF3_POP_INDEX);
		}
		int[][] reference4vector = null;
		if (Constants.REF_FILE_4 != null){
			reference4vector = constructSNPMatrix(Constants.NUMBER_REF4_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF4_POP_INDEX);
		}


		int numberSNPS = hashHapMap.size();
		String path = RModifyPath(Constants.OUTPUT_PATH);
		String graphicPrefix = path.concat(Constants.R_PATH_SEPERATOR
				+ Constants.OUTPUT_PREFIX + "_ind_");
		double timeToJump = Constants.JUMP_TIME;

		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + Constants.R_SCRIPT_NAME));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			String currentDirectory = (new File("").getAbsolutePath());

			//set working directory

			scriptWriter.println("setwd(\"" + RModifyPath(currentDirectory)+ Constants.R_PATH_SEPERATOR + Constants.RESOURCE_FOLDER_NAME + "\")");
			// Loads the installed PHASEEM package instead of sourcing deps.r and build_script.r;
			// printPackageCheckProgram writes the script that installs it when it is missing.
			scriptWriter.println("library(PHASEEM)");

			// The bare file name resolves only because setwd above has already moved R into the
			// resource folder, so this line must stay after it.
			scriptWriter.println("source(\"AdmixPlotting.r\")");

			scriptWriter.println("numberReferencePopulations = " + Constants.NUM_REFERENCE_POPS);
			scriptWriter.println("numberSNPS = " + numberSNPS );
			scriptWriter.println("numberPeopleRef1 = " + Constants.NUMBER_REF1_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef2 = " + Constants.NUMBER_REF2_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef3 = " + Constants.NUMBER_REF3_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef4 = " + Constants.NUMBER_REF4_INDIVIDUALS);
			scriptWriter.println("numberPeopleAdmix = " + Constants.NUMBER_ABMIX_INDIVIDUALS);
			scriptWriter.println("numberAllelesPerSNP = " + Constants.NUMBER_ALLELES_PER_SNP);
			// No admixTime is derived for this package; jumpProb is passed directly to
			// AradmxMargAnc in the loop.
			scriptWriter.println("jumpProb = " + timeToJump);

			scriptWriter.println("admixVector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "admixPopulationMatrix.txt\"") + "))");
			scriptWriter.println("admixVector = as.integer(admixVector)");
			scriptWriter.println("admixMatrix <- matrix(nrow = numberPeopleAdmix*2, " +
					"ncol = numberSNPS, data = admixVector, byrow = TRUE)");


			scriptWriter.println("is.matrix(admixMatrix) && (0==(nrow(admixMatrix)%%2)) && (0==sum(!(admixMatrix %in% 0:1))) && is.integer(admixMatrix[[1,1]]) ");


			scriptWriter.println("Ref1Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation1Matrix.txt\"")  + "))");
			scriptWriter.println("Ref1Vector = as.integer(Ref1Vector)");
			scriptWriter.println("reference1Matrix <- matrix(nrow = numberPeopleRef1*2, ncol = numberSNPS, " +
					"data = Ref1Vector, byrow = TRUE)");


			scriptWriter.println("is.matrix(reference1Matrix) && (0==(nrow(reference1Matrix)%%2)) && (0==sum(!(reference1Matrix %in% 0:1))) " +
					"&& is.integer(reference1Matrix[[1,1]])  && ncol(reference1Matrix) == ncol(admixMatrix)");

			scriptWriter.println ("Ref2Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation2Matrix.txt\"") + "))");
			scriptWriter.println("Ref2Vector = as.integer(Ref2Vector)");
			scriptWriter.println("reference2Matrix <- matrix(nrow = numberPeopleRef2*2, ncol = numberSNPS, " +
					"data = Ref2Vector, byrow = TRUE)");

			scriptWriter.println("is.matrix(reference2Matrix) && (0==(nrow(reference2Matrix)%%2)) && (0==sum(!(reference2Matrix %in% 0:1))) " +
					"&& is.integer(reference2Matrix[[1,1]]) && ncol(reference2Matrix) == ncol(reference1Matrix)");

			if (Constants.NUM_REFERENCE_POPS > 2){
				scriptWriter.println("Ref3Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation3Matrix.txt\"") + "))");
				scriptWriter.println("Ref3Vector = as.integer(Ref3Vector)");
				scriptWriter.println("reference3Matrix <- matrix(nrow = numberPeopleRef3*2, ncol = numberSNPS, " +
						"data = Ref3Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference3Matrix) && (0==(nrow(reference3Matrix)%%2)) && (0==sum(!(reference3Matrix %in% 0:1))) " +
						"&& is.integer(reference3Matrix[[1,1]]) && ncol(reference3Matrix) == ncol(reference2Matrix)");
			}

			if (Constants.NUM_REFERENCE_POPS > 3){
				scriptWriter.println("Ref4Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR+ "ReferencePopulation4Matrix.txt\"") + "))");
				scriptWriter.println("Ref4Vector = as.integer(Ref4Vector)");
				scriptWriter.println("reference4Matrix <- matrix(nrow = numberPeopleRef4*2, ncol = numberSNPS, " +
						"data = Ref4Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference4Matrix) && (0==(nrow(reference4Matrix)%%2)) && (0==sum(!(reference4Matrix %in% 0:1))) " +
						"&& is.integer(reference4Matrix[[1,1]]) && ncol(reference4Matrix) == ncol(reference3Matrix)");

			}

			scriptWriter.println("vectorOfReferenceMatrices = vector(mode = \"list\")");
			scriptWriter.println("vectorOfReferenceMatrices[[1]]= reference1Matrix");
			scriptWriter.println("vectorOfReferenceMatrices[[2]]= reference2Matrix");
			if (Constants.REF_FILE_3 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[3]]= (reference3Matrix)");
			}
			if (Constants.REF_FILE_4 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[4]]= (reference4Matrix)");
			}
			// The model order is passed as a constructor argument, and the bidirectional model is
			// built from the same reference list.
			scriptWriter.println("ctrl = AradmxControl(modelOrd = " + Constants.ORDER + ")");
			scriptWriter.println("admixMdl = BiDirectionalAradmxModel(vectorOfReferenceMatrices, controlObj = ctrl)");

			// Pauses R for two seconds between building the model and starting the per-haplotype
			// loop.
			scriptWriter.println("Sys.sleep(2)");
			scriptWriter.println("graphString = \"" + graphicPrefix + "\"");
			scriptWriter.println("outputVector = vector(mode = \"list\")");
			scriptWriter.println("hapSeq = seq(from = 1, to = nrow(admixMatrix), by = 1 )");
			scriptWriter.println("for (j in hapSeq) {");
			// Each haplotype row is analysed alone, as in the ABBN trio script.
			scriptWriter.println(" curAnc = AradmxMargAnc(admixMdl, admixMatrix[j,], jumpProb = jumpProb)");
			// Averages the forward and reverse model probabilities element by element, so 0.6 and
			// 0.8 give 0.7; the plot below is drawn from curAnc$ancPrbs.
			scriptWriter.println(" ancPrbs = (curAnc$fwdMdl$ancPrbs + curAnc$revMdl$ancPrbs)/2");
			scriptWriter.println(" ancPrbs2 = curAnc$ancPrbs");
			scriptWriter.println(" person_number = (j+1)/2");
			scriptWriter.println (" name_file <- paste(graphString, person_number, sep=\"\")");
			scriptWriter.println (" name_file <- paste(name_file, \"_posterior.pdf\", sep=\"\")");
			if (Constants.GRAPHICS == true)
				scriptWriter.println(" AncColPlotTrioPhasedNamed(name_file, ancPrbs2)");
			else
				scriptWriter.println(" AncColPlotTrioPhasedNamedNoGraphics(name_file, ancPrbs2)");
			scriptWriter.println("}");
			// Unlike the ABBN writers, this script has no save call, so its only outputs are what
			// the plotting helpers produce.
			scriptOut.close();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write R script to file.  Program will not continue",
					"R Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}
		return;

	}

	//doubles every backslash so the path can be used inside an R string
	static String RModifyPath(String original){
		// In the regex, \\\\ matches one backslash, and in the replacement \\\\\\\\ inserts two,
		// because backslash is special in both; C:\a\b becomes C:\\a\\b. Forward slashes pass
		// through unchanged, and a null path throws NullPointerException.
		String output = original.replaceAll("\\\\", "\\\\\\\\"); 
		return (output);
	}




	//R script for stats phased genotypes--uses ABBN package.
	private void printStatsPhasedRScript(HashMap hashHapMap){
		//The phasing script will be for the stats phased genotypes
		//first create needed matrices

		if (Constants.SHOULD_RESTART == true)
			return;
		// As in the trio writers, null is only reported, and the size() call below then throws.
		if (hashHapMap == null){
			System.out.println("HapMap Null");
		}
		int[][] reference1vector = constructSNPMatrix(Constants.NUMBER_REF1_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF1_POP_INDEX);
		int[][] reference2vector = constructSNPMatrix(Constants.NUMBER_REF2_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF2_POP_INDEX);
		int[][] admixPopulation = constructSNPMatrix(Constants.NUMBER_ABMIX_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.ADMIX_POP_INDEX);
		int[][] reference3vector = null;
		if (Constants.REF_FILE_3 != null){
			reference3vector = constructSNPMatrix(Constants.NUMBER_REF3_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF3_POP_INDEX);
		}
		int[][] reference4vector = null;
		if (Constants.REF_FILE_4 != null){
			reference4vector = constructSNPMatrix(Constants.NUMBER_REF4_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF4_POP_INDEX);
		}


		int numberSNPS = hashHapMap.size();
		// The same doubled-backslash path is used to open the script file and inside every R
		// string literal.
		String path = RModifyPath(Constants.OUTPUT_PATH);
		String graphicPrefix = path.concat(Constants.R_PATH_SEPERATOR
				+ Constants.OUTPUT_PREFIX + "_ind_");
		double timeToJump = Constants.JUMP_TIME;

		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + Constants.R_SCRIPT_NAME));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			String currentDirectory = (new File("").getAbsolutePath());
			//set working directory
			scriptWriter.println("setwd(\"" + RModifyPath(currentDirectory)+ Constants.R_PATH_SEPERATOR+ Constants.RESOURCE_FOLDER_NAME + "\")");
			scriptWriter.println("source(\"" + RModifyPath(currentDirectory) + Constants.R_PATH_SEPERATOR + 
					Constants.RESOURCE_FOLDER_NAME +  Constants.R_PATH_SEPERATOR+ "deps.r\")");
			scriptWriter.println("source(\"" + RModifyPath(currentDirectory) + Constants.R_PATH_SEPERATOR + 
					Constants.RESOURCE_FOLDER_NAME + Constants.R_PATH_SEPERATOR + "build_script.r\")");

			scriptWriter.println("numberReferencePopulations = " + Constants.NUM_REFERENCE_POPS);
			scriptWriter.println("numberSNPS = " + numberSNPS );
			scriptWriter.println("numberPeopleRef1 = " + Constants.NUMBER_REF1_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef2 = " + Constants.NUMBER_REF2_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef3 = " + Constants.NUMBER_REF3_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef4 = " + Constants.NUMBER_REF4_INDIVIDUALS);
			scriptWriter.println("numberPeopleAdmix = " + Constants.NUMBER_ABMIX_INDIVIDUALS);
			scriptWriter.println("numberAllelesPerSNP = " + Constants.NUMBER_ALLELES_PER_SNP);
			scriptWriter.println("jumpProb = " + timeToJump);
			scriptWriter.println("admixTime = -log(1 - jumpProb)");

			scriptWriter.println("admixVector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "admixPopulationMatrix.txt\"") + "))");
			scriptWriter.println("admixVector = as.integer(admixVector)");
			scriptWriter.println("admixMatrix <- matrix(nrow = numberPeopleAdmix*2, " +
					"ncol = numberSNPS, data = admixVector, byrow = TRUE)");


			scriptWriter.println("is.matrix(admixMatrix) && (0==(nrow(admixMatrix)%%2)) && (0==sum(!(admixMatrix %in% 0:1))) && is.integer(admixMatrix[[1,1]]) ");


			scriptWriter.println("Ref1Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation1Matrix.txt\"")  + "))");
			scriptWriter.println("Ref1Vector = as.integer(Ref1Vector)");
			scriptWriter.println("reference1Matrix <- matrix(nrow = numberPeopleRef1*2, ncol = numberSNPS, " +
					"data = Ref1Vector, byrow = TRUE)");


			scriptWriter.println("is.matrix(reference1Matrix) && (0==(nrow(reference1Matrix)%%2)) && (0==sum(!(reference1Matrix %in% 0:1))) " +
					"&& is.integer(reference1Matrix[[1,1]])  && ncol(reference1Matrix) == ncol(admixMatrix)");

			scriptWriter.println ("Ref2Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation2Matrix.txt\"") + "))");
			scriptWriter.println("Ref2Vector = as.integer(Ref2Vector)");
			scriptWriter.println("reference2Matrix <- matrix(nrow = numberPeopleRef2*2, ncol = numberSNPS, " +
					"data = Ref2Vector, byrow = TRUE)");

			scriptWriter.println("is.matrix(reference2Matrix) && (0==(nrow(reference2Matrix)%%2)) && (0==sum(!(reference2Matrix %in% 0:1))) " +
					"&& is.integer(reference2Matrix[[1,1]]) && ncol(reference2Matrix) == ncol(reference1Matrix)");

			if (Constants.NUM_REFERENCE_POPS > 2){
				scriptWriter.println("Ref3Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation3Matrix.txt\"") + "))");
				scriptWriter.println("Ref3Vector = as.integer(Ref3Vector)");
				scriptWriter.println("reference3Matrix <- matrix(nrow = numberPeopleRef3*2, ncol = numberSNPS, " +
						"data = Ref3Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference3Matrix) && (0==(nrow(reference3Matrix)%%2)) && (0==sum(!(reference3Matrix %in% 0:1))) " +
						"&& is.integer(reference3Matrix[[1,1]]) && ncol(reference3Matrix) == ncol(reference2Matrix)");
			}

			if (Constants.NUM_REFERENCE_POPS > 3){
				scriptWriter.println("Ref4Vector <-c(scan(\"" + path.concat("/ReferencePopulation4Matrix.txt\"") + "))");
				scriptWriter.println("Ref4Vector = as.integer(Ref4Vector)");
				scriptWriter.println("reference4Matrix <- matrix(nrow = numberPeopleRef4*2, ncol = numberSNPS, " +
						"data = Ref4Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference4Matrix) && (0==(nrow(reference4Matrix)%%2)) && (0==sum(!(reference4Matrix %in% 0:1))) " +
						"&& is.integer(reference4Matrix[[1,1]]) && ncol(reference4Matrix) == ncol(reference3Matrix)");

			}

			scriptWriter.println("vectorOfReferenceMatrices = vector(mode = \"list\")");
			scriptWriter.println("vectorOfReferenceMatrices[[1]]= reference1Matrix");
			scriptWriter.println("vectorOfReferenceMatrices[[2]]= reference2Matrix");
			if (Constants.REF_FILE_3 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[3]]= (reference3Matrix)");
			}
			if (Constants.REF_FILE_4 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[4]]= (reference4Matrix)");
			}
			scriptWriter.println("ctrl = AbbnControl()");
			scriptWriter.println("ctrl$modelOrd = " + Constants.ORDER);
			scriptWriter.println("mdl = AbbnModel(vectorOfReferenceMatrices, controlObj = ctrl)");
			scriptWriter.println("save(mdl, ctrl, vectorOfReferenceMatrices, file = \"" + path.concat(Constants.R_PATH_SEPERATOR
					+ "tmp.Rdata\"" ) + ")");
			scriptWriter.println("e1 = new.env()");
			scriptWriter.println("load(\"" +  path.concat(Constants.R_PATH_SEPERATOR
					+ "tmp.Rdata\"") + ", envir = e1)");
			scriptWriter.println("ls(e1)");
			scriptWriter.println("graphString = \"" + graphicPrefix + "\"");
			scriptWriter.println("outputVector = vector(mode = \"list\")");
			// Stats-phased data is handled per person: j visits rows 1, 3, 5 and so on, and rows j
			// and j+1 hold that person's two allele rows, which is why the admix matrix needs an
			// even row count.
			scriptWriter.println("hapSeq = seq(from = 1, to = nrow(admixMatrix), by = 2 )");
			scriptWriter.println("for (j in hapSeq) {");
			// Results are stored only at odd indices, so outputVector[[2]], [[4]] and the other
			// even slots stay NULL.
			scriptWriter.println(" outputVector[[j]] = AbbnUnphasedAnc(e1$mdl, admixMatrix[j,], admixMatrix[j+1,], admixTime)");
			// (j+1)/2 is always whole here because j is odd: row 1 gives person 1 and row 3 gives
			// person 2.
			scriptWriter.println(" person_number = (j+1)/2");
			scriptWriter.println (" name_file <- paste(graphString, person_number, sep=\"\")");
			scriptWriter.println (" name_file <- paste(name_file, \"_posterior.pdf\", sep=\"\")");
			if (Constants.GRAPHICS == true)
				scriptWriter.println(" AncColPlotStatsPhasedNamed(name_file, outputVector[[j]]$ancPrbs)");
			else
				scriptWriter.println(" AncColPlotStatsPhasedNamedNoGraphics(name_file, outputVector[[j]]$ancPrbs)");
			scriptWriter.println("}");
			scriptWriter.println("save(mdl, ctrl, vectorOfReferenceMatrices, outputVector, file = \"" + path.concat(Constants.R_PATH_SEPERATOR
					+ "tmp.Rdata\"" ) + ")");
			scriptOut.close();

		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write R script to file.  Program will not continue",
					"R Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}

	}

	//R script for stats phased genotypes--uses PHASEEM package.
	private void printStatsPhasedRScriptNew(HashMap hashHapMap){
		//The phasing script will be for the stats phased genotypes
		//first create needed matrices

		if (Constants.SHOULD_RESTART == true)
			return;
		if (hashHapMap == null){
			System.out.println("HapMap Null");
		}
		// These calls are made for the matrix files they write; the script below scans those
		// files.
		int[][] reference1vector = constructSNPMatrix(Constants.NUMBER_REF1_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF1_POP_INDEX);
		int[][] reference2vector = constructSNPMatrix(Constants.NUMBER_REF2_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.REF2_POP_INDEX);
		int[][] admixPopulation = constructSNPMatrix(Constants.NUMBER_ABMIX_INDIVIDUALS, 
				hashHapMap.size(), hashHapMap, Constants.ADMIX_POP_INDEX);
		int[][] reference3vector = null;
		if (Constants.REF_FILE_3 != null){
			reference3vector = constructSNPMatrix(Constants.NUMBER_REF3_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF3_POP_INDEX);
		}
		int[][] reference4vector = null;
		if (Constants.REF_FILE_4 != null){
			reference4vector = constructSNPMatrix(Constants.NUMBER_REF4_INDIVIDUALS, 
					hashHapMap.size(), hashHapMap, Constants.REF4_POP_INDEX);
		}


		int numberSNPS = hashHapMap.size();
		String path = RModifyPath(Constants.OUTPUT_PATH);
		String graphicPrefix = path.concat(Constants.R_PATH_SEPERATOR
				+ Constants.OUTPUT_PREFIX + "_ind_");
		double timeToJump = Constants.JUMP_TIME;

		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + Constants.R_SCRIPT_NAME));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			String currentDirectory = (new File("").getAbsolutePath());
			//set working directory
			scriptWriter.println("setwd(\"" + RModifyPath(currentDirectory)+ Constants.R_PATH_SEPERATOR+ Constants.RESOURCE_FOLDER_NAME + "\")");
			scriptWriter.println("library(PHASEEM)");
			scriptWriter.println("source(\"AdmixPlotting.r\")");

			scriptWriter.println("numberReferencePopulations = " + Constants.NUM_REFERENCE_POPS);
			scriptWriter.println("numberSNPS = " + numberSNPS );
			scriptWriter.println("numberPeopleRef1 = " + Constants.NUMBER_REF1_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef2 = " + Constants.NUMBER_REF2_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef3 = " + Constants.NUMBER_REF3_INDIVIDUALS);
			scriptWriter.println("numberPeopleRef4 = " + Constants.NUMBER_REF4_INDIVIDUALS);
			scriptWriter.println("numberPeopleAdmix = " + Constants.NUMBER_ABMIX_INDIVIDUALS);
			scriptWriter.println("numberAllelesPerSNP = " + Constants.NUMBER_ALLELES_PER_SNP);
			scriptWriter.println("jumpProb = " + timeToJump);

			scriptWriter.println("admixVector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "admixPopulationMatrix.txt\"") + "))");
			scriptWriter.println("admixVector = as.integer(admixVector)");
			scriptWriter.println("admixMatrix <- matrix(nrow = numberPeopleAdmix*2, " +
					"ncol = numberSNPS, data = admixVector, byrow = TRUE)");


			scriptWriter.println("is.matrix(admixMatrix) && (0==(nrow(admixMatrix)%%2)) && (0==sum(!(admixMatrix %in% 0:1))) && is.integer(admixMatrix[[1,1]]) ");


			scriptWriter.println("Ref1Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation1Matrix.txt\"")  + "))");
			scriptWriter.println("Ref1Vector = as.integer(Ref1Vector)");
			scriptWriter.println("reference1Matrix <- matrix(nrow = numberPeopleRef1*2, ncol = numberSNPS, " +
					"data = Ref1Vector, byrow = TRUE)");


			scriptWriter.println("is.matrix(reference1Matrix) && (0==(nrow(reference1Matrix)%%2)) && (0==sum(!(reference1Matrix %in% 0:1))) " +
					"&& is.integer(reference1Matrix[[1,1]])  && ncol(reference1Matrix) == ncol(admixMatrix)");

			scriptWriter.println ("Ref2Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation2Matrix.txt\"") + "))");
			scriptWriter.println("Ref2Vector = as.integer(Ref2Vector)");
			scriptWriter.println("reference2Matrix <- matrix(nrow = numberPeopleRef2*2, ncol = numberSNPS, " +
					"data = Ref2Vector, byrow = TRUE)");

			scriptWriter.println("is.matrix(reference2Matrix) && (0==(nrow(reference2Matrix)%%2)) && (0==sum(!(reference2Matrix %in% 0:1))) " +
					"&& is.integer(reference2Matrix[[1,1]]) && ncol(reference2Matrix) == ncol(reference1Matrix)");

			if (Constants.NUM_REFERENCE_POPS > 2){
				scriptWriter.println("Ref3Vector <-c(scan(\"" + path.concat(Constants.R_PATH_SEPERATOR + "ReferencePopulation3Matrix.txt\"") + "))");
				scriptWriter.println("Ref3Vector = as.integer(Ref3Vector)");
				scriptWriter.println("reference3Matrix <- matrix(nrow = numberPeopleRef3*2, ncol = numberSNPS, " +
						"data = Ref3Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference3Matrix) && (0==(nrow(reference3Matrix)%%2)) && (0==sum(!(reference3Matrix %in% 0:1))) " +
						"&& is.integer(reference3Matrix[[1,1]]) && ncol(reference3Matrix) == ncol(reference2Matrix)");
			}

			if (Constants.NUM_REFERENCE_POPS > 3){
				scriptWriter.println("Ref4Vector <-c(scan(\"" + path.concat("/ReferencePopulation4Matrix.txt\"") + "))");
				scriptWriter.println("Ref4Vector = as.integer(Ref4Vector)");
				scriptWriter.println("reference4Matrix <- matrix(nrow = numberPeopleRef4*2, ncol = numberSNPS, " +
						"data = Ref4Vector, byrow = TRUE)");
				scriptWriter.println("is.matrix(reference4Matrix) && (0==(nrow(reference4Matrix)%%2)) && (0==sum(!(reference4Matrix %in% 0:1))) " +
						"&& is.integer(reference4Matrix[[1,1]]) && ncol(reference4Matrix) == ncol(reference3Matrix)");

			}

			scriptWriter.println("vectorOfReferenceMatrices = vector(mode = \"list\")");
			scriptWriter.println("vectorOfReferenceMatrices[[1]]= reference1Matrix");
			scriptWriter.println("vectorOfReferenceMatrices[[2]]= reference2Matrix");
			if (Constants.REF_FILE_3 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[3]]= (reference3Matrix)");
			}
			if (Constants.REF_FILE_4 != null){
				scriptWriter.println("vectorOfReferenceMatrices[[4]]= (reference4Matrix)");
			}
			// Same model construction as the PHASEEM trio writer, with the model order passed to
			// AradmxControl.
			scriptWriter.println("ctrl = AradmxControl(modelOrd=" + Constants.ORDER + ")");
			scriptWriter.println("admixMdl = BiDirectionalAradmxModel(vectorOfReferenceMatrices, controlObj = ctrl)");
			scriptWriter.println("Sys.sleep(2)");
			scriptWriter.println("graphString = \"" + graphicPrefix + "\"");
			scriptWriter.println("outputVector = vector(mode = \"list\")");
			
			scriptWriter.println("hapSeq = seq(from = 1, to = nrow(admixMatrix), by = 2 )");
			scriptWriter.println("for (j in hapSeq) {");
			// Passing both allele rows of a person calls AradmxMargAnc in its two-row form, with
			// jumpProb given by name as in the trio version.
			scriptWriter.println(" curAnc = AradmxMargAnc(admixMdl, admixMatrix[j,], admixMatrix[j+1,], jumpProb = jumpProb)");
			
			scriptWriter.println(" ancPrbs = (curAnc$fwdMdl$ancPrbs + curAnc$revMdl$ancPrbs)/2");
			scriptWriter.println(" ancPrbs2 = curAnc$ancPrbs");
			
			scriptWriter.println(" person_number = (j+1)/2");
			scriptWriter.println (" name_file <- paste(graphString, person_number, sep=\"\")");
			scriptWriter.println (" name_file <- paste(name_file, \"_posterior.pdf\", sep=\"\")");
			// The _new plotting helpers are called only by this PHASEEM stats writer; the ABBN
			// stats writer uses the helpers without the suffix.
			if (Constants.GRAPHICS == true)
				scriptWriter.println(" AncColPlotStatsPhasedNamed_new(name_file, ancPrbs2)");
			else
				scriptWriter.println(" AncColPlotStatsPhasedNamedNoGraphics_new(name_file, ancPrbs2)");			
			
			scriptWriter.println("}");
			scriptOut.close();

		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write R script to file.  Program will not continue",
					"R Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}
		return;

	}



	/*Receives a hashMap which will include all of the SNPs and, for each
	 * population, the alleles of every individual at that SNP.
	 * Stores the values in a SNPDataStructure Array, sorts it, then fills
	 * an Integer matrix (one row per allele of each individual in the given
	 * population, one column per SNP) with 0 for the major allele, 1 for the
	 * minor allele and 2 for anything else.
	 * Writes this matrix to a file to be read in as an input matrix into R
	 * and returns it.
	 */


	private int[][] constructSNPMatrix(int numberIndividuals,
			int numberSNPS, HashMap hashHapMap, int popIndex) {
		//will go into the hashmap and convert the snp data structure into an array
		//first, must convert hashmap to SNPDat structure array
		if (Constants.SHOULD_RESTART == true)
			return null;

		// Map keys are ignored and only values are used. Each value must be a SNPDataStructure, or
		// the cast below throws ClassCastException.
		Collection snpDataEntries = hashHapMap.values();
		Iterator valuesIterator = snpDataEntries.iterator();
		SNPDataStructure[] snp = new SNPDataStructure[snpDataEntries.size()];
		int i = 0;
		while(valuesIterator.hasNext()) {
			Object value = valuesIterator.next();
			snp[i] = (SNPDataStructure) value;
			i++;
		}
		// Sorting requires SNPDataStructure to be Comparable and sets the column order by that
		// type's ordering rather than by HashMap iteration, so every population's matrix uses the
		// same SNP order.
		Arrays.sort(snp);

		//now populate matrix array

		//ask "is this going to be admix or a reference?"
		int snpNumber = 0;

		// The fill below indexes rows as indiv*2 + allele, which assumes two alleles per
		// individual; individual 3, allele 1 lands in row 7. Callers pass the map size as
		// numberSNPS, so there is one column per sorted SNP. Entries that are never set keep
		// Java's default 0.
		int[][] snpMatrix = new int[numberIndividuals*Constants.NUMBER_ALLELES_PER_SNP][numberSNPS];
		// Each case reads a different population array of the SNP record. A case fills the matrix
		// only when the matching Constants index equals its literal; otherwise a message is
		// printed and the matrix is written as all zeros.
		switch (popIndex){

		case 0:
			if (Constants.ADMIX_POP_INDEX == 0){
				for (i = 0; i < snp.length; i++){
					SNPDataStructure currentLine = snp[i];
					char major = currentLine.majorAllele;
					char minor = currentLine.minorAllele;
					// The loop bound comes from Constants for that population rather than from
					// numberIndividuals, so the caller's count must match it for the rows to fit.
					for (int indiv = 0; indiv < Constants.NUMBER_ABMIX_INDIVIDUALS; indiv++){
						for (int allele = 0; allele < Constants.NUMBER_ALLELES_PER_SNP; allele++){
							char currentA = currentLine.admixPop[indiv][allele];

							// A character equal to neither the major nor the minor allele gets
							// NO_MATCH_VALUE, and only the admix case also prints a console
							// message.
							if (currentA == major){//means that a major allele
								// and is in indiv row  and at snpNumber of particular indiv
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MAJOR_ALLELE_VALUE;
							}
							else if (currentA == minor){
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MINOR_ALLELE_VALUE;
							}
							else {
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.NO_MATCH_VALUE;
								System.out.println("NO MATCH!!");
							}
						}
					}
					// The column advances once per SNP, after every individual's alleles at that
					// SNP have been written.
					snpNumber++;
				}

			} else
				System.out.println("PopIndex does not equal what program thinks it should equal to");
			break;


		case 1:

			//now open case 1, if the popIndex == 1
			if (Constants.REF1_POP_INDEX == 1){
				for (i = 0; i < snp.length; i++){
					SNPDataStructure currentLine = snp[i];
					char major = currentLine.majorAllele;
					char minor = currentLine.minorAllele;
					for (int indiv = 0; indiv < Constants.NUMBER_REF1_INDIVIDUALS; indiv++){
						for (int allele = 0; allele < Constants.NUMBER_ALLELES_PER_SNP; allele++){
							char currentA = currentLine.ref1Pop[indiv][allele];
							if (currentA == major){//means that a major allele
								// and is in indiv row  and at snpNumber of particular indiv
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MAJOR_ALLELE_VALUE;
							}
							else if (currentA == minor){
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MINOR_ALLELE_VALUE;
							}
							else {
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.NO_MATCH_VALUE;
							}
						}
					}
					snpNumber++;
				}

			} else
				System.out.println("PopIndex does not equal what program thinks it should equal to");
			break;


		case 2:

			//now open case 2, if the popIndex == 2
			if (Constants.REF2_POP_INDEX == 2){
				for (i = 0; i < snp.length; i++){
					SNPDataStructure currentLine = snp[i];
					char major = currentLine.majorAllele;
					char minor = currentLine.minorAllele;
					for (int indiv = 0; indiv < Constants.NUMBER_REF2_INDIVIDUALS; indiv++){
						for (int allele = 0; allele < Constants.NUMBER_ALLELES_PER_SNP; allele++){
							char currentA = currentLine.ref2Pop[indiv][allele];
							if (currentA == major){//means that a major allele
								// and is in indiv row  and at snpNumber of particular indiv
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MAJOR_ALLELE_VALUE;
							}
							else if (currentA == minor){
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MINOR_ALLELE_VALUE;
							}
							else {
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.NO_MATCH_VALUE;
							}
						}
					}
					snpNumber++;
				}
			} else
				System.out.println("PopIndex does not equal what program thinks it should equal");
			break;



		case 3:

			//now open case 3, if the popIndex == 3
			if (Constants.REF3_POP_INDEX == 3){
				for (i = 0; i < snp.length; i++){
					SNPDataStructure currentLine = snp[i];
					char major = currentLine.majorAllele;
					char minor = currentLine.minorAllele;
					for (int indiv = 0; indiv < Constants.NUMBER_REF3_INDIVIDUALS; indiv++){
						for (int allele = 0; allele < Constants.NUMBER_ALLELES_PER_SNP; allele++){
							char currentA = currentLine.ref3Pop[indiv][allele];
							if (currentA == major){//means that a major allele
								// and is in indiv row  and at snpNumber of particular indiv
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MAJOR_ALLELE_VALUE;
							}
							else if (currentA == minor){
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MINOR_ALLELE_VALUE;
							}
							else {
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.NO_MATCH_VALUE;
							}
						}
					}
					snpNumber++;
				}
			} else
				System.out.println("PopIndex does not equal what program thinks it should equal to");
			break;



		case 4:

			//now open case 4, if the popIndex == 4
			if (Constants.REF4_POP_INDEX == 4){
				for (i = 0; i < snp.length; i++){
					SNPDataStructure currentLine = snp[i];
					char major = currentLine.majorAllele;
					char minor = currentLine.minorAllele;
					for (int indiv = 0; indiv < Constants.NUMBER_REF4_INDIVIDUALS; indiv++){
						for (int allele = 0; allele < Constants.NUMBER_ALLELES_PER_SNP; allele++){
							char currentA = currentLine.ref4Pop[indiv][allele];
							if (currentA == major){//means that a major allele
								// and is in indiv row  and at snpNumber of particular indiv
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MAJOR_ALLELE_VALUE;
							}
							else if (currentA == minor){
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.MINOR_ALLELE_VALUE;
							}
							else {
								snpMatrix[indiv*2 + allele][snpNumber] = Constants.NO_MATCH_VALUE;
							}
						}
					}
					snpNumber++;
				}
			} else
				System.out.println("PopIndex does not equal what program thinks it should equal to");
			break;

		default:
			System.out.println("Pop Index not within correct range");
			break;
		}
		//now write this matrix to input into R
		printMatrixToFile(snpMatrix, popIndex);

		return snpMatrix;
	}

	//This prints the matrix to the output file based on the type of matrix.
	//Uses the popIndex variable to determine the name of the file
	//read by the R script
	private void printMatrixToFile(int[][] snpMatrix, int popIndex) {
		if (Constants.SHOULD_RESTART == true)
			return;
		// Uses the raw output path and the platform separator, because Java opens this path rather
		// than embedding it in an R string.
		String path = Constants.OUTPUT_PATH;
		// snpMatrix[0] requires at least one row; a matrix built for zero individuals throws
		// ArrayIndexOutOfBoundsException here.
		int length = snpMatrix[0].length;
		int width = snpMatrix.length;
		String ending = null;

		// Admix goes to admixPopulationMatrix.txt, and any other index n goes to
		// ReferencePopulation<n>Matrix.txt, so 3 gives ReferencePopulation3Matrix.txt; these are
		// the names the generated scripts scan.
		if (popIndex == Constants.ADMIX_POP_INDEX)
			ending = path.concat(Constants.PATH_SEPERATOR + "admixPopulationMatrix.txt");
		else 
			ending = path.concat(Constants.PATH_SEPERATOR+ "ReferencePopulation" 
					+ 	Integer.toString(popIndex) + "Matrix.txt");
		try{
			FileOutputStream scriptOut = new FileOutputStream(ending);
			PrintStream scriptWriter = new PrintStream(scriptOut);

			// One line per row with values separated by single spaces, so two individuals and
			// three SNPs give four lines of three numbers each.
			for (int j = 0; j < width; j++){
				for (int i = 0; i < length; i++){
					scriptWriter.print(snpMatrix[j][i]);
					if (i == length - 1)
						scriptWriter.println("");
					else
						scriptWriter.print(" ");
				}
			}
			scriptOut.close();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write matrix to file.  Program will not continue",
					"Matrix Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}

	}



	/**
	 * Writes each column of two per-SNP arrays to its own one-line text file, then an R script
	 * that fits the first set by least squares and compares frequencies. Column 0 of vectorArray
	 * goes to Y1 and column k to Xk; column 0 of vectorArray2 goes to Y2 and column k to Zk. Both
	 * arrays need at least NUMBER_SNPS rows, and vectorArray2 is read up to column 4 when four
	 * reference populations are set.
	 */
	public static void printRRegressionProgram(double[][] vectorArray, double[][] vectorArray2) {

		if (Constants.SHOULD_RESTART == true)
			return;
		// This doubled-backslash path is used both to open the data files and inside the R script.
		String path = RModifyPath(Constants.OUTPUT_PATH);

		// write Y1
		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "Y1.txt"));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			// Values go on a single line separated by spaces, with a trailing space that scan
			// ignores.
			for (int i = 0; i < Constants.NUMBER_SNPS; i++){
				scriptWriter.print(vectorArray[i][0]);
				scriptWriter.print(" ");
			}
			scriptOut.close();
		} catch (IOException ex) {

			JOptionPane.showMessageDialog(null,
					"Unable to write allele check script to file.  Program will not continue",
					"Allele Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}
		// write X1
		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "X1.txt"));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			for (int i = 0; i < Constants.NUMBER_SNPS; i++){
				scriptWriter.print(vectorArray[i][1]);
				scriptWriter.print(" ");
			}
			scriptOut.close();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to read in allele check script from file.  Program will not continue",
					"Allele Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			// After the dialog, a failure writing X1 ends the JVM with status -1, while failures
			// on the other data files set the flag and return.
			System.exit(-1);
		}
		if (Constants.NUM_REFERENCE_POPS > 2){
			// write X2
			try{
				FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "X2.txt"));
				PrintStream scriptWriter = new PrintStream(scriptOut);
				for (int i = 0; i < Constants.NUMBER_SNPS; i++){
					scriptWriter.print(vectorArray[i][2]);
					scriptWriter.print(" ");
				}
				scriptOut.close();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Unable to write allele check script to file.  Program will not continue",
						"Allele Check Script Error",
						JOptionPane.WARNING_MESSAGE);
				Constants.SHOULD_RESTART = true;
				return;
			}
		}
		if (Constants.NUM_REFERENCE_POPS > 3){
			//write X3
			try{
				FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "X3.txt"));
				PrintStream scriptWriter = new PrintStream(scriptOut);
				for (int i = 0; i < Constants.NUMBER_SNPS; i++){
					scriptWriter.print(vectorArray[i][3]);
					scriptWriter.print(" ");
				}
				scriptOut.close();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Unable to read in allele check script from file.  Program will not continue",
						"Allele Check Script Error",
						JOptionPane.WARNING_MESSAGE);
				Constants.SHOULD_RESTART = true;
				return;
			}
		}

		//write Y2
		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "Y2.txt"));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			for (int i = 0; i < Constants.NUMBER_SNPS; i++){
				scriptWriter.print(vectorArray2[i][0]);
				scriptWriter.print(" ");
			}
			scriptOut.close();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write allele check script to file.  Program will not continue",
					"Allele Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}
		//write Z1
		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "Z1.txt"));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			for (int i = 0; i < Constants.NUMBER_SNPS; i++){
				scriptWriter.print(vectorArray2[i][1]);
				scriptWriter.print(" ");
			}
			scriptOut.close();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to read in allele check script from file.  Program will not continue",
					"Allele Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}
		//write Z2
		try{
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "Z2.txt"));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			for (int i = 0; i < Constants.NUMBER_SNPS; i++){
				scriptWriter.print(vectorArray2[i][2]);
				scriptWriter.print(" ");
			}
			scriptOut.close();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write allele check script to file.  Program will not continue",
					"Allele Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}

		if (Constants.NUM_REFERENCE_POPS > 2){
			//write Z3
			try{
				FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "Z3.txt"));
				PrintStream scriptWriter = new PrintStream(scriptOut);
				for (int i = 0; i < Constants.NUMBER_SNPS; i++){
					scriptWriter.print(vectorArray2[i][3]);
					scriptWriter.print(" ");
				}
				scriptOut.close();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Unable to write allele check script to file.  Program will not continue",
						"Allele Check Script Error",
						JOptionPane.WARNING_MESSAGE);
				Constants.SHOULD_RESTART = true;
				return;
			}
		}
		if (Constants.NUM_REFERENCE_POPS > 3){
			//write Z4
			try{
				FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.R_PATH_SEPERATOR + "Z4.txt"));
				PrintStream scriptWriter = new PrintStream(scriptOut);
				for (int i = 0; i < Constants.NUMBER_SNPS; i++){
					scriptWriter.print(vectorArray2[i][4]);
					scriptWriter.print(" ");
				}
				scriptOut.close();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null,
						"Unable to read in allele check script from file.  Program will not continue",
						"Allele Check Script Error",
						JOptionPane.WARNING_MESSAGE);
				Constants.SHOULD_RESTART = true;
				return;
			}
		}



		// create the script file so can run in r
		try{
			// The script file is written last, after every data file it reads by relative name.
			FileOutputStream scriptOut = new FileOutputStream(path.concat(Constants.PATH_SEPERATOR + Constants.REGRESSION_VARIABLE_OUTPUT_FILE));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			// Setting the working directory to the output folder lets the scan calls below use
			// bare file names.
			scriptWriter.println("setwd(\"" + RModifyPath(Constants.OUTPUT_PATH) + "\")");
			scriptWriter.println("Y1 <-c(scan(\"Y1.txt\"))");
			scriptWriter.println("X1 <-c(scan(\"X1.txt\"))");
			if (Constants.NUM_REFERENCE_POPS > 2)
				scriptWriter.println("X2 <-c(scan(\"X2.txt\"))");
			if (Constants.NUM_REFERENCE_POPS > 3)
				scriptWriter.println("X3 <-c(scan(\"X3.txt\"))");
			// The + 0 removes the intercept, giving one coefficient per Xk, one fewer than the
			// number of reference populations.
			if (Constants.NUM_REFERENCE_POPS == 2)
				scriptWriter.println("fit <- lm( Y1 ~ X1 + 0 )");
			else if (Constants.NUM_REFERENCE_POPS == 3)
				scriptWriter.println("fit <- lm( Y1 ~ X1 + X2 + 0 )");
			if (Constants.NUM_REFERENCE_POPS == 4)
				scriptWriter.println("fit <- lm( Y1 ~ X1 + X2 + X3 + 0 )");
			scriptWriter.println("Y2 <-c(scan(\"Y2.txt\"))");
			scriptWriter.println("Z1 <-c(scan(\"Z1.txt\"))");
			scriptWriter.println("Z2 <-c(scan(\"Z2.txt\"))");
			if (Constants.NUM_REFERENCE_POPS > 2)
				scriptWriter.println("Z3 <-c(scan(\"Z3.txt\"))");
			if (Constants.NUM_REFERENCE_POPS > 3)
				scriptWriter.println("Z4 <-c(scan(\"Z4.txt\"))");
			// Stacks the Z vectors as rows, one per reference population, giving a populations x
			// SNPs matrix.
			if (Constants.NUM_REFERENCE_POPS > 3)
				scriptWriter.println("frequencies = rbind(Z1, Z2, Z3, Z4)");
			else if (Constants.NUM_REFERENCE_POPS > 2)
				scriptWriter.println("frequencies = rbind(Z1, Z2, Z3)");
			else
				scriptWriter.println("frequencies = rbind(Z1, Z2)");

			scriptWriter.println("coeffiecients = fit$coefficients");
			scriptWriter.println("sum = sum(coeffiecients)");
			// Appends 1 minus the coefficient sum as the last population's weight so the weights
			// add to 1; a single coefficient of 0.7 gives weights 0.7 and 0.3.
			scriptWriter.println("coeffiecients = c(coeffiecients, (1-sum))");
			// A 1 x k weight row times the k x N frequency matrix gives a 1 x N row of expected
			// admixed frequencies, one per SNP.
			scriptWriter.println("expectedAdmixedFrequencies = coeffiecients %*% frequencies");
			scriptWriter.println("actualAdmixedFrequencies = Y2");
			// The scatter plot goes to CheckGraph.eps in the output folder, and dev.off below
			// closes that device so the file is complete.
			scriptWriter.println("postscript(\"" + path.concat(Constants.R_PATH_SEPERATOR + "CheckGraph.eps\"") + 
					", onefile=FALSE, horizontal=FALSE)");
			scriptWriter.println("plot(actualAdmixedFrequencies, expectedAdmixedFrequencies, ylim = c(0,1), " +
			"xlab=\"Actual Admixed Frequencies\", ylab=\"Expected Admixed Frequencies\") ");
			scriptWriter.println("dev.off()");
			// Regresses expected frequencies on actual ones; the intercept and slope of this fit
			// set the limits used in the box tests.
			scriptWriter.println("fit2 <- lm(expectedAdmixedFrequencies[1,] ~ actualAdmixedFrequencies )");
			scriptWriter.println("index = 1");
			scriptWriter.println("totalCounter = 0");
			scriptWriter.println("boxCounter = 0");
			scriptWriter.println("indexArray={}");
			scriptWriter.println("while(index <= length(actualAdmixedFrequencies)){ ");
			// YLimit is the fitted expected value at an actual frequency of 0.8, and XLimit is the
			// actual value where the line reaches 0.8; intercept 0 and slope 1 make both 0.8.
			// Neither changes between iterations.
			scriptWriter.println("YLimit = (fit2$coefficients[[1]] + fit2$coefficients[[2]]*0.8)");
			scriptWriter.println("XLimit =  (0.8 - fit2$coefficients[[1]])/fit2$coefficients[[2]]");
			scriptWriter.println("xvalue = actualAdmixedFrequencies[index]");
			scriptWriter.println("yvalue = expectedAdmixedFrequencies[1, index]");
			// A SNP counts when its actual frequency is above 0.8 and its expected one is below
			// YLimit, or its expected frequency is above 0.8 and its actual one is below XLimit; a
			// SNP passing both tests is counted and listed twice.
			scriptWriter.println("if ( (xvalue > 0.8) && (yvalue < YLimit)) boxCounter = boxCounter +1 ");
			// Stores index-1, so the listed SNP positions are zero-based while R's loop index
			// starts at 1.
			scriptWriter.println("if ( (xvalue > 0.8) && (yvalue < YLimit)) indexArray <- c(indexArray, index-1)");
			scriptWriter.println("if ( (yvalue > 0.8) && (xvalue < XLimit) )boxCounter = boxCounter +1 ");
			scriptWriter.println("if ( (yvalue > 0.8) && (xvalue < XLimit) ) indexArray <- c(indexArray, index-1)");
			scriptWriter.println("totalCounter = totalCounter+1  ");
			scriptWriter.println("index = index +1 ");
			scriptWriter.println(" } ");
			// The box count is divided by the number of SNPs visited; 5 of 200 gives 0.025.
			scriptWriter.println("fraction = boxCounter/totalCounter");
			scriptWriter.println("write(fraction, file = \"" + path.concat(Constants.R_PATH_SEPERATOR + "fractionFrequenciesInBox.txt") + 
			"\", ncolumns = 1, append = FALSE, sep = \" \")");
			scriptWriter.println("write(indexArray, file = \"" + path.concat(Constants.R_PATH_SEPERATOR + "snpsWithUnusualFrequencies.txt") + 
			"\", ncolumns = 1, append = FALSE, sep = \" \")");
			scriptOut.close();

		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null,
					"Unable to write graphical check script to file.  Program will not continue",
					"Graphical Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			// This last catch calls Saber_Plus.restartProgram instead of only setting the flag.
			Saber_Plus.restartProgram();
			return;
		}
		return;
	}


	public static void printPackageCheckProgram(){
		//Prints a script to run in r to test if the r package 
		//is installed.  If not, the script tries to build and install it,
		//then writes the result to a file

		if (Constants.SHOULD_RESTART == true)
			return;
		// The R working directory is set to the resource folder under the JVM's current directory,
		// so the R CMD commands below find the PHASEEM source folder by relative name.
		String curdir = new File("").getAbsolutePath();
		try{
			FileOutputStream scriptOut = new FileOutputStream(Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR + Constants.PACKAGE_CHECK_R_SCRIPT));
			PrintStream scriptWriter = new PrintStream(scriptOut);
			scriptWriter.println("setwd(\"" + RModifyPath(curdir)+ Constants.R_PATH_SEPERATOR+ Constants.RESOURCE_FOLDER_NAME + "\")");
			scriptWriter.println("installPhrase=\"PHASEEM Package is installed.\"");
			scriptWriter.println("okayValue=0");
			// tryCatch turns a failed library load into -1 while success leaves 0. The embedded \n
			// splits the block across lines, which R accepts inside braces.
			scriptWriter.println("okayValue=tryCatch({library(PHASEEM)\n okayValue=0}, error = function(ex) { return(-1)})");
			// Only when loading failed does the script build and install the package from source,
			// setting okayValue back to 0 when neither system call raises an R error.
			scriptWriter.println("if (okayValue == -1) {okayValue = tryCatch({");
			scriptWriter.println("system(\"R CMD build PHASEEM\")");
			scriptWriter.println("\n system(\"R CMD INSTALL PHASEEM\")");
			scriptWriter.println(" \n okayValue=0}, error = function(ex) {return(-1)})}");
			// The phrase written below is the script's only result, so a caller learns the outcome
			// by reading PACKAGE_CHECK_OUTPUT_FILE.
			scriptWriter.println("if (okayValue == -1) {installPhrase=\"PHASEEM Package is NOT installed.\"");
			scriptWriter.println("}");
			// This path goes through RModifyPath because it is embedded in an R string, unlike the
			// script path that Java opens above.
			scriptWriter.println("write(installPhrase, file = \"" + RModifyPath(Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR + Constants.PACKAGE_CHECK_OUTPUT_FILE))+ 
			"\", ncolumns = 1, append = FALSE, sep = \" \")");
			scriptOut.close();

		} catch (IOException ex){
			JOptionPane.showMessageDialog(null,
					"Unable to write R pacakge check script to file.  Program will not continue",
					"Allele Check Script Error",
					JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}



	}
}

/*
 * Drives one whole local ancestry run on its own thread. It creates the output folder, builds a
 * DataFormatter from the reference and admixed files, and writes the sorted major/minor allele
 * file. It then constructs, in turn, the package check, R script writer, R call, output check,
 * cleaner and combiner, several of which receive DataFormatter's shared SNP map, and finally
 * writes a settings file. Stages talk through static Constants fields: the methods shown here set
 * SHOULD_RESTART on failure, and it is checked at points along the way to stop the run.
 * PROGRAM_UPDATE carries status text, also printed when NO_GUI holds, and a finished GUI run ends
 * with dialogs and a CommandLine.txt file.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * All inputs come from Constants, so the empty constructor holds no state and the work happens in
 * run once the thread is started.
 */
public class ProgramRun extends Thread
{
	public ProgramRun() {	}// end constructor
	
	// Runs the actual program
	public void run()
	{
		// A flag already set on entry stops the run before the output folder is touched.
		if (Constants.SHOULD_RESTART == true)
			return;
		
		// Creates the output folder where all files are written
		CreateOutputFolder();
		// CreateOutputFolder sets the flag when the folder already exists or cannot be made, so
		// this run then writes nothing into it.
		if (Constants.SHOULD_RESTART == true)
			return;
		
		if (!Constants.NO_GUI)
			Constants.PROGRAM_UPDATE = "Status: Setting Initial Constants.";
		
		// REF_FILE_3 and REF_FILE_4 may be null when fewer references are used, and the resulting
		// snpDataHashMap is what the writer, check and cleaner stages below receive.
		DataFormatter dataFormatter = new DataFormatter(Constants.REF_FILE_1, Constants.REF_FILE_2, Constants.REF_FILE_3, Constants.REF_FILE_4, Constants.ADMIX_FILE);
		if (Constants.SHOULD_RESTART == true)
			return;
		
		// Writes each SNP's major and minor allele into the output folder
		printMajorMinorAlleleFile(dataFormatter.snpDataHashMap);
		if (Constants.SHOULD_RESTART == true)
			return;
		
		// Checks the packages required for the program to run
		PackageCheck pc = new PackageCheck();
		if (Constants.SHOULD_RESTART == true)
			return;
		
		// Unlike the first status, this one is set whatever NO_GUI holds, and is echoed to
		// standard output in command-line mode.
		Constants.PROGRAM_UPDATE = "Status: Writing R script to file.";
		if (Constants.NO_GUI)
			System.out.println("Status: Writing R script to file.");
		// Writes out the R script that does the local ancestry inference
		RScript inferenceScriptWriter = new RScript(dataFormatter.snpDataHashMap);
		if (Constants.SHOULD_RESTART == true)
			return;
				
		// Sets the directory to hold all output from the program
		String path = Constants.OUTPUT_PATH;
		// RFunctionCall returns at once if the flag is set, otherwise runs R CMD BATCH in the
		// script's folder and waits for it; only an exception sets the flag, while a nonzero R
		// exit value is just printed.
		Constants.PROGRAM_UPDATE = "Status: Estimating local ancestry.";
		if (Constants.NO_GUI)
			System.out.println("Status: Estimating local ancestry.");
		
		// Runs the R script that does the local ancestry inference
		RFunctionCall rfuncCall = new RFunctionCall(path.concat(Constants.PATH_SEPERATOR+Constants.R_SCRIPT_NAME));
		
		Constants.PROGRAM_UPDATE = "Status: Checking local ancestry.";
		if (Constants.NO_GUI)
			System.out.println("Status: Checking local ancestry.");
		// Runs the check on the output
		Outputcheck outchck = new Outputcheck(dataFormatter.snpDataHashMap);
		
		Constants.PROGRAM_UPDATE = "Status: Writing local ancestry to file.";
		if (Constants.NO_GUI)
			System.out.println("Status: Writing local ancestry to file.");
		
		// Converts the posterior estimates from statistical format to ancestry
		FileCleaner cleaner = new FileCleaner(dataFormatter.snpDataHashMap);
		
		// FileCombiner is given the admixed individual count and the trio phasing setting rather
		// than the SNP map.
		FileCombiner combine = new FileCombiner(Constants.NUMBER_ABMIX_INDIVIDUALS, Constants.TRIO_PHASED);
		
		Constants.PROGRAM_UPDATE = "Status: Printing settings file.";
		if (Constants.NO_GUI)
			System.out.println("Status: Printing settings file.");
		
		// printProgramSettingsFile returns at once if an earlier stage set the flag and may set it
		// itself, so the check below covers both cases.
		printProgramSettingsFile();
		
		// A stage that failed leaves the run unfinished, to be restarted.
		if (Constants.SHOULD_RESTART == true)
			return;
		
		// PROGRAM_DONE is set only on this path, when the flag is still clear after every stage
		// has been constructed.
		Constants.PROGRAM_DONE = true;
		if (!Constants.NO_GUI)
			endOfProgramMessage();
		
		if (Constants.NO_GUI)
			System.out.println("Status: Program finished.");
		
	}//end run method
	
	/**
	 * Reached only in GUI mode, after PROGRAM_DONE has been set.
	 */
	private void endOfProgramMessage()
	{
		// PASSED_CHECK picks between a plain completion dialog and one warning that some SNPs'
		// admixed allele frequencies disagree with the reference frequencies; either way the
		// command-line dialog follows.
		if (Constants.PASSED_CHECK)
		{
			JOptionPane.showMessageDialog(null, "Program complete. \n Posterior estimates of local ancestry are written to \n" + Constants.OUTPUT_PATH, "Program complete", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(null, "Program complete.\n Posterior estimates of local ancestry are written to \n" + Constants.OUTPUT_PATH + " \n Warning: some markers did not pass frequency test.   " + "\n Admixture allele frequencies of some SNPs are not consistent " + "\n with the corresponding reference allele frequeiences." + "\n For more information, please see tutorial.", "Program complete but failed frequency check. ", JOptionPane.WARNING_MESSAGE);
		}
		showCommandLineCommand();
	}
	
	private void showCommandLineCommand()
	{
		// Rebuilds the current settings as key=value arguments with NO_GUI=true, so the same
		// analysis can be rerun from a shell.
		String commandLine = "java -jar -Xms1024m -Xmx2048m SABER_PLUS.jar";
		commandLine = commandLine.concat(" NO_GUI=true");
		commandLine = commandLine.concat(" OUTPUT_PREFIX="+Constants.OUTPUT_PREFIX);
		commandLine = commandLine.concat(" OUTPUT_PATH="+Constants.OUTPUT_PATH);
		commandLine = commandLine.concat(" REF_FILE_1="+Constants.REF_FILE_1);
		commandLine = commandLine.concat(" REF_FILE_2="+Constants.REF_FILE_2);
		// The third and fourth references are optional: a file path is added only when non-null
		// and a format index only when it is not -1.
		if (Constants.REF_FILE_3 != null)
			commandLine = commandLine.concat(" REF_FILE_3="+Constants.REF_FILE_3);
		if (Constants.REF_FILE_4 != null)
			commandLine = commandLine.concat(" REF_FILE_4="+Constants.REF_FILE_4);
		commandLine = commandLine.concat(" ADMIX_FILE="+Constants.ADMIX_FILE);
		commandLine = commandLine.concat(" REFERENCE_1_FORMAT_INDEX="+Integer.toString(Constants.REFERENCE_1_FORMAT_INDEX));
		commandLine = commandLine.concat(" REFERENCE_2_FORMAT_INDEX="+Integer.toString(Constants.REFERENCE_2_FORMAT_INDEX));
		if(Constants.REFERENCE_3_FORMAT_INDEX != -1) commandLine = commandLine.concat(" REFERENCE_3_FORMAT_INDEX="+Integer.toString(Constants.REFERENCE_3_FORMAT_INDEX));
		if(Constants.REFERENCE_4_FORMAT_INDEX != -1) commandLine = commandLine.concat(" REFERENCE_4_FORMAT_INDEX="+Integer.toString(Constants.REFERENCE_4_FORMAT_INDEX));
		commandLine = commandLine.concat(" ADMIX_FORMAT_INDEX="+Integer.toString(Constants.ADMIX_FORMAT_INDEX));
		// At most one phasing argument is written and STATS_PHASED wins if both are set; for
		// example STATS_PHASED false with TRIO_PHASED true adds " TRIO_PHASED=true", and with
		// neither set no phasing argument appears.
		if(Constants.STATS_PHASED)
			commandLine = commandLine.concat(" STATS_PHASED="+Boolean.toString(Constants.STATS_PHASED));
		else if (Constants.TRIO_PHASED)
			commandLine = commandLine.concat(" TRIO_PHASED="+Boolean.toString(Constants.TRIO_PHASED));
		commandLine = commandLine.concat(" GRAPHICS="+Boolean.toString(Constants.GRAPHICS));
		
		// <start> Write out the command line sequence to a file also
		String commandLineFilePath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR + "CommandLine.txt");
		JOptionPane.showMessageDialog(null, "If you would like to run a similar analysis from the command line \n" + " and skip the graphical user interface, the Unix/Linux command to do so is given \n" +" at " + commandLineFilePath, "Command To Bypass GUI", JOptionPane.WARNING_MESSAGE);
		if (Constants.NO_GUI)
			System.out.println("If you would like to run a similar analysis from the command line, \n Please use the command below: \n " + commandLine);

		FileOutputStream out; // declare a file output object
		PrintStream p; // declare a print stream object

		try
		{
			// Creates or replaces CommandLine.txt with the single command line; a failure sets the
			// flag, though run has already set PROGRAM_DONE by this point.
			out = new FileOutputStream(commandLineFilePath);
			p = new PrintStream(out);
			p.println(commandLine);
			out.close();
		}
		catch (IOException err)
		{
			JOptionPane.showMessageDialog(null, "Unable to write R script to file.  Program will not continue", "R Script Error", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}// end catch
		// <end> Write out the command line sequence to a file also
	}
	
	private void deleteFiles()
	{
		String path = Constants.OUTPUT_PATH;
		
		deletefile(path.concat(Constants.PATH_SEPERATOR+Constants.R_SCRIPT_NAME));
		deletefile(path.concat(Constants.PATH_SEPERATOR+Constants.PACKAGE_CHECK_R_SCRIPT));
		deletefile(path.concat(Constants.PATH_SEPERATOR+Constants.PACKAGE_CHECK_OUTPUT_FILE));
		deletefile(path.concat(Constants.PATH_SEPERATOR+Constants.REGRESSION_VARIABLE_OUTPUT_FILE));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"fractionFrequenciesInBox.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"admixPopulationMatrix.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"ReferencePopulation1Matrix.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"ReferencePopulation2Matrix.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"ReferencePopulation3Matrix.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"ReferencePopulation4Matrix.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"ReferencePopulation1Matrix.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"tmp.Rdata"));

		
		deletefile(path.concat(Constants.PATH_SEPERATOR+"Y1.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"X1.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"X2.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"X3.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"Y2.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"Z1.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"Z2.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"Z3.txt"));
		
		deletefile(path.concat(Constants.PATH_SEPERATOR+"SnpsFromCalculateVariablesForRegression.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"SnpsFromSetOriginalVariables.txt"));
		deletefile(path.concat(Constants.PATH_SEPERATOR+"snpsWithUnusualFrequencies.txt"));
		
		if (Constants.TRIO_PHASED == false)
		{
			for (int i=1; i< (Constants.NUMBER_INDIVIDUALS+1); i++)
			{
				String buffer = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR+Constants.OUTPUT_PREFIX+"_ind_"+Integer.toString(i)+"_posterior.txt");
				deletefile(buffer);
			}// end for loop
		}// end if
		else
		{
			for (int i=1; i< (Constants.NUMBER_INDIVIDUALS+1); i++)
			{
				String buffer = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR+Constants.OUTPUT_PREFIX+"_ind_"+Integer.toString(i)+"_posterior.txt");
				deletefile(buffer);
				
				buffer = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR+Constants.OUTPUT_PREFIX+"_ind_"+Integer.toString(i)+".5_posterior.txt");
				deletefile(buffer);
			}// end for loop
		}
	}
	private static void deletefile(String ds)
	{
		File df = new File(ds);

		try
		{
			if(df.exists())
				df.delete();
		}// end try
		catch(Throwable t)
		{
			JOptionPane.showMessageDialog(null, "Unable to delete file "+ds, "Deletion of File Error", JOptionPane.WARNING_MESSAGE);
		}// end catch
	}
	
	/**
	 * Creates the output folder to hold all of the output from this program.
	 */
	private void CreateOutputFolder()
	{
		String tmp = Constants.OUTPUT_PATH;
		
		// Ensures the the folder was correctly constructed
		if (new File(tmp).exists() == false)
		{
			// mkdir creates only the last folder in the path, so a missing parent folder makes it
			// fail and sets the flag.
			if (new File(tmp).mkdir() != true)
			{
				JOptionPane.showMessageDialog(null, "Error in the construction of the output folder. Program will not continue.", "Output folder error", JOptionPane.WARNING_MESSAGE);
				Constants.SHOULD_RESTART = true;
				System.err.println("Unable to write to construct output folder with specifed name");
			}// end if
		}// end if
		else
		{
			// An existing folder stops the run too, so a new run never mixes its files into
			// earlier output; PROGRAM_DONE is cleared as well.
			JOptionPane.showMessageDialog(null, "Warning: Output folder already exists. Please choose another folder", "Output folder error", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			Constants.PROGRAM_DONE = false;
		}// end outer else
	}// end CreateOutputFolder method

	
	/**
	 * The raw HashMap's values must all be SNPDataStructure objects, since each is cast; its keys
	 * are ignored.
	 */
	public static void printMajorMinorAlleleFile(HashMap hashMap)
	{
		// This guard repeats run's own check, so direct callers of this public method also skip
		// the write once the flag is set.
		if (Constants.SHOULD_RESTART == true)
			return;
		
		String path = Constants.OUTPUT_PATH;
		
		FileOutputStream out; // declare a file output object
		PrintStream p; // declare a print stream object
		
		try
		{
			out = new FileOutputStream( path.concat(Constants.PATH_SEPERATOR+Constants.MAJOR_MINOR_SNP_FILE));
			p = new PrintStream(out);
			
			Iterator iterator = hashMap.values().iterator();
			// The values are copied into an array so they can be sorted by SNPDataStructure's
			// natural ordering, which gives the file a stable row order.
			SNPDataStructure[] tmpArray = new SNPDataStructure[hashMap.values().size()];
			
			
			int counter = 0;
			while(iterator.hasNext())
			{
				SNPDataStructure data = (SNPDataStructure)iterator.next();
				tmpArray[counter] = data;
				counter++;
			}// end while loop
			
			Arrays.sort(tmpArray);
			
			for (int i=0; i<tmpArray.length; i++)
			{
				SNPDataStructure dataStructure = tmpArray[i];
				String snp = dataStructure.SNPIndex;
				char major = dataStructure.majorAllele;
				char minor = dataStructure.minorAllele;
				
				// Each row is "rs", the SNP index, two spaces and a tab, then the major and minor
				// alleles separated by tabs: index 123 with alleles A and G gives rs123, two
				// spaces, tab, A, tab, G. An empty map yields an empty file.
				p.println("rs"+snp + "  " +"\t" + major + "\t"+ minor);
			}// end for loop
			// PrintStream never throws IOException from println, so only opening or closing the
			// file can reach the catch below.
			out.close();
		}// end try
		catch (IOException err)
		{
			JOptionPane.showMessageDialog(null, "Error writing out the major and minor alleles.  Program will not continue.", "Major/Minor error", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			System.err.println("Unable to write to file");
		}// end catch
	}// end printMajorMinorAlleleFile method
	
	
	/**
	 * Records the input files, output path, ORDER and JUMP_TIME in SETTINGS_FILE; null input files
	 * are skipped, so a two-reference run lists only REF_FILE_1, REF_FILE_2 and ADMIX_FILE.
	 */
	public static void printProgramSettingsFile()
	{
		if (Constants.SHOULD_RESTART == true)
			return;
		
		String tempPath = Constants.OUTPUT_PATH;
		
		FileOutputStream out; // declare a file output object
		PrintStream p; // declare a print stream object
		
		try
		{
			out = new FileOutputStream( tempPath.concat(Constants.PATH_SEPERATOR+Constants.SETTINGS_FILE));
			p = new PrintStream(out);
			
			p.println("******INPUT FILES**********");
			if (Constants.REF_FILE_1 != null)
			p.println("REF_FILE_1:  "+Constants.REF_FILE_1);
			if (Constants.REF_FILE_2 != null)
			p.println("REF_FILE_2:  "+Constants.REF_FILE_2);
			if (Constants.REF_FILE_3 != null)
			p.println("REF_FILE_3:  "+Constants.REF_FILE_3);
			if (Constants.REF_FILE_4 != null)
			p.println("REF_FILE_4:  "+Constants.REF_FILE_4);
			if (Constants.ADMIX_FILE != null)
			p.println("ADMIX_FILE:  "+Constants.ADMIX_FILE);
			
			p.println("******OUTPUT FILES**********");
			p.println("OUTPUT_PATH: "+Constants.OUTPUT_PATH);
			
			p.println("******SETTINGS**********");
			p.println("MODEL_ORDER: "+Constants.ORDER);
			p.println("JUMP_TIME: "+Constants.JUMP_TIME);
			
			out.close();
		}// end try
		catch (IOException err)
		{
			JOptionPane.showMessageDialog(null, "Error writing out the file settings file.  Program will not continue.", "Settings file error", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			System.err.println("Unable to write to file");
		}// end catch
	}// end printProgramSettingsFile method

}// end ProgramRun class

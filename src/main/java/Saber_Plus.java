import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Start of the program. Without arguments, or without NO_GUI=true, it opens the main window and
 * keeps it in step with the run. With NO_GUI=true it makes the run from the KEY=VALUE arguments
 * that CommandLine.txt holds.
 */
public class Saber_Plus {

	//the current window
	static ProgramFrame frame;

	//true once the Run button has been put back after the finished run
	private static boolean runButtonReset = false;

	public static void main(String[] args) throws Exception {
		for (int i = 0; i < args.length; i++){
			if (!setArgument(args[i]))
				System.exit(1);
		}

		if (Constants.NO_GUI){
			setRunConstants();
			Constants.printConstantValues();
			new ProgramRun().run();
			System.exit(Constants.SHOULD_RESTART ? 1 : 0);
		}

		frame = new ProgramFrame();
		while (true){
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(Saber_Plus::followRun);
		}
	}

	/**
	 * Puts one KEY=VALUE argument into the Constants field of that name. Prints a message naming
	 * the argument and returns false when the key is unknown or there is no '='.
	 */
	static boolean setArgument(String argument){
		int equals = argument.indexOf('=');
		if (equals == -1){
			System.out.println("Argument not of the form KEY=VALUE: " + argument);
			return false;
		}
		String key = argument.substring(0, equals);
		String value = argument.substring(equals + 1);
		switch (key){
			case "NO_GUI": Constants.NO_GUI = Boolean.parseBoolean(value); break;
			case "OUTPUT_PREFIX": Constants.OUTPUT_PREFIX = value; break;
			case "OUTPUT_PATH": Constants.OUTPUT_PATH = value; break;
			case "REF_FILE_1": Constants.REF_FILE_1 = value; break;
			case "REF_FILE_2": Constants.REF_FILE_2 = value; break;
			case "REF_FILE_3": Constants.REF_FILE_3 = value; break;
			case "REF_FILE_4": Constants.REF_FILE_4 = value; break;
			case "ADMIX_FILE": Constants.ADMIX_FILE = value; break;
			case "REFERENCE_1_FORMAT_INDEX": Constants.REFERENCE_1_FORMAT_INDEX = Integer.parseInt(value); break;
			case "REFERENCE_2_FORMAT_INDEX": Constants.REFERENCE_2_FORMAT_INDEX = Integer.parseInt(value); break;
			case "REFERENCE_3_FORMAT_INDEX": Constants.REFERENCE_3_FORMAT_INDEX = Integer.parseInt(value); break;
			case "REFERENCE_4_FORMAT_INDEX": Constants.REFERENCE_4_FORMAT_INDEX = Integer.parseInt(value); break;
			case "ADMIX_FORMAT_INDEX": Constants.ADMIX_FORMAT_INDEX = Integer.parseInt(value); break;
			case "STATS_PHASED": Constants.STATS_PHASED = Boolean.parseBoolean(value); break;
			case "TRIO_PHASED": Constants.TRIO_PHASED = Boolean.parseBoolean(value); break;
			case "GRAPHICS": Constants.GRAPHICS = Boolean.parseBoolean(value); break;
			default:
				System.out.println("Unknown argument: " + key);
				return false;
		}
		return true;
	}

	/**
	 * Sets from the given files what ProgramFrame.setInitialConstants sets from the buttons: the
	 * number of reference populations, the .map file of each PED file and the individual counts.
	 */
	static void setRunConstants(){
		String[] refFiles = {Constants.REF_FILE_1, Constants.REF_FILE_2, Constants.REF_FILE_3, Constants.REF_FILE_4};
		Constants.NUM_REFERENCE_POPS = 0;
		for (int i = 0; i < refFiles.length; i++){
			if (refFiles[i] != null)
				Constants.NUM_REFERENCE_POPS++;
		}
		Constants.REF_FILE_1_LABELS = getMapPath(Constants.REFERENCE_1_FORMAT_INDEX, Constants.REF_FILE_1);
		Constants.REF_FILE_2_LABELS = getMapPath(Constants.REFERENCE_2_FORMAT_INDEX, Constants.REF_FILE_2);
		Constants.REF_FILE_3_LABELS = getMapPath(Constants.REFERENCE_3_FORMAT_INDEX, Constants.REF_FILE_3);
		Constants.REF_FILE_4_LABELS = getMapPath(Constants.REFERENCE_4_FORMAT_INDEX, Constants.REF_FILE_4);
		Constants.ADMIX_FILE_LABELS = getMapPath(Constants.ADMIX_FORMAT_INDEX, Constants.ADMIX_FILE);

		Constants.NUMBER_REF1_INDIVIDUALS = ProgramFrame.setConstantNumPeople(Constants.REFERENCE_1_FORMAT_INDEX, Constants.REF_FILE_1);
		Constants.NUMBER_REF2_INDIVIDUALS = ProgramFrame.setConstantNumPeople(Constants.REFERENCE_2_FORMAT_INDEX, Constants.REF_FILE_2);
		Constants.NUMBER_ABMIX_INDIVIDUALS = ProgramFrame.setConstantNumPeople(Constants.ADMIX_FORMAT_INDEX, Constants.ADMIX_FILE);
		if (Constants.REF_FILE_3 != null)
			Constants.NUMBER_REF3_INDIVIDUALS = ProgramFrame.setConstantNumPeople(Constants.REFERENCE_3_FORMAT_INDEX, Constants.REF_FILE_3);
		if (Constants.REF_FILE_4 != null)
			Constants.NUMBER_REF4_INDIVIDUALS = ProgramFrame.setConstantNumPeople(Constants.REFERENCE_4_FORMAT_INDEX, Constants.REF_FILE_4);
	}

	//A PED file (format 2) has its SNP labels in the .map file beside it
	private static String getMapPath(int formatIndex, String path){
		if (formatIndex == 2 && path != null)
			return ProgramFrame.getPathWithoutExtention(path) + ".map";
		return null;
	}

	/**
	 * Shows the run's status in the window, puts the Run button back once per finished run, and
	 * rebuilds the window when a stage stopped the run.
	 */
	static void followRun(){
		frame.statusUpdateLabel.setText(Constants.PROGRAM_UPDATE);
		if (Constants.PROGRAM_DONE && !runButtonReset)
			ProgramFrame.resetButton(ProgramFrame.programButton);
		runButtonReset = Constants.PROGRAM_DONE;
		boolean running = frame.programRun != null && frame.programRun.isAlive();
		if (Constants.SHOULD_RESTART && !Constants.PROGRAM_DONE && !running)
			ProgramFrame.resetButtons();
	}

	//the operating system's path separator; Constants reads it while it loads, so this must not read Constants
	static String getSeperator(){
		return File.separator;
	}

	/**
	 * Returns the output folder for the given prefix and records it as Constants.OUTPUT_PATH. It
	 * lies beside the current output folder, else beside the chosen admix file, else in the
	 * working folder. Without a prefix there is no folder, and "" is returned.
	 */
	static String getOutputPath(String folderName){
		if (folderName == null)
			return "";
		String admixFile = Constants.ADMIX_FILE;
		PathButton[] admixButtons = {ProgramFrame.admixPopButtonA, ProgramFrame.admixPopButtonB, ProgramFrame.admixPopButtonC};
		for (int i = 0; i < admixButtons.length; i++){
			if (admixButtons[i] != null && admixButtons[i].path != null)
				admixFile = admixButtons[i].path;
		}
		String parent;
		if (Constants.OUTPUT_PATH != null)
			parent = new File(Constants.OUTPUT_PATH).getAbsoluteFile().getParent();
		else if (admixFile != null)
			parent = new File(admixFile).getAbsoluteFile().getParent();
		else
			parent = new File("").getAbsolutePath();
		Constants.OUTPUT_PATH = parent + Constants.PATH_SEPERATOR + folderName;
		if (ProgramFrame.outputPathButton != null)
			ProgramFrame.outputPathButton.setText(Constants.OUTPUT_PATH);
		return Constants.OUTPUT_PATH;
	}

	/**
	 * Puts every setting that the window or a run changes back to its initial value, so that a
	 * new ProgramFrame can be built.
	 */
	static void restartProgram(){
		Constants.JUMP_TIME = .0003;
		Constants.TRIO_PHASED = false;
		Constants.STATS_PHASED = false;
		Constants.ORDER = 15;
		Constants.KILL = false;
		Constants.PROGRAM_UPDATE = "Status: Program has not begun.";
		Constants.GRAPHICS = true;
		Constants.ADMIX_FORMAT_INDEX = -1;
		Constants.REFERENCE_1_FORMAT_INDEX = -1;
		Constants.REFERENCE_2_FORMAT_INDEX = -1;
		Constants.REFERENCE_3_FORMAT_INDEX = -1;
		Constants.REFERENCE_4_FORMAT_INDEX = -1;
		Constants.REF_FILE_1 = null;
		Constants.REF_FILE_2 = null;
		Constants.REF_FILE_3 = null;
		Constants.REF_FILE_4 = null;
		Constants.ADMIX_FILE = null;
		Constants.REF_FILE_1_LABELS = null;
		Constants.REF_FILE_2_LABELS = null;
		Constants.REF_FILE_3_LABELS = null;
		Constants.REF_FILE_4_LABELS = null;
		Constants.ADMIX_FILE_LABELS = null;
		Constants.NUMBER_ABMIX_INDIVIDUALS = -1;
		Constants.NUMBER_REF1_INDIVIDUALS = -1;
		Constants.NUMBER_REF2_INDIVIDUALS = -1;
		Constants.NUMBER_REF3_INDIVIDUALS = -1;
		Constants.NUMBER_REF4_INDIVIDUALS = -1;
		Constants.NUM_REFERENCE_POPS = -1;
		Constants.NUMBER_SNPS = 0;
		Constants.SHOULD_RESTART = false;
		Constants.PROGRAM_DONE = false;
		Constants.OUTPUT_PREFIX = null;
		Constants.OUTPUT_PATH = null;
		Constants.PASSED_CHECK = true;
		Constants.R_PACKAGE_PASSED_CHECK = false;
	}

	//RESET: as restartProgram, and the file chooser forgets the last file chosen
	static void restartProgramTotal(){
		restartProgram();
		Constants.LAST_FILE = null;
	}
}

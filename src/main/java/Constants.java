import java.awt.Color;
import java.io.File;

/**
 * Holds the program's settings as static fields shared across classes. Most are not final and are
 * overwritten at runtime, so a value read here may differ from its initializer.
 */
public class Constants {
	
	//Path separator of the operating system we are running on: Windows = \, Linux and Mac = /
	public static String PATH_SEPERATOR = Saber_Plus.getSeperator();
	
	//This is just the inital size of the Hashmaps that store the input data, it grows as needed this is jsut here to prevent initial rehasing   
	public static final int INITIAL_HAPMAP_SIZE = 20;
	
	//Path to the R script name to be called from the terminal
	public static final String R_SCRIPT_NAME =  "/Script.txt";
	
	/**
	 * The default of .0003 lies inside JUMP_TIME_LOWER and JUMP_TIME_UPPER.
	 */
	public static double JUMP_TIME = .0003;
	
	//MAJOR_MINOR_ALLELE values represent which allele is being stored in corresponding majorMinorAlleles matrix.  
	public static final int MAJOR_ALLELE_VALUE = 0;
	public static final int MINOR_ALLELE_VALUE = 1;
	/**
	 * Codes 0, 1 and 2 must stay distinct, since a cell holds exactly one of them and 2 means the
	 * value matched neither allele.
	 */
	public static final int NO_MATCH_VALUE = 2;
	
	public static final String REGRESSION_VARIABLE_OUTPUT_FILE = "regressionRScript.txt";
	
	public static double FRACTION_IN_BOX_CUTOFF = .10;
	/**
	 * Starts with the separator, so callers prepend a directory rather than adding one.
	 */
	public static String MAJOR_MINOR_SNP_FILE =  PATH_SEPERATOR + "majorMinorSnpFile.txt"; 

	public static final Color BACKGROUND_COLOR = Color.getHSBColor(35/360f, .34f, .72f);
	public static final Color BUTTON_COLOR = Color.red;
	
	//Have limits on how large you can set the jumpTime. 
	public static final double JUMP_TIME_LOWER = .0001;
	public static final double JUMP_TIME_UPPER = .50;
	
	/**
	 * ORDER_LOWER and ORDER_UPPER bound ORDER, whose default of 15 lies inside them.
	 */
	public static final int ORDER_LOWER = 1;
	public static final int ORDER_UPPER = 25;
	
	
	public static final String SETTINGS_FILE = PATH_SEPERATOR + "programSettings.txt";
	
	
	
	public static final boolean DELETE_FILES = false;
	
	/**
	 * getRSeperator reads PATH_SEPERATOR, so this line must stay below its declaration or the call
	 * fails on null.
	 */
	public static String R_PATH_SEPERATOR = getRSeperator();
	
	public static boolean TRIO_PHASED = false; 
	public static boolean STATS_PHASED = false;
	
	public static int ORDER = 15;
	
	public static boolean KILL = false; 

	//updates are printed 	
	public static String PROGRAM_UPDATE = "Status: Program has not begun.";
	
	//Controlls whether a graphical interface is shown or not
	public static boolean GRAPHICS = true; 
	
	public static boolean NEW_R_PACKAGE = true;
	
	public static boolean NO_GUI = false;
	
	public static int HEIGHT = 700;
	public static int WIDTH = 1100; 
	
	//Used to handle name of the resources folder  
	
	public static final String RESOURCE_FOLDER_NAME = getResourceFolderName();

	
	public static final String PACKAGE_CHECK_OUTPUT_FILE = "packageCheckOutput.txt";
	public static final String PACKAGE_CHECK_R_SCRIPT =  "packageCheckRScript.txt";



	public static File LAST_FILE = null;
	
	
	//PROGRAM SETTINGS INITALIZATION
	//BEGIN-----
	
	//-1 means the value has not been set yet
	public static int NUMBER_INDIVIDUALS = -1;
	public static int NUMBER_ALLELES_PER_SNP = 2;
	
	
	//-1: no format has been selcted
	public static int ADMIX_FORMAT_INDEX = -1;
	public static int REFERENCE_1_FORMAT_INDEX = -1;
	public static int REFERENCE_2_FORMAT_INDEX = -1;
	public static int REFERENCE_3_FORMAT_INDEX = -1;
	public static int REFERENCE_4_FORMAT_INDEX = -1;
	
	
	
	//FROM SET INPUT FILES

	
	public static String REF_FILE_1 = null;
	public static String REF_FILE_2 = null;
	public static String REF_FILE_3 = null;
	public static String REF_FILE_4 = null;

	public static String ADMIX_FILE = null;
	
	public static String REF_FILE_1_LABELS = null;
	public static String REF_FILE_2_LABELS= null;
	public static String REF_FILE_3_LABELS = null;
	public static String REF_FILE_4_LABELS = null;
	
	public static String ADMIX_FILE_LABELS = null;


	
	/**
	 * FileCleaner loops this many times, or twice as many when trio phased. At -1 those loops run
	 * zero times.
	 */
	public static int NUMBER_ABMIX_INDIVIDUALS = -1;

	public static int NUMBER_REF1_INDIVIDUALS = -1;
	public static int NUMBER_REF2_INDIVIDUALS = -1;
	public static int NUMBER_REF3_INDIVIDUALS = -1;
	public static int NUMBER_REF4_INDIVIDUALS = -1;

	//-1 until the number of reference populations is set
	public static int NUM_REFERENCE_POPS = -1;
	

	/* Row indexes of the populations:
	 * 0- admixed sample
	 * 1- reference sample 1
	 * 2- reference sample 2
	 * 3- reference sample 3
	 * 4- reference sample 4
	 */
	public static int ADMIX_POP_INDEX = 0;
	/**
	 * Populations are rows 0 to 4, so at most four reference populations fit beside the admixed
	 * sample.
	 */
	public static int REF1_POP_INDEX = 1;
	public static int REF2_POP_INDEX = 2;
	public static int REF3_POP_INDEX = 3;
	public static int REF4_POP_INDEX = 4;

	/**
	 * Starts at 0 rather than -1 and is not printed by printConstantValues.
	 */
	public static int NUMBER_SNPS = 0;
	
	//END-----
	
	
		
	//PROGRAM CONTROLS INITLIZATION
	//BEGIN-----
	
	
	//BOOLEANS TO RESTART AND SHUT DOWN PROGRAM
	public static boolean SHOULD_RESTART = false;
	public static boolean PROGRAM_DONE = false;
	
	//END-----
	
	
	//PROPERTES TO DO WITH THE FINAL OUTPUT
	//BEGIN-----
	
	public static String OUTPUT_PREFIX = null;
	public static String OUTPUT_PATH = null;
	public static boolean PASSED_CHECK = true;
	
	
	public static boolean R_PACKAGE_PASSED_CHECK = false;
	
	//END-----
	
	
	/**
	 * Empty Private constructor: cannot instantiate this class
	 */
	private Constants() {
	
	}
	
	
	/**
	 * Runs once while the class loads, so changing NEW_R_PACKAGE afterwards does not change
	 * RESOURCE_FOLDER_NAME. NEW_R_PACKAGE must be declared above that field, or the default false
	 * is read.
	 */
	private static String getResourceFolderName(){
		String folderName = null;
		if(NEW_R_PACKAGE){
			folderName = "SABER_PLUS_RESOURCES_NEW";
		}
		else{
			folderName = "SABER_PLUS_RESOURCES";
		}
		return folderName;
	}

	
	
	
	/**
	 * A Windows separator becomes two backslash characters because R treats a single backslash in
	 * a string literal as an escape. Any other separator prints a message and yields null.
	 */
	private static String getRSeperator(){
		
		if(PATH_SEPERATOR.equals("\\")){
			  return "\\\\";
		  }
		  else if(PATH_SEPERATOR.equals("/")){
			  return "/";
		  }
		  else{
			  System.out.println("Problem in the getRSeperator function");
		  }
		  //Only reached for an unknown separator
		  return null;
	}
	
	
	
	/**
	 * Prints only values that have been set, treating -1 and null as unset. NUMBER_ALLELES_PER_SNP
	 * starts at 2, so it prints unless it is set to -1.
	 */
	public static void printConstantValues(){
		
		
		if(NUMBER_INDIVIDUALS != -1){
		
			System.out.println("NUMBER_INDIVIDUALS=  " + NUMBER_INDIVIDUALS);
		}
		if(NUMBER_ALLELES_PER_SNP != -1){
			System.out.println("NUMBER_ALLELES_PER_SNP=  " + NUMBER_ALLELES_PER_SNP);
		}
		if(ADMIX_FORMAT_INDEX != -1){
			System.out.println("ADMIX_FORMAT_INDEX=  " + ADMIX_FORMAT_INDEX);
		}
		if(REFERENCE_1_FORMAT_INDEX != -1){
			System.out.println("REFERENCE_1_FORMAT_INDEX = " + REFERENCE_1_FORMAT_INDEX);
		}
		if(REFERENCE_2_FORMAT_INDEX != -1){
			System.out.println("REFERENCE_2_FORMAT_INDEX=  " + REFERENCE_2_FORMAT_INDEX);
		}
		if(REFERENCE_3_FORMAT_INDEX != -1){
			System.out.println("REFERENCE_3_FORMAT_INDEX=  " + REFERENCE_3_FORMAT_INDEX);
		}
		if(REFERENCE_4_FORMAT_INDEX != -1){
			System.out.println("REFERENCE_4_FORMAT_INDEX=  " + REFERENCE_4_FORMAT_INDEX);
		}
		if(REF_FILE_1 != null){
			System.out.println("REF_FILE_1=  " + REF_FILE_1);
		}
		if(REF_FILE_2 != null){
			System.out.println("REF_FILE_2=  " + REF_FILE_2); 
		}
		if(REF_FILE_3 != null){
			System.out.println("REF_FILE_3=  " + REF_FILE_3); 
		}
		if(REF_FILE_4!= null){
			System.out.println("REF_FILE_4=  " + REF_FILE_4); 
		}
		if(ADMIX_FILE != null){
			System.out.println("ADMIX_FILE=  " + ADMIX_FILE); 
		}
		if(REF_FILE_1_LABELS != null){
			System.out.println("REF_FILE_1_LABELS=  " + REF_FILE_1_LABELS); 
		}
		if(REF_FILE_2_LABELS != null){
			System.out.println("REF_FILE_2_LABELS=  " + REF_FILE_2_LABELS); 
		}
		if(REF_FILE_3_LABELS!= null){
			System.out.println("REF_FILE_3_LABELS= " + REF_FILE_3_LABELS); 
		}
		if(REF_FILE_4_LABELS!= null){
			System.out.println("REF_FILE_4_LABELS=  " + REF_FILE_4_LABELS); 
		}
		if(ADMIX_FILE_LABELS!= null){
			System.out.println("ADMIX_FILE_LABELS=  " + ADMIX_FILE_LABELS); 
		}
		if(NUMBER_ABMIX_INDIVIDUALS != -1){
			System.out.println("NUMBER_ABMIX_INDIVIDUALS=  " + NUMBER_ABMIX_INDIVIDUALS); 
		}
		if(NUMBER_REF1_INDIVIDUALS!= -1){
			System.out.println("NUMBER_REF1_INDIVIDUALS=  " + NUMBER_REF1_INDIVIDUALS); 
		}
		if(NUMBER_REF2_INDIVIDUALS!= -1){
			System.out.println("NUMBER_REF2_INDIVIDUALS=  " + NUMBER_REF2_INDIVIDUALS); 
		}
		if(NUMBER_REF3_INDIVIDUALS!= -1){
			System.out.println("NUMBER_REF3_INDIVIDUALS=  " + NUMBER_REF3_INDIVIDUALS); 
		}
		if(NUMBER_REF4_INDIVIDUALS!= -1){
			System.out.println("NUMBER_REF4_INDIVIDUALS=  " + NUMBER_REF4_INDIVIDUALS); 
		}
		if(NUM_REFERENCE_POPS!= -1){
			System.out.println("NUM_REFERENCE_POPS=  " + NUM_REFERENCE_POPS); 
		}
	}

	

}

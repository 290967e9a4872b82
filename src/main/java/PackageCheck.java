/*
 * Confirms that the PHASEEM R package is installed and records the result in
 * R_PACKAGE_PASSED_CHECK. If NEW_R_PACKAGE is false, it marks the check passed without running R.
 * Otherwise it has RScript write the check program, builds an RFunctionCall on it, and reads the
 * first line of the output file. Only an exact match with the expected sentence passes; anything
 * else fails and sets SHOULD_RESTART.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class PackageCheck 
{
	
	public PackageCheck()
	{
		if(Constants.NEW_R_PACKAGE == false)
		{
			//don't need to check for R package
			Constants.R_PACKAGE_PASSED_CHECK = true;
			return;	
		}
		
		RScript.printPackageCheckProgram();
		
		RFunctionCall r = new RFunctionCall(Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR + Constants.PACKAGE_CHECK_R_SCRIPT));
		String pkgInstalled = readPackageCheckOutput();
		System.out.println(pkgInstalled);		
		// The constant goes first so that a null from a failed or empty read is simply unequal.
		// That case falls into the failure branch.
		if("PHASEEM Package is installed.".equals(pkgInstalled))
		{
			Constants.R_PACKAGE_PASSED_CHECK = true;
		}
		else
		{
			Constants.R_PACKAGE_PASSED_CHECK = false;
			Constants.SHOULD_RESTART = true;
		}
		
	}
	
	private String readPackageCheckOutput()
	{
		FileReader theFile;
	
		try 
		{
			theFile = new FileReader(Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR + Constants.PACKAGE_CHECK_OUTPUT_FILE));
			BufferedReader inputStream = new BufferedReader(theFile);
			String pkgInstalled = new String();
			
			// Only the first line is read. An empty file returns null here without reaching the
			// catch block.
			pkgInstalled = inputStream.readLine();
			inputStream.close();
			
			return pkgInstalled;
		}

		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null, "There was a problem in the installation of PHASEEM.  Please make sure the R package PHASEEM is correctly installed.", "Problem in PHASEEM installation", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			System.out.println("There was a problem in the installation of PHASEEM.  Please make sure the R package PHASEEM is correctly installed.");
			
			return null;
		}
	}
	
}

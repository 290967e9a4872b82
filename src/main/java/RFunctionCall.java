import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.swing.JOptionPane;

/**
 * Runs an R script through "R CMD BATCH" as a child process. The constructor does the whole run
 * and blocks until R exits.
 */
public class RFunctionCall
{
	public RFunctionCall(String scriptName)
	{
		if (Constants.SHOULD_RESTART == true)
			return;
		
		// R runs in the script's folder and gets the script's bare name as one argument, since
		// R CMD BATCH itself splits a path at its spaces.
		File script = new File(scriptName).getAbsoluteFile();
		
		
		try
		{
			Process process = Runtime.getRuntime().exec(new String[] {"R", "CMD", "BATCH", script.getName()}, null, script.getParentFile());
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			String tmpstring = null;
			// Standard output is read to its end before standard error is read.
			while ((tmpstring = stdInput.readLine()) != null)
			{
				System.out.println(tmpstring);
			}// end while loop
			
			BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			tmpstring = null;
			while ((tmpstring = stdError.readLine()) != null)
			{
				System.err.println(tmpstring);
			}// end while loop
			
			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();
				
			// The exit value is only logged. A nonzero exit does not stop the program.
			final int x = process.waitFor();
			System.err.println("Exit value: " + x);
		}// end try
		catch (Exception err)
		{
			err.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error in calling R script.  Program will not continue", "Error in executing R script", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
		}// end catch
		
	}// end constructor
	
	private void printOutputStream(OutputStream out) throws IOException
	{
		if (Constants.SHOULD_RESTART == true)
			return;
		
	    // create a buffer to store the lines of output
	    ByteArrayOutputStream boStream = new ByteArrayOutputStream();
	    
	    // write the buffer content to the stream
	    out.write(boStream.toByteArray());    
	    
	    // get the buffer as a string
	    String s = boStream.toString();
	    
	    // print the string
	    System.out.println("OUPUT: ");
	    System.out.println(s);    
	}// end printOutputStream method
}// end RFunctionCall class

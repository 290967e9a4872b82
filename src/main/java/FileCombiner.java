/*
 * Merges each individual's cleaned posterior table into one file per reference population, with a
 * row for each individual or haplotype and a column for each marker. It also writes one file of
 * marker indexes and positions. It relies on every _ind_*_posterior.txt file already being a
 * header line followed by rows of index, position and one value per population. The shared
 * Constants fields supply the output folder, prefix and population count, and SHOULD_RESTART both
 * gates the start and reports a failure to the caller.
 */
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class FileCombiner{
	
	//Writes one combined file per reference population, with a row of posteriors per individual,
	//and a file with the marker indexes and positions
	
	
	public FileCombiner(int numIndividuals, boolean trioPhased){
		
		// After a failed stage the posterior files are not in the cleaned table form read here.
		if (Constants.SHOULD_RESTART == true)
			return;
		
		try{
		// Writes one output file per population, so every individual's file is read once for each
		// population.
		for(int o = 0; o < Constants.NUM_REFERENCE_POPS; o++ ){
			
			String refPopFile = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_RefPop" + o + "_combinedFile.txt");
			
			FileOutputStream refPopSpecificFile = new FileOutputStream(refPopFile);
			//need to output values into seperate files for each refpop
			PrintStream refP = new PrintStream(refPopSpecificFile);
			
			
			if(! trioPhased){
				// Individuals are numbered from 1, matching the _ind_1_posterior.txt naming used
				// when the tables were written.
				for(int m = 1; m < numIndividuals + 1; m++){
					
					
					
					refP.print("Ind_" + m + "\t");
					
					String filePath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_"  + Integer.toString(m) + "_posterior.txt");
					FileReader fileReader = new FileReader(filePath);
					BufferedReader dataBuffer = new BufferedReader(fileReader);
					String eachLine = new String();
					
					//skip the header line
					dataBuffer.readLine();
					while( (eachLine = dataBuffer.readLine()) != null ){
						StringTokenizer columns = new StringTokenizer(eachLine);
						
						
						columns.nextToken(); //skip marker index
						columns.nextToken(); //skip marker position
						// The columns after the position are Pop_1, Pop_2 and so on, in order, so
						// skipping o of them lands on population o. For o = 2 the tokens skipped
						// are index, position, Pop_1 and Pop_2, and the value read is Pop_3. The
						// tab left at the end of each row yields no empty token with
						// StringTokenizer.
						for(int g = 0; g < o; g++){
							columns.nextToken();	
						}

						// Rounds to one decimal place with thousands grouping, so 0.87 prints as
						// 0.9 and 0.04 prints as 0.0.
						DecimalFormat df = new DecimalFormat("#,##0.0");

						String out = df.format(Double.parseDouble(columns.nextToken())) + "\t";
					    refP.print(out);
					}
					dataBuffer.close();

					refP.println("");

				}
			}
			else{
				// Each individual contributes two rows here: the first haplotype from _ind_m and
				// the second from _ind_m.5. This matches file names built from the doubles 1, 1.5,
				// 2 and so on.
				for(int m = 1; m < numIndividuals + 1; m++ ){
					
					refP.print("Ind_" + m + "\t");

					String filePath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_"  + Integer.toString(m) + "_posterior.txt");
					FileReader fileReader = new FileReader(filePath);
					BufferedReader dataBuffer = new BufferedReader(fileReader);
					String eachLine = new String();
					
					//skip the header line
					dataBuffer.readLine();
					while( (eachLine = dataBuffer.readLine()) != null ){
						StringTokenizer columns = new StringTokenizer(eachLine);
						
						
						columns.nextToken(); //skip marker index
						columns.nextToken(); //skip marker position
						for(int g = 0; g < o; g++){
							columns.nextToken();	
						}

						DecimalFormat df = new DecimalFormat("#,##0.0");

						String out = df.format(Double.parseDouble(columns.nextToken())) + "\t";
					    refP.print(out);
					}
					dataBuffer.close();

					refP.println("");

					//second haplotype of the individual
					refP.print("Ind_" + m + ".5\t");

					filePath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_"  + Integer.toString(m) + ".5_posterior.txt");
					fileReader = new FileReader(filePath);
					dataBuffer = new BufferedReader(fileReader);
					eachLine = new String();
					
					//skip the header line
					dataBuffer.readLine();
					while( (eachLine = dataBuffer.readLine()) != null ){
						StringTokenizer columns = new StringTokenizer(eachLine);
						
						
						columns.nextToken(); //skip marker index
						columns.nextToken(); //skip marker position
						for(int g = 0; g < o; g++){
							columns.nextToken();	
						}

						DecimalFormat df = new DecimalFormat("#,##0.0");

						String out = df.format(Double.parseDouble(columns.nextToken())) + "\t";
					    refP.print(out);
					}
					dataBuffer.close();

					refP.println("");

				}
				
			}

			refPopSpecificFile.close();
			
			
			// Marker index and position come from individual 1's file alone, so every individual's
			// file is taken to list the same markers in the same order.
			String snpIdFile = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_snpIDs_combinedFile.txt");
			FileOutputStream snpIdFileStream = new FileOutputStream(snpIdFile);
			PrintStream snpP = new PrintStream(snpIdFileStream);
			
			
			String filePath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_"  + Integer.toString(1) + "_posterior.txt");
			FileReader fileReader = new FileReader(filePath);
			BufferedReader dataBuffer = new BufferedReader(fileReader);
			String eachLine = new String();
			
			//skip the header line
			dataBuffer.readLine();
			while( (eachLine = dataBuffer.readLine()) != null ){
				StringTokenizer columns = new StringTokenizer(eachLine);
				
				
				snpP.print(columns.nextToken());
				snpP.print("\t");
				snpP.print(columns.nextToken());
				
				snpP.println("");
			}
			dataBuffer.close();
			snpIdFileStream.close();
			
		}
		
		}
		catch (IOException ioe)
		{
			// Any read or write failure stops all remaining output and flags a restart, and files
			// already written stay in place.
			JOptionPane.showMessageDialog(null, "Error in writing files into one combined file.", "File writing error", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			return;
		}
				
	}
	
}

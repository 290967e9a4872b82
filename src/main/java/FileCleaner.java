import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
* Rewrites each individual's local ancestry posterior file into a table with one row per SNP,
* ordered by the sorted SNP data, and one column per reference population.
*
*/
public class FileCleaner {	
	

/**
 * Each posterior file is read and then rewritten under the same name. When stats phased there is
 * one file per individual, numbered 1 to N.
 */
public FileCleaner(HashMap snpMap){

	if(Constants.STATS_PHASED){
		
		//iterate over indivduals 
		for(int n = 1; n <= Constants.NUMBER_ABMIX_INDIVIDUALS; n++){
			
			
			//rows are SNPs and columns are reference populations
			double posteriorSNPData[][] = new double[snpMap.size()][ Constants.NUM_REFERENCE_POPS ];
			
			// The read must finish before the write, because opening a FileOutputStream on the
			// same path truncates the file.
			readInLocalAncestry(n, posteriorSNPData);
			printNewLocalAncestryFile(n, posteriorSNPData, snpMap);
			
			// readInLocalAncestry sets this flag on failure, and printNewLocalAncestryFile returns
			// early when it is set. A failed read therefore leaves the old file untouched.
			if(Constants.SHOULD_RESTART){
				return;
				
			}
		}
	}
	else if(Constants.TRIO_PHASED){
		// Trio phasing runs 2N times, one pass per haplotype. Values ending in .5 name the second
		// haplotype, matching the names FileCombiner reads.
		for(int n = 1; n <= Constants.NUMBER_ABMIX_INDIVIDUALS * 2 ; n++){
			
			//rows are SNPs and columns are reference populations
			double posteriorSNPData[][] = new double[snpMap.size()][ Constants.NUM_REFERENCE_POPS ];
			
			//each individual has two haplotypes: n/2 + .5 gives 1, 1.5, 2, 2.5, ...
			double htDouble = n / 2.0 + .5;
			
		
			
			readInLocalAncestry(htDouble, posteriorSNPData);
			printNewLocalAncestryFile(htDouble, posteriorSNPData, snpMap);
			
			if(Constants.SHOULD_RESTART){
				return;
				
			}
		}	
	}
}

/**
 * Row v of posteriorSNPData is written against the v-th SNP in sorted order, so the posterior rows
 * must already follow that same order. A tab follows every value, including the last one on a
 * line.
 */
private void printNewLocalAncestryFile(double individualNumber, double posteriorSNPData[][], HashMap snpMap){
	
	//PART 1: SETUP
	
	if(Constants.SHOULD_RESTART){
		return;
		
	}
	


	//take hashmap anc put values in array 
	Collection snpDataCollection = snpMap.values();
	
	
	
	Iterator snpDataIterator = snpDataCollection.iterator();
	
	SNPDataStructure[] snpDataArray = new SNPDataStructure[snpDataCollection.size()];
	
	
	//populate array 
	int count = 0;
	while(snpDataIterator.hasNext()){
		
		snpDataArray[count] = (SNPDataStructure) snpDataIterator.next();
		count++;
	}
	
	//sort by the natural order of SNPDataStructure
	Arrays.sort(snpDataArray);
	

	//PART 2: PRINTING DATA 
	
	
	try{
		
		
		//the file to save to
		FileOutputStream out = null;

		// Whole numbers print without a decimal part. For example, 2.0 gives
		// "_ind_2_posterior.txt" and 2.5 gives "_ind_2.5_posterior.txt".
		if(Math.abs(individualNumber - Math.floor(individualNumber)) < .00001) {
			int individualIntegerForm = (int)Math.floor(individualNumber);
			
			String offSpringFile = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_" + (Integer.toString(individualIntegerForm)) + "_posterior.txt");
			out = new FileOutputStream(offSpringFile);

		}
			else{
				String offSpringFile = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_" + (Double.toString(individualNumber))   + "_posterior.txt");
				
			    out = new FileOutputStream(offSpringFile);
				
				
			}

			PrintStream p = new PrintStream( out );
			
			p.print("marker_index");
			p.print("\t");
			p.print("marker_position");
			p.print("\t");
			
			for(int i = 0; i < Constants.NUM_REFERENCE_POPS; i++){
				p.print( "Pop_" + (i+1));
				p.print( "\t");
			}
			p.println();
			
				for(int v = 0; v < snpDataArray.length; v++){
					 SNPDataStructure  snpData = snpDataArray[v];
					
					p.print(snpData.SNPIndex);
					p.print("\t");
					
					p.print(snpData.snpPosition);
					p.print("\t");
					for(int k = 0; k < Constants.NUM_REFERENCE_POPS; k++){
						
						
						p.print(posteriorSNPData[v][k] + "\t");
					}
					p.println();
	
				}
			out.close();
			
		

	}
	catch (IOException ioe)
	{
		// A write error shows a dialog and sends the user back to program start.
		JOptionPane.showMessageDialog(null, ioe.toString(), "Printing error", JOptionPane.WARNING_MESSAGE);
		//return the user to the program init
		Saber_Plus.restartProgram();
	}

	
}

//Reads the local ancestry estimates of the individual's existing posterior file into posteriorSNPData

private void readInLocalAncestry(double individualNumber, double posteriorSNPData[][] ){
		
		// Each "Haplotype" header opens the block for the next population column. Header tokens
		// are skipped up to "Population_" and one token beyond it, and every other token is the
		// next SNP's value in that column.
		String eachLine;
		
		String offSpringFile;
		
		//whole numbers are written without a decimal part in the file name
			if(Math.abs(Math.floor(individualNumber) - (individualNumber)) < .000001){
			offSpringFile = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_" + Integer.toString((int)Math.floor(individualNumber)) + "_posterior.txt");
		}
		else{
			offSpringFile = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR +  Constants.OUTPUT_PREFIX + "_ind_" + Double.toString(individualNumber) + "_posterior.txt");
		}
		
		try (FileReader fileReader = new FileReader(offSpringFile);
				BufferedReader dataBuffer = new BufferedReader(fileReader)) {
			
			int lineCount = 0;
			
			eachLine = new String();
			
			//inintal values of -1 becuase they are incremented before use
			int currentPopIndex = -1;
			int currentSNPIndex = -1;
			
			//populate array 
			while( (eachLine = dataBuffer.readLine()) != null && !eachLine.equals("")){
			
				lineCount++;
				StringTokenizer columns = new StringTokenizer(eachLine);
				
				
				while(columns.hasMoreTokens()){
					String currentToken = columns.nextToken();
					if(currentToken.equals("Haplotype")){
						
						//a header starts the values of the next population
						currentPopIndex++;
						
						// More header blocks than NUM_REFERENCE_POPS flags a restart instead of
						// writing past the array.
						if(currentPopIndex >= Constants.NUM_REFERENCE_POPS){
							JOptionPane.showMessageDialog(null, "Error in reformatting the local ancestry files. ", "File Cleaner error", JOptionPane.WARNING_MESSAGE);
							Constants.SHOULD_RESTART = true;
							return;
						}
						
						
						// Resetting here makes each population block fill its column from row 0.
						currentSNPIndex = -1;
						
						while(!currentToken.equals("Population_")){
							
							currentToken = columns.nextToken();
						}
						//skip the token after Population_
						currentToken = columns.nextToken();
					}
					else{
						currentSNPIndex++;
						posteriorSNPData[currentSNPIndex][currentPopIndex] = Double.valueOf(currentToken);
					}
					
					
				}
				
				
			}

		
		} 
		catch (IOException exc){
			
			
			JOptionPane.showMessageDialog(null, exc.toString(), "File Cleaner error", JOptionPane.WARNING_MESSAGE);
			Constants.SHOULD_RESTART = true;
			System.out.println("Can not reformat the local ancestry files");
			return;
		
		}
		}

}

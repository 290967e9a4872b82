/*
 * Computes each SNP's major-allele frequency in the admixed and reference populations, then builds
 * two per-SNP tables from them: differences against the last reference population, and the raw
 * frequencies. Both tables go to RScript to write an R program, and an RFunctionCall is built on
 * that program's path. The first number in the output file it leaves is then compared with a
 * cutoff to set the shared PASSED_CHECK flag. State moves through Constants:
 * calculateAlleleFrequencies sets NUMBER_SNPS and fills the frequency fields, so it must run
 * before either table is built.
 */
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Outputcheck {
	
	public Outputcheck(HashMap hashMap)
	{

		
		calculateAlleleFrequencies(hashMap);
		// Both tables are built by walking the same map, which is not changed in between, so row i
		// describes the same SNP in each table and on line i of both printed SNP lists.
		RScript.printRRegressionProgram(calculateVariablesForRegression(hashMap), setOriginalVariables(hashMap));
		String regressionRScriptPath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR + Constants.REGRESSION_VARIABLE_OUTPUT_FILE);
		
		RFunctionCall regressionRCall = new RFunctionCall(regressionRScriptPath);
		
		double fractionFrequenciesInBox = readFractionFrequenciesInBox();
		// A value of -1 means the file could not be read, so it does not count as a pass. In that
		// case PASSED_CHECK is left as it was, not cleared.
		if(fractionFrequenciesInBox < Constants.FRACTION_IN_BOX_CUTOFF)
		{
			if(fractionFrequenciesInBox != -1)
			{
				Constants.PASSED_CHECK = true;
			}
		}
		else
		{
			Constants.PASSED_CHECK = false;
		}
		
	}
	
	/**
	 * Returns the first whitespace-separated token of the first line, or -1 if the file cannot be
	 * opened or read or is empty. A read failure also sets SHOULD_RESTART.
	 */
	private double readFractionFrequenciesInBox() {
		
		double fractionFrequencies = -1;
		
		String readThisPath = Constants.OUTPUT_PATH.concat(Constants.PATH_SEPERATOR);
		FileReader theFile;
		
		try
		{
			theFile = new FileReader(readThisPath.concat("fractionFrequenciesInBox.txt"));
			BufferedReader inputStream = new BufferedReader(theFile);
			String inputLine = new String();
			
			inputLine = inputStream.readLine();
			inputStream.close();
			// An empty file gives no line, and is reported like one that cannot be read.
			if (inputLine == null)
				throw new IOException("fractionFrequenciesInBox.txt is empty");
			StringTokenizer lineStrTok = new StringTokenizer(inputLine);
			fractionFrequencies = Double.parseDouble(lineStrTok.nextToken());
			System.out.println("Box Fraction: " + fractionFrequencies);
		}
		catch(IOException e)
		{
			 JOptionPane.showMessageDialog(null, "Although the local ancestry is done, there was a problem in the graphical check. Please make sure you did not enter the same reference population twice.", "Graphical check error", JOptionPane.WARNING_MESSAGE);
			 Constants.SHOULD_RESTART = true;
			 System.out.println("Can not read fractionFrequenciesInBox.txt");
		}
		
		return fractionFrequencies;
	}

	private double[][] calculateVariablesForRegression(HashMap hashMap) {

		// There are NUM_REFERENCE_POPS columns: Y1 and X1, plus X2 from three populations and X3
		// from four. Each column differences against the last reference population. With two
		// populations, admix 0.6, ref1 0.8 and ref2 0.3 give Y1 = 0.3 and X1 = 0.5.
		int lastX = Constants.NUM_REFERENCE_POPS - 1;
		// Rows are sized by the NUMBER_SNPS that calculateAlleleFrequencies set from this map's
		// size.
		double[][] regressionVariables = new double[Constants.NUMBER_SNPS][lastX+1];
		Collection hashMapCollection = hashMap.values();
		Iterator iter = hashMapCollection.iterator();
		SNPDataStructure snpDataStructure;
		
		int i = 0;
		while(iter.hasNext())
		{
			snpDataStructure = (SNPDataStructure)iter.next();
			
			regressionVariables[i][0] = calculateY1(snpDataStructure);
			regressionVariables[i][1] = calculateX1(snpDataStructure);
			
			if(lastX > 1)
				regressionVariables[i][2] = calculateX2(snpDataStructure);
			
			if(lastX > 2)
				regressionVariables[i][3] = calculateX3(snpDataStructure);
				
			i++;
		}
		
		String fileName1 = "SnpsFromCalculateVariablesForRegression.txt";
		printSnpList(hashMapCollection, fileName1);
		
		return regressionVariables;
	}

	/**
	 * Each line holds the row index, SNPIndex, the admix, ref1 and ref2 frequencies, and the major
	 * and minor allele, separated by tabs; ref3 and ref4 are not written. The path is built with
	 * RScript.RModifyPath and R_PATH_SEPERATOR rather than the PATH_SEPERATOR used for reading.
	 */
	private void printSnpList(Collection hashMapCollection, String fileName) 
	{
		Iterator iter = hashMapCollection.iterator();
		SNPDataStructure snpDataStructure;
		FileOutputStream outFile;
		PrintStream theOutput;
		
		int i = 0;

		String filePath = RScript.RModifyPath(Constants.OUTPUT_PATH);
		
		try
		{
			outFile = new FileOutputStream(filePath.concat(Constants.R_PATH_SEPERATOR + fileName));
			theOutput = new PrintStream(outFile);
					
			while(iter.hasNext())
			{
				snpDataStructure = (SNPDataStructure)iter.next();
						
				theOutput.println(i +"\t"+
					snpDataStructure.SNPIndex + "\t" +
					snpDataStructure.percentMajorAlleleAdmix + "\t" +
					snpDataStructure.percentMajorAlleleRef1 + "\t" +
					snpDataStructure.percentMajorAlleleRef2 + "\t" +
					snpDataStructure.majorAllele + "\t" +
					snpDataStructure.minorAllele);

				i++;
			}
			
			outFile.close();
		}
			
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null, "Unable to write allele check script to file.  Program will not continue", "Allele Check Script Error", JOptionPane.WARNING_MESSAGE);
			// The failure is only flagged. The caller still returns its table, and the regression
			// script is still written and run.
			Constants.SHOULD_RESTART = true;
		}
		
		
	}

	private double[][] setOriginalVariables(HashMap hashMap) {

		// The width is NUM_REFERENCE_POPS + 1: the admix frequency first, then one column per
		// reference population. Two populations give three columns, and four give five.
		int lastX = Constants.NUM_REFERENCE_POPS + 1;
		double[][] regressionVariables = new double[Constants.NUMBER_SNPS][lastX];
		Collection hashMapCollection = hashMap.values();
		Iterator iter = hashMapCollection.iterator();
		SNPDataStructure snpDataStructure;
		
		int i = 0;
		while(iter.hasNext())
		{
			snpDataStructure = (SNPDataStructure)iter.next();
			
			regressionVariables[i][0] = snpDataStructure.percentMajorAlleleAdmix;
			regressionVariables[i][1] = snpDataStructure.percentMajorAlleleRef1;
			regressionVariables[i][2] = snpDataStructure.percentMajorAlleleRef2;
			
			if(lastX > 3)
				regressionVariables[i][3] = snpDataStructure.percentMajorAlleleRef3;
			
			if(lastX > 4)
				regressionVariables[i][4] = snpDataStructure.percentMajorAlleleRef4;
			
				
			i++;
		}
		
		String fileName2 = "SnpsFromSetOriginalVariables.txt";
		printSnpList(hashMapCollection, fileName2);
		
		return regressionVariables;
	}

	private double calculateX3(SNPDataStructure snpDataStructure) {
		
		// Only a four-population run defines X3, as ref3 minus ref4. Any other count prints a
		// message and returns 0.
		double X3 = 0;
		
		switch(Constants.NUM_REFERENCE_POPS)
		{
			case 4:
				X3 = snpDataStructure.percentMajorAlleleRef3 - snpDataStructure.percentMajorAlleleRef4;
				break;
			default:
				System.out.println("Number of reference populations not in expected range");
		}
		
		return X3;
	}

	private double calculateX2(SNPDataStructure snpDataStructure) {
		
		double X2 = 0;
		
		// X2 is ref2 minus the last population: ref3 for three populations, ref4 for four. For two
		// populations it prints a message and returns 0, but the caller never asks for it then.
		switch(Constants.NUM_REFERENCE_POPS)
		{
			case 3:
				X2 = snpDataStructure.percentMajorAlleleRef2 - snpDataStructure.percentMajorAlleleRef3;
				break;
			case 4:
				X2 = snpDataStructure.percentMajorAlleleRef2 - snpDataStructure.percentMajorAlleleRef4;
				break;
			default:
				System.out.println("Number of reference populations not in expected range");
		}
		
		return X2;
	}

	private double calculateX1(SNPDataStructure snpDataStructure) {
		
		double X1 = 0;
		
		switch(Constants.NUM_REFERENCE_POPS)
		{
			case 2:	
				X1 = snpDataStructure.percentMajorAlleleRef1 - snpDataStructure.percentMajorAlleleRef2;
				break;
			case 3:
				X1 = snpDataStructure.percentMajorAlleleRef1 - snpDataStructure.percentMajorAlleleRef3;
				break;
			case 4:
				X1 = snpDataStructure.percentMajorAlleleRef1 - snpDataStructure.percentMajorAlleleRef4;
				break;
			default:
				System.out.println("Number of reference populations not in expected range");
		}
			
		return X1;
	}

	private double calculateY1(SNPDataStructure snpDataStructure) {
		
		double Y1 = 0;
		
		switch(Constants.NUM_REFERENCE_POPS)
		{
			case 2:
				Y1 = snpDataStructure.percentMajorAlleleAdmix - snpDataStructure.percentMajorAlleleRef2;
				break;
			case 3:
				Y1 = snpDataStructure.percentMajorAlleleAdmix - snpDataStructure.percentMajorAlleleRef3;
				break;
			case 4:
				Y1 = snpDataStructure.percentMajorAlleleAdmix - snpDataStructure.percentMajorAlleleRef4;
				break;
			default:
				System.out.println("Number of reference populations not in expected range");
		}
		
		return Y1;
	}

	/**
	 * Results are stored in the SNPDataStructure objects themselves. Later steps read these fields
	 * rather than recomputing them.
	 */
	private void calculateAlleleFrequencies(HashMap hashMap) {
		
		char majorAllele;
		Collection hashMapCollection = hashMap.values();
		Iterator iter = hashMapCollection.iterator();
		SNPDataStructure snpDataStructure;
		
		Constants.NUMBER_SNPS = hashMapCollection.size();
		
		while(iter.hasNext()) {
			snpDataStructure = (SNPDataStructure)iter.next();
			
			majorAllele = snpDataStructure.majorAllele;
			snpDataStructure.percentMajorAlleleRef1 = majorAllelePercent(majorAllele, snpDataStructure.ref1Pop, Constants.NUMBER_REF1_INDIVIDUALS);
			snpDataStructure.percentMajorAlleleRef2 = majorAllelePercent(majorAllele, snpDataStructure.ref2Pop, Constants.NUMBER_REF2_INDIVIDUALS);
			
			// Without a third or fourth reference file, percentMajorAlleleRef3 or Ref4 is not
			// assigned here and keeps its earlier value.
			if(Constants.REF_FILE_3 != null)
				snpDataStructure.percentMajorAlleleRef3 = majorAllelePercent(majorAllele, snpDataStructure.ref3Pop, Constants.NUMBER_REF3_INDIVIDUALS);		
			if(Constants.REF_FILE_4 != null)
				snpDataStructure.percentMajorAlleleRef4 = majorAllelePercent(majorAllele, snpDataStructure.ref4Pop, Constants.NUMBER_REF4_INDIVIDUALS);		
			
			snpDataStructure.percentMajorAlleleAdmix = majorAllelePercent(majorAllele, snpDataStructure.admixPop, Constants.NUMBER_ABMIX_INDIVIDUALS);
		}
		
	}

	/**
	 * Despite the name, the result is a fraction from 0 to 1, not a percent. With 3 individuals
	 * and 2 alleles per SNP there are 6 alleles, and 4 matches give 4/6 ≈ 0.667. If numIndiv is 0,
	 * the double division yields NaN.
	 */
	private double majorAllelePercent(char majorAllele, char[][] pop, int numIndiv) 
	{
		int totalAlleles = numIndiv * Constants.NUMBER_ALLELES_PER_SNP;
		int majorAlleleCount = 0;
		
		for(int i = 0; i < numIndiv; i++)
		{
			for(int j = 0; j < Constants.NUMBER_ALLELES_PER_SNP; j++)
			{
				if(pop[i][j] == majorAllele)
				{
					majorAlleleCount++;
				}
			}
		}
		
		return (double)majorAlleleCount / (double)totalAlleles;
	}
}

/**
 * Holds one SNP's genotype characters for an admixed population and up to four reference
 * populations, along with each population's major and minor allele. setMostCommonAllele counts A,
 * C, G and T in one population's array, stores the two most frequent bases in that population's
 * allele fields, and clears selfConsistent when three or more bases appear.
 * takeCareofComplimentaryStrands must run after majorAllele and minorAllele are set and after the
 * per-population alleles are filled. It checks reference populations 2 to 4 and the admixed
 * population against that pair, complementing a population's alleles and genotype array when the
 * flip makes them agree. Instances sort by snpPosition.
 */
public class SNPDataStructure implements java.lang.Comparable {
	
	public String SNPIndex;
	public int snpPosition;
	
	/**
	 * Each array has one row per individual and NUMBER_ALLELES_PER_SNP columns, one character per
	 * allele.
	 */
	char[][] admixPop;
	char[][] ref1Pop;
	char[][] ref2Pop;
	char[][] ref3Pop;
	char[][] ref4Pop;
	/**
	 * allele_A_n holds the most frequent base and allele_a_n the second most frequent base for
	 * population n, as written by setMostCommonAllele; a minor of '-' means only one base was
	 * seen.
	 */
	char allele_A_1;
	char allele_a_1;
	char allele_A_2;
	char allele_a_2;
	char allele_A_3;
	char allele_a_3;
	char allele_A_4;
	char allele_a_4;
	char allele_A_admix;
	char allele_a_admix;
	
	boolean selfConsistent = true; //The number of majors and minor allels can't be from more than 2 alleles
	public boolean ambiguous = false; //If the strand needs to be resolved later.
	public boolean complete = true;
	public char majorAllele;
	public char minorAllele;
	
	double percentMajorAlleleRef1 = 0;
	double percentMajorAlleleRef2 = 0;
	double percentMajorAlleleRef3 = 0;
	double percentMajorAlleleRef4 = 0;
	double percentMajorAlleleAdmix = 0;
	
	public SNPDataStructure(){
		
		admixPop = new char[Constants.NUMBER_ABMIX_INDIVIDUALS][Constants.NUMBER_ALLELES_PER_SNP];
		ref1Pop = new char[Constants.NUMBER_REF1_INDIVIDUALS][Constants.NUMBER_ALLELES_PER_SNP];
		ref2Pop = new char[Constants.NUMBER_REF2_INDIVIDUALS][Constants.NUMBER_ALLELES_PER_SNP];
		// The ref3 and ref4 arrays are allocated only when their counts are not -1; otherwise they
		// stay null, so indexes 3 and 4 must not be used with them.
		if(Constants.NUMBER_REF3_INDIVIDUALS!=-1){
			ref3Pop = new char[Constants.NUMBER_REF3_INDIVIDUALS][Constants.NUMBER_ALLELES_PER_SNP];
		}
		if(Constants.NUMBER_REF4_INDIVIDUALS!=-1){
			ref4Pop = new char[Constants.NUMBER_REF4_INDIVIDUALS][Constants.NUMBER_ALLELES_PER_SNP];
		}
	}
	
	/**
	 * Tallies every character of the chosen population case-insensitively; characters other than
	 * a, c, g and t, such as '-', are not counted.
	 */
	public static void setMostCommonAllele(SNPDataStructure structure, int popIndex){
		
		int start_1 = 0;
		int start_2 = 0;
		int end_1 = Constants.NUMBER_ALLELES_PER_SNP;
		int end_2 = 0;
		char[][] popData = null;
		int ACounter = 0;
		int CCounter = 0;
		int GCounter = 0;
		int TCounter = 0;
		
		//Get the correct population (0 = admixed, 1-4 = reference populations)
		switch (popIndex){
			case 0: 
				popData = structure.admixPop;
				end_2 = Constants.NUMBER_ABMIX_INDIVIDUALS;
				break;
			case 1:
				popData = structure.ref1Pop;
				end_2 = Constants.NUMBER_REF1_INDIVIDUALS;
				break;
			case 2: 
				popData = structure.ref2Pop;
				end_2 = Constants.NUMBER_REF2_INDIVIDUALS;
				break;
			case 3:
				popData = structure.ref3Pop;
				end_2 = Constants.NUMBER_REF3_INDIVIDUALS;
				break;
			case 4:
				popData = structure.ref4Pop;
				end_2 = Constants.NUMBER_REF4_INDIVIDUALS;
				break;
			default:
				System.out.println("Do not recognize the population index given in setMostCommonAllele function.");
				return;
		}
		
		//Put through the data from the population
		for(int i = start_2; i < end_2; i++){
			for(int j = start_1; j < end_1; j++){
				char myChar = popData[i][j];
				if(myChar == 'a' || myChar=='A'){
					ACounter++;
				}
				if(myChar == 'c' || myChar=='C'){
					CCounter++;
				}
				if(myChar == 'g' || myChar=='G'){
					GCounter++;
				}
				if(myChar == 't' || myChar=='T'){
					TCounter++;
				}
			}	
		}
		//Figure out which is the major allele
		// Comparisons are strict, so ties go to the earlier base in A, C, G, T order. For example,
		// A=4 and T=4 gives major 'A' and minor 'T'.
		int max = ACounter;
		char myMaxAllele = 'A';
		if(CCounter > max){
			max = CCounter;
			myMaxAllele = 'C';
		}
		if(GCounter > max){
			max = GCounter;
			myMaxAllele = 'G';
		}
		if(TCounter > max){
			max = TCounter;
			myMaxAllele = 'T';
		}
		
		// The minor search starts at zero and skips the major base, so a base with no occurrences
		// is never chosen. For example, A=6 with C, G and T all 0 leaves the minor as '-'. Ties
		// among the remaining bases again go to the earlier base.
		int max2 = 0;
		char myMinAllele = '-';
		if(ACounter > max2 && (myMaxAllele != 'A' && myMaxAllele != 'a')){
			max2 = ACounter;
			myMinAllele = 'A';
		}
		if(CCounter > max2 && (myMaxAllele != 'C' && myMaxAllele != 'c')){
			max2 = CCounter;
			myMinAllele = 'C';
		}
		if(GCounter > max2 && (myMaxAllele != 'G'  && myMaxAllele != 'g')){
			max2 = GCounter;
			myMinAllele = 'G';
		}
		if(TCounter > max2 && (myMaxAllele != 'T'  && myMaxAllele != 't')){
			max2 = TCounter;
			myMinAllele = 'T';
		}
		
		//The number of majors and minor allels can't be from more than 2 alleles
		int countTwos = 0;
		if(ACounter==0){
			countTwos++;
		}
		if(CCounter==0){
			countTwos++;
		}
		if(GCounter==0){
			countTwos++;
		}
		if(TCounter==0){
			countTwos++;
		}
		if(countTwos < 2){
			structure.selfConsistent = false;
			System.out.println("Number of possible alleles for SNP " + structure.SNPIndex + " in population #" + popIndex + " does not equal 2." );
			System.out.println("\tACounter: " + ACounter);
			System.out.println("\tCCounter: " + CCounter);
			System.out.println("\tGCounter: " + GCounter);
			System.out.println("\tTCounter: " + TCounter);
		}

		
		//Put into the correct SNPDataStructure object (Not directly to the popData array!)
		switch (popIndex){
			case 0: 
				structure.allele_A_admix = myMaxAllele;
				structure.allele_a_admix = myMinAllele;
				break;
			case 1:
				structure.allele_A_1 = myMaxAllele;
				structure.allele_a_1 = myMinAllele;
				break;
			case 2: 
				structure.allele_A_2 = myMaxAllele;
				structure.allele_a_2 = myMinAllele;
				break;
			case 3:
				structure.allele_A_3 = myMaxAllele;
				structure.allele_a_3 = myMinAllele;
				break;
			case 4:
				structure.allele_A_4 = myMaxAllele;
				structure.allele_a_4 = myMinAllele;
				break;
			default:
				System.out.println("Do not recognize the population index given in setMostCommonAllele function.");
				return;
				
		}
	}
	
	/**
	 * Returns true only for uppercase pairs that are each other's complement (A/T or C/G, in
	 * either order). Such a pair reads the same on both strands, so complementing cannot decide
	 * which strand it came from.
	 */
	static boolean ambiguousCombo(char allele_A_1_, char allele_a_1_){
		boolean ambiguous = false;
		if(allele_A_1_ == 'A'){
			if(allele_a_1_=='T'){
				ambiguous = true;
			}
		}else if(allele_A_1_ == 'T'){
			if(allele_a_1_=='A'){
				ambiguous = true;
			}
		}else if(allele_A_1_ == 'G'){
			if(allele_a_1_=='C'){
				ambiguous = true;
			}
		}else if(allele_A_1_ == 'C'){
			if(allele_a_1_=='G'){
				ambiguous = true;
			}
		}
		return ambiguous;
	}
	
	/**
	 * Returns false if any checked population stays inconsistent after complementing; a population
	 * that already matches is left untouched.
	 */
	public static boolean takeCareofComplimentaryStrands(SNPDataStructure structure){
		//Flips reference populations #2-#4 and the admixed population onto the strand of reference population #1 where needed
		boolean selfConsistent = true;
		boolean dir2Resolved = true;
		boolean dir3Resolved = true;
		boolean dir4Resolved = true;
		boolean dirAdmixResolved = true;
		
		// Local copies are taken before any field is changed, so every check below uses the
		// original alleles.
		char majorAllele = structure.majorAllele;
		char minorAllele = structure.minorAllele;
		char admixA = structure.allele_A_admix;
		char admixa = structure.allele_a_admix;
		char ref2A = structure.allele_A_2;
		char ref2a = structure.allele_a_2;
		char ref3A = structure.allele_A_3;
		char ref3a = structure.allele_a_3;
		char ref4A = structure.allele_A_4;
		char ref4a = structure.allele_a_4;
		
		dir2Resolved = consistentMajorMinor(majorAllele, minorAllele, ref2A, ref2a);
		// When a reference file is null, its resolved flag stays true, so no comparison or flip is
		// attempted for that population.
		if(Constants.REF_FILE_3!=null){
			dir3Resolved = consistentMajorMinor(majorAllele, minorAllele, ref3A, ref3a);
		}
		if(Constants.REF_FILE_4!=null){
			dir4Resolved = consistentMajorMinor(majorAllele, minorAllele, ref4A, ref4a);
		}
		dirAdmixResolved = consistentMajorMinor(majorAllele, minorAllele, admixA, admixa);
		
		
		//First look at reference population #1 and try to change strand of reference population #2.
		if(!dir2Resolved){
			System.out.println("Not consistent, Ref2, " + structure.SNPIndex );
			char compRef2A = getComplimentaryAllele(ref2A);
			char compRef2a = getComplimentaryAllele(ref2a);
			// Example: with major A and minor G, ref2 alleles T/C fail directly but complement to
			// A/G, so both the allele fields and every genotype character of ref2 are flipped.
			if(consistentMajorMinor(majorAllele, minorAllele, compRef2A, compRef2a)){
				structure.allele_a_2 = compRef2a;
				structure.allele_A_2 = compRef2A;
				updateToComplimentaryStrand(structure, Constants.REF2_POP_INDEX);
			}else{
				selfConsistent = false;
				System.out.println("No way to make reference population 2 consistent with reference population 1 at SNP " + structure.SNPIndex );
			}
		}
		
		//Next look at reference population #1 and try to change strand of reference population #3.
		if(!dir3Resolved){
			System.out.println("Not consistent, Ref3, " + structure.SNPIndex );
			char compRef3A = getComplimentaryAllele(ref3A);
			char compRef3a = getComplimentaryAllele(ref3a);
			if(consistentMajorMinor(majorAllele, minorAllele, compRef3A, compRef3a)){
				structure.allele_A_3 = compRef3A;
				structure.allele_a_3 = compRef3a;
				updateToComplimentaryStrand(structure, Constants.REF3_POP_INDEX);
			}else{
				selfConsistent = false;
				System.out.println("No way to make reference population 3 consistent with reference population 1 at SNP " + structure.SNPIndex );
			}
		}
		
		//Next look at reference population #1 and try to change strand of reference population #4.
		if(!dir4Resolved){
			System.out.println("Not consistent, Ref4, " + structure.SNPIndex );
			char compRef4A = getComplimentaryAllele(ref4A);
			char compRef4a = getComplimentaryAllele(ref4a);
			if(consistentMajorMinor(majorAllele, minorAllele, compRef4A, compRef4a)){
				structure.allele_A_4 = compRef4A;
				structure.allele_a_4 = compRef4a;
				updateToComplimentaryStrand(structure, Constants.REF4_POP_INDEX);
			}else{
				selfConsistent = false;
				System.out.println("No way to make reference population 4 consistent with reference population 1 at SNP " + structure.SNPIndex );
			}
		}
		
		//Lastly, take care of the admixed data.
		if(!dirAdmixResolved){
			System.out.println("Not consistent, Admixed, " + structure.SNPIndex );
			// Unlike the reference populations, the admixed fields are overwritten with their
			// complements before the check, so they stay complemented even when the check fails.
			structure.allele_A_admix = getComplimentaryAllele(admixA);
			structure.allele_a_admix = getComplimentaryAllele(admixa);
			if(consistentMajorMinor(majorAllele, minorAllele, structure.allele_A_admix, structure.allele_a_admix)){
				updateToComplimentaryStrand(structure, Constants.ADMIX_POP_INDEX);
			}else{
				selfConsistent = false;
				System.out.println("No way to make admix population consistent with reference population 1 at SNP " + structure.SNPIndex );
			}
		}
			
		return selfConsistent;
	}
	
	/**
	 * Replaces every character of the chosen population with its complement in place. Index 1 is
	 * not handled and falls to the default branch, which prints a message and changes nothing.
	 */
	private static void updateToComplimentaryStrand(SNPDataStructure structure, int dataPopIndex) {
		char[][] popData = null;
		int individuals = 0;
		
		//Get correct population (0 = admixed, 2-4 = reference populations)
		int allales = Constants.NUMBER_ALLELES_PER_SNP;
		switch (dataPopIndex){
			case 0: 
				popData = structure.admixPop;
				individuals = Constants.NUMBER_ABMIX_INDIVIDUALS;
				break;
			case 2: 
				popData = structure.ref2Pop;
				individuals = Constants.NUMBER_REF2_INDIVIDUALS;
				break;
			case 3:
				popData = structure.ref3Pop;
				individuals = Constants.NUMBER_REF3_INDIVIDUALS;
				break;
			case 4:
				popData = structure.ref4Pop;
				individuals = Constants.NUMBER_REF4_INDIVIDUALS;
				break;
			default:
				System.out.println("Do not recognize the population index given in setMostCommonAllele function.");
				return;
		}
		
		//Put through the data from the population
		for(int i = 0; i < individuals; i++){
			for(int j = 0; j < allales; j++){
				char myChar = popData[i][j];
				char complimentaryAllele = getComplimentaryAllele(myChar);
				popData[i][j] = complimentaryAllele;
			}
		}
	}

	/**
	 * Consistent when the population's pair equals the given pair in either order, or when the
	 * population shows only one base ('-' minor) and that base is either the major or the minor.
	 * Comparisons are case-sensitive.
	 */
	private static boolean consistentMajorMinor(char majorAllele, char minorAllele, char ref2A, char ref2a) {
		boolean consistent = false;
		if((ref2A==majorAllele) && (minorAllele==ref2a)){
			consistent = true;
		}else if((ref2A==minorAllele) && (ref2a==majorAllele)){
			consistent = true;
		}else if((ref2A==majorAllele) && (ref2a=='-')){
			consistent = true;
		}else if((ref2A==minorAllele) && (ref2a=='-')){
			consistent = true;
		}
		
		if(consistent == false){
			System.out.println("not consistent!");
			System.out.println(ref2A+" " + ref2a);
			System.out.println(majorAllele+" " + minorAllele);
		}
		
		return consistent;
	}
	
	/**
	 * Lowercase input yields uppercase output, and '-' maps to itself. Any other character prints
	 * a message and returns '?', which is then written into the genotype array by
	 * updateToComplimentaryStrand.
	 */
	private static char getComplimentaryAllele(char allele){
		char complimentary;
		if(allele == 'A' || allele == 'a'){
			complimentary = 'T';
		}else if (allele == 'C' || allele == 'c'){
			complimentary = 'G';
		}else if (allele == 'G' || allele == 'g'){
			complimentary = 'C';
		}else if (allele == 'T' || allele == 't'){
			complimentary = 'A';
		}else if (allele == '-' ){
			complimentary = '-';
		}else{
			System.out.println("Allele not a recognized character (Not A,a, C, c, G, g, T, t, or -)");
			complimentary = '?';
		}
		return complimentary;
	}

	/**
	 * Orders ascending by snpPosition, and equal positions compare as 0; the cast throws
	 * ClassCastException if the argument is not an SNPDataStructure.
	 */
	@Override
	public int compareTo(Object arg0) {
		SNPDataStructure mySNPDataStructure = (SNPDataStructure) arg0;
		
		if(snpPosition > mySNPDataStructure.snpPosition){
			return 1;
		}else if(snpPosition < mySNPDataStructure.snpPosition){
			return -1;
		}else{
			return 0;
		}
	}
}

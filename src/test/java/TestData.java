import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Writes small phased data sets whose ancestry is plain, in HapMap, PED/MAP or Beagle format.
 * Reference 1 mostly carries the first allele of each SNP, reference 2 the second, and reference
 * 3 looks like reference 1 at even SNPs and like reference 2 at odd ones. Admix person 1 carries
 * on both haplotypes reference 1's allele on the first half of the SNPs and reference 2's on the
 * second half; person 2 the other way round.
 */
class TestData {

	static final int SNPS = 30;
	static final int HAPLOTYPES = 12;
	private static final char[][] ALLELES = {{'A', 'G'}, {'C', 'T'}, {'A', 'C'}, {'G', 'T'}};

	//true when haplotype h of population pop (0 = admix, 1-3 = references) carries the first allele at SNP s
	static boolean firstAllele(int pop, int h, int s){
		switch (pop){
			case 1: return h >= 1 + s % 3;
			case 2: return h < 1 + (s + 1) % 3;
			case 3: return s % 2 == 0 ? h < 10 : h < 2;
			default: return (s < SNPS / 2) == (h / 2 == 0);
		}
	}

	//the admix haplotypes that carry reference 1's allele at even SNPs and reference 2's at odd ones
	static boolean inconsistent = false;

	private static char allele(int pop, int h, int s){
		boolean first = (pop == 0 && inconsistent) ? s % 2 == 0 : firstAllele(pop, h, s);
		return ALLELES[s % 4][first ? 0 : 1];
	}

	/**
	 * Writes population pop (haplotypes of 0: 4, others: HAPLOTYPES) into folder in the format
	 * 1 = HapMap, 2 = PED (with the .map beside it), 3 = Beagle, and returns the file's path.
	 */
	static String write(File folder, int pop, int format) throws IOException {
		int haplotypes = pop == 0 ? 4 : HAPLOTYPES;
		String[] endings = {"", ".txt", ".ped", ".bgl"};
		File file = new File(folder, "pop" + pop + endings[format]);
		PrintStream out = new PrintStream(file);
		if (format == 2){
			for (int h = 0; h < haplotypes; h += 2){
				out.print("fam" + h + " ind" + h + " 0 0 1 0");
				for (int s = 0; s < SNPS; s++)
					out.print(" " + allele(pop, h, s) + " " + allele(pop, h + 1, s));
				out.println();
			}
			PrintStream map = new PrintStream(new File(folder, "pop" + pop + ".map"));
			for (int s = 0; s < SNPS; s++)
				map.println("1 rs" + (s + 1) + " 0 " + (1000 * (s + 1)));
			map.close();
		}
		else {
			out.print(format == 1 ? "rs# pos" : "I id");
			for (int h = 0; h < haplotypes; h++)
				out.print(" ind" + h / 2);
			out.println();
			for (int s = 0; s < SNPS; s++){
				out.print(format == 1 ? "rs" + (s + 1) + " " + (1000 * (s + 1)) : "M rs" + (s + 1));
				for (int h = 0; h < haplotypes; h++)
					out.print(" " + allele(pop, h, s));
				out.println();
			}
		}
		out.close();
		return file.getAbsolutePath();
	}
}

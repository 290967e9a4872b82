/*
 * Drives whole runs on TestData files in a fresh temporary folder and checks what they leave
 * behind: the output files, the flags in Constants and the dialog titles that Dialogs recorded.
 * One test starts Saber_Plus in a separate JVM, and the others apply the same KEY=VALUE arguments
 * in this process and call ProgramRun directly. Constants is static, so setUp puts it back before
 * each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs of the pipeline, with R and the PHASEEM stand-in, on TestData: admix person 1 is of
 * reference 1 on the first half of the SNPs and of reference 2 on the second, person 2 the other
 * way round.
 */
public class RunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp(){
		// Dialogs.start clears its titles and answers, and its thread answers any modal dialog a
		// run opens so that the test is not blocked.
		Dialogs.start();
		// Constants is shared by every test in the JVM; the Total variant also clears LAST_FILE.
		Saber_Plus.restartProgramTotal();
		// TestData.inconsistent is static as well, and one test sets it, so it is cleared before
		// the next files are written.
		TestData.inconsistent = false;
	}

	//the arguments of a run, as CommandLine.txt holds them
	private List<String> arguments(String phasing, int format, int references) throws IOException {
		// For ("TRIO_PHASED", 1, 2) this gives admix pop0.txt and references pop1.txt and
		// pop2.txt, all in format 1, with output in <root>/run and no graphics. The list is a
		// mutable copy, and setArgument applies entries in order, so a later entry for a key
		// replaces an earlier one.
		File data = folder.getRoot();
		List<String> arguments = new ArrayList<String>(Arrays.asList("NO_GUI=true", "OUTPUT_PREFIX=run",
				"OUTPUT_PATH=" + new File(data, "run"), "ADMIX_FILE=" + TestData.write(data, 0, format),
				"ADMIX_FORMAT_INDEX=" + format, phasing + "=true", "GRAPHICS=false"));
		for (int r = 1; r <= references; r++){
			arguments.add("REF_FILE_" + r + "=" + TestData.write(data, r, format));
			arguments.add("REFERENCE_" + r + "_FORMAT_INDEX=" + format);
		}
		return arguments;
	}

	//the run as Saber_Plus.main makes it, in this process
	private File run(List<String> arguments){
		// A rejected argument fails the test, where main would exit with 1.
		for (String argument : arguments)
			assertTrue(Saber_Plus.setArgument(argument));
		// This runs after all the arguments because it reads the paths and format indices they
		// set.
		Saber_Plus.setRunConstants();
		// The run is made as main makes it with NO_GUI=true, but without System.exit, so Constants
		// and the folder can be read afterwards.
		new ProgramRun().run();
		// This is the folder that OUTPUT_PATH names, unless a test appends its own OUTPUT_PATH.
		return new File(folder.getRoot(), "run");
	}

	//the files inside the test's folder that this process holds open
	private int openFiles(){
		int open = 0;
		// Each entry in /proc/self/fd links to what that descriptor has open, so this needs /proc
		// and counts the files the run left open under the folder.
		for (File descriptor : new File("/proc/self/fd").listFiles()){
			try {
				if (Files.readSymbolicLink(descriptor.toPath()).startsWith(folder.getRoot().toPath()))
					open++;
			} catch (IOException e){
				//closed meanwhile
			}
		}
		return open;
	}

	//Pop_<pop> of the cleaned posterior file of <n> at the first and at the last SNP, rounded
	private double[] ends(File output, String n, int pop) throws IOException {
		// Column 1 + pop is Pop_<pop>, because marker_index and marker_position come first.
		// Dropping Pop_3 lets the header check fit two or three references, and the size is the
		// header plus one line per SNP. Rounding allows a delta of 0: person 1 at Pop_1 gives {1,
		// 0}.
		List<String> lines = Files.readAllLines(new File(output, "run_ind_" + n + "_posterior.txt").toPath());
		assertEquals("marker_index\tmarker_position\tPop_1\tPop_2\t", lines.get(0).replace("Pop_3\t", ""));
		assertEquals(TestData.SNPS + 1, lines.size());
		return new double[] {Math.round(Double.parseDouble(lines.get(1).split("\t")[1 + pop])),
				Math.round(Double.parseDouble(lines.get(TestData.SNPS).split("\t")[1 + pop]))};
	}

	@Test
	public void commandLineRunOfTrioPhasedHapMapWritesEveryOutput() throws Exception {
		// A separate JVM on target/classes tests main itself, exit code included, so the classes
		// must be compiled first.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", new File("target/classes").getAbsolutePath(), "Saber_Plus"));
		command.addAll(arguments("TRIO_PHASED", 1, 2));
		// Graphics are turned back on, so the PDFs and CheckGraph.eps are expected.
		command.set(command.indexOf("GRAPHICS=false"), "GRAPHICS=true");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Output, with errors merged in, is read to its end before waitFor, so the child cannot
		// stall on a full pipe; it then serves as the failure message.
		String printed = new String(process.getInputStream().readAllBytes());
		assertEquals(printed, 0, process.waitFor());
		assertTrue(printed.contains("Status: Program finished."));

		File output = new File(folder.getRoot(), "run");
		// Trio-phased output has one posterior per haplotype, named <n> and <n>.5.
		for (String name : new String[] {"run_ind_1_posterior.pdf", "run_ind_2.5_posterior.pdf", "run_RefPop0_combinedFile.txt",
				"run_RefPop1_combinedFile.txt", "run_snpIDs_combinedFile.txt", "programSettings.txt", "majorMinorSnpFile.txt", "CheckGraph.eps"})
			assertTrue(name, new File(output, name).exists());
		assertArrayEquals(new double[] {1, 0}, ends(output, "1", 1), 0);
		assertArrayEquals(new double[] {1, 0}, ends(output, "1.5", 1), 0);
		assertArrayEquals(new double[] {0, 1}, ends(output, "2", 1), 0);
		// Person 2's second haplotype starts at 1 in Pop_2, since TestData gives it reference 2's
		// alleles on the first half.
		assertArrayEquals(new double[] {1, 0}, ends(output, "2.5", 2), 0);

		List<String> combined = Files.readAllLines(new File(output, "run_RefPop0_combinedFile.txt").toPath());
		assertEquals(4, combined.size());
		// RefPop0 holds Pop_1 for the four admix haplotypes, one line each, with the name first
		// and a tab at the end.
		assertTrue(combined.get(1), combined.get(1).startsWith("Ind_1.5\t1.0\t") && combined.get(1).endsWith("\t0.0\t"));
		assertTrue(combined.get(2), combined.get(2).startsWith("Ind_2\t0.0\t") && combined.get(2).endsWith("\t1.0\t"));
		assertEquals("rs1\t1000", Files.readAllLines(new File(output, "run_snpIDs_combinedFile.txt").toPath()).get(0));
	}

	@Test
	public void statsPhasedRunGivesOnePosteriorPerPersonAndPassesTheFrequencyCheck() throws Exception {
		File output = run(arguments("STATS_PHASED", 1, 2));
		assertTrue(Constants.PROGRAM_DONE);
		assertFalse(Constants.SHOULD_RESTART);
		assertTrue(Constants.PASSED_CHECK);
		assertArrayEquals(new double[] {1, 0}, ends(output, "1", 1), 0);
		assertArrayEquals(new double[] {0, 1}, ends(output, "2", 1), 0);
		// Stats-phased output has one posterior per person, so there are no .5 files and each
		// combined file has two lines.
		assertFalse(new File(output, "run_ind_1.5_posterior.txt").exists());
		assertEquals(2, Files.readAllLines(new File(output, "run_RefPop1_combinedFile.txt").toPath()).size());
		assertEquals(0, openFiles());
	}

	@Test
	public void anOutputFolderWhosePathHasASpaceIsRunInR() throws Exception {
		List<String> arguments = arguments("STATS_PHASED", 1, 2);
		File output = new File(folder.newFolder("my data"), "run");
		arguments.add("OUTPUT_PATH=" + output);
		run(arguments);
		assertTrue(Constants.PROGRAM_DONE);
		assertFalse(Constants.SHOULD_RESTART);
		assertTrue(new File(output, "run_ind_2_posterior.txt").exists());
	}

	@Test
	public void pedMapInputIsReadThroughTheMapFiles() throws Exception {
		File output = run(arguments("TRIO_PHASED", 2, 2));
		// Format 2 makes setRunConstants point the labels at the .map file beside each .ped file.
		assertTrue(Constants.ADMIX_FILE_LABELS.endsWith("pop0.map"));
		assertArrayEquals(new double[] {1, 0}, ends(output, "1", 1), 0);
		assertArrayEquals(new double[] {0, 1}, ends(output, "2.5", 1), 0);
		assertEquals(0, openFiles());
	}

	@Test
	public void beagleInputIsRead() throws Exception {
		File output = run(arguments("TRIO_PHASED", 3, 2));
		assertArrayEquals(new double[] {1, 0}, ends(output, "1", 1), 0);
		assertArrayEquals(new double[] {0, 1}, ends(output, "2", 1), 0);
		assertEquals(0, openFiles());
	}

	@Test
	public void threeReferencePopulationsGiveThreeColumnsAndFiles() throws Exception {
		File output = run(arguments("STATS_PHASED", 1, 3));
		assertTrue(Constants.PROGRAM_DONE);
		assertArrayEquals(new double[] {1, 0}, ends(output, "1", 1), 0);
		assertArrayEquals(new double[] {0, 1}, ends(output, "1", 2), 0);
		assertEquals(2, Files.readAllLines(new File(output, "run_RefPop2_combinedFile.txt").toPath()).size());
	}

	@Test
	public void admixFrequenciesThatNoMixtureExplainsFailTheFrequencyCheck() throws Exception {
		TestData.inconsistent = true;
		File output = run(arguments("TRIO_PHASED", 1, 2));
		assertTrue(Constants.PROGRAM_DONE);
		assertFalse(Constants.PASSED_CHECK);

		//every SNP is checked, and each one in the box is listed
		List<String> unusual = Files.readAllLines(new File(output, "snpsWithUnusualFrequencies.txt").toPath());
		assertEquals(5, unusual.size());
		double fraction = Double.parseDouble(Files.readAllLines(new File(output, "fractionFrequenciesInBox.txt").toPath()).get(0));
		// The expected fraction is the listed count over SNPS, 5 / 30, to within 1e-6.
		assertEquals(5.0 / TestData.SNPS, fraction, 1e-6);
	}

	@Test
	public void aFrequencyCheckThatCannotRunLeavesTheRunUnfinished() throws Exception {
		//reference 1 given a second time, as reference 2
		List<String> arguments = arguments("STATS_PHASED", 1, 2);
		// This entry is added last, so it replaces pop2.txt before setRunConstants runs.
		arguments.add("REF_FILE_2=" + new File(folder.getRoot(), "pop1.txt"));
		run(arguments);
		assertTrue(Dialogs.titles.contains("Graphical check error"));
		assertTrue(Constants.SHOULD_RESTART);
		assertFalse(Constants.PROGRAM_DONE);
	}

	@Test
	public void anExistingOutputFolderStopsTheRun() throws Exception {
		// With the folder already there, the run is expected to stop at a dialog and write nothing
		// into it.
		folder.newFolder("run");
		File output = run(arguments("TRIO_PHASED", 1, 2));
		assertTrue(Dialogs.titles.contains("Output folder error"));
		assertTrue(Constants.SHOULD_RESTART);
		assertFalse(Constants.PROGRAM_DONE);
		assertEquals(0, output.list().length);
	}
}

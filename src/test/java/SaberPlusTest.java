/*
 * Checks the static helpers of Saber_Plus without a window or a run: argument parsing,
 * setRunConstants on TestData files, where getOutputPath puts the folder, and what each restart
 * method resets. setUp sets NO_GUI to false because restartProgram leaves it as it is.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The start of the program: the command line, the output folder and the restart. */
public class SaberPlusTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp(){
		Saber_Plus.restartProgramTotal();
		Constants.NO_GUI = false;
	}

	@Test
	public void commandLineArgumentsGoIntoTheConstantsOfTheirName(){
		// The line covers every key that setArgument knows. It is split on spaces, so no value may
		// hold one, and the paths need not exist because only the strings are stored.
		String line = "NO_GUI=true OUTPUT_PREFIX=run OUTPUT_PATH=/data/run REF_FILE_1=/data/a.txt REF_FILE_2=/data/b.ped "
				+ "REF_FILE_3=/data/c.bgl REF_FILE_4=/data/d.txt ADMIX_FILE=/data/x.txt REFERENCE_1_FORMAT_INDEX=1 "
				+ "REFERENCE_2_FORMAT_INDEX=2 REFERENCE_3_FORMAT_INDEX=3 REFERENCE_4_FORMAT_INDEX=1 ADMIX_FORMAT_INDEX=1 "
				+ "STATS_PHASED=true TRIO_PHASED=false GRAPHICS=false";
		for (String argument : line.split(" "))
			assertTrue(argument, Saber_Plus.setArgument(argument));
		assertTrue(Constants.NO_GUI);
		assertEquals("run", Constants.OUTPUT_PREFIX);
		assertEquals("/data/run", Constants.OUTPUT_PATH);
		assertEquals("/data/b.ped", Constants.REF_FILE_2);
		assertEquals("/data/d.txt", Constants.REF_FILE_4);
		assertEquals("/data/x.txt", Constants.ADMIX_FILE);
		assertEquals(3, Constants.REFERENCE_3_FORMAT_INDEX);
		assertEquals(1, Constants.ADMIX_FORMAT_INDEX);
		assertTrue(Constants.STATS_PHASED);
		assertFalse(Constants.GRAPHICS);

		// ORDER is a field of Constants but not an accepted key, and NO_GUI alone has no '='.
		assertFalse(Saber_Plus.setArgument("ORDER=3"));
		assertFalse(Saber_Plus.setArgument("NO_GUI"));
	}

	@Test
	public void runSetUpCountsPopulationsAndPeopleAndFindsTheMapFiles() throws Exception {
		File data = folder.getRoot();
		// Three formats at once: HapMap for reference 1, PED for reference 2 and the admix file,
		// Beagle for reference 3. Reference 4 stays unset.
		Saber_Plus.setArgument("REF_FILE_1=" + TestData.write(data, 1, 1));
		Saber_Plus.setArgument("REF_FILE_2=" + TestData.write(data, 2, 2));
		Saber_Plus.setArgument("REF_FILE_3=" + TestData.write(data, 3, 3));
		Saber_Plus.setArgument("ADMIX_FILE=" + TestData.write(data, 0, 2));
		Saber_Plus.setArgument("REFERENCE_1_FORMAT_INDEX=1");
		Saber_Plus.setArgument("REFERENCE_2_FORMAT_INDEX=2");
		Saber_Plus.setArgument("REFERENCE_3_FORMAT_INDEX=3");
		Saber_Plus.setArgument("ADMIX_FORMAT_INDEX=2");
		Saber_Plus.setRunConstants();

		assertEquals(3, Constants.NUM_REFERENCE_POPS);
		assertNull(Constants.REF_FILE_1_LABELS);
		// Only format 2 gets a labels path, with pop2.ped becoming the pop2.map beside it.
		assertEquals(new File(data, "pop2.map").getPath(), Constants.REF_FILE_2_LABELS);
		assertNull(Constants.REF_FILE_3_LABELS);
		assertEquals(new File(data, "pop0.map").getPath(), Constants.ADMIX_FILE_LABELS);
		// Six individuals come from twelve haplotypes, and two in the admix file from its four.
		assertEquals(6, Constants.NUMBER_REF1_INDIVIDUALS);
		assertEquals(6, Constants.NUMBER_REF2_INDIVIDUALS);
		assertEquals(6, Constants.NUMBER_REF3_INDIVIDUALS);
		// Still -1 from restartProgramTotal, because a null REF_FILE_4 is skipped.
		assertEquals(-1, Constants.NUMBER_REF4_INDIVIDUALS);
		assertEquals(2, Constants.NUMBER_ABMIX_INDIVIDUALS);
	}

	@Test
	public void outputFolderLiesBesideThePathThenTheAdmixFileThenInTheWorkingFolder(){
		assertEquals("", Saber_Plus.getOutputPath(null));
		assertNull(Constants.OUTPUT_PATH);

		// With no path and no admix file, the folder goes into the working folder. The second call
		// takes the parent of <cwd>/run, so run_1 lies beside run, not inside it.
		assertEquals(new File("run").getAbsolutePath(), Saber_Plus.getOutputPath("run"));
		assertEquals(new File("run_1").getAbsolutePath(), Saber_Plus.getOutputPath("run_1"));
		assertEquals(new File("run_1").getAbsolutePath(), Constants.OUTPUT_PATH);

		// restartProgram clears OUTPUT_PATH, so the admix file's folder is used next.
		Saber_Plus.restartProgram();
		Constants.ADMIX_FILE = new File(folder.getRoot(), "admix.txt").getPath();
		assertEquals(new File(folder.getRoot(), "run").getPath(), Saber_Plus.getOutputPath("run"));

		// A set OUTPUT_PATH wins over the admix file: the parent of /edited/path/old is
		// /edited/path. The literal assumes '/' as the separator.
		Constants.OUTPUT_PATH = "/edited/path/old";
		assertEquals("/edited/path/run", Saber_Plus.getOutputPath("run"));
	}

	@Test
	public void restartPutsTheSettingsBackAndResetAlsoForgetsTheLastFile(){
		// These values differ from the initial ones, so each assertion below shows a change.
		Constants.TRIO_PHASED = true;
		Constants.ORDER = 3;
		Constants.JUMP_TIME = .01;
		Constants.GRAPHICS = false;
		Constants.REF_FILE_1 = "a.txt";
		Constants.REFERENCE_1_FORMAT_INDEX = 1;
		Constants.NUMBER_REF3_INDIVIDUALS = 5;
		Constants.NUM_REFERENCE_POPS = 3;
		Constants.OUTPUT_PATH = "/out/run";
		Constants.PASSED_CHECK = false;
		Constants.SHOULD_RESTART = true;
		Constants.PROGRAM_DONE = true;
		Constants.LAST_FILE = new File("a.txt");

		Saber_Plus.restartProgram();
		assertFalse(Constants.TRIO_PHASED);
		assertEquals(15, Constants.ORDER);
		assertEquals(.0003, Constants.JUMP_TIME, 0);
		assertTrue(Constants.GRAPHICS);
		assertNull(Constants.REF_FILE_1);
		assertEquals(-1, Constants.REFERENCE_1_FORMAT_INDEX);
		assertEquals(-1, Constants.NUMBER_REF3_INDIVIDUALS);
		assertEquals(-1, Constants.NUM_REFERENCE_POPS);
		assertNull(Constants.OUTPUT_PATH);
		assertTrue(Constants.PASSED_CHECK);
		assertFalse(Constants.SHOULD_RESTART);
		assertFalse(Constants.PROGRAM_DONE);
		// restartProgram leaves LAST_FILE alone, so the chooser keeps its folder after a restart;
		// only the Total variant clears it.
		assertEquals(new File("a.txt"), Constants.LAST_FILE);

		Saber_Plus.restartProgramTotal();
		assertNull(Constants.LAST_FILE);
	}
}

/*
 * Builds a real ProgramFrame on the Swing event thread before each test, presses its buttons there
 * with doClick, and checks Constants, button state and the dialog titles that Dialogs recorded.
 * Answers go into the queue of Dialogs before the click that opens their dialog. The buttons are
 * static fields of ProgramFrame and are read afresh after a rebuild, and because windows are shown
 * the tests need a display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window's handlers, clicked as a user clicks them; Dialogs answers the dialogs. */
public class WindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void openWindow() throws Exception {
		Dialogs.start();
		// NO_GUI may be left true by another test in the same JVM.
		Constants.NO_GUI = false;
		Saber_Plus.restartProgramTotal();
		// The frame is built on the event thread and stored where followRun and the handlers read
		// it.
		SwingUtilities.invokeAndWait(() -> Saber_Plus.frame = new ProgramFrame());
	}

	@After
	public void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> Saber_Plus.frame.outerFrame.dispose());
	}

	private static void click(JButton button) throws Exception {
		// invokeAndWait returns only after the handlers do. A modal dialog that they open keeps
		// processing events, so the answer from Dialogs runs inside it and lets doClick return.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private static void click(JButton button, String answer) throws Exception {
		// The answer is queued first, since the dialog opens during the click and answers are
		// taken in order.
		Dialogs.answers.add(answer);
		click(button);
	}

	@Test
	public void windowOpensAndFollowsTheRun() throws Exception {
		ProgramFrame frame = Saber_Plus.frame;
		assertTrue(frame.outerFrame.isVisible());
		assertEquals("SABER+", frame.outerFrame.getTitle());

		// followRun copies PROGRAM_UPDATE into the status label on each call.
		Constants.PROGRAM_UPDATE = "Status: Reading in SNP data.";
		SwingUtilities.invokeAndWait(Saber_Plus::followRun);
		assertEquals("Status: Reading in SNP data.", frame.statusUpdateLabel.getText());

		ProgramFrame.programButton.setText("Program Running!");
		ProgramFrame.programButton.setEnabled(false);
		Constants.PROGRAM_DONE = true;
		SwingUtilities.invokeAndWait(Saber_Plus::followRun);
		assertEquals("Run Program", ProgramFrame.programButton.getText());
		assertTrue(ProgramFrame.programButton.isEnabled());
		// The button is disabled again by hand. runButtonReset now remembers the finished run, so
		// followRun does not put the button back a second time.
		ProgramFrame.programButton.setEnabled(false);
		SwingUtilities.invokeAndWait(Saber_Plus::followRun);
		assertFalse("put back once per run", ProgramFrame.programButton.isEnabled());

		// This is a stopped run: not done, restart wanted and no programRun alive, so followRun
		// rebuilds the window and the flag is expected to be cleared.
		Constants.PROGRAM_DONE = false;
		Constants.SHOULD_RESTART = true;
		SwingUtilities.invokeAndWait(Saber_Plus::followRun);
		assertNotSame(frame, Saber_Plus.frame);
		assertFalse(frame.outerFrame.isDisplayable());
		assertTrue(Saber_Plus.frame.outerFrame.isVisible());
		assertFalse(Constants.SHOULD_RESTART);
	}

	@Test
	public void aboutOpensAnInformationDialog() throws Exception {
		click(ProgramFrame.aboutProgram);
		assertTrue(Dialogs.titles.contains("About the Program"));
	}

	@Test
	public void chosenFileIsShownAndASecondClickClearsIt() throws Exception {
		String ref1 = TestData.write(folder.getRoot(), 1, 1);
		click(ProgramFrame.referencePopButtonA, ref1);
		// A chosen file shows its name in red and keeps its path, and the other format buttons of
		// that population are disabled.
		assertEquals("pop1.txt", ProgramFrame.referencePopButtonA.getText());
		assertEquals(Color.RED, ProgramFrame.referencePopButtonA.getForeground());
		assertEquals(ref1, ProgramFrame.referencePopButtonA.path);
		assertFalse(ProgramFrame.referencePopButtonB.isEnabled());
		assertFalse(ProgramFrame.referencePopButtonC.isEnabled());

		//the next chooser starts where the last file was chosen
		click(ProgramFrame.admixPopButtonB, TestData.write(folder.getRoot(), 0, 2));
		// The admix chooser opened in the folder of the reference file chosen before.
		assertEquals(folder.getRoot(), Dialogs.chooserFolder);
		assertFalse(ProgramFrame.admixPopButtonA.isEnabled());
		assertFalse(ProgramFrame.admixPopButtonC.isEnabled());

		// With a file chosen, a second click puts back initialText, clears the path and enables
		// the other format buttons again, while the admix choice is kept.
		click(ProgramFrame.referencePopButtonA);
		assertEquals("Add HapMap", ProgramFrame.referencePopButtonA.getText());
		assertNull(ProgramFrame.referencePopButtonA.path);
		assertTrue(ProgramFrame.referencePopButtonB.isEnabled());
		assertTrue(ProgramFrame.referencePopButtonC.isEnabled());
		assertTrue(ProgramFrame.admixPopButtonB.path.endsWith("pop0.ped"));
	}

	@Test
	public void phasingTogglesExcludeEachOther() throws Exception {
		// Choosing one phasing clears the other and turns its text black, and a second click turns
		// a choice off.
		click(ProgramFrame.trioPhasedButton);
		assertTrue(Constants.TRIO_PHASED);
		click(ProgramFrame.statsPhasedButton);
		assertTrue(Constants.STATS_PHASED);
		assertFalse(Constants.TRIO_PHASED);
		assertEquals(Color.BLACK, ProgramFrame.trioPhasedButton.getForeground());
		click(ProgramFrame.statsPhasedButton);
		assertFalse(Constants.STATS_PHASED);
	}

	@Test
	public void prefixGetsAFreeFolderBesideTheAdmixFileAndThePathFollowsIt() throws Exception {
		File data = folder.getRoot();
		click(ProgramFrame.admixPopButtonA, TestData.write(data, 0, 1));
		click(ProgramFrame.outputPrefixButton, "run");
		assertEquals("run", Constants.OUTPUT_PREFIX);
		assertEquals(new File(data, "run").getPath(), Constants.OUTPUT_PATH);
		assertEquals(Constants.OUTPUT_PATH, ProgramFrame.outputPathButton.getText());

		// An existing folder of that name brings a dialog, which is answered with its first
		// button, and the prefix becomes run_1.
		folder.newFolder("run");
		click(ProgramFrame.outputPrefixButton, "run");
		assertTrue(Dialogs.titles.contains("Folder name already exists"));
		assertEquals("run_1", Constants.OUTPUT_PREFIX);
		assertEquals(new File(data, "run_1").getPath(), Constants.OUTPUT_PATH);

		click(ProgramFrame.outputPrefixButton, "my_run");
		assertTrue(Dialogs.titles.contains("No underscores in the file name"));
		assertNull(Constants.OUTPUT_PREFIX);

		// An edited path moves where the next prefix's folder goes, which is beside
		// /elsewhere/run_1.
		click(ProgramFrame.outputPathButton, "/elsewhere/run_1");
		assertEquals("/elsewhere/run_1", Constants.OUTPUT_PATH);
		click(ProgramFrame.outputPrefixButton, "next");
		assertEquals("/elsewhere/next", Constants.OUTPUT_PATH);
	}

	@Test
	public void advancedOptionsRefuseValuesOutOfRange() throws Exception {
		// An ORDER of 30 is refused with an Error dialog and 7 is accepted. A jump time of 0.9
		// leaves .0003 in place, while 0.01 is taken.
		click(ProgramFrame.modelOrderNumberButton, "30");
		assertTrue(Dialogs.titles.contains("Error"));
		assertEquals(15, Constants.ORDER);
		click(ProgramFrame.modelOrderNumberButton, "7");
		assertEquals(7, Constants.ORDER);

		click(ProgramFrame.jumpTimeButton, "0.9");
		assertEquals(.0003, Constants.JUMP_TIME, 0);
		click(ProgramFrame.jumpTimeButton, "0.01");
		assertEquals(.01, Constants.JUMP_TIME, 0);

		click(ProgramFrame.graphicsButton);
		assertFalse(Constants.GRAPHICS);
		click(ProgramFrame.graphicsButton);
		assertTrue(Constants.GRAPHICS);
	}

	@Test
	public void runWarnsOfEachMissingChoiceAndDoesNotStart() throws Exception {
		// With nothing chosen, one click names every missing choice in its own dialog and starts
		// no run.
		click(ProgramFrame.programButton);
		for (String title : new String[] {"Select admix population data", "Select reference population 1 data",
				"Select reference population 2 data", "Output Folder not specified", "Output folder prefix  not specified"})
			assertTrue(title, Dialogs.titles.contains(title));
		assertNull(Saber_Plus.frame.programRun);
		assertEquals("Run Program", ProgramFrame.programButton.getText());

		//a fourth population needs a third, whatever their formats
		File data = folder.getRoot();
		// Reference 4 is chosen in HapMap and reference 3 in Beagle, so the check goes by
		// population, not by format button. The titles are cleared so that the absence below
		// counts only the second click.
		click(ProgramFrame.referencePopButton4A, TestData.write(data, 1, 1));
		click(ProgramFrame.programButton);
		assertTrue(Dialogs.titles.contains("Reference population 4 data selected before reference population 3 data"));
		Dialogs.titles.clear();
		click(ProgramFrame.referencePopButton3C, TestData.write(data, 3, 3));
		click(ProgramFrame.programButton);
		assertFalse(Dialogs.titles.contains("Reference population 4 data selected before reference population 3 data"));
	}

	@Test
	public void runFromTheWindowFinishesWritesItsCommandLineAndCanRunAgain() throws Exception {
		File data = folder.getRoot();
		click(ProgramFrame.referencePopButtonA, TestData.write(data, 1, 1));
		click(ProgramFrame.referencePopButton2A, TestData.write(data, 2, 1));
		click(ProgramFrame.admixPopButtonA, TestData.write(data, 0, 1));
		click(ProgramFrame.trioPhasedButton);
		click(ProgramFrame.outputPrefixButton, "guirun");
		click(ProgramFrame.programButton);
		// The button stays disabled while the run goes on in programRun, which is joined for up to
		// two minutes.
		assertFalse(ProgramFrame.programButton.isEnabled());
		Saber_Plus.frame.programRun.join(120000);

		assertTrue(Dialogs.titles.contains("Program complete"));
		assertTrue(Dialogs.titles.contains("Command To Bypass GUI"));
		assertTrue(new File(data, "guirun/guirun_ind_1.5_posterior.pdf").exists());
		String commandLine = Files.readAllLines(new File(data, "guirun/CommandLine.txt").toPath()).get(0);
		// CommandLine.txt holds the launch command, followed by the KEY=VALUE arguments of this
		// run.
		assertTrue(commandLine, commandLine.contains(" NO_GUI=true OUTPUT_PREFIX=guirun OUTPUT_PATH=" + new File(data, "guirun")));
		// followRun, which main's loop would call, re-enables the button once PROGRAM_DONE is set.
		SwingUtilities.invokeAndWait(Saber_Plus::followRun);
		assertTrue(ProgramFrame.programButton.isEnabled());

		//the written command works as it stands
		Saber_Plus.restartProgramTotal();
		// Everything from NO_GUI on is parsed as main would parse it; splitting on spaces works
		// only while no path holds one.
		for (String argument : commandLine.substring(commandLine.indexOf("NO_GUI")).split(" "))
			assertTrue(argument, Saber_Plus.setArgument(argument));
		assertTrue(Constants.TRIO_PHASED);
		assertEquals(1, Constants.REFERENCE_2_FORMAT_INDEX);
	}

	@Test
	public void resetBuildsAFreshWindowWithNothingSelected() throws Exception {
		click(ProgramFrame.referencePopButtonA, TestData.write(folder.getRoot(), 1, 1));
		click(ProgramFrame.trioPhasedButton);
		ProgramFrame old = Saber_Plus.frame;
		click(ProgramFrame.clearButton);
		assertNotSame(old, Saber_Plus.frame);
		assertFalse(old.outerFrame.isDisplayable());
		assertEquals("Add HapMap", ProgramFrame.referencePopButtonA.getText());
		assertNull(ProgramFrame.referencePopButtonA.path);
		assertFalse(Constants.TRIO_PHASED);
		assertNull(Constants.LAST_FILE);
	}

	@Test
	public void killAsksBeforeItEndsTheProgram() throws Exception {
		// Dialogs clicks the button whose text matches the answer, so the quit is declined and the
		// window stays.
		click(ProgramFrame.killProgramButton, "Nevermind");
		assertTrue(Dialogs.titles.contains("Quit"));
		assertFalse(Constants.KILL);
		assertTrue(Saber_Plus.frame.outerFrame.isDisplayable());
	}
}

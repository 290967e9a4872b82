/*
 * Builds the one Swing window that gathers input files, the phasing choice, the output folder and
 * run settings, writes them into the shared static fields of Constants, and starts a ProgramRun.
 * makeFrame stacks thirteen rows made by the add helpers inside a scroll pane. The file-format
 * buttons hand clicks to GetFileAction, which fills a PathButton's path, and the map buttons take
 * no clicks; the other buttons send an action command back to actionPerformed. On Run,
 * setInitialConstants and checkFilePaths read which PathButton paths are non-null, derive one
 * format per population, check the choices, then set file paths, .map label paths and individual
 * counts. The buttons are static, so static helpers reach whichever window was built last; RESET
 * or a caught error disposes the window and builds a new ProgramFrame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The class is its own ActionListener: each button given this as listener is told apart in
 * actionPerformed only by its action-command string.
 */
public class ProgramFrame implements ActionListener{ 

  /**
   * Four reference rows and one admix row, each with one PathButton per format: A is HapMap, B is
   * PED and C is Beagle, as the captions show. A non-null path on a button is the only sign that
   * its format was chosen. The Map buttons are never shown; they only hold the .map path derived
   * from the PED file.
   */
  static PathButton programButton, referencePopButtonA, referencePopButton2A, referencePopButton3A, referencePopButton4A, admixPopButtonA, referencePopButtonB, referencePopButton2B, referencePopButton3B, referencePopButton4B, admixPopButtonB, referencePopButtonC, referencePopButton2C, referencePopButton3C, referencePopButton4C, admixPopButtonC, referencePopButtonMap, referencePopButton2Map, referencePopButton3Map, referencePopButton4Map, admixPopButtonMap, aboutProgram;
  /**
   * Set to a new ProgramRun each time Run passes checkFilePaths.
   */
  ProgramRun programRun;
  /**
   * Static so the static enableButtons can reach them without an instance; each new ProgramFrame
   * overwrites them.
   */
  static JButton killProgramButton, outputPrefixButton, clearButton, phasedButton;
  /**
   * Shows Constants.PROGRAM_UPDATE as it was when the row was built; nothing in this class updates
   * the text later.
   */
  JLabel statusUpdateLabel;
  static JButton modelOrderNumberButton, jumpTimeButton, statsPhasedButton, trioPhasedButton, outputPathButton, graphicsButton;
  /**
   * The top-level window. Despite its name, frame is the JPanel inside the scroll pane that holds
   * every row.
   */
  JFrame outerFrame;
  JPanel frame;
  JScrollPane scrollPane;
  JLabel inputOptions, advancedRunOptions, runProgram, outputOptionLabel, phaseLabel;
  
  //constructor
  public ProgramFrame(){
    // While a restart is pending, nothing is built, so outerFrame and every widget field set by
    // this instance stay unset.
    if (Constants.SHOULD_RESTART)
      return;
    makeFrame();
  }//end ProgramFrame constructor

  
  // Method to initialize the frame.
  private void makeFrame(){
    // Create the frame.
    outerFrame   = new JFrame("SABER+");
    // All rows are added to this panel, and the panel, not the window, goes into the scroll pane.
    frame        = new JPanel();
    frame.setBackground(Constants.BACKGROUND_COLOR);
    // One cell for each of the thirteen add calls in addComponents. GridLayout with a fixed row
    // count adds columns once there are more components than rows, so a new row needs this number
    // raised.
    frame.setLayout(new GridLayout(13,1));
    outerFrame.setLayout(new BorderLayout());

    // Closing the window ends the whole JVM, not only this frame.
    outerFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // Create and set up the content pane.
    this.addComponents(frame);

    // Display the window.
    Dimension d = new Dimension(Constants.WIDTH, Constants.HEIGHT);
    // The preferred size goes on the inner panel, so the scroll pane shows scroll bars when the
    // window is made smaller than this.
    frame.setPreferredSize(d);

    //Create the scroll pane and add the panel to it.
    scrollPane = new JScrollPane(frame);

    //Add the scroll pane to this window.
    outerFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    
    // The window is 30 pixels bigger in each direction than the panel's preferred size, so the
    // panel fits with room for the scroll pane's edges.
    Dimension d2 = new Dimension(Constants.WIDTH+30, Constants.HEIGHT+30);
    outerFrame.setSize(d2);

    // Shown only after every row has been added.
    outerFrame.setVisible(true);
  }//end method makeFrame()

  
  // Method to add components to panel.
  private void addComponents(JPanel thisPanel){
    // A 10-pixel border in the button colour on all four sides of the stacked rows.
    thisPanel.setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, Constants.BUTTON_COLOR));
    thisPanel.setBackground(Constants.BACKGROUND_COLOR);

    //Each of these methods add 1 row to the Frame 
    //each row may contain multiple buttons or labels
    addProgramLabel(thisPanel);
    
    // Section headings are rows of their own, each using one of the thirteen grid cells.
    inputOptions = new JLabel("INPUT OPTIONS", SwingConstants.CENTER);
    inputOptions.setFont(new Font("Serif", Font.BOLD, 18) );
    thisPanel.add( inputOptions );

    // Reference rows come before the admix row on screen, though the admix buttons are also
    // checked first in checkFilePaths.
    addReferencePopulationButtons(thisPanel);
    addAdmixPopulationButtons(thisPanel);
    
    // The phasing heading and its buttons sit between the input and output sections.
    phaseLabel = new JLabel("ADMIX PHASING", SwingConstants.CENTER);
    phaseLabel.setFont(new Font("Serif", Font.BOLD, 18));
    thisPanel.add(phaseLabel);
    addPhasedWarning(thisPanel);

    // The output section row is added by addOutputFileButton through the frame field.
    outputOptionLabel = new JLabel("OUTPUT OPTIONS", SwingConstants.CENTER);
    outputOptionLabel.setFont(new Font("Serif", Font.BOLD, 18));
    thisPanel.add(outputOptionLabel);
    addOutputFileButton(thisPanel);
    
    // Model order, skip-graphics and jump time share one row under this heading.
    advancedRunOptions = new JLabel("ADVANCED RUN OPTIONS", SwingConstants.CENTER);
    advancedRunOptions.setFont(new Font("Serif", Font.BOLD, 18));
    thisPanel.add(advancedRunOptions);
    addAdvancedRow(thisPanel);
    
    // The last three rows are the Run button, the status line and the RESET/KILL row, in that
    // order.
    addProgramButton(thisPanel);
    addStatusUpdate(thisPanel);
    addResetRow(thisPanel);
    
  }//end method addComponents(
  
  
  /**
   * A 1x3 grid with blank side cells keeps the status text in the middle third of the row.
   */
  private void addStatusUpdate(JPanel thisPanel){
    JPanel statusPanel = new JPanel( new GridLayout(1, 3) ) ;//set up status panel
    statusPanel.setBackground(Constants.BACKGROUND_COLOR);
    // The text is read once, when the row is built.
    statusUpdateLabel = new JLabel(Constants.PROGRAM_UPDATE, SwingConstants.CENTER);
    addBlankLabel(statusPanel);
    statusPanel.add(statusUpdateLabel);
    addBlankLabel(statusPanel);
    statusPanel.setVisible(true);
    thisPanel.add(statusPanel);
  }
  
  
   /**
    * Lays out a 3x6 grid of 18 cells: two blanks, the prefix label and button, four blanks (the
    * end of row 1 and the start of row 2), the path label and button, four blanks, the two red
    * warning lines, and two blanks. The four-blank runs keep both buttons in the middle columns of
    * their rows.
    */
   private void addOutputFileButton(JPanel thisPanel){
    outputPrefixButton =  new JButton("Output Folder Prefix");
    outputPrefixButton.setToolTipText("Give output prefix (output folder will be in the same directory as admix data unless path is changed). ");
    outputPrefixButton.setActionCommand("output_prefix");
    outputPrefixButton.addActionListener(this);

    // The caption is replaced with Constants.OUTPUT_PATH once the user edits the path.
    outputPathButton =  new JButton("Select prefix first");
    outputPathButton.setToolTipText("Use this button to change the path to the output folder. ");
    outputPathButton.setActionCommand("output_path");
    outputPathButton.addActionListener(this);

    //Labels
    JLabel prefixLabel = new JLabel("Prefix for output folder*: ", SwingConstants.TRAILING);	
    // These two blank labels are created but not added; the blank cells come from addBlankLabel.
    JLabel blankLabel1 = new JLabel("", SwingConstants.TRAILING);
    JLabel blankLabel2 = new JLabel("", SwingConstants.LEADING);
    JLabel pathLabel = new JLabel("Path to the output folder: ", SwingConstants.TRAILING);	
    // The small red warning text is split over two labels so it spans the two middle columns of
    // the last row.
    Font font1 = new Font("serif", Font.PLAIN, 10);
    JLabel undercoreLabel = new JLabel("*Do not use underscores('_') in the prefix.", SwingConstants.TRAILING);
    JLabel overwriteLabel = new JLabel(" The program automatically adds these.", SwingConstants.LEADING);
    undercoreLabel.setFont(font1);
    overwriteLabel.setFont(font1);
    overwriteLabel.setForeground(Color.RED);
    undercoreLabel.setForeground(Color.RED);
    //////
    JPanel inputGrid = new JPanel(new GridLayout(3,6));
    inputGrid.setBackground(Constants.BACKGROUND_COLOR);
    ////// 
    for (int i = 0; i <2; i++){
      addBlankLabel(inputGrid); //adds blanks labels to center the buttons
    }
    inputGrid.add(prefixLabel);
    inputGrid.add(outputPrefixButton);
    for (int i = 0; i <4; i++){
      addBlankLabel(inputGrid); //adds blanks labels to center the buttons
    }
    inputGrid.add(pathLabel);
    inputGrid.add(outputPathButton);
    for (int i = 0; i <4; i++){
      addBlankLabel(inputGrid); //adds blanks labels to center the buttons
    }
    inputGrid.add(undercoreLabel);
    inputGrid.add(overwriteLabel);
    for (int i = 0; i <2; i++){
      addBlankLabel(inputGrid); //adds blanks labels to center the buttons
    }
    inputGrid.setVisible(true);
    // frame is the same panel that addComponents was given, so this row lands in order with the
    // others.
    frame.add(inputGrid);
  }//end method addOutputFileButton
  

  /**
   * A 2x3 grid: the wrapping red warning sits in the middle of row 1, and the two phasing buttons
   * share the middle cell of row 2, with blank cells on each side.
   */
  private void addPhasedWarning(JPanel thisPanel){
    JTextArea label = new JTextArea("Warning: Admixed data MUST " +
      "be phased (trio or statistically) using Beagle or another program prior to running SABER+.");
    // Wrapping at word boundaries lets the long warning fit one grid cell; a non-opaque text area
    // lets the panel background show through.
    label.setLineWrap(true);
    label.setWrapStyleWord(true);
    label.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
    label.setForeground(Color.RED);
    label.setOpaque(false);
    label.setFont(new Font("serif", Font.PLAIN, 11));
    JPanel buttonPanel = new JPanel(new GridLayout(2,3));
    buttonPanel.setBackground(Constants.BACKGROUND_COLOR);
    JPanel grid = new JPanel( new GridLayout(1,2) );
    grid.setBackground(Constants.BACKGROUND_COLOR);

    // actionPerformed toggles Constants.TRIO_PHASED on each click and paints this button red while
    // it is on.
    trioPhasedButton =  new JButton("admix trio-phased");
    trioPhasedButton.setToolTipText("Select if admixed data was trio-phased.");
    trioPhasedButton.setActionCommand("trio");
    trioPhasedButton.addActionListener(this);
    grid.add(trioPhasedButton);

    // Turning this on in actionPerformed also turns the trio flag off, so the buttons alone never
    // leave both flags on.
    statsPhasedButton =  new JButton("admix stat-phased");
    statsPhasedButton.setToolTipText("Select if the admixed data was statistically phased by Beagle or another program.");
    statsPhasedButton.setActionCommand("stats");
    statsPhasedButton.addActionListener(this);
    grid.add(statsPhasedButton);

    addBlankLabel(buttonPanel);
    buttonPanel.add(label);
    addBlankLabel(buttonPanel);
    addBlankLabel(buttonPanel);
    buttonPanel.add(grid);
    addBlankLabel(buttonPanel);
    
    grid.setVisible(true);
    buttonPanel.setVisible(true);

    thisPanel.add(buttonPanel);
}//end method addPhasedWarning

  
  /**
   * A 2x3 grid with the three-button grid in the middle of row 1; row 2 is all blank and only adds
   * space.
   */
  private void addAdvancedRow(JPanel thisPanel){
    JPanel panel = new JPanel(new GridLayout(2,3));
    panel.setBackground(Constants.BACKGROUND_COLOR);
    JPanel grid = new JPanel( new GridLayout(1,3) );
    grid.setBackground(Constants.BACKGROUND_COLOR);

    modelOrderNumberButton =  new JButton("Model Order");
    // getOrder checks the typed value against Constants.ORDER_LOWER and ORDER_UPPER before using
    // it.
    modelOrderNumberButton.setToolTipText("Supply a new model order between 1 and 25.");
    modelOrderNumberButton.setActionCommand("order");
    modelOrderNumberButton.addActionListener(this);
    grid.add(modelOrderNumberButton);
    
       
    // actionPerformed paints this red while Constants.GRAPHICS is false and black while it is
    // true.
    graphicsButton =  new JButton("Skip Graphics");
    graphicsButton.setToolTipText("Select to skip the graphical representation of posterior probabilities (give text output only).");
    graphicsButton.setActionCommand("skip");
    graphicsButton.addActionListener(this);
    graphicsButton.setForeground(Color.RED);
    grid.add(graphicsButton);

    // getJumpTime checks the typed value against Constants.JUMP_TIME_LOWER and JUMP_TIME_UPPER.
    jumpTimeButton =  new JButton("Jump Time");
    jumpTimeButton.setToolTipText("Supply a new jump time between 0.1 and 0.0001.");
    jumpTimeButton.setActionCommand("jump");
    jumpTimeButton.addActionListener(this);
    grid.add(jumpTimeButton);

    addBlankLabel(panel);
    panel.add(grid);
    addBlankLabel(panel);
    addBlankLabel(panel);
    addBlankLabel(panel);
    addBlankLabel(panel);
    
    grid.setVisible(true);
    panel.setVisible(true);

    thisPanel.add(panel);
}//end method addAdvancedRow
  

  /**
   * Builds a 3x9 grid from 26 components. The first 12 blanks fill row 1 and three cells of row 2,
   * so RESET is at index 12, which is row 2, column 4, and KILL is at index 14, which is row 2,
   * column 6, with one blank between them.
   */
  private void addResetRow(JPanel thisPanel){
    // RESET sends "clear", which flags a restart and rebuilds the whole window instead of clearing
    // the buttons one by one.
    clearButton =  new JButton("RESET");
    clearButton.setToolTipText("Unselects all selected data files");
    clearButton.setActionCommand("clear");
    clearButton.addActionListener(this);
    
    // KILL asks for confirmation in actionPerformed before it calls System.exit.
    killProgramButton =  new JButton("KILL PROGRAM");
    killProgramButton.setToolTipText("Will kill and close the program");
    killProgramButton.setActionCommand("kill");
    killProgramButton.addActionListener(this);
    
    JPanel b1 = new JPanel( new GridLayout(3, 9)); 
    b1.setBackground(Constants.BACKGROUND_COLOR);
    
    for(int i = 0; i<12; i++){
      addBlankLabel(b1); //adds blanks labels to center the buttons
    }
    b1.add(clearButton);
    addBlankLabel(b1);
    b1.add(killProgramButton);
    for(int i = 0; i<11; i++){
      addBlankLabel(b1); //adds blanks labels to center the buttons
    }
    
    b1.setVisible(true);
    thisPanel.add(b1);
  }//end method addResetRow

  
  //private void setDefaultButton
  private void setDefaultButton(JRootPane rootPane, PathButton button){
    // Makes the given PathButton the root pane's default, so Enter fires it, and asks for keyboard
    // focus through all three focus calls.
    button.setBorderPainted(true);
    button.setDefaultCapable(true);
    button.grabFocus();
    button.requestFocus();
    button.requestFocusInWindow();
    rootPane.setDefaultButton(button);
  }//end method setDefaultButton

  
  private void addBlankLabel(JPanel blankLabel ){
    // The parameter is the panel to fill; each empty label takes up exactly one GridLayout cell,
    // which is how rows are padded and centred.
    blankLabel.add(new JLabel("") );
  }//end method addBlankLabel
  

  /**
   * A 2x1 block: the title on top and, below it, a 1x3 grid with the About button in the middle
   * cell.
   */
  private void addProgramLabel(JPanel thisPanel) {
    JPanel panel = new JPanel(new GridLayout(2,1));
    panel.setBackground(Constants.BACKGROUND_COLOR);
    JLabel titleLabel = new JLabel("SABER+", SwingConstants.CENTER);
    titleLabel.setFont(new Font("Serif", Font.BOLD, 32 ) );
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    panel.add(titleLabel);
    // Its "AboutProgram" command opens a static information dialog and changes no state.
    aboutProgram = new PathButton("About the Program");
    aboutProgram.setActionCommand("AboutProgram");
    aboutProgram.addActionListener(this);
    aboutProgram.setToolTipText("Click this button to learn more about our program. ");
    JPanel grid2 = new JPanel( new GridLayout(1, 3));
    grid2.setBackground(Constants.BACKGROUND_COLOR);
    
    addBlankLabel(grid2);
    grid2.add(aboutProgram);
    addBlankLabel(grid2);
    panel.add(grid2);
    panel.setVisible(true);
    grid2.setVisible(true);
    thisPanel.add(panel);
  }//end method addProgramLabel
  
  
  /**
   * A 4x5 grid: five blanks fill row 1, row 2 holds the label, the HapMap, Beagle and PED buttons
   * (on screen the order is A, C, B) and the note, and ten blanks fill rows 3 and 4.
   */
  private void addAdmixPopulationButtons(JPanel thisPanel){
    JPanel panel = new JPanel(new GridLayout(4, 5));
    panel.setBackground(Constants.BACKGROUND_COLOR);
    JLabel admixLabel = new JLabel("Admix Population (required):\t");
    admixLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    admixPopButtonA = new PathButton("Add HapMap");	//hapmap format
    // Each file button gets its own GetFileAction listener instead of this class's
    // actionPerformed.
    admixPopButtonA.addActionListener( new GetFileAction());
    admixPopButtonA.setToolTipText("Add an admix HapMap-formatted data file");
    admixPopButtonB = new PathButton("Add PED");	//ped format
    admixPopButtonB.addActionListener( new GetFileAction());
    admixPopButtonB.setToolTipText("Add an admix PED-formatted data file");
    admixPopButtonC = new PathButton("Add Beagle");	//beagle format
    admixPopButtonC.addActionListener( new GetFileAction());
    admixPopButtonC.setToolTipText("Add an admix Beagle-formatted data file");
    // Never added to a panel; setMapPaths stores the admix .map path here when the admix file is
    // PED.
    admixPopButtonMap = new PathButton("InvisibleMapButton");
    JLabel invisibleA = new JLabel("(Choose ONE format)");
    invisibleA.setHorizontalAlignment(SwingConstants.LEADING);

    for (int i = 0; i<5; i++){
          addBlankLabel(panel); //adds a blank space
    }
    panel.add(admixLabel);
    panel.add(admixPopButtonA);
    panel.add(admixPopButtonC);
    panel.add(admixPopButtonB);	
    panel.add(invisibleA);	
    for(int i = 0; i<10; i++)
    {
          addBlankLabel(panel);
    }
    panel.setVisible(true);
    thisPanel.add(panel);
  }//end method addAdmixPopulationButtons
  
  
  /**
   * A 4x5 grid, one row per reference population: a label, the HapMap, Beagle and PED buttons,
   * then the note. Populations 1 and 2 must have exactly one format; 3 and 4 may have none.
   */
  private void addReferencePopulationButtons(JPanel thisPanel) {
    //create buttons for the Reference Populations
    JPanel panel = new JPanel(new GridLayout(4, 5));
    panel.setBackground(Constants.BACKGROUND_COLOR);
    //labels to go next to the Ref. Pop buttons
    JLabel ref1Label = new JLabel("Reference Pop 1 (required):\t");
    ref1Label.setHorizontalAlignment(SwingConstants.TRAILING);
    JLabel ref2Label = new JLabel("Reference Pop 2 (required):\t");
    ref2Label.setHorizontalAlignment(SwingConstants.TRAILING);
    JLabel ref3Label = new JLabel("Reference Pop 3 (optional):\t");
    ref3Label.setHorizontalAlignment(SwingConstants.TRAILING);
    JLabel ref4Label = new JLabel("Reference Pop 4 (optional):\t");
    ref4Label.setHorizontalAlignment(SwingConstants.TRAILING);
    JLabel invisible1 = new JLabel("(Choose ONE format)  ");
    invisible1.setHorizontalAlignment(SwingConstants.LEADING);
    JLabel invisible2 = new JLabel("(Choose ONE format)  ");
    invisible2.setHorizontalAlignment(SwingConstants.LEADING);
    JLabel invisible3 = new JLabel("(Choose ONE format)  ");
    invisible3.setHorizontalAlignment(SwingConstants.LEADING);
    JLabel invisible4 = new JLabel("(Choose ONE format)  ");
    invisible4.setHorizontalAlignment(SwingConstants.LEADING);

    referencePopButtonA = new PathButton("Add HapMap");	//hapmap format
    referencePopButtonA.addActionListener( new GetFileAction());
    referencePopButtonA.setToolTipText("Add a HapMap reference data file");
    referencePopButton2A = new PathButton("Add HapMap");	//hapmap format
    referencePopButton2A.addActionListener( new GetFileAction());
    referencePopButton2A.setToolTipText("Add a HapMap reference data file");
    referencePopButton3A = new PathButton("Add HapMap");	//hapmap format
    referencePopButton3A.addActionListener( new GetFileAction());
    referencePopButton3A.setToolTipText("Add a HapMap reference data file");
    referencePopButton4A = new PathButton("Add HapMap");	//hapmap format
    referencePopButton4A.addActionListener( new GetFileAction());
    referencePopButton4A.setToolTipText("Add a HapMap reference data file");

    referencePopButtonB = new PathButton("Add PED");	//ped format
    referencePopButtonB.addActionListener( new GetFileAction());
    referencePopButtonB.setToolTipText("Add a PED reference data file");
    referencePopButton2B = new PathButton("Add PED");	//ped format
    referencePopButton2B.addActionListener( new GetFileAction());
    referencePopButton2B.setToolTipText("Add a PED reference data file");
    referencePopButton3B = new PathButton("Add PED");	//ped format
    referencePopButton3B.addActionListener( new GetFileAction());
    referencePopButton3B.setToolTipText("Add a PED reference data file");
    referencePopButton4B = new PathButton("Add PED");	//ped format
    referencePopButton4B.addActionListener( new GetFileAction());
    referencePopButton4B.setToolTipText("Add a PED reference data file");

    referencePopButtonC = new PathButton("Add Beagle");	//beagle format
    referencePopButtonC.addActionListener( new GetFileAction());
    referencePopButtonC.setToolTipText("Add a Beagle-formatted data file");
    referencePopButton2C = new PathButton("Add Beagle");	//beagle format
    referencePopButton2C.addActionListener( new GetFileAction());
    referencePopButton2C.setToolTipText("Add a Beagle-formatted data file");
    referencePopButton3C = new PathButton("Add Beagle");	//beagle format
    referencePopButton3C.addActionListener( new GetFileAction());
    referencePopButton3C.setToolTipText("Add a Beagle-formatted data file");
    referencePopButton4C = new PathButton("Add Beagle");	//beagle format
    referencePopButton4C.addActionListener( new GetFileAction());
    referencePopButton4C.setToolTipText("Add a Beagle-formatted data file");
    
    // These four are never laid out; setMapPaths writes each population's .map path into them.
    referencePopButtonMap = new PathButton("InvisibleMapButton");
    referencePopButton2Map = new PathButton("InvisibleMapButton");
    referencePopButton3Map = new PathButton("InvisibleMapButton");
    referencePopButton4Map = new PathButton("InvisibleMapButton");
    panel.add(ref1Label);
    panel.add(referencePopButtonA);
    panel.add(referencePopButtonC);
    panel.add(referencePopButtonB);	
    panel.add(invisible1);
    panel.add(ref2Label);
    panel.add(referencePopButton2A);
    panel.add(referencePopButton2C);
    panel.add(referencePopButton2B);	
    panel.add(invisible2);
    panel.add(ref3Label);
    panel.add(referencePopButton3A);
    panel.add(referencePopButton3C);
    panel.add(referencePopButton3B);	
    panel.add(invisible3);
    panel.add(ref4Label);
    panel.add(referencePopButton4A);
    panel.add(referencePopButton4C);
    panel.add(referencePopButton4B);	
    panel.add(invisible4);
	
    panel.setVisible(true);
    thisPanel.add(panel);
  }//end method addReferencePopulationButtons
  
  
  /**
   * A 1x3 row with the large Run button in the middle cell.
   */
  private void addProgramButton( JPanel thisPanel  ){
    JPanel panel = new JPanel(new GridLayout(1,3));
    panel.setBackground(Constants.BACKGROUND_COLOR);
    programButton = new PathButton("Run Program");
    programButton.setFont(new Font("Serif", Font.BOLD, 32 ) );
    programButton.setToolTipText("Runs program");
    programButton.addActionListener( this );
    // "RunProgram" starts the checks and the run in actionPerformed.
    programButton.setActionCommand("RunProgram");
    
    addBlankLabel(panel); //adds blanks labels to center the buttons
    panel.add(programButton);
    addBlankLabel(panel);

    panel.setVisible(true);
    thisPanel.add(panel);
  }//end method addProgramButton
    

  @Override
  public void actionPerformed(ActionEvent executedButton) {
    try{
      if ("RunProgram".equals( executedButton.getActionCommand() )){
        // Called again inside checkFilePaths after setMapPaths has derived the .map paths, so the
        // label paths the run sees come from that second call.
        setInitialConstants();
        if (checkFilePaths()){//check that the selected files are consistent
          // Disabled before the run starts, so the same window cannot start a second ProgramRun.
          programButton.setEnabled(false);
          // After a finished run both flags are cleared, so a second run from the same window can
          // go ahead.
          if (Constants.PROGRAM_DONE){//then we need to set things back up!
            Constants.SHOULD_RESTART = false;
            Constants.PROGRAM_DONE = false;
          }
          programButton.setText("Running");
          // The button text is set to "Running" before start() and to "Program Running!" after it
          // returns.
          programRun = new ProgramRun();
          programRun.start( );
          programButton.setText("Program Running!");
        }
        else{
          System.out.println("File Paths not selected!");
          // If the checks fail after a finished run, a restart is flagged, but the window is not
          // rebuilt here.
          if (Constants.PROGRAM_DONE){//then we need to set things back up!
            Constants.SHOULD_RESTART = true;
            Constants.PROGRAM_DONE = false;
          }
          return;
        }  
      }   
      else if ("AboutProgram".equals( executedButton.getActionCommand() )){
        openAboutTheProgramWindow();
      }
      else if ("clear".equals( executedButton.getActionCommand()) ){
        // The flag must be set before resetButtons, which disposes and rebuilds the window only
        // while SHOULD_RESTART is true.
        Constants.SHOULD_RESTART = true;
        resetButtons();
        Saber_Plus.restartProgramTotal();
      }
      else if ("jump".equals( executedButton.getActionCommand() ) ){
        // The source is the jump-time button itself, so getJumpTime can relabel it.
        getJumpTime( (JButton) executedButton.getSource() );
      }
      else if ("trio".equals( executedButton.getActionCommand() ) ){
        // Each click flips TRIO_PHASED.
        if (!Constants.TRIO_PHASED)
          Constants.TRIO_PHASED = true;
        else
          Constants.TRIO_PHASED = false;
        // Turning trio on paints it red and turns stats off in both the flag and the colour;
        // turning it off only blackens this button, leaving neither mode chosen.
        if (Constants.TRIO_PHASED){
          ((JButton) executedButton.getSource()).setForeground(Color.RED);
          if (statsPhasedButton != null){	
            statsPhasedButton.setForeground(Color.BLACK);
            statsPhasedButton.setSelected(false);
          }
          Constants.STATS_PHASED = false;
        }
        else{
          ((JButton) executedButton.getSource()).setForeground(Color.BLACK);	
        }
      }
      else if ("stats".equals( executedButton.getActionCommand() ) ){
        // Mirrors the trio branch: switching stats on turns trio off.
        if (!Constants.STATS_PHASED)
          Constants.STATS_PHASED = true;
        else
          Constants.STATS_PHASED = false;
        if (Constants.STATS_PHASED){
          ((JButton) executedButton.getSource()).setForeground(Color.RED);
          if (trioPhasedButton != null){
            trioPhasedButton.setForeground(Color.BLACK);
            trioPhasedButton.setSelected(false);
          }
          Constants.TRIO_PHASED = false;
        }
        else{
          ((JButton) executedButton.getSource()).setForeground(Color.BLACK);	
        }
      }   
      else if ("order".equals(executedButton.getActionCommand() ) ){
        // The source is the model-order button, so getOrder can show the accepted value on it.
        getOrder((JButton) executedButton.getSource());
      }
      else if ("skip".equals(executedButton.getActionCommand() ) ){
        // Each click flips GRAPHICS.
        if (!Constants.GRAPHICS)
          Constants.GRAPHICS = true;
        else
          Constants.GRAPHICS = false;
        // Red marks that graphics will be skipped, that is, GRAPHICS is false.
        if (!Constants.GRAPHICS){
          ((JButton) executedButton.getSource()).setForeground(Color.RED);
          
        }
        else{
          ((JButton) executedButton.getSource()).setForeground(Color.BLACK);	
        }
      }
      else if ("kill".equals(executedButton.getActionCommand() ) ){
        // The custom captions replace Yes/No; index 0 is "Yes".
        final String[] options = {"Yes","Nevermind"};
        int i = JOptionPane.showOptionDialog(frame, "Are you sure you want to quit?",
          "Quit", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
          null, options, options[0]);
        // Only "Yes" (0) exits. "Nevermind" returns 1 and closing the dialog returns CLOSED_OPTION
        // (-1), so both leave the program running.
        if (i == 0){
          Constants.SHOULD_RESTART  = false;
          Constants.KILL = true;
          System.exit(0);
        }      
      } 
      else if ("output_path".equals(executedButton.getActionCommand() ) ){ 
        // Kept because the input dialog returns null on Cancel, which would otherwise erase the
        // current path.
        String prevPath = Constants.OUTPUT_PATH;
        // The current path is offered as the starting text, so the user edits it rather than
        // typing it again.
        Constants.OUTPUT_PATH =  (String) JOptionPane.showInputDialog(
          null,"Path to output Folder", "You may modify the path to the output folder here:", JOptionPane.QUESTION_MESSAGE, 
          null, null, Constants.OUTPUT_PATH);
        ((JButton) executedButton.getSource()).setText(Constants.OUTPUT_PATH);
        ((JButton) executedButton.getSource()).setForeground(Color.RED);
        // On Cancel, the old path and its caption are put back after the caption was briefly set
        // to null.
        if (Constants.OUTPUT_PATH== null){
          Constants.OUTPUT_PATH = prevPath;
          ((JButton) executedButton.getSource()).setText(prevPath);
          ((JButton) executedButton.getSource()).setForeground(Color.RED);
        }
      }
      else if ("output_prefix".equals(executedButton.getActionCommand() ) ){ 
        // Returns null on Cancel, which takes the else branch and puts back the default caption.
        Constants.OUTPUT_PREFIX =  JOptionPane.showInputDialog(
          null,"Name of output Folder", "Folder to which the output will be printed",
          JOptionPane.QUESTION_MESSAGE); 

        //check if the output folder already exists and make the name unique if so

        if (Constants.OUTPUT_PREFIX!= null){
          boolean madeSame = true;
          int suffix = 1;
          int int1;

          //If user supplies the _1 itself try to handle that reasonably.
          int prevSize = Constants.OUTPUT_PREFIX.indexOf('_');
          if (prevSize != -1){
            String x1 = Constants.OUTPUT_PREFIX.substring(prevSize+1);
            try{
              suffix = Integer.parseInt(x1);
            }
            catch(Exception e){
              JOptionPane.showMessageDialog(null, "Please do not use underscores (\"_\") in the file name." +
                "Underscores are used by the program to denote copies of files.", "No underscores in the file name", 
                JOptionPane.WARNING_MESSAGE);  
              // A null prefix makes checkFilePaths refuse to run until a new prefix is given.
              Constants.OUTPUT_PREFIX = null;
              ((JButton) executedButton.getSource()).setText("Output Folder Prefix");	
              ((JButton) executedButton.getSource()).setForeground(Color.BLACK);
              return;
            }
          }

          // output starts as the very same String object as OUTPUT_PREFIX; the concat below always
          // makes a new object, which is how the code tells later whether a rename happened.
          String output  = Constants.OUTPUT_PREFIX; 
          // Worked example: "run" exists, so "run_1" is tried, then "run_2", and so on. For
          // "run_3", the base "run" plus "_3" gives "run_3" again, which still exists, then
          // "run_4" is tried.
          while (madeSame){
            madeSame = folderExists(output);
            if (!madeSame){	
              // A reference comparison: true only after at least one pass through the renaming
              // steps below, so the user is told about a changed name only when one was made.
              if (output != Constants.OUTPUT_PREFIX){
                JOptionPane.showMessageDialog(null, "Folder with specifed name " +
                  Constants.OUTPUT_PREFIX + " already exists, and so instead we will use the " +
                  "name " + output, "Folder name already exists", JOptionPane.WARNING_MESSAGE);
                Constants.OUTPUT_PREFIX = output;
                outputPrefixButton.setText(output);
                outputPrefixButton.setForeground(Color.RED);
              }
              ((JButton) executedButton.getSource()).setText(Constants.OUTPUT_PREFIX);
              ((JButton) executedButton.getSource()).setForeground(Color.RED);
              // Ends the search once an unused name is found; madeSame is already false here as
              // well.
              break;
            }	
            //handle a file name already ending in _digit 
            int1 = output.indexOf('_');
            // Cutting at the first underscore keeps suffixes from piling up as "run_1_2".
            if (int1 != -1){
              output = output.substring(0, int1);	
            }

            output = output.concat("_" + suffix);
            suffix++;
            // Gives up after suffix passes 10000: the prefix is cleared and setting madeSame to
            // false ends the loop.
            if (suffix > 10000)
            {
              madeSame = false;
              JOptionPane.showMessageDialog(null, "Folder with specifed name already exists, " +
                "and we are unable to change it to a unique name ", "Folder name already exists", 
                JOptionPane.WARNING_MESSAGE);
              Constants.OUTPUT_PREFIX = null;
              ((JButton) executedButton.getSource()).setText("Output Folder Prefix");
              ((JButton) executedButton.getSource()).setForeground(Color.BLACK);
            }
          }
        }
        else{
          ((JButton) executedButton.getSource()).setText("Output Folder Prefix");
          ((JButton) executedButton.getSource()).setForeground(Color.BLACK);
        }	
      }//end of output_prefix code
    }//end try
    catch(Throwable e){
      // The check is on the text of the throwable; an OutOfMemoryError's text contains "Memory",
      // so it gets the data-size message.
      String error = e.toString();
      if (error.contains("Memory")){
        System.out.println("Out of Memory and program will not continue.  Please break data sets "
          + "into smaller sets and try again.");
        makeErrorMessage("Out of Memory and program will not continue.  Please break data sets "
          + "into smaller sets and try again.");
      }
      else{
        makeErrorMessage("Problem in the Action Event Handling.  Program will not continue.");
      }
      printError(e);
      // Setting the flag first makes resetButtons throw away this window and build a fresh one.
      Constants.SHOULD_RESTART = true;
      resetButtons();
    }
  }//end actionPerformed
  
  
  /**
   * Resolves the bare prefix to a full path through Saber_Plus.getOutputPath. File.exists is also
   * true for a plain file of that name, so a file blocks the name too.
   */
  private boolean folderExists(String pathName){
    String fullPath = Saber_Plus.getOutputPath(pathName);
    File folder = new File(fullPath);
    if (folder.exists()){
      return true;
    }
    else{
      return false;
    }
  }//end method folderExists
  
  
  /**
   * Asks for an integer model order. Cancel or empty input keeps the current Constants.ORDER.
   * Values outside ORDER_LOWER..ORDER_UPPER (both ends inclusive) or text that parseInt rejects,
   * such as "30" or " 5" with a leading space, show an error and change nothing.
   */
  private void getOrder ( JButton modelButton ){
    final String temp;
    int order;
    temp = JOptionPane.showInputDialog(frame, "What model order do you want (1-25)? \n" +
      "Select cancel to simply use the default value of 15.",
      "Model order", JOptionPane.PLAIN_MESSAGE);
    if( temp == null || temp.length() <= 0 ){ // if nothing was input.
      return;
    }
    try{
      order = Integer.parseInt(temp);
      if (order < Constants.ORDER_LOWER || order > Constants.ORDER_UPPER){
        makeErrorMessage("Supplied model order not in correct range (1-25);   Will not use this supplied value.");
        return;
      }
      // Constants.ORDER and the caption change only after the range check passes.
      modelButton.setText( "Model Order: " + order );
      modelButton.setForeground(Color.RED);
      Constants.ORDER = order;
    }
    catch( NumberFormatException nfe ){
      makeErrorMessage("Supplied model order not an integer.  Will not use the value given.");
      return;
    }
  }//end method getOrder

  
  /**
   * Asks for a jump time. parseDouble accepts forms such as "3e-4", and Cancel or empty input
   * keeps Constants.JUMP_TIME.
   */
  private void getJumpTime ( JButton jumpButton ){
    final String temp;
    double jumpTime;
    temp = JOptionPane.showInputDialog(frame, "What jump time do you want? (0.5-1.0E-4)? \n" +
      "Select cancel to use the default value of 0.0003",
      "Jump Time", JOptionPane.PLAIN_MESSAGE);
    if( temp == null || temp.length() <= 0 ){ // if nothing was input.
      return;
    }
    try{
      jumpTime = Double.parseDouble(temp);
      // Written as a negated range test, so NaN, for which every comparison is false, is refused
      // too.
      if (!(jumpTime >= Constants.JUMP_TIME_LOWER && jumpTime <= Constants.JUMP_TIME_UPPER)){
        makeErrorMessage("Supplied jump time not in correct range (0.5-1.0E-4);  Will not use this supplied value.");
        return;
      }

      jumpButton.setText( "Jumptime: " + jumpTime );
      jumpButton.setForeground(Color.RED);
      // Stored only after parsing and the range check both pass.
      Constants.JUMP_TIME = jumpTime;
    }
    catch( NumberFormatException nfe ){
      makeErrorMessage("Supplied jump time not a double.  Will not use the value given.");
      return;
    }
  }//end method getJumpTime


  /**
   * Writes the four reference paths and the admix path into Constants without any format or null
   * checks.
   */
  private void setConstantPaths ( String r1, String r2, String r3, String r4, String a ){
    Constants.REF_FILE_1 = r1;
    Constants.REF_FILE_2 = r2;
    Constants.REF_FILE_3 = r3;
    Constants.REF_FILE_4 = r4;
    Constants.ADMIX_FILE = a;
  }//end method setConstantPaths

  
  /**
   * Static so other classes can show an error. A null parent centres the warning dialog on the
   * screen.
   */
  static void makeErrorMessage( String msg ){
    JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.WARNING_MESSAGE );
  }//end method makeErrorMessage


  /**
   * Prints only the throwable's toString, with no stack trace.
   */
  private void printError( Throwable e ){
    String error = e.toString();
    System.out.println(error);
  }//end method printError

  
  /**
   * Greys out every input and setting control, and the status label, but leaves KILL enabled so a
   * run can still be stopped. phasedButton is checked for null first because this class never
   * assigns it.
   */
  private void disableButtons(){
    programButton.setEnabled(false); 
    referencePopButtonA.setEnabled(false);
    referencePopButton2A.setEnabled(false);
    referencePopButton3A.setEnabled(false);
    referencePopButton4A.setEnabled(false);
    admixPopButtonA.setEnabled(false);
    referencePopButtonB.setEnabled(false);
    referencePopButton2B.setEnabled(false);
    referencePopButton3B.setEnabled(false);
    referencePopButton4B.setEnabled(false);
    admixPopButtonB.setEnabled(false);
    referencePopButtonC.setEnabled(false);
    referencePopButton2C.setEnabled(false);
    referencePopButton3C.setEnabled(false);
    referencePopButton4C.setEnabled(false);
    admixPopButtonC.setEnabled(false);
    referencePopButtonMap.setEnabled(false);
    referencePopButton2Map.setEnabled(false);
    referencePopButton3Map.setEnabled(false);
    referencePopButton4Map.setEnabled(false);
    admixPopButtonMap.setEnabled(false);
    outputPrefixButton.setEnabled(false);
    clearButton.setEnabled(false);
    if (phasedButton != null)
      phasedButton.setEnabled(false);
    statusUpdateLabel.setEnabled(false);
    modelOrderNumberButton.setEnabled(false);
    jumpTimeButton.setEnabled(false);
    statsPhasedButton.setEnabled(false);
    trioPhasedButton.setEnabled(false);
    outputPathButton.setEnabled(false);
    killProgramButton.setEnabled(true);
  }//end method disableButtons

  
  /**
   * Static and working on the static fields, so it acts on the widgets of the most recently built
   * ProgramFrame.
   */
  public static void enableButtons( ){
    programButton.setEnabled(true);
    referencePopButtonA.setEnabled(true);
    referencePopButton2A.setEnabled(true);
    referencePopButton3A.setEnabled(true);
    referencePopButton4A.setEnabled(true);
    admixPopButtonA.setEnabled(true);
    referencePopButtonB.setEnabled(true);
    referencePopButton2B.setEnabled(true);
    referencePopButton3B.setEnabled(true);
    referencePopButton4B.setEnabled(true);
    admixPopButtonB.setEnabled(true);
    referencePopButtonC.setEnabled(true);
    referencePopButton2C.setEnabled(true);
    referencePopButton3C.setEnabled(true);
    referencePopButton4C.setEnabled(true);
    admixPopButtonC.setEnabled(true);
    referencePopButtonMap.setEnabled(true);
    referencePopButton2Map.setEnabled(true);
    referencePopButton3Map.setEnabled(true);
    referencePopButton4Map.setEnabled(true);
    admixPopButtonMap.setEnabled(true);
    outputPrefixButton.setEnabled(true);
    clearButton.setEnabled(true);
    if (phasedButton != null)
      phasedButton.setEnabled(true);
    modelOrderNumberButton.setEnabled(true);
    jumpTimeButton.setEnabled(true);
    statsPhasedButton.setEnabled(true);
    trioPhasedButton.setEnabled(true); 
    outputPathButton.setEnabled(true);
    killProgramButton.setEnabled(true);
  }//end method enableButtons


  /**
   * Does nothing unless SHOULD_RESTART is true. The new ProgramFrame builds a window only if
   * Saber_Plus.restartProgram has cleared SHOULD_RESTART; otherwise its constructor returns at
   * once.
   */
  static void resetButtons( ){
    if (Constants.SHOULD_RESTART ){
      //throw away the current window and build a fresh one
      Saber_Plus.frame.outerFrame.dispose();
      Saber_Plus.restartProgram( );
      Saber_Plus.frame = new ProgramFrame(); 
    }
    return;
  }//end method resetButtons
  
  
  /**
   * Puts a phasing button back to black, unselected and enabled.
   */
  private void resetPhaseButton(JButton button){
    button.setForeground(Color.BLACK);		//turn all buttons back to black!
    button.setSelected(false);
    button.setEnabled(true);
  }//end resetPhaseButton

  
  /**
   * Puts a PathButton back to its first caption and clears its path and file, so the file checks
   * treat its format as not chosen. A button whose first caption was "No path selected" ends up
   * disabled.
   */
  static void resetButton(PathButton button){
    button.setText(button.initialText);
    button.setPath(null);
    button.setEnabled(true);
    button.setForeground(Color.BLACK);
    button.setFile(null);
    if (button.initialText.equals("No path selected")){
      button.setEnabled(false);
    }
  }//end method resetButton

  
  /**
   * Only shows a fixed information dialog; no state is read or changed.
   */
  private void openAboutTheProgramWindow(){
    JOptionPane.showMessageDialog( null, "Saber+ is a program for inferring (local) ancestry in admixed individuals. " +
      "\nPlease see program documentation for references.\n\nWarnings:  The input data files "
      + "must be phased.  \nThese phased data files should contain only letters(A/T/C/G) \nand no missing data.\n\nAuthors:" +
      "Alex Morgan, Jamie Lee, Sam Rivera & Taylor Quinn, 2012.", "About the Program", JOptionPane.INFORMATION_MESSAGE );      
    return;
  }//end method openAboutTheProgramWindow
  
  
  /**
   * Turns the PathButtons into 0/1 flags: the letter is the format (A HapMap, B PED, C Beagle) and
   * the digit is the population (0 admix, 1 to 4 reference). From these it sets each population's
   * format index, file path, label path, the reference count and the individual counts.
   */
  void setInitialConstants(){
    int A0, A1, A2, A3, A4, B0, B1, B2, B3, B4, C0, C1, C2, C3, C4;  
    A0 = A1 = A2 = A3 = A4 = B0 = B1 = B2 = B3 = B4 = C0 = C1 = C2 = C3 = C4 = 0;

    //info about Admix Panel files. 
    if (admixPopButtonA.path!=null){
      A0 = 1;
    }
    if (admixPopButtonB.path!=null){
      B0 = 1;
    }
    if (admixPopButtonC.path!=null){
      C0 = 1;
    }
    //info about Reference Panel files.	
    if (referencePopButtonA.path!=null){
      A1 = 1;
    }
    if (referencePopButtonB.path!=null){
      B1 = 1;
    }
    if (referencePopButtonC.path!=null){
      C1 = 1;
    }
    if (referencePopButton2A.path!=null){
      A2 = 1;
    }
    if (referencePopButton2B.path!=null){
      B2 = 1;
    }
    if (referencePopButton2C.path!=null){
      C2 = 1;
    }
    if (referencePopButton3A.path!=null){
      A3 = 1;
    }
    if (referencePopButton3B.path!=null){
      B3 = 1;
    }
    if (referencePopButton3C.path!=null){
      C3 = 1;
    }
    if (referencePopButton4A.path!=null){
      A4 = 1;
    }
    if (referencePopButton4B.path!=null){
      B4 = 1;
    }
    if (referencePopButton4C.path!=null){
      C4 = 1;
    }

    //determine the chosen file format for each population
    Constants.REFERENCE_1_FORMAT_INDEX = specifyFormat(A1, B1, C1);
    Constants.REFERENCE_2_FORMAT_INDEX = specifyFormat(A2, B2, C2);
    Constants.REFERENCE_3_FORMAT_INDEX = specifyFormat(A3, B3, C3);
    Constants.REFERENCE_4_FORMAT_INDEX = specifyFormat(A4, B4, C4);
    Constants.ADMIX_FORMAT_INDEX = specifyFormat(A0, B0, C0);

    // The file path is the chosen format's button path; index 0 gives null.
    Constants.REF_FILE_1 = setConstantFilePaths(Constants.REFERENCE_1_FORMAT_INDEX, 
      referencePopButtonA.path, referencePopButtonB.path, referencePopButtonC.path, referencePopButtonMap.path);
    Constants.REF_FILE_2 = setConstantFilePaths(Constants.REFERENCE_2_FORMAT_INDEX, 
      referencePopButton2A.path, referencePopButton2B.path, 
      referencePopButton2C.path, referencePopButton2Map.path);
    Constants.REF_FILE_3 = setConstantFilePaths(Constants.REFERENCE_3_FORMAT_INDEX, 
      referencePopButton3A.path, referencePopButton3B.path, 
      referencePopButton3C.path, referencePopButton3Map.path);
    Constants.REF_FILE_4 = setConstantFilePaths(Constants.REFERENCE_4_FORMAT_INDEX, 
      referencePopButton4A.path, referencePopButton4B.path, 
      referencePopButton4C.path, referencePopButton4Map.path);
    Constants.ADMIX_FILE = setConstantFilePaths(Constants.ADMIX_FORMAT_INDEX, 
      admixPopButtonA.path, admixPopButtonB.path, admixPopButtonC.path, admixPopButtonMap.path);

    // Only PED has a label file, so these are the derived .map paths for index 2 and null for
    // every other format.
    Constants.REF_FILE_1_LABELS = setConstantLabelPaths(Constants.REFERENCE_1_FORMAT_INDEX, 
      referencePopButtonA.path, referencePopButtonB.path, referencePopButtonC.path, referencePopButtonMap.path);
    Constants.REF_FILE_2_LABELS = setConstantLabelPaths(Constants.REFERENCE_2_FORMAT_INDEX, 
      referencePopButton2A.path, referencePopButton2B.path, 
      referencePopButton2C.path, referencePopButton2Map.path);
    Constants.REF_FILE_3_LABELS = setConstantLabelPaths(Constants.REFERENCE_3_FORMAT_INDEX, 
      referencePopButton3A.path, referencePopButton3B.path, 
      referencePopButton3C.path, referencePopButton3Map.path);
    Constants.REF_FILE_4_LABELS = setConstantLabelPaths(Constants.REFERENCE_4_FORMAT_INDEX, 
      referencePopButton4A.path, referencePopButton4B.path, 
      referencePopButton4C.path, referencePopButton4Map.path);
    Constants.ADMIX_FILE_LABELS = setConstantLabelPaths(Constants.ADMIX_FORMAT_INDEX, 
      admixPopButtonA.path, admixPopButtonB.path,
      admixPopButtonC.path, admixPopButtonMap.path);

    //set the number of reference populations
    int countTotalRef = A1+B1+C1+A2+B2+C2+A3+B3+C3+A4+B4+C4;
    if (countTotalRef == 4)
      Constants.NUM_REFERENCE_POPS = 4;
    else if (countTotalRef == 3)
      Constants.NUM_REFERENCE_POPS = 3;
    else if (countTotalRef == 2)
      Constants.NUM_REFERENCE_POPS = 2;
    else
      System.out.println("Check function: setInitialConstants");

    //need to get the number of reference individuals 
    Constants.NUMBER_REF1_INDIVIDUALS = setConstantNumPeople(Constants.REFERENCE_1_FORMAT_INDEX, Constants.REF_FILE_1);
    Constants.NUMBER_REF2_INDIVIDUALS = setConstantNumPeople(Constants.REFERENCE_2_FORMAT_INDEX, Constants.REF_FILE_2);
    Constants.NUMBER_ABMIX_INDIVIDUALS = setConstantNumPeople(Constants.ADMIX_FORMAT_INDEX, Constants.ADMIX_FILE);
    if ( Constants.NUM_REFERENCE_POPS > 2 )
      Constants.NUMBER_REF3_INDIVIDUALS = setConstantNumPeople(Constants.REFERENCE_3_FORMAT_INDEX, Constants.REF_FILE_3);
    if ( Constants.NUM_REFERENCE_POPS > 3 )
      Constants.NUMBER_REF4_INDIVIDUALS = setConstantNumPeople(Constants.REFERENCE_4_FORMAT_INDEX, Constants.REF_FILE_4);
  }//end method set initialConstants

  
  /**
   * Counts the individuals in one file by format index: 1 HapMap and 3 Beagle use the first data
   * line, 2 PED uses the line count. A failure shows a dialog, flags a restart and returns -1; any
   * other index returns -1 without a dialog.
   */
  static int setConstantNumPeople ( int inputFileFormatIndex, String filePath ){
    if (inputFileFormatIndex==1){//reference in Hapmap format
      try{
        FileReader f1 = new FileReader(filePath);
        BufferedReader b1 = new BufferedReader(f1);
        String line1 = new String();
        line1 = b1.readLine();
        StringTokenizer st = new StringTokenizer(line1);
        int x = countTokens(st);
        b1.close();
        // The first two columns are taken off and each person has two haplotype columns. For
        // example, 8 tokens give (8-2)/2 = 3; integer division makes 7 tokens give 2.
        return (x-2)/2;
        //This assumes there are 2 haplotypes per person
      }
      // An empty file gives no first line
      catch(IOException | NullPointerException e){
        JOptionPane.showMessageDialog(null, "Error in reading in the SNP Labels; " + "It is likely there is a formatting error in your HapMap files.  Program will not continue.", 
          "Formatting error", JOptionPane.WARNING_MESSAGE);  
        Constants.SHOULD_RESTART = true;
        System.out.println("Uh oh, got an IOException error!");
        return -1;
      }
    }
    else if (inputFileFormatIndex==2){//reference in PED format
      try{
        FileReader f1 = new FileReader(filePath);
        BufferedReader b1 = new BufferedReader(f1);
        String line1;
        //one line per individual
        int x = 0;
        // Every line counts as one individual, blank lines included.
        while ((line1 = b1.readLine() )!= null){
          x++;
        }
        b1.close();
        return x;
      }
      catch(IOException e){
        JOptionPane.showMessageDialog(null, "Error in reading in the SNP Labels; " + "It is likely that there is a formatting error in your Ped/Map files.  Program will not continue.", 
          "Formatting error", JOptionPane.WARNING_MESSAGE);
        Constants.SHOULD_RESTART = true;
        System.out.println("Uh oh, got an IOException error!");
        return -1;
      }
    }
    else if (inputFileFormatIndex==3){//reference in beagle file format
      try{
        FileReader f1 = new FileReader(filePath);
        BufferedReader b1 = new BufferedReader(f1);
        String line1 = new String();
        line1 = b1.readLine();
        //skip header lines at top of Beagle file
        while (line1.startsWith("A") || line1.startsWith("I")){
          line1 = b1.readLine();   
        }
        // The first line that starts with neither "A" nor "I" is taken as the data line; its
        // fields are counted the same way as for HapMap.
        StringTokenizer st = new StringTokenizer(line1);
        int x = countTokens( st );
        b1.close();
        // For example, "M rs1 A A G G" has 6 tokens, giving (6-2)/2 = 2.
        return (x-2)/2;//this is assuming there are 2 haplotypes per indv.
      }
      // A file of header lines only, or an empty one, gives no marker line
      catch(IOException | NullPointerException e){
        JOptionPane.showMessageDialog(null, "Error in reading in the SNP Labels; " + "It is likely that there is a formatting error in your Beagle files.  Program will not continue.", 
          "Formatting error", JOptionPane.WARNING_MESSAGE);
        Constants.SHOULD_RESTART = true;
        System.out.println("Uh oh, got an IOException error!");
        return -1;
      }
    }	
    // Reached for index 0 (no file chosen) or any other unknown index.
    System.out.println("This is not a reference format that we can handle");
    return -1;
  }//end method setConstantNumPeople
  
  
  /**
   * StringTokenizer with default delimiters skips runs of whitespace and never yields an empty
   * token, so the result is the number of whitespace-separated fields; for example, "a  b c" gives
   * 3.
   */
  private static int countTokens ( StringTokenizer tokens ){
    int result = 0;
    while (tokens.hasMoreTokens() ){
      if ( tokens.nextToken() != ""){
        result++;
      }
    }
    return result;
  }//end method countTokens

  
  /**
   * Picks the path of the chosen format; the map argument is not read.
   */
  private String setConstantFilePaths ( int inputFileFormatIndex, String A, String B, 
    String C, String map ){
    if (inputFileFormatIndex==1){//hapmap format
      return A;
    }
    else if (inputFileFormatIndex==2){//ped format
      return B;
    }
    else if (inputFileFormatIndex==3){//beagle format
      return C;
    }
    else{
      // Index 0 means no file was chosen for an optional population, so null is returned without a
      // message.
      if (inputFileFormatIndex!=0){//this would be an input mistake
        System.out.println("New file format--not known");
      }
      return null;
    }
  }//end method setConstantFilePaths


  /**
   * Returns the map path only for PED (index 2); HapMap and Beagle carry their labels in the data
   * file.
   */
  private String setConstantLabelPaths ( int inputFileFormatIndex, String A, String B, String C, String map ){
    if (inputFileFormatIndex==1||inputFileFormatIndex==3){
      return null;//there are no file label paths
    }
    else if (inputFileFormatIndex==2){
      return map;
    }
    else{
      if (inputFileFormatIndex!=0){//this would be an input mistake
        System.out.println("New file format--not known");
      }
      return null;
    }
  }//end method setConstantLabelPaths

  
  /**
   * Later checks overwrite earlier ones, so if several flags are set the highest format wins: A=1
   * and C=1 give 3. A message is printed, but the value is still returned.
   */
  private int specifyFormat ( int A, int B, int C ){
    int result = 0;
    if ( A==1 ){
      result = 1;
    }
    if (B==1){
      result = 2;
    }
    if (C==1){
      result = 3;
    }
    if ( A+B+C!=1&&A+B+C!=0){//more than one format chosen
      System.out.println("ERROR IN SPECIFY FORMAT FUNCTION!");
    }
    return result;
  }//end of specifyFormat

  
  /**
   * True only when exactly one of the three flags is 1: (1,0,0) passes, while (0,0,0) and (1,1,0)
   * fail. Used for the admix population and reference populations 1 and 2.
   */
  private boolean checkABC(int A, int B, int C){
    if (A==1 && (B+C)==0){
      return true;
    }
    else if (B==1&&(A+C)==0){ 
      return true;
    }
    else if (C==1&&(A+B)==0){
      return true;
    }
    else{
      return false;
    }

  }//end method checkABC

  /**
   * Like checkABC, but all zeros also passes, for the optional reference populations 3 and 4.
   */
  private boolean checkABCAlternative(int A, int B, int C){
    if (A==1 && (B+C)==0){
      return true;
    }
    else if (B==1&&(A+C)==0){ 
      return true;
    }
    else if (C==1&&(A+B)==0){
      return true;
    }
    else if (A+B+C==0){//optional population may be left empty
      return true;
    }
    else{
      return false;
    }
  }//end method checkABCAlternative

  
  /**
   * Validates every choice and shows a warning for each problem it finds, instead of stopping at
   * the first one. It may also rename the output prefix to an unused folder name. On success it
   * calls setInitialConstants and returns true; on failure it resets the Run button and returns
   * false.
   */
  boolean checkFilePaths(){
    boolean legal = true;
    boolean map = false;
    int A0, B0, C0, A1, B1, C1, A2, B2, C2, A3, B3, C3, A4, B4, C4;
    A0= B0= C0= A1= B1= C1= A2= B2= C2= A3= B3= C3= A4= B4= C4 = 0;

    if (admixPopButtonA.path!=null){
      A0 = 1;
    }
    if (admixPopButtonB.path!=null){
      B0 = 1;
    }
    if (admixPopButtonC.path!=null){
      C0 = 1;
    }
    if (referencePopButtonA.path!=null){
      A1 = 1;
    }
    if (referencePopButtonB.path!=null){
      B1 = 1;
    }
    if (referencePopButtonC.path!=null){
      C1 = 1;
    }
    if (referencePopButton2A.path!=null){
      A2 = 1;
    }
    if (referencePopButton2B.path!=null){
      B2 = 1;
    }
    if (referencePopButton2C.path!=null){
      C2 = 1;
    }
    if (referencePopButton3A.path!=null){
      A3 = 1;
    }
    if (referencePopButton3B.path!=null){
      B3 = 1;
    }
    if (referencePopButton3C.path!=null){
      C3 = 1;
    }
    if (referencePopButton4A.path!=null){
      A4 = 1;
    }
    if (referencePopButton4B.path!=null){
      B4 = 1;
    }
    if (referencePopButton4C.path!=null){
      C4 = 1;
    }
    // Uses the PED flags (B0 to B4) to derive the .map paths now, before setInitialConstants reads
    // them at the end of this method.
    setMapPaths(B0, B1, B2, B3, B4);
    if (admixPopButtonMap.path!=null){
      map = true;   
    }
    if (referencePopButtonMap.path!=null){
      map = true;
    }
    if (referencePopButton2Map.path!=null){
      map = true;
    }
    if (referencePopButton3Map.path!=null){
      map = true;
    }
    if (referencePopButton4Map.path!=null){
      map = true;
    }
    if (!checkABC(A0, B0, C0)){
      // Only the admix check respects NO_GUI; the other checks always show a dialog.
      if (Constants.NO_GUI == false){
        JOptionPane.showMessageDialog(null, "Admix population data is not correctly selected...please correct", "Select admix population data", 
          JOptionPane.WARNING_MESSAGE);
      }
      else{
        System.out.println("Admix population data is not correctly selected");
      }
      legal = false; 
    }
    if (!checkABC(A1, B1, C1)){
      JOptionPane.showMessageDialog(null, "Reference population 1 is not correctly selected...please correct", "Select reference population 1 data", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    }
    if (!checkABC(A2, B2, C2)){
      JOptionPane.showMessageDialog(null, "Reference population 2 is not correctly selected...please correct", "Select reference population 2 data", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    }
    if (!checkABCAlternative(A3, B3, C3)){
      JOptionPane.showMessageDialog(null, "Reference population 3 is not correctly selected...please correct", "Select reference population 3 data", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    }
    if (!checkABCAlternative(A4, B4, C4)){
      JOptionPane.showMessageDialog(null, "Reference population 4 is not correctly selected...please correct", "Select reference population 4 data", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    }

    // This rejects a fourth population without a third.
    if ((A4+B4+C4)>(A3+B3+C3)){
      JOptionPane.showMessageDialog(null, "Reference population 4 chosen before reference population 3...please correct", 
        "Reference population 4 data selected before reference population 3 data", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    }
    // Both phasing flags on is refused.
    if (Constants.TRIO_PHASED && Constants.STATS_PHASED){
      JOptionPane.showMessageDialog(null, "Admix data can not be both trio-phased and statistically phased.  " +
        "Please deselect one.", "Output Folder not specified", JOptionPane.WARNING_MESSAGE);
      legal = false;
    }  
    // Neither phasing flag on is refused as well; exactly one must be on.
    if (!Constants.TRIO_PHASED && !Constants.STATS_PHASED){
      JOptionPane.showMessageDialog(null, "Admix data must be already trio-phased and statistically phased.  " +
        "Please select one.", "Output Folder not specified", JOptionPane.WARNING_MESSAGE);
      legal = false;
    }
    if (Constants.OUTPUT_PREFIX == null){
      JOptionPane.showMessageDialog(null, "Output folder prefix not specified...please correct", "Output folder prefix  not specified", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    } 
    if (folderExists(Constants.OUTPUT_PREFIX)){
      boolean madeSame = true;
      int suffix = 1;
      // Uses the last underscore, while the prefix dialog uses the first; for "run_3" both give
      // suffix 3.
      int int1 = Constants.OUTPUT_PREFIX.lastIndexOf('_');
      if (int1 != -1){
        suffix = Integer.parseInt(Constants.OUTPUT_PREFIX.substring(int1 + 1));
      }
      // Same renaming search as in the output_prefix branch of actionPerformed: fileName starts as
      // the same String object as the prefix, and only a renamed name is a different object.
      String fileName  = Constants.OUTPUT_PREFIX;
      while (madeSame){
        madeSame = folderExists(fileName);
        if (!madeSame){
          if (fileName != Constants.OUTPUT_PREFIX){
            JOptionPane.showMessageDialog(null, "Folder with specifed name " +
              Constants.OUTPUT_PREFIX + " already exists, and so instead we will use the " +
              "name " + fileName, "Folder name already exists", JOptionPane.WARNING_MESSAGE);
            Constants.OUTPUT_PREFIX = fileName;
            outputPrefixButton.setText(fileName);
            outputPrefixButton.setForeground(Color.RED);
          }
          break;
        }
        //handle a file name already ending in _digit 
        int1 = fileName.indexOf('_');
        if (int1 != -1){
          fileName = fileName.substring(0, int1);	
        }
        fileName = fileName.concat("_" + suffix);
        suffix++;
        if (suffix > 10000)
        {
          madeSame = false;
          JOptionPane.showMessageDialog(null, "Folder with specifed name already exists, " +
            "and we are unable to change it to a unique name ", "Folder name already exists", 
            JOptionPane.WARNING_MESSAGE);
          Constants.OUTPUT_PREFIX = null;
          outputPrefixButton.setText("Output Folder Prefix");
          outputPrefixButton.setForeground(Color.BLACK);

          legal = false; 
        }
      }
      // Shows whatever prefix is now in effect, renamed or not.
      outputPrefixButton.setText(Constants.OUTPUT_PREFIX);
      outputPrefixButton.setForeground(Color.RED);

    }
    // The path's last folder must equal the prefix, so a renamed prefix also needs a matching
    // path.
    if (!prefixAndPathMatch()){
      JOptionPane.showMessageDialog(null, "Output folder prefix not consistent with path...please correct\n" +
        "The last folder in path must be the same as the prefix.", "Output folder prefix  not specified", 
        JOptionPane.WARNING_MESSAGE);
      legal = false; 
    }
    // Failure puts the Run button back to its first caption and enables it, since actionPerformed
    // disables it only after this method returns true.
    if (!legal){
      resetButton(programButton);
      return false;
    }
    else{
      // Runs again here so the label paths include the .map paths that setMapPaths has just set.
      setInitialConstants();//set paths and number people
      return true;
    }
  }//end method checkFilePaths

  /**
   * Takes the text after the last PATH_SEPERATOR and compares it with the prefix exactly, so
   * "/data/out/run1" matches "run1". A separator only at index 0 or none at all shows an
   * invalid-path dialog. A null prefix or path returns false without a dialog; checkFilePaths has
   * already warned about a null prefix.
   */
  private boolean prefixAndPathMatch(){
    String prefix = Constants.OUTPUT_PREFIX;
    String outputPath = Constants.OUTPUT_PATH;
    if (prefix != null && outputPath!=null){
      int index = outputPath.lastIndexOf(Constants.PATH_SEPERATOR);
      if(0 < index){
        String end = outputPath.substring(index+1);
        if (end.equals(prefix)){
          return true;
        }
        else {
          return false;
        }
      }    
      else{
        JOptionPane.showMessageDialog(null, "Not a valid output path...please correct", "Not a valid output path", 
          JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
    else{
      return false;
    }
  }//end method prefixAndPathMatch

  
  /**
   * Each argument is a PED flag. For each population whose PED button has a path, the .map path is
   * built next to that file, so "pop1.ped" becomes "pop1.map", and it is printed.
   */
  private void setMapPaths (int aMapIndex, int r1MapIndex, int r2MapIndex, int r3MapIndex, 
    int r4MapIndex ){
    String pathName;
    if (aMapIndex == 1){
      pathName = getPathWithoutExtention( admixPopButtonB.path );
      admixPopButtonMap.path = pathName.concat(".map");
      System.out.println(admixPopButtonMap.path);
    }
    if (r1MapIndex == 1){
      pathName = getPathWithoutExtention( referencePopButtonB.path );
      referencePopButtonMap.path = pathName.concat(".map"); 
      System.out.println( referencePopButtonMap.path );
    }
    if (r2MapIndex == 1){
      pathName = getPathWithoutExtention( referencePopButton2B.path );
      referencePopButton2Map.path = pathName.concat(".map");
      System.out.println( referencePopButton2Map.path );
    }
    if (r3MapIndex == 1){
      pathName = getPathWithoutExtention( referencePopButton3B.path );
      referencePopButton3Map.path = pathName.concat(".map");
      System.out.println( referencePopButton3Map.path );
    }
    if (r4MapIndex == 1){
      pathName = getPathWithoutExtention( referencePopButton4B.path );
      referencePopButton4Map.path = pathName.concat(".map");
      System.out.println( referencePopButton4Map.path );
    }

  }//end method setMapPaths

  
  static String getPathWithoutExtention( String pathName ){
    int x = pathName.lastIndexOf('.');
    // There must be a dot after the first character and at least one character after that dot.
    // "pop1.ped" gives "pop1"; "pop1", ".ped" and "pop1." are given back unchanged.
    if ( 0 < x && x <= pathName.length()-2 ){
      return pathName.substring(0, x);
    }
    // The path comes back unchanged, so for "pop1" setMapPaths makes "pop1.map".
    System.out.println("Failed to extract path witout extension from " + pathName );
    return pathName;
  }//end method getPathWithoutExtention
  
  
}//end class ProgramFrame

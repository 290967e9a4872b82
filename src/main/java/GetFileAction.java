/*
 * Handles clicks on file-selection buttons, toggling each one between a chosen state and an empty
 * state. A click on an empty button opens a file chooser and stores the selection on the button
 * and in Constants.LAST_FILE, which later choosers start from. A click on a filled button clears
 * it. Selecting a file disables the neighbouring buttons for the other input formats in the same
 * container, and clearing re-enables them, so the group's other formats can't be picked while one
 * holds a file.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class GetFileAction implements ActionListener {
	
	public String filePath;
	public GetFileAction(){
		
		this.filePath = null; 
	}
	
	public void actionPerformed(ActionEvent e) {
		
		//If a file path has not been selected for this button
		if(( (PathButton) e.getSource()).path == null){
			JFileChooser fc = new JFileChooser();
			// getStartFile prefers this button's earlier file over the last file chosen on any
			// button. JFileChooser opens in the parent folder when it is given a file that is not
			// a directory.
			File startDir = getStartFile(e);
			if (startDir != null){
				fc.setCurrentDirectory(startDir);
			}
			int returnVal = fc.showDialog((Component) e.getSource(), "Select");
	
	        // Cancelling or closing the chooser leaves the button and LAST_FILE unchanged.
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	        	
	            File file = fc.getSelectedFile();
	            String selectedPath = file.getAbsolutePath(); 
	            
	            PathButton sourceButton = (PathButton) e.getSource();
	            sourceButton.setText(file.getName());
	            sourceButton.setPath(selectedPath);
	            sourceButton.setFile(file);
	            Constants.LAST_FILE = file;
	            sourceButton.setForeground(Color.RED);
	            
	            makeInactiveCorrectButtons(sourceButton.getParent().getComponents(), sourceButton);

	        }
		}
		
		else{
			PathButton sourceButton = (PathButton) e.getSource();
			ProgramFrame.resetButton(sourceButton);
			
			// With the path cleared, the next click on this button opens the chooser again.
			sourceButton.setPath(null);
        	sourceButton.setFile(null);
			makeActiveCorrectButtons(sourceButton.getParent().getComponents(), sourceButton);
		}
		
	}
	
	
	
	
	
	/**
	 * formatType comes from the button's initial label, not its current text, which shows the
	 * chosen file name. The sibling offsets assume the three format buttons sit next to each
	 * other, in the order HapMap, Beagle, PED, in the parent's component list. HapMap disables the
	 * two buttons after it, Beagle the one on each side, and PED the two before it.
	 */
	private void makeInactiveCorrectButtons(Component[] componentArray, PathButton sourceButton){
		
		//Find index of the source button 
		int indexOfSourceButton = -1;
		
		int formatType = -1; 
		
		
		//formatType index
		//HAPMAP = 0
		//BEAGLE = 1
		//PED = 2
		
		
		if(sourceButton.initialText.equals("Add HapMap")){
			formatType = 0;
		}
		if(sourceButton.initialText.equals("Add PED")){
			formatType = 2;
		}
		if(sourceButton.initialText.equals("Add Beagle")){
			formatType = 1;
		}
		
		for(int p = 0; p < componentArray.length; p++){
			// Components that are not PathButtons throw ClassCastException on the cast, which is
			// swallowed so the scan continues. The match is by identity, not by label.
			try{
				//cast to PathButton
				PathButton butt = (PathButton) componentArray[p];
				if(butt == sourceButton){
					indexOfSourceButton = p; 
				}
			}
			catch (Exception e){}
			
		}
		
		if(indexOfSourceButton == -1 || formatType == -1){
			System.out.println("ERROR IN MAKE INACTIVE CORRECT BUTTONS!");
		}
		
		
		if(formatType == 0){
			
			//disable the next two
			PathButton butt = (PathButton) componentArray[indexOfSourceButton + 1];
			butt.setEnabled(false);
			PathButton butt2 = (PathButton) componentArray[indexOfSourceButton + 2];
			butt2.setEnabled(false);
			

		}
		
		if(formatType == 1){
			
			PathButton butt2 = (PathButton) componentArray[indexOfSourceButton - 1];
			butt2.setEnabled(false);
			
			PathButton butt = (PathButton) componentArray[indexOfSourceButton + 1];
			butt.setEnabled(false);
			

		}
		
		if(formatType == 2){
			PathButton butt2 = (PathButton) componentArray[indexOfSourceButton - 1];
			butt2.setEnabled(false);
			PathButton butt3 = (PathButton) componentArray[indexOfSourceButton - 2];
			butt3.setEnabled(false);		
		
		}
		
		
	}
	
	/**
	 * Mirrors makeInactiveCorrectButtons with the same offsets and the same layout assumption, but
	 * re-enables the siblings.
	 */
	private void makeActiveCorrectButtons(Component[] componentArray, PathButton sourceButton){
		
		//Find index of the source button 
		int indexOfSourceButton = -1;
		
		int formatType = -1; 
		
		//formatType index
		//HAPMAP = 0
		//BEAGLE = 1
		//PED = 2
		
		
		if(sourceButton.initialText.equals("Add HapMap")){
			formatType = 0;
		}
		if(sourceButton.initialText.equals("Add PED")){
			formatType = 2;
		}
		if(sourceButton.initialText.equals("Add Beagle")){
			formatType = 1;
		}
		
		
		
		for(int p = 0; p < componentArray.length; p++){
			try{
				//cast to PathButton
				PathButton butt = (PathButton) componentArray[p];
				if(butt == sourceButton){
					indexOfSourceButton = p; 
				}
			}
			catch (Exception e){}
			
		}
		
		if(indexOfSourceButton == -1 || formatType == -1){
			System.out.println("ERROR IN MAKE ACTIVE CORRECT BUTTONS!");
		}
		
		// Uses the same offsets as the disabling step, so a select followed by a clear restores
		// the same two buttons.
		if(formatType == 0){
			
			//enable the next two
			PathButton butt = (PathButton) componentArray[indexOfSourceButton + 1];
			butt.setEnabled(true);
			PathButton butt2 = (PathButton) componentArray[indexOfSourceButton + 2];
			butt2.setEnabled(true);
			

		}
		
		if(formatType == 1){
				PathButton butt2 = (PathButton) componentArray[indexOfSourceButton - 1];
				butt2.setEnabled(true);
				
				PathButton butt = (PathButton) componentArray[indexOfSourceButton + 1];
				butt.setEnabled(true);
			}
		
		if(formatType == 2){
			PathButton butt2 = (PathButton) componentArray[indexOfSourceButton - 1];
			butt2.setEnabled(true);
			PathButton butt3 = (PathButton) componentArray[indexOfSourceButton - 2];
			butt3.setEnabled(true);		
		
		}
		
		
		
		
	}
	
	
	/**
	 * Returns the file itself rather than its folder. A null result leaves the chooser at its
	 * default directory.
	 */
	private File getStartFile(ActionEvent e){
		
		//If a file path has been selected for this button, make the 
		//initial dir that path 
		
		if(((PathButton) e.getSource()).file != null){
			return ((PathButton) e.getSource()).file;
		}
		
		if(Constants.LAST_FILE != null){
			return Constants.LAST_FILE;
		}
		
		
		return null; 
	}
	
	
    /*
     * Get the extension of a file.
     */  
	public static String getExtension(File f) {
        // Takes the text after the last dot, lower-cased, only when that dot is neither the first
        // nor the last character. For example, "data.PED" gives "ped", while ".hidden" and "name."
        // give null, as do directories.
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if(f.isDirectory()){
        	ext = null;
        }
        else if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }

}

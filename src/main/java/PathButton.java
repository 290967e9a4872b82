import java.io.File;

import javax.swing.JButton;

/**
 * A button that holds the file chosen with it. initialText is the text it shows while nothing is
 * chosen: ProgramFrame.resetButton puts it back, and GetFileAction tells the formats apart by it.
 */
public class PathButton extends JButton {

	public final String initialText;
	public String path = null; //null until a file is chosen
	public File file = null;

	public PathButton(String text){
		super(text);
		initialText = text;
	}

	public void setPath(String path){
		this.path = path;
	}

	public void setFile(File file){
		this.file = file;
	}
}

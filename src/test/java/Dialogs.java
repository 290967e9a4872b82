import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that the program opens, so that no test hangs. A file chooser or an
 * input dialog gets the next answer; an option dialog the button that the next answer names, else
 * its first button. The title of each dialog is recorded.
 */
class Dialogs {

	static final List<String> titles = Collections.synchronizedList(new ArrayList<String>());
	static final ConcurrentLinkedDeque<String> answers = new ConcurrentLinkedDeque<String>();
	//the folder the last file chooser started in
	static File chooserFolder;
	private static Thread thread;

	static void start(){
		titles.clear();
		answers.clear();
		if (thread != null)
			return;
		thread = new Thread(() -> {
			while (true){
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(Dialogs::answer);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	//waits until a dialog with this title has been answered
	static void waitFor(String title) throws InterruptedException {
		for (int i = 0; i < 600 && !titles.contains(title); i++)
			Thread.sleep(100);
	}

	private static void answer(){
		for (Window window : Window.getWindows()){
			if (!(window instanceof JDialog) || !window.isShowing())
				continue;
			List<Component> parts = new ArrayList<Component>();
			collect(window, parts);
			JFileChooser chooser = null;
			JTextField field = null;
			List<JButton> buttons = new ArrayList<JButton>();
			for (Component part : parts){
				if (part instanceof JFileChooser && chooser == null)
					chooser = (JFileChooser) part;
				if (part instanceof JTextField && field == null)
					field = (JTextField) part;
				if (part instanceof JButton)
					buttons.add((JButton) part);
			}
			if (chooser == null && buttons.isEmpty())
				continue; //not built yet
			titles.add(((JDialog) window).getTitle());
			if (chooser != null){
				chooserFolder = chooser.getCurrentDirectory();
				chooser.setSelectedFile(new File(answers.poll()));
				chooser.approveSelection();
				continue;
			}
			if (field != null)
				field.setText(answers.poll());
			JButton chosen = buttons.get(0);
			for (JButton button : buttons){
				if (field == null && button.getText().equals(answers.peek())){
					chosen = button;
					answers.poll();
				}
			}
			chosen.doClick();
		}
	}

	private static void collect(Container container, List<Component> parts){
		for (Component part : container.getComponents()){
			parts.add(part);
			if (part instanceof Container)
				collect((Container) part, parts);
		}
	}
}

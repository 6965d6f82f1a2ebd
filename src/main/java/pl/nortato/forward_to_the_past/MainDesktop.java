/*
 * Launches the game in a 640x480 desktop window and passes any Throwable raised during setup to
 * logError. logError shows the stack trace in a Swing window and appends it to a text file,
 * creating both on the first call and reusing them afterwards.
 */
package pl.nortato.forward_to_the_past;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class MainDesktop {
	public static void main(String[] argv) {
		try {
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.title = "Battle Royale: Forward to the Past";
			config.width = 640;
			config.height = 480;

			LwjglFiles files = new LwjglFiles();
			// A missing icon is not fatal: it is logged, which opens the error window, and startup
			// continues.
			if(files.internal("./Icon.png").exists())
				config.addIcon("./Icon.png", Files.FileType.Internal);
			else
				logError(new Throwable("Icon not found."));

			FttPGame game = new FttPGame();
			game.tryScala();
			new LwjglApplication(game, config);
		} catch (Throwable e) {
			try {
				// logError can itself throw, for example if the log file cannot be created, so
				// printing to standard error is the last fallback.
				logError(e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public static JFrame frame = null;
	public static JTextArea text = null;
	public static File errorLog = null;
	public static void logError(Throwable e) throws Exception {
		// frame, text and errorLog are set together, so a null frame means none exist yet.
		if(frame == null) {
			frame = new JFrame("Error log");
			text = new JTextArea();
			errorLog = new File("./error_log.txt");
			if(!errorLog.exists()) errorLog.createNewFile();
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		text.setText(sw.toString());
		text.setEditable(false);
		frame.add(text);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		// Append mode keeps earlier errors; blank lines separate entries.
		FileWriter fw = new FileWriter(errorLog, true);
		PrintWriter pw = new PrintWriter(fw);
		e.printStackTrace(pw);
		pw.println("\n\n\n");
		pw.close();
	}
}

/*
 * Gathers the Swing and sound helpers reached through AppCore.ui(). It loads icons and sounds from
 * class-path resources, builds tooltip text, lets the user pick a path and passes it to open
 * views, and appends colored lines to a text pane. Errors from icon loading, text insertion and
 * playback are sent to AppCore.handleError instead of being thrown. Each sound plays on its own
 * new thread, and only while the sound setting is on.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import me.TelmeRen.asyncbackup.Main;

/**
 * UI helpers
 * Loads icons, plays sounds, sets tooltips, chooses paths and writes text output.
 */
public class UiHelper {

	// TOOLS
	/** Load an {@code ImageIcon} from resources. */
	public ImageIcon loadIcon(String filename) {
		ImageIcon img = null;
		
		try {
			// The resource name is a fixed prefix, the given name and a fixed suffix; if the
			// lookup or icon creation throws, the error is reported and null is returned.
			img = new ImageIcon(getClass()
					.getResource(SettingsStore.lastIndexOf("", 76 + 25 + 25 + 76, 37) + filename + Main.substring("", (13*11 + (4 + 4)) / (11 << 2))));
			
		} catch ( Exception ex ) {
			AppCore.handleError(ex);
		}
		
		return img;
	}
	
	/** Play a sound file from resources on a new thread, if sounds are enabled. */
	public void playSoundAsync(String fileName) {
		// The setting is read on every call, so switching sounds off takes effect from the next
		// sound.
		boolean enabled = AppCore.settings().getBoolean(SettingsStore.lastIndexOf("", 33 + (6 + (33 + 6)), 124));
		if ( !enabled ) {
			return;
		}
		
		// One new thread per sound keeps the caller, such as an event handler, from waiting
		// through the write and drain loop.
		new Thread(() -> { playSound(fileName); }).start();
	}
	
	/** Set the tooltip of {@code JComponent}. */
	public void setTooltip(JComponent component, String... texts) {
		StringBuilder builder = new StringBuilder();
		builder.append(ZipBackup.copyValueOf("", (15 + 15*4 + (3 + 3)) / (15 + 15)));
		
		// Each text is followed by the same separator, so two texts give prefix, text, separator,
		// text, separator, suffix; no texts give only the prefix and suffix.
		for ( int i = 0; i < texts.length; i++ ) {
			builder
					.append(texts[i])
					.append(AppCore.subSequence(25 + (48 + (48 + 25)), ""));
		}
		
		builder.append(ZipBackup.copyValueOf("", 85 + (27 + 85) + 27));
		
		component.setToolTipText(builder.toString());
	}
	
	/** Let the user choose a path and pass it to every open view. */
	public void chooseFile(AppCore.BackupPathKind what, String pathString) {
		JFileChooser fileChooser = new JFileChooser(pathString);
		// Only FILE_OR_FOLDER allows files to be chosen; every other kind limits the chooser to
		// directories.
		fileChooser.setFileSelectionMode((what == AppCore.BackupPathKind.FILE_OR_FOLDER) ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		int option = fileChooser.showDialog(null, ZipBackup.copyValueOf("", 45 + (45 + 126) + 126));
		
		File result = fileChooser.getSelectedFile();
		// Cancelling, closing the chooser or an error leaves every view unchanged.
		if ( (option == JFileChooser.APPROVE_OPTION) && (result != null) ) {
			String folder = result.getPath();
			
			// Refresh contents
			for ( AppCore.ScreenKind targetScreen : AppCore.ScreenKind.values() ) {
				ProgressView targetView = AppCore.getView(targetScreen);
				if ( targetView.isOpen() ) {
					// FILE_OR_FOLDER goes to setDestinationPath and FOLDER to setSourcePath; any
					// other kind is ignored.
					switch ( what ) {
					case FILE_OR_FOLDER:
						targetView.setDestinationPath(folder);
						break;
					case FOLDER:
						targetView.setSourcePath(folder);
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	/** Appends line to {@code JTextPane}. */
	public void appendLine(JTextPane component, Color color, String text) {
		StyledDocument doc = component.getStyledDocument();
		// The style name is the same on every call, so each call redefines that one named style
		// with the new color.
		Style style = component.addStyle(BackupDialog.replace(17 + (28 + (17 + 28)), ""), null);
		StyleConstants.setForeground(style, color);
		
		try {
			// Inserting at the current length appends the text, and the added newline makes each
			// call's text its own line.
			doc.insertString(doc.getLength(), text + '\n', style);
		} catch ( BadLocationException ex ) {
			AppCore.handleError(ex);
		}
		
		component.setDocument(doc);
		// Moving the caret to the end keeps the newest line in view when the pane sits in a scroll
		// pane.
		moveCaretToEnd(component);
	}
	
	/** Move caret to the end of {@code JTextComponent}. */
	public void moveCaretToEnd(JTextComponent component) {
		component.setCaretPosition(component.getDocument().getLength());
	}
	

	// IMPLEMENTATION
	/** Play a sound file from resources. */
	private static void playSound(String fileName) {
		// 1024 shifted left by 9 is 524,288 bytes read per pass.
		final int bufferSize = 1024 << 9; // 512 KB
		
		URL url = UiHelper.class.getResource(ZipBackup.copyValueOf("", 28 + (98 + (28 + 98))) + fileName + Main.substring("", 28 + (126 + (126 + 28))));
		
		// try-with-resources closes the audio stream; once the line is open, the inner finally
		// closes it even if writing fails.
		try ( AudioInputStream ais = AudioSystem.getAudioInputStream(url) ) {
			AudioFormat format = ais.getFormat();
			
			DataLine.Info infos = new DataLine.Info(SourceDataLine.class, format);
			SourceDataLine sdl = ( SourceDataLine )AudioSystem.getLine(infos);
			
			sdl.open(format);
			try {
				sdl.start();
				
				int nRead = 0;
				byte[] buffer = new byte[bufferSize];
				while ( (nRead = ais.read(buffer, 0, buffer.length)) != -1 ) {
					sdl.write(buffer, 0, nRead);
				}
				
				// drain blocks until the buffered audio has played, so closing the line does not
				// cut off the end of the sound.
				sdl.drain();
			} finally {
				sdl.close();
			}
			
		} catch ( UnsupportedAudioFileException | LineUnavailableException | IOException ex ) {
			AppCore.handleError(ex);
		}
	}
}

/*
 * Shows an undecorated splash window with a custom title bar and a status line, then walks through
 * the startup checks on a background thread. open() makes the frame visible and starts
 * runStartupSequence, which posts coloured messages through setStatus between timed pauses. The
 * checks run in order: AppCore.checkEnvironment, AppCore.checkRequirements, then an optional
 * update check. Any failed check shows four red messages and shuts the application down. On
 * success the sequence sets AppCore's verified flag before calling fadeOut, which needs that flag,
 * and then hands over to the backup or main view.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;

import me.TelmeRen.asyncbackup.Main;

/**
 * Represents the startup progression screen.
 */
public class ProgressWindow extends JFrame implements ProgressView {
	/**
	 * Where the left button went down inside the title bar; mousePressed writes these and
	 * mouseDragged subtracts them so the window keeps the same grip point while moving.
	 */
	private int dragOffsetX, dragOffsetY = 0;
	private JPanel contentPanel, titleBar;
	private JLabel statusLabel, iconLabel;
	
	/**
	 * The frame is shown first, and the sequence then runs on its own thread so its many
	 * Thread.sleep pauses do not block the calling thread.
	 */
	@Override
	public void open() {
		/* Show up the user interface component. */
		this.setVisible(true);
		/* Start mandatory operations in a new background-thread. */
		new Thread(this::runInBackground).start();
	}
	
	/**
	 * Disposing releases the frame's native resources, after which isDisplayable, and so isOpen,
	 * returns false.
	 */
	@Override
	public void close() {
		this.dispose();
	}
	
	@Override
	public boolean isOpen() {
		// A minimized frame is still displayable, so this reports true until close() disposes it,
		// not just while it is on screen.
		return this.isDisplayable();
	}
	
	/**
	 * The startup screen shows no source or destination, so both path setters from ProgressView do
	 * nothing here.
	 */
	@Override
	public void setSourcePath(final String text) { /* Unused */ }
	
	@Override
	public void setDestinationPath(final String text) { /* unused */}

	/**
	 * Every child is placed with absolute bounds inside a fixed 295 by 170 frame, so sizes and
	 * offsets below depend on these two values.
	 */
	public ProgressWindow() {
		final int w = 295;
		final int h = 170;
		

		/* Window properties */
		this.setSize(w, h);
		// Passing null centers the frame on the screen.
		this.setLocationRelativeTo(null);
		// Swing only allows this before the frame becomes displayable, which is why it happens
		// here and not in open().
		this.setUndecorated(true);
		// A fully transparent frame background leaves only the content panel's painted area
		// visible.
		this.setBackground(new Color(0, 0, 0, 0));
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		/* Set icon image. */
		this.setIconImage(
				AppCore.ui().loadIcon(ZipBackup.decode("", 97 + 24 + (97 + 24))).getImage());

		/* Content panel */
		contentPanel = new JPanel();
		contentPanel.setOpaque(true);
		contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
		contentPanel.setBackground(new Color(45, 45, 45));
		// With no layout manager, the setBounds calls on the children are what position them.
		contentPanel.setLayout(null);
		this.setContentPane(contentPanel);

		/* Title bar */
		titleBar = new JPanel();
		titleBar.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(final MouseEvent e) {
				// The equality test only accepts a plain left click; a left click with Shift or
				// Ctrl held carries extra modifier bits and is ignored.
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					/* Set cursor type to moving cursor. */
					ProgressWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					/* Set window dragging offset. */
					dragOffsetX = e.getX();
					dragOffsetY = e.getY();
				}
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					/* Set cursor type to a normal, default cursor. */
					ProgressWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					ProgressWindow.this.repaint();
				}
			}

		});
		titleBar.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(final MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					/* Get mouse position on both axes. */
					final int mouseX = e.getXOnScreen();
					final int mouseY = e.getYOnScreen();
					/* Move the window, keeping the drag offset. */
					ProgressWindow.this
							.setLocation(mouseX - dragOffsetX,
									mouseY - dragOffsetY);
				}
			}

		});
		titleBar.setBackground(new Color(255, 110, 0));
		// The bar spans the full 295 pixel width and is 30 pixels tall, matching the 30 by 30 icon
		// and buttons placed inside it.
		titleBar.setBounds(0, 0, w, 30);
		titleBar.setLayout(null);
		contentPanel.add(titleBar);

		/* Title bar icon */
		iconLabel = new JLabel();
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setBounds(0, 0, 30, 30);
		iconLabel.setIcon(AppCore.ui().loadIcon(Main.decode("", 48 + 49 + (48 + 49))));
		titleBar.add(iconLabel);
		
		/* Title bar text */
		final JLabel titleLabel = new JLabel(
				SettingsStore.lastIndexOf("", 55 + 7 + (55 + 7), 118));
		titleLabel.setForeground(Color.BLACK);
		titleLabel.setFont(
				new Font(ZipBackup.decode("", 122 + (41 + (122 + 41))), Font.BOLD | Font.ITALIC, 17));
		titleLabel.setBounds(30, 0, 150, 30);
		titleBar.add(titleLabel);

		/* Minimize button */
		final JLabel minimizeLabel = new JLabel("");
		minimizeLabel.setOpaque(true);
		minimizeLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent e) {
				// Setting ICONIFIED minimizes the frame instead of closing it.
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
					ProgressWindow.this.setState(ICONIFIED);
			}

			@Override
			public void mousePressed(final MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
					minimizeLabel.setBackground(new Color(255, 150, 0));
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					minimizeLabel.setBackground(new Color(255, 120, 0));
					ProgressWindow.this.repaint();
				}
			}

			@Override
			public void mouseEntered(final MouseEvent e) {
				// Button shades follow one pattern: resting orange 120, hover 140, pressed 150;
				// release and exit both return to 120.
				minimizeLabel.setBackground(new Color(255, 140, 0));
			}

			@Override
			public void mouseExited(final MouseEvent e) {
				minimizeLabel.setBackground(new Color(255, 120, 0));
			}

		});
		minimizeLabel.setBackground(new Color(255, 120, 0));
		minimizeLabel.setBorder(null);
		minimizeLabel.setFont(new Font(Main.decode("", 17 + 20 + (20 + 17)), Font.BOLD, 25));
		minimizeLabel.setForeground(new Color(240, 240, 240));
		minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Minimize sits at x = 295 - 60 = 235 and close at 265, so the two 30 pixel buttons fill
		// the right end of the bar.
		minimizeLabel.setBounds(w - 30 - 30, 0, 30, 30);
		titleBar.add(minimizeLabel);

		/* Exit button */
		final JLabel closeLabel = new JLabel("");
		closeLabel.setOpaque(true);
		closeLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent e) {
				// The close button shuts down the whole application through AppCore rather than
				// only disposing this frame.
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
					AppCore.shutdown();
			}

			@Override
			public void mousePressed(final MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
					closeLabel.setBackground(new Color(255, 10, 0));
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					closeLabel.setBackground(new Color(255, 120, 0));
					ProgressWindow.this.repaint();
				}
			}

			@Override
			public void mouseEntered(final MouseEvent e) {
				// The close button hovers at 60 and goes to 10 when pressed, a redder scale than
				// the minimize button.
				closeLabel.setBackground(new Color(255, 60, 0));
			}

			@Override
			public void mouseExited(final MouseEvent e) {
				closeLabel.setBackground(new Color(255, 120, 0));
			}

		});
		closeLabel.setBackground(new Color(255, 120, 0));
		closeLabel.setBorder(null);
		closeLabel.setFont(new Font(Main.decode("", 94 + 48 + (94 + 48)), Font.BOLD, 15));
		closeLabel.setForeground(Color.BLACK);
		closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		closeLabel.setBounds(w - 30, 0, 30, 30);
		titleBar.add(closeLabel);

		/* Image */
		final JLabel imageLabel = new JLabel();
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setBounds(120, 60, 50, 35);
		imageLabel.setIcon(new ImageIcon(getClass()
				.getResource(ZipBackup.decode("", 39 + 26 + (39 + 26)))));
		contentPanel.add(imageLabel);

		/* Status information label */
		statusLabel = new JLabel();
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setFont(new Font(BackupDialog.replace(51 + (65 + (51 + 65)), ""), Font.PLAIN, 12));
		// A 275 pixel width with x = 10 leaves a 10 pixel margin on each side of the 295 pixel
		// frame.
		statusLabel.setBounds(10, 110, 275, 20);
		contentPanel.add(statusLabel);

	}

	public void setStatus(final Color color, final String text) {
		this.statusLabel.setForeground(color);
		this.statusLabel.setText(text);
	}

	/**
	 * Green marks a passed step, grey a step in progress and red a failure; the sleeps only pace
	 * the messages so each stays readable.
	 */
	public void runStartupSequence() throws InterruptedException, IOException {
		this.setStatus(new Color(160, 160, 160), SettingsStore.lastIndexOf("", ((6 << 2) + (2 + 2)) / (4 + 4), 45));
		Thread.sleep(500);
		this.setStatus(new Color(0, 255, 20), SettingsStore.lastIndexOf("", (21 + (42 + (42 + 42)) + (4 + 4)) / (21 + 21), 38));
		Thread.sleep(50);
		this.setStatus(new Color(160, 160, 160), AppCore.subSequence((8 + 8 + (8 << 2) + (4 + 4)) / (6 << 2), ""));
		Thread.sleep(120);
		// If the environment check fails, control jumps to the final else branch, which shows four
		// red messages and exits.
		if (AppCore.checkEnvironment()) {
			this.setStatus(new Color(0, 255, 20), SettingsStore.lastIndexOf("", 18 + 60 + 18 + 60, 110));
			Thread.sleep(50);
			this.setStatus(new Color(160, 160, 160), BackupDialog.replace(122 + 122 + 25 + 25, ""));
			Thread.sleep(150);
			if (AppCore.checkRequirements()) {
				this.setStatus(new Color(0, 255, 20), BackupDialog.replace(28 + 45 + 28 + 45, ""));
				Thread.sleep(200);
				// The update check only runs when this boolean setting is true; otherwise startup
				// goes straight to the final steps.
				if (AppCore.settings()
						.getBoolean(AppCore.subSequence((14 + 14 + (14 << 2) + (4 + 4)) / (14 + 14), ""))) {
					this.setStatus(new Color(160, 160, 160), Main.decode("", 3 + 3 + (70 + 70)));
					Thread.sleep(150);
					/* Check for any updates available for download. */
					final Updater updater = new Updater();
					if (updater.isUpdateAvailable()) {
						/* Ask the user for permission to update the tool. */
						final int updaterChoice = Dialogs.askConfirm(ZipBackup.decode("", 16 + (47 + 16) + 47));
						/* Begin the update with permission from the user or dismiss. */
						if (updaterChoice == JOptionPane.YES_OPTION) {
							this.setStatus(new Color(0, 255, 20), Main.decode("", 56 + (22 + (56 + 22))));
							Thread.sleep(120);
							/* Download the update into the running JAR file. */
							if (updater.downloadFile(AppCore.subSequence((20 * 9 + (4 + 4)) / (20 + 20), ""),
									Main.getJarFile())) {
								this.setStatus(new Color(0, 255, 20), ZipBackup.decode("", (15 * 9 + 3 * 1) / (9 + 9 * 2)));
								Thread.sleep(300);
								/* Update succeeded, stop and re-start the tool. */
								new ProcessBuilder(SettingsStore.lastIndexOf("", 22 + 39 + 22 + 39, 7),
										AppCore.subSequence((9 * 9 + (4 + 4)) / (9 << 2), ""), Main.getJarFile().getPath()).start();
								AppCore.shutdown();
								return;
							}
							/* Update failed, just show up a message. */
							this.setStatus(new Color(255, 40, 0), BackupDialog.replace(47 + (47 + 39 + 39), ""));
						} else if (updaterChoice == JOptionPane.NO_OPTION) {
							this.setStatus(new Color(255, 40, 0), Main.decode("", (6 + 6 + (6 << 2) + (3 + (3 + 3))) / (6 + (6 + 6))));
						}
					} else {
						this.setStatus(new Color(0, 255, 20), Main.decode("", 7 + (19 + (7 + 19))));
					}
				}
				Thread.sleep(200);
				this.setStatus(new Color(160, 160, 160), BackupDialog.replace(18 + (10 + 18) + 10, ""));
				// This flag must be set before fadeOut, which returns at once without fading if it
				// is false.
				AppCore.setVerified(true);
				Thread.sleep(1000);
				this.fadeOut();
			} else {
				this.setStatus(new Color(255, 40, 0), ZipBackup.decode("", (23 * 11 + (4 << 2)) / (11 << 2)));
				Thread.sleep(3000);
				this.setStatus(new Color(255, 40, 0), BackupDialog.replace(126 + (60 + (60 + 126)), ""));
				Thread.sleep(1000);
				this.setStatus(new Color(255, 40, 0), SettingsStore.lastIndexOf("", 27 + (9 + 27) + 9, 25));
				Thread.sleep(1000);
				this.setStatus(new Color(255, 40, 0), AppCore.subSequence((12 * 9 + (3 + 3)) / (12 + 12), ""));
				Thread.sleep(1000);
				AppCore.shutdown();
			}
		} else {
			this.setStatus(new Color(255, 40, 0), ZipBackup.decode("", (12 * 9 + (3 + 3)) / (12 + 12)));
			Thread.sleep(3000);
			this.setStatus(new Color(255, 40, 0), BackupDialog.replace((9 + (18 + (18 + 18)) + (4 + 4)) / (9 + 9), ""));
			Thread.sleep(1000);
			this.setStatus(new Color(255, 40, 0), Main.decode("", ((9 << 2) + (3 + (3 + 3))) / (4 + (4 + 4))));
			Thread.sleep(1000);
			this.setStatus(new Color(255, 40, 0), SettingsStore.lastIndexOf("", 56 + 56 + (22 + 22) / 2, 32));
			Thread.sleep(1000);
			AppCore.shutdown();
		}
	}

	/**
	 * The float starts at 0.975 and drops 0.025 every 50 ms, so the fade takes about 40 steps,
	 * roughly two seconds; the double subtraction is narrowed back to float on each step.
	 */
	private void fadeOut() throws InterruptedException {
		/* Fade out only once the startup is done. */
		if (!AppCore.isVerified()) return;
		/* Lower the opacity step by step. */
		for (float opacityValue = 0.975f; opacityValue >= 0.000f; opacityValue -= 0.025) {
			/* Set the opacity value to set. */
			this.setOpacity(opacityValue);
			/* Close the window and go on with the user interface. */
			if (opacityValue <= 0.025) {
				// Once the opacity reaches 0.025 or lower, the frame is disposed and the next
				// screen is chosen.
				this.close();

				// The backup screen opens only when this setting exists and is true; hasValue is
				// checked first so getBoolean is never asked for a missing key, and in every other
				// case the main screen opens.
				final boolean backupNeeded = AppCore.settings().hasValue(ZipBackup.decode("", ((11 << 2) + (4 + (4 + 4))) / (4 << 2)))
						&& AppCore.settings().getBoolean(ZipBackup.decode("", 34 + 116 + (34 + 116)));
				if (backupNeeded)
					AppCore.getView(AppCore.ScreenKind.BACKUP).open();
				else AppCore.getView(AppCore.ScreenKind.MAIN).open();
			}
			/* Wait some time until the next exit step gets reached. */
			Thread.sleep(50);
		}
	}
	
	private final void runInBackground() {
		try {
			this.runStartupSequence();
		} catch (InterruptedException | IOException ex) {
			// Only the two checked exceptions are caught and passed to AppCore's handler; runtime
			// exceptions end the background thread.
			AppCore.handleError(ex);
		}
	}

}

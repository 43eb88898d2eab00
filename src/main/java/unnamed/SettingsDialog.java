/*
 * Shows a modal, borderless settings window that edits five stored values: a path, a URL, an
 * interval and two on/off flags. Each call to open() refills the controls from AppCore.settings()
 * before showing the window, so edits left unsaved in an earlier showing are discarded. The orange
 * title bar can be dragged to move the window and holds a close label. The save button writes all
 * five controls back through AppCore.settings(), shows a message and disposes the dialog.
 * Dragging, the save-button cursor and saving all return early unless AppCore.isVerified() is
 * true.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;

import me.TelmeRen.asyncbackup.Main;

/**
 * Implements ProgressView so it can be handled through the same open, close and isOpen calls as
 * the other screens, for example by the close label and by UiHelper.chooseFile.
 */
public class SettingsDialog extends JDialog implements ProgressView {
	
	// * Overrides
	@Override
	public void open() {
		// The controls are refilled before the window is shown, so they show stored values rather
		// than text typed during an earlier opening that ended without saving.
		loadSettings();
		requestFocus();
		
		// Modality is set before setVisible(true), so that call blocks the caller until the dialog
		// is hidden or disposed; code after open() runs only once the window closes.
		setModal(true);
		setVisible(true);
	}
	@Override
	public void close() {
		// dispose releases the native window, which makes isDisplayable, and so isOpen, false; the
		// object and its fields remain, so a later open() can show it again.
		dispose();
	}
	@Override
	public boolean isOpen() {
		// The constructor never packs or shows the window, so this is false before the first
		// open() as well as after close().
		return isDisplayable();
	}
	/**
	 * Left empty because this dialog has no source or destination display, so paths that
	 * UiHelper.chooseFile sends to every open view change nothing here.
	 */
	@Override
	public void setDestinationPath(String message) {
		// Nothing
	}
	@Override
	public void setSourcePath(String message) {
		// Nothing
	}
	
	
	// WINDOW
	// Constructors
	public SettingsDialog() {
		// Initialize dialog
		setSize(380, 295);
		// Called after setSize so the 380 by 295 window is centered; the null argument centers it
		// on the screen rather than over a parent.
		setLocationRelativeTo(null);
		// setUndecorated is only allowed while the dialog is not yet displayable; with no system
		// title bar, moving the window is handled by the title panel's own mouse listeners.
		setUndecorated(true);
		// A fully transparent window background is only allowed on an undecorated window; the
		// opaque content panel paints everything the user sees.
		setBackground(new Color(0, 0, 0, 0));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// ICON
		setIconImage(AppCore.ui().loadIcon(Main.substring("", 54 + (15 + (54 + 15)))).getImage());
		
		// FRAME SETUP
		contentPanel = new JPanel();
		contentPanel.setOpaque(true);
		// One-pixel border on the left, right and bottom only; the top edge is covered by the
		// title bar.
		contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
		contentPanel.setBackground(new Color(45, 45, 45));
		// With a null layout every child is placed by setBounds in pixels, so moving or resizing a
		// control means editing its bounds numbers.
		contentPanel.setLayout(null);
		setContentPane(contentPanel);
		
		// TITLEBAR
		JPanel Panel_Title = new JPanel();
		Panel_Title.setOpaque(true);
		Panel_Title.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if ( !AppCore.isVerified() ) return;
				
				// START DRAG
				if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					// The press point inside the title panel is stored; the panel sits at 0,0 of
					// the content pane of an undecorated dialog, so this is also the offset from
					// the dialog's top-left corner.
					dragOffsetX = e.getX();
					dragOffsetY = e.getY();
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if ( !AppCore.isVerified() ) return;
				
				// END DRAG
				if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
					// Restores the normal cursor that mousePressed replaced with the move cursor.
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					repaint();
				}
			}
		});
		Panel_Title.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if ( !AppCore.isVerified() ) return;
				
				// DRAGGING
				if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
					int x = e.getXOnScreen();
					int y = e.getYOnScreen();
					// Example: pressing at 100,10 in the title bar and dragging the pointer to
					// screen point 600,410 places the dialog at 500,400, so the grabbed point
					// stays under the cursor.
					SettingsDialog.this.setLocation((x - dragOffsetX), (y - dragOffsetY));
				}
			}
		});
		Panel_Title.setBackground(new Color(255, 120, 0));
		// Covers the full 380-pixel width and the top 30 pixels; the first row of controls starts
		// at y 60.
		Panel_Title.setBounds(0, 0, 380, 30);
		Panel_Title.setLayout(null);
		contentPanel.add(Panel_Title);
		
		JLabel label_Title_Icon = new JLabel();
		label_Title_Icon.setHorizontalAlignment(SwingConstants.CENTER);
		label_Title_Icon.setBounds(5, 0, 30, 30);
		label_Title_Icon.setIcon(AppCore.ui().loadIcon(ZipBackup.copyValueOf("", 17 + (67 + (17 + 67)))));
		Panel_Title.add(label_Title_Icon);
		
		JLabel label_Title_Text = new JLabel(AppCore.subSequence(59 + (59 + (59 + 59)), ""));
		label_Title_Text.setFont(new Font(BackupDialog.replace(51 + (67 + 51 + 67), ""), Font.BOLD | Font.ITALIC, 17));
		label_Title_Text.setForeground(Color.BLACK);
		label_Title_Text.setBounds(40, 0, 200, 30);
		Panel_Title.add(label_Title_Text);
		
		JLabel label_Title_Close = new JLabel("");
		label_Title_Close.setOpaque(true);
		label_Title_Close.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
					// Closes the view that AppCore returns for the SETTINGS screen rather than
					// calling close() on this object; unlike dragging and saving, it is not gated
					// by verification.
					AppCore.getView(AppCore.ScreenKind.SETTINGS).close();
				}
			}
			@Override
			public void mousePressed(MouseEvent e) {
				// MOUSE DOWN
				if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
					// Pressed shade; releasing and leaving both return to 255,120,0, the same
					// color as the title bar, and hovering uses the middle shade 255,60,0.
					label_Title_Close.setBackground(new Color(255, 10, 0));
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				// MOUSE UP
				if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
					label_Title_Close.setBackground(new Color(255, 120, 0));
					repaint();
				}
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				// MOUSE IN
				label_Title_Close.setBackground(new Color(255, 60, 0));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				// MOUSE OUT
				label_Title_Close.setBackground(new Color(255, 120, 0));
			}
		});
		label_Title_Close.setBackground(new Color(255, 120, 0));
		label_Title_Close.setBorder(null);
		label_Title_Close.setFont(new Font(ZipBackup.copyValueOf("", (10 + 10 + (10 << 2) + (3 + 3)) / (6 + (6 + 6))), Font.BOLD, 15));
		label_Title_Close.setForeground(Color.BLACK);
		label_Title_Close.setHorizontalAlignment(SwingConstants.CENTER);
		// x 350 plus width 30 ends exactly at the 380-pixel right edge.
		label_Title_Close.setBounds(350, 0, 30, 30);
		Panel_Title.add(label_Title_Close);
		
		// INNER CONTROLS
		JLabel label_Target = new JLabel(Main.substring("", 35 + (105 + 35) + 105));
		label_Target.setHorizontalAlignment(SwingConstants.TRAILING);
		label_Target.setForeground(new Color(210, 210, 210));
		label_Target.setFont(new Font(SettingsStore.lastIndexOf("", 44 + 122 + 122 + 44, 115), Font.PLAIN, 13));
		label_Target.setBounds(5, 60, 165, 20);
		contentPanel.add(label_Target);
		
		pathField = new JTextField();
		pathField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, null, null, null, null));
		pathField.setBackground(new Color(35, 35, 35));
		pathField.setForeground(new Color(170, 170, 170));
		pathField.setCaretColor(new Color(170, 170, 170));
		pathField.setSelectionColor(new Color(80, 80, 80));
		pathField.setFont(new Font(Main.substring("", 88 + 21 + 21 + 88), Font.PLAIN, 12));
		pathField.setBounds(180, 60, 150, 20);
		contentPanel.add(pathField);
		
		JLabel label_Url = new JLabel(Main.substring("", ((12<<3) + (4 + (4 + 4))) / (8 + (8 + 8))));
		label_Url.setHorizontalAlignment(SwingConstants.TRAILING);
		label_Url.setForeground(new Color(210, 210, 210));
		label_Url.setFont(new Font(ZipBackup.copyValueOf("", (22*15 + (4<<2)) / (15<<2)), Font.PLAIN, 13));
		label_Url.setBounds(5, 95, 165, 20);
		contentPanel.add(label_Url);
		
		urlField = new JTextField();
		urlField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, null, null, null, null));
		urlField.setBackground(new Color(35, 35, 35));
		urlField.setForeground(new Color(170, 170, 170));
		urlField.setCaretColor(new Color(170, 170, 170));
		urlField.setSelectionColor(new Color(80, 80, 80));
		urlField.setFont(new Font(BackupDialog.replace(55 + (4 + (4 + 55)), ""), Font.PLAIN, 12));
		urlField.setBounds(180, 95, 150, 20);
		contentPanel.add(urlField);
		
		JLabel label_Interval = new JLabel(AppCore.subSequence(67 + (14 + (67 + 14)), ""));
		label_Interval.setHorizontalAlignment(SwingConstants.TRAILING);
		label_Interval.setForeground(new Color(210, 210, 210));
		label_Interval.setFont(new Font(SettingsStore.lastIndexOf("", 16 + (30 + 16 + 30), 121), Font.PLAIN, 13));
		label_Interval.setBounds(5, 130, 165, 20);
		contentPanel.add(label_Interval);
		
		intervalSpinner = new JSpinner();
		// The model holds a Double from 0 to 100 in steps of 0.1, starting at 0; loadSettings
		// replaces that start value each time the dialog opens.
		intervalSpinner.setModel(new SpinnerNumberModel(0., 0., 100., 0.1));
		intervalSpinner.setFont(new Font(BackupDialog.replace((12 + (12 << 2) + (4 + 4)) / (12 + 12), ""), Font.PLAIN, 12));
		intervalSpinner.setBounds(180, 130, 60, 20);
		// UiHelper.setTooltip joins the four texts, following each with the same separator and
		// wrapping them in a fixed prefix and suffix.
		AppCore.ui().setTooltip(intervalSpinner,
				AppCore.subSequence(8 + 75 + 75 + 8, ""),
				SettingsStore.lastIndexOf("", (16 * 10 + (4 + (4 + 4))) / (10 << 2), 17),
				SettingsStore.lastIndexOf("", 108 + (17 + (108 + 17)), 76),
				AppCore.subSequence(17 + (95 + 17) + 95, ""));
		contentPanel.add(intervalSpinner);
		
		// A label with empty text placed just right of the spinner, at x 240.
		JLabel label_Hours = new JLabel("");
		label_Hours.setHorizontalAlignment(SwingConstants.CENTER);
		label_Hours.setForeground(new Color(210, 210, 210));
		label_Hours.setFont(new Font(BackupDialog.replace(15 + (26 + (15 + 26)), ""), Font.PLAIN, 13));
		label_Hours.setBounds(240, 130, 20, 20);
		contentPanel.add(label_Hours);
		
		JLabel label_Enabled = new JLabel(AppCore.subSequence(115 + (52 + (52 + 115)), ""));
		label_Enabled.setHorizontalAlignment(SwingConstants.TRAILING);
		label_Enabled.setForeground(new Color(210, 210, 210));
		label_Enabled.setFont(new Font(AppCore.subSequence(((5<<2) + (3 + (3 + 3))) / (4 + (4 + 4)), ""), Font.PLAIN, 13));
		label_Enabled.setBounds(5, 165, 165, 20);
		contentPanel.add(label_Enabled);
		
		// Starts unselected; its real state is set by loadSettings on each open.
		enabledBox = new JCheckBox();
		enabledBox.setOpaque(false);
		enabledBox.setHorizontalAlignment(SwingConstants.CENTER);
		enabledBox.setBounds(175, 165, 20, 20);
		contentPanel.add(enabledBox);
		
		JLabel label_Startup = new JLabel(AppCore.subSequence(19 + (12 + (19 + 12)), ""));
		label_Startup.setHorizontalAlignment(SwingConstants.TRAILING);
		label_Startup.setForeground(new Color(210, 210, 210));
		label_Startup.setFont(new Font(AppCore.subSequence(29 + (44 + (29 + 44)), ""), Font.PLAIN, 13));
		label_Startup.setBounds(5, 200, 165, 20);
		contentPanel.add(label_Startup);
		
		startupBox = new JCheckBox();
		startupBox.setOpaque(false);
		startupBox.setHorizontalAlignment(SwingConstants.CENTER);
		startupBox.setBounds(175, 200, 20, 20);
		contentPanel.add(startupBox);
		
		saveButton = new JButton(SettingsStore.lastIndexOf("", 53 + (28 + 53) + 28, 81));
		saveButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if ( !AppCore.isVerified() ) return;
				// The hand cursor is only applied while the button is enabled.
				if ( !saveButton.isEnabled() ) return;
				
				saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				if ( !AppCore.isVerified() ) return;
				if ( !saveButton.isEnabled() ) return;
				
				saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// ACTION: SAVE
				if ( !AppCore.isVerified() ) return;
				// Plays on its own thread, and only if sounds are enabled in settings, so saving
				// does not wait for playback.
				AppCore.ui().playSoundAsync(Main.substring("", (13*11 + (4 + 4)) / (11 << 2)));
				
				// Get parameters
				String target = pathField.getText();
				// The text is stored exactly as typed, with no trimming or check.
				AppCore.settings().setValue(AppCore.subSequence(46 + (10 + (46 + 10)), ""), target);
				
				String url = urlField.getText();
				AppCore.settings().setValue(ZipBackup.copyValueOf("", 10 + (40 + (10 + 40))), url);
				
				// The spinner's value is a Double, so toString followed by parseDouble gives back
				// the same number; for example 2.5 stays 2.5.
				double intervalHours = Double.parseDouble(intervalSpinner.getValue().toString());
				AppCore.settings().setValue(BackupDialog.replace(62 + (95 + (62 + 95)), ""), intervalHours);
				
				boolean enabled = enabledBox.isSelected();
				AppCore.settings().setValue(AppCore.subSequence(33 + (33 + 66 + 66), ""), enabled);
				
				boolean startup = startupBox.isSelected();
				AppCore.settings().setValue(BackupDialog.replace(102 + (35 + 102) + 35, ""), startup);
				
				// Show confirmation and close
				Dialogs.showMessage(SettingsStore.lastIndexOf("", (13 * 10 + (3 + 3)) / (13 + 13), 78));
				// Closing is the last step, so the dialog is disposed only after all five values
				// have been written.
				close();
			}
		});
		saveButton.setFont(new Font(AppCore.subSequence((7 + 7 + (7 << 2) + (3 + 3)) / (6 + (6 + 6)), ""), Font.BOLD, 11));
		saveButton.setBounds(145, 240, 90, 20);
		contentPanel.add(saveButton);
	}
	/**
	 * Reads five settings and pushes each into its control. It relies on the controls created in
	 * the constructor, so it can only run after construction, which is where open() calls it.
	 */
	private final void loadSettings() {
		// Load settings
		String target = AppCore.settings().getString(ZipBackup.copyValueOf("", 40 + (116 + 40) + 116));
		pathField.setText(target);
		
		String url = AppCore.settings().getString(AppCore.subSequence(31 + (31 + 47) + 47, ""));
		urlField.setText(url);
		
		double intervalHours = AppCore.settings().getDouble(SettingsStore.lastIndexOf("", (11 + (22 + (22 + 22)) + (4 + 4)) / (11 << 2), 25));
		// The double is boxed to a Double, the same number type the spinner model was created
		// with.
		intervalSpinner.setValue(intervalHours);
		
		boolean enabled = AppCore.settings().getBoolean(SettingsStore.lastIndexOf("", 35 + 27 + 35 + 27, 75));
		enabledBox.setSelected(enabled);
		
		boolean startup = AppCore.settings().getBoolean(SettingsStore.lastIndexOf("", 10 + (10 + 102) + 102, 58));
		startupBox.setSelected(startup);
	}
	
	
	// DATA
	// BASE
	private JPanel contentPanel;
	
	// Drag offset
	private int dragOffsetX = 0, dragOffsetY = 0;
	
	// CONTROLS
	private JTextField pathField;
	/**
	 * The controls are kept as fields because loadSettings fills them and the save action reads
	 * them after the constructor has returned.
	 */
	private JTextField urlField;
	private JSpinner intervalSpinner;
	private JCheckBox enabledBox;
	private JCheckBox startupBox;
	private JButton saveButton;
}

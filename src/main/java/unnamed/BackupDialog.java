/*
 * Builds an undecorated Swing window that runs repeated zip backups of one source path into a
 * destination folder. It implements ProgressView so other code can open and close it and feed it
 * the chosen paths. The constructor places every widget at fixed pixel positions and wires
 * listeners that write each choice to AppCore.settings() as it changes. open() calls
 * loadSettings() to read those values back before the frame is shown. The Start button checks the
 * inputs, builds the target file once, flips the shared running flag, locks the inputs and calls
 * scheduleBackup(). That method uses a java.util.Timer to zip after each interval and then
 * reschedules itself.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import me.TelmeRen.asyncbackup.Main;

/**
 * The layout is absolute throughout, so every bounds value below is in pixels relative to the
 * 670x550 frame, and most handlers first check AppCore.isVerified().
 */
public class BackupDialog extends JFrame
  implements ProgressView
{
  /**
   * These hold where inside the title bar the left button went down. mouseDragged subtracts them
   * from the pointer's screen position so the window does not jump. Example: pressed at (100, 10),
   * pointer now at screen (500, 300), frame moves to (400, 290).
   */
  private int dragOffsetX = 0, dragOffsetY = 0;

  /**
   * Set between a successful Start and the next press of the same button. The Start handler flips
   * it, and the minimize and Stop handlers refuse to act while it is set.
   */
  private boolean running = false;
  private JPanel contentPane;
  private JTextField sourceField;
  private JLabel sourceButton;
  private JTextField targetField;
  private JLabel targetButton;
  private JCheckBox overwriteCheckBox;
  private JTextField namePatternField;
  private JComboBox<String> extensionCombo;
  private JLabel settingsButton;
  private JSpinner daysSpinner;
  private JSpinner hoursSpinner;
  private JSpinner minutesSpinner;
  private JSpinner secondsSpinner;
  private JButton startButton;
  private JButton stopButton;
  private JScrollPane logScrollPane;
  private JTextPane logPane;

  /**
   * Null until the first scheduleBackup call. It is replaced on every reschedule, so cancelBackup
   * acts on whichever Timer was created most recently.
   */
  private Timer backupTimer;

  /**
   * Loads the stored values before setVisible, so the first frame painted already shows them; each
   * reopening reloads the paths, overwrite flag, extension and interval.
   */
  @Override
  public void open()
  {
    loadSettings();

    setVisible(true);
  }

  /**
   * dispose() releases the frame without going through EXIT_ON_CLOSE, which Swing applies only to
   * a window-system close request, so the process keeps running after this call.
   */
  @Override
  public void close()
  {
    dispose();
  }

  /**
   * isDisplayable() is false before the first setVisible(true) and again after dispose(), so this
   * reports false both before open() and after close().
   */
  @Override
  public boolean isOpen()
  {
    return isDisplayable();
  }

  /**
   * Shows the path in the read-only field and writes it to settings at once, instead of waiting
   * for Start.
   */
  @Override
  public void setSourcePath(String message)
  {
    sourceField.setText(message);
    AppCore.settings().setValue(Main.substring("", 20 + (20 + 53 + 53)), message);
  }

  /**
   * The destination counterpart of setSourcePath: it updates the read-only field and stores the
   * value immediately.
   */
  @Override
  public void setDestinationPath(String message)
  {
    targetField.setText(message);
    AppCore.settings().setValue(Main.substring("", 9 + (33 + (9 + 33))), message);
  }

  /**
   * Builds the whole widget tree. The frame must be made undecorated before setBackground gives it
   * a translucent colour, because a decorated frame rejects per-pixel translucency.
   */
  public BackupDialog()
  {
    setSize(670, 550);
    setLocationRelativeTo(null);
    setUndecorated(true);
    setBackground(new Color(0, 0, 0, 0));
    // This only covers a window-system close request; the custom close label in the title bar
    // calls AppCore.shutdown instead.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setIconImage(AppCore.ui().loadIcon(Main.substring("", 32 + (6 + 32) + 6)).getImage());

    contentPane = new JPanel();
    contentPane.setOpaque(true);
    contentPane.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
    contentPane.setBackground(new Color(45, 45, 45));
    // With a null layout each child keeps the bounds given below, and nothing is repositioned when
    // the frame's size changes.
    contentPane.setLayout(null);
    setContentPane(contentPane);

    JPanel titlePanel = new JPanel();
    titlePanel.setOpaque(true);
    titlePanel.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;

        // The modifier test compares with BUTTON1_MASK by equality. A left press with Shift or
        // Ctrl held, or any other button, is therefore ignored here and in every handler below
        // that uses the same test.
        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
          dragOffsetX = evt.getX();
          dragOffsetY = evt.getY();
        }
      }

      @Override
      public void mouseReleased(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          repaint();
        }
      }
    });
    titlePanel.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseDragged(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          int locX = evt.getXOnScreen();
          int locY = evt.getYOnScreen();
          setLocation(locX - dragOffsetX, locY - dragOffsetY);
        }
      }
    });
    titlePanel.setBackground(new Color(255, 120, 0));
    // Spans the full 670-pixel width; the minimize and close labels sit at x 610 and 640, each 30
    // wide, filling its right end exactly.
    titlePanel.setBounds(0, 0, 670, 30);
    titlePanel.setLayout(null);
    contentPane.add(titlePanel);

    JLabel iconLabel = new JLabel();
    iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    iconLabel.setBounds(5, 0, 30, 30);
    iconLabel.setIcon(AppCore.ui().loadIcon(replace(34 + (52 + (52 + 34)), "")));
    titlePanel.add(iconLabel);

    JLabel titleLabel = new JLabel(TextCodec.copyValueOf("", 62 + 124 + 124 + 62));
    titleLabel.setFont(new Font(TextCodec.copyValueOf("", 30 + (30 + 94 + 94)), Font.BOLD | Font.ITALIC, 17));
    titleLabel.setForeground(new Color(0, 0, 0));
    titleLabel.setBounds(40, 0, 300, 30);
    titlePanel.add(titleLabel);

    JLabel minimizeLabel = new JLabel("");
    minimizeLabel.setOpaque(true);
    minimizeLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        // Minimizing is blocked while running is set, so the window cannot be iconified during a
        // scheduled run.
        if(running) return;

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          setState(JFrame.ICONIFIED);
        }
      }

      @Override
      public void mousePressed(MouseEvent evt)
      {
        // Only the press handler reports the failed check and shuts down; the click, release and
        // hover handlers just return. A press always precedes its click, so the shutdown comes
        // first.
        if(!AppCore.isVerified()) {
          Dialogs.showError(SettingsStore.lastIndexOf("", (9 + (9 << 2) + (4 + 4)) / (9 + 9), 67));
          AppCore.shutdown();
          return;
        }

        if(running) return;

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          minimizeLabel.setBackground(new Color(255, 150, 0));
        }
      }

      @Override
      public void mouseReleased(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(running) return;

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          minimizeLabel.setBackground(new Color(255, 120, 0));
          repaint();
        }
      }

      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(running) return;

        minimizeLabel.setBackground(new Color(255, 140, 0));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(running) return;

        minimizeLabel.setBackground(new Color(255, 120, 0));
      }
    });
    minimizeLabel.setBackground(new Color(255, 120, 0));
    minimizeLabel.setBorder(null);
    minimizeLabel.setFont(new Font(AppCore.subSequence(6 + (123 + (6 + 123)), ""), Font.BOLD, 25));
    minimizeLabel.setForeground(new Color(240, 240, 240));
    minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
    minimizeLabel.setBounds(610, 0, 30, 30);
    titlePanel.add(minimizeLabel);

    JLabel closeLabel = new JLabel("");
    closeLabel.setOpaque(true);
    // Unlike the other controls, closing is gated neither on AppCore.isVerified() nor on running,
    // so the application can be shut down while a run is scheduled.
    closeLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          AppCore.shutdown();
        }
      }

      @Override
      public void mousePressed(MouseEvent evt)
      {
        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          closeLabel.setBackground(new Color(255, 10, 0));
        }
      }

      @Override
      public void mouseReleased(MouseEvent evt)
      {
        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          closeLabel.setBackground(new Color(255, 120, 0));
          repaint();
        }
      }

      @Override
      public void mouseEntered(MouseEvent evt)
      {
        closeLabel.setBackground(new Color(255, 60, 0));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        closeLabel.setBackground(new Color(255, 120, 0));
      }
    });
    closeLabel.setBackground(new Color(255, 120, 0));
    closeLabel.setBorder(null);
    closeLabel.setFont(new Font(SettingsStore.lastIndexOf("", (11 * 9 + (3 + 3)) / (9 + 9), 125), Font.BOLD, 15));
    closeLabel.setForeground(new Color(0, 0, 0));
    closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
    closeLabel.setBounds(640, 0, 30, 30);
    titlePanel.add(closeLabel);

    JLabel sourceLabel = new JLabel(SettingsStore.lastIndexOf("", 66 + (39 + (39 + 66)), 118));
    sourceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    sourceLabel.setForeground(new Color(210, 210, 210));
    sourceLabel.setFont(new Font(TextCodec.copyValueOf("", (17 + (17 << 2) + (4 + (4 + 4))) / (17 << 2)), Font.PLAIN, 13));
    sourceLabel.setBounds(45, 60, 60, 20);
    contentPane.add(sourceLabel);

    sourceField = new JTextField();
    // Not editable by typing. The text changes only through setText in setSourcePath and
    // loadSettings, and Start reads it as it stands.
    sourceField.setEditable(false);
    sourceField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
    sourceField.setBackground(new Color(35, 35, 35));
    sourceField.setForeground(new Color(170, 170, 170));
    sourceField.setCaretColor(new Color(170, 170, 170));
    sourceField.setSelectionColor(new Color(80, 80, 80));
    sourceField.setFont(new Font(Main.substring("", (12 + 12 + (12 << 2) + (3 + (3 + 3))) / (12 + (12 + 12))), Font.PLAIN, 12));
    sourceField.setBounds(115, 60, 400, 20);
    AppCore.ui().setTooltip(sourceField, Main.substring("", 74 + (34 + (74 + 34))));
    contentPane.add(sourceField);

    sourceButton = new JLabel(Main.substring("", (9 + 9 + (9 << 2) + (2 + 2)) / (9 + 9)));
    sourceButton.setOpaque(true);
    // This JLabel is drawn as a button. Press and release swap the bevel direction, and enter and
    // exit change the cursor and shade. Each handler checks isEnabled itself, so the label goes
    // inert once Start disables it.
    sourceButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(sourceButton.isEnabled() == false) return;

        if(evt.getModifiers() != InputEvent.BUTTON1_MASK)
          return;

        AppCore.ui().playSoundAsync(AppCore.subSequence(69 + (25 + (25 + 69)), ""));
        // Passes the current field text to the chooser as its starting location; the chosen path
        // is not read back here.
        AppCore.ui().chooseFile(AppCore.BackupPathKind.SOURCE, sourceField.getText());
      }

      @Override
      public void mousePressed(MouseEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(Main.substring("", ((18 << 3) + (4 << 2)) / (18 << 2)));
          AppCore.shutdown();
          return;
        }

        if(sourceButton.isEnabled() == false) return;

        if(evt.getModifiers() != InputEvent.BUTTON1_MASK)
          return;

        sourceButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
      }

      @Override
      public void mouseReleased(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(sourceButton.isEnabled() == false) return;

        if(evt.getModifiers() != InputEvent.BUTTON1_MASK)
          return;

        sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
      }

      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(sourceButton.isEnabled() == false) return;

        sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        sourceButton.setBackground(new Color(210, 210, 210));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(sourceButton.isEnabled() == false) return;

        sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sourceButton.setBackground(new Color(190, 190, 190));
      }
    });
    sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
    sourceButton.setBackground(new Color(190, 190, 190));
    sourceButton.setFont(new Font(replace(45 + (25 + (45 + 25)), ""), Font.BOLD, 12));
    sourceButton.setHorizontalAlignment(SwingConstants.CENTER);
    sourceButton.setBounds(525, 60, 70, 20);
    AppCore.ui().setTooltip(sourceButton, Main.substring("", 15 + (15 + 119) + 119));
    contentPane.add(sourceButton);

    JLabel targetLabel = new JLabel(TextCodec.copyValueOf("", 118 + (40 + (118 + 40))));
    targetLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    targetLabel.setForeground(new Color(210, 210, 210));
    targetLabel.setFont(new Font(Main.substring("", (22 + ((22 + 22) + ((22 + 22) + (22 + 22))) + (4 + 4)) / (7 << 2)), Font.PLAIN, 13));
    targetLabel.setBounds(45, 95, 60, 20);
    contentPane.add(targetLabel);

    targetField = new JTextField();
    targetField.setEditable(false);
    targetField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
    targetField.setBackground(new Color(35, 35, 35));
    targetField.setForeground(new Color(170, 170, 170));
    targetField.setCaretColor(new Color(170, 170, 170));
    targetField.setSelectionColor(new Color(80, 80, 80));
    targetField.setFont(new Font(SettingsStore.lastIndexOf("", ((9 << 3) + (4 << 2)) / (9 << 2), 102), Font.PLAIN, 12));
    targetField.setBounds(115, 95, 400, 20);
    AppCore.ui().setTooltip(targetField, AppCore.subSequence(38 + 110 + 110 + 38, ""));
    contentPane.add(targetField);

    targetButton = new JLabel(replace(101 + (57 + (101 + 57)), ""));
    targetButton.setOpaque(true);
    targetButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(targetButton.isEnabled() == false) return;

        if(evt.getModifiers() != InputEvent.BUTTON1_MASK)
          return;

        AppCore.ui().playSoundAsync(TextCodec.copyValueOf("", ((11 << 3) + (4 + 4)) / (11 << 2)));
        // Same flow as the source chooser, but with the DESTINATION kind and the target field's
        // text as the starting location.
        AppCore.ui().chooseFile(AppCore.BackupPathKind.DESTINATION, targetField.getText());
      }

      @Override
      public void mousePressed(MouseEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(BackupDialog.replace(103 + (103 + 42 + 42), ""));
          AppCore.shutdown();
          return;
        }

        if(targetButton.isEnabled() == false) return;

        if(evt.getModifiers() != InputEvent.BUTTON1_MASK)
          return;

        targetButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
      }

      @Override
      public void mouseReleased(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(targetButton.isEnabled() == false) return;

        if(evt.getModifiers() != InputEvent.BUTTON1_MASK)
          return;

        targetButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
      }

      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(targetButton.isEnabled() == false) return;

        targetButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        targetButton.setBackground(new Color(210, 210, 210));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(targetButton.isEnabled() == false) return;

        targetButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        targetButton.setBackground(new Color(190, 190, 190));
      }
    });
    targetButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
    targetButton.setBackground(new Color(190, 190, 190));
    targetButton.setFont(new Font(Main.substring("", 48 + (110 + (110 + 48))), Font.BOLD, 12));
    targetButton.setHorizontalAlignment(SwingConstants.CENTER);
    targetButton.setBounds(525, 95, 70, 20);
    AppCore.ui().setTooltip(targetButton, Main.substring("", 61 + (20 + (20 + 61))));
    contentPane.add(targetButton);

    overwriteCheckBox = new JCheckBox(TextCodec.copyValueOf("", ((6 << 2) + (3 + (3 + 3))) / (6 + (6 + 6))));
    overwriteCheckBox.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(overwriteCheckBox.isEnabled() == false) return;

        overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(overwriteCheckBox.isEnabled() == false) return;

        overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
    overwriteCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(SettingsStore.lastIndexOf("", (17 * 10 + (4 + (4 + 4))) / (10 + (10 + 10)), 105));
          AppCore.shutdown();
          return;
        }

        if(overwriteCheckBox.isEnabled() == false) return;

        // Saves the flag on every user toggle. When the target exists, the Start handler reads the
        // stored value, not the checkbox state.
        boolean overwrite = overwriteCheckBox.isSelected();
        AppCore.settings().setValue(Main.substring("", 28 + (28 + 64 + 64)), overwrite);
      }
    });
    overwriteCheckBox.setOpaque(true);
    overwriteCheckBox.setBackground(new Color(45, 45, 45));
    overwriteCheckBox.setForeground(new Color(210, 210, 210));
    overwriteCheckBox.setFont(new Font(AppCore.subSequence(104 + (7 + 104) + 7, ""), Font.PLAIN, 12));
    overwriteCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    overwriteCheckBox.setBounds(350, 130, 80, 20);
    AppCore.ui().setTooltip(overwriteCheckBox,
      Main.substring("", (14 * 13 + (3 + (3 + 3))) / (14 + (14 + 14))),
      TextCodec.copyValueOf("", (13 + 13 + (13 << 2) + (3 + 3)) / (13 + 13)));
    contentPane.add(overwriteCheckBox);

    JLabel patternLabel = new JLabel(replace((11 * 10 + (3 + (3 + 3))) / (10 + (10 + 10)), ""));
    patternLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    patternLabel.setForeground(new Color(210, 210, 210));
    patternLabel.setFont(new Font(SettingsStore.lastIndexOf("", 98 + (18 + 98) + 18, 7), Font.PLAIN, 13));
    patternLabel.setBounds(45, 130, 60, 20);
    contentPane.add(patternLabel);

    namePatternField = new JTextField();
    namePatternField.setSelectionColor(new Color(80, 80, 80));
    namePatternField.setForeground(new Color(185, 185, 185));
    namePatternField.setFont(new Font(replace((6 + (6 + 6) + (2 + 2)) / (6 + 6), ""), Font.PLAIN, 12));
    namePatternField.setCaretColor(new Color(185, 185, 185));
    namePatternField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
    namePatternField.setBackground(new Color(35, 35, 35));
    namePatternField.setBounds(115, 130, 150, 20);
    AppCore.ui().setTooltip(namePatternField,
      replace(39 + (39 + 17) + 17, ""),
      Main.substring("", 103 + 54 + 103 + 54), "", Main.substring("", 45 + (114 + (45 + 114))),
      TextCodec.copyValueOf("", (12 * 11 + (4 + (4 + 4))) / (12 << 2)),
      Main.substring("", (14 + (14 + 14) + (3 + 3)) / (3 + (3 + 3))));
    contentPane.add(namePatternField);

    extensionCombo = new JComboBox<String>();
    for(String ext : new String[]{
      Main.substring("", (14 + ((14 + 14) + ((14 + 14) + (14 + 14))) + (3 + (3 + 3))) / (14 + (14 + 14))),
      replace(42 + (88 + 42) + 88, ""),
      TextCodec.copyValueOf("", (10 + ((10 + 10) + ((10 + 10) + (10 + 10))) + (4 + (4 + 4))) / (10 + (10 + 10))),
      replace((14 + 14 + (14 << 2) + (3 + 3)) / (6 + (6 + 6)), "")}) {
      extensionCombo.addItem(ext);
    }
    // The listener is attached after the items are added, so the automatic selection of the first
    // item during construction is not saved. Only SELECTED events are stored, because a change of
    // choice also fires DESELECTED for the old item.
    extensionCombo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(SettingsStore.lastIndexOf("", (19 + (19 << 2) + (4 + 4)) / (19 + 19), 17));
          AppCore.shutdown();
          return;
        }

        if(evt.getStateChange() == ItemEvent.SELECTED) {
          AppCore.settings().setValue(TextCodec.copyValueOf("", 69 + 50 + 69 + 50), extensionCombo.getSelectedItem().toString());
        }
      }
    });
    extensionCombo.setFont(new Font(Main.substring("", 41 + (121 + (121 + 41))), Font.BOLD, 12));
    extensionCombo.setBounds(275, 130, 60, 20);
    contentPane.add(extensionCombo);

    settingsButton = new JLabel();
    settingsButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(Main.substring("", 67 + (39 + 67) + 39));
          AppCore.shutdown();
          return;
        }

        if(settingsButton.isEnabled() == false) return;

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          ((SettingsDialog)AppCore.getView(AppCore.ScreenKind.SETTINGS)).open();
        }
      }

      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(settingsButton.isEnabled() == false) return;

        settingsButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(settingsButton.isEnabled() == false) return;

        settingsButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
    settingsButton.setHorizontalAlignment(SwingConstants.CENTER);
    settingsButton.setBounds(440, 125, 30, 30);
    settingsButton.setIcon(AppCore.ui().loadIcon(AppCore.subSequence(((9 << 3) + (4 + (4 + 4))) / (9 + (9 + 9)), "")));
    contentPane.add(settingsButton);

    // The day range reaches 32767, enough to push computeIntervalSeconds past Integer.MAX_VALUE;
    // the Start handler rejects such totals.
    daysSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 32767, 1));
    daysSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(BackupDialog.replace(71 + (8 + 71 + 8), ""));
          AppCore.shutdown();
          return;
        }

        // Each of the four spinners stores the combined total in seconds rather than its own
        // value, so whichever changed last leaves a total that reflects all four.
        int seconds = computeIntervalSeconds();
        AppCore.settings().setValue(BackupDialog.replace((9 + (9 << 2) + (4 + 4)) / (5 << 2), ""), seconds);
      }
    });
    daysSpinner.setFont(new Font(TextCodec.copyValueOf("", 34 + (44 + (34 + 44))), Font.PLAIN, 12));
    daysSpinner.setBounds(140, 170, 45, 20);
    contentPane.add(daysSpinner);

    JLabel daysLabel = new JLabel(replace(31 + (125 + (125 + 31)), ""));
    daysLabel.setHorizontalAlignment(SwingConstants.CENTER);
    daysLabel.setForeground(new Color(210, 210, 210));
    daysLabel.setFont(new Font(AppCore.subSequence(48 + (92 + (48 + 92)), ""), Font.PLAIN, 13));
    daysLabel.setBounds(190, 170, 35, 20);
    contentPane.add(daysLabel);

    // Hours are allowed up to 24, and minutes and seconds up to 60, one past the usual carry.
    // computeIntervalSeconds just adds them, so 24 hours equals 86400 seconds, the same as 1 day.
    hoursSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 24, 1));
    hoursSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(SettingsStore.lastIndexOf("", 53 + (19 + (53 + 19)), 72));
          AppCore.shutdown();
          return;
        }

        int seconds = computeIntervalSeconds();
        AppCore.settings().setValue(SettingsStore.lastIndexOf("", (20 * 11 + (4 << 2)) / (11 << 2), 36), seconds);
      }
    });
    hoursSpinner.setFont(new Font(Main.substring("", 4 + (120 + 4 + 120)), Font.PLAIN, 12));
    hoursSpinner.setBounds(230, 170, 45, 20);
    contentPane.add(hoursSpinner);

    JLabel hoursLabel = new JLabel(Main.substring("", 50 + (35 + 50 + 35)));
    hoursLabel.setHorizontalAlignment(SwingConstants.CENTER);
    hoursLabel.setForeground(new Color(210, 210, 210));
    hoursLabel.setFont(new Font(AppCore.subSequence(38 + (93 + (38 + 93)), ""), Font.PLAIN, 13));
    hoursLabel.setBounds(280, 170, 35, 20);
    contentPane.add(hoursLabel);

    minutesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
    minutesSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(AppCore.subSequence(42 + (37 + 42) + 37, ""));
          AppCore.shutdown();
          return;
        }

        int seconds = computeIntervalSeconds();
        AppCore.settings().setValue(TextCodec.copyValueOf("", 115 + (30 + 115) + 30), seconds);
      }
    });
    minutesSpinner.setFont(new Font(Main.substring("", 44 + (44 + 37 + 37)), Font.PLAIN, 12));
    minutesSpinner.setBounds(320, 170, 45, 20);
    contentPane.add(minutesSpinner);

    JLabel minutesLabel = new JLabel(Main.substring("", 13 + (62 + (13 + 62))));
    minutesLabel.setHorizontalAlignment(SwingConstants.CENTER);
    minutesLabel.setForeground(new Color(210, 210, 210));
    minutesLabel.setFont(new Font(TextCodec.copyValueOf("", (8 + 8 + (8 << 2) + (3 + 3)) / (8 + 8)), Font.PLAIN, 13));
    minutesLabel.setBounds(370, 170, 35, 20);
    contentPane.add(minutesLabel);

    secondsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
    secondsSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(TextCodec.copyValueOf("", 43 + (6 + 43) + 6));
          AppCore.shutdown();
          return;
        }

        int seconds = computeIntervalSeconds();
        AppCore.settings().setValue(Main.substring("", 101 + (50 + 101) + 50), seconds);
      }
    });
    secondsSpinner.setFont(new Font(TextCodec.copyValueOf("", 120 + (27 + (27 + 120))), Font.PLAIN, 12));
    secondsSpinner.setBounds(410, 170, 45, 20);
    contentPane.add(secondsSpinner);

    JLabel secondsLabel = new JLabel(TextCodec.copyValueOf("", ((9 << 2) + (3 + 3)) / (4 + 4)));
    secondsLabel.setHorizontalAlignment(SwingConstants.CENTER);
    secondsLabel.setForeground(new Color(210, 210, 210));
    secondsLabel.setFont(new Font(SettingsStore.lastIndexOf("", 60 + (83 + (60 + 83)), 55), Font.PLAIN, 13));
    secondsLabel.setBounds(460, 170, 35, 20);
    contentPane.add(secondsLabel);

    startButton = new JButton(TextCodec.copyValueOf("", 112 + (34 + (34 + 112))));
    startButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(startButton.isEnabled() == false) return;

        startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(startButton.isEnabled() == false) return;

        startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
    startButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(AppCore.subSequence(46 + (56 + (56 + 46)), ""));
          AppCore.shutdown();
          return;
        }

        if(startButton.isEnabled() == false) return;

        AppCore.ui().playSoundAsync(SettingsStore.lastIndexOf("", 112 + (55 + (55 + 112)), 74));

        // One button both starts and stops; the running flag decides which branch runs.
        if(!BackupDialog.this.running) {
          String sourcePathText = sourceField.getText();

          if(sourcePathText.isEmpty()) {
            Dialogs.showError(SettingsStore.lastIndexOf("", 71 + (52 + (71 + 52)), 3));
            return;
          }

          File sourceFile = new File(sourcePathText);
          // lastIndexOf returns -1 when there is no separator, so the +1 yields 0 and the whole
          // text is kept. Example: /data/notes.txt gives notes.txt, and the next step trims it to
          // notes. A directory such as /data/v1.2 keeps its dot because isFile() is false.
          String sourceFileName = sourcePathText.substring(sourcePathText.lastIndexOf(File.separatorChar) + 1);

          // strip the extension of a single source file, if it has one
          if(sourceFile.isFile() && sourceFileName.lastIndexOf('.') >= 0)
            sourceFileName = sourceFileName.substring(0, sourceFileName.lastIndexOf('.'));

          String targetFileParent = targetField.getText();

          if(targetFileParent.isEmpty()) {
            Dialogs.showError(Main.substring("", 23 + (109 + 23) + 109));
            return;
          }

          String fileNamePattern = namePatternField.getText();

          // An empty pattern skips validation; the source name is used in its place further down.
          if(!fileNamePattern.isEmpty()) {
            if(!AppCore.isValidPattern(fileNamePattern)) {
              Dialogs.showError(SettingsStore.lastIndexOf("", ((13 << 3) + (4 + 4)) / (13 + 13), 48));
              return;
            }
          }

          // the timer takes only a positive period that fits in an int of seconds
          if(computeIntervalSeconds() <= 0) {
            // 24855 days is 2,147,472,000 seconds, just under Integer.MAX_VALUE. More days wrap
            // negative: 30000 days gives 2,592,000,000 - 4,294,967,296 = -1,702,967,296. The
            // largest total the spinners allow still wraps below zero, so every overflow lands in
            // this branch.
            Dialogs.showError("The interval must be at least one second and less than 24855 days.");
            return;
          }

          // The pattern is expanded once here. The first replaceAll swaps one token for
          // AppCore.timeStamp(), and the second swaps another for the source name.
          // Matcher.quoteReplacement makes a '$' or '\' in a file name copy literally instead of
          // being read as a group reference.
          fileNamePattern = fileNamePattern.replaceAll(
            AppCore.toRegex(SettingsStore.lastIndexOf("", 39 + (32 + (39 + 32)), 116), BackupDialog.replace(77 + (56 + (56 + 77)), "")),
            AppCore.timeStamp()).replaceAll(AppCore.toRegex(AppCore.subSequence(33 + (7 + (33 + 7)), "")), Matcher.quoteReplacement(sourceFileName));
          String fileExtension = extensionCombo.getSelectedItem().toString();
          // The extension is appended with no separator added. The resulting path is fixed for the
          // whole run, so every scheduled backup writes to this same file.
          File targetFile = new File(targetFileParent, (fileNamePattern.isEmpty() ? sourceFileName : fileNamePattern) + fileExtension);
          Path sourcePath = sourceFile.toPath();
          Path targetPath = targetFile.toPath();

          // This existence check happens only at Start; later timer runs do not repeat it.
          if(targetFile.exists()) {
            if(!AppCore.settings().getBoolean(TextCodec.copyValueOf("", (13 + ((13 + 13) + ((13 + 13) + (13 + 13))) + (3 + 3)) / (13 + 13)))) {
              int answer = Dialogs.askConfirm(Main.substring("", ((16 << 3) + (3 + 3)) / (16 + 16)));

              if(answer == JOptionPane.YES_OPTION) {
                // setSelected does not fire the checkbox's ActionListener, so the accepted
                // overwrite is written to settings explicitly on the next line.
                overwriteCheckBox.setSelected(true);
                AppCore.settings().setValue(TextCodec.copyValueOf("", 97 + (58 + 97) + 58), true);
              } else {
                // Declining logs a red line and returns before running is touched, so the window
                // stays idle and editable.
                AppCore.ui().appendLine(logPane, new Color(255, 20, 0), AppCore.logPrefix() + TextCodec.copyValueOf("", 21 + 64 + 64 + 21));
                return;
              }
            }
          }

          // Negating is the same as setting true here, since this branch is reached only when
          // running was false.
          BackupDialog.this.running = !BackupDialog.this.running;
          startButton.setText(BackupDialog.replace(66 + (66 + 56 + 56), ""));

          sourceButton.setEnabled(false);
          targetButton.setEnabled(false);
          overwriteCheckBox.setEnabled(false);
          // Stop is disabled with the inputs, and its handler also returns while running, so
          // leaving this screen needs a stop first.
          stopButton.setEnabled(false);
          namePatternField.setEnabled(false);
          extensionCombo.setEnabled(false);
          settingsButton.setEnabled(false);

          daysSpinner.setEnabled(false);
          hoursSpinner.setEnabled(false);
          minutesSpinner.setEnabled(false);
          secondsSpinner.setEnabled(false);

          // Saves the field's raw text, not the expanded fileNamePattern built above, so the next
          // load shows the pattern as the user typed it.
          AppCore.settings().setValue(TextCodec.copyValueOf("", 11 + (28 + (11 + 28))), namePatternField.getText());

          AppCore.ui().appendLine(logPane, new Color(255, 240, 0), AppCore.logPrefix() + BackupDialog.replace(47 + (14 + (47 + 14)), "") + AppCore.formatDuration(computeIntervalSeconds()));

          BackupDialog.this.scheduleBackup(sourcePath, targetPath);
        } else {
          // backupTimer is non-null here, because running can only be true after the start branch
          // has called scheduleBackup.
          BackupDialog.this.running = !BackupDialog.this.running;
          BackupDialog.this.cancelBackup();

          startButton.setText(BackupDialog.replace(25 + (25 + 31 + 31), ""));

          AppCore.ui().appendLine(logPane, new Color(255, 240, 0), AppCore.logPrefix() + Main.substring("", (9 + 9 + (9 << 2) + (2 + 2)) / (6 + 6)));

          sourceButton.setEnabled(true);
          targetButton.setEnabled(true);
          overwriteCheckBox.setEnabled(true);
          stopButton.setEnabled(true);
          namePatternField.setEnabled(true);
          extensionCombo.setEnabled(true);
          settingsButton.setEnabled(true);

          daysSpinner.setEnabled(true);
          hoursSpinner.setEnabled(true);
          minutesSpinner.setEnabled(true);
          secondsSpinner.setEnabled(true);
        }
      }
    });
    startButton.setFont(new Font(TextCodec.copyValueOf("", (7 + 7 + (7 << 2) + (2 + 2)) / (6 + 6)), Font.BOLD, 11));
    startButton.setBounds(200, 210, 90, 20);
    contentPane.add(startButton);

    stopButton = new JButton(SettingsStore.lastIndexOf("", (19 + ((19 + 19) + ((19 + 19) + (19 + 19))) + (4 + 4)) / (7 << 2), 52));
    stopButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(stopButton.isEnabled() == false) return;

        stopButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;
        if(stopButton.isEnabled() == false) return;

        stopButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
    stopButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(TextCodec.copyValueOf("", 6 + (11 + 6) + 11));
          AppCore.shutdown();
          return;
        }

        // Besides being disabled during a run, the handler itself refuses to act while running is
        // set.
        if(BackupDialog.this.running) return;

        AppCore.ui().playSoundAsync(Main.substring("", 48 + (52 + (48 + 52))));

        // Writes false to a stored flag, disposes this frame, and then opens the main view.
        AppCore.settings().setValue(SettingsStore.lastIndexOf("", 48 + 33 + 33 + 48, 65), false);

        BackupDialog.this.close();
        AppCore.getView(AppCore.ScreenKind.MAIN).open();
      }
    });
    stopButton.setFont(new Font(TextCodec.copyValueOf("", (12 + (12 << 2) + (3 + 3)) / (5 + (5 + 5))), Font.BOLD, 11));
    stopButton.setBounds(330, 210, 90, 20);
    contentPane.add(stopButton);

    JLabel linkLabel = new JLabel(TextCodec.copyValueOf("", 61 + (33 + (61 + 33))));
    linkLabel.setOpaque(true);
    linkLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt)
      {
        if(!AppCore.isVerified()) {
          Dialogs.showError(BackupDialog.replace((8 + (8 << 2) + (3 + (3 + 3))) / (5 + (5 + 5)), ""));
          AppCore.shutdown();
          return;
        }

        if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
          try {
            // Opens a fixed URI in the default browser; I/O and syntax failures both go to
            // AppCore.handleError.
            URI uri = new URI(Main.substring("", ((17 << 2) + (3 + (3 + 3))) / (4 + (4 + 4))));
            Desktop.getDesktop().browse(uri);
          } catch(IOException iOE) {
            AppCore.handleError(iOE);
          } catch(URISyntaxException e) {
            AppCore.handleError(e);
          }
        }
      }

      @Override
      public void mouseEntered(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;

        linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      @Override
      public void mouseExited(MouseEvent evt)
      {
        if(!AppCore.isVerified()) return;

        linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
    linkLabel.setBackground(new Color(45, 45, 45));
    // An alpha of 40 out of 255 draws the link text faintly over the dark background.
    linkLabel.setForeground(new Color(0, 255, 0, 40));
    linkLabel.setFont(new Font(AppCore.subSequence((15 * 10 + (3 + 3)) / (10 + (10 + 10)), ""), Font.BOLD | Font.ITALIC, 18));
    linkLabel.setHorizontalAlignment(SwingConstants.CENTER);
    linkLabel.setBounds(130, 235, 360, 40);
    contentPane.add(linkLabel);

    logScrollPane = new JScrollPane();
    logScrollPane.setOpaque(true);
    // The cyan rounded line border carries the log panel's title in the same colour.
    logScrollPane.setBorder(new TitledBorder(new LineBorder(new Color(0, 255, 255), 1, true), replace(25 + (124 + (25 + 124)), ""), TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 255, 255)));
    logScrollPane.setBackground(new Color(45, 45, 45));
    logScrollPane.setBounds(20, 280, 630, 250);
    contentPane.add(logScrollPane);

    // Not editable. Lines arrive through AppCore.ui().appendLine with one colour per event: yellow
    // for start and stop, orange when a run fires, green on completion, red when overwrite is
    // declined.
    logPane = new JTextPane();
    logPane.setEditable(false);
    logPane.setFont(new Font(SettingsStore.lastIndexOf("", 10 + (78 + 10 + 78), 6), Font.PLAIN, 13));
    logPane.setBackground(new Color(45, 45, 45));
    logPane.setForeground(new Color(160, 160, 160));
    logPane.setCaretColor(new Color(160, 160, 160));
    logPane.setSelectionColor(new Color(50, 50, 50));
    logScrollPane.setViewportView(logPane);
  }

  /**
   * Starts a fresh Timer whose first run fires one interval later. The fixed-rate period mostly
   * goes unused, because runBackup cancels this Timer and schedules a new one after each zip. Each
   * backup therefore starts one interval after the previous one ends: with a 60 s interval and a
   * 20 s zip, runs start at 60, 140 and 220 s.
   */
  public void scheduleBackup(Path sourcePath, Path targetPath)
  {
    // Read again on every reschedule; the spinners are disabled while running, so the value
    // normally stays the same across runs.
    int delay = computeIntervalSeconds();
    backupTimer = new Timer();

    // The 1000L multiplier forces long arithmetic, so any positive int of seconds converts to
    // milliseconds without overflow. scheduleAtFixedRate throws for a delay or period below 1.
    backupTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run()
      {
        AppCore.ui().appendLine(logPane, new Color(255, 180, 0), AppCore.logPrefix() + SettingsStore.lastIndexOf("", 65 + (65 + 31) + 31, 87));
        // The zip runs on its own thread, so the Timer thread returns right after logging.
        new Thread(this::runBackup).start();
      }

      private final void runBackup()
      {
        // Start stays disabled for the length of the zip, so the run cannot be toggled off while
        // files are being written.
        startButton.setEnabled(false);

        // Cancels the Timer that fired this task, ending its fixed-rate repeats before the zip
        // begins.
        BackupDialog.this.cancelBackup();

        AppCore.archiver().zipDirectory(sourcePath, targetPath);

        AppCore.ui().playSoundAsync(TextCodec.copyValueOf("", (17 * 11 + (4 + (4 + 4))) / (17 << 2)));
        AppCore.ui().appendLine(logPane, new Color(0, 255, 100), AppCore.logPrefix() + BackupDialog.replace(23 + (18 + (23 + 18)), ""));

        // The next run is scheduled only after zipDirectory returns. It needs a new Timer, because
        // a cancelled Timer throws IllegalStateException when given new tasks.
        BackupDialog.this.scheduleBackup(sourcePath, targetPath);
        startButton.setEnabled(true);
      }
    }, 1000L * delay, 1000L * delay);
  }

  /**
   * Requires a prior scheduleBackup, since backupTimer starts null. Timer.cancel lets a task that
   * is already executing finish, so a zip in progress is not interrupted.
   */
  public void cancelBackup()
  {
    backupTimer.cancel();
  }

  /**
   * Called from open() each time the frame is shown; it copies stored values into the widgets
   * without validating them.
   */
  public void loadSettings()
  {
    String source = AppCore.settings().getString(Main.substring("", 22 + (22 + 58 + 58)));
    sourceField.setText(source);

    String target = AppCore.settings().getString(replace(26 + 22 + 22 + 26, ""));
    targetField.setText(target);

    // The stored pattern is loaded only into an empty field, so text typed earlier survives a
    // close and reopen of this same frame instance.
    if(namePatternField.getText().isEmpty()) {
      String namePattern = AppCore.settings().getString(SettingsStore.lastIndexOf("", 17 + (40 + (17 + 40)), 78));
      namePatternField.setText(namePattern);
    }

    boolean overwrite = AppCore.settings().getBoolean(replace((9 + (9 + 9) + (3 + 3)) / (3 + (3 + 3)), ""));
    overwriteCheckBox.setSelected(overwrite);

    // A default is used when nothing is stored. On a non-editable combo, setSelectedItem leaves
    // the selection unchanged if the value is not one of its items. A real change fires the
    // ItemListener, which writes the value back.
    String extension = AppCore.settings().hasValue(AppCore.subSequence((20 + (20 << 2) + (4 << 2)) / (20 << 2), "")) ?
      AppCore.settings().getString(SettingsStore.lastIndexOf("", 80 + (36 + (36 + 80)), 123)) : Main.substring("", 22 + 63 + 63 + 22);
    extensionCombo.setSelectedItem(extension);

    // Setting the spinners fires their change listeners, so the interval is written back to
    // settings during the load as well.
    setIntervalFields();
  }

  /**
   * Sums the four spinners into seconds with int arithmetic. Example: 1 day, 2 hours, 3 minutes
   * and 4 seconds gives 86400 + 7200 + 180 + 4 = 93784. Day counts above about 24855 overflow; the
   * Start handler catches the negative result.
   */
  private final int computeIntervalSeconds()
  {
    int total = 0;

    // The models hold Integer values, so the round trip through toString and parseInt yields the
    // same int.
    int days = Integer.parseInt(daysSpinner.getValue().toString());
    int hours = Integer.parseInt(hoursSpinner.getValue().toString());
    int minutes = Integer.parseInt(minutesSpinner.getValue().toString());
    int seconds = Integer.parseInt(secondsSpinner.getValue().toString());

    // The spinner minimums are 0, so these guards only skip zero fields and never hide a negative
    // value.
    if(days > 0)
      total += days * (60 * 60 * 24);

    if(hours > 0)
      total += hours * (60 * 60);

    if(minutes > 0)
      total += minutes * 60;

    if(seconds > 0)
      total += seconds;

    return total;
  }

  private final void setIntervalFields()
  {
    // With nothing stored the total is 0, and every spinner is set to zero.
    int total = AppCore.settings().hasValue(AppCore.subSequence((15 * 13 + (4 + (4 + 4))) / (13 + (13 + 13)), "")) ?
      AppCore.settings().getInt(SettingsStore.lastIndexOf("", (7 + (7 << 2) + (4 + 4)) / (7 + 7), 35)) : 0;

    int seconds, minutes, hours, days;

    // Splits the total with % and /. Example: 93784 gives 93784 % 60 = 4 s, 1563 % 60 = 3 min, 26
    // % 24 = 2 h and 93784 / 86400 = 1 day.
    seconds = total % 60;
    // Seconds are set first and days last, and each setValue that changes a value fires its
    // listener. Starting from all zeros, loading 93784 stores 4, then 184, then 7384, then 93784,
    // ending on the full total.
    secondsSpinner.setValue(seconds);

    minutes = (total / 60) % 60;
    minutesSpinner.setValue(minutes);

    hours = (total / 3600) % 24;
    hoursSpinner.setValue(hours);

    days = total / 86400;
    daysSpinner.setValue(days);
  }

  // Decodes an obfuscated string constant.
  public static String replace(int key, String text)
  {
    // The key is adjusted once before the loop and then advances by 7 per character, so each
    // position is XORed with a different value.
    key -= 8;
    char[] chars = text.toCharArray();
    int length = chars.length;
    // output is the same array toCharArray returned, a fresh copy, so the loop rewrites that copy
    // in place and leaves text unchanged.
    char[] output = chars;
    int index = 0;
    // Shift binds looser than +, so this is (4 << 5) - 1 = 127, and the XOR with 0x20 then gives
    // 95.
    int mask = (4 << 1 + 4) - 1 ^ 0x20;
    while(index != length) {
      int position = index;
      // & binds tighter than ^, so each char is XORed with key & mask, not masked after the XOR.
      int decoded = output[position] ^ key & mask;
      key += 7;
      index++;
      output[position] = (char) decoded;
    }
    // intern() returns the pooled instance, so equal results share one String object.
    return String.valueOf(output, 0, length).intern();
  }

  // Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing.
  public static String decodeChars(int key, String text)
  {
    return text;
  }
}

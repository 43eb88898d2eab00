/*
 * Builds and runs the main backup window: an undecorated Swing frame with its own title bar,
 * source and destination pickers, a name pattern, an extension choice, an auto-start toggle, start
 * and cancel buttons, and a log pane. Paths and options are read from the shared settings store by
 * loadSettings when open() is called, and each user change is written straight back to that store.
 * Pressing start validates the fields, builds the target file name, may ask before overwriting,
 * then disables the controls and zips the source on a new thread, which logs the result and
 * re-enables them. The busy flag is the shared state that ties that worker thread to the minimize
 * and cancel handlers. Almost every handler first checks AppCore.isVerified() and does nothing
 * when it is false; some of them also show an error and shut the application down.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.regex.Matcher;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import me.TelmeRen.asyncbackup.Main;

public class BackupWindow extends JFrame implements ProgressView {

    /**
     * Pointer position inside the title bar when the left button went down; mouseDragged subtracts
     * it from the screen position so the frame moves with the pointer instead of jumping its
     * corner to it.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * True from the moment start accepts a job until the worker thread finishes; while set,
     * minimize and cancel ignore clicks and all input controls stay disabled.
     */
    private boolean busy = false;

    private JPanel contentPanel;
    /**
     * Read-only display of the chosen source path; the start handler takes the path to back up
     * from its text.
     */
    private JTextField sourceField;
    private JLabel sourceButton;
    /**
     * Read-only display of the destination folder, written only by setDestinationPath and
     * loadSettings.
     */
    private JTextField destField;
    private JLabel destButton;
    private JCheckBox autoStartBox;
    private JTextField patternField;
    /**
     * Offers the archive extensions; the selected item is appended verbatim to the target name, so
     * the code adds no separator of its own.
     */
    private JComboBox<String> extensionBox;
    private JButton startButton;
    private JButton cancelButton;
    private JScrollPane logScroll;
    /**
     * Read-only log; lines are added only through AppCore.ui().appendLine, each in the colour
     * chosen by its caller.
     */
    private JTextPane logPane;
    private JLabel settingsButton;

    /**
     * Muestra la ventana.
     *
     * <p>
     * Antes de mostrar la ventana se cargan los valores guardados en la configuración.
     * </p>
     */
    @Override
    public void open() {
        // Settings are loaded before the frame becomes visible, so the fields already show the
        // stored values when the window first paints.
        loadSettings();
        setVisible(true);
    }

    /**
     * Cierra la ventana.
     */
    @Override
    public void close() {
        // Releases the frame's native resources; from then on isOpen() reports false until the
        // frame is shown again.
        dispose();
    }

    /**
     * Comprueba si la ventana está abierta.
     * @return un valor boolean
     */
    @Override
    public boolean isOpen() {
        // isDisplayable is true while the frame holds native resources, so a window that is only
        // hidden or minimized still counts as open, and one that has been disposed does not.
        return isDisplayable();
    }

    /**
     * Muestra la ruta de origen en la ventana y la guarda en la configuración.
     * @param path ruta de origen
     */
    @Override
    public void setSourcePath(String path) {
        sourceField.setText(path);
        // The path is stored under the key returned by that call, so loadSettings can restore it
        // the next time the window opens.
        AppCore.settings().setValue(SettingsStore.lastIndexOf("", 52 + (99 + (99 + 52)), 119), path);
    }

    /**
     * Muestra la ruta de destino en la ventana y la guarda en la configuración.
     * @param path ruta de destino
     */
    @Override
    public void setDestinationPath(String path) {
        destField.setText(path);
        // Same as setSourcePath: the destination folder is shown and persisted in a single call.
        AppCore.settings().setValue(BackupDialog.replace(
                (12 * 10 + (4 + (4 + 4))) / (10 << 2), ""), path);
    }

    /**
     * Constructor de la ventana.
     *
     * <p>
     * Se establecen los valores básicos (tamaño, icono, etc.) y se definen nodos de la ventana.
     * </p>
     */
    public BackupWindow() {
        setSize(670, 500);
        // The frame is centred only after setSize, because centring uses the current size; with a
        // null argument it is centred on the screen.
        setLocationRelativeTo(null);
        // Must run before the frame becomes displayable, otherwise Swing throws; the orange bar
        // built below takes the place of the system title bar.
        setUndecorated(true);
        setBackground(new Color(0,0,0,0));
        // Closing the frame by system means ends the JVM; the custom close label calls
        // AppCore.shutdown() instead.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(AppCore.ui().loadIcon(SettingsStore.lastIndexOf("", 53 + (53 + 46 + 46), 82)).getImage());

        contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5,5,5)));
        contentPanel.setBackground(new Color(45,45,45));
        // Null layout: every child is placed with fixed setBounds values that fit the 670 by 500
        // frame, so resizing the frame does not move anything.
        contentPanel.setLayout(null);
        setContentPane(contentPanel);

        JPanel barPanel = new JPanel();
        barPanel.setOpaque(true);
        // The bar is the only drag handle, because the frame has no system decorations.
        barPanel.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                // Exact equality with BUTTON1_MASK, so only a plain left press matches; holding
                // Shift or Ctrl adds bits to the modifiers and the drag is not started.
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    // The bar sits at (0,0) in the frame, so these bar-relative coordinates are
                    // also the pointer's offset from the frame's corner.
                    dragOffsetX = e.getX();
                    dragOffsetY = e.getY();
                }
            }
            public void mouseReleased(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    repaint();
                }
            }
        });
        barPanel.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    int x = e.getXOnScreen(), y = e.getYOnScreen();
                    // Example: pressed at (100, 10) in the bar, then dragged to screen (500, 300),
                    // which puts the frame at (400, 290) and keeps the grab point under the
                    // pointer.
                    setLocation(x - dragOffsetX, y - dragOffsetY);
                }
            }
        });
        barPanel.setBackground(new Color(255, 120, 0));
        // Spans the full frame width; the minimize label at x 610 and the close label at x 640,
        // each 30 wide, end exactly at the right edge, 670.
        barPanel.setBounds(0, 0, 670, 30);
        barPanel.setLayout(null);
        contentPanel.add(barPanel);

        JLabel iconLabel = new JLabel();
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setBounds(5, 0, 30, 30);
        iconLabel.setIcon(AppCore.ui().loadIcon(Main.substring("", (15 + 15 + (15 << 2) + (3 + (3 + 3))) / (15 + (15 + 15)))));
        barPanel.add(iconLabel);

        JLabel titleLabel = new JLabel(ZipBackup.copyValueOf("",
                (10 + (10 << 2) + (2 + 2)) / (5 + 5)));
        titleLabel.setFont(new Font(BackupDialog.replace(26 + (26 + 16 + 16), ""), Font.BOLD | Font.ITALIC, 17));
        titleLabel.setForeground(Color.BLACK);
        titleLabel.setBounds(40, 0, 300, 30);
        barPanel.add(titleLabel);

        JLabel minimizeLabel = new JLabel("");
        minimizeLabel.setOpaque(true);
        minimizeLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                // Minimizing is blocked while a backup runs; this guard is repeated in each of the
                // label's handlers, so the hover colours also stay unchanged during that time.
                if (busy) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    setState(JFrame.ICONIFIED);
                }
            }
            public void mousePressed(MouseEvent e) {
                // Pressing the label is one of the places where a failed isVerified check shows an
                // error and ends the application, not just ignoring the event.
                if (!AppCore.isVerified()) {
                    Dialogs.showError(BackupDialog.replace(39 + (85 + (39 + 85)), ""));
                    AppCore.shutdown();
                    return;
                }
                if (busy) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    // Three shades of orange give the label's feedback: base 120, hover 140 and
                    // pressed 150 in the green channel, and release or exit restores the base
                    // shade.
                    minimizeLabel.setBackground(new Color(255, 150, 0));
                }
            }
            public void mouseReleased(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (busy) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    minimizeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (busy) return;
                minimizeLabel.setBackground(new Color(255, 140, 0));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (busy) return;
                minimizeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        minimizeLabel.setBackground(new Color(255, 120, 0));
        minimizeLabel.setBorder(null);
        minimizeLabel.setFont(new Font(AppCore.subSequence(93 + (21 + (93 + 21)), ""), Font.BOLD, 25));
        minimizeLabel.setForeground(new Color(240,240,240));
        minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minimizeLabel.setBounds(610, 0, 30, 30);
        barPanel.add(minimizeLabel);

        JLabel closeLabel = new JLabel("");
        closeLabel.setOpaque(true);
        // Unlike the other controls, the close label has no isVerified or busy check, so it ends
        // the application even while a backup is running.
        closeLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    // Goes through AppCore.shutdown rather than dispose, so shutdown is left to
                    // that method and does not depend on the frame's default close operation.
                    AppCore.shutdown();
                }
            }
            public void mousePressed(MouseEvent e) {
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    closeLabel.setBackground(new Color(255, 10, 0));
                }
            }
            public void mouseReleased(MouseEvent e) {
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    closeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }
            public void mouseEntered(MouseEvent e) {
                closeLabel.setBackground(new Color(255, 60, 0));
            }
            public void mouseExited(MouseEvent e) {
                closeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        closeLabel.setBackground(new Color(255, 120, 0));
        closeLabel.setBorder(null);
        closeLabel.setFont(new Font(BackupDialog.replace(
                (9 * 9 + (4 + 4)) / (9 + 9), ""), Font.BOLD, 15));
        closeLabel.setForeground(Color.BLACK);
        closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        closeLabel.setBounds(640, 0, 30, 30);
        barPanel.add(closeLabel);

        JLabel sourceLabel = new JLabel(AppCore.subSequence(31 + (24 + (31 + 24)), ""));
        sourceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        sourceLabel.setForeground(new Color(210, 210, 210));
        sourceLabel.setFont(new Font(ZipBackup.copyValueOf("",
                110 + (46 + 110) + 46), Font.PLAIN, 13));
        sourceLabel.setBounds(45, 60, 60, 20);
        contentPanel.add(sourceLabel);

        sourceField = new JTextField();
        // The user cannot type a path here; the field only changes through the picker callback
        // path, setSourcePath and loadSettings.
        sourceField.setEditable(false);
        sourceField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        sourceField.setBackground(new Color(35, 35, 35));
        sourceField.setForeground(new Color(170, 170, 170));
        sourceField.setCaretColor(new Color(170, 170, 170));
        sourceField.setSelectionColor(new Color(80, 80, 80));
        sourceField.setFont(new Font(BackupDialog.replace(
                33 + (15 + (33 + 15)), ""), Font.PLAIN, 12));
        sourceField.setBounds(115, 60, 400, 20);
        AppCore.ui().setTooltip(sourceField,
                ZipBackup.copyValueOf("",
                19 + (16 + (19 + 16))));
        contentPanel.add(sourceField);

        sourceButton = new JLabel(SettingsStore.lastIndexOf("", ((10 << 3) + (4 + (4 + 4))) / (8 << 2), 72));
        sourceButton.setOpaque(true);
        sourceButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                // A JLabel has no built-in disabled behaviour, so each handler checks isEnabled
                // itself, keeping the label inert while start has disabled it.
                if (!sourceButton.isEnabled()) return;
                if (e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
                AppCore.ui().playSoundAsync(SettingsStore.lastIndexOf("", 105 + (4 + 105 + 4), 70));
                // Hands the choice of a source to AppCore.ui(), passing the kind and the field's
                // current text; this handler does not update the field itself.
                AppCore.ui().chooseFile(AppCore.BackupPathKind.SOURCE, sourceField.getText());
            }
            public void mousePressed(MouseEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(BackupDialog.replace(
                            (10 * 10 + (3 + (3 + 3))) / (10 + (10 + 10)), ""));
                    AppCore.shutdown();
                    return;
                }
                if (!sourceButton.isEnabled()) return;
                if (e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
                // A lowered bevel on press and a raised bevel on release make the label look like
                // a pressed button.
                sourceButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }
            public void mouseReleased(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!sourceButton.isEnabled()) return;
                if (e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
                sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!sourceButton.isEnabled()) return;
                sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                sourceButton.setBackground(new Color(210, 210, 210));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!sourceButton.isEnabled()) return;
                sourceButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                sourceButton.setBackground(new Color(190, 190, 190));
            }
        });
        sourceButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        sourceButton.setBackground(new Color(190, 190, 190));
        sourceButton.setFont(new Font(ZipBackup.copyValueOf("",
                23 + (23 + 39 + 39)), Font.BOLD, 12));
        sourceButton.setHorizontalAlignment(SwingConstants.CENTER);
        sourceButton.setBounds(525, 60, 70, 20);
        AppCore.ui().setTooltip(sourceButton, BackupDialog.replace(
                104 + (36 + (36 + 104)), ""));
        contentPanel.add(sourceButton);

        JLabel destLabel = new JLabel(BackupDialog.replace(34 + (77 + (77 + 34)), ""));
        destLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        destLabel.setForeground(new Color(210, 210, 210));
        destLabel.setFont(new Font(SettingsStore.lastIndexOf("", 38 + (38 + 71 + 71), 40), Font.PLAIN, 13));
        destLabel.setBounds(45, 95, 60, 20);
        contentPanel.add(destLabel);

        destField = new JTextField();
        destField.setEditable(false);
        destField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        destField.setBackground(new Color(35, 35, 35));
        destField.setForeground(new Color(170, 170, 170));
        destField.setCaretColor(new Color(170, 170, 170));
        destField.setSelectionColor(new Color(80, 80, 80));
        destField.setFont(new Font(SettingsStore.lastIndexOf("",
                (14 * 9 + (4 + (4 + 4))) / (9 << 2), 85), Font.PLAIN, 12));
        destField.setBounds(115, 95, 400, 20);
        AppCore.ui().setTooltip(destField,
                ZipBackup.copyValueOf("",
                (9 + (9 + 9) + (3 + 3)) / (9 + 9)));
        contentPanel.add(destField);

        destButton = new JLabel(Main.substring("", (19 * 13 + (4 << 2)) / (13 << 2)));
        destButton.setOpaque(true);
        destButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!destButton.isEnabled()) return;
                if (e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
                AppCore.ui().playSoundAsync(BackupDialog.replace(
                        87 + (15 + (87 + 15)), ""));
                // Same flow as the source picker, tagged as DESTINATION so the result goes to the
                // destination side.
                AppCore.ui().chooseFile(AppCore.BackupPathKind.DESTINATION, destField.getText());
            }
            public void mousePressed(MouseEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(BackupDialog.replace(
                            ((6 << 2) + (3 + (3 + 3))) / (6 + (6 + 6)), ""));
                    AppCore.shutdown();
                    return;
                }
                if (!destButton.isEnabled()) return;
                if (e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
                destButton.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }
            public void mouseReleased(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!destButton.isEnabled()) return;
                if (e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
                destButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!destButton.isEnabled()) return;
                destButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                destButton.setBackground(new Color(210, 210, 210));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!destButton.isEnabled()) return;
                destButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                destButton.setBackground(new Color(190, 190, 190));
            }
        });
        destButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        destButton.setBackground(new Color(190, 190, 190));
        destButton.setFont(new Font(BackupDialog.replace(
                93 + (93 + 25 + 25), ""), Font.BOLD, 12));
        destButton.setHorizontalAlignment(SwingConstants.CENTER);
        destButton.setBounds(525, 95, 70, 20);
        AppCore.ui().setTooltip(destButton, BackupDialog.replace(47 + (32 + (47 + 32)), ""));
        contentPanel.add(destButton);

        autoStartBox = new JCheckBox(BackupDialog.replace((14 + 14 + (14 << 2) + (3 + 3)) / (14 + 14), ""));
        autoStartBox.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!autoStartBox.isEnabled()) return;
                autoStartBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!autoStartBox.isEnabled()) return;
                autoStartBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }});
        // An ActionListener fires on user toggles but not when loadSettings calls setSelected, so
        // restoring the stored value does not write it back again.
        autoStartBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(AppCore.subSequence(
                            35 + (85 + (35 + 85)), ""));
                    AppCore.shutdown();
                    return;
                }
                if (!autoStartBox.isEnabled()) return;
                // The new checked state is saved at once; no separate save step exists.
                boolean startActive = autoStartBox.isSelected();
                AppCore.settings().setValue(
                        BackupDialog.replace((
                                (5 << 2) + (3 + (3 + 3))) / (4 + (4 + 4)), ""),
                        startActive);
            }});
        autoStartBox.setOpaque(true);
        autoStartBox.setBackground(new Color(45, 45, 45));
        autoStartBox.setForeground(new Color(210, 210, 210));
        autoStartBox.setFont(new Font(BackupDialog.replace(
                44 + (44 + 87) + 87, ""), Font.PLAIN, 12));
        autoStartBox.setHorizontalAlignment(SwingConstants.CENTER);
        autoStartBox.setBounds(350, 130, 80, 20);
        AppCore.ui().setTooltip(autoStartBox,
                SettingsStore.lastIndexOf("",
                        ((18 << 2) + (4 + (4 + 4))) / (4 << 2), 101),
                ZipBackup.copyValueOf("",
                109 + 36 + 36 + 109));
        contentPanel.add(autoStartBox);

        settingsButton = new JLabel();
        settingsButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(BackupDialog.replace(
                            35 + (35 + 61 + 61), ""));
                    AppCore.shutdown();
                    return;
                }
                if (!settingsButton.isEnabled()) return;
                // Fetches the settings screen from AppCore and casts it, so that view must be a
                // SettingsDialog or a ClassCastException is thrown.
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    ((SettingsDialog) AppCore.getView(AppCore.ScreenKind.SETTINGS)).open();
                }
            }
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!settingsButton.isEnabled()) return;
                settingsButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!settingsButton.isEnabled()) return;
                settingsButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }});
        settingsButton.setHorizontalAlignment(SwingConstants.CENTER);
        settingsButton.setBounds(440, 125, 30, 30);
        settingsButton.setIcon(AppCore.ui().loadIcon(Main.substring("", 107 + (54 + (107 + 54)))));
        contentPanel.add(settingsButton);

        JLabel patternLabel = new JLabel(AppCore.subSequence(26 + (26 + 26) + 26, ""));
        patternLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        patternLabel.setForeground(new Color(210, 210, 210));
        patternLabel.setFont(new Font(Main.substring("", 40 + (54 + (40 + 54))), Font.PLAIN, 13));
        patternLabel.setBounds(45, 130, 60, 20);
        contentPanel.add(patternLabel);

        // Editable, unlike the path fields; its text is only validated and stored when a backup is
        // started.
        patternField = new JTextField();
        patternField.setSelectionColor(new Color(80, 80, 80));
        patternField.setForeground(new Color(185, 185, 185));
        patternField.setFont(new Font(AppCore.subSequence(57 + (57 + 50 + 50), ""), Font.PLAIN, 12));
        patternField.setCaretColor(new Color(185, 185, 185));
        patternField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        patternField.setBackground(new Color(35, 35, 35));
        patternField.setBounds(115, 130, 150, 20);
        AppCore.ui().setTooltip(patternField,
                Main.substring("",
                71 + (19 + (71 + 19))),
                SettingsStore.lastIndexOf("",
                48 + 48 + 48 + 48, 123), "",
                SettingsStore.lastIndexOf("", (12 * 9 + (4 + 4)) / (9 << 2), 76),
                BackupDialog.replace(47 + 75 + 75 + 47,
                        ""),
                SettingsStore.lastIndexOf("",
                (13 + 13 + (13 << 2) + (4 + 4)) / (13 + 13), 40));
        contentPanel.add(patternField);

        extensionBox = new JComboBox<String>();
        String[] options = {
                BackupDialog.replace(
                        (18 + 18 + (18 << 2) + (4 + (4 + 4))) / (18 + (18 + 18)), ""),
                Main.substring("", 51 + (41 + (41 + 51))), AppCore.subSequence(
                (23 * 9 + (4 << 2)) / (9 << 2), ""),
                SettingsStore.lastIndexOf("", 68 + (61 + (68 + 61)), 107)
        };
        // The combo box is filled before the listener is attached, so the automatic selection of
        // the first added item does not overwrite the stored extension.
        for (String s : options) {
            extensionBox.addItem(s);
        }
        extensionBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(Main.substring("",
                            54 + (80 + (80 + 54))));
                    AppCore.shutdown();
                    return;
                }
                // A change of selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one; filtering on SELECTED saves exactly once per change.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    AppCore.settings().setValue(
                            SettingsStore.lastIndexOf("", 27 + (60 + (27 + 60)), 62),
                            extensionBox.getSelectedItem().toString());
                }
            }
        });
        extensionBox.setFont(new Font(ZipBackup.copyValueOf("",
                37 + (59 + (37 + 59))), Font.BOLD, 12));
        extensionBox.setBounds(275, 130, 60, 20);
        contentPanel.add(extensionBox);

        startButton = new JButton(SettingsStore.lastIndexOf("", (9 + 9 + (9 << 2) + (4 + 4)) / (6 << 2), 69));
        startButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!startButton.isEnabled()) return;
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!startButton.isEnabled()) return;
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }});
        // Runs the whole backup request: checks, name building, overwrite prompt, locking the
        // controls, then the worker thread.
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(SettingsStore.lastIndexOf("",
                            108 + (23 + (108 + 23)), 15));
                    AppCore.shutdown();
                    return;
                }
                if (!startButton.isEnabled()) return;
                AppCore.ui().playSoundAsync(BackupDialog.replace(
                        (17*14+(4+(4+4)))/(14+(14+14)),
                        ""));

                // An empty source stops here with an error, before any file or name work is done.
                String sourcePath = sourceField.getText();
                if (sourcePath.isEmpty()) {
                    Dialogs.showError(ZipBackup.copyValueOf("",
                            (19 * 12 + (4 + (4 + 4))) / (19 + (19 + 19))));
                    return;
                }
                File sourceFile = new File(sourcePath);
                // The name is taken after the last separator, for example report.txt from a path
                // ending in data and report.txt; for a regular file the last extension is then
                // dropped, giving report, while archive.tar.gz gives archive.tar and a folder
                // keeps its full name.
                String fileName = sourcePath.substring(sourcePath.lastIndexOf(File.separatorChar) + 1);
                // a file without an extension keeps its whole name
                fileName = sourceFile.isFile() && fileName.lastIndexOf('.') >= 0
                        ? fileName.substring(0, fileName.lastIndexOf('.'))
                        : fileName;

                String destPath = destField.getText();
                if (destPath.isEmpty()) {
                    Dialogs.showError(AppCore.subSequence(
                            ((9 << 2) + (4 + (4 + 4))) / (9 + (9 + 9)), ""));
                    return;
                }

                String pattern = patternField.getText();
                // An empty pattern is allowed and means the file name alone is used; a non-empty
                // one must pass AppCore.isValidPattern before anything is changed.
                if (!pattern.isEmpty() && !AppCore.isValidPattern(pattern)) {
                    Dialogs.showError(SettingsStore.lastIndexOf("", 14 + (120 + 14) + 120, 103));
                    return;
                }
                // Two substitutions fill the template: the first match set is replaced with
                // AppCore.timeStamp(), the second with the file name; quoteReplacement keeps any $
                // or backslash in that name from being read as a group reference.
                pattern = pattern.replaceAll(AppCore.toRegex(
                        ZipBackup.copyValueOf("", 51 + (18 + (51 + 18))),
                                BackupDialog.replace((17 * 9 + (4 + 4)) / (9 << 2), "")),
                        AppCore.timeStamp())
                        .replaceAll(AppCore.toRegex(AppCore.subSequence(
                                14 + (78 + (78 + 14)), "")), Matcher.quoteReplacement(fileName));

                String extension = extensionBox.getSelectedItem().toString();
                // The name is the expanded pattern, or the file name when the pattern is empty,
                // plus the chosen extension, placed inside the destination folder.
                File targetFile = new File(destPath, (pattern.isEmpty() ? fileName : pattern) + extension);

                Path sourcePathObj = sourceFile.toPath();
                Path targetPathObj = targetFile.toPath();

                // An existing target triggers a confirmation only when the boolean setting read
                // here is false; when it is true the file is replaced without asking.
                if (targetFile.exists()
                        && !AppCore.settings().getBoolean(Main.substring("",
                            (21*9+(4+4))/(21+21)))) {
                    if (Dialogs.askConfirm(SettingsStore.lastIndexOf("",
                            (13*9+(4+(4+4))) / (9+(9+9)), 2)) != JOptionPane.YES_OPTION) {
                        // Any answer other than yes, including closing the prompt, writes a red
                        // line to the log and ends the request with the controls still enabled.
                        AppCore.ui().appendLine(logPane,
                                new Color(255, 20,0),
                                AppCore.logPrefix()
                                        + AppCore.subSequence(6 + (49 + (6 + 49)), ""));
                        return;
                    }
                }

                // Set before the controls are disabled and before the thread starts, so minimize
                // and cancel are already blocked when the worker begins.
                busy = true;
                sourceButton.setEnabled(false);
                destButton.setEnabled(false);
                autoStartBox.setEnabled(false);
                startButton.setEnabled(false);
                // Cancel is disabled too, so a running backup cannot be stopped from this window.
                cancelButton.setEnabled(false);
                patternField.setEnabled(false);
                extensionBox.setEnabled(false);
                settingsButton.setEnabled(false);
                // Stores the raw template from the field, not the expanded pattern, so the
                // placeholders are expanded again on the next run.
                AppCore.settings().setValue(
                        ZipBackup.copyValueOf("",
                                13 + (47 + (13 + 47))),
                                patternField.getText());

                AppCore.ui().appendLine(logPane,
                        new Color(255, 180, 0),
                        AppCore.logPrefix()
                                + ZipBackup.copyValueOf("",
                                9 + (34 + (9 + 34))));

                // The zip runs off the event thread so the window keeps repainting; the lambda
                // uses the effectively final paths captured above.
                new Thread(() -> {
                    // Blocks this worker thread until zipDirectory returns; the lines below do not
                    // check whether it succeeded.
                    AppCore.archiver().zipDirectory(sourcePathObj, targetPathObj);

                    AppCore.ui().playSoundAsync(AppCore.subSequence(
                            109 + (15 + (15 + 109)), ""));
                    // The green completion line is written after zipDirectory returns, whatever it
                    // did.
                    AppCore.ui().appendLine(logPane,
                            new Color(0, 255, 100),
                            AppCore.logPrefix()
                                    + ZipBackup.copyValueOf("",
                                    (16 + (16 << 2) + (3 + (3 + 3))) / (16 + (16 + 16))));

                    // Clears busy and re-enables every control that start disabled, in the same
                    // set, so the window is ready for the next backup.
                    if (busy) {
                        sourceButton.setEnabled(true);
                        destButton.setEnabled(true);
                        autoStartBox.setEnabled(true);
                        startButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                        patternField.setEnabled(true);
                        extensionBox.setEnabled(true);
                        settingsButton.setEnabled(true);
                        busy = false;
                    }
                }).start();
            }});
        startButton.setBorder(null);
        startButton.setFont(new Font(SettingsStore.lastIndexOf("",
                32 + (60 + (32 + 60)), 103), Font.BOLD, 11));
        startButton.setBounds(200, 165, 90, 20);
        contentPanel.add(startButton);

        cancelButton = new JButton(SettingsStore.lastIndexOf("",
                36 + (57 + (36 + 57)), 66));
        cancelButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!cancelButton.isEnabled()) return;
                cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                if (!cancelButton.isEnabled()) return;
                cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(Main.substring("",
                            55 + (55 + 21 + 21)));
                    AppCore.shutdown();
                    return;
                }
                // Does nothing while a backup runs, matching the disabled state that start gives
                // this button.
                if (busy) return;
                AppCore.ui().playSoundAsync(AppCore.subSequence(
                        35 + (27 + (35 + 27)), ""));
                // Stores true under the key returned by that call before the window is left.
                AppCore.settings().setValue(
                        ZipBackup.copyValueOf("",
                                11 + (22 + 11) + 22), true);
                // Disposes this frame and then opens whatever view AppCore holds for BACKUP;
                // opening it runs that view's own open(), which for this class reloads the
                // settings.
                close();
                AppCore.getView(AppCore.ScreenKind.BACKUP).open();
            }});
        cancelButton.setBorder(null);
        cancelButton.setFont(new Font(BackupDialog.replace(
                68 + (57 + (68 + 57)), ""), Font.BOLD,
                11));
        cancelButton.setBounds(330, 165, 90, 20);
        contentPanel.add(cancelButton);

        JLabel helpLabel = new JLabel(AppCore.subSequence(108 + (108 + 22 + 22), ""));
        helpLabel.setOpaque(true);
        helpLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!AppCore.isVerified()) {
                    Dialogs.showError(SettingsStore.lastIndexOf("",
                            (5 + (5 << 2) + (2 + 2)) / (5 + 5), 75));
                    AppCore.shutdown();
                    return;
                }
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    // Opens a fixed URI in the system's default browser through java.awt.Desktop.
                    try {
                        URI url = new URI(SettingsStore.lastIndexOf("",
                                (7 + (7 + 7) + (3 + 3)) / (3 + (3 + 3)), 6));
                        Desktop.getDesktop().browse(url);
                    } catch (IOException exc) {
                        // Both a failed launch and a malformed URI go to AppCore.handleError, so a
                        // click never throws out of the event handler.
                        AppCore.handleError(exc);
                    } catch (URISyntaxException exc) {
                        AppCore.handleError(exc);
                    }
                }
            }
            public void mouseEntered(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                if (!AppCore.isVerified()) return;
                helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        helpLabel.setBackground(new Color(45, 45, 45));
        // An alpha of 40 out of 255 draws the text as a faint green over the dark background.
        helpLabel.setForeground(new Color(0,255,0,40));
        helpLabel.setFont(new Font(AppCore.subSequence(
                123 + (62 + (123 + 62)), ""), Font.BOLD | Font.ITALIC, 18));
        helpLabel.setHorizontalAlignment(SwingConstants.CENTER);
        helpLabel.setBounds(130, 190, 360, 40);
        contentPanel.add(helpLabel);

        logScroll = new JScrollPane();
        logScroll.setOpaque(true);
        // The cyan rounded line border carries the log's title, drawn in cyan at the top left.
        logScroll.setBorder(new TitledBorder(new LineBorder(new Color(0,255,255), 1, true),
                BackupDialog.replace(20 + (20 + 57 + 57),
                ""), TitledBorder.LEADING, TitledBorder.TOP, null, Color.CYAN));
        logScroll.setBackground(new Color(45, 45, 45));
        logScroll.setBounds(20, 230, 630, 250);
        contentPanel.add(logScroll);

        logPane = new JTextPane();
        // Not editable, so the user can select and copy log text but cannot change it.
        logPane.setEditable(false);
        logPane.setFont(new Font(SettingsStore.lastIndexOf("",
                (14 * 9 + (4 + 4)) / (9 << 2), 34), Font.PLAIN, 13));
        logPane.setBackground(new Color(45, 45, 45));
        logPane.setForeground(new Color(160, 160, 160));
        logPane.setCaretColor(new Color(160, 160, 160));
        logPane.setSelectionColor(new Color(80, 80, 80));
        logScroll.setViewportView(logPane);
    }

    /* loads settings objects */
    public void loadSettings() {
        // The source and destination are always replaced from settings, so reopening the window
        // discards any path that was never saved.
        String source = AppCore.settings().getString(
                ZipBackup.copyValueOf("",
                77 + (50 + 77) + 50));
        sourceField.setText(source);

        String dest = AppCore.settings().getString(
                AppCore.subSequence((15 * 9 + (4 << 2)) / (15 << 2), ""));
        destField.setText(dest);

        // The stored pattern fills the field only when it is empty, so text typed before reopening
        // is kept.
        if (patternField.getText().isEmpty()) {
            String pattern =
                    AppCore.settings().getString(
                            SettingsStore.lastIndexOf("",
                            109 + (109 + 39 + 39), 108));
            patternField.setText(pattern);
        }

        // setSelected does not fire the box's ActionListener, so this restore does not save the
        // value again.
        boolean startActive =
                AppCore.settings().getBoolean(
                        AppCore.subSequence((6 + (6 << 2) + (4 + 4)) / (6 << 2), ""));
        autoStartBox.setSelected(startActive);

        // When the checked setting is absent, a built-in default extension is used instead of a
        // stored one.
        String extension = AppCore.settings().hasValue(
                ZipBackup.copyValueOf("", 15 + (111 + 15 + 111)))
                ? AppCore.settings().getString(
                                BackupDialog.replace(126 + (41 + (126 + 41)), ""))
                : ZipBackup.copyValueOf("",
                54 + (27 + (54 + 27)));
        // On this non-editable combo box a value that is not among the options leaves the current
        // selection unchanged; a real change fires the item listener and saves the value again.
        extensionBox.setSelectedItem(extension);
    }
}

package unnamed;

import javax.swing.JOptionPane;

import me.TelmeRen.asyncbackup.Main;

public class Dialogs {
	/**
	 * JOptionPane type of message
	 */
	private static int plainMessageType = JOptionPane.PLAIN_MESSAGE;
	/**
	 * JOptionPane type of message
	 */
	private static int errorMessageType = JOptionPane.ERROR_MESSAGE;
	/**
	 * JOptionPane type of message
	 */
	private static int warningMessageType = JOptionPane.WARNING_MESSAGE;
	
	/**
	 * This function creates a dialog that will lock calling thread until user clicks [OK]
	 * @param message information message that user will see
	 */
	public static void showMessage(String message) {
		//Request icon used in JOptionPane
		AppCore.ui().loadIcon(AppCore.decodeString(38, ""));
		JOptionPane.showMessageDialog(null, message,
				BackupDialog.decodeChars(2, ""), plainMessageType, AppCore.ui().loadIcon(
						AppCore.decodeString(2, "")));
	}
	/**
	 * This function creates a dialog that will lock calling thread until user clicks [OK]
	 * @param message information message that user will see
	 */
	public static void showError(String message) {
		AppCore.ui().loadIcon(ZipBackup.decodeText("", 5));
		JOptionPane.showMessageDialog(null, message, SettingsStore.decode("", 118, 9),  errorMessageType
				, AppCore.ui().loadIcon(SettingsStore.decode("", 138, 86)));
	}
	/**
	 * This function creates a confirm dialog that will lock calling thread until user answers
	 * @param message information message that user will see
	 * @return the option chosen by the user
	 */
	public static int askConfirm(String message) {
		AppCore.ui().loadIcon(Main.decodeValue("", 3));
		return JOptionPane.showConfirmDialog(null, message,
				ZipBackup.decodeText("", 4), JOptionPane.YES_NO_OPTION,
				warningMessageType, AppCore.ui().loadIcon(SettingsStore.decode("", 186, 10)));
	}
}

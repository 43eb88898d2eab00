package me.TelmeRen.asyncbackup;

import java.io.File;

import javax.swing.UIManager;

import unnamed.AppCore;

public class Main {

	private static int version = 90;

	public static int getVersion() {
		return Main.version;
	}

	private static File jarFile;

	public static File getJarFile() {
		return Main.jarFile;
	}

	public static void main(final String[] unused) throws Exception {
		Main.jarFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		AppCore.settings().createFileWithDefaults();
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		AppCore.initialize();
		AppCore.getView(AppCore.ScreenKind.STARTUP).open();
	}

	/* Decodes an obfuscated string constant. */
	public static String decode(final String encoded, int key) {
		key -= 12;
		final char[] toDecrypt = encoded.toCharArray();
		final char[] decrypted = toDecrypt;
		for (int i = 0, j = toDecrypt.length; i != j; ++i) {
			int decryption = (4 << 1 + 4) - 1 ^ 0x20;
			decryption &= key;
			decryption ^= toDecrypt[i];
			key -= 11;
			decrypted[i] = (char) decryption;
		}
		return String.valueOf(decrypted, 0, toDecrypt.length).intern();
	}

	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String substring(final String encoded, final int key) {
		return encoded;
	}

	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String decodeValue(final String encoded, final int key) {
		return encoded;
	}

}

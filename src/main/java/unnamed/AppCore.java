package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

import me.TelmeRen.asyncbackup.Main;

/**
 * Application core
 * Holds the shared settings, UI helpers, archiver and screens, and the common tools.
 */
public class AppCore {

	/** The screens of the program. */
	public enum ScreenKind {
		STARTUP, MAIN, BACKUP, SETTINGS
	}

	/** The kinds of path that a user chooses. */
	public enum BackupPathKind {
		FILE_OR_FOLDER, FOLDER;

		public static final BackupPathKind SOURCE = FOLDER;
		public static final BackupPathKind DESTINATION = FILE_OR_FOLDER;
	}

	// DATA
	private static final SettingsStore settingsStore = new SettingsStore();
	private static final UiHelper uiHelper = new UiHelper();
	private static final ZipBackup zipBackup = new ZipBackup();
	private static final Map<ScreenKind, ProgressView> screens = new EnumMap<>(ScreenKind.class);
	private static volatile boolean verified = false;

	// SHARED OBJECTS
	public static SettingsStore settings() {
		return settingsStore;
	}

	public static UiHelper ui() {
		return uiHelper;
	}

	public static ZipBackup archiver() {
		return zipBackup;
	}

	// SCREENS
	/** Create the screens of the program. */
	public static void initialize() {
		screens.put(ScreenKind.STARTUP, new ProgressWindow());
		screens.put(ScreenKind.MAIN, new BackupWindow());
		screens.put(ScreenKind.BACKUP, new BackupDialog());
		screens.put(ScreenKind.SETTINGS, new SettingsDialog());
	}

	public static ProgressView getView(ScreenKind kind) {
		return screens.get(kind);
	}

	// STARTUP STATE
	public static void setVerified(boolean done) {
		verified = done;
	}

	/** Returns whether the startup screen has passed its checks. */
	public static boolean isVerified() {
		return verified;
	}

	// EXIT
	public static void shutdown() {
		System.exit(0);
	}

	// CHECKS
	/** Returns whether the program's own file exists. */
	public static boolean checkEnvironment() {
		return Main.getJarFile().exists();
	}

	/** Returns whether the working folder, where the settings file is made, can be written. */
	public static boolean checkRequirements() {
		return new File(System.getProperty("user.dir")).canWrite();
	}

	// ERRORS
	public static void handleError(Exception ex) {
		ex.printStackTrace();
	}

	// TIME
	/** The current time as the prefix of a log line. */
	public static String logPrefix() {
		return new SimpleDateFormat("[HH:mm:ss] ").format(new Date());
	}

	/** The current date and time fit for a file name. */
	public static String timeStamp() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}

	/** Days, hours, minutes and seconds of a number of seconds. */
	public static String formatDuration(int seconds) {
		return (seconds / 86400) + "d " + (seconds / 3600 % 24) + "h "
				+ (seconds / 60 % 60) + "m " + (seconds % 60) + "s";
	}

	// PATTERNS
	/** A regular expression that matches any one of the texts literally. */
	public static String toRegex(String... texts) {
		StringBuilder builder = new StringBuilder();
		for ( String text : texts ) {
			if ( builder.length() > 0 ) {
				builder.append('|');
			}
			builder.append(Pattern.quote(text));
		}
		return builder.toString();
	}

	/** Returns whether a file name pattern holds none of the characters a file name can't hold. */
	public static boolean isValidPattern(String pattern) {
		for ( char forbidden : "\\/:*?\"<>|".toCharArray() ) {
			if ( pattern.indexOf(forbidden) >= 0 ) {
				return false;
			}
		}
		return true;
	}

	// SYSTEM
	/** The used share, in percent, of the disk that holds the working folder. */
	public static double getUsage() {
		File folder = new File(System.getProperty("user.dir"));
		return (folder.getTotalSpace() - folder.getUsableSpace()) * 100. / folder.getTotalSpace();
	}

	/** Reads the trimmed text that a URL serves, or "0" where it can't be read. */
	public static String readValue(String url) {
		try ( BufferedReader reader = new BufferedReader(
				new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) ) {
			StringBuilder text = new StringBuilder();
			String line;
			while ( (line = reader.readLine()) != null ) {
				text.append(line).append('\n');
			}
			return text.toString().trim();
		} catch ( IOException ex ) {
			handleError(ex);
			return "0";
		}
	}

	/** Rounds to two decimals. */
	public static double round(double value) {
		return Math.round(value * 100) / 100.;
	}

	// STRINGS
	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String subSequence(int key, String text) {
		return text;
	}

	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String decodeString(int key, String text) {
		return text;
	}
}

package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backs up directories to ZIP file on disk.
 */
public class ZipBackup {

	/**
	 * Stores a ZIP-formatted backup of the given directory into the given path.
	 *
	 * @param dir
	 *			Directory to be backed up.
	 * @param file
	 *			Target file to write ZIP contents to.
	 */
	public void zipDirectory(final Path dir, final Path file) {
		/* Create the parent folder of the target file. */
		final File dirFile = file.toFile().getParentFile();
		if (!dirFile.isFile() && !dirFile.exists())
			dirFile.mkdirs();
		/* Convert the given file path into type File. */
		final File stored = file.toFile();
		ZipOutputStream zipStream = null;
		try {
			/* Initialize, populate the directory tree with files */
			final FileCollector collector = new FileCollector(dir);
			Files.walkFileTree(dir, collector);
			/* Initialize the new ZIP file. */
			final FileOutputStream outputStream = new FileOutputStream(stored);
			zipStream = new ZipOutputStream(outputStream);
			/* Initialize the copy buffer and the read length. */
			byte[] buffer = new byte[2048];
			int length;
			/* Traverse and store collected files in the ZIP file. */
			for (final ZipEntry entry : collector.getEntries()) {
				/* Prepare threshold. */
				double threshold = 80;
				/* Use the configured threshold, if one is set. */
				if (AppCore.settings().hasValue(ZipBackup.decode("", ((9 << 3) + (2 + 2)) / (8 + 8))))
					threshold = AppCore.settings().getDouble(
							SettingsStore.lastIndexOf("", (41 + 109) + (41 + 109), 65));
				/* Continue only while the threshold is disabled or not yet reached. */
				if (!(threshold > 0 && AppCore.getUsage() >= threshold)) {
					/* Add the entry itself as the next ZIP-entry. */
					zipStream.putNextEntry(entry);
					/* Only files carry data to copy. */
					if (!Paths.get(dir.getParent().toString(), entry.toString()).toFile().isDirectory()) {
						final FileInputStream fStream;
						fStream = new FileInputStream(
								Paths.get(dir.getParent().toString(), entry.toString()).toString());
						try {
							/* Write data to current offset in the ZIP-stream. */
							while ((length = fStream.read(buffer)) > 0)
								zipStream.write(buffer, 0, length);
						} finally {
							/* Close the current file input-stream and loop. */
							fStream.close();
						}
					}
					/* Close the current ZIP entry. */
					zipStream.closeEntry();
				} else {
					/* Prepare threshold summary information. */
					final StringBuilder message = new StringBuilder(
							SettingsStore.lastIndexOf("", (40 + 69) + 40 + 69, 41));
					message.append(threshold);
					message.append(BackupDialog.replace(14 + 58 + 58 + 14, ""));
					/* Show the threshold message. */
					Dialogs.showMessage(message.toString());
					return;
				}
			}
			/* Close, finalize the ZIP file. */
			zipStream.close();
		} catch (final FileNotFoundException ex) {
			AppCore.handleError(ex);
		} catch (final IOException ex) {
			AppCore.handleError(ex);
		} finally {
			/* Close, finalize the ZIP file also when stopped at the threshold or by an error. */
			if (zipStream != null)
				try {
					zipStream.close();
				} catch (final IOException ex) {
					AppCore.handleError(ex);
				}
		}
	}

	/* Decodes an obfuscated string constant. */
	public static String decode(final String encoded, int key) {
		key -= 4;
		final char[] toDecrypt = encoded.toCharArray();
		final char[] decrypted = toDecrypt;
		for (int i = 0, j = toDecrypt.length; i != j; ++i) {
			int decryption = (4 << 1 + 4) - 1 ^ 0x20;
			decryption &= key;
			decryption ^= toDecrypt[i];
			key -= 5;
			decrypted[i] = (char) decryption;
		}
		return String.valueOf(decrypted, 0, toDecrypt.length).intern();
	}

	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String copyValueOf(final String encoded, final int key) {
		return encoded;
	}

	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String decodeText(final String encoded, final int key) {
		return encoded;
	}

}

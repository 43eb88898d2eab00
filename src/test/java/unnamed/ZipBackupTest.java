/*
 * Runs ZipBackup.zipDirectory end to end. A folder holding one file is zipped and that file read
 * back. A dangling link is then added, and the new archive must still open with its root entry,
 * showing it was finished even though one file couldn't be read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipBackupTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void zipsTheFolderAndClosesTheArchiveWhenAFileCannotBeRead() throws Exception {
		/* Past the default threshold of 80 percent disk usage, the backup stops with a dialog. */
		assumeTrue(AppCore.getUsage() < 80);
		// The default settings are written before any backup runs; an IOException from this is
		// caught and the test goes on.
		try {
			AppCore.settings().createFileWithDefaults();
		} catch ( IOException expected ) {
			/* As at start: the settings file's name is a hidden string. */
		}
		File root = temp.newFolder("root");
		Files.write(new File(root, "a.txt").toPath(), "data".getBytes());
		// The "out" folder doesn't exist yet, so the test relies on zipDirectory making the
		// target's parent.
		File whole = new File(temp.getRoot(), "out/whole.zip");
		AppCore.archiver().zipDirectory(root.toPath(), whole.toPath());
		try ( ZipFile zip = new ZipFile(whole) ) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					zip.getInputStream(zip.getEntry(Paths.get("root", "a.txt").toString()))));
			assertEquals("data", reader.readLine());
		}

		// A link to a missing target can't be opened, so reading the tree fails partway; a ZipFile
		// that opens the result shows the archive was closed properly.
		Files.createSymbolicLink(new File(root, "gone").toPath(), new File(temp.getRoot(), "missing").toPath());
		File partial = new File(temp.getRoot(), "out/partial.zip");
		AppCore.archiver().zipDirectory(root.toPath(), partial.toPath());
		try ( ZipFile zip = new ZipFile(partial) ) {
			assertNotNull(zip.getEntry("root"));
		}
	}
}

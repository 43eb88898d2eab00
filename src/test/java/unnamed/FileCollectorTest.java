/*
 * Checks FileCollector as the visitor of Files.walkFileTree. It must record an entry for the root
 * and for every folder and file under it, named relative to the root's parent. A file that fails
 * to open must not end the walk, and a root that doesn't exist must yield no entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCollectorTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void collectsTheTreeRelativeToTheRootsParentAndStopsAtAMissingRoot() throws Exception {
		File root = temp.newFolder("root");
		Files.write(new File(root, "top.txt").toPath(), "top".getBytes());
		File sub = new File(root, "sub");
		sub.mkdir();
		Files.write(new File(sub, "inner.txt").toPath(), "inner".getBytes());

		FileCollector collector = new FileCollector(root.toPath());
		Files.walkFileTree(root.toPath(), collector);
		Set<String> names = new HashSet<>();
		for ( ZipEntry entry : collector.getEntries() ) {
			names.add(entry.getName());
		}
		Set<String> expected = new HashSet<>();
		// The names start at the root's parent, so the root folder itself appears as "root".
		for ( Path path : new Path[] { Paths.get("root"), Paths.get("root", "top.txt"),
				Paths.get("root", "sub"), Paths.get("root", "sub", "inner.txt") } ) {
			// Building the expected names through Paths gives them the platform separator, which
			// the collector's names must match.
			expected.add(path.toString());
		}
		assertEquals(expected, names);
		/* A file that can't be read is left out, and the walk goes on past it. */
		Path locked = new File(root, "locked.txt").toPath();
		// visitFileFailed is called directly, so no unreadable file has to be made on disk.
		assertEquals(FileVisitResult.CONTINUE, collector.visitFileFailed(locked, new AccessDeniedException(locked.toString())));

		Path missing = new File(temp.getRoot(), "missing").toPath();
		FileCollector nothing = new FileCollector(missing);
		// walkFileTree hands a missing start to visitFileFailed; the empty list shows that nothing
		// is recorded for it.
		Files.walkFileTree(missing, nothing);
		assertTrue(nothing.getEntries().isEmpty());
	}
}

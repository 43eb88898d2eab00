/*
 * Tests AppCore's helpers: the file name pattern check, literal regex building, duration
 * splitting, and reading a value from a URL, with a local file URL standing in for a served one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppCoreTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void namePatternRefusesForbiddenCharactersAndIsRewrittenLiterally() {
		assertTrue(AppCore.isValidPattern("backup_%date%"));
		for ( char forbidden : "\\/:*?\"<>|".toCharArray() ) {
			assertFalse(String.valueOf(forbidden), AppCore.isValidPattern("a" + forbidden + "b"));
		}

		// "{d}" and "$n" hold regex metacharacters; Pattern.quote keeps them literal, so both are
		// replaced and "(" passes through.
		String rewritten = "x{d}y$n(z".replaceAll(AppCore.toRegex("{d}", "$n"), "T");
		assertEquals("xTyT(z", rewritten);
		// Unquoted, a leading "+" would not compile as a pattern; quoted, neither text occurs, so
		// nothing changes.
		assertEquals("a.b", "a.b".replaceAll(AppCore.toRegex("+", "*"), "T"));
	}

	@Test
	public void formatDurationSplitsIntoDaysHoursMinutesAndSeconds() {
		// 93784 seconds: 93784/86400 = 1 day, 93784/3600 = 26, %24 = 2 hours, 93784/60 = 1563, %60
		// = 3 minutes, %60 = 4 seconds.
		assertEquals("1d 2h 3m 4s", AppCore.formatDuration(86400 + 2 * 3600 + 3 * 60 + 4));
		assertEquals("0d 0h 0m 0s", AppCore.formatDuration(0));
	}

	@Test
	public void readValueGivesTheTrimmedTextOrZero() throws Exception {
		File version = temp.newFile("version.txt");
		Files.write(version.toPath(), "  91 \n".getBytes());
		assertEquals("91", AppCore.readValue(version.toURI().toURL().toString()));
		// A missing file makes openStream throw, so the fallback "0" is returned.
		assertEquals("0", AppCore.readValue(new File(temp.getRoot(), "missing").toURI().toURL().toString()));
	}
}

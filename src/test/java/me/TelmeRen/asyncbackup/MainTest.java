/*
 * Checks that the program finds its own file when installed in a folder whose name holds a space.
 * The compiled classes are copied into such a folder, Main.main is run from the copy, and the
 * start must stop with an IOException before AppCore.checkEnvironment is asked.
 */
package me.TelmeRen.asyncbackup;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void startFindsItsOwnFileInAFolderWithASpace() throws Exception {
		// Converting the URL to a URI and then to a Path decodes an escaped space, so the walk
		// gets a real folder path.
		Path classes = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path installed = temp.newFolder("my backup").toPath();
		try ( Stream<Path> files = Files.walk(classes) ) {
			for ( Path file : (Iterable<Path>) files::iterator ) {
				Path copy = installed.resolve(classes.relativize(file));
				if ( Files.isDirectory(file) ) {
					Files.createDirectories(copy);
				} else {
					Files.copy(file, copy);
				}
			}
		}
		// The null parent limits the loader to the bootstrap classes, so Main and AppCore load
		// from the copy in the spaced folder and not from the test's classpath.
		try ( URLClassLoader loader = new URLClassLoader(new URL[] { installed.toUri().toURL() }, null) ) {
			try {
				// Reflection wraps anything main throws in InvocationTargetException, so the catch
				// inspects its cause.
				loader.loadClass(Main.class.getName()).getMethod("main", String[].class)
						.invoke(null, (Object) new String[0]);
				fail("the start goes on past the settings file");
			} catch ( InvocationTargetException stop ) {
				/* As the README says, the start stops at the settings file, whose name is hidden. */
				assertTrue(stop.getCause() instanceof IOException);
			}
			/* The startup screen's first check: the program's own file exists. */
			assertTrue((Boolean) loader.loadClass("unnamed.AppCore").getMethod("checkEnvironment").invoke(null));
		}
	}
}

package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import me.TelmeRen.asyncbackup.Main;

/**
 * Collects a list of files contained in a directory-tree, starting from a
 * specified starting point.
 */
public class FileCollector extends SimpleFileVisitor<Path> {

	private Path rootDir;
	private List<ZipEntry> entries;

	/**
	 * Initializes the file-collector for the given root directory.
	 *
	 * @param rootDir
	 *			Root-directory of the tree to collect the files from.
	 * @throws IOException
	 *			Declared for the initialization.
	 */
	public FileCollector(final Path rootDir) throws IOException {
		this.rootDir = rootDir;
		this.entries = new ArrayList<>();
	}

	@Override
	public FileVisitResult visitFile(final Path file, final BasicFileAttributes attr) throws IOException {
		/* Get the relative path of the file. */
		final String relative = rootDir.getParent().relativize(file).toString();
		final String pathElement = relative.replace("", "");
		/* Create the ZIP entry from the actual file. */
		final ZipEntry entry = new ZipEntry(pathElement);
		/* Collect the entry. */
		entries.add(entry);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
		/* Get the relative path of the directory. */
		final String relative = rootDir.getParent().relativize(dir).toString();
		final String pathElement = relative.replace("", "");
		/* Create the ZIP entry from the directory. */
		final ZipEntry entry = new ZipEntry(pathElement + "");
		/* Collect the entry. */
		entries.add(entry);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(final Path file, final IOException exc) throws IOException {
		System.err.format(Main.decode("", (18 + (18 << 2) + (4 + (4 + 4))) / (18 + (18 + 18))), file);
		return FileVisitResult.CONTINUE;
	}

	public List<ZipEntry> getEntries() {
		return this.entries;
	}

}

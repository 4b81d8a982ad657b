/*
 * Drives Cache's command-line tool inside a temporary folder. setUp copies validator.dtd and
 * preferences.xml from the working directory, makes a cache directory and writes a source file
 * holding "first"; each test then runs Cache.main with its output captured. copy() rereads the
 * saved preferences to find the local file that the source URL's cache entry points to. The tests
 * cover adding, re-adding after a change, deleting, reading URLs from a list file, and usage on an
 * unknown option.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String pref;
	String cache;
	File source;
	String url;

	@Before
	public void setUp() throws Exception {
		File root = folder.getRoot();
		// Both files are read relative to the working directory, so the test must run from the
		// project root.
		Files.copy(new File("validator.dtd").toPath(), new File(root, "validator.dtd").toPath());
		Files.copy(new File("preferences.xml").toPath(), new File(root, "preferences.xml").toPath());
		pref = new File(root, "preferences.xml").getPath();
		cache = folder.newFolder("cache").getPath() + "/";
		source = new File(root, "source.owl");
		write(source, "first");
		url = source.toURI().toString();
	}

	static void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Output is captured only to keep the run quiet; the tests check the files and preferences
	 * that Cache.main leaves behind.
	 */
	void cache(final String... args) throws Exception {
		Output.of(new Output.Program() {
			public void run() throws Exception {
				Cache.main(args);
			}
		});
	}

	File copy() throws Exception {
		// Reparsed on each call so it sees what the last Cache.main run saved; the entry is a URL
		// string, turned into a File, and there is no entry after a delete.
		String file = (String) Preferences.parse(pref).cache.get(url);
		return (file == null) ? null : new File(new java.net.URL(file).getFile());
	}

	@Test
	public void addRefreshAndDelete() throws Exception {
		cache("-pref", pref, "-cache", cache, "-add", url);
		File copy = copy();
		// Canonical paths make the comparison ignore the trailing slash on the cache path and any
		// symbolic links.
		assertEquals(new File(cache).getCanonicalPath(), copy.getParentFile().getCanonicalPath());
		assertEquals("first", read(copy));

		write(source, "second");
		cache("-pref", pref, "-cache", cache, "-add", url);
		// Re-adding keeps the same local file and overwrites its contents.
		assertEquals(copy, copy());
		assertEquals("second", read(copy));

		cache("-pref", pref, "-cache", cache, "-del", url);
		assertEquals(null, copy());
		assertFalse(copy.exists());
	}

	@Test
	public void addReadsAListFile() throws Exception {
		File list = folder.newFile("urls.txt");
		// The list holds the URL, an empty line and a line that is not a URL; only the valid entry
		// is asserted, so the other lines must not stop the run.
		write(list, url + "\n\nnot a url\n");
		cache("-pref", pref, "-cache", cache, "-add", "-f", list.getPath());
		assertEquals("first", read(copy()));
	}

	@Test
	public void badArgumentsPrintTheUsage() throws Exception {
		String out = Output.of(new Output.Program() {
			public void run() throws Exception {
				// -move is not one of Cache's options, so only the usage text is expected.
				Cache.main(new String[] {"-pref", pref, "-move", url});
			}
		});
		assertTrue(out.startsWith("Usage:"));
	}
}

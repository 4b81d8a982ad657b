/*
 * Runs Transform.main with list.xml and list.xsl, first with two arguments so the result goes to
 * standard output, then with a third argument naming the file to write; both results must match
 * the same text.
 */
package com.bbn.semweb.owl.vowlidator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransformTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final String XML = "src/test/resources/list.xml";
	static final String XSL = "src/test/resources/list.xsl";

	@Test
	public void transformsToStandardOutputAndToAFile() throws Exception {
		String out = Output.of(new Output.Program() {
			public void run() throws Exception {
				Transform.main(new String[] {XML, XSL});
			}
		});
		// The expected text holds a bare "&", so the transform output is not escaped as XML.
		assertEquals("Items: a & b;c;", out);

		final File result = new File(folder.getRoot(), "result.txt");
		Transform.main(new String[] {XML, XSL, result.getPath()});
		assertEquals("Items: a & b;c;", new String(Files.readAllBytes(result.toPath())));
	}
}

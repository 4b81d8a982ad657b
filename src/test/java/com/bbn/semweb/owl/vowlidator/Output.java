/*
 * Test helper that turns a file under src/test/resources into a file: URL and runs a program while
 * capturing what it prints.
 */
package com.bbn.semweb.owl.vowlidator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/** Test helper: test resources as file: URLs, and what a program prints. */
class Output {

	interface Program {
		void run() throws Exception;
	}

	static String url(String resource) {
		return new File("src/test/resources/" + resource).toURI().toString();
	}

	static String of(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The original stream is restored in finally, even when the program throws, and the text
		// is decoded with the platform charset.
		System.setOut(new PrintStream(bytes, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}

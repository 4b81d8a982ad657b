/*
 * Warning that a URI carries a file-type extension. The URI and stack are handled by
 * URIIndication, and the message notes that the extension may still be needed.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import java.util.Stack;

public class FileExtensionIndication extends URIIndication {

	public static int defaultLevel = WARNING;
	
	public String extension = "";

	public FileExtensionIndication(String uri, Stack stack, String extension) {
		super(uri, stack);
		level = defaultLevel;
		type = "URI File Extension";
		this.extension = extension;
	}
	
	public String getMessage() {
		String m = "";

		m = "It is preferred practice that a URI (" + uri + ") should not include "
		+ "a file type extension (" + extension + ").  ";
		
		m = m + "Note: The file extension is needed if the web server does "
		+ "not support transparent content negotiation.";
		
		return m;
	}
}

/*
 * Runs an XSL transformation from the command line through the JAXP TransformerFactory: the first
 * argument is the source XML file, the second the stylesheet, and an optional third names a file
 * for the result.
 */
package com.bbn.semweb.owl.vowlidator;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**

   This transform class will perform an XSL transformation

*/
public class Transform {
 
    public static void main(String args[]) throws Exception {
	// Any argument count other than two or three prints the usage line and returns without
	// transforming.
	if (args.length != 3 && args.length != 2) {
	    System.err.println("Transform  source  stylesheet  [result]");
	} else {
	    Source source = new StreamSource(new File(args[0]));
	    Source stylesheet = new StreamSource(new File(args[1]));
	    Result result = new StreamResult(System.out);
	    // With no third argument the result stays on standard output.
	    if (args.length == 3) result = new StreamResult(new FileOutputStream(args[2]));
	    TransformerFactory tf = TransformerFactory.newInstance();
	    Transformer t = tf.newTransformer(stylesheet);
	    t.transform(source, result);
	}
    }

}

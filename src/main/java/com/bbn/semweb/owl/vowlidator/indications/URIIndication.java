package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;

import java.util.Stack;

/**
 * Locates an issue by URI, optionally with the chain of URIs examined before reaching it.
 */
public class URIIndication extends Indication {

  // URI of resource being searched.
  public String uri;
  
  // Call Stack
  public String[] stack;

  // Default Level
  public static int defaultLevel = WARNING;

  /**
  * Constructor
  *
  * @param uri URI of resource being searched.
  * @param callStack Call Stack
  */
  public URIIndication(String uri, Stack callStack) {
    level = defaultLevel;
    type = "URI Indication";
    this.uri = uri;
    // A null stack becomes an empty array, so the location falls back to the bare URI.
    if (callStack == null) {
      stack = new String[0];
    } else {
      stack = stackToArray(callStack);
    }
  }

  /**
  * Private helper method for turning a String Stack into a String array.
  *
  * @param stack Stack of Strings
  */
  private String[] stackToArray(Stack stack) {
    // Copies from index 0, the first element pushed, upward. Any element that is not a String
    // throws ClassCastException.
    String[] result = new String[stack.size()];
    for (int i = 0; i < stack.size(); i++) {
      result[i] = (String)stack.elementAt(i);
    }
    return result;
  }

  /**
  * Retrieves the message associated with this indication.
  *
  * @return The message.
  */
  public String getMessage() {
    String m = "";
    m += "Generic URI Indication for " + uri;
    return m;
  }

  /**
  * Retrieves the location of this error.
  *
  * @return The location.
  */
  public String getLocation() {
    // Without a stack the bare URI is returned with no trailing newline.
    if (stack == null || stack.length == 0) {
      return uri;
    } else {

      String indent = "";
      String location = "";
      int i = 0;
      // Each level is indented two spaces more than the one before. Stack {a, b} and uri c give
      // "a\n  b\n    c\n".
      while (i < stack.length) {
        location += indent + stack[i++] + "\n";
        indent += "  ";
      }
      location += indent + uri + "\n";

      return location;
    }
  }

  /**
  * Retrieve XML representation of location.
  *
  * @return The location.
  */
  public String getLocationXML() throws RDFException {
    if (stack == null || stack.length == 0) {
      return getLocationXML(uri);
    } else {
      // The stacked form lists the stack entries and then the URI inside a stack element, without
      // resource wrapping.
      return getLocationXMLStack(stack, uri);
    }
  }

  /**
  * Retrieve XML representation of stack.
  *
  * @return The stack
  */
  public String getLocationXMLStack(String[] stack, String uri) {
    String xml = "<location>\n";

    xml += "<stack>\n";
    int i = 0;
    while (i < stack.length) {
      // escapeXML is used here instead of fixXMLString, so tabs and newlines pass through
      // unchanged.
      xml += "<uri>" + escapeXML(stack[i++]) + "</uri>\n";
    }
    xml += "<uri>" + escapeXML(uri) + "</uri>\n";
    xml += "</stack>\n";

    xml += "</location>\n";

    return xml;
  }

  /**
  * Escapes XML special characters in text content.
  *
  * @param str String
  * @return Escaped String
  */
  private static String escapeXML(String str) {
    // String.valueOf turns null into "null" instead of throwing.
    String in = String.valueOf(str);
    StringBuffer s = new StringBuffer(in.length());
    for (int i = 0; i < in.length(); i++) {
      char c = in.charAt(i);
      switch (c) {
        case '&': s.append("&amp;"); break;
        case '<': s.append("&lt;"); break;
        case '>': s.append("&gt;"); break;
        case '\"': s.append("&quot;"); break;
        case '\'': s.append("&apos;"); break;
        default: s.append(c);
      }
    }
    return s.toString();
  }

  /**
  * Retrieve stack of resources called prior to this resource being examined.
  *
  * @return The stack of Strings.
  */
  public String[] getStack() {
    // Returns the internal array, so changes made by the caller alter later location output.
    return stack;
  }

  /**
  * Retrieves URI.
  *
  * @return The URI.
  */
  public String getURI() {
    return uri;
  }
}

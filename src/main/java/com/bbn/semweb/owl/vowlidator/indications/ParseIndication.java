package com.bbn.semweb.owl.vowlidator.indications;

import java.util.Stack;

/**
 * Reported when a URI that was reached could not be parsed or read. The cause, if any, is
 * appended to the message.
 */
public class ParseIndication extends URIIndication {

  // Exception
  Exception exception;

  // Default Level
  public static int defaultLevel = ERROR;

  /**
  * Constructor
  *
  * @param uri URI that could not be parsed
  * @param callStack Call Stack
  * @param exception Exception
  */
  public ParseIndication(String uri, Stack callStack, Exception exception) {
    super(uri, callStack);
    this.exception = exception;
    // Set after super() because the URIIndication constructor applied its own default.
    level = defaultLevel;
    type = "Parse Error";
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    String m = "Unable to parse URI.";
    if (exception != null) {
      m += "\n" + exception.toString();
    }
    return m;
  }
}

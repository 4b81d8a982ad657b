package com.bbn.semweb.owl.vowlidator.indications;

import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
* General purpose error class for the OWL Validator.
*/
public class Indication {

  // Validation level
  public static final int ERROR = 0;
  public static final int WARNING = 1;
  public static final int INFORMATION = 2;

  // Maps triples to line numbers
  private static HashMap locations = new HashMap();

  /**
   * Replaces the map shared by every indication. Keys are Jena Triples and values are Integer line
   * numbers, so the map must be set before any location text is built.
   */
  public static void setLocations (HashMap locs) {
    locations = locs;
  }

  /**
   * Returns null when the statement's triple has no recorded line. Callers then print no line or
   * use "Unknown URI".
   */
  private Integer getLineNumber(Statement stmt) {
    // Line numbers are keyed by the statement's triple
    Triple t = stmt.asTriple();
    return (Integer) locations.get(t);
  }

  // Unique ID
  private static int idCounter = 0;
  
  // Total number of indications
  protected static int totalIndications = 0;

  // Generic indication type string
  String type = "General Indication";

  // Validation level
  int defaultLevel = ERROR;
  /**
   * Subclasses declare a static defaultLevel that hides this field. The base constructors read
   * this field, which is ERROR, so subclasses must assign level again after super().
   */
  int level = ERROR;

  // Unique ID
  int id;

  // Error message
  String message = "No additional information specified.";

  /**
  * Constructor
  */
  public Indication() {
    level = defaultLevel;
    // Pre-increment means the first indication after a reset gets id 1.
    id = ++idCounter;
    totalIndications++;
  }

  /**
  * Constructor
  *
  * @param message Error message
  */
  public Indication(String message) {
    this.message = message;
    level = defaultLevel;
    id = ++idCounter;
    totalIndications++;
  }
  
  /**
  * Constructor
  *
  * @param message Error message
  */
  public Indication(String message, int level) {
    // The level is taken as given and defaultLevel is ignored.
    this.message = message;
    this.level = level;
    id = ++idCounter;
    totalIndications++;
  }
  
  /**
  * Constructor
  *
  * @param message Error message
  */
  public Indication(String message, int level, String type) {
    this.message = message;
    this.level = level;
    id = ++idCounter;
    totalIndications++;
    this.type = type;
  }

  /**
  * Retrieves the message associated with this error.
  *
  * @return The message.
  */
  public String getMessage() {
    // Returning "" keeps null away from fixXMLString, whose StringBuffer would throw on null.
    if (message == null) {
      return "";
    } else {
      return message;
    }
  }

  /**
  * Retrieves the location of this error.
  *
  * @return The location.
  */
  public String getLocation() {
    // The base class has no location. Subclasses that hold statements or URIs override this.
    return "";
  }

  /**
  * Retrieves the level of this indication.
  *
  * @return The level.
  */
  public int getLevel() {
    return level;
  }

  /**
  * Returns string representation
  *
  * @return Result
  */
  public String toString() {

    // Prepend level and type info to the message
    String levelStr = null;
    // A level other than the three constants leaves levelStr null, which prints as "null".
    if (level == ERROR) {
      levelStr = "ERROR - ";
    } else if (level == WARNING) {
      levelStr = "WARNING - ";
    } else if (level == INFORMATION) {
      levelStr = "INFORMATION - ";
    }
    // For example, "[3] WARNING - Preferred URI: " followed by the message, a newline and the
    // location.
    String m = "[" + id + "] " + levelStr + type + ": ";

    m += getMessage() + "\n";

    // Add the location information
    m += getLocation();

    return m;
  }
  
  
  /**
  * Returns string representation
  *
  * @return Result
  */
  public String toComparableString() {

    // Prepend level and type info to the message
    String levelStr = null;
    if (level == ERROR) {
      levelStr = "ERROR - ";
    } else if (level == WARNING) {
      levelStr = "WARNING - ";
    } else if (level == INFORMATION) {
      levelStr = "INFORMATION - ";
    }
    // Same text as toString but without the "[id] " prefix, so two indications with the same
    // content give equal strings whatever order they were created in.
    String m = levelStr + type + ": ";

    m += getMessage() + "\n";

    // Add the location information
    m += getLocation();

    return m;
  }

  /**
  * Set level of this indication.
  *
  * @param level Level of Indication
  */
  public void setLevel(int level) {
    this.level = level;
  }

  /**
  * Retrieve XML representation.
  *
  * @return The XML.
  */
  public String toXML() throws RDFException {

    // Create the XML representation of level and type
    String levelStr = "error";
    // Unlike toString, an unknown level falls back to "error" here.
    if (level == ERROR) {
      levelStr = "error";
    } else if (level == WARNING) {
      levelStr = "warning";
    } else if (level == INFORMATION) {
      levelStr = "information";
    }
    levelStr = "<level>" + levelStr + "</level>\n";

    // Create the XML representation of type
    String typeStr = "<type>" + fixXMLString(String.valueOf(type)) + "</type>\n";

    // Create the XML representation of location
    String locationStr = getLocationXML();

    // Make XML representation of id
    String idStr = "<id>" + id + "</id>\n";

    // Create the XML representation of message
    String messageStr = "<message>" + fixXMLString(getMessage()) + "</message>\n";

    // Build the full XML message
    String xml = "<indication>\n";
    // Child element order is id, type, level, location, message.
    xml += idStr + typeStr + levelStr + locationStr + messageStr;
    xml += "</indication>\n";

    return xml;
  }

  /**
  * Fixes potential problems with XML data.
  *
  * @param str String
  * @return Fixed String
  */
  private static String fixXMLString(String str) {
    // Walks backwards, so a replacement that lengthens the buffer never moves characters still to
    // be visited, and the '&' of an inserted entity is never escaped again. Newlines become
    // literal <br/> elements, so "a<b\n" gives "a&lt;b<br/>". The argument must not be null.
    StringBuffer s = new StringBuffer(str);

    // Fix special characters
    for (int i = s.length() - 1; i >= 0; i--) {
      if (s.charAt(i) == '&') {
        s.replace(i, i + 1, "&amp;");
      } else if (s.charAt(i) == '<') {
        s.replace(i, i + 1, "&lt;");
      } else if (s.charAt(i) == '>') {
        s.replace(i, i + 1, "&gt;");
      } else if (s.charAt(i) == '\'') {
        s.replace(i, i + 1, "&apos;");
      } else if (s.charAt(i) == '\t') {
        s.replace(i, i + 1, "&#9;");
      } else if (s.charAt(i) == '\n') {
        s.replace(i, i + 1, "<br/>");
      } else if (s.charAt(i) == '\r') {
        s.replace(i, i + 1, "<br/>");
      } else if (s.charAt(i) == '\"') {
        s.replace(i, i + 1, "&quot;");
      }
    }

    return s.toString();
  }

  /**
   * Both counters go to zero, so the next indication gets id 1 and the count restarts.
   */
  public static void resetIdCounter() {
    idCounter = 0;
    totalIndications = 0;
    }

  /**
   * Rolls both counters back by amt. With idCounter at 10, adjustIdCounter(3) makes the next id 8.
   */
  public static void adjustIdCounter(int amt) {
    idCounter -= amt;
    totalIndications -= amt;
  }

  /**
   * Counts constructions since the last reset, minus any adjustments.
   */
  public static int indicationCount () {
    return totalIndications;
  }

  public String getLocationXML() throws RDFException {
    return "";
  }

  /**
   * Groups statements under "Line N" or "Unknown URI", one location element per group. Hash
   * ordering leaves the order of groups and of the statements inside them unspecified. An empty
   * collection gives "".
   */
  public String getLocationXML(java.util.Collection statements) throws RDFException {

    // Group the statements by line
    String xml = "";

    HashMap ht = new HashMap(statements.size());
    Iterator i = statements.iterator();

    while (i.hasNext()) {
      Object o = i.next();
      if (o instanceof Statement) {
        String uri = "Unknown URI";
        Integer l = getLineNumber((Statement)o);
        if (l != null) {
          uri = "Line " + l;
        }
        HashSet h = (HashSet)ht.get(uri);
        if (h == null) {
          h = new HashSet();
          ht.put(uri, h);
        }
        h.add(o);
      } else {
        // Elements that are not Statements are logged to standard output and left out of the XML.
        System.out.println("DEBUG: Didn't find a statement: "+o);
      }
    }

    Iterator keyIter = ht.keySet().iterator();
    while (keyIter.hasNext()) {
      String uri = (String)keyIter.next();
      HashSet h = (HashSet)ht.get(uri);
      xml += "<location>\n";
      xml += "  <uri>" + uri + "</uri>\n";
      Iterator valueIter = h.iterator();
      while (valueIter.hasNext()) {
        Statement s = (Statement)valueIter.next();
        xml += getStatementXML(s);
      }
      xml += "</location>\n";
    }
    return xml;
  }
  
  /**
   * Always returns an empty string, whatever the node.
   */
  public String getLocationXML (DAMLModelImpl.Node node) throws RDFException {
    String xml = "";
    node.getTypeStatement();
    return xml;
  }

  /**
   * A single-statement location, titled "Line N" when the line is known and "Unknown URI"
   * otherwise.
   */
  public String getLocationXML(Statement s) throws RDFException {
    String uri = "Unknown URI";
    Integer l = getLineNumber(s);
    if (l != null) {
      uri = "Line " + l;
    }
    String xml = "<location>\n";
    xml += "  <uri>" + uri + "</uri>\n";
    xml += getStatementXML(s);
    xml += "</location>\n";
    return xml;
  }

  /**
   * String.valueOf turns a null uri into the text "null" instead of throwing.
   */
  public String getLocationXML(String uri) throws RDFException {
    String xml = "<location>\n";
    xml += "<resource>\n";
    xml += "  <uri>" + fixXMLString(String.valueOf(uri)) + "</uri>";
    xml += "</resource>\n";
    xml += "</location>\n";
    return xml;
  }

  /**
   * The base holds no statement. Subclasses with one override this.
   */
  public Statement getStatement() {
    return null;
  }

  public java.util.Collection getStatements() {
    return null;
  }

  /**
   * The line element appears only when a line number is recorded for the statement.
   */
  public String getStatementXML(Statement s) throws RDFException {

    String xml = "<statement>\n";
    Integer l = getLineNumber(s);
    if (l != null) {
      xml += "  <line>" + l + "</line>\n";
    }
    xml += "  <predicate>" + fixXMLString(String.valueOf(s.getPredicate())) + "</predicate>\n";
    xml += "  <subject>" + fixXMLString(String.valueOf(s.getSubject())) + "</subject>\n";
    // Resource objects and literal objects go to different element names so readers can tell them
    // apart.
    if (s.getObject() instanceof Resource) {
      xml += "  <objectresource>" + fixXMLString(String.valueOf(s.getObject())) + "</objectresource>\n";
    } else {
      xml += "  <objectliteral>" + fixXMLString(s.getObject().toString()) +
             "</objectliteral>\n";
    }
    xml += "</statement>\n";

    return xml;
  }
  
  public String getLocation(String uri) {
    return "In " + uri;
  }

  /**
   * For example, "At <statement> line 12\n". The " line" part is omitted when no line is known.
   */
  public String getLocation(Statement s) {

    // Create the location
    String location = "";
    location += "At " + s;
    Integer l = getLineNumber(s);
    if (l != null) {
      location += " line " + l.toString();
    }
    location += "\n";

    return location;
  }

  /**
   * Entries are plain strings, so the TreeSet sorts them as text and drops exact duplicates. For
   * the same statement, "line 100" sorts before "line 12".
   */
  public String getLocation(java.util.Collection statements) {

    String location = "";

    // Collect the statements in sorted order
    TreeMap ht = new TreeMap();
    Iterator i = statements.iterator();

    while (i.hasNext()) {
      Object o = i.next();
      if (o instanceof Statement) {
        String uri = "Unknown URI";
        Integer l = getLineNumber((Statement)o);
        TreeSet h = (TreeSet)ht.get(uri);
        if (h == null) {
          h = new TreeSet();
          ht.put(uri, h);
        }
        if (l != null) {
          h.add(o.toString() + " line " + l.toString());
        } else {
          h.add(o.toString());        
        }
      } else {
        // Non-Statement elements are logged and skipped.
        System.out.println("DEBUG: Didn't find a statement: "+o);
      }
    }

    Iterator keyIter = ht.keySet().iterator();
    while (keyIter.hasNext()) {
      String uri = (String)keyIter.next();
      TreeSet h = (TreeSet)ht.get(uri);
      location += "In " + uri + "\n";
      Iterator valueIter = h.iterator();
      while (valueIter.hasNext()) {
        String s = (String)valueIter.next();
        location += " at " + s + "\n";
      }
    }

    return location;
  }
}

/*
 * Holds validator settings read from a preferences XML file: cache entries that map a URI to a
 * local file, outdated-URI substitutions with warn and load flags, and free-form string
 * properties. parse builds a SAX parser by class name and registers the new instance as both
 * content handler and error handler. startElement then turns each cache, outdatedURI and property
 * element into a call to addToCache, addSubstitution or setProperty. The add methods store each
 * URI under both its own form and its normalizeURI form, while cacheList and subList keep only the
 * originals, so save writes each entry once and a later parse rebuilds the normalized keys. save
 * writes substitutions and cache entries but not properties.
 */
package com.bbn.semweb.owl.vowlidator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
   
   This class stores user preferences.  Can read a preferences XML
   file and save the runtime-modifiable fields to the same format.
   
*/

public class Preferences extends DefaultHandler {

    /**
     * When true, startElement and save print each entry they handle to standard output; nothing in
     * this class sets it.
     */
    boolean verbose = false;

    /** A collection of substitute URIs (for outdated URIs */
    public URISubstitution outdatedURIs;
    /**
     * Originals passed to addSubstitution, without their normalized forms; save iterates this set
     * so each substitution is written once.
     */
    public HashSet subList;

    /** A mapping of ultimate URI to local, cached location */
    public HashMap cache;
    /**
     * Originals passed to addToCache; unlike cache, which also holds normalized keys, this set
     * drives save and the re-pointing loop in removeFromCache.
     */
    public HashSet cacheList;

    /** A collection of properties that can be set */
    public Hashtable propertyList;

    /**
     * Loaded by name in parse; the class must implement XMLReader or the cast there fails.
     */
    String defaultParser = "org.apache.xerces.parsers.SAXParser";
    /**
     * Namespace URI passed to every attribute lookup in startElement.
     */
    String dtdURI = "";
    
    public Preferences () {
        
        outdatedURIs = new URISubstitution();
        cache = new HashMap();
        cacheList = new HashSet();
        subList = new HashSet();
        propertyList = new Hashtable();
    }

    /** Reads a preferences (XML format) file from the given filename */
    public static Preferences parse(String file) throws Exception {
        Preferences pref = new Preferences();
        try {
            System.out.println("Loading Validator Preferences file: " + file);
            // Get an instance of our SAX parser
            XMLReader parser = (XMLReader) Class.forName(pref.defaultParser).newInstance();
            // Register our instance as the content handler            
            parser.setContentHandler(pref);
            // Errors reach the error method below, which rethrows them, so a file that fails
            // validation aborts parse instead of being loaded in part.
            parser.setErrorHandler(pref);
            // turn on validation
            parser.setFeature("http://xml.org/sax/features/validation", true);
            // Namespace processing is what fills in the localName that startElement compares;
            // schema validation is switched on alongside DTD validation.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://apache.org/xml/features/validation/schema", true);
            // Parser loads file
            parser.parse(file);
        } catch (SAXException e) {
            throw e;
        }
        return pref;
    }

    public void addToCache(String original, String file) {
        cache.put(original, file);
        // The extra normalized key lets hasCache and cacheURI match a namespace form, so original
        // a/b.owl is also found as a/b#; a later original that normalizes the same way overwrites
        // that shared key.
        cache.put(normalizeURI(original), file);
        cacheList.add(original);
    }
    
    public void addSubstitution(String original, String replacement, 
            boolean warn, boolean load) {
        
        outdatedURIs.put(original, replacement, warn, load);
        // Both forms get the same replacement and flags, so a lookup by either the given URI or
        // its namespace form finds them.
        outdatedURIs.put(normalizeURI(original), replacement, warn, load);
        subList.add(original);
    }

    public void setProperty(String name, String value) {
        propertyList.put(name, value);
    }

    public String getProperty(String name, String defaultVal) {
        String val = (String) propertyList.get(name);
        // defaultVal is returned only when the name was never set.
        if (val == null) return defaultVal;
        else return val;
    }

    public String getProperty(String name) {
        return (String) propertyList.get(name);
    }

    public boolean getBooleanProperty(String name, boolean defaultVal) {
        String val = (String) propertyList.get(name);
        // Only the exact string true gives true, so True or TRUE give false, unlike the
        // case-insensitive warn and load attributes in startElement.
        if (val == null) return defaultVal;
        else return val.equals("true");
    }

    public int getIntProperty(String name, int defaultVal) {
        String val = (String) propertyList.get(name);
        // A value that is not a decimal integer makes Integer.parseInt throw NumberFormatException
        // rather than fall back to defaultVal.
        if (val == null) return defaultVal;
        else return Integer.parseInt(val);
    }

    /**
     * Mirrors addToCache, removing both keys; a namespace form that another original shares is
     * kept for that original.
     */
    public void removeFromCache(String original) {
        cache.remove(original);
        cache.remove(normalizeURI(original));
        cacheList.remove(original);
        // Removing the normalized key may drop a mapping that another original still shares, so
        // each remaining cached original with the same namespace form puts its own file back under
        // that key; when several match, the last one in HashSet order wins.
        String normalized = normalizeURI(original);
        Iterator i = cacheList.iterator();
        while (i.hasNext()) {
            String other = (String) i.next();
            if (cache.containsKey(other) && normalizeURI(other).equals(normalized))
                cache.put(normalized, cache.get(other));
        }
    }    

    /** Validation errors are thrown, so a file that breaks the DTD is not accepted. */
    public void error(SAXParseException e) throws SAXException {
        throw e;
    }

    /** Content handler code */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // localName is only filled because parse enables namespace processing; elements with any
        // other name are ignored.
        if (localName.equals("cache")) {
            String original = attributes.getValue(dtdURI, "original");
            String file = attributes.getValue(dtdURI, "file");
            if(verbose){
            	System.out.println("Adding cache: "+original);
            	System.out.println("              "+file);
            }
            addToCache(original, file);
        } else if (localName.equals("outdatedURI")) {
            String original = attributes.getValue(dtdURI, "original");
            String replacement = attributes.getValue(dtdURI, "replacement");
            // Compared case-insensitively, so true, True and TRUE all set the flag and any other
            // value clears it.
            boolean warn = attributes.getValue(dtdURI, "warn").equalsIgnoreCase("true");
            boolean load = attributes.getValue(dtdURI, "load").equalsIgnoreCase("true");
            if(verbose){
            	System.out.println("Adding outdated: "+original);
            	System.out.println("              -> "+replacement);
            }
            addSubstitution(original, replacement, warn, load);
        } else if (localName.equals("property")) {
            String name = attributes.getValue(dtdURI, "name");
            String value = attributes.getValue(dtdURI, "value");
            if(verbose){
            	System.out.println("Setting property: "+name+" = "+value); 
            }          
            setProperty(name, value);
        }
    }


    /** Returns the namespace form of the URI: the prefix ending in '#' */
    public String normalizeURI(String uri) {
    	// Traces: a/b.owl has its last dot after its last slash and gives a/b#; a/b#c has a hash
    	// after the slash and gives a/b#; a.b/c has neither after the slash and gives a.b/c#.
    	int dotIndex = uri.lastIndexOf('.');
    	int slashIndex = uri.lastIndexOf('/');
    	int hashIndex = uri.lastIndexOf('#');
    	if (dotIndex != -1) {
            //have a dot in the very last part of the URI
            if ((dotIndex >= slashIndex )) {
            	return (uri.substring(0, dotIndex) + "#");
            }
    	}
    	// Reached only after the dot test, so a/b.c# still loses its last dot segment and becomes
    	// a/b#.
    	if (uri.endsWith("#")) {
            return uri;
    	} else if (hashIndex>slashIndex) {
    	    // have a hash in somewhere before the last part
    	    return (uri.substring(0, hashIndex+1));
    	} else {
    	    return uri+"#";
    	}
    }

    public void save(String filename) throws IOException{
        String orig;
        // FileWriter replaces any existing file at filename.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));


        out.println("<?xml version=\"1.0\" standalone=\"no\"?>");
        // The DOCTYPE names validator.dtd by a relative path, which a validating parse resolves
        // against the saved file's location.
        out.println("<!DOCTYPE daml-validator-preferences SYSTEM \"validator.dtd\">");
        out.println("<daml-validator-preferences>");
        out.println("");

	/**iterate and set substitute lines*/
	Iterator i = this.subList.iterator();
	while(i.hasNext()){
	    orig = (String)i.next();
	    if(verbose){
		System.out.println("Substitute Item: "+orig);
	    }

	    out.println("<outdatedURI");
	    out.println("  original=\"" +escape(orig)+"\"");

	    // Written by the original key only; addSubstitution recreates the normalized key when the
	    // file is read back.
	    String repl = this.outdatedURIs.getSubstitution(orig); 
	    out.println("  replacement=\""+escape(repl)+"\"");

	    // Flags are written as literal true or false, which startElement reads back
	    // case-insensitively.
	    if (this.outdatedURIs.getWarn(orig)) {
		out.println("  warn=\"true\"");
	    } else {
		out.println("  warn=\"false\"");
	    }

	    if (this.outdatedURIs.getLoad(orig)) {
		out.println("  load=\"true\"");
	    } else {
		out.println("  load=\"false\"");
	    }

	    out.println("/>");
	    out.println("");
	}
	// Cache entries follow all substitutions; within each group the order is HashSet iteration
	// order, not insertion order.
	Iterator i2 = this.cacheList.iterator();

	while(i2.hasNext()){
	    orig = (String)i2.next();
	    if(verbose){
		System.out.println("Cache Item: "+orig);
	    }
	    String file = (String)this.cache.get(orig);

	    out.println("<cache");
	    out.println("  original=\"" +escape(orig)+"\"");
	    out.println("  file=\"" +escape(file)+"\"");
	    out.println("/>");
	    out.println("");
	}

        out.println("</daml-validator-preferences>");
        out.close();


    }

    /** Escapes a value for an XML attribute in double quotes. */
    private static String escape(String value) {
        // Ampersand is replaced first so the & of entities added by the later replacements is not
        // escaped again; a null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Returns the local file for an exact key match, which may be a normalized form stored by
     * addToCache, and otherwise returns uri unchanged.
     */
    public String cacheURI(String uri) {
        String result = uri;
        if (cache.containsKey(uri)) {
            result = (String) cache.get(uri);
        }
        return result;	
    }

    public boolean hasCache(String uri){
        return cache.containsKey(uri);
    }   
}

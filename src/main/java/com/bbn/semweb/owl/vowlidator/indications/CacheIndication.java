/*
 * Informational indication that lists file substitutions, taken from a map of original names to
 * the names used in their place, and has no location.
 */
package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;

import java.util.Iterator;
import java.util.Map;

public class CacheIndication extends Indication {

	public static int defaultLevel = INFORMATION;
	Map map = null;

	public CacheIndication(Map map) {
		type = "Substituted Files";
		level = defaultLevel;
		this.map = map;
	}
	
	/**
	 * Adds two lines per entry; an entry mapping a to b adds "a\n -> b\n". Order follows the map's
	 * iteration, an empty map yields only the header, and keys and values must be Strings or the
	 * cast fails.
	 */
	public String getMessage() {
		String m = "";

		m = "The following file substitutions were made by the OWL Validator:\n";
		
		Iterator i = map.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			String orig = (String)entry.getKey();
			String sub = (String)entry.getValue();
			m = m + orig + "\n -> " + sub + "\n";
		}
		
		return m;
	}

	public String getLocation() {
		return "";
	}
	public String getLocationXML() throws RDFException {
		return "";
	}

	public Map getMap() {
		return map;
	}
}

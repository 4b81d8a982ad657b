/*
 * Records URI replacements with a warn flag and a load flag each, in three maps keyed by the
 * original URI that put always fills together, so a key in one map is in all three. Lookups go by
 * exact key, and an unknown key gives null from getSubstitution and false from getWarn and
 * getLoad.
 */
package com.bbn.semweb.owl.vowlidator;

import java.util.HashMap;
import java.util.Iterator;

public class URISubstitution {
    
    private HashMap uriHash, warnHash, loadHash;

    public URISubstitution() {
        uriHash = new HashMap();
        warnHash = new HashMap();
        loadHash = new HashMap();
    }

    public String toString() {
        return "[URISubstitution: "+uriHash+" "+warnHash+" "+loadHash+"]";
    }


    public void put (String originalURI, String newURI, boolean warn, boolean load) {
        uriHash.put(originalURI, newURI);
        // A repeated put for the same original overwrites all three entries.
        warnHash.put(originalURI, new Boolean(warn));
        loadHash.put(originalURI, new Boolean(load));
    }

    public boolean hasSubstitution(String originalURI) {
        return uriHash.containsKey(originalURI);
    }

    public String getSubstitution(String originalURI) {
        return (String) uriHash.get(originalURI);
    }

    public boolean getWarn(String originalURI) {
        Boolean tmp = (Boolean) warnHash.get(originalURI);
        if(tmp==null){
            return false;
        }
        return tmp.booleanValue();
    }

    public boolean getLoad(String originalURI) {
        Boolean tmp = (Boolean) loadHash.get(originalURI);
        if(tmp==null){
            return false;
        }
        return tmp.booleanValue();
    }
    
    /**
     * Keys come in HashMap order, not insertion order.
     */
    public Iterator iterator() {
        return uriHash.keySet().iterator();
    }


    
}

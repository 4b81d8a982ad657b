package com.bbn.semweb.owl.vowlidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.daml.validator.xsd.DatatypeValidator;
import org.daml.validator.xsd.SchemaValidationException;
import org.daml.validator.xsd.UnknownSchemaException;
import org.daml.validator.xsd.UnknownSimpleTypeException;
import org.daml.validator.xsd.imp.DatatypeValidatorImp;

/**
 * wrapper for DatatypeValidator object, and holds additional info
 *
 */
public class DAMLDatatypeValidator {

	private boolean DEBUG = false;
	private boolean ERRORS = false;

	HashSet datatypeURIs = new HashSet();
	DatatypeValidator datatypeValidator;

	private HashMap cacheMap = new HashMap();

	/**
	 * Registers the built-in XML Schema URLs, so those namespaces count as known without calling
	 * add().
	 */
	public DAMLDatatypeValidator()
	{
		initialize();
	}


	/**
	 * Replaces the validator and clears both the registered namespaces and the cache mapping,
	 * which makes it usable as a full reset.
	 */
	public void initialize()
	{
		
		datatypeValidator = new DatatypeValidatorImp();
		datatypeURIs.clear();
		datatypeURIs.addAll(datatypeValidator.getXMLSchemaSchemaURLSet());
		cacheMap.clear();
	}

	/*
	 * Check has parsed and validated or not
	 */
	public boolean isASchema(String url)
	{
		// Both schema exceptions are reported as false.
		boolean result=false;
		try{
			result=datatypeValidator.isASchema(url);
		}catch (org.daml.validator.xsd.UnknownSchemaException e1){
			if (ERRORS){ System.out.println("isASchema("+url+") -> "+e1); }
		}catch (org.daml.validator.xsd.SchemaValidationException e2){
			if (ERRORS){ System.out.println("isASchema("+url+") -> "+e2); }
		}
		if (DEBUG){ System.out.println("isASchema("+url+") -> "+result); }    
		return result;
	}

	//add to registered namespaces
	public void add(String uri) throws UnknownSchemaException, SchemaValidationException 
	{
		if (DEBUG){ System.out.println("add("+uri+")"); }
		
		//TODO: check for a valid URI
		datatypeValidator.assertValidSchema(stripHash(uri));
		datatypeURIs.add(stripHash(uri));
	}

	//add to registered namespaces but instead of using the first URI, use the second
	//used when given a cache file to work with parse the uri
	public void addFromCache(String uri, String cacheURI) 
			throws UnknownSchemaException, SchemaValidationException 
	{
		if (DEBUG){ System.out.println("addFromCache("+uri+", "+cacheURI+")"); }
		datatypeValidator.assertValidSchema(stripHash(cacheURI));
		datatypeURIs.add(stripHash(uri));
		
		//save the URI-CACHE mapping in the hashmap
		cacheMap.put(stripHash(uri),stripHash(cacheURI));
	}
	
	//test for a registered namespace
	public boolean hasNamespace(String uri)
	{
		// A trailing '#' is ignored, so "ns#" and "ns" match the same entry.
		boolean result = datatypeURIs.contains(stripHash(uri));
		if (DEBUG){ System.out.println("hasNamespace("+uri+") -> "+result); }
		return result;
	}    


	/*  
	 * test to see if a datatype is known in the given namespace.
	 * 
	 * if the datatype has not been defined, return false
	 */
	public boolean isAKnownSimpleType(String namespace, String datatype)
	{
		boolean result=false;
		String ns=stripHash(namespace);
		try{
			// An unregistered namespace gives false without asking the validator.
			if(hasNamespace(ns)){
				result=datatypeValidator.isAKnownSimpleType(checkNamespace(ns), datatype);
			}
		}catch (org.daml.validator.xsd.UnknownSchemaException e1){
			if (ERRORS){ System.out.println("isAKnownSimpleType("+namespace+", "+datatype+") -> "+e1); }
		}catch (org.daml.validator.xsd.SchemaValidationException e2){
			if (ERRORS){ System.out.println("isAKnownSimpleType("+namespace+", "+datatype+") -> "+e2); }
		}

		if (DEBUG){ System.out.println("isAKnownSimpleType("+namespace+", "+datatype+") -> "+result); }    
		return result;
	}

	/*
	 * test to see if the given literal value is a valid instance of the given primitive type
	 */
	public boolean isAValidValue(String value, String namespace, String datatype) 
			throws UnknownSimpleTypeException
	{
		boolean result=false;
		String ns=stripHash(namespace);
		try{
			if(hasNamespace(ns)){
				result=datatypeValidator.isAValidValue(value, checkNamespace(ns), datatype);
			}else{
				// Unlike isAKnownSimpleType, an unregistered namespace raises an exception here
				// instead of giving false.
				throw new UnknownSimpleTypeException(ns+"#"+datatype);
			}
		} catch (org.daml.validator.xsd.UnknownSchemaException e1){
			if (ERRORS){ System.out.println("isAValidValue("+value+", "+namespace+", "+datatype+") -> "+e1); }
		}catch (org.daml.validator.xsd.SchemaValidationException e2){
			if (ERRORS){ System.out.println("isAValidValue("+value+", "+namespace+", "+datatype+") -> "+e2); }
		}

		if (DEBUG){ System.out.println("isAValidValue("+value+", "+namespace+", "+datatype+") -> "+result); }    
		return result;
	}
	
	/*
	 * test to see if the given typed literal is a valid instance of a given primitive type
	 */
	public boolean isAValidTypedValue(String valueNamespace, String valueDatatype, String value, String namespace, String datatype)
			throws UnknownSimpleTypeException
	{
		boolean result=false;
		String ns=stripHash(namespace);
		try{
			if(hasNamespace(ns)){
				// Only the target namespace has to be registered. The value's namespace is only
				// stripped and redirected through the cache mapping.
				String vns= checkNamespace(stripHash(valueNamespace));
				result=datatypeValidator.isAValidTypedValue(vns, valueDatatype, value, checkNamespace(ns), datatype);
			}else{
				throw new UnknownSimpleTypeException(ns+"#"+datatype);
			}
		} catch (org.daml.validator.xsd.UnknownSchemaException e1){
			if (ERRORS){ System.out.println("isAValidTypedValue("+valueNamespace+", "+valueDatatype+", "+value+", "+namespace+", "+datatype+") -> "+e1); }
		}catch (org.daml.validator.xsd.SchemaValidationException e2){
			if (ERRORS){ System.out.println("isAValidTypedValue("+valueNamespace+", "+valueDatatype+", "+value+", "+namespace+", "+datatype+") -> "+e2); }
		}

		if (DEBUG){ System.out.println(">> isAValidTypedValue("+valueNamespace+", "+valueDatatype+", "+value+", "+namespace+", "+datatype+") -> "+result); }    
		return result;
	}

	//use the namespace (without hash) to look up the appropriate cache namespace
	//these are used in cases of resources to validate being fabricated namespaces
	private String checkNamespace(String namespace)
	{
		String ns = stripHash(namespace);
		if (cacheMap.containsKey(ns)){
			return (String) cacheMap.get(ns);
		}else{
			return ns;
		}
	}

	private String stripHash(String namespace)
	{
		if(namespace==null){ return null; }
		int length = namespace.length();
		if (namespace.charAt(length-1) == '#'){
			return namespace.substring(0, length-1);
		}else{
			return namespace;
		}
	}
	
	/** 
	 * returns the set of builtin schema URLs
	 */ 
	public HashSet getXMLSchemaSchemaURLSet()
	{
		return datatypeValidator.getXMLSchemaSchemaURLSet();
	}

	/** 
	 * returns a copy of the set of URIs representing the simpletypes  
	 * supported by this DatatypeValidator. 
	 */ 
	public HashSet getSimpleTypeSet()
	{
		// This local flag shadows the field, so debug output here is switched on separately.
		boolean DEBUG=false;

		HashSet result = new HashSet();
		HashSet datatypes = ((DatatypeValidatorImp)datatypeValidator).getSimpleTypeSet();
		String ns;
		for (Iterator i=datatypes.iterator(); i.hasNext(); ){
			String dt = (String) i.next();
			if (DEBUG) System.out.print("-> "+dt+" ");
			int hashIndex = dt.lastIndexOf('#');
			if (hashIndex>=0){
				ns = dt.substring(0, hashIndex);
				if (cacheMap.containsValue(ns)){
					boolean found=false;
					// When several originals share one cache URI, only the first entry found is
					// used.
					for (Iterator j=cacheMap.entrySet().iterator(); j.hasNext()&&!found; ){
						Map.Entry entry = (Map.Entry) j.next();
						if (ns.equals(entry.getValue())){
							found=true;
							String tmp = entry.getKey()+dt.substring(hashIndex);
							result.add(tmp);
							if (DEBUG) System.out.println(tmp);
						}
					}
				}else{
					result.add(dt);
					if (DEBUG) System.out.println(".");
				}
			}else{
				result.add(dt);
				if (DEBUG) System.out.println(".");
			}
		}
		return result;
	}
}

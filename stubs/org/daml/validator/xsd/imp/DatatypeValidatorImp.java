/*
 * Stand-in for the XML Schema datatype validator library (org.daml.validator.xsd), which no
 * registry serves; written from its callers in this project. Xerces does the work: its schema
 * loader reads the schema documents and its simple types check the values.
 */
package org.daml.validator.xsd.imp;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.SchemaDVFactory;
import org.apache.xerces.impl.dv.ValidatedInfo;
import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.impl.validation.ValidationState;
import org.apache.xerces.impl.xs.XSImplementationImpl;
import org.apache.xerces.util.SymbolHash;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSLoader;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSTypeDefinition;
import org.daml.validator.xsd.DatatypeValidator;
import org.daml.validator.xsd.SchemaValidationException;
import org.daml.validator.xsd.UnknownSchemaException;
import org.daml.validator.xsd.UnknownSimpleTypeException;
import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DatatypeValidatorImp implements DatatypeValidator {

	static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The namespace URLs of the built-in types. */
	private HashSet builtInURLs = new HashSet();
	/** Built-in simple types by name. */
	private Map builtIns = new HashMap();
	/** Loaded schema URL to its simple types by name. */
	private Map schemas = new HashMap();

	public DatatypeValidatorImp() {
		builtInURLs.add(XSD);
		SymbolHash hash = SchemaDVFactory.getInstance().getBuiltInTypes();
		Object[] types = new Object[hash.getLength()];
		hash.getValues(types, 0);
		for (int i = 0; i < types.length; i++) {
			builtIns.put(((XSSimpleType) types[i]).getName(), types[i]);
		}
	}

	public HashSet getXMLSchemaSchemaURLSet() {
		return new HashSet(builtInURLs);
	}

	/** Reads up to the root element only. A document that is not XML is not a schema. */
	public boolean isASchema(String url) throws UnknownSchemaException {
		final boolean[] schema = new boolean[1];
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(url, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes a)
						throws SAXException {
					schema[0] = XSD.equals(uri) && "schema".equals(localName);
					throw new SAXException("root element read");
				}
			});
		} catch (IOException e) {
			throw new UnknownSchemaException(url + ": " + e);
		} catch (SAXException e) {
			// not XML, or stopped at the root element
		} catch (Exception e) {
			throw new UnknownSchemaException(url + ": " + e);
		}
		return schema[0];
	}

	public void assertValidSchema(String url) throws UnknownSchemaException, SchemaValidationException {
		if (builtInURLs.contains(url)) return;
		if (!isASchema(url)) throw new SchemaValidationException(url + " is not an XML Schema document");
		final StringBuffer errors = new StringBuffer();
		XSLoader loader = new XSImplementationImpl().createXSLoader(null);
		loader.getConfig().setParameter("error-handler", new DOMErrorHandler() {
			public boolean handleError(DOMError error) {
				if (error.getSeverity() != DOMError.SEVERITY_WARNING) {
					errors.append(error.getMessage()).append('\n');
				}
				return true;
			}
		});
		XSModel model = loader.loadURI(url);
		if (model == null || errors.length() > 0) {
			throw new SchemaValidationException(url + ": " + errors);
		}
		Map types = new HashMap();
		XSNamedMap components = model.getComponents(XSConstants.TYPE_DEFINITION);
		for (int i = 0; i < components.getLength(); i++) {
			XSTypeDefinition type = (XSTypeDefinition) components.item(i);
			if (type.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE && !XSD.equals(type.getNamespace())) {
				types.put(type.getName(), type);
			}
		}
		schemas.put(url, types);
	}

	private Map types(String namespace) throws UnknownSchemaException {
		if (builtInURLs.contains(namespace)) return builtIns;
		Map types = (Map) schemas.get(namespace);
		if (types == null) throw new UnknownSchemaException(namespace);
		return types;
	}

	private XSSimpleType type(String namespace, String datatype) throws UnknownSimpleTypeException {
		Object type = null;
		try {
			type = types(namespace).get(datatype);
		} catch (UnknownSchemaException e) {
		}
		if (type == null) throw new UnknownSimpleTypeException(namespace + "#" + datatype);
		return (XSSimpleType) type;
	}

	private static boolean valid(XSSimpleType type, String value) {
		ValidationState context = new ValidationState();
		// ID, IDREF and ENTITY values are checked against nothing outside the value itself
		context.setExtraChecking(false);
		try {
			type.validate(value, context, new ValidatedInfo());
			return true;
		} catch (InvalidDatatypeValueException e) {
			return false;
		}
	}

	public boolean isAKnownSimpleType(String namespace, String datatype) throws UnknownSchemaException {
		return types(namespace).containsKey(datatype);
	}

	public boolean isAValidValue(String value, String namespace, String datatype)
			throws UnknownSimpleTypeException {
		return valid(type(namespace, datatype), value);
	}

	public boolean isAValidTypedValue(String valueNamespace, String valueDatatype, String value,
			String namespace, String datatype) throws UnknownSimpleTypeException {
		XSSimpleType valueType = type(valueNamespace, valueDatatype);
		XSSimpleType target = type(namespace, datatype);
		return valid(valueType, value) && valueType.getPrimitiveKind() == target.getPrimitiveKind()
				&& valid(target, value);
	}

	/** Full type URIs, namespace#name, of every built-in and loaded simple type. */
	public HashSet getSimpleTypeSet() {
		HashSet set = new HashSet();
		for (Iterator i = builtInURLs.iterator(); i.hasNext(); ) {
			addTypes(set, (String) i.next(), builtIns);
		}
		for (Iterator i = schemas.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			addTypes(set, (String) entry.getKey(), (Map) entry.getValue());
		}
		return set;
	}

	private static void addTypes(HashSet set, String url, Map types) {
		for (Iterator i = types.keySet().iterator(); i.hasNext(); ) {
			set.add(url + "#" + i.next());
		}
	}
}

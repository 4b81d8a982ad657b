/*
 * Checks an OWL document read from a URL against the ontologies it loads as support. main builds a
 * Validator from the arguments; run() parses the document with Jena's ARP into an ontology model,
 * recording each triple's line, and then calls validate(). validate() loads the imported and, when
 * asked, the referenced documents into a support model and merges support and document into
 * overallModel. It then checks, in order, undefined terms, each statement's domains and ranges,
 * and the restrictions on each typed subject. Every check in validate reports through indicate(),
 * which stops adding once maxIndications is reached, and reset() must precede each document so all
 * shared state starts fresh.
 */
package com.bbn.semweb.owl.vowlidator;

import com.bbn.semweb.owl.vowlidator.indications.CardinalityIndication;
import com.bbn.semweb.owl.vowlidator.indications.HasClassIndication;
import com.bbn.semweb.owl.vowlidator.indications.HasValueIndication;
import com.bbn.semweb.owl.vowlidator.indications.IncorrectDomainIndication;
import com.bbn.semweb.owl.vowlidator.indications.IncorrectRangeIndication;
import com.bbn.semweb.owl.vowlidator.indications.Indication;
import com.bbn.semweb.owl.vowlidator.indications.LiteralExpectedIndication;
import com.bbn.semweb.owl.vowlidator.indications.LoadIndication;
import com.bbn.semweb.owl.vowlidator.indications.NotRDFIndication;
import com.bbn.semweb.owl.vowlidator.indications.ParseIndication;
import com.bbn.semweb.owl.vowlidator.indications.RestrictionIndication;
import com.bbn.semweb.owl.vowlidator.indications.TypedLiteralMismatchIndication;
import com.bbn.semweb.owl.vowlidator.indications.TypedLiteralValueIndication;
import com.bbn.semweb.owl.vowlidator.indications.UndefinedPropertyIndication;
import com.bbn.semweb.owl.vowlidator.indications.UndefinedResourceIndication;
import com.bbn.semweb.owl.vowlidator.model.DAMLModelImpl;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.arp.ALiteral;
import com.hp.hpl.jena.rdf.arp.AResource;
import com.hp.hpl.jena.rdf.arp.ARP;
import com.hp.hpl.jena.rdf.arp.StatementHandler;
import com.hp.hpl.jena.rdf.model.AnonId;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The OWL validator.<br>
 *
 * Usage:<br>
 * 	[-pref <preference file>] <URL><br>
 * <br>
 * Reads the ontology at the URL, loads what it imports (and, when the preferences say so, the
 * namespaces it references) as support, and checks the document's own statements against it.
 */
public class Validator
{
	/**
	 * Cleared by parseArguments whenever the arguments cannot be used, so that main prints usage
	 * instead of running.
	 */
	public boolean start = false;
	/**
	 * Whether run() prints the indications.
	 */
	public boolean outputIndications = true;
	/**
	 * Holds Indication objects in the order they were added, and run() prints them in that order;
	 * reset() replaces the whole Vector.
	 */
	public Vector indications = new Vector();
	/**
	 * A negative value means no limit.
	 */
	public int maxIndications = -1;

	/**
	 * Supplies maxIndications and is handed to the overall model and to ParseHelper; it stays null
	 * when parseArguments cannot parse the file, in which case initialize() is never called.
	 */
	public Preferences preferences = null;
	/**
	 * Holds support and document together; every check queries it rather than the document model,
	 * and reset() rebuilds it for each run.
	 */
	public DAMLModelImpl overallModel;
	/**
	 * The same instance goes to the overall model and to ParseHelper, and validate() copies its
	 * simple-type set into the overall model once the support has been parsed.
	 */
	public DAMLDatatypeValidator datatypeValidator;
	/**
	 * Rebuilt by reset() around the overall model's imports predicates; validate() reads its
	 * recursion flags, its loaded list, its stack and its indications.
	 */
	ParseHelper parseHelper;

	//option
	String preferenceFile = "preferences.xml";
	/**
	 * Taken from the argument after the optional -pref pair and opened with java.net.URL, so it
	 * must be a URL string such as file:onto.owl.
	 */
	String url;

	/**
	 * Maps the document's triples to their line numbers, for Indication.setLocations.
	 */
	HashMap locations = new HashMap();

	/**
	 * main prints this whenever start is false, including when the preference file failed to
	 * parse.
	 */
	public static void usage(){
		System.out.println("Usage:");
		System.out.println("    [-pref <preference file>] <URL>");
		System.out.println("");
		System.out.println("The default preference file is preferences.xml");
		System.out.println("");
		System.out.println("Example usage:");
		System.out.println("");
		System.out.println("To validate the ontology in the local file onto.owl use");
		System.out.println("  java com.bbn.semweb.owl.vowlidator.Validator file:onto.owl");
	}

	/**
	 * Reads preferences.xml relative to the working directory; a parse failure propagates as the
	 * exception.
	 */
	public Validator() throws Exception
	{
		this(Preferences.parse("preferences.xml"));
	}

	/**
	 * initialize() reads maxIndications from the preferences, so they must not be null here.
	 */
	public Validator(Preferences preferences) throws Exception
	{
		this.preferences = preferences;
		initialize();
	}

	public Validator(String preferenceFile) throws Exception
	{
		this(Preferences.parse(preferenceFile));
	}

	/**
	 * All parsing happens here, and main reads start afterwards to pick run() or usage().
	 */
	public Validator(String[] args) throws Exception
	{
		parseArguments(args);
		// initialize() is skipped when the arguments failed, because it would read the null
		// preferences.
		if (start) initialize();
	}

	/**
	 * The order is fixed: -pref, then the URL. A missing value raises
	 * ArrayIndexOutOfBoundsException, which is turned into start=false.
	 */
	public void parseArguments(String[] args)
	{
		int i;
		start=true;
		try{
			i=0;
			// For {"-pref","p.xml","file:onto.owl"}, preferenceFile becomes p.xml, i becomes 2 and
			// url becomes file:onto.owl; for {"file:onto.owl"}, url is args[0]; an empty array
			// throws at args[0]; arguments after the URL are ignored.
			if(args[i].equals("-pref")){
				preferenceFile=args[i+1];
				i+=2;
			}
			url=args[i];

			//read the preference xml
			try{
				// A failure prints the exception and clears start, so main prints usage instead of
				// running.
				preferences = Preferences.parse(preferenceFile);
			}catch (Exception e){
				System.out.println("Exception occurred while parsing preference file.");
				System.out.println(e.toString());
				start=false;
			}
		}catch(ArrayIndexOutOfBoundsException ex){
			start=false;
		}
	}

	/**
	 * Exceptions thrown by run() propagate out of main unhandled.
	 */
	public static void main(String[] args) throws Exception{
		Validator validator = new Validator(args);
		if(validator.start){
			validator.run();
		}else{
			usage();
		}
	}

	public void initialize()
	{
		datatypeValidator = new DAMLDatatypeValidator();
		// -1 is passed as the default, which full() treats as no limit.
		maxIndications = preferences.getIntProperty("maxIndications", -1);
		reset();
	}

	/**
	 * Keeps the datatype validator, so schemas loaded before stay known.
	 */
	public void reset()
	{
		overallModel = createOverallModel();
		// Must follow the overall model's creation, since the helper is given that model's
		// importsPredicates set.
		parseHelper = new ParseHelper(preferences, overallModel.importsPredicates, datatypeValidator);
		indications = new Vector();
		// The id counter and UndefinedResourceIndication's static state are reset so a second run
		// on the same Validator starts its numbering and bookkeeping again.
		Indication.resetIdCounter();
		UndefinedResourceIndication.reset();
		locations = new HashMap();
		// The new map is registered with Indication so that indications created during this run
		// use the line numbers recorded by this run.
		Indication.setLocations(locations);
	}

	/**
	 * Adds each given resource to the set; one set can take several terms, as allPropertyClasses
	 * does.
	 */
	private static void terms(Set set, Resource... resources)
	{
		for (int i = 0; i < resources.length; i++) set.add(resources[i]);
	}

	/**
	 * The key-term sets are filled from Jena's vocabulary classes; DAMLModelImpl widens them as
	 * models are added.
	 */
	private DAMLModelImpl createOverallModel()
	{
		DAMLModelImpl m = new DAMLModelImpl(datatypeValidator, preferences);
		terms(m.literalClasses, RDFS.Literal);
		terms(m.ontologyClasses, OWL.Ontology);
		terms(m.classClasses, OWL.Class, RDFS.Class);
		terms(m.restrictionClasses, OWL.Restriction);
		terms(m.propertyClasses, RDF.Property);
		terms(m.objectPropertyClasses, OWL.ObjectProperty);
		terms(m.datatypePropertyClasses, OWL.DatatypeProperty);
		terms(m.functionalPropertyClasses, OWL.FunctionalProperty);
		terms(m.inverseFunctionalPropertyClasses, OWL.InverseFunctionalProperty);
		terms(m.symmetricPropertyClasses, OWL.SymmetricProperty);
		terms(m.transitivePropertyClasses, OWL.TransitiveProperty);
		terms(m.allPropertyClasses, RDF.Property, OWL.ObjectProperty, OWL.DatatypeProperty,
				OWL.FunctionalProperty, OWL.InverseFunctionalProperty, OWL.SymmetricProperty,
				OWL.TransitiveProperty);
		terms(m.datatypeClasses, RDFS.Datatype);
		terms(m.resourceClasses, RDFS.Resource);
		terms(m.thingClasses, OWL.Thing);
		terms(m.nothingClasses, OWL.Nothing);
		terms(m.listClasses, RDF.List);
		terms(m.nilResources, RDF.nil);

		terms(m.typePredicates, RDF.type);
		terms(m.valuePredicates, RDF.value);
		terms(m.firstPredicates, RDF.first);
		terms(m.restPredicates, RDF.rest);
		terms(m.domainPredicates, RDFS.domain);
		terms(m.rangePredicates, RDFS.range);
		terms(m.subClassOfPredicates, RDFS.subClassOf);
		terms(m.subPropertyOfPredicates, RDFS.subPropertyOf);
		terms(m.labelPredicates, RDFS.label);
		terms(m.commentPredicates, RDFS.comment);
		terms(m.seeAlsoPredicates, RDFS.seeAlso);
		terms(m.isDefinedByPredicates, RDFS.isDefinedBy);
		terms(m.importsPredicates, OWL.imports);
		terms(m.onPropertyPredicates, OWL.onProperty);
		terms(m.allValuesFromPredicates, OWL.allValuesFrom);
		terms(m.someValuesFromPredicates, OWL.someValuesFrom);
		terms(m.hasValuePredicates, OWL.hasValue);
		terms(m.cardinalityPredicates, OWL.cardinality);
		terms(m.minCardinalityPredicates, OWL.minCardinality);
		terms(m.maxCardinalityPredicates, OWL.maxCardinality);
		terms(m.intersectionOfPredicates, OWL.intersectionOf);
		terms(m.unionOfPredicates, OWL.unionOf);
		terms(m.oneOfPredicates, OWL.oneOf);
		terms(m.complementOfPredicates, OWL.complementOf);
		terms(m.disjointWithPredicates, OWL.disjointWith);
		terms(m.inverseOfPredicates, OWL.inverseOf);
		terms(m.versionInfoPredicates, OWL.versionInfo);
		terms(m.sameAsPredicates, OWL.sameAs);
		terms(m.sameIndividualAsPredicates, OWL.sameAs);
		terms(m.differentIndividualFromPredicates, OWL.differentFrom);
		terms(m.samePropertyAsPredicates, OWL.equivalentProperty);
		terms(m.sameClassAsPredicates, OWL.equivalentClass);
		// Both subClassOf and subPropertyOf are grouped here as ancestor links.
		terms(m.ancestorPredicates, RDFS.subClassOf, RDFS.subPropertyOf);
		terms(m.equivalentPredicates, OWL.equivalentClass, OWL.equivalentProperty, OWL.sameAs);

		// Every public static field of these three classes whose value is a Resource goes into
		// allTerms, which isDefined() consults, so those terms are never reported as undefined.
		Class[] vocabularies = { m.DAMLVocabulary, RDF.class, RDFS.class };
		for (int i = 0; i < vocabularies.length; i++) {
			Field[] fields = vocabularies[i].getFields();
			for (int j = 0; j < fields.length; j++) {
				try {
					// The isStatic test runs first because get(null) on an instance field would
					// throw NullPointerException, which the catch below does not handle.
					if (Modifier.isStatic(fields[j].getModifiers())
							&& fields[j].get(null) instanceof Resource) {
						m.allTerms.add(fields[j].get(null));
					}
				} catch (IllegalAccessException e) {
				}
			}
		}
		m.termNamespaces.add(OWL.getURI());
		m.termNamespaces.add(RDF.getURI());
		m.termNamespaces.add(RDFS.getURI());
		return m;
	}

	/**
	 * The model's statements support the validation; they are not themselves checked.
	 */
	public void addModel(Model model) throws RDFException
	{
		overallModel.addModel(model);
	}

	/**
	 * Reads the URL with ARP, recording each triple's line, then validates it.
	 */
	public void run() throws Exception
	{
		// Resets first so indications, locations and the overall model from an earlier run cannot
		// leak into this one.
		reset();
		final Model model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		final ARP arp = new ARP();
		final ValidatorRDFErrorHandler errorHandler = new ValidatorRDFErrorHandler();
		// Forwards ARP's SAX warnings and errors to ValidatorRDFErrorHandler, whose indications
		// are copied into the list after loading.
		arp.getHandlers().setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) { errorHandler.warning(e); }
			public void error(SAXParseException e) { errorHandler.error(e); }
			public void fatalError(SAXParseException e) { errorHandler.fatalError(e); }
		});
		arp.getHandlers().setStatementHandler(new StatementHandler() {
			public void statement(AResource s, AResource p, AResource o) {
				add(s, p, toResource(o));
			}
			public void statement(AResource s, AResource p, ALiteral o) {
				RDFNode literal;
				// A literal with a datatype URI becomes a typed literal; otherwise it becomes a
				// plain literal carrying ARP's language tag.
				if (o.getDatatypeURI() != null) literal = model.createTypedLiteral(o.toString(), o.getDatatypeURI());
				else literal = model.createLiteral(o.toString(), o.getLang());
				add(s, p, literal);
			}
			private Resource toResource(AResource r) {
				// Blank nodes keep ARP's anonymous id, so two triples that mention the same blank
				// node share one resource.
				if (r.isAnonymous()) return model.createResource(new AnonId(r.getAnonymousID()));
				return model.createResource(r.getURI());
			}
			private void add(AResource s, AResource p, RDFNode o) {
				Statement statement = model.createStatement(toResource(s), model.createProperty(p.getURI()), o);
				model.add(statement);
				// The line is whatever ARP's locator reports when the triple is emitted; when a
				// triple repeats, the later put overwrites it, so its last occurrence wins.
				locations.put(statement.asTriple(), new Integer(arp.getLocator().getLineNumber()));
			}
		});
		// Cleared only by an IOException; after a SAXException, the triples already emitted are
		// still validated.
		boolean read = true;
		try {
			// A malformed URL raises MalformedURLException, which is an IOException, so it ends up
			// as a ParseIndication.
			InputStream in = new URL(url).openStream();
			try {
				// The URL also serves as the base for relative URIs in the document.
				arp.load(in, url);
			} finally {
				// The stream is closed even when ARP throws.
				in.close();
			}
		} catch (SAXException e) {
			// reported to the error handler
		} catch (IOException e) {
			// Added directly rather than through indicate(), so maxIndications does not limit it,
			// although it does count toward full() afterwards.
			indications.add(new ParseIndication(url, null, e));
			read = false;
		}
		// Parser indications therefore come before any found by validate(), and they are not
		// limited either.
		indications.addAll(errorHandler.getIndications());
		if (read) validate(model, url);

		if (outputIndications) {
			if (indications.size() == 0) {
				System.out.println("No Indications");
			} else {
				Enumeration e = indications.elements();
				while (e.hasMoreElements()) {
					System.out.println(e.nextElement().toString());
				}
			}
		}
	}

	/**
	 * With maxIndications 5, the list is full once it holds 5 entries; 0 makes every indicate()
	 * call drop its argument; -1 never fills.
	 */
	private boolean full()
	{
		return maxIndications >= 0 && indications.size() >= maxIndications;
	}

	/**
	 * Null indications and any past the limit are dropped without notice, and the limit counts
	 * entries that run() added directly.
	 */
	private void indicate(Indication indication)
	{
		if (indication != null && !full()) indications.add(indication);
	}

	/**
	 * Wraps one statement in a mutable set for the indication constructors that take a collection
	 * of statements.
	 */
	private static Set set(Statement statement)
	{
		Set set = new HashSet();
		set.add(statement);
		return set;
	}

	/**
	 * Checks the document's own statements; everything it loads is support.
	 */
	public void validate(Model model, String ident) throws RDFException
	{
		// An empty model, which includes a document whose parse emitted no triples, yields only
		// NotRDFIndication; nothing is loaded and no check runs.
		if (model.size() == 0) {
			indicate(new NotRDFIndication(ident));
			return;
		}

		// load the support: imports and, when asked, the referenced namespaces
		parseHelper.recurseStack.push(ident);
		// The referenced URIs are computed once and serve both for loading, when recurseNS is set,
		// and for the namespace tests below, which run whatever the flag says.
		Set referenced = parseHelper.getReferencedURIs(model);
		Set uris = new HashSet();
		// Collecting into one set means a namespace that is both imported and referenced is
		// requested once.
		if (parseHelper.recurseImports) uris.addAll(parseHelper.getImportedURIs(model));
		if (parseHelper.recurseNS) uris.addAll(referenced);
		Model support = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		parseHelper.parseURIs(uris, support, parseHelper.recurseNS);
		// Support is merged before the document; the datatypes are added after both, so that
		// schemas read while parsing the support are included.
		overallModel.addModel(support);
		overallModel.addModel(model);
		overallModel.addDatatypes(datatypeValidator.getSimpleTypeSet());

		// the walk leaves the stack as it found it, holding the document
		Iterator ns = referenced.iterator();
		while (ns.hasNext()) parseHelper.testNamespace((String) ns.next(), parseHelper.recurseStack);
		// ParseHelper's indications pass through indicate(), so they count against the limit, and
		// they are collected only after the namespace tests have run.
		for (Iterator i = parseHelper.indications.iterator(); i.hasNext(); ) indicate((Indication) i.next());
		// Summarises what was actually loaded and the recursion settings used; with a small limit
		// it may be dropped, because it comes after the helper's indications.
		indicate(new LoadIndication(parseHelper.actuallyLoaded, parseHelper.recurseNS, parseHelper.maxRecurseNS,
				parseHelper.recurseImports, parseHelper.maxRecurseImports));

		// checkUndefined runs first because it calls defineGenericProperty for each undefined
		// predicate before checkStatements looks predicates up in the overall model.
		checkUndefined(model);
		checkStatements(model);
		checkRestrictions(model);
	}

	/**
	 * Defined: the overall model has statements about it, it is a vocabulary term, or it is a
	 * known datatype.
	 */
	private boolean isDefined(Resource resource)
	{
		// A resource that appears only as an object has no outgoing statements, so it counts as
		// defined only if it is a vocabulary term or a simple type the datatype validator knows,
		// such as an XML Schema int.
		DAMLModelImpl.Node node = overallModel.getNode(resource);
		if (node != null && node.outgoing.size() > 0) return true;
		if (overallModel.allTerms.contains(resource)) return true;
		return datatypeValidator.isAKnownSimpleType(resource.getNameSpace(), resource.getLocalName());
	}

	private void checkUndefined(Model model) throws RDFException
	{
		// Groups the statements by predicate, so a property used in three triples gets one
		// UndefinedPropertyIndication carrying all three.
		HashMap uses = new HashMap();
		StmtIterator i = model.listStatements();
		while (i.hasNext()) {
			Statement s = i.nextStatement();
			if (!uses.containsKey(s.getPredicate())) uses.put(s.getPredicate(), new HashSet());
			((Set) uses.get(s.getPredicate())).add(s);
		}
		Iterator p = uses.keySet().iterator();
		// HashMap order decides the reporting order, which is not document order, and the loop
		// stops as soon as the list is full.
		while (p.hasNext() && !full()) {
			Resource property = (Resource) p.next();
			if (!isDefined(property)) {
				indicate(new UndefinedPropertyIndication(property, (Collection) uses.get(property)));
				overallModel.defineGenericProperty(property);
			}
		}
		i = model.listStatements();
		while (i.hasNext() && !full()) {
			Statement s = i.nextStatement();
			// Literal objects and blank nodes are skipped; each remaining occurrence goes to
			// UndefinedResourceIndication.create, and indicate() drops it when the result is null.
			if (s.getObject() instanceof Resource && !((Resource) s.getObject()).isAnon()
					&& !isDefined((Resource) s.getObject())) {
				indicate(UndefinedResourceIndication.create((Resource) s.getObject(), s));
			}
		}
	}

	/**
	 * Domains and ranges of each statement's property.
	 */
	private void checkStatements(Model model) throws RDFException
	{
		StmtIterator i = model.listStatements();
		while (i.hasNext() && !full()) {
			Statement s = i.nextStatement();
			DAMLModelImpl.Node property = overallModel.getNode(s.getPredicate());
			// A predicate with no node in the overall model has no domain or range to check.
			if (property == null) continue;
			RDFNode object = s.getObject();

			// Each domain is checked on its own, so a property with domains A and B needs its
			// subject to be an instance of both.
			Iterator domains = property.getDomain().iterator();
			while (domains.hasNext()) {
				DAMLModelImpl.Node domain = (DAMLModelImpl.Node) domains.next();
				if (!overallModel.isInstanceOf(s.getSubject(), domain)) {
					indicate(new IncorrectDomainIndication(s, domain, overallModel.getNode(s.getSubject()).getTypes()));
				}
			}

			Vector ranges = property.getRange();
			DAMLModelImpl.Node objectNode = (object instanceof Resource) ? overallModel.getNode((Resource) object) : null;
			for (int r = 0; r < ranges.size(); r++) {
				DAMLModelImpl.Node range = (DAMLModelImpl.Node) ranges.elementAt(r);
				// A range counts as a datatype when its namespace is registered with the datatype
				// validator or it is one of the literal classes, such as rdfs:Literal.
				if (datatypeValidator.hasNamespace(range.resource.getNameSpace())
						|| overallModel.literalClasses.contains(range.resource)) {
					if (object instanceof Literal) {
						if (!overallModel.isInstanceOf(object, range))
							indicate(new TypedLiteralMismatchIndication(range.resource, (Literal) object, set(s)));
					} else if (objectNode != null && objectNode.isDatatypeInstance()) {
						Set values = objectNode.getValues();
						if (values.size() != 1) {
							indicate(new TypedLiteralValueIndication(range.resource, values, set(s)));
						} else if (!overallModel.isInstanceOf(object, range)) {
							Object value = values.iterator().next();
							indicate(new TypedLiteralMismatchIndication(range.resource,
									(value instanceof Literal) ? (Literal) value : null, set(s)));
						}
					} else {
						// A plain resource, or one with no node, in a datatype range is reported
						// as needing a literal.
						indicate(new LiteralExpectedIndication(range.resource, object, set(s)));
					}
				} else if (!overallModel.isInstanceOf(object, range)) {
					// For a class range the object's types are attached when it has a node; a
					// literal has none, so null is passed.
					indicate(new IncorrectRangeIndication(s, range, (objectNode == null) ? null : objectNode.getTypes()));
				}
			}
			// A datatype property with no declared range still expects a literal, so a resource
			// object is reported against rdfs:Literal.
			if (ranges.isEmpty() && object instanceof Resource
					&& property.isType(overallModel.datatypePropertyClasses)) {
				indicate(new LiteralExpectedIndication(RDFS.Literal, object, set(s)));
			}
		}
	}

	/**
	 * The restrictions on each type of each typed subject of the document.
	 */
	private void checkRestrictions(Model model) throws RDFException
	{
		// Only subjects of the document are checked, but their types and restrictions come from
		// the overall model.
		Iterator subjects = model.listSubjects();
		while (subjects.hasNext() && !full()) {
			DAMLModelImpl.Node subject = overallModel.getNode((Resource) subjects.next());
			Iterator types = subject.getTypes().iterator();
			while (types.hasNext()) {
				DAMLModelImpl.Node type = (DAMLModelImpl.Node) types.next();
				Iterator restrictions = type.getRestrictions(true).iterator();
				while (restrictions.hasNext()) {
					DAMLModelImpl.Restriction r = overallModel.getRestriction((DAMLModelImpl.Node) restrictions.next());
					// A restriction without onProperty is skipped, because no statements can be
					// selected for it.
					if (r.onProperty == null) continue;
					Vector statements = subject.getOutgoingStatements(r.onProperty, false, false);
					Set values = overallModel.getDistinctValues(statements);
					// A negative cardinality means that bound is unset; with minCardinality 1,
					// maxCardinality -1 and count 0, one CardinalityIndication results.
					int count = values.size();
					if ((r.minCardinality >= 0 && count < r.minCardinality)
							|| (r.maxCardinality >= 0 && count > r.maxCardinality)) {
						indicate(new CardinalityIndication(subject, type, r, statements));
					}
					boolean hasClass = false;
					boolean hasValue = false;
					for (int j = 0; j < statements.size(); j++) {
						Statement s = (Statement) statements.elementAt(j);
						RDFNode value = s.getObject();
						// Every value must belong to toClass, and each failing statement is
						// reported on its own.
						if (r.toClass != null && !overallModel.isInstanceOf(value, r.toClass)) {
							indicate(new RestrictionIndication(subject, type, r, set(s)));
						}
						// hasClass needs just one value in the class, and hasValue needs just one
						// equal value.
						if (r.hasClass != null && overallModel.isInstanceOf(value, r.hasClass)) hasClass = true;
						// A hasValue held as a Node is compared through its resource; any other
						// hasValue, such as a literal, is compared with equals.
						if (r.hasValue instanceof DAMLModelImpl.Node) {
							if (((DAMLModelImpl.Node) r.hasValue).resource.equals(value)) hasValue = true;
						} else if (value.equals(r.hasValue)) {
							hasValue = true;
						}
					}
					// With no statements for the property, both hasClass and hasValue are reported
					// as unmet.
					if (r.hasClass != null && !hasClass) {
						indicate(new HasClassIndication(subject, type, r, statements));
					}
					if (r.hasValue != null && !hasValue) {
						indicate(new HasValueIndication(subject, type, r, statements));
					}
				}
			}
		}
	}
}

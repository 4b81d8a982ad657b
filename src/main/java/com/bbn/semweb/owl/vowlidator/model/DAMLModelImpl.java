/*
 * Indexes an RDF model as a graph of Node objects, one per resource, each keeping the statements
 * it is subject of (outgoing) and object of (incoming), plus equivalence, superclass and subclass
 * links. createNodesFromModel builds these from every statement: the equivalentPredicates and
 * ancestorPredicates sets decide which statements create links, and updateKeyTerms then widens all
 * vocabulary sets with equivalents and subclasses of their members, rescanning the whole model
 * when the link-forming sets grew. Queries such as subClassOf, isInstanceOf, getAncestors and
 * getOutgoingStatements walk those links. List iterates rdf:first/rdf:rest chains and Restriction
 * reads restriction properties. The vocabulary sets are created empty, so until they are filled no
 * links form and the set-based checks find nothing.
 */
package com.bbn.semweb.owl.vowlidator.model;

import com.bbn.semweb.owl.vowlidator.DAMLDatatypeValidator;
import com.bbn.semweb.owl.vowlidator.Preferences;
import com.hp.hpl.jena.ontology.OntModelSpec;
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

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.daml.validator.xsd.UnknownSimpleTypeException;

/**
 * Owns the resource-to-Node table; the inner Node, List and Restriction classes read this
 * instance's vocabulary sets and table, so the contents of those sets shape the result of every
 * query below.
 */
public class DAMLModelImpl {
    /**
     * Combined model of everything loaded; addModel creates it on demand and copies each new
     * model's statements into it, and updateRelationships rescans it.
     */
    public Model model;
    DAMLDatatypeValidator datatypeValidator;
    Preferences preferences;

    /**
     * Vocabulary sets of class resources. Checks use Set.contains against a Resource (a node's
     * resource or one of its type resources), so members must be Resources, not Nodes;
     * updateKeyTerms adds equivalents and direct subclasses of existing members.
     */
    public Set literalClasses = new HashSet();
    public Set ontologyClasses = new HashSet();
    public Set symmetricPropertyClasses = new HashSet();
    public Set restrictionClasses = new HashSet();
    public Set transitivePropertyClasses = new HashSet();
    public Set datatypePropertyClasses = new HashSet();
    public Set inverseFunctionalPropertyClasses = new HashSet();
    public Set functionalPropertyClasses = new HashSet();
    public Set classClasses = new HashSet();
    public Set propertyClasses = new HashSet();
    public Set objectPropertyClasses = new HashSet();
    public Set datatypeClasses = new HashSet();
    public Set resourceClasses = new HashSet();
    public Set thingClasses = new HashSet();
    public Set nothingClasses = new HashSet();
    public Set listClasses = new HashSet();
    public Set nilResources = new HashSet();
    public Set allPropertyClasses = new HashSet();

    /**
     * Predicate vocabulary sets, compared with Statement.getPredicate() by Set.contains, so
     * members must be Resources; each is widened by updateKeyTerms like the class sets.
     */
    public Set rangePredicates = new HashSet();
    public Set typePredicates = new HashSet();
    public Set seeAlsoPredicates = new HashSet();
    public Set hasValuePredicates = new HashSet();
    public Set isDefinedByPredicates = new HashSet();
    public Set labelPredicates = new HashSet();
    public Set valuePredicates = new HashSet();
    public Set importsPredicates = new HashSet();
    public Set allValuesFromPredicates = new HashSet();
    public Set subPropertyOfPredicates = new HashSet();
    public Set disjointUnionOfPredicates = new HashSet();
    public Set inverseOfPredicates = new HashSet();
    public Set versionInfoPredicates = new HashSet();
    public Set disjointWithPredicates = new HashSet();
    public Set commentPredicates = new HashSet();
    public Set oneOfPredicates = new HashSet();
    public Set complementOfPredicates = new HashSet();
    public Set minCardinalityPredicates = new HashSet();
    public Set onPropertyPredicates = new HashSet();
    public Set subClassOfPredicates = new HashSet();
    public Set cardinalityPredicates = new HashSet();
    public Set maxCardinalityPredicates = new HashSet();
    public Set unionOfPredicates = new HashSet();
    public Set domainPredicates = new HashSet();
    public Set someValuesFromPredicates = new HashSet();
    public Set intersectionOfPredicates = new HashSet();
    public Set sameAsPredicates = new HashSet();
    public Set sameIndividualAsPredicates = new HashSet();
    public Set differentIndividualFromPredicates = new HashSet();
    public Set samePropertyAsPredicates = new HashSet();
    public Set sameClassAsPredicates = new HashSet();
    public Set firstPredicates = new HashSet();
    public Set restPredicates = new HashSet();
    /**
     * Statements whose predicate is in this set make the subject node a subclass of the object
     * node (superclasses/subclasses links).
     */
    public Set ancestorPredicates = new HashSet();
    /**
     * Statements whose predicate is in this set merge the equivalence sets of subject and object
     * through mergeEquivalenceSets.
     */
    public Set equivalentPredicates = new HashSet();

    public Set allTerms = new HashSet();
    /**
     * Namespaces whose resources updateKeyTerms refuses to add to any vocabulary set.
     */
    public Set termNamespaces = new HashSet();

    /**
     * Class loaded by setDAMLVocabulary; stays null if loading failed in the constructors.
     */
    public Class DAMLVocabulary;

    /**
     * Default class name passed to setDAMLVocabulary by both constructors.
     */
    private String DAML_VOCABULARY = "com.hp.hpl.jena.vocabulary.OWL";

    /**
     * Graph vertex for one resource. Instances come only from getNode(resource, true), so there is
     * at most one Node per resource and object identity doubles as resource identity in the hash
     * sets used throughout.
     */
    public class Node {
        public Resource resource;

        /**
         * Statements in which this resource is the object; filled only by createNodesFromModel.
         */
        public Model incoming;
        /**
         * Statements in which this resource is the subject; every query for types, domains,
         * ranges, values and list cells reads from here.
         */
        public Model outgoing;

        /**
         * Equivalent nodes gathered by mergeEquivalenceSets; superclasses and subclasses hold
         * direct links from ancestorPredicates statements only, with transitive closure left to
         * getAncestors and subClassOf.
         */
        Set equivalent;
        Set superclasses;
        Set subclasses;

        Node(Resource resource) {
            // OWL_MEM has no reasoner, so these per-node models hold exactly the statements added
            // to them.
            incoming = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null );
            outgoing = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null );
            equivalent = new HashSet();
            superclasses = new HashSet();
            subclasses = new HashSet();

            this.resource = resource;
        }


        // A path is a chain of steps, each '<pred' (follow an incoming
        // statement) or '>pred' (follow an outgoing statement).
        Object findAny(String path) throws Exception {
            Object retval = null;

            // Scans from index 1 to the next '<' or '>' to cut out the first step's predicate
            // name. For ">onProperty>type" end stops at 11, predicate is "onProperty" and ">type"
            // is left for the recursive call.
            int end = 1;
            while (end < path.length() && path.charAt(end) != '<' && path.charAt(end) != '>') end++;
            String predicate = path.substring(1, end);

            // An incoming step yields the subject of the first incoming statement whose predicate
            // URI ends with "#" plus the name; an outgoing step yields the object of the first
            // such outgoing statement.
            if (path.charAt(0) == '<') {
                Statement statement = findAnyStatement(incoming, predicate);
                if (statement != null) retval = statement.getSubject();
            }
            else if (path.charAt(0) == '>') {
                Statement statement = findAnyStatement(outgoing, predicate);
                if (statement != null) retval = statement.getObject();
            }

            // Resources are turned into their Node with getNode, which does not create, so an
            // unindexed resource yields null; literals become their string form.
            if (retval instanceof Resource) {
                retval = getNode((Resource) retval);
            }
            else if (retval instanceof Literal) {
                retval = retval.toString();
            }

            // With steps remaining, the search continues from the node reached, so each step
            // narrows to one value and the result is the first match along a single chain.
            if (retval != null && end < path.length()) {
                retval = ((Node) retval).findAny(path.substring(end));
            }

            return retval;
        }


        /**
         * Same step syntax as findAny, but every matching statement is followed, depth first, and
         * each value at the end of a complete path is appended to retval, so the result may
         * contain duplicates.
         */
        protected void findAllInternal(String path, Vector retval) throws RDFException {
            int end = 1;
            while (end < path.length() && path.charAt(end) != '<' && path.charAt(end) != '>') end++;
            String predicate = path.substring(1, end);
            // Predicates are matched by URI suffix "#name", so any namespace using that local name
            // after '#' matches.
            String match = new StringBuffer().append("#").append(predicate).toString();

            Model model = (path.charAt(0) == '<') ? incoming : outgoing;

            StmtIterator en = model.listStatements();
            while (en.hasNext()) {
                Statement statement = en.next();
                String thisPredicate = statement.getPredicate().toString();
                if (!thisPredicate.endsWith(match)) continue;

                Object value = (path.charAt(0) == '<') ? statement.getSubject() : statement.getObject();
                if (value instanceof Resource) {
                    value = getNode((Resource) value);
                }
                else if (value instanceof Literal) {
                    value = value.toString();
                }

                if (end < path.length()) {
                    ((Node) value).findAllInternal(path.substring(end) , retval);
                }
                else {
                    retval.add(value);
                }
            }
        }

        /**
         * Collects all values reachable along the path into a fresh Vector via findAllInternal.
         */
        Vector findAll(String path) throws Exception {
            Vector retval = new Vector();
            findAllInternal(path, retval);
            return retval;
        }

        public String toString() {
            return resource.toString();
        }

        /**
         * Debug dump of the node's links and its outgoing and incoming statements to standard
         * output.
         */
        public void printInfo() {
            System.out.println("-------------");
            System.out.println("[Node: " + this);
            System.out.println("equivalent: " + equivalent);
            System.out.println("superclasses: " + superclasses);
            System.out.println("subclasses: " + subclasses);

            System.out.println("outgoing: ");
            try {
                StmtIterator i = outgoing.listStatements();
                while(i.hasNext()) System.out.println(i.next());
            }
            catch (RDFException me) {
                System.out.println(me);
            }

            System.out.println("incoming: ");
            try {
                StmtIterator i = incoming.listStatements();
                while(i.hasNext()) System.out.println(i.next());
            }
            catch (RDFException me) {
                System.out.println(me);
            }

            System.out.println("]");
            System.out.println("-------------");
        }

        /**
         * These overload rather than override Object.equals, and hashCode is not overridden, so
         * HashSet and Vector membership of nodes still compares by identity; that agrees with
         * resource equality only because getNode keeps one Node per resource.
         */
        public boolean equals(Node node) {
            return this.resource.equals(node.resource);
        }

        public boolean equals(Resource resource) {
            return this.resource.equals(resource);
        }

        public boolean equals(RDFNode node) {
            return this.resource.equals(node);
        }

        /**
         * True if the node has the same resource as this one or appears, by resource equality, in
         * this node's equivalent set; NodeSet uses it to drop duplicates.
         */
        public boolean equivalentTo(Node node) {
            if (equals(node)) return true;
            Iterator en = equivalent.iterator();
            while (en.hasNext()) {
                if (node.equals((Node) en.next())) return true;
            }
            return false;
        }

        /**
         * Reads the first outgoing statement whose predicate ends in "#type" and returns its
         * object as a Node; a literal object, a missing statement or any exception gives null.
         * With several types the one returned depends on model iteration order.
         */
        public Node getType() {
            Object type = null;
            try {
                type = findAny(">type");
            }
            catch (Exception ex) {
            }
            if (type == null) return null;
            if (type instanceof Node) return (Node) type;
            return null;
        }

        /**
         * Only this node's own outgoing statements with a predicate in typePredicates count; types
         * inherited through superclasses or equivalents are not included. Literal objects are
         * skipped.
         */
        public Set getTypes() {
            HashSet result = new HashSet();
            Vector stmts = getAllStatements(outgoing, typePredicates);
            Enumeration e = stmts.elements();
            while (e.hasMoreElements()) {
                Statement statement = (Statement)e.nextElement();
                Object object = statement.getObject();
                if (object instanceof Resource) {
                    result.add(getNode((Resource)object));
                }
            }
            return result;
        }

        /**
         * Unlike getTypes, this includes type statements of ancestors and equivalent nodes, since
         * it goes through getOutgoingStatements with inheritance and equivalence on.
         */
        public Set getTypeStatements() {
            HashSet result = new HashSet();
            Vector stmts = getOutgoingStatements(typePredicates, true, true);
            Enumeration e = stmts.elements();
            while (e.hasMoreElements()) {
                Statement statement = (Statement)e.nextElement();
                Object object = statement.getObject();
                if (object instanceof Resource) {
                    result.add(statement);
                }
            }
            return result;
        }

        public boolean subClassOf(Node superclass) {
            Vector v = new Vector();
            v.add(superclass);
            return subClassOf(v);
        }

        /**
         * A superclass resource that has no node yields false rather than an exception.
         */
        public boolean subClassOf(Resource superclass) {
            Vector v = new Vector();
            Node node = getNode(superclass);
            if (node == null) {
                return false;
            }
            
            v.add(node);
            return subClassOf(v);
        }

        /**
         * Breadth-first climb: each round tests the current frontier (starting with this node and
         * its equivalents) against the collection, then moves to direct parents, expanded by their
         * equivalents, minus every node already tested. Example: A subClassOf B, B equivalent to
         * C; testing {C} checks {A}, then {B, C} and returns true. The test is reflexive, and the
         * tested set makes cycles terminate.
         */
        public boolean subClassOf(Collection superclass) {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println(this + ".subClassOf(" + superclass + ")");
            if (DEBUG) printInfo();
            if (DEBUG) {
                Iterator debugIter = superclass.iterator();
                while (debugIter.hasNext()) {
                    Object o = debugIter.next();
                    System.out.println(o.getClass() + ": " + o);
                }
            }

            // An empty candidate collection can never match, so the climb is skipped.
            if (superclass.size() == 0) return false;

            Set tested = new HashSet();
            Set nodes = new HashSet(equivalent);
            nodes.add(this);
            while (! nodes.isEmpty()) {
                if (DEBUG) System.out.println("Equivalent Nodes:");
                Iterator nodeIter = nodes.iterator();
                while (nodeIter.hasNext()) {
                    Node n = (Node) nodeIter.next();
                    if (DEBUG) System.out.println(n.getClass() + ": " + n);
                }
                Iterator candidateIter = nodes.iterator();
                while (candidateIter.hasNext()) {
                    // contains compares with identity because Node lacks equals(Object), so the
                    // collection must hold Node objects; Resources in it never match.
                    if (superclass.contains(candidateIter.next())) return true;
                }
                tested.addAll(nodes);
                nodes = parentNodes(nodes);
                if (DEBUG) {
                    System.out.println("Parent Nodes:");
                    Iterator debugIter = nodes.iterator();
                    while (debugIter.hasNext()) System.out.println(debugIter.next());
                }
                nodes = equivalentNodes(nodes);
                if (DEBUG) {
                    System.out.println("Parent and Equivalent Nodes:");
                    Iterator debugIter = nodes.iterator();
                    while (debugIter.hasNext()) System.out.println(debugIter.next());
                }
                // Removing tested nodes makes the frontier shrink to empty once the reachable
                // graph is exhausted, which is what ends the loop on cyclic hierarchies.
                nodes.removeAll(tested);
                if (DEBUG) {
                    System.out.println("Parent + Equivalent - Tested Nodes:");
                    Iterator debugIter = nodes.iterator();
                    while (debugIter.hasNext()) System.out.println(debugIter.next());
                }
            }

            return false;
        }


        /**
         * Keeps the ancestors whose first type, as getType reports it, is in restrictionClasses;
         * with several types only that first one decides.
         */
        public Set getRestrictions(boolean useEquivalence) throws RDFException {
            Set ancestors = getAncestors(useEquivalence);
            HashSet result = new HashSet();
            Iterator i = ancestors.iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                if ((n.getType() != null) &&
                    restrictionClasses.contains(n.getType().resource))
                    result.add(n);
            }
            return result;
        }



        /**
         * Depth-first walk over superclass links, optionally also stepping through equivalence
         * links at every level, collecting each node reached once. The result is a fresh set the
         * caller may modify.
         */
        public Set getAncestors(boolean useEquivalence) throws RDFException {
            final boolean DEBUG = false;
            HashSet result = new HashSet();
            if (DEBUG) System.out.println("-- getAncestors(" + useEquivalence + ") for Node " + this);
            Stack todo = new Stack();
            todo.push(this);
            while (!todo.empty()) {
                Node n = (Node)todo.pop();
                result.add(n);
                Iterator i = n.superclasses.iterator();
                while (i.hasNext()) {
                    Node parent = (Node)i.next();
                    // Skipping nodes already collected or already on the stack keeps each node
                    // pushed once and stops cycles.
                    if (result.contains(parent)) continue;
                    if (todo.contains(parent)) continue;
                    if (DEBUG) System.out.println("adding superclass " + parent);
                    todo.push(parent);
                }
                if (useEquivalence) {
                    Iterator j = n.equivalent.iterator();
                    while (j.hasNext()) {
                        Node equiv = (Node)j.next();
                        if (result.contains(equiv)) continue;
                        if (todo.contains(equiv)) continue;
                        if (DEBUG) System.out.println("adding equivalent node " + equiv);
                        todo.push(equiv);
                    }
                }
            }
            // The node itself is removed, and with equivalence on its direct equivalents too, so
            // the result holds only proper ancestors. With equivalence off, an equivalent reached
            // through a superclass link stays in.
            result.remove(this);
            if (useEquivalence) {
                Iterator i = this.equivalent.iterator();
                while (i.hasNext()) {
                    result.remove(i.next());
                }
            }
            if (DEBUG) System.out.println("-- getAncestors returning " + result);
            return result;
        }


        /**
         * Object of the first outgoing statement ending in "#onProperty", as a Node; null if
         * absent, a literal or on any lookup error.
         */
        public Node getProperty() throws RDFException {
            Object prop = null;
            try {
                prop = findAny(">onProperty");
            }
            catch (Exception ex) {
            }
            if (prop == null) return null;
            if (prop instanceof Node) return (Node) prop;
            return null;
        }

        public Collection getDomainStatements() throws RDFException {
            return getOutgoingStatements(domainPredicates, true, true);
        }

        /**
         * Collects domain objects from this node, its ancestors and equivalents, keeping only
         * resources whose own types include a member of classClasses. Their nodes exist because
         * createNodesFromModel indexes every resource object of a statement.
         */
        public Vector getDomain() throws RDFException {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("-----getDomain()");
            Vector domains = getOutgoingStatements(domainPredicates, true, true);
            Vector result = new Vector();
            Enumeration e = domains.elements();
            while (e.hasMoreElements()) {
                Statement statement = (Statement)e.nextElement();
                if (DEBUG) System.out.println("-gD:Domain: " + statement);
                Object object = statement.getObject();
                if (object instanceof Resource) {
                    Node node = getNode((Resource)object);
                    if (node.isClassNode()) {
                        if (DEBUG) System.out.println("-gD:Found " + node);
                        result.add(node);
                    }
                }
            }
            return result;
        }

        /**
         * Like getDomain, but a range object is also kept when the datatype validator knows it as
         * a simple type, so datatype ranges survive.
         */
        public Vector getRange() throws RDFException {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("-----getRange()");
            Vector ranges = getOutgoingStatements(rangePredicates, true, true);
            Vector result = new Vector();
            Enumeration e = ranges.elements();
            while (e.hasMoreElements()) {
                Statement statement = (Statement)e.nextElement();
                if (DEBUG) System.out.println("-gR:Range: " + statement);
                Object object = statement.getObject();
                if (DEBUG) System.out.println("-gR:Range Object type: " + object.getClass());
                if (object instanceof Resource) {
                    Node node = getNode((Resource)object);
                    if (node.isClassNode() || node.isDatatypeNode()) {
                        if (DEBUG) System.out.println("-gR:Found " + node);
                        result.add(node);
                    }
                }
            }
            return result;
        }

        /**
         * True when any direct type resource of this node is in classClasses; inherited types are
         * not considered.
         */
        public boolean isClassNode() {
            final boolean DEBUG = false;

            if (DEBUG) System.out.println("-----isClassNode");
            Set types = getTypes();
            boolean isClass = false;
            Iterator i = types.iterator();
            while (i.hasNext() && !isClass) {
                Node type = (Node)i.next();
                if (DEBUG) System.out.println("-iCN: " + type);
                if (classClasses.contains(type.resource)) {
                    isClass = true;
                }
            }
            if (DEBUG) System.out.println("-iCN: " + isClass);
            return isClass;
        }

        /**
         * Asks the validator whether this resource's namespace and local name name a known simple
         * type.
         */
        public boolean isDatatypeNode() throws RDFException {
            return datatypeValidator.isAKnownSimpleType(resource.getNameSpace(), resource.getLocalName());
        }


        /**
         * True as soon as any element passes isInstanceOf(Node); Resources are first mapped to
         * their node and elements of other classes are ignored.
         */
        private boolean isInstanceOf(Vector superclasses) {
            boolean instance = false;
            Iterator i = superclasses.iterator();
            while (i.hasNext() && !instance) {
                Object x = i.next();
                if (x instanceof Node) {
                    instance = isInstanceOf((Node)x);
                }
                else if (x instanceof Resource) {
                    instance = isInstanceOf(getNode((Resource)x));
                }
            }
            return instance;
        }



        /**
         * Every member of the superclass's intersection list must pass isInstanceOfResources. The
         * count makes an empty list, or a list whose construction failed, give false instead of
         * the vacuous true; with list (A B) both A and B must hold.
         */
        private boolean isInstanceOfIntersectionOf(Node type) {
            int classcount = 0;
	    boolean instance = true;
	    Statement s = findAnyStatement(type.outgoing, intersectionOfPredicates);
	    if ((s != null) && (s.getObject() instanceof Resource)) {
		try {
		    List lst = new List(getNode((Resource) s.getObject()));
		    while (lst.hasNext() && instance) {
			Vector v = new Vector();
			v.add(lst.next());
			instance = isInstanceOfResources(v);
                        classcount += 1 ;
		    }
		}
		catch (RDFException e) {}
	    }
            return ((classcount > 0) && instance) ;
        }

        /**
         * True when this node's resource equals one of the items of the superclass's oneOf list;
         * items are compared by resource equality, so literal items never match a node.
         */
        public boolean isInstanceOfOneOf(Node type) {
            final boolean DEBUG = false;
            if (DEBUG)
                System.out.println("&&OneOf "+this.resource);
	    boolean instance = false;
	    // Only the first outgoing statement with a oneOf predicate is read; its object must be the
	    // head of an RDF list.
	    Statement s = findAnyStatement(type.outgoing, oneOfPredicates);
	    if ((s != null) && (s.getObject() instanceof Resource)) {
		try {
		    List lst = new List(getNode((Resource) s.getObject()));
		    while (lst.hasNext() && !instance) {
                            RDFNode x = (RDFNode) lst.next();
                            instance = this.equals(x) ;
                            if (DEBUG)
                               System.out.println("&&"+x);
		    }
		}
		catch (RDFException e) {}
	    }
	    return instance;
        }

        /**
         * True as soon as one member of the unionOf list passes isInstanceOfResources; an empty or
         * unreadable list gives false.
         */
        private boolean isInstanceOfUnionOf(Node type) {
            boolean instance = false;
            Statement s = findAnyStatement(type.outgoing, unionOfPredicates);
            if ((s != null) && (s.getObject() instanceof Resource)) {
                try {
                    List lst = new List(getNode((Resource) s.getObject()));
                    while (lst.hasNext() && !instance) {
                        Vector v = new Vector();
                        v.add(lst.next());
                        instance = isInstanceOfResources(v);
                    }
                }
                catch (RDFException e) {}
            }
            return instance;
        }

        
                                                                    
         /**
          * These three tests only look at the node's own outgoing statements for a predicate in
          * the matching vocabulary set.
          */
         private boolean isIntersectionOfNode() {                                                            
         	Statement s = findAnyStatement(outgoing, intersectionOfPredicates);
         	return (s != null);
         }

       
        public boolean isOneOfNode() {
	    Statement s = findAnyStatement(outgoing, oneOfPredicates);
        return (s != null);
        }

        public boolean isUnionOfNode() {
	   Statement s = findAnyStatement(outgoing, unionOfPredicates);
           return (s != null);
        }
        

        /**
         * Each element must be a Resource (it is cast). Resource and thing classes match anything;
         * otherwise resources with nodes are checked through isInstanceOf(Vector), and resources
         * without a node are dropped.
         */
        public boolean isInstanceOfResources(Collection superclasses) {
            final boolean DEBUG = false;

            Iterator resourceIter = superclasses.iterator();
            while (resourceIter.hasNext()) {
                if (resourceClasses.contains(resourceIter.next())) return true;
            }

            Iterator thingIter = superclasses.iterator();
            while (thingIter.hasNext()) {
                if (thingClasses.contains(thingIter.next())) return true;
            }

            Vector nodes = new Vector();
            Iterator nodeIter = superclasses.iterator();
            while (nodeIter.hasNext()) {
                Resource r = (Resource) nodeIter.next();
                Node n = getNode(r);
                if (n != null) {
                    nodes.add(n);
                } else {
                    if (DEBUG)
                        System.out.println("isInstanceOfResources: resource has no node (" + r + ")");
                }
            }

            return isInstanceOf(nodes);
        }

        /**
         * Order matters: a direct type match wins, then the thing and resource shortcuts, then a
         * superclass defined by unionOf, oneOf or intersectionOf is decided only by that
         * definition, with no fallback to the hierarchy. Otherwise the node is an instance when
         * one of its direct types is a subclass of the superclass.
         */
        public boolean isInstanceOf(Node superclass) {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("**" + this.resource + ".isInstanceOf(" + superclass + ")");



            
            if (isType(superclass)) {
            	if (DEBUG) System.out.println("isType() returned true");
                return true;
            }


        if (thingClasses.contains(superclass.resource)) {
                return true;
        }

        if (resourceClasses.contains(superclass.resource)) {
                return true;
        }

        if ( superclass.isUnionOfNode() ) {
            if (DEBUG)
                System.out.println("**calling isInstanceOfUnionOf") ;
            return isInstanceOfUnionOf(superclass) ;
        }

        if ( superclass.isOneOfNode() ) {
            if (DEBUG)
                System.out.println("**calling isInstanceOfOneOf") ;
            return isInstanceOfOneOf(superclass) ;
        }
        if ( superclass.isIntersectionOfNode() ) {
            if (DEBUG)
                System.out.println("**calling isInstanceOfIntersectionOf") ;
            return isInstanceOfIntersectionOf(superclass) ;
        }

        // subClassOf(Collection) compares by identity, so the superclass is wrapped as a Node, not
        // its Resource.
        Vector superclasses = new Vector();
        superclasses.add(superclass);

        Set types = getTypes();

        boolean isInstance = false;

        Iterator i = types.iterator();
        while (i.hasNext() && !isInstance) {
            Node type = (Node)i.next();
            if (type.subClassOf(superclasses)) {
                isInstance = true;
            }
            if (DEBUG)
                System.out.println("**"+type.resource+" --> "+isInstance);
        }
        return isInstance;

        }


        /**
         * First own outgoing statement whose predicate is in typePredicates, or null.
         */
        public Statement getTypeStatement() {
            return findAnyStatement(outgoing, typePredicates);
        }

        /**
         * True when any direct type lies in a namespace the datatype validator handles.
         */
        public boolean isDatatypeInstance() throws RDFException {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("== isDatatypeInstance()");
            boolean result = false;
            Set types = getTypes();
            Iterator i = types.iterator();
            while(i.hasNext()) {
                Node type = (Node)i.next();
                String namespace = type.resource.getNameSpace();
                if (datatypeValidator.hasNamespace(namespace)) result = true;
            }
            if (DEBUG) System.out.println("== isDatatypeInstance returned " + result);
            return result;
        }

        /**
         * First direct type whose namespace the validator handles; with several such types the
         * choice follows HashSet iteration order. Null when none.
         */
        public Node getDatatypeInstanceType() throws RDFException {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("== getDatatypeInstanceType()");
            Set types = getTypes();
            Node result = null;
            Iterator i = types.iterator();
            while (i.hasNext() && result == null) {
                Node type = (Node)i.next();
                String namespace = type.resource.getNameSpace();
                if (datatypeValidator.hasNamespace(namespace)) result = type;
            }
            if (DEBUG) System.out.println("== getDatatypeInstanceNode returned " + result);
            return result;
        }

        /**
         * Objects of value statements from this node, its ancestors and equivalents, as RDFNodes
         * in a set, so repeated values collapse.
         */
        public Set getValues() {
            HashSet result = new HashSet();
            Vector stmts = getOutgoingStatements(valuePredicates, true, true);
            Enumeration e = stmts.elements();
            while (e.hasMoreElements()) {
                Statement statement = (Statement)e.nextElement();
                Object object = statement.getObject();
                result.add(object);
            }
            return result;
        }

        public Collection getValueStatements() {
            return getOutgoingStatements(valuePredicates, true, true);
        }

        public Collection getSubPropertyOfStatements() {
            return getOutgoingStatements(subPropertyOfPredicates, true, true);
        }

        public Collection getRangeStatements() {
            return getOutgoingStatements(rangePredicates, true, true);
        }

        public Collection getSamePropertyAsStatements() {
            return getOutgoingStatements(samePropertyAsPredicates, true, true);
        }

        /**
         * Equivalence statements here are those whose predicate is in sameAsPredicates, read with
         * inheritance and equivalence on.
         */
        public Collection getEquivalentToStatements() {
            return getOutgoingStatements(sameAsPredicates, true, true);
        }

        /**
         * Compares the resources of this node's direct types with the collection, so the
         * collection must hold Resources, such as the vocabulary sets.
         */
        public boolean isType(Collection typeCollection) {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("--" + this + ".isType(" +typeCollection +")");
            Set types = getTypes();

            if (DEBUG) System.out.println("  node has types " + types);
            Iterator i = types.iterator();
            while (i.hasNext()) {
                Resource r = ((Node)i.next()).resource;
                if (typeCollection.contains(r)) return true;
            }
            return false;
        }

        /**
         * Compares direct types with the given node by resource equality.
         */
        public boolean isType(Node type) {
            Set types = getTypes();
            Iterator i = types.iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                if (n.equals(type)) return true;
            }
            return false;
        }


        /**
         * Picks the nodes whose outgoing statements are scanned: with inheritance, this node, its
         * ancestors and (if asked) equivalents; with only equivalence, just the equivalent set,
         * without this node; with neither, this node alone. Example: if A subClassOf B and B
         * states a domain, A's domain query with inheritance returns B's statement too.
         */
        public Vector getOutgoingStatements(Collection predicateResources, boolean useInheritance, boolean useEquivalence) {
            final boolean DEBUG = false;
            Vector result = new Vector();
            if (DEBUG) System.out.println("-- " + this + ".getOutgoingStatements(" + predicateResources + ", " + useInheritance + ", " + useEquivalence +")");
            try {
                Set nodes = null;
                if (useInheritance) {
                    nodes = getAncestors(useEquivalence);
                    nodes.add(this);
                    if (useEquivalence)
                        nodes.addAll(equivalent);
                }
                else if (useEquivalence) {
                    nodes = equivalent;
                }
                else {
                    nodes = new HashSet();
                    nodes.add(this);
                }

                if (DEBUG) System.out.println("nodes = " + nodes);
                Iterator i = nodes.iterator();
                while (i.hasNext()) {
                    Node n = (Node)i.next();
                    result.addAll(getAllStatements(n.outgoing, predicateResources));
                }
            }
            catch (RDFException me) {
                // A model error is printed and the statements gathered so far are returned.
                System.err.println("Ignoring error in getOutgoingExceptions:\n" + me);
            }
            if (DEBUG) System.out.println("-- getOutgoingStatements returning " + result);
            return result;
        }

        /**
         * Single-predicate convenience forms wrap the predicate in a set and reuse the collection
         * version.
         */
        public Vector getOutgoingStatements(Resource predicateResource, boolean useInheritance, boolean useEquivalence) {
            HashSet predicates = new HashSet();
            predicates.add(predicateResource);
            return getOutgoingStatements(predicates, useInheritance, useEquivalence);
        }

        public Vector getOutgoingStatements(Node predicateNode, boolean useInheritance, boolean useEquivalence) {
            HashSet predicates = new HashSet();
            predicates.add(predicateNode.resource);
            return getOutgoingStatements(predicates, useInheritance, useEquivalence);
        }


        /**
         * Gathers every class this node belongs to through its direct types, their ancestors
         * (through equivalence) and equivalents, and lets each add the statements it implies about
         * this node into the given model, which is also returned.
         */
        public Model getImpliedStatements(Model model) throws RDFException {
            final boolean DEBUG = false;
            if (DEBUG) System.out.println("\n==--==--==--==--==\n" + this + ".getImpliedStatements");
            Set typeSet = getTypes();
            Set seen = new HashSet();
            Iterator iter = typeSet.iterator();
            while (iter.hasNext()) {
                Node type = (Node)iter.next();
                seen.addAll(type.getAncestors(true));
                seen.add(type);
                seen.addAll(type.equivalent);
            }

            Iterator seenIter = seen.iterator();
            while (seenIter.hasNext()) {
                Node n = (Node)seenIter.next();
                if (DEBUG) System.out.println(n);
                n.implies(this, model);
            }

            if (DEBUG) {
                StmtIterator si = model.listStatements();
                while(si.hasNext()) System.out.println(si.next());
                System.out.println("==--==--==--==--==\n");
            }

            return model;
        }


        /**
         * Adds to the model what membership in this class implies for the given node: for an
         * intersection, whatever each member class implies; for a restriction with both hasValue
         * and onProperty, the triple (node, property, value); for any other class, (node rdf:type
         * this class). The branches are exclusive and tried in that order.
         */
        public Model implies(Node node, Model model) throws RDFException {
            final boolean DEBUG = false;

            if (DEBUG)
                System.err.println("\n" + this + ".implies(" + node +")");

            if (isIntersectionOfNode()) {
                Statement s = findAnyStatement(outgoing, intersectionOfPredicates);
                if ((s != null) && (s.getObject() instanceof Resource)) {
                    try {
                        List lst = new List(getNode((Resource) s.getObject()));
                        while (lst.hasNext()) {
                            // List items are cast to Resource, so intersection members are
                            // expected to be resources, not literals.
                            Node n = getNode((Resource) lst.next());
                            n.implies(node, model);
                        }
                    }
                    catch (RDFException e) {}
                }
            }
            else if (isType(restrictionClasses)) {
                Restriction r = new Restriction(this);
                if ((r.hasValue != null) && (r.onProperty != null)) {
                    if (r.hasValue instanceof Node)
                        model.add(node.resource,model.getProperty(r.onProperty.resource.getURI()),((Node)r.hasValue).resource);
                    else
                        model.add(node.resource,model.getProperty(r.onProperty.resource.getURI()),(RDFNode)r.hasValue);
                }
            }
            else if (isType(classClasses)) {
		model.add(node.resource,RDF.type,resource);
            }

            if (DEBUG) {
                StmtIterator si = model.listStatements();
                while(si.hasNext()) System.out.println(si.next());
            }
            return model;
        }
    }


    /**
     * Puts the objects of the statements into a NodeSet, so resources that are equivalent to one
     * already added are dropped.
     */
    public Set getDistinctValues(Collection statements) {
        Set nodeset = new NodeSet(this);
        Iterator iter = statements.iterator();
        while (iter.hasNext()) {
            Statement s = (Statement)iter.next();
            Object o = s.getObject();
            nodeset.add(o);
        }
        return nodeset;
    }




    /**
     * Set that treats equivalent nodes as one element: a node is rejected when a stored node
     * reports equivalentTo it, and a resource is stored as its node when one exists. Membership
     * tests scan linearly, so add is O(n).
     */
    public static class NodeSet extends AbstractSet implements Set {
        private Set set;
        private final DAMLModelImpl owner;

        public NodeSet(DAMLModelImpl owner) {
            this.owner = owner;
            set = new HashSet();
        }

        public NodeSet(DAMLModelImpl owner, Collection c) {
            this.owner = owner;
            set = new HashSet();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                Object element = iter.next();
                // The element's static type is Object, so this calls add(Object), which routes
                // nodes and resources to the matching overload.
                add(element);
            }
        }

        public Iterator iterator() {
            return set.iterator();
        }

        public int size() {
            return set.size();
        }

        /**
         * Returns false, leaving the set unchanged, when an already stored node is the same as or
         * equivalent to n. Example: with A equivalent to B, adding A then B keeps only A.
         */
        public boolean add(Node n) {
            boolean add = true;

            Iterator iter = set.iterator();
            while (iter.hasNext() && add) {
                Object element = iter.next();
                if (element instanceof Node) {                   
                    if (((Node)element).equivalentTo(n)) {
                        add = false;
                    }
                }
            }

            if (add) {
                return set.add(n);
            }
            return add;
        }

        /**
         * A resource with no node is stored as the raw resource, with no equivalence check.
         */
        public boolean add(Resource r) {
            Node n = owner.getNode(r);
            if (n != null) {
                return add(n);
            }
            else {
                return set.add(r);
            }
        }

        public boolean add(Object o) {
            if (o instanceof Node) {
                return add((Node)o);
            }
            else if (o instanceof Resource) {
                return add((Resource)o);
            }
            else {
                return set.add(o);
            }
        }
    }


    /**
     * Iterator over an RDF list starting at a cell node: next returns the rdf:first object of the
     * current cell and advances along rdf:rest. It uses the RDF.first and RDF.rest resources
     * directly, not firstPredicates and restPredicates.
     */
    public class List implements Iterator {
        public Node node;
        private Node next;
        /**
         * Off, so neither the head nor later cells are checked against listClasses.
         */
        private boolean CHECK_LIST_TYPE = false;

        List(Node node) throws RDFException {
            if (CHECK_LIST_TYPE)
                if (! node.isType(listClasses)) throw new RDFException(new Exception("Node is not of type List."));
            this.node = node;
            this.next = node;
        }

        public boolean hasNext() {
            return next != null;
        }

        /**
         * Call only after hasNext returned true; a null current cell would fail. The next cell is
         * cleared first, so a missing or literal rest, rdf:nil, or a rest resource without a node
         * ends the iteration.
         */
        public Object next() {
            Node current = next;
            next = null;

            Statement s = findAnyStatement(current.outgoing, RDF.rest);
            if ((s != null) && (s.getObject() instanceof Resource)) {
                Resource r = (Resource) s.getObject();
                if (r.equals(RDF.nil)) next = null;
                else {
                    next = null;
                    Node n = getNode(r);
                    if ((!CHECK_LIST_TYPE) || (n.isType(listClasses)))
                        next = n;
                }
            }

            s = findAnyStatement(current.outgoing, RDF.first);
            // A cell without rdf:first yields null rather than ending the iteration.
            if (s != null) return s.getObject();
            else return null;
        }

        /**
         * Removal is not supported and does nothing.
         */
        public void remove() {}
    }


    /**
     * Snapshot of one restriction node's properties, read once in the constructor. Node fields
     * stay null and cardinalities stay -1 when the matching statement is missing or unusable.
     */
    public class Restriction {
        public Node node;

        public Node onProperty;

        public Node toClass;

        public Object hasValue;

        public Node hasClass;

        public int minCardinality = -1;
        public int maxCardinality = -1;

        /**
         * Each property is taken from the first outgoing statement with a predicate in its
         * vocabulary set; later statements with the same kind of predicate are ignored.
         */
        Restriction(Node node) {
            Statement tmp;

            this.node = node;

            tmp = findAnyStatement(node.outgoing, onPropertyPredicates);
            if ((tmp != null) && (tmp.getObject() instanceof Resource)) {
                onProperty = getNode((Resource) tmp.getObject());
            }

            tmp = findAnyStatement(node.outgoing, allValuesFromPredicates);
            if ((tmp != null) && (tmp.getObject() instanceof Resource)) {
                toClass = getNode((Resource) tmp.getObject());
            }

            // hasValue holds a Node when the value is a resource and the raw literal otherwise,
            // which is why it is typed Object.
            tmp = findAnyStatement(node.outgoing, hasValuePredicates);
            if (tmp != null) {
                if (tmp.getObject() instanceof Resource)
                    hasValue = getNode((Resource) tmp.getObject());
                else
                    hasValue = tmp.getObject();
            }

            tmp = findAnyStatement(node.outgoing, someValuesFromPredicates);
            if ((tmp != null) && (tmp.getObject() instanceof Resource)) {
                hasClass = getNode((Resource) tmp.getObject());
            }

            // An exact cardinality sets both bounds; the min and max statements read afterwards
            // override them. Example: cardinality 2 with maxCardinality 5 gives min 2, max 5.
            // Lexical forms that are not integers are ignored.
            tmp = findAnyStatement(node.outgoing, cardinalityPredicates);
            if ((tmp != null) && (tmp.getObject() instanceof Literal)) {
                try {
                    int card = Integer.parseInt(((Literal)tmp.getObject()).getLexicalForm());
                    maxCardinality = card;
                    minCardinality = card;
                }
                catch (NumberFormatException e) {
                }
            }

            tmp = findAnyStatement(node.outgoing, minCardinalityPredicates);
            if ((tmp != null) && (tmp.getObject() instanceof Literal)) {
                try {
                    minCardinality = Integer.parseInt(((Literal)tmp.getObject()).getLexicalForm());
                }
                catch (NumberFormatException e) {
                }
            }

            tmp = findAnyStatement(node.outgoing, maxCardinalityPredicates);
            if ((tmp != null) && (tmp.getObject() instanceof Literal)) {
                try {
                    maxCardinality = Integer.parseInt(((Literal)tmp.getObject()).getLexicalForm());
                }
                catch (NumberFormatException e) {
                }
            }
        }

        public String toString() {
            String s = "Restriction:\n";
            s += "node " + node + "\n";
            s += "onProperty " + onProperty + "\n";
            s += "toClass " + toClass + "\n";
            s += "hasValue " + hasValue + "\n";
            s += "hasClass " + hasClass + "\n";
            s += "minCardinality " + minCardinality + "\n";
            s += "maxCardinality " + maxCardinality + "\n";
            return s;
        }
    }

    /**
     * Resource-to-Node table; a resource appears at most once because nodes are created only
     * through getNode with create set.
     */
    Hashtable nodes = new Hashtable();

    /**
     * Looks up the node for a resource and, when create is true, makes and registers one if
     * missing; without create, an unknown resource gives null.
     */
    public Node getNode(Resource resource, boolean create) {
        Node retval = (Node) nodes.get(resource);
        if (retval == null && create) {
            retval = new Node(resource);
            nodes.put(resource, retval);
        }
        return(retval);
    }

    public Node getNode(Resource resource) {
        return(getNode(resource, false));
    }



    /**
     * Makes the two equivalence classes one: every member of each side, including n1 and n2, gets
     * all members of the other side. Example: {A, B} merged with {C} gives A and B the member C
     * and C the members A and B. Copies are iterated because the members' own sets are changed in
     * the loops.
     */
    protected void mergeEquivalenceSets(Node n1, Node n2) {
        Set set1 = new HashSet(n1.equivalent);
        set1.add(n1);
        Set set2 = new HashSet(n2.equivalent);
        set2.add(n2);
        Iterator i = set1.iterator();
        while (i.hasNext()) {
            Node n = (Node)i.next();
            n.equivalent.addAll(set2);
        }
        Iterator i2 = set2.iterator();
        while (i2.hasNext()) {
            Node n = (Node)i2.next();
            n.equivalent.addAll(set1);
        }
    }
    
    
    /**
     * Loads the vocabulary class, then indexes the given model, which also becomes the combined
     * model; a missing vocabulary class only prints a warning.
     */
    public DAMLModelImpl(Model model, DAMLDatatypeValidator datatypeValidator, Preferences preferences) throws RDFException {
        this.model = model;
        this.datatypeValidator = datatypeValidator;
        this.preferences = preferences;

        try {
            setDAMLVocabulary(DAML_VOCABULARY);
        }
        catch (ClassNotFoundException e) {
            System.err.println("WARNING: " + DAML_VOCABULARY +
                               " class not found.\nCheck classpath or use setDAMLVocabulary().");
        }

        createNodesFromModel(model);
    }

    /**
     * Leaves model null; addModel creates it on first use.
     */
    public DAMLModelImpl(DAMLDatatypeValidator datatypeValidator, Preferences preferences) {
        this.datatypeValidator = datatypeValidator;
        this.preferences = preferences;

        try {
            setDAMLVocabulary(DAML_VOCABULARY);
    	}
    	catch (ClassNotFoundException e) {
    		System.err.println("WARNING: " + DAML_VOCABULARY +
    				           " class not found.\nCheck classpath or use setDAMLVocabulary().");
    	}
    }


    /**
     * Class.forName loads and initialises the named class, throwing ClassNotFoundException if it
     * is absent.
     */
    public void setDAMLVocabulary(String DAMLVocabulary) throws ClassNotFoundException {
        final boolean DEBUG = false;
        if (DEBUG)
            System.out.println("Setting DAMLVocabulary to " + DAMLVocabulary);
        this.DAMLVocabulary = Class.forName(DAMLVocabulary);
    }


    /**
     * Indexes one statement at a time: the subject always gets a node and the statement in its
     * outgoing model; only resource objects get a node and the statement in their incoming model,
     * so literals never become nodes. Links are built using the predicate sets as they are at that
     * moment, and updateKeyTerms afterwards widens those sets.
     */
    protected void createNodesFromModel(Model model) throws RDFException {
        StmtIterator en = model.listStatements();
        while (en.hasNext()) {
            Statement statement = en.next();

            Resource subject = statement.getSubject();
            RDFNode object = statement.getObject();



            Node subjectNode = getNode(subject, true);
            subjectNode.outgoing.add(statement);

            Node objectNode = null;
            if (object instanceof Resource) {
                objectNode = getNode((Resource) object, true);
                objectNode.incoming.add(statement);
            }

            Resource predicate = statement.getPredicate();




            // Link predicates are looked up with contains, so only exact members of the sets, not
            // their equivalents, count until updateKeyTerms widens the sets.
            if (objectNode != null && equivalentPredicates.contains(predicate)) {
                mergeEquivalenceSets(subjectNode, objectNode);
            }

            if (objectNode != null && ancestorPredicates.contains(predicate)) {
                subjectNode.superclasses.add(objectNode);
                objectNode.subclasses.add(subjectNode);
            }
        }

        // Widening the vocabulary depends on the equivalence and subclass links just built, so it
        // has to run after the loop.
        updateKeyTerms();
    }


    /**
     * Repeats the link-building part of createNodesFromModel over the whole combined model without
     * touching incoming and outgoing; re-adding existing links changes nothing since they are kept
     * in sets.
     */
    private void updateRelationships() throws RDFException {

        System.out.println("Updating Model Relationships");

        StmtIterator en = model.listStatements();
        while (en.hasNext()) {
            Statement statement = en.next();

            Resource subject = statement.getSubject();
            RDFNode object = statement.getObject();



            Node subjectNode = getNode(subject, true);

            Node objectNode = null;
            if (object instanceof Resource) {
                objectNode = getNode((Resource) object, true);
            }

            Resource predicate = statement.getPredicate();




            if (objectNode != null && equivalentPredicates.contains(predicate)) {
                mergeEquivalenceSets(subjectNode, objectNode);
            }

            if (objectNode != null && ancestorPredicates.contains(predicate)) {
                subjectNode.superclasses.add(objectNode);
                objectNode.subclasses.add(subjectNode);
            }
        }
    }


    /**
     * Widens each vocabulary set once by direct equivalents and subclasses of its members. The two
     * link-forming sets come last so that their growth can be detected; after the rescan the other
     * sets are not widened again in this call.
     */
    private void updateKeyTerms() throws RDFException {

        updateKeyTerms(literalClasses);
        updateKeyTerms(ontologyClasses);
        updateKeyTerms(symmetricPropertyClasses);
        updateKeyTerms(restrictionClasses);
        updateKeyTerms(transitivePropertyClasses);
        updateKeyTerms(datatypePropertyClasses);
        updateKeyTerms(inverseFunctionalPropertyClasses);
        updateKeyTerms(functionalPropertyClasses);
        updateKeyTerms(classClasses);
        updateKeyTerms(propertyClasses);
        updateKeyTerms(objectPropertyClasses);
        updateKeyTerms(resourceClasses);
        updateKeyTerms(thingClasses);
        updateKeyTerms(nothingClasses);
        updateKeyTerms(listClasses);
        updateKeyTerms(nilResources);
        updateKeyTerms(allPropertyClasses);
        updateKeyTerms(rangePredicates);
        updateKeyTerms(typePredicates);
        updateKeyTerms(seeAlsoPredicates);
        updateKeyTerms(hasValuePredicates);
        updateKeyTerms(isDefinedByPredicates);
        updateKeyTerms(labelPredicates);
        updateKeyTerms(valuePredicates);
        updateKeyTerms(importsPredicates);
        updateKeyTerms(allValuesFromPredicates);
        updateKeyTerms(subPropertyOfPredicates);
        updateKeyTerms(disjointUnionOfPredicates);
        updateKeyTerms(inverseOfPredicates);
        updateKeyTerms(versionInfoPredicates);
        updateKeyTerms(disjointWithPredicates);
        updateKeyTerms(commentPredicates);
        updateKeyTerms(oneOfPredicates);
        updateKeyTerms(complementOfPredicates);
        updateKeyTerms(minCardinalityPredicates);
        updateKeyTerms(onPropertyPredicates);
        updateKeyTerms(subClassOfPredicates);
        updateKeyTerms(cardinalityPredicates);
        updateKeyTerms(maxCardinalityPredicates);
        updateKeyTerms(unionOfPredicates);
        updateKeyTerms(domainPredicates);
        updateKeyTerms(someValuesFromPredicates);
        updateKeyTerms(intersectionOfPredicates);
        updateKeyTerms(sameAsPredicates);
        updateKeyTerms(sameIndividualAsPredicates);
        updateKeyTerms(differentIndividualFromPredicates);
        updateKeyTerms(samePropertyAsPredicates);
        updateKeyTerms(sameClassAsPredicates);
        updateKeyTerms(firstPredicates);
        updateKeyTerms(restPredicates);

        boolean update = false;

        int size = ancestorPredicates.size();
        updateKeyTerms(ancestorPredicates);
        if (ancestorPredicates.size() > size) update = true;

        size = equivalentPredicates.size();
        updateKeyTerms(equivalentPredicates);
        if (equivalentPredicates.size() > size) update = true;

        // New ancestor or equivalence predicates require rescanning the model.
        if (update) {
            updateRelationships();
        }

    }

    /**
     * Candidates are gathered first and added after the loop, which avoids changing the set while
     * it is iterated and means new members' own equivalents and subclasses are not followed in the
     * same call. Resources in a namespace listed in termNamespaces are skipped.
     */
    private void updateKeyTerms(Set keySet) {
        final boolean DEBUG = false;
        int size = keySet.size();
        Set itemsToAdd = new HashSet();
        Iterator keySetIterator = keySet.iterator();

        while (keySetIterator.hasNext()) {
            Resource term = (Resource)keySetIterator.next();
            Node n = getNode(term);
            if (n != null) {
                itemsToAdd.addAll(n.equivalent);
                itemsToAdd.addAll(n.subclasses);
            }
        }

        Iterator iter = itemsToAdd.iterator();
        while (iter.hasNext()) {
            Resource r = ((Node)iter.next()).resource;
            String ns = r.getNameSpace();
            if (! termNamespaces.contains(ns)) {
                keySet.add(r);
                // The size counter makes only genuinely new members print, so resources already
                // present stay silent.
                if (keySet.size() > size) {
                    System.out.println("adding " + r + " as a special keyword.");
                    size++;
                }
            }
        }

    }
    
    /**
     * The statements are copied into the combined model before indexing because
     * updateRelationships rescans that model, so it must already hold them; only the new model's
     * statements are indexed, and statements already present add nothing since Jena models are
     * sets.
     */
    public void addModel( Model rdfModel ) throws RDFException {
    	
    	
    	if ( model == null ) {
    		model = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null );
    	}
    	
    	
    	
		StmtIterator en = rdfModel.listStatements();
		while (en.hasNext()) {
			model.add(en.next());
		}
    	
        createNodesFromModel(rdfModel);
    }



    /**
     * Returns nodes of subjects whose rdf:type object ends with "#" plus the given name; only the
     * exact RDF.type predicate counts, not other members of typePredicates.
     */
    public Vector allInstances(String cl) throws Exception {
        Vector retval = new Vector();

        cl = new StringBuffer().append("#").append(cl).toString();
        StmtIterator en = model.listStatements();
        while (en.hasNext()) {
            Statement statement = en.next();
            if (statement.getPredicate().equals(RDF.type) &&
                statement.getObject().toString().endsWith(cl)) {
                retval.add(nodes.get(statement.getSubject()));
            }
        }
        return(retval);
    }

    /**
     * Enumeration over every node in the table, in Hashtable order.
     */
    public Enumeration getNodes() {
        return(nodes.elements());
    }


    /**
     * Linear scan of all statements for an exact predicate match; a model error is printed and the
     * matches found so far are returned.
     */
    public static Vector getAllStatements(Model model, Resource predicate) {
        Vector result = new Vector();
        try {
            StmtIterator e = model.listStatements();
            while (e.hasNext()) {
                Statement statement = e.next();
                if (predicate.equals(statement.getPredicate())) {
                    result.add(statement);
                }
            }
        }
        catch (RDFException me) {
            System.out.println("DEBUG: Model Exception occurred in getAllStatements (Ignoring):\n" + me);
        }
        return result;
    }

    public Vector getAllStatements(Model model, Node predicate) {
        return getAllStatements(model, predicate.resource);
    }

    /**
     * Same scan, keeping statements whose predicate is a member of the collection; the vocabulary
     * sets are passed here.
     */
    public static Vector getAllStatements(Model model, Collection predicates) {
        Vector result = new Vector();
        try {
            StmtIterator e = model.listStatements();
            while (e.hasNext()) {
                Statement statement = e.next();
                if (predicates.contains(statement.getPredicate())) {
                    result.add(statement);
                }
            }
        }
        catch (RDFException me) {
            System.out.println("DEBUG: Model Exception occurred in getAllStatements (Ignoring):\n" + me);
        }
        return result;
    }


    
    /**
     * Each node plus its equivalents, in a new set; the input is not changed.
     */
    public static Set equivalentNodes(Set nodes) {
        Set equiv = new HashSet();
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            Node node = (Node)i.next();
            equiv.addAll(node.equivalent);
            equiv.add(node);
        }
        return equiv;
    }

    /**
     * Union of the direct superclasses of the given nodes, one level up only.
     */
    public static Set parentNodes(Set nodes) {
        Set superclasses = new HashSet();
        Iterator i = nodes.iterator();
        while (i.hasNext()) {
            superclasses.addAll(((Node)i.next()).superclasses);
        }
        return superclasses;
    }


    public Restriction getRestriction(Node node) {
        return new Restriction(node);
    }



    /**
     * Returns the first statement, in model iteration order, whose predicate URI ends with "#"
     * plus the name, so "type" matches any predicate whose URI ends in "#type"; null when none or
     * on a model error.
     */
    public Statement findAnyStatement(Model model, String predicate) {
        String thisPredicate;
        String match;
        match = new StringBuffer().append("#").append(predicate).toString();
        try {
            StmtIterator en = model.listStatements();
            while (en.hasNext()) {
                Statement statement = en.next();
                thisPredicate = statement.getPredicate().toString();
                if (thisPredicate.endsWith(match)) {
                    return statement;
                }
            }
        }
        catch (RDFException me) {
            System.out.println("RDFException occurred in findAnyStatement (Ignoring):\n" +
                               me.getLocalizedMessage());
        }
        return null;
    }

    /**
     * First statement whose predicate equals the given resource, or null.
     */
    public Statement findAnyStatement(Model model, Resource predicate) {
        Resource thisPredicate;
        try {
            StmtIterator en = model.listStatements();
            while (en.hasNext()) {
                Statement statement = en.next();
                thisPredicate = statement.getPredicate();
                if (thisPredicate.equals(predicate)) return statement;
            }
        }
        catch (RDFException me) {
            System.out.println("RDFException occurred in findAnyStatement (Ignoring):\n" +
                               me.getLocalizedMessage());
        }
        return null;
    }

    /**
     * First statement whose predicate is in the collection, or null; which one is returned depends
     * on model iteration order.
     */
    public Statement findAnyStatement(Model model, Collection predicates) {
        Resource thisPredicate;
        try {
            StmtIterator en = model.listStatements();
            while (en.hasNext()) {
                Statement statement = en.next();
                thisPredicate = statement.getPredicate();
                if (predicates.contains(thisPredicate)) return statement;
            }
        }
        catch (RDFException me) {
            System.out.println("RDFException occurred in findAnyStatement (Ignoring):\n" +
                               me.getLocalizedMessage());
        }
        return null;
    }


    /**
     * Checks whether a property value fits a class. When the class lies in a datatype namespace,
     * literals are validated by the datatype validator and resources must be datatype instances
     * with exactly one literal value; otherwise literals fit literal classes or a matching
     * datatype URI, and resources go through the resource and thing shortcuts and then
     * Node.isInstanceOf.
     */
    public boolean isInstanceOf(RDFNode instance, Node superclass) throws RDFException {

        final boolean DEBUG = false;
        final boolean ERROR = true;

        if (DEBUG)
            System.out.println(
                    "== isInstanceOf(" + instance + ", " + superclass + ")");

        String namespace = superclass.resource.getNameSpace();
        if (datatypeValidator.hasNamespace(namespace)) {
            String datatypeName = superclass.resource.getLocalName();
            if (DEBUG) 	System.out.println("   superclass is a datatype "
                    + datatypeName);
            boolean result = true;
            if (instance instanceof Literal) {
                if (DEBUG) System.out.println("   instance is a Literal");
                Literal literal = (Literal) instance;
                String datatypeURI = literal.getDatatypeURI();
                // A plain literal has no datatype URI, so its lexical form is validated directly
                // against the target datatype; a type the validator does not know is accepted.
                if (datatypeURI == null) {
                    if (DEBUG) System.out.println("   literal is untyped");
                    try {
                        result =
                        datatypeValidator.
                        isAValidValue(
                                ((Literal) instance).
                                getLexicalForm(), namespace, datatypeName);
                    } catch (UnknownSimpleTypeException e3) {
                        result = true;
                    }
                } else {
                    if (DEBUG)
                        System.out.println("   Literal type is "+ datatypeURI);
                    try {
                        // The literal's datatype URI is split at its first '#': "ns#name" gives
                        // namespace "ns" and name "name". A URI without '#' cannot be split and is
                        // accepted as is.
                        int index = datatypeURI.indexOf('#');
                        if (index == -1)
                            result = true;
                        else {
                            String literalTypeNS =
                                datatypeURI.substring(0, index);
                            String literalTypeName =
                                datatypeURI.substring(index + 1);
                            result =
                                datatypeValidator.isAValidTypedValue(literalTypeNS,
                                        literalTypeName,
                                        literal.
                                        getLexicalForm(), namespace, datatypeName);
                            if (DEBUG) {
                                System.out.println("    isAValidTypedValue(" +
                                        literalTypeNS        + ", " +
                                        literalTypeName      + ", " +
                                        literal.getLexicalForm()        + ", " +
                                        namespace            + ", " +
                                        datatypeName + ") = " + result);
                            }
                        }
                    } catch (UnknownSimpleTypeException e3) {
                        if (DEBUG)
                            System.out.println("    UnknownSimpleTypeException " + e3);
                        result = true;
                    }
                }
            } else if (instance instanceof Resource) {
                if (DEBUG) System.out.println("    instance is a Resource");
                Node inst = getNode((Resource) instance);
                // A resource fits a datatype only when one of its own types is a datatype; its
                // single value is then validated as a value of that type against the target
                // datatype.
                if (inst.isDatatypeInstance()) {
                    if (DEBUG) System.out.println("   instance is a datatype");
                    Node valType = inst.getDatatypeInstanceType();
                    String valNamespace = valType.resource.getNameSpace();
                    String valDatatype = valType.resource.getLocalName();
                    Set values = inst.getValues();
                    int size = values.size();
                    if (DEBUG) System.out.println("   instance has " + size + " value(s)");
                    // Exactly one value is required; zero or several values are reported on
                    // standard output and rejected.
                    if (size == 1) {
                        RDFNode val = (RDFNode) values.iterator().next();
                        if (val instanceof Literal) {
                            if (DEBUG)
                                System.out.println("   instance has value " + ((Literal) val).getLexicalForm());
                            try {
                                result =
                                    datatypeValidator.isAValidTypedValue(valNamespace,
                                            valDatatype,
                                            ((Literal) val).getLexicalForm(),
                                            namespace,
                                            datatypeName);
                            } catch (UnknownSimpleTypeException e) {
                                if (DEBUG)
                                    System.out.println("    UnknownSimpleTypeException " + e);
                                result = true;
                            }
                        } else {
                            if (DEBUG) System.out.println("   instance is not a Literal");
                            result = false;
                        }
                    } else if (size == 0) {
                        if (ERROR)
                            System.out.println("isInstanceOf(" +
                                    instance + ", " +
                                    superclass + ") - Instance has no value.");
                        result = false;
                    } else {
                        if (ERROR)
                            System.out.println("isInstanceOf(" +
                                    instance + ", " +
                                    superclass +
                            ") - Instance has multiple values.");
                        result = false;
                    }
                } else {
                    if (DEBUG) System.out.println("   instance is a Resource but not a Typed Literal");
                    result = false;
                }
            }
            else {
                if (ERROR)
                    System.out.println(
                            "isInstanceOf(" + instance + ", " + superclass + ") - " +
                    "Unexpected instance, not a Literal or Resource.");
                return false;
            }

            if (DEBUG)
                System.out.println("== isInstanceOf returned " + result);
            return result;
        }

        if (DEBUG)
            System.out.println("   superclass is NOT a datatype");

        // Outside datatype namespaces a literal fits only a literal class or the class whose URI
        // equals the literal's datatype URI; every other class rejects it.
        if (instance instanceof Literal) {
            if (literalClasses.contains(superclass.resource))
                {
                    if (DEBUG)
                        System.out.println(
                                "== isInstanceOf returned true because of literals");
                    return true;
                }

            String dt = ((Literal) instance).getDatatypeURI();
            if (dt != null && dt.equals(superclass.resource.getURI())) {
                if (DEBUG)
                    System.out.println(
                            "== isInstanceOf returned true because instance is a Literal and datatypes matched.");
                return true;
            }
            if (DEBUG)
                System.out.println(
                        "== isInstanceOf returned false because instance is a Literal");
            return false;
        }
        
        if (instance instanceof Resource) {
            if (DEBUG)
                System.out.println("   instance is Resource");
            if (resourceClasses.contains(superclass.resource)) return true;
            if (thingClasses.contains(superclass.resource)) return true;

            // A resource never seen in any statement has no node and is rejected with a message.
            Node instanceNode = getNode((Resource) instance);
            if (instanceNode == null) {
                System.out.println("DEBUG: "+instance+" doesn't have a node.");
                return false;
            }
            else {
                if (DEBUG)
                    System.out.println("== isInstanceOf is calling " + instanceNode +
                            ".isIntanceOf(" + superclass + ")");
                return instanceNode.isInstanceOf(superclass);
            }
        }
        System.err.println("WARNING: Unexpected value in isInstanceOf() : " + instance);
        return false;
    }



    /**
     * Declares the property through a one-statement model, so it goes through addModel: the
     * statement joins the combined model and the property gets a node with that type.
     */
    public void defineGenericProperty ( Resource property) throws RDFException {
    	
    	Model tmpModel = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null);
    	Statement s = tmpModel.createStatement(property,RDF.type,RDF.Property);
    	tmpModel.add(s);
        addModel(tmpModel);           
    }
    
    /**
     * Each string is taken as a datatype URI and declared as an OWL class that is an
     * rdfs:subClassOf rdfs:Datatype; whether that subclass statement also creates a superclass
     * link depends on subClassOf being in ancestorPredicates.
     */
    public void addDatatypes(Collection datatypes) throws RDFException {
    	
    	Model tmpModel = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null);
    	Iterator i = datatypes.iterator();
    	while (i.hasNext()) {
    		String datatype = (String)i.next();
    		Resource dtResource = tmpModel.createResource(datatype);
    		Statement s1 = tmpModel.createStatement(dtResource,RDF.type,OWL.Class);
    		Statement s2 = tmpModel.createStatement(dtResource,RDFS.subClassOf,RDFS.Datatype);
    		tmpModel.add(s1);
    		tmpModel.add(s2);
    	}
    	
        addModel(tmpModel);        
    }

}

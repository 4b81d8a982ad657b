package com.bbn.semweb.owl.vowlidator.indications;

import com.hp.hpl.jena.rdf.model.RDFException;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Ties an indication to a single statement. The level defaults to WARNING.
 */
public class StatementIndication extends Indication {

    // Statement associated with this indication
    Statement statement;

    public static int defaultLevel = WARNING;

    /**
     * Constructor
     *
     * @param statement Statement associated with this error
     * @param message The error message
     */
    public StatementIndication(Statement statement, String message) {
	// The no-arg base constructor runs first, assigning the id before these fields are set.
	this.statement = statement;
	this.message = message;
	type = "Statement Indication";
	level = defaultLevel;
    }

    /**
     * Constructor
     *
     * @param statement Statement associated with this error
     * @param message The error message
     * @param type Type of Indication
     */
    public StatementIndication(Statement statement, String message, String type) {
	this.statement = statement;
	this.message = message;
	this.type = type;
	level = defaultLevel;
    }

    /**
     * Retrieves the message associated with this error.
     *
     * @return The message.
     */
    public String getMessage() {
	// Unlike the base class, a null message is returned as null.
	return message;
    }

    /**
     * Retrieves the location of this error, based on its statement.
     *
     * @return The location.
     */
    public String getLocation() {
	// Gives "At <statement> line N\n" when the statement's line is recorded.
	return getLocation(statement);
    }

    /**
     * Retrieve XML representation of location.
     *
     * @return The location.
     */
    public String getLocationXML() throws RDFException {
	return getLocationXML(statement);
    }

    /**
     * Retrieve the statement associated with this error.
     *
     * @return The statement.
     */
    public Statement getStatement() {
	return statement;
    }

}

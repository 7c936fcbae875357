/*
 * Reports warnings, errors and fatal errors alike to standard error and never throws, so the
 * parser goes on as it would without a handler. All three go through report, which adds the
 * position and, when known, the source.
 */
package com.lanvebex.catweb.base.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Default error handler of XMLReader: prints the parsing problems and lets the parsing go on.
 * Subclasses decide which problems stop it (see XMLReaderWithFatalError).
 */
public class ParserErrorHandler implements ErrorHandler {

	public void warning (SAXParseException exception) throws SAXException {
		report ("Warning", exception);
	}

	public void error (SAXParseException exception) throws SAXException {
		report ("Error", exception);
	}

	public void fatalError (SAXParseException exception) throws SAXException {
		report ("Fatal error", exception);
	}

	private void report (String level, SAXParseException exception) {
		System.err.println ("[XMLReader] " + level + " at line " + exception.getLineNumber ()
		                    + ", column " + exception.getColumnNumber ()
		                    + (exception.getSystemId () != null ? " of " + exception.getSystemId () : "")
		                    + ": " + exception.getMessage ());
	}
}

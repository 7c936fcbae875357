package com.lanvebex.catweb.base.xml;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Same principle as XMLReader. One big difference exist however:
 * the parsing is stopped as soon a fatal error is encountered,
 * since the error handler rethrows the fatal error.
 */
public class XMLReaderWithFatalError extends XMLReader {
	
	public XMLReaderWithFatalError (){
		// Runs the base setup first, so the handler installed next replaces ParserErrorHandler.
		super ();
		// override default ParserErrorHandler
		FatalErrorParserErrorHandler ph = new FatalErrorParserErrorHandler ();
		this.parser.setErrorHandler (ph);
	}
	
	class FatalErrorParserErrorHandler extends ParserErrorHandler {
		
	    /** Report the fatal error, then rethrow it to stop parsing. */
	    public void fatalError(SAXParseException exception)
	    throws SAXException {
	    	// The error is reported through the base handler before being rethrown, so it is
	    	// recorded and also stops the parse.
	    	super.fatalError (exception);
	    	throw exception;
	    }
	}
}

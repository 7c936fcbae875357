package com.lanvebex.catweb.base.xml;

import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validating XML reader that applies an existing DTD to an input
 * document, and supplies a custom EntityResolver which supplies
 * the external DTD subset.
 */
public class XMLValidatingReader extends XMLReader {
    public XMLValidatingReader() {
	super();
	ParserErrorHandler err = new ParserErrorHandler();
	XMLEntityResolver ent = new XMLEntityResolver();
	setErrorHandler(err);
	setEntityResolver(ent);
	// Validation needs the resolver above to supply the DTD; without it, every document would be
	// checked against nothing.
	setValidation(true);
    }

    //
    // A custom parser error handler class which catches the errors
    // during SAX parsing and prints them to the output.
    //
    class ParserErrorHandler implements ErrorHandler {
	public ParserErrorHandler() {}

	// Dump validation errors
	public void error(SAXParseException e)
	    throws SAXException 
	{
	    // Errors are printed and then rethrown so that parsing aborts; warnings only print.
	    System.out.println("Received a parsing error: " + e.toString());
	    System.out.println("Line: " + e.getLineNumber()
			       + " Column: " + e.getColumnNumber());
	    throw e;
	}
	
	// Dump warnings too
	public void warning(SAXParseException err)
	    throws SAXException 
	{
	    System.out.println("Received a warning: " + err.toString());
	    System.out.println("Line: " + err.getLineNumber()
			       + " Column: " + err.getColumnNumber());
	}


	// Dump fatal errors too
	public void fatalError(SAXParseException err)
	    throws SAXException 
	{
	    System.out.println("Received a fatal error: " + err.toString());
	    System.out.println("Line: " + err.getLineNumber()
			       + " Column: " + err.getColumnNumber());
	    throw err;
	}

    }

    //
    // A custom entity resolver class which locates an external DTD,
    // locally, from a canned copy on the classpath.
    //
    class XMLEntityResolver implements EntityResolver {
	private InputSource readDocument(String resourceName)
	{
	    BufferedInputStream bis = null;
	    String resName = "";
	    if (bis == null) {
		try {
		    resName = "/" + resourceName;
		    // The leading slash makes the lookup absolute from the classpath root rather than
		    // relative to this class's package.
		    InputStream is = this.getClass().getResourceAsStream(resName);
		    if (is != null) {
			bis = new BufferedInputStream(is);
		    }
		} catch (Throwable t) { }
	    }

	    if (bis == null) {
		System.out.println("Unable to open file" + resName);
		// Returning null tells SAX to fall back to its default resolution of the system ID.
		return null;
	    }
	    return new InputSource(bis);
	}

	public InputSource resolveEntity(String publicId,
					 String systemId)
	{
	    // Matching on the end of the system ID accepts workshop.dtd under any path or URL prefix.
	    if (systemId.endsWith("workshop.dtd")) {
		System.out.println("Reading DTD from file workshop.dtd");
		return readDocument("workshop.dtd");
	    }
	    // Any other external entity or DTD resolves to empty content, so the parser never fetches
	    // it from its system ID.
	    return new InputSource(new StringReader(""));
	}
    }
}

package com.lanvebex.catweb.base.xml;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Make it easy to use Apache's Xerces XML Parser. 
 * How to use ? 
 * <table border=2><tr><td>
 * A <tt>ParserErrorHandler</tt> is used to intercept errors that arise
 * while processing an xml file.
 * <p> <center><tt><PRE>do {
 *     XMLReader reader = new XMLReader();
 *     InputStream stream =... ;
 *     Document doc = reader.parseDocument(stream);
 * } while (false);
 * </PRE></tt></center>
 * </td></tr></table>In the case of a fatal error the parsing will not stop:
 * it will continue parsing until the end of the stream.
 * If parsing throws, <tt>parseDocument</tt> returns a null pointer.
 * <p>
 * See <tt>XMLReaderWithFatalError</tt> for a reader that stops as soon as
 * a fatal error is detected.
 */
public class XMLReader {
	/**
	 * Shared with subclasses so they can replace the error handler after this constructor has
	 * configured the features.
	 */
	protected  DOMParser              parser;
	/**
	 * Build an XMLReader that will build a full DOM (no lazy is involved).
	 */
	public static final int FULL = 0; 
	
	/**
	 * Build an XMLReader.
	 */
	public XMLReader (){
		// All features below are set before any parse, so every document parsed by this reader
		// uses them.
		this.parser = new DOMParser ();
		ParserErrorHandler ph = new ParserErrorHandler ();
		// ParserErrorHandler is installed first, so an instance that fails to set a feature still
		// has an error handler.
		this.parser.setErrorHandler (ph);
		try {
			// set parameters
			//   --> this make the parses more robust during the parsing phase
			this.parser.setFeature ("http://apache.org/xml/features/continue-after-fatal-error", true);
			// The feature setters are in one try block, so if one fails, the ones after it are
			// never set, and the reader is still built after only a printed stack trace.
			this.parser.setFeature ("http://apache.org/xml/features/allow-java-encodings", true);
			// external entities and external DTDs are not fetched
			this.parser.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			// Turning off general and parameter external entities keeps the parser from reading
			// resources named inside the document.
			this.parser.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
			// With validation off, an external DTD would still be loaded for defaults. This keeps
			// it unread unless validation is turned on.
			this.parser.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException se){
			se.printStackTrace ();
		}
	}
	
	/**
	 * Set an <tt>ErrorHandler</tt> for XML processing.
	 * @param eh - error handler.
	 */
	public void setErrorHandler (ErrorHandler eh){
		// This replaces the current handler, including the one installed by the constructor or a
		// subclass.
		this.parser.setErrorHandler (eh);
	}

	/**
	 * Return current ErrorHandler.
	 * @return current ErrorHandler
	 */
	public ErrorHandler getErrorHandler (){
		return this.parser.getErrorHandler ();
	}

	/**
	 * Set current entity resolver.
	 * @param er - entity resolver.
	 */
	public void setEntityResolver (EntityResolver er){
		this.parser.setEntityResolver (er);
	}
	
	/**
	 * Return curent entity resolver.
	 * @return current entity resolver.
	 */
	public EntityResolver getEntityResolver (){
		return this.parser.getEntityResolver ();
	}
	
	/**
	 * Define how XML file will be loaded.
	 * @param expansion - FULL, or any other value for deferred (lazy) expansion.
	 */
	public void setNodeExpansion (int expansion){
		boolean nodeExp = false;
		// Only FULL (0) builds the whole tree at once. Any other value, such as 1 or -1, turns on
		// deferred node expansion.
		if (expansion == FULL)
			nodeExp = false;
		else
			nodeExp = true;		
		// lazy...
		try {
			// Set this before parse. It affects the next document built, not one already returned.
			this.parser.setFeature ("http://apache.org/xml/features/dom/defer-node-expansion", nodeExp);
		} catch (SAXException se){
			se.printStackTrace ();
		}		
	}
			
	public boolean getValidation (){
		boolean yesNo = false;
		try {
			// If the feature can't be read, false is returned, so a failure looks the same as
			// "off".
			yesNo = this.parser.getFeature ("http://xml.org/sax/features/validation");
		} catch (SAXException se){
			se.printStackTrace ();
		}
		return yesNo;
	}
	
	public void setValidation (boolean yesNo){
		try {
			// A failure here is only printed, so the caller can't tell whether validation actually
			// changed.
			this.parser.setFeature ("http://xml.org/sax/features/validation", yesNo);
		} catch (SAXException se){
			se.printStackTrace ();
		}
	}
	
	public boolean getAllowJavaEncodingName (){
		boolean yesNo = false;
		try {
			yesNo = this.parser.getFeature ("http://apache.org/xml/features/allow-java-encodings");
		} catch (SAXException se){
			se.printStackTrace ();
		}
		return yesNo;
	}
	
	public void setAllowJavaEncodingName (boolean yesNo){
		try {
			this.parser.setFeature ("http://apache.org/xml/features/allow-java-encodings", yesNo);
		} catch (SAXException se){
			se.printStackTrace ();
		}
	}		
	
	/**
	 * Return yes no xml reader try to reach eof in case fatal error is detected.
	 * @return yes or no depending on previous onfiguration
	 */
	public boolean getContinueAfterFatalError (){
		boolean yesNo = false;
		try {
			// Returns false if the query fails, not only when the feature is off.
			yesNo = this.parser.getFeature ("http://apache.org/xml/features/continue-after-fatal-error");
		} catch (SAXException se){
			se.printStackTrace ();
		}
		return yesNo;
	}	
	
	/**
	 * Set-up the behaviour regarding fatal error during parsing operation.
	 * When true the reader will try to reach eof.
	 */
	public void setContinueAfterFatalError (boolean yesNo){
		try {
			this.parser.setFeature ("http://apache.org/xml/features/continue-after-fatal-error", yesNo);
		} catch (SAXException se){
			se.printStackTrace ();
		}
	}

	/**
	 * Call setFeature on internal XML parser object.
	 * @param featureId   - name of feature.
	 * @param state       - state.
	 * @exception SAXNotRecognizedException if the featureId is not recognised.
	 * @exception SAXNotSupportedException if the state can't be set. 
	 */
	public void setFeature (String featureId, boolean state) 
	throws SAXNotRecognizedException, SAXNotSupportedException{
		// Unlike the named setters, this passes parser exceptions on to the caller.
		this.parser.setFeature (featureId, state);
	}
	
	/**
	 * Call getFeature on internal XML parser object.
	 * @param featureId   - name of feature.
	 * @return            - value of feature.
	 * @exception SAXNotRecognizedException if the featureId is not recognised.
	 * @exception SAXNotSupportedException if the feature value can't be retieved. 
	 */	
	public boolean getFeature (String featureId)
	throws SAXNotRecognizedException, SAXNotSupportedException{
		return this.parser.getFeature (featureId);
	}
	
	/**
	 * Set an XML parser property.
	 * @param propertyId - Id of property.
	 * @param property   - property.
	 * @exception SAXNotRecognizedException if the property cannot be set.
	 * @exception SAXNotSupportedException if the property is not supported.
	 */
	public void setProperty (java.lang.String propertyId, java.lang.Object property) 
	throws SAXNotRecognizedException, SAXNotSupportedException{
		this.parser.setProperty (propertyId, property);
	}
	
	/**
	 * Retieve an XML parser property.
	 * @param  propertyId - Id of property.
	 * @return property   - property.
	 * @exception SAXNotRecognizedException if the property cannot be get.
	 * @exception SAXNotSupportedException if the property is not supported.
	 */
	public java.lang.Object getProperty (java.lang.String propertyId) 
	throws SAXNotRecognizedException, SAXNotSupportedException{
		return this.parser.getProperty (propertyId);
	}
		
	/**
	 * Return document currently build.
	 * @return doc.
	 */
	public synchronized Document getDocument (){
		// This returns the document from the last parse. Before any parse, or after a failed one,
		// it depends on what the parser kept.
		return this.parser.getDocument ();
	}
	
	/**
	 * Parse xml inputStream - build document.
	 * @param  inputStream - stream.
	 * @exception SAXException if the input stream can't be parsed
	 * @exception IOException  if i/o error occurs
	 */
	public synchronized void parse (InputStream inputStream) 
	throws SAXException, IOException {
		// The stream is wrapped without a system id, so relative references in the document have
		// no base to resolve against.
		this.parse (new InputSource (inputStream));
	}
	
	/**
	 * Parse xml inputSource - build document.
	 * @param  inputSource - stream.
	 * @exception SAXException if the input source can't be parsed
	 * @exception IOException  if i/o error occurs
	 */
	public synchronized void parse (InputSource inputSource)
	throws SAXException, IOException {
		// These methods are synchronized because the single DOMParser can't be shared by parses
		// running at the same time.
		this.parser.parse (inputSource);
	}
	
	/**
	 * Parse stream and return created document.
	 * @param  inputStream - stream.
	 * @return Document constructing object, or null if parsing threw.
	 */
	public synchronized Document parseDocument (InputStream inputStream){
		// Stays null when parse throws, including a fatal error rethrown by a subclass handler.
		Document result = null;
		try {
			this.parse (inputStream);
			result = this.getDocument ();
		} catch (Exception e){
			e.printStackTrace ();
		}
		return result;
	}	
}

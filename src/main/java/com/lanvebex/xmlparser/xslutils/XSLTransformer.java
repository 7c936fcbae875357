/*
 * Runs XSLT transformations through JAXP from byte streams, character streams or DOM documents.
 * Every public transform method builds its sources and result and hands them to transformIntern.
 * getInstance offers one shared instance. Its output properties, stylesheet parameters and two
 * resolvers are state that setters fill before a transform, and every later transform reuses them
 * until they are changed or cleared. The entity resolver serves the SAX parser that reads source
 * and stylesheet text, while the document resolver is wrapped in URIResolverAdapator to answer URI
 * lookups made by the XSLT processor.
 */
package com.lanvebex.xmlparser.xslutils;

import com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor;
import com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

//-----------------------------------------------------------------------------
// Class :     XSLTransformer extends Object
// Purpose:    XSL utilities
// Concurrent: No
//-----------------------------------------------------------------------------
public class XSLTransformer
{
//-----------------------------------------------------------------------------
// Properties (e.g. declaration of constantes details as below)
//-----------------------------------------------------------------------------

// method property values (NOT EXHAUSTIVE)
public final static String PROPERTY_METHOD = "method";
/**
 * Values for PROPERTY_METHOD, passed as in setOutputProperty(PROPERTY_METHOD,
 * PROPERTY_METHOD_HTML) and copied into the Transformer before each run.
 */
public final static String PROPERTY_METHOD_XML  = "xml";
public final static String PROPERTY_METHOD_HTML = "html";
public final static String PROPERTY_METHOD_TEXT = "text";
// indent property values
public final static String PROPERTY_INDENT = "indent";
/**
 * Values for PROPERTY_INDENT, which, like the method values, take effect only through
 * setOutputProperty.
 */
public final static String PROPERTY_INDENT_YES = "yes";
public final static String PROPERTY_INDENT_NO  = "no";


//-----------------------------------------------------------------------------
// STATIC CONSTANTES
//-----------------------------------------------------------------------------
// Relates to V5JSystem_V5JyMonitor  
//-----------------------------------------------------------------------------
  /** TRACE constante for monitoring.*/
  static public final java.lang.String TRACE = "JXMLParser";
  /**
   * Shared by all instances and written to only by the URI resolver adapter, one trace line per
   * lookup.
   */
  static private CATIMonitor _monitor = CATMonitorManager.get(TRACE);
  
//-----------------------------------------------------------------------------
// STATIC VARIABLES
//-----------------------------------------------------------------------------

	// singleton
	// ------------
	private static XSLTransformer _instance=null;

//-----------------------------------------------------------------------------
// PRIVATE VARIABLES
//-----------------------------------------------------------------------------

	private TransformerFactory _factory;
	/**
	 * Output properties given to every Transformer this instance creates, keyed by JAXP output
	 * property names such as method and indent.
	 */
	private Properties         _outputProperties;
	/**
	 * Stylesheet parameters keyed by QName; entries stay across transforms until clearParameters
	 * is called.
	 */
	private Map                _parameters;
	/**
	 * Used through URIResolverAdapator for URIs the XSLT processor resolves; while null, the
	 * processor keeps its own resolution.
	 */
	private EntityResolver     _documentResolver;
	/**
	 * Set on the SAX parser that reads the source and stylesheet in the Reader-based transform;
	 * DOM input never uses it.
	 */
	private EntityResolver     _entityResolver;

//-----------------------------------------------------------------------------
// CONSTRUCTORS
//-----------------------------------------------------------------------------

public XSLTransformer ()
{
	try {
	    _factory          = TransformerFactory.newInstance();
	    _outputProperties = new Properties();
	    _parameters       = new HashMap();
    }
    catch (Throwable e) {
        e.printStackTrace();
    }
}

//-----------------------------------------------------------------------------
// GET INSTANCE
//-----------------------------------------------------------------------------

public static XSLTransformer getInstance( ) {
    // Creates the shared instance on the first call; later calls return the same object, and so
    // the same parameters and properties.
    if (_instance==null) {
    	_instance = new XSLTransformer();
	}
	return _instance;   
}

//-----------------------------------------------------------------------------
// PUBLIC INSTANCE METHODS
//-----------------------------------------------------------------------------

public void transform (
 final InputStream  source
,final InputStream  style
,final OutputStream out
) throws XSLTransformerException
{
  try {
  // Every Java platform supports UTF-8, so the catch below is not expected to run; because readers
  // are passed, the parser takes the text as decoded here rather than by the XML declaration's
  // encoding.
  transform(new InputStreamReader (source,"UTF-8")
           ,new InputStreamReader (style ,"UTF-8")
           ,new OutputStreamWriter(out   ,"UTF-8")
           );
  }
  catch (UnsupportedEncodingException e) {
    throw new RuntimeException(e);
  }
}

public void transform (
	 final Reader source
	,final Reader style
	,final Writer output
	) throws XSLTransformerException {
	
	try {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness lets the processor recognise the XSLT elements of the stylesheet by
		// their namespace.
		factory.setNamespaceAware(true);
	    // One parser serves both sources: the stylesheet is parsed first, when the Transformer is
	    // built, and the source document afterwards, so the two parses do not overlap.
	    XMLReader parser = factory.newSAXParser().getXMLReader();
		// A null resolver leaves the parser's default entity handling in place.
		parser.setEntityResolver(_entityResolver);
		
	    transformIntern(new SAXSource(parser, new InputSource(source)),
						new SAXSource(parser, new InputSource(style)),
						new StreamResult(output));
	}
	catch (XSLTransformerException e) {
		// Rethrown as is, so an exception already raised by transformIntern is not wrapped a
		// second time.
		throw e;
	}
	catch (Exception e) {
		throw new XSLTransformerException("Couldn't perform XSL transform.", e);
    }
}

public Document transformToDOM (
	 final Document source
	,final Document style
	) throws XSLTransformerException {
	try {
		DOMSource new_source = new DOMSource(source);
		DOMSource new_style  = new DOMSource(style);
		// A DOMResult without a node lets the Transformer create the result tree itself.
		DOMResult new_result = new DOMResult();
		transformIntern(new_source, new_style, new_result);
		Node node = new_result.getNode();
		// The result node is normally a Document; any other node is mapped to its owning document,
		// and no node at all is reported as a failure.
		if (node instanceof Document)
			return (Document) node;
		else
			if (node == null)
				throw new XSLTransformerException("Couldn't generate result dom");
			else
			return node.getOwnerDocument();
	}
	catch (XSLTransformerException e) {
		throw e;
	}
	catch (Exception e) {
		throw new XSLTransformerException("Couldn't perform XSL transform.", e);
    }
}

private void transformIntern (
 final Source source
,final Source style
,final Result result
) throws XSLTransformerException
{
    try {
		// Set on the factory so that include and import in the stylesheet resolve through the
		// document resolver while it is compiled.
		if (_documentResolver != null)
			_factory.setURIResolver(new URIResolverAdapator(_documentResolver));

		Transformer transformer = _factory.newTransformer(style);

		// Set again on the Transformer for URIs resolved at run time, such as those given to the
		// document function.
		if (_documentResolver != null)
			transformer.setURIResolver(new URIResolverAdapator(_documentResolver));

		for (Iterator entries = _parameters.entrySet().iterator();
			 entries.hasNext(); ) {
			 Map.Entry entry = (Map.Entry)entries.next();
			 final QName key  = (QName)entry.getKey();
			 final Object value = entry.getValue();
			 // QName.toString gives the bare local name, or {namespace}local for a namespaced
			 // name, the form JAXP uses for parameter names; a key that is not a QName fails the
			 // cast and ends as an XSLTransformerException.
			 transformer.setParameter(key.toString(), value);
		}

		// Applied on every run, so a property set after one transform also reaches the next.
		transformer.setOutputProperties(_outputProperties);
		transformer.transform(source, result);
	}
	catch (Exception e) {
		// Any failure, from compiling the stylesheet to writing the result, is wrapped under the
		// same message.
		throw new XSLTransformerException("Couldn't perform XSL transform.", e);
    }
}

public void setOutputProperty(final String name, final String value) {
	_outputProperties.setProperty(name, value);
}

public String getOutputProperty(final String name){
	// Uses get rather than getProperty, so an unset name returns null.
	return (String) _outputProperties.get(name);
}

public void setParameter(final QName name, final Object value) {
	// A later value under an equal QName replaces the earlier one.
	_parameters.put(name, value);
}

public void clearParameters() {
	_parameters.clear();
}

public Object getParameter(final QName name) {
	return _parameters.get(name);
}

public void setDocumentResolver(final EntityResolver resolver) {
	_documentResolver = resolver;
}

public EntityResolver getDocumentResolver() {
	return _documentResolver;
}

public void setEntityResolver(final EntityResolver resolver) {
	_entityResolver = resolver;
}

public EntityResolver getEntityResolver() {
	return _entityResolver;
}

//-----------------------------------------------------------------------------
// CLASS
//-----------------------------------------------------------------------------

/**
 * Inner class URIResolverAdapator.
 */
static class URIResolverAdapator implements URIResolver {

    /** Wrapped EntityResolver. **/
    private EntityResolver _resolver;

    /**
     * Constructor for URIResolverAdapator.
     */
    URIResolverAdapator(EntityResolver resolver) {
        _resolver = resolver;
    }

    /**
     *
     * @see javax.xml.transform.URIResolver#resolve(java.lang.String, java.lang.String)
     */
    public Source resolve(String href, String base) throws TransformerException {
        try {       
            String uri = href;            
            // A null or empty base leaves href as given; otherwise href is made absolute, e.g.
            // base file:/a/b/main.xsl with href inc.xsl gives file:/a/b/inc.xsl.
            if (base != null && base.length() > 0) {
                // construct absolute URI
                URL context = new URL(base);
                // A base that is not a URL, or an href that cannot be joined to it, throws here
                // and ends as a TransformerException below.
                URL abs = new URL(context, href);
                uri = abs.toExternalForm();
            }           
            // The public id is passed as an empty string, and only the absolute URI serves as the
            // system id.
            InputSource resolved = _resolver.resolveEntity("", uri);
            _monitor.traceText("URIResolverAdapator.resolve(" + href + ", " + base + ") = " + (resolved != null ? resolved.getSystemId() : "null")) ;
            // Returning null tells the processor to fall back on its own resolution of the URI.
            return (resolved != null ? new SAXSource(resolved) : null);
        }
        catch (Exception e) {
            throw new TransformerException(e);
        }
    }

} // inner class URIResolverAdapator

} // CLASS

package com.lanvebex.xmlparser.xmlutils;

import com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor;
import com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Facade over a JAXP DocumentBuilder that parses XML into a DOM Document.
 */
public class XMLReader 
{
  /** prefix for tracing */
  public final static String TRACE = "JXMLParser";

  /** SchemaFactory used to create the XML Schema instance */
  private static SchemaFactory _schemaFactory;

  /** CATIMonitor instance */
  private static CATIMonitor _monitor = CATMonitorManager.get(TRACE);

  /** JAXP attribute selecting the schema language */
  private static final String SCHEMA_LANGUAGE_FEATURE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

  /** DocumentBuilderFactory used to create the document builders */
  private DocumentBuilderFactory _builderFactory;
  
  /** parsed Document */
  private Document _document;

  /** entity resolver */
  private EntityResolver _resolver;

  /**
      Return all nodes from the parse tree.

  */
  public final static int FULL = 0;
  
  /** error handler */
  private ErrorHandler _errorHandler;

  /**
   * Default constructor.
   */
  public XMLReader()
  {
    // Shared SchemaFactory creation is guarded by the class lock, so concurrent constructors
    // create it only once.
    synchronized(XMLReader.class)
    {
      if (_schemaFactory == null)
      {
        try
        {
          // Use the W3C XML Schema specification
          _schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        }
        catch (Throwable e)
        {
          if (_monitor.isTracing(1))
          {
            _monitor.traceText(ErrorUtils.toString(e));
          }
        }
      }
      try
      {
        _builderFactory = DocumentBuilderFactory.newInstance();
        _builderFactory.setNamespaceAware(true);
        // XInclude, entity expansion, external entities and external DTD loading are all turned
        // off for every builder made from this factory.
        _builderFactory.setXIncludeAware(false);
        _builderFactory.setExpandEntityReferences(false);
        _builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        _builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        _builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (Throwable e)
      {
        if (_monitor.isTracing(1))
        {
          _monitor.traceText(ErrorUtils.toString(e));
        }
      }
    }
  }

  /**
   * Gets the validation type
   * @return the validation type
   */
  public ValidationType getValidationType()
  {

    ValidationType result = null;
    // DTD versus XSD is read from the schema-language attribute. A Schema preloaded with setSchema
    // leaves validating off, so this then reports NONE.
    if (!_builderFactory.isValidating())
    {
      result = ValidationType.NONE;
    }
    else if (_builderFactory.getAttribute(SCHEMA_LANGUAGE_FEATURE) == null)
    {
      result = ValidationType.DTD;
    }
    else
    {
      result = ValidationType.XSD;
    }
    
    return result;
  }

  /**
   * Sets the validation type
   * @param type the validation type
   */
  public void setValidationType(ValidationType type)
  {
    // A null type turns validation on (null != NONE) but leaves the language attribute unchanged.
    _builderFactory.setValidating(type != ValidationType.NONE);
    if (type == ValidationType.XSD)
    {
      _builderFactory.setAttribute(SCHEMA_LANGUAGE_FEATURE, XMLConstants.W3C_XML_SCHEMA_NS_URI);
    }
    else if (type == ValidationType.DTD)
    {
      _builderFactory.setAttribute(SCHEMA_LANGUAGE_FEATURE, null);
    }
  }  

  /**
   * Returns the parsed  Document. This method is called once the parsing is done.
   * 
   * @return The parsed Document instance.
   */
  public synchronized Document getDocument() 
  {
    return _document;
  }

  /**
   * Returns the DOM implementation of a new document builder.
   * 
   * @return The DOMImplementation, or null on failure.
   */
  public DOMImplementation getImplementation() 
  {
    DOMImplementation result = null;
    try
    {
      result = _builderFactory.newDocumentBuilder().getDOMImplementation();
    }
    catch (Throwable e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
    return result;
  }

  /**
   * Parses the XML document.
   * 
   * @param stream input source
   * @throws SAXException parsing issues
   * @throws IOException issues in input source
   */
  public synchronized void parse(InputStream stream)
                          throws SAXException, IOException 
  {
    parse(new InputSource(stream));
  }
    
  /**
   * Parses the XML document.
   * 
   * @param source source described by the InputSource instance
   * @throws SAXException parsing issues
   * @throws IOException issues in input source
   */
  public synchronized void parse(InputSource source)
                          throws SAXException, IOException 
  {
    try
    {
      // A new builder for each parse, so factory changes made by setValidationType or
      // preloadSchemas apply to the next parse.
      DocumentBuilder builder = _builderFactory.newDocumentBuilder();
      // we always perform strict checking
      
      builder.setErrorHandler(new ErrorHandler()
      {
        public void error(SAXParseException e) throws SAXException
        {
          throw e;  // aborts the parsing
        }
        
        public void fatalError(SAXParseException e) throws SAXException
        {
          throw e;
        }
        
        public void warning(SAXParseException e) throws SAXException
        {
          throw e;
        }
      });
      if ( _resolver != null) 
      {
         builder.setEntityResolver(_resolver);
      }
      // On any failure _document keeps the previous result.
      _document = builder.parse(source);
    }
    // other errors than SAXException and IOException are only traced
    catch (Throwable e)
    {
      // SAXException and IOException reach the caller. Other failures are traced, and _document
      // stays unchanged.
      if (e instanceof SAXException)
      {
        throw (SAXException) e;
      }
      
      if (e instanceof IOException)
      {
        throw (IOException) e;
      }
      
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
  }
  
  /**
   * Parses the XML document.
   * <p>
   * Use this instead of the methods <code>parse</code> for cross platform compatibility.
   * </p>
   * @param stream input source
   * @return The parsed Document.
   */
  public synchronized Document parseDocument(InputStream stream)
  {
    Document newDocument = null;
    try
    {
      // Every failure is swallowed, so null means failure, and the earlier _document is not
      // returned.
      parse(stream);
      newDocument = _document;
    }
    catch(Throwable e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
    return newDocument;
  }
  
  /**
   * Parses the XML document.
   * <p>
   * Use this instead of the methods <code>parse</code> for cross platform compatibility.
   * </p>
   * @param source source described by the InputSource instance
   * @return The parsed Document.
   */
  public synchronized Document parseDocument(InputSource source)
  {
    Document newDocument = null;
    try
    {
      parse(source);
      newDocument = _document;
    }
    catch(Throwable e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
    return newDocument;
  }

  /**
   * Creates a new empty Document instance.
   * 
   * @return Created Document instance
   */
  public Document newDocument() 
  {
    Document newDocument = null;
    
    try
    {
      newDocument = _builderFactory.newDocumentBuilder().newDocument();
    }
    catch(Throwable e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
    
    return newDocument;
  }
  
  /**
   * Preloads one or several XML Schemas to prepare the XML validation.
   * @throws SAXException if the document is ill-formed
   * @throws IOException if an exception occurred reading InputSource
   */
  public void preloadSchemas(QName[] qnames) throws IOException, SAXException 
  {
    Source[] sources = new Source[qnames.length];
    
    for (int index = 0; index < qnames.length; index++)
    {
      URL url = PlatformErrorUtils.toUrl(qnames[index].getLocalPart());
      sources[index] = new StreamSource(url.openStream());
    }

    // Null if the constructor could not create the SchemaFactory. A failure here leaves the
    // factory's settings unchanged.
    Schema schema = _schemaFactory.newSchema(sources);

    // since we build this Schema ourselves, we implicitly
    // set those features that are not to take precedence
    _builderFactory.setValidating(false);
    _builderFactory.setAttribute(SCHEMA_LANGUAGE_FEATURE, null);

    _builderFactory.setSchema(schema);
  }

  /**
   * clears the schema(s) that have been loaded by preloadSchemas
   */
  public void clearPreloadedSchemas() 
  {
    try
    {
      // Validation stays off after this, until setValidationType is called again.
      _builderFactory.setSchema(null);
    }
    catch (Throwable e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
  }
  
  /**
   * Sets the value of a feature. Has no effect.
   * @param name the feature name 
   * @param value the feature value 
   */
  public void setFeature(String name, boolean value)
  {
  }
  
  /**
   * Sets the node expansion mode. Has no effect.
   */
  public void setNodeExpansion(int expansion) {

  } // setNodeExpansion(int)

  /**
   * Sets whether fatal errors can be continued. Has no effect.
   *
   * @param cont  If true, then fatal errors can be continued.
   */
  public void setContinueAfterFatalError(boolean cont) {

  } // setContinueAfterFatalError(boolean)

  /**
   * Sets whether Java encoding names are allowed. Has no effect.
   */
  public void setAllowJavaEncodingName(boolean allow) {

  } // setAllowJavaEncodingName(boolean)

  /**
   * Sets validation. Has no effect.
   *
   * @param validation True to validate; false otherwise.
   */
  public void setValidation(boolean validation) {

  } // setValidation(boolean)


  
   /**
    * Gets the entity resolver
    * @return the entity resolver
   */
    public EntityResolver getEntityResolver() {
      return _resolver;
    }
    
   /**
    * Sets the entity resolver
    * @param resolver the entity resolver
   */
   public void setEntityResolver(EntityResolver resolver)  {
       _resolver = resolver;
   }
   
   /**
    * Gets the error handler
    * @return the error handler
   */
    public ErrorHandler getErrorHandler() {
      return _errorHandler;
    }
    
   /**
    * Sets the error handler
    * @param handler the error handler
   */
   public void setErrorHandler(ErrorHandler handler)  {
       _errorHandler = handler;
   }
}

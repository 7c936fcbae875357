package com.lanvebex.xmlparser.xmlutils;

import com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor;
import com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Facade over a JAXP SAX parser. Events are forwarded both to a SAX 2.0
 * ContentHandler and to a SAX 1.0 DocumentHandler, if present.
 */
public class SAXReader {

  /** configuration key for namespaces feature flag */
  public static final String FEATURE_NAMESPACES = "http://xml.org/sax/features/namespaces";
  /** configuration key for namespace-prefixes feature flag */
  public static final String FEATURE_NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";

  /** configuration key for validation feature */
  public static final String FEATURE_VALIDATION = "http://xml.org/sax/features/validation";
  /** configuration key for XML Schema validation feature */
  public static final String FEATURE_VALIDATION_SCHEMA = "http://apache.org/xml/features/validation/schema";
  
  /** configuration key for lexical-handler property */
  public static final String PROPERTY_LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";
  
  /** prefix for tracing */
  public static final String TRACE = "JXMLParser";

  /** CATIMonitor instance */
  private static CATIMonitor _monitor = CATMonitorManager.get(TRACE);

  /** SchemaFactory used to create the XML Schema instance */
  private static SchemaFactory _schemaFactory;

  /** SAXParserFactory instance */
  private SAXParserFactory _saxFactory;

  /** XMLReader instance */
  private org.xml.sax.XMLReader _reader;
  
  /** SAXParser instance */
  private SAXParser _saxParser;

  /** 
   * We use a single handler to forward calls to both the ContentHandler and the 
   * DocumentHandler, if present.
   */
  private DualHandler _dualHandler;

  /** 
   * The Schema used by the parser
   */
  private Schema _schema;

  /** store various settings for reset */
  private Map _features;
  private Map _properties;

  /**
   * Default constructor.
   */
  public SAXReader()
  {
    // Both the shared SchemaFactory and each new parser factory are set up under the class lock,
    // so two readers built at once create at most one SchemaFactory and never race on it.
    synchronized(SAXReader.class)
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
          // On failure _schemaFactory stays null, which is only noticed later when preloadSchemas
          // dereferences it.
          if (_monitor.isTracing(1))
          {
            _monitor.traceText(ErrorUtils.toString(e));
          }
        }
      }
      try
      {
        // If anything in this block throws, the later fields stay null and every setter, getter
        // and parse on this instance fails with NullPointerException.
        _saxFactory = SAXParserFactory.newInstance();
        _saxFactory.setNamespaceAware(true);
        // External entities and external DTDs are turned off on the factory, so every parser it
        // creates later, including those rebuilt in parse, keeps these settings.
        _saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        _saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        _saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        _saxParser = _saxFactory.newSAXParser();
        _reader = _saxParser.getXMLReader();
        // The reader always sees the DualHandler. Handlers set on SAXReader go into it and are
        // never installed on _reader directly, so they survive a parser rebuild.
        _dualHandler = new DualHandler();
        _reader.setContentHandler(_dualHandler);
        _features = new HashMap();
        _properties = new HashMap();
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
   * Gets the DocumentHandler used to receive SAX 1.0 document-oriented events 
   * @return the DocumentHandler used to receive SAX 1.0 document-oriented events
   */
  public DocumentHandler getDocumentHandler()
  {
    // The handler lives in _dualHandler, so it stays the same after parse rebuilds the parser for
    // a new Schema.
    return _dualHandler._documentHandler;
  }
  
  /**
   * Sets the DocumentHandler used to receive SAX 1.0 document-oriented events
   * @param handler the DocumentHandler used to receive SAX 1.0 document-oriented events
   */
  public void setDocumentHandler(DocumentHandler handler)
  {
    _dualHandler._documentHandler = handler;
  }
  
  /**
   * Sets the handler used to receive SAX 2.0 content-oriented events
   * @param handler the handler used to receive SAX 2.0 content-oriented events
   */
  public void setContentHandler(ContentHandler handler)
  {
    _dualHandler._contentHandler = handler;
  }

  /**
   * Gets the handler used to receive SAX 2.0 content-oriented events
   * @return the handler used to receive SAX 2.0 content-oriented events
   */
  public ContentHandler getContentHandler()
  {
    return _dualHandler._contentHandler;
  }

  /**
   * Sets the error handler
   * @param handler the error handler
   */
  public void setErrorHandler(ErrorHandler handler)
  {
    // The error handler is kept on the current _reader only. parse copies it over by hand when it
    // rebuilds the parser.
    _reader.setErrorHandler(handler);
  }
  
  /**
   * Gets the error handler
   * @return the error handler
   */
  public ErrorHandler getErrorHandler()
  {
    return _reader.getErrorHandler();
  }
  
  /**
   * Sets the entity resolver
   * @param resolver the entity resolver
   */
  public void setEntityResolver(EntityResolver resolver)
  {
    _reader.setEntityResolver(resolver);
  }

  /**
   * Gets the entity resolver
   * @return the entity resolver
   */
  public EntityResolver getEntityResolver()
  {
    return _reader.getEntityResolver();
  }

  /**
   * Gets the validation type
   * @return the validation type
   */
  public ValidationType getValidationType()
  {
    // Stays null if the reader rejects either feature. Callers must expect null as well as the
    // three constants.
    ValidationType result = null;
    try
    {
      boolean validation = _reader.getFeature(FEATURE_VALIDATION);
      boolean schemaValidation = _reader.getFeature(FEATURE_VALIDATION_SCHEMA);

      if (validation)
      {
        // The schema feature alone does not enable validation. With validation off the result is
        // NONE, whatever the schema flag says.
        result = schemaValidation ? ValidationType.XSD : ValidationType.DTD;
      }
      else
      {
        result = ValidationType.NONE;
      }
    }
    catch (SAXException e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
    
    return result;
  }

  /**
   * Sets the validation type
   * @param type the validation type
   */
  public void setValidationType(ValidationType type)
  {
    try
    {
      // A null or unknown type changes nothing.
      if (type == ValidationType.NONE)
      {
        setFeature(FEATURE_VALIDATION, false);
        setFeature(FEATURE_VALIDATION_SCHEMA, false);
      }
      else if  (type == ValidationType.DTD)
      {
        setFeature(FEATURE_VALIDATION, true);
        setFeature(FEATURE_VALIDATION_SCHEMA, false);
      }
      else if  (type == ValidationType.XSD)
      {
        setFeature(FEATURE_VALIDATION, true);
        setFeature(FEATURE_VALIDATION_SCHEMA, true);
      }
    }
    catch (SAXException e)
    {
      if (_monitor.isTracing(1))
      {
        _monitor.traceText(ErrorUtils.toString(e));
      }
    }
  }  

  /**
   * Sets the feature to the desired state.
   * @param name the feature name 
   * @param value the state 
   * @throws SAXNotRecognizedException if the property value is not recognized
   * @throws SAXNotSupportedException if the property value is not supported
   */
  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    _reader.setFeature(name, value);
    // Recorded only after the reader accepts it. A rejected feature is not replayed when parse
    // rebuilds the parser.
    _features.put(name, new Boolean(value));
  }
  
  /**
   * Returns the current state of the feature.
   * @param name the feature name 
   * @return the current state of the feature
   * @throws SAXNotRecognizedException if the property value is not recognized
   * @throws SAXNotSupportedException if the property value is not supported
   */
  public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    return _reader.getFeature(name);
  }
  
  /**
   * Sets the value of a property.
   * @param name the property name 
   * @param value the property value 
   * 
   * @throws SAXNotRecognizedException if the property value is not recognized
   * @throws SAXNotSupportedException if the property value is not supported
   */
  public void setProperty(java.lang.String name, java.lang.Object value)
      throws SAXNotRecognizedException, SAXNotSupportedException
  {
    _reader.setProperty(name, value);
    
    // A null value unsets the property, so it is not replayed after a rebuild.
    if (value == null)
    {
      _properties.remove(name);
    }
    else
    {
      _properties.put(name, value);
    }
  }
  
  /**
   * Returns the current value of the property.
   * @param name the property name 
   * @return the current value of the property
   * @throws SAXNotRecognizedException if the property value is not recognized
   * @throws SAXNotSupportedException if the property value is not supported
   */
  public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    return _reader.getProperty(name);
  }

  /**
   * Parses the XML input stream.
   * @param stream the XML input stream
   * @throws SAXException if the document is ill-formed
   * @throws IOException if an exception occurred reading InputSource
   */
  public synchronized void parse(InputStream stream)
      throws SAXException, IOException
  {
    parse(new InputSource(stream));
  }

  /**
   * Parses the XML document.
   * @param source the XML document
   * @throws SAXException if the document is ill-formed
   * @throws IOException if an exception occurred reading InputSource
   */
  public synchronized void parse(InputSource source) 
      throws SAXException, IOException
  {
    try
    {
      // if we are using a different Schema, we must create a new
      // SAXParser and XMLReader instance
      if (_saxParser.getSchema() != _schema)
      {
        // Saved before _reader is replaced, because the new reader starts with no handlers.
        ErrorHandler errorHandler = _reader.getErrorHandler();
        EntityResolver entityResolver = _reader.getEntityResolver();
        
        // update the Schema and recreate the parsers
        _saxFactory.setSchema(_schema);
        _saxParser = _saxFactory.newSAXParser();
        _reader = _saxParser.getXMLReader();
        _reader.setContentHandler(_dualHandler);
        _reader.setErrorHandler(errorHandler);
        _reader.setEntityResolver(entityResolver);

        // restore features
        Iterator _featuresIt = _features.entrySet().iterator();
        while (_featuresIt.hasNext())
        {
          Map.Entry entry = (Map.Entry) _featuresIt.next();
          String name = (String) entry.getKey();
          Boolean value = (Boolean) entry.getValue();

          // the Schema takes precedence over the following features
          if ((_schema != null) &&
              (FEATURE_VALIDATION.equals(name) ||
               FEATURE_VALIDATION_SCHEMA.equals(name)))
          {
          	continue;
          }
          
          // A feature the new reader rejects throws here, and that SAXException reaches the caller
          // before any parsing.
          _reader.setFeature(name, value);
        }

        // restore properties
        Iterator _propertiesIt = _properties.entrySet().iterator();
        while (_propertiesIt.hasNext())
        {
          Map.Entry entry = (Map.Entry) _propertiesIt.next();
          String name = (String) entry.getKey();
          Object value = entry.getValue();
          _reader.setProperty(name, value);
        }
      }

      // parse the document                        
      _reader.parse(source);
    }
    catch(SAXException e)
    {
      // SAXException (including SAXStoppingException), IOException and unchecked exceptions reach
      // the caller. Only Errors and other throwables are traced and swallowed, and then parse
      // returns normally.
      throw e;
    }
    catch(IOException e)
    {
      throw e;
    }
    catch(RuntimeException e)
    {
      throw e;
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
   * Preloads one or several XML Schemas to prepare the XML validation.
   * @throws SAXException if the document is ill-formed
   * @throws IOException if an exception occurred reading InputSource
   */
  public void preloadSchemas(QName[] qnames) throws IOException, SAXException 
  {
    // A null array throws NullPointerException. An empty array produces a Schema with no
    // components.
    Source[] sources = new Source[qnames.length];
    
    for (int index = 0; index < qnames.length; index++)
    {
      // Only the local part of each QName is used, as a location passed to
      // PlatformErrorUtils.toUrl. Namespace and prefix are ignored.
      URL url = PlatformErrorUtils.toUrl(qnames[index].getLocalPart());
      // The opened streams are not closed here. If a later URL fails, the streams already opened
      // stay open.
      sources[index] = new StreamSource(url.openStream());
    }

    // Only remembered here. It takes effect at the next parse, which rebuilds the parser.
    _schema = _schemaFactory.newSchema(sources);
  }

  /**
   * clears the schema(s) that have been loaded by preloadSchemas
   */
  public void clearPreloadedSchemas() 
  {
    // The next parse sees a mismatch with the parser's Schema and rebuilds without one.
    _schema = null; 
  }

  // ---------------------------------------------------------------------------
  // Helper classes
  // ---------------------------------------------------------------------------

  /**
   * Dual handler for SAX events
   */
  private static class DualHandler implements ContentHandler
  {
    ContentHandler _contentHandler;
    DocumentHandler _documentHandler;
    
    public void characters(char[] ch, int start, int length) throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.characters(ch, start, length);
      }
      if (_documentHandler != null)
      {
        _documentHandler.characters(ch, start, length);
      }
    }
    
    public void endDocument() throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.endDocument();
      }
      if (_documentHandler != null)
      {
        _documentHandler.endDocument();
      }
    }
    
    public void endElement(String namespaceURI, String localName,
        String qName) throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.endElement(namespaceURI, localName, qName);
      }
      if (_documentHandler != null)
      {
        // SAX 1.0 names elements by qualified name only.
        _documentHandler.endElement(qName);
      }
    }
    
    /**
     * Prefix mappings, like skipped entities, exist only in SAX 2.0, so only the ContentHandler
     * receives them.
     */
    public void endPrefixMapping(String prefix) throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.endPrefixMapping(prefix);
      }
    }
    
    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.ignorableWhitespace(ch, start, length);
      }
      if (_documentHandler != null)
      {
        _documentHandler.ignorableWhitespace(ch, start, length);
      }
    }
    
    public void processingInstruction(String target, String data)
        throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.processingInstruction(target, data);
      }
      if (_documentHandler != null)
      {
        _documentHandler.processingInstruction(target, data);
      }
    }
    
    public void setDocumentLocator(Locator locator)
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.setDocumentLocator(locator);
      }
      if (_documentHandler != null)
      {
        _documentHandler.setDocumentLocator(locator);
      }
    }
    
    public void skippedEntity(String name) throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.skippedEntity(name);
      }
    }
    
    public void startDocument() throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.startDocument();
      }
      if (_documentHandler != null)
      {
        _documentHandler.startDocument();
      }
    }
    
    public void startElement(String namespaceURI, String localName,
        String qName, final Attributes attributes) throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.startElement(namespaceURI, localName, qName, attributes);
      }
      if (_documentHandler != null)
      {
        // Wraps the SAX 2.0 attributes without copying them, so this view is valid only during
        // this callback. Names are qualified names.
        _documentHandler.startElement(qName, new AttributeList()
        {
          public int getLength()
          {
            return attributes.getLength();
          }
          public String getName(int i)
          {
            return attributes.getQName(i);
          }
          public String getType(int i)
          {
            return attributes.getType(i);
          }
          public String getType(String name)
          {
            return attributes.getType(name);
          }
          public String getValue(int i)
          {
            return attributes.getValue(i);
          }
          public String getValue(String name)
          {
            return attributes.getValue(name);
          }
        });
      }
    }
    
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
      // forward calls
      if (_contentHandler != null)
      {
        _contentHandler.startPrefixMapping(prefix, uri);
      }
    }
  }


  /**
   * Sets validation. Has no effect.
   *
   * @param validation True to validate; false otherwise.
   */
  public void setValidation(boolean validation) {

  } // setValidation(boolean)
}

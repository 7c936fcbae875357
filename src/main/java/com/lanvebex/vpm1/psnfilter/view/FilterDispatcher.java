package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.xml.XMLWriter;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.ServerFile;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  The ultimate manager and the interface with the outside world.
 */
public class FilterDispatcher
{
  //
  // Constructors.
  /**
   *  Constructor.
   *  @param mgrs the list of sub-component managers
   */
  public FilterDispatcher(BasicMgr[] mgrs)
  {
    _managers = mgrs;
    _defnFile = null;
    _rootPart = null;
    // Create the document builder. 
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Do not resolve external entities or DTDs.
    try {
      // External entities and DTD loading are off, so parsing never fetches other files or URLs.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    DocumentBuilder db = null;
    try {
      db = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    // Can be null if no builder could be made; parse and newDocument then fail.
    this._docBuilder = db;
  }
  /**
   *  Create the document from the input stream. 
   *  Use the Document builder that will parse the stream to Document form.
   *  Close the stream after reading the file.<p>
   *  This method takes care of any exception thrown in the process.
   *  @exception ParseException
   */
  protected Document parseStream(InputStream stream)
    throws ParseException
  {
    Document document = null;
    try {
      document = this._docBuilder.parse(stream);
      // The stream is closed on both success and failure; callers must not reuse it.
      stream.close();
    } catch (Exception e) {
      e.printStackTrace();
      try {
        stream.close();
      } catch (IOException e1) {
        // Little hope we are in trouble.
      }
      // Every failure becomes a ParseException with offset 0, since no position is known.
      throw new ParseException(e.getMessage(),0); 
    }
    return document;
  }


  //
  // Current values.
  //
  /**
   *  Extract the data from the dialog box as xml.
   *  @return the query xml document.
   */
  public String getSettings() {
    return this._getSettings(SETTINGS_TAG);
  }
  /**
   *  Extract the data from the dialog box as xml.
   *  @return the defaults xml document.
   */
  public String getDefaults() { 
    return this._getSettings(DEFAULTS_TAG);
  }
  /**
   *  Get the query or defaults xml document.
   *  There are managed as an XML stream.
   *  @param rootTag either SETTINGS_TAG or DEFAULTS_TAG
   *  @return the xml string representation possibly with additional blanks.
   */
  protected String _getSettings(String rootTag)
  {
    // Timestamp in GMT, for example 2000-01-31T12:00:00 +0000.
    Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss Z" );
    String date = dateFormat.format( calendar.getTime() );

    Document doc = this._docBuilder.newDocument();
    Element root = doc.createElement(rootTag);
    // Requires setDefinition and setPartToOpen to have run; a null _rootPart throws here.
    root.setAttribute(DEFN_TAG, this._defnFile);
    root.setAttribute(VERSION_TAG, VERSION_VALUE);
    root.setAttribute(DATE_TAG, date);
    root.setAttribute(ROOT_NAME_TAG, this._rootPart.getName());
    root.setAttribute(ROOT_ID_TAG, this._rootPart.getUuid().toFullString());
    // Iterate through the form.
    doc.appendChild(root);
    for(int i=0; i<this._managers.length; i++)
    {
      this._managers[i].encodeSettings(doc,root);
    }
    // Flatten the document to a string. 
    ByteArrayOutputStream out = new ByteArrayOutputStream(); 
    XMLWriter writer = new XMLWriter(out); 
    writer.print(doc);
    // Uses the platform default charset, the same one setSettings uses with getBytes.
    return out.toString();
  }
  //
  // Definition management. 
  //
  /**
   *   Load the definition.
   */
  public void setDefinition(ServerFile srvFile, NLSMapper tr) 
    throws ParseException
  {
    Document root = this.parseStream(srvFile.stream);
    Element rootElem = root.getDocumentElement();
    if(! rootElem.getTagName().equals(DEFINITION_TAG)) {
      StringBuffer buf = new StringBuffer().append(m_noMandatoryTag);
      buf.append(DEFINITION_TAG);
      throw new ParseException(buf.toString(), 0);
    }
    // Reset while decoding so a failed definition does not leave the old path recorded.
    this._defnFile = null;
    // Iterate through the form. 
    for(int i=0; i<this._managers.length; i++) 
    {
      this._managers[i].decodeDefinition(rootElem, tr);
    }
    this._defnFile = srvFile.path;
  }
  /**
   *   Load the defaults.
   */
  public void setDefaults(ServerFile srvFile) throws ParseException
  {
    // We accept the case were thereis just an empty defaults file.
    try {
      // A missing or empty defaults file is accepted and leaves current values; available() may be
      // 0 for some streams that still hold data.
      if(srvFile==null || srvFile.stream.available() == 0) {
        return;
      }
    } catch (IOException e) {
      return;
    }
    Document root = this.parseStream(srvFile.stream);
    Element rootElem = root.getDocumentElement();
    if(! rootElem.getTagName().equals(DEFAULTS_TAG)) {
      StringBuffer buf = new StringBuffer().append(m_noMandatoryTag);
      buf.append(DEFAULTS_TAG);
      throw new ParseException(buf.toString(), 0);
    }
    this._defsFile = null;
    // Iterate through the form. 
    for(int i=0; i<this._managers.length; i++) 
    {
      this._managers[i].decodeSettings(rootElem);
    }
    // Recorded only after every manager decoded without error.
    this._defsFile = srvFile.path;
  }  
  public void setSettings(String settings) throws IOException, ParseException
  {
    // The wrong root tag is rejected before any manager changes its values.
    Document settingsDoc = this.parseStream(new ByteArrayInputStream(settings.getBytes()));
    Element root = settingsDoc.getDocumentElement();
    if(! root.getTagName().equals(SETTINGS_TAG)) {
      StringBuffer buf = new StringBuffer().append(m_noMandatoryTag);
      buf.append(SETTINGS_TAG);
      throw new ParseException(buf.toString(), 0);
    }
    // Iterate through the form. 
    for(int i=0; i<this._managers.length; i++) 
    {
      this._managers[i].decodeSettings(root);
    }
  }
  public void activated() throws ParseException
  {
    for(int i=0; i<this._managers.length; i++) 
    {
      this._managers[i].activated();
    }
  }
  public void setPartToOpen(BasicMgr.PartInfo partInfo) throws ParseException
  {
    this._rootPart = partInfo.part;
    for(int i=0; i<this._managers.length; i++) 
    {
      this._managers[i].setPartToOpen(partInfo);
    }
  }
  /**
   *   Whether something has been modified in any manager.
   */
  public boolean isModified()
  {
    for(int i=0; i<this._managers.length; i++) 
    {
      if(this._managers[i].isModified()) return true;
    }
    return false;
  }
  /**
   *    Check the input data, stopping at the first manager that fails.
   *    @return true if ok
   */
  public boolean checkInput(StringBuilder sb)
  {
    boolean ok = true;
    for(int i=0; i<this._managers.length; i++) 
    {
      // Short-circuits: once a manager fails, later managers are not checked or asked for
      // messages.
      ok = ok && this._managers[i].checkInput(sb);
    }
    return ok;
  }
  /**
   *   Set the resources.
   */
  public static void localize(NLSMapper tr)
  {
    // Must be called before any tag check fails, or the message prefix is null.
    m_noMandatoryTag = tr.getMessageStr("m_noMandatoryTag");
  }
  /*
   * Attributes
   */
  /**
   *   The managers handled by the dispatcher.
   */
  protected BasicMgr[] _managers;
  protected DocumentBuilder _docBuilder;
  protected String _defnFile;
  protected String _defsFile;
  protected PELeaf _rootPart;
  /**
   *   The definition Dom XML parse tag name.
   */
  protected final static String DEFINITION_TAG = "FilterDefinition";
  /**
   *   The current settings Dom XML parse tag name.
   */
  protected final static String SETTINGS_TAG = "FilterSettings";
  /**
   *   The current default Dom XML parse tag name.
   */
  protected final static String DEFAULTS_TAG = "FilterDefaults";
  /**
   *   The filter definition file path reference on the definition file.
   */
  protected final static String DEFN_TAG = "definition";
  protected final static String DATE_TAG = "date";
  protected final static String ROOT_NAME_TAG = "part_name";
  protected final static String ROOT_ID_TAG = "part_id";
  /**
   *   The filter settings version attribute name.
   */
  protected final static String VERSION_TAG = "version";
  /**
   *   The filter settings version.
   */
  protected final static String VERSION_VALUE = "1.0";
  /**
   *   The localized message for a missing mandatory root tag.
   */
  protected static String m_noMandatoryTag; 
}

/*
 * Scans a briefcase XML file with a SAX handler in one of two modes, chosen by testBc:
 * testBriefcase looks for the briefcase name and getTypes collects object type names. Both modes
 * act only once a P-prefixed element of Type CATSpecContainer named "Root" has set test1. Each
 * public call resets the shared flags, then xmlParse feeds the file to startElement and endElement
 * on this same instance, and the caller reads what the handler left in the fields.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

//======================================================================
//
// VPMBOMBcUtil class implementing DocumentHandler
//
//======================================================================

public class VPMBOMBcUtil implements DocumentHandler {
  private static Trace trace = Trace.getInstance("Briefcase");
  
  /**
   * Set by a CATSpecContainer named "Root"; other elements are not examined until it is set.
   */
  private boolean                     test1           = false;
  /**
   * Set by a CATSpecContainer whose Name ends in ".DATA"; the name search also needs it.
   */
  private boolean                     test2           = false;
  private boolean                     found           = false;
  private String                      bcName          = null;
  /**
   * True for the name search and false for type collection; startElement branches on it.
   */
  private boolean                     testBc          = true;
  
  /**
   * Returns true and appends the Name of the first "Instance" element seen after both containers.
   * Returns false if the parse fails or no such element appears, and then bcName_ is left
   * untouched.
   */
  public boolean testBriefcase(File file_, StringBuffer bcName_) {
    test1      = false;
    test2      = false;
    found      = false;
      bcName       = "";
    testBc       = true;
    
    if(xmlParse(file_)) {
      trace.println("found = "+found);
      trace.println("bcName = "+bcName);
      if(found) {
        bcName_.append(bcName);
        return true;
      }
    } else
      trace.println("parse failed");
    
    return false;
  }  
  
  private boolean   inInstPDMObj = false;
  private boolean   foundType    = false;
  /**
   * Type names in document order, at most one per CATPDMObject instance, filled by startElement.
   */
  private Vector    typesVect    = null;
  
  /**
   * Returns true whenever the parse succeeds, even if nothing was added to types_.
   */
  public boolean getTypes(File file_, Vector types_) {
    test1      = false;
    test2      = false;
    testBc     = false;
    inInstPDMObj = false;
    typesVect    = new Vector();
    
    if(xmlParse(file_)) {
      for(int i=0; i<typesVect.size(); i++) {
        String typeName = (String)typesVect.elementAt(i);
        
        // Skips names already in types_, which also drops repeats within the file once the first
        // has been added.
        boolean found = false;
        for(int j=0; j<types_.size(); j++) {
          if(typeName.equals(((PEType)types_.elementAt(j)).getName())) {
            found = true;
            break;
          }
        }
        
        if(!found) {
          PEType t = null;

          // Only these four families get a type. For example "DOCUMENT" matches the "DOC" prefix
          // and gets the document icon, while an unlisted name yields null and is not added.
          if(typeName.equals("PART_LIST"))
            t = new PEType(typeName, false, "Resources/I_Body.gif");
          else if(typeName.startsWith("DOC"))
            t = new PEType(typeName, false, "Resources/iDBdocument01.gif");
          else if(typeName.equals("CATIA_MODEL"))
            t = new PEType(typeName, false, "Resources/iDBmodel01.gif");
          else if(typeName.startsWith("FEAT"))
            t = new PEType(typeName, false, "Resources/iDBfeature01.gif");
            
          if(t != null) types_.addElement(t);
        }
      }
      return true;
    } else
      trace.println("parse failed");
    
    
    return false;
  }
  

  
  /**
   * Returns false if opening or parsing the file throws; the stack trace is printed rather than
   * passed on.
   */
  private boolean xmlParse(File file_) {
    boolean ret = true;
    trace.println("file.getName() = "+file_.getName());
      
    try {
      FileInputStream fis = BrowserServices.get().newFileInputStream(file_);
    
      SAXReader parser = new SAXReader();
      parser.setDocumentHandler(this);
        
      try {
        parser.parse(fis);
      } catch(SAXException err) {
        err.printStackTrace();
        ret = false;
      }
            
      fis.close();
    } catch(IOException ie) {
      ie.printStackTrace();
      ret = false;
    }
    
    return ret;
  }
  
  public void startElement(String name, AttributeList atts) throws SAXException {
    // A matching container takes this branch even after test1 is set, so it is never treated as an
    // Instance or attribute.
    if(name.startsWith("P") && atts.getValue("Type").equals("CATSpecContainer")) {
      if(atts.getValue("Name").equals("Root")) test1 = true;
      else if(atts.getValue("Name").endsWith(".DATA")) test2 = true;
    } else if(test1) {
      if(testBc){
        if(test2 && !found) {
          // Only the first match counts, because found then blocks further checks.
          if(name.equals("Instance")) {
            bcName = atts.getValue("Name");
            found  = true;
          }
        }        
      } else {
        // An I-prefixed element of another Type changes nothing. A new CATPDMObject instance
        // clears foundType so that its own COID attribute is taken.
        if(name.startsWith("I")) {
          if(atts.getValue("Type").equals("CATPDMObject")) {
            inInstPDMObj = true;
            foundType = false;
          }
        } else if(!foundType && inInstPDMObj && name.startsWith("A")) {
          if(atts.getValue("Name").endsWith(".$COID")) {
            String at = atts.getValue("Name");            
            // Keeps the text before the last ".$COID", so "PART_LIST.$COID" gives "PART_LIST".
            String typeName = at.substring(0, at.lastIndexOf(".$COID"));
            typesVect.addElement(typeName);
            foundType = true;
          }
        }       
      }
    }
  }
  
  public void endElement(String name) throws SAXException {
    // Closing an I-prefixed element ends the instance, so later A elements are not credited to it.
    if(!testBc && name.startsWith("I") && inInstPDMObj)
      inInstPDMObj = false;
  }
  
  public void startDocument() throws SAXException {
    test1      = false;
    test2      = false;
    found      = false;
  }
  
  public void endDocument() throws SAXException {}
  public void characters(char[] ch, int start, int length) throws SAXException {}
  public void setDocumentLocator(Locator locator) {}
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
  public void processingInstruction(String target, String data) throws SAXException {}
  
}

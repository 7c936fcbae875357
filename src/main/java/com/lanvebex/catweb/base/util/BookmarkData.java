package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
  * bookmark data
  *
  */

public class BookmarkData implements PersistableAsXML
{
 //*****************************************************************
 // ATTRIBUTES
 //*****************************************************************

  /**
    * catlet's name and type
    */
  protected String name;
  protected String catletType;

  /**
    * list of documents
    */
  private Document[] documentList;

 //*****************************************************************
 // STATIC ATTRIBUTES
 //*****************************************************************

  /**
    * XML Node and attribute names used to save the data.
    */
  static public String XML_TAG = "BOOKMARK";
  protected static String XML_NAME = "NAME";
  protected static String XML_CATLET_TYPE = "CATLET_TYPE";

 //*****************************************************************
 // BookmarkData
 //*****************************************************************
  public BookmarkData () {}
  public BookmarkData (String name,
                       String catletType,
                       Document[] documentList)
  {
    this.name = name;
    this.catletType = catletType;
    this.documentList = documentList;
  }

 //*****************************************************************
 // Access to the data
 //*****************************************************************
  public String getName() { return this.name; }
  public String getType() { return this.catletType; }
  public Document[] getDocumentList() { return this.documentList; }

 //*****************************************************************
 // PersistableAsXML implementation
 //*****************************************************************

  /**
    * Save this object state in XML format
    * This implementation saves ATTRIBUTES and SUB-OBJECTS states
    * @param parentElement XML Node where to add the state
    */
  public void saveAsXML (Element parentElement)
  {
    // A null document list or null entries are skipped below; a DOMException leaves element null and
    // sub-documents get a null parent.
    if (parentElement == null) return;

    // Get the component's document
    org.w3c.dom.Document doc = parentElement.getOwnerDocument();
    if (parentElement == null) return;

    // Create our Object
    Element element = null;
    try {
    element = doc.createElement(XML_TAG);
    element.setAttribute(XML_NAME,name);
    element.setAttribute(XML_CATLET_TYPE,catletType);
    parentElement.appendChild(element);
    } catch (DOMException e) {};

    // Persist sub-elements
    if (documentList != null)
    for (int i=0; i<documentList.length; ++i)
    if (documentList[i] != null)
    ((PersistableAsXML)(documentList[i])).saveAsXML(element);
  }

  /**
    * Restore this object state from XML format
    * This implementation restores ATTRIBUTES
    * @param element XML Node where to restore the state from
    */
  public void restoreFromXML (Element element)
  {
    if (element == null) return;

    if (!element.getTagName().equals(XML_TAG)) return;

    name = element.getAttribute(XML_NAME);
    catletType = element.getAttribute(XML_CATLET_TYPE);

    // Retrieve document list
    NodeList nodes = element.getElementsByTagName(Document.XML_TAG);
    if (nodes.getLength() > 0) {
    documentList = new Document[nodes.getLength()];
      for ( int i=0; i< nodes.getLength(); ++i ) {
        // Create one document and set its properties
        Element oneElement = (Element)nodes.item(i);
        String className =
          oneElement.getAttribute(Document.XML_CLASSNAME);
        Document oneDocument = null;
        try {
          // Each class needs a public no-arg constructor; on failure that slot stays null.
          oneDocument = (Document)Class.forName(className).newInstance();
          oneDocument.restoreFromXML(oneElement);
        } catch (Exception e) {
          e.printStackTrace();
        };
        documentList[i] = oneDocument;
      }
    }
  }
}

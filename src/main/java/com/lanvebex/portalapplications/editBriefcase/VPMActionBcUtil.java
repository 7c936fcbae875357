/*
 * Parses a briefcase XML file into a DOM on each call and answers from it. testBriefcase accepts
 * the file when an ExportContainer package directly holds an EasyObject element. getTypes fills a
 * vector with the fixed types and the object types encoded in _BC_UUID values, never adding a name
 * twice. The contextual menu and action calls contribute nothing.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File-level services of the action briefcase: recognising the file and listing the types that
 * VPMActionBriefcase asks BriefcaseDriver for.
 */
public class VPMActionBcUtil {
  /**
   * Trace channel shared by all instances.
   */
  private static Trace trace = Trace.getInstance("Briefcase");

  /** types that VPMActionBriefcase always builds, with their root flag and icon */
  private static final String[][] fixedTypes = {
    {"ACTION",         "true",  "Resources/iDBdirectory01.gif"},
    {"OBJECT_LIST",    "true",  "Resources/iDBdirectory01.gif"},
    {"HISTORY",        "false", "Resources/iDBdocument01.gif"},
    {"CONFIG_HANDLER", "false", "Resources/iDBdocument01.gif"},
    {"INTERNAL_FILE",  "false", "Resources/iDBdocument01.gif"},
    {"EXTERNAL_FILE",  "false", "Resources/iDBdocument01.gif"},
  };

  /**
   * A file is an action briefcase when its ExportContainer package holds an EasyObject instance;
   * the Uuid of that instance (the action) is appended to bcName_.
   */
  public boolean testBriefcase(File file_, StringBuffer bcName_) {
    // A file that cannot be read gives false and leaves bcName_ unchanged.
    Document doc = parse(file_);
    if (doc == null) return false;
    Element action = getAction(doc);
    if (action == null) {
      trace.println("no action in briefcase");
      return false;
    }
    // The Uuid is appended, so any earlier content of bcName_ stays in front of it.
    bcName_.append(action.getAttribute("Uuid"));
    return true;
  }

  /**
   * Adds the fixed types and one PEType per object type named in the _BC_UUID values of the
   * container, skipping names already in types_. Returns false when the parse fails.
   */
  public boolean getTypes(File file_, Vector types_) {
    Document doc = parse(file_);
    if (doc == null) return false;
    // Fixed types go in first, so a _BC_UUID type with one of their names keeps the fixed root
    // flag and icon.
    for (int i = 0; i < fixedTypes.length; i++) {
      addType(types_, fixedTypes[i][0], fixedTypes[i][1].equals("true"), fixedTypes[i][2]);
    }
    // Attribute elements are taken at any depth in the document.
    NodeList attributes = doc.getElementsByTagName("Attribute");
    for (int i = 0; i < attributes.getLength(); i++) {
      Element attribute = (Element)attributes.item(i);
      String name = attribute.getAttribute("Name");
      // A prefix up to the first dot is dropped, e.g. "OBJ._BC_UUID" becomes "_BC_UUID"; a name
      // starting with a dot keeps it and is skipped.
      int idxdot = name.indexOf(".");
      if (idxdot > 0) name = name.substring(idxdot+1);
      if (! name.equals("_BC_UUID")) continue;
      NodeList values = attribute.getElementsByTagName("Value");
      // Attributes with no Value element, or with several, are skipped.
      if (values.getLength() != 1) continue;
      String value = ((Element)values.item(0)).getAttribute("Value");
      // Same columns as VPMActionBriefcase.buildPELeaf: the type is read from 16 to 34.
      if (value.startsWith("EXTERNAL_FILE") || value.startsWith("INTERNAL_FILE") || value.length() < 34) continue;
      // Characters 16 to 33, eighteen of them, are trimmed, so a blank-padded column gives just
      // the type name.
      String typeName = value.substring(16, 34).trim();
      // PART_LIST, names starting with DOC and the model type are root types with their own icons.
      // Names starting with FEAT are not roots. Any other name is a root with the document icon.
      if (typeName.equals("PART_LIST"))
        addType(types_, typeName, true, "Resources/I_Body.gif");
      else if (typeName.startsWith("DOC"))
        addType(types_, typeName, true, "Resources/iDBdocument01.gif");
      else if (typeName.equals("CATIA_MODEL"))
        addType(types_, typeName, true, "Resources/iDBmodel01.gif");
      else if (typeName.startsWith("FEAT"))
        addType(types_, typeName, false, "Resources/iDBfeature01.gif");
      else
        addType(types_, typeName, true, "Resources/iDBdocument01.gif");
    }
    return true;
  }

  /** the action briefcase adds no entries of its own to the contextual menu */
  public elementPath[] getContextualMenu(PELeaf[] elements_) {
    return null;
  }

  public boolean actionSelected(String[] actionNames_, PELeaf[] bcElement_) {
    // No action is handled here, so every selection gives false.
    return false;
  }

  private void addType(Vector types_, String typeName, boolean root, String image) {
    for (int j = 0; j < types_.size(); j++) {
      // Names are compared exactly; the first type added under a name keeps its root flag and
      // icon.
      if (typeName.equals(((PEType)types_.elementAt(j)).getName())) return;
    }
    types_.addElement(new PEType(typeName, root, image));
  }

  /** first direct child with Type EasyObject of the ExportContainer package */
  private Element getAction(Document doc) {
    // Package elements are searched at any depth in document order, but only their direct children
    // are examined, so an EasyObject nested deeper is not found.
    NodeList packages = doc.getElementsByTagName("Package");
    for (int i = 0; i < packages.getLength(); i++) {
      Element pack = (Element)packages.item(i);
      if (! pack.getAttribute("Name").startsWith("ExportContainer")) continue;
      for (Node child = pack.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeType() == Node.ELEMENT_NODE && ((Element)child).getAttribute("Type").equals("EasyObject"))
          return (Element)child;
      }
    }
    return null;
  }

  /** null when the file cannot be read or parsed */
  private Document parse(File file_) {
    // The stream is closed only when parsing returns. An IOException prints its trace and gives
    // null, which testBriefcase and getTypes answer with false.
    trace.println("file.getName() = "+file_.getName());
    try {
      FileInputStream fis = BrowserServices.get().newFileInputStream(file_);
      Document doc = new XMLReader().parseDocument(fis);
      fis.close();
      return doc;
    } catch (IOException ie) {
      ie.printStackTrace();
      return null;
    }
  }
}

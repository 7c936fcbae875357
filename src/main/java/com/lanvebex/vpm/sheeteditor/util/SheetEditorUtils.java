/*
 * Turns a Vector of ColumnDescription objects into the sheet editor's column settings XML. The
 * document has a root element holding one object element tagged with the entity type. Under that
 * element, each column becomes a COLUMN element carrying its name/entity ID, position, width and
 * visibility. transcribeToXMLString builds that document through transcribeToXMLDoc and prints it
 * through XMLWriter into an in-memory buffer, returning the text. Every step also writes a trace
 * line to standard output.
 */
package com.lanvebex.vpm.sheeteditor.util;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XML column settings of the sheet editor.
 */
public class SheetEditorUtils {

    /**
     * Tag and attribute names of the column settings XML.
     */
    public static class XMLConstants {
        public static final String ROOT_XML_TAG = "Column_Settings";
        public static final String OBJECT_XML_TAG = "Object";
        public static final String DOC_ID_XML_TAG = "DocID";
        public static final String ENTITY_TYPE_TAG = "Type";
        public static final String COLUMN_XML_TAG = "COLUMN";
        public static final String ID_ATTR_TAG = "ID";
        public static final String UUID_ATTR_TAG = "UUID";
        public static final String COLUMNID_ATTR_TAG = "ID";
        public static final String POSITION_ATTR_TAG = "Position";
        public static final String WIDTH_ATTR_TAG = "Width";
        public static final String VISIBLE_ATTR_TAG = "IsVisible";
    }

    /**
     * transcribeToXMLDoc
     *
     * @param colDescs Vector of ColumnDescription
     * @param entity the entity type written on the object element
     * @return Document
     */
    public static Document transcribeToXMLDoc(Vector colDescs,String entity) {
        System.out.println("WPReportModel::transcribeToXML(colDescs)");

         // An empty Vector is rejected with a message from the resource bundle, and a null one
         // fails at size(), so the object element always gets at least one column.
         if(colDescs.size()==0) { throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.zero.length.args.method"));}

        Document doc = new XMLReader().newDocument();
        Element element = createElement(doc, XMLConstants.ROOT_XML_TAG);
  	     // The root is attached first because a DOM document holds a single document element, and
  	     // the object and column elements hang beneath it.
  	     doc.appendChild(element);

        Element element2 = createElement(doc, XMLConstants.OBJECT_XML_TAG);
        element2.setAttribute(XMLConstants.ENTITY_TYPE_TAG, entity);

        element.appendChild(element2);

        // Columns are appended in Vector order, but each Position comes from getPosition rather
        // than idx, so [A at position 2, B at position 0] writes A first with Position="2".
        for (int idx = 0; idx < colDescs.size(); idx++) {
            element2.appendChild(
                createColumnElement(doc,
            ((ColumnDescription)colDescs.elementAt(idx)),((ColumnDescription)colDescs.elementAt(idx)).getPosition()));
        }
        return doc;
    }


    public static String transcribeToXMLString(Vector colDescs,String entity) throws IOException {

        System.out.println("WPReportModel::transcribeToXML(XNode[], XNode, XNode[])");

        String value = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            XMLWriter writer = new XMLWriter(bos);
            // Any exception from building the document, such as the empty-Vector rejection,
            // propagates before value is set, and the finally block still closes the buffer.
            writer.print(transcribeToXMLDoc(colDescs,entity));

            // The buffered bytes are decoded as UTF-8 to produce the returned string.
            value = bos.toString("UTF-8");
        }
        finally {
            if ( bos != null ) {
                bos.close();
            }
        }

        System.out.println("WPReportModel::transcribeToXML returning: " + value);
        return value;
    }

    /**
     * createElement
     *
     * @param doc Document
     * @param str the tag name
     * @return Element
     */
    private static Element createElement(Document doc, String str) {
        System.out.println("WPReportModel::createRootElement(Document, XNode, XNode[])");
        return doc.createElement(str);
    }

    /**
     * createColumnElement
     *
     * @param doc Document
     * @param colDesc the column to describe
     * @param index the column position
     * @return Element
     */
    private static Element createColumnElement(Document doc, ColumnDescription colDesc, int index) {
        System.out.println("WPReportModel::createDocsElement(Document, XNode[])");

        Element elem = doc.createElement(XMLConstants.COLUMN_XML_TAG);

        String uuid = null;
        // Builds the column ID by joining name and entity with a slash, so name "Title" and entity
        // "Part" give "Title/Part".
        String colId = colDesc.getName() + "/" + colDesc.getEntity();
        int width = colDesc.getWidth();

        elem.setAttribute(XMLConstants.COLUMNID_ATTR_TAG, colId);
        // Position and width are written as decimal strings, so position 3 becomes "3".
        elem.setAttribute(XMLConstants.POSITION_ATTR_TAG, Integer.toString(index));
        elem.setAttribute(XMLConstants.WIDTH_ATTR_TAG, Integer.toString(width));
        // Visibility is written as the text "true" or "false".
        elem.setAttribute(XMLConstants.VISIBLE_ATTR_TAG, (new Boolean(colDesc.isVisible())).toString());
       return elem;
  }
}

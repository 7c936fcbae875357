/*
 * Writes a DOM tree as UTF-8 text by a recursive walk in which each node type has its own case.
 * Element children are written between the start and end tags, attributes come out sorted by name,
 * and text and attribute values are escaped. An end tag is followed by a line separator unless the
 * next sibling is text holding whitespace, so the tree's own indentation is kept without doubling.
 * Each print flushes, and it closes the stream when asked.
 */
package com.lanvebex.xmlparser.xmlutils;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class encapsulates writing an xml document to a PrintWriter. It hides
    the tedious details of working with an XML document.
    <br><br>
    Usage example:<br>
    <code>
       XMLWriter writer = new XMLWriter(outStream);
       writer.print(domTree, true);
    </code>
**/
public class XMLWriter {
    /** the outputstream **/
    private PrintWriter outStream;
    /** the end of line character of the system **/
    private String lineSeparator = null;

    /**
     * constructor that takes an outputstream
     */
    public XMLWriter(OutputStream stream) {
        // The field is always null at this point, so the separator is read from the system
        // property on every construction.
        if (lineSeparator == null)
            lineSeparator = System.getProperties().getProperty("line.separator");
        try {
            // UTF8 is a name Java accepts for the UTF-8 charset; the fallback uses the platform
            // default encoding.
            this.outStream = new PrintWriter(new OutputStreamWriter(stream, "UTF8"));
        }
        catch (UnsupportedEncodingException ignored) {
            System.out.println("Couldn't create an outputStream writer with UTF8 encoding !!!");
            System.out.println("Revert to default encoding");
            this.outStream = new PrintWriter(new OutputStreamWriter(stream));
        }
    }

    /**
     * print the node to the stream, closes the outputstream
     */
    public void print(Node node) {
        this.print(node, true);
    }
    /**
     * print the node to the stream, closes the outputstream at the end of the
     * document if closeStream is true
     */
    public void print(Node node, boolean closeStream) {
        // Closing the PrintWriter also closes the stream given to the constructor, so pass false
        // to write several trees to the same stream.
        this.printNode(node);
        outStream.flush();
        if (closeStream)
            outStream.close();

    }

    //-----------------------------------------------
    // * PRIVATE METHODS *
    /** print code **/
    private void printNode(Node node) {
        // A null node writes nothing.
        if (node == null) {
            return;
        }
        int type = node.getNodeType();
        // Comments and any other node type without a case write nothing.
        switch (type) {
            case Node.DOCUMENT_NODE: {
                // The header always names UTF-8, and println ends it with the platform line
                // separator.
                outStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                NodeList children = node.getChildNodes();
                if (children != null) {
                    for (int iChild=0; iChild<children.getLength(); iChild++) {
                        this.printNode(children.item(iChild));
                    }
                }
                outStream.flush();
                break;
            }

            case Node.ELEMENT_NODE: {
                outStream.print('<');
                outStream.print(node.getNodeName());
                // Attribute values are escaped and quoted with double quotes. The start tag is
                // never self-closed, so an empty element comes out as <e></e>.
                Attr attrs [] = sortAttributes(node.getAttributes());
                for (int i = 0; i < attrs.length; i++) {
                    Attr attr = attrs[i];
                    outStream.print(' ');
                    outStream.print(attr.getNodeName());
                    outStream.print("=\"");
                    outStream.print(normalize(attr.getNodeValue()));
                    outStream.print('"');
                }
                outStream.print('>');
                NodeList children = node.getChildNodes();
                if (children != null) {
                    for (int iChild=0; iChild<children.getLength(); iChild++) {
                        this.printNode(children.item(iChild));
                    }
                }
                break;
            }

            // Only the reference is written, not the entity's replacement children.
            case Node.ENTITY_REFERENCE_NODE: {
                outStream.print('&');
                outStream.print(node.getNodeName());
                outStream.print(';');
                break;
            }

            case Node.CDATA_SECTION_NODE: {
                outStream.print("<![CDATA[");
                // The section content is written as it is, without escaping.
                outStream.print(node.getNodeValue());
                outStream.print("]]>");
                break;
            }

            case Node.TEXT_NODE: {
                outStream.print(normalize(node.getNodeValue()));
                break;
            }

            case Node.PROCESSING_INSTRUCTION_NODE: {
                outStream.print("<?");
                outStream.print(node.getNodeName());
                String data = node.getNodeValue();
                if (data != null && data.length() > 0) {
                    outStream.print(' ');
                    outStream.print(data);
                }
                outStream.print("?>");
                break;
            }

            // The name comes from the document element, not from this node, and no internal subset
            // is written. PUBLIC is used when a non-empty public id exists, otherwise SYSTEM.
            case Node.DOCUMENT_TYPE_NODE: {
                String systemID = ((DocumentType)node).getSystemId();
                String publicID = ((DocumentType)node).getPublicId();
                String rootName = node.getOwnerDocument().getDocumentElement().getTagName();
                if (publicID != null && publicID.length() > 0) {
                    outStream.println("<!DOCTYPE "+rootName+" PUBLIC \""+publicID+"\" \""+
                                        systemID+"\">");
                }
                else {
                    outStream.println("<!DOCTYPE "+rootName+" SYSTEM \""+systemID+"\">");
                }
                break;
            }
        }
        // The end tag is written after the switch so that it follows the children the element case
        // printed.
        if (type == Node.ELEMENT_NODE) {
            outStream.print("</");
            outStream.print(node.getNodeName());
            Node next = node.getNextSibling();
            // A next sibling "\n  " keeps the end tag bare because that text brings its own line
            // break. A sibling text "abc", any other node or no sibling gets the line separator.
            if (next != null && next.getNodeType() == Node.TEXT_NODE
                    && containsWhitespace(next.getNodeValue())) {
                outStream.print('>');
            }
            else {
                outStream.print(">"+lineSeparator);
            }
        }
    }
    //-------------------------------------------------------------------------
    // containsWhitespace
    //-------------------------------------------------------------------------
    private boolean containsWhitespace(String text) {
        if (text == null) {
            return false;
        }
        // Any single whitespace character anywhere counts, so "a b" returns true as well.
        for (int i=0; i<text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    //----------------------------------------------------------------------
    // normalize
    //----------------------------------------------------------------------
    private String normalize(String st) {
        if (st == null) {
            // Null becomes an empty value, so a null attribute value is written as attr="".
            return new String();
        }

        StringBuffer toReturn = new StringBuffer();

        // Escapes <, > and & as well as the double quote used to delimit attribute values; for
        // example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, and every other character,
        // apostrophe included, is copied.
        for (int i=0; i<st.length(); i++) {
            char c = st.charAt(i);
            switch (c) {
                case '<':  toReturn.append("&lt;");   break;
                case '>':  toReturn.append("&gt;");   break;
                case '&':  toReturn.append("&amp;");  break;
                case '"':  toReturn.append("&quot;"); break;
                default:   toReturn.append(c);
            }
        }
        return toReturn.toString();
    }

    //----------------------------------------------------------------------
    // sortAttributes
    //----------------------------------------------------------------------
    private Attr[] sortAttributes(NamedNodeMap attrs) {
        if (attrs == null) {
            return new Attr[0];
        }

        int len = attrs.getLength();
        Attr array[] = new Attr[len];
        for (int i=0; i<len; i++) {
            array[i] = (Attr)attrs.item(i);
        }

        // We sort these alphabetically.
        for (int i=0; i<len-1; i++) {
            String name  = array[i].getNodeName();
            int    index = i;
            for (int j=i+1; j<len; j++) {
                String newName = array[j].getNodeName();
                if (newName.compareTo(name) < 0) {
                    name  = newName;
                    index = j;
                }
            }
            // The swap happens only when a smaller name was found later in the array.
            if (index != i) {
                Attr temp    = array[i];
                array[i]     = array[index];
                array[index] = temp;
            }
        }
        return array;
    }

}

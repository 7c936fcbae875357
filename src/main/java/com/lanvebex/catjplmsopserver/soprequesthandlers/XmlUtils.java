/*
 * Wraps the com.lanvebex XMLReader and XMLWriter to create, parse and serialize DOM documents.
 * Parse and write failures are printed and reported as null or false instead of being thrown.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers;

import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class XmlUtils {
    public static Document newDocument() {
        return new XMLReader().newDocument();
    }

    /**
     * Returns null when parsing fails, so callers must check the result before using the document.
     */
    public static Document readXml(String xml) {
        try {
            StringReader reader = new StringReader(xml);
            XMLReader reader2 = new XMLReader();
            reader2.parse(new InputSource(reader));
            return reader2.getDocument();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeXml(Node doc, OutputStream os) {
        try {
            byte [] xmlBytes = getXmlBytes(doc);
            int nbBytes = xmlBytes.length;
            // Every CR and LF byte is dropped, including any inside attribute or text values, so
            // the output is a single line.
            for (int i = 0; i < nbBytes; i++) // removing the CR LF characters
                if ((xmlBytes[i] != '\r') && (xmlBytes[i] != '\n'))
                    os.write(xmlBytes[i]);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static String writeXml(Node doc) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(512);
        
        if (!writeXml(doc, os))
            return null;
            
        try {
            byte [] xmlBytes = os.toByteArray();
            // The bytes written by XMLWriter are decoded here as UTF-8.
            return new String(xmlBytes, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static byte[] getXmlBytes(Node node) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(512);
        XMLWriter writer = new XMLWriter(out);

        // XMLWriter prints the node into an in-memory buffer, and writeXml then filters those
        // bytes.
        writer.print(node);
        return out.toByteArray();
    }
}

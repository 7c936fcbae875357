/*
 * Parses the XML parameters section of a request into a map from names to strings and serves typed
 * reads from it. readXml accepts a document whose top-level element is InputData. Its InputParms
 * child supplies the name and value pairs, and every other child element is passed to processNode,
 * which subclasses override to handle their own tags. Lookups return null for absent names rather
 * than throwing.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlInputData {
    /**
     * Filled only by processInputParms, with String values keyed by the Name attribute; a repeated
     * Name keeps the last value read.
     */
    private HashMap _parms = new HashMap();
    
    public boolean readXml(final String xml) {
        try {
            // XmlUtils.readXml returns null for text it cannot parse; the NullPointerException on
            // the next line is caught below, so bad XML makes this method return false.
            Document doc = XmlUtils.readXml(xml);
            NodeList nodes = doc.getChildNodes();
            int length = nodes.getLength();
            for (int i = 0; i < length; i++) {
                Node node = nodes.item(i);
                if (node instanceof Element) {
                    Element currNode = (Element)node;
                    String currNodeName = currNode.getTagName();
                    // Only a top-level element named InputData is processed; a document with any
                    // other root element is read without error and leaves the map empty.
                    if (currNodeName.equals("InputData")) {
                        processInputData(currNode);
                    }
                }
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    private void processInputData(Element inputData) {
        NodeList nodes = inputData.getChildNodes();
        int length = nodes.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element elem = (Element)node;
                String nodeName = elem.getTagName();
                if (nodeName == null)
                    continue;
                if (nodeName.equals("InputParms"))
                    processInputParms(elem);
                else { // may be non-default -- need to be implemented further for sub-classes
                    processNode(nodeName, elem);
                }
            }
        }
    }
    
    private void processInputParms(Element inputParms) {
        NodeList nodes = inputParms.getChildNodes();
        int length = nodes.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element elem = (Element)node;
                String nodeName = elem.getTagName();
                if (nodeName == null)
                    continue;
                if (nodeName.equals("InputParm")) {
                    String elemName = elem.getAttribute("Name");
                    // The value comes from the first child only. An empty element has no child and
                    // is skipped with a message; if the first child is an element, its node value
                    // is null and the parameter is skipped as well.
                    Node firstChild = elem.getFirstChild();
                    if (firstChild == null) {
                        System.err.println("ERROR! Failed to get first child node for InputParm " + elemName);
                        continue;
                    }
                    String nodeValue = firstChild.getNodeValue();
                    if (nodeValue == null) {
                        System.err.println("ERROR! Failed to get node value for InputParm " + elemName);
                        continue;
                    }
                    _parms.put(elemName, nodeValue);
                }
                else {
                    System.err.println("ERROR! Unexpected node: " + nodeName);
                }
            }
        }
    }
    
    /**
     * Default hook for child tags of InputData other than InputParms. It only reports the tag, so
     * a subclass that expects extra sections must override it.
     */
    protected void processNode(String nodeName, Element node) {
        System.err.println("ERROR! You have to implement the \"processNode\" method for tag: " + nodeName);
    }
    
    public String getStringValue(final String name) {
        if (name == null)
            return null;
            
        Object result = _parms.get(name);
    
        if (result instanceof String)
            return (String)result;
        
        return null;
    }
    
    public Integer getIntegerValue(final String name) {
        // The cast holds because the map stores only Strings. A non-numeric value such as "12a"
        // prints a stack trace and returns null, the same result as an absent name.
        String strValue = (String)_parms.get(name);
        
        if (strValue == null)
            return null;
            
        try {
            return new Integer(Integer.parseInt(strValue));
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public String [] getStringListValue(final String name) {
        if (name == null)
            return null;
            
        // A list is stored as name-Size plus name-1 to name-N, the same layout that XmlOutputData
        // writes.
        Integer listSize = getIntegerValue(name + "-Size");
        
        if (listSize == null)
            return null;
        
        int listSizeInt = listSize.intValue();
        
        // a list cannot hold more entries than there are parameters
        if (listSizeInt < 0 || listSizeInt > _parms.size())
            return null;
        
        // Entries whose numbered parameter is absent stay null: a Size of 2 with only Names-1
        // present gives {value, null}.
        String [] list = new String[listSizeInt];
        for (int i = 0; i < listSizeInt; i++)
            list[i] = getStringValue(name + "-" + (i+1));
        
        return list;
    }
}

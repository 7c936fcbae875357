/*
 * Builds the XML response of a request as an OutputData document with an OutputParms section of
 * named OutputParm elements, each holding one text value. Every setter goes through getParmNode,
 * which finds the element with that Name or appends a new one, so setting a name twice replaces
 * its value rather than adding a duplicate. writeXml then serializes the whole document through
 * XmlUtils.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers;

import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlOutputData {
    protected Document _document;
    protected Element _rootNode;
    protected Element _parmsNode;
    
    public XmlOutputData() {
        _document = XmlUtils.newDocument();
        _rootNode = _document.createElement("OutputData");
        _document.appendChild(_rootNode);
    }
    
    /**
     * Creates OutputParms on first use and searches it linearly, so each call takes time in
     * proportion to the number of parameters already set.
     */
    private Element getParmNode(final String parmName) {
        if (_parmsNode == null) {
            _parmsNode = _document.createElement("OutputParms");
            _rootNode.appendChild(_parmsNode);
        }
        
        NodeList nodes = _parmsNode.getChildNodes();
        int length = nodes.getLength();
        
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element elem = (Element)node;
                String elemName = elem.getTagName();
                if (elemName.equals("OutputParm")) {
                    String parm = elem.getAttribute("Name");
                    if (parmName.equals(parm))
                        return elem;                    
                }
                else {
                    System.err.println("ERROR! Unexpected node: " + elemName);
                }
            }
        }
        
        Element result = _document.createElement("OutputParm");
        _parmsNode.appendChild(result);
        result.setAttribute("Name", parmName);
        return result;
    }
    
    public void setParameter(final String name, final String value) {
        Element parmNode = getParmNode(name);
        // A node found again already holds the text node from the earlier call, and that text node
        // is updated in place.
        if (parmNode.hasChildNodes()) // if it has a child node, setting in that child node
            parmNode.getFirstChild().setNodeValue(value);
        else // adding a child node with this value
            parmNode.appendChild(_document.createTextNode(value));
    }
    
    public void setParameter(final String name, final int value) {
        setParameter(name, String.valueOf(value));
    }    

    /**
     * Writes name-Size followed by name-1 to name-N, the layout getStringListValue reads. Setting
     * a shorter list over a longer one leaves the higher-numbered entries from before in place.
     */
    public void setParameter(final String name, final String [] values) {
        int listSize = values.length;
        setParameter(name + "-Size", listSize);
        for (int i = 0; i < listSize; i++)
            setParameter(name + "-" + (i+1), values[i]);
    }
        
    public boolean writeXml(OutputStream os) {
        try {
            return XmlUtils.writeXml(_document, os);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    public void setStatus(boolean b) {
        if (b)
            setParameter("Succeeded", 1);
        else
            setParameter("Succeeded", 0);
    }
    
    public void setSM(String s) {
        setParameter("ServerMarker", s);
    }
    
    public void setMessages(ArrayList messages) {
        int msgCount = messages.size();
        // An empty list writes nothing, so no Messages-Size parameter appears; null elements
        // become the text "null" through String.valueOf.
        if (msgCount == 0)
            return;
        
        String [] msgArray = new String[msgCount];
        for (int i = 0; i < msgCount; i++) {
            msgArray[i] = String.valueOf(messages.get(i));
        }
        
        setParameter("Messages", msgArray);
    }
}

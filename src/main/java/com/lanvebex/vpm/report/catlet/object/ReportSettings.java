/*
 * Loads the ReportSettings.xml resource into a DOM at construction and answers lookups over its
 * Object, View and Layout elements by matching their Name attribute. getViewsNode finds the first
 * Object whose Name equals the given one and collects its View descendants. getLayoutsNode narrows
 * those to the first matching View and collects its Layout descendants. The public methods turn
 * these nodes into name lists or attribute values, walking the tree again on every query. When the
 * document did not load or nothing matches, the result is an empty Vector.
 */
package com.lanvebex.vpm.report.catlet.object;

import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReportSettings {

    /**
     * Resolves only a system id ending in "ReportDecl.dtd", reading it as a classpath resource.
     * For any other entity it returns null, which by the SAX contract lets the parser use its
     * default resolution.
     */
    class XMLReportEntityResolver implements EntityResolver
    {
        private InputSource readDocument(String name)
        {
            String path = "";
            BufferedInputStream bis = null;
            if( bis == null )
            {
                try {
                    // The leading slash makes the lookup absolute from the classpath root, not
                    // relative to this class's package.
                    path = "/" + name;
                    InputStream is = getClass().getResourceAsStream(path);
                    bis = new BufferedInputStream (is);
                } catch (Throwable anyException) {
                }
            }
            if (bis == null) System.out.println("Unable to open file" + path);
            return bis != null ? new InputSource(bis) : null;
        }

        public InputSource resolveEntity(String publicid, String systemid){
            if (systemid.endsWith("ReportDecl.dtd"))
                return readDocument("ReportDecl.dtd");
            return null;
        }
    }

    public Document Doc;
    public Node rootNode;

    public ReportSettings() {
        try {
            // Any load or parse failure is printed and swallowed, which leaves rootNode null, so
            // every query then returns an empty Vector.
            getXMLDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getXMLDocument() throws Exception {
        String xmlFile = new String("ReportSettings.xml");

        XMLReader Xmlreader = new XMLReader();
        InputStream xmlstream = null;
        xmlstream = ResourceServices.getInstance().getResourceAsStream(xmlFile);
        if( xmlstream == null )
            System.out.println("InputStream is null");
        // The resolver must be set before parsing, so that the DTD reference in the settings file
        // is read from the classpath.
        Xmlreader.setEntityResolver(new XMLReportEntityResolver());
        Doc = Xmlreader.parseDocument(xmlstream);
        if (Doc == null) {
            System.out.println("Doc is null");
        } else {
            rootNode = Doc.getDocumentElement();
        }
    }

    private Vector getViewsNode(String obName) {
        Vector childNodesView = new Vector();
        if (rootNode instanceof Element){
            if(((Element)rootNode).getTagName().equals("ReportSettings")){
                if (rootNode.hasChildNodes()){
                    // getElementsByTagName searches all descendants, not just direct children, so
                    // nested Object elements match too.
                    NodeList listDesObj = ((Element)rootNode).getElementsByTagName("Object");
                    boolean exist = false;
                    // The loop stops at the first Object whose Name equals obName exactly.
                    // compareTo returns 0 only for identical strings, so matching is
                    // case-sensitive.
                    for (int i=0;i<listDesObj.getLength()&&exist == false;i++){
                        Node desObj = listDesObj.item(i);
                        String nameTemp = ((Element)listDesObj.item(i)).getAttribute("Name");
                        int Diff = nameTemp.compareTo(obName);
                        if (Diff == 0){
                            exist = true;
                            if (desObj.hasChildNodes()){
                                // As with Object, View elements are collected from every depth
                                // under the matched Object.
                                NodeList listDesView = ((Element)desObj).getElementsByTagName("View");
                             int nbDesViewObj = listDesView.getLength();
                                for (int j=0;j<nbDesViewObj;j++){
                                    Node desView = listDesView.item(j);
                                    childNodesView.addElement(desView);
                                }
                            }
                        }
                    }
                }
            }
        }
        return childNodesView;
    }

    private Vector getLayoutsNode(String obName,String viewName){
        Vector childNodesLay = new Vector();
        Vector childNodesView = getViewsNode(obName);
        if (childNodesView.size()>0){
            boolean exist = false;
            // Only the first View with a matching name is used. Later Views with the same name are
            // never searched for layouts.
            for (int i = 0; i<childNodesView.size()&&exist==false;i++){
                Node desView = (Node)childNodesView.elementAt(i);
                String nameTemp = ((Element)desView).getAttribute("Name");
                int Diff = nameTemp.compareTo(viewName);
                if (Diff == 0){
                    exist = true;
                    if (desView.hasChildNodes()){
                        NodeList listDesLayout = ((Element)desView).getElementsByTagName("Layout");
                        for (int j = 0;j<listDesLayout.getLength();j++){
                            Node desLayout = listDesLayout.item(j);
                            childNodesLay.addElement(desLayout);
                        }
                    }
                }
            }
        }
        return childNodesLay;
    }

    public Vector getViews(String objectName){
        Vector viewV = new Vector();
        Vector childNodesView = getViewsNode(objectName);
        if (childNodesView.size()>0){
            for (int i=0;i<childNodesView.size();i++){
                // Names come back in document order. A View without a Name attribute contributes
                // an empty string, since DOM getAttribute returns "" for an absent attribute.
                String viewN = ((Element)childNodesView.elementAt(i)).getAttribute("Name");
                viewV.addElement(viewN);
            }
        }
        return viewV;
    }

    public Vector getLayouts(String objectName,String viewName){
        Vector layoutV = new Vector();
        Vector childNodesLay = getLayoutsNode(objectName,viewName);
        if (childNodesLay.size()>0){
            for (int i=0;i<childNodesLay.size();i++){
                // Layout names likewise keep document order, with "" for a Layout that has no
                // Name.
                String layoutN = ((Element)childNodesLay.elementAt(i)).getAttribute("Name");
                layoutV.addElement(layoutN);
            }
        }
        return layoutV;
    }

    private String getElementName(Node obElement){
        String nameobElement = new String();
        nameobElement = ((Element)obElement).getAttribute("Name");
        return nameobElement;
    }

    private String getElementDescription(Node obElement){
        String descobElement = new String();
        descobElement = ((Element)obElement).getAttribute("Description");
        return descobElement;
    }

    private String getElementLocalization(Node obElement){
        String localobElement = new String();
        localobElement = ((Element)obElement).getAttribute("Localization");
        return localobElement;
    }

    /**
     * The result is [Description, Localization] for the first matching view, or empty when the
     * object or view is not found.
     */
    public Vector getViewInformation(String objectName,String viewValue){
        Vector viewInfo = new Vector();
        Vector childNodesView = getViewsNode(objectName);
        boolean exist = false;
        for (int i = 0; i<childNodesView.size()&&exist==false;i++){
            Node desView = (Node)childNodesView.elementAt(i);
            String nameTemp = ((Element)desView).getAttribute("Name");
            int Diff = nameTemp.compareTo(viewValue);
            if (Diff==0){
                exist = true;
                String viewDesc = getElementDescription(desView);
                String viewLoc = getElementLocalization(desView);
                viewInfo.addElement(viewDesc);
                viewInfo.addElement(viewLoc);
            }
        }
        return viewInfo;
    }

    /**
     * The result holds four entries in the order Description, Localization, Converter, Argts for
     * the first matching layout. It is empty when the object, view or layout is not found.
     */
    public Vector getLayoutInformation(String objectName,String viewName,String LayoutName){
        Vector layoutInfo = new Vector();
        Vector childNodesLay = getLayoutsNode(objectName,viewName);
        boolean exist = false;
        for (int i = 0; i<childNodesLay.size()&&exist==false;i++){
            Node desLayout = (Node)childNodesLay.elementAt(i);
            String nameTemp = ((Element)desLayout).getAttribute("Name");
            int Diff = nameTemp.compareTo(LayoutName);
            if (Diff==0){
                exist = true;
                String layDesc = getElementDescription(desLayout);
                String layLoc = getElementLocalization(desLayout);
                // Absent attributes come back as empty strings, so the result always has exactly
                // four entries once a layout matches.
                String layconv = ((Element)desLayout).getAttribute("Converter");
                String laytransf = ((Element)desLayout).getAttribute("Argts");
                layoutInfo.addElement(layDesc);
                layoutInfo.addElement(layLoc);
                layoutInfo.addElement(layconv);
                layoutInfo.addElement(laytransf);
            }
        }
        return layoutInfo;
    }
}

/*
 * Loads a briefcase XML file into a DOM tree, shows one action object from it as a PENode tree,
 * lets the user edit, copy and remove objects in that tree, and writes the DOM back to the same
 * file. init parses the file at the path given to setPath and keeps the Root, ExportContainer,
 * ChangeLog and NewOutputLog Package elements in fields that the later methods read. open must run
 * before openNode, changeProperties, duplicate and delete, since it calls init and takes the
 * driver that supplies every PEType. Each list node is filled on its first openNode call: Target
 * references are resolved into container elements, grouped by valuateLevel and converted by
 * buildPELeaf and fromDOMNodeToPELeaf, which also attaches a viewable document. changeProperties
 * edits copies kept in ChangeLog and duplicate adds copies to NewOutputLog, and the output list
 * merges both logs over the container's own items; commit saves the DOM and close drops it so the
 * next open parses again.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VPMActionBriefcase implements BriefcaseIF {
    private static Trace trace = Trace.getInstance("Briefcase");
    private static String str_action_name = "VPMBCAction";
    /**
     * Localized texts are fetched once when the class loads: str_prod, str_in, str_out and
     * str_hist label the list nodes open creates, the message strings feed commit and
     * changeProperties, and str_deep is the name_duplicated value that makes duplicate copy
     * children as well.
     */
    private static String str_action_alias = BriefcaseLanguage.getWidgetsString("action_bc");
    private static String str_readonly = BriefcaseLanguage.getMessagesString("readonly");
    private static String str_saveok = BriefcaseLanguage.getMessagesString("saveok");
    private static String str_notvalid = BriefcaseLanguage.getMessagesString("notvalid");
    private static String str_nodenull = BriefcaseLanguage.getMessagesString("nodenull");
    private static String str_prod = BriefcaseLanguage.getWidgetsString("product");
    private static String str_in = BriefcaseLanguage.getWidgetsString("in");
    private static String str_out = BriefcaseLanguage.getWidgetsString("out");
    private static String str_hist = BriefcaseLanguage.getWidgetsString("history");
    private static String str_deep = BriefcaseLanguage.getWidgetsString("deep");
    /**
     * Helper that does the file checks, type listing and contextual menu work this class hands off
     * without reading the DOM itself.
     */
    private VPMActionBcUtil briefcaseUtil = null;
    /**
     * Taken from the first node passed to open and kept across close; every PEType used here comes
     * from its getTypeFor with a category name such as ACTION or OBJECT_LIST.
     */
    private BriefcaseDriver driver = null;
    /**
     * Counter for the Uuid and $COMPID values of copied elements, seeded with the creation time in
     * milliseconds; createNewNode increments it before use, so a counter at 5000 gives the first
     * copy "5001" and the next "5002".
     */
    private long lIdent = 0;
    /**
     * Parsed briefcase file; init fills this and the four Package references below, and close
     * clears them all.
     */
    private Document doc = null;
    private Node root = null;
    private Node container = null;
    /**
     * ChangeLog and NewOutputLog may be absent from the file; changeProperties and duplicate
     * create them under root on first need.
     */
    private Node change = null;
    private Node newItem = null;
    /**
     * Top PENode built by open; a repeated open returns this same object instead of parsing again.
     */
    private PENode action = null;
    private String bcName = null;
    /**
     * Path set by setPath; it is the file read by init and written by commit, and it is passed to
     * every defaultUuidImpl built here.
     */
    private String bcFilePath = "";
    /**
     * Folder part of bcFilePath including its trailing separator, used by attachDoc to resolve a
     * relative _BC_FILE.
     */
    private String bcDir = "";
    /**
     * Set by changeProperties, duplicate and delete; nothing in this class sets it back to false,
     * so it stays true after commit.
     */
    private boolean modified = false;
    /**
     * Guards open against rebuilding the tree and tells getChangeNewObject whether the DOM is
     * already loaded.
     */
    private boolean open = false;
    /**
     * One flag per list node: each list's children are built from the DOM on its first openNode
     * call and later calls return the stored children, until close resets the flags.
     */
    private boolean expandedProd = false;
    private boolean expandedIn = false;
    private boolean expandedOut = false;
    private boolean expandedHist = false;
    /**
     * Value of the action's productContext attribute, read in open; when non-empty, openVPMBCProd
     * hangs a CONFIG_HANDLER leaf with this name under the product.
     */
    private String productContextName = null;
    
    public VPMActionBriefcase() {
        briefcaseUtil = new VPMActionBcUtil();
        lIdent = System.currentTimeMillis();
    }
    
    public String getTypeName() {
        return str_action_name;
    }
    
    public String getTypeAlias() {
        return str_action_alias;
    }
    
    /**
     * Checks the file at bcFilePath through the helper without touching the DOM; any explanation
     * the helper produces is appended to infoMesg.
     */
    public boolean isValid(StringBuffer infoMesg) {
        trace.println("bcFilePath = " + bcFilePath);
        File file = BrowserServices.get().getFile(bcFilePath);
        trace.println("fileSize = " + file.length()); 
        return briefcaseUtil.testBriefcase(file, infoMesg);
    }
    
    /**
     * Parses the briefcase file into doc and locates the Package elements by their Name attribute.
     * Returns false when reading throws an IOException; a file lacking some packages still returns
     * true and leaves those fields null.
     */
    private boolean init() {
        try {
            trace.println("bcFilePath = " + bcFilePath);
            BrowserServices browserServices = BrowserServices.get(); 
            File file = browserServices.getFile(bcFilePath);
            trace.println("fileSize = " + file.length()); 
            FileInputStream fis = browserServices.newFileInputStream(file);
            doc = new XMLReader().parseDocument( fis );
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
        // bcDir keeps the trailing separator so attachDoc can append a file name directly:
        // "/data/bc/brief.xml" gives "/data/bc/", and a path without any separator gives the
        // separator alone.
        bcDir = File.separator;
        int idx = bcFilePath.lastIndexOf(File.separator);
        if (idx > -1) bcDir = bcFilePath.substring(0, idx+1);
        trace.println("bcDir = " + bcDir);
        
        // Package elements are searched anywhere in the document, in document order; if two match
        // the same rule, the later one wins, and every name starting with ExportContainer counts
        // as the container.
        NodeList nodeList = doc.getElementsByTagName("Package");
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            String packageName = ((Element)node).getAttribute("Name");
            trace.println("packageName = " + packageName);
            if (packageName.equals("Root")) {
                root = node;
            } else if (packageName.startsWith("ExportContainer")) {
                container = node;
            } else if (packageName.equals("ChangeLog")) {
                change = node;
            } else if (packageName.equals("NewOutputLog")) {
                newItem = node;
            }
        }
        return true;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isOpen() {
        return open;
    }
    
    public void setPath(String bcFilePath) {
        this.bcFilePath = bcFilePath;
    }
    
    /**
     * The name comes from the helper's check, which writes it into the buffer; it is cached only
     * when the check passes, so after a failure null is returned and the check runs again on the
     * next call.
     */
    public String getName() {
        if (bcName == null) {
            File file = BrowserServices.get().getFile(bcFilePath);
            StringBuffer infoMesg2 = new StringBuffer();
            if (! briefcaseUtil.testBriefcase(file, infoMesg2)) return null;
            bcName = infoMesg2.toString();         
        }
        return bcName;
    }
    
    public String getPath() {
        return bcFilePath;
    }
    
    /**
     * Reads the file at bcFilePath through the helper and fills pathVector; the DOM need not be
     * loaded.
     */
    public boolean getTypes(Vector pathVector) {
        trace.println("bcFilePath = " + bcFilePath);
        File file = BrowserServices.get().getFile(bcFilePath);
        trace.println("fileSize = " + file.length()); 
        return briefcaseUtil.getTypes(file, pathVector);
    }

    public elementPath[] getContextualMenu(PELeaf[] leaf_array) {
        return briefcaseUtil.getContextualMenu(leaf_array);
    }

    public boolean actionSelected(String[] fastPathControlArray, PELeaf[] leaf_array) {
        return briefcaseUtil.actionSelected(fastPathControlArray, leaf_array);
    }

    /**
     * Builds the action tree: init parses the file, the first EasyObject element in the container
     * becomes the action PENode, its ProductDetail, InputObjectList, OutputObjectList and
     * HistoryList attributes become list nodes and its other attributes become values. The
     * returned array holds just the action node, or is empty when parsing fails or no EasyObject
     * exists.
     */
    public PELeaf[] open(PENode node) {
        // The driver is read from the first node given and never replaced.
        if (driver == null) driver = (BriefcaseDriver)node.getFrom();
        // open is set before init runs, so a second call returns the stored action without
        // reparsing.
        if (open) {
            return new PELeaf[]{action};
        } else {
            open = true;
        }
        if (! init()) return new PELeaf[0];
        
        // Only direct children of the container are checked, and the first with Type EasyObject is
        // the action; container must have been found by init.
        Node action_node = getChild(container, "Type", "EasyObject");
        if (action_node == null) return new PELeaf[0];
        
        PEType action_type = null;
        boolean n2pattribute = false;
        Vector vattribute = null;
        
        // When the ACTION type declares attributes, values are collected first and later matched
        // to the declared order; otherwise each value is added to the node as a dynamic property.
        action_type = driver.getTypeFor(this, "ACTION");
        if (action_type.getAttributes() != null && action_type.getAttributes().length > 0) {
            n2pattribute = true;
            vattribute = new Vector();
        }
        
        defaultUuidImpl action_uuid = new defaultUuidImpl(bcFilePath);
        action = new PENode(action_uuid, action_type, null);
        action.setFather(node);
        action.putSystemProperty("node", action_node);
        
        Vector problemProperty = new Vector();
        
        // Direct children of the action element are walked; only Attribute elements count, and
        // whitespace text and other nodes are skipped.
        NodeList attributes = action_node.getChildNodes();
        trace.println("attributes.getLength() = " + attributes.getLength());
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (! attribute.getNodeName().equals("Attribute")) continue;
            String name = ((Element)attribute).getAttribute("Name");
            trace.println("name = " + name);
            String type = ((Element)attribute).getAttribute("Type");
            trace.println("type = " + type);
            // Object-list attributes become child PENodes carrying a context name for openNode and
            // their own DOM element for later expansion; children appear in document order, and
            // ObjectInstance attributes with other names are ignored.
            if (type.equals("ObjectInstance")) {
                if (name.equals("ProductDetail")) {
                    defaultUuidImpl prod_uuid = new defaultUuidImpl(bcFilePath);
                    PENode node2 = new PENode(prod_uuid, driver.getTypeFor(this, "OBJECT_LIST"), null);
                    node2.setFather(action);
                    node2.setName(str_prod);
                    node2.putSystemProperty("context", "ProductDetail");
                    node2.putSystemProperty("node", attribute);
                    problemProperty.addElement(node2);
                } else if (name.equals("InputObjectList")) {
                    defaultUuidImpl in_uuid = new defaultUuidImpl(bcFilePath);
                    PENode node2 = new PENode(in_uuid, driver.getTypeFor(this, "OBJECT_LIST"), null);
                    node2.setFather(action);
                    node2.setName(str_in);
                    node2.putSystemProperty("context", "InputObjectList");
                    node2.putSystemProperty("node", attribute);
                    problemProperty.addElement(node2);
                } else if (name.equals("OutputObjectList")) {
                    defaultUuidImpl out_uuid = new defaultUuidImpl(bcFilePath);
                    PENode node2 = new PENode(out_uuid, driver.getTypeFor(this, "OBJECT_LIST"), null);
                    node2.setFather(action);
                    node2.setName(str_out);
                    node2.putSystemProperty("context", "OutputObjectList");
                    node2.putSystemProperty("node", attribute);
                    problemProperty.addElement(node2);
                } else if (name.equals("HistoryList")) {
                    defaultUuidImpl hist_uuid = new defaultUuidImpl(bcFilePath);
                    PENode node2 = new PENode(hist_uuid, driver.getTypeFor(this, "OBJECT_LIST"), null);
                    node2.setFather(action);
                    node2.setName(str_hist);
                    node2.putSystemProperty("context", "HistoryList");
                    node2.putSystemProperty("node", attribute);
                    problemProperty.addElement(node2);
                }
                continue;
            }
            
            // Each Value child yields one KeywordValue, so an attribute with two Value elements
            // gives two entries under the same keyword; in the ordered mapping below only the
            // first counts.
            NodeList values = attribute.getChildNodes();
            trace.println("values.getLength() = " + values.getLength());
            for (int j = 0; j < values.getLength(); j++) {
                Node value = values.item(j);
                if (! value.getNodeName().equals("Value")) continue;
                String valueS = ((Element)value).getAttribute("Value");
                trace.println("value = " + valueS);
                KeywordValue keyVal = new KeywordValue(name, valueS);
                if (n2pattribute) {
                    vattribute.addElement(keyVal);
                } else {
                    action.addDynamicProperty(keyVal);
                }
                // When productContext has several values the last one is kept.
                if (name.equals("productContext")) productContextName = valueS;
            }
        }
        
        // Each declared attribute receives the first collected value with the same keyword, else
        // an empty string; with declared attributes [A, B] and only B=7 found, the values become
        // ["", "7"]. Values whose keyword is not declared are dropped.
        if (n2pattribute) {
            PEAttribute[] peattributes = action_type.getAttributes();
            String[] values = new String[peattributes.length];
            for (int y=0; y < peattributes.length; y++) {
                String peattname = peattributes[y].getName();
                boolean missing = true;
                for (int x=0; x < vattribute.size(); x++) {
                    KeywordValue kval = (KeywordValue)vattribute.elementAt(x);
                    if (kval.getKeyword().equals(peattname)) {
                        values[y] = kval.getValue();
                        missing = false;
                        break;
                    }
                }
                if (missing) values[y] = "";
            }
            action.setAttributeValues(values);
        }
        // The node name is taken from the action element's Name attribute after the values are
        // set.
        action.setName(((Element)action_node).getAttribute("Name"));
        
        PELeaf[] children = new PELeaf[problemProperty.size()];
        problemProperty.copyInto(children);
        action.setChildren(children);
        
        return new PELeaf[]{action};
    }  
    
    /**
     * Dispatches on the context system property that open placed on the list nodes; nodes without
     * one, such as parts or documents already built, just return the children they were given.
     */
    public PELeaf[] openNode(PENode node) {
        String context = (String)node.getSystemProperty("context");
        if ("ProductDetail".equals(context)) {
            trace.println("openVPMBCProd");
            return openVPMBCProd(node);
        } else if ("InputObjectList".equals(context)) {
            trace.println("openVPMBCObjectIn");
            return openVPMBCObjectIn(node);
        } else if ("OutputObjectList".equals(context)) {
            trace.println("openVPMBCObjectOut");
            return openVPMBCObjectOut(node);
        } else if ("HistoryList".equals(context)) {
            trace.println("openVPMBCHistory");
            return openVPMBCHistory(node);
        } else {
            return node.getChildren();
        }
    }
    
    /**
     * Fills the product list with at most one product: the first Target of the ProductDetail
     * attribute is resolved in the container, and if found it becomes the only child.
     */
    private PELeaf[] openVPMBCProd(PENode node) {
        if (expandedProd) return node.getChildren();
        expandedProd = true;
        
        Node actionProd =(Node)node.getSystemProperty("node");
        Node prod = null;
        Node refNode = null;
        PENode prodNode = null;
        // Target elements are found at any depth below the attribute.
        NodeList refChild = ((Element)actionProd).getElementsByTagName("Target");
        trace.println("targets.getLength() = " + refChild.getLength());
        for (int p = 0; p < refChild.getLength(); p++) {
            refNode = refChild.item(p);
            String ref = ((Element)refNode).getAttribute("TargetRef");
            // The first character of TargetRef is dropped before comparing with the Uuid
            // attributes of container children, so a TargetRef of "xA1" looks up Uuid "A1"; an
            // empty TargetRef makes substring(1) throw.
            ref =  ref.substring(1);
            trace.println("ref = " + ref);
            prod = getChild(container, "Uuid", ref);
            if (prod != null) {
                prodNode = (PENode)buildPELeaf(prod, "prod");
                prodNode.setFather(node);
            }
            break; // only one
        }
                
        PELeaf[] eleaf;
        // The CONFIG_HANDLER leaf is added under the product only when the product was found and
        // productContext held a non-empty value.
        if (prod != null && prodNode != null && productContextName != null && productContextName.length() > 0) {
            defaultUuidImpl contextHandleruuid = new defaultUuidImpl(bcFilePath);
            eleaf = new PELeaf[]{new PELeaf(contextHandleruuid, driver.getTypeFor(this, "CONFIG_HANDLER"))};
            eleaf[0].setFather(prodNode);
            eleaf[0].setName(productContextName);
            prodNode.setChildren(eleaf);
        }
        if (prodNode != null) {
            eleaf = new PELeaf[]{prodNode};
        } else {
            eleaf = new PELeaf[0];
        }
        node.setChildren(eleaf);
        return eleaf;
    }
    
    /**
     * Resolves every Target of InputObjectList in the container, groups the results with
     * valuateLevel and builds leaves with the "in" flag, so none of them is marked editable yes.
     */
    private PELeaf[] openVPMBCObjectIn(PENode node) {
        if (expandedIn) return node.getChildren();
        expandedIn = true;
        
        Node actionIn =(Node)node.getSystemProperty("node");
        Vector vect = new Vector();
        Node inNode = null;
        Node refNode = null;
        NodeList refChild = ((Element)actionIn).getElementsByTagName("Target");
        trace.println("targets.getLength() = " + refChild.getLength());
        for (int i = 0; i < refChild.getLength(); i++) {
            refNode = refChild.item(i);
            String ref = ((Element)refNode).getAttribute("TargetRef");
            ref =  ref.substring(1);
            trace.println("ref = " + ref);
            inNode = getChild(container, "Uuid", ref);
            VPMBriefcaseNode defNode = new VPMBriefcaseNode((Element)inNode, bcFilePath);
            vect.addElement(defNode);
        }
        
        vect = valuateLevel(vect);
        PELeaf[] eleaf = buildPELeafTree(vect, "in");
        
        node.setChildren(eleaf);
        
        return eleaf;
    }
    
    /**
     * Works like the input list, but the items come from getObjectOutUpdated, which overlays
     * ChangeLog and NewOutputLog on the container, and the "out" flag marks every non-part leaf
     * editable.
     */
    private PELeaf[] openVPMBCObjectOut(PENode node) {
        if (expandedOut) return node.getChildren();
        expandedOut = true;
        
        Node actionOut =(Node)node.getSystemProperty("node");
        Vector vect = getObjectOutUpdated(actionOut);
        
        vect = valuateLevel(vect);
        PELeaf[] eleaf = buildPELeafTree(vect, "out");
        
        node.setChildren(eleaf);
        
        return eleaf;
    }
    
    /**
     * History entries are not grouped: each Target gives one flat HISTORY leaf whose values are
     * read from the referenced container element.
     */
    private PELeaf[] openVPMBCHistory(PENode node) {
        if (expandedHist) return node.getChildren();
        expandedHist = true;
        
        Node actionHist =(Node)node.getSystemProperty("node");
        Vector vect = new Vector();
        Node outNode = null;
        Node refNode = null;
        NodeList refChild = ((Element)actionHist).getElementsByTagName("Target");
        trace.println("targets.getLength() = " + refChild.getLength());
        for (int i = 0; i < refChild.getLength(); i++) {
            refNode = refChild.item(i);
            String ref = ((Element)refNode).getAttribute("TargetRef");
            ref =  ref.substring(1);
            trace.println("ref = " + ref);
            outNode = getChild(container, "Uuid", ref);
            
            defaultUuidImpl hist_uuid = new defaultUuidImpl(bcFilePath);
            PELeaf histleaf = new PELeaf(hist_uuid, driver.getTypeFor(this, "HISTORY"));
            // The node property holds the HistoryList attribute element, not the referenced
            // container element whose values the leaf shows.
            histleaf.putSystemProperty("node", actionHist);
            
            if (histleaf != null) fromDOMNodeToPELeaf(outNode, histleaf);
            
            vect.addElement(histleaf);
        }
        
        PELeaf[] eleaf = new PELeaf[vect.size()];
        vect.copyInto(eleaf);
        
        node.setChildren(eleaf);
        
        return eleaf;
    }
    
    /**
     * Builds the current output list in three runs: container items named by the Targets of
     * object_out whose Uuid has no ChangeLog instance, then every ChangeLog instance, then every
     * NewOutputLog instance. With Targets to U1 and U2 and a ChangeLog copy of U2, the result is
     * U1 from the container, U2 from ChangeLog, then the new items. ChangeLog instances are
     * included even when no Target names them.
     */
    private Vector getObjectOutUpdated(Node object_out) {
        Vector vect = new Vector();
        
        Vector changeChildren = new Vector();
        if (change != null) {
            // Instance elements are collected at any depth below the log package.
            NodeList changeChild = ((Element)change).getElementsByTagName("Instance");
            trace.println("changeChild.getLength() = " + changeChild.getLength());
            for (int i = 0; i < changeChild.getLength(); i++) {
                Element changeNode = (Element)changeChild.item(i);
                VPMBriefcaseNode defNode = new VPMBriefcaseNode(changeNode, bcFilePath);
                changeChildren.addElement(defNode);
            }
        }
        
        NodeList containerChild = ((Element)object_out).getElementsByTagName("Target");
        trace.println("containerChild.getLength() = " + containerChild.getLength());
        for (int i = 0; i < containerChild.getLength(); i++) {
            Node refNode = containerChild.item(i);
            String ref = ((Element)refNode).getAttribute("TargetRef");
            ref =  ref.substring(1);
            trace.println("ref = " + ref);
            Element containerNode = (Element)getChild(container, "Uuid", ref);
            // Targets whose Uuid matches no direct container child are dropped.
            if (containerNode != null) {
                String uuid1 = containerNode.getAttribute("Uuid");
                trace.println("uuid1 = " + uuid1);
                boolean missing = true;
                for (int j = 0; j < changeChildren.size(); j++) {
                    String uuid2 = ((VPMBriefcaseNode)changeChildren.elementAt(j)).eleInstance.getAttribute("Uuid");
                    trace.println("uuid2 = " + uuid2);
                    if (uuid1.equals(uuid2)) {
                        missing = false;
                        break;
                    }
                }
                if (missing) vect.addElement(new VPMBriefcaseNode(containerNode, bcFilePath));
            }
        }
        
        for (int k = 0; k < changeChildren.size(); k++) {
            vect.addElement(changeChildren.elementAt(k));
        }
        
        if (newItem != null) {
            NodeList newItemChild = ((Element)newItem).getElementsByTagName("Instance");
            trace.println("newItemChild.getLength() = " + newItemChild.getLength());
            for (int m = 0; m < newItemChild.getLength(); m++) {
                Element newItemNode = (Element)newItemChild.item(m);
                vect.addElement(new VPMBriefcaseNode(newItemNode, bcFilePath));
            }
        }
        
        return vect;
    }

    /**
     * Returns the first direct element child of parent whose attribute key equals value, or null;
     * grandchildren are not searched, and parent must not be null.
     */
    private Node getChild(Node parent, String key, String value) {
        Node childret = null;
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if ((child.getNodeType() == Node.ELEMENT_NODE) && (((Element)child).getAttribute(key).equals(value))) {
                childret = child;
                break;
            }
        }
        return childret;
    }
    
    /**
     * Groups flat nodes into a tree of at most three levels and returns the top level; matched
     * nodes are removed from the vector passed in, and nodes of a type none of the five steps
     * handles stay there and are left out of the result. coid ties documents and features to a
     * part, and compid compared with compidFather picks the exact father.
     */
    private Vector valuateLevel(Vector vect) {
        Vector vect1 = new Vector();     
        trace.println("vect.size() = " + vect.size());
        
            // step1 : level 1 part
        for (int i=0; i < vect.size(); i++) {
            VPMBriefcaseNode tmp_node1 = (VPMBriefcaseNode)vect.elementAt(i);
            // Removing an element shifts the rest left, so the index steps back to recheck the
            // same position; the later steps do the same.
            if (tmp_node1.type.equals("PART_LIST")) {
                trace.println("level1 part: node.eleUuid = " + tmp_node1.eleUuid);
                vect.removeElementAt(i);
                --i;
                vect1.addElement(tmp_node1);
            }
        }
        trace.println("etape 1 OK");
        
            // step2 : level 1/2 doc / model   COID    
        int vect1_size = vect1.size();
        // Documents and CATIA models go under the first part with the same non-null coid; with no
        // such part they become top-level entries. Only parts present before this step are
        // searched, because vect1_size was taken first.
        for (int i1=0; i1 < vect.size(); i1++) {
            VPMBriefcaseNode tmp_node2 = (VPMBriefcaseNode)vect.elementAt(i1);
            if (tmp_node2.type.startsWith("DOC") || tmp_node2.type.equals("CATIA_MODEL")) {  
                trace.println("level1/2 doc/model: node.eleUuid = " + tmp_node2.eleUuid);
                vect.removeElementAt(i1);
                --i1;
                boolean ref1 = false;
                VPMBriefcaseNode father1 = null;

                String coid = tmp_node2.coid;
                trace.println("coid = " + coid);
                for (int j=0; j < vect1_size; j++) {
                    father1 = (VPMBriefcaseNode)vect1.elementAt(j);
                    String coid1 = father1.coid;
                    trace.println("coid1 = " + coid1);
                    if (coid1 != null && coid1.equals(coid)) {
                        ref1 = true;
                        break;
                    }
                }
                trace.println("ref1 = " + ref1);
                if (ref1) {
                    if (father1.children != null) {
                        trace.println("add child to father1 = " + father1.eleUuid);
                        father1.children.addElement(tmp_node2);
                    } else {
                        trace.println("new Vector()");
                        father1.children = new Vector();
                        trace.println("add child to father1 = " + father1.eleUuid);
                        father1.children.addElement(tmp_node2);
                    }
                } else {
                    vect1.addElement(tmp_node2);
                }
            }
        }
        trace.println("etape 2 OK");
        
            // step3 : level 2/3 feature   COID   
        vect1_size = vect1.size();
        // Features look through the entries present before this step, parts and top-level
        // documents alike, for one with the feature's coid whose compid equals compidFather;
        // failing that, a child already attached to such an entry with that compid is used, and a
        // feature with neither goes to the top level. Example: part P with coid C and compid 10
        // holds document D with compid 20; a feature with coid C and compidFather 20 goes under D,
        // one with compidFather 10 under P.
        for (int i2=0; i2 < vect.size(); i2++) {
            VPMBriefcaseNode tmp_node3 = (VPMBriefcaseNode)vect.elementAt(i2);
            if (tmp_node3.type.startsWith("FEAT")) {
                trace.println("level2/3 feature: node.eleUuid = " + tmp_node3.eleUuid);
                vect.removeElementAt(i2);
                --i2;
                boolean ref1 = false;
                boolean ref2 = false;
                VPMBriefcaseNode father1 = null;
                VPMBriefcaseNode father2 = null;
                
                String coid = tmp_node3.coid;
                trace.println("coid = " + coid);
                String idfather = tmp_node3.compidFather;
                trace.println("idfather = " + idfather);
                
                for (int j=0; j < vect1_size; j++) {
                    father1 = (VPMBriefcaseNode)vect1.elementAt(j);
                    String coid1 = father1.coid;
                    trace.println("coid1 = " + coid1);
                    if (coid1 != null && coid1.equals(coid)) {
                        String uuid1 = father1.compid;
                        trace.println("compid1 = " + uuid1);
                        // A coid match with a different compid does not stop the search; that
                        // entry's children are checked, then later entries with the same coid are
                        // still tried.
                        if (uuid1.equals(idfather)) {
                            ref1 = true;
                            break;
                        } else if (father1.children != null) {
                            for (int l=0; l < father1.children.size(); l++) {
                                father2 = (VPMBriefcaseNode)father1.children.elementAt(l);
                                String uuid2 = father2.compid;
                                trace.println("compid2 = " + uuid2);
                                if (uuid2.equals(idfather)) {
                                    ref2 = true;
                                    break;
                                }
                            } 
                        }
                        if (ref2) break;
                    }
                }
                trace.println("ref1 = " + ref1);
                trace.println("ref2 = " + ref2);
                if (ref1) {
                    if (father1.children != null) {
                        trace.println("add child to father1 = " + father1.eleUuid);
                        father1.children.addElement(tmp_node3);
                    } else {
                        trace.println("new Vector()");
                        father1.children = new Vector();
                        trace.println("add child to father1 = " + father1.eleUuid);
                        father1.children.addElement(tmp_node3);
                    }
                } else if (ref2) {
                    if (father2.children != null) {
                        trace.println("add child to father2 = " + father2.eleUuid);
                        father2.children.addElement(tmp_node3);
                    } else {
                        trace.println("new Vector()");
                        father2.children = new Vector();
                        trace.println("add child to father2 = " + father2.eleUuid);
                        father2.children.addElement(tmp_node3);
                    }
                } else {
                    vect1.addElement(tmp_node3);
                }
            }
        }
        trace.println("etape 3 OK");
        
        // step4 : level1 file intern
        for (int i3=0; i3 < vect.size(); i3++) {
            VPMBriefcaseNode tmp_node4 = (VPMBriefcaseNode)vect.elementAt(i3);
            // Internal and then external files are appended last as top-level entries, so in the
            // result they follow parts, documents and unmatched features.
            if (tmp_node4.type.equals("INTERNAL_FILE")) {
                trace.println("level1 internal file: node.eleUuid() = " + tmp_node4.eleUuid);
                vect.removeElementAt(i3);
                --i3;
                vect1.addElement(tmp_node4);
            }
        }
        trace.println("etape 4 OK");
        
            // step5 : level1 file extern
        for (int i4=0; i4 < vect.size(); i4++) {
            VPMBriefcaseNode tmp_node5 = (VPMBriefcaseNode)vect.elementAt(i4);
            if (tmp_node5.type.equals("EXTERNAL_FILE")) {
                trace.println("level1 external file: node.eleUuid() = " + tmp_node5.eleUuid);
                vect.removeElementAt(i4);
                --i4;
                vect1.addElement(tmp_node5);
            }
        }
        trace.println("etape 5 OK");
        
        return vect1;
    }
    
    /**
     * Converts grouped nodes into leaves three levels deep, the most valuateLevel produces,
     * passing flag to buildPELeaf for each node.
     */
    private PELeaf[] buildPELeafTree(Vector vect, String flag) {
        PELeaf[] eleaf = new PELeaf[vect.size()];
        for (int k = 0; k < vect.size(); k++) {
            VPMBriefcaseNode vbcnode1 = (VPMBriefcaseNode)vect.elementAt(k);
            eleaf[k] = buildPELeaf(vbcnode1.eleInstance, flag);
            if (vbcnode1.children != null) {
                PELeaf[] child1 = new PELeaf[vbcnode1.children.size()];
                for (int l = 0; l < vbcnode1.children.size(); l++) {
                    VPMBriefcaseNode vbcnode2 = (VPMBriefcaseNode)vbcnode1.children.elementAt(l);
                    child1[l] = buildPELeaf(vbcnode2.eleInstance, flag);
                    if (vbcnode2.children != null) {
                        PELeaf[] child2 = new PELeaf[vbcnode2.children.size()];
                        for (int m = 0; m < vbcnode2.children.size(); m++) {
                            VPMBriefcaseNode vbcnode3 = (VPMBriefcaseNode)vbcnode2.children.elementAt(m);
                            child2[m] = buildPELeaf(vbcnode3.eleInstance, flag);
                        } 
                        // A second-level feature can hold features in the grouping, but
                        // buildPELeaf makes features plain leaves, so such children are not
                        // attached.
                        if (child1[l] instanceof PENode) ((PENode)child1[l]).setChildren(child2);
                    }
                } 
                ((PENode)eleaf[k]).setChildren(child1);
            }
        }
        return eleaf;
    }   
    
    /**
     * Creates the leaf for a DOM instance element from the single Value of its _BC_UUID attribute.
     * Values starting with EXTERNAL_FILE or INTERNAL_FILE map directly to those types; any other
     * value is read by fixed columns, characters 8 to 15 as the environment and 16 to 33 as the
     * type name, both trimmed. Returns null when _BC_UUID does not hold exactly one Value, and
     * then no properties are read.
     */
    private PELeaf buildPELeaf(Node nodee, String flag) {
        PELeaf peleaf = null;
        
        Node lock = getChild(nodee, "Name", "_BC_UUID");
        NodeList typeList = ((Element)lock).getElementsByTagName("Value");
        if ( (typeList != null) && (typeList.getLength() == 1) ) {
            Element Nodetype = (Element)typeList.item(0);
            String type = Nodetype.getAttribute("Value");
            if (type.startsWith("EXTERNAL_FILE")) {
                defaultUuidImpl peleaf_uuid = new defaultUuidImpl(bcFilePath);
                peleaf = new PELeaf(peleaf_uuid, driver.getTypeFor(this, "EXTERNAL_FILE"));
            } else if (type.startsWith("INTERNAL_FILE")) {
                defaultUuidImpl peleaf_uuid = new defaultUuidImpl(bcFilePath);
                peleaf = new PELeaf(peleaf_uuid, driver.getTypeFor(this, "INTERNAL_FILE"));
            } else {
                // Here the value must be at least 34 characters long, or substring throws.
                String env = type.substring(8, 16);
                env = env.trim();
                trace.println("env = " + env);
                String type1 = type.substring(16, 34);
                type1 = type1.trim();
                trace.println("type = " + type1);
                PEType problemPropertyType = driver.getTypeFor(this, type1);
                
                // An environment not listed by the type is replaced by "default" before the Uuid
                // is built.
                String[] environements = problemPropertyType.getEnvironmentListforthisType();
                boolean missing_env = true;
                for (int x=0; x < environements.length; x++) {
                    if (environements[x].equals(env)) {
                        missing_env = false;
                        break;
                    }
                }
                if (missing_env) env = "default";
                
                defaultUuidImpl peleaf_uuid = new defaultUuidImpl(env, bcFilePath);
                // Parts are containers marked not editable; features are plain leaves without
                // children; all other types are PENodes, marked editable only when building the
                // output list.
                if (type1.equals("PART_LIST")) {
                    peleaf = new PENode(peleaf_uuid, problemPropertyType, null);
                    peleaf.putSystemProperty("editable", "no");
                } else {
                    if (type1.startsWith("FEAT")) {
                        peleaf = new PELeaf(peleaf_uuid, problemPropertyType);
                    } else {
                        peleaf = new PENode(peleaf_uuid, problemPropertyType, null);
                    }
                    if (flag.equals("out")) peleaf.putSystemProperty("editable", "yes");
                }
            }
            // Every built leaf keeps its DOM element, which changeProperties, duplicate and delete
            // later edit or copy.
            peleaf.putSystemProperty("node", nodee);
        }
        
        if (peleaf != null) fromDOMNodeToPELeaf(nodee, peleaf);
        
        return peleaf;
    }
    
    /**
     * Copies the DOM attributes of node onto pelf, as ordered values when its type declares
     * attributes for the Uuid's environment or as dynamic properties otherwise, then attaches a
     * document. Attribute elements are taken from any depth below node.
     */
    private void fromDOMNodeToPELeaf(Node node, PELeaf pelf) {
        boolean attributeDefine = false;
        Vector props = null;
        if (pelf.getType().getAttributes(pelf.getUuid().getEnv()) != null && 
            pelf.getType().getAttributes(pelf.getUuid().getEnv()).length > 0) {
            attributeDefine = true;
            props = new Vector();
        }
        
        NodeList childs = ((Element)node).getElementsByTagName("Attribute");
        for (int j = 0; j < childs.getLength(); j++) {
            Node node1 = childs.item(j);
            
            String name = ((Element)node1).getAttribute("Name");
            // A prefix up to the first dot is stripped, so "X.C_NAME" is stored as C_NAME; a name
            // starting with a dot is kept as is.
            int idxdot = name.indexOf(".");
            if (idxdot > 0) name = name.substring(idxdot+1);
            trace.println("name = " + name);
            // Internal names starting with _BC_ or $ are skipped, except _BC_FILE, which attachDoc
            // needs.
            if (name.equals("_BC_FILE") || (! name.startsWith("_BC_") && ! name.startsWith("$"))) {
                String attType = ((Element)node1).getAttribute("Type");
                trace.println("Type = " + attType);
                boolean valueKO = true;
                NodeList values0 = node1.getChildNodes();
                // Only the first Value element of an attribute is used.
                for (int k = 0; k < values0.getLength(); k++) {
                    Node attvalNode =values0.item(k);
                    if (! attvalNode.getNodeName().equals("Value")) continue;
                    String attval = ((Element)attvalNode).getAttribute("Value");
                    trace.println("attval = " + attval);
                    KeywordValue kval = new KeywordValue(name, attval);
                    if (attributeDefine) {
                        props.addElement(kval);    
                    } else {
                        pelf.addDynamicProperty(kval);
                    }
                    valueKO = false;
                    break;
                }
                trace.println("valueKO = " + valueKO);
                // A Double attribute without any Value still gets an empty entry so it appears
                // among the properties.
                if (valueKO && attType.equals("Double")) {
                    KeywordValue kval = new KeywordValue(name, "");
                    if (attributeDefine) {
                        props.addElement(kval);    
                    } else {
                        pelf.addDynamicProperty(kval);
                    }
                }
            }
        }
    
        trace.println("attributeDefine = " + attributeDefine);
        // Declared attributes are filled in declared order from the collected values by keyword,
        // with "" where none matched, as in open.
        if (attributeDefine) {
            PEAttribute[] peattributes = pelf.getType().getAttributes(pelf.getUuid().getEnv());
            String[] values = new String[peattributes.length];
            for (int y=0; y < peattributes.length; y++) {
                String peattname = peattributes[y].getName();
                boolean missing = true;
                for (int x=0; x < props.size(); x++) {
                    KeywordValue kval = (KeywordValue)props.elementAt(x);
                    if (kval.getKeyword().equals(peattname)) {
                        values[y] = kval.getValue();
                        missing = false;
                        break;
                    }
                }
                if (missing) values[y] = "";
            }
            pelf.setAttributeValues(values);
        } else {
            // With declared attributes the name is not set here; otherwise it comes from the
            // element's Name attribute.
            pelf.setName(((Element)node).getAttribute("Name"));            
        }
        
        attachDoc(pelf);
    }
    
    /**
     * Links a viewable document to the leaf from its _BC_FILE and D_PATH values. No _BC_FILE means
     * no document. An empty _BC_FILE falls back to D_PATH, used as a URL when it starts with
     * http:/, https:/, ftp:/ or file:/ and otherwise as a local path that must be an existing
     * file. A non-empty _BC_FILE is tried next to the briefcase file first, then as given.
     */
    private void attachDoc(PELeaf pelf) {
        String bcFile = null;
        String dPath = null;
        if (pelf.getType().getAttributes(pelf.getUuid().getEnv()) != null && 
            pelf.getType().getAttributes(pelf.getUuid().getEnv()).length > 0) {
            PEAttribute[] peAttributes = pelf.getType().getAttributes(pelf.getUuid().getEnv());
            String[] peValues = pelf.getAttributeValues();
            // Attribute values are read by position, so they line up with the declared attributes
            // set by fromDOMNodeToPELeaf.
            for (int i=0; i < peValues.length; i++) {
                if (peAttributes[i].getName().equals("_BC_FILE")) {
                    bcFile = peValues[i];
                } else if (peAttributes[i].getName().equals("D_PATH")) {
                    dPath = peValues[i];
                }
            }
        } else {
            KeywordValue[] kvals = pelf.getDynamicProperties();
            for (int i=0; i < kvals.length; i++) {
                if (kvals[i].getKeyword().equals("_BC_FILE")) {
                    bcFile = kvals[i].getValue();                    
                } else if (kvals[i].getKeyword().equals("D_PATH")) {
                    dPath = kvals[i].getValue();
                }
            }
        }

        if (bcFile == null) {  // not a file
        } else if (bcFile.length() == 0) {
            if (dPath != null && dPath.length() > 0) {
                if (dPath.startsWith("http:/") || dPath.startsWith("https:/") || dPath.startsWith("ftp:/") || dPath.startsWith("file:/")) {
                    pelf.setDocument(new URLDocument(dPath));
                } else {
                    try {
                        trace.println("dPath = " + dPath);
                        File inputFile = BrowserServices.get().getFile(dPath);
                        trace.println("inputFile = " + inputFile);
                        trace.println("inputFile.isFile() = " + inputFile.isFile());
                        if (inputFile != null && inputFile.isFile()) {
                            pelf.setDocument(new LocalFileDocument(dPath));
                        }
                    } catch (Throwable t) {
                        trace.println("dPath pas un fichier");
                    }
                }
            }
        } else {
            boolean ok = false;
            // With bcDir "/data/bc/" and _BC_FILE "p1.model" the first try is "/data/bc/p1.model";
            // if that is not an existing file, "p1.model" itself is tried.
            String test = bcDir + bcFile;
            try {
                trace.println("test1 = " + test);
                File inputFile = BrowserServices.get().getFile(test);
                trace.println("inputFile = " + inputFile);
                trace.println("inputFile.isFile() = " + inputFile.isFile());
                if (inputFile != null && inputFile.isFile()) {
                    pelf.setDocument(new LocalFileDocument(test));
                    ok = true;
                }
            } catch (Throwable t) {
                // Any error while checking the file just leaves the leaf without a document.
                trace.println("test1 pas un fichier");
            }
            if (! ok) {
                try {
                    trace.println("essai avec bcFile = " + bcFile);
                    File inputFile = BrowserServices.get().getFile(bcFile);
                    trace.println("inputFile = " + inputFile);
                    trace.println("inputFile.isFile() = " + inputFile.isFile());
                    if (inputFile != null && inputFile.isFile()) {
                        pelf.setDocument(new LocalFileDocument(bcFile));
                    }
                } catch (Throwable t) {
                    trace.println("bcFile pas un fichier");
                }
            }
        }
    }
    
    /**
     * Writes the edited values held in newpeProperties back into the leaf's DOM element, then
     * rebuilds the leaf from it. Keys have the form "modif.<attribute>" with URL-encoded values.
     * An element already in NewOutputLog is edited in place; any other is first looked up in
     * ChangeLog by Uuid and deep-copied there when absent. Returns false with str_nodenull
     * appended when the leaf has no DOM element, and false without a message when appending the
     * copy throws.
     */
    public boolean changeProperties(PELeaf father, Hashtable newpeProperties, StringBuffer errorStr) {
        Node node = (Node)father.getSystemProperty("node");
        if (node == null) {
            trace.println("node == null node == null node == null");
            errorStr.append(str_nodenull);
            return false;
        }
        
        Node action_node1 = null;
        Node parent = node.getParentNode();
        String package_name = ((Element)parent).getAttribute("Name");
        trace.println(package_name);
        if (package_name.equals("NewOutputLog")) { 
            action_node1 = node;
        } else {
            boolean ok_node = false;
            // ChangeLog is created under root on the first edit of a container item; the new
            // package is empty, so the search below is skipped and a copy is made.
            if (change == null) {
                change = doc.createElement("Package");
                root.appendChild(change);
                ((Element)change).setAttribute("Name", "ChangeLog");
                ((Element)change).setAttribute("Type", "BriefcaseLog");
                ((Element)change).setAttribute("Uuid", "00000000-0000-0000-0000000000000000");
                ((Element)change).setAttribute("Version", "0");
            } else {
                String uuid1 = ((Element)node).getAttribute("Uuid");
                trace.println("uuid1 = " + uuid1);
                NodeList instances = change.getChildNodes();
                trace.println("instances.getLength() = " + instances.getLength());
                // Only direct Instance children of ChangeLog are compared; after a first edit the
                // leaf's node property points at its ChangeLog copy, so a later edit finds that
                // copy by Uuid and edits it again.
                for (int j=0; j < instances.getLength(); j++) {
                    Node test = instances.item(j);
                    if (! test.getNodeName().equals("Instance")) continue;
                    String uuid2 = ((Element)test).getAttribute("Uuid");
                    trace.println("uuid2 = " + uuid2);
                    if (uuid1.equals(uuid2)) {
                        ok_node = true;
                        // On a match the element passed in is the one edited, not the ChangeLog
                        // instance found.
                        action_node1 = node;
                        break;
                    }
                }
            }
            
            if (! ok_node) {
                // The deep clone keeps the original Uuid, which is how getObjectOutUpdated lets
                // this copy replace the container item.
                action_node1 = node.cloneNode(true);
                try {
                    change.appendChild(action_node1);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
            
        boolean filemodif = false;
        
        // Only direct Attribute children of the edited element are updated, with the same
        // dot-prefix stripping and _BC_/$ filter used when reading.
        NodeList attributes = action_node1.getChildNodes();
        
        for (int l = 0; l < attributes.getLength(); l++) {
            Node node1 = attributes.item(l);
            if (! node1.getNodeName().equals("Attribute")) continue;
            
            String name0 = ((Element)node1).getAttribute("Name");
            String name = null;
            int idxdot = name0.indexOf(".");
            if (idxdot > 0) name = name0.substring(idxdot+1);
            else name = name0;
            
            trace.println("name1 = " + name);
            if (name.equals("_BC_FILE") || (! name.startsWith("_BC_") && ! name.startsWith("$"))) {
                String attType = ((Element)node1).getAttribute("Type");
                Node attnode1 = null;
                String attval1 = null;
                boolean valueKO = true;
                NodeList values = node1.getChildNodes();
                for (int k = 0; k < values.getLength(); k++) {
                    attnode1 =values.item(k);
                    if (! attnode1.getNodeName().equals("Value")) continue;
                    attval1 = ((Element)attnode1).getAttribute("Value");
                    valueKO = false;
                    break;
                }
                // A Double attribute without a Value gets an empty Value element appended so a new
                // value has somewhere to go.
                if (valueKO && attType.equals("Double")) {
                    attnode1 = doc.createElement("Value");
                    attval1 = "";
                    ((Element)attnode1).setAttribute("Value", attval1);
                    node1.appendChild(attnode1);
                }
                
                    // recherche de la nouvelle valeur d'attribut et modification si elle a change
                String name2 = null;
                String value2 = null;
                // Every key is scanned; only keys starting with "modif." whose rest equals the
                // attribute name apply. The value is URL-decoded, so "A%20B" becomes "A B", and
                // written only when it differs from the stored one.
                Enumeration enuminst = newpeProperties.keys();
                while (enuminst.hasMoreElements()) {
                    name2 = (String)enuminst.nextElement();
                    trace.println("name2 = " + name2);
                    if (! name2.startsWith("modif.")) continue;
                    name2 = name2.substring(6);
                    trace.println("name2_tmp = " + name2);
                    if (! name.equals(name2)) continue;
                    value2 = (String)newpeProperties.get("modif." + name2);
                    trace.println("value2 = " + value2);
                    value2 = URLDecoder.decode(value2);
                    trace.println("value2 = " + value2);
                    if (! value2.equals(attval1)) {
                        trace.println("modif");
                        ((Element)attnode1).setAttribute("Value", value2);
                        if (name.equals("_BC_FILE")) {
                            filemodif = true;
                        }
                        break;
                    }
                }
            }
        }
        // Changing _BC_FILE sets every Value of the _BC_TIME attribute to "0"; this name is
        // compared without prefix stripping.
        if (filemodif) {
            for (int l1 = 0; l1 < attributes.getLength(); l1++) {
                Node node11 = attributes.item(l1);
                if (! node11.getNodeName().equals("Attribute")) continue;
                String name1 = ((Element)node11).getAttribute("Name");
                trace.println("name1 = " + name1);
                if (! name1.equals("_BC_TIME")) continue;
                NodeList values = node11.getChildNodes();
                for (int k = 0; k < values.getLength(); k++) {
                    Node attnode1 =values.item(k);
                    if (! attnode1.getNodeName().equals("Value")) continue;
                    ((Element)attnode1).setAttribute("Value", "0");
                }
            }
        }
        
        // Old dynamic properties are cleared before rereading so edited values replace rather than
        // add to them, and the node property is switched to the element that was edited.
        father.removeDynamicProperties();
        father.putSystemProperty("node", action_node1);
        // After rereading, the element's Name attribute is set from the leaf's name and the
        // bookmark tree is updated with the leaf.
        fromDOMNodeToPELeaf(action_node1, father);
        ((Element)action_node1).setAttribute("Name", father.getName());
        
        BookmarkTreeManager.getInstance().update(father);       
        
        if (! modified) modified = true;
        return true;
    }
    
    /**
     * Copies peleaf as a new sibling under the same father, with its DOM element cloned into
     * NewOutputLog. When name_duplicated equals str_deep the copy is a PENode and each direct
     * child of peleaf is copied under it too, one level only; peleaf must then be a PENode. The
     * father must be a PENode as well.
     */
    public boolean duplicate(String name_duplicated, PELeaf peleaf) {
        BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
        
        // NewOutputLog is created under root on the first copy so every cloned element sits in it,
        // where delete later removes it from.
        if (newItem == null) {
            newItem = doc.createElement("Package");
            root.appendChild(newItem);
            ((Element)newItem).setAttribute("Name", "NewOutputLog");
            ((Element)newItem).setAttribute("Type", "BriefcaseLog");
            ((Element)newItem).setAttribute("Uuid", "00000000-0000-0000-0000000000000000");
            ((Element)newItem).setAttribute("Version", "0");
        }
        
        PELeaf newLeaf = null;
        defaultUuidImpl uuid = new defaultUuidImpl(peleaf.getUuid().getEnv(), bcFilePath);
        newLeaf = new PELeaf(uuid, peleaf.getType());
        if (name_duplicated != null && name_duplicated.equals(str_deep)) {
            newLeaf = new PENode(uuid, peleaf.getType(), null);
        }
        
        // Values are copied as ordered attribute values when the type declares attributes for the
        // environment; otherwise only the name is copied.
        if (peleaf.getType().getAttributes(peleaf.getUuid().getEnv()) != null && 
            peleaf.getType().getAttributes(peleaf.getUuid().getEnv()).length > 0) {
            newLeaf.setAttributeValues(peleaf.getAttributeValues());
        } else {
            newLeaf.setName(peleaf.getName());
        }
        trace.println("newLeaf_tmp.getName() = " + newLeaf.getName());
        
        PELeaf father = peleaf.getFather();
        // The object returned by addLink replaces newLeaf, and it is that object which is filled
        // and given children below.
        newLeaf = btm.addLink((PENode)father, newLeaf);
        trace.println("((PENode)(father)).getChildren().length = " + ((PENode)(father)).getChildren().length);
    
        // The identifier returned for the copy becomes the $COMPID_FATHER of each copied child.
        String parentUuid = createNewNode(peleaf, newLeaf, null);

        if (name_duplicated != null && name_duplicated.equals(str_deep)) {
            PELeaf[] childs1 = ((PENode)peleaf).getChildren();
            PELeaf[] childs2 = new PELeaf[childs1.length];
            
            for (int i=0; i < childs1.length; i++) {
                uuid = new defaultUuidImpl(childs1[i].getUuid().getEnv(), bcFilePath);
                PELeaf leaf1 = new PELeaf(uuid, childs1[i].getType());
                createNewNode(childs1[i], leaf1, parentUuid);
                childs2[i] = leaf1;
                leaf1.setFather(newLeaf);
            }
            ((PENode)newLeaf).setChildren(childs2);
        }
        
        if (! modified) modified = true;
        return true;
    }
    
    /**
     * Deep-clones the DOM element of peleaf into NewOutputLog under a fresh identifier and fills
     * newLeaf from the clone. The clone gets the identifier as Uuid and $COMPID, gets parentUuid
     * as $COMPID_FATHER when given, has every _BC_LOCK value set to READONLY and every other C_
     * attribute value except C_NAME, C_NICKNAME and C_LAST_REPOSITORY emptied. Returns the new
     * identifier.
     */
    private String createNewNode(PELeaf peleaf, PELeaf newLeaf, String parentUuid) {
        boolean onebcattr = false, nobcattr = true;
        // Pre-increment: the counter moves first, then its value as a decimal string is the
        // identifier.
        String uuidNew = String.valueOf(lIdent += 1);
    
        Node node = (Node)peleaf.getSystemProperty("node");
        Node action_node1 = node.cloneNode(true);
        newItem.appendChild(action_node1);
        
        ((Element)action_node1).setAttribute("Uuid", uuidNew);
        String name = ((Element)node).getAttribute("Name");
        ((Element)action_node1).setAttribute("Name", name);
       
        NodeList nodes = action_node1.getChildNodes();
        for (int j = 0; j < nodes.getLength(); j++) {
            Node node1 = nodes.item(j);
            if (! node1.getNodeName().equals("Attribute")) continue;
            String name0 = ((Element)node1).getAttribute("Name");
            String name1 = null;
            int idxdot = name0.indexOf(".");
            if (idxdot > 0) name1 = name0.substring(idxdot+1);
            else name1 = name0;
            
            // Names are compared after stripping any dot prefix; the checks run in order, so
            // C_LAST_REPOSITORY is only noted and keeps its value instead of being emptied by the
            // general C_ rule.
            if (name1.equals("$COMPID")) {
                NodeList values = node1.getChildNodes();
                for (int k = 0; k < values.getLength(); k++) {
                    Node attnode1 =values.item(k);
                    if (! attnode1.getNodeName().equals("Value")) continue;
                    ((Element)attnode1).setAttribute("Value", uuidNew);
                }
            } else if (name1.equals("$COMPID_FATHER") && parentUuid != null) {
                NodeList values = node1.getChildNodes();
                for (int k = 0; k < values.getLength(); k++) {
                    Node attnode1 =values.item(k);
                    if (! attnode1.getNodeName().equals("Value")) continue;
                    ((Element)attnode1).setAttribute("Value", parentUuid);
                }
            } else if (name1.equals("_BC_LOCK")) {
                NodeList values = node1.getChildNodes();
                for (int k = 0; k < values.getLength(); k++) {
                    Node attnode1 =values.item(k);
                    if (! attnode1.getNodeName().equals("Value")) continue;
                    ((Element)attnode1).setAttribute("Value", "READONLY");
                }
            } else if (name1.equals("C_LAST_REPOSITORY")) {
                onebcattr = true;
            } else if (name1.equals("_BC_FILE")) {
                nobcattr = false;
            } else if (name1.startsWith("C_") && ! name1.equals("C_NAME") && ! name1.equals("C_NICKNAME")) {
                NodeList values = node1.getChildNodes();
                for (int k = 0; k < values.getLength(); k++) {
                    Node attnode1 =values.item(k);
                    if (! attnode1.getNodeName().equals("Value")) continue;
                    ((Element)attnode1).setAttribute("Value", "");
                }
            }
        }
    
        trace.println("need_BC_FILE = " + onebcattr);
        trace.println("no_BC_FILE = " + nobcattr);
        // A copy that has C_LAST_REPOSITORY but no _BC_FILE gets an empty _BC_FILE attribute, so
        // attachDoc treats it as a file and falls back to D_PATH.
        if (onebcattr && nobcattr) {
            Element attrNode = doc.createElement("Attribute");
            action_node1.appendChild(attrNode);
            attrNode.setAttribute("Name", "_BC_FILE");
            Element valNode = doc.createElement("Value");
            attrNode.appendChild(valNode);
            valNode.setAttribute("Value", "");
        }
    
        // The copy shares the source's ident, points at its cloned element and is always marked
        // editable.
        newLeaf.putSystemProperty("ident", (String)peleaf.getSystemProperty("ident"));
        newLeaf.putSystemProperty("node", action_node1);
        newLeaf.putSystemProperty("editable", "yes");
        fromDOMNodeToPELeaf(action_node1, newLeaf);
        
        return uuidNew;
    }
    
    /**
     * Takes the leaf's DOM element out of NewOutputLog, along with the elements of its direct
     * children, and has the bookmark tree drop the link. Siblings are matched by the Uuid of their
     * DOM elements, so every sibling must still carry a node property.
     */
    public boolean delete(PELeaf leaf) {
        Node action_node = (Node)leaf.getSystemProperty("node");
        String localsPExternal = ((Element)action_node).getAttribute("Uuid");
        PELeaf father = leaf.getFather();
        PELeaf[] children = ((PENode)(father)).getChildren();
        PELeaf[] restants = new PELeaf[children.length - 1];
        int x = 0;
        for (int i = 0; i < children.length; i++) {
            Node tmp_node =(Node)children[i].getSystemProperty("node");
            trace.println("1 = ");
            String brotherIdent = ((Element)tmp_node).getAttribute("Uuid");
            trace.println("brotherIdent = " + brotherIdent);
            // Only the sibling whose element has the deleted leaf's Uuid is detached; removeChild
            // expects that element to sit directly under NewOutputLog.
            if (localsPExternal.equals(brotherIdent)) {
                newItem.removeChild(action_node);  
                leaf.removeSystemProperty("node");
            } else if (x < restants.length) {
                restants[x] = children[i];
                x++;
            }
        } 
        // Direct children of a deep copy lose their elements too; deeper descendants are not
        // visited.
        if (leaf instanceof PENode && ((PENode)leaf).getChildren() != null) {
            PELeaf[] children1 = ((PENode)leaf).getChildren();
            for (int k = 0; k < children1.length; k++) {
                PELeaf peleaf2 = children1[k];
                Node node2 =(Node)peleaf2.getSystemProperty("node");
                newItem.removeChild(node2);
                peleaf2.removeSystemProperty("node");
            } 
        }
        
        BookmarkTreeManager.getInstance().removeLink(leaf);
        
        if (! modified) modified = true;
        return true;
    }
    
    /**
     * Returns the grouped top-level nodes of the output list, with ChangeLog and NewOutputLog
     * applied, without building any leaves. When the briefcase is not open the file is parsed
     * again on each call; null is returned when parsing fails or no EasyObject exists.
     */
    public VPMBriefcaseNode[] getChangeNewObject() {
        if (! open) { // not already done
            if (! init()) return null;
        }
        Node action_node = getChild(container, "Type", "EasyObject");
        if (action_node == null) return null;
        
        // The OutputObjectList attribute is looked up by Name among the action's direct children;
        // valuateLevel then nests the nodes through their children vectors.
        Node outNode = getChild(action_node, "Name", "OutputObjectList");
        
        Vector vect2 = getObjectOutUpdated(outNode);
        vect2 = valuateLevel(vect2);
        
        VPMBriefcaseNode[] fils = new VPMBriefcaseNode[vect2.size()];
        vect2.copyInto(fils);
        return fils;
    }
    
    /**
     * Serializes the whole DOM back to bcFilePath and shows an acknowledgement with a single OK
     * label: the save message on success, or the path plus the read-only message when the file
     * cannot be written. Returns false on IOException too; modified is left as it was.
     */
    public boolean commit() {
        try {
            BrowserServices browserServices =BrowserServices.get(); 
            File file = browserServices.getFile(bcFilePath);
            if ( file.canWrite()) {
                FileOutputStream fos = browserServices.newFileOutputStream(file);
                XMLWriter wrt = new XMLWriter(fos);
                wrt.print(doc);
                fos.close();
                String[] labels = new String[1];
                labels[0] = "OK";
                CommonSupport.sendAckMessage(2, str_saveok, labels, null);
                return true;
            }
            else {
                String[] labels = new String[1];
                labels[0] = "OK";
                CommonSupport.sendAckMessage(0, bcFilePath + str_readonly, labels, null);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Clears the open and expanded flags and every DOM reference, so the next open parses the file
     * again and all lists are rebuilt; driver and the cached name are kept.
     */
    public void close() {
        open = false;
        expandedProd = false;
        expandedIn = false;
        expandedOut = false;
        expandedHist = false;
        doc = null;
        root = null;
        container = null;
        change = null;
        newItem = null;
        deletePELeaf(action);
    }
    
    private void deletePELeaf(PELeaf leaf) {
        if (leaf instanceof PENode) {
            PELeaf[] childs = ((PENode)leaf).getChildren();
            if (childs != null) {
                for (int i=0; i < childs.length; i++) {
                    deletePELeaf(childs[i]);
                }
            }
        }
    }
    
}

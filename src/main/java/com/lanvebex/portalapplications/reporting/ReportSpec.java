/*
 * Describes the data a report is built from: a selection of stored objects, a list of queries, or
 * both, together with an XML tree rooted at a Rapport element. A spec is either parsed from an XML
 * stream, with each driver type resolved through the DataDriverManager, or assembled in memory
 * with addSelection, addQueries and addSpec. build() then writes the in-memory state into a fresh
 * tree. getResults fetches the selected objects and runs the queries. getAvailableReports maps
 * "driver.type" keys to report names and caches them until the next add. showDetails renders an
 * HTML summary into a cache file and fires a portal URL event. The tag methods such as getParams,
 * getAtt and getCData need a tree, which exists only after the stream constructor or build().
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Vector;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A report specification describes the data a report is built from.
 * A ReportSpec can be built:
 *  - from a xml file.
 *  - dynamically using addSelection, addQueries() etc ...
 *  - from another ReportSpec using addSpec().
 *
 * WARNING: A ReportSpec DOESN'T OWN a Selection and DOESN'T OWN Queries. So if there are
 * some changes of the same Selection or Query objects these changes will change the results
 * of the leaves even for a ReportSpec which was set to contain only a Selection or Queries.
 */


public class ReportSpec {
    
    /**
     * trace ...
     */
    private static Trace trace = Trace.getInstance("Reporting");
    
    /**
     * Specifications identificator.
     */
    private static String strSpecIdent   = "Specification";
    
    
    
    // int to uniqualify ident.
    //*************************
    private static int key = 0;
    
    
    // Strings that you can get from messages.properties.
    //***************************************************
    private static String strBasic         = ReportingLanguage.getMessagesString("Basic");
    /**
     * These localized labels are looked up once when the class loads. strBasic, strSelection,
     * strQuery and strComposite build the type description, and the driver, environment, type,
     * name, attribute, operator and operand labels head the tables in showDetails.
     */
    private static String strSelection     = ReportingLanguage.getMessagesString("selection");
    private static String strQuery         = ReportingLanguage.getMessagesString("query");
    private static String strComposite     = ReportingLanguage.getMessagesString("Composite");
    private static String strDriver        = ReportingLanguage.getMessagesString("Driver");
    private static String strEnv           = ReportingLanguage.getMessagesString("Environment");
    private static String strType          = ReportingLanguage.getMessagesString("Type");
    private static String strName          = ReportingLanguage.getMessagesString("Name");
    private static String strAttribute     = ReportingLanguage.getMessagesString("Attribute");
    private static String strOperator      = ReportingLanguage.getMessagesString("Operator");
    private static String strOperand       = ReportingLanguage.getMessagesString("Operand");
    /**
     * getName returns strFromSpec while setName has not been called.
     */
    private static String strFromSpec       = ReportingLanguage.getMessagesString("SpecAvail");
    
    /**
     * Stays null until the stream constructor parses a file or build() creates a fresh tree; every
     * tag method reads or changes this tree.
     */
    private Document doc          = null;
    /**
     * Shared rather than copied: addSelection keeps the first Selection it receives and merges
     * later ones into that same object.
     */
    private Selection selection      = null;
    /**
     * Holds Query objects in the order they were added or read; getQueries copies them into a new
     * array.
     */
    private Vector queries        = null;
    
    /**
     * Cache flag for availableReports; addSelection and addQueries reset it so the next
     * getAvailableReports call recomputes the list.
     */
    private boolean availableReportsOK = false;
    private String[] availableReports  = null;
    
    
    /**
     * Built from the shared static key counter, e.g. the first spec created gets "Specification-1"
     * and the second "Specification-2".
     */
    private String ident         = null;
    private String name          = null;
    /**
     * Stays null for a spec read from a file; addSelection, addQueries and addSpec fill it in (see
     * getType).
     */
    private String type          = null;
    /**
     * Path of the HTML file written by showDetails; once it is set, later calls reopen that file
     * instead of building the page again.
     */
    private String bufLocation   = null;
    
    /**
     * Build an empty ReportSpec.
     */
    public ReportSpec(){
        // Because key is pre-incremented, numbering starts at 1.
        ident = strSpecIdent+"-"+Integer.toString(++key);
    }
    
    /**
     * Build a ReportSpec from a xml file.
     */
    public ReportSpec(FileInputStream fis){
        
        // set the ident ...
        ident = strSpecIdent+"-"+Integer.toString(++key);
        
        XMLReader xmlReader = new XMLReader();
        // The parsed tree is kept in doc, so getParams, getAtt and getCData on this spec read the
        // file's content.
        doc = xmlReader.parseDocument(fis);
        // now, we have a doc, this doc has a tree structure:
        // Rapport
        //          Selection
        //                    Object
        //                             Driver (value)
        //                             Type   (value)
        //                             Uuid
        //                                  Env   (value)
        //                                  Ident (value)
        //                    Object
        //          Queries
        //                    Query
        //                             Driver (value)
        //                             Type   (value)
        //                             Env   (value)
        //                             String (value) // for a query in a String
        //                    Query
        //          ReportIdent  
        //                   Name   (value)                          
        //
        // if there is no selection, no "selection" tag.
        // if there is no queries, no "queries" tag.
        // if there is no ident, no "ReportIdent" tag with "Name" attribute.
        
        
        DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
        // getElementsByTagName searches the whole tree. The block below runs only when exactly one
        // Selection element exists; with none or several, selection stays null.
        NodeList nl = doc.getElementsByTagName("Selection");
        
        if(nl.getLength()==1){
            selection = new Selection();
            // Object elements are matched at any depth under Selection, and each one produces one
            // PELeaf in document order.
            NodeList nl1 = ((Element)nl.item(0)).getElementsByTagName("Object");
            int nbObj = nl1.getLength();
            trace.println("nbObj:"+nbObj);
            for(int i=0; i<nbObj; i++){
                Node objNode = nl1.item(i);
                String driverStr=null;
                String typeStr=null;
                String envStr=null;
                // This local ident is the stored object's identifier from the Uuid element, and it
                // hides the spec's own ident field inside this loop.
                String ident=null;
                
                // Whitespace between tags also shows up here as text nodes. They are skipped
                // because only nodes named Driver, Type or Uuid are cast to Element. A missing
                // child leaves its string null, and a child without a Value attribute yields an
                // empty string.
                NodeList objChild = objNode.getChildNodes(); // contains "Driver", "Type", "Uuid"
                trace.println("objChild.getLength() = "+objChild.getLength());
                for(int j=0; j<objChild.getLength(); j++){
                    Node n = objChild.item(j);
                    trace.println("n.getNodeName()  = "+n.getNodeName());
                    if(n.getNodeName().equals("Driver")){
                        driverStr = ((Element)n).getAttribute("Value");
                        trace.println("driver:"+driverStr);
                    }
                    if(n.getNodeName().equals("Type")){
                        typeStr = ((Element)n).getAttribute("Value");
                        trace.println("type:"+typeStr);
                    }
                    // Env and Ident are read only from direct children of Uuid, which mirrors the
                    // layout buildFromSelection writes.
                    if(n.getNodeName().equals("Uuid")){
                        NodeList nl2 = n.getChildNodes();
                        for(int k=0; k<nl2.getLength(); k++){
                            Node n2 = nl2.item(k);
                            if(n2.getNodeName().equals("Env")){
                                envStr  = ((Element)n2).getAttribute("Value");
                                trace.println("env:"+envStr);
                            }
                            if(n2.getNodeName().equals("Ident")){
                                ident  = ((Element)n2).getAttribute("Value");
                                trace.println("ident:"+ident);
                            }
                        }
                    }
                }
                
                // get the Driver ...
                ddm.getDriver(driverStr);
                // get the type by Uuid ...
                returnValue rv = ddm.getTypeByUuid(driverStr, new defaultUuidImpl(envStr, typeStr), null);
                
                // The type is resolved from a Uuid made of the environment and the type name, and
                // the first return value is taken as the PEType. The object's own Uuid then pairs
                // the same environment with the stored ident.
                PEType type = (PEType)rv.getReturnValues()[0];
                defaultUuidImpl uuid = new defaultUuidImpl(envStr, ident);
                PELeaf leaf = new PELeaf(uuid, type);
                // addObject runs once per Object element, so duplicates in the file become
                // duplicate leaves.
                selection.addObject(leaf);
            }
        } // end if(nl.getLength()==1).
        
        
        // As with Selection, queries are read only when exactly one Queries element exists;
        // otherwise queries stays null.
        nl = doc.getElementsByTagName("Queries");
        if(nl.getLength()==1){
            queries = new Vector();
            NodeList nl1 = ((Element)nl.item(0)).getElementsByTagName("Query");
            int nbQuery = nl1.getLength();
            trace.println("nbQuery:"+nbQuery);
            
            for(int i=0; i<nbQuery; i++){
                Query newQuery=null;
                Object query = null;
                String driverStr=null;
                String typeStr=null;
                String envStr=null;
                PEType type = null;
                PEAttribute[] attributes = null;
                
                Element queryItem = (Element)nl1.item(i);
                // The Type attribute ("simple" or "extended" as written by buildFromQueries) is
                // only traced. The kind of query is decided further down by which child element is
                // present.
                String typeQuery = queryItem.getAttribute("Type");
                trace.println("queryType = "+typeQuery);
                NodeList queryChild = queryItem.getChildNodes();
                trace.println("queryChild.getLength() = "+queryChild.getLength());
                // The first pass collects driver, type and environment, because the PEType has to
                // be resolved before any Parameters can be matched against its attributes.
                for(int j=0; j<queryChild.getLength(); j++){
                    Node n = queryChild.item(j);
                    trace.println("n.getNodeName()  = "+n.getNodeName());
                    if(n.getNodeName().equals("Driver")){
                        driverStr = ((Element)n).getAttribute("Value");
                        trace.println("driverStr:"+driverStr);
                    }
                    if(n.getNodeName().equals("Type")){
                        typeStr = ((Element)n).getAttribute("Value");
                        trace.println("typeStr:"+typeStr);
                    }
                    if(n.getNodeName().equals("Env")){
                        envStr = ((Element)n).getAttribute("Value");
                        trace.println("env:"+envStr);
                    }
                }
                // get the Driver ...
                ddm.getDriver(driverStr);
                // get the type by Uuid ...
                returnValue rv = ddm.getTypeByUuid(driverStr, new defaultUuidImpl(envStr, typeStr), null);
                type = (PEType)rv.getReturnValues()[0];
                // The second pass reads the query body. A String child gives a plain string query
                // and a Parameters child gives an ElementOfQuery array. If both appear, the later
                // one in document order wins; if neither appears, the query stays null.
                for(int j=0; j<queryChild.getLength(); j++){
                    Node n = queryChild.item(j);
                    trace.println("n.getNodeName()  = "+n.getNodeName());
                    if(n.getNodeName().equals("String")){
                        query = ((Element)n).getAttribute("Value");
                        trace.println("search:"+query);
                    }else if(n.getNodeName().equals("Parameters")){
                        // Attributes are fetched for the query's environment, since each parameter
                        // stores only the attribute's name.
                        attributes = type.getAttributes(envStr);
                        NodeList paramList = ((Element)n).getElementsByTagName("Parameter");
                        trace.println("paramList.getLength() = "+paramList.getLength());
                        // The array is sized from the Parameter elements found at any depth under
                        // Parameters, with one entry per Parameter in document order.
                        ElementOfQuery[] elemOfQuery = new ElementOfQuery[paramList.getLength()];
                        for(int k=0; k<paramList.getLength(); k++){
                            NodeList paramChild = paramList.item(k).getChildNodes();
                            trace.println("paramChild.getLength() = "+paramChild.getLength());
                            String attributeStr=null;
                            String operatorStr=null;
                            String operandStr=null;
                            PEAttribute attribute = null;
                            for(int l=0; l<paramChild.getLength(); l++){
                                Node param = paramChild.item(l);
                                if(param.getNodeName().equals("Attribute")){
                                    attributeStr = ((Element)param).getAttribute("Value");
                                    trace.println("attributeStr:"+attributeStr);
                                }
                                if(param.getNodeName().equals("Operator")){
                                    operatorStr = ((Element)param).getAttribute("Value");
                                    trace.println("operatorStr:"+operatorStr);
                                }
                                if(param.getNodeName().equals("Operand")){
                                    operandStr = ((Element)param).getAttribute("Value");
                                    trace.println("operandStr:"+operandStr);
                                }
                            }
                            // search in attributes the one with the name "attributeStr".
                            for(int l=0; l<attributes.length; l++){
                                if(attributes[l].getName().equals(attributeStr)){
                                    attribute = attributes[l];
                                    break;
                                }
                            } // end for l=0 ...
                            elemOfQuery[k] = new ElementOfQuery(attribute, operatorStr, operandStr);
                        } // k=0 ...
                        query = elemOfQuery;
                    } // end if "Parameters" ...
                } // end for j=0 ...
                // Each Query keeps the driver name as a string together with the resolved type,
                // the body and the environment: the same values buildFromQueries writes back.
                newQuery = new Query(query, driverStr, type, envStr);
                queries.addElement(newQuery);
            } // i=0 ...
        }// nl.getLength()==1 ...
    } // END
    
    /**
     * Returns this ReportSpec ident.
     */
    public String getIdent(){
        return ident;
    }
    
    /**
     * Sets this ReportSpec name.
     */
    public void setName(String s){
        name = s;
    }
    
    
    /**
     * Returns this ReportSpec name.
     */
    public String getName(){
        // A spec that was never named returns the strFromSpec label rather than null.
        if(name==null) return strFromSpec;
        return name;
    }
    
    /**
     * Returns this ReportSpec type. The type can be:
     * Basic, selection
     * or
     * Basic, query
     * or
     * Composite: , "name of spec1", "name of spec2" ...
     */
    public String getType(){
        // Trace: on an empty spec, addSpec(other) first sets "Composite: ". If other has a
        // selection, addSelection then finds selection null and overwrites type with the
        // basic-selection label. After other's name X is appended, the result reads like "Basic,
        // selection, X".
        return type;
    }
    
    /**
     * Returns the name of the report that will be built from this
     * ReportSpec ...
     */
    public String getReportName(){
        // Reads the Name attribute of the first ReportIdent element, which build() writes. It
        // returns null when no ReportIdent exists, and an empty string when one exists without a
        // Name attribute.
        return getAtt("ReportIdent", "Name");
    }
    
    /**
     * Adds a Selection to this ReportSpec containing a description
     * of the objects that this ReportSpec refers to.
     * If there is already a Selection contained in this ReportSpec,  
     * adds all the object inside the Selection object given.
     * Only a restorable Selection is accepted.
     */
    public boolean addSelection(Selection sel){
        // Take only the PELeaf that can be restored ...
        //**********************************************
        if(sel.isRestorable()){
            // Only a restorable selection changes state; a rejected one leaves the cache and the
            // type untouched.
            availableReportsOK = false;
            if(selection==null)
                    {
                        // The given object itself is kept, so a later addSelection on this spec
                        // also adds objects into the caller's Selection.
                        selection = sel;
                        type = strBasic+", "+strSelection;
                    }
            else
                selection.addSelection(sel);
            return true;
        }else
            return false;
    }
    
    /**
     * Adds a series of queries to this ReportSpec.
     */
    public boolean addQueries(Query[] querys){
        // The type is set only for the first batch; later batches are appended to the same Vector.
        // The method returns true in every case.
        availableReportsOK = false;
        if(queries==null){
            // The initial capacity matches the first batch, and the Vector grows for later ones.
            queries = new Vector(querys.length);
            type = strBasic+", "+strQuery;
        }
        for(int i=0; i<querys.length; i++)
            queries.addElement(querys[i]);
        return true;
    }
    
    /**
     * Add the given report specification to this ReportSpec:
     * add the selection and the queries
     * and append the spec name to the type.
     */
    public boolean addSpec(ReportSpec report){
        // The Composite prefix is set only while type is still null. On a spec that already holds
        // a selection or queries, the other spec's name is simply appended to the existing basic
        // type.
        if(type==null)
            type = strComposite+": ";
        Selection sel = report.getSelection();
        // addSelection's false result for a non-restorable selection is ignored, so the name is
        // still appended and true is still returned.
        if(sel!=null)
            addSelection(sel);
        Query[] q = report.getQueries();
        if(q!=null)
            addQueries(q);
        // Uses getName(), so an unnamed source contributes the strFromSpec label.
        type += ", "+report.getName();
        return true;
    }
    
    /**
     * Returns the selection of this ReportSpec.
     */
    public Selection getSelection(){
        return selection;
    }
    
    /**
     * Returns the queries of this ReportSpec.
     */
    public Query[] getQueries(){
        if(queries==null)
            return null;
        // The array is new but holds the same Query objects, so changes to them affect this spec.
        Query[] q = new Query[queries.size()];
        queries.copyInto(q);
        return q;
    }
    
    /**
     * Returns the Parameters of this ReportSpec or null.
     */
    public KeywordValue[] getParams(){
        // Read only when exactly one ReportParameters element exists; otherwise null is returned.
        // Each ReportParameter at any depth under it becomes one KeywordValue in document order,
        // and a missing attribute gives an empty string.
        NodeList nl1 = doc.getElementsByTagName("ReportParameters");
        if(nl1.getLength()==1){
            NodeList nl2 = ((Element)nl1.item(0)).getElementsByTagName("ReportParameter");
            
            int nbParams = nl2.getLength();
            trace.println("nbParams: "+nbParams);
            KeywordValue[] kv = new KeywordValue[nbParams];
            for(int i=0; i<nbParams; i++){
                Node param = nl2.item(i);
                String keyword = ((Element)param).getAttribute("Keyword");
                trace.println("keyword: "+keyword);
                String value = ((Element)param).getAttribute("Value");
                trace.println("value: "+value);
                kv[i] = new KeywordValue(keyword, value);
            }
            return kv;
        }    
        return null;
    }
    
    /**
     * Build the doc structure with the selection and/or the queries and
     * the parameters.
     * time: time stamp of the build
     * reportName: the name of the report that will be built.
     *             it doesn't necessary match with the name of the ReportSpec
     *             that is returned by "getName" method.
     * params: parameters from form.
     */
    public void build(String time, String reportName, KeywordValue[] params){
        // Any earlier tree is discarded, including one parsed from a file or content added with
        // setAtt or setCData. Sections are appended under the new root in a fixed order:
        // ReportIdent, ReportParameters, Selection, Queries.
        String dumpXml = "<Rapport></Rapport>";
        ByteArrayInputStream bais = new ByteArrayInputStream(dumpXml.getBytes());
        XMLReader xmlReader = new XMLReader();
        doc = xmlReader.parseDocument(bais);
        // set the attributes ...
        setAtt("ReportIdent", "Time", time);
        // The first setAtt call creates ReportIdent under the root because none exists yet; this
        // second call finds it and adds Name to the same element.
        setAtt("ReportIdent", "Name", reportName);
        // set the parameters from the form ...
        if(params!=null)
            buildParams(params);
        // build the selection if any ...
        if(selection!=null && selection.size()>0)
            buildFromSelection();
        // build the queries if any ...
        if(queries!=null && queries.size()>0)
            buildFromQueries();
    }
    
    
    private void buildParams(KeywordValue[] params){
        // The first child of the fresh document is the Rapport root element, so parameters sit
        // directly under it next to ReportIdent.
        Node docRoot = doc.getFirstChild();
        Element elt = doc.createElement("ReportParameters");
        Node itemNode = docRoot.appendChild(elt);
        for(int i=0; i<params.length; i++){
            elt = doc.createElement("ReportParameter");
            // An empty params array still produces an empty ReportParameters element, which
            // getParams then reads back as a zero-length array.
            itemNode.appendChild(elt);
            elt.setAttribute("Keyword", params[i].getKeyword());
            elt.setAttribute("Value", params[i].getValue());
        }
    }
    
    
    private void buildFromSelection(){
        
        // Writes the layout the stream constructor reads back: Object elements holding Driver,
        // Type and a Uuid that contains Env and Ident.
        Node docRoot = doc.getFirstChild();
        Element elt = doc.createElement("Selection");
        Node selectionNode = docRoot.appendChild(elt);
        for(int i=0; i<selection.size(); i++){
            PELeaf leaf = selection.getObjectAt(i);
            // build the object node ...
            elt = doc.createElement("Object");
            Node itemNode = selectionNode.appendChild(elt);
            
            // build the object description ...
            // ( Driver Name, Type Name, Env, Ident)
            elt = doc.createElement("Driver");
            itemNode.appendChild(elt);
            // The driver name comes from the leaf's getFrom(), while the type name comes from its
            // PEType.
            elt.setAttribute("Value", leaf.getFrom().getName());
            
            elt = doc.createElement("Type");
            itemNode.appendChild(elt);
            elt.setAttribute("Value", leaf.getType().getName());
            
            elt = doc.createElement("Uuid");
            // itemNode is re-pointed to the new Uuid element, so Env and Ident become its children
            // instead of siblings of Driver.
            itemNode = itemNode.appendChild(elt);
            Uuid uuid = leaf.getUuid();
            
            Element env = doc.createElement("Env");
            itemNode.appendChild(env);
            env.setAttribute("Value", uuid.getEnv());
            Element ident = doc.createElement("Ident");
            itemNode.appendChild(ident);
            ident.setAttribute("Value", uuid.getIdent());
        }
    }
    
    private void buildFromQueries(){
        
        Node docRoot = doc.getFirstChild();
        Element elt = doc.createElement("Queries");
        Node queriesNode = docRoot.appendChild(elt);
        for(int i=0; i<queries.size(); i++){
            Query query = (Query)queries.elementAt(i);
            elt = doc.createElement("Query");
            // items contains the description of the query:
            // * its type: "simple" or "extended"
            // * the query string or the ElementOfQuery ...
            Node itemNode = queriesNode.appendChild(elt);
            
            String type = null;
            // A String query is written as simple. Any other query object is written as extended
            // and must then be an ElementOfQuery array, since it is cast to one below.
            if(query.getQuery() instanceof String)
                type="simple";
            else
                type="extended";
            elt.setAttribute("Type", type);
            
            // build the object description ...
            // ( Driver Name, Type Name, Env, queries)
            Element driver = doc.createElement("Driver");
            itemNode.appendChild(driver);
            // Driver, Type and Env are stored as direct children of Query, matching the first pass
            // of the stream constructor.
            driver.setAttribute("Value", query.getDriver());
            
            Element ptype = doc.createElement("Type");
            itemNode.appendChild(ptype);
            ptype.setAttribute("Value", query.getType().getName());
            
            Element env = doc.createElement("Env");
            itemNode.appendChild(env);
            env.setAttribute("Value",query.getEnv());
            
            if(type.equals("simple")){
                Element search = doc.createElement("String");
                itemNode.appendChild(search);
                search.setAttribute("Value", (String)query.getQuery());
            }else if(type.equals("extended")){
                Node paramNode = itemNode.appendChild(doc.createElement("Parameters"));
                ElementOfQuery[] elemOfQuery = (ElementOfQuery[]) query.getQuery();
                for(int j=0; j<elemOfQuery.length; j++){
                    Node singleParam = paramNode.appendChild(doc.createElement("Parameter"));
                    Element att = doc.createElement("Attribute");
                    singleParam.appendChild(att);
                    // Only the attribute name is written; reading it back resolves the name again
                    // against the type's attributes for the stored environment.
                    att.setAttribute("Value", elemOfQuery[j].getAttribute().getName());
                    
                    Element oper = doc.createElement("Operator");
                    singleParam.appendChild(oper);
                    oper.setAttribute("Value", elemOfQuery[j].getOperator());
                    
                    Element opd = doc.createElement("Operand");
                    singleParam.appendChild(opd);
                    opd.setAttribute("Value", elemOfQuery[j].getOperand());
                }
            } // end if type=="extended".
        }
    } // END.
    
    
    /**
     * Query all the data previously selected in the selection and the queries.
     * Null leaves returned by the queries are left out.
     * Returns null if there is no result.
     */
    public PELeaf[] getResults(){
        // take all the results and put them in a Vector ...
        //**************************************************
        Vector v = new Vector();
        
        // Selection leaves come first and query results follow, so the returned array keeps that
        // order.
        if(selection!=null && selection.size()>0)
            getResultsFromSelection(v);
        if(queries!=null && queries.size()>0)
            getResultsFromQueries(v);
        
        PELeaf[] backLeaves = null;
        // An empty outcome is returned as null rather than as a zero-length array.
        if(v.size()>0){
            backLeaves = new PELeaf[v.size()];
            v.copyInto(backLeaves);
        }
        return backLeaves;
    }
    
    private void getResultsFromSelection(Vector v){
        DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");   
        for(int i=0; i<selection.size(); i++){
            PELeaf peLeaf = selection.getObjectAt(i);
            // Each stored object is fetched again, using the name of the driver that owns the
            // leaf's type, the type name and the stored Uuid.
            String driverStr = peLeaf.getType().getFrom().getName();
            String typeStr = peLeaf.getType().getName();
            String envStr = peLeaf.getUuid().getEnv();
            String ident = peLeaf.getUuid().getIdent();
            returnValue rv = ddm.queryObjectbyUuid(new defaultUuidImpl(envStr, ident), typeStr, driverStr, null);
            trace.println("returnValue.getReturnValues():"+rv.getReturnValues());
            trace.println("returnValue.getErrorCode():"+rv.getErrorCode());
            trace.println("returnValue.getStatus():"+rv.getStatus());
            
            // Exactly one element is added per selected object: the first return value of the
            // lookup.
            v.addElement(rv.getReturnValues()[0]);          
        }
    }
    
    private void getResultsFromQueries(Vector v){
        DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"); 
        for(int i=0; i<queries.size(); i++){
            Query query = (Query)queries.elementAt(i);
            Object q = query.getQuery();
            PEType pEType = query.getType();
            String env = query.getEnv();
            // Each query runs on the data interface of the driver that owns its type. The query
            // object itself, a string or an ElementOfQuery array, is passed through unchanged.
            PELeaf[] backLeaves = query.getType().getFrom().getDataIF().QueryRoot(q, pEType, env);
            trace.println("backleaves.length = "+ backLeaves.length);
            for(int j=0;j<backLeaves.length;j++){
                // Null leaves are skipped, so a query may contribute fewer leaves than QueryRoot
                // returned.
                if(backLeaves[j]!=null)v.addElement(backLeaves[j]);
            }
        }
    }
    
    /**
     * Set attribute in doc
     */
    public void setAtt(String TagName, String AttName, String AttVal){
        
        // The whole tree is searched, but only the first element with the tag is changed.
        NodeList nl = doc.getElementsByTagName(TagName);
        if(nl.getLength()==0){
            trace.println("l'element n'existe pas");
            // When the tag is absent, a new element is appended as the last child of the root. For
            // example, setAtt("ReportIdent","Time",t) on an empty Rapport gives a Rapport holding
            // one ReportIdent with Time set to t.
            Node removalSibling = doc.getFirstChild();
            Element elt = doc.createElement(TagName);
            elt.setAttribute(AttName, AttVal);
            removalSibling.appendChild(elt);
        }
        else{
            trace.println("l'element existe");
            ((Element)nl.item(0)).setAttribute(AttName, AttVal);
        }
    }
    
    /**
     * Get attribute in doc
     */
    public String getAtt(String TagName, String AttName){
        String attribute = null;
        NodeList nl = doc.getElementsByTagName(TagName);
        // Uses the first match only. Null means there is no such element, while an empty string
        // means the element exists without that attribute, as DOM getAttribute returns.
        if(nl.getLength()>0){
            attribute = ((Element)nl.item(0)).getAttribute(AttName);
        }
        return attribute;
    }
    
    /**
     * Set a Cdata to Tagname
     */
    public void setCData(String TagName, InputStream isr){
        
        // A new element is always appended under the root, even when one with the same tag exists;
        // getCData then still returns the first one.
        Node removalSibling = doc.getFirstChild();
        Element elt = doc.createElement(TagName);
        removalSibling = removalSibling.appendChild(elt);
        CDATASection cds = doc.createCDATASection("");
        removalSibling.appendChild(cds);
        try{
            // The reader decodes with the platform's default charset.
            BufferedReader r = new BufferedReader(new InputStreamReader(isr));
            String line;
            while((line= r.readLine())!=null){
                trace.println("line = "+line);
                // Each line is followed by CR LF, so line endings become CR LF and a trailing one
                // is always present, e.g. input "a\nb" is stored as "a\r\nb\r\n".
                cds.appendData(line);
                cds.appendData("\r\n");
            }
            
            // Closing the reader also closes the given stream. If reading fails, the stack trace
            // is printed, the lines read so far stay in the section, and this close is skipped.
            r.close();
        }catch(IOException ioe){
            ioe.printStackTrace();
        }
    }
    
    /**
     * Get a Cdata to Tagname
     */
    public String getCData(String TagName){
        String res = null;
        NodeList nl = doc.getElementsByTagName(TagName);
        if(nl.getLength()>0){
            Node n = nl.item(0);
            trace.println("n.getNodeName() = "+n.getNodeName());
            trace.println("n.getNodeType() = "+n.getNodeType());
            trace.println("n.getNodeValue() = "+n.getNodeValue());
            
            NodeList nl1 = n.getChildNodes();
            trace.println("nl1.getLength() = "+nl1.getLength());
            // Only the first child is examined. It yields a value when it is a CDATA or text node,
            // so content written by setCData is returned; any other first child gives null.
            if(nl1.getLength()>0){
                Node n1 = nl1.item(0);
                trace.println("n1.getNodeName() = "+ n1.getNodeName());
                if(n1.getNodeType()==Node.CDATA_SECTION_NODE || n1.getNodeType()==Node.TEXT_NODE)
                    res = n1.getNodeValue();
            }
        }
        return res;
    }
    
    /**
     * Remove Node from doc
     */
    public void removeNode(String tag){
        NodeList list = doc.getElementsByTagName(tag);
        if(list.getLength()>0){
            // Only the first element with the tag is removed, together with its subtree; when none
            // exists, nothing changes.
            Node node = list.item(0);
            node.getParentNode().removeChild(node);
        }
    }
    
    /**
     * Print out the doc in xml format.
     */
    public void print(OutputStream os){
        new XMLWriter(os).print(doc);
    }
    
    /**
     * Returns the report names that you can build with this ReportSpec.
     */
    public String[] getAvailableReports(){
        // The flag is set before computing, and only addSelection and addQueries clear it, so
        // later calls return the same array until one of them runs.
        if(!availableReportsOK){
            availableReportsOK = true;
            Vector v = new Vector();
            if(selection != null){
                for(int i=0; i<selection.size(); i++){
                    PELeaf peLeaf = selection.getObjectAt(i);
                    String driver = peLeaf.getFrom().getName();
                    String driverType = peLeaf.getType().getName();
                    // Each entry is "driver.type", e.g. driver "D" with type "T" gives "D.T".
                    // Duplicates are kept and passed on as they are.
                    String type = driver+"."+driverType;
                    trace.println("selection type = "+type);
                    v.addElement(type);
                }
            }
            if(queries!=null){
                for(int i=0; i<queries.size(); i++){
                    Query query = (Query)queries.elementAt(i);
                    String driver = query.getDriver();
                    PEType pEType = query.getType();
                    String driverType = pEType.getName();
                    String type   = driver+"."+driverType;
                    trace.println("queries type = "+type);
                    v.addElement(type);
                }
            }
            // ReportManager's properties map the collected type keys to the report names returned
            // and cached here.
            availableReports = ReportManager.getProp().getReportsFromTypes(v);        
        } // end if(!availableReportsOK).
        return availableReports;
    }
    
    /**
     * Build a file report that contains the names of the elements
     * inside the selection and the queries, and open it.
     */
    public boolean showDetails(){
        // build the page ...
        //*******************
        if(bufLocation == null){
            // The page is built only when no file exists yet for this spec. The title uses the
            // name field directly, while the URL below uses getName().
            CSSPage page = new CSSPage(name);
            page.body();
        
            HtmlContainer title = new HtmlContainer("P");
            title.addAttribute("CLASS","header1");
            title.add(name);
            page.add(title);
            
            if(selection!=null && selection.size()>0){
                HtmlContainer undertitle = new HtmlContainer("A");
                undertitle.addAttribute("CLASS","header2");
                undertitle.add(strSelection+" :");
                page.add(undertitle);
            
                // One header row with four columns, then one row per selected object; the type
                // column shows the type's alias for the object's environment.
                CSSTable table = new CSSTable(1,4);
                page.add(table);
                table.addToTitleColumn(0,strDriver);
                table.addToTitleColumn(1,strEnv);
                table.addToTitleColumn(2,strType);
                table.addToTitleColumn(3,strName);
                for(int i=0; i<selection.size(); i++){
                    PELeaf peLeaf = selection.getObjectAt(i);
                    table.addRow(); 
                    table.addColumn(peLeaf.getFrom().getName());
                    table.addColumn(peLeaf.getUuid().getEnv());
                    table.addColumn(peLeaf.getType().getAlias(peLeaf.getUuid().getEnv()));
                    table.addColumn(peLeaf.getName());
                }
            } // end if selection not null ...
            
            if(queries!=null && queries.size()>0){
                for(int i=0; i<queries.size(); i++){
                    // insert white line ...
                    HtmlContainer rien = new HtmlContainer("P");
                    rien.add(" ");
                    page.add(rien);
                    
                    Query query = (Query)queries.elementAt(i);
                    HtmlContainer undertitle = new HtmlContainer("A");
                    undertitle.addAttribute("CLASS","header2");
                    // Query headings are numbered from zero, so the first reads like "query-0 :".
                    undertitle.add(strQuery+"-"+Integer.toString(i)+" :");
                    page.add(undertitle);
            
                    CSSTable table = new CSSTable(1,3);
                    page.add(table);
                    table.addToTitleColumn(0,strDriver);
                    table.addToTitleColumn(1,strEnv);
                    table.addToTitleColumn(2,strType);
                    table.addRow(); 
                    table.addColumn(query.getDriver());
                    table.addColumn(query.getEnv());
                    table.addColumn(query.getType().getAlias(query.getEnv()));
                    
                    // A string query is shown as a line of text, and an ElementOfQuery array as a
                    // three-column table of attribute alias, operator and operand.
                    if(query.getQuery() instanceof String)
                        page.add(strQuery+" :"+query.getQuery());
                    else{
                        ElementOfQuery[] elemOfQuery = (ElementOfQuery[]) query.getQuery();
                        CSSTable table2 = new CSSTable(1,3);
                        page.add(table2);
                        // construct the header table.
                        //*****************************
                        table2.addToTitleColumn(0,strAttribute);
                        table2.addToTitleColumn(1,strOperator);
                        table2.addToTitleColumn(2,strOperand);
                        for(int j=0; j<elemOfQuery.length; j++){
                            table2.addRow();
                            table2.addColumn(elemOfQuery[j].getAttribute().getAlias());
                            table2.addColumn(elemOfQuery[j].getOperator());
                            table2.addColumn(elemOfQuery[j].getOperand());
                        } // end for j=0...
                    } // end else ...
                } // end for i=0 ...
            } // end if queries not null ...
            
            String csspage = page.toString();
            String suf = "html";
            // The page bytes use the platform's default charset. The returned path is stored so
            // that later calls skip rebuilding.
            bufLocation =  toFile(csspage.getBytes(),suf);
            trace.println("bufLocation = "+bufLocation);
        }
            
        // The spec name is URL-encoded into an InstanceName parameter appended to the file URL.
        String url = "file:///"+bufLocation+"?InstanceName="+URLEncoder.encode(getName());
        try{
            PortalURL[] purls = new PortalURL[1];
            purls[0] = new PortalURL(url);
            // A single-URL event with index 0 is fired through a new ApplicationPortalURLHelper.
            // True is returned only if creating and firing it throws no exception.
            PortalURLEvent e = new PortalURLEvent(this, purls,0); 
            ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
            helper.firePortalURLEvent(e);
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    private String toFile(byte[] data,String suffix){
        String res = null;
        try{
            // Any exception is printed and swallowed. The path is returned even if writing failed
            // after getPath succeeded, and null is returned if getPath itself threw.
            res = getPath(suffix);
            BrowserServices browserServis = BrowserServices.get();
            FileOutputStream out = browserServis.newFileOutputStream(browserServis.getFile(res));
            out.write(data);
            out.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }
    
    private String getPath(String suffix) {
        String path="";
        dataCaching dc = (dataCaching) DataGlobalDirectoryServer.get("DataCaching");
        // The cache entry for the suffix is created before the path under the cache root is
        // composed.
        dc.createCacheEntry(suffix, "");
        path += dc.getRootCacheDirectory();
        path += System.getProperty("file.separator");
        path += suffix;
        path += System.getProperty("file.separator");
        // The file name is the current time in milliseconds, e.g. cache root R, suffix "html" and
        // time 1000 give R, separator, "html", separator, "1000.html".
        path += String.valueOf(System.currentTimeMillis());
        path += "."+suffix;
        return path;
    }
}

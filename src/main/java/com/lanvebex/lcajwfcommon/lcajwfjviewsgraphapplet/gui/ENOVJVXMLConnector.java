/*
 * Parses workflow XML with SAX and builds the SDM model shown by the graph viewer. Elements named
 * graph, node, nodetypes and transitiontypes become model nodes, and transition becomes a link,
 * each added under the object currently open. Text of child elements becomes properties: the key
 * "tag.element" is looked up in _stringMap, and display_property, nodetype and transitiontype
 * entries fill vectors of ENOVDisplayObjProperties on the open object. WFContentHandler shares two
 * stacks with the connector: one of open element names, and one of open model objects with a null
 * root at the bottom. When a transition closes, its From and To ids are matched against every
 * node's nodeId to connect the link. parse creates the SAX reader, and initXMLReader installs the
 * handler before parsing starts.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.sdm.IlvSDMException;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.util.IlvXMLConnector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * This is the XML connector for the applet. It is responsible for parsing the XML structure
 * through SAX2 and creating the SDM model objects to be displayed in the graph viewer
 */

public class ENOVJVXMLConnector extends IlvXMLConnector {
    
    //------------------------------------- DATA MEMBERS --------------------------
    private Stack _objStack;
    /**
     * The object stack holds the model objects whose elements are still open, and its top is the
     * parent for new objects and the target for text. The element stack holds the name of every
     * open element, and its top tells characters() which child element the text belongs to.
     */
    private Stack _elementStack;
    /**
     * Flat list of all model objects, built lazily by getAllObjects. It is cleared and refilled
     * each time a transition closes.
     */
    private Vector _allObjects = null;
    private Hashtable _stringMap = new Hashtable();
    
    /**
     * Element names matched in startElement and endElement. Any other element is still pushed and
     * popped on the element stack but creates nothing.
     */
    private String _graph = "graph";
    private String _node = "node";
    private String _transition = "transition";
    private String _display_property = "display_property";
    private String _display_property_name = "name";
    private String _display_property_value = "value";
    private String _displayed_properties = "displayed_properties";
    private String _nodetypes = "nodetypes";
    private String _nodetype = "nodetype";
    private String _transitiontypes = "transitiontypes";
    private String _transitiontype = "transitiontype";
    
    public ENOVJVXMLConnector() {
        super();
        
        _objStack = new Stack();
        _elementStack = new Stack();
        
        
        // This hashtable contains strings of the form prefix.suffix as the key
        // The value is a property name
        // These key/value pairs associate prefix.suffix with a property name
        // This accociation is done to transform the XML element into a graphical 
        // part and a property of that graphical part
        
        
        if(null!=_stringMap) {
            // The key is the model tag of the current object, a dot, and the child element name;
            // the value is the model property it fills. For example, text "N1" inside an id
            // element under a node gives key "node.id", so nodeId is set to "N1". Keys absent from
            // the map are ignored.
            _stringMap.put("graph.parentId","graphParentId");
            _stringMap.put("node.id","nodeId");
            _stringMap.put("node.name","nodeName");
            _stringMap.put("node.uuid","objUUID");
            _stringMap.put("node.icon","nodeIcon");
            _stringMap.put("node.subgraph","nodeSubgraph");
            _stringMap.put("node.objname","nodeObjname");          
            _stringMap.put("node.status","status");
            _stringMap.put("node.split","split");
            _stringMap.put("node.join","join");
            _stringMap.put("transition.type","Type");
            _stringMap.put("transition.from_node","From");
            _stringMap.put("transition.to_node","To");
            _stringMap.put("transition.parentnode","parentnode");
            _stringMap.put("transition.uuid","objUUID");
        }
    }
    
    //------------------------------------- PROTECTED METHODS --------------------------
    
    /**
     *	Instantiate a displayable link when a new transition is encountered during
     *  parsing.
     */
    
    protected Object createLink(String strType) {
        return super.createLink(strType);
    }
    
    /**
     *	Instantiate a displayable node when a new node is encountered during
     *  parsing.
     */
    
    protected Object createNode(String strType) {
        return super.createNode(strType);
    }
    
    /**
     *	Get the SDM model from the parent IlvXMLConnector to which all nodes and links
     *  are added in the addObject() protected member function of this class
     */
    
    protected IlvSDMModel getModel() {
        return super.getModel();
    }
    
    protected  void         addObject(Object anObject, Object parent)
    {
        super.addObject(anObject,parent);
    }
    
    protected  void         setFrom(Object anObject, Object fromNode)
    {
        super.setFrom(anObject, fromNode);
    }
    
    protected  void         setTo(Object anObject, Object toNode)
    {
        super.setTo(anObject, toNode);
    }
    
    protected String        setID(Object anObject, String key)
    {
        return super.setID(anObject, key);
    }
    
    /**
     * Writes straight into the SDM model. It does nothing while no model is attached.
     */
    protected void          setConnectorProperty(Object anObject, String key, Object value)
    {
        if(getModel() !=null)
            getModel().setObjectProperty( anObject, key, value );
    }
    
    /**
     * Returns null when there is no model or the property was never set. process relies on this to
     * decide between starting and appending a value.
     */
    protected Object        getConnectorProperty(Object anObject, String key)
    {
        if(getModel() !=null)
            return getModel().getObjectProperty(anObject,key);
        return null;
    }
    
    /**
     * Internal, content handler. This class handles the startElement and endElement
     * SAX2 calls.
     */
    
    private static class WFContentHandler extends DefaultHandler
    {
        /**
         * The handler holds its connector to reach the stacks, the name fields and the model.
         */
        private final ENOVJVXMLConnector connector;
        
        WFContentHandler(ENOVJVXMLConnector xmlConnec)
        {
            connector = xmlConnec;
        }
        
        /**
         * This method adds to a stack to prepare for ENOVJVXMLConnector.addObject
         */
        
        public  void        startElement(   java.lang.String uri,
                java.lang.String localName,
                java.lang.String qName,
                Attributes attributes)
        {
            // The same guard opens every handler method. The name fields are initialized non-null,
            // so in practice it only stops when a stack is missing.
            if (null==connector._elementStack || null==connector._objStack || null==connector._graph || null==connector._node || null==connector._transition) return;
            
            // A parser that is not namespace aware gives an empty localName, so the qualified name
            // is used instead.
            String elemStr = (null!=localName && localName.length()>0)?localName:qName;
            // Every element is pushed, including ignored ones, so the unconditional pop in
            // endElement stays balanced.
            connector._elementStack.push(elemStr);
            // A null bottom entry gives the root graph object a null parent when it is added.
            if(connector._objStack.isEmpty())
                connector._objStack.push(null);
            //Item de classe Graphe
            if (connector._graph.equals(elemStr))
            {
                // The graph element becomes a model node under the current top and is pushed, so
                // nodes and transitions inside it are added as its children.
                Object aNode = connector.createNode(elemStr);
                connector.addObject(aNode, connector._objStack.peek());
                connector._objStack.push(aNode);
            }
            //Item de classe node
            else if (connector._node.equals(elemStr))
            {
                Object aNode = connector.createNode(elemStr);
                connector.addObject(aNode, connector._objStack.peek());
                System.out.println( "Addded node in XML connector ");
                connector._objStack.push(aNode);
                // Each node starts with an empty displayed_properties vector, which its
                // display_property children append to.
                Vector vec = new Vector();
                connector.setConnectorProperty(aNode,connector._displayed_properties,vec);
            }
            //Item de classe transition
            else if (connector._transition.equals(elemStr))
            {
                // A transition becomes a link under the enclosing object. Its ends are connected
                // only in endElement, once its From and To text has been read.
                Object aLink = connector.createLink(elemStr);
                connector.addObject(aLink, connector._objStack.peek());
                System.out.println( "Addded transition in XML connector ");
                connector._objStack.push(aLink);
                Vector vec = new Vector();
                connector.setConnectorProperty(aLink,connector._displayed_properties,vec);
            }
            else if(connector._display_property.equals(elemStr))
            {
                // display_property creates no object. It appends an empty entry to the open
                // object, which later display_name and display_value text fill.
                addToDisplayProperties(connector._objStack.peek(), attributes);
            }
            else if((connector._nodetypes != null) && (connector._nodetypes.equals(elemStr)))
            {
                // nodetypes is a container node whose vector lives under the nodetypes key. Its
                // nodetype children add entries to that vector.
                Object aNode = connector.createNode( elemStr );
                connector.addObject(aNode, connector._objStack.peek() );
                connector._objStack.push(aNode);
                
                Vector vec = new Vector();
                connector.setConnectorProperty( aNode, connector._nodetypes, vec );
                
            }
            else if((connector._nodetype != null) && (connector._nodetype.equals(elemStr)))
            {
                addToNodeTypes(connector._objStack.peek(), attributes);
            }
            else if((connector._transitiontypes != null) && (connector._transitiontypes.equals(elemStr)))
            {
                // transitiontypes works like nodetypes, with its own vector under the
                // transitiontypes key.
                Object aNode = connector.createNode( elemStr );
                connector.addObject(aNode, connector._objStack.peek() );
                connector._objStack.push(aNode);
                
                Vector vec = new Vector();
                connector.setConnectorProperty( aNode, connector._transitiontypes, vec );
            }
            else if((connector._transitiontype != null) && (connector._transitiontype.equals(elemStr)))
            {
                addToTransitionTypes(connector._objStack.peek(), attributes);
            }
        } // end of startElement
        
        /**
         * SAX may split one element's text over several calls. Each piece goes through process,
         * which appends it to the existing value, so the pieces join.
         */
        public  void        characters( char[] ch,
                int start,
                int length)
        {
            if (null==connector._elementStack || null==connector._objStack || null==connector._graph || null==connector._node || null==connector._transition) return;
            try {
                String str = new String(ch, start,length);
                String tmpStr = "";
                
                // filter unwanted LF, CR and TAB
                for(int i=0;i<str.length();i++){
                    if (str.charAt(i) == '\n' || str.charAt(i) == '\r' || str.charAt(i) == '\t' ){
                    } else
                        tmpStr += str.charAt(i);
                }
                // Text that was only line breaks or tabs is dropped.
                if((tmpStr.compareTo("") == 0) ||(tmpStr.compareTo("\n") == 0) )
                    return;
                if( !connector._objStack.isEmpty() )
                {
                    // The null root stays at the bottom, so text outside any graph object reaches
                    // no object.
                    Object aNode = connector._objStack.peek();
                    if (null!=aNode)
                    {
                        // attrs is passed as null, which is the only case process handles.
                        process(aNode, null, (String) connector._elementStack.peek(), tmpStr );
                    }
                }
            } catch (Exception e) {
            }
        }
        
        private void process(Object obj, Attributes attrs, String localname,
                String value) {
            if (null==connector._elementStack || null==connector._objStack || null==connector._graph || 
                    null==connector._node || null==connector._transition || null==connector.getModel() || 
                    null==obj) return;
            // The tag of the receiving object forms the first half of the _stringMap key.
            String tag = connector.getModel().getTag(obj);
            if (attrs == null && localname != null && value != null) {
                // Categorise simple elts against classes and element names
                String propertyName = null;
                Object objectValue = null;
                try {
                    // display_name text extends the name of the last display entry. With no entry
                    // yet, lastElement throws and the catch below drops the text.
                    if (localname.equals("display_name")) {
                        Vector vec = (Vector) connector.getModel().getObjectProperty(obj,connector._displayed_properties);
                        if (null!=vec) {
                            ENOVDisplayObjProperties pro=(ENOVDisplayObjProperties)vec.lastElement();
                            if (null!=pro) {
                                String s = pro.getName();
                                if (null==s) pro.setName(value);
                                else pro.setName(s+value);
                            }
                        }
                    } else if (localname.equals("display_value")) {
                        Vector vec = (Vector) connector.getModel().getObjectProperty(obj,connector._displayed_properties);
                        if (null!=vec) {
                            ENOVDisplayObjProperties pro=(ENOVDisplayObjProperties)vec.lastElement();
                            if (null!=pro) {
                                String s = pro.getValue();
                                if (null==s) pro.setValue(value);
                                else pro.setValue(s+value);
                            }
                        }
                    } else if(localname.equals("nodetype")) {
                        Vector vec = (Vector) connector.getModel().getObjectProperty(obj, connector._nodetypes);
                        if(null!=vec) {
                            ENOVDisplayObjProperties pro = (ENOVDisplayObjProperties)vec.lastElement();
                            if(null!=pro) {
                                String aValue = pro.getValue();
                                if(null==aValue) pro.setValue(value);
                                else pro.setValue(aValue+value);
                            }
                        }
                    } else if(localname.equals("transitiontype")) {
                        Vector vec = (Vector) connector.getModel().getObjectProperty(obj, connector._transitiontypes);
                        if(null!=vec) {
                            ENOVDisplayObjProperties pro = (ENOVDisplayObjProperties)vec.lastElement();
                            if(null!=pro) {
                                String aValue = pro.getValue();
                                if(null==aValue) pro.setValue(value);
                                else pro.setValue(aValue+value);
                            }
                        }
                    } else {
                        // Find the corresponding arguments in the _stringMap hash table
                        // if they exist, set the corresponding attribute of the 
                        // newly created object so that it can be retrieved by the 
                        // graph object renderer class
                        String key = tag+"."+localname;
                        
                        // For example, with tag "transition" and element "from_node" the key maps
                        // to From, which endElement later compares with each node's nodeId.
                        propertyName = (String)connector._stringMap.get(key);
                        if (null!=propertyName){
                            Object o = connector.getConnectorProperty(obj,propertyName);
                            // An existing string means an earlier chunk of the same text was
                            // stored, so the new chunk is appended. Otherwise the value is set
                            // fresh.
                            if(o != null && o instanceof String) {
                                String tmpStr = (String) o;
                                tmpStr = tmpStr+value;
                                connector.setConnectorProperty(obj,propertyName,tmpStr);
                            }
                            else {
                                connector.setConnectorProperty(obj, propertyName, value);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } // end of if (attrs == null && localname != null && value != null)
        } // end process()
        
        /**
         * The attributes are not read. The entry starts with a null name and value, which process
         * fills from the child text elements.
         */
        private void addToDisplayProperties(Object obj, Attributes attrs) {
            if(null==connector.getModel()) return;
            Vector vec = (Vector) connector.getModel().getObjectProperty(obj,connector._displayed_properties);
            ENOVDisplayObjProperties pro = new ENOVDisplayObjProperties(null,null);
            if(null!=vec)
                vec.addElement(pro);
        }
        
        /**
         * Only the first attribute is examined, and it must be named nodetypeid; its value becomes
         * the entry name. For example, a nodetype with nodetypeid="T1" and text "Task" yields the
         * entry ("T1", "Task"). If there is no matching attribute, no entry is added.
         */
        private void addToNodeTypes(Object obj, Attributes attrs) {
            if(null==connector.getModel()) return;
            if (null!=attrs) {
                Vector vec = (Vector) connector.getModel().getObjectProperty(obj,connector._nodetypes);
                ENOVDisplayObjProperties pro = null;
                String value = null;
                try {
                    String propname = attrs.getLocalName(0);
                    if(propname==null || propname.length()==0)
                        propname=attrs.getQName(0);
                    if((propname!=null) && ("nodetypeid".equals(propname)))
                        value = attrs.getValue(0);
                    if(null!=vec && null!=value) {
                        pro = new ENOVDisplayObjProperties(value,null);
                        vec.addElement(pro);
                    }
                } catch(Exception e) {
                }
            }
        }
        
        /**
         * Same rule as addToNodeTypes, but the first attribute must be named transitiontypeid, and
         * a null owner object adds nothing.
         */
        private void addToTransitionTypes(Object obj, Attributes attrs) {
            if(null==connector.getModel()) return;
            if((null!=attrs) &&(null!=obj)) {
                Vector vec = (Vector) connector.getModel().getObjectProperty(obj,connector._transitiontypes);
                ENOVDisplayObjProperties pro = null;
                String value = null;
                try {
                    String propname = attrs.getLocalName(0);
                    if(propname==null || propname.length()==0)
                        propname=attrs.getQName(0);
                    if((propname!=null) && ("transitiontypeid".equals(propname)))
                        value = attrs.getValue(0);
                    if(null!=vec && null!=value) {
                        pro = new ENOVDisplayObjProperties(value,null);
                        vec.addElement(pro);
                    }
                } catch(Exception e) {
                }
            }
        }
        
        /**
         * This method removes from a stack to finish ENOVJVXMLConnector.addObject
         */
        
        public  void        endElement( java.lang.String uri,
                java.lang.String localName,
                java.lang.String qName)
        {
            if (null==connector._elementStack || null==connector._objStack || null==connector._graph || null==connector._node || null==connector._transition || null==connector.getModel()) return;
            String elemStr = (null!=localName && localName.length()>0)?localName:qName;
            
            try {
                // By the time the transition closes, its From and To text properties have been set
                // by characters().
                if (connector._transition.equals(elemStr))
                {
                    // This is to associate an XML element with a connected
                    // transition to a server object id with its source and sink
                    // as objects in the graphical object model
                    
                    Object fromNode = null;
                    Object toNode = null;
                    Object aLink = connector._objStack.peek();
                    
                    // The list is rebuilt from the model each time, so nodes added since the last
                    // transition are included.
                    if(null!=connector._allObjects)
                        connector._allObjects.removeAllElements();
                    connector.getAllObjects(connector.getModel(),null);
                    // The first object whose nodeId equals the link's From value is the source.
                    // The second loop finds the target the same way using To.
                    for(int i=0;
                    (null!=connector._allObjects) && (i<connector._allObjects.size());
                    i++) {
                        Object obj=connector._allObjects.elementAt(i);
                        if(null!=obj && null!=connector.getModel().getObjectProperty(obj,"nodeId") &&
                                connector.getModel().getObjectProperty(obj,"nodeId").equals(connector.getModel().getObjectProperty(aLink,"From"))) {
                            fromNode=obj;
                            break;
                        }
                    }
                    
                    for(int i=0;
                    (null!=connector._allObjects) && (i<connector._allObjects.size());
                    i++) {
                        Object obj=connector._allObjects.elementAt(i);
                        if(null!=obj && null!=connector.getModel().getObjectProperty(obj,"nodeId") &&
                                connector.getModel().getObjectProperty(obj,"nodeId").equals(connector.getModel().getObjectProperty(aLink,"To"))) {
                            toNode=obj;
                            break;
                        }
                    }
                    // The link is connected only when both ends were found; otherwise it stays in
                    // the model unconnected.
                    if(null!=aLink && null!=fromNode && null!=toNode) {
                        connector.setFrom(aLink, fromNode);
                        connector.setTo(aLink, toNode);
                    }
                }
                
                // Pop objects and elements from stack
                if (connector._graph.equals(elemStr) ||
                        connector._node.equals(elemStr) ||
                        connector._transition.equals( elemStr ) ||
                        connector._nodetypes.equals(elemStr) ||
                        connector._transitiontypes.equals(elemStr))
                {
                    // Only the elements that pushed an object in startElement pop one here, which
                    // keeps the object stack aligned with the open elements.
                    connector._objStack.pop();
                }
                // Popped for every element, matching the push at the start of startElement.
                connector._elementStack.pop();
            } catch (Exception e){}
        } // end of endElement
        
        public void processingInstruction(String target, String data) throws SAXException
        {
        }
    } // end of WFContentHandler
    
    /**
     * parse builds displayable objects by using the startElement/endElement handler.
     * It uses SAX2 for the processing of the XML input stream
     */
    
    protected void initXMLReader(XMLReader reader) {
        // Each reader gets a handler bound to this connector, so the stacks and model it writes to
        // are this instance's.
        reader.setContentHandler(new WFContentHandler(this));
    }
    
    /**
     * Builds a non-validating SAX parser, installs the handler and reads the whole input, during
     * which the model is filled.
     */
    protected void parse(InputSource inStream) throws IlvSDMException, IOException {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setValidating(false);
            // Do not resolve external entities
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = spf.newSAXParser();
            XMLReader rd = parser.getXMLReader();
            XMLReaderAdapter adapter = new XMLReaderAdapter(rd);
            
            initXMLReader(rd);
            rd.parse(inStream);
        } catch (SAXParseException err1) {
            // SAX parse errors and every other failure are both rethrown wrapped in
            // IlvSDMException.
            throw new IlvSDMException(err1);
        } catch (Exception t1) {
            throw new IlvSDMException(t1);
        }
    } // end of parse
    
    /**
     * Walks the model depth first, appending each object before its children; a null parent starts
     * from the top-level objects. For example, a graph G holding nodes A and B gives [G, A, B].
     * The method only appends, so callers clear the list first.
     */
    private void getAllObjects(IlvSDMModel iModel,Object iParentObject) {
        if(null==iModel)
            return;
        Object obj=null;
        Enumeration e=null;
	    
	    if(null==iParentObject)
		    e=iModel.getObjects();
	    else
		    e=iModel.getChildren(iParentObject);
        
        while(null!=e && e.hasMoreElements()) {
            obj=e.nextElement();
	        if(null==_allObjects)
		        _allObjects=new Vector();
	        _allObjects.addElement(obj);
	        getAllObjects(iModel,obj);
        }
    } // end of getAllObjects()
    
} //end of ENOVJVXMLConnector

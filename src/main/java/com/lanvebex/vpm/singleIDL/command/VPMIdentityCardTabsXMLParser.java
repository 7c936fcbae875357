/*
 * Turns the XML that controls ID card tab visibility into the editor, object-type and tab table
 * held by VPMObjectIDCardDescription. Callers pass the server's XML to
 * setXMLDataFromServerAndParse. When the Script system property and the ODTChooseTab environment
 * variable are both set, that method instead reads and re-serializes the file named by the DOCPath
 * property. parseSavedXML walks Customize_Tabs, Editor, Object and Tab elements and registers each
 * level before the next, because an object is only kept under a known editor and a tab under a
 * known object. The description and the last XML text are static, so every parser instance adds to
 * the same table.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VPMIdentityCardTabsXMLParser {
	
	/**
	 * Created once per instance by the constructor; it stays null if configuration fails, and
	 * parseSavedXML needs it non-null.
	 */
	private DocumentBuilder docBuilder = null;
    /**
     * Last parsed document, replaced on each parse.
     */
    private Document doc  = null;


    /**
     * Shared by all instances, so repeated parses add editors, objects and tabs to one table
     * instead of replacing it.
     */
    private static VPMObjectIDCardDescription oIdCardDescription = new VPMObjectIDCardDescription();

    private static final String sXMLName = "CustomizeIDCardTabsVisibility.xml";  // File Name for the IDCard tabs XML
    /**
     * Last XML text handed to parseSavedXML, whether it came from the server or from the file.
     */
    private static String sTabsXML = "";   //  IDCard tabs XML

    /**
     * Element names are matched ignoring case, but attribute names are looked up exactly as
     * written here.
     */
    public static class IdentityCardTabsXMLConstants {

        public static final String ROOT_XML_TAG      				= "Customize_Tabs";
        public static final String EDITOR_XML_TAG      			  	= "Editor";
        public static final String EDITOR_NAME_ATTR_XML_TAG  	  	= "Editor_Name";
        public static final String OBJECT_XML_TAG      				= "Object";
        public static final String OBJECT_TYPE_ATTR_XML_TAG  	 	= "Object_type";
        public static final String TAB_XML_TAG      				= "Tab";
        public static final String TAB_NAME_ATTR_XML_TAG      	    = "Name";
    }




	public VPMIdentityCardTabsXMLParser()
	{
		try
		{
		    // A configuration error is only printed, which leaves docBuilder null.
		    docBuilder = newSecureFactory().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
		    e.printStackTrace();
		}
	}

	/*
	 * Creates a factory that does not resolve external entities or DTDs.
	 */
	private static DocumentBuilderFactory newSecureFactory()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
		    e.printStackTrace();
		}
		// All three setFeature calls share one catch, so if one is rejected, the ones after it are
		// not applied; XInclude is turned off in every case.
		factory.setXIncludeAware(false);
		return factory;
	}

	/*
     * This method parses the ID card Tabs information XML saved previously
     * Updates the table for the tabs information. 
     */

	public void parseSavedXML(String p)
	{
        try {
            InputSource insource = new InputSource();
            // The XML is read from a character stream, so an encoding declaration inside the text
            // does not change how it is decoded.
            insource.setCharacterStream(new StringReader(p));
            // A malformed document fails here, before anything is registered, so the shared table
            // stays as it was.
            doc = docBuilder.parse(insource);
            String  ROOT_XML_TAG    = IdentityCardTabsXMLConstants.ROOT_XML_TAG;
            String  EDITOR_XML_TAG  = IdentityCardTabsXMLConstants.EDITOR_XML_TAG;
            String  EDITOR_NAME_ATTR_XML_TAG  = IdentityCardTabsXMLConstants.EDITOR_NAME_ATTR_XML_TAG;
            String  OBJECT_XML_TAG    = IdentityCardTabsXMLConstants.OBJECT_XML_TAG;
            String  OBJECT_TYPE_ATTR_XML_TAG    = IdentityCardTabsXMLConstants.OBJECT_TYPE_ATTR_XML_TAG;
            String  TAB_XML_TAG    = IdentityCardTabsXMLConstants.TAB_XML_TAG;
            String  TAB_NAME_ATTR_XML_TAG    = IdentityCardTabsXMLConstants.TAB_NAME_ATTR_XML_TAG;


            // Only direct children are examined at each level. For example,
            // <Customize_Tabs><Editor Editor_Name=" Part_Editor "><Object Object_type="part"><Tab
            // Name="History"/></Object></Editor></Customize_Tabs> registers editor "Part_Editor",
            // object "PART" (uppercased by the description) and tab "History".
            NodeList nodesA = doc.getElementsByTagName(ROOT_XML_TAG);
            int length = nodesA.getLength();
            for (int i = 0; i < length; i++) {
                Node node_1A = nodesA.item(i);
                NodeList nodes_2A = node_1A.getChildNodes();
                for (int j = 0; j < nodes_2A.getLength(); j++) {
                    Node node_3A = nodes_2A.item(j);
                    if (node_3A.getNodeName().equalsIgnoreCase(EDITOR_XML_TAG))  {
                        // A matching element must carry the attribute: getNamedItem returns null
                        // otherwise, and the resulting NullPointerException leaves this method,
                        // because only SAX and IO errors are caught.
                        String  sNodeValue = node_3A.getAttributes().getNamedItem(EDITOR_NAME_ATTR_XML_TAG).getNodeValue();
                        sNodeValue = sNodeValue.trim();
                     	
                        oIdCardDescription.addEditor(sNodeValue);

                        NodeList nodes_3B = node_3A.getChildNodes();

                        for (int k = 0; k < nodes_3B.getLength(); k++) {
                            Node node_4A = nodes_3B.item(k);
                            if (node_4A.getNodeName().equalsIgnoreCase(OBJECT_XML_TAG))  {
                              String  sObjectType = node_4A.getAttributes().getNamedItem(OBJECT_TYPE_ATTR_XML_TAG).getNodeValue();
                              sObjectType = sObjectType.trim();

                              // Argument order here is object type, then editor; addTab takes the
                              // editor first.
                              oIdCardDescription.addObject(sObjectType, sNodeValue);

                              NodeList nodes_4B = node_4A.getChildNodes();

                              for (int l = 0; l < nodes_4B.getLength(); l++) {
                                Node node_5A = nodes_4B.item(l);
                                if (node_5A.getNodeName().equalsIgnoreCase(TAB_XML_TAG))  {
                                  String  sTabName = node_5A.getAttributes().getNamedItem(TAB_NAME_ATTR_XML_TAG).getNodeValue();
                                  sTabName = sTabName.trim();
                                  // The description keeps each tab name once per editor and object
                                  // type, so a repeated Tab element adds nothing.
                                  oIdCardDescription.addTab(sNodeValue, sObjectType, sTabName);

                                }
                              }

                            }
                        }

                     }
                 }
            }
        }catch (SAXException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the shared Hashtable itself, so changes made by later parses are visible to whoever
     * holds it.
     */
    public Object getParsedData() {

        return oIdCardDescription.getTable();
    }


    public Object getTabsByEditorandObjectType(String sObjType, ICATlet oTlet) {
      // Yields the Vector of tab names for the editor inferred from oTlet and for the uppercased
      // object type, or null when either is unknown.
      return oIdCardDescription.getTabsListToEnable(sObjType, oTlet);
    }  
    
    public VPMObjectIDCardDescription getIDCardDescription() {
    
        return oIdCardDescription;
    }  


    public void setXMLDataFromServerAndParse(String sDataXMLFromServer) {
    	// In script mode with ODTChooseTab set, the tabs XML is read from the DOCPath file
    	if( (java.lang.System.getProperty("Script") != null) && (java.lang.System.getenv("ODTChooseTab") != null) ) {
	    	String sTabsXMLFromFile = "";
	    	String DocPath = java.lang.System.getProperty("DOCPath") ;
	    	try {
	    		// readFile catches its own errors and returns null, so this catch is never reached
	    		// and a null text is what gets stored and parsed.
	    		sTabsXMLFromFile = readFile(DocPath);
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    	sTabsXML= sTabsXMLFromFile;
	    	parseSavedXML(sTabsXMLFromFile);
    	}
    	else {
    		sTabsXML= sDataXMLFromServer;
    		parseSavedXML(sDataXMLFromServer);
    	}
    }
    
    /**
     * Parses the file and writes the DOM back to a string through an identity transformer, so the
     * result is re-serialized XML with default output settings, not the file's raw text. Every
     * failure, including a missing file, is printed and turns into null.
     */
    public String readFile(String filename) throws IOException {
    	final DocumentBuilderFactory factory;
    	DocumentBuilder builder;
    	Document document;

    	try {
    		factory = newSecureFactory();
    		
    		File inputFile = new File(filename);
    		FileInputStream inputStream = new FileInputStream(inputFile);
    		builder = factory.newDocumentBuilder();
    		document = builder.parse(inputStream);
    		
    		StringWriter sw = new StringWriter();
    		TransformerFactory tf = TransformerFactory.newInstance();
    		Transformer transformer = tf.newTransformer();
    		transformer.transform(new DOMSource(document), new StreamResult(sw));  
    		return sw.toString();
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
}

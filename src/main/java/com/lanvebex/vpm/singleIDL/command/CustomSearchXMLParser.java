/*
 * Turns a custom search XML string into lists of ParseDataNode entries held in searchTable, a
 * Hashtable of Vectors keyed by element name that getListOfSearchTypesAndMods reads. The
 * constructor builds a DOM parser with external entities and external DTD loading off, may swap
 * the input for the file named by DOCPath, and parses at once. parseXMLString then runs getXMLData
 * for the ELC, Content and Change sections, and for Program only when default search and authoring
 * is on. Each run scans the first element with that tag name for allowed children. Parse errors
 * are only printed, leaving the table partly or wholly empty.
 */
package com.lanvebex.vpm.singleIDL.command;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses the custom search XML into lists of ParseDataNode, keyed by element name.
 */
public class CustomSearchXMLParser
{
  private DocumentBuilder docBuilder  = null;
  private Document        doc         = null;
  
  /**
   * Maps element name to a Vector of ParseDataNode; it is filled only by the constructor's parse
   * and never cleared.
   */
  private Hashtable  searchTable = new Hashtable();

  /**
   * Allowed child element names per section, compared ignoring case; a child whose name is not in
   * its section's array is skipped.
   */
  private static final String sProgram[]  = { "Programs", "Category", "InclusionRule", "Expression" };
  private static final String sContent[]  = { "Document"          };
  private static final String sChange[]   = { "Action", "ECO", "ECR" };
  private static final String sELC[]      = { "Parts", "PartInst", "Gco", "Product", "ProdSpec", "Context" };
  
  public CustomSearchXMLParser(String xml) 
  {
    try 
    {
      DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
      // external entities and DTDs are not resolved
      dbfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbfac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // If builder creation fails, docBuilder stays null, the later parse fails inside
      // parseXMLString's catch-all, and searchTable stays empty.
      docBuilder = dbfac.newDocumentBuilder();
    } 
    catch (ParserConfigurationException pce) 
    {
      pce.printStackTrace();
    }
    
    // in script mode with default search, the XML is read from the DOCPath file instead
    if( System.getProperty("Script") != null )
    {
      if( System.getenv("ODTDefaultSearch") != null )
      {
        String xml1 = null;
        String Docpath = System.getProperty( "DOCPath" );
        try
        {
          xml1 = readFile(Docpath);
        }
        catch( IOException e )
        {
          e.printStackTrace();
        }
        // readFile returns null on any failure, and in that case the passed string is kept.
        if(xml1 != null && xml1 != "")
          xml = xml1;
      }
    }
    
    parseXMLString(xml, searchTable);
  }

  /*
   * This function get the elements and filter based on the passed sElements and return the data into searchTable.
   */
  private void getXMLData(String xmlString, String sType, Hashtable searchTable,  String []sElements )
      throws SAXException, IOException 
  {
    Node node = null;    
    // Searches the whole document and keeps only the first match, so a repeated section tag is
    // ignored, and a missing section leaves node null and adds nothing.
    NodeList nlst = doc.getElementsByTagName(sType);  // find node by type
    if (nlst != null) node = nlst.item(0);

    if (node != null) 
    {
      NodeList searchTypeL = node.getChildNodes();

      String searchName = "";
      String searchMod  = "";

      if (searchTypeL != null) 
      {
        for (int i = 0; i < searchTypeL.getLength(); i++) 
        {
          Node childNode = searchTypeL.item(i);

          if (childNode.getNodeType() == Node.ELEMENT_NODE) 
          {
            NamedNodeMap nnm = childNode.getAttributes();
            if ( nnm == null ) continue;

            boolean bBypass = true;
            for (int count = 0; count < sElements.length; count ++)
            {
                String sElement = sElements[count];
                if (sElement.equalsIgnoreCase(childNode.getNodeName()))
                {
                    bBypass = false;
                    break;
                }
            }

            if (bBypass)
              continue;

            // Only children with exactly two attributes count; for example, Parts with Name and
            // Modeler qualifies, while the same element with a third attribute is skipped.
            if (childNode.getAttributes().getLength() == 2) 
            {
              Node attrNode;
              attrNode = childNode.getAttributes().getNamedItem("Name");
              if (attrNode != null)
                  searchName = attrNode.getNodeValue();
              attrNode = childNode.getAttributes().getNamedItem("Modeler");
              if (attrNode != null)
                searchMod = attrNode.getNodeValue();

              if (searchName != null && searchMod != null) 
              {
                ParseDataNode data = new ParseDataNode();
                // Whitespace around both values is trimmed before they become the entry's
                // environment (from Modeler) and type (from Name).
                searchName = searchName.trim();
                searchMod = searchMod.trim();
                data.setEnvironment(searchMod);
                data.setType(searchName);

                // without default search and authoring, only "Parts" is kept from the ELC section
                if( ENOVServerFlags.isDefaultSearchandAuthoringActivated() || !sType.equalsIgnoreCase("ELC") || childNode.getNodeName().equalsIgnoreCase( "Parts" ) )
                {
                // The key is the element name as written in the XML, not the matched list entry,
                // so Parts and parts land in separate Vectors; the first entry for a name creates
                // its Vector.
                if (!searchTable.containsKey(childNode.getNodeName())) 
                {
                  Vector searchVec = new Vector();
                  searchTable.put(childNode.getNodeName(), searchVec);
                  searchVec.add(data);
                } 
                else 
                {
                  Vector searchVec = (Vector) searchTable.get(childNode.getNodeName());
                  searchVec.add(data);
                }
              }
            }
          }
        }
      }
    }
  }
  }

  /**
   * parseXMLString serves as the entry point to the parsing API.
   */
  private void parseXMLString(String xmlString, Hashtable searchTable)
  {    
    // A null input leaves searchTable empty and doc unset.
    if(xmlString == null) return;    
    try 
    {
      InputSource iSource = new InputSource();
      iSource.setCharacterStream(new StringReader(xmlString));
      // doc is a field that getXMLData reads, so this parse must come before the section calls
      // below.
      doc = docBuilder.parse(iSource);
      
      // get XML data matching to ELC section 
      getXMLData(xmlString, "ELC", searchTable, sELC );
      // get XML data matching to Content section
      getXMLData(xmlString, "Content", searchTable, sContent );
      
      // get XML data matching to Change section
      getXMLData(xmlString, "Change", searchTable, sChange );

      if( ENOVServerFlags.isDefaultSearchandAuthoringActivated() )
      {
        // get XML data matching to Program section
        getXMLData(xmlString, "Program", searchTable, sProgram );
      }
    } 
    catch (SAXException sex) 
    {
      sex.printStackTrace();      
    }    
    catch (IOException ioex) 
    { 
      ioex.printStackTrace();
    }
    catch(Exception ex)
    { 
      ex.printStackTrace();
    }
    
  }

  /**
   * return the Vector of search types and modelers collected for the given element name, or null
   */
  public Vector getListOfSearchTypesAndMods(String iEnvelope)
  {
      if (searchTable != null) 
      {
          // Returns the table's own Vector, so a caller's changes show in later calls; an unknown
          // name gives null.
          return (Vector) searchTable.get(iEnvelope);
      }
      return null;
  }
  
  /**
   * Parses the file with the same entity and DTD restrictions, then writes the DOM back to text
   * through a default Transformer. Any exception, including a missing file or malformed XML, is
   * printed and null is returned, so the declared IOException does not escape from here.
   */
  public String readFile(String DOCpath) throws IOException
  {
    try
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are not resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        FileInputStream fis = new FileInputStream( new File(DOCpath) );
        Document rootNode = dbf.newDocumentBuilder().parse( fis );
        StringWriter sw = new StringWriter();
        TransformerFactory transfoFactory = TransformerFactory.newInstance();
        Transformer transformer =  transfoFactory.newTransformer();      
        
        DOMSource source= new DOMSource( rootNode );
        StreamResult streamResult= new StreamResult( sw );
        transformer.transform( source, streamResult );
        
        return sw.toString();
    }
    catch( Exception e )
    {
        e.printStackTrace();
        return null;
    }
  }

}

/*
 * Turns an MVARules XML string into a table that maps each rule name to a Vector of MVADataNode
 * entries holding an attribute's Sort, Height and Width settings. The constructor builds a
 * DocumentBuilder with external entities and external DTD loading off, then runs parseMVA_XML once
 * to fill MVATable, which getMVANodes reads afterwards. If both the Script system property and the
 * ODTMVA_Enhance environment variable are set, the XML comes instead from the file named by the
 * DOCPath property, read through readFile. Errors are printed, not thrown.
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
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MVARulesXMLParser
{
  private DocumentBuilder	docBuilder = null;
  private Document		doc = null;

  private Hashtable		MVATable = new Hashtable();

  public MVARulesXMLParser(String MVAXML)
  {
    try
    {
      DocumentBuilderFactory	dbf = DocumentBuilderFactory.newInstance();
      // no external entities or DTDs
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      // If the factory rejects a feature set above, the exception is printed and docBuilder stays
      // null.
      docBuilder = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException pce)
    {
      pce.printStackTrace();
    }

    parseMVA_XML(MVAXML, MVATable);
  }

  /**
   * Walks MVARules, then its rule elements, then their attribute elements, then each attribute's
   * Sort, Height and Width children. Returns -1 when a rule or attribute element lacks a Name
   * attribute, keeping rules already stored but dropping the current one; otherwise returns 0,
   * even after a caught exception. The parameter shadows the field, and the constructor passes the
   * field itself.
   */
  int parseMVA_XML(String MVAXML, Hashtable MVATable)
  {
    Vector		mdVector = null;
    MVADataNode		mdNode = null;

    String		ruleName = null;
    int			iLength = -1;


    // readFile returns null on any failure, and in that case the passed XML stays in use.
    if( ( System.getProperty("Script") != null) 
           &&( System.getenv("ODTMVA_Enhance")!= null)){
      
          String XMLdata = "";
          //getting the document path 
          String DocPath = System.getProperty("DOCPath"); 
          //reading the file 
          
          try { 
                  XMLdata =  readFile(DocPath); 
          } catch (IOException e) { 
                  e.printStackTrace(); 
          } 
          
          // if doc not empty then override the input MVAXML 
         if((XMLdata != null) && ( XMLdata != "") ){
            MVAXML = XMLdata ;
         }
    }


    try
    {
      InputSource		is = new InputSource();

      is.setCharacterStream(new StringReader(MVAXML));
      doc = docBuilder.parse(is);
    }catch (SAXException se)
    {
      se.printStackTrace();
    }catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
    

    try
    {
      // Only the first MVARules element is read; if parsing failed or there is no such element,
      // this throws and the outer catch ends the walk.
      NodeList MVARulesNodeList = (doc.getElementsByTagName("MVARules")).item(0).getChildNodes();

      if(MVARulesNodeList == null)
        return(iLength);

      for(int i=0; i < MVARulesNodeList.getLength(); i++)
      {
        Node nodeMVARules = MVARulesNodeList.item(i);
    
        // Whitespace text between elements is skipped; only element children count as rules.
        if(nodeMVARules.getNodeType() == Node.ELEMENT_NODE)
        {
					if(nodeMVARules.getAttributes().getNamedItem("Name") != null)
						ruleName = nodeMVARules.getAttributes().getNamedItem("Name").getNodeValue();
					else
						return iLength;


          NodeList nodeAttrListNodeList = nodeMVARules.getChildNodes();

          if(nodeAttrListNodeList != null)
          {
            for(int iAttr=0; iAttr < nodeAttrListNodeList.getLength(); iAttr++)
            {
              Node attrNode = nodeAttrListNodeList.item(iAttr);
      
              if(attrNode.getNodeType() == Node.ELEMENT_NODE)
              {
                String attrName = null;
								String sSort = null;
                int			iHeight = -1;
                int			iWidth = -1;

								if(attrNode.getAttributes().getNamedItem("Name") != null)
									attrName = attrNode.getAttributes().getNamedItem("Name").getNodeValue();
								else
                  return iLength;


                NodeList		attrNodeProps = attrNode.getChildNodes();
                Node			attrNodePropsNode = null;

                // Names match case-insensitively, and a repeated property overwrites the earlier
                // one; a non-integer Height or Width prints its exception and keeps the prior
                // value.
                for(int iAtt=0; iAtt < attrNodeProps.getLength(); iAtt++)
                {
                  attrNodePropsNode = attrNodeProps.item(iAtt);

                  if(attrNodePropsNode.getNodeType() == Node.ELEMENT_NODE)
                  {
                    try
                    {
                      if(attrNodePropsNode.getNodeName().equalsIgnoreCase("Sort"))
                        sSort = attrNodePropsNode.getTextContent();

                      if(attrNodePropsNode.getNodeName().equalsIgnoreCase("Height"))
                        iHeight = Integer.valueOf(attrNodePropsNode.getTextContent()).intValue();
  
                      if(attrNodePropsNode.getNodeName().equalsIgnoreCase("Width"))
                        iWidth = Integer.valueOf(attrNodePropsNode.getTextContent()).intValue();
                    }
                    catch (Exception e)
                    {
                      e.printStackTrace();
                    }
                  }
                }

                // -1 is also the unset marker, so an explicit -1 counts as absent. An attribute
                // holding only <Width>20</Width> is stored with width 20, height -1 and sort null,
                // while one with none of the three is skipped.
                if((sSort != null) || (iHeight != -1) || (iWidth != -1))
                {
                  mdNode = new MVADataNode();
                  mdNode.setsAttrName(attrName);
                  mdNode.setiHeight(iHeight);
                  mdNode.setiWidth(iWidth);
                  mdNode.setsSort(sSort);
                  if(mdVector == null)
                    mdVector = new Vector();
                  mdVector.add(mdNode);
                }
              }
            }
          }
        }
        // Both are reset after every child, so each rule gets only its own attributes; a later
        // rule with the same Name replaces the earlier entry.
        if((mdVector != null) && (mdVector.size() > 0))
          MVATable.put(ruleName, mdVector);
        mdVector = null;
        ruleName = null;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * Returns null when the table is empty or has no entry for the name, as for a rule whose
   * attributes set none of the three properties.
   */
  public Vector getMVANodes(String sRulename)
  {
    Vector	mvaNodes = null;
    
    if((MVATable != null) && (!MVATable.isEmpty()))
    {
      return (Vector)MVATable.get(sRulename);
    }

    return mvaNodes;
  }
  

 /**
  * Parses the file with external entities and DTD loading off, then serialises the DOM back to a
  * string with an identity Transformer. A missing file or malformed XML is printed and yields null
  * instead of an IOException.
  */
 public  String readFile(String docPath) throws IOException {
      
        try { 
            DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();    
            // no external entities or DTDs
            docFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          
            FileInputStream is = new FileInputStream(new File(docPath)); 
            
            DocumentBuilder docBuilder = docFac.newDocumentBuilder();
  
            Document DocumentXml = docBuilder.parse(is);
            
            StringWriter writer = new StringWriter();
          
           TransformerFactory.newInstance().newTransformer()
                  .transform(new DOMSource(DocumentXml), new StreamResult(writer)); 
            
            return writer.toString();
        } catch (Exception e) { 
          e.printStackTrace(); // Exception while parsing the file 
          return null; 
        }
       
}

}

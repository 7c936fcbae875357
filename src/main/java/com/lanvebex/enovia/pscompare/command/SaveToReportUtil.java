package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  SaveToReportUtil className
 */

public class SaveToReportUtil 
{
	/**
	 * user file path
	 */
    protected String userFilePath;
    
	/**
	 * XML document
	 */
    protected StringBuffer out = new StringBuffer("");

	/**
	 * Trace instance
	 */
	private Trace trace = Trace.getInstance("PSCompareReport");  
	
	/**
	 * indent level for each xml fragment
	 */
    int indentLvl = 0;

   /**
	* This function "parses" the document  
	* <p>
	* ASSUMPTIONS
	* 1. no support for embedded DOM_DOCUMENT nodes.
	* 2. no support for nodes type DOCUMENT_TYPE,ENTITY_NODE and NOTATION_NODE 
	*
	* @param node - a valid DOM Node 
	*
	* @returns void
	*/
	public void convertNodeToStringBuffer(Node node)
	{
		if (node == null)
			return;

		switch (node.getNodeType())
		{
		/*  The node is an Element. */
		case Node.ELEMENT_NODE:
			{
				// create indentation
				for(int i=0; i<this.indentLvl; i++)
				{
					out.append('\t');
				}
                
				// Raised before the children are written so they indent one tab deeper, and
				// lowered again before the closing tag so it lines up with the opening tag.
				this.indentLvl ++;

				out.append('<');
				out.append(node.getNodeName().trim());

				//process the attributes
				NamedNodeMap attrs = node.getAttributes();                                        
				// Elements without attributes give a null map or length 0, so no attribute text is
				// written.
				int len = (attrs != null) ? attrs.getLength() : 0;                    
                
				Attr[] attArray = new Attr[len];                    
				for (int i = 0; i < len; i++) 
				{
					attArray[i] = (Attr)attrs.item(i);
				}

				for (int i = 0; i < attArray.length; i++) 
				{
					Attr attr = attArray[i];
					out.append(' ');
					out.append(attr.getNodeName().trim());
					out.append("=\"");
					
					// STATUS attribute values are replaced by their localized text
					if (node.getNodeName().equalsIgnoreCase("STATUS")){
							// Inside a STATUS element every attribute value is looked up as a
							// "PSCompareResult." key; the raw value is not trimmed before the
							// lookup, so surrounding spaces become part of the key.
							out.append(EnoviaLanguage.PSCompareRB.getString("PSCompareResult."+ attr.getNodeValue()));
					
					}else{
							// Values are written as they are, trimmed, with no escaping of quotes,
							// ampersands or angle brackets.
							out.append(attr.getNodeValue().trim());
					}
					
					out.append('"');
				}

				// process the children of the Element
				out.append('>');
				out.append('\n');   // new line
				
				NodeList children = node.getChildNodes();                
				if (children != null) 
				{
					int len2 = children.getLength();
					for (int i = 0; i < len2; i++)
					{
						convertNodeToStringBuffer(children.item(i));
					}
				}
				
				this.indentLvl --;

				// Generate XML to output for END of ElementNode
				for(int i=0; i<this.indentLvl; i++)
				{
					out.append('\t');
				}

				out.append("</");
				out.append(node.getNodeName().trim());
				out.append('>');
				out.append('\n');
				
                break;
		}   
                
		/* The node is a data object */        
		case Node.TEXT_NODE:
			{
				for(int i=0; i<this.indentLvl; i++)
				{
					out.append('\t');
				}
				
				// Text nodes that are only whitespace still produce an indented empty line.
				out.append(node.getNodeValue().trim());  
				out.append('\n');   // new line
                break;
			}
        case Node.DOCUMENT_NODE: 
            {
                // recurse on each child
                NodeList nodes = node.getChildNodes();
                for (int i=0; i<nodes.getLength(); i++) 
                {
                    convertNodeToStringBuffer(nodes.item(i));
                }
                break;
            }
		case Node.CDATA_SECTION_NODE:
			{
				for(int i=0; i<this.indentLvl; i++)
				{
					out.append('\t');
				}

				out.append("<![CDATA[");
				out.append(node.getNodeValue().trim());
				out.append("]]>");
				
				out.append('\n');   // new line
				break;
			}
		// Comments, processing instructions and the other unlisted node types produce no output.
		default:
			{
				break;
			}
			}
	} 

    
   /**
	* This function returns the converted XML document  
	*
	* @returns StringBuffer 
	*/	   
	public StringBuffer getConvertedXmlFile()
       {       	
	    // Output accumulates across calls; the buffer is never cleared here, so converting a
	    // second node appends to the first result.
	    return out;
       }
}

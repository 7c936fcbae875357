/*
 * Parses an E-BOM XML document and drives two helper parsers: EBOMParserPS for product-structure
 * entries and EBOMParserAO for application objects. parse reads the XML and hands the Document
 * back through docObject. Then, for each E-BOM element, it classifies the LogObjects of its
 * LogDescription and feeds PS entries to the helpers before AO entries. streamout asks both
 * helpers to stream their parts, prunes LogObjects not marked Done or Failed from the shared
 * Document, and reassembles the output XML with the helper fragments spliced in. The helper fields
 * are replaced by each public call, and each call reports an integer status through
 * parsingErrorCode.
 */
package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.xmlparser.xmlutils.ParserErrorHandler;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public 
class 
EBOMParser
{
	private static Trace trace = Trace . getInstance ("ITV5-EBOMParser");

	public	EBOMParser() {}
	
	/**
	 * Status of the last call: 0 for success, negative for failures such as -20 (SAX error), -21
	 * (I/O error), -45 (output failure) or -99 (LogObject without status); parse sets -2 before
	 * starting.
	 */
	int parsingErrorCode= -1;

	/**
	 * Helper parsers recreated by parse, streamout, updateLINKLog and buildEBOMFeatureLog;
	 * analyseLog uses the instances the enclosing parse just created.
	 */
	private EBOMParserAO parserao = null;
	private EBOMParserPS parserps = null;

	// this private class traps some parsing error in order to generate a nice error result
	private class VDU_ParserErrorHandler 
		extends 
		ParserErrorHandler
	{
		/**
		 * Rethrowing after delegation makes recoverable errors stop the parse, so parse reports
		 * -20 instead of building a partial Document.
		 */
		public void error(SAXParseException exception)
			throws SAXException
		{
			super.error(exception);
			throw exception;
		}

		/**
		 * Warnings are only delegated, and parsing continues.
		 */
		public void warning(SAXParseException exception)
			throws SAXException
		{
			super.warning(exception);
		}

		public void fatalError(SAXParseException exception)
			throws SAXException
		{
			super.fatalError(exception);
			throw exception;
		}

		private VDU_ParserErrorHandler() {}

	}
	

    // j'ai coupe la methode en deux, celle qui donne un stream et celle qui donne une string
	public	int	parse(String filename, VpmLog _log, Vector docObject, Hashtable table, PELeaf selectedleaf)
	{
            // The string argument is the XML text itself, not a path: it is encoded with
            // CATIAV5Driver.encoding when that is non-empty, otherwise with the platform default
            // charset, and parsed from memory.
            byte[] bytebuf = null;
			try
			{
				if (CATIAV5Driver.encoding != null && CATIAV5Driver.encoding.length () > 0)
                {
					trace.println("CATIAV5Driver.encoding="+CATIAV5Driver.encoding);
                    bytebuf = filename.getBytes(CATIAV5Driver.encoding);				
                }
			} 
	        catch (Exception e)
			{
				e.printStackTrace();
				bytebuf = null;
			} 
	        // An unsupported encoding name ends in the catch above and falls back to the default
	        // charset here.
	        if (bytebuf == null)
	        {
	        	bytebuf = filename.getBytes();
	        }
            if (bytebuf == null)
            {
                return -1;
            }
        	return parse(new ByteArrayInputStream(bytebuf), _log, docObject, table, selectedleaf);
		}
          
	/**
	 * Returns 0 on success, -20 on a SAX error (including errors rethrown by
	 * VDU_ParserErrorHandler) and -21 on an I/O error; runtime exceptions from the helpers are not
	 * caught here.
	 */
	public	int	parse(InputStream filename, VpmLog _log, Vector docObject, Hashtable table, PELeaf selectedleaf)
	{
      trace.println("EBOMParser.parse() ");
		XMLReader      er;
		
		// The field keeps -2 if parsing is interrupted by an exception not caught below; fresh
		// helpers mean analyseLog and analyseDocument work on state from this call only.
		parsingErrorCode        = -2;
		parserao                = new EBOMParserAO();
		parserps                = new EBOMParserPS();
		er = new XMLReader();
			
		 try
		 {
			 //filename is the stream of xml to parse
  			  VDU_ParserErrorHandler parserErrorHandler = new VDU_ParserErrorHandler();
  			  ErrorHandler previousParserErrorHandler =
				 er.getErrorHandler();
			 // The custom handler is installed only around er.parse, and the previous one is
			 // restored after a successful parse.
			 er.setErrorHandler(parserErrorHandler);

			 er.parse(filename);

  			 er.setErrorHandler(previousParserErrorHandler);


             // 0 is set as soon as the XML has been read; the analysis below may still overwrite
             // it, e.g. extractLogObject sets -99.
             parsingErrorCode = 0 ;
										
			Document doc = er.getDocument();
			
			// pass document to caller
			docObject.addElement(doc);
			
			// getElementsByTagName searches the whole tree, so nested E-BOM elements are analysed
			// too; a count other than one only logs a warning.
			NodeList eboms = doc.getElementsByTagName("E-BOM");
			int nbe = eboms.getLength();
			
			if (nbe != 1) 
				{
				trace.println("parsing warning: expected only one root child "+ nbe);
				}
					
			for (int i=0;i<nbe;i++) 
			{
				Node nde= eboms.item(i);
				trace.println("parsing "+ nde.getNodeName());
				if (nde.getNodeName().equals("E-BOM"))
					{
					trace.println("\n");
					// analyseLog handles the PS and AO LogObjects before analyseDocument processes
					// the rest of the same E-BOM element.
					analyseLog(nde,_log,selectedleaf,table);
					trace.println("\n");
					parserao.analyseDocument(nde,_log,selectedleaf,table);
					trace.println("\n");
					}
				else
					{
					trace.println("parsing warning: not E-BOM node "+ nde.getNodeName());
					}
			}
		}
		catch (SAXException _exception)
		{
		   parsingErrorCode = -20;
		   trace.println("parsing error: ");
		   _exception.printStackTrace();
		}
		catch (IOException _ioexception)
		{
		   parsingErrorCode = -21;
		   trace.println("parsing error: ");
		   _ioexception.printStackTrace();
		}
		
      trace.println("EBOMParser.parse() done error code is: "+ parsingErrorCode);
		return parsingErrorCode;
	}



	public int	updateLINKLog(VpmLog _log, String[] assyPrsn, Hashtable table)
	{
		// Resetting to 0 and then copying the fresh helper's status makes the result reflect only
		// this call.
		parsingErrorCode = 0;
		
		parserps = new EBOMParserPS();

		// during reference PS enrichment, I need to update the _log 
		// (in particular for compatibility LINK - CATALOG)
		parserps.updateLINKLog(_log,assyPrsn,table);
	
		parsingErrorCode = parserps.parsingErrorCode;
		return parsingErrorCode;
	}



	public int	buildEBOMFeatureLog(VpmLog _log, Hashtable table)
	{
		// Same pattern as updateLINKLog, delegating to a fresh EBOMParserAO and returning its
		// status.
		parsingErrorCode = 0;
		
		parserao = new EBOMParserAO();

        // before Activate of an instance, I need to update the _log 
        parserao.buildEBOMFeatureLog(_log, table);
	
		parsingErrorCode = parserao.parsingErrorCode;
		return parsingErrorCode;
	}


	public	int	streamout(String filename, VpmLog _log, Vector docObject, Hashtable table, PELeaf selectedleaf, StringBuffer buf)
	{
            // Same conversion as parse(String): the string is the XML text, encoded with
            // CATIAV5Driver.encoding when set, otherwise with the platform default.
            byte[] bytebuf = null;
			try
			{
				if (CATIAV5Driver.encoding != null && CATIAV5Driver.encoding.length () > 0)
                {
					trace.println("CATIAV5Driver.encoding="+CATIAV5Driver.encoding);
                	bytebuf = filename.getBytes(CATIAV5Driver.encoding);				
                }
			} 
	        catch (Exception e)
			{
				e.printStackTrace();
				bytebuf = null;
			} 
	        if (bytebuf == null)
	        {
	        	bytebuf = filename.getBytes();
	        }
        	InputStream i = new ByteArrayInputStream(bytebuf); 
        	return streamout(i, _log, docObject, table, selectedleaf, buf);
		}


    // This method does the update of the product structure(s) and the app. objects underneath	
	public	int	streamout(InputStream filename, VpmLog _log, Vector docObject, Hashtable table, PELeaf selectedleaf, StringBuffer buf)
	{
 trace . println("EBOMParser.STREAMOUT ");
             
		// The result is the sum of the PS and AO helper statuses, e.g. -20 and 0 give -20, or is
		// replaced by -45 if output fails.
		parsingErrorCode = 0;
		
		parserao = new EBOMParserAO();
		parserps = new EBOMParserPS();

		StringBuffer ps_buf = new StringBuffer("");
		StringBuffer ao_buf = new StringBuffer("");
		StringBuffer extra_buf = new StringBuffer("");
		
		// Both helpers receive the same InputStream; the three buffers handed to them are what
		// gets spliced into buf below.
		parserps.streamoutPS(filename,_log,docObject,table,selectedleaf,ps_buf);
		
		parsingErrorCode = parserps.parsingErrorCode;

	   parserao.streamoutAO(filename,_log,docObject,table,selectedleaf,ao_buf,extra_buf);
		
		parsingErrorCode += parserao.parsingErrorCode;
		
		try
			{
			// Expects docObject's first element to be the parsed Document (parse adds it there)
			// and looks up E-BOM, then its first LogDescription; any exception here is printed,
			// and output continues with the unpruned Document.
			Node result = getChild(getChild((Node)docObject.elementAt(0),"E-BOM"),"LogDescription");
			
			if(result!=null)
              {
				NodeList children = result.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) 
				{
				Node child = children.item (i);
				if(child!=null&&child.getNodeType() == Node.ELEMENT_NODE)
					{
					if(child.getNodeName()!=null&&child.getNodeName().equals("LogObject"))
					{
					// A LogObject whose Status is anything other than Done or Failed, including an
					// absent attribute read as an empty string, is removed before serialization.
					String status = getValue("Status", child);
					if (status == null)
						{ // if there is no status
						trace . println("removing logobject "+getValue("Identifier", child)+"because no status");
						result.removeChild(child);
						i--; // the node list shrinks after removal
						}
					else if (!status.equals("Done") && !status.equals("Failed"))
						{ // keep only Done or Failed status
						trace . println("removing logobject "+getValue("Identifier", child)+"because no good status: "+status);
						result.removeChild(child);
						i--; // the node list shrinks after removal
						}	
					}	
					}
				}
				}
			}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}	

		ByteArrayOutputStream bufout = new ByteArrayOutputStream();
		XMLWriter xmlout = new XMLWriter(bufout);
			
		try
		{
			// The pruned Document is serialized and then spliced as text rather than through DOM
			// nodes.
			xmlout.print((Document)docObject.elementAt(0));
			
			String str_temp = bufout.toString("UTF8");
		
			// Example: serialized <E-BOM><LogDescription>A</LogDescription><Structure/></E-BOM>
			// with ao_buf holding a LogObject yields <E-BOM><LogDescription>A, the marked ao_buf
			// block, </LogDescription><Structure/>, then ps_buf, extra_buf and </E-BOM>.
			if (   (ao_buf.toString().indexOf("LogObject") >= 0) 
				&& (str_temp.lastIndexOf("</LogDescription") >= 0) )
			{
				buf.append(str_temp.substring(0,str_temp.lastIndexOf("</LogDescription")));
				buf.append("<!-- log obj for ao -->");
				//carry over the LogObject parts for Application Objects
				buf.append(ao_buf);
				buf.append("<!-- log obj for ao done -->");
				buf.append(str_temp.substring(str_temp.lastIndexOf("</LogDescription"),str_temp.lastIndexOf("</E-BOM")));
			}
			else
			{
				// Without AO LogObjects or without a LogDescription, the text is cut just before
				// </E-BOM; if that closing tag is absent the substring call throws and the result
				// is -45.
				buf.append(str_temp.substring(0,str_temp.lastIndexOf("</E-BOM")));
			}
			buf.append(ps_buf);
			buf.append(extra_buf);
			buf.append("</E-BOM>");
		}
		catch (Exception _exception)
		{
		   parsingErrorCode = -45;
		   trace.println("parsing error: ");
		   _exception.printStackTrace();
		}

      trace.println("EBOMParser.STREAMOUT done error code is: "+ parsingErrorCode);
		return parsingErrorCode;
	}		


	// extract the PS and AO logobjects of a LogDescription
	private	Vector	extractLogObject(Node lnode, Node nnode)
	{
		Node kde;
		// Returns one Object[2] per accepted LogObject child of lnode, with the DOM node at index
		// 0 and its EBOMLogObject at index 1; nnode is the sibling after the LogDescription and is
		// used only for classification.
		NodeList lobject = lnode.getChildNodes();
		int	nb= lobject.getLength();
		Vector	tab = new Vector();
		EBOMLogObject	eblo;
		for (int i=0;i<nb;i++) 
			{
			kde = lobject.item(i);
			if (kde.getNodeType() == Node.ELEMENT_NODE && kde.getNodeName().equals("LogObject"))
				{
  				String status = getValue("Status",kde);

				if (status == null)
					{
					parsingErrorCode = -99;
					trace.println("parsing error: (extractlog) no status on "+kde.getNodeName());
					}
				else
					{
  					String sourceid = isAPSLogObject(kde,nnode);
			    	trace.println("\n\nfinalement sourceId="+sourceid+"\n\n");
					
					boolean isAO = isAnAOLogObject(kde,nnode);

					// An entry is kept when it is PS (a filtered source id was found) or AO; if
					// both hold, isAO wins and ps is false. LogObjects that are neither are
					// dropped without a trace message.
					if (sourceid != null || isAO)
						{
						// it is a PS LogObject or AO LogObject, to be treated later
						Object [] current = new Object[2];
						eblo = new EBOMLogObject();
						current[1] = eblo;
						if (!isAO)
							{
							trace.println("PS "+"  LogObject("+i+") status="+status);
							((EBOMLogObject)current[1]).ps = true ;
							}
						else
							{
							trace.println("AO "+"  LogObject("+i+") status="+status);
							((EBOMLogObject)current[1]).ps = false ;
							}
						((EBOMLogObject)current[1]).action = status;
						((EBOMLogObject)current[1]).identifier = getValue("Identifier",kde);

						// linkto comes from LinkTo/@Id; getValue gives an empty string when Id is
						// absent, and that empty string is stored.
						if (getChild(kde,"LinkTo") != null)
							{
					 		String linkto = getValue("Id",getChild(kde,"LinkTo"));
							if (linkto != null)
								{
								trace.println("   >>> linkto.id="+linkto);
								((EBOMLogObject)current[1]).linkto = linkto;
								}
							}
						// AO entries take UuidPDM/@SourceId as is, while PS entries use the
						// filtered source id found by isAPSLogObject, possibly through the
						// Reference lookup.
						if (sourceid == null)
							{
							if (getChild(kde,"UuidPDM") != null)
							{
								 String uuidpdm = getValue("SourceId",getChild(kde,"UuidPDM"));
									if (uuidpdm != null)
									{
										trace . println ("   >>> uuidpdm.sourceid="+uuidpdm);
										((EBOMLogObject)current[1]).uuidpdm = uuidpdm ;
									}
								}
							}
						else
							{
							trace . println ("   >>> uuidpdm.sourceid="+sourceid);
							((EBOMLogObject)current[1]).uuidpdm = sourceid;
							}

						current[0] = kde;
						tab.addElement(current);
						}
					}
				}
			else trace.println("   parsing warning: unexpected child type or name for ("+i+") "+kde.getNodeName());		
			}
		return tab;
	}

	/**
	 * Finds a LogObject's source id and returns it only when it marks a product-structure entry,
	 * i.e. contains PART_LIST or $EXT; otherwise it returns null.
	 */
	private	String	isAPSLogObject(Node kde, Node nnode)
	{
		
		Node elt,elt3;
		String sourceid = null;
		if (getChild(kde,"UuidPDM") == null)
		{   
		    // there is no UuidPDM, so one should look in the other parts
			if (nnode == null)
				return null;
			
			// Without UuidPDM, the LinkTo/@Id value is matched against the Identifier of each
			// child of nnode's Reference element, and the first match's RefLink/@SourceId is used.
			Node elt2 = null;
			if (getChild(kde,"LinkTo") == null)
				return null;
			
			String id = getValue("Id",getChild(kde,"LinkTo"));			    		    
			trace.println("\n\nid="+id+"\n\n");
			if (id == null)
				return null;
			
			elt = nnode;
			elt = getChild(elt,"Reference");
			
			if (elt == null)
				return null;
		    trace.println("\n\nReference found\n\n");
			NodeList childs = elt.getChildNodes();
			
			boolean found = false;
			int size = childs.getLength();
			
			for (int k=0 ; k<size && !found ; k++)
			{
				elt2 = childs.item(k);
				if (elt2 == null)
					return null;
				trace.println("\n\nChild found\n\n");
				String id2 = getValue("Identifier",elt2);			    		    
				trace.println("\n\nid2="+id2+"\n\n");
				if (id2 != null)
				{
					if (id.equals(id2))
					{
						elt3 = getChild(elt2,"RefLink");
						if (elt3 == null)
							return null;
						trace.println("\n\nRefLink found\n\n");
						sourceid = getValue("SourceId",elt3);			    		    
						trace.println("\n\nsourceId="+sourceid+"\n\n");
						found = true;
					}
				}
			}
		}
		else
		{
			// With UuidPDM, its SourceId attribute is read directly.
			elt=getChild(kde,"UuidPDM");	
			String uuidpdm = getValue("SourceId",elt);
			if (uuidpdm == null)
				return null;
			sourceid = getValue("SourceId",getChild(kde,"UuidPDM"));
		}
		// Example: SourceId ABC$EXT1 is returned, while ABC_001 gives null, so that entry is not
		// treated as PS.
		if (sourceid != null)
		{
			// it is a PS LogObject ?
			//filter the sourceid
			if( (sourceid.indexOf("PART_LIST") >= 0) || (sourceid.indexOf("$EXT") >= 0) )
				return sourceid;
			else return null;
		}
		return null; 
	}

	/**
	 * Returns false when the LogObject, its UuidPDM child, or the first Child element under
	 * nnode's Reference has Type Instance; anything else, including a null nnode, counts as an
	 * application object.
	 */
	private	boolean	isAnAOLogObject(Node kde, Node nnode)
	{
		// is an instance ?
		String typ;
		if( (typ=getValue("Type",kde)) != null && typ.equals("Instance") )
			return false; 

		Node elt = getChild(kde,"UuidPDM");
		if( (elt != null) && (getValue("Type",elt).equals("Instance")) )
			return false;
		
		// the above test is not sufficient...
		if(nnode != null)
			{
			Node elt2 = null;
			elt = nnode;
			elt = getChild(elt,"Reference");
			trace.println("\n\nReference found\n\n");
			if(elt!=null)
				{
				// Only the first Child element is examined, unlike isAPSLogObject, which scans
				// every child of Reference.
				elt2 = getChild(elt,"Child");
				if(elt2!=null)
					{
					trace.println("\n\nChild found\n\n");
					String type = getValue("Type",elt2);			    		    
					if( type.equals("Instance") )
						return false; 
					}
				}
			}

		return true;
	}

	
	// analyse the elements LogDescription, Structure & Reference
	private	void	analyseLog(Node log, VpmLog _log, PELeaf selectedleaf, Hashtable table)
	{
     
		trace.println("******************************************************************");
		trace.println("ANALYSING LOG");
		trace.println("******************************************************************");

		// Requires parserps and parserao to be set, as parse does before calling it; only the
		// first LogDescription is used.
		NodeList lnode = log.getChildNodes();
		int nblnode = lnode.getLength();
		
		Node kde;
		Node nnode;
		Vector logobject=null;
		for (int i=0;i<nblnode;i++) 
		{
			kde = lnode.item(i);
			// item(i + 1) may be a whitespace text node rather than the next element; getChild on
			// such a node finds no Reference.
			nnode = (i + 1 < nblnode ? lnode.item(i + 1) : null);		    		    
			if (kde.getNodeType() == Node.ELEMENT_NODE && kde.getNodeName().equals("LogDescription"))
			{
				logobject = extractLogObject(kde, nnode);
				break;
			}
		}
		// With no LogDescription nothing is analysed, including the Structure, Reference and
		// AppObject elements.
		if (logobject == null)
				{
				trace.println("ANALYSING LOG log vide ! ");
				trace.println("******************************************************************");
				return ;
				}
		trace.println("ANALYSING LOG ------ la product structure ");
		Hashtable prodStructure = new Hashtable();
		
		// prodStructure accumulates across every Structure element, so it is complete before any
		// PS LogObject is analysed.
		for (int i=0;i<nblnode;i++) 	
		{
			kde = lnode.item(i);
			if (kde.getNodeType() == Node.ELEMENT_NODE && kde.getNodeName().equals("Structure"))
			{
				prodStructure = parserps.extractProdStructure(kde,prodStructure);
			}
		}
		// deal /w LogObjects for PS first
		for (int i = 0; i < logobject.size(); i++)
			{
			EBOMLogObject eblo = (EBOMLogObject)((Object[])logobject.elementAt(i))[1];
			Node			kne = 	 (Node)((Object[])logobject.elementAt(i))[0];
			if (eblo.ps)
				parserps.analysePSLogObject(eblo,kne,prodStructure,_log,selectedleaf,table);
			}
		
		trace.println("ANALYSING LOG ------ le reste ");
		Hashtable aoTable         = new Hashtable();
		Hashtable referencesTable = new Hashtable();
		
		// AppObject and Reference elements are collected only after all PS entries are processed;
		// AO entries are then analysed in their original order.
		for (int i=0;i<nblnode;i++) 
		{
			kde = lnode.item(i);
			
			if (kde.getNodeType() == Node.ELEMENT_NODE)
			{
				if (kde.getNodeName().equals("AppObject"))
				{
					aoTable = parserao.extractAO(kde,aoTable);
				}
				else if (kde.getNodeName().equals("Reference"))
				{
					referencesTable = parserps.extractREF(kde,referencesTable);		
				}
			}
		}
		// then deal /w LogObjects for AO
		for (int i = 0; i < logobject.size(); i++)
			{
			EBOMLogObject eblo = (EBOMLogObject)((Object[])logobject.elementAt(i))[1];
			Node			kne =  (Node)((Object[])logobject.elementAt(i))[0];
			if (!eblo.ps)
				parserao.analyseAOLogObject(eblo,kne,aoTable,referencesTable,_log,selectedleaf,table);
			}

		trace.println("ANALYSING LOG done");
		trace.println("******************************************************************");
}

	/**
	 * Returns the first direct element child with exactly that tag name, or null when nud is null
	 * or has none; deeper descendants are not searched.
	 */
	private	Node	getChild(Node nud, String tag)
	{
	if (nud == null)
		return(null);
		
	
	NodeList lnode = nud.getChildNodes();
	int	ci=lnode.getLength();
	for (int i=0;i<ci;i++) 
	{
		nud = lnode.item(i);
		if (nud.getNodeType() == Node.ELEMENT_NODE && nud.getNodeName().equals(tag))
			{
			return(nud);
			}
	}

	return(null);
	}
	
	
	/**
	 * Returns the named attribute's value, or an empty string when nud is null or the attribute is
	 * absent; nud should be an element, since DOM getAttributes returns null for other node types.
	 */
	private	String	getValue(String key, Node nud)
	{
	if (nud == null)
		return("");
	NamedNodeMap lnp = nud.getAttributes();
	Node	nee = lnp.getNamedItem(key);
	if (nee != null)
		return(nee.getNodeValue());
	else
		return("");
	}	
	
};

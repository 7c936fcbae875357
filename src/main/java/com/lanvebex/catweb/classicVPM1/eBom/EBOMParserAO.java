/*
 * Turns E-BOM XML log nodes into EBOMFeature entries of a VpmLog, and later turns those entries
 * back into XML text. analyseAOLogObject and analyseDocument read DOM nodes and upload referenced
 * files. They write each feature's _XMLFeatureData, packing log and application XML around one of
 * two marker strings, and add the feature as a "Modify" element. buildEBOMFeatureLog rewrites the
 * packed values into <E-BOM>-wrapped XML and merges entries that carry a document name into one
 * combined feature. streamoutAO removes AppObject and Document children from the E-BOM node, then
 * appends the LogDescription content and the remaining XML of OK and KO features to two caller
 * buffers; for OK features it also relinks leaves in the current bookmark tree. The shared
 * parsingErrorCode field holds the status of the last buildEBOMFeatureLog or streamoutAO call.
 */
package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.IPDMLogObject;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no per-document state apart from parsingErrorCode, so one instance serves several calls,
 * but calls that overlap share that field.
 */
public class EBOMParserAO {

    private static Trace trace = Trace.getInstance("ITV5-EBOMParser");

    /**
     * Stays -1 until a public entry point resets it to 0. streamoutAO overwrites it with -44 (node
     * removal), -41 (OK feature) or -43 (KO feature), so its return value is the code of the last
     * stage that failed.
     */
    int parsingErrorCode = -1;

    /**
     * Scans every PDM log object whose pointed object has object type 2 and handles it as an
     * EBOMFeature. An entry with a non-empty documentName has its XML appended to one shared
     * buffer and is removed from the log. Any other entry has its marker-packed value rewritten in
     * place. If at least one document entry was found, a single merged feature is added as
     * "Modify" and stored in idTable under its UUID. This method never sets a non-zero code, so it
     * returns 0.
     */
    public int buildEBOMFeatureLog(VpmLog localVpmLog,
    							Hashtable idTable) {
        trace.println ("EBOMParserAO.buildEBOMFeatureLog() ");
        parsingErrorCode = 0  ;
        StringBuffer docId = null;
        IPDMLogObject localObj = null;
    	IPDMLogObject [] pdmLogObjects = localVpmLog.getAllPDMLogObjects();


    	// ---------------------------------------------

		Object pointedObject =null;

    	//---------------
        String aliases = null;
        
        for (int i = 0; i < pdmLogObjects.length; i++) {
            localObj = pdmLogObjects[i];
            // The cast sits on the assignment, so a pointed object that is not an ObjectLogIF
            // throws ClassCastException here. The method does not catch it.
            pointedObject = (ObjectLogIF) localObj.getPointedObject() ;
            
            if (pointedObject != null) {
           
           		// Only type-2 entries are cast to EBOMFeature below. Entries of other types pass
           		// through unchanged.
           		if (((ObjectLogIF) pointedObject).getObjectType() == 2 ) {
				//----------------

					if (((EBOMFeature) pointedObject).getValue("documentName").length() > 0){
						// The buffer is created lazily, so it is still null after the loop when no
						// document entry exists, and that null skips the merged-feature step.
						if (docId == null) {
							docId = new StringBuffer("") ;
						}
	
						
						// Values are joined with no separator. Two entries "<Document A/>" and
						// "<Document B/>" give "<Document A/><Document B/>", which is later
						// wrapped once in <E-BOM>.
						docId.append(((EBOMFeature) pointedObject).getValue("_XMLFeatureData"));
						
						try {
							// Reassigned for each document entry, so the merged feature only
							// receives the alias of the last one seen.
							aliases = ((EBOMFeature) pointedObject).getValue("_alias") ;
						} catch ( Exception  e) {
						    trace.println("execption de mmmmm");
							e.printStackTrace();
						}
						
						// Removing the single entry leaves only the merged feature to represent
						// its XML in the log.
						localVpmLog.removeObjectInLog(localObj.getUUID());	
					} else {
						 String xml=((EBOMFeature) pointedObject).getValue("_XMLFeatureData");
						 // The test is "> 0", so a value whose marker sits at index 0 (empty log
						 // part) is left unrewritten. Example: "<LogObject/>!@#$%<AppObject/>" has
						 // the marker at 12, and the 5-character marker is skipped, giving
						 // "<E-BOM><LogDescription><LogObject/></LogDescription><AppObject/></E-BOM>".
						 if (xml.indexOf("!@#$%") > 0) {
						 	 String log    = xml.substring(0,xml.indexOf("!@#$%"));
						 	 String ebobom = xml.substring(xml.indexOf("!@#$%")+5,xml.length());
						 	 xml = "<E-BOM><LogDescription>"+log+"</LogDescription>"+ebobom+"</E-BOM>";
							 ((EBOMFeature) pointedObject).setValue("_XMLFeatureData",xml);
							 
						 } else if (xml.indexOf("%$#@!") > 0) {
						 	 // The second marker comes from the Reference branch of
						 	 // analyseAOLogObject. The split is the same, but the remainder is
						 	 // framed by Structure comments.
						 	 String log    = xml.substring(0,xml.indexOf("%$#@!"));
						 	 String ebobom = xml.substring(xml.indexOf("%$#@!")+5,xml.length());
						 	 xml = "<E-BOM><LogDescription>"+log+"</LogDescription>\n<!-- Structure -->"+ebobom+"<!-- /Structure -->\n</E-BOM>";
							 ((EBOMFeature) pointedObject).setValue("_XMLFeatureData",xml);					
						}
					}
				}
			}
        }

			if (docId != null) { // on cree un appModif avec tout le contenu du docId :
 				EBOMFeature localEBOMFeature = localVpmLog.getEBOMFeature();
				
        		// The combined XML gets a single <E-BOM> wrapper, which streamoutAO later removes
        		// with its fixed-length substring.
        		localEBOMFeature.setValue("_XMLFeatureData","<E-BOM>"+docId.toString()+"</E-BOM>");        		
				try {
					localEBOMFeature.setValue("_alias",aliases);
				} catch ( Exception  e) {
					trace.println("execption de mmmmm");				
					e.printStackTrace();
				}
					localVpmLog.addEBOMEltInLog("Modify", localEBOMFeature); 					
				// Keyed by the feature's UUID, so a later put for the same feature replaces the
				// earlier entry in the caller's table.
				idTable.put (((CATSpecObject)localEBOMFeature).getUUID(), localEBOMFeature) ;
			}

	 	//---------------
        trace.println ("EBOMParserAO.buildEBOMFeatureLog() done");
    	return parsingErrorCode ;
    }

    /**
     * Works in three stages: remove AppObject children of the E-BOM element, remove its Document
     * children, then serialize the OK and KO features of the log into logAppend (LogDescription
     * content) and appAppend (remaining XML). Each stage catches its own exceptions and records a
     * code, so later stages still run after an earlier one fails. Only OK features update the tree
     * under parentLeaf.
     */
    public int streamoutAO(InputStream localInputStream, VpmLog localVpmLog,
                Vector eBomNodes, Hashtable treeLeaves, PELeaf parentLeaf,
                StringBuffer logAppend,StringBuffer appAppend) {
        trace.println ("******************************************************************");
        trace.println ("EBOMParser.STREAMOUTAO ");
        parsingErrorCode = 0  ;
            // On ne veut pas le sous noeud "AppObject" dans le noeud "E-BOM".

            try {
                // The first vector element must be the parent of the E-BOM element. An empty
                // vector, or a missing E-BOM child (getChild returns null), throws here or on the
                // next line and ends this stage with -44.
                Node eBomNode = (Node) eBomNodes.elementAt(0);
                Node applObjNode = getChild (eBomNode, "E-BOM");
                NodeList applNodes = applObjNode.getChildNodes();
                for (int i = 0; i < applNodes.getLength(); i++) {
                    Node node = applNodes.item(i);

                    if (node != null &&
                        node.getNodeType() == Node.ELEMENT_NODE &&
                        node.getNodeName().equals("AppObject")) {
                        trace.println ("removing appobj on E-BOM");
                        // getChildNodes returns a live DOM list, so removing a child shifts the
                        // next one into index i; stepping i back makes it get checked.
                        applObjNode.removeChild(node);
                        i--;
                    }
                }
            }
            catch (Exception ex) {
                parsingErrorCode = 	-44 ;
                trace.println ("streaming error: ");
                ex.printStackTrace();
            }


        	//--

			// Ni les sous noeuds "Document" dans le noeud "E-BOM".
			try {
                // This is a separate pass with its own try, so a failure while removing AppObject
                // nodes does not stop the Document nodes from being removed.
                Node eBomNode = (Node) eBomNodes.elementAt(0);
                Node applObjNode = getChild (eBomNode, "E-BOM");
                NodeList applNodes = applObjNode.getChildNodes();
                for (int i = 0; i < applNodes.getLength(); i++) {
                    Node node = applNodes.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE &&
                        node.getNodeName().equals("Document")) {
                        trace .println ("removing document on E-BOM");
                        applObjNode.removeChild (node) ;
                        i-- ;
						
						
                    }
                }

				//-
			} catch (Exception ex) {
                parsingErrorCode = 	-44  ;
                trace.println ("streaming error: ");
                ex.printStackTrace();
            }
            //--



            //traiter ici les objets OK et KO...



            //-------------------------------

            ObjectLogIF[] localListOfOKObjects = localVpmLog.getListOfOKObjects();
            ObjectLogIF[] localListOfKOObjects = localVpmLog.getListOfKOObjects();

            // Null lists become empty arrays, so the loops below run zero times instead of
            // throwing.
            if (localListOfOKObjects == null) {
                localListOfOKObjects = new ObjectLogIF[] {};
            }
            if (localListOfKOObjects == null) {

                localListOfKOObjects = new ObjectLogIF[] {};
            }
            trace.println ("number of obj OK: "+localListOfOKObjects.length);
            for (int i = 0; i < localListOfOKObjects.length; i++) {
                // A null entry passes this test, then fails at getValue inside the try and sets
                // -41. Entries that are neither null nor EBOMFeature are skipped.
                if (localListOfOKObjects[i] == null ||
                    ( localListOfOKObjects[i] instanceof EBOMFeature ))
                {
                    EBOMFeature ebom = (EBOMFeature)localListOfOKObjects[i];
                    trace.println ("working on feat OK #"+i+"   "+ebom);
                    try {
                        String xmlFeatureData = ebom.getValue(
                                "_XMLFeatureData");

						// ------------------------------------------------
						
						if (xmlFeatureData.startsWith("<E-BOM>")) {
							// Strips the 7-character "<E-BOM>" opening tag and the last 8
							// characters, which assumes the value ends with the 8-character
							// "</E-BOM>"; the closing part is not checked, so a
							// shorter or differently terminated value loses real content or throws
							// if under 15 characters.
							xmlFeatureData = xmlFeatureData.substring(7,xmlFeatureData.length()-8);
						}
					
						// ------------------------------------------------
						
						
						String logObject = "";
                        String appObject = "";

                        // Splits out the first LogDescription block. Example:
                        // "<LogDescription><X/></LogDescription><AppObject/>" gives start 0 and
                        // end 20. The text after the 17-character closing tag leaves
                        // "<AppObject/>" as the remainder, and logObject becomes "<X/>".
                        if (xmlFeatureData.indexOf("<LogDescription") >= 0 &&
                            xmlFeatureData.indexOf("</LogDescription") >= 0) {
                            int start = xmlFeatureData.indexOf("<LogDescription");
                            int end = xmlFeatureData.indexOf(
                                    "</LogDescription>");
                            String log = xmlFeatureData.substring(start, end) +
                                         "</LogDescription>";

                            // When the block contains a Document element, nothing is split:
                            // logObject stays empty and the whole value, LogDescription included,
                            // goes to appAppend.
                            if (log.indexOf("<Document") < 0) {
                                String xmlFixed = xmlFeatureData.substring(0,
                                        start);
                                xmlFixed += xmlFeatureData.substring(end +
                                        "</LogDescription>".length(),
                                                                     xmlFeatureData.
                                        length());
                                // The first ">" ends the opening LogDescription tag, so any
                                // attributes on that tag are dropped from logObject.
                                logObject = log.substring(log.indexOf(">") + 1,
                                        log.indexOf("</LogDescription"));
                                trace.println (
                                        "bloc logdescription:\n "
                                        + logObject);

                                trace.println (
                                        "reste a traiter: \n" +
                                        xmlFixed);


                                xmlFeatureData = xmlFixed;
                            }
                        }


						// Receives the XML with the LogDescription block already removed. It
						// returns at once when parentLeaf is null.
						updateTreeAO(parentLeaf, xmlFeatureData);
						appObject = xmlFeatureData;


                        String append = appObject;

                        trace.println ("append logobj: "+logObject);
                        trace.println ("append appobj: "+append);



                        // Both buffers grow once per feature in list order, OK features first, so
                        // the nth log fragment and the nth application fragment belong to the same
                        // feature.
                        logAppend.append(logObject);
                        appAppend.append(append);



                    } catch (Exception ex) {
                        // An exception affects only this feature. The loop goes on to the next one
                        // with the code left at -41.
                        parsingErrorCode = 	-41 ;
                        trace.println ("streaming error: ");
                        ex.printStackTrace();
                    }
                    trace.println ("working on feat "+ebom+" done");




                }
            }


            trace.println ("number of obj KO: "+localListOfKOObjects.length);
            // This mirrors the OK loop, except that it does not update the tree and a failure
            // records -43.
            for (int i = 0; i < localListOfKOObjects.length; i++) {
                if (localListOfKOObjects[i] == null ||
                    ( localListOfKOObjects[i] instanceof EBOMFeature ))
                {
                    EBOMFeature ebom = (EBOMFeature)localListOfKOObjects[i];
                    trace.println ("working on feat KO #"+i+"   "+ebom);
                    try {
                        String xmlFeatureData = ebom.getValue(
                                "_XMLFeatureData");
						
						// ------------------------------------------------
						
						if (xmlFeatureData.startsWith("<E-BOM>")) {
							// Same unwrapping as for the OK objects: 7 characters off the front, 8
							// off the end, with no check that the tail is actually the closing
							// tag.
							xmlFeatureData = xmlFeatureData.substring(7,xmlFeatureData.length()-8);
						}
						
                        trace.println ("append: " + xmlFeatureData);						
						
						// ------------------------------------------------
						
                        String logObject = "";
                        String appObject = "";

                        if (xmlFeatureData.indexOf("<LogDescription") >= 0 &&
                            xmlFeatureData.indexOf("</LogDescription") >= 0) {
                            int start = xmlFeatureData.indexOf("<LogDescription");
                            int end = xmlFeatureData.indexOf(
                                    "</LogDescription>");
                            String log = xmlFeatureData.substring(start, end) +
                                         "</LogDescription>";

                            if (log.indexOf("<Document") < 0) {
                                String xmlFixed = xmlFeatureData.substring(0,
                                        start);
                                xmlFixed += xmlFeatureData.substring(end +
                                        "</LogDescription>".length(),
                                                                     xmlFeatureData.
                                        length());
                                logObject = log.substring(log.indexOf(">") + 1,
                                        log.indexOf("</LogDescription"));
                                trace.println (
                                        "bloc logdescription:\n "
                                        + logObject);

                                trace.println (
                                        "reste a traiter: \n" +
                                        xmlFixed);


                                xmlFeatureData = xmlFixed;
                            }
                        }
						//--------
						appObject = xmlFeatureData;


                        String append = appObject;

                        trace.println ("append logobj: "+logObject);
                        trace.println ("append appobj: "+append);



                        logAppend.append(logObject);
                        appAppend.append(append);



                    } catch (Exception ex) {
                        parsingErrorCode = 	-43  ;
                        trace.println ("streaming error: ");
                        ex.printStackTrace();
                    }
                    trace.println ("working on feat "+ebom+" done");
                }
            }




            //-------------------------------

        trace.println ("EBOMParser.STREAMOUTAO done error code is: "+parsingErrorCode);
        trace.println ("******************************************************************");
        
        return parsingErrorCode ;
    }
  

    /**
     * Resolves the entry's linkto first in refs, a table of Node values keyed by identifier such
     * as extractAO builds, and then in idTable, whose value for that key must be an Object array
     * holding a Node at index 0. Depending on the match, it packs the log node with the
     * application node, with the enclosing Reference node, or with a placeholder. Each branch sets
     * an empty documentName, so buildEBOMFeatureLog unpacks these values rather than merging them.
     * The feature is added as "Modify" at the end of every branch.
     */
    public void analyseAOLogObject(EBOMLogObject localEBOMLogObject, Node currentLogNode,
                Hashtable refs,
                Hashtable idTable, VpmLog localVpmLog,PELeaf parentLeaf,
                Hashtable lletMap) {

        String linkto_id = localEBOMLogObject.linkto;
        String action = localEBOMLogObject.action;
        trace.println ("analysing AO logobject "+linkto_id);

        Node appEquiv = null;
        Node docEquiv = null;
        if (linkto_id != null) {
            // refs wins. idTable is consulted only when refs has no node for the id and idTable
            // holds an entry for it.
            appEquiv = (Node)refs.get(linkto_id);
            if (appEquiv==null && idTable.get(linkto_id)!=null) {
                Object [] docAll = (Object [])idTable.get(linkto_id);
                docEquiv = (Node)docAll[0];
            }
        }


        EBOMFeature localEBOMFeature = localVpmLog.getEBOMFeature() ;
        if (appEquiv != null) {
            trace.println (
                    ">>> XmlFeature1 =\n" +
                    EBOMParserSrv.convertNodeToXML(currentLogNode,
                    new StringBuffer(), true).toString());
            trace.println ("");
            trace.println (
                    ">>> XmlFeature2 =\n" +
                    EBOMParserSrv.convertNodeToXML(appEquiv, new StringBuffer(),
                    true).toString());
            trace.println ("");

            // Produces "<log XML>!@#$%<application XML>", which buildEBOMFeatureLog rewrites into
            // a LogDescription block followed by the application XML.
            localEBOMFeature.setValue("_XMLFeatureData",
                                      EBOMParserSrv.convertNodeToXML(
                                              currentLogNode,
                                              new StringBuffer(), true)
                                      .toString() +
                                      "!@#$%" +
                                      EBOMParserSrv.convertNodeToXML(
                                              appEquiv, new StringBuffer(), true)
                                      .toString());
            localEBOMFeature.setValue("documentName", "") ;
            localEBOMFeature.setValue("applicationType", action);
            // Built as "Application/Name". getValue returns "" for a missing attribute, so the
            // result is "/" when both are absent.
            localEBOMFeature.setValue("applicationName",
                                      getValue("Application",
                                               appEquiv) +
                                      "/" +
                                      getValue("Name",appEquiv) );


            // Detaches both nodes from the parsed tree. The null checks cover nodes that have
            // already been detached.
            if (appEquiv.getParentNode()!= null) {
                appEquiv.getParentNode().removeChild(appEquiv);
            }
            if (currentLogNode.getParentNode()!= null) {
                currentLogNode.getParentNode().removeChild(currentLogNode);
            }
        } else if (docEquiv != null) {

            // remonte jusqu'au noeud "Reference" englobant
            String nodeName =docEquiv.getNodeName();
            // Climbs until a node name containing "Reference"; if none is found the climb stops at
            // the Document node, whose getParentNode is null, and nodeName becomes
            // null.
            while(nodeName != null &&  nodeName.indexOf("Reference") < 0){
            	if (docEquiv.getParentNode() == null) {
            		nodeName = null;
            		break;
            	}
            	docEquiv = docEquiv.getParentNode();
            	nodeName =docEquiv.getNodeName();
			}
            // Only reached with a Reference node (docEquiv itself or an ancestor) in hand.
            // Otherwise no value is set on the feature in this branch.
            if(nodeName != null){
				trace.println ( ">>> XmlFeature1 ps =\n" +
	                    EBOMParserSrv.convertNodeToXML(docEquiv, 
	                    new StringBuffer(), true).toString());
				trace.println ("");
				trace.println (">>> XmlFeature2 =\n" +
	                    EBOMParserSrv.convertNodeToXML(currentLogNode, 
	                    new StringBuffer(), true).toString());
				trace.println ("");
				
				// Uses the second marker so buildEBOMFeatureLog frames the Reference XML in
				// Structure comments.
				localEBOMFeature.setValue("_XMLFeatureData",
				                          EBOMParserSrv.convertNodeToXML(
				                                  currentLogNode,
				                                  new StringBuffer(), true)
				                          .toString() +
				                          "%$#@!" +
				                          EBOMParserSrv.convertNodeToXML(
				                                  docEquiv, new StringBuffer(), true)	.toString());
				localEBOMFeature.setValue("documentName", "") ;
				
				localEBOMFeature.setValue("applicationType", action);
				localEBOMFeature.setValue("applicationName","creation reference /" +getValue("Name",docEquiv) );
            }

            // After a failed climb, docEquiv is the DOM Document, which has no parent, so only the
            // log node is removed.
            if (docEquiv.getParentNode() != null) {
                docEquiv.getParentNode().removeChild(docEquiv);
            }
            if (currentLogNode.getParentNode()!= null) {
                currentLogNode.getParentNode().removeChild(currentLogNode);
            }
        } 

        else { // pas de linkTo :
            // Reached when linkto is null or matches neither table. The packed value then carries
            // a placeholder comment instead of application XML.
            trace.println (
                    ">>> XmlFeature =\n" +
                    EBOMParserSrv.convertNodeToXML(currentLogNode,
                    new StringBuffer(), true).toString());
            trace.println ("");
            
			// ------------------------------------------------            
			
            localEBOMFeature.setValue("_XMLFeatureData",
                                      EBOMParserSrv.convertNodeToXML(
                                              currentLogNode,
                                              new StringBuffer(), true)
                                      .toString() +
                                      "!@#$%" +
                                      "<!-- no linkto -->");
           
			// ------------------------------------------------            
            
            localEBOMFeature.setValue("documentName", "") ;
            localEBOMFeature.setValue("applicationType", action);
            localEBOMFeature.setValue("applicationName","feature");
            if (currentLogNode.getParentNode()!= null) {
                currentLogNode.getParentNode().removeChild(currentLogNode);
            }
        }

		//----------------------

		    localVpmLog.addEBOMEltInLog("Modify", localEBOMFeature);

		//----------------------------
        trace.println ("analysing AO logobject "+linkto_id+" done");

    }
    
    /**
     * For each Document child element, uploads the file named by its FilePath attribute and writes
     * the name returned by the upload back into that attribute. Unlike analyseDocument, it creates
     * no log entry and removes no element, so the fixed count nb stays valid.
     */
    public void simpleAnalyseDocument( Node currentLogNode) {
		trace.println ("simple ANALYSING Document");    	
		NodeList listOfElements =  currentLogNode.getChildNodes();
		int nb = listOfElements.getLength();
		for (int i = 0 ; i < nb ; i++) {
			Node currentElement = listOfElements.item(i);
			if (currentElement.getNodeType() == Node.ELEMENT_NODE && 
					currentElement.getNodeName().equals( "Document" )){
				
				//----------
				
				String filePath = getValue( "FilePath" , currentElement );
				
				//----------
				
				// upload doc and takes the name of doc after upload as new one
				if(filePath != null && filePath.length() > 0 ){
					vpmFileResult res = CATIAV5Driver.uploadDocument(filePath,true);
					String newFilePath = new String();
					// On a non-zero error code, the message is sent and newFilePath stays an empty
					// string, so the FilePath attribute is blanked below.
					if(res.getErrorCode() == 0){
						newFilePath = res.getFileName();
					}
					else
					{
						CommonSupport.sendNonAckMessage(1,res.getErrorMessage());
					}
					// on modifie la valeur de l'attribut sur l'element copie 
					Node node = currentElement.getAttributes().getNamedItem("FilePath");
					trace.println("filepath changed to "+ newFilePath );
					node.setNodeValue(newFilePath);
                                        newFilePath = null;
				} else {
					trace.println ("parsing warning: no filepath");
				}
			}       			
		}
    	
    }

    /**
     * Handles each Document child element of the log node in the same way: upload the file and
     * rewrite FilePath, record the element's XML and attributes in a new "Modify" feature, then
     * remove the element from the DOM.
     */
    public void analyseDocument(Node currentLogNode, VpmLog localVpmLog,PELeaf parentLeaf,
                            Hashtable lletMap) {
    	trace.println ("ANALYSING Document");
    	NodeList listOfElements =  currentLogNode.getChildNodes();
    	int nb = listOfElements.getLength();
    	// nb is read once before the loop; since elements are removed from the live list, i and nb
    	// are stepped back after each removal so the next Document is not skipped.
    	for (int i = 0 ; i < nb ; i++) {
			Node currentElement = listOfElements.item(i);
			if (currentElement.getNodeType() == Node.ELEMENT_NODE && 
					currentElement.getNodeName().equals( "Document" )){
				
                //--

                //----------

                String filePath = getValue(
                        "FilePath", currentElement);

                //----------

                // upload doc and takes the name of doc after upload as new one
                if (filePath != null && filePath.length() > 0) {
                    vpmFileResult res = CATIAV5Driver.uploadDocument(
                            filePath, true);
                    String newFilePath = new String();
                    if (res.getErrorCode() == 0) {
                        newFilePath = res.getFileName();
                    } else {
                        CommonSupport.sendNonAckMessage(1, res.getErrorMessage());
                    }
            		// on modifie la valeur de l'attribut sur l'element
					Node node = currentElement.getAttributes().getNamedItem("FilePath");
					trace.println("filepath changed to "+ newFilePath );
                    node.setNodeValue(newFilePath);
                    newFilePath = null;
                } else {
                    trace.println ("parsing warning: no filepath");
                }

                // The XML is serialized after the FilePath rewrite, so the stored value carries
                // the uploaded name (or "" after a failed upload).
                EBOMFeature currentEBOMFeature = localVpmLog.getEBOMFeature();
				// on sauvegarde les valeurs de l'element pour le fieldDoc 
				currentEBOMFeature.setValue("_XMLFeatureData", EBOMParserSrv.convertNodeToXML(currentElement,new StringBuffer(), true).toString());
				// on recupere la valeur de l'attribut SourceUuid de l'element
				String UUID = getValue( "SourceUuid" ,currentElement);
				String finalName = null ;				
				// recherche du leaf du document deja charge correspondant a l'id SourceUuid
				if( UUID != null &&	UUID.length()>=32 ){
					String	coid	= UUID.substring( 0,16	);
					String	compid	= UUID.substring( 16,32	);
					Vector refLeaf = vpmTreeServices.findRefLeaf(parentLeaf,coid,compid,new Vector());
					// on prend la premiere
					if (refLeaf != null && refLeaf.size()>0) {
					    PELeaf refEle = (PELeaf) refLeaf.elementAt(0);
					    trace.println ("trouve : "+refEle.getName());
					    finalName = refEle.getName();
					}
				}
				
				// si pas trouve, on recupere l'attribut "Name"
				if ( finalName==null || finalName.length()==0) {
				// getValue returns "" rather than null, so an element without a Name falls through
				// to the "----" default below.
				finalName = getValue("Name"  ,currentElement);
				}
				
				
				
				 if ( finalName ==null || finalName.length()==0) {
				 	finalName = "----";
				 }
				
				// on recupere l'attribut Type de l'element
				String type = getValue("Type",currentElement);

				// on stocke les valeurs dans l'objet du log des attributs	
				currentEBOMFeature.setValue("documentName", finalName) ;
				currentEBOMFeature.setValue("applicationType", type);
				currentEBOMFeature.setValue("applicationName", "");

				// -----------
				localVpmLog.addEBOMEltInLog("Modify",currentEBOMFeature); 

				// -----------
				
				if ( currentElement.getParentNode() != null) {	
					currentElement.getParentNode().removeChild(currentElement);
					i--;
					nb--;
				} 
                //--
			}
		}
		trace.println ("ANALYSING Document done");

    }


    /**
     * Stores the node under its Identifier attribute and returns the same table the caller passed.
     * A second node with the same identifier replaces the first.
     */
    public Hashtable extractAO(Node eBomNode, Hashtable refNodes) {

        String idURN = getValue("Identifier", eBomNode);
        if (idURN != null) {
            trace.println ("      <<< ao "+idURN);
            refNodes.put(idURN, eBomNode);
        } else {
            trace.println ("parsing error: no identifier on node");
        }
        return refNodes;
    }

    /**
     * Checks only direct children and returns the first element whose name matches exactly. It
     * returns null for a null parent or when nothing matches.
     */
    private Node getChild(Node parentNode, String childName) {
        if (parentNode == null) {
            return null;
        }
        NodeList nodelist = parentNode.getChildNodes();
        int length = nodelist.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodelist.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE &&
                node.getNodeName().equals(childName)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns "" instead of null for a null node or a missing attribute, so callers detect absence
     * by length. getAttributes is only non-null on element nodes, so callers pass elements.
     */
    private String getValue(String att, Node currentAppObjectNode) {
    	if (currentAppObjectNode == null) {
    		return "";
    	}
        NamedNodeMap values = currentAppObjectNode.getAttributes();
        Node val = values.getNamedItem(att);
        if (val != null) {
        return val.getNodeValue();
        }
        return "";
    }

    
    /**
     * Parses the XML text and, for each AppObject element whose Application is one of the two
     * factory names, splits its SourceUuid into coid, compid, cid and instance parts. It finds
     * part leaves with that coid and the fixed part compid, and looks up the associated object by
     * a composed key. It then either replaces the first matching document leaf under each part or
     * links the object under the part. Every failure is caught and printed, so callers get no
     * result either way.
     */
    private void updateTreeAO(PELeaf parentLeaf, String xml_replace_node) {
	
		if (xml_replace_node == null) return;
		if (parentLeaf  == null) return ;

        trace.println("EBOMParserAO.updateTreeAO() "+xml_replace_node);

		//
    	XMLReader reader = new XMLReader();

		// parse 
    	try {
    		// The string is handed to XMLReader as an input stream. reader.getDocument() below
    		// yields the DOM that XMLReader built from it.
    		InputStream inputStream = new StringBufferInputStream(xml_replace_node);
            reader.parse(inputStream);

			Document xmlDoc = reader.getDocument();
			// The "*" wildcard lists every element in document order, including the root. This
			// method does not modify that document, so nb stays accurate.
			NodeList listAO = xmlDoc.getElementsByTagName("*");
			int nb = listAO.getLength();
			for (int i = 0; i < nb; i++) {
            	Node eBomNode = listAO.item(i);
            	trace.println("parsing "+eBomNode.getNodeName());

				if ( eBomNode.getNodeName().equals("AppObject")) {
				   	String appId = getValue("Application",eBomNode);
				   	
				   	if ( appId != null && (appId.equals("CATFactoryOfFederator") || appId.equals("CATFactoryOfContainer") )) { 
				   	
				   		String docUUID = getValue("SourceUuid",eBomNode);
				   		trace.println("SourceUuid = "+docUUID);
				   		if ( docUUID != null ) {
				   			//-
				   			String Ucoid	= docUUID.substring( 0,16	);
				   			String Ucompid	= docUUID.substring( 16,32	);
							String Ucid = docUUID.substring( 32,40	);
							String Inst = docUUID.substring( 40,58	);
							String prefixe 	= new String("CATCON  ");
							
							String partCoid = Ucoid ;
							// A fixed compid is paired with the document's coid, so part leaves
							// and document leaves sharing a coid are told apart.
							String partCompId = "3030303030303030" ;
							
							trace.println("SEARCHING PART for coid = "+partCoid);
							Vector partLeaves = vpmTreeServices.findRefLeaf(parentLeaf,partCoid,partCompId,new Vector());
							
							

							if (partLeaves.size()>0) {
								trace.println("PART FOUND for coid = "+partCoid);
								
								for (int k =0 ; k < partLeaves.size() ; k++) {
									
									PELeaf partLeaf = (PELeaf) partLeaves.elementAt(k);
									// The key is "CATCON  " followed by characters 32–57 and then
									// 0–31 of SourceUuid, 66 characters in all. It is the same for
									// every part in the loop, and a null result skips that part.
									PELeaf part2Associate = SPCtoPELHelper.getObject(prefixe+Ucid+Inst+Ucoid+Ucompid);
									
									if (part2Associate != null) {
																
										Vector docLeaves = vpmTreeServices.findRefLeaf(partLeaf,Ucoid,Ucompid,new Vector());
										trace.println("DOC search for compid = "+Ucompid);
										
										// Edits are applied to whichever tree BookmarkTreeManager
										// reports as current at this moment, not necessarily one
										// that contains parentLeaf.
										TreeIF currentTree =  BookmarkTreeManager.getInstance().getCurrentTreeIF();
										
										if ( docLeaves.size() > 0 ) {
										
											// Replaces the first doc leaf found under this part.
											currentTree.replaceLink((PELeaf)docLeaves.elementAt(0), part2Associate, false, false,false);
										} else {
                                                                                  // With no matching document leaf under the part, the
                                                                                  // object is linked directly under the part leaf.
                                                                                  currentTree.addLink(partLeaf, part2Associate, false);
										}
									}
								}
							}				
							
							//-

				   		}
				   	}
				}
            }
        } catch (SAXException ex) {
            /*Cannot parse the stream...*/
            trace.println ("parsing error: ");
            // A parse failure is only printed. No tree edit has happened yet, and the method
            // returns normally.
            ex.printStackTrace();
   		} catch (IOException ex1) {
            /*Cannot read the stream.. IO error of some sort, not a parsing problem */
            trace.println ("IO error: ");
            ex1.printStackTrace();
    	} catch (Throwable ex) {
            // Catches everything else, including substring and tree-call failures. AppObjects
            // after the failing one are not processed, and edits made before it stay in the tree.
            ex.printStackTrace();
            trace.println ("Tree Update FAILED...");
        }

        trace.println("Update tree done ");
    }


}

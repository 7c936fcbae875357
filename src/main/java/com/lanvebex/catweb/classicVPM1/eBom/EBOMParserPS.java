package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1BOMDataModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm.infra.IPDMLogObject;
import com.lanvebex.vpm.infra.VPMLink;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EBOMParserPS {
    private static Trace trace        = Trace.getInstance("ITV5-EBOMParser");

    int                  parsingErrorCode = -1;
    
    //
    // internal info storage for the parser
    //
    //
    public class PSInstObject {
	    String identifier    = null;
	    String sourceuuid    = null;
	    String referenceid   = null;
	    String referenceuuid = null;
	    String fatherid      = null;
	    String fatheruuid    = null;
	    String[] matrix      = null;
	    String name          = null;
	    PELeaf _leaf		 = null;
	    String _refcoid      = null;
	    String _refcompid    = null;
	    String _clink        = null;
	    String _tablenv      = null;
	    String _fathercoid   = null;
	    String _fathercompid = null;
	    String fathertablenv = null;
    };
    public class PSRefObject {
	    String identifier    = null;
	    String sourceuuid    = null;
	    String name          = null;
    };
    public class PSstr {		
	    EBOMLogObject logobj      = null;
	    PSInstObject loginst      = null;
	    PSRefObject logref        = null;	
	    Node lognode              = null;
    };
	/**
	 * Update the log if a Link has been deleted in the model by the user
	 * For each logObject which is a Link check if in the list of valid links.
	 * If not, remove it from the log
	 */
	public int updateLINKLog(VpmLog log, String[] validLinkLogIds, Hashtable logObjects) {
		
		trace.println( "EBOMParser.updateLINKLog() ");
		parsingErrorCode = 0;
		//
		// first, create a hashtable out of the logids
		//
		Hashtable validLinksHashtable = new  Hashtable() ;
		for (int i=0; i < validLinkLogIds.length; i++) {
			validLinksHashtable.put(validLinkLogIds[i],"") ;
		}
		
		//
		// second, loop over all links in model : if a link is not in this table it has been deleted
		//
		IPDMLogObject[] links = log.getAllPDMLogObjects() ;
		for (int i=0 ; i < links.length ; i++) {
			IPDMLogObject currentLink = links[i] ;
			String uuid = currentLink.getUUID() ;

			if (validLinksHashtable.get(uuid) == null) {
				// not a valid LINK, remove from log !!

				ObjectLogIF objLog = (ObjectLogIF)currentLink.getPointedObject() ;
				// object type 1 is a link
				if (objLog != null && objLog.getObjectType() == 1) {
					trace.println( "removing: " + ((VPMLink)objLog).getName()) ;
					log.removeObjectInLog(uuid) ;
				}
				
			}			
		}
		
		trace.println( "EBOMParser.updateLINKLog() done");	
		return parsingErrorCode ;
	}
	
    // streamout the PS in link log
    // logobjects holds the streamed document, its first element being the root node
    // linkobjects maps the uuid of each link of the link log to its parsed PS item
    //
    public int streamoutPS( InputStream ins,
			 VpmLog  log,
			 Vector  logobjects,
			 Hashtable linkobjects,
			 PELeaf  ebomcoroots,
			 StringBuffer ebomc) {
	
	trace.println("******************************************************************");
	trace.println("EBOMParser.STREAMOUTPS ");
		
	parsingErrorCode = 0;

	StringBuffer nouveauebom = new StringBuffer("");

	Hashtable nouvo = new Hashtable();

	VPMLink[] linksOK = log.getListOfOKLinks();
	VPMLink[] linksKO = log.getListOfKOLinks();
	
	if (linksOK == null ) linksOK = new VPMLink[0];
	if (linksKO == null ) linksKO = new VPMLink[0];
	
	trace.println("number of link OK: " + linksOK.length) ;
	for (int i=0; i < linksOK.length; i++) {
		// Every OK link is expected to have an entry put in linkobjects by analysePSLogObject; a
		// link without one makes current null and the exception escapes this loop, since it is
		// thrown before the try.
		PSstr current =(PSstr)linkobjects.get(((CATSpecObject)linksOK[i]).getUUID()) ;
		Node currentNode = current.lognode ;
		trace.println("working on link OK " + currentNode + " - " + getValue("Identifier",currentNode)) ;
		trace.println("getUUID: " + ((CATSpecObject)linksOK[i]).getUUID());
		try {
			Node statusAtt = (currentNode.getAttributes()).getNamedItem("Status") ;
			if (statusAtt != null) {
				statusAtt.setNodeValue("Done") ;
			} else {
				// A missing Status attribute is recorded as error -40, but the link is still
				// processed and removed from the log.
				parsingErrorCode = -40;
				trace.println("streaming error: no status on node " + currentNode );
			}
			//Rebuild the SourceId PDM uuid from the first 58 characters of the father uuid
			//followed by the clink of the link created in the link log
			String ChildLink = null;
			String ClinkvalFromCreate = null;
			if(current.logobj.action.equals("Create") || current.logobj.action.equals("Modify") || current.logobj.action.equals("Replace"))
			{
				String OldSourceUuidVal = current.loginst.fatheruuid;//Get fatheruuid from streamout document
				// The father uuid from the streamed document is cut to its first 58 characters
				// only when it is exactly 74 long; any other length is kept whole before the
				// 16-character clink is appended.
				if(OldSourceUuidVal.length() == 74)
					OldSourceUuidVal = OldSourceUuidVal.substring(0,58);
				//get the clink value either from child or parent side of the link log object
				ChildLink = linksOK[i].getChild();
				String FatherLink= linksOK[i].getFather();	
				String ZeroClink = new String("0000000000000000");
				trace.println("tmpid1=" + ChildLink);
				trace.println("tmpid2=" + FatherLink);
						
				// The clink is the last 16 characters (66 to 82) of an 82-character link uuid; the
				// child side is tried first, then the father side, and if neither is 82 long the
				// all-zero clink is used.
				if(ChildLink.length() == 82){
					ClinkvalFromCreate = ChildLink.substring(66,82);			
				}
				else if(FatherLink.length() == 82){
					ClinkvalFromCreate = FatherLink.substring(66,82);
					
				}else{
					ClinkvalFromCreate = ZeroClink;
				}
				// A 58-character father prefix plus a 16-character clink gives a 74-character
				// SourceId.
				String newval = new StringBuffer().append(OldSourceUuidVal).append(ClinkvalFromCreate).toString();
					
				Node UuidPDM = getChild(currentNode,"UuidPDM") ;
				if (newval != null && UuidPDM != null) {	
					Node statusSourceId = (UuidPDM.getAttributes()).getNamedItem("SourceId") ;
					if (statusSourceId != null) {
						trace.println("updating pdmuid from: " + statusSourceId.getNodeValue() + " to: " + newval);
						statusSourceId.setNodeValue(newval) ;
						current.loginst.sourceuuid = newval;
					}
				}
				//store the new uuid of the current ps instance
				nouvo.put(current.loginst.identifier,newval);
			}

			//----------------------------------------------------------------------------
			
			// now, streamout the modifications in the Web view
			//

			try {
				TreeIF tree = (BookmarkTreeManager.getInstance()).getCurrentTreeIF();

				PELeaf[] logleafs = current.logobj._leafs ;
				//
				// either ADD a child to the webtree
				//
				if (current.logobj.action.equals("Create") && logleafs != null) {
					
					trace.println("webtree=>create: " + logleafs.length) ;
					PELeaf newKid = null;

					// The child uuid is cut by fixed positions: 8-16 database name, 16-32 numeric
					// coid, 34-50 coid, 50-66 compid. It must be at least 66 characters long, or
					// substring throws and the web tree update is abandoned.
					String _fullRefUuid     = ChildLink;
					PortalAccessModel pam = vpmPAMServices.getPAM();
					String dbnametmp =  _fullRefUuid.substring(8,16).trim();
					String numrefcoid = _fullRefUuid.substring(16,32).trim();
					String refcoid = _fullRefUuid.substring(34,50);
					String refcompid = _fullRefUuid.substring(50,66); 
					CATISpecObject obj = pam.getObject(_fullRefUuid,numrefcoid,dbnametmp);
					if(obj != null){
						newKid = vpmDataServices.fromSPCToPELeaf(obj);							
					}
					if(newKid != null) {
						trace.println("analchild ref: " + newKid.getName()) ;
						
						//for each father leaf, add one occurrence of the ref in the webtree
						for (int ii = 0 ; ii < logleafs.length ; ii++) {
							PELeaf father = logleafs[ii] ;
							// The same newKid is reused for every father, and its uuid is replaced
							// each time with the reference coid, compid and the new clink, so
							// every added occurrence carries the clink of the created link.
							CDMAUuid origuid = (CDMAUuid) newKid.getUuid();
							CDMAUuid newuid = new CDMAUuid(origuid.getDBName(),
													       origuid.getEnv(),
	                                                       origuid.getCatab(),	                                                      		
	                                                       refcoid,refcompid,ClinkvalFromCreate);	                                                      
							newKid.setUuid(newuid); //change the webtree ref UUID with the one to be created
							trace.println("add child " + newKid.getName() + " / " + father.getName()) ;						
							PELeaf newleaf_bis = tree.addLink(father,newKid,false);	                                                                              
							// The matrix strings come from the Position node and may have been
							// converted to inch; each one must parse as a double, or the web tree
							// update stops for the remaining fathers.
							double mat[] = new double[current.loginst.matrix.length];
							trace.println(" mat.length = " + mat.length ) ;
							for (int mi = 0 ; mi < mat.length ; mi++) {
								mat[mi] = (new Double(current.loginst.matrix[mi])).doubleValue();
								trace.println(" mat[" + mi + "] " + mat[mi]) ;
							}
							newleaf_bis.setRelativeTransformation(mat);
							//update the instance matrix in the PE view with the new matrix						
							if (father != null && father.getTransformation() != null) 	EBOMParserSrv.updateWebTreeMatrix(newleaf_bis,father.getTransformation());					
						}
					}
				//
				// or UPDATE the properties of the webtree now.
				//
				} else if (current.logobj.action.equals("Modify") && logleafs != null && logleafs.length > 0 ) {
					trace.println("webtree=>modify: " + 1) ;
					PELeaf newleaf = logleafs[0] ;


					double mat[] = new double[current.loginst.matrix.length];
					trace.println(" mat.length = " + mat.length ) ;
					for (int mi = 0 ; mi < mat.length ; mi++) {
						mat[mi] = (new Double(current.loginst.matrix[mi])).doubleValue();
						trace.println(" mat[" + mi + "] " + mat[mi]) ;
					}
					newleaf.setRelativeTransformation(mat);
					//update the instance matrix in the PE view with the new matrix						
					PELeaf father = newleaf.getFather() ;
					if (father != null && father.getTransformation() != null) 	EBOMParserSrv.updateWebTreeMatrix(newleaf,father.getTransformation());
					
					//update the uuid of the current leaf with the new clink
					CDMAUuid origuid = (CDMAUuid) newleaf.getUuid();
					trace.println("fid="+origuid.toFullString()+"   "+origuid.toFullString().length()) ;
					// Positions 34-50 and 50-66 of the full uuid are the coid and compid; only the
					// clink is swapped, so it must be at least 66 characters long.
					String coid = origuid.toFullString().substring(34,50);
					String compid = origuid.toFullString().substring(50,66);
					trace.println("coid.compid: "+coid+" "+compid);
					trace.println("clink: "+ClinkvalFromCreate);
					CDMAUuid newuidWithClnk = new CDMAUuid(origuid.getDBName(),
											               origuid.getEnv(),
						                                   origuid.getCatab(),	                                                      		
						                                   coid,compid,ClinkvalFromCreate);//replace clink by new clink
					
					newleaf.setUuid(newuidWithClnk);
					
					trace.println("updating pdmuid from: " + origuid.toFullStringWithClink() + " to: " + newuidWithClnk.toFullStringWithClink());
					
					
				//
				// or REPLACE a leaf in the webtree now.
				//
				} else if (current.logobj.action.equals("Replace") && logleafs != null && logleafs.length >= 2) {
					trace.println("webtree=>replace: " + logleafs.length) ;
           			String uuidRoot = logleafs[0] != null ? ((CDMAUuid)logleafs[0].getUuid()).toFullStringWithClink() : "";
           			String newClink = null;
           			// newClink is computed but only read when the root uuid is exactly 82
           			// characters long.
           			if (uuidRoot.length() == 82) {
           				newClink = uuidRoot.substring(66,82).toUpperCase();
           			}
					//first leaf is the replaced child, the following ones are the reference occurrences
					for (int ii = 1 ; ii < logleafs.length ; ii++) {
						PELeaf newKid = logleafs[ii] ;

					   trace.println("** on force l'expand **") ;
					   DataDriverManager ddm = (DataDriverManager)(DataGlobalDirectoryServer.get("DataDriverManager"));
					   vpm1BOMDataModel dm = ((vpm1QueryModel)newKid.getFrom().getDataIF()).BOMData;
					   if (newKid instanceof PENode) { 
						   //drop the known children so that the expand is done again
						   ((PENode)newKid).setChildren(null);
						   dm.openNode((PENode)newKid);
					   }
					   tree.closeNode(newKid, true);
				}
				//
				// or DELETE it from the webtree.
				//
				} else if (current.logobj.action.equals("Delete") && logleafs != null) {
	        		   trace.println("webtree=>delete: " + logleafs.length) ;
			   for (int kk = 0 ; kk < logleafs.length ; kk++) {
				PELeaf newKid = logleafs[kk] ;
				trace.println("remove child / -> " + newKid.getName()) ;
				tree.removeLink(newKid,false);

			   }
				}
			} catch (Exception e) {
				trace.println("failed to update WebTree:");
				e.printStackTrace();

			}
			// The link is removed from the log once its outcome is streamed, so it is not streamed
			// out twice.
			log.removeObjectInLog(((CATSpecObject)linksOK[i]).getUUID());

		} catch (Exception e) {
			// here we just have to know something bad happens.
			parsingErrorCode = -41;
			trace.println("streaming error: ") ;
			e.printStackTrace() ;
		}
		trace.println("working on link " + getValue("Identifier",currentNode) + " done") ;
	}

	trace.println("number of link KO: " + linksKO.length) ;

	for (int i=0; i < linksKO.length; i++) {
		PSstr current = (PSstr)linkobjects.get(((CATSpecObject)linksKO[i]).getUUID()) ;

		Node currentNode = current.lognode ;
		trace.println("working on link KO " + currentNode + " - " + getValue("Identifier",currentNode)) ;

		try {
			Node statusAtt = (currentNode.getAttributes()).getNamedItem("Status") ;
			if (statusAtt != null) {
				statusAtt.setNodeValue("Failed") ;
			} else {
				parsingErrorCode = -42;
				trace.println("streaming error: no status on node " + currentNode) ;
			}
			//
			// here we have to remove the linkto of the object.
			//
			Node linkToKO = getChild(currentNode,"LinkTo") ;
			if (linkToKO != null) {
				trace.println("removing linkto") ;
				currentNode.removeChild(linkToKO) ;
			}
			log.removeObjectInLog(((CATSpecObject)linksKO[i]).getUUID());
		} catch (Exception e) {
			// here we just have to know something bad happens.
			parsingErrorCode = -43;
			trace.println("streaming error: ") ;
			e.printStackTrace() ;
		}
		trace.println("working on link " + getValue("Identifier",currentNode) + " done") ;
	}

	//
	// once every link of the link log has been handled,
	// we update the product structure with the new UUIDs.
	try {
		// The first element of logobjects is expected to be the document root, holding E-BOM and
		// then Structure.
		Node prodStructure = getChild((Node)logobjects.elementAt(0),"E-BOM") ;
		if (prodStructure != null) {
			prodStructure = getChild(prodStructure,"Structure") ;
			if (prodStructure != null) {
				updateProductStructure(prodStructure,nouvo) ;				
			}
		}
	} catch (Exception e) {
		parsingErrorCode = -44;
		trace.println("streaming error: ") ;
		e.printStackTrace() ;
	}
	
		// nouveauebom is never filled, so this always appends an empty buffer.
		ebomc.append(nouveauebom);	
		
		trace.println( "EBOMParser.STREAMOUTPS done error code is: " + parsingErrorCode);	
		trace.println("******************************************************************");
		return parsingErrorCode;
	}

    // retrieve what can be known about the PS log object and record
    // the matching link operation in the link log.
    //
    public void analysePSLogObject(EBOMLogObject logobject,
				   Node lognode,
				   Hashtable items,
				   VpmLog log,
				   PELeaf clRoot,
				   Hashtable linkedObjects
				  ) {

		// Entries of items are two-element arrays: [0] is the DOM node, [1] the parsed
		// PSInstObject or PSRefObject.
		PSInstObject instance = null;
		Node linkreferenced   = null;
		PSRefObject ref       = null;
		if (logobject.linkto != null) {
			if (items.get(logobject.linkto) != null ) {
				instance = (PSInstObject)((Object[])items.get(logobject.linkto))[1];
				linkreferenced = (Node)((Object[])items.get(logobject.linkto))[0];
			}
		}

		if (instance != null) {
			if (instance.referenceid != null) {
				if (items.get(instance.referenceid) != null) {
					ref = (PSRefObject)((Object[])items.get(instance.referenceid))[1];
				}
			}
		}
		trace.println("analysing PS logobject " + logobject.identifier) ;

		try {
				PSstr bufferitem = new PSstr();
				bufferitem.logobj = logobject;
				bufferitem.loginst = instance;
				bufferitem.logref = ref;
				bufferitem.lognode = lognode;

			// Only the translation is converted, and only when the instance carries a matrix.
			if(clRoot != null && instance != null && instance.matrix != null && "Enovia.INCH".equals(clRoot.getMatrixUnit())){
				// convert matrix from mm into Inch
				instance.matrix = matrixMmToMatrixInch(instance.matrix) ;
			}
			if (logobject.action.equals("Create")) {
				String _Father = EBOMParserSrv.convertToVPNNTUuid(instance.sourceuuid);
				// An empty result from the source uuid makes it fall back to the father uuid.
				if (_Father.length()== 0){
					_Father = EBOMParserSrv.convertToVPNNTUuid(instance.fatheruuid);
				}
				trace.println("Fatheruuid : "+_Father);
				//Modify the UUID to add the clink sent by CATIA
				if(instance.sourceuuid.length() == 74)
				{
					String post_o_V6Uuid = instance.sourceuuid.substring(58,74);
					trace.println("CLINK Send by CATIA :"+post_o_V6Uuid);

					_Father = _Father.concat(post_o_V6Uuid);
					trace.println("Fatheruuid : "+_Father);

				}
				//
				// we just make a link from the father uuid to the reference uuid.
				//
				String _Reference = EBOMParserSrv.convertToVPNNTUuid(instance.referenceuuid);
				String[] _mat   = instance.matrix;
				String _newname = instance.name;
				
				String refcoid   = _Father.substring(34,50);
				String refcompid = _Father.substring(50,66);
				trace.println("searching leaf ref for "+"refcoid="+refcoid+" refcompid="+refcompid);
				Vector ref_leafs = vpmTreeServices.findRefLeaf(clRoot, refcoid, refcompid, new Vector());
				if (ref_leafs != null && ref_leafs.size() > 0) {
					PELeaf clSubRef = (PELeaf)ref_leafs.elementAt(0) ; 
					trace.println("trouve : " + clSubRef.getName()) ;
					//new name is concatened name of the link and the ref 
					_newname = _newname + " / " + clSubRef.getName();
					// Every matching reference leaf is kept, so Create adds one occurrence under
					// each of them.
					logobject._leafs = new PELeaf[ref_leafs.size()];
					for(int ii = 0 ; ii < ref_leafs.size() ; ii++)
						logobject._leafs[ii] = (PELeaf)ref_leafs.elementAt(ii) ;
				}
				
				trace.println("createLink for "+_Father+" / "+_Reference);
				
				VPMLink newlink = log.createLink(_Father,_Reference,_mat);
				linkedObjects.put(((CATSpecObject)newlink).getUUID(),bufferitem);

				newlink.setAlias(_newname);
				logobject._name = _newname ;
				

			} else if (logobject.action.equals("Modify")) {
				String _Father = EBOMParserSrv.convertToVPNNTUuidWithCLink(logobject.uuidpdm);
				String _Reference = EBOMParserSrv.convertToVPNNTUuid(instance.referenceuuid);
				trace.println("MoveLink for "+_Father+" / "+_Reference);
				
				String[] _mat   = instance.matrix;
				String _newname = instance.name;
			
				String refcoid   = _Reference.substring(34,50);
				String refcompid = _Reference.substring(50,66);
				String refclink = "";				
				// Only an 82-character father uuid carries a clink; otherwise the leaf search runs
				// with an empty clink.
				if(_Father.length() == 82){
				refclink = _Father.substring(66,82);
				}
				trace.println("searching leaf inst for "+"refcoid="+refcoid+" refcompid="+refcompid+" clink="+refclink);
				Vector moved_leafs = EBOMParserSrv.findLeaf(clRoot, refcoid, refcompid,refclink, new Vector());
				if (moved_leafs != null && moved_leafs.size() > 0) {
					PELeaf clRef = (PELeaf)moved_leafs.elementAt(0) ; 
					trace.println("trouve : " + clRef.getName()) ;
							_newname = clRef.getName() ;
							logobject._leafs = new PELeaf[moved_leafs.size()];
							for(int ii = 0 ; ii < moved_leafs.size() ; ii++)
								logobject._leafs[ii] = (PELeaf)moved_leafs.elementAt(ii) ;
				}
				trace.println("moveLink for "+_Father+" / "+_Reference);
				VPMLink newlink = log.moveLink(_Father,_Reference,_mat);
				linkedObjects.put(((CATSpecObject)newlink).getUUID(),bufferitem);
				
				newlink.setAlias(_newname);
				logobject._name = _newname ;
				
			} else if (logobject.action.equals("Replace")) {
				String _Father = EBOMParserSrv.convertToVPNNTUuidWithCLink(logobject.uuidpdm);
				String _Reference = EBOMParserSrv.convertToVPNNTUuid(instance.referenceuuid);
				String[] _mat   = instance.matrix;
				String _newname = instance.name;
				
				//search for leaves in root CL
				
				String refcoid   = _Father.substring(34,50);
				String refcompid = _Father.substring(50,66);
				String refclink =null; 
				String newrefuuid =null;
				//Find the clink of the old child
				if(_Father.length() == 82){
				refclink = _Father.substring(66,82).toUpperCase();
				}
				String listuuidleaf = _Father.substring(0,66) ;
				trace.println("searching leaf ref for "+"refcoid="+refcoid+" refcompid="+refcompid);
				Vector replaced_leafs = vpmTreeServices.findRefLeaf(clRoot, refcoid, refcompid, new Vector());
				if (replaced_leafs != null && replaced_leafs.size() > 0) {
					PELeaf clRef = (PELeaf)replaced_leafs.elementAt(0);
					trace.println("trouve : " + clRef.getName()) ;
					//new name is concatened name of the link and the ref 
					_newname = _newname + " / " + clRef.getName();
					// The array has one more slot than the matches; slot 0 stays null unless the
					// old child is found by its clink.
					logobject._leafs = new PELeaf[replaced_leafs.size()+1];

					//the first place is kept for the replaced child
					for (int ii = 0 ; ii < replaced_leafs.size() ; ii++)
						logobject._leafs[ii+1] = (PELeaf)replaced_leafs.elementAt(ii) ;

					trace.println("on cherche le fils ayant pour clink: "+refclink);
					PELeaf[] fils = null;
					if (clRef instanceof PENode)
						fils = ((PENode)clRef).getChildren();
					if(fils != null){
						trace.println("trouve avec fils: "+fils.length);
						for(int i = 0; i < fils.length; i++){
							CDMAUuid pdmuid = (CDMAUuid) fils[i].getUuid();

							// Child uuids are taken as having a clink at 66-82; both sides are
							// upper-cased so the comparison ignores case.
							String currClnk = pdmuid.toFullStringWithClink().substring(66,82).toUpperCase();
							trace.println("fils clink="+currClnk);
							if(currClnk.equals(refclink)){
								logobject._leafs[0] = fils[i] ;
								newrefuuid = pdmuid.toFullStringWithClink();
								break;
							}
						}//i						

					}
					if(newrefuuid != null){
						trace.println("trouve aussi le vieux fils: "+newrefuuid);
					}else{
						trace.println("on n'a pas trouve le vieux fils");
					}
				}
				if(newrefuuid == null){ //old child not found: blank uuid followed by its clink
					// 66 spaces take the place of the coid and compid part, so the clink still
					// sits at 66-82.
					String fils1stoccurence = new String ("                                                                  ");
					newrefuuid = fils1stoccurence + refclink;
					trace.println("uuid du vieux fils: "+newrefuuid);
				}
				
				trace.println("replaceLink for "+listuuidleaf+" / "+_Reference+" at place of "+newrefuuid);
				if(newrefuuid != null){
					// replaceLink returns two links, and both are mapped to the same buffer item
					// so each one is streamed with this PS node.
					VPMLink[] replaceLnks = log.replaceLink(listuuidleaf,newrefuuid,_Reference,_mat);
								
					VPMLink newlink = replaceLnks[0];
					linkedObjects.put(((CATSpecObject)newlink).getUUID(),bufferitem);					
					newlink.setAlias(_newname);

					VPMLink newlinkSupply = replaceLnks[1];
					linkedObjects.put(((CATSpecObject)newlinkSupply).getUUID(),bufferitem);				
					newlinkSupply.setAlias(_newname);
					
					logobject._name = _newname ;
				}
			} else if (logobject.action.equals("Delete")) {
				String _Link = EBOMParserSrv.convertToVPNNTUuidWithCLink(logobject.uuidpdm);
				String _newname = null;
				
				String fcoid   = _Link.substring(34,50);
				String fcompid = _Link.substring(50,66);
				String fclink = "";				
				// Without an 82-character uuid the instance search uses an empty clink.
				if(_Link.length() == 82){
					fclink = _Link.substring(66,82);
				}
				trace.println("searching leaf inst for "+"fcoid="+fcoid+" fcompid="+fcompid+" clink="+fclink);
				Vector removalLeaf = EBOMParserSrv.findInstLeaf(clRoot,fcoid,fcompid,fclink,new Vector());
				if(removalLeaf != null && removalLeaf.size() > 0){
					PELeaf clFinal = (PELeaf)removalLeaf.elementAt(0);
					trace.println("trouve : "+clFinal.getName()) ;
					_newname = clFinal.getName();
					logobject._leafs = new PELeaf[removalLeaf.size()];
					for(int ii = 0;ii < removalLeaf.size(); ii++){
						logobject._leafs[ii] = (PELeaf)removalLeaf.elementAt(ii);
					}
				}
				trace.println("removeLink for "+_Link);
				// The alias stays null when no instance leaf was found.
				VPMLink newlink = log.removeLink(_Link,"");
				linkedObjects.put(((CATSpecObject)newlink).getUUID(),bufferitem);
				
				newlink.setAlias(_newname);								
				logobject._name = _newname ;
			}

		} catch (Exception e) {
			trace.println("parsing error: ") ;
			e.printStackTrace() ;
		}
		trace.println("analysing PS logobject " + logobject.identifier + " done") ;
    }

    // parse logobjects linked expression of the ps
    //
    public Hashtable extractProdStructure(Node current, Hashtable storedobjects) {

	String identifier = getValue("Identifier",current);

	// Nodes without an Identifier attribute are not stored, but their Reference and Child children
	// are still walked.
	if (identifier != null) {

	    Object[] objcurrent = new Object[2] ;
	    objcurrent[0] = current;

	    //
	    // retrieve a reference node.
	    //
	    if (current.getNodeName().equals("Reference")) {
		objcurrent[1] = new PSRefObject() ;
		((PSRefObject)objcurrent[1]).sourceuuid = getValue("SourceUuid",current) ;
		((PSRefObject)objcurrent[1]).identifier = getValue("Identifier",current) ;
		trace.println("      <<< ps " + identifier) ;				
		((PSRefObject)objcurrent[1]).name = getValue("Name",current) ;
	  	 }

		//
		// retrieve an instance node
		//
		if (current.getNodeName().equals("Child")) {

	    objcurrent[1] = new PSInstObject() ;
	    ((PSInstObject)objcurrent[1]).sourceuuid = getValue("SourceUuid",current);
	    ((PSInstObject)objcurrent[1]).identifier = getValue("Identifier",current) ;
	    trace.println("      <<< ps " + identifier) ;				
	    ((PSInstObject)objcurrent[1]).referenceid = getValue("Id",getChild(current,"RefLink")) ;
	    ((PSInstObject)objcurrent[1]).referenceuuid = getValue("SourceId",getChild(current,"RefLink")) ;
	    ((PSInstObject)objcurrent[1]).name = getValue("Name",current) ;

		// the father of the instance is its parent node
		Node currnode = current.getParentNode();

		if (currnode != null) {
		    ((PSInstObject)objcurrent[1]).fatherid   = getValue("Identifier",currnode);
		    ((PSInstObject)objcurrent[1]).fatheruuid = getValue("SourceUuid",currnode);
		}
	    //
	    // retrieve geometric information (position) on the current instance.
	    //
	    Node node_position = getChild(current,"Position") ;
	    String[] matrix = null;
	    if (node_position != null) {
		// The Position node must have a text child; an empty Position element throws here.
		String _value = node_position.getChildNodes().item(0).getNodeValue();
		// Twelve values are expected; more than twelve tokens overflow the array and throw, and
		// fewer leave trailing nulls, which matrixMmToMatrixInch and the double parsing do not
		// accept.
		matrix = new String[12];
		StringTokenizer toksy = new StringTokenizer(_value," ");
		int _i = 0;
		while (toksy.hasMoreTokens()) {
		    matrix[_i] = toksy.nextToken();
		    //tolerate commas instead of dots as decimal separator
		    if(matrix[_i].indexOf(",") >= 0){
		    	trace.println("on tolere ce format, mais attention!");
		    	matrix[_i] = matrix[_i].replace(',','.');
		    }
		    _i++;
		}
		trace.println("            reading matrix " + _i + " elements") ;
	    }
	    ((PSInstObject)objcurrent[1]).matrix = matrix;
	  }

		//
		// store object with a correct identifier
		//
	    storedobjects.put(identifier,objcurrent);
	}

	// parse node sons
	NodeList children = current.getChildNodes();
	int numberchildren = children.getLength();
	for (int i=0; i < numberchildren ; i++) {
	    Node child = children.item(i);
	    if (child.getNodeType() == Node.ELEMENT_NODE) {
		if (child.getNodeName().equals("Reference") || child.getNodeName().equals("Child")) {
		    extractProdStructure(child,storedobjects) ;
		}
	    }
	}

	return storedobjects ;
    }



	/**
	 * Only the given node is stored; its children are not walked, unlike extractProdStructure.
	 */
	public Hashtable extractREF(Node current, Hashtable storedobjects) {

	String identifier = getValue("Identifier",current);

	if (identifier != null) {

	    Object[] objcurrent = new Object[2] ;
	    objcurrent[0] = current;

	    //
	    // retrieve a reference node.
	    //
	    if (current.getNodeName().equals("Reference")) {
		objcurrent[1] = new PSRefObject() ;
		((PSRefObject)objcurrent[1]).sourceuuid = getValue("SourceUuid",current) ;
		((PSRefObject)objcurrent[1]).identifier = getValue("Identifier",current) ;
	
		((PSRefObject)objcurrent[1]).name = getValue("Name",current) ;
		
		new  EBOMParserAO().simpleAnalyseDocument(current);
	  	 }
	    trace.println("      <<< ref " + identifier) ;				

	    //
	    // store object with a correct identifier
	    //
	    storedobjects.put(identifier,objcurrent);
	}

	return storedobjects ;
    }


  
	//
  // RECURSIVE method to update the SourceUuid of the instances of the current PS
  // with the new ones given in the updatedids hashtable (key is the instance identifier).
  //

    private void updateProductStructure(Node current, Hashtable updatedids) {
	//
	// we have to find in the node property if we have an update to apply on it.
	//
	String identifier = getValue("Identifier",current);
	// Only Child nodes are rewritten; a Reference with the same identifier is skipped.
	if (identifier != null && updatedids.get(identifier) != null) {	
		if (current.getNodeName().equals("Child")) {
			String GerantUuid =getValue("SourceUuid",current);
			String NewSourceUUid = (String) updatedids.get(identifier);
			trace.println(" on instance " + getValue("Name",current) + " updating uuid to " + NewSourceUUid) ;
			setValue("SourceUuid",current,NewSourceUUid) ;
			// The old position is dropped together with the uuid update.
			removeChild(current,"Position") ; // we remove knowledge of position
		}
	}
	NodeList children = current.getChildNodes();
	int numnodes = children.getLength();
	Node currentchild = null;
	for (int i=0; i < numnodes; i++) {

	    currentchild = children.item(i);
	    if (currentchild.getNodeType() == Node.ELEMENT_NODE) {
		if (currentchild.getNodeName().equals("Reference") || currentchild.getNodeName().equals("Child")) {
		    
		    updateProductStructure(currentchild,updatedids);
		}
	    }
	}

    }

	
	
    //
    // special methods to manipulate the streamed in ebom
    //
    // first get a subnode of the node specified
    // of type node
    //
    private Node getChild(Node current, String name) {
	if (current == null)
	    return null;

	NodeList children  = current.getChildNodes();
	int numnodes       = children.getLength();
	Node currentchild  = null;

	for (int i=0; i < numnodes; i++) {
	    currentchild = children.item(i);
	      // Only the first element child with that name is returned; text and comment nodes are
	      // skipped.
	      if (currentchild != null && currentchild.getNodeType() == Node.ELEMENT_NODE) 
		  if (currentchild.getNodeName().equals(name))
		      return currentchild;
	}
	return null;
    }
    //
    // remove the first child element having the given name.
    //
    private void removeChild(Node current, String name) {
	if (current == null)
	    return;
	NodeList children = current.getChildNodes();
	if (children == null)
	    return;
	for (int i=0; i < children.getLength(); i++) {
	    Node currentchild = children.item(i);
	    if (currentchild != null && currentchild.getNodeType() == Node.ELEMENT_NODE)
		if (currentchild.getNodeName().equals(name)) {
		    current.removeChild(currentchild);
		    return;
		}
	}
    }

    /**
     * A missing attribute or null node gives the empty string, never null, so the identifier
     * checks against null in the extract methods never fail.
     */
    private String getValue(String name, Node current) {
	if (current == null)
	    return "";
	Node att = (current.getAttributes()).getNamedItem(name);
	if (att != null)
	    return att.getNodeValue();
	return "";
    }

    private void setValue(String name, Node current, String value) {
	if (current == null)
	    return;
    	
	Node att = (current.getAttributes()).getNamedItem(name);
	
	// A missing attribute is created empty first, so the value can then be set through the
	// attribute node; non-Element nodes stay unchanged.
	if (att == null) {
	    try {
		if (current instanceof Element) {
		    ((Element)current).setAttribute(name,""); 
	        }
	    	att = (current.getAttributes()).getNamedItem(name);
	    	
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	if (att != null) {
	    att.setNodeValue(value);
		}
    }
    private void removeValue(String name, Node current) {
	if (current == null)
	    return;
	NamedNodeMap nm = current.getAttributes();
	if (nm.getNamedItem(name) != null) {
	    nm.removeNamedItem(name);
	}
    }

    // convert the translation of a matrix (in mm) into Inch
	private String[] matrixMmToMatrixInch(String[] matriceMm){
		// Any matrix other than 12 values is returned unchanged.
		if (matriceMm.length != 12)
			return matriceMm;
			
		trace.println("----- > Convert Matrix in Inch");
		
		// Values 9 to 11 are the translation; the rotation part has no unit and is copied as is.
		final int index_friendtrans_offset  = 9; //translation part of the matrix
		final int matrix_size = 12;
		double transffoVal ;
		String[] transfoInch = new String[matrix_size];
		
		System.arraycopy(matriceMm, 0, transfoInch, 0, matrix_size);
			
		int i = index_friendtrans_offset  ;
		while(i < matrix_size ){ 
			transffoVal =  (new Double(transfoInch[i])).doubleValue();
			// Millimetres divided by 25.4 give inches, e.g. 254.0 becomes 10.0.
			transfoInch[i] = "" + (transffoVal / 25.4 );
			trace.println("matrix in Inch " + i + "=  " + transfoInch[i]) ;
			i ++;
		}					
		return transfoInch;
    }


}

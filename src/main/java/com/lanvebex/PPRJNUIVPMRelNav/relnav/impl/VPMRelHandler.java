package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;

import java.util.Hashtable;

/**
 * Relation handler for VPM_Expand: expands a node by asking the adapter's DataIF for the children
 * of its PELeaf and registers one graph node per child.
 */
public class VPMRelHandler implements RelHandlerIF {
 // Trace object for the plugin
static CATTrace _trace = CATTrace.getTrace("VPMRelationNavigator");
	
	private static final String WITHOUT_CONFIGURATION = "Without Configuration";
	private static final String CONFIGURATION_ON_THE_FLY = "Configuration On the Fly";
	
  public PPRGraphNodeIF[] expand(CATSession session, PortalUID currNode,
      ControlSetIF controlSet) {
	  // get peleaf for pprnode
	  PPRPELeafNodeIF node = VPMNodeFactory.retrieveNode(session, currNode) ;

	  // A node unknown to VPMNodeFactory and a node without a PELeaf are treated alike and give
	  // null, not an empty array.
	  PELeaf up = node == null ? null : node.getPELeaf() ;
	  
	  if (up == null)
		  return null ;
	  
	  // The driver is looked up by the adapter name of the expanded node's PortalUID.
	  Driver driver = (Driver)WSRegisterManager.getRegisterManager().getDatas(currNode.getAdapter());
	  _trace.println(">>>>>>>>expand driver="+driver+" instanceof="+driver.getClass() );
	  
	  // Only a PENode can be opened, so a plain leaf yields an empty array rather than null.
	  if (! (up instanceof PENode)) {
		  _trace.println("parent not a node");
		  return new PPRGraphNodeIF[0] ;
	  }
	  
	  PELeaf[] children = null ;
	  if (children == null) {
		  DataIF dataIF = driver.getDataIF();
          _trace.println("Legacy call to expand (on DataIF/DataIF3) IF="+(dataIF == null ? null : dataIF.getClass()) );
		  if (dataIF != null) {
			  // DataIF3 is preferred when available, using expandNode with flags 1; otherwise the
			  // older openNode is used.
			  if (dataIF instanceof DataIF3) {
			          int expandFlags = 1 ;
				  children = ((DataIF3)dataIF).expandNode((PENode) up, expandFlags, false, null) ;
			  } else {
				  children = dataIF.openNode((PENode) up) ;
			  }
		  }
	  }
	  // A null result from either call is turned into an empty array so callers always get an
	  // array past this point.
	  if (children == null) {
		  _trace.println("Legacy call returned null");
		  return new PPRGraphNodeIF[0] ;
	  } else {
		  _trace.println("Legacy call returned " + children.length + " peleaves");
	  }
	  PPRGraphNodeIF[] nres=new PPRGraphNodeIF[children.length];
	  for(int i=0;i<children.length;i++) {
		  // get uid for child peleaf
		  PELeaf child = children[i] ;
		  // A child may get a null id when it has no Uuid; the node is still created and
		  // registered under that id.
		  PortalUID  id = computeId(child, currNode, up) ;
		  // create pgn with leaf
		  PPRLegacyGraphNode node2=new PPRLegacyGraphNode(id,null, child) ;
		  String iconName=null;
		  // Documents are iconed by their extension, falling back to the leaf's own extension;
		  // other leaves by their type name.
		  if(child.getDocument()!=null){
			  String ext = child.getDocument().getExtension();
			  if (ext == null)
				  ext = child.getExtension();
			  iconName= IconsServices.getIconName(session, ext);
		  }
		  else {
			  iconName = IconsServices.getIconName(session, child.getType().getName()) ;
		  }
		  
		  // Default icon when no mapping exists for the extension or type.
		  if(iconName ==null)
			  iconName = "Tree/I_PPRTree_Document" ;
		  // set label and icon
		  node2.setLabel(child.getName());
		  node2.setIcon(iconName);
		  _trace.println("set icon ="+iconName);
		  // store to registry
		  VPMNodeFactory.declareNode(session, id, node2);
		  nres[i] = node2 ;
	  }
	  return nres;
  }

	/**
	 * Compute the PortalUID of the peleaf
	 * 
	 * @param 	pNode is the peleaf for which you want the PortalUID
	 * @param 	rootUID is the PortalUID of the expanded node
	 * @param 	up is the peleaf of the expanded node
	 * @return	id is the PortalUID for the pNode 
	 */
	private PortalUID computeId(PELeaf pNode, PortalUID rootUID, PELeaf up) {
		// Stays null when the leaf or its Uuid is null, and null is returned.
		PortalUID id = null ;
		String adapterK = rootUID.getAdapter() ;

		if (pNode != null && pNode.getUuid() != null) {
			boolean isFatherConfigHandler = false ;
			Hashtable initialUid = rootUID.extractParameters();
			String clinkS_1 ="";
			String t_father=null;
			String configH = null;
			// retrieve parameters from original UID
			// we don't keep the graphId parameter
			if (initialUid != null) {
				// The parent's clinks, if any, prefix the child's so the chain accumulates down
				// the tree; the parent's graphId is not carried over.
				clinkS_1 = (String) initialUid.get("clinks");
				String graphId = (String) initialUid.get("graphId");
				configH = (String) initialUid.get("ConfigH");
			}
			if(clinkS_1==null) clinkS_1 = "";
			
			// test if father is CONFIG_HANDLER								
			if(up!=null){
				String elemT=(up.getType()).getName();
				System.out.println("t_father="+elemT);
				
				// Any parent type name containing CONFIG_HANDLER counts; the parent's name is then
				// taken as the configuration name.
				isFatherConfigHandler =  elemT!=null ? elemT.indexOf("CONFIG_HANDLER")!=-1 :false;
			}
			// ----------------------
			Uuid uuid = pNode.getUuid() ;
			_trace.println("computeId() leaf.getDocument()="+pNode.getDocument());
			if (pNode.getDocument() != null) {
				String ext = pNode.getDocument().getExtension();
				// An extension of "none" is handled like a missing one.
				if (ext == null || (ext != null && ext.equals("none"))) {
					// fall back on the type name as extension
					ext = pNode.getType().getName();
				}
				id = PortalUID.getPortalUID(adapterK, uuid.getEnv(), uuid
						.toFullString(), ext);
			}
			else {
				id = PortalUID.getPortalUID(adapterK, uuid.getEnv(), uuid.toFullString(), pNode.getType().getName());
				// clinks are only added for non-document leaves with a CDMAUuid whose parent is
				// not a config handler.
				if(!isFatherConfigHandler && (uuid instanceof CDMAUuid)) {
					byte clinks[] = ((CDMAUuid) uuid).getCLink() ;
					byteToStringService byte2string = new byteToStringService() ;
					String clinkS_2 = byte2string.seqToString(clinks);
					id.addParameter("clinks", clinkS_1+ clinkS_2);
				}
			}
			if(id!=null){
				id.addParameter("Nickname", pNode.getName());
				// A config-handler parent sets ConfigH from its own name, taking precedence over
				// any ConfigH inherited from the parent UID.
				if(isFatherConfigHandler && up!=null && up.getName()!=null) {
					String cName = up.getName().trim(); 
					// do not set ConfigH for "Without Configuration" since it means "no config"
					// the parent node name is the name of the configuration used to expand its children
					if (!WITHOUT_CONFIGURATION.equals(cName))
						id.addParameter("ConfigH", cName); // ConfigH
				}
				else if(configH!=null )
					id.addParameter("ConfigH", configH); // ConfigH
				// graphId is always recomputed from the child leaf.
				id.addParameter("graphId", vpmTreeServices.getGraphId(pNode));
			}
		}
		_trace.println("computeId() generated PortalUID "+id);
			
		return id;
	}

	
}

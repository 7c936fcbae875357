/*
 * Expands a root VPM PART_LIST node into graph nodes through the driver's legacy DataIF3 call. The
 * handler first resolves the node and its PELeaf through VPMNodeFactory, and gives up early when
 * either is missing or the leaf is not a PENode. Each returned leaf is then turned into a
 * PPRLegacyGraphNode with its own PortalUID, label and icon. Each new node is registered back in
 * VPMNodeFactory so later expansions can find it.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;

import java.util.Vector;

public class VPMShowCHRelHandler 
  implements RelHandlerIF
{

    public VPMShowCHRelHandler() {
    }


    public PPRGraphNodeIF[] expand(CATSession session, PortalUID puid, ControlSetIF ctl)
    {
        // Null is returned only when the node or leaf is unknown. Every other refusal returns an
        // empty array.
        PPRPELeafNodeIF node = VPMNodeFactory.retrieveNode(session, puid);
        if (node==null) 
            return null;

        PELeaf leaf = node.getPELeaf();
        if (leaf==null) 
            return null;
        
        Driver theDriver = (Driver)WSRegisterManager.getRegisterManager().getDatas(puid.getAdapter());
        
        _trace.println(">>>>>>>>expandWithCH " +"driver=" + theDriver  + " instanceof=" + theDriver.getClass());
        
        if (!(leaf instanceof PENode)) {
          _trace.println("parent not a node");
            return new PPRGraphNodeIF[0];
        }
        
        String typeName = leaf.getType().getName();
        
        // Only a PART_LIST leaf with no father is expanded. Children and other types are handed
        // back with no nodes.
        if (leaf.getFather()==null && typeName.equals("PART_LIST")) { // expand a top root only
            // do the legacy expand here and fill the data
                PELeaf[] leaves=null;
                DataIF mif = theDriver.getDataIF();
                _trace.println("Legacy call to expand (on DataIF/DataIF3) IF=" + (mif==null ? null : mif.getClass()));
                // The legacy expand is only available when the driver's data interface is a
                // DataIF3. Otherwise leaves stays null and an empty array is returned.
                if (mif!=null && mif instanceof DataIF3) {
                    // call
                    leaves = ((DataIF3)mif).getPELeaffromRootPart((PENode)leaf);
                }
                   
                if (leaves==null) {
                  _trace.println("Legacy call returned null");
                    return new PPRGraphNodeIF[0];
                }
                
              _trace.println("Legacy call returned " + leaves.length + " peleaves");
                
                Vector nodes = new Vector(leaves.length);
                
                // The output keeps the legacy order, minus the skipped leaves.
                for (int i=0;i<leaves.length;i++) {
                    PELeaf theLeaf = leaves[i];
                    // skip the Configuration on the fly
                    if (CONFIGURATION_ON_THE_FLY.equals(theLeaf.getName().trim()))
                      continue;
                    
                    // computeId returns null for a leaf without a uuid, and that null is used
                    // as-is for the node and its registration.
                    PortalUID newpuid = computeId(theLeaf, puid.getAdapter());                
                    PPRLegacyGraphNode pprNode =   new PPRLegacyGraphNode(newpuid, null, theLeaf);
                    
                    String icon = null;
                    // icon from the document extension, else from the leaf type
                    if(theLeaf.getDocument()!=null) {
                        String fileExt = theLeaf.getDocument().getExtension();
                        if(fileExt==null) fileExt = theLeaf.getExtension();
                        icon = IconsServices.getIconName(session, fileExt);
                    }
                    else {
                        icon = IconsServices.getIconName(session, theLeaf.getType().getName());
                    }
                    if(icon==null) icon = "Tree/I_PPRTree_Document";// generic icon
                    pprNode.setLabel(theLeaf.getName());
                    pprNode.setIcon(icon);
                  _trace.println("set icon =" + icon);
                                    
                    // Registering the node lets a later expand call on its uid retrieve it through
                    // retrieveNode.
                    VPMNodeFactory.declareNode(session, newpuid, pprNode);

                    nodes.addElement(pprNode);
                    
                }
                PPRGraphNodeIF[] pprnodes = new PPRGraphNodeIF[nodes.size()];
                nodes.copyInto(pprnodes);
                return pprnodes;
        }
        else {
          _trace.println("parent not a root or not a Part List");
            // not a part list or not a root of the part list: return nothing
            return new PPRGraphNodeIF[0];
        }
    }
    
    /**
     * Builds the uid for a child leaf, or returns null when the leaf or its uuid is null. The uid
     * type is the document extension when there is a document, otherwise the leaf type name. The
     * ID uses toFullStringWithClink for CDMAUuid and toStringInstanceUuid for others, and the leaf
     * name is added as the Nickname parameter.
     */
    private PortalUID computeId(PELeaf theLeaf, String adapter) {
        PortalUID newpuid = null;
        if (theLeaf!=null && theLeaf.getUuid()!=null) {
            Uuid theUuid = theLeaf.getUuid();
              _trace.println("computeId() leaf.getDocument()=" + theLeaf.getDocument());
            if(theLeaf.getDocument()!=null) {
                if(theUuid instanceof CDMAUuid) {
                      _trace.println("computeId() leaf.getDocument().getExtension()=" + theLeaf.getDocument().getExtension());
                    // Unlike the icon choice in expand, this uses the document extension with no
                    // fallback to the leaf extension.
                    newpuid = PortalUID.getPortalUID(adapter, theUuid.getEnv(), ((CDMAUuid)theUuid).toFullStringWithClink(), theLeaf.getDocument().getExtension());
                }
                else
                  newpuid = PortalUID.getPortalUID(adapter, theUuid.getEnv(), theUuid.toStringInstanceUuid(), theLeaf.getDocument().getExtension());
            }
            else {
              if(theUuid instanceof CDMAUuid) {
                    newpuid = PortalUID.getPortalUID(adapter, theUuid.getEnv(), ((CDMAUuid)theUuid).toFullStringWithClink(), theLeaf.getType().getName());
              }
              else
                    newpuid = PortalUID.getPortalUID(adapter, theUuid.getEnv(), theUuid.toStringInstanceUuid(), theLeaf.getType().getName());
            }

            if (newpuid!=null) {
                newpuid.addParameter("Nickname", theLeaf.getName());
            }
        }
        _trace.println("computeId() generated PortalUID " + newpuid);
        return newpuid;
    }
    
    /**
     * Shared trace channel, the same one used by the rel type class.
     */
    static CATTrace _trace = CATTrace.getTrace("VPMRelationNavigator");
    
    private static final String WITHOUT_CONFIGURATION =
        "Without Configuration";

    /**
     * Compared with the trimmed leaf name, so leading or trailing blanks still match.
     */
    private static final String CONFIGURATION_ON_THE_FLY =
        "Configuration On the Fly";

}

/*
 * Expands one node of the relation navigator by a single named relation type. expand looks up the
 * data driver registered for the parent UID's adapter and asks VPMRelationServices for the related
 * leaves. computeGraphNode then wraps each leaf in a PPRLegacyGraphNode with a label and icon.
 * Each wrapped node is also stored through VPMNodeFactory.declareNode in the session cache, so a
 * later createNode or VPMRelGroup lookup for the same UID finds the leaf there.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;

public class VPMBasicRelationHandler implements RelHandlerIF {
    static CATTrace _trace = CATTrace.getTrace ( "VPMRelationType" );

	/**
	 * Relation type passed unchanged to VPMRelationServices.getRelations on every expand;
	 * VPMBasicRelationType hands it over with any prefix up to the first dot already removed.
	 */
	private String myRelationType = null;

	/**
	 * constructor
	 */
	public VPMBasicRelationHandler(String relationType)
	{
		myRelationType = relationType;
	}

    public String getType(){
        return myRelationType;
    }

    /**
     * This method extracts all children from the parent node ('super').
     * @return PPRGraphNode[]	the children
     */
    public PPRGraphNodeIF[] expand(CATSession sess, PortalUID super1, ControlSetIF cs)
    {
        // A fresh services object is built for each call, with the activation state of the
        // VPMRelationType trace.
        VPMRelationServices vpmrel = new VPMRelationServices(_trace.isActivated());

        // The driver is the one registered under the parent UID's adapter name.
        Driver dver = (Driver)WSRegisterManager.getRegisterManager().getDatas(super1.getAdapter());

        PELeaf[] expandedLeafs = vpmrel.getRelations(dver, super1, myRelationType).getReturnValues();

        PPRGraphNodeIF[] returnED;
        
        // A null result from the relation query yields an empty array rather than null, so callers
        // can iterate the result without a null check.
        if (expandedLeafs != null)
        {
            returnED = computeGraphNode(sess, expandedLeafs, super1);
        }
        else
        {
            returnED = new PPRGraphNodeIF[0];
        }

        return returnED;
    }


    /**
     * This method computes the GraphNode(s) to be displayed, with their label and icon,
     * and registers them in the session cache.
     * @param leaf the leaves to wrap
     * @return the graph nodes
     */
    private PPRGraphNodeIF[] computeGraphNode(CATSession sess, PELeaf leaf[], PortalUID super1){

        _trace.println( "Legacy call returned "+leaf.length+" peleaves");

        PPRGraphNodeIF[] retourPE = new PPRGraphNodeIF[leaf.length];

        for(int i=0; i<leaf.length; i++){

            PELeaf leafi = leaf[i];

            // May be null when the leaf has no Uuid; declareNode then returns without caching the
            // node.
            PortalUID puid = computeId( leafi, super1.getAdapter() );

            PPRLegacyGraphNode ppgni = new PPRLegacyGraphNode( puid, null, leafi  );

            //icon

            String leafIconName = IconsServices.getIconName(sess, leafi.getType().getName());
            
            // The type-based icon above is replaced when the leaf carries a document: the
            // document's extension is used, falling back to the leaf's own extension, so a
            // document leaf whose document extension is 'pdf' gets the icon for 'pdf' rather than
            // for its type.
            if(leafi.getDocument()!=null){
            	String leafExt = leafi.getDocument().getExtension();
            	if(leafExt==null)
                	leafExt = leafi.getExtension();
            	
            	leafIconName = IconsServices.getIconName(sess, leafExt);
            }  

            // Either lookup may find nothing, in which case the generic document icon is used.
            if(leafIconName==null)
                leafIconName = "Tree/I_PPRTree_Document";

            _trace.println(" set icon ="+leafIconName);                

            //- Label
            ppgni.setLabel(leafi.getName());

            ppgni.setIcon(leafIconName);

            // Register in cache
            VPMNodeFactory.declareNode(sess, puid, ppgni);

            retourPE[i] = ppgni;
        }

        return  retourPE;

    }

    /**
     * Builds the navigator UID for a leaf from the adapter, the Uuid's environment, an ID string
     * and a type slot. CDMAUuid leaves use their full string with clinks as ID, others their
     * instance Uuid string. The type slot holds the document extension when the leaf has a
     * document, else the leaf's type name. Returns null for a null leaf or a leaf without Uuid.
     */
    private PortalUID computeId(PELeaf leaf, String adapter)
    {
        PortalUID puid = null;
        if (leaf != null && leaf.getUuid() != null) {
            Uuid leafUid = leaf.getUuid();

            _trace.println(" computeId() / leaf.getDocument() = " + leaf.getDocument());

            if (leaf.getDocument() != null) {
                if (leafUid instanceof CDMAUuid)
                {
                    _trace.println("computeId() leaf.getDocument().getExtension()="
                                   + leaf.getDocument().getExtension());
                    puid = PortalUID.getPortalUID(adapter, leafUid.getEnv(),
                                                  ((CDMAUuid) leafUid).toFullStringWithClink(),
                                                  leaf.getDocument().getExtension());
                }
                else
                {
                    puid = PortalUID.getPortalUID(adapter, leafUid.getEnv(),
                                                  leafUid.toStringInstanceUuid(),
                                                  leaf.getDocument().getExtension());
                }
            } else {
                if (leafUid instanceof CDMAUuid)
                {
                    puid = PortalUID.getPortalUID(adapter, leafUid.getEnv(),
                                                  ((CDMAUuid) leafUid).toFullStringWithClink(),
                                                  leaf.getType().getName());
                }
                else
                {
                    puid = PortalUID.getPortalUID(adapter, leafUid.getEnv(),
                                                  leafUid.toStringInstanceUuid(),
                                                  leaf.getType().getName());
                }
            }

            // The leaf name travels with the UID as the Nickname parameter, which
            // VPMNodeFactory.createNode copies onto the UID it rebuilds.
            if (puid != null) {
                puid.addParameter("Nickname", leaf.getName());
            }
        }
        _trace.println(" computeId() / PortalUID = " + puid);
        return puid;
    }

}

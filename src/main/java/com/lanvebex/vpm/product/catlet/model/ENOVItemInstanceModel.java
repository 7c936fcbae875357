/*
 * Answers item-instance queries by delegating to a wrapped ItemInstanceModel, given once in the
 * constructor. It finds a root whose XNode has the product root class type. It turns the first
 * selected cell into an object looked up by UUID and type. It expands an object with the sheet
 * mode set temporarily.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIItemInstanceModel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;
import java.util.Hashtable;

public class ENOVItemInstanceModel implements ENOVIItemInstanceModel {
    private ItemInstanceModel objInstanceModel = null;
    public ENOVItemInstanceModel(ItemInstanceModel iObjInstanceModel) {
        objInstanceModel = iObjInstanceModel;
    }
    public ENOVIObject getPRC() {
    
        XNode aPRC = null;
        XNode anXNodeToLoad = null;
        //get the first PRC
        Hashtable listOfRoot = objInstanceModel.getListOfRoot();
        if (listOfRoot != null ) {
            Enumeration aValues = listOfRoot.elements();
            while (aValues.hasMoreElements()) {
                CellTree aCell = (CellTree) aValues.nextElement();
                aPRC = aCell.getXNode();     
                if (aPRC.Type.equals("ENOVIA_VPMProductRootClass")) {
                   anXNodeToLoad = aPRC;
                   break;
                }    
            }
        }
        return anXNodeToLoad;
    
    }
     
    /** 
     * returns the selection 
     */     
    public ENOVIObject getSelection() {
        CellTree[] aListOfXNodeToReturn = objInstanceModel.getCurrentSelection();       
        XNode aSelectedNode = null;
        if (aListOfXNodeToReturn == null) {
            System.out.println("Error getting the Selection");
            return null;
        } else {
            // Only the first selected cell is used, and an empty array would throw here. The
            // lookup uses the UUID of the last entry in the node's Nodes path together with the
            // node's Type.
            aSelectedNode = aListOfXNodeToReturn[0].getXNode();
            VpmUtilities.dumpXNode(aSelectedNode);
            return objInstanceModel.getXNode(aSelectedNode.Nodes[aSelectedNode.Nodes.length-1].UUID,aSelectedNode.Type);
        }
    } 

    /**
     * Expands the given object, optionally down to the given level
     */     
    public ENOVIObject[] expand(ENOVIObject iENOVIObj, int iLevel, boolean iSheetMode) {
        XNode iXNodePRef    = ENOVObjectUtility.convertToXNode(iENOVIObj);
        XNode[] anXNode = null;
        // The model's sheet-mode flag is saved, overridden for this call and restored afterwards.
        // A level of -1 turns off the depth limit, any other level is passed on, and all-instances
        // is always false.
        boolean aBefValue = objInstanceModel.getExpandSheetMode();
        objInstanceModel.setExpandSheetMode(iSheetMode);
        boolean bUseLevel = true;
        boolean bAllInst  = false;
        if (iLevel == -1)  bUseLevel = false;
        anXNode = objInstanceModel.expand(iXNodePRef, bUseLevel, iLevel, bAllInst);
        objInstanceModel.setExpandSheetMode(aBefValue);
        return (ENOVIObject[])anXNode;
    }

}

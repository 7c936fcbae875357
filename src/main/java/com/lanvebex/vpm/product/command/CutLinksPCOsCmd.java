package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;

import java.util.Vector;

/**
 * Removes every link of each selected node found by a where-used query on "V_parent_PCO", after
 * the user confirms.
 */
public class CutLinksPCOsCmd extends CutCommand {

     protected WhereUsedModel myWUModel = null;

     /** Constructeur */
     public CutLinksPCOsCmd() { super(); }

    public void initialize() {
                super.initialize();
                com.lanvebex.vpm.product.catlet.VpmApplicationCATlet masterCATlet = (com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)getMasterCATlet();
                // The where-used model is built from the master CATlet's client ID, server host
                // and marker server, so it must be created after super.initialize().
                myWUModel  = new com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel(masterCATlet.getClientID(), masterCATlet.getServerHost(), masterCATlet.getMarkerServer());
    }

     /** Is it a cut */
     public boolean isContextuelCut() { return true; }
     public String getTitle() {
         String rc = VpmLanguage.VPMInstanceEditorRB.getString("RemoveAllLinks.DialogTitle");
         String title = "";
         if(selection != null) {
             if(selection.length > 1)
                 title = new String(rc + "MULTI-CUT");
             else if(selection.length == 1)
                 title = new String(rc + " " + selection[0].toString());
         }
       return title;
     }

    protected void executeCut(XNode[] nodes, Object[] cutcells, boolean firstMsg) {
        String title = VpmLanguage.VPMInstanceEditorRB.getString("RemoveAllLinks.DialogTitle");
        String message = VpmLanguage.VPMInstanceEditorRB.getString("RemoveAllLinks.DialogItem");
        // yes/no options
        int options = 0;

        // warning message; 0 is the "yes" answer
        int response = CATJOptionPane.showConfirmDialog(myView,message,title,options,2);
        if (response == 0){
            for (int i = 0 ; i < nodes.length ; i++) {
                WhereUsedInfo[] whereUsedCriteriaInfo = new WhereUsedInfo[1];
                whereUsedCriteriaInfo[0] = new WhereUsedInfo("dummy","V_parent_PCO",true);
                // A null where-used result skips the node completely, and no cutLinkPCOs call is
                // made for it.
                XNode[] whereUsedList = myWUModel.getWhereUsedData(nodes[i] , whereUsedCriteriaInfo);
                if (whereUsedList != null) {
                    String[] usageStatus = new String[whereUsedList.length];
                    // Every usage starts as "out", and usages matched below are flipped to "in" so
                    // that the final pass adds each unmatched usage exactly once.
                    for (int k = 0; k < usageStatus.length; k++) usageStatus[k] = "out";

                    //We get the CellTree Array corresponding to all the usages of the nodes[i]
                    CellTree[] cellsToCut = myModel.getDisplayedCells(new XNode[] {nodes[i]});
                    //we build two vectors, one storing the instances to cut, the other storing the objects describing the links between instances and where used list Objects
                    Vector instancesToCut = new Vector();//will contain the nodes to Cut (values of instancesToCut will be instances of XNode)
                    Vector linksToCut = new Vector();//will contain the link nodes corresponding to the instances to Cut (values of linksToCut will be instances of XNode)
                    if (cellsToCut.length > 0) {
                        //we now check if :
                        //if a usage is present in the where used list AND is also present in the list of cells to cut, then we add to the two vectors elements relative to this usage
                        UUIDObject aUUIDInstanceObject = new UUIDObject();
                        UUIDObject aUUIDWUObject = new UUIDObject();
                        for (int j = 0; j < cellsToCut.length;j++) {
                            // A displayed cell matches a usage when the last UUID of its father's
                            // path equals the last UUID of the where-used path. The two UUIDObject
                            // instances are reused for every comparison.
                            XNode currentCell = cellsToCut[j].getFather().getXNode();
                            aUUIDInstanceObject.setUUID(currentCell.Nodes[currentCell.Nodes.length-1].UUID);
                            for (int k = 0; k < whereUsedList.length; k++) {
                                aUUIDWUObject.setUUID(whereUsedList[k].Nodes[whereUsedList[k].Nodes.length-1].UUID);
                                if (aUUIDInstanceObject.equals(aUUIDWUObject)) {
                                    // A matched cell is flagged for action and paired with its own
                                    // XNode, not with nodes[i].
                                    cellsToCut[j].setActionOn(true);
                                    instancesToCut.addElement(cellsToCut[j].getXNode());
                                    linksToCut.addElement(whereUsedList[k]);
                                    usageStatus[k] = "in";//the usage whereUsed[k] is a displayed usage
                                }
                            }
                        }
                    }
                    else {//there is no displayed usage
                        // When nothing is displayed, every usage is paired with nodes[i], which
                        // leaves the final pass with nothing to add.
                        for (int j = 0; j < whereUsedList.length ; j++) {
                            instancesToCut.addElement(nodes[i]);
                            linksToCut.addElement(whereUsedList[j]);
                            usageStatus[j]="in";
                        }
                     }

                    //the usages that are not displayed are added to the vectors
                    for (int k = 0; k < usageStatus.length ; k++) {
                        if (usageStatus[k].equalsIgnoreCase("out")) {
                            instancesToCut.addElement(nodes[i]);
                            linksToCut.addElement(whereUsedList[k]);
                        }
                    }
                    //we store users selection in arrays of XNodes to give to command call
                    XNode[] selectedLinks = new XNode[linksToCut.size()];
                    XNode[] selectedInstances = new XNode[instancesToCut.size()];
                    linksToCut.copyInto(selectedLinks);
                    instancesToCut.copyInto(selectedInstances);
                    // The two arrays stay index-aligned, so selectedInstances[n] is cut from
                    // selectedLinks[n]. One cutLinkPCOs call is made per node.
                    myModel.cutLinkPCOs(selectedInstances, selectedLinks);

                }
            }
        }
        else cutCancelled = true;
    }
 }

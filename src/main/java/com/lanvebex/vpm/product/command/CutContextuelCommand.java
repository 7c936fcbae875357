/*
 * Performs a contextual cut of selected tree nodes. Each node is paired with a context node.
 * ItemInstanceModel.getUnconfiguredCutIndices then splits the nodes into configured and
 * unconfigured sets. Configured ones are cut through the model's cutContextuel, and unconfigured
 * cells are removed with deletePartFromDB. The inherited hasCut and hasDelete flags record which
 * of the two operations ran.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;

public class CutContextuelCommand extends  CutCommand {

    /** Constructeur */
    public CutContextuelCommand() { super(); }

    /**
    * Is it a contextual cut - Yes
    * @return TRUE
    */
    public boolean isContextuelCut() { return true; }

    /** Redifinition de la fonction "executeCut" - Contextual cut command
    *
    */
    protected void executeCut(XNode[] nodes, Object[] cutcells, boolean firstMsg) {
        XNode[] pathNodes = new XNode[nodes.length];

        // Instance nodes use the current product root as their context; the UUID of the root
        // path's last element is the key looked up in the model's root list.
        XNode rootpath =((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass().getXNode();
        UUIDObject aUUIDObject = new UUIDObject();
        aUUIDObject.setUUID(rootpath.Nodes[rootpath.Nodes.length -1].UUID);
        Object vpmroot = null;
        // When the root list holds a cell for that UUID, its XNode replaces the raw root path.
        // Otherwise the root path from the CATlet is used unchanged.
        Object obj = myModel.getListOfRoot().get(aUUIDObject);
        if ( obj == null )
            vpmroot = rootpath;
        else
            vpmroot = ((CellTreeNode) obj).getXNode();

        // pathNodes is parallel to nodes. Product and part instances take the root context, and
        // any other node takes the XNode of its cell's father, so cutcells must line up index by
        // index with nodes.
        for(int i =0; i<nodes.length;i++){
            if ( nodes[i].Type.equals("VPMBOProductInstance") || nodes[i].Type.equals("VPMBOPartInstance") ) {
                pathNodes[i] = (XNode) vpmroot;
            } else {
                pathNodes[i] = ((CellTree) cutcells[i]).getFather().getXNode();
            }
        }

        if( cutcells != null && cutcells.length > 0 ) {

            CellTree[] cellsToDelete = null;
            XNode[] instancesToCut = null;
            XNode[] contextsToCut = null;

            // Indices returned here pick the cells to delete from the database; every other index
            // stays in the model cut.
            CATIntList unconfiguredCutsList = ItemInstanceModel.getUnconfiguredCutIndices(nodes);
            if ((unconfiguredCutsList != null) && (unconfiguredCutsList.size() > 0)) {
                System.out.println("CutContextuelCommand.executeCut found unconfigured cuts");
                cellsToDelete = new CellTree[ unconfiguredCutsList.size() ];
                // Configured entries get the remaining slots. For example, with five cut cells and
                // indices 1 and 3 reported unconfigured, cellsToDelete has 2 slots, while
                // instancesToCut and contextsToCut have 3, filled from cells 0, 2 and 4 in that
                // order.
                instancesToCut = new XNode[ cutcells.length - cellsToDelete.length ];
                contextsToCut = new XNode[ instancesToCut.length ];

                int configuredIdx = -1;
                int unconfiguredIdx = -1;
                for (int i = 0; i < cutcells.length; i++) {
                    // An index counts as unconfigured when locate(i) returns a value above zero.
                    // The two separate counters keep both output arrays dense and in selection
                    // order.
                    if (unconfiguredCutsList.locate(i) > 0) {
                        System.out.println("Cut for object # " + i + " is unconfigured");
                        unconfiguredIdx++;
                        cellsToDelete[unconfiguredIdx] = (CellTree) cutcells[i];
                    }
                    else {
                        System.out.println("Cut for object # " + i + " is configured");
                        configuredIdx++;
                        contextsToCut[configuredIdx] = pathNodes[i];
                        instancesToCut[configuredIdx] = nodes[i];
                    }
                }
            }
            else {
                System.out.println("CutContextuelCommand.executeCut found no unconfigured cuts");
                // With nothing unconfigured, the full parallel arrays are passed on unchanged.
                contextsToCut = pathNodes;
                instancesToCut = nodes;
            }

            // The configured cut runs before the database delete, and each flag is set false when
            // its branch has nothing to process.
            if ((instancesToCut != null) && (instancesToCut.length > 0)) {
                // Cut the configured instances from the model
                hasCut = true;
                System.out.println("CutContextuelCommand.executeCut performs configured cut");
                myModel.cutContextuel(instancesToCut, contextsToCut, firstMsg);
            }
            else
                hasCut = false;

            if ((cellsToDelete != null) && (cellsToDelete.length > 0)) {
                // Delete the unconfigured instances from the database
                hasDelete = true;
                System.out.println("CutContextuelCommand.executeCut perfoms unconfigured cut - delete");
                deletePartFromDB(cellsToDelete);
            }
            else
                hasDelete = false;
        }
    }
 }

/*
 * Open Latest Version command for the part editor. start runs openLatestVersion on the tree's
 * selected nodes and then fires UNSELECTED, so the command ends in one step. For each node it
 * looks up the first ENOVIA_VPMPartMaster Node, fetches that master's last version from the model
 * and adds it to the list. When the server flag for info messages is on, tree rows are counted
 * before and after, and a status message reports versions that were already in the tree.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import javax.swing.JTree;

/**
 * <code>OpenLatest</code> is the class which implements the Open Latest Version
 * command.
 * <p>
 * This command retrieves the last version of an EnginneringPart and displays it
 * into the tree
 */

public class OpenLatest extends defaultCommandPartEditor {
    /**
     * OpenLatest contructor.
     */
    public OpenLatest() {
        super();
        partEditorModel.partEditorTrace.println("OpenLatest:: in the constructor",5);
    }

    public void initialize() {
        partEditorModel.partEditorTrace.println("OpenLatest::initialize()",5);
        super.initialize();
    }

    /***************************************************************************
     * Start the Open Latest version command
     */
    public void start() {
        super.start();
        partEditorModel.partEditorTrace.println("OpenLatest::start()",5);

        openLatestVersion(partCATlet.getTreeSubModel().getSelectedNodes());

        // Firing UNSELECTED right after the work ends the command without waiting for further
        // input.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
        partEditorModel.partEditorTrace.println("OpenLatest::stop()",5);
        super.stop();
    }

    public void suspend() {
        partEditorModel.partEditorTrace.println("OpenLatest::suspend()",5);
        super.suspend();
    }

    public void resume() {
        partEditorModel.partEditorTrace.println("OpenLatest::resume()",5);
        super.resume();
    }

    /**
     * Adds the last version of the part master of each given node to the list
     * and reports the versions that were already in the tree
     */
    public void openLatestVersion(partTreeNode partReferences[]) {

        partEditorModel.partEditorTrace.println("OpenLatest::openLatestVersion()",5);
        int nbPart = partReferences.length;
        Node myPartMaster = null;


        // An empty selection only prints a console message; no model calls are made.
        if (nbPart > 0) {
            int opened = 0;
            int display = 0;
            int nbNodeBeforeOpenLatest = 0;
            int nbNodeAfterOpenLatest = 0;
            JTree tree = treeView.getTree();

            if (ENOVServerFlags.isOpenLatestInfoMsgActivated()) {
                // isOpenLatestPV is set on the tree sub-model for the duration of the loop and
                // cleared afterwards, but only when the info-message flag is on.
                nbNodeBeforeOpenLatest = tree.getRowCount();
                ((partTreeSubModel) partCATlet.getSubModel(partTreeSubModel.class)).isOpenLatestPV = true;
            }

            for (int i = 0; i < nbPart; i++) {
                /* Find the part master node */
                myPartMaster = null;
                // Only the first Node of type ENOVIA_VPMPartMaster is used. Selected nodes without
                // one are skipped with a console message.
                for (int j = 0; j < partReferences[i].getXNode().Nodes.length; j++) {
                    if (partReferences[i].getXNode().Nodes[j].Type.equals("ENOVIA_VPMPartMaster")) {
                        myPartMaster = partReferences[i].getXNode().Nodes[j];
                        break;
                    }
                }

                if (myPartMaster != null) {
                    XNode lastVersion = partModel.getLastVersion(myPartMaster);
                    
                    if (partEditorModel.partEditorTrace.getActive())
                        VpmUtilities.dumpXNode(lastVersion);

                    if (lastVersion != null) {
                        partTreeNode ptn = new partTreeNode(lastVersion);
                        partModel.addObjectInList(ptn);
                        opened++;
                    } else {
                        System.out.println("OpenLatest - Latest Version is null");
                    }
                } else {
                    System.out.println("OpenLatest :->  There isn't a Part Master in the objects selected");

                }
            }

            if (ENOVServerFlags.isOpenLatestInfoMsgActivated()) {
                ((partTreeSubModel) partCATlet.getSubModel(partTreeSubModel.class)).isOpenLatestPV = false;
                nbNodeAfterOpenLatest = tree.getRowCount();
                // display counts new tree rows and is compared with opened as if each newly shown
                // version adds one row. For example, 3 opened with 1 new row gives
                // SomeAlreadyInTree, and 3 opened with 0 rows gives AllAlreadyInTree. 1 opened
                // with any different row count gives AlreadyInTree1. Equal counts give no message.
                display = nbNodeAfterOpenLatest - nbNodeBeforeOpenLatest;

                if (opened > 0 && opened != display) {
                    partModel.clearStatusMessage();
                    if (opened == 1) {
                        partModel.firePartStatus(new PartStatusEvent(this,
                                VpmLanguage.VPMPartEditorRB.getString("AlreadyInTree1")));
                    } else if (display == 0) {
                        partModel.firePartStatus(new PartStatusEvent(this,
                                VpmLanguage.VPMPartEditorRB.getString("AllAlreadyInTree")));
                    } else {
                        partModel.firePartStatus(new PartStatusEvent(this,
                                VpmLanguage.VPMPartEditorRB.getString("SomeAlreadyInTree")));
                    }
                }
            }
        } else {
            System.out.println("OpenLatest :->  no objects were selected");
        }
    }

    public void cleanup() {
        partEditorModel.partEditorTrace.println("OpenLatest :->  cleanup",5);
        partEditorModel.partEditorTrace.println("OpenLatest::cleanup()");
        super.cleanup();
    }

}

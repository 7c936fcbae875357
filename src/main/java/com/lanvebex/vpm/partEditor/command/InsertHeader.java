/*
 * Header that gates the Insert command from part tree events. It starts disabled, registers with
 * the CATlet's tree sub-model once the master CATlet is set, and unregisters in cleanup. Event 40
 * recomputes two states: enabled, from the insert command manager's check on the node, and valid,
 * from the elementary-part, lock and parent-lock rules. Event 20 only marks it invalid.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

/**
 * <code>InsertHeader</code> is a header of the Insert command.
 */

public class InsertHeader extends CmdHeader implements partTreeNodeEventListener {

    /**
     * InsertHeader contructor.
     */
    public InsertHeader() {
        super();
        setEnabled(false);
        partEditorModel.partEditorTrace.println("InsertHeader::copyPartEditorHeader()");
    }

    public void setMasterCATlet( ICATlet cat ) {

        partEditorModel.partEditorTrace.println("InsertHeader::setMasterCATlet()");

        // The super call must come first because the cast below reads the CATlet that it stores.
        super.setMasterCATlet( cat );
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }

    public void cleanup() {
        partEditorModel.partEditorTrace.println("InsertHeader::cleanup()");
        super.cleanup();
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }

    /**
     * Listen for tree events to toggle this header's enabled state based on the
     * events.
     * 
     * @param pe
     *            incoming tree event
     */
    public void partTreeNodeActionPerformed( partTreeNodeEvent pe ) {
        partEditorModel.partEditorTrace.println("in InsertHeader::partTreeNodeActionPerformed",5);
        partTreeNode node = null;

        int eventType = pe.getType();
        switch( eventType ) {
        case 40:

            node = pe.getTreeNode(); // get partTreeNode selected
            // Both states are recomputed only for a single selection with a node. Otherwise the
            // header is marked invalid and its enabled state is kept as it was.
            if(((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getSelectedNodes().length == 1 && node != null) {
                CommandManager cmdMgr = new CommandManager("insert");
                if (cmdMgr.isValidCommand(node.getXNode())) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
                // only valid on an elementary part
                boolean isEP= CmdUtilities.elemPartCheck(node.getXNode());


                // Valid requires an unlocked elementary part plus either a parent lock requirement
                // of "None" or concurrent add being allowed. An elementary part that is locked,
                // but not by another user, matches neither branch and leaves the valid state
                // unchanged.
                if (isEP && (!node.isLocked())) {

                    if (partEditorModel.getParentLockRequirement().equals("None")
                        || partEditorModel.getConcurrentAdd()) {
                        setValid(true);
                    } else {
                        setValid(false);
                    }

                } else if (!isEP || node.isLockedbyother()) {

                    setValid(false);
                }
            } else {
                setValid(false);
            }
            break;
        case 20: 	    

            setValid(false);
            break;
        }
    }
}

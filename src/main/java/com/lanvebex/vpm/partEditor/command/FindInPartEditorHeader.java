package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * <code>FindInPartEditorHeader</code> is a header of the FindInPartEditor
 * command.
 */

public class FindInPartEditorHeader extends CmdHeader implements partTreeNodeEventListener {

    protected partEditorModel partModel = null;
    private partEditorCATlet partCATlet = null;

    /**
     * FindInPartEditorHeader contructor. Set the command visible to false if the find enhancement is not enabled
     */
    public FindInPartEditorHeader() {
        // The visibility check runs only here, so a flag change after construction does not show
        // or hide the header; events still gate enabling.
        if(!ENOVServerFlags.isFindEnhancementEnabled())
            setVisible(false);
        // Starts disabled whatever the flag, until an event of type 8 or 40 finds part references
        // in the tree.
        setEnabled(false);
        partEditorModel.partEditorTrace.println("####FindInPartEditorHeader::FindInPartEditorHeader()");
    }

    public void setMasterCATlet( ICATlet cat ) {
        super.setMasterCATlet( cat );

        // The cast assumes this header is only attached to a partEditorCATlet; any other master
        // throws ClassCastException.
        partCATlet = (partEditorCATlet) getMasterCATlet();
        partEditorModel.partEditorTrace.println("####FindInPartEditorHeader::setMasterCATlet()");
        // Registration here must be matched by the removal in cleanup, or the tree sub-model keeps
        // this header as a listener.
        partCATlet.getTreeSubModel().addPartTreeNodeEventListener(this);
    }

    /**
     * Remove the FindInPartEditorHeader from the CATlet.
     */
     public void cleanup() {
         super.cleanup();
         partEditorModel.partEditorTrace.println("FindInPartEditorHeader::cleanup()");
         ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
     }

    /**
     * Listen for partTreeNodeEvents. On event types 8 and 40, enable the
     * command only if the tree holds part references.
     * 
     * @param pe
     *            partTreeNodeEvent to process
     */
    public void partTreeNodeActionPerformed( partTreeNodeEvent pe ) {
        // With the flag off, events are ignored and the header stays disabled as the constructor
        // left it.
        if(ENOVServerFlags.isFindEnhancementEnabled()) {
            partEditorModel.partEditorTrace.println("in FindInPartEditorHeader::partTreeNodeActionPerformed", 5);
            int eventType = pe.getType();
            switch( eventType ) {
                case 8 : 
                case 40 :
                    // An empty reference array disables the command, so it is enabled only while
                    // at least one part reference is loaded.
                    if(partCATlet.getTreeSubModel().getPartReferences().length > 0) {
                        setEnabled(true);
                    } else {
                        setEnabled(false);
                    }
                    break;
            }
        }
    }

}

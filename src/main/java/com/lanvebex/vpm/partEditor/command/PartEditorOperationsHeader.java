package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.beans.PropertyChangeEvent;

/**
 * Manages enablement of PartEditor's Operations command.
 * "Operations" is enabled when a part with a CV is selected
 */
public class PartEditorOperationsHeader extends CmdHeader
{
	/**
	 * Declared but never assigned in this class.
	 */
	protected partEditorModel partModel = null;

    public PartEditorOperationsHeader() 
    {
        super();
        // Disabled until a currentPartRefChanged event reports a current part that has a CV.
        setEnabled(false);
        partEditorModel.partEditorTrace.println("####" + "PartEditorOperationsHeader::" + "PartEditorOperationsHeader()");
    }


    /**
     * Invoked when the tlet associated with this header is set;
     * registers this header as a property change listener of the tlet.
     */
    public void setMasterCATlet(ICATlet aTlet)
    {
        // CATWEB initialization
        super.setMasterCATlet(aTlet);

        // Registers with the tlet just set; cleanup() removes the same listener, so both must keep
        // casting to partEditorCATlet.
        partEditorModel.partEditorTrace.println("####" + "PartEditorOperationsHeader::" + "setMasterCATlet()");

        // Listener registration
        ((partEditorCATlet)getMasterCATlet()).addPropertyChangeListener(this);
    }

 
    public void cleanup()
    {
        // CATWEB cleaning
        super.cleanup();
    
        // Listener deregistration
           ((partEditorCATlet)getMasterCATlet()).removePropertyChangeListener(this);
    }


    /** 
     * Invoked when a bean property is changed, identified by propertyName.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Event 'currentPartRefChanged'
        if(evt.getPropertyName().equals("currentPartRefChanged"))
        {
            partEditorModel.partEditorTrace.println("####" + "PartEditorOperationsHeader::" + "propertyChange" + "()" + " :-> " + "currentPartRefChanged");
            
            // A part without a CV keeps the command disabled, since PartEditorOperations reads
            // CV.Nodes[0] on start.
            partTreeNode currentRef = ((partEditorCATlet)getMasterCATlet()).getCurrentPartReference();

            // Enabled only if a part is currently selected
            if(currentRef != null && currentRef.getCV()!=null)
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
    }

}

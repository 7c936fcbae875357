/*
 * Keeps a command header enabled only while the master catlet's current part reference exists and
 * has a non-null CV. The header starts disabled and registers as a property-change listener on the
 * catlet when its master catlet is set. Each "currentPartRefChanged" event then re-evaluates the
 * enabled state, and cleanup removes the listener.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SetCurrentActionHeader extends CmdHeader implements PropertyChangeListener{
    
    /**
     * Constructs the header
     */
    public SetCurrentActionHeader() {
        setEnabled (false);
        partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::SetCurrentActionHeader()") ;
    } 

    /**
     * propertyChange depends on this method running first, since the listener is added only here
     * and each event casts the master catlet to partEditorCATlet.
     */
    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::setMasterCATlet()") ;
	((partEditorCATlet)getMasterCATlet()).addPropertyChangeListener
	    ((PropertyChangeListener)this);
	
    }
    
    public void cleanup() {
	super.cleanup();
	((partEditorCATlet)getMasterCATlet()).removePropertyChangeListener(this);
    }
    
    public void propertyChange(PropertyChangeEvent e){
	partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::propertyChange()") ;

	// Events with any other property name leave the enabled state as it was.
	if (e.getPropertyName().equals("currentPartRefChanged")) {
	partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::propertyChange() :-> currentPartRefChanged") ;
	    partTreeNode pt = ((partEditorCATlet)getMasterCATlet()).getCurrentPartReference();
	    if ((pt != null) && (pt.getCV() != null)) {
		setEnabled(true);
	    } else {
		setEnabled(false);
		
	    }
	}
    }


}

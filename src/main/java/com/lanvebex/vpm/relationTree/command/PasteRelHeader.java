/*
 * Enables or disables the paste-relation command entry by listening to relation events from the
 * model. setMasterCATlet starts the entry disabled and registers this header with the model if one
 * exists, and cleanup unregisters it.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;

import java.awt.datatransfer.Transferable;

public class PasteRelHeader extends CmdHeader implements RelationEventListener
{

/**
 * Overload the method since we need to add a listener to the model
 */
public void setMasterCATlet(ICATlet catlet){
      
    super.setMasterCATlet(catlet);
    // Stays disabled until a selection event arrives.
    setEnabled(false);
    // Add a Listener to the CATlet
  if (  ((RelationCATlet) getMasterCATlet()).getRelationModel() != null)
        ((RelationCATlet) getMasterCATlet()).getRelationModel().addRelationEventListener(this);
}

/**
 * Overload the method since we need to remove the listener to the model
 */
public void cleanup(){
  if (  ((RelationCATlet) getMasterCATlet()).getRelationModel() != null)
        ((RelationCATlet) getMasterCATlet()).getRelationModel().removeRelationEventListener(this);
}

public void relationPerformed(RelationEvent evt){

  switch(evt.getType()){
    case RelationEvent.NODE_SELECTED:
      // Enabled only when the first selected node has type 0 and the clipboard holds any contents;
      // the flavor is not checked here, so PasteRelCommand may still find nothing to paste.
      if ( (evt.getNodes() != null) && (evt.getNodes()[0] != null) 
                      && (evt.getNodes()[0].getNodeType() == 0) )
      {
        Transferable data = VPMClipboard.clipboard.getContents(this);
        if ( data!=null ) 
            setEnabled(true);
        else 
            setEnabled(false);
      }
      else
          setEnabled(false);
        break;
    case RelationEvent.NODE_UNSELECTED:
      setEnabled(false);
      break;
    // Other event types leave the enabled state unchanged.
    default:
      break;
   }
  }
}

package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

public class EditRelHeader extends CmdHeader implements RelationEventListener
{

/**
 * Overload the method since we need to add a listener to the model
 */
public void setMasterCATlet(ICATlet catlet)
{
      
  // The parent must store the CATlet first, because getMasterCATlet is read right after to reach
  // the model.
  super.setMasterCATlet(catlet);
    // Add a Listener to the CATlet
  if (  ((RelationCATlet) getMasterCATlet()).getRelationModel() != null)
      ((RelationCATlet) getMasterCATlet()).getRelationModel().addRelationEventListener(this);
}

/**
 * Overload the method since we need to remove the listener to the model
 */
public void cleanup(){
  // Removes the same listener added in setMasterCATlet so the model no longer notifies this
  // header.
  if (  ((RelationCATlet) getMasterCATlet()).getRelationModel() != null)
        ((RelationCATlet) getMasterCATlet()).getRelationModel().removeRelationEventListener(this);
}

/**
 * Enables the command only when a relation node is selected and the model allows editing
 */
public void relationPerformed(RelationEvent evt){

  RelationView view = null;
  RelationModel model = ((RelationCATlet) getMasterCATlet()).getRelationModel();
  // Despite its name, this flag is true when the model allows editing, and it stays true when
  // there is no model.
  boolean isKowkexpReadOnly = true;
  if (model!=null)
  {
    isKowkexpReadOnly = model.OktoEditRelation();
  }

  switch(evt.getType()){
    // Type 1 carries the current selection; only its first node is checked, and an empty node
    // array would throw.
    case RelationEvent.NODE_SELECTED:
      if ( (evt.getNodes() != null) && (evt.getNodes()[0] != null) 
                      && (evt.getNodes()[0].getNodeType() == 1) && (evt.getNodes()[0].getRelationXNode() != null) 
                      && isKowkexpReadOnly)
          setEnabled(true);
      else
          setEnabled(false);
      break;
    // Type 2 always disables the command; other event types leave the state unchanged.
    case RelationEvent.NODE_UNSELECTED:
      setEnabled(false);
      break;
    default:
      break;
   }
  }
}

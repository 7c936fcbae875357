/*
 * Extends the edit dialog panel with a one-shot close veto and special handling of compound
 * queries for product-specification nodes. Before an edit on such a node, a two-entry compound
 * query is cut down to its second entry and the first entry is saved. When the
 * "afterEditActivated" event arrives, the saved entry is put back in front. Both steps announce
 * the changed query through a "CompoundTypeSelected" property change and share strFromCQO, so the
 * before step has to precede the after step.
 */
package com.lanvebex.vpm.pctree.catlet.view;

import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

/**
 * Specific panel for UE dialog box - allows to inject new functionality.
 */
public class PCEditorUEDialogPanel extends UEDialogPanel
{
  // if having several thread running this field has to be set to 
  // threadlocal to be separated for each thread
  private boolean executeOK = true;
  /**
   * Holds the first simple object removed in beforeExecuteEdit until propertyChange restores it;
   * if nothing was saved, the restored array starts with null.
   */
  private String strFromCQO = null;
  
  public PCEditorUEDialogPanel(String id, String title)
  {
    super(id, title);
  }
  
  public void blockClose()
  {
    // Vetoes only the next execute call.
    executeOK = false;
  }
  
  protected boolean execute()
  {
    boolean bOk = executeOK;
    // Reset here so a single execute call consumes the veto.
    executeOK = true;
    return bOk;
  }
  
  public void fillForm(XNode xnode, XNode xnodeSelected, String propertyName, String propertyType, String accessType)
  {
    // propertyType and accessType are not used, and two further arguments are passed as null.
    insertModePanel(xnode, xnodeSelected, propertyName, null, null);
  }
  
  public String getTypeOfCreatedObject()
  {
    return getTypeOfCreatedObject();
  }
  
  protected boolean beforeExecuteEdit()
  {
    _trace.printlnIn("PCEditorUEDialogPanel.beforeExecuteEdit");
    if (mySelectedXNode != null && mySelectedXNode.Type.equals("ENOVIA_VPMProductSpecification")) {
      CompoundQueryObject compoundQueryObject = getCompoundQueryObject();
      
      // Only exactly two entries are split; queries of any other length pass through unchanged.
      if (compoundQueryObject != null && compoundQueryObject.simpleObjects != null && compoundQueryObject.simpleObjects.length == 2) {
        strFromCQO = compoundQueryObject.simpleObjects[0];
        compoundQueryObject.simpleObjects = new String[]{compoundQueryObject.simpleObjects[1]};
        firePropertyChange("CompoundTypeSelected", null, compoundQueryObject);
      }
    }
    return super.beforeExecuteEdit();
  }
  
  public void propertyChange(PropertyChangeEvent propertychangeevent)
  {
    _trace.printlnIn("PCEditorUEDialogPanel.propertyChange : " + propertychangeevent.getPropertyName());
    
    if (propertychangeevent.getPropertyName().equals("afterEditActivated") && mySelectedXNode != null && mySelectedXNode.Type.equals("ENOVIA_VPMProductSpecification")) {
      CompoundQueryObject compoundQueryObject = getCompoundQueryObject();
      
      // Length 1 is the state that beforeExecuteEdit leaves behind.
      if (compoundQueryObject != null && compoundQueryObject.simpleObjects != null && compoundQueryObject.simpleObjects.length == 1) {
        compoundQueryObject.simpleObjects = new String[]{strFromCQO, compoundQueryObject.simpleObjects[0]};
        firePropertyChange("CompoundTypeSelected", null, compoundQueryObject);
      }
    }
    
    // The base handler runs for every event, after any rebuild.
    super.propertyChange(propertychangeevent);
    _trace.printlnOut();
  }
}

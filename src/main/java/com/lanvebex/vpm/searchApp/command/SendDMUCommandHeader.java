/*
 * Builds editor data sources from the rows selected in a DMU filter view. Each selection is read
 * through VpmXNodeInterface for its XNode and type. The configuration context and the generic
 * container of children both come from the view. The XNodes of all selections are collected in
 * selection order and attached to the last data source, and no selection gives an empty array.
 */
package com.lanvebex.vpm.searchApp.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 *  Command Header for sending information to editor
 * 
 */
public class SendDMUCommandHeader extends SendToEditorCommandHeader
{

  /**
   * Call super class
   */
  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
  }

  public EnovDataSource[] getSelectedDocuments()
  {
    DMUFilterView filterView = (DMUFilterView) (getMasterCATlet().getView());
    EnovDataSource[] eds = null;
    Object[] selections = filterView.getSelections();
    if (selections != null)
    {      
      eds = new EnovDataSource[selections.length];

      XNode[] multipleXNodes = new XNode[selections.length];
      for(int i=0; i<eds.length; i++)
      {
	// Every selection must implement VpmXNodeInterface, or the cast throws ClassCastException.
	VpmXNodeInterface vpmXNodeInterface =  (VpmXNodeInterface)selections[i];

    	multipleXNodes[i] = vpmXNodeInterface.getXNode();

	// The container passed is the view's generic container of children, shared by all data sources
	// in this call.
	eds[i] = new EnovDataSource ( vpmXNodeInterface.getXNode(),
		null,
                vpmXNodeInterface.getXNode().Type,
	        filterView.getCurrentConfigContext(),
	        filterView.getGenericContainerOfChildren());
      }

      // the last data source carries all selected nodes
      if(eds.length>0)
        eds[eds.length-1].setMultipleObject(multipleXNodes);
    }
    else
    {
      // An empty array rather than null when the view has no selection.
      eds = new EnovDataSource[0];
    }
    return eds;
  }

  /**
   * Clean up
   */
  public void cleanup()
  {
    super.cleanup();
  }
}

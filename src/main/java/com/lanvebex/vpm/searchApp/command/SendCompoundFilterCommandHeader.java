/*
 * Turns the rows selected in a compound filter view into data sources for the editor. Each
 * selection is taken as a ResultElt. Its XNode and type are paired with the view's current
 * configuration context and the compound catlet's container. The node of every selection is also
 * gathered into one array attached to the final data source, and no selection yields an empty
 * array.
 */
package com.lanvebex.vpm.searchApp.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.searchApp.object.CompoundFilterCATlet;
import com.lanvebex.vpm.searchApp.object.CompoundFilterView;
import com.lanvebex.vpm.searchApp.object.ResultElt;

/**
 *  Command Header for sending information to editor
 * 
 */
public class SendCompoundFilterCommandHeader extends SendToEditorCommandHeader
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
    CompoundFilterView filterView = (CompoundFilterView) (getMasterCATlet().getView());
    EnovDataSource[] eds = null;
    Object[] selections = filterView.getSelections();
    if (selections != null)
    {      
      // One data source per selection, with a parallel XNode array in the same order.
      eds = new EnovDataSource[selections.length];

      XNode[] multipleXNodes = new XNode[selections.length];
      for(int i=0; i<eds.length; i++)
      {
	ResultElt resultElt =  (ResultElt)selections[i];

    	multipleXNodes[i] = resultElt.getXNode();

	// Assumes the master catlet is a CompoundFilterCATlet; the second argument is always null.
	eds[i] = new EnovDataSource (resultElt.getXNode(),
		null,
                resultElt.getXNode().Type,
	        filterView.getCurrentConfigContext(),
	        ( (CompoundFilterCATlet) getMasterCATlet() ).getCompoundContainer());
      }

      // the last data source carries all selected nodes
      if(eds.length>0)
        eds[eds.length-1].setMultipleObject(multipleXNodes);
    }
    else
    {
      // An empty array rather than null, so callers can iterate without a null check.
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

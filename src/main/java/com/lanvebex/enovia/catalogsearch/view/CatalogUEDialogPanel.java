package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

/**
 * UEDialogPanel
 */
public class CatalogUEDialogPanel extends UEDialogPanel {
  
  private static StartingModel _startModel;
  ///////////////////////////////////////////////////////////////////////
  static {
    _startModel = 
      new StartingModel(
        CommonSupport.getClientId(), 
        CommonSupport.getServerHost()
      );
  }
  public CatalogUEDialogPanel() {
    // super dialog panel view
    super( _startModel.getMarkerServer(), CommonSupport.getServerHost());
  }

  /**
   * Set xnode values to this view
   * @param xnode data to set
   */
  public void setIDCard(XNode xnode) {

    // set internal uneditable
    setEditable(false);
    if (xnode==null) return;

    // XNode is composed of MassItem data
    browseModePanel(
      null,
      xnode,
      xnode.Nodes[xnode.Nodes.length - 1].Type,
      "",
      ""
    );
  }
}

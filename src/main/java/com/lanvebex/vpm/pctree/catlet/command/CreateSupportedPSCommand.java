package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

/**
 * Creates a product specification that is supported by the current product class; it is allowed
 * only when that class is configured.
 */
public class  CreateSupportedPSCommand
								   extends CreateSpObjCommand
								   implements ViewInterface {
 
  private productClass PRC;
  private VpmCorbaNode PS;
  private PCEditorCATlet	catlet=null;
  
  public CreateSupportedPSCommand() { this(false); }

  public CreateSupportedPSCommand(boolean m_isCopyCOPS) { 
	super(m_isCopyCOPS); 
  }

  /**
   * This method initializes the command.
   */
  public void initialize() {
	super.initialize();
	catlet = (PCEditorCATlet) getMasterCATlet();
	title = ProductClassLanguage.getWidgetsString("PSView.AddTitle");
	PRC =  getPCModel().getCurrentProductClass();
	// PRC and PS are captured at initialize time and reused for the whole command.
	PS = catlet.getCurrentSelection();
  }
 
  protected String[] getCreateTypes() {
  	String[] types = {"ENOVIA_VPMProductSpecification"};
  	return types;
  }
  
	/**
	 * This method is used to return the name of the custo method to be called 
	 */
	protected String getCustoMethod() {
		return "CATVpmVDACreate";
	}
  
  /**
   * Returns false on failure so the dialog stays open and the user can retry.
   */
  protected boolean createObj(XNode dataNodes) {
    boolean result = false;
    ConfigModel cModel = getConfigModel();

    // Prefix the spec ID with the name of the root PRC
    if (PRC.getPT()!= null)
    {
	    String RootPRC = PRC.getPT().getXNode().Name;
		// Nodes[1] is taken to be the node that holds V_spec_ID, so dataNodes must contain at
		// least two nodes.
		String checkSpecId=VpmUtilities.getAttributeValue("V_spec_ID", dataNodes.Nodes[1]);

		String StringA =RootPRC + " | ";
		// Example: for root "CAR" and spec "S1", the stored ID becomes "CAR | S1".
		String UnitSpecId=StringA + checkSpecId;
		
		VpmUtilities.setAttributeValue("V_spec_ID", dataNodes.Nodes[1] ,UnitSpecId);

     }
	
    // If no config model is available, result stays false and the failure message is shown.
    if (cModel != null) {
      result= cModel.createAsSupportedProdSpec(dataNodes, PS,PRC);
    }
    
    if (!result) {
      ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(
      								ProductClassLanguage.getWidgetsString("SBCreatePSF"));
      return false;
    }
    
    ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(
    							ProductClassLanguage.getWidgetsString("SBCreatePSS"));
    return true;
  }
  
  /**
   * This method starts a command, i.e. launch, process... 
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */
  public void start() {
	// A product class that is not configured ends the command right away.
	if(!PRC.isConfigured())
	  stopCmd();
  } 
  
  /**
   * This method releases the resources of the command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup() 
   */
  public void cleanup() {
	super.cleanup();
  }
    
  /** 
   * Method <code>getGUI</code>
   *
   * @return
   *    The instance that implements java.awt.Component, or null when
   *    the product class is not configured
   */  
  public Component getGUI() {
	// Returns null, with a warning, instead of a dialog when the class is not configured; callers
	// must handle a null GUI.
	if(!PRC.isConfigured()) {
	  CommonSupport.sendNonAckMessage( 0,
									   ProductClassLanguage.getWidgetsString("warning_configure_product_first.WarnMessage")); 
	  return null; 
	}
	return super.getGUI();
  }
  
  /**
   * Method <code>propertyChange</code>
   *
   * This method is used to manage view events.
   */
  public void propertyChange (PropertyChangeEvent event) {
	super.propertyChange(event);
  }

  
} // end of CreateSupportedPSCommand

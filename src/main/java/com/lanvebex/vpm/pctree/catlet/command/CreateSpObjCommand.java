package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.view.PCEditorUEDialogPanel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Creation command whose new object is filled from the current product class, which acts as its
 * parent.
 */
public abstract class CreateSpObjCommand
	extends PCEditorCommand
	implements ViewInterface, PropertyChangeListener {

  protected PCEditorUEDialogPanel attrView;
  protected productClass parentPRC;
  protected productClass newCreatedObject = null;
  protected boolean ODTflag = false;
  protected boolean m_isCOPS = false;

  protected abstract String[] getCreateTypes();

  protected abstract boolean createObj(XNode dataNodes);

  /**
   * When m_isCOPS is true the dialog hides and disables the add button.
   */
  public CreateSpObjCommand(boolean m_isCOPS) { this.m_isCOPS = m_isCOPS; }

  public productClass getNewCreatedObject() { return newCreatedObject; }

  public void cleanup() {

	if (attrView != null) {
	  attrView.removePropertyChangeListener(this);
	}
	attrView = null;
	super.cleanup();
  }

  /**
   * This method returns the CUSTO method to call, if any.
   * The default value is null.
   */
  protected String getCustoMethod() { return null; }

  /**
   * This method must return a CUSTO type if the object is a custo one.
   * The default value is null.
   */
  protected String getCustoType() { return null; }

  protected productClass getParentObj() {
	// The parent is the current product class
	return getPCModel().getCurrentProductClass();
  }

  public Component getGUI() {

	if (attrView == null) {
	  StartingModel model = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

	  attrView = new PCEditorUEDialogPanel(model.getMarkerServer(), CommonSupport.getServerHost());

	  attrView.addPropertyChangeListener(this);

	  String[] types = getCreateTypes();

		// The parent is read when the GUI is built, so it reflects the product class that is
		// current at that moment.
		parentPRC = getParentObj();
		XNode node = parentPRC.getXNode();

	  attrView.createModePanel(null, types, getCustoMethod());

	  // The ID, Name and Description are filled from the parent
	  // PRC, we have just to disable them
		attrView.fillForm(node,node,types[0],"","");

		String[] daNames = {"V_ID", "V_name", "V_description"};
		// These inherited fields must stay read-only, so they are disabled again after each edit
		// event, when the panel may have re-enabled them.
		attrView.disableAttributes(daNames,"ENOVIA_VPMProductRootClass");

	  // The add button is only available when it is not a carry over PS
	  attrView.setAddBtnEnabledAndVisible(!m_isCOPS, !m_isCOPS);

	}

	return (Component) attrView;
  }

  public void propertyChange(PropertyChangeEvent event) {

	String propName = event.getPropertyName();

	if (propName.equals("getResult")) {
	  if (!createObj((XNode) event.getNewValue())) {
		attrView.blockClose();
	  }
	} else if (propName.equals("editActivated")) {
	 System.out.println("In the Edit Activated case in CreateSp");
	 String[] daNames = {"V_ID", "V_name", "V_description"};
 	  attrView.disableAttributes(daNames,"ENOVIA_VPMProductRootClass");
	} else if (propName.equals("afterEditActivated")) {
	 	System.out.println("In the AfterEditActivated case in CreateSp");
	 		String[] daNames = {"V_ID", "V_name", "V_description"};
	 	  attrView.disableAttributes(daNames,"ENOVIA_VPMProductRootClass");
	}
	else if (propName.equals("closeUEDialog")) {
	  // Closing the dialog always stops the command, whether or not an object was created.
	  stopCmd();
	}
  }
}

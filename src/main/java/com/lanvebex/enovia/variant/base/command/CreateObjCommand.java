/*
 * Base for commands that create an object through an attribute dialog. buildUI opens the dialog in
 * create mode for the subclass's types and listens to its property changes. When the dialog
 * reports a result, createObj decides success: on failure the dialog is kept open, and on success
 * the status bar names the generated object. Closing the dialog stops the command, and cleanup
 * detaches the listener and drops the dialog.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public abstract class CreateObjCommand extends VariantCommand implements
		PropertyChangeListener {

	protected VarUEDialogPanel attrView;

	protected abstract String[] getCreateTypes();

	protected abstract String getGenObjName();

	protected abstract boolean createObj(XNode newObj);

	public JComponent buildUI() {
		StartingModel model = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		attrView = new VarUEDialogPanel(model.getMarkerServer(), CommonSupport.getServerHost());
		attrView.addPropertyChangeListener(this);

		String[] createTypes = getCreateTypes();
		attrView.createModePanel(null, createTypes, "CATVpmVDACreate");

		// Subclasses may preselect a type; the default null keeps the dialog's own choice.
		String strType = getSelectedType();
		if (strType != null)
			attrView.setCurrTypeOfEnvPanel(strType);

		return attrView;
	}

	protected boolean useButtonsPanel() {
		return false;
	}

	public void cleanup() {
		if (attrView != null)
			attrView.removePropertyChangeListener(this);
		attrView = null;
		super.cleanup();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();

		// The new value of a getResult event is cast to the XNode to create.
		if (propName.equals("getResult")) {
			if (!createObj((XNode) evt.getNewValue()))
				attrView.blockClose();
			else {
				String[] temp = new String[1];
				temp[0] = getGenObjName();
				String st_created_ok = VariantLanguage.getString(
						"createOK", temp);
				getMasterCATlet().displayStatusBarMessage(st_created_ok);
			}
		} else if (propName.equals("closeUEDialog")) {
			stopCmd();
		}
	}

	protected String getSelectedType() {
		return null;
	}

}

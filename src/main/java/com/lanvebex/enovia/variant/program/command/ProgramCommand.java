package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.TreePath;

/**
 * Superclass of all Program Commands<br>
 * 
 */
public abstract class ProgramCommand extends VariantCommand {
	/**
	 * Each command owns its own controller, which collects the program objects the command works
	 * on.
	 */
	protected ProgramObjectController controller = new ProgramObjectController();
	private ProgramModel programModel = null;

	/**
	 * @return CommandListener
	 * @see ICommand#getCommandListener()
	 */
	public VariantCommandListener getCommandListener() {
		// The listener is taken from the master CATlet, so the master must be a ProgramCATlet.
		return getProgramCATlet().getCommandListener();
	}

	/**
	 * @throws ENOVGeneralException
	 * @see VariantCommand#okAction()
	 */
	public void okAction() throws ENOVGeneralException {
		// OK always applies the command to this command's own controller.
		apply(getProgramObjectController());
	}

	/**
	 * Gets the output message with parameter<br>
	 * 
	 * @param key
	 * @param param
	 * @return
	 */
	public String getString(String key, String param[]) {
		String message = null;

		// A null or empty parameter array falls back to the plain message lookup without
		// substitution.
		if ((param == null) || (param.length == 0))
			message = ProgramCATlet.getString(key);
		else
			message = ProgramCATlet.getString(key, param);

		return message;

	}

	/**
	 * Allows this application to apply the specific command afterwards.<br>
	 * 
	 * @param controller the ProgramObjectController to apply command to
	 * 
	 * @exception ENOVGeneralException
	 */
	public abstract void apply(ProgramObjectController controller) throws ENOVGeneralException;

	/**
	 * Gets the type of the controlled program object<br>
	 * 
	 * @return String
	 */
	public String getType() {
		String type = null;
		// Returns null when the controller holds no program object.
		ProgramObject o = controller.getProgramObject();
		if (o != null) {
			type = o.getType();
		}
		return type;
	}

	/**
	 * Allows to set the programModel<br>
	 * 
	 * @param model the program model which this command will operate.
	 */
	protected void setProgramModel(ProgramModel model) {
		programModel = model;
	}

	/**
	 * Gets the program model of this command<br>
	 * 
	 * @return ProgramModel
	 */
	protected ProgramModel getProgramModel() {
		// The model is fetched lazily from the CATlet on first use unless setProgramModel supplied
		// one.
		if (programModel == null)
			programModel = getProgramCATlet().getProgramModel();

		return programModel;
	}

	/**
	 * Gets the CATlet<br>
	 * 
	 * @return ProgramCATlet
	 */
	protected ProgramCATlet getProgramCATlet() {
		// The cast fails if this command's master CATlet is not a ProgramCATlet.
		return (ProgramCATlet) getMasterCATlet();
	}

	/**
	 * Adds a tree path to the object to prepare command on<br>
	 * 
	 * @param path a tree path to be added to the controlling object
	 */
	protected void addObject(TreePath path) {
		if (path == null)
			return;
		Object o = path.getLastPathComponent();
		// Null paths and non-ProgramObject nodes are ignored, so the controller only holds
		// ProgramObjects.
		if ((o != null) && (o instanceof ProgramObject)) {
			controller.add(path, (ProgramObject) o);
		}
	}

	/**
	 * Gets the Program Object which will be the controlling object in the
	 * command<br>
	 * 
	 * @return ProgramObject the Program Object being recently called
	 */
	public ProgramObject getProgramObject() {
		return controller.getProgramObject();
	}

	/**
	 * Sets the XNode in order to prepare for command business
	 * 
	 * @param object where node should be set to
	 * @param node   the XNode that should be prepared
	 */
	public void setModifiedXNode(ProgramObject object, XNode node) {
		try {
			controller.setModifiedXNode(object, node);
		} catch (ENOVGeneralException e) {
			// A failure is reported as a message and not rethrown, so callers cannot tell that the
			// node was not set.
			CommonSupport.sendNonAckMessage(0, e.getMessage());
		}
	}

	/**
	 * Gets the current ProgramObjectController<br>
	 * 
	 * @return ProgramObjectController
	 */
	public ProgramObjectController getProgramObjectController() {
		return controller;
	}

}

package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchByEffPanel;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JComponent;

/**
 * This command is dedicated to the definition of an effectivity filter.
 * The UI is filled from the current effectivity filter of the variant catlet.
 * After the end of the command, the variant catlet has an updated effectivity filter definition.
 */
public abstract class EffFilterCommand extends VariantCommand {

	/**
	 * Effectivity filter UI.
	 */
	protected VarAdvSearchByEffPanel view;

	/**
	 * Build the effectivity filter definition UI from the current effectivity
	 * filter of the variant catlet.
	 *
	 * @return the effectivity filter definition UI
	 *
	 * @see com.lanvebex.catweb.base.catlet.command.Command#buildUI()
	 */
	public JComponent buildUI() {

		// The panel is filled from the catlet's current filter, which defaults to an empty node.
		Node filter = ((VarCATlet) getMasterCATlet()).getEffFilter();
		view = new VarAdvSearchByEffPanel(filter);
		return view;
	}

	/**
	 * Store the filter defnition in the variant catlet.
	 *
	 * @see com.lanvebex.enovia.variant.base.command.VariantCommand#okAction()
	 */
	public void okAction() throws VariantException {

		trace.println("EffFilterCommand::okAction");

		XNode xNode = view.buildEffXNode("ENOVIA_CATEGORYSPEC");

		if (view.validateFilter(xNode)) {
			((VarCATlet) getMasterCATlet()).setEffFilter(xNode.Nodes[1]);
			postOkAction();
		} else {

			String msg;
			msg = VariantLanguage.getString("ErrorMsgRedoEffDefn");
			// An invalid filter leaves the catlet's current filter unchanged and reports the error
			// to the caller.
			throw new VariantException(msg);
		}
	}

	/**
	 *  Concrete commands must define this function to notify the catlet listener that the command is starting.
	 */
	public abstract void postOkAction();

	/**
	 * Sets the title of the command.
	 */
	public boolean subInitialize() {
		setTitle(VariantLanguage.getString("tagDefineEffFilter"));
		return true;
	}

	/**
	 * Returns the command listener associated with the variant command.
	 * @return the command listener
	 *
	 * @see com.lanvebex.enovia.variant.base.command.VariantCommand#getCommandListener()
	 */
	public VariantCommandListener getCommandListener() {
		return ((VarCATlet) getMasterCATlet()).getCommandListener();
	}

	/**
	* 
	 * @param key the reference code of the resource.
	 * @param replacements the replacement's code of the resource
	 * @return the associated resource
	 */
	public String getString(String key, String[] replacements) {
		String result = null;
		// Without replacements the plain lookup is used
		if (replacements != null && replacements.length != 0) {
			result = CategoryCATlet.getString(key, replacements);
		} else {
			result = CategoryCATlet.getString(key);
		}
		return result;
	}
}

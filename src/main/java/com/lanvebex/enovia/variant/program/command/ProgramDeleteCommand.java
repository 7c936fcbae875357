/*
 * Deletes the program objects selected in the program tree after the user confirms. subInitialize
 * fills the shared controller with the selected program objects, and for each selected Program it
 * loads that program's children and adds the program-object children too. start lists the gathered
 * objects in an acknowledge message with this command as the answer source, and userAnswered
 * either calls doOkAction or stops the command. apply deletes everything in the controller through
 * the model, overwrites the clipboard and clears the tree selection before and after.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqClipboard;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqSelection;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * If any object selected, this command allow to delete program objects
 * 
 */
public class ProgramDeleteCommand extends ProgramCommand implements QuestionSource {
	/**
	 * Constructor<br>
	 * 
	 */
	public ProgramDeleteCommand() {

	}

	/**
	 * @return boolean
	 * @see ProgramCommand#subInitialize()
	 */
	public boolean subInitialize() {
		// Only a null array stops the command with the wNoSelection key; an empty array passes
		// through and leaves the controller empty.
		TreePath[] selPaths = getProgramCATlet().getSelectionPaths();
		if (selPaths == null) {
			stopCmdKey("wNoSelection");
			return false;
		}

		ProgramObjectController controller = getProgramObjectController();
		for (int i = 0; i < selPaths.length; i++) {
			if (selPaths[i] == null)
				continue;
			Object o = selPaths[i].getLastPathComponent();
			if ((o == null) || !(o instanceof ProgramObject))
				continue;

			ProgramObject obj = (ProgramObject) o;
			controller.addUnique(selPaths[i], obj);

			if (obj instanceof Program) {
				try {					
					// Children are loaded before they are read, so getChildCount sees what the
					// model just fetched; a load failure stops the command with the exception
					// message and returns false.
					getProgramModel().loadChildren((Program) obj);
					// milestone children
					for (int k = 0; k < obj.getChildCount(); k++) {
						TreeNode n = obj.getChildAt(k);
						if (n instanceof ProgramObject)
							controller.addUnique((ProgramObject) n);
					}					
				} catch (ENOVGeneralException e) {
					stopCmd(e.getMessage());
					return false;
				}
			}
		}

		setTitleKey("confirmDelete");
		return true;
	}

	/**
	 * @return JComponent
	 * @see ProgramCommand#buildUI()
	 */
	public JComponent buildUI() {
		return null;
	}

	/**
	 * @param controller
	 * 
	 * @see ProgramCommand#apply(ProgramObjectController)
	 */
	public void apply(ProgramObjectController controller) throws ENOVGeneralException {
		// The tree selection is cleared before the delete and again after it, so no deleted object
		// stays selected.
		unselectAll();
		getProgramCATlet().getProgramModel().deleteProgramObjects(controller);
		// The clipboard receives one XNode holding a single Node named NO_NAME of type
		// ENOVIA_PROGRAM, replacing any earlier copied or cut contents.
		Node[] noNode = new Node[1];
		noNode[0] = com.lanvebex.enovia.variant.base.util.NodeUtilities.createNode("NO_NAME",
				"ENOVIA_PROGRAM");
		XNode xnoNode = NodeUtilities.createXNode(noNode);

		// for emptying the clipboard.
		XNode[] nodes = { xnoNode };
		XNodeSeqSelection copyDataObject = new XNodeSeqSelection(nodes);
		XNodeSeqClipboard.clipboard.setContents(copyDataObject,null);

		getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("deleteOk"));
		unselectAll();

	}

	/**
	 * Unselects all selections in tree panel<br>
	 *
	 */
	private void unselectAll() {
		if (getMasterCATlet() instanceof ProgramCATlet)
			((ProgramCATlet) getMasterCATlet()).getProgramView().getTree().getSelectionModel().clearSelection();

	}

	// buttons delivered to the agent panel.
	private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
	/**
	 * userAnswered compares the answer against these same label strings, so the buttons and that
	 * check must share these fields.
	 */
	private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
	private final String[] actions = new String[] { str_yes, str_cancel };

	/**
	 * Displays a yes/no dialog for the user to answer.
	 *
	 */
	public void start() {

		ProgramObjectController controller = getProgramObjectController();
		String delObjIds = null;
		// Example: objects A and B build "\nA,\nB", and the message ends with that text plus "?".
		for (int i = 0; i < controller.getSize(); i++) {
			delObjIds = (delObjIds == null ? "\n" : delObjIds + ",\n")
					+ controller.getElementAt(i).toString();
		}
		CommonSupport.sendAckMessage(0, VariantLanguage.getString("confirmDeleteDetailInHistory")
				+ delObjIds + "?", actions, this);
	}

	/**
	 * @see QuestionSource#userAnswered(java.lang.String)
	 */
	public void userAnswered(String answer) {
		// Any answer other than the yes label, cancel included, stops the command.
		if (answer.equals(str_yes)) {
			doOkAction();
		} else {
			stopCmd();
		}
	}

}

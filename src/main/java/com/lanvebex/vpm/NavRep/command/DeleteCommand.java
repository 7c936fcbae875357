/*
 * Asks the user to confirm deleting the navigation representation under the selected node and, on
 * Yes, deletes it through the model. initialize must run before start, because start reads the
 * view that initialize stores. start puts the selected XNode's name into a confirmation message
 * with Yes/No buttons, and the answer comes back through userAnswered. A successful delete fires
 * DELETE_NODE through the model, and the view then rebuilds its tree.
 */
package com.lanvebex.vpm.NavRep.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NavRep.catlet.NavRepCATlet;
import com.lanvebex.vpm.NavRep.catlet.event.NavRepEvent;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepModel;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepTreeNode;
import com.lanvebex.vpm.NavRep.catlet.view.NavRepView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.text.MessageFormat;

public class DeleteCommand extends Command implements QuestionSourceWithDefault
{
	private static String currDir = null;

	private NavRepCATlet myCATlet = null;
	private NavRepView myView = null;
	private NavRepModel myModel = null;
	
	private XNode selectedXNode = null; 

	private final String str_yes = BaseLanguage
			.getWidgetsString("Button_Yes");
	private final String str_no = BaseLanguage
			.getWidgetsString("Button_No");
	/**
	 * Button labels for the dialog; userAnswered compares the answer to str_yes, so the two labels
	 * must differ.
	 */
	private final String[] actions = {str_yes, str_no };
    NavRepTreeNode selectedNode = null;
	
	private static Trace trace = Trace.getInstance("NavRep");


	public DeleteCommand() {
		if (currDir == null) {
			currDir = System.getenv("user.home");
		}
	}

	public void initialize() {
		this.myCATlet = ((NavRepCATlet) getMasterCATlet());
		this.myView = this.myCATlet.getNavRepView();
		this.myModel = this.myCATlet.getNavRepModel();
		
	}

	public void start() {
		trace.println("Inside start() of delete cmd");

		selectedNode = this.myView.getSelectedNode();
          // Requires a selected node; a null selection would throw here.
          selectedXNode = selectedNode.getXNode(); 
		String args[] = new String[1];
		args[0] = selectedXNode.Name;
		trace.println("selectedXNode.Name = " + selectedXNode.Name);
		// Passes this as the question source so the chosen label reaches userAnswered, with
		// getDefaultAction supplying No as the default.
		CommonSupport.sendAckMessage(0,
				MessageFormat.format(VpmLanguage.VPMProductEditorRB
						.getString("deleteNavReps.DialogItem"), args),
				this.actions, this);
		
	}

	public void stop() {
		
	}

	public void cleanup() {
		
	}

	public void suspend() {
		
	}

	public void resume() {
		
	}


	public void userAnswered(java.lang.String string) {

		if (string.equals(str_yes)) {
			trace.println("Selected Yes, Calling doOkAction");
			doOkAction();
		}
		trace.println("Selected No, Firing Command Unselected Event");
		// UNSELECTED is fired after either answer, and on Yes only after doOkAction has run,
		// ending the command.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}


	@Override
    public String getDefaultAction() {
      return str_no;
    }
	
	public void doOkAction() {

		boolean toReturn = false;

		// Only a true result from the model fires DELETE_NODE, so a failed delete leaves the
		// view's tree as it is.
		toReturn = myModel.deleteNode(selectedXNode);

		trace.println("Inside doOkAction, success = " + toReturn);
		if (toReturn) 
		{
			myModel.fireNavRepEvent(new NavRepEvent(myModel, selectedNode,
					NavRepEvent.DELETE_NODE));
		}


	}


}

/*
 * Prompts for a begin and end unit range, then runs a named server command on the currently
 * selected instances with those two bounds. A subclass calls startCommand first. It stores the
 * command name, fetches the CATlet's models and view, and builds and shows the dialog, with this
 * object listening to both buttons. actionPerformed then checks the typed values and builds object
 * keys with getSelectedElements. It runs the command through the factory and reports the outcome
 * on the status bar, plus any server messages in an error dialog. If no dialog was ever built,
 * actionPerformed hands control to the subclass's start() instead.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base class which provides the empty initialize() and stop() methods
 * shared by the subclasses.
 */

public abstract  class AbstractProductFreezeTestCommand extends Command
		implements ActionListener
{

	protected instanceClassView myView = null;
	protected ItemInstanceModel myModel = null;
	protected VpmApplicationCATlet myCATlet = null;
	protected ProductContextModel prdCtxModel = null;


	protected Trace trace = null;

	protected OKCancelCommandDialog myDialog = null;

	protected JTextField rangeBeginTF = null;
	protected JTextField rangeEndTF = null;


	protected String singleIDLCommandToExecute = "";


	public void initialize() {
		//This method intentionally left blank.
	}


	/**
	 * This method should be called to begin the common command functionality.   If it isn't
	 * than the child command won't work properly.
	 *
	 * It asks for the begin and end range units in a dialog.
	 *
	 * @param IDLCommandToExecute the name of the command to execute.
	 * @param dialogTitle the title of the dialog.
	 */
	public void startCommand( String IDLCommandToExecute, String dialogTitle ) {
		// The name is stored before the checks below, so the empty-string test reads the value
		// just passed in.
		this.singleIDLCommandToExecute = IDLCommandToExecute;

		myCATlet = (VpmApplicationCATlet)getMasterCATlet();
		if (myCATlet == null){
			trace.println(" AbstractCommandERROR: Could not retrieve the CATlet");
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected"));
			return;
		}
		// An empty command name stops here, before any model lookup or dialog creation, so
		// myDialog keeps whatever value it already had.
		if (singleIDLCommandToExecute.equals("")){
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_msg_no_single_idl_command_provided"));
			return;
		}

		myModel = myCATlet.getItemInstanceModel();
		myView = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
		prdCtxModel = myCATlet.getProductContextModel();

		thisCommand : {

			// Ask for Begin and End Unit to create range of units

			myDialog = new OKCancelCommandDialog((Component)getMasterCATlet(),  dialogTitle);
			// Each label and tooltip below uses the resource bundle text, falling back to fixed
			// English when the bundle returns an empty string for that key.
			JLabel beginLabel;
			JLabel endLabel;
			// Begin Range Unit Label
			if( VpmLanguage.VPMInstanceEditorRB.getString("begin_range_label").equals("") ) {
				// Default to English
				beginLabel = new JLabel("Begin Range Unit");
			} else {
				// Use other Language
				beginLabel = new JLabel( VpmLanguage.VPMInstanceEditorRB.getString("begin_range_label") );
			}
			// Begin Range Unit TextField
			rangeBeginTF = new JTextField("0",10);
			// Begin Range Unit TextField Tooltip
			if( VpmLanguage.VPMInstanceEditorRB.getString("begin_range_tooltip").equals("") ) {
				// Default to English
				rangeBeginTF.setToolTipText("Begin Range Unit");
			} else {
				// Use other Language
				rangeBeginTF.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("begin_range_tooltip") );
			}
			// End Range Unit Label
			if( VpmLanguage.VPMInstanceEditorRB.getString("end_range_label").equals("") ) {
				// Default to English
				endLabel = new JLabel("End Range Unit");
			} else {
				// Use other Language
				endLabel = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("end_range_label") );

			}
			// End Range Unit TextField
			rangeEndTF = new JTextField("0", 10);
			// End Range Unit TextField Tooltip
			if( VpmLanguage.VPMInstanceEditorRB.getString("end_range_tooltip").equals("") ) {
				// Default to English
				rangeEndTF.setToolTipText("End Range Unit");
			} else {
				// Use other Language
				rangeEndTF.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("end_range_tooltip") );
			}

			// Each label sits beside its field in a small panel, and the two panels share one
			// panel placed in the dialog's center.
			JPanel beginPanel = new JPanel();
			beginPanel.add(beginLabel);
			beginPanel.add(rangeBeginTF);
			JPanel endPanel = new JPanel();
			endPanel.add(endLabel);
			endPanel.add(rangeEndTF);
			JPanel rangePanel = new JPanel();
			rangePanel.add(beginPanel);
			rangePanel.add(endPanel);
			myDialog.getContentPane().add("Center",rangePanel);
			myDialog.linkToComponent(getMasterCATlet());
			myDialog.centerDialog();
			// Both buttons report to actionPerformed, which tells OK from Cancel by comparing the
			// event source with OKButton.
			myDialog.OKButton.addActionListener(this);
			myDialog.cancelButton.addActionListener(this);
			myDialog.show();
		}
	}


	/**
	 * Called from actionPerformed when no dialog has been shown.
	 */
	public abstract void start();

	public void stop() {
	}


	public void resume() {
	}


	/**
	 * Suspending the command deselects it by firing UNSELECTED to listeners.
	 */
	public void suspend() {
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}


	public void cleanup() {
	}


	public void actionPerformed(ActionEvent e)
	{
		// With no dialog, any action event is passed straight to the subclass's start().
		if (myDialog == null) {
			start();
		} else  if (e.getSource() == myDialog.OKButton) {


			// The texts are read only on OK; Cancel skips this block and reaches the single
			// UNSELECTED event at the end.
			String rBStr = rangeBeginTF.getText();
			String rEStr = rangeEndTF.getText();

			/////////////////////////////////////////////////////////////////////////////
			// Validate user input in the Create Units for Filters dialog
			/////////////////////////////////////////////////////////////////////////////
			int rB = 0;
			int rE = 0;
			// If either field is not a whole number, for example "3.5" or empty text, a message is
			// shown. The method returns without firing UNSELECTED, so the command stays active.
			try {
				rB = Integer.parseInt(rBStr);
				rE = Integer.parseInt(rEStr);
			} catch (NumberFormatException nfExcept) {
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_msg_please_use_whole_integers"));
				return;
			}

			// Both bounds must be non-negative and the begin must not exceed the end. For example,
			// 5 and 3 or -1 and 4 are rejected, while 2 and 2 passes as a single-unit range.
			if( rB > rE || rE < 0 || rB < 0 ) {
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_msg_begin_less_than_end"));
				return;
			}

			// Get the selected Instance(s).
			BObjectKey[] selectionKeyList = getSelectedElements();

			// The waiting cursor is shown inside the try so the finally block always hides it,
			// even when creation or execution throws.
			try {

				CommonSupport.showWaitingCursor();
				// Create command.
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(singleIDLCommandToExecute);
				// The server command reads its inputs by these positional names: Param0 holds the
				// selected keys, and Param1 and Param2 hold the begin and end units.
				command.setBObjectKeySeqParameter("Param0", selectionKeyList);
				command.setParameter("Param1", rB);
				command.setParameter("Param2", rE);

				if (trace.getActive()){
					trace.println(" AbstractCommand EXECUTE "+singleIDLCommandToExecute+" SIDL command");
				}
				// Execute the command.
				boolean executeSuccessful = command.execute();
				// The two bounds fill placeholders {0} and {1} of whichever bundle pattern is
				// chosen below.
				Object [] messageArguments = new Object[2];
				messageArguments[0] = new Integer(rB);
				messageArguments[1] = new Integer(rE);

				if( executeSuccessful ) {
					String message = MessageFormat.format( VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_range_unit_add_command_successful"), messageArguments );
					myCATlet.displayStatusBarMessage(message);

				} else {
					String message = MessageFormat.format( VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_range_unit_add_command_failed"), messageArguments );
					myCATlet.displayStatusBarMessage(message);
				}
				// Result1 is read whether or not execution succeeded, and any value above zero
				// opens the error dialog with the command's messages.
				int displayErrorMessages = command.getIntResult("Result1");
				trace.println("displayErrorMessages value: "+displayErrorMessages);
				if( displayErrorMessages > 0 ) {
					trace.println("Going to push VPMInfo Error Messages now");
					ENOVIMessage[] messages = command.getMessages();
					if( messages != null ) {
						trace.println("Number of messages in list: "+messages.length);

					} else {
						trace.println("Message array is null");
					}
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}catch(Exception ex){
				if (trace.getActive()){
					trace.println(" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
					trace.println(" AbstractCommand2 EXCEPTION Caught: " + ex.toString() );
					trace.println(" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
					trace.println(" AbstractProductFreezeTestCommand : Caught System Exception "+ex);

				}
				// Any exception from creating, parameterising or running the command ends here
				// with a generic status-bar message.
				String message = VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_range_unit_add_command_exception");
				myCATlet.displayStatusBarMessage(message);

				ex.printStackTrace();
			} finally {
				CommonSupport.hideWaitingCursor();

				// This fires UNSELECTED for each OK press that reaches the try, whatever the
				// outcome.
				fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			}
		}
		// This is reached by Cancel, and again after the OK path's finally block.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}


	/**
	 * Builds one key per selected cell, in selection order, and returns an empty array when
	 * nothing is selected.
	 */
	protected BObjectKey[] getSelectedElements(){
		BObjectKey[] bObjKeys;
		CellTree[] selection = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
		int selSize = selection.length;
		bObjKeys = new BObjectKey[selSize];

		for (int i=0; i<selSize; i++) {
			XNode xnode = selection[i].getXNode();
			// Each XNode needs at least one entry in Nodes. The key pairs the XNode's Type with
			// the UUID of the last node in that path.
			int lastNode = xnode.Nodes.length -1;
			bObjKeys[i] =  new BObjectKey(xnode.Type, xnode.Nodes[lastNode].UUID);
		}
		return bObjKeys;
	}

}

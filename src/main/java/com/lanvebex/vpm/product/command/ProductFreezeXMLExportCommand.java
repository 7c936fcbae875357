/*
 * Collects two integer ranges, one for the delivered product and one for the installed item
 * instance, in an OK/Cancel dialog, then on OK asks for a save file, checks the ranges, runs a
 * single IDL command and writes its string result to that file. The command name is stored by
 * startCommand, which also fills the inherited fields myCATlet, myModel, myView, prdCtxModel and
 * myDialog and creates the four text fields. actionPerformed reads those fields and the stored
 * command name, so startCommand must have run first. Most paths through actionPerformed end by
 * firing an UNSELECTED command event, some of them more than once.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This is the class responsible for executing the command's functionality when activated.
 * It prompts the user for the delivered product and installed item instance ranges and a
 * destination file, runs the single IDL command and writes the resulting XML to the file.
 */
public class ProductFreezeXMLExportCommand extends AbstractProductFreezeTestCommand {

    /**
     * The four range inputs are rebuilt on each startCommand call, and actionPerformed reads their
     * text when OK is pressed.
     */
    private JTextField installedIIRangeBeginTF = null;
    private JTextField installedIIRangeEndTF = null;
    private JTextField deliveredPRCRangeBeginTF = null;
    private JTextField deliveredPRCRangeEndTF = null;


	//====================================================================
	// Constructor
	//====================================================================
    /**
     * The Constructor
     * Sets up the trace used by this command.
     */ 
	public ProductFreezeXMLExportCommand() {
		super();
		// Replaces the trace set up by the superclass, so both startCommand and actionPerformed
		// write to the "TestProductFreeze" trace.
		trace = Trace.getInstance("TestProductFreeze");
	}

	//====================================================================
	// Start Method
	//====================================================================
    /**
     * Start method gets called when the command is called and opens the export dialog.
     */ 
	public void start() {
		// The single IDL command name is fixed here; only the dialog title comes from the resource
		// bundle.
		String str = VpmLanguage.VPMInstanceEditorRB.getString("export_product_freeze");
		startCommand("VDPProductFreeze_ExportToProductFreezeXML",
					 str);		
	}

	/**
	 * Stores the command name, resolves the CATlet and its models, then builds and shows the
	 * dialog. If the CATlet is null or the command name is empty it sends a message and returns
	 * before creating a dialog, so myDialog is left as it was.
	 */
	public void startCommand(String theCommand, String theCommandDialogTitle) 
	{
		// Store the argument into an attribute, so we do not have to pass the parameter around
		this.singleIDLCommandToExecute = theCommand;

		// Get the catlet associated with this command
		myCATlet = (VpmApplicationCATlet) getMasterCATlet();
		if (myCATlet == null) {
			// An error occurred getting the CATlet, so do not try to execute a command
			trace.println( " AbstractCommandERROR: Could not retrieve the CATlet");
			CommonSupport.sendNonAckMessage(1,
							   VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected")); 
			return;
		}

		// Check that the argument passed in is valid
		if (this.singleIDLCommandToExecute.equals("")) {
			CommonSupport.sendNonAckMessage(1,
							   VpmLanguage.VPMInstanceEditorRB.getString("error_msg_no_single_idl_command_provided")); 
			return;
		}

		// Get the Item Instance Model
		myModel = myCATlet.getItemInstanceModel();

		// Get the Class View
		myView = (instanceClassView) myCATlet.getSubView( instanceClassView.class );

		// Assign the context model of the catlet to the ProductContextModel object
		prdCtxModel = myCATlet.getProductContextModel();

		// This label becomes the delivered product heading; the installed heading gets its own
		// label further down.
		JLabel label;
		
		//special panel which we need to display in the command dialog		
		JPanel installedGroupPanel;
		JPanel deliveredGroupPanel;
		
		// Display a dialog box with an Okay/Cancel button panel centered on the GUI panel for the command to modify.
		myDialog = new OKCancelCommandDialog((java.awt.Component)getMasterCATlet(), theCommandDialogTitle);

		//set up delivered product edit boxes
		String tempString;
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("delivered_product_label");

		// If the resource lookup gives an empty string, an English default is used instead; every
		// label and tooltip below follows the same pattern.
		if (tempString.equals("")) {
			tempString = "Delivered Product";
		}
		label = new JLabel(tempString);

		tempString = VpmLanguage.VPMInstanceEditorRB.getString("begin_range_label");
		if (tempString.equals("")) {
			tempString = "Begin Range Unit";
		}
		JLabel deliveredBeginRangeLabel = new JLabel(tempString);
		
		// Each field starts at "0" with 10 columns, so an untouched dialog submits 0..0 for both
		// ranges, which passes the check in actionPerformed because 0 > 0 is false.
		deliveredPRCRangeBeginTF = new JTextField("0",10);
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("begin_range_tooltip");
		if (tempString.equals("")) {
			tempString = "Begin Range Unit";
		}
		deliveredPRCRangeBeginTF.setToolTipText(tempString);

		tempString = VpmLanguage.VPMInstanceEditorRB.getString("end_range_label");
		if (tempString.equals("")) {
			tempString = "End Range Unit";
		}
		JLabel deliveredEndRangeLabel = new JLabel(tempString);
		
		deliveredPRCRangeEndTF = new JTextField("0",10);
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("end_range_tooltip");
		if (tempString.equals("")) {
			tempString = "End Range Unit";
		}
		deliveredPRCRangeEndTF.setToolTipText(tempString);
		
		
		//set up installed Item Instance Edit boxes
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("installed_item_instance_label");
		
		if (tempString.equals("")) {
			tempString = "Installed Item Instance";
		}		
		JLabel installedLabel = new JLabel(tempString);

		//Installed Item Instance range
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("begin_range_label");
		if (tempString.equals("")) {
			tempString = "Begin Range Unit";
		}		
		JLabel installedBeginRangeLabel = new JLabel(tempString);
		
		installedIIRangeBeginTF = new JTextField("0",10);
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("begin_range_tooltip");
		if (tempString.equals("")) {
			tempString = "Begin Range Unit";
		}
		installedIIRangeBeginTF.setToolTipText(tempString);

		tempString = VpmLanguage.VPMInstanceEditorRB.getString("end_range_label");
		if (tempString.equals("")) {
			tempString = "End Range Unit";
		}
		JLabel installedEndRangeLabel = new JLabel(tempString);
		
		installedIIRangeEndTF = new JTextField("0",10);
		tempString = VpmLanguage.VPMInstanceEditorRB.getString("end_range_tooltip");
		if (tempString.equals("")) {
			tempString = "End Range Unit";
		}
		installedIIRangeEndTF.setToolTipText(tempString);
		
		// Each row pairs a label with its field in a plain JPanel, which lays them out in a row;
		// the begin and end rows are then placed side by side.
		JPanel deliveredBeginRangePanel = new JPanel();
		deliveredBeginRangePanel.add(deliveredBeginRangeLabel);
		deliveredBeginRangePanel.add(deliveredPRCRangeBeginTF);
		
		JPanel deliveredEndRangePanel = new JPanel();
		deliveredEndRangePanel.add(deliveredEndRangeLabel);
		deliveredEndRangePanel.add(deliveredPRCRangeEndTF);
		
		JPanel deliveredBothRangePanel = new JPanel();
		deliveredBothRangePanel.add(deliveredBeginRangePanel);
		deliveredBothRangePanel.add(deliveredEndRangePanel);

		// The string-constraint form of add puts the heading above the pair of range rows.
		deliveredGroupPanel = new JPanel(new BorderLayout());
		deliveredGroupPanel.add("North", label);
		deliveredGroupPanel.add("South", deliveredBothRangePanel);

		JPanel installedBeginRangePanel = new JPanel();
		installedBeginRangePanel.add(installedBeginRangeLabel);
		installedBeginRangePanel.add(installedIIRangeBeginTF);
		
		JPanel installedEndRangePanel = new JPanel();
		installedEndRangePanel.add(installedEndRangeLabel);
		installedEndRangePanel.add(installedIIRangeEndTF);
		
		JPanel installedBothRangePanel = new JPanel();
		installedBothRangePanel.add(installedBeginRangePanel);
		installedBothRangePanel.add(installedEndRangePanel);
		
		installedGroupPanel = new JPanel(new BorderLayout());
		installedGroupPanel.add("North", installedLabel);
		installedGroupPanel.add("South", installedBothRangePanel);

		//create and assemble UI panels
		JPanel theDisplayPanel = new JPanel(new BorderLayout());
		// The delivered product group sits above the installed item instance group.
		theDisplayPanel.add("North", deliveredGroupPanel);
		theDisplayPanel.add("South", installedGroupPanel);

		// Add the panel to the dialog
		myDialog.getContentPane().add("Center", theDisplayPanel);

		// Link the dialog box with the centralApplication window
		myDialog.linkToComponent(getMasterCATlet());

		// Force the dialog box to be centered on the GUI Panel
		myDialog.centerDialog();

		// The command listens to both buttons itself, so actionPerformed tells them apart by the
		// event source.
		myDialog.OKButton.addActionListener(this);
		myDialog.cancelButton.addActionListener(this);

		myDialog.show();
	}

	//====================================================================
	//
	//====================================================================
   /**
    * This method is a listener capable of reacting to changes in the linked dialog button states.
    */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		// When no dialog has been built yet, the event starts the command instead of being handled
		// as a button press. Otherwise only the OK button does any work, and Cancel falls through
		// to the final UNSELECTED event.
		if (myDialog == null) {
			start();
		} else {
			if (evt.getSource() == myDialog.OKButton) {				
				String beginString = deliveredPRCRangeBeginTF.getText();
				String endString = deliveredPRCRangeEndTF.getText();
				String beginItemString = installedIIRangeBeginTF.getText();
				String endItemString = installedIIRangeEndTF.getText();

				int rangeBegin = 0;
				int rangeEnd = 0;
				int rangeItemBegin = 0;
				int rangeItemEnd = 0;

				// All four values are parsed in one try block, so the first bad entry aborts the
				// whole OK. For example, "1.5", an empty field or "9999999999" (too big for an
				// int) shows the whole-integer message and returns without firing UNSELECTED.
				try{
					rangeBegin = Integer.parseInt(beginString);
					rangeEnd = Integer.parseInt(endString);
					rangeItemBegin = Integer.parseInt(beginItemString);
					rangeItemEnd = Integer.parseInt(endItemString);
				}catch (NumberFormatException e){
					CommonSupport.sendNonAckMessage(1,
										   VpmLanguage.VPMInstanceEditorRB.getString("error_msg_please_use_whole_integers")); 
					return;
				}

				JFileChooser fileChooser = null;
				String fileLocationString = null;
				File theDestinationFile = null;
				
				// Ask for the export file
				fileChooser = new JFileChooser(VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_file_chooser_title"));

				// The chooser is parented to the window holding the CATlet view's GUI.
				int fileChooserReturn 
					= fileChooser.showSaveDialog((Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()));
				// Any result other than approval, such as Cancel, ends the command with UNSELECTED
				// before the ranges are checked.
				if(fileChooserReturn == javax.swing.JFileChooser.APPROVE_OPTION){
					trace.println("filename=" + fileChooser.getSelectedFile().getAbsolutePath());
		            String ext = "xml";

					File file = fileChooser.getSelectedFile();
					if (file != null) {
		               theDestinationFile = file;
	                   fileLocationString = file.getAbsolutePath();
					} else {
						 System.out.println("File location object is null.... cannot export the Product Freeze xml");
						                     fireCommandEvent(new CommandEvent(this,
								     this,
								     CommandEvent.UNSELECTED));
						return;
					}
				}else{
					fireCommandEvent(new CommandEvent(this,
									  this,
									  CommandEvent.UNSELECTED));
					return;
				}
				
				// The ranges are checked only after a file has been chosen. Both ranges must be
				// non-negative with begin no greater than end: begin 5 and end 3 is rejected,
				// while begin 2 and end 2 is accepted.
				if ((rangeBegin > rangeEnd) || (rangeEnd < 0) || (rangeBegin < 0) ||
					(rangeItemBegin > rangeItemEnd) || (rangeItemEnd < 0) || (rangeItemBegin < 0)
					) {
					CommonSupport.sendNonAckMessage(1,
										   VpmLanguage.VPMInstanceEditorRB.getString("error_msg_begin_less_than_end")); 
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				}
				
				// Keys of the selected elements
				BObjectKey[] selectedObjects = getSelectedElements(); 
				// The waiting cursor is shown inside the try block, and the outer finally hides it
				// again on every exit, including the early returns from the file write.
				try
				{
					// Show the busy cursor to the user
					CommonSupport.showWaitingCursor(); 

					// Create the command
					ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(this.singleIDLCommandToExecute);

					// Set native SingleIDL command parameters
					if (trace.getActive()) {
						// The trace numbering matches the Param1 to Param4 names set below.
						trace.println("Param 1 (delivered PRC Start Range): " + rangeBegin);
						trace.println("Param 2 (delivered PRC End Range): " + rangeEnd);
						trace.println("Param 3 (installed II Start Range): " + rangeItemBegin);
						trace.println("Param 4 (installed II End Range): " + rangeItemEnd);
					}

					// Param0 carries the keys of the selected elements. Param1 to Param4 carry the
					// ranges in the order delivered begin, delivered end, installed begin,
					// installed end.
					cmd.setBObjectKeySeqParameter("Param0", selectedObjects);
					cmd.setParameter("Param1", rangeBegin);
					cmd.setParameter("Param2", rangeEnd);
					cmd.setParameter("Param3", rangeItemBegin);
					cmd.setParameter("Param4", rangeItemEnd);

					if (trace.getActive()) {
						trace.println( " AbstractCommand EXECUTE " + this.singleIDLCommandToExecute + " SIDL command");
					}
					// A false result only shows the failed status message, and nothing is written
					// to the file.
					boolean isCommandExecutionSuccessful = cmd.execute();
					if (isCommandExecutionSuccessful) {
					   // The whole Result1 string is written to the chosen file in one call;
					   // FileWriter opened on a File replaces any existing content.
					   String localTransferStreamResult = cmd.getStringResult("Result1");
					   if (localTransferStreamResult!= null) {
					      try {
					         FileWriter localFileWriter = new FileWriter(theDestinationFile);
					         localFileWriter.write(localTransferStreamResult, 0, localTransferStreamResult.length());
					         localFileWriter.close();
					      } catch (FileNotFoundException thelocalFileNotFoundException) {
							    // The message is formatted with the absolute path of the chosen
							    // file.
							    CommonSupport.sendNonAckMessage(1,
												   MessageFormat.format(
																		VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"),
																		new String[] {fileLocationString}
																		));
					         // Returning here still runs the inner finally and then the outer
					         // finally, so UNSELECTED is fired twice and the success status is
					         // skipped.
					         return;
					      } catch (IOException theIOException) {
					    	  theIOException.printStackTrace();
					         return;
					      } finally {
							fireCommandEvent(new CommandEvent(this,
													  this,
													  CommandEvent.UNSELECTED));
					      }
					   } else {
						      // A null result writes no file and only sends this message.
						      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_xml_stream_null"));
					   }
						// This status is shown whether the result was written or was null.
						String str = VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_export_command_successful");
						myCATlet.displayStatusBarMessage(str);					
					} else {
						String str = VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_export_command_failed");
						myCATlet.displayStatusBarMessage(str);
					}
				}catch(Exception oops) {
					if (trace.getActive()) {
						trace.println( "  EXCEPTION Caught: " + oops.toString());
					}
					String str = VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_export_command_exception");
					myCATlet.displayStatusBarMessage(str);					
					oops.printStackTrace();
				}finally{
					CommonSupport.hideWaitingCursor();
					fireCommandEvent(new CommandEvent(this,
											  this,
											  CommandEvent.UNSELECTED));
				}
			}
		}
		// Reached after Cancel, after an OK whose try block finished without returning (which has
		// already fired UNSELECTED in its finally), and after start() was called from the
		// null-dialog branch.
		fireCommandEvent(new CommandEvent(this,
								  this,
								  CommandEvent.UNSELECTED));
	}
}

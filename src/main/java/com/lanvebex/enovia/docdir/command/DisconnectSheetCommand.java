package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <pre>
 * <b><u>Class Description</u></b>
 * 
 * This class is inherting Command and implements ActionListener,DocumentListener.This class provide basic functionality 
 * required for executing a DisconnectSheetCommand.
 * </pre>
 */

public class DisconnectSheetCommand
extends Command
implements ActionListener, DocumentListener
{

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Method name	: DisconnectSheetCommand.
	 * Definition	: Constructor method.
	 * </pre>
	 */
	public DisconnectSheetCommand()
	{
		// One model slot; it is filled in initialize, so start must not run before it.
		this.models = new Model[1];
	}

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Configures DisconnectSheetCommand.
	 * </pre>
	 *
	 */
	public void initialize()
	{
		this.models[0] = getMasterCATlet().getModel();
	}

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Start execution of DisconnectSheetCommand.
	 * </pre>
	 *
	 */
	public void start()
	{
            DocumentCATlet.trace.println("Entering DisconnectSheetCommand::start()");
            
            ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);

            try
            {
                DocumentCATlet docCatlet = (DocumentCATlet)getMasterCATlet();
                // Slot 0 holds the parent node and slot 1 the current node, the order both server
                // calls expect.
                XNode[] inNodes = new XNode[2];
                XNode currentNode = docCatlet.getCurrentXNode();
                inNodes[1]= currentNode;
                // Assumes at least one current node whose parent is a DocumentNode; otherwise the
                // catch block handles the failure.
                DocumentNode parent = (DocumentNode)docCatlet.getCurrentNodes()[0].getParent();
                inNodes[0] = parent.getXNode();

                
                DocumentNode existingRevHolder=DocDirUtil.getDocumentNode(currentNode,"ENOVIA_VPMDocumentRevision");
				
				//nothing to disconnect without a document revision
				if(existingRevHolder == null){
					// Returning here still sends the finished event, because the finally block
					// always runs.
					return;
				}

                if (this.confirmDisconnect())
                {
                    String type = "toc";
                    // A null whereUsed result leads to asking for a new ID; any non-null result
                    // disconnects with "TRUE" and no new element.
                    if(((DocumentModel)models[0]).makeServerCall(inNodes, "whereUsed", type, true) == null)
                    {
                        //Dialog box to capture the new ID
                         idDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ttl);
                         idDlg.OKButton.addActionListener(this);
                         idDlg.cancelButton.addActionListener(this);
                         CATJPanel panel = createPanel();
                         idDlg.getContentPane().add(panel,BorderLayout.CENTER);
                         idDlg.OKButton.setFocusPainted(true);
                         idDlg.OKButton.setBorderPainted(true);
                         // OK stays disabled until the text field holds non-blank text; see
                         // insertUpdate.
                         idDlg.OKButton.setEnabled(false);
                         idDlg.linkToComponent(docCatlet);
                         idDlg.setSize(200,100);
                         idDlg.centerDialog();
                         idDlg.setModal(true);

                         // Each run starts with an empty ID, so the dialog is shown before any
                         // disconnect and an earlier cancel or ID does not carry over.
                         newId = "";
                         //show jdialog 'til id is given or cancel clicked
                         do {
                             if(newId.length() >= 1) {
                                 // id spec'd, call operation
                                 System.out.println(" New ID is: = " + newId);
                                 XNode[] inputs = new XNode[3];
                                 // Builds a new document master that carries only the entered ID,
                                 // used as the third input of the call.
                                 DocumentNode ndObj = new DocumentNode(null, (new EnovigatorNode("ENOVIA_VPMTPDocumentMaster")).getNode(), "", "");
                                 ndObj.setStringValue("V_ID", newId);
                                 inputs[0] = inNodes[0];
                                 inputs[1] = inNodes[1];
                                 inputs[2] = DocDirUtil.getXNode(ndObj);
                                 if(((DocumentModel)models[0]).makeServerCall(inputs,"disconnectSheet", "FALSE"))
                                     docCatlet.displayStatusBarMessage(successMsg);
                                 else
                                     docCatlet.displayStatusBarMessage(failMsg);
                                 break;
                             }
                             idDlg.show();
                         } while(newId != null);

                         if(newId == null) {
                             //cancel clicked.. quit here.
                             return;
                         }
                    }
                    else
                    {
                        // Call the new operation without specifying an element
                        if(((DocumentModel)models[0]).makeServerCall(inNodes,"disconnectSheet", "TRUE"))
                            docCatlet.displayStatusBarMessage(successMsg);
                        else
                            docCatlet.displayStatusBarMessage(failMsg);
                    }
                }
                //we must now notify the catlet that this command has finished
                this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                DocumentCATlet.trace.println("Exiting DisconnectSheetCommand::start()");
            }
            catch (Exception e)
            {
                    System.out.println("Exception while in DeleteSheetCommand");
                    e.printStackTrace();
            }
            finally
            {
                    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Stops DisconnectSheetCommand.
	 * </pre>
	 *
	 */
	public void stop() {}

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * CleansUp the resourcse used with this DisconnectSheetCommand.
	 * </pre>
	 *
	 */
	public void cleanup() {}

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Suspends the DisconnectSheetCommand.
	 * </pre>
	 *
	 */
	public void suspend() {}

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Resumes a suspended DisconnectSheetCommand.
	 * </pre>
	 *
	 */
	public void resume() {}

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * Display a dialog having a text for confirm the operation.
	 * </pre>
	 */
	private boolean confirmDisconnect()
	{
		String docMessageOK = EnoviaLanguage.getDocMessage("CmdOK");
		String docMessageCancel  = EnoviaLanguage.getDocMessage("CmdCancel");
		String[] VarMessage = { docMessageOK, docMessageCancel  };
		
		// The default button is Cancel, at index 1.
		int index = CATJOvalButtonPane.showOptionDialog(
					(JCATlet) getMasterCATlet(),
					EnoviaLanguage.DocumentDirectorRB.getString("disconnectMsgTag"),
					BaseLanguage.getWidgetsString("Messages_Warning"),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null, VarMessage, VarMessage[1]);
		
		// Only the OK choice (index 0) confirms; closing the dialog also counts as a refusal.
		if(index == 0){
			return true;
		}else{
			return false;
		}
	}

		/**
		 * <pre>
		 * <b><u>Method Description</u></b>
		 * 
		 * Creates gui for dialog.
		 * </pre>
		 */
	private CATJPanel createPanel() {
		CATJPanel panel = new CATJPanel();
		CATJLabel infoMsg = new CATJLabel(iMsg);
		ImageIcon iconImage = new ImageIcon(image);
		CATJLabel icon = new CATJLabel(iconImage);
		tf = new CATJTextField(20);
		tf.setEditable(true);
		tf.getDocument().addDocumentListener(this);
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		CATJPanel iconPane = new CATJPanel();
		iconPane.setLayout(new FlowLayout());
		iconPane.add(icon);
		iconPane.add(infoMsg);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(iconPane, gbc);
		panel.add(iconPane);
		gbc.gridy = 1;
		gbl.setConstraints(tf, gbc);
		panel.add(tf);
		panel.revalidate();
		panel.repaint();
		return panel;
	}

		/**
		 * <pre>
		 * <b><u>Method Description</u></b>
		 * 
		 * Catch events which comes from the dialog.
		 * </pre>
		 *
		 * @param evt	ActionEvent.
		 */
	public void actionPerformed(ActionEvent evt) {
		// Blank text keeps the dialog open, because dispose only runs when the trimmed text is
		// non-empty.
		if (evt.getSource() == idDlg.OKButton) {
			newId = tf.getText();
			if (newId != null) {
				newId = newId.trim();
				if (newId.length() > 0) {
					idDlg.OKButton.removeActionListener(this);
					idDlg.cancelButton.removeActionListener(this);
					tf.getDocument().removeDocumentListener(this);
					idDlg.dispose();
				}
			}
		} else if (evt.getSource() == idDlg.cancelButton) {
			idDlg.OKButton.removeActionListener(this);
			idDlg.cancelButton.removeActionListener(this);
			tf.getDocument().removeDocumentListener(this);
			// A null ID tells start that the user cancelled.
			newId = null;
			idDlg.dispose();
		} else {
			DocumentCATlet.trace.println(" Selection not recognizable ");
		}
	}

		/**
		 * <pre>
		 * <b><u>Method Description</u></b>
		 * 
		 * Catch events which comes from the dialog.
		 * </pre>
		 *
		 * @param de	DocumentEvent.
		 */
	public void insertUpdate(DocumentEvent de) {
		if (tf == null)
			return;
		String txt = tf.getText();
		// Whitespace-only text does not enable OK.
		if (txt.trim().length() > 0) {
			idDlg.OKButton.setEnabled(true);
		}
	}

		/**
		 * <pre>
		 * <b><u>Method Description</u></b>
		 * 
		 * Catch events which comes from the dialog.
		 * </pre>
		 *
		 * @param de	DocumentEvent.
		 */
	public void removeUpdate(DocumentEvent de) {
		if (tf == null)
			return;
		String txt = tf.getText();
		// Deleting text back to blank disables OK again.
		if (txt.trim().length() <= 0) {
			idDlg.OKButton.setEnabled(false);
		}
	}

		/**
		 * <pre>
		 * <b><u>Method Description</u></b>
		 * 
		 * Catch events which comes from the dialog.
		 * </pre>
		 *
		 * @param de	DocumentEvent.
		 */
	public void changedUpdate(DocumentEvent de) {
	}

		/** the success message */
	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("disconSheetSuccess");
		/** the fail message */
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("disconSheetFailed");

		/** the dilalog */
	private OKCancelCommandDialog idDlg = null;
		/** the textfield */
	private CATJTextField tf = null;
		/** the new id */
	private String newId = "";
		/** the image */
	private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("idDlgGif"));
		/** the information message */
	private final String iMsg = EnoviaLanguage.DocumentDirectorRB.getString("idInfoMsg");
		/** the title */
	private final String ttl = EnoviaLanguage.DocumentDirectorRB.getString("diconShtDlgTitle");
	
	
}

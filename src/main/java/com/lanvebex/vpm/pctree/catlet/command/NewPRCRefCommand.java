/*
 * Asks the user for an identifier and creates a reference to the current product class with it,
 * then reports success or failure in the editor's status bar. start builds a modal dialog around
 * the panel from createInternalPanel and waits in show until actionPerformed stores the trimmed
 * text in result and disposes the dialog. The document listeners enable the OK button only while
 * the trimmed text is non-empty. Every path through start ends by firing an UNSELECTED command
 * event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewPRCRefCommand extends		Command
    implements      DocumentListener,
ActionListener
{
    /**
     * Product class current in the model when start runs; its XNode is passed to newPRCRef and it
     * sets the allowed identifier length.
     */
    protected productClass currentPRC           = null;
    protected XNode newPRC          = null;
    /**
     * Database length of the V_ID column for the current product class, used to build the text
     * field's document.
     */
    int charSize = 0;
    private  OKCancelCommandDialog idDlg = null;
    private  CATJPanel    jPanel         = new CATJPanel();
    private  final Image  image          = ImageLoader
					   .loadImagefromClassRoot(
								   "Resources/Iconquery.jpg");
    private  ImageIcon    ic             = new ImageIcon(image);
    private  final CATJLabel jLabel         = new CATJLabel(
							ProductClassLanguage
							.getWidgetsString(
									  "line_input_prc_reference.DialogItem"),
							ic,
							SwingConstants.CENTER);
    private  CATJTextField	textField		= new CATJTextField(25);
    /**
     * Trimmed text accepted with OK or Enter; cancel sets it to the empty string, so start creates
     * nothing.
     */
    private  String 		result 			= new String("");
    private static final String label_300=
	VpmLanguage.VPMInstanceEditorRB.getString("label_type_300");

    public NewPRCRefCommand()
    {
	super();
	views= new ViewInterface[1];
	models= new Model[1];

    }

    public void initialize()
    {
	models[0] =((PCEditorCATlet)getMasterCATlet()).getProductClassModel();
    }

    public void start ()
    {
	currentPRC =
	    ((PCModel)models[0]).getCurrentProductClass();

	// Without a current product class no dialog is shown and the command only fires its UNSELECTED
	// event.
	if( currentPRC !=  null)
	    {
		idDlg = new OKCancelCommandDialog(
						  CommonSupport.getMainFrame(),
						  ProductClassLanguage
						  .getWidgetsString(
								    "window_title_prc_reference.DialogItem"));

		idDlg.OKButton.addActionListener(this	);
		idDlg.cancelButton.addActionListener(this	);
		// Preparing for display the dialog panel
		idDlg.getContentPane().add(createInternalPanel(), "Center");
		idDlg.OKButton.setFocusPainted(true);
		idDlg.OKButton.setBorderPainted(true);
		// OK starts disabled, and insertUpdate enables it once the field holds a non-blank
		// character.
		idDlg.OKButton.setEnabled(false);
		idDlg.linkToComponent((Component)getMasterCATlet());
		idDlg.setSize(200,100);
		idDlg.centerDialog();
		idDlg.setModal(true);
		// Because the dialog is modal, show returns only after actionPerformed disposes it, so
		// result holds the user's answer below.
		idDlg.show();
		textField.requestFocus();


		// Retrieving the product class identifier
		if (	(result 	!=	null 		)
			&&	(result.equals("") 	!= 	true)
			)
		    {
			String prcID = result.trim();
			if (prcID.length() >0)
			    {

				newPRC = ((PCModel)models[0]).newPRCRef(prcID,currentPRC.getXNode());
				// Success needs both a non-null reference and a non-null Nodes array; a null
				// return or a missing Nodes array shows the failure message.
				if((newPRC != null) && (newPRC.Nodes != null) )
				    {
					((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(
												    ProductClassLanguage
												    .getWidgetsString("SBCreatePRS"));
				    }
				else
				    {
					((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(
												    ProductClassLanguage
												    .getWidgetsString("SBCreatePRF"));
				    }
			    }
			else{
			    CommonSupport.sendNonAckMessage(0,
							    ProductClassLanguage
							    .getWidgetsString("NoRefID"));


			}
		    }
	    }

	fireCommandEvent(
			 new CommandEvent(
					  this,
					  this,
					  CommandEvent.UNSELECTED));
    }

    public void stop() {}
    public void cleanup() {}
    public void suspend   () {}
    public void resume    () {}

    public CATJPanel createInternalPanel()
    {         jPanel.setLayout(new FlowLayout());
	charSize = ((PCModel)models[0]).getDBLengthForPRC(currentPRC,"V_ID");

	textField.setDocument(new StringCaseDocument(charSize));
	textField.setToolTipText(label_300);
	textField.getDocument().addDocumentListener(this);
	textField.addActionListener(this);
	jPanel.add(jLabel  );
	jPanel.add(textField);
	return jPanel;     }
    /**
     * Example: typing a single space leaves the trimmed text empty, so OK stays disabled; typing
     * "A" then enables it.
     */
    public  void insertUpdate(DocumentEvent event)
    {
	if (textField == null)
	    return;
	String  nameValue =  textField.getText().trim();
	if ((nameValue.length() >0) )
	    {
		idDlg.OKButton.setEnabled(true);
	    }
    }
    /**
     * This method only disables OK, once deletions leave nothing but blanks; insertUpdate is what
     * enables it again.
     */
    public  void removeUpdate(DocumentEvent event)
    {
	if (textField == null)
	    return;
	String  nameValue =  textField.getText().trim();
	if (nameValue.length() ==0 )
	    {
		idDlg.OKButton.setEnabled(false);
	    }
    }
    public 	void changedUpdate(DocumentEvent event)
    {	}
    public  void actionPerformed(ActionEvent event)
    {
	// Pressing Enter in the text field counts as OK, because the field is also registered as an
	// action source.
	if ((event.getSource() == idDlg.OKButton )||
	    (event.getSource() == textField    ))
	    {  result  = textField.getText().trim(); }
	else
	    { result  = ""; }
	idDlg.dispose();
    }

}

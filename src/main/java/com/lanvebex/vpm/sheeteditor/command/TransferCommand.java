/*
 * Transfers ownership of the selected sheet rows to a recipient chosen in a modal GenericTransfer
 * dialog. start refuses to run while the sheet model has unsaved changes; otherwise it stores the
 * selection, derives the current owner and shows the dialog with document-role check boxes. The
 * dialog reports the recipient back through propertyChange, which runs TransferModel.transfer and
 * posts errors or success.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends Command implements PropertyChangeListener
{
    /**
     * These three fields are filled by start and read by propertyChange, so a New_Recipient event
     * is handled correctly only after start has shown the dialog.
     */
    private VPMSheetEditorCATlet catlet = null;
    private XNode[] xnodes = null;
    private GenericTransfer transferDialog = null;

    // resources for transfer dialog
    private final String title_transfer_instance =
                    VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
    /**
     * Like the title above, this text is looked up in the instance editor bundle each time a
     * command object is constructed.
     */
    private final String helpmsg_transfer_instance =
                    VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
    private final String transfer_complete =
                    VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");

    /**
     * The screen size is captured once at construction and is used only to center the dialog.
     */
    private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    private static final String PRIMARY_DOC_ROLE   = VpmLanguage.VPMSheetEditorRB.getString("Primary");
    private static final String SECONDARY_DOC_ROLE = VpmLanguage.VPMSheetEditorRB.getString("Secondary");
    private static final String NONE_DOC_ROLE   = VpmLanguage.VPMSheetEditorRB.getString("None");
    private static final String DOCUMENT_ROLE   = VpmLanguage.VPMSheetEditorRB.getString("DocumentRole");

    /**
     * These check boxes are created anew by defineExtraOptionsPanel on each start and are read by
     * getExtraOptions when the transfer runs.
     */
    private JCheckBox primaryDocPV;
    private JCheckBox secondaryDocPV;
    private JCheckBox noneDocPV;

    public void initialize()
    {
        // Here you can initialize variables, load resources, ... but command is not executed yet.

    }

    public void start()
    {

        catlet = (VPMSheetEditorCATlet)getMasterCATlet();
        // With unsaved edits, the command shows a warning, ends itself with UNSELECTED and never
        // opens the dialog.
        if (catlet.getSheetModel().isDirty() == true)
        {
            WarningMessage warningMsg = new WarningMessage(
                    VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges"),
                                                               CommonSupport.getMainFrame());
            CommandEvent commandEvent = new CommandEvent( this, this, CommandEvent.UNSELECTED);
            this.fireCommandEvent(commandEvent);
            return;
        }

        xnodes = catlet.getSheetEditor().getSelectedXNodes();

        Owner owner = null;
        // With an empty selection, owner stays null. Otherwise it comes from the first selected
        // node only, at the last index of its Nodes array (index 2 for a length of 3).
        if (xnodes.length > 0)
        {
            int length = xnodes[0].Nodes.length;
            owner = TransferModel.getOwner( xnodes[0], length - 1 );
        }

        JPanel panel = defineExtraOptionsPanel();
        transferDialog = new GenericTransfer( CommonSupport.getMainFrame(), title_transfer_instance, panel, owner);
        transferDialog.addPropertyChangeListener(this);
        transferDialog.pack();

        // pack has already run, so getSize returns the real size. For a 1920x1080 screen and a
        // 400x300 dialog, left is 960 - 200 = 760 and top is 540 - 150 = 390.
        int intLeft = screenSize.width/2 - transferDialog.getSize().width/2;
        int intTop  = screenSize.height/2 - transferDialog.getSize().height/2;
        transferDialog.setLocation(intLeft, intTop);
        // Because the dialog is modal, setVisible blocks until it closes, so the UNSELECTED event
        // below fires only afterwards. The transfer itself runs in propertyChange while the dialog
        // is open.
        transferDialog.setModal(true);
        transferDialog.setVisible(true);

        //Terminate the command
        CommandEvent commandEvent = new CommandEvent( this, this, CommandEvent.UNSELECTED);
        this.fireCommandEvent(commandEvent);
    }

    /**
     * Builds one grid row: the role label in column 0, anchored east, then the three role check
     * boxes in columns 1 to 3. Each cell has 6-pixel vertical and 8-pixel horizontal insets.
     */
    private JPanel defineExtraOptionsPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        JLabel docLabel = new JLabel(DOCUMENT_ROLE);

        // All three roles start checked, so by default every role code is sent.
        primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE, true);
        secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE, true);
        noneDocPV = new JCheckBox(NONE_DOC_ROLE, true);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(6, 8, 6, 8);
        gbc.anchor = GridBagConstraints.EAST;
        GenericTransfer.add1Component( panel,  docLabel, gbc, 0,0,1,1);
        gbc.anchor = GridBagConstraints.CENTER;
        GenericTransfer.add1Component( panel,  primaryDocPV, gbc, 1,0,1,1);
        GenericTransfer.add1Component( panel,  secondaryDocPV, gbc, 2,0,1,1);
        GenericTransfer.add1Component( panel,  noneDocPV, gbc, 3,0,1,1);

        return panel;
    }
    /**
     * Only New_Recipient events are handled. The recipient arrives as the event's new value and is
     * cast to Owner.
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        String propertyName = evt.getPropertyName();

        //if user pushed transfer button
        if (propertyName.equals( "New_Recipient" ) )
        {
            boolean sendMail = transferDialog.isSendMailChecked();
            String description = transferDialog.getDescription();
            Owner recipient = (Owner)evt.getNewValue();

            CommonSupport.showWaitingCursor();

            String [] extraOptions = getExtraOptions();

            BObjectKey [] result = TransferModel.transfer( xnodes, recipient, description, sendMail, extraOptions );

            CommonSupport.hideWaitingCursor();
            transferDialog.dispose();

            // Determine if transfer successful.  (String[][] will be empty if successful)
            String[][] errors = TransferModel.getErrorMessages( result );

            // A null or empty error table counts as success. Any rows are shown in the results
            // view, and the failure text is posted.
            if (errors != null && errors.length != 0)
            {
                transferDialog.showTransferResults( null, errors );
                catlet.displayStatusBarMessage(GenericTransfer.transfer_failed);
            }
            else
            {
                catlet.displayStatusBarMessage(GenericTransfer.transfer_complete);
            }
            CommandEvent commandEvent = new CommandEvent( this, this, CommandEvent.UNSELECTED);
            this.fireCommandEvent(commandEvent);

        }
    }

    /**
     * Maps each checked box to its fixed code in the order primary, secondary, none. For example,
     * primary and none checked give {PSPrimary, PSENO_NOPRIMSEC}, and nothing checked gives an
     * empty array.
     */
    private String[] getExtraOptions()
    {
        Vector parms = new Vector();

        if (primaryDocPV.isSelected())
            parms.add("PSPrimary");

        if (secondaryDocPV.isSelected())
            parms.add("PSSecondary");

        if (noneDocPV.isSelected())
            parms.add("PSENO_NOPRIMSEC");

        String[] result = new String[parms.size()];
        parms.copyInto(result);
        return result;
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}

/*
 * Transfers the product components selected in the master catlet's tree to a new owner chosen in a
 * GenericTransfer dialog. start snapshots the selection, turns it into XNodes and, if there are
 * any, opens the dialog with the first node's current owner and a panel of three document-role
 * checkboxes. The dialog reports the chosen owner as a "New_Recipient" property change.
 * propertyChange then runs TransferModel.transfer with the nodes, description, mail flag and
 * checked role codes, refreshes the tree and reports success or per-object errors. Both that path
 * and closing the window fire UNSELECTED, which ends the command.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends 	Command
                                implements 	PropertyChangeListener
{
    /**
     * Created in start only when the selection is non-empty, so propertyChange depends on events
     * coming from a dialog that start has built.
     */
    private GenericTransfer m_transferDialog = null;
    /**
     * Snapshot of the tree selection taken in start, reused after the transfer to fire one refresh
     * event per component.
     */
    private productComponent[] m_selections = null;
    /**
     * Parallel to m_selections: index i holds the XNode of m_selections[i].
     */
    private XNode[] m_xnodes = null;

    private static final String PRIMARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
    private static final String SECONDARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
    private static final String NONE_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("None");
    private static final String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
    /**
     * Created by OptionPanel and read by getExtraOptions, so they stay null until start has built
     * the dialog.
     */
    private JCheckBox primaryDoc;
    private JCheckBox secondaryDoc;
    private JCheckBox noneDoc;


	public void initialize()
	{
	}

	public void start()
	{
        // init tree selections
        PCoCATlet pco = (PCoCATlet) getMasterCATlet();
        // The selection is read once here, so tree changes while the dialog is open do not change
        // what gets transferred.
        m_selections = pco.getProductComponentModel().getAllSelection();
 
        // init some xnodes
        m_xnodes = getXNodes();

        // With an empty selection no dialog opens and nothing fires UNSELECTED from here.
        if ((m_xnodes != null) && (m_xnodes.length > 0)) 
        {
            // The owner shown comes from the first node only, at its last path entry; for example,
            // a node whose Nodes array has 3 entries uses index 2.
            m_transferDialog = new GenericTransfer(CommonSupport.getMainFrame(),
                                                   TransferModel.getOwner(m_xnodes[0], m_xnodes[0].Nodes.length-1),
                                                   OptionPanel());
            // setup listeners
            m_transferDialog.addPropertyChangeListener(this);
            // Closing the window without choosing a recipient still ends the command, through the
            // same UNSELECTED event the transfer path fires.
            m_transferDialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    fireCommandEvent(new CommandEvent(TransferCommand.this,TransferCommand.this,CommandEvent.UNSELECTED));
                }
            });
                       
            // display the dialog
            VpmUtilities.displayDialog(m_transferDialog);
        }
	}

	
	/**
	 * Asks each selected component for its XNode, keeping order; an empty selection gives an empty
	 * array, which start treats as nothing to do.
	 */
	private XNode[] getXNodes()
	{
        XNode[] nodes = new XNode[m_selections.length];
        for (int i=0; i<nodes.length; i++)
            nodes[i] = m_selections[i].getXNode();
        return nodes;
	}

	/**
	 * Acts only on "New_Recipient"; the new value must be an Owner or the cast throws
	 * ClassCastException.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
        if (e.getPropertyName().equals("New_Recipient"))
        {
            CommonSupport.showWaitingCursor();

            // call specific stuff associated with this command
            // this includes transfering the selected XNODES to the new owner !
            String[] selectedOption = getExtraOptions();
            // A null or empty result is reported as a completed transfer; any returned keys are
            // treated as failures.
            BObjectKey[] references = TransferModel.transfer(m_xnodes,
                                                             (Owner)e.getNewValue(),
                                                             m_transferDialog.getDescription(),
                                                             m_transferDialog.isSendMailChecked(),
                                                             selectedOption);

            // update selections
            updateSelections();

            CommonSupport.hideWaitingCursor();

            // The dialog is disposed before the results are shown, but showTransferResults is
            // still called on it, with the main frame as parent.
            m_transferDialog.dispose();

            // finally display results //
            if ((references == null) || (references.length == 0))
            {
                getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_complete);
            }
            else
            {
                // Turns the returned keys into a table of message strings for the results display.
                String[][] message = TransferModel.getErrorMessages(references); 
                m_transferDialog.showTransferResults(CommonSupport.getMainFrame(),message);
                getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_failed);
            }

            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }
	}

    /**
     * Fires a type-6 VpmNodeEvent on the model for each originally selected component, then clears
     * the view's selected path and replaces the right-hand panel with an empty JPanel.
     */
    private void updateSelections()
    {	
        for (int i=0;i<m_selections.length;i++)
        {
            ((PCoCATlet) getMasterCATlet()).getProductComponentModel().fireProductComponentEvent(
            new VpmNodeEvent(this,6,m_selections[i]));
        }

        ((PCoCATlet) getMasterCATlet()).getProductComponentView().unselectPath();

        ((PCoCATlet) getMasterCATlet()).setRightComponent(new JPanel());
    }



	public void stop()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	public void cleanup()
	{
	}
		
	/**
	 * Lays out a label in column 0 and the three checkboxes in columns 1 to 3 of row 1; after the
	 * setter calls all boxes end enabled and unchecked, so by default getExtraOptions returns an
	 * empty array.
	 */
	private JPanel OptionPanel()
    {
    	JPanel jPanel_Options = new JPanel();
        jPanel_Options.setLayout(new java.awt.GridBagLayout());

        // Label for the 3 possible choices
        JLabel jLabelDocument = new JLabel(DOCUMENT_ROLE);
        primaryDoc = new JCheckBox(PRIMARY_DOC_ROLE);
        secondaryDoc = new JCheckBox(SECONDARY_DOC_ROLE);
        noneDoc = new JCheckBox(NONE_DOC_ROLE);

        // default choice
        primaryDoc.setEnabled(true);
        primaryDoc.setSelected(true);
        secondaryDoc.setEnabled(true);
        secondaryDoc.setSelected(true);
        noneDoc.setEnabled(true);
        noneDoc.setSelected(true);
        primaryDoc.setSelected(false);
        secondaryDoc.setSelected(false);
        noneDoc.setSelected(false);

        //Layout
        GridBagConstraints c = new GridBagConstraints();
        c.weightx=1;
        c.weighty=1;
        // Pads each cell by 6 pixels top and bottom and 8 pixels left and right.
        c.insets = new Insets(6,8,6,8);


        c.anchor = GridBagConstraints.WEST;
        c.anchor = GridBagConstraints.EAST;

        GenericTransfer.add1Component(jPanel_Options, jLabelDocument , c, 0, 1, 1, 1);

        c.anchor = GridBagConstraints.CENTER;
        GenericTransfer.add1Component(jPanel_Options, primaryDoc   , c, 1, 1, 1, 1);
        GenericTransfer.add1Component(jPanel_Options, secondaryDoc  , c, 2, 1, 1, 1);
        GenericTransfer.add1Component(jPanel_Options, noneDoc  , c, 3, 1, 1, 1);

        return (jPanel_Options);
    }

    /**
     * Maps each checked box to a fixed code in the order primary, secondary, none; with primary
     * and none checked the result is {"PRCPrimary", "PRCENO_NOPRIMSEC"}. The boxes are
     * independent, so zero to three codes can result.
     */
    private String[] getExtraOptions()
    {
        Vector v = new Vector();
        if (primaryDoc.isSelected())
            v.add("PRCPrimary");
        if (secondaryDoc.isSelected())
            v.add("PRCSecondary");
        if (noneDoc.isSelected())
            v.add("PRCENO_NOPRIMSEC");

        String[] defaultOptions = new String[v.size()];
        v.copyInto(defaultOptions);
        return defaultOptions;
    }
}

/*
 * Transfers ownership of the node selected in the product-class editor to a recipient chosen in a
 * GenericTransfer dialog. start stores the CATlet, model and selection in fields, adds a
 * document-role checkbox panel, and shows the centred dialog. The dialog is modal unless the
 * Script system property is set. The dialog reports the chosen recipient through propertyChange as
 * a New_Recipient event. That event sends a one-key transfer with the mail flag, description and
 * role options, then either shows the errors or writes the updated XNode into the model and
 * notifies the CATlet. Both start and propertyChange fire an UNSELECTED command event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.util.VpmCorbaNode;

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

public class TransferCommand extends Command implements PropertyChangeListener {

    // pointer to the catlet
    PCEditorCATlet       pcCatlet = null;
    
    /**
     * Created anew by each start; propertyChange reads the mail flag and description from it and
     * disposes it.
     */
    private GenericTransfer transferDialog = null ;
    
    /**
     * These localized texts are looked up whenever a command instance is constructed.
     */
    private final String title_transfer_instance = 
                     VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
    private final String helpmsg_transfer_instance = 
                     VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance"); 
    private final String transfer_complete = 
                     VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
    
    /**
     * Captured at construction and used only to centre the dialog.
     */
    private Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
    //+ Document role options passed to the dialog
    private static final String PRIMARY_DOC_ROLE = 
        EnoviaLanguage.DocumentDirectorRB.getString("Primary");
    private static final String SECONDARY_DOC_ROLE = 
        EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
    private static final String NONE_DOC_ROLE = 
        EnoviaLanguage.DocumentDirectorRB.getString("None");
    private static final String DOCUMENT_ROLE =  
        EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
    /**
     * Recreated by defineExtraOptionsPanel on each start, and read by getExtraOptions, so a
     * transfer can only follow a start.
     */
    private JCheckBox primaryDocPV;
    private JCheckBox secondaryDocPV;
    private JCheckBox noneDocPV;
    //- Document role options passed to the dialog

  
    /** 
    * Starts the command.
    */   
    public void start() {
        // get the master catlet
        pcCatlet = (PCEditorCATlet) getMasterCATlet();
        // These fields are shared with defineExtraOptionsPanel and propertyChange. They must be
        // filled before the panel is built or the dialog can report a recipient. A current
        // selection must exist here.
        myModel = pcCatlet.getProductClassModel();
        selection = pcCatlet.getCurrentSelection();
        xSelection = selection.getXNode(); 
        int nbNodes = xSelection.Nodes.length;
        
        // The owner shown is that of index nbNodes-1, the last node of the path, which is the same
        // node whose UUID propertyChange transfers; a three-node path gives index 2.
        Owner targetUser = TransferModel.getOwner(xSelection, nbNodes-1);
 
        // The panel is built before the dialog because it is passed to its constructor.
        JPanel extraOptionsPanel = defineExtraOptionsPanel();
        transferDialog = new GenericTransfer(
            CommonSupport.getMainFrame(), title_transfer_instance,extraOptionsPanel,targetUser);
        
        transferDialog.addPropertyChangeListener(this);
        // pack gives the dialog its real size before the centring below uses it.
        transferDialog.pack();

        // On a 1920x1080 screen with a 600x400 dialog this gives x = 960-300 = 660 and y = 540-200
        // = 340.
        int x = screenSize.width/2 - transferDialog.getSize().width/2;
        int y = screenSize.height/2 - transferDialog.getSize().height/2;
        transferDialog.setLocation(x,y);

        transferDialog.setModal(true);
        
        // A modal dialog makes setVisible block until the dialog closes; with the Script property
        // set, setVisible returns at once instead.
        if(System.getProperty("Script") != null){   // Script execution
            System.out.println("we are in a script, set the refresh dialog to non modal"); // to be sure we continue the script
            transferDialog.setModal(false);
        }  
 
        transferDialog.setVisible(true);
        
        // fire a command Event Object to notify the end of the command
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    /**
     *  add an extra options panel to the GenericTransfer
     */
    private JPanel defineExtraOptionsPanel() {
        JPanel m_TypeOptionsPanel = new JPanel();
        m_TypeOptionsPanel.setLayout(new GridBagLayout());
        JLabel m_DocumentType = new JLabel(DOCUMENT_ROLE);

        // By default all three roles are checked, which applies to product specifications and any
        // other type.
        primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE, true);
        secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE, true);
        noneDocPV = new JCheckBox(NONE_DOC_ROLE, true);

        // For a product class or product root class all boxes start unchecked, so no role option
        // is sent unless the user checks one.
        if( xSelection.Type.equals("ENOVIA_VPMProductClass")||
            xSelection.Type.equals("ENOVIA_VPMProductRootClass") )  // it is a PC or a PRC
        {
            primaryDocPV.setSelected(false);
            secondaryDocPV.setSelected(false);
            noneDocPV.setSelected(false);
        }
        
        // The label is added with an EAST anchor, then the anchor is reset to CENTER for the three
        // boxes. All cells get 6 pixels of top and bottom and 8 pixels of left and right inset.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(6,8,6,8);
        constraints.anchor = GridBagConstraints.EAST;

        GenericTransfer.add1Component(
            m_TypeOptionsPanel, m_DocumentType, constraints, 0, 0, 1, 1);
        constraints.anchor = GridBagConstraints.CENTER;
        GenericTransfer.add1Component(
            m_TypeOptionsPanel, primaryDocPV, constraints, 1, 0, 1, 1);
        GenericTransfer.add1Component(
            m_TypeOptionsPanel, secondaryDocPV, constraints, 2, 0, 1, 1);
        GenericTransfer.add1Component(
            m_TypeOptionsPanel, noneDocPV, constraints, 3, 0, 1, 1);

        return m_TypeOptionsPanel;
    }


    /**
     * Set by start and read by defineExtraOptionsPanel, getExtraOptions and propertyChange.
     */
    private XNode xSelection = null ;
    private PCModel myModel = null;
    private VpmCorbaNode selection = null ;

    public void propertyChange(PropertyChangeEvent event) {
        // Any other property change from the dialog is ignored. The new value of this event must
        // be an Owner.
        if (event.getPropertyName().equals("New_Recipient")){
            boolean sendMail   = transferDialog.isSendMailChecked() ;
            String  description = transferDialog.getDescription() ;
            Owner   kosOwner   = (Owner) event.getNewValue() ; 

            // The waiting cursor covers the transfer call and is hidden before any result is
            // shown.
            CommonSupport.showWaitingCursor();

            String[] extraOptions = getExtraOptions();

            BObjectKey[] bkeys = new BObjectKey[1];
            // The single key combines the selected type with the UUID of the last node in its
            // path.
            bkeys[0] = new BObjectKey(xSelection.Type, xSelection.Nodes[xSelection.Nodes.length-1].UUID); 
            BObjectKey[] resultsBkeys = TransferModel.transfer(bkeys, kosOwner, description, sendMail, extraOptions);

            CommonSupport.hideWaitingCursor();
            transferDialog.dispose();
            
            // update the display, 
            // we put updated XNode in the model corresponding to the node selected
            String[][] results = TransferModel.getErrorMessages(resultsBkeys);
            // A null or empty error list counts as success.
            if (results != null && results.length != 0) {
                transferDialog.showTransferResults(null, results);
                pcCatlet.displayStatusBarMessage(GenericTransfer.transfer_failed);
            } 
            else {
                pcCatlet.displayStatusBarMessage(GenericTransfer.transfer_complete);              
                // Only the first updated XNode is used, matching the single key that was sent.
                XNode[] updatedXNode = TransferModel.getUpdatedXNodes(bkeys, resultsBkeys);
                myModel.updateObject(updatedXNode[0],selection);

                // notify the catlet that the selected node was updated
                PropertyChangeEvent newEvent = new PropertyChangeEvent(this,
                    "VpmCorbaNodeUpdated", null, selection);
                // The CATlet receives VpmCorbaNodeUpdated with the selection node as the new
                // value, so it can refresh that node.
                if( newEvent!=null) { pcCatlet.propertyChange(newEvent);  }
            }
             
            // notify that the command is finished.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));  
        }
    }

    /**
     * stop, initialize and cleanup do nothing; all setup happens in start.
     */
    public void stop() {}

    public void initialize() {}

    public void cleanup() {}


    /**
     * Extra options are for the document roles, prefixed by the selected type
     */
     private String[] getExtraOptions()
     {
         // Each checked box adds one option whose prefix comes from the selected type: PC for a
         // product class, PRC for a product root class, PS for any other type. For example, a
         // product class with Primary and None checked yields PCPrimary and PCENO_NOPRIMSEC. With
         // no box checked the result is an empty array.
         Vector vExtraOptions = new Vector();

         if(xSelection.Type.equals("ENOVIA_VPMProductClass"))
         {
             if(primaryDocPV.isSelected())
                 vExtraOptions.add("PCPrimary");
             if(secondaryDocPV.isSelected())
                 vExtraOptions.add("PCSecondary");
             if(noneDocPV.isSelected())
                 vExtraOptions.add("PCENO_NOPRIMSEC");
         }
         else if(xSelection.Type.equals("ENOVIA_VPMProductRootClass"))
         {
             if(primaryDocPV.isSelected())
                 vExtraOptions.add("PRCPrimary");
             if(secondaryDocPV.isSelected())
                 vExtraOptions.add("PRCSecondary");
             if(noneDocPV.isSelected())
                 vExtraOptions.add("PRCENO_NOPRIMSEC");
         }
         else
         {
             if(primaryDocPV.isSelected())
                 vExtraOptions.add("PSPrimary");
             if(secondaryDocPV.isSelected())
                 vExtraOptions.add("PSSecondary");
             if(noneDocPV.isSelected())
                 vExtraOptions.add("PSENO_NOPRIMSEC");
         }

         // The array is sized to the option count, so unchecked roles leave no null slots.
         String []  sExtraOptions = new String[vExtraOptions.size()] ;
         vExtraOptions.copyInto(sExtraOptions) ;

         return sExtraOptions;
     }
  
}

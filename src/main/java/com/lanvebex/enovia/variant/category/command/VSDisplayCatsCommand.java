package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.VarViewerSpec;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The VSDisplayCatsCommand class provides the possibility to display the entities
 * which are linked to a VarSpace. When starting this command a window (where the tree of the VS
 * is displayed) pops-up, as VarViewerSpec is instantiated. The user clicks then the 'Close'
 * button to close the window.
 */
public class VSDisplayCatsCommand extends Command implements ActionListener {

     // The title displayed in the editor window.
    private final static String title = CategoryCATlet.getString( "attachedCatsAndSpecs" );

     // Var-Space tree panel instantiated in the editor window.
    private VarViewerSpec _varViewerSpec = null;

    // The Catlet-CATIA interface.
    private CategoryCATlet catlet;

    // The dialog window where _varViewerSpec is instantiated
    private OKCancelCommandDialogNoClose displayDlg = null;

    // The UUID of one CV.
    private byte[] uuid = null;

    // The VarSpace node.
    private VarSpace vsNode = null;

    // Trace this command.
    //
    private Trace trace = Trace.getInstance( "VariabilitySpace" );


    /**
     * Gets the Catlet.
     *
     */
    public void initialize() {
        catlet = (CategoryCATlet) getMasterCATlet();
    }


    /**
     * When starting the command, the user must select a VarSpace otherwise the command
     * does nothing. Gets then the UUID of a CV from the VarSpace node.
     * Instantiates _varViewerSpec with that UUID; an exception is raised and reported if the
     * UUID is null or empty. Creates then the dialog (displayDlg) into which _varViewerSpec will be added.
     *
     */
    public void start() {
        trace.println( "VSDisplayCatsCommand: start" );
        try {
            // the user must select a VarSpace otherwise the command does nothing
            if ( catlet.getLeadSelectionPath() == null ||
                 catlet.getLeadSelectionPath().getLastPathComponent() == null
                 || !( catlet.getLeadSelectionPath().getLastPathComponent() instanceof VarSpace ) )
                return;

            vsNode = (VarSpace) catlet.getLeadSelectionPath().getLastPathComponent();

            // Obtains any CV belonging to the selected VarSpace.
            //
            uuid = catlet.getCategoryModel().getCvUuidFromVsNode( vsNode );

            // A null or empty UUID is turned into a CategoryException, which the catch below only
            // prints; no dialog is shown in that case.
            if ( uuid == null || uuid.length == 0 ) {
                trace.println( "Failed to obtain CV UUID." );
                throw new CategoryException( "Failed to obtain Variability Space." );
            }

            // Creates the dialog made of _varViewerSpec and displays it.
            //
            _varViewerSpec = new VarViewerSpec( uuid );
            displayDlg = new OKCancelCommandDialogNoClose( catlet, title );

            // Adds the viewer before the buttons are set up, so the content exists when the dialog
            // is packed.
            init();
            displayDlg.OKButton.addActionListener( this );
            // The action command is set to "Close" because actionPerformed matches that exact
            // string.
            displayDlg.OKButton.setText( "Close" );
            displayDlg.OKButton.setActionCommand( "Close" );
            // Only the Close button is left visible; cancel and middle buttons are hidden.
            displayDlg.cancelButton.setVisible( false );
            displayDlg.middleButton.setVisible( false );
            displayDlg.linkToComponent( catlet );
            displayDlg.stopCommandOnClose(this);
            displayDlg.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        super.windowClosing(e);
                    }
                } );
            displayDlg.setTitle( CategoryCATlet.getString( "attachedCatsAndSpecs" ) );
            displayDlg.setBounds( 530,180,510,550);
            displayDlg.centerDialog();

            // pack recomputes the size from the content, so the bounds set above are overridden by
            // the packed size.
            displayDlg.pack();
            displayDlg.show();

        } catch ( CategoryException caExc ) {
            caExc.printStackTrace();
        }
    }


    /**
     * Adds the _varViewerSpec content to the dialog that has been instantiated and validates this
     * updating.
     */
    private void init() {

        trace.println( "VSDisplayCatsCommand: init" );
        displayDlg.getContentPane().add(BorderLayout.CENTER, _varViewerSpec);

        // Modal, so show below blocks until the dialog is closed.
        displayDlg.setModal(true);
        displayDlg.validate();
    }


    /**
     * When the user clicked the Close button, the window which displays the tree is removed
     * and the dialog disposed. The command is then stopped.
     */
    public void actionPerformed(ActionEvent e) {
        trace.println( "VSDisplayCatsCommand: actionPerformed" );
        if (null != displayDlg) {
            // Acts only on the "Close" command set in start; the null check guards against a
            // dialog already released by stop.
            if (e.getActionCommand().equals("Close")) {
                trace.println("VSAddModCommand::ActionPerformed - displayDlg.closeButton");
                disposeDialog(displayDlg);
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
    }


    /**
     * The dialog on which the user clicked the Close button is destroyed and disposed
     *
     * @param dialog - The dialog window on which the user clicked the close button.
     */
    private void disposeDialog(OKCancelCommandDialog dialog) {
        trace.println( "VSDisplayCatsCommand: disposeDialog" );
        if (dialog != null) {
            // Both this command and the dialog itself are removed as listeners before the dialog
            // is torn down.
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.OKButton.removeActionListener(dialog);
            dialog.cancelButton.removeActionListener(dialog);
            dialog.unlinkToComponent(catlet);
            dialog.removeAll();
            // Unhooks command stopping first, so closing the dialog here does not stop the command
            // again.
            dialog.stopCommandOnClose(null);
            dialog.setVisible(false);
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
        dialog.closeDialog();
        }
    }


    /**
     * If the dialog was not already closed, closes and disposes it.
     */
    public void cleanup() {
        // Called after the Close path too; disposeDialog is then run a second time on the same
        // dialog unless stop has cleared the field.
        if (displayDlg != null)
                disposeDialog(displayDlg);
    }


    /**
     * Nullifies the dialog.
     */
    public void stop() {
            if (displayDlg != null)
                displayDlg = null;
    }
}

package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditorView;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The VSModEditCommand class enables the user to edit an existing VS modification.
 */
public class VSModEditCommand extends Command implements ActionListener {

    // The Catlet of this command
    //
    private CategoryCATlet catlet = null;

    // The content of the command, where other components are gathered
    //
    public CfgGroupModEditorView _content = null;

    // Trace this command.
    //
    private Trace trace = Trace.getInstance("VariabilitySpace");

    // The title of the dialog box
    private static final String _title = CfgNLS.getNLS("ModificationEditor");

    // The dialog box containing the component
    //
    private com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose _dialog = null;

    // The selected modification node
    //
    private XNode xNode = null;

    // the name of the Variability Space that is being edited. It is used to find the CV related to the Modification.
    private String vsName = null;


    public void initialize() {
        catlet = (CategoryCATlet) getMasterCATlet();
    }


    /**
     * When the start function is invoked the command starts, using the <code>init</code> function.
     */
    public void start() {
        trace.println( "VSModEditCommand: start" );
        // Assumes a lead selection exists; anything other than a modification returns without
        // opening the editor.
        Object selectedElement = catlet.getLeadSelectionPath().getLastPathComponent();
        if (!(selectedElement instanceof VsModification))
            return;

        VsModification modification = (VsModification) selectedElement;

        // the grandparent of the modification is the Variability Space, from which its name is extracted.
        vsName = ((VarSpace) modification.getParent().getParent()).getName();

        init( new BaseObject( modification.getName(), modification.getType(),
                              "", modification.getNode().UUID ) );
        // The end event is fired right after the dialog is shown, and init may return early
        // without showing it.
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
    }


    /**
     * Initialize ans starts the editor.
     * @param selection
     */
    public void init( BaseObject selection ) {
       trace.println( "VSModEditCommand: init" );
       _dialog = new OKCancelCommandDialogNoClose((java.awt.Component) null, _title);
       _dialog.OKButton.setActionCommand("OK");
       _dialog.cancelButton.setActionCommand("Cancel");

       // The editor works on a clone, so the BaseObject built in start is left unchanged.
       BaseObject child = (BaseObject) selection.clone();

       CfgModel cfgModel = CfgStaticModel.getCfgModel();

        //check the vsName
       if (vsName == null || vsName.length() < 1) {
          trace.println("modification.name is NULL. Can't obtain CV." );
          return;
       }

       CfgSOVariabilitySpace vs = CfgMngVariabilitySpace.getVariabilitySpace( vsName );

       if ( vs == null ) {
          trace.println( "CfgMngVariabilitySpace.createVariabilitySpace(name) returned NULL." );
          return;
       } else {
         // Builds the BaseObject of the configurable object to pass to the CfgGroupModEditorView.
         BaseObject eviConfigurbaleObject = new BaseObject( vs.getCVName(), "ENOVIA_CFGABLE_OBJECT", vs.getCVInfo(),
                                                            vs.getCVUid() );
         _content = new CfgGroupModEditorView( _dialog, cfgModel, child, eviConfigurbaleObject, false );
         _content.grisen();
         _content.unGrisenTable();
         _dialog.getContentPane().add(_content.getGUI());
       }

       // deactivate the OK button if the Effectivity Type is "H"
       String effType = null;
	   xNode = AppliUtilities.getXNodeFromUUID( child.uid );
	   // Only the first child node's EFF_TYPE is read; a missing node leaves effType null and
	   // editing enabled.
	   if( xNode != null && xNode.Nodes != null && xNode.Nodes[0] != null)
		   effType = AppliUtilities.getValueAsString(xNode.Nodes[0], "EFF_TYPE");
       trace.println("CND: the value of EFF TYPE is: " + effType);
	   // For effectivity type "H" the OK button is disabled and gets no listener, so only Cancel
	   // can close the dialog.
	   if ( (effType != null ) && (effType.equals("H")) )
	   {
		   _dialog.OKButton.setEnabled(false);
	   }
	   else
		   _dialog.OKButton.addActionListener(this);
       _dialog.cancelButton.addActionListener(this);


       _dialog.pack();
       _dialog.centerDialog();
       // The fixed size is set after pack and centering, so it overrides the packed size and the
       // dialog is centred for the packed size.
       _dialog.setSize(new java.awt.Dimension(500,700));
       _dialog.show();
    } // end of init()


    /**
     * Performs the OK or Cancel action of the editor and closes the dialog.
     * @param e the incoming <code>ActionEvent</code>, which means the selection of OK or Cancel button
     */
    public void actionPerformed(ActionEvent e) {
        trace.println( "VSModEditCommand: actionPerformed" );
	   	if (e.getActionCommand().equals("OK")) {
            // _content is set in init before any listener is added, so it is non-null whenever
            // this runs.
            _content.performOkAction();
		} else if (e.getActionCommand().equals ("Cancel")) {
            _content.performCancelAction();
		}
        // the dialog is closed the same way for OK and Cancel
        _dialog.OKButton.removeActionListener(this);
        _dialog.cancelButton.removeActionListener(this);
        _dialog.closeDialog();
        _dialog.dispose();
    }


    /**
     * The Category Modification Editor Command does not need to react to the cleanup command.
     */
    public void cleanup() {
    }


    /**
     * The Category Modification Editor Command does not need to react to the stop command.
     */
     public void stop() { }


}

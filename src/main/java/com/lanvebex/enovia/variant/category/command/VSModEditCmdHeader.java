package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The VSModEditCmdHeader class is a CmdHeader. It enables the Modification Editor Command
 * when only one modification is selected in the VS panel of the Category Editor.
 */
public class VSModEditCmdHeader extends CmdHeader
    implements TreeSelectionListener {

    //Trace this command.
    //
    private final String TRACE =  "VariabilitySpace";
    private Trace trace = Trace.getInstance(TRACE);


    /**
     * On catlet setting, registers the header as tree selection listener and
     * disables the command by default.
     *
     * @param catlet
     */
    public void setMasterCATlet(ICATlet catlet) {
         // The parent is set first so getMasterCATlet works in later callbacks.
         super.setMasterCATlet(catlet);

         ( (CategoryCATlet) catlet ).addTreeSelectionListener(this);
         tracePrint( ".setMasterCATlet()-added to catlet tree selection listener list." );
         // Starts disabled until a selection of exactly one modification enables it.
         this.setEnabled( false );
         tracePrint( ".setMasterCATlet()-by default the command is disabled." );
    }


    /**
     * On cleanup, removes the header from the tree selection listeners
     */
    public void cleanup() {
         ( (CategoryCATlet) getMasterCATlet() ).removeTreeSelectionListener(this);
         tracePrint( ".cleanup()-removed from catlet tree selection listener list." );
    }


   /**
     * Callback invoked as a selection in the tree occurs. It enables the
     * Modification Editor Command if only one Modification is selected.
     */
    public void valueChanged(TreeSelectionEvent e) {
        tracePrint( ".valueChanged()" );
        // The current selection is read from the catlet rather than from the event.
        TreePath[] selectedPaths = ( (CategoryCATlet) getMasterCATlet() ).getSelectionPaths();

        // Outside the VS context the command is always disabled, whatever is selected.
        if ( VarCATlet.IS_IN_VS ) {
            // makes the MOD editor command available if only one MOD is selected
            if ( ( ( (CategoryCATlet) getMasterCATlet() ).getSelectedType() ==
                CategoryCATlet.MOD )
                && ( selectedPaths.length == 1 ) ) {
                this.setEnabled( true );
            } else {
                this.setEnabled( false );
            }
        } else {
            this.setEnabled( false );
        }
    }


    /**
     * To trace VSDisplayCatsCmdHeader.
     * @param message  : the traced message.
     */
    protected void tracePrint(String message) {
        // Skips building the message string when tracing is off.
        if (trace.getActive()){
            trace.println( "VariabilitySpace" + "VSDisplayCatsCmdHeader: " + message );
        }
    }

}

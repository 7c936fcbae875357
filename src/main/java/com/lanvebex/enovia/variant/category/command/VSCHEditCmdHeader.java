/*
 * Enables the Config Handler edit command from the category tree selection. Setting the master
 * CATlet registers this header as a tree selection listener and disables the command until the
 * first selection event arrives. On each selection change the command is enabled only while
 * VarCATlet.IS_IN_VS is set, the selected type is CH and exactly one path is selected. cleanup
 * removes the listener from the same CATlet.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class VSCHEditCmdHeader extends CmdHeader implements TreeSelectionListener {
    private final String TRACE = "VariabilitySpace"; //$NON-NLS-1$
    private Trace trace = Trace.getInstance(TRACE);

    /**
     * The cast requires a CategoryCATlet, the same type cleanup and valueChanged cast to.
     */
    public void setMasterCATlet(final ICATlet p_ICATlet) {
        super.setMasterCATlet(p_ICATlet);
        ((CategoryCATlet) p_ICATlet).addTreeSelectionListener(this);
        tracePrint(".setMasterCATlet()-added to catlet tree selection listener list."); //$NON-NLS-1$
        this.setEnabled(false);
        tracePrint(".setMasterCATlet()-by default the command is disabled.");
    }

    public void cleanup() {
        ((CategoryCATlet) getMasterCATlet()).removeTreeSelectionListener(this);
        tracePrint(".cleanup()-removed from catlet tree selection listener list."); //$NON-NLS-1$
    }

    public void valueChanged(TreeSelectionEvent tse) {
        tracePrint(".valueChanged()"); //$NON-NLS-1$
        // The path count is read so that multi-selection disables the command even when a CH node
        // is the selected type.
        TreePath[] selectionPaths = ((CategoryCATlet) getMasterCATlet()).getSelectionPaths();
        
        //Command is only available in the Variability Space
        if (VarCATlet.IS_IN_VS)
        {
           //and only when one CH is selected
           if (((CategoryCATlet) getMasterCATlet()).getSelectedType() == CategoryCATlet.CH && selectionPaths.length==1)
           {
               setEnabled(true);
           }
           else
           {
               setEnabled(false);
           }
        }
        else
        {
            //Variability Space not active, disable command
            setEnabled(false);
        }
    }

    /**
     * Displays an Trace message
     */
    protected void tracePrint(final String msg) {
        // The active check skips building the message string when tracing is off.
        if (trace.getActive()){
            trace.println("VariabilitySpace VSCHEditCmdHeader:" + msg); //$NON-NLS-1$
        }
    }
}

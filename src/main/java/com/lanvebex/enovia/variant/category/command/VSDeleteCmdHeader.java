/*
 * Enables the delete command whenever the category tree selection is a VS, MOD or CH node. The
 * header registers as a tree selection listener when its master CATlet is set, starts disabled,
 * and removes itself again in cleanup. Unlike the CH edit header, it checks neither the
 * variability-space flag nor how many paths are selected.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class VSDeleteCmdHeader extends CmdHeader implements TreeSelectionListener
{
    private final String TRACE = "VariabilitySpace";
    private Trace trace = Trace.getInstance(TRACE);

    /**
     * The CATlet must be a CategoryCATlet because the listener registration casts to it.
     */
    public void setMasterCATlet(ICATlet p_ICATlet)
    {
        super.setMasterCATlet(p_ICATlet);
        ((CategoryCATlet) p_ICATlet).addTreeSelectionListener(this);
        tracePrint(".setMasterCATlet()-added to catlet tree selection listener list.");

        this.setEnabled(false);
        tracePrint(".setMasterCATlet()-by default the command is disabled.");
    }

    public void cleanup()
    {
        ((CategoryCATlet) getMasterCATlet()).removeTreeSelectionListener(this);
        tracePrint(".cleanup()-removed from catlet tree selection listener list.");
    }

    public void valueChanged(TreeSelectionEvent tse)
    {
        tracePrint(".valueChanged()");

        // Only the CATlet's selected type decides the state; any other type disables the command.
        int nodeType = ((CategoryCATlet) getMasterCATlet()).getSelectedType();
		if (nodeType == CategoryCATlet.VS || nodeType == CategoryCATlet.MOD || nodeType == CategoryCATlet.CH)
		{
		   setEnabled(true);
		}
		else
		{
		   setEnabled(false);
		}
    }

    /**
     * Displays an Trace message
     */
    protected void tracePrint(String msg)
    {
       // Skips building the message when tracing is inactive.
       if  ( trace.getActive() )
       trace.println("VariabilitySpace" + "VSDeleteCmdHeader:" + msg);
    }
}

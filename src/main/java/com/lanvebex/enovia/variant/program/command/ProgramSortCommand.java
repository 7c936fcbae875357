/*
 * Adapts the generic sort command to the program tree. Only items of type ENOVIA_PROGRAM are
 * sorted, and they sit directly under the program model's root. The tree, the command listener and
 * the message strings all come from the master ProgramCATlet.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.SortCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

/**
 * <b>Description:</b><br>
 * This command sorts the Programs shown in the Programs tree.
 */
public class ProgramSortCommand extends SortCommand
{
    protected ProgramCATlet getProgramCATlet()
    {
        // The cast requires the master to be a ProgramCATlet; any other master throws
        // ClassCastException here.
        return (ProgramCATlet) getMasterCATlet();
    }

    protected ProgramModel getProgramModel()
    {
        return getProgramCATlet().getProgramModel();
    }

    protected String[] getTypes()
    {
        return new String[] { "ENOVIA_PROGRAM" };
    }

    protected JTree getTree()
    {
        return getProgramCATlet().getProgramView().getTree();
    }

    protected MutableTreeNode getParent(String type)
    {
        // The type argument is ignored: every sortable type lives directly under the model root.
        return getProgramModel().getRoot();
    }

	public boolean subInitialize()
	{
		// Sets the resource key for the command title; there are no other parameters to prepare.
		setTitleKey("sortProgramsTitle");
		return true;
	}

	public VariantCommandListener getCommandListener()
	{
	    return getProgramCATlet().getCommandListener();
	}

    public String getString(String key, String[] tokens)
    {
        // Null or empty tokens use the one-argument lookup; for example, a key with no
        // placeholders is passed an empty array and is resolved without substitution.
        return (tokens == null || tokens.length == 0) ? ProgramCATlet.getString(key) : ProgramCATlet.getString(key, tokens);
    }
} // End of Command Class: ProgramSortCommand.

/*
 * Decides whether the simple clash analysis command is enabled for a node selection. A null or
 * empty selection disables it, and so does a selection of exactly one non-null node that is the
 * root; every other selection enables it.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.command.DefaultCommandHeader;

/*************************************************************/
/* SimpleClashAnalysisCmdHeader                              */
/*************************************************************/
public class SimpleClashAnalysisCmdHeader extends DefaultCommandHeader {
    
	protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] nodeSelection) {
        boolean isEnabled = true;
        if ((null == nodeSelection) || (nodeSelection.length == 0)) {
            isEnabled = false;
        } else if ((1 == nodeSelection.length) && (null != nodeSelection[0]) && (nodeSelection[0].isRoot())) {
            // For example, the root together with one child gives a length of 2 and stays enabled;
            // only the root alone disables the command.
            isEnabled = false;
        } 
        return isEnabled;
    }
}

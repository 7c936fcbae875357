/*
 * Declares what a dialog tree node exposes: children, parent, icon, label and whether children
 * exist.
 */
package com.lanvebex.catweb.jdialogrender;

import java.util.Enumeration;

/**
 * Interface of the Dialog tree-nodes
 */

public interface CATOSMJDialogNode
{

    Enumeration getCATOSMJdgChildren();

    Object getCATOSMJdgFather();

    String getCATOSMJdgIcon();

    String getCATOSMJdgLabel();

    boolean hasCATOSMJdgChildren();
}

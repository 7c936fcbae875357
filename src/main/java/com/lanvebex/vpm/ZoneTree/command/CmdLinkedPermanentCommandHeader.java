/*
 * Command header that copies a command's Visible, Valid and Selected property changes onto its own
 * state, after the superclass has handled the event.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.PermanentCommandHeader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shared Permanent Command Header.
 *
 */
public class CmdLinkedPermanentCommandHeader extends PermanentCommandHeader implements PropertyChangeListener {

    public static final String VISIBLE_NAME = "Visible";
    public static final String VALID_NAME = "Valid";
    public static final String SELECTED_NAME = "Selected";



    public void propertyChange(PropertyChangeEvent evt) { 
        super.propertyChange(evt); 
        // Names are matched exactly; any other property is left to the superclass, and each new
        // value must be a Boolean or the cast fails.
        if (evt.getPropertyName().equals(VISIBLE_NAME)) {
            setVisible(((Boolean)evt.getNewValue()).booleanValue());
        } else if (evt.getPropertyName().equals(VALID_NAME)) {
            setValid(((Boolean)evt.getNewValue()).booleanValue());
        } else if (evt.getPropertyName().equals(SELECTED_NAME)) {
            setSelected(((Boolean)evt.getNewValue()).booleanValue());
		}
    }
}

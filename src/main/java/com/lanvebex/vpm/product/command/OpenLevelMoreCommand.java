/*
 * Asks the user for a number of levels and, when it is a positive integer, runs the inherited
 * OpenLevelOnCommand expansion with that depth instead of the catlet's expand depth.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;

import java.awt.Component;

import javax.swing.JOptionPane;

public class OpenLevelMoreCommand extends OpenLevelOnCommand {

    // ----------------------
    // -  Variables
    // ----------------------

    int more;

    // ----------------------
    // -  Constructeurs
    // ----------------------

    public OpenLevelMoreCommand() {
        super();
        // This is the default depth until the dialog supplies one.
        more = 1;
    }

    // --------------------------------------------------------------
    // -  Methodes
    // --------------------------------------------------------------

        public int getLevel() {
            // Overrides the parent's depth, so start passes the entered value to expand; because
            // that value is positive, the all flag there becomes true.
            return more;
        }

    // --------------------------------------------------------------
    // -  Commande
    // --------------------------------------------------------------

    public void start() {
        String stringLevel = CATJOptionPane.showInputDialog((Component) getMasterCATlet(),
                                    "Input level", "", JOptionPane.QUESTION_MESSAGE);

        try {
            // Cancelling yields a null string, which Integer also rejects with
            // NumberFormatException, so a cancel and text such as abc both take the bad level
            // path. Values such as 0 or -3 parse but are refused below.
            more = (new Integer(stringLevel)).intValue();
            if (more > 0)
                super.start();
            else {
                CATJOptionPane.showMessageDialog((Component) getMasterCATlet(), "bad level");
                // Each refusal fires UNSELECTED so the command is released even though nothing was
                // expanded.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
        catch (NumberFormatException nfe) {
            CATJOptionPane.showMessageDialog((Component) getMasterCATlet(), "bad level");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }


}

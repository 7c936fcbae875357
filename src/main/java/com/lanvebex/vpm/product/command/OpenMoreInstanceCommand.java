/*
 * Asks the user for a number of levels and, when it is a positive integer, hands over to the
 * inherited OpenOneInstanceCommand start, with getLevel now returning that number.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;

import java.awt.Component;

import javax.swing.JOptionPane;

public class OpenMoreInstanceCommand extends OpenOneInstanceCommand {

    // ----------------------
    // -  Variables
    // ----------------------

    int more;

    // ----------------------
    // -  Constructeurs
    // ----------------------

    public OpenMoreInstanceCommand()
    {super();
	 	// This is the default level before any input.
	 	more = 1;
    }

    // ----------------------
    // -  Methodes
    // ----------------------

    public int getLevel()
    {
    	// Overrides the inherited level with the value entered in start.
    	return more;
    }

    // --------------------------------------------------------------
    // -  Commande
    // --------------------------------------------------------------

    public void start()
    {
        String stringLevel = CATJOptionPane.showInputDialog
            (
            	(Component) getMasterCATlet(),
            	"Input level",
            	"",
            	JOptionPane.QUESTION_MESSAGE
            );

    	try
		{
			// A cancelled dialog returns null, which Integer rejects like any non-numeric text, so
			// both reach the catch. Zero and negative values parse but are refused.
			more = (new Integer(stringLevel)).intValue();
			if (more > 0)
				super.start();
			else
			{
				CATJOptionPane.showMessageDialog
					(
						(Component) getMasterCATlet(),
						"bad level"
					);
				// Each refusal fires UNSELECTED so the command is released.
				fireCommandEvent
					(
						new CommandEvent(
							this,
							this,
							CommandEvent.UNSELECTED
						)
					);
			}
		}
		catch (NumberFormatException nfe)
		{
			CATJOptionPane.showMessageDialog
				(
					(Component) getMasterCATlet(),
					"bad level"
				);
			fireCommandEvent
				(
					new CommandEvent(
						this,
						this,
						CommandEvent.UNSELECTED
					)
				);
		}
    }


}

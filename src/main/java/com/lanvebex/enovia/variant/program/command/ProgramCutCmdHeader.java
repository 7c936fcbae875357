package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Implements the header of the Cut command in program CATlet. It binds the CTRL+X
 * combination to the command.<br>
 * This command may only be applied to elements that resolve by the
 * com.lanvebex.enovia.variant.base.command.CopyCommand.
 * 
 */
public class ProgramCutCmdHeader extends MilestoneHeader implements KeyListener {

	/**
	 * @param masterCATlet
	 * @see MilestoneHeader#setMasterCATlet(ICATlet)
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		// The key listener is attached after the superclass binds the CATlet, since getView
		// depends on that binding.
		getView().addKeyListener(this);
	}

	/**
	 * Cleans up the member variables
	 *
	 */
	public void cleanup() {
		// The listener is removed before the superclass cleanup, while the view is still
		// reachable.
		getView().removeKeyListener(this);
		super.cleanup();
	}

	/**
	 * @param e
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// do nothing
	}

	/**
	 * @param e
	 * @see KeyListener#keyReleased(KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		// Ctrl+X fires on key release and only while the header is enabled.
		if (isEnabled() && (e.getKeyCode() == KeyEvent.VK_X) && e.isControlDown()) {
			startCommand();
		}
	}

	/**
	 * @param e
	 * @see KeyListener#keyTyped(KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		// do nothing
	}

}

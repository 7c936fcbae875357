package com.lanvebex.enovia.lifecycle.catlet;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * @memo KeyCommand
 * @doc KeyCommand is a KeyListener that is used to check for delete keys
 * @keywords application, plm, standard, standard_package
 */
public class KeyCommand implements KeyListener {

	/** @associates LifecycleCATlet* */
	protected LifecycleCATlet catlet;

	/**
	 * Constructor of KeyCommand
	 * 
	 * @param catlet_
	 *            the CATlet the delete command is sent to
	 */
	public KeyCommand(LifecycleCATlet catlet_) {

		catlet = catlet_;
	}

	public void keyPressed(KeyEvent keyevent_) {

	}

	/**
	 * Invokes the "HeaderDelete" command when the delete key is released.
	 * 
	 * @param keyevent_
	 *            the key event
	 */
	public void keyReleased(KeyEvent keyevent_) {

		// Only the release of the delete key triggers the command; pressing and typing are
		// ignored, so holding the key down sends the command once, on release.
		if (keyevent_.getKeyCode() == KeyEvent.VK_DELETE) {

			System.out.println("Delete key is pressed.  Calling invokeCommand");

			catlet.invokeCommand("HeaderDelete");
		}
	}

	public void keyTyped(KeyEvent keyevent_) {

	}

}

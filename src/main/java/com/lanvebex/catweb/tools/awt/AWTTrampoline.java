/*
 * Runs a caller's jump callback from the window-event handling of a throwaway JFrame. jumpInAWT
 * builds the trampoline, which by default posts a synthetic WINDOW_CLOSED event to the system
 * event queue. When the static callFromESD flag is set, it shows the frame instead, so that the
 * WINDOW_OPENED event does the work. Either handler disposes the frame and then calls jump.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public final class AWTTrampoline
{
	private JFrame frame = new JFrame() {
		protected void processWindowEvent(WindowEvent e)
		{
			// Only opened and closed events are handled. super is not called, so all other window
			// events on this frame are ignored.
			if (e.getID() == WindowEvent.WINDOW_OPENED) {
				windowOpened(e);
			} else if (e.getID() == WindowEvent.WINDOW_CLOSED) {
				windowClosed(e);
			}
		}
	};
    
	private AWTJumper awtJumper;
        public static boolean callFromESD = false;
	
	private AWTTrampoline(AWTJumper caller) 
	{
		super();
		awtJumper = caller;
	
                if (callFromESD) {
                  frame.setVisible(true);
                  // The flag works once: it is cleared here, so later calls fall back to posting
                  // the event.
                  callFromESD = false;
                }
                else {
	          WindowEvent e = new WindowEvent(frame, WindowEvent.WINDOW_CLOSED);
	          Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
                }
	}
    
	public static void jumpInAWT(AWTJumper caller)
	{
		new AWTTrampoline(caller);
	}
	
    public static void setCallFromESD(boolean value) { callFromESD = value; }

	public void windowClosed(WindowEvent e) 
	{
		frame.dispose();
		frame = null;
		awtJumper.jump();
	}

	public void windowOpened(WindowEvent e) 
	{
		frame.setVisible(false);
		frame.dispose();
		frame = null;
		awtJumper.jump();
	}
}

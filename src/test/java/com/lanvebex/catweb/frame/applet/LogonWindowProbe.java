/*
 * Loads the start class by name and calls its static main by reflection on a daemon thread.
 * Meanwhile the main thread checks every window every 100 ms, for up to 600 rounds. A match prints
 * one line and halts the JVM at once, which also ends whatever the started program was doing.
 */
package com.lanvebex.catweb.frame.applet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;

/**
 * Runs a start class of the client (args[0], with the other arguments) and reports on its
 * standard output when a window of the program shows the logon panel (a LogonCATlet), then ends
 * the program. Without a logon window after a minute it reports that and ends with status 1.
 */
public class LogonWindowProbe {

	public static void main(final String[] args) throws Exception {
		// args[0] is the class and the rest are passed on, so at least one argument is required.
		final String[] mainArgs = new String[args.length - 1];
		System.arraycopy(args, 1, mainArgs, 0, mainArgs.length);
		final Method main = Class.forName(args[0]).getMethod("main", new Class[] { String[].class });
		Thread start = new Thread("start " + args[0]) {
			public void run() {
				try {
					// The target is null because main is static; an exception from the started
					// program is only printed, and polling goes on.
					main.invoke(null, new Object[] { mainArgs });
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};
		// A daemon thread, so it does not hold the JVM open; the halt calls end the process either
		// way.
		start.setDaemon(true);
		start.start();
		for (int i = 0; i < 600; i++) {
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				if (windows[w].isShowing() && showsLogon(windows[w])) {
					System.out.println("LOGON WINDOW " + windows[w].getClass().getName());
					System.out.flush();
					// halt ends the JVM without running shutdown hooks, stopping every thread the
					// started program created.
					Runtime.getRuntime().halt(0);
				}
			}
			Thread.sleep(100);
		}
		System.out.println("NO LOGON WINDOW");
		System.out.flush();
		// Reached after about a minute of polling, 600 rounds of 100 ms, with no logon window
		// found.
		Runtime.getRuntime().halt(1);
	}

	/** Whether the component or one of its children is a logon panel on the screen. */
	private static boolean showsLogon(Component c) {
		// Matched by class name, so the panel class need not be loaded here; a subclass of it does
		// not match.
		if (c.getClass().getName().equals("com.lanvebex.catweb.base.catlet.LogonCATlet") && c.isShowing())
			return true;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				if (showsLogon(children[i]))
					return true;
		}
		return false;
	}
}

/*
 * Applet that hosts a viewer on a canvas and passes script commands to it through a background
 * thread. init creates the canvas, the viewer (given the code base, the ENOVIAWebProperties
 * parameter and the override map) and the thread. start then finds an enclosing Frame for the
 * loading box before starting the viewer, and stop halts and joins the thread before stopping the
 * viewer.
 */
package com.lanvebex.enovwebviewer;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Frame;
import java.util.HashMap;

public class ENOVWebApplet extends Applet {
	private Canvas attachedCanvas = null;
	private ENOVWebBaseViewer baseViewer = null;
	private ENOVWebScriptingThread scriptingThread = null;
	private HashMap mapOverridenProperties = new HashMap();

	public void overrideProperty(String propertyName,String propertyValue) {
		// Pairs with a null name or value are silently ignored.
		if (propertyName!=null && propertyValue!=null) {
			mapOverridenProperties.put(propertyName,propertyValue);
		}
	}

	public void init() {
		attachedCanvas = new Canvas();
		add(attachedCanvas);

        System.out.println("CodeBase : ["+getCodeBase()+"]");
        baseViewer = new ENOVWebBaseViewer(getCodeBase(),getParameter("ENOVIAWebProperties"),attachedCanvas,mapOverridenProperties);

        scriptingThread = new ENOVWebScriptingThread(baseViewer);
        scriptingThread.start();
	}

	public void start() {
		// Find the enclosing frame to parent the loading box
		Container parent = getParent();
		// Walks up the container chain until a Frame or the top is reached. The loading box gets a
		// parent only when a Frame exists.
		while (parent != null && (parent instanceof Frame) == false) {
			parent = parent.getParent();
		}
		if (parent != null && parent instanceof Frame) {
			ENOVWebLoadingBox.setParentFrame((Frame)parent);
		}
		baseViewer.start();
	}
	public void stop() {
		scriptingThread.halt();

		try {
			// Waiting for the thread to end keeps it from running a command while the viewer is
			// being stopped. Clearing the field afterwards turns Do into a no-op.
			scriptingThread.join();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		scriptingThread = null;
		baseViewer.stop();
	}

	/**
	 * Always returns 0. Before init and after stop there is no thread, so the command is dropped.
	 */
	public int Do(String command) {
		if (scriptingThread != null) {
			scriptingThread.execute(command);
		}
		return 0;
	}

	public ENOVWebBaseViewer getBaseViewer() { return baseViewer; }
}

/*
 * Reads its settings once, in the constructor, then drives one native viewer process at a time
 * through start, execute and stop, all synchronized on the instance. The connection field is the
 * state every method checks: only start sets it, and only closeConnection clears it, on stop, on a
 * crash or on a failed attach. A watcher thread registered with this object reports an ending of
 * the process through onCrash, after which start can launch a new process.
 */
package com.lanvebex.enovwebviewer;

import java.awt.Canvas;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Viewer hosted by ENOVWebApplet: the native viewer process, installed on the client from the
 * server archive, drawing in the applet canvas and driven over a local socket.
 * <p>
 * The properties are read from the XML file named by the applet parameter
 * ENOVIAWebProperties (relative to the code base), each property being an element of that
 * name (see ENOVWebAppletTools.getENOVIAWebProperty); the properties overridden on the applet
 * replace the values of the file. Properties used:
 * <ul>
 * <li>ENOVIAWebServerArchive: folder (URI, relative to the code base) holding the archives
 *     to install, the code base by default;</li>
 * <li>UseFlag: 0 normal use (archives installed, JNI extracted), 1 to 3 archives already
 *     installed, 4 and 5 test uses (signatures not checked); 0 by default;</li>
 * <li>RootFolder: installation folder on the client, "ENOVIAWeb" in the user home by default;</li>
 * <li>ViewerArchive: archive holding the viewer, "ENOVIAWebBase.jar" by default;</li>
 * <li>ViewerExecutable: program of the viewer in RootFolder/code/bin (without extension),
 *     "ENOVWebViewer" by default.</li>
 * </ul>
 * On start, the viewer archive is installed, the viewer process is started with the
 * arguments <code>-port N -id ID</code>, where N is a free local port the viewer listens on
 * and ID the identifier of this viewer, the socket is connected and the canvas attached
 * (EWSC_ATTACHVIEWER followed by the native handle of the canvas). A script action is sent as
 * EWSC_DO followed by the action text; stop sends EWSC_EXIT and ends the process.
 */
public class ENOVWebBaseViewer implements ENOVWebCrashListenerItf {

	/** Use flag of the installation (see the class comment). */
	int useFlag = 0;

	/** Installation folder on the client. */
	String rootFolder = null;

	/** Folder holding the archives to install. */
	URI propENOVIAWebServerArchive = null;

	/**
	 * Together these give the viewer about ten seconds (50 tries, 200 ms apart) to open its port;
	 * CONNECT_WAIT is also the poll period of waitForV5Start.
	 */
	private static final int CONNECT_ATTEMPTS = 50;
	private static final long CONNECT_WAIT = 200L;

	private final Canvas attachedCanvas;
	private final String viewerID;
	/**
	 * Stays null when no file is named or it gives no content, and then only the overridden values
	 * count.
	 */
	private Element rootProperty = null;
	private String viewerArchive = "ENOVIAWebBase.jar";
	private String viewerExecutable = "ENOVWebViewer";

	private ENOVWebJniNativeWrapper jniWrapper = null;
	private Process viewerProcess = null;
	private ENOVWebAppletSafeThread safeThread = null;
	private ENOVWebSocketConnection connection = null;

	/**
	 * @param codeBase the code base of the applet
	 * @param propertiesName the properties file, relative to the code base; may be null
	 * @param canvas the canvas the viewer draws in
	 * @param overridenProperties values replacing those of the file, by property name
	 */
	public ENOVWebBaseViewer(URL codeBase, String propertiesName, Canvas canvas, HashMap overridenProperties) {
		attachedCanvas = canvas;
		// The suffix is the identity hash of this object; the ID goes to the process as -id and to
		// the JNI wrapper along with the port.
		viewerID = "ENOVIAWebViewer" + System.identityHashCode(this);

		URI baseURI = null;
		try {
			// Without a code base, the current working directory is the base for the properties
			// file and for the archive folder.
			baseURI = (codeBase == null) ? new File(".").toURI() : codeBase.toURI();
		} catch (URISyntaxException e) {
			System.out.println("Error : invalid code base " + codeBase);
			baseURI = new File(".").toURI();
		}
		propENOVIAWebServerArchive = baseURI;

		if (propertiesName != null) {
			try {
				// The multi-argument URI constructor quotes characters that are illegal in a path,
				// so a name with spaces still forms a relative URI.
				byte[] content = ENOVWebAppletTools.getFileByteContent(new URI(null, null, propertiesName, null), baseURI);
				if (content != null && content.length > 0) {
					// A parse failure is only reported, and the overrides still apply.
					rootProperty = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(content)).getDocumentElement();
				}
			} catch (Exception e) {
				System.out.println("Error : unable to read the properties " + propertiesName);
				e.printStackTrace();
			}
		}

		String archive = getProperty("ENOVIAWebServerArchive", overridenProperties);
		if (archive != null) {
			// a folder: the archives are resolved inside it
			if (!archive.endsWith("/"))
				archive += "/";
			// Example: against a base ending in app/, the value lib becomes lib/ and resolves to
			// app/lib/; without the slash, a file name resolved against app/lib would land in app/
			// instead.
			try {
				propENOVIAWebServerArchive = baseURI.resolve(new URI(null, null, archive, null));
			} catch (URISyntaxException e) {
				System.out.println("Error : invalid ENOVIAWebServerArchive " + archive);
			}
		}

		String flag = getProperty("UseFlag", overridenProperties);
		if (flag != null) {
			try {
				useFlag = Integer.parseInt(flag.trim());
			} catch (NumberFormatException e) {
				System.out.println("Error : invalid UseFlag " + flag);
			}
		}

		rootFolder = getProperty("RootFolder", overridenProperties);
		if (rootFolder == null)
			rootFolder = System.getProperty("user.home") + File.separator + "ENOVIAWeb";

		String value = getProperty("ViewerArchive", overridenProperties);
		if (value != null)
			viewerArchive = value;
		value = getProperty("ViewerExecutable", overridenProperties);
		if (value != null)
			viewerExecutable = value;
	}

	/**
	 * Returns a property: the overridden value, else the value of the properties file (set to
	 * the overridden value when the file allows it), else null.
	 */
	private String getProperty(String name, Map overridenProperties) {
		// An override is any non-null map value converted with toString, so an Integer 3 gives
		// "3".
		Object overriden = (overridenProperties == null) ? null : overridenProperties.get(name);
		if (overriden != null) {
			// The parsed element is updated as well, so it agrees with the value returned.
			if (rootProperty != null)
				ENOVWebAppletTools.setENOVIAWebProperty(name, overriden.toString(), rootProperty);
			return overriden.toString();
		}
		if (rootProperty == null)
			return null;
		String value = ENOVWebAppletTools.getENOVIAWebProperty(name, rootProperty);
		// Blank file values count as unset, so the caller's default applies; other values come
		// back trimmed.
		return (value == null || value.trim().length() == 0) ? null : value.trim();
	}

	/**
	 * @return the identifier of this viewer
	 */
	public String getViewerID() {
		return viewerID;
	}

	/**
	 * @return true while the viewer process runs and the socket is connected
	 */
	public synchronized boolean isConnected() {
		return connection != null;
	}

	/**
	 * Installs and starts the viewer process and attaches it to the canvas. Does nothing when
	 * the viewer already runs; errors are written on the standard output and leave the viewer
	 * stopped.
	 */
	public synchronized void start() {
		// A second start while the viewer runs does nothing.
		if (connection != null)
			return;

		String binFolder = rootFolder + File.separator + "code" + File.separator + "bin";
		new File(binFolder).mkdirs();
		new File(rootFolder + File.separator + "code" + File.separator + "temp").mkdirs();

		// Installation runs before the program check below, which returns at once when the
		// executable is not in code/bin.
		new ENOVWebJarLoader(this).loadJar(viewerArchive);

		// Stays 0 when JNI cannot be loaded, and that 0 is what the attach message then sends as
		// the canvas handle.
		long canvasHandle = 0L;
		jniWrapper = new ENOVWebJniNativeWrapper(useFlag);
		if (jniWrapper.initJni(rootFolder)) {
			canvasHandle = jniWrapper.initJAWT(attachedCanvas, 0, false);
		} else {
			jniWrapper = null;
			System.out.println("Error : JNI not loaded, the viewer runs in its own window");
		}

		String extension = ENOVWebAppletTools.getExeExtension();
		// Example: with ViewerExecutable ENOVWebViewer and an extension .exe, the program is
		// code/bin/ENOVWebViewer.exe; a null extension adds nothing.
		File program = new File(binFolder, viewerExecutable + ((extension == null) ? "" : extension));
		if (!program.isFile()) {
			System.out.println("Error : viewer program not installed : " + program.getPath());
			return;
		}

		int port;
		try {
			// Port 0 makes the system pick a free port; the socket is closed right away so that
			// the viewer process can bind that port itself.
			ServerSocket free = new ServerSocket(0);
			port = free.getLocalPort();
			free.close();
		} catch (IOException e) {
			System.out.println("Error : no free local port for the viewer");
			e.printStackTrace();
			return;
		}

		try {
			// The array form of exec passes each argument as is, without shell parsing; the
			// working directory is code/bin.
			viewerProcess = Runtime.getRuntime().exec(new String[] { program.getPath(), "-port", String.valueOf(port),
					"-id", viewerID }, null, new File(binFolder));
		} catch (IOException e) {
			System.out.println("Error : unable to start " + program.getPath());
			e.printStackTrace();
			return;
		}
		if (jniWrapper != null)
			jniWrapper.setPortAndProcessForID(viewerID, port, viewerProcess);

		// The watcher gets this object as crash listener, so an ending of the process leads to
		// onCrash.
		safeThread = new ENOVWebAppletSafeThread(viewerProcess, useFlag);
		safeThread.setCrashListener(this);
		safeThread.start();

		ENOVWebSocketConnection socket = new ENOVWebSocketConnection();
		// connection is set only by the first successful connect, which also ends the loop; an
		// interrupt during a pause gives up at once.
		for (int attempt = 0; connection == null && attempt < CONNECT_ATTEMPTS; attempt++) {
			try {
				socket.connect(port);
				connection = socket;
			} catch (ENOVWebSocketException e) {
				try {
					Thread.sleep(CONNECT_WAIT);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
		if (connection == null) {
			System.out.println("Error : the viewer does not answer on port " + port);
			endProcess();
			return;
		}

		try {
			// The command code goes first and the canvas handle follows as a long.
			connection.sendInteger(ENOVWebSocketCommunicationID.EWSC_ATTACHVIEWER);
			connection.sendLong(canvasHandle);
		} catch (ENOVWebSocketException e) {
			System.out.println("Error : unable to attach the viewer");
			e.printStackTrace();
			closeConnection();
			endProcess();
		}
	}

	/**
	 * Waits until the viewer process answers on its socket, or until it has ended; returns at
	 * once when the viewer is connected or not running.
	 */
	public synchronized void waitForV5Start() {
		// No notify occurs in this class, so the loop relies on the 200 ms timeout to check again;
		// wait releases the lock, which lets stop or onCrash run in between.
		while (connection == null && viewerProcess != null) {
			try {
				wait(CONNECT_WAIT);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Sends a script action to the viewer; ignored (with a message) when the viewer does not run.
	 *
	 * @param action the action text, ignored when null
	 */
	public synchronized void execute(String action) {
		if (action == null)
			return;
		if (connection == null) {
			System.out.println("Viewer not started, action ignored : " + action);
			return;
		}
		try {
			// The DO code and the action text form one message and are sent in this order; a send
			// failure is reported but keeps the connection.
			connection.sendInteger(ENOVWebSocketCommunicationID.EWSC_DO);
			connection.sendString(action);
		} catch (ENOVWebSocketException e) {
			System.out.println("Error : unable to send the action " + action);
			e.printStackTrace();
		}
	}

	/**
	 * Asks the viewer to exit and ends its process.
	 */
	public synchronized void stop() {
		if (connection != null) {
			try {
				// EXIT is sent while the socket is still open, and the connection is then closed
				// whatever the send gave.
				connection.sendInteger(ENOVWebSocketCommunicationID.EWSC_EXIT);
			} catch (ENOVWebSocketException e) {
				e.printStackTrace();
			}
			closeConnection();
		}
		endProcess();
	}

	/**
	 * The viewer process ended by itself: the connection is dropped.
	 */
	public synchronized void onCrash(int exitValue) {
		System.out.println("Viewer " + viewerID + " ended with " + exitValue);
		// The process has already ended, so it is not destroyed; clearing the fields lets start
		// launch a new one and makes waitForV5Start return.
		closeConnection();
		viewerProcess = null;
		safeThread = null;
	}

	private void closeConnection() {
		if (connection == null)
			return;
		try {
			connection.close();
		} catch (ENOVWebSocketException e) {
			e.printStackTrace();
		}
		// Cleared even when close fails, so isConnected turns false and start can connect again.
		connection = null;
	}

	private void endProcess() {
		// Clearing both references is what makes waitForV5Start stop waiting.
		if (safeThread != null) {
			safeThread.halt();
			safeThread = null;
		}
		if (viewerProcess != null) {
			viewerProcess.destroy();
			viewerProcess = null;
		}
	}
}

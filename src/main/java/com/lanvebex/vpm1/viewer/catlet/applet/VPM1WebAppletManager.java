/*
 * Turns each call into a script action string and queues it on a single worker thread, which first
 * initialises and starts the applet. Alongside the queue it keeps its own lists of loaded, hidden
 * and selected references, updated under the manager lock before the action is queued, so request
 * answers from these lists and not from the viewer. The calls go in this order: create, then the
 * folder setters, then commands.
 */
package com.lanvebex.vpm1.viewer.catlet.applet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts the viewer applet (VPM1WebApplet) in a panel of the viewer view and drives it.
 * <p>
 * The applet is started on the first command, on a worker thread of its own, and the commands
 * are sent to the viewer in order on that thread, so the caller never waits for the viewer to
 * start. A command is one script action: its name, a space, then its arguments separated by
 * ";" (for example "select 0/PART1;0/PART2"). The manager keeps the state of the models it
 * has loaded, shown, hidden and selected, which the view reads through {@link #request}.
 * Models are referred to as "0/" followed by their name in the loaded product structure, all
 * models being loaded under the root 0.
 */
public class VPM1WebAppletManager
{
	private static Trace viewerTrace = Trace.getInstance("VPM1Viewer");

	/** Prefix of the reference of a model loaded under the root of the product structure. */
	public static final String ROOT_PREFIX = "0/";

	/** Line of the product structure preceding the name of a part. */
	static final String NAME_TAG = "**Name";

	private final Container panel;
	private final VPM1WebAppletEventItf listener;

	private VPM1WebApplet applet = null;
	private ExecutorService worker = null;

	/**
	 * Loaded references in load order, each held once; hidden and selected may hold references
	 * that are not in it, since hide and select do not check it.
	 */
	private final Vector all = new Vector();
	private final Vector hidden = new Vector();
	private final Vector selected = new Vector();

	/**
	 * @param panel the panel the viewer is drawn in
	 * @param listener told when the viewer cannot be started or stops by itself
	 */
	public VPM1WebAppletManager(Container panel, VPM1WebAppletEventItf listener)
	{
		this.panel = panel;
		this.listener = listener;
	}

	/** Creates the applet and puts it in the panel; the viewer starts with the first command. */
	public void create()
	{
		viewerTrace.println("VPM1WebAppletManager::create");
		applet = new VPM1WebApplet();
		applet.setStub(new VPM1WebAppletStub());
		panel.setLayout(new BorderLayout());
		panel.add(applet, BorderLayout.CENTER);
	}

	/** Folder the viewer is installed in on the client. */
	public void setInstallFolder(String folder)
	{
		override("RootFolder", folder);
	}

	/** Folder for the temporary files of the viewer. */
	public void setTemporaryFolder(String folder)
	{
		override("TemporaryFolder", folder);
	}

	/** Folder of the viewer settings. */
	public void setSettingsFolder(String folder)
	{
		override("SettingsFolder", folder);
	}

	private void override(String property, String value)
	{
		// Skipped before create and for null or empty values; an override made after create but
		// before the first command reaches the applet before init runs on the worker.
		if (applet != null && value != null && value.length() > 0)
			applet.overrideProperty(property, value);
	}

	/**
	 * Loads a product structure (Base64 of the PSLayout text) in the viewer; its parts become
	 * loaded and shown.
	 */
	public void loadBase64Buffer(String buffer)
	{
		String[] names = partNames(buffer);
		synchronized (this) {
			for (int i = 0; i < names.length; i++) {
				String ref = ROOT_PREFIX + names[i];
				// A part loaded again is not duplicated, and a hidden one becomes shown; the
				// selection is left as it is. For a buffer naming PART1 and PART2, the references
				// are 0/PART1 and 0/PART2.
				if (!all.contains(ref))
					all.add(ref);
				hidden.remove(ref);
			}
		}
		send("loadbuffer " + buffer);
	}

	/** The names of the parts of a Base64 PSLayout stream. */
	static String[] partNames(String base64Buffer)
	{
		Vector names = new Vector();
		String text;
		try {
			// The decoded bytes are read in the platform default charset; a buffer the decoder
			// rejects with IllegalArgumentException yields no names, though loadBase64Buffer still
			// sends it to the viewer.
			text = new String(CATBase64Utils.decode(base64Buffer));
		} catch (IllegalArgumentException e) {
			return new String[0];
		}
		String[] lines = text.split("\r?\n");
		// A name is the line right after a line exactly equal to NAME_TAG, with LF or CRLF endings
		// alike. The bound stops one line early, so a final tag with no following line is ignored.
		// For the four lines **Name, PART1, **Name, PART2 the result is {PART1, PART2}.
		for (int i = 0; i + 1 < lines.length; i++) {
			if (lines[i].equals(NAME_TAG))
				names.add(lines[i + 1]);
		}
		String[] out = new String[names.size()];
		names.copyInto(out);
		return out;
	}

	/**
	 * Runs a command on models: "select", "unselect", "unselectall" (no models), "remove",
	 * "hide" or "show".
	 */
	public void execute(String command, Vector refs)
	{
		viewerTrace.println("VPM1WebAppletManager::execute " + command);
		synchronized (this) {
			// unselectall clears the selection whatever refs holds; for the other commands a null
			// refs changes nothing, and an unknown command changes no state but is still sent.
			if ("unselectall".equals(command)) {
				selected.clear();
			} else if (refs != null) {
				for (int i = 0; i < refs.size(); i++) {
					Object ref = refs.elementAt(i);
					if ("select".equals(command)) {
						if (!selected.contains(ref))
							selected.add(ref);
					} else if ("unselect".equals(command)) {
						selected.remove(ref);
					} else if ("remove".equals(command)) {
						all.remove(ref);
						hidden.remove(ref);
						selected.remove(ref);
					} else if ("hide".equals(command)) {
						if (!hidden.contains(ref))
							hidden.add(ref);
					} else if ("show".equals(command)) {
						hidden.remove(ref);
					}
				}
			}
		}
		// Joining with ';' means hide with 0/A and 0/B sends "hide 0/A;0/B"; with null refs the
		// action ends with the space alone.
		send(command + " " + join(refs));
	}

	/**
	 * The references of the models that are "all" (loaded), "shown", "hidden" or "selected";
	 * an empty vector for anything else.
	 */
	public synchronized Vector request(String what)
	{
		// A new vector each time, so callers can change it without touching the manager's lists.
		Vector out = new Vector();
		if ("all".equals(what)) {
			out.addAll(all);
		} else if ("hidden".equals(what)) {
			out.addAll(hidden);
		} else if ("selected".equals(what)) {
			out.addAll(selected);
		} else if ("shown".equals(what)) {
			// Shown means loaded and not hidden, and it keeps the load order.
			for (int i = 0; i < all.size(); i++)
				if (!hidden.contains(all.elementAt(i)))
					out.add(all.elementAt(i));
		}
		return out;
	}

	/** Draws a named box from its lower corner to its upper corner, in a colour and transparency. */
	public void drawbox(String name, double xMin, double yMin, double zMin,
			double xMax, double yMax, double zMax, int red, int green, int blue, int transparency)
	{
		// Numbers go through Java's default conversion, so 0.5 is written 0.5 and 1e7 is written
		// 1.0E7.
		send("drawbox " + name + ";" + xMin + ";" + yMin + ";" + zMin + ";" + xMax + ";" + yMax
				+ ";" + zMax + ";" + red + ";" + green + ";" + blue + ";" + transparency);
	}

	/** Erases a box drawn by drawbox. */
	public void erasebox(String name)
	{
		send("erasebox " + name);
	}

	static String join(Vector refs)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; refs != null && i < refs.size(); i++) {
			if (i > 0)
				b.append(';');
			b.append(refs.elementAt(i));
		}
		return b.toString();
	}

	private synchronized void send(final String action)
	{
		// Without create, the action is dropped.
		if (applet == null)
			return;
		// The single-thread executor runs tasks in submission order, so the init and start queued
		// on the first send finish before any action runs. The lock on this keeps two callers from
		// creating two workers.
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor();
			worker.execute(new Runnable() {
				public void run() {
					applet.init();
					applet.start();
					// The listener hears onCrash(1) when the base viewer is not connected after
					// start; the actions queued behind this task are still run.
					if (!applet.getBaseViewer().isConnected())
						listener.onCrash(1);
				}
			});
		}
		worker.execute(new Runnable() {
			public void run() {
				applet.getBaseViewer().execute(action);
			}
		});
	}
}

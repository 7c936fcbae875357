/*
 * Maps catlet names to ordered lists of DSAR names read from configuration, and loads a catlet's
 * DSARs through a DSARLoader on request. The first getInstance call builds the single instance.
 * Its constructor reads dsar.properties and every other classpath file that ClasspathServices
 * reports for that suffix, merging all lists into the static dsarTable.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.dsar.DSARLoader;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class DSARManager {
	static private DSARLoader dsarLoader = null;
	static private Hashtable dsarTable = null;
	static private Trace trace = Trace.getInstance("DSARManager");
	private static DSARManager instance = null;

	private DSARManager() {
		if (instance == null) {
			dsarLoader = DSARLoader.get();
			String root = "dsar.properties";

			getDsarListFromFile(root);
			String[] filename = ClasspathServices.getInstance()
					.getFilenameListOfFileSuffix(root);
			for (int i = 0; i < filename.length; i++) {
				try {
					if (!root.equals(filename[i]))
						getDsarListFromFile(filename[i]);
				} catch (Exception e) {
					trace.printStackTrace(e);
				}
			}
			// instance is assigned only after every file has been read, and the guard above skips
			// all loading once it is set.
			instance = this;
		}
	}

	public static DSARManager getInstance() {
		if (instance == null)
			new DSARManager();

		return instance;
	}

	/**
	 * Loads each DSAR listed for catletName in table order; throws a bare Exception if no
	 * configuration was read or the catlet has no entry.
	 */
	public void loadDSAR(String catletName) throws Exception {
		if (dsarTable == null)
			throw new Exception();

		String[] dsar = (String[]) dsarTable.get(catletName);
		if (dsar != null) {
			if (trace.getActive()) {
				trace.println("*******************************************");
				for (int i = 0; i < dsar.length; i++) {
					trace.println("*** loading dsar: " + dsar[i] + " ***");
				}
				trace.println("*******************************************");
			}

			for (int i = 0; i < dsar.length; i++) {
				dsarLoader.loadDSAR(dsar[i]);
			}
		} else {
			throw new Exception();
		}
	}

	private void getDsarListFromFile(String filename) {
		ExtendedProperties dsarProp = null;
		int nbc;
		String curC;
		int nbd;
		String curD;

		try {
			dsarProp = new FileProperties(filename).getProperties();
		} catch (Exception e) {
			trace.println("ERROR: impossible to read " + filename);
			trace.printStackTrace(e);
		}

		// A file that cannot be read, or that has no nbcatlet key, is parsed again in the line
		// format.
		if ((dsarProp == null)
				|| ((dsarProp != null) && (dsarProp.getProperty("nbcatlet") == null))) {
			// the file uses the old syntax, try getDsarListFromFile2
			getDsarListFromFile2(filename);
			return;
		}

		// Expected keys: catlet.i names the catlet, catlet.i.nbdsar counts its DSARs and
		// catlet.i.dsar.j names each one, for i below nbcatlet and j below nbdsar.
		nbc = dsarProp.getIntProperty("nbcatlet");
		for (int i = 0; i < nbc; i++) {
			curC = dsarProp.getProperty("catlet." + i);
			nbd = dsarProp.getIntProperty("catlet." + i + ".nbdsar");
			Vector vdsar = new Vector(nbd);
			for (int j = 0; j < nbd; j++) {
				curD = dsarProp.getProperty("catlet." + i + ".dsar." + j);
				vdsar.addElement(curD);
			}
			addDsarList(curC, vdsar);
		}
	}

	private void getDsarListFromFile2(String filename) {
		String line;
		String currentC = null;
		Vector currentD = null;

		InputStream in = ResourceServices.getInstance()
				.getResourceAsBufferedStream(filename);
		if (in == null)
			return;

		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		if (br == null)
			return;

		try {
			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Blank lines and # comments are skipped, and lines before the first CLASS: header
				// are ignored.
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				if (line.startsWith("CLASS:")) {
					// A new header closes the previous group; the last group is flushed after the
					// loop ends.
					if (currentC != null) {
						addDsarList(currentC, currentD);
					}
					currentC = line.substring(6).trim();
					currentD = new Vector();
				} else {
					if (currentC != null) {
						currentD.addElement(line);
					}
				}
			}
			if (currentC != null) {
				addDsarList(currentC, currentD);
			}
		} catch (Exception e) {
			trace.println(" --> error while reading [" + filename + "]");
			trace.printStackTrace(e);
		}

		try {
			br.close();
			in.close();
		} catch (Exception e) {
		}
	}

	private void addDsarList(String key, Vector dsar) {
		trace.println("add DSAR list for [" + key + "] --> " + dsar.size()
				+ " dsars");

		if (dsarTable == null) {
			dsarTable = new Hashtable();
		}
		// When merging, entries already present are removed from the incoming vector, which is
		// changed in place, and the rest go before the old ones; for example, old [a, b] plus new
		// [b, c] gives [c, a, b].
		String[] old = (String[]) dsarTable.get(key);
		if (old == null) {
			old = new String[dsar.size()];
			dsar.copyInto(old);
		} else {
			for (int j = 0; j < old.length; j++) {
				if (dsar.contains(old[j]))
					dsar.removeElement(old[j]);
			}
			if (dsar.size() > 0) {
				String[] tmp = new String[old.length + dsar.size()];
				dsar.copyInto(tmp);
				System.arraycopy(old, 0, tmp, dsar.size(), old.length);
				old = tmp;
			}
		}
		dsarTable.put(key, old);
	}

}

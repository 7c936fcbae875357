/*
 * Holds PELeaf objects in a Vector and answers whether every one of them can be restored, asking
 * the DataDriverManager found in the global directory about each leaf in turn. The answer is
 * cached in isRestorable, with isRestorOK marking it as valid. addSelection and addObject clear
 * that mark so the next call recomputes the answer.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Vector;

public class Selection extends Vector {

	private static Trace trace = Trace.getInstance("Reporting");

	/**
	 * isRestorable is meaningful only while isRestorOK is true.
	 */
	private boolean isRestorOK = false;
	private boolean isRestorable = false;

	public Selection() {
		super();
	}

	public Selection(PELeaf selectionLeaves[]) {
		super(selectionLeaves.length);
		for (int i = 0; i < selectionLeaves.length; i++) {
			super.addElement(selectionLeaves[i]);
		}

	}

	public void addSelection(Selection sel){
		for (int i = 0; i < sel.size(); i++) {
			super.addElement(sel.getObjectAt(i));
		}

		isRestorOK = false;
	}

	public void addObject(PELeaf leaf){
		super.addElement(leaf);

		isRestorOK = false;
	}

	public PELeaf getObjectAt(int i) {
		return (PELeaf) super.elementAt(i);
	}

	public PELeaf[] getObjects() {
		PELeaf[] tmp = new PELeaf[super.size()];
		super.copyInto(tmp);

		return tmp;
	}

	public boolean isRestorable() {

		// the result is cached until the selection changes
		if (isRestorOK) {
			return isRestorable;
		} else {
			// The mark is set before the check, so the value computed below is the one reused by
			// later calls.
			isRestorOK = true;
		}

		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");

		// With an empty selection the loop runs zero times and the method reports true. The first
		// leaf the manager rejects stops the loop and caches false.
		for (int i = 0; i < super.size(); i++) {

			PELeaf leaf = getObjectAt(i);

			Uuid uuid = leaf.getUuid();
			String type = leaf.getType().getName();
			String appli = leaf.getFrom().getName();

			boolean ret = ddm.isRestorablebyUuid(uuid, type, appli, null);
			trace.println(appli + " : " + type + " : " + uuid
					+ " isRestorablebyUuid " + ret);
			if (!ret) {
				isRestorable = false;
				return isRestorable;
			}
		}

		isRestorable = true;

		return isRestorable;

	}
}

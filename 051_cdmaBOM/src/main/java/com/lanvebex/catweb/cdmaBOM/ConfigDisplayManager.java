/*
 * Keeps one manager per tree of PELeaf elements, cached as a system property on the tree's top
 * ancestor, so every element of that tree shares it. The manager records which configuration
 * children of that root are visible, in a Hashtable that maps trimmed names to "1" or "0";
 * getConfiguration filters the root's children through it. A null table means visibility is not
 * initialized, and then no child counts as visible. The manager also builds O-tree sibling
 * elements (ONode or OLeaf) for PE elements and hangs each one under the O sibling of its PE
 * father.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigDisplayManager {

	public static final String IDENTIFIER = "VPM.ConfigDisplayManager";

	private static Trace vpmTrace = Trace.getInstance("Configuaration Displayed");

	private PELeaf myRoot = null;
	/**
	 * Null until initConfigDisplayed or setConfigDisplayed is called; keys are configuration names
	 * with whitespace trimmed.
	 */
	private Hashtable myConfigVisibility = null;

	public ConfigDisplayManager(PELeaf iRoot) {
		myRoot = iRoot;
	}

	/**
	 * Walks up to the topmost father before the cache lookup, so any leaf of the same tree
	 * resolves to the same instance. The top ancestor must be a PELeaf for the cast to hold.
	 */
	public static ConfigDisplayManager get(PELeaf leaf) {

		while (leaf.getFather() != null)
			leaf = (PELeaf) leaf.getFather();

		ConfigDisplayManager instance = (ConfigDisplayManager) leaf.getSystemProperty(IDENTIFIER);

		if (instance == null) {
			instance = new ConfigDisplayManager(leaf);
			leaf.putSystemProperty(IDENTIFIER, instance);
		}
		return instance;
	}

	public void initConfiguration() {
		if (null != myConfigVisibility) {
			// Clearing before nulling also empties any table a caller still holds from
			// getConfigDisplayed, since that is the same object.
			myConfigVisibility.clear();
		}
		myConfigVisibility = null;
	}

	// return : when no config is visible (or visibility not initialized) return all config
	public PELeaf[] getConfiguration() {
		PELeaf[] retour = null;
		// The root must be a PENode, otherwise this cast throws ClassCastException.
		PENode refPENode = (PENode) myRoot;
		PELeaf[] children = refPENode.getChildren();
		Vector visibleChild = new Vector();
		for (int i = 0; i < children.length; i++) {

			vpmTrace.println("\t children[" + i + "] = " + children[i], 2);
			vpmTrace.println("\t Name = " + children[i].getName().trim() + ", visiblityCfgHdl = " + isCfgVisible(children[i]));
			if (isCfgVisible(children[i])) {
				visibleChild.addElement(children[i]);
			}
		}
		int nbVisibleConfig = visibleChild.size();
		vpmTrace.println("\t nbVisibleConfig = " + nbVisibleConfig);
		// Example: of three children, if one is marked "1" the result has length 1; if none is
		// visible, all three come back from a fresh getChildren call.
		if (0 == nbVisibleConfig) {
			retour = refPENode.getChildren();
		} else {
			retour = new PELeaf[nbVisibleConfig];
			visibleChild.copyInto(retour);
		}
		return retour;
	}

	public boolean isConfigDisplayed() {
		return null != myConfigVisibility;
	}

	/**
	 * After this every configuration reads as hidden, so getConfiguration still returns all
	 * children until one is set visible.
	 */
	public void initConfigDisplayed() {
		setConfigDisplayed(new Hashtable());
	}

	public Hashtable getConfigDisplayed() {
		return myConfigVisibility;
	}

	public void setConfigDisplayed(Hashtable iConfigDisplayed) {
		myConfigVisibility = iConfigDisplayed;
	}

	/**
	 * Needs myConfigVisibility to be non-null, so initConfigDisplayed or setConfigDisplayed must
	 * come first; the key is the trimmed name.
	 */
	public void setCfgVisible(PELeaf iPEConfig, boolean iVisibility) {
		// storing visibility of config members in an Hashtable :
		// visibility is stored as "1" (visible) or "0" (hidden)
		String stringVisibility = iVisibility ? "1" : "0";
		myConfigVisibility.put(iPEConfig.getName().trim(), stringVisibility);
	}

	public boolean isCfgVisible(PELeaf iPEConfig) {
		boolean retour = false;
		if (isConfigDisplayed()) {
			String stringVisibility = (String) myConfigVisibility.get(iPEConfig.getName().trim());
			if (null == stringVisibility)
				retour = false;// never touched => hidden
			else
				retour = stringVisibility.equals("1");
		}
		return retour;
	}

	/**
	 * Moves the stored "1"/"0" value from the old trimmed key to the new one. Nothing changes when
	 * visibility is uninitialized or the old name has no entry.
	 */
	public void renameCfg(String oldName, String newName) {

		PELeaf root = myRoot;
		if (isConfigDisplayed()) {

			vpmTrace.println(" newName = " + newName + " , oldName = " + oldName);

			Hashtable table = getConfigDisplayed();
			if (null != table && null != table.get(oldName.trim())) {
				// Name as changed => we should update the Configuration Displayed
				table.put(newName.trim(), table.get(oldName.trim()));
				table.remove(oldName.trim());
			}
		}
	}
	
	public void createOElement(PELeaf pe) {

		// With no image, the new O element keeps the icon taken from the type's location image.
		createOElement(pe, null);
	}

	// Adds in the sibling tree the corresponding O element

	public void createOElement(PELeaf pe, Image image) {
		// Creates the sibling only when the PE element has none yet. A given image replaces the
		// icon and clears the icon name. The sibling is then attached to the father's O sibling if
		// one exists.
		vpmTrace.println("--> createOElement( " + pe + " )");

		if (pe instanceof PENode) {
			vpmTrace.println("  The input is a PENode");
			if (null == ((PENode) pe).getsiblingTreeLeaf2()) {
				ONode one = new ONode(null, pe.getName(), pe.getType().getLocationImage(), 0, null, pe);
				if (image != null) {
					one.setIconImage(image);
					one.setIconName(null);
				}
				((PENode) pe).setsiblingTreeLeaf(one);
				one.setVisible(true);
				vpmTrace.println("  Create ONode " + one + " for the PENode with icon " + image);
			}
		} else {
			vpmTrace.println("  The input is a PELeaf");
			if (null == pe.getsiblingTreeLeaf()) {
				Leaf ole = new OLeaf(null, pe.getName(), pe.getType().getLocationImage(), 0, pe);
				if (image != null) {
					ole.setIconImage(image);
					ole.setIconName(null);
				}
				pe.setsiblingTreeLeaf(ole);
				ole.setVisible(true);
				vpmTrace.println("  Create OLeaf " + ole + " for the PELeaf with icon " + image);
			}
		}

		// Requires pe to have a father that is a PENode; it is cast here and dereferenced on the
		// next line.
		PENode fatherpe = (PENode) pe.getFather();
		Node fatherOsibling = fatherpe.getsiblingTreeLeaf2();

		if (fatherOsibling != null) {
			Leaf childOLeaf = null;

			if (pe instanceof PENode) {
				childOLeaf = ((PENode) pe).getsiblingTreeLeaf2();
			} else {
				childOLeaf = pe.getsiblingTreeLeaf();
			}
			vpmTrace.println("childOLeaf = " + childOLeaf.getValue());

			if (null != childOLeaf) {

				fatherOsibling.addChild(childOLeaf);
				childOLeaf.setFatherNode(fatherOsibling);

				vpmTrace.println("  Add the corresponding OLeaf : " + childOLeaf.getValue());
			}
		}

		vpmTrace.println("<-- createOElement()");
	}

}

package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps, per tree root, which configuration children of that root are shown; one instance is
 * cached on the root under IDENTIFIER.
 */
public class ConfigDisplayManager {
	
	public static final String IDENTIFIER = "VPM.ConfigDisplayManager";

	// Trace management
    private static Trace vpmTrace =  Trace.getInstance("Configuaration Displayed");
	
	/**
	 * the root node whose children are the configuration nodes
	 */
	private PELeaf myRoot = null;

	/**
	 * hashtable which contains the list of displayed configuration 
	 */
	private Hashtable myConfigVisibility = null;	
	
	/**
	 * Constructor
	 * @param elt
	 */
	public ConfigDisplayManager(PELeaf elt) {
		myRoot = elt;		
	}
	
	/**
	 * Walks up to the topmost ancestor first, so every leaf of one tree shares the same manager;
	 * the first call creates and stores it on that root.
	 */
	public static ConfigDisplayManager get(PELeaf elt) {	
		PELeaf theRoot = elt;
		while (theRoot.getFather() != null) {
			theRoot = theRoot.getFather();
		}
		
		ConfigDisplayManager manager = (ConfigDisplayManager)theRoot.getSystemProperty(IDENTIFIER);	
		if (manager == null) {
			manager = new ConfigDisplayManager(theRoot);
			theRoot.putSystemProperty(IDENTIFIER, manager);
		}
		return manager;
	}
	
	/**
	 * Initialize the configuration: clears and resets the config visibility table
	 */
	public void initConfiguration() {
		// After this call isConfigDisplayed() is false and isCfgVisible() returns false for every
		// node until a table is set again.
		if (myConfigVisibility != null)
			myConfigVisibility.clear();
		myConfigVisibility = null;		
	}//initConfiguration()
	
	/**
	 * Returns the list of configuration nodes children of the root node
	 * The method returns the visible configurations if there are any, 
	 * otherwise it returns all the children of the root node
	 * @return the array of configuration nodes
	 */
	public PELeaf[] getConfiguration() {
		// myRoot must be a PENode, otherwise the cast throws ClassCastException.
		PELeaf[] children = null;

		PENode node = (PENode) myRoot;	
		children = node.getChildren();
		
		// get the list of visible configurations
		Vector configForEdition = new Vector();
		
		for (int i=0; i<children.length; i++) {
			vpmTrace.println("\t children["+i+"] = " + children[i], 2);
			vpmTrace.println("\t Name = "+ children[i].getName().trim() + ", visiblityCfgHdl = " +
				isCfgVisible(children[i]));
			if (isCfgVisible(children[i])) {
				configForEdition.addElement(children[i]);
			}//if
		}//for
		int nbVisibleConfig = configForEdition.size();
		vpmTrace.println("\t nbVisibleConfig = " + nbVisibleConfig);
		
		// No child marked visible (including when no table is set) means all root children are
		// returned, never an empty filter.
		if (nbVisibleConfig == 0)
			return node.getChildren();
		else {
			// Example: 5 children with 2 marked "1" gives a 2-element array in the root's child
			// order.
			children = new PELeaf[nbVisibleConfig];
			configForEdition.copyInto(children);
			return children;
		}//else
	}//getConfiguration()
	
	/**
	 * True only while a table is set, even if that table is empty.
	 */
	public boolean isConfigDisplayed() {
		return myConfigVisibility != null;
	}
	
		/**
	 * initializes the hashtable which contains the list of configurations which are currently being displayed.
	 */
	public void initConfigDisplayed() {
		setConfigDisplayed(new Hashtable());
	}

	/**
	 * Returns the hashtable which contains the list of configurations which are currently being displayed.
	 * @return a configuration name-boolean hashtable
	 */
	public Hashtable getConfigDisplayed() {
		return myConfigVisibility;
	}
	
	/**
	 * Saves the hashtable which contains the list of configurations which are currently being displayed.
	 * @param table the input configuration name-boolean hashtable
	 */
	public void setConfigDisplayed(Hashtable table) {
		myConfigVisibility = table;
	}
	
		/**
	 * Sets whether a configuration should be visible or not.
	 * @param elt the configuration node
	 * @param b the visibility of the configuration node
	 */
	public void setCfgVisible(PELeaf elt, boolean b) {
		String s;
		if (b)
			s = "1";
		else
			s = "0";
		
		// Keys are trimmed names and values are "1" or "0"; a table must be set first or this
		// throws NullPointerException.
		myConfigVisibility.put(elt.getName().trim(), s);

	}//setCfgVisible()	

	/**
	 * Returns whether the input configuration node is visible or not.
	 * @param elt the input configuration node
	 */
	public boolean isCfgVisible(PELeaf elt) {
		boolean b;
		b = false;
		if (isConfigDisplayed()) {
			String s;
			// A name absent from the table counts as hidden, the same as "0".
			s = (String) myConfigVisibility.get(elt.getName().trim());
			if (s == null)
				return false;
			else 
				b = s.equals("1");
		}//if
		return b;
	}//isCfgVisible()
	
	/**
	 * Given a configuration node re-named, renames its node in the Configuration Displayed Manager.
	 * Nothing is renamed if said configuration is not being displayed.
	 * @param oldName the old name of the configuration node
	 * @param newName the new name of the configuration node
	 */
	public void renameCfg(String oldName, String newName) {
		PELeaf oldcfg = myRoot;

		if (isConfigDisplayed()) {
			vpmTrace.println(" newName = "+newName+" , oldName = "+oldName);

			Hashtable table = getConfigDisplayed();
			if (table != null) {
				// Only an existing entry is moved, under the trimmed new name; if newName already
				// has an entry it is overwritten.
				if (table.get(oldName.trim()) != null) {
					table.put(newName.trim(), table.get(oldName.trim()));
					table.remove(oldName.trim());
				}
			}
		}//if
	}	
	
    public void createOElement(PELeaf elt) {
		createOElement( elt, (Image) null );
	}

	/**
	 *
	 * Creates the OElement associated to the PELeaf (if it does not exist yet) and adds
	 * it to the OElement associated to the father of this PELeaf.
	 * 
	 * @param elt (PELeaf) the PELeaf whose OElement is created
	 * @param img (Image) the icon of the created OElement, or null
	 *
	 */
	public void createOElement(PELeaf elt, Image img) {

		Leaf o, childFather;

		vpmTrace.println("--> createOElement( "+elt+" )");

		if (elt instanceof PENode) {
			// append an ONode in the OElement associated to elt (if an ONode does not exist for elt) 
			vpmTrace.println("  The input is a PENode");
			// An existing ONode is reused, so repeated calls do not create a second view element;
			// only the attach step below runs again.
			if (((PENode)elt).getsiblingTreeLeaf2() == null) {

				// Create OElement associated to elt :
				o = new ONode(null, elt.getName(), (elt.getType()).getLocationImage(),0, null, elt);


				// set the Icon from the image passed in parameter
				if (img != null) {
					((ONode)o).setIconImage( img );
					((ONode)o).setIconName( null );
				}
				((PENode)elt).setsiblingTreeLeaf((ONode)o);

				
				o.setVisible (true);
				vpmTrace.println("  Create ONode "+o+" for the PENode with icon "+img);
			}//if
		}//if
		else {
			// append an OLeaf in the OElement associated to elt (if an OLeaf does not exist for elt)
			vpmTrace.println("  The input is a PELeaf");
			// Plain leaves use getsiblingTreeLeaf, nodes getsiblingTreeLeaf2; the child lookup
			// below must use the same accessor per kind.
			if (elt.getsiblingTreeLeaf() == null) {

				// Create OElement associated to elt :
				o = new OLeaf(null, elt.getName(), (elt.getType()).getLocationImage(),0, elt);

								// set the Icon from the image passed in parameter
				if (img != null) {
					((OLeaf)o).setIconImage( img );
					((OLeaf)o).setIconName( null );
				}
				elt.setsiblingTreeLeaf(o);

				o.setVisible (true);
				vpmTrace.println("  Create OLeaf "+o+" for the PELeaf with icon "+img);
			}//if
		}//else

		// add the created OLeaf in the oElement father:	 	
		PENode father = (PENode) elt.getFather();
		// The father must be a PENode; if it has no ONode yet the new element stays detached.
		ONode OFather = father.getsiblingTreeLeaf2();
		if (OFather != null) {
			childFather = null;
			
			if (elt instanceof PENode)
				childFather = ((PENode)elt).getsiblingTreeLeaf2();
			else					
				childFather = elt.getsiblingTreeLeaf();
			// This trace line dereferences childFather before the null test below.
			vpmTrace.println("childOLeaf = " + childFather.getValue());

			if (childFather != null) {				
				// Links both ways: the father lists the child and the child records its father.
				OFather.addChild(childFather);
				childFather.setFatherNode(OFather);
				vpmTrace.println("  Add the corresponding OLeaf : "+childFather.getValue());
			}
		}//if
		
		vpmTrace.println("<-- createOElement()");
	}	

}

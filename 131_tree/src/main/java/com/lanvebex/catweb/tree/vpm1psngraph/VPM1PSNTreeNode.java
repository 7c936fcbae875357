package com.lanvebex.catweb.tree.vpm1psngraph;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmgraph.VPMTree;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.catweb.tree.vpmimpactinpsngraph.VPMImpactInPSNTreeNode;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * VPM1PSNTreeNode.java - Class defining atomic element of the PSN structure graph.
 *               This class is not abstract and can be instantiated in a "tree viewer".
 *               There is a one to one relationship with the PELeaf, and has all the
 *               stuff to display this node in a tree.
 */

public class VPM1PSNTreeNode extends
		VPMTreeNode {

	// Corresponding PELeaf object.
	private PELeaf peLeaf = null;
	
	// Trace information.
	private static Trace treeTrace = Trace.getInstance("VPM1PSNTreeNode");

	
	// Color of a PART node : light blue
	public static Color PART_COLOR = new Color(0.8f, 0.8f, 1.0f);
	// Color of a MODEL node : light red
	public static Color MODEL_COLOR = new Color(255, 153, 153);
	// Color of a DOCUMENT node : green
	public static Color DOCUMENT_COLOR = new Color(102, 204, 0);
	// Color of a SELECTED node : light orange
	public static Color SELECTED_COLOR = new Color(255, 153, 0);
	// Color of a SEARCH_RESULT node : yellow/brown
	public static Color SEARCH_RESULTS_COLOR = new Color(180, 180, 0);
	// Color of a BRIGHT_SEARCH_RESULTS node : yellow/orange
	public static Color BRIGHT_SEARCH_RESULTS_COLOR = new Color(252, 150, 4);
	// Default background color of a node.
	public static Color BACKGROUND_COLOR = new Color(0.8f, 0.8f, 1.0f);
	// Icon cache.
	public static Hashtable iconCache = null;
	public static Hashtable nullIconCache = null;

	// Tell if a node has been opened.
	private boolean opened = false;
	// Tell if we must show lock information or not.
	private boolean mustShowLockInfo = false;
	// Extended properties that will contain colors.
	private static ExtendedProperties ePFile = null;
	// Assembly node label (which is special!!).
	private String assemblyLabel = VPM1DriverLanguage.getWidgetsString("l_assemblynode");
	private String activatorLabel = VPM1DriverLanguage.getWidgetsString("l_activatornode");



	// Constructors.
	/**
	 * 
	 * Constructor.
	 * 
	 */
	public VPM1PSNTreeNode(PELeaf leaf) {
		treeTrace.println("VPM1PSNTreeNode::VPM1PSNTreeNode " + (leaf != null ? leaf.getNodeIdentifyingString() : null));
		if (leaf == null)
			return;
		
		// Label, icon and previews all read the leaf, so it must be set first; with a null leaf
		// the node stays empty.
		setPELeaf(leaf);

		updateLabel();
		updateIconAndColor();
		updatePreviews();
	}

	/**
	 * 
	 * setPELeaf Set information about the PELeaf in the node.
	 * 
	 */
	public void setPELeaf(PELeaf peLeaf) {
		treeTrace.println("VPM1PSNTreeNode::setPELeaf " + peLeaf.getNodeIdentifyingString());

		this.peLeaf = peLeaf;
		// The leaf points back to this node, so other code can find the tree node from the leaf.
		this.peLeaf.putSystemProperty("PSNRep", this);
		
		if (super.getTree() != null)
			this.peLeaf.putSystemProperty("TreeName", super.getTree().getName());
	}

	/**
	 * 
	 * getPELeaf Return the PELeaf of the node.
	 * 
	 */
	public PELeaf getPELeaf() {
		treeTrace.println("VPM1PSNTreeNode::getPELeaf " + getLabel());

		return (peLeaf);
	}

	/**
	 * 
	 * updatePELeafInfo Put new information in the peLeaf.
	 * 
	 */
	public void updatePELeafInfo() {
		peLeaf.putSystemProperty("PSNRep", this);
		if (super.getTree() != null)
			peLeaf.putSystemProperty("TreeName", super.getTree().getName());
	}

	/**
	 * 
	 * setTree Set tree to fill the TreeName property of the PELeaf object.
	 * 
	 */
	public void setTree(VPMTree mytree) {
		treeTrace.println("VPM1PSNTreeNode::setTree " + getLabel());

		super.setTree(mytree);

		// This assumes a leaf and a non-null tree; either being null throws here.
		this.peLeaf.putSystemProperty("TreeName", super.getTree().getName());
	}

	/**
	 * 
	 * updateLabel Change the node attributes (label has been changed).
	 * 
	 */
	public void updateLabel() {
		treeTrace.println("VPM1PSNTreeNode::updateLabel " + getLabel());

		if (peLeaf != null) {
			Vector attr = new Vector();
			String label = new String();
			String displayFormat = null;
			if (vpmSettingsServices.isDisplayFormatSupported())
				displayFormat = vpmDataServices.getNodeDisplayFormat(peLeaf);
			
			// A non-empty display format wins over the identifying string; the format is only
			// asked for when the settings support it.
			if ((displayFormat != null) && (displayFormat.length() > 0)){
				treeTrace.println("VPM1PSNTreeNode::updateLabel displayFormatvalue="+displayFormat);
				label = peLeaf.getLabelwithFormat(displayFormat,"\n");	
			}else{
				treeTrace.println("VPM1PSNTreeNode::updateLabel no displayFormatvalue");
				label = peLeaf.getNodeIdentifyingString("\n");
			}

			// Add this label to the list.
			attr.add(label);

			// Get the customized label.
			Vector customizedLabel = getLeafCustomizedLabel("\n");
			if (customizedLabel != null && customizedLabel.size() > 0)
				attr.addAll(customizedLabel);

			// Add resource information.
			// Test if node is locked and who locked it.
			if (getPELeafLockInfo() != null && mustShowLockInfo ) {
				attr.addAll(getPELeafLockInfo());

				// Set icon to represent the current state of the object.
				Image icon = null;
				// Lock type 1 and 2 get their own icons; any other value uses the locked-by-other
				// icon. A missing "LockType" property throws.
				switch (getPELeafLockType()) {
					case 1 :
						icon = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByMe.gif");
						break;
					case 2 :
						icon = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByMeOrMyTeam.gif");
						break;
		            default :
	                  icon = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByOther.gif");
	                  break;
					}

				setBottomIcon(icon);
			} else {
				setBottomIcon(null);
			}

			// Set the label vector.
			setLabelVector(attr);
		} else
			setLabel("");
	}

	/**
	 * 
	 * refresh Refresh label, color and so on for this node.
	 * 
	 */
	public void refresh() {
		treeTrace.println("VPM1PSNTreeNode::refresh");

		updateLabel();
		updateIconAndColor();
		updatePreviews();
	}

	/**
	 * 
	 * delete Remove this node from its father.
	 * 
	 */
	public void delete() {
		treeTrace.println("VPM1PSNTreeNode::delete");

		VPMTreeNode father = getFather();
		if (father != null) {
			father.cutChild(this);
		}
	}

	/**
	 * 
	 * isExpanded Return false if the children of the node are not known yet.
	 * 
	 */
	public boolean isExpanded() {
		treeTrace.println("VPM1PSNTreeNode::isExpanded " + getLabel());

		boolean result = true ;
		// Only a PENode can have children not yet known; a plain leaf counts as expanded.
		if (peLeaf instanceof PENode ){
			PENode node = (PENode)peLeaf;
			PELeaf[] children = node.getChildren();
			if (children == null) {
				// We have no children but we can have.
				result = false;
			} else {
				result = true;
			}
		}
		treeTrace.println("VPM1PSNTreeNode::isExpanded = " + result);

		return result;
	}

	/**
	 * 
	 * updateFromPELeaf Update the expanded view of the node.
	 * 
	 */
	public void updateFromPELeaf( boolean child, boolean updateTreeImage) {
		updateFromPELeaf(child, updateTreeImage, mustShowLockInfo);
	}
	public void updateFromPELeaf( boolean child, boolean updateTreeImage, boolean _mustShowLockInfo) {
		// The lock flag is kept on the node, so later calls to updateLabel and the two-argument
		// updateFromPELeaf reuse it.
		mustShowLockInfo = _mustShowLockInfo;
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf " + getLabel());
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf deleteExistant = " + child);
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf mustShowLockInfo = "
			+ mustShowLockInfo);
		// Previews are refreshed before the null check on peLeaf, so a node built from a null leaf
		// throws here.
		updatePreviews();	
					
		if (child)
			setNoChildren();

		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf " + getLabel());
		if (peLeaf == null)
			return;

		if (peLeaf instanceof PENode ){
			PENode node = (PENode)peLeaf;
			PELeaf[] children = node.getChildren();

			// A null child array means the children were never fetched, unlike an empty array;
			// only the null case gets an activator, so the user can still open the node.
			if (children == null) {
				// We have no children but we can have.
				// Add an activator.
				addActivator(false);
			} else {
				// We have children.
				setOpened(true);

				// Add the children.
				int nbSons = children.length;
				if (nbSons == 0) {
					setNoChildren();
					
					// An expand status of 1 adds an assembly placeholder after the real children,
					// or alone when the leaf has an empty child array.
					if(vpmTreeServices.getExpandStatus((PENode)peLeaf) == 1){
						addAssemblyNode(false);	
					} 

				} else {
					// Each child is built from its leaf and added without redrawing, then filled
					// in recursively with the same lock flag; the redraw happens once at the end
					// if updateTreeImage is set.
					for (int i = 0; i < nbSons; i++) {
						PELeaf leaf = children[i];
						VPM1PSNTreeNode node_i = new VPM1PSNTreeNode(leaf);

						// Add the new node.
						addChild(node_i, false);

						// Set information in this newly added child.
						node_i.updateFromPELeaf(child, false, mustShowLockInfo);
					}
					if(vpmTreeServices.getExpandStatus((PENode)peLeaf) == 1){
						addAssemblyNode(false);	
					} 
				} 
			}
			// The "PSNRep" property holds the node that last called setPELeaf for this leaf, which
			// may be another node than this one; updateLabel runs on it before the null check, so
			// a leaf without that property throws here.
			VPM1PSNTreeNode psnNode =((VPM1PSNTreeNode)peLeaf.getSystemProperty("PSNRep"));
			psnNode.updateLabel();
			if(psnNode!=null){
				// Show the impacts in PSN of the node.
				treeTrace.println("peLeaf is a VPM1PSNTreeNode");
				Vector listOfImpacts = (Vector)peLeaf.getSystemProperty("ImpactsInPSN");
				if(listOfImpacts!=null){
					treeTrace.println("listOfImpacts is not null");
					int nbImpacts=listOfImpacts.size();
					treeTrace.println("nbImpacts="+nbImpacts);
					for (int kkk=0; kkk<nbImpacts; kkk++){
						// Impact nodes are kept on the leaf under "ImpactsInPSN" and are added
						// again on every call; setNoChildren only clears them when child is true.
						psnNode.addChild((VPMImpactInPSNTreeNode)(VPMImpactInPSNTreeNode)(listOfImpacts.elementAt(kkk)));
					} 
				} 
			} 
			
		}

		if (updateTreeImage) {
			reinitSize();
		}

	}

	/**
	 * 
	 * close Close this node and suppress its son(s) in the tree.
	 * 
	 */
	public void close() {
		treeTrace.println("VPM1PSNTreeNode::close" + getLabel());

		// Suppress all the sons.
		setNoChildren();

		// Add an activator.
		addActivator();
	}

	/**
	 * 
	 * setOpened Set opened attribute.
	 * 
	 */
	public void setOpened(boolean opened) {
		treeTrace.println("VPM1PSNTreeNode::setOpened" + opened);

		this.opened = opened;
	}

	/**
	 * 
	 * isOpen Return true if this node is currently opened.
	 * 
	 */
	public boolean isOpen() {
		treeTrace.println("VPM1PSNTreeNode::isOpen = " + opened);

		return (opened);
	}

	/**
	 * 
	 * addActivator Add an activator node under this node.
	 * 
	 */
	public void addActivator() {
		addActivator(true);
	}

	/**
	 * 
	 * addActivator Add an activator node under this node.
	 * 
	 */
	public void addActivator(boolean updateTreeImage) {
		treeTrace.println("VPM1PSNTreeNode::addActivator" + getLabel());

		// The placeholder node marks the node as openable; the node is then flagged closed.
		VPMTreeNode bNode = new VPMTreeNode(activatorLabel);
		bNode.setTree(getTree());
		addChild(bNode, updateTreeImage);
		setOpened(false);
	}
	public void addAssemblyNode(boolean updateTreeImage) {
		treeTrace.println("VPM1PSNTreeNode::addActivator" + getLabel());

		VPMTreeNode bNode = new VPMTreeNode(assemblyLabel);
		bNode.setTree(getTree());

		addChild(bNode, updateTreeImage);
		setOpened(false);
	}


	/**
	 * 
	 * setNoChildren Destroy all children for this node.
	 * 
	 */
	public void setNoChildren() {
		treeTrace.println("VPM1PSNTreeNode::setNoChildren" + getLabel());

		// The array is replaced as well as the list so both stay empty together.
		if (childrenList != null) {
			childrenList.clear();
			children = new VPMTreeNode[0];

			// Reinit the geometry.
			reinitSize();
		}
	}

	/**
	 * 
	 * getLeafCustomizedLabel Build the customized label for this node and return it as a vector.
	 * 
	 */
	public Vector getLeafCustomizedLabel(String separator) {
		treeTrace.println("VPM1PSNTreeNode::getLeafCustomizedLabel");

		
		PELeaf tmpLeaf = getPELeaf();		
		String sep1 = separator;
		Vector result = new Vector();
		String label = "";
		if (separator == null)
			separator = " ";
				
			
		int cpt = 0;		
		KeywordValue[] theGDP = null;
		theGDP = tmpLeaf.getDynamicProperties();
		if (theGDP != null){
			if (theGDP.length > 0){
				for(int i=0; i<theGDP.length;i++){
					String keyword = ((KeywordValue)theGDP[i]).getKeyword();
					String value = ((KeywordValue)theGDP[i]).getValue();
					// Values made of exactly that dash string are skipped; a null value is shown
					// as an empty line so the count of lines stays the same.
					if(value != null && value.compareTo("----------------")==0) continue;
					if(value == null) value= "";
					result.add(value);
					cpt++;
				}
			}
		}
		
		return (result);
	}

	/**
	 * 
	 * updateIcon, From now : put infomation with PELeaf (otherwise, can recompute one time more)
	 * 
	 */
	
	public void updateIconAndColor() {
		treeTrace.println("VPM1PSNTreeNode::updateIconAndColor" + getLabel());

		PELeaf tmpLeaf = getPELeaf();

		if (tmpLeaf != null) {

		String[] IconColors = null;
		boolean IconColorFound = false;
		Object obj = tmpLeaf.getInternalProperty("VPM1PSNIconPath");
		Object objcolor = tmpLeaf.getInternalProperty("VPM1PSNColor");
		// Icon and color found on the leaf are reused as they are; otherwise they come from the
		// type services and are stored back below, so later refreshes skip that lookup.
		if (obj != null || objcolor != null) {
			IconColors = new String[2];
			IconColors[0] = (String) obj;
			IconColors[1] = (String) objcolor;
			IconColorFound = true;
		} else
			IconColors = vpmTypeServices.getIconLoc(tmpLeaf);



		// set the icon.
		if (IconColors[0] != null) {
			Image icon = getIcon(IconColors[0]);
			
			if (IconColors[0] != null && !IconColorFound) {
				tmpLeaf.putInternalProperty("VPM1PSNIconPath", IconColors[0]);
			}
			setIcon(icon);
		}
		// set the color.
		if (IconColors[1] != null) {
			String color = IconColors[1];
			String strColor = null;
			if (color != null && color.length() > 0) {
				try {
					// The color file is loaded once and shared by all nodes; a load failure is
					// printed and leaves the color null.
					if (ePFile == null)
						ePFile = new ExtendedProperties("TextBackground.properties");

					strColor = ePFile.getProperty(color);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			Color resultColor = null;
			if (strColor != null) {
				// The property value is read as "{r,g,b}" with float parts in 0 to 1, for example
				// "{1.0,0.5,0.0}" gives orange; a value without braces or two commas throws.
				String r = strColor.substring(strColor.indexOf("{") + 1, strColor.indexOf(","));
				String g =
					strColor.substring(strColor.indexOf(",") + 1, strColor.lastIndexOf(","));
				String b =
					strColor.substring(
						strColor.lastIndexOf(",") + 1,
						strColor.indexOf("}"));
				resultColor = new Color(new Float(r).floatValue(), new Float(g).floatValue(), new Float(b).floatValue());
			}

			if (IconColors[1] != null && !IconColorFound) {
				tmpLeaf.putInternalProperty("VPM1PSNColor", IconColors[1]);
			}

			setColor(resultColor);
		} else {

			// We don't have a defined color.
			// Give one color by default depending on the type of the object.
			String type = tmpLeaf.getType().getName();
			Color resultColor = null;
			// Without a configured color, the type name picks a default; other types get a null
			// color.
			if (type.equals("PART_LIST")) {
				resultColor = PART_COLOR;
			} else if (type.equals("CATIA_MODEL")) {
				resultColor = MODEL_COLOR;
			} else if (type.startsWith("DOC")) {
				resultColor = DOCUMENT_COLOR;
			} else {
				// Default behaviour : do nothing.
			}
			setColor(resultColor);
		}

		// Give a background color depending on the modification state of the leaf.
		int b = tmpLeaf.getModification();
	   // Modification states 1 to 4 map to yellow, red, cyan and white, 0 clears the background,
	   // and any other value leaves it unchanged.
	   if (b == 1)
	      setBackgroundIconColor(Color.yellow);
	   else
	      if (b == 2)
	         setBackgroundIconColor(Color.red);
	      else
	         if (b == 3)
	            setBackgroundIconColor(Color.cyan);
	         else
	            if (b == 4)
	               setBackgroundIconColor(Color.white);
	            else if ( b == 0)
	               setBackgroundIconColor(null); 
		}

			// The size is recomputed after the icon and color change so the layout matches the new
			// content.
			resetSize();
			reinitSize();
		needRedraw();

	}

	/**
	 * 
	 * getPELeafLockInfo Return lock info.
	 * 
	 */
	public Vector getPELeafLockInfo() {
		return ((Vector) peLeaf.getSystemProperty("LockInfo"));
	}

	/**
	 * 
	 * getPELeafLockType Return lock type.
	 * 
	 */
	public int getPELeafLockType() {
		return (((Integer) peLeaf.getSystemProperty("LockType")).intValue());
	}

	/**
	 * getIcon : Return the icon associated to the specified url path.
	 */
	public static Image getIcon(String urlPath) {
		Image icon = null;

		// The first call only creates both caches and then loads; later calls answer from the
		// caches.
		if (iconCache == null) {
			iconCache = new Hashtable();
			nullIconCache = new Hashtable();
		} else {
			// After the first call for a specific URL, the icon is no more equal
			// to null, we get back image directly from the cache as main part of following calls.
			icon = (Image) iconCache.get(urlPath);
			if (icon != null) {
				return (icon);
			} else {
				// Paths whose image failed to load are remembered so the loader is not retried for
				// them.
				if (nullIconCache.containsKey(urlPath) == true)
					return (null);
			}
		}

		// Performance improvement by icon caching.
		icon = ImageLoader.loadImagefromClassRoot(urlPath);
		// The image is waited for before caching so the stored image is complete when drawn.
		ImageLoader.waitForImage(icon);
		if (icon != null)
			iconCache.put(urlPath, icon);
		else
			nullIconCache.put(urlPath, urlPath);

		return (icon);
	}
	
	public void updatePreviews()
	   {
	      treeTrace.println("VPM1PSNTreeNode::updatePreviews");
	      // Models and documents get a preview from the HTTP path when one exists; other types
	      // show the identifying string as tooltip.
	      String sType = peLeaf.getType().getName();
	      if (sType.equals("CATIA_MODEL") || sType.startsWith("DOC"))
	      {
	         setPreviewSupportedForNode(true);
	         String PreviewPath = vpmTypeServices.get2DPreviewHTTPPath(peLeaf);
	         if (PreviewPath != null)
	            SetPreviewFilePath(PreviewPath);
	      }
	      else
	      {
	         setPreviewSupportedForNode(false);
	         SetTooltipContent(peLeaf.getNodeIdentifyingString());
	      }
	   }

}

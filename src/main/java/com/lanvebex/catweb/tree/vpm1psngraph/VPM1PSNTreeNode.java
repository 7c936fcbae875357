/*
 * Presents a PELeaf as a node of the PSN tree and keeps the two linked. Binding a leaf stores this
 * node under the leaf's PSNRep system property and the tree name under TreeName, then the label,
 * icon, color and preview settings are derived from the leaf. updateFromPELeaf walks the leaf's
 * children recursively and creates one node per child, or adds a single activator or assembly
 * placeholder child according to the expand status from vpmTreeServices; the opened flag records
 * which of these happened. Icons and parsed colors are cached in static tables shared by every
 * node, and clean undoes the leaf binding.
 */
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

public class VPM1PSNTreeNode extends com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode
{
	/* TRACES */

	private static Trace treeTrace =
			Trace.getInstance("VPM1PSNTreeNode");

	/* internalized strings */

	private static String assemblyLabel =
			VPM1DriverLanguage.getWidgetsString("l_assemblynode");
	private static String activatorLabel =
			VPM1DriverLanguage.getWidgetsString("l_activatornode");

	/*
	 * default colors
	 */
	public static java.awt.Color PART_COLOR = 
		new java.awt.Color(0.8f,0.8f, 1.0f);
	public static java.awt.Color MODEL_COLOR = new java.awt.Color(0xFF9999);
	public static java.awt.Color DOCUMENT_COLOR = new java.awt.Color(0x66CC00);
	public static java.awt.Color SELECTED_COLOR = new java.awt.Color(0xFF9900);
	public static java.awt.Color SEARCH_RESULTS_COLOR = 
		new java.awt.Color(180, 180, 0);
	public static java.awt.Color BRIGHT_SEARCH_RESULTS_COLOR = 
		new java.awt.Color(252, 150, 4);
	public static java.awt.Color BACKGROUND_COLOR = 
		new java.awt.Color(0.8f, 0.8f, 1.0f);




	/**
	 * iconCache and nullIconCache are both created on the first getIcon call; colorCache maps a
	 * color name to its parsed Color for all nodes.
	 */
	public static Hashtable iconCache = null;
	public static Hashtable colorCache = new Hashtable();
	public static Hashtable nullIconCache = null;


	//file used to get color of nodes
	private static ExtendedProperties ePFile = null ;
	
	// The PELeaf is the data behind the tree representation :

	private PELeaf peLeaf = null;
	
	/*
	 * a flag that reveals the open/close state of this node. It is set to
	 * true when child nodes are built from the peLeaf children, and reset to
	 * false when the activator or assembly node is added.
	 */

	private boolean opened = false;
	/**
	 * Set by the three-argument updateFromPELeaf and passed down to every child it builds;
	 * updateLabel adds lock lines and a bottom icon only while it is true.
	 */
	private boolean mustShowLockInfo=false;

	/**
	 * A null leaf returns right after super(), so no leaf is bound and no label, icon or preview
	 * is set.
	 */
	public VPM1PSNTreeNode(PELeaf iPELeaf)
	{
		super();
		if( iPELeaf == null)
		{
			return;
		}
		treeTrace.println("VPM1PSNTreeNode::VPM1PSNTreeNode "+ iPELeaf.getNodeIdentifyingString());
		setPELeaf(iPELeaf);
		updateLabel();
		updateIconAndColor();
		updatePreviews();

	}
	
	/**
	 * The PSNRep property lets code that holds only the leaf find this node, as updateFromPELeaf
	 * does. TreeName is written only when a tree is already attached; setTree writes it later
	 * otherwise. Preview support is on for CATIA_MODEL and for any type name starting with DOC.
	 */
	public void setPELeaf(PELeaf iPELeaf)
	{
		treeTrace.println("VPM1PSNTreeNode::setPELeaf "+iPELeaf.getNodeIdentifyingString());
		peLeaf = iPELeaf;
		// Store as system property the pointer to the tree node representation :
		peLeaf.putSystemProperty("PSNRep",this);
		if(super.getTree()!=null)
			peLeaf.putSystemProperty("TreeName",super.getTree().getName());
		String typeName = peLeaf.getType().getName();
		if (typeName.equals("CATIA_MODEL") || typeName.startsWith("DOC"))
			setPreviewSupportedForNode(true);
		else
			setPreviewSupportedForNode(false);
	}
	
	public PELeaf getPELeaf()
	{
		treeTrace.println("VPM1PSNTreeNode::getPELeaf "+ getLabel());
		return peLeaf;
	}
	
	/**
	 * Repeats the property registration of setPELeaf without rebinding the leaf or changing the
	 * preview flag.
	 */
	public void updatePELeafInfo(){
		// Store as system property the pointer to the tree node representation :
		peLeaf.putSystemProperty("PSNRep",this);
		if(super.getTree()!=null)
			peLeaf.putSystemProperty("TreeName",super.getTree().getName());
	}

	/**
	 * Keeps the leaf's TreeName in step with the tree this node is moved into, reading the name
	 * back from the tree just set.
	 */
	public void setTree(VPMTree t)
	{
		treeTrace.println("VPM1PSNTreeNode::setTree "+ getLabel());
		super.setTree(t);
		peLeaf.putSystemProperty("TreeName",super.getTree().getName());
	}


	/**
	 * Builds the label as a vector of lines. The first line comes from the display format when
	 * that is supported and non-empty, or else from the identifying string, both joined with
	 * newlines. Dynamic property values follow, then the lock lines when the flag allows it.
	 */
	@SuppressWarnings("unchecked")
	public void updateLabel()
	{
		treeTrace.println("VPM1PSNTreeNode::updateLabel "+ getLabel());
		if( peLeaf != null)
		{
			Vector labelV = new Vector();
			String label = new String(); 
			
			//get the format used to display node
			String displayFormat=null;
			if(vpmSettingsServices.isDisplayFormatSupported())
			{
				displayFormat = vpmDataServices.getNodeDisplayFormat(peLeaf);
			}
			if(displayFormat == null || displayFormat.length() <= 0 ){
				treeTrace.println("VPM1PSNTreeNode::updateLabel no displayFormatvalue");
				label = peLeaf.getNodeIdentifyingString("\n");
			}else{	
				treeTrace.println("VPM1PSNTreeNode::updateLabel displayFormatvalue="+displayFormat);
				label = peLeaf.getLabelwithFormat(displayFormat,"\n");
		     }
			labelV.add(label);
			Vector v = getLeafCustomizedLabel("\n");
			if(v!=null && v.size()>0)
			{
				labelV.addAll(v);
			}
			if(getPELeafLockInfo()!=null && mustShowLockInfo){
				labelV.addAll(getPELeafLockInfo());
				Image bottomIcon=null;
				// Lock type 1 selects the locked-by-me icon and 2 the team icon; any other value
				// selects the locked-by-other icon.
				switch(getPELeafLockType()){
					case 1 :
						bottomIcon=ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByMe.gif");
						break;
					case 2:
						bottomIcon=ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByMeOrMyTeam.gif");
						break;
					default :
						bottomIcon=ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByOther.gif");
						break;	
				}
				setBottomIcon(bottomIcon);
			}
			else
			{
				// Clearing here removes a bottom icon left from an earlier call once lock lines
				// are no longer shown.
				setBottomIcon(null);
			}
			setLabelVector(labelV);
		}
		else
			setLabel("");
	}
	/**
	 * Re-derives label, icon and color, and preview in the same order as the constructor.
	 */
	public void refresh(){
		treeTrace.println("VPM1PSNTreeNode::refresh");
		updateLabel();
		updateIconAndColor();
		updatePreviews();
	}

	/**
	 * Only unlinks this node from its parent; the leaf's PSNRep and TreeName properties remain
	 * until clean is called.
	 */
	public void delete(){
		treeTrace.println("VPM1PSNTreeNode::delete");
		VPMTreeNode vpmNode = getFather();
		if(vpmNode !=null){
			vpmNode.cutChild(this);
		}
	}
	
	
	/**
	 * A leaf that is not a PENode, or one whose expand status is 2, always counts as expanded.
	 * Otherwise the node is expanded only when the children array is loaded: a null array gives
	 * false, and an empty array gives true.
	 */
	public boolean isExpanded()
	{
		treeTrace.println("VPM1PSNTreeNode::isExpanded "+ getLabel());
		boolean expanded = true ;

		if( peLeaf instanceof PENode && vpmTreeServices.getExpandStatus((PENode) peLeaf) != 2)
		{
			expanded = (((PENode) peLeaf).getChildren() != null);
		}
		treeTrace.println("VPM1PSNTreeNode::isExpanded = "+expanded);
		return expanded;
	}



	// Builds the child nodes from the children of peLeaf.
	// If the children of peLeaf are not loaded yet, an activator node is
	// added instead.
	public void updateFromPELeaf(boolean deleteExistant , boolean reinit_size)
	{
		updateFromPELeaf(deleteExistant,reinit_size,mustShowLockInfo);
	}
	/**
	 * The lock flag given here replaces the stored one before any label is rebuilt, so the whole
	 * subtree uses the same setting.
	 */
	public void updateFromPELeaf(boolean deleteExistant , boolean reinit_size,boolean redresherLock)
	{
		mustShowLockInfo=redresherLock;
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf "+getLabel());
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf deleteExistant = "+deleteExistant);
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf mustShowLockInfo = "+mustShowLockInfo);
		updatePreviews();
		// if deleteExistant is set to true, we blindly remove all currently attached
		// nodes and we add them again after.
		if (deleteExistant)
		{
			// Clears with the caller's resize choice; the matching nodes are rebuilt further down.
			setNoChildren(reinit_size);
		}
		treeTrace.println("VPM1PSNTreeNode::updateFromPELeaf "+getLabel());
		if( peLeaf == null)
			return ;

		/*
		 * We then add missing nodes
		 */
		if( peLeaf instanceof PENode)
		{
			PELeaf [] children = ((PENode)peLeaf).getChildren();
			// A null children array means the children are not loaded yet. Status 2 instead stores
			// an empty array, so the next call takes the loaded branch with zero children and
			// isExpanded reports true.
			if( children == null)
			{
				if (vpmTreeServices.getExpandStatus((PENode) peLeaf) != 2) {
				    addActivator(false);
				} else {
						// Set an empty array to avoid activator
				    ((PENode) peLeaf).setChildren(new PELeaf[0]);
				}
			}
			else
			{
				// For expand status 1, addAssemblyNode runs afterwards and resets opened to false.
				setOpened(true);
				int nbChild = children.length;
				if(nbChild==0)
				{
					setNoChildren(reinit_size);
					if (vpmTreeServices.getExpandStatus(
                        (PENode) peLeaf) == 1) {
  							addAssemblyNode(false);
					}
				}
				else
				{
					for(int i=0;i<nbChild;i++)
					{
						PELeaf child = children[i];
						// The child's constructor binds the leaf and derives its label and icon.
						// The recursion passes reinit_size false, so only the outermost call
						// resizes, and its depth follows the depth of the leaf hierarchy.
						VPM1PSNTreeNode child_node = new VPM1PSNTreeNode(child);
						addChild( child_node , false);
						/* only concern newly added nodes */
						child_node.updateFromPELeaf(deleteExistant,false,mustShowLockInfo);
					}
					if (vpmTreeServices.getExpandStatus((PENode) peLeaf) == 1) {
					    addAssemblyNode(false);
					}
				}
			}
			// Fetches whichever node is registered under PSNRep, normally this one, refreshes its
			// label, and appends any impact nodes stored under the leaf's ImpactsInPSN property as
			// its children.
			VPM1PSNTreeNode node =(VPM1PSNTreeNode) peLeaf.getSystemProperty("PSNRep");
			if(node!=null)
			{
				node.updateLabel();
				treeTrace.println("peLeaf is a VPM1PSNTreeNode");
				Vector listOfImpacts = (Vector)peLeaf.getSystemProperty("ImpactsInPSN");
				if(listOfImpacts!=null)
				{
					treeTrace.println("listOfImpacts is not null");
					VPMImpactInPSNTreeNode impact;
					int nbImpacts = listOfImpacts.size();
					treeTrace.println("nbImpacts="+nbImpacts);
					for(int k=0; k< nbImpacts;k++)
					{
						impact = (VPMImpactInPSNTreeNode)listOfImpacts.elementAt(k);
						node.addChild(impact);
					}
				}
			}
		}

		// Resizing and redrawing happen once here, after the whole subtree has been built.
		if (reinit_size)
		{
			reinitSize();
			needRedraw();
		}
	}

	public void close()
	{
		close(true);
	}

	/**
	 * Leaves exactly one child, an activator, with opened false, so the next updateFromPELeaf can
	 * load the children again.
	 */
	public void close(boolean reinit_size)
	{
		treeTrace.println("VPM1PSNTreeNode::close"+getLabel());
		setNoChildren(reinit_size);
		// Use addActivator automatically sets "opened" to false.
		addActivator(reinit_size);
	}

	public void setOpened(boolean _open)
	{
		treeTrace.println("VPM1PSNTreeNode::setOpened"+_open);
		opened = _open;
	}

	public boolean isOpen()
	{
		treeTrace.println("VPM1PSNTreeNode::isOpen = "+opened);
		return opened;
	}

	public void addActivator()
	{
		addActivator(true);
	}

	/**
	 * The placeholder is a plain VPMTreeNode given this node's tree, so it draws in the same tree;
	 * adding it marks this node closed.
	 */
	public void addActivator(boolean reinit_size)
	{
		treeTrace.println("VPM1PSNTreeNode::addActivator"+getLabel());
		VPMTreeNode activator = new VPMTreeNode(activatorLabel);
		activator.setTree(getTree());
		addChild(activator, reinit_size);
		setOpened(false);
	}

	/**
	 * Same as addActivator, but the placeholder carries the assembly label.
	 */
	public void addAssemblyNode(boolean reinit_size) 
	{
		treeTrace.println("VPM1PSNTreeNode::addActivator"+getLabel());
		VPMTreeNode activator = new VPMTreeNode(assemblyLabel);
		activator.setTree(getTree());
		addChild(activator, reinit_size);
		setOpened(false);
	}

	public void setNoChildren()
	{
		setNoChildren(true);
	}

	public void setNoChildren(boolean reinit_size)
	{
		treeTrace.println("VPM1PSNTreeNode::setNoChildren"+getLabel());
		// A node already cleaned has no list; this returns without resizing.
		if (childrenList == null)
		{
			return;
		}
		childrenList.clear();
		if (reinit_size)
			reinitSize();
	}
	
	/**
	 * Returns the dynamic property values in order; a null value becomes an empty string, and a
	 * value equal to the sixteen-dash marker is dropped. For example, values A, null and the
	 * marker give [A, ""].
	 */
	public Vector getLeafCustomizedLabel(String separator) {
        treeTrace.println("VPM1PSNTreeNode::getLeafCustomizedLabel");
        PELeaf node = getPELeaf();
        String mySeparator = separator;
        Vector vectorToReturn = new Vector();
        
        if (mySeparator == null) 
            mySeparator = " ";
        
        String strEmpty = "";
        String stringValue;
        int nbVal = 0;
        
    	KeywordValue[] dP = node.getDynamicProperties();
        
    	if (dP != null && dP.length > 0) {
    	    for (int i = 0; i < dP.length; i++) {
    		stringValue = dP[i].getKeyword();
    		stringValue = dP[i].getValue();
    		if (stringValue == null) {
    			stringValue = strEmpty;
    		}
    		if (stringValue.compareTo("----------------") != 0) {
    		    vectorToReturn.add(stringValue);
    		    nbVal++;
    		}
    	    }
    	}

        return vectorToReturn;
    }


	/*
	 * ---------------------------------------------------------------- GESTION
	 * DES ICONES
	 * ---------------------------------------------------------------
	 */
	/*
	 * Updates icons according to VPM internal model: both peLeaf level internal
	 * properties and types. If internal icon location are set, setup these icons.
	 * Otherwise, use the vpmTypeServices class to get icons.
	 */
	/*
	 * Si la couleur et l'icone sont déclarées au niveau des internal properties
	 * peLeaf
	 * On ne les écrase pas.
	 */
	@SuppressWarnings("unchecked")
	public void updateIconAndColor()
	{
		// Picks the icon and color, then the modification background, then resets the size and
		// redraws. This last step runs even when no leaf is bound.
		treeTrace.println("VPM1PSNTreeNode::updateIconAndColor"+ getLabel());

		PELeaf peLeaf = getPELeaf();

		if( peLeaf != null)
		{
			// Icon and color set locally as internal properties have priority :
			Object ipIcon = peLeaf.getInternalProperty("VPM1PSNIconPath");
			Object ipColor = peLeaf.getInternalProperty("VPM1PSNColor");
			String[] location_color = new String[2];
			boolean alreadyPutInternal = false ;
			// Internal properties take priority, and if either one is set both are taken from
			// them, so a missing one stays null and vpmTypeServices is not asked. Values that come
			// from the service are written back as internal properties, so later calls take this
			// branch.
			if((ipIcon!=null) || (ipColor!=null))
			{
				alreadyPutInternal = true ;
				location_color[0] = (ipIcon!=null)?(String)ipIcon:null ;
				location_color[1] = (ipColor!=null)?(String)ipColor:null ;
			}
			else 
			{
				// No local settings found, ask vpmTypeServices for guidance.
                location_color = vpmTypeServices.getIconLoc(peLeaf);
            }

			/*
			 * icon location handling
			 */
			if( location_color[0] != null)
			{
				String loc = location_color[0];

				// Goes through the shared icon cache, so each path is loaded at most once.
				Image icon = getIcon(loc);

				if(!alreadyPutInternal){
					peLeaf.putInternalProperty("VPM1PSNIconPath",location_color[0]);
				}

				setIcon(icon);
			}

			/*
			 * color handling: the color name is looked up in
			 * TextBackground.properties, whose values have the form {r,g,b}
			 * with float components.
			 */


			if(location_color[1] != null)
			{
				String colorValue = location_color[1];
				String color1PropertyString = null;
				Color color = null;
				if( colorValue != null && colorValue.length() > 0)
				{
					// On a cache hit the property string stays null and the cached color is used.
					// Any error while loading or reading the file is printed and leaves the color
					// null.
					color = (Color) colorCache.get(colorValue);

					if(color == null)
					{
						try
						{
							if(ePFile == null)
								ePFile = new ExtendedProperties("TextBackground.properties");
							color1PropertyString = ePFile.getProperty(colorValue);
						}
						catch(Throwable e)
						{
							e.printStackTrace();
						}
					}
					if( color1PropertyString != null)
					{
						// Parses {r,g,b} float components. For "{0.8,0.2,1.0}", red is "0.8"
						// between the brace and the first comma. The remainder "0.2,1.0}" gives
						// green "0.2" up to its last comma and blue "1.0" up to the closing brace,
						// so the result is Color(0.8f, 0.2f, 1.0f).
						String red = color1PropertyString.substring(color1PropertyString.indexOf("{") + 1 ,color1PropertyString.indexOf(","));
						color1PropertyString = color1PropertyString.substring(color1PropertyString.indexOf(",") + 1);
						String green = color1PropertyString.substring(0,color1PropertyString.lastIndexOf(","));
						String blue = color1PropertyString.substring(color1PropertyString.lastIndexOf(",") + 1,color1PropertyString.indexOf("}"));
						color = new Color(new Float(red).floatValue() ,new Float(green).floatValue() ,new Float(blue).floatValue() );
						colorCache.put(colorValue,color);
					}
				}
				if(!alreadyPutInternal){
					peLeaf.putInternalProperty("VPM1PSNColor",location_color[1]);
				}
				// A color name with no entry in the file sets a null color.
				setColor(color);
			}
			else
			{
				// If no color declared, put default color :
				String typeName = peLeaf.getType().getName();
				// Only PART_LIST, CATIA_MODEL and DOC-prefixed types get a default color; any
				// other type gets null.
				Color toDraw = null;
				if (typeName.equals("PART_LIST"))
				{
					toDraw = PART_COLOR;
				}
				else if (typeName.equals("CATIA_MODEL"))
				{
					toDraw = MODEL_COLOR;
				}
				else if (typeName.startsWith("DOC"))
				{
					toDraw = DOCUMENT_COLOR;
				}
				setColor(toDraw);
			}
			// Codes 1 to 6 select a background color and 0 clears it; any other code leaves the
			// previous background in place.
			int modif =peLeaf.getModification();
			if(modif==1){
				setBackgroundIconColor(Color.yellow);        
			}else if(modif==2){           
				setBackgroundIconColor(Color.red);       
			}else if(modif==3){
				setBackgroundIconColor(Color.cyan);        
			}else if(modif==4){           
				setBackgroundIconColor(Color.white);        
			}else if(modif==5){           
				setBackgroundIconColor(Color.magenta);        
			}  else if(modif==6){           
				setBackgroundIconColor(Color.lightGray);        
			} else if(modif==0){           
				setBackgroundIconColor(null);        
			}
		} // end if(peLeaf != null)
		resetSize();
		reinitSize();
		needRedraw();
	}
	
	public Vector  getPELeafLockInfo(){
		return (Vector)peLeaf.getSystemProperty("LockInfo");
	}
	
	public int getPELeafLockType(){
		// Unboxes the Integer stored under the leaf's LockType system property.
		return (Integer)peLeaf.getSystemProperty("LockType");
	}

	/*
	 * Retourne une image 'avec cache'.
	 */
	public static java.awt.Image getIcon(String url)
	{
		// The first call creates both caches and loads directly. Later calls return a cached
		// image, or return null at once for a URL whose earlier load gave null, so a failed load
		// is not retried.
		java.awt.Image img = null;
		if (iconCache == null)
		{
			iconCache = new Hashtable();
			nullIconCache = new Hashtable();
		}
		else
		{
			java.awt.Image i = (java.awt.Image) iconCache.get(url);
			if ((img = i) != null)
			{
				return img;
			}
			else
			{
				if (nullIconCache.containsKey(url))
					return null;
			}
		}
		img = ImageLoader.loadImagefromClassRoot(url);
		// Waits for the image to finish loading before it is cached or returned.
		ImageLoader.waitForImage(img);
		if (img != null)
			iconCache.put(url, img);
		else {
		    nullIconCache.put(url, url);
		}

		return img;
	}
	
	/**
	 * Uses the same type rule as setPELeaf. A preview path is set only when the service returns
	 * one, so otherwise an earlier path stays.
	 */
	public void updatePreviews()
	{
		treeTrace.println("VPM1PSNTreeNode::updatePreviews");
		String typeName = peLeaf.getType().getName();
		if (typeName.equals("CATIA_MODEL")
				|| typeName.startsWith("DOC"))
		{
			setPreviewSupportedForNode(true);
			String[] previewPathURL2D = vpmTypeServices.get2DPreviewHTTPPath(peLeaf);
			if (previewPathURL2D != null)
			{
				SetPreviewFilePath(previewPathURL2D);
			}
		}
		else
		{
			setPreviewSupportedForNode(false);
		}
	}
	
	
	/**
	 * Drops children and attributes, removes the leaf's PSNRep and TreeName back-references, and
	 * unlinks the leaf, tree and father, so the node is no longer bound to any leaf.
	 */
	public void clean()
	{
		if (childrenList != null)
			childrenList.clear();
		childrenList = null;
		if (AttributList != null)
			AttributList.clear();
		AttributList = null;
		if (peLeaf != null)
		{
			peLeaf.removeSystemProperty("PSNRep");
			peLeaf.removeSystemProperty("TreeName");
		}
		peLeaf = null;
		myTree = null;
		father = null;
	}

	protected void computeTooltipContent()
	{
		// Only PART_LIST nodes get a tooltip, and only while part tooltips are not hidden;
		// otherwise the earlier content is left unchanged.
		if(peLeaf.getType().getName().equals("PART_LIST") && !isHideTooltipForParts )
		{
			strTooltipContent =  peLeaf.getNodeIdentifyingString();
		}
	}
	/**
	 * Locking and unlocking go to the owning tree, which must already be attached.
	 */
	public void lockTree()
	{
		super.getTree().lock();
	}

	public void unlockTree()
	{
		super.getTree().unlock();
	}

}

/*
 * Tree node for an impact graph that holds a pointed UUID string and a root PELeaf. The
 * constructor sets the label, then the colour, then the icon. The colour depends on the string's
 * length and on whether the node is selectable. getPELeavesToHighlight slices the same string at
 * fixed offsets and uses vpmTreeServices to find the matching PELeaf objects below the root. A
 * string longer than 66 characters is handled as an instance, and a shorter one as a reference.
 */
package com.lanvebex.catweb.tree.vpmimpactinpsngraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

public class VPMImpactInPSNTreeNode extends VPMTreeNode {

  // Trace item 
  private static Trace treeTrace = Trace.getInstance("VPMImpactInPSNTreeNode");
  
  // Constants
  public static Color SELECTABLE_COLOR_REF = Color.yellow;  
  /**
   * The darker shade of each pair marks a non-selectable node: olive here for references, and
   * purple below for instances.
   */
  public static Color NONSELECTABLE_COLOR_REF = new Color(128, 128, 0);  
  public static Color SELECTABLE_COLOR_INST = new Color (255, 0, 255);  
  public static Color NONSELECTABLE_COLOR_INST = new Color (128, 0, 128);  
	
	
	/**
	 * Read at fixed offsets: characters 34 to 49 and 50 to 65 are two 16-character fields, and
	 * everything from 66 on is the instance UUID.
	 */
	private String _pointedUuid = null;
	
	/**
	 * Starting point for every leaf search in getPELeavesToHighlight.
	 */
	private PELeaf _rootPELeaf = null;
	
	public VPMImpactInPSNTreeNode (String pointedUuid, boolean isSelectable, String iconName, String nodeLabel,
				PELeaf rootPELeaf) {
		treeTrace.println("VPMImpactInPSNTreeNode::VPMImpactInPSNTreeNode " + pointedUuid);
		treeTrace.println("VPMImpactInPSNTreeNode::VPMImpactInPSNTreeNode " + isSelectable);
		treeTrace.println("VPMImpactInPSNTreeNode::VPMImpactInPSNTreeNode " + iconName);
		treeTrace.println("VPMImpactInPSNTreeNode::VPMImpactInPSNTreeNode " + nodeLabel);		
		
		_pointedUuid = pointedUuid;
		
		_rootPELeaf = rootPELeaf;
		
		updateLabel(nodeLabel);
		
	    // findColor calls length() on pointedUuid, so a null value throws a NullPointerException
	    // here.
	    Color nodeColor = findColor(pointedUuid, isSelectable );
	    setColor(nodeColor);
	    
	    Image nodeIcon = findIcon(iconName);
	    setIcon(nodeIcon);
		
	}
	
	
	/*
	 * 
	 * Update the label text
	 * 
	 */
	public void updateLabel (String nodeLabel) {
				
		treeTrace.println("VPMImpactInPSNTreeNode::updateLabel " + nodeLabel);
		
		setLabel(nodeLabel);				
		
	}
	
	
	/*
	 * 
	 * Method to get the color 
	 * 
	 */
	private Color findColor (String pointedUuid, boolean bSelectable ){
		treeTrace.println("findColor " + bSelectable);
		treeTrace.println("findColor " + pointedUuid);
	    
	    Color color = null;
	    
	    // The threshold is 16+16+16+18 = 66, so a 70-character string gets an instance colour and
	    // a 66-character one gets a reference colour.
	    if (pointedUuid.length() > 16+16+16+18) {
	    	if ( bSelectable == true ) {
	    	    color = SELECTABLE_COLOR_INST;
	    	}
	    	else {
		        color = NONSELECTABLE_COLOR_INST;
	    	}
	    	
	    }
	    else {
	    	

	    	if ( bSelectable == true ) {
	    	    color = SELECTABLE_COLOR_REF;
	    	}
	    	else {
		        color = NONSELECTABLE_COLOR_REF;
	    	}
	    }
	    
	    return color;
	}

	
	/*
	 * 
	 * Method to get the icon 
	 * 
	 */
	private Image findIcon(String iconName){
		treeTrace.println("findIcon " + iconName);
	    
	    String myIconLoc = null;
	    
	    Image icon = null;
	    // For example, the icon name "part" gives "Resources/part.gif", which is resolved from the
	    // class root.
	    myIconLoc =new String("Resources/"+iconName+".gif");
	    
	    treeTrace.println("myIconLoc " + myIconLoc);
	    icon = ImageLoader.loadImagefromClassRoot(myIconLoc);
	      // Blocks until the image has loaded, so setIcon receives a complete image.
	      ImageLoader.waitForImage(icon);
	    
	    treeTrace.println("icon " + icon);
	    return icon;
	}
	
	
	/*
	 * 
	 * Method to get the list of PELeaves to be highlighted
	 * 
	 */
	public PELeaf[] getPELeavesToHighlight() {
		treeTrace.println("getPELeavesToHighlight");
		
		PELeaf[] peLeaf_array_ToBeHighlighted = null;
		PELeaf peLeaf = null;
		
		// Uses the same 66-character threshold as findColor, so a node's colour and its highlight
		// rule agree.
		if (_pointedUuid.length() > 16+16+16+18) {
			peLeaf_array_ToBeHighlighted = new PELeaf[1];
		
			// For a 70-character string, this takes the last 4 characters.
			String strUuidInstance = _pointedUuid.substring(66, _pointedUuid.length() );
			// If "PART_LIST" appears anywhere in the string, the instance leaf itself is
			// highlighted; otherwise a reference below it is.
			int index = _pointedUuid.indexOf("PART_LIST");
			

            // Find the PELeaf for the PSNInstance
            peLeaf = vpmTreeServices.findInstLeaf(_rootPELeaf, strUuidInstance);

		
	    	if (index != -1 ) {
	    		peLeaf_array_ToBeHighlighted[0] = peLeaf;
	    	}
	    	else {
	            // Find the PELeaf for the referenceObject
	    		String strUuidReference = _pointedUuid.substring(34, 50);
	    		String strIndex = _pointedUuid.substring(50, 66);

	    		// Searches below the instance leaf found above, matching the fields at characters
	    		// 34 to 49 and 50 to 65.
	    		PELeaf referenceLeaf = vpmTreeServices.findDirectRefLeaf(peLeaf, strUuidReference, strIndex);
	    		peLeaf_array_ToBeHighlighted[0] =   referenceLeaf ;
	    	}
		
		
		}//endif (_pointedUuid.length() > 16+16+16+18) 
		else {		

			// Covers strings of 35 to 66 characters; both substrings below need at least 66
			// characters.
			if (_pointedUuid.length() > 16+18) {
				
				String strCoid =  _pointedUuid.substring(34, 50);
				treeTrace.println("strCoid " + strCoid);
				String strCompid =  _pointedUuid.substring(50, 66);
				treeTrace.println("strCompid " + strCompid);			 

				Vector refPeleafVect = new Vector();		 			
				// Adds every matching leaf to the vector.
				vpmTreeServices.findRefLeaf ( _rootPELeaf, strCoid, strCompid,   refPeleafVect);
				

				// Is a Component PELeaf found ?
				if (refPeleafVect != null)
				{
					int size = refPeleafVect.size();
					// Copies the leaves in the order found, so an empty vector gives an empty
					// array.
					peLeaf_array_ToBeHighlighted = new PELeaf[size];
					for (int i = 0; i < size; i++) {
						peLeaf = (PELeaf)refPeleafVect.elementAt(i);
						peLeaf_array_ToBeHighlighted[i] = peLeaf;				    						
					}
				}
			}
		}
		
		// Returns null when the string has 34 characters or fewer.
		return peLeaf_array_ToBeHighlighted;
		
	}
	
	/*
	 * 
	 * Get the pointedUuid 
	 * 
	 */
	public String getPointedUuid() {
		return _pointedUuid;
	}
	
}

package com.lanvebex.vpm.Search.UserExit;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * This implementation of the search result UE exists to facilitate the reading of results. The rows with VPMClash XML are colored. 
 *
 * @see UESearchResultGA_ENOVIA_VPMClash
 *
 */
public class VPMSearchUE_ENOVIA_VPMClash implements UESearchResult{
	/**
	 * The trace object for messages send by the search module.
	 */
	private Trace VPMQueryModelVPMQueryTrace = Trace.getInstance("Query_Trace");
  
	/**
	 * To make the results easier to read, we analyze every XNODE Vector. This one contains a set XNode.
	 * For each XNode, we check in its 'ContextPropertiesList' attribute if a 'SortAttribute' is present.
	 * If we find this attribute, we compare its value with the previous value for this attribute.
	 * If the values differ, or the attribute is missing, we change the color of the current XNode i.e. this object.
	 */
	public UESearchResultGA[] getGraphicsAttributs(Vector resultSet)
	{
		VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA -- Welcome --");

		// A null resultSet is not handled and throws here; an empty one yields an empty array.
		if(resultSet.size()==0)
		{
		VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Empty results list.");
		VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA -- Goodbye --");
		return new UESearchResultGA_ENOVIA_VPMClash[0];
		}
    
		UESearchResultGA_ENOVIA_VPMClash[] graphicsAttributeArray = new UESearchResultGA_ENOVIA_VPMClash[resultSet.size()];
		Color[] nBackgroundColorArray = new Color[2];
	    Color[] nForegroundColorArray = new Color[2];
		  
		int nColorIndex           = 0;
		int nOldColorIndex        = -1;
		int bSortAttributeFound   = 0;
		// Seeded so the first row compares against this value; with index starting at 0 and a
		// toggle on change, the first row usually gets color 1.
		String value              = new String("-1");
	    String oldValue           = null;

		// Both look-and-feel keys must be defined, otherwise getRGB is called on null.
		nBackgroundColorArray[0]  = new Color(UIManager.getColor ("Table.background").getRGB());
		nBackgroundColorArray[1]  = new Color(UIManager.getColor ("Table.rowBackground").getRGB());
		nForegroundColorArray[0]  = new Color(Color.black.getRGB());
		nForegroundColorArray[1]  = new Color(Color.black.getRGB());

		VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Examining XNodes");
		for(int i=0; i<resultSet.size(); i++) 
		{
			VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Casting Vector element to XNode");
			XNode oXNode=(XNode)resultSet.elementAt(i);
			// Snapshot before the scan, because value is only overwritten when the current node
			// has a SortAttribute.
			oldValue = new String(value);
			
			VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. **XNode "+i+"**");
			// Each element must be an XNode with at least one entry in Nodes; only Nodes[0] is
			// inspected.
			VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Node 0 has "+oXNode.Nodes[0].ContextPropertiesList.length+" context properties attributes.");
			for(int j=0; j<oXNode.Nodes[0].ContextPropertiesList.length; j++)
			{
				VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Property name => '"+oXNode.Nodes[0].ContextPropertiesList[j].Name+"'.");
				if(oXNode.Nodes[0].ContextPropertiesList[j].Name.compareTo("SortAttribute")==0)
				{
					value               = VpmUtilities.convertAnyToString(oXNode.Nodes[0].ContextPropertiesList[j].Value);
					bSortAttributeFound = 1;
					VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Found the 'SortAttribute'.");
					VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Value => '"+value+"'.");
					break;
		        }
		      }
			VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Comparing current with previous value.");
		    // Rows with equal consecutive sort values share a color; a row without the attribute
		    // always flips it. Example values A, A, B give colors 1, 1, 0.
		    if (value.compareTo(oldValue)!=0 || bSortAttributeFound == 0)
			{
				VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Color changed.");
		        nColorIndex = (nColorIndex == 0) ? 1:0;
			}

		    VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. Setting color for object #"+i);
		    graphicsAttributeArray[i] = new UESearchResultGA_ENOVIA_VPMClash(nBackgroundColorArray[nColorIndex], nForegroundColorArray[nColorIndex], UIManager.getFont("Table.font"));

		    if(bSortAttributeFound == 0)
			{
				VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA .. 'SortAttribute' not found.");
			}
			else
			{
				// Reset per row so the missing-attribute check applies to the next node on its
				// own.
				bSortAttributeFound = 0;
			}
		}
		
		VPMQueryModelVPMQueryTrace.println("VPMSearchUE_ENOVIA_VPMClash:UESearchResultGA -- Goodbye --");
		return graphicsAttributeArray;
	}
}

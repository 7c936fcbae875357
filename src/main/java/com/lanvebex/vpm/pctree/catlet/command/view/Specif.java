package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

/**
 * Application object for a specification item.
 */

public class Specif extends AbstractAppliObject 
{
	public Specif()
	{
	}

   protected Specif(Node node)
   {
      super(node);
   }
   
	/**
	 * The default node is an unnamed ENOVIA_SPECIFICATION node.
	 */
	protected XNode createDefaultXNode()
	{
		// An empty name and the ENOVIA_SPECIFICATION type mark the node as a specification until a
		// real node is supplied through the Node constructor.
		return AppliUtilities.createXNode(
         AppliUtilities.createNode(
            "", 
            "ENOVIA_SPECIFICATION"
         )
      );
	}
}

/*
 * Wraps a category-of-specifications node as an application object, built either around a given
 * Node or around the default XNode that createDefaultXNode makes with an empty name.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

/**
 * Application object for a category of specifications.
 */
public class Catgy extends AbstractAppliObject
{
	public Catgy()
	{
	}

	protected Catgy(Node node)
	{
		super(node);
	}

	/**
	 * The default node is an unnamed ENOVIA_CATEGORYSPEC node.
	 */
	protected XNode createDefaultXNode()
	{
		return AppliUtilities.createXNode(
			AppliUtilities.createNode(
				"",
				"ENOVIA_CATEGORYSPEC"
			)
		);
	}
}

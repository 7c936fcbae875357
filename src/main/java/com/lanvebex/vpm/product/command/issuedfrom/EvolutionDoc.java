package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * A separate subclass so that FatherEvolutionTreeCellRenderer can pick its icon with instanceof.
 */
public class EvolutionDoc extends VpmCorbaNode {

	/**
	 * Instantiates a new evolution doc.
	 * 
	 * @param xNode
	 *            the x node
	 */
	public EvolutionDoc(XNode xNode) {
		super(xNode);
	}
}

/*
 * Gives access to the current selection as an array of CellTree objects, and lets callers add or
 * remove listeners for instance selection events.
 */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * An interface to identify the Generic Model Interface 
 *
 */
public interface ItemInstanceModelInterface
{
	public CellTree[] getCurrentSelection();
	public void addInstanceSelectedListener(InstanceSelectedEventListener listener);
	public void removeInstanceSelectedListener(InstanceSelectedEventListener listener);
}

/*
 * Declares two lookups returning nodes: the current selections and the product view of an action.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

public interface ENOVIPESession {
    public Node [] GetPESelections();
    public Node GetProductViewOfAction( );
}

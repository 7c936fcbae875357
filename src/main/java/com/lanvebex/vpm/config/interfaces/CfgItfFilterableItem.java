package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * This interface is implemented by any data object used as input of the
 * CfgFilterTree. This object is used to gve an appearance to the tree
 * model node and allows object identification comparison.
 */

public interface CfgItfFilterableItem extends ItfComparable
{
}

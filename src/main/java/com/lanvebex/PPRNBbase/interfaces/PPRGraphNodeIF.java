/*
 * Minimal graph node contract exposing only the object's PortalUID.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * Node of a relational graph.
 */
public interface PPRGraphNodeIF
{
   public PortalUID getUID();
}

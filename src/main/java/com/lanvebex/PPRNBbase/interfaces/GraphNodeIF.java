/*
 * Read-only view of a graph node: identifier, display label and icon name.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * Node given by a graph walker.
 */
public interface GraphNodeIF
{
   public PortalUID getId();

   public String getLabel();

   public String getIcon();
}

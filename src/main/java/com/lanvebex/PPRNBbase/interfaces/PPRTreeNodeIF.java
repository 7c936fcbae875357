/*
 * Tree node for navigation: identifier, label and icon, a parent link, a children flag, the
 * children loaded so far, and the walker that can load more.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;

import java.util.Enumeration;

/**
 * Node of a tree read by a tree walker.
 */
public interface PPRTreeNodeIF
{
   public PortalUID getId();

   public String getLabel();

   public String getIcon();

   public PPRTreeNodeIF getParent();

   public boolean hasChildren();

   /** @return the children read so far (PPRTreeNodeIF). */
   public Enumeration getChildren();

   public PPRTreeWalkerIF getTreeWalker();
}

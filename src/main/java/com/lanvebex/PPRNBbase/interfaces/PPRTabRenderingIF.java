/*
 * Tab renderer: a count of tabs, a shown name for each, and a method that fills a frame for a tab
 * given by name.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjdialog.CATFrame;

/**
 * Renders the tabs of the properties window of an object.
 */
public interface PPRTabRenderingIF
{
   public int getPropertyTabCount();

   public PPRNLSStringIF getPropertyTabName(int i);

   public void renderPropertyTab(String tabName, CATFrame frame);

   /** @return the adapter whose objects the tabs show, or null when it is not told. */
   public default String getAdapter()
   {
      // Default for renderers that do not name their adapter.
      return null;
   }
}

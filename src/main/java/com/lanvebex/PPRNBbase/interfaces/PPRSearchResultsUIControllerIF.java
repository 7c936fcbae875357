package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjsystem.CATSession;

/**
 * Adapter part of the search results window.
 */
public interface PPRSearchResultsUIControllerIF
{
   /** @return the command of the widget shown above the results, or null for none. */
   public String getTopWidgetCommand(CATSession session, PPRCriteria criteria);
}

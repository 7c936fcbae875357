package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjsystem.CATSession;

/**
 * Criteria model choosing the access widget that best shows given criteria.
 */
public interface PPRCriteriaModelWidgetIF
{
   /** @return the identifier of the widget, or null to keep the current one. */
   public String getPreferredWidgetFor(CATSession session, PPRCriteria criteria);
}

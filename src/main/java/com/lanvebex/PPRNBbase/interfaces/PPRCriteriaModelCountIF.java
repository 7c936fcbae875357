/*
 * Single capability check for a type, environment and mask: true when the results can be counted;
 * may fail with CATPPRAccessError.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSession;

/**
 * Criteria model telling whether the results of a search can be counted before they are read.
 */
public interface PPRCriteriaModelCountIF
{
   public boolean supportsCount(CATSession session, String environment, String typeName, String mask)
      throws CATPPRAccessError;
}

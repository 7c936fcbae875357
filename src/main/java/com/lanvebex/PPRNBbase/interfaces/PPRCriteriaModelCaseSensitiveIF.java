/*
 * Case-handling queries for searches on a type in an environment and mask: whether matching is
 * case-sensitive, and whether the setting may be changed. Both may throw CATPPRAccessError.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSession;

/**
 * Criteria model telling how searches handle the case of the text.
 */
public interface PPRCriteriaModelCaseSensitiveIF
{
   public boolean isCaseSensitive(CATSession session, String environment, String typeName, String mask)
      throws CATPPRAccessError;

   public boolean supportsCaseSensitivitySetting(CATSession session, String environment, String typeName,
                                                 String mask) throws CATPPRAccessError;
}

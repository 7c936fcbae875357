/*
 * Keeps one shared, lazily created table of search criteria objects keyed by criteria ID; storing
 * under an existing ID replaces the earlier object.
 */
package com.lanvebex.vpm.singleIDL.command;

import java.util.Hashtable;

/**
 * Singleton Class to store all search criteria
 */

public class LastUsedSearchCriteria{

  private static LastUsedSearchCriteria _instance = null;

  public static LastUsedSearchCriteria getInstance()
  {
    if (_instance == null)
      _instance = new LastUsedSearchCriteria();
    return _instance;
  }

  public Hashtable CriteriaSettings = new Hashtable();

public void StoreCriteriaSettings(String CriteriaID, Object CriteriaSettingsObject)
{
  CriteriaSettings.put(CriteriaID, CriteriaSettingsObject);
}

/**
 * Returns null for an ID never stored; a null ID throws NullPointerException from Hashtable.
 */
public Object getStoredCriteria(String CriteriaID)
{
  return CriteriaSettings.get(CriteriaID);
}

}

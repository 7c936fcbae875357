package com.lanvebex.enovdesktopquery.vdk0query.components;

import java.util.Vector;

/**
 * Module SearchResultDisplay.
 *
 * Interface to be implemented by a component that need to show graphically
 * the results of an entity query.
 *
 * 
 */

public interface SearchResultDisplay
{
  /**
   * Implementations take the query selection; the displays here use only the first element.
   */
  public void setResults(Vector results);
  /**
   * Each display here returns a one-element Vector with its current entity.
   */
  public Vector getResults();
}

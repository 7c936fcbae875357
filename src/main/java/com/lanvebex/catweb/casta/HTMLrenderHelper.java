/*
 * Contract for the helpers HTMLStyleClass creates by reflection, turning attributes into a
 * ResultObject.
 */
package com.lanvebex.catweb.casta;

import java.util.Hashtable;

public interface  HTMLrenderHelper
{
  public ResultObject render(Hashtable attributes_to_dipslay,RequestObject rObj);
}

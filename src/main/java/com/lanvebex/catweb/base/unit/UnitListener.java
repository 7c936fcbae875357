/*
 * Receives each UnitEvent passed to UnitConvertorFactory.fireUnitEvent.
 */
package com.lanvebex.catweb.base.unit;

import java.util.EventListener;

public interface UnitListener extends EventListener {

  public void unitChanged(UnitEvent e);

}

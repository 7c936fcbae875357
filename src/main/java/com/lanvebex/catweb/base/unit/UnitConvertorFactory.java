/*
 * Process-wide registry that hands out one cached unit convertor per entity key and remembers a
 * default unit per entity. It notifies UnitListener objects when a default is set. The single
 * instance registers itself with the global Hookup as the publisher of the unit event set.
 * setDefaultUnitForEntity checks the unit against the convertor before firing a UnitEvent.
 */
package com.lanvebex.catweb.base.unit;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.util.Hashtable;
import java.util.Vector;

public class UnitConvertorFactory {
  public static final String DISTANCE = "DISTANCE";

  private Hashtable convertorCache;
  private Hashtable defaultUnitForEntity;
  private static UnitConvertorFactory instance = null;
  private Trace trace = Trace.getInstance("UnitConvertorFactory");

  private Vector unitListeners = new Vector();

  protected UnitConvertorFactory() {
    convertorCache = new Hashtable();
    defaultUnitForEntity = new Hashtable();
    // The constructor stores itself here, so getInstance returns the object it just built.
    instance = this;

	// Use the introspection beans method to handle publishing event
	// try to make UnitConvertorFactory unique. Hope no ClassLoader problem with other beans defining the same option
    Hookup hookup = null;
    try {
	  // EventSetDescriptor finds addUnitListener and removeUnitListener on this class by bean
	  // naming rules and throws IntrospectionException if they are missing. The listener class is
	  // loaded once and kept in unitListenerClass.
	  EventSetDescriptor esd = new EventSetDescriptor(getClass(), "unit", unitListenerClass == null ? (unitListenerClass = loadClass("com.lanvebex.catweb.base.unit.UnitListener")) : unitListenerClass, "unitChanged");
      hookup = Hookup.getGlobalHookup();
      hookup.addPublisher(this, esd); 
    }
    catch (IntrospectionException e) {
  	  e.printStackTrace();
    }

  }

  public static UnitConvertorFactory getInstance() {
    if (instance == null) {
      new UnitConvertorFactory();
    }
    return instance;
  }

  public UnitConvertorInterface getConvertorForEntity(String entity) {
    // First look in cache
    trace.println("Ask a convertor for entity " + entity);
    UnitConvertorInterface uci = null;
    uci = (UnitConvertorInterface) convertorCache.get(entity);
    if (uci != null) {
      trace.println("Convertor was in cache");
      return uci;
    }
    // Create instance
    if (entity.compareTo(DISTANCE) == 0) {
      uci = new DistanceUnitConvertor();
      convertorCache.put(entity, uci);
    }

    return uci;
  }

  public String getDefaultUnitForEntity(String entity) {
    String defaultUnit = (String) defaultUnitForEntity.get(entity);
    if (defaultUnit != null) {
      trace.println("Default unit for " + entity + " is " + defaultUnit);
      return defaultUnit;
    }
    // If no default unit is set, use the MKS unit of the convertor.
    UnitConvertorInterface uci = getConvertorForEntity(entity);
    if (uci == null) {
      return null;
    }
    String mksUnit = uci.getMKSUnit();
    defaultUnitForEntity.put(entity, mksUnit);
    trace.println("Default unit for " + entity + " is " + mksUnit);
    return mksUnit;
  }

  public void setDefaultUnitForEntity(String entity, String unit) throws UnitException {
    UnitConvertorInterface uci = getConvertorForEntity(entity);
    if (uci == null) {
      throw new UnitException("Entity " + entity + " is unknown", UnitException.UNKNOWN_ENTITY);
    }
    boolean valid = false;
    String[] units = uci.getAvailableUnits();
    if (units == null) {
	  throw new UnitException("Unit " + unit + " is unknown", UnitException.UNKNOWN_UNIT);
    }
    // Matching is exact and case-sensitive against the unit keys, such as METER.
    for (int i = 0; i < units.length; i++) {
      if (unit.compareTo(units[i]) == 0) {
        valid = true;
        break;
      }
    }
    if (!valid) {
	  throw new UnitException("Unit " + unit + " is unknown", UnitException.UNKNOWN_UNIT);
    }
    // Read before replacing so the event carries the previous unit; this call may first store the
    // MKS unit. The event fires even when the new unit equals the old one.
    String oldUnit = getDefaultUnitForEntity(entity);
    defaultUnitForEntity.remove(entity);
    defaultUnitForEntity.put(entity, unit);
    trace.println("Set default unit for entity " + entity + " is " + unit);
    // Fire unit event
    fireUnitEvent(new UnitEvent(this, entity, oldUnit, unit));
  }

  public void addUnitListener(UnitListener ul) {
    unitListeners.addElement(ul);
  }

  public void removeUnitListener(UnitListener ul) {
    unitListeners.removeElement(ul);
  }

  public void fireUnitEvent(UnitEvent te) {
    // make a copy first of the listener vector
    // so someone can join or leave events at any time
    Vector currentListeners = (Vector) unitListeners.clone();
    for (int i=0; i<currentListeners.size(); i++) {
      UnitListener target = (UnitListener) currentListeners.elementAt(i);
      // A listener that throws stops delivery to the listeners after it, and the exception reaches
      // the caller.
      target.unitChanged(te);
    }
  }
  static Class loadClass(String name) {
    try {
	  return Class.forName(name);
	} catch (ClassNotFoundException e) {
	  // A missing class becomes an error here, not a checked exception.
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }

  // Cached UnitListener class
  private static Class unitListenerClass;
}

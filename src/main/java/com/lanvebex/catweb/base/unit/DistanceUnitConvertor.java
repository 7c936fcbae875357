/*
 * Converts distance values between named units and a base unit; each unit's factor is how many
 * base units one of it spans. Factors start relative to meters, and setMKSUnit rescales every
 * factor so that another unit becomes the base. Values converted to a unit are divided by its
 * factor and rounded to one decimal. Values converted from a unit are multiplied and not rounded.
 */
package com.lanvebex.catweb.base.unit;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Unit convertor for distance units.
 * To add a new unit, just add a call to the unitList.put() method
 * in the constructor
 */
public class DistanceUnitConvertor implements UnitConvertorInterface {

  // Common units' names.
  public static final String METER = "METER";
  public static final String MILE = "MILE";
  public static final String FOOT = "FOOT";
  public static final String INCH = "INCH";
  public static final String YARD = "YARD";
  public static final String CENTIMETER = "CENTIMETER";
  public static final String KILOMETER = "KILOMETER";
  public static final String MILLIMETER = "MILLIMETER";

  /**
   * Maps each upper-case key constant to its DistanceUnit. All lookups use these keys, not the
   * display names or symbols.
   */
  private Hashtable unitList;
  /**
   * Key of the unit whose factor is 1.0. It starts as meter and changes only through setMKSUnit.
   */
  private String mksUnit = METER;

  public DistanceUnitConvertor() {
    unitList = new Hashtable(8);

    // meter
    DistanceUnit du = new DistanceUnit();
    // Each factor counts base units per one of this unit: one mile spans 1609.344 meters.
    du.convertionFactor = 1.0;
    du.symbol = "m";
    du.name = "meter";
    unitList.put(METER, du);
    // mile
    du = new DistanceUnit();
    du.convertionFactor = 1609.344;
    du.symbol = "mi";
    du.name = "mile";
    unitList.put(MILE, du);
    // foot
    du = new DistanceUnit();
    du.convertionFactor = 0.3048;
    du.symbol = "ft";
    du.name = "foot";
    unitList.put(FOOT, du);
    // inch
    du = new DistanceUnit();
    du.convertionFactor = 0.0254;
    du.symbol = "in";
    du.name = "inch";
    unitList.put(INCH, du);
    // yard
    du = new DistanceUnit();
    du.convertionFactor = 0.9144;
    du.symbol = "yd";
    du.name = "yard";
    unitList.put(YARD, du);
    // kilometer
    du = new DistanceUnit();
    du.convertionFactor = 1000.0;
    du.symbol = "km";
    du.name = "kilometer";
    unitList.put(KILOMETER, du);
    // centimeter
    du = new DistanceUnit();
    du.convertionFactor = 0.01;
    du.symbol = "cm";
    du.name = "centimeter";
    unitList.put(CENTIMETER, du);
    // millimeter
    du = new DistanceUnit();
    du.convertionFactor = 0.001;
    du.symbol = "mm";
    du.name = "millimeter";
    unitList.put(MILLIMETER, du);
  }

	/**
	 * Both checks throw before any arithmetic. An unknown key gives UNKNOWN_UNIT, and a zero
	 * factor, which the division below cannot use, gives CONVERTOR_PROBLEM.
	 */
	public double convertValueFromMKSToUnit(double value, String unitName) throws UnitException {
	  DistanceUnit du = (DistanceUnit) unitList.get(unitName);
      // lookup unit
	  if (du == null) {
	    throw new UnitException("Unit " + unitName + " is unknown", UnitException.UNKNOWN_UNIT);
	  }
      // lookup factor
	  if (du.convertionFactor == 0.0) {
	  	throw new UnitException("Convertion factor for " + unitName + " is 0!!", UnitException.CONVERTOR_PROBLEM);
	  }

      // use Bigdecimal to avoid rounding problem
      BigDecimal bdUnit = new BigDecimal(du.convertionFactor);
      BigDecimal bdResult = new BigDecimal(value);
      // Dividing by the meters per unit: 1609.344 m to mile gives 1.0. The quotient keeps full
      // decimal64 precision before the one-decimal rounding below.
      BigDecimal bdFinalResult = bdResult.divide(bdUnit, MathContext.DECIMAL64);
      // Rounds to one decimal place, with halves going up. For example, 1000 m to FOOT is
      // 3280.839..., returned as 3280.8, and 80 m to MILE is 0.0497..., returned as 0.0.
      bdFinalResult = bdFinalResult.setScale(1, BigDecimal.ROUND_HALF_UP);

      return bdFinalResult.doubleValue();
	}
	
	public double convertValueFromUnitToMKS(double value, String unitName) throws UnitException {
	  DistanceUnit du = (DistanceUnit) unitList.get(unitName);

      // lookup unit
	  if (du == null) {
	  	throw new UnitException("Unit " + unitName + " is unknown", UnitException.UNKNOWN_UNIT);
	  }
      // lookup factor
	  if (du.convertionFactor == 0.0) {
	    throw new UnitException("Convertion factor for " + unitName + " is 0!!", UnitException.CONVERTOR_PROBLEM);
	  }

      // No rounding in this direction: 2 MILE gives 2 * 1609.344 = 3218.688 base units.
      return value * du.convertionFactor;
	}
	
	public String[] getAvailableUnits() {
	  Enumeration keys = unitList.keys();
	  if (keys == null) {
	    return null;
	  }
	  // The order follows the Hashtable's enumeration and is not fixed.
	  String[] units = new String[unitList.size()];
	  int i = 0;
	  for (; keys.hasMoreElements(); ) {
	    units[i] = (String) keys.nextElement();
	    i++;
      }
	  return units;
	}

    public String getUnitName(String unit) {
      DistanceUnit du = (DistanceUnit) unitList.get(unit);
      return (du != null) ? du.name : null;
    }

	public String getUnitSymbol(String unit) {
	  DistanceUnit du = (DistanceUnit) unitList.get(unit);
	  return (du != null) ? du.symbol : null;
	}

	public String getMKSUnit() {
	  return mksUnit;
	}
	
	public void setMKSUnit(String unit) throws UnitException {
      DistanceUnit du = (DistanceUnit) unitList.get(unit);

      // lookup unit
	  if (du == null) {
	  	throw new UnitException("Unit " + unit + " is unknown", UnitException.UNKNOWN_UNIT);
	  }
      // lookup factor
	  if (du.convertionFactor == 0.0) {
	    throw new UnitException("Convertion factor for " + unit + " is 0!!", UnitException.CONVERTOR_PROBLEM);
	  }
      // Every factor, including the new unit's own, is divided by the new unit's factor, so that
      // unit ends at 1.0. Starting from meters, setMKSUnit(KILOMETER) makes METER 0.001 and MILE
      // 1.609344. Factors are always relative to the current base, so successive calls build on
      // each other.
      double newfactor = du.convertionFactor;
	  Hashtable cloned = (Hashtable) unitList.clone();
	  Enumeration keys = cloned.keys();
	  if (keys == null) {
	    return;
	  }
	  for (; keys.hasMoreElements(); ) {
	    du = (DistanceUnit) cloned.get(keys.nextElement());
        du.convertionFactor = du.convertionFactor / newfactor;
      }
      // stores results
      unitList = cloned;
      mksUnit = unit;
	}
	
	/**
	 * The factor is relative to the current base unit, so it changes after setMKSUnit. Unlike the
	 * conversions, this method does not reject a zero factor.
	 */
	public double getConvertionFactorForUnit(String unit) throws UnitException {
      DistanceUnit du = (DistanceUnit) unitList.get(unit);

      // lookup unit
	  if (du == null) {
	  	throw new UnitException("Unit " + unit + " is unknown", UnitException.UNKNOWN_UNIT);
	  }

      return du.convertionFactor;
	}
	
	/**
	 * Returns the entity name (distance, length, force,...), used for identification.
	 * @return String The entity name.
	 */
	public String getEntityName() {
      return "Distance";	
	}

	/**
	 * Returns the entity name in uppercase characters, used for messages.
	 * @return String The entity name.
	 */
	public String getEntity() {
      // This differs from getEntityName: it returns the DISTANCE key that UnitConvertorFactory
      // uses to create and cache this convertor.
      return UnitConvertorFactory.DISTANCE;
	}
	
	/**
	 * Mutable record for one unit; setMKSUnit rewrites convertionFactor in place.
	 */
	class DistanceUnit {
	  public double convertionFactor;
	  public String symbol;
	  public String name;
    }
}

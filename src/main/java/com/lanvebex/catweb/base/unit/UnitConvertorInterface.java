package com.lanvebex.catweb.base.unit;

/**
 * All unit convertors should implement this interface
 */
public interface UnitConvertorInterface {
  /**
   * Converts a value into another unit
   * @param value value to convert
   * @param unitTo unit to convert to
   * @return double converted value
   */
  public double convertValueFromMKSToUnit(double value, String unitTo) throws UnitException;

  /**
   * Converts a value into another unit
   * @param value value to convert
   * @param unitFrom unit to convert from
   * @return double converted value
   */
  public double convertValueFromUnitToMKS(double value, String unitFrom) throws UnitException;

  /**
   * Returns the units managed by this convertor.
   * @return String[] The units managed by this convertor.
   */
  public String[] getAvailableUnits();

  /**
   * Returns the unit's name for the user.
   * @param unitName The unit identifier.
   * @return String The unit name.
   */
  public String getUnitName(String unitName);
  
  /**
   * Returns the unit's symbol for the user.
   * @param unitName The unit identifier.
   * @return String The unit symbol.
   */
  public String getUnitSymbol(String unitName);

  /**
   * Returns the entity name, used for identification.
   * @return String The entity name.
   */
  public String getEntityName();

  /**
   * Returns the entity name in uppercase characters, used for messages.
   * @return String The entity name.
   */
  public String getEntity();

  /**
   * Returns the MKS unit used by this convertor
   * @return String The MKS unit 
   */
  public String getMKSUnit();
  
  /**
   * Set the MKS unit used by this convertor
   * @param unitName The unit MKS 
   */
  public void setMKSUnit(String unitName) throws UnitException; 
  
  /**
   * Returns the convertion factor between the specified unit and the MKS unit
   * @param unitName The unit name 
   */
  public double getConvertionFactorForUnit(String unitName) throws UnitException; 
}

package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitException;

/**
 * Thin subclass of CATJUnitTextField; validation of value and unit, and any UnitException, come
 * from the superclass.
 */
public class JUnitTextField extends CATJUnitTextField
{
  /**
   * Constructs a new <code>JUnitTextField</code> initialized with the specified
   * <code>value</code>, <code>unit</code> and unit convertor.
   * <br>
   * An exception is raised if the value <code>valueInUnit</code>, or the unit <code>unit</code>
   * are not valid.
   *
   * @param valueInUnit the value to be displayed.
   * @param unit the unit of the value.
   * @param unitConvertor the unit convertor to use for converting values.
   * @exception UnitException Raised if the parameter <code>valueInUnit</code>
   * or <code>unit</code> are not valid
   */
  public JUnitTextField(double valueInUnit, String unit, UnitConvertorInterface unitConvertor)
                                                         throws UnitException
  {
    // A UnitException from the superclass is not caught here, so a caller sees construction fail
    // instead of getting a partly built field.
    super(valueInUnit, unit, unitConvertor);
  }

  /**
   * Constructs a new <code>JUnitTextField</code> initialized with the specified
   * <code>unit</code> and unit convertor.
   * <br>
   * An exception is raised if the unit <code>unit</code>
   * is not valid.
   *
   * @param unit the unit of the value.
   * @param unitConvertor the unit convertor to use for converting values.
   * @exception UnitException Raised if the parameter <code>unit</code>
   * is not valid
   */
  public JUnitTextField(String unit, UnitConvertorInterface unitConvertor)
                         throws UnitException
  {
    super(unit, unitConvertor);
  }

  /**
   * Constructs a new <code>JUnitTextField</code>.
   *
   * @param unitConvertor the unit convertor to use for converting values.
   */
  public JUnitTextField(UnitConvertorInterface unitConvertor)
  {
    // This is the only constructor that declares no UnitException, since no unit is given to
    // validate.
    super(unitConvertor);
  }

}//--- JUnitTextField

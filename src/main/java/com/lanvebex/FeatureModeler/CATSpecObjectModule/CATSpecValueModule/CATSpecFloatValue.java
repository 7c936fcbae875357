package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Float valued Value relatively to a value specification occurence.
 */
public class CATSpecFloatValue extends CATSpecValRoot
{
  float _Value;
  /**
   * _Flag records whether _Value holds a real value, since a float has no spare value to mean
   * "unset".
   */
  boolean _Flag;
/**
 * Constructs a float value relatively to a value specification occurence.
*/
  public CATSpecFloatValue()
  {
    super();
    _Flag = false;
  }
/**
 * Constructs a float value relatively to a value specification occurence.
 * @param iValue
 * The value.
*/
  public CATSpecFloatValue(float iValue)
  {
    super();
    _Flag = true;
    _Value = iValue;
  }
/**
 * Sets a float value relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param rk
 * This index parameter does not make sense in the case of a CATSpecFloatValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public final void setFloat(float iValue, int rk) throws CATSpecBadTypeException
  {
    // rk is ignored: a single value has no rows.
    _Value = iValue;
    _Flag = true;
  }
/**
 * Gets a float value relatively to a value specification occurence.
 * @param rk
 * This index parameter does not make sense in the case of a CATSpecFloatValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @return
 * The float value.
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
*/
  public final float getFloat(int rk) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // generateNoValueSetException is expected to throw; otherwise the default 0.0 would be
    // returned as if it had been set.
    if (!_Flag) generateNoValueSetException();
    return _Value;
  }
/**
 * Displays a float value relatively to a value specification occurence.
 * @return 
 * The value as a string, or null if no value has been set.
*/
  public String toString ()
  {
    if (_Flag)
    return Float.toString(_Value);
    else
    return null;
  }
/** 
 * Returns the type of the Value relatively to a value specification occurence.
 * @return
 * 6
*/
  public byte getType()
  {
    return 6;
  }
/**
 * Instanciates the float value relatively to a value specification occurence.
 * Creates a new value holding the same float.
*/

  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
  {
    // An unset value copies as an unset value.
    if (!_Flag) return new CATSpecFloatValue();
    return new CATSpecFloatValue(_Value);
  }
/**
 * Returns the list type of a value specification occurence.
 * @return 
 * 6.
*/
  public final byte getListType()
  {
    return 6;
  }



/**
 * Deletes a single float value relatively to a value specification occurence.
 * Resets the internal flag
*/
  public void remove()
  {
    // Only the flag is cleared; _Value keeps its old number but cannot be read until it is set
    // again.
    _Flag = false;
  }
}

package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Integer value relatively to a value specification occurence.
 */
public class CATSpecIntegerValue extends CATSpecValRoot
{
  int _Value;
  /**
   * _Flag separates "set to 0" from "never set", since an int has no spare value for that.
   */
  boolean _Flag;
/**
 * Constructs an Integer value relatively to a value specification occurence.
*/
  public CATSpecIntegerValue()
  {
    super();
    _Flag = false;
  }
/**
 * Constructs an Integer value relatively to a value specification occurence.
 * @param iValue
 * The value.
*/
  public CATSpecIntegerValue(int iValue)
  {
    super();
    _Flag = true;
    _Value = iValue;
  }
/**
 * Sets an Integer value relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecIntegerValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public final void setInteger(int iValue, int iIndex) throws CATSpecBadTypeException
  {
    // iIndex is ignored; the value is set and marked present in one step.
    _Value = iValue;
    _Flag = true;
  }
/**
 * Gets an Integer value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecIntegerValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return 
 * The Integer value.
*/
  public final int getInteger(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // generateNoValueSetException is expected to throw; otherwise the default 0 would come back as
    // if set.
    if (!_Flag) generateNoValueSetException();
    return _Value;
  }
/**
 * Returns the type of a value specification occurence.
 * @return
 * 28.
*/
  public byte getType()
  {
    return 28;
  }
/**
 * Instanciates an Integer Value relatively to a value specification occurence.
 * Creates a new value holding the same integer.
 * @param iOwner
 * The CATSpecObject owning the value.
 * @param iContainer
 * The CATSpecContainer having an occurence of the owning CATSpecObject.
 * @return
 * The new Integer Value created.
*/
  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
  {
    // An unset value copies as unset.
    return _Flag ? new CATSpecIntegerValue(_Value) : new CATSpecIntegerValue();
  }
/**
 * Displays an Integer value relatively to a value specification occurence.
 * @return 
 * The value as a string, or null if no value has been set.
*/
  public final String toString()
  {
    String result;
    if (_Flag)
    result = Integer.toString(_Value);
    else
    result = null;
    return result;
  }
/**
 * Deletes an Integer value relatively to a value specification occurence.
 * Resets the internal flag
*/
  public void remove()
  {
    // Clears only the flag; the old number stays in _Value but is hidden.
    _Flag = false;
  }
}

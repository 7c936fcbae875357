package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Long Value relatively to a value specification occurrence.
 */
public class CATSpecLongValue extends CATSpecValRoot
{
  long _Value;
  /**
   * _Flag separates a stored 0 from "never set".
   */
  boolean _Flag;
/**
 * Constructs a Long value relatively to a value specification occurence.
*/
  public CATSpecLongValue()
  {
    super();
    _Flag = false;
  }
/**
 * Constructs a Long value relatively to a value specification occurence.
 * @param iValue
 * The value.
 */
  public CATSpecLongValue(long iValue)
  {
    super();
    _Flag = true ;
    _Value = iValue;
  }
/**
 * Sets the Long value relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecLongValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public final void setLong(long iValue, int iIndex) throws CATSpecBadTypeException
  {
    // iIndex is ignored; setting the value also marks it present.
    _Value = iValue;
    _Flag = true;
  }
/**
 * Gets a Long value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecLongValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Long value.
*/
  public final long getLong(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // generateNoValueSetException is expected to throw; otherwise the default 0 would be returned.
    if (!_Flag) generateNoValueSetException();
    return _Value;
  }
/**
 * Returns the type of a value specification occurence.
 * @return
 * 3.
*/
  public byte getType()
  {
    return 3;
  }
/**
 * Instanciates the Long Value relatively to a value specification occurence.
 * Creates a new value holding the same long.
 * @param iOwner
 * The CATSpecObject owning the value.
 * @param iContainer
 * The CATSpecContainer having an occurence of the owning CATSpecObject
 * @return
 * The new Long Value created.
*/
  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
  {
    // The copy keeps the set state, so an unset value copies as unset.
    return _Flag ? new CATSpecLongValue(_Value) : new CATSpecLongValue();
  }

/**
 * Displays a Long value relatively to a value specification occurence.
 * @return 
 * The value as a string, or null if no value has been set.
*/
  public final String toString()
  {
    String result;
     if (_Flag)
      result = Long.toString(_Value);
    else
      result = null;
    return result;
  }
/**
 * Deletes a long value relatively to a value specification occurence.
 * Resets the internal flag
*/
  public void remove()
  {
    // Only the flag is cleared; _Value keeps its number but is unreadable until set again.
    _Flag = false;
  }
}

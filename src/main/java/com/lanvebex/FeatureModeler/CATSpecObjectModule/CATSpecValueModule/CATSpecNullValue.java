package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Empty value.
 */
public class CATSpecNullValue
extends CATSpecValRoot
{
  /**
   * memory dump (debug purposes)
   */
  public final void dump()
  {
    System.out.println(this.toString());
  }

/**
 * Returns the type of an empty value specification occurence.
 * @return
 * 0.
*/
  public final byte getType()
  {
    // 0 is the type code for an empty value; getListType returns the same.
    return 0;
  }
    /**
     * The null value holds no state, so it is returned as is instead of being copied.
     */
    public final CATISpecValRoot fullDuplicate(int iMode)
    {
    return this;
    }
  /**
   * Every owner and container can share this one object, since it holds no state.
   */
  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
    {
    return this;
  }
  /**
   * There is nothing to unset, so this does nothing.
   */
  public final void unsetAttributeValue()
  {
  }
  public final  byte getListType()
  {
    return 0;
  }
  public final String toString ()
  {
    // Unlike the typed values, which give null when unset, this returns the text NULL, so dump
    // always prints something.
    return "NULL";
  }
/**
 *  Tests the value set in an empty value specification occurence.
 * @return
 * FALSE.
*/
  public  boolean testValue()
  {
    // Always false: an empty value never holds a value.
    return false;
  }

/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * It returns zero.
*/
public char getChar(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // Every getter here reports that no value is set; the return after it is reached only if
  // generateNoValueSetException returns instead of throwing.
  generateNoValueSetException();
  return (char)0;
}
/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The boolean value. This is always equal to false for an empty value.
*/
 public boolean getBoolean(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
 {
  // Same pattern as getChar: false is returned only if no exception is thrown.
  generateNoValueSetException();
  return false;
 }


/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Octet value. This is always equal to zero for an empty value.
*/
 public int getOctet(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
 {
    // Declared to return int, unlike the byte GetOctet in CATSpecList, so the two do not line up.
    generateNoValueSetException();
    return 0;
 }

/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Integer value. This is always equal to zero for an empty value.
*/
public int getInteger(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // Returns 0 only if generateNoValueSetException does not throw.
  generateNoValueSetException();
  return 0;
}
/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Long value. This is always equal to zero for an empty value.
*/
public long getLong(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // Returns 0 only if no exception is thrown.
  generateNoValueSetException();
  return 0;
}
/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Float value. This is always equal to zero for an empty value.
*/
public float getFloat(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // Returns 0.0 only if no exception is thrown.
  generateNoValueSetException();
  return (float)0;
}
/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The String value. This is always equal to NULL for an empty value.
*/
public String getString(int iIndex)  throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // null is returned only if generateNoValueSetException returns.
  generateNoValueSetException();
  return null;
}
/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Double value. This is always equal to zero for an empty value.
*/
public double getDouble(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // Returns 0.0 only if no exception is thrown.
  generateNoValueSetException();
  return (double)0;
}
/**
 * Gets the value relatively to a value specification occurence.
 * @param iIndex
 * This index parameter does not make sense in the case of a CATSpecNullValue as
 * it does not accept an index.
 * This parameter has no default value. We recommend that you set it to 0.
 * @exception CATSpecNoValueSetException
 * This is always the case for an empty value.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @return
 * The Object value. This is always equal to NULL for an empty value.
*/
public CATISpecObject getSpecObject(int iIndex)  throws CATSpecBadTypeException, CATSpecNoValueSetException
{
  // Follows the same rule for object values: null is returned only if no exception is thrown.
  generateNoValueSetException();
  return null;
}
}

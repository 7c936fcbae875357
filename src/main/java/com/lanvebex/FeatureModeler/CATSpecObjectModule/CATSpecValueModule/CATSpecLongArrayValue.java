package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableLongArray;

/**
 * Long valued Array of Values relatively to a value specification occurence.
 */
public class CATSpecLongArrayValue extends CATSpecArrayValue
{
/**
 * The array of long values.
*/
  private CATGrowableLongArray _Array;
/**
 * Constructs an Array of long values relatively to a value specification occurence.
*/
  public CATSpecLongArrayValue()
  {
    super();
    _Array = null;
  }
/**
 * Constructs an Array of long values relatively to a value specification occurence.
 * @param iSize
 * The size of the array.
*/
  public CATSpecLongArrayValue(int iSize)
  {
    super();
    _Array = new CATGrowableLongArray(iSize);
  }
/**
 * Constructs an Array of long values containing only one value
 * at a given index relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
*/
  public CATSpecLongArrayValue(long iValue, int iIndex)
  {
    super();
    _Array = new CATGrowableLongArray();
    _Array.set(iIndex,iValue);
  }
/**
 * Sets a value at a given index in the Array of values relatively to a value specification occurence.
 * The array is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void setLong(long iValue, int iIndex) throws CATSpecBadTypeException
  {
    // Creates the array on first use.
    if(_Array == null) _Array = new CATGrowableLongArray();
    _Array.set(iIndex,iValue);
  }
/**
 * Gets the value at a given index in the Array of values relatively to a value specification occurence.
 * @param iIndex
 * The place in the array
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @return
 * The Long value.
*/
  public long getLong(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // Relies on generateNoValueSetException throwing before a null array is read.
    if (_Array == null)
        generateNoValueSetException();
    return _Array.get(iIndex);
  }
/**
 * Returns the size of the Array of values relatively to a value specification occurence.
 * @return
 * The size of the Array of Values set on this forward attribute occurence
 * It returns 0 if no value have been set yet.
*/
  public int size()
  {
    int result;
    if (_Array != null)
    result = _Array.size();
    else
    result = 0;
    return result;
  }

/**
 * Instanciates the Array of long values relatively to a value specification occurence.
 * Copies each element into a new array of the same size.
 * @param iOwner
 * The CATSpecObject owning the occurence.
 * @param iContainer
 * The CATSpecContainer owning the value.
 * @return
 * The new value created.
*/
   public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
  {
    // An unset array copies as unset.
    if (_Array == null) return new CATSpecLongArrayValue();
    final int n=_Array.size();
    int i;
	// The copy is sized to n; this assumes the size constructor makes n indices available to set.
	final CATSpecLongArrayValue value=new CATSpecLongArrayValue(n);

    // Indices 0 to size()-1: the array is indexed from 0.
    for (i=0; i<size();i++)
      value._Array.set(i,_Array.get(i));
   
	return  value;
  }
/**
 * Returns the value of the element at a given index in the Array of values relatively to a value specification occurence
 * as a String.
 * @param iIndex
 * The index number of the element
 * to be recovered.
*/
  public final String toString (int iIndex)
  {
    String result;
    // Returns null instead of throwing when no array is set.
    if(_Array == null)
      result = null;
    else
    result =  Long.toString(_Array.get(iIndex));
    return result;
  }
/**
 * Loads the long array values relatively to a value specification occurence.
 * @param iArray
 * The long array to be loaded.
*/
  public void setCollection(CATGrowableArray iArray)
  {
    // Stored as given without a copy; other array types fail the cast.
    _Array =  (CATGrowableLongArray) iArray;
  }
/**
 * Gets the underlying
 * collection of values.
 * @return
 * The underlying collection of values.
*/
  public  CATGrowableArray getCollection()
  {
    // Returns the live array.
    return _Array;
  }
/**
 * Returns the list type of a value specification occurence.
 * @return 
 * 3.
*/
  public byte getListtype()
  {
    // Named getListtype with a lower-case t, so it does not override getListType; 3 is the long
    // code used by the other long values.
    return 3;
  }
/**
 * Removes the Array of long values relatively to a value specification occurence.
 * The array is set to null.
*/
  public final void remove()
  {
    // Afterwards size is 0 until setLong creates a new array.
    _Array = null;
  }
}

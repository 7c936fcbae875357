package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableIntArray;

/**
 * Integer valued Array of Values relatively to a value specification occurence.
 */
public class CATSpecIntArrayValue extends CATSpecArrayValue
{
/**
 * The array of integer values.
*/
  private CATGrowableIntArray _Array;
/**
 * Constructs an Array of integer values relatively to a value specification occurence.
*/
  public CATSpecIntArrayValue()
  {
    super();
    _Array = null;
  }
/**
 * Constructs an Array of integer values relatively to a value specification occurence.
 * @param iSize
 * The size of the array.
*/
  public CATSpecIntArrayValue(int iSize)
  {
    super();
    _Array = new CATGrowableIntArray(iSize);
  }
/**
 * Constructs an Array of integer values containing only one value
 * at a given index relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
*/
  public CATSpecIntArrayValue(int iValue, int iIndex)
  {
    super();
    _Array = new CATGrowableIntArray();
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
  public void setInteger(int iValue, int iIndex) throws CATSpecBadTypeException
  {
    // Lazy creation, as in the list classes; a plain array built this way grows through set.
    if(_Array == null) _Array = new CATGrowableIntArray();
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
 * The integer value.
*/
  public int getInteger(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // Depends on generateNoValueSetException throwing; if it did not, the get below would hit a
    // null array.
    if (_Array == null)
        generateNoValueSetException();
    return _Array.get(iIndex);
  }
/**
 * Instanciates the Array of integer values relatively to a value specification occurence.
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
    // An unset or removed array copies as unset.
    if (_Array == null) return new CATSpecIntArrayValue();
    final int n=_Array.size();
    int i;
	// The copy has n slots; this assumes CATGrowableIntArray(int) sets its size, since elements
	// are written through set.
	final CATSpecIntArrayValue value=new CATSpecIntArrayValue(n);

    // The loop runs over indices 0 to size()-1, so this array is indexed from 0, unlike the lists,
    // which number rows from 1.
    for(i=0; i<size(); i++)
      value._Array.set(i,_Array.get(i));

    return(value);
  }
/**
 * Returns the size of the Array of integer values relatively to a value specification occurence.
 * @return
 * The size of the Array of Values set on this forward attribute occurence.
 * It returns 0 if no value have been set yet.
*/
  public final int size()
  {
    int result;
    if (_Array != null)
     result = _Array.size();
    else
    result = 0;
    return result;
  }
/**
 * Returns the type of the Array of integer values relatively to a value specification occurence.
 * @return
 * 28
*/
  public final byte getListType()
  {
    // 28 is the integer code, the same as CATSpecIntegerValue.getType and CATSpecIntListValue.
    return 28;
  }
/**
 * Returns the value of the element at a given index in the Array of integer values.
 * @param iIndex
 * The index in the array at which the element must be retrieved
 * and returned as a string
 * @return 
 * The string value. It returns null if no array has been set.
*/
  public final String toString(int iIndex )
  {
    String result;
    if(_Array != null)
      result =  Integer.toString(_Array.get(iIndex));
    else
      result = null;
    return result;
  }
/**
 * Sets the integer array values relatively to a value specification occurence.
 * @param iArray1 
 * The integer array to be loaded.
*/
  public void setCollection(CATGrowableArray iArray1)
  {
    // Stored as given, without a copy; any other array type fails with ClassCastException.
    _Array =  (CATGrowableIntArray) iArray1;
  }
/**
 * Gets the underlying
 * collection of values relatively to a value specification occurence.
 * @return
 * The underlying collection of values.
*/
  public  CATGrowableArray getCollection()
  {
    // The live array is returned, not a copy.
    return _Array;
  }
/**
 * Removes the Array of integer values relatively to a value specification occurence.
 * The array is set to null.
*/
  public final void remove()
  {
    // Afterwards size is 0 and getInteger throws no-value-set until setInteger creates a new
    // array.
    _Array = null;
  }
}

package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;

/**
 * Integer valued List of Values relatively to a value specification occurence.
 */
public class CATSpecIntListValue extends CATSpecListValue
{
/**
 * The list of integer values.
*/
  CATIntList _List;
/**
 * Constructs a List of integer values relatively to a value specification occurence.
*/
  public CATSpecIntListValue()
  {
    super();
    _List = null;
  }
/**
 * Constructs a List of integer values containing only one value
 * at a given index relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
*/
  public CATSpecIntListValue(int iValue, int iIndex)
  {
    super();
    _List = new CATIntList();
    _List.set(iIndex,iValue);
  }
/**
 * Constructs a List of integer values relatively to a value specification occurence.
 * @param iValue
 * The list value.
*/
  public CATSpecIntListValue(CATIntList iValue)
  {
    super();
    // Wraps the caller's list without copying, so the caller and this value share one list;
    // instanciate relies on this by passing a fresh fullDuplicate.
    _List = iValue;
  }
/**
 * Sets a value at a given index in the List of values relatively to a value specification occurence.
 * The list is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
 * It is indexed from 1 to the size of the list.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void setInteger(int iValue, int iIndex) throws CATSpecBadTypeException
  {
    // Creates the list on first use; rows are numbered from 1, as the list comments say.
    if(_List == null) _List = new CATIntList();
    _List.set(iIndex,iValue);
  }
/**
 * Adds a value at a given index in the List of values relatively to a value specification occurence.
 * The list is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be added.
 * It is indexed from 1 to the size of the list.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void addInteger(int iValue, int iIndex) throws CATSpecBadTypeException
  {
    // add inserts at iIndex instead of replacing the element there.
    if(_List == null) _List = new CATIntList();
    _List.add(iIndex,iValue);
  }
/**
 * Gets the value at a given index in the List of values relatively to a value specification occurence.
 * @param iIndex
 * The place in the list.
 * It is indexed from 1 to the size of the list.
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @return
 * The integer value.
*/
  public int getInteger(int iIndex) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // Relies on generateNoValueSetException throwing before the null list is used.
    if(_List == null)
        generateNoValueSetException();
    return _List.get(iIndex);
  }
/**
 * Instanciates the List of integer values relatively to a value specification occurence.
 * The underlying list is duplicated with fullDuplicate.
 * @param iOwner
 * The CATSpecObject owning the occurence.
 * @param iContainer
 * The CATSpecContainer owning the value.
 * @return
 * The new value created.
*/
  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iContainer)
  {
    // Returns an unset value when no list is set; the duplicate keeps the new value
    // independent of this one.
    if (_List == null)
      return new CATSpecIntListValue();
    return new CATSpecIntListValue((CATIntList)_List.fullDuplicate());
  }
/**
 * Returns the size of the List of integer values relatively to a value specification occurence.
 * @return
 * The size of the List of Values set on this forward attribute occurence.
 * It returns 0 if no value have been set yet.
*/
  public final int size()
  {
    int result;
    if (_List != null)
    result = _List.size();
    else
    result = 0;
    return result;
  }
/**
 * Returns the type of the List of integer values relatively to a value specification occurence.
 * @return
 * 28
*/
  public final byte getListType()
  {
    // 28 is the integer code, the same as in the single and array integer values.
    return 28;
  }
/**
 * Returns the value of the element at a given index in the List of integer values relatively to a value specification occurence.
 * @param iIndex
 * The index number of the element
 * to be recovered
 * @return 
 * The string value; it returns null if no list has been set.
*/
  public final String toString (int iIndex)
  {
    String result;
    // Returns null instead of throwing when no list exists.
    if(_List != null)
      result =  Integer.toString(_List.get(iIndex));
    else
      result = null;
    return result;
  }
/**
 * Removes a value in the List of values relatively to a value specification occurence.
 * @param iRow
 * The row at which the value should be removed.
 * Rows are numbered from 1 to the size of the list.
*/
  public void remove(int iRow)
  {
    // Does nothing when no list is set.
    if(_List != null)
        _List.remove(iRow);
  }
/**
 * Removes the List of integer values relatively to a value specification occurence.
 * The list is set to null.
*/
  public void remove()
  {
    _List = null;
  }
/**
 * Sets the List of integer values relatively to a value specification occurence.
 * @param iList1 
 * The List data.
*/
  public void setCollection(CATGrowableArray iList1)
  {
    // Stored as given without a copy; a non-CATIntList argument fails the cast.
    _List =  (CATIntList) iList1;
  }
/**
 * Gets the List of values relatively to a value specification occurence.
 * @return
 * The List data.
*/
  public  CATGrowableArray getCollection()
  {
    return _List;
  }
}

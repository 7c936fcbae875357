package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;

/**
 * Long valued List of Values relatively to a value specification occurence.
 */
public class CATSpecLongListValue extends CATSpecListValue
{
/**
 * The list of long values.
*/
  CATLongList _List;
/**
 * Constructs a List of long values relatively to a value specification occurence.
*/
  public CATSpecLongListValue()
  {
    super();
    _List = null;
  }
/**
 * Constructs a List of long values containing only one value
 * at a given index relatively to a value specification occurence.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
*/
  
  public CATSpecLongListValue(long iValue, int iIndex)
  {
    super();
    _List = new CATLongList();
    _List.set(iIndex,iValue);
  }
/**
 * Constructs a List of long values wrapping the given list.
 * @param iValue
 * The list value.
*/
   public CATSpecLongListValue(CATLongList iValue)
  {
    super();
    // The caller's list is shared, not copied; instanciate passes a fresh duplicate for that
    // reason.
    _List = iValue;
  }
/**
 * Sets a value at a given row in the List of values relatively to a value specification occurence.
 * The list is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be set
 * It is indexed from 1 to the size of the list.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void setLong(long iValue, int iIndex) throws CATSpecBadTypeException
  {
    // Creates the list on first use; rows are numbered from 1.
    if(_List == null) _List = new CATLongList();
    _List.set(iIndex,iValue);
  }
/**
 * Adds a value at a given index in the List of values relatively to a value specification occurence.
 * The list is created if it does not exist yet.
 * @param iValue
 * The value.
 * @param iIndex
 * The index at which the value should be added
 * It is indexed from 1 to the size of the list.
 * @exception CATSpecBadTypeException
 * If the value is not of similar type as the list type.
*/
  public void addLong(long iValue, int iIndex) throws CATSpecBadTypeException
  {
    // add inserts at iIndex instead of replacing.
    if(_List == null) _List = new CATLongList();
    _List.add(iIndex,iValue);
  }
/**
 * Gets the value at a given index position
 * in the List of values relatively to a value specification occurence.
 * @param iRow
 * The place in the list
 * @exception CATSpecBadTypeException
 * If the list type is bad.
 * @exception CATSpecNoValueSetException
 * If no value has been set.
 * @return
 * The Long value.
*/
  public long getLong(int iRow) throws CATSpecBadTypeException, CATSpecNoValueSetException
  {
    // Relies on generateNoValueSetException throwing.
    if (_List == null)
        generateNoValueSetException();
    return _List.get(iRow);
  }
/**
 * Instanciates the List of long values relatively to a value specification occurence.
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
    // Returns an empty value when no list is set; the duplicate keeps the copy
    // independent.
    if (_List == null)
      return new CATSpecLongListValue();
    return new CATSpecLongListValue((CATLongList) _List.fullDuplicate());
  }
/**
 * Returns the size of the value relatively to a value specification occurence.
 * @return
 * The value size, or 0 if no list has been set.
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
 * Returns the type of the List of long values relatively to a value specification occurence.
 * @return
 * 3
*/
  public final byte getListType()
  {
    // 3 is the long code, the same as CATSpecLongValue.getType.
    return 3;
  }
/**
 * Returns the value of the element at a given index in the List of values relatively to a value specification occurence
 * as a String.
 * @param iIndex
 * The index number of the element to be recovered
 * @return 
 * The string value; it returns null
 * if no list has been set.
*/
  public final String toString (int iIndex)
  {
    String result;
    // Returns null instead of throwing when no list exists.
    if(_List != null)
      result =  Long.toString(_List.get(iIndex));
    else
      result = null;
    return result;
  }
/**
 * Removes a value at a given row
 * in the List of values relatively to a value specification occurence.
 * @param iIndex
 * The row at which the value should be removed.
 * Rows are numbered from 1 to the size of the list.
*/
  public void remove(int iIndex)
  {
    // Does nothing when no list is set.
    if(_List != null)
        _List.remove(iIndex);
  }
/**
 * Removes the List of values relatively to a value specification occurence.
 * The list is set to null.
*/
  public void remove()
  {
    _List = null;
  }
/**
 * Sets the List of long values.
 * @param iList1
 * The List data to be loaded.
*/
  public void setCollection(CATGrowableArray iList1)
  {
    // Stored as given without a copy; a non-CATLongList argument fails the cast.
    _List =  (CATLongList) iList1;
  }
/**
 * Returns the List of long values
 * @return
 * The List data.
*/
  public CATGrowableArray getCollection()
  {
    return _List;
  }
}

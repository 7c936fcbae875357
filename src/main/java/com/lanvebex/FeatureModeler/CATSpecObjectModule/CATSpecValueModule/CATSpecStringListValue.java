/*
 * Keeps a list of strings as a spec value, where a null list means unset. setString and addString
 * create the list on first write and then call set or add at the index. getString throws the
 * no-value exception both when there is no list and when the slot holds null. instanciate builds
 * its copy from fullDuplicate of the list. remove() drops the whole list, while remove(int)
 * deletes one entry.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

public class CATSpecStringListValue extends CATSpecListValue
{
	CATStringList _List;
	
	public CATSpecStringListValue()
    {
        _List = null;
    }

    public CATSpecStringListValue(String iNewValue, int iIdx)
    {
        _List = new CATStringList();
        _List.set(iIdx, iNewValue);
    }
    
    public CATSpecStringListValue(CATStringList iStringList)
    {
        // The caller's list itself is kept, so later changes made through either reference are
        // seen by both.
        _List = iStringList;
    }
    
    public void setString(String iNewValue, int iIdx) throws CATSpecBadTypeException
    {
        if(_List == null)
        {
            _List = new CATStringList();
        }
        _List.set(iIdx, iNewValue);
    }

    public void addString(String iNewValue, int iIdx) throws CATSpecBadTypeException
    {
        if(_List == null)
        {
            _List = new CATStringList();
        }
        _List.add(iIdx, iNewValue);
    }

    public String getString(int iIdx) throws CATSpecBadTypeException, CATSpecNoValueSetException
    {
        String StringElement = null;
        if(_List == null)
            generateNoValueSetException();
        // A null entry also counts as unset. A list whose slot at index 2 holds null therefore
        // throws here for index 2 instead of returning null.
        StringElement = (String) _List.get(iIdx);
        if(StringElement == null)
            generateNoValueSetException();
        return StringElement;
    }
    
    public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iTargetContainer) 
    {
        // The copy comes from fullDuplicate on the list. With no list set, the copy is unset.
        if(_List == null)
            return new CATSpecStringListValue();
        return((CATISpecValRoot) new CATSpecStringListValue((CATStringList) _List.fullDuplicate()));
    }
    
    public final int size()
    {
        return(_List == null ? 0 : _List.size());
    }

    public final byte getListType()
    {
        return(18);
    }
    
    public final String toString(int iIdx)
    {
        return(_List == null ? null : (String)_List.get(iIdx));
    }
    
    public void remove(int iIdx)
    {
        // With no list, removing an entry does nothing rather than throwing.
        if(_List != null)
            _List.remove(iIdx);
    }

    public void remove()
    {
        _List = null;
    }
    
    public void setCollection(CATGrowableArray iArray)
    {
       // Throws ClassCastException unless the argument is a CATStringList. The given list is
       // stored as is, and null puts the value back into the unset state.
       _List = (CATStringList) iArray;
    }
    
    public CATGrowableArray getCollection()
    {
        return _List;
    }

}

/*
 * Holds a list of spec objects for an attribute value, created lazily by setSpecObject or
 * addSpecObject when built with the no-argument constructor. setSpecObject replaces a slot and
 * addSpecObject inserts one, and both pass the new object through the inherited changeSpecObject
 * hook. Removals pass each object taken out to removeSpecObject. Entries may be CATSpecLink
 * placeholders that getSpecObject resolves and writes back, while instanciate copies the list
 * through CATObjectList.fullDuplicate instead of element by element.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;

public class CATSpecObjectListValue extends CATSpecListValue
{

	private CATObjectList _List;

	public CATSpecObjectListValue()
	{
		_List = null;
	}

	public CATSpecObjectListValue(Object Value,int Index)
	{
		_List = new CATObjectList();
		_List.set(Index,Value);
	}

	public void setSpecObject(CATSpecObject Parent,
		CATISpecObject SpecObject, int Index)throws CATSpecBadTypeException,
													CATSpecAlreadyATkComponentException
	{
		if(_List==null)	_List = new CATObjectList();
		CATISpecObject CurOcc;
		// Index 0 and any index above the current size have no occupant; e.g. with size 2, index 3
		// gives null while index 2 reads the stored entry.
		if (_List.size() < Index || Index == 0)
			CurOcc = null;
		else
			CurOcc = (CATISpecObject) _List.get(Index);

		if (CurOcc != SpecObject)
		{
			changeSpecObject(CurOcc,SpecObject);
			_List.set(Index, SpecObject);
		}
	}

	public void addSpecObject(CATSpecObject Parent,
		CATISpecObject SpecObject, int Index)throws CATSpecBadTypeException,
													CATSpecAlreadyATkComponentException
	{
		if(_List==null)	_List = new CATObjectList();
		// No old occupant is passed, because an insertion displaces nothing.
		changeSpecObject(null, SpecObject);
			_List.add(Index, SpecObject);
	}

	public CATISpecObject getSpecObject(int Index)
		throws CATSpecBadTypeException, CATSpecNoValueSetException
	{
		if(_List==null) generateNoValueSetException();
		CATISpecObject Value;
		Value	= (CATISpecObject)_List.get(Index);
		// Unlike the array form, an empty slot raises the no-value exception instead of returning
		// null.
		if (Value==null)
		{
			generateNoValueSetException();
		}
		else  if (!(Value instanceof CATSpecObject))
		{
			Value	= ((CATSpecLink)Value).resolve();
			_List.set(Index,Value);
		}
		return Value;
	}

	public int size()
	{
		return (_List!=null)?_List.size():0;
	}

	public final byte getListType()
	{
		return 23;
	}

	public CATISpecValRoot instanciate(CATSpecObject Owner,CATSpecContainer AOpenContainer)
	{
		CATSpecObjectListValue Value = new CATSpecObjectListValue();
		if (_List != null)
			Value._List = (CATObjectList)_List.fullDuplicate();
		return Value;
	}

	public final String toString(int Index)
	{
		// Returns a fixed message when no list is set, whereas a null entry gives null.
		if (_List == null) return "CATSpecObjectListValue: NO List set";
	
		Object Obj = _List.get(Index);	
		return (Obj!=null)?Obj.toString():null;
	}

	public final void remove()
	{
		int Lgth;
		Lgth = _List.size();

		// Takes out the entry at index 1 once for each element counted at the start, passing each
		// non-null one to removeSpecObject; the emptied list object itself is kept.
		for (int i=1;i<=Lgth;i++)  
		{
			CATISpecObject Comp = (CATISpecObject)_List.remove(1);
			if (Comp != null)
			{
				removeSpecObject(Comp);
			}  
		}
	}

	public final void remove(int Index)
	{
		CATISpecObject Comp = (CATISpecObject)_List.remove(Index);
		if (Comp != null) removeSpecObject(Comp);
	}

	public final void remove(CATSpecObject Component)
	{
	  int Lgth;
	  Lgth = _List.size();

	  for (int i=1;i<=Lgth;i++)  
	  {
		CATISpecObject Comp = (CATISpecObject)_List.get(i);
		if (Comp == Component)
			{
			// The entry is taken out of the list before removeSpecObject runs, and the bound is
			// lowered because the list has shrunk by one.
			_List.remove(i);
			removeSpecObject(Comp);
			Lgth--;
			}  
		}
	}

  public void setCollection(CATGrowableArray NewList)
  {
    // The cast requires a CATObjectList; the list is stored as given, not copied.
    _List = (CATObjectList)NewList;
  }


  public CATGrowableArray getCollection()
  {
    return _List;
  }
}

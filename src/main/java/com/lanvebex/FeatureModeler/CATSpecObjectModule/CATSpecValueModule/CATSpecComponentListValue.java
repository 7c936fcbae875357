/*
 * Keeps an ordered list of components whose positions run from 1, as the loops in instanciate and
 * remove go from 1 to size(). As in the array variant, an entry can be a link, and it is resolved
 * and written back when it is read or copied. Each new occupant goes through changeComponent and
 * each removed one through removeComponent. addSpecObject inserts rather than overwrites, and the
 * remove loops depend on later entries moving down after each removal.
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

public class CATSpecComponentListValue extends CATSpecListValue
  {
  /**
   * Null until the first set or add; a null list means no value.
   */
  CATObjectList _List;
  public CATSpecComponentListValue () { _List = null; }

  public CATSpecComponentListValue (CATISpecObject Obj, int Index)
    {
    _List = new CATObjectList ();
    _List.set (Index, Obj);
    }

  /**
   * Private sized constructor that instanciate uses to preallocate the copy.
   */
  private CATSpecComponentListValue (int Size)
    { _List = new CATObjectList(Size); }
    
  public void setSpecObject (CATSpecObject Owner,
                             CATISpecObject Value, int Index)
                             throws CATSpecBadTypeException,
                                    CATSpecAlreadyATkComponentException
    {
    if ( _List == null )
      _List = new CATObjectList ();

    CATISpecObject Old = null;
    // An old occupant is looked up only when Index is within size() and is not 0; otherwise Old
    // stays null and the write counts as a new component.
    if ( _List.size () >= Index )
      if (Index != 0)
        Old = (CATISpecObject) _List.get (Index);
    // Reassigning the same object skips changeComponent, so the component is not registered twice.
    if ( Old != Value )
      {
      changeComponent (Old,Value);
      _List.set (Index,Value);
      }
    }

    public void addSpecObject (CATSpecObject Owner,
                             CATISpecObject Value, int Index)
                             throws CATSpecBadTypeException,
                                    CATSpecAlreadyATkComponentException
    {
    if ( _List == null )
      _List = new CATObjectList ();

    // An insert displaces no entry, so null is passed as the old component.
    changeComponent (null, Value);
    _List.add (Index,Value);
    }
  
  public CATISpecObject getSpecObject (int Index)
                                         throws CATSpecBadTypeException,
                                                CATSpecNoValueSetException
    {
    if ( _List == null )
      generateNoValueSetException ();

    CATISpecObject SpecObj = (CATISpecObject) _List.get (Index);
    // A null entry counts as unset, just as a missing list does; a link is resolved and stored
    // back at the same position.
    if (SpecObj != null)
    	{
			if ( !(SpecObj instanceof CATSpecObject) )
	    	{
	    	SpecObj = ((CATSpecLink) SpecObj).resolve ();
	    	_List.set (Index, SpecObj);
	    	}
    	}
    else
			generateNoValueSetException ();

    return (CATSpecObject) SpecObj;
    }

  public final int size ()
    { return (_List != null ? _List.size() : 0); }

  public final CATISpecValRoot instanciate (CATSpecObject Owner,
                                            CATSpecContainer Container)
    {
    if ( _List == null )
      return new CATSpecComponentListValue ();

    CATSpecContainer ContextToUse;
    // The target container is the one passed in, or the owner's container when none is given.
    if ( Container == null )
      ContextToUse = (CATSpecContainer) Owner.getContainer ();
    else
      ContextToUse = Container;

    CATSpecComponentListValue Copy = new CATSpecComponentListValue(_List.size());
    CATSpecObject Comp = null;
    CATISpecObject SpecObj;
    // Visits positions 1 to size() inclusive and resolves any link, writing the result back into
    // this list before the entry is copied.
    for (int i = 1;i<=_List.size();i++)
      {
      SpecObj = (CATISpecObject) _List.get(i);
      
			if ( !(SpecObj instanceof CATSpecObject) )
	      {
	      SpecObj = ((CATSpecLink) SpecObj).resolve();
	      _List.set (i,SpecObj);
	      }

      Comp = (CATSpecObject) SpecObj;
      // Each component is instanciated under its own name into the chosen container and then given
      // the new Owner.
      Comp = (CATSpecObject) Comp.instanciate (Comp.getName(), ContextToUse);
      Comp.setOwner(Owner);
      Copy._List.set (0,Comp);
      }

    return Copy;
    }

  public final byte getListType ()
    { return  26; }

  public final String toString (int Index)
    {
    if ( _List == null )
      return null;

    Object Obj = _List.get (Index);
    return (Obj != null ? Obj.toString() : null);
    }

  public final void remove ()
    {
    // Size is read once because each remove(1) shortens the list; with 3 entries, position 1 is
    // removed three times and each non-null entry goes to removeComponent.
    int Size = _List.size();
    for (int i = 1;i<=Size;i++)
      {
      CATISpecObject Comp = (CATISpecObject) _List.remove(1);
      if (Comp != null)
        removeComponent (Comp);
      }
    }

  /**
   * The removed entry is released through removeComponent unless its slot held null.
   */
  public final void remove (int Index)
    {
    CATISpecObject Comp =  (CATISpecObject) _List.remove(Index);
    if (Comp != null)
      removeComponent (Comp);
    }

  /**
   * Matches by identity and removes each matching entry, releasing it through removeComponent;
   * Size is lowered after each removal to follow the shorter list.
   */
  public final void remove (CATSpecObject Obj)
    {
    int Size = _List.size();
    for (int i = 1;i<=Size;i++)
      {
      CATISpecObject SpecContent =  (CATISpecObject) _List.get(i);
      if (SpecContent == Obj)
        {
        _List.remove(i);
        removeComponent (SpecContent);
        Size--;
        }
      }
    }

  /**
   * Replaces the backing list directly, without calling changeComponent for its entries.
   */
  public void setCollection (CATGrowableArray Value)
    { _List = (CATObjectList) Value; }

  public CATGrowableArray getCollection ()
    { return _List;}
  } /* CATSpecComponentListValue */

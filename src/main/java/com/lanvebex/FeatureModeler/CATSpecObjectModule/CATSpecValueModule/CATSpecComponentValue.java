/*
 * Holds a single component in the _Value field inherited from CATSpecAbstractObjectValue. A new
 * occupant first goes through changeComponent and is then stored by the superclass setter. Removal
 * calls removeComponent before clearing the field. instanciate resolves a stored link when needed,
 * copies the component into a container and gives the copy the new owner.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;

public class CATSpecComponentValue extends CATSpecAbstractObjectValue
  {
  public CATSpecComponentValue () { super(null); }

  public CATSpecComponentValue (CATISpecObject Value)
    { super(Value); }

  public void setSpecObject (CATSpecObject Owner, CATISpecObject Value,int Index) throws CATSpecBadTypeException
    {
    // Setting the same object again does nothing, so changeComponent and the superclass setter run
    // only on a real change.
    if ( _Value != Value )
      {
      changeComponent (_Value,Value);
      super.setSpecObject (Owner,Value,Index);
      }
    }

  public byte getType ()
    { return 26; }

  public final CATISpecValRoot instanciate (CATSpecObject Owner, CATSpecContainer Container)
    {
    CATSpecObject Comp = null;
    if ( _Value != null )
      {
      CATSpecContainer ContextToUse;
      // Falls back to the owner's container when no container is passed.
      if ( Container==null )
        ContextToUse = (CATSpecContainer)Owner.getContainer ();
      else
        ContextToUse = Container;
      // A stored link is resolved and kept in _Value, so the next copy starts from the object.
      if ( !(_Value instanceof CATSpecObject) )
        _Value = ((CATSpecLink) _Value).resolve ();
      Comp = (CATSpecObject) ((CATSpecObject) _Value).instanciate(((CATSpecObject) _Value).getName (), ContextToUse);
      Comp.setOwner(Owner);
      }
    // An empty value yields an empty copy, because Comp is still null.
    return new CATSpecComponentValue (Comp);
    }

  public final String toString()
    { return (_Value != null ? _Value.toString() : null); }

  public final void remove ()
    {
    if ( _Value != null )
      removeComponent (_Value);
    _Value = null;
    }

  /**
   * Matches by identity; any other object leaves the value untouched.
   */
  public final void remove (CATSpecObject Obj)
    {
    if ( _Value == Obj )
      {
      removeComponent (_Value);
      _Value  = null;
      }
    }
  } /* CATSpecComponentValue */

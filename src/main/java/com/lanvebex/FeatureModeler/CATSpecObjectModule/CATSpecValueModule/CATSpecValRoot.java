/*
 * Supplies default behaviour for every kind of spec value. Each typed set, get and add accessor
 * throws a bad-type exception carrying the requested type code, so a subclass overrides only the
 * accessors of its own kind. It also holds helpers that release referenced spec objects and owned
 * components when a value changes. List-style defaults (size, remove, getListType) let a single
 * value act as a one-element collection, and dump prints the value's text with its short class
 * name.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSpecLink;
import com.lanvebex.SymbolicLink.CATUnResolvedLinkException;

import java.io.PrintStream;

public abstract class CATSpecValRoot implements CATISpecValRoot
{



  protected void generateNoValueSetException() throws CATSpecNoValueSetException
  {
    // Subclasses call this when nothing is stored. It always throws, so code after the call in the
    // caller is not reached.
    throw new CATSpecNoValueSetException();
  }

  protected void generateBadTypeException(byte iExplainedType) throws CATSpecBadTypeException
  {
    // The exception carries both the type code the caller asked for and the code this value
    // reports through getType.
    throw new CATSpecBadTypeException(iExplainedType , getType());
  }

  /**
   * By default a value has no backing collection. The argument is ignored, and getCollection
   * returns null.
   */
  public void setCollection(CATGrowableArray arrayPointer){};

  public CATGrowableArray getCollection(){return null;};

  /**
   * Each default accessor below throws through generateBadTypeException with its own type code.
   * The return after the call in each getter is never reached; it is there only so the method
   * compiles.
   */
  public void            setChar        (char    NewValue, int iOffSet) throws CATSpecBadTypeException   { generateBadTypeException((byte) 9);} ;
  public char 	         getChar         (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException {generateBadTypeException((byte) 9); return('\0');} ;
  public void            setBoolean     (boolean NewValue, int iOffSet) throws CATSpecBadTypeException   { generateBadTypeException((byte) 8);} ;
  public boolean         getBoolean    (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException {generateBadTypeException((byte) 8); return(false);} ;

  public void            setOctet       (int NewValue, int iOffSet) throws CATSpecBadTypeException       {generateBadTypeException((byte) 10);} ;
  public int 	         getOctet       (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException    {generateBadTypeException((byte) 10); return(0);} ;
  public void            setByte        (byte    NewValue, int iOffSet) throws CATSpecBadTypeException   { generateBadTypeException((byte) 29); } ;
  public byte 	         getByte         (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException    {generateBadTypeException((byte) 29); return(0);} ;
  public void            setInteger     (int     NewValue, int iOffSet) throws CATSpecBadTypeException   {generateBadTypeException((byte) 28);} ;
  public int 	         getInteger     (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException    {generateBadTypeException((byte) 28); return(0);} ;
  public void            setLong        (long   NewValue, int iOffSet) throws CATSpecBadTypeException   { generateBadTypeException((byte) 3); } ;
  public long 	         getLong         (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException    {generateBadTypeException((byte) 3); return(0);} ;

  public void            setFloat        (float    NewValue, int iOffSet) throws CATSpecBadTypeException   { generateBadTypeException((byte) 6); };
  public float          getFloat         (int     iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException {generateBadTypeException((byte) 6); return(0);} ;
  public void            setString      (String NewValue, int iOffSet)  throws CATSpecBadTypeException   { generateBadTypeException((byte) 18); };
  public String 	      getString       (int iOffSet)  throws CATSpecBadTypeException , CATSpecNoValueSetException {generateBadTypeException((byte) 18); return(null);} ;
  public void            setDouble      (double  NewValue, int iOffSet) throws CATSpecBadTypeException   { generateBadTypeException((byte) 7); };
  public double 	      getDouble       (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException {generateBadTypeException((byte) 7); return(0);} ;

  public void            setSpecObject  (CATSpecObject iOwner, CATISpecObject NewValue, int iOffSet) 
                         throws CATSpecBadTypeException, CATSpecAlreadyATkComponentException
                         {
                          generateBadTypeException((byte) 23);
                         } ;
  public CATISpecObject        getSpecObject  (int iOffSet) throws CATSpecBadTypeException , CATSpecNoValueSetException{generateBadTypeException((byte) 23);
                                              return(null);} ;

 
  /**
   * The add variants fail in the same way unless a subclass overrides the one for its kind, as the
   * string list value does for addString.
   */
  public void                  addChar        (char NewValue ,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 9);};
  public void                  addBoolean    (boolean NewValue ,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 8);};
  public void                  addOctet       (int NewValue ,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 10); };
  public void                  addInteger     (int NewValue ,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 28); };
  public void                  addLong        (long  NewValue,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 3); };
  public void                  addFloat       (float NewValue,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 6); };
  public void                  addString      (String NewValue  ,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 18); };
  public void                  addDouble      (double NewValue,  int iOffSet) throws CATSpecBadTypeException {generateBadTypeException((byte) 7); };
  public void                  addSpecObject  (CATSpecObject iOwner, CATISpecObject NewValue  , int iOffSet) throws CATSpecBadTypeException,  CATSpecAlreadyATkComponentException {generateBadTypeException((byte) 23); }; 
  /**
   * This is a no-op by default and never throws the declared exception here.
   */
  public void                  unsetAttributeValue() throws CATSpecNoSuchDefinitionException {}

  // Removes the current object from the referents of a spec object.
  // Links are left untouched.
  protected final void removeSpecObject(CATISpecObject iObjectToBeRemoved) 
  {
    // Any other CATISpecObject implementation, and null, fails this test, so nothing is released
    // for it.
    if (iObjectToBeRemoved instanceof CATSpecObject)
       { 
        ((CATSpecObject)iObjectToBeRemoved).removeRef(this);
       }
  }

 // Releases the previous referenced value; the new value is not used here.
 protected final void changeSpecObject(CATISpecObject iObjectToBeRemoved, CATISpecObject iObjectToBeAdded)
 {
  // Null means there was no previous object, so there is nothing to release.
  if (iObjectToBeRemoved != null)  removeSpecObject(iObjectToBeRemoved);

 }

 protected void removeComponent(CATISpecObject iObjectToBeRemoved)
 { 
  // If the link cannot be resolved, the exception is swallowed, and neither the owner nor the
  // object is changed.
  try
  {
			CATSpecObject SolvedObjectToBeRemoved;
			// The input object can be specobject or speclink
			if (!(iObjectToBeRemoved instanceof CATSpecObject) )
			{
	 			// Callers must pass a CATSpecObject or a CATSpecLink. Any other type fails this
	 			// cast with ClassCastException, which the catch below does not cover.
	 			SolvedObjectToBeRemoved =  (CATSpecObject) ((CATSpecLink)( iObjectToBeRemoved )).resolve();
			}
			else
	 			SolvedObjectToBeRemoved=(CATSpecObject)iObjectToBeRemoved;

      // The owner is cleared before remove is called, and both steps happen only after the object
      // is obtained.
      SolvedObjectToBeRemoved.setOwner(null);

		  SolvedObjectToBeRemoved.remove();
  }
  catch (CATUnResolvedLinkException exe)
  {
    // No problem case where an on demand component can be
    // not already resolved.
  }


 }


 protected final void changeComponent(CATISpecObject iObjectToBeRemoved, CATISpecObject iObjectToBeAdded)
 {
  // iObjectToBeAdded is not used. A null old component skips removal, so removeComponent is never
  // reached with null from this path.
  if (iObjectToBeRemoved != null)  removeComponent(iObjectToBeRemoved);
 }


  public CATISpecValRoot instanciate(CATSpecObject iOwner, CATSpecContainer iTargetContainer) 
 {
  // The default reports to standard error and returns null, so any kind that does not override
  // this yields null from a copy request.
  System.err.println("Call of instanciate on another kind of object that CATSpecComponent") ;
  return(null);
 } ;

 // Support for CATSpecListValue
   public byte                  getListType   () { return(0) ;}; 
   /**
    * The list defaults here only print to standard error and leave the value unchanged. size
    * reports 1, so a scalar value counts as a single element.
    */
   public void                  remove() {System.err.println("Call of remove() on a CATspecValRoot" );} ;
   public int                   size()                                         { return(1);};
   public void                  remove(CATSpecObject iObjectToBeRemoved)       { System.err.println("Call of remove( iObjectToBeRemoved) on a CATspecValRoot" );} ;
   public void                  remove(int iOffSet)                            { System.err.println("Call of remove(Owner , iIndex) on a CATspecValRoot" );} ;

   public String  toString()                                                  { return("CATSpecValRoot");};
   /**
    * The offset is ignored, so for a scalar every index gives the same text as toString().
    */
   public String  toString(int iOffSet)                                       { return(toString()); };

   public void dump (PrintStream p)
   {
    String rawclassName = this.getClass().getName();
    // Keeps the part after the last dot, so a.b.CATSpecStringValue gives CATSpecStringValue. For a
    // name with no dot, lastIndexOf returns -1 and the whole name is kept.
    String Tail = rawclassName.substring(rawclassName.lastIndexOf('.') + 1, rawclassName.length());
    // String concatenation turns a null toString result into the text null. An unset string value
    // therefore prints as null, two tabs and the class name in parentheses.
    p.print(toString() + "\t\t( " + Tail + " )");
   }

}

/*
 * CORBA user exception carrying an array of VPMError entries in error_stack, with clone and
 * equals.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public final class VPMServerException
  extends org.omg.CORBA.UserException
  implements Cloneable
{
  public VPMError error_stack[];

  public VPMServerException()
  {
  }

  public VPMServerException(VPMError[] _error_stack)
  {
    this.error_stack = _error_stack;
  }

  public Object clone( )
  {
    try
    {
      VPMServerException copy = (VPMServerException)super.clone( );
      if ( this.error_stack != null )
      {
        // Array clone copies only the array. The copy gets its own array, but both arrays hold the
        // same VPMError objects.
        copy.error_stack = this.error_stack.clone( );
      }
      return copy;
    }
    catch ( CloneNotSupportedException e )
    {
      throw new Error( e.getMessage( ) );
    }
  } // clone

  public boolean equals( Object rhs )
  {
    if ( rhs == null || ( rhs instanceof VPMServerException ) == false )
    {
      return false;
    }
    VPMServerException theRhs = ( VPMServerException ) rhs;
    // Arrays inherit Object.equals, so error_stack is compared by reference. The two exceptions
    // match only when they hold the same array or both hold null.
    if ( (this.error_stack != null && this.error_stack.equals( theRhs.error_stack ) == false) ||
         (this.error_stack == null && theRhs.error_stack != null)  )
    {
      return false;
    }
    return true;
  }

}

/*
 * CORBA user exception whose error_stack carries NLSVPMError entries, with clone and equals.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

public final class NLSVPMServerException
  extends org.omg.CORBA.UserException
  implements Cloneable
{
  public NLSVPMError error_stack[];

  public NLSVPMServerException()
  {
  }

  public NLSVPMServerException(NLSVPMError[] _error_stack)
  {
    this.error_stack = _error_stack;
  }

  public Object clone( )
  {
    try
    {
      NLSVPMServerException copy = (NLSVPMServerException)super.clone( );
      if ( this.error_stack != null )
      {
        // The copy gets a new array, but its slots point to the same NLSVPMError objects as the
        // original's.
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
    if ( rhs == null || ( rhs instanceof NLSVPMServerException ) == false )
    {
      return false;
    }
    NLSVPMServerException theRhs = ( NLSVPMServerException ) rhs;
    // Array equality here is Object.equals, which is reference identity. Two exceptions with
    // separate arrays compare unequal even if the entries match.
    if ( (this.error_stack != null && this.error_stack.equals( theRhs.error_stack ) == false) ||
         (this.error_stack == null && theRhs.error_stack != null)  )
    {
      return false;
    }
    return true;
  }

}

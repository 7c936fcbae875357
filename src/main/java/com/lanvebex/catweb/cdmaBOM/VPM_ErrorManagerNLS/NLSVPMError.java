/*
 * Value type for one error entry whose message and source file are NlsString objects rather than
 * plain strings. clone replaces each of those objects with its own clone, and equals compares
 * field by field.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

import com.lanvebex.catweb.base.util.NlsString;

public final class NLSVPMError
  implements Cloneable
{
  public short severity;
  public com.lanvebex.catweb.base.util.NlsString full_message;
  public com.lanvebex.catweb.base.util.NlsString source_file;
  public int source_line;

  public NLSVPMError()
  {
  }

  public NLSVPMError(short severity, com.lanvebex.catweb.base.util.NlsString full_message, com.lanvebex.catweb.base.util.NlsString source_file, int source_line)
  {
    this.severity = severity;
    this.full_message = full_message;
    this.source_file = source_file;
    this.source_line = source_line;
  }

  public Object clone( )
  {
    try
    {
      // Object.clone copies severity, source_line and the two references. The steps below then
      // replace each non-null NlsString with the result of its own clone(), cast back to
      // NlsString.
      NLSVPMError copy = (NLSVPMError)super.clone( );
      if ( this.full_message != null )
      {
        copy.full_message = (NlsString)this.full_message.clone( );
      }
      if ( this.source_file != null )
      {
        copy.source_file = (NlsString)this.source_file.clone( );
      }
      return copy;
    }
    catch ( CloneNotSupportedException e )
    {
      // Reached only if the Cloneable marker were dropped. The checked exception is turned into an
      // Error.
      throw new Error( e.getMessage( ) );
    }
  } // clone

  public boolean equals( Object rhs )
  {
    if ( rhs == null || ( rhs instanceof NLSVPMError ) == false )
    {
      return false;
    }
    NLSVPMError theRhs = ( NLSVPMError ) rhs;
    if ( this.severity != theRhs.severity )
    {
      return false;
    }
    // When this field is null, the other must be null too. Otherwise NlsString.equals decides the
    // result.
    if ( (this.full_message != null && this.full_message.equals( theRhs.full_message ) == false) ||
         (this.full_message == null && theRhs.full_message != null)  )
    {
      return false;
    }
    if ( (this.source_file != null && this.source_file.equals( theRhs.source_file ) == false) ||
         (this.source_file == null && theRhs.source_file != null) )
    {
      return false;
    }
    // Checked last, so differing line numbers alone make otherwise identical errors unequal.
    if ( this.source_line != theRhs.source_line )
    {
      return false;
    }
    return true;
  }

}

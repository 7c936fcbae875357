/*
 * Plain value type for one error entry, holding a short severity, two strings and an int line
 * number, with a copying clone and a field-by-field equals.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public final class VPMError
  implements Cloneable
{
  public short severity;
  public String full_message;
  public String source_file;
  public int source_line;

  public VPMError()
  {
  }

  public VPMError(short severity, String full_message, String source_file, int source_line)
  {
    this.severity = severity;
    this.full_message = full_message;
    this.source_file = source_file;
    this.source_line = source_line;
  }

  /**
   * Object.clone copies the primitives. The copy then gets its own String objects for the two text
   * fields, and null fields stay null.
   */
  public Object clone( )
  {
    try
    {
      VPMError copy = (VPMError)super.clone( );
      if ( this.full_message != null )
      {
        copy.full_message = new String( this.full_message );
      }
      if ( this.source_file != null )
      {
        copy.source_file = new String( this.source_file );
      }
      return copy;
    }
    catch ( CloneNotSupportedException e )
    {
      // Object.clone throws this only for classes that don't implement Cloneable. It is rethrown
      // here as an unchecked Error.
      throw new Error( e.getMessage( ) );
    }
  } // clone

  public boolean equals( Object rhs )
  {
    if ( rhs == null || ( rhs instanceof VPMError ) == false )
    {
      return false;
    }
    VPMError theRhs = ( VPMError ) rhs;
    if ( this.severity != theRhs.severity )
    {
      return false;
    }
    // A null field matches only null. If this is null and rhs is "x", the second clause fails; if
    // this is "x" and rhs is null, the first clause fails because "x".equals(null) is false.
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
    // Checked last, so two errors that are the same in every other field are still unequal when
    // their line numbers differ.
    if ( this.source_line != theRhs.source_line )
    {
      return false;
    }
    return true;
  }

}

/*
 * Holds a token as three fields: an id byte array, a creation date string and an int timeout
 * length. clone gives the copy its own id array and date string. equals compares all three fields,
 * with null equal only to null.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public final class DispatcherTokenORB implements Cloneable
{
  public byte[] dispatcherTokenId;
  public String creationDate;
  public int timeoutLength;
  public DispatcherTokenORB() {}
  public DispatcherTokenORB (byte[] _dispatcherTokenId, String _creationDate, int _timeoutLength)
  {
    dispatcherTokenId = _dispatcherTokenId;
    creationDate = _creationDate;
    timeoutLength = _timeoutLength;
  }
  public Object clone()
  {
    try
    {
      DispatcherTokenORB that = (DispatcherTokenORB)super.clone();
      if (dispatcherTokenId != null) {
        // Copying the array keeps the clone from sharing bytes with the original, so changing one
        // does not change the other.
        that.dispatcherTokenId = dispatcherTokenId.clone();
      }
      if (creationDate != null) {
        that.creationDate = new String(creationDate);
      }
      return that;
    }
    catch (java.lang.CloneNotSupportedException ex)
    {
      // The class implements Cloneable, so this exception does not arise; it is rethrown as an
      // Error to satisfy the checked signature.
      throw new java.lang.Error(ex.getMessage());
    }
  }
  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof DispatcherTokenORB))
    {
      return false;
    }
    DispatcherTokenORB another = (DispatcherTokenORB)that;
    // Arrays are compared by content, so two tokens with the same bytes in different arrays
    // are equal.
    if ((this.dispatcherTokenId != null && 
		!java.util.Arrays.equals(this.dispatcherTokenId, another.dispatcherTokenId))
	|| (this.dispatcherTokenId == null && 
		another.dispatcherTokenId != null))
    {
      return false;
    }
    // A null creationDate matches only a null creationDate, which mirrors the token id check
    // above.
    if ((this.creationDate != null && 
		!this.creationDate.equals(another.creationDate))
	|| (this.creationDate == null && 
		another.creationDate != null))
    {
      return false;
    }
    if (this.timeoutLength != another.timeoutLength)
    {
      return false;
    }
    return true;
  }
}

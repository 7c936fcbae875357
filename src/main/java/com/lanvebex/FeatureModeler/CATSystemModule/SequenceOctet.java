/*
 * Keeps a count of octets in use alongside a CATGrowableByteArray that holds them; add appends at
 * the count, and set can place an octet past it, extending the count.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class SequenceOctet
{
  private   int _NbValue; 
  private CATGrowableByteArray  _Buffer;

  protected SequenceOctet()
  {
  }

  public SequenceOctet(int InSize)
  {
    init(InSize,null);
  }

  public SequenceOctet(byte[] InOctetBuffer)
  {
    init(InOctetBuffer.length,InOctetBuffer);
  }

 private void init(int InSize, byte[] InOctetBuffer)
  {
    int i = 0;
    // With a size of zero or less no buffer is allocated and the count stays 0; with an array the
    // count becomes its length.
    if (InSize > 0)
    {
      _Buffer = new CATGrowableByteArray(InSize);
      
      if (InOctetBuffer != null)
      {	
	for (i=0; i<InSize; i++)
	  _Buffer.set(i, InOctetBuffer[i]);
      }
      
      if(InOctetBuffer == null) _NbValue = 0;
      else _NbValue = i;
    }
    else _NbValue = 0;
  }

  public byte[] getBytes()
  {
    return   _Buffer.toArray(new byte[_Buffer.size()]);
  }

  public int add(byte InData)
  {
    // Stores at the current count before incrementing, so with 3 octets the new one lands at index
    // 3 and 4 is returned.
    _Buffer.set(_NbValue++,InData);
    return _NbValue;
  }

  /**
   * Sets the octet at index InSize; writing at or beyond the count raises the count to index plus
   * one.
   */
  public void set(int InSize, byte InData)
  {
    if ( InSize >= _NbValue)
      _NbValue =InSize + 1;
    _Buffer.set(InSize,InData);
  }
  
  public void set(byte[] InData, int InSize, int InNbValue)
  {
    System.out.println("Not implemented");
  }

  public int size()
  {
    return _NbValue;
  }

  public String toString()
  {
    String AString=" ";
    // Hex digits are appended without padding or separators after a leading space.
    for (int i=0;i<_NbValue;i++)
      AString = AString +  Integer.toHexString(_Buffer.get(i));
    return AString;
  }
}

/*
 * Holds a 2x2 matrix whose entries are each split into a signed whole part and a 16-bit fraction,
 * and converts it to and from four packed ints in order 11, 12, 21, 22.
 */
package com.lanvebex.catweb.visu.vrd.vmnative;

public class MAT2
{
  public short eM11fract;
  public short eM11value;
  public short eM12fract;
  public short eM12value;
  public short eM21fract;
  public short eM21value;
  public short eM22fract;
  public short eM22value;
  
  // Each entry is packed as 16.16 fixed point: value in the high half, fraction in the low half.
  public int[] toIntArray ()
  {
    int[] values = new int[4];
    // The mask stops a negative fraction's sign extension from overwriting the high half, so fract
    // 0x8000 with value 1 gives 0x00018000.
    values [0] = (eM11fract & 0xffff) | (eM11value << 16);
    values [1] = (eM12fract & 0xffff) | (eM12value << 16);
    values [2] = (eM21fract & 0xffff) | (eM21value << 16);
    values [3] = (eM22fract & 0xffff) | (eM22value << 16);
    
    return values;
  }
  
  public void fromIntArray (int[] values)
  {
    // The short cast keeps only the low 16 bits.
    eM11fract = (short) values [0];
    // The arithmetic shift keeps the sign, so 0xFFFF8000 gives value -1.
    eM11value = (short) (values [0] >> 16);
    
    eM12fract = (short) values [1];
    eM12value = (short) (values [1] >> 16);
    
    eM21fract = (short) values [2];
    eM21value = (short) (values [2] >> 16);
    
    eM22fract = (short) values [3];
    eM22value = (short) (values [3] >> 16);
  }
}

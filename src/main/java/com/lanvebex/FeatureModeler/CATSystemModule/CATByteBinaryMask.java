package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Composed of eight bits that can be handle independently.
 * Usefull for bitwise operations.
 *
 */
public class CATByteBinaryMask
{	
	/**
	 * Constructs an empty CATByteBinaryMask
	 */
	public CATByteBinaryMask()
	{
		// The mask starts with all eight bits clear.
		_data = 0;		
	}
	
   /**
     * Constructs an non-empty CATByteBinaryMask using the given value.	
     * @param aValue the initial value of the byte
     */
	public CATByteBinaryMask( byte aValue)
	{
		_data = aValue;
	}
	/**
	 * applies a bitwise AND on the data member with the given value
	 * @param value The value of the other expression 
	 * @return byte  The result of the bitwise AND 
	 */
	public final byte and(final byte value)
	{
		byte result = (byte)(_data & value);
		return result;
	}
	/**
	 * applies a bitwise OR on the data member with the given value
	 * @param value The value of the other expression 
	 * @return byte  The result of the bitwise OR 
	 */
	public final byte or(final byte  value)
	{
		byte result = (byte)(_data | value);
		return result;
	}
	/**
	 * applies a bitwise XOR on the data member with the given value
	 * @param value The value of the other expression 
	 * @return byte  The result of the bitwise XOR 
	 */
	public final byte xor(final byte value)
	{
		byte result =(byte)( _data ^ value );
		return result;
	}
	
   /**
     * Computes the bitwise and : _data &= value 
     * @param value The expression that will be anded rightwards.
     * @return byte The value of _data with the bitwise and operation
     */
	public final byte applyAnd (final byte value)
	{
		_data &= value;
		return _data;		
	}
	/**
     * Computes the bitwise or : _data |= value 
     * @param value The expression that will be ored rightwards.
     * @return byte The value of _data with the bitwise Or operation
     */
	public final byte applyOr (final byte value)
	{
		_data |= value;
		return _data;
	}
	/**
     * Computes the bitwise xor : _data ^= value 
     * @param value The expression that will be Xored rightwards.
     * @return byte The value of _data with the bitwise Xor operation
     */
	public final byte applyXor (final byte value)
	{
		_data ^= value;
		return _data;
	}

	/**
     * Computes the bitwise or : _data |= (0x01 << bitNumber)
     * @param bitNumber The number of the bit to set.
     */	
	public final void setBitState(final byte bitNumber)
	{
		// bitNumber should be 0 to 7; values of 8 or more are truncated to zero by the byte cast,
		// and for 7 the result is the sign bit, 0x80.
		byte byteMask = (byte)(1<<bitNumber);
		applyOr(byteMask);
	}
	/**
     * Computes the bitwise and : _data &= (0xFF & !(0x01 << bitNumber))
     * @param bitNumber The number of the bit to reset.
     */	
	public final void resetBitState(final byte bitNumber)
	{
		byte byteMask = (byte)(1<<bitNumber);
		// ~byteMask clears only the chosen bit and keeps the other seven.
		applyAnd((byte)(~byteMask));
	}
	/**
     * Computes the bitwise operation (0x01 && (_data & (0x01 << bitNumber))
     * @param bitNumber The number of the bit to read.
     * @return boolean the value of the bit.
     */	
	public final boolean getBitState(final byte bitNumber)
	{
		byte byteMask = (byte)(1<<bitNumber);
		// The bit is compared against zero rather than positive, so bit 7 reads correctly despite
		// the sign.
		return(and(byteMask)!=0);
	}
   /**
     * computes _data |= value
     * @param value The value to be saved as the low byte
     */	
	public final void setLowByte(final byte value)
	{
		byte byteValue = value;

		// This ORs into the existing bits and does not clear them first, so it can only set bits,
		// never clear them.
		_data|=byteValue;
	}
   
	/**
     * @return the low four bits of the value : 0000xxxx
     */	
	public final byte getLowByte()
	{
		// Masks the low nibble, so 0x5A gives 0x0A.
		byte byteResult = (byte)(0x0F&_data);
		return byteResult;		
	}
	/**
     * computes _data |= value
     * @param value The value to be saved as the high byte
     */
	public final void setHighByte(final byte value)
	{
		// Like setLowByte, this only ORs bits in; the value is not shifted into the high nibble.
		_data = (byte) (value |_data);
	}
	/**
     * @return _data & 0xF0 : xxxx0000
     */		
	public final byte getHighByte()
	{
		// The high nibble stays in place, so 0x5A gives 0x50, not 0x05.
		byte byteResult = (byte)(_data & 0xF0);
		return byteResult;		
	}
	/**
	 * _data is the only data member
	 */
	private byte _data;
   
}

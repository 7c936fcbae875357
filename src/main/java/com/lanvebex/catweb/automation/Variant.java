package com.lanvebex.catweb.automation;

/**
 *
 * <b>Role:</b> Equivalent of the COM VARIANT. The role of Variant is to
 * store a value, such as an error code or a Float, together with its type.
 *
 * <br><b>Synchronicity:</b> non synchronized
 *
 **/
public class Variant
{

  // ------------------------------------------------------------------------
  // Constants
  // ------------------------------------------------------------------------
    /**
     * Data is not defined or of unknown data type. 
     */
    public final static short Null = 0;

    /**
     * Data is an Array
     */
    public final static short Array = 0X1;

    /**
     * Data is a boolean
     */
    public final static short Boolean = 0X2;

    /**
     * Data is a byte.
     */
    public final static short Byte = 0X4;
    
    /**
     * Data is a currency.
     */
    public final static short Currency = 0X8;

    /**
     * Data is a date
     */
    public final static short Date = 0X10;

    /**
     * Data is an automation object.
     */
    public final static short Dispatch = 0X20;

    /**
     * Data is a double.
     */
    public final static short Double = 0X40;

    /**
     * Data is an error code.
     */
    public final static short Error = 0X80;

    /**
     * Data is a float.
     */
    public final static short Float = 0X100;

    /**
     * Data is an int.
     */
    public final static short Int = 0X200;

    /**
     * Data is an object.
     */
    public final static short Object = 0X400;

    /**
     * Data is a short.
     */
    public final static short Short = 0X800;

    /**
     * Data is a string.
     */
    public final static short String = 0X1000;

    /**
     * Data is a variant.
     */
    public final static short Variant = 0X2000;

    /**
     * Data is passed by reference.
     */
    public final static short ByRef = 0X4000;

    /**
     *
     * Indicates the type of the value, one of the constants above.
     *
     **/
    public int type;
    // ------------------------------------------------------------------------
    // Member Data
    // ------------------------------------------------------------------------

    /**
    *
    * <b>Role:</b> Stores the value; its kind is given by the <tt>type</tt> field.
    *
    **/

    private Object value;

  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------
    /**
     * Build a Variant object.
     * @param    value object value stored in the Variant
     */
    public Variant(Object value)
    {
        // This constructor is only chosen for arguments that match none of the more specific
        // overloads; a String or IDispatch argument selects its own constructor and type instead.
        this.type = Object;

        // The reference is kept as it stands, so later changes to a mutable argument show through
        // getObject.
        this.value = value; 
    }

    /**
     * Build a Variant object.
     * @param    value byte value stored in the Variant
     */
    public Variant(byte value)
    {
        this.type = Byte;

        // The primitive is boxed so that every value can be held in the single Object field and
        // read back through Number.
        this.value = new Byte(value); 
    }

    /**
     * Build a Variant object.
     * @param    value int value stored in the Variant
     */
    public Variant(int value)
    {
        this.type = Int;
        
        this.value = new Integer(value); 
    }

    /**
     * Build a Variant object.
     * @param    value float value stored in the Variant
     */
    public Variant(float value)
    {
        this.type = Float;

        this.value = new Float(value); 
    }

    /**
     * Build a Variant object.
     * @param    value double value stored in the Variant
     */
    public Variant(double value)
    {
        this.type = Double;

        this.value = new Double(value); 
    }

    /**
     * Build a Variant object.
     * @param    value boolean value stored in the Variant
     */
    public Variant(boolean value)
    {
        this.type = Boolean;

        // getBoolean depends on this being a Boolean instance; the numeric getters cannot read it.
        this.value = new Boolean(value); 
    }

    /**
     * Build a Variant object.
     * @param    value String value stored in the Variant
     */
    public Variant(String value)
    {
        // A null String still records the type String, and getString will then return null.
        this.type = String;

        this.value = value; 
    }

    /**
     * Build a Variant object.
     * @param    value short value stored in the Variant
     */
    public Variant(short value)
    {
        this.type = Short;

        this.value = new Short(value); 
    }

    /**
     * Build a Variant object.
     * @param    value IDispatch value stored in the Variant
     */
    public Variant(IDispatch value)
    {
        // A null IDispatch still records the type Dispatch.
        this.type = Dispatch;

        this.value = value; 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value value stored in the Variant, its type is specified by type
     */
    public Variant(int type, Object value)
    {
        // The type is taken as given and is not checked against the value, so any combination of
        // the constants, such as one joined with ByRef, can be stored.
        this.type = type;

        this.value = value; 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value byte value stored in the Variant
     */
    public Variant(int type, byte value)
    {
        // The primitive is boxed regardless of the type passed, so the numeric getters still work
        // whichever type code was supplied.
        this.type = type;

        this.value = new Byte(value); 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value int value stored in the Variant
     */
    public Variant(int type, int value)
    {
        this.type = type;
        
        this.value = new Integer(value); 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value float value stored in the Variant
     */
    public Variant(int type, float value)
    {
        this.type = type;

        this.value = new Float(value); 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value double value stored in the Variant
     */
    public Variant(int type, double value)
    {
        this.type = type;

        this.value = new Double(value); 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value boolean value stored in the Variant
     */
    public Variant(int type, boolean value)
    {
        this.type = type;

        this.value = new Boolean(value); 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value String value stored in the Variant
     */
    public Variant(int type, String value)
    {
        this.type = type;

        this.value = value; 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value short value stored in the Variant
     */
    public Variant(int type, short value)
    {
        this.type = type;

        this.value = new Short(value); 
    }

    /**
     * Build a Variant object.
     * @param    type  type of the Variant
     * @param    value IDispatch value stored in the Variant
     */
    public Variant(int type, IDispatch value)
    {
        this.type = type;

        this.value = value; 
    }

  // ------------------------------------------------------------------------
  // Methods
  // ------------------------------------------------------------------------

    /**
    *
    * Returns the Variant as a String.
    *
    * @return   the String value. The returned value is meaningful only when
    * the type field is set to String.
    *
    **/
    public final String getString()
    {
        // The cast throws ClassCastException when a non-String value is stored, and it returns
        // null when the value is null.
        return (String) this.value;
    }

    /**
    *
    * Returns the Variant as an short.
    *
    * @return          the short value. The returned value is meaningful
    * only when the type field is set to Short.
    *
    **/
    public final short getShort()
    {
        // Any Number subclass works here, so a Variant built with type Int can still be read as a
        // short; values outside the short range are truncated, for example 70000 becomes 4464.
        return ((Number) this.value).shortValue();
    }

    /**
    *
    * Returns the Variant as an boolean
    *
    * @return      the boolean value. The returned value is meaningful
    * only when the type field is set to Boolean.
    *
    **/
    public final boolean getBoolean()
    {
        // Unlike the numeric getters, this cast requires a Boolean; any other stored value,
        // including a Number, throws ClassCastException, and a null value throws
        // NullPointerException.
        return ((Boolean) this.value).booleanValue();
    }

    /**
    *
    * Returns the Variant as an integer
    *
    * @return      the integer value. The returned value is meaningful
    * only when the type field is set to Int.
    *
    **/
    public final int getInt()
    {
        // The value is cast to Number rather than Integer, so a stored Double such as 3.9 yields
        // 3, because intValue truncates toward zero.
        return ((Number) this.value).intValue();
    }

    /**
    *
    * Returns the Variant as an float.
    *
    * @return          the float value. The returned value is meaningful
    * only when the type field is set to Float.
    *
    **/
    public final float getFloat()
    {
        return ((Number) this.value).floatValue();
    }

    /**
    *
    * Returns the Variant as an double.
    *
    * @return          the double value. The returned value is meaningful
    * only when the type field is set to Double.
    *
    **/
    public final double getDouble()
    {
        return ((Number) this.value).doubleValue();
    }

    /**
    *
    * Returns the Variant as an byte value.
    *
    * @return          the byte value . The returned value is meaningful
    * only when the type field is set to Byte.
    *
    **/
    public final byte getByte()
    {
        // byteValue keeps only the low eight bits, so an Int of 300 reads back as 44.
        return ((Number) this.value).byteValue();
    }

    /**
    *
    * Returns the Variant as an Object value.
    *
    * @return          the Object value . The returned value is meaningful
    * only when the type field is set to Object.
    *
    **/
    public final Object getObject()
    {
        return this.value;
    }

    /**
    *
    * Returns the Variant as an IDispatch value.
    *
    * @return          the IDispatch  value . The returned value is meaningful
    * only when the type field is set to Dispatch.
    *
    **/
    public final IDispatch getDispatch()
    {
        // The cast throws ClassCastException unless the stored value implements IDispatch; a null
        // value is returned as null.
        return (IDispatch) this.value;
    }

    /**
    *
    * Returns the Variant as an double value representing a date.
    *
    * @return          the double value . The returned value is meaningful
    * only when the type field is set to Date.
    *
    **/
    public final double getDate()
    {
      // A date is held as a plain Double, so this is the same read as getDouble and accepts any
      // stored Number.
      return ((Number) this.value).doubleValue();
    }

   // ------------------------------------------------------------------------
   // Put
   // ------------------------------------------------------------------------
    /**
     *
     * Set the object value to a new boolean.
     *
     * @param iValue       the new boolean
     *
     **/
    public final void putBoolean(boolean iValue)
    {
        // The put methods replace only the value and never touch the type field, so the caller
        // must keep type consistent with what is stored here.
        this.value = new Boolean(iValue); 
    }

    /**
     *
     * Set the object value to a new byte.
     *
     * @param iValue       the new byte
     *
     **/    
    public final void putByte(byte iValue)
    {
        this.value = new Byte(iValue);
    }

    /**
     *
     * Set the object value to a new IDispatch.
     *
     * @param iValue       the new IDispatch
     *
     **/    
    public final void putDispatch(IDispatch iValue)
    {
      // A null argument is stored as it stands, and getDispatch will then return null.
      this.value = iValue;
    }

    /**
     *
     * Set the object value to a new double.
     *
     * @param iValue       the new double
     *
     **/
    public final void putDouble(double iValue)
    {
        this.value = new Double(iValue);
    }

    /**
     *
     * Set the object value to a new float.
     *
     * @param iValue       the new float
     *
     **/    
    public final void putFloat(float iValue)
    {
        this.value = new Float(iValue);
    }

    /**
     *
     * Set the object value to a new int.
     *
     * @param iValue       the new int
     *
     **/  
    public final void putInt(int iValue)
    {
        this.value = new Integer(iValue);
    }

    /**
     *
     * Set the object value to a new Object.
     *
     * @param iValue       the new Object
     *
     **/  
    public final void putObject(Object iValue)
    {
        // Whatever object is passed is stored by reference and returned unchanged by getObject.
        this.value = iValue;
    }

    /**
     *
     * Set the object value to a new short.
     *
     * @param iValue       the new short
     *
     **/  
    public final void putShort(short iValue)
    {
        this.value = new Short(iValue);
    }

    /**
     *
     * Set the object value to a new String.
     *
     * @param iValue       the new String
     *
     **/  
    public final void putString(String iValue)
    {
        this.value = iValue;
    }

    /**
     *
     * Set the object value to a new double date.
     *
     * @param iValue       the new double
     *
     **/  
    public final void putDate(double iValue)
    {
        // Stored as a Double exactly like putDouble; only the type field, which this method leaves
        // unchanged, tells a date apart from a double.
        this.value = new Double(iValue);
    }
}

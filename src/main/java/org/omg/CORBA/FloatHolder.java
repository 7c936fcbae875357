/*
 * Mutable box around one float with value equality.
 */
package org.omg.CORBA;

final public class FloatHolder {
    public float value;

    public FloatHolder() { 
        ; }

    public FloatHolder(float _value) {
	value = _value; }

    /**
     * Compares with ==, so two holders that both contain NaN are unequal.
     */
    public boolean equals(java.lang.Object obj) {
        if (obj instanceof FloatHolder) 
	  return ((FloatHolder) obj).value == this.value; 
        return false; }

}

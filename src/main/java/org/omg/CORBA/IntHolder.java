/*
 * Mutable box around one int with value equality.
 */
package org.omg.CORBA;

final public class IntHolder {
    public int value;

    public IntHolder() { 
        ; }

    public IntHolder(int _value) {
	value = _value; }

    /**
     * Equal only to another IntHolder that holds the same int.
     */
    public boolean equals(java.lang.Object obj) {
        if (obj instanceof IntHolder) 
	  return ((IntHolder) obj).value == this.value; 
        return false; }

}

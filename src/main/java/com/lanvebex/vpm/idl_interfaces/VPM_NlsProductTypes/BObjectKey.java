/*
 * Identifies an object by a type string and a byte array. clone copies both, equals compares the
 * string by value and the bytes element by element, and hashCode mixes the two.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public final class BObjectKey implements java.lang.Cloneable
{
    public String object_type;
    public byte[] UUID;
    public BObjectKey ()
{ }
    public BObjectKey (String object_type, byte[] UUID)
    {
        this.object_type = object_type;
        this.UUID = UUID;
    }
    public Object clone(){
    try{
      BObjectKey retval = (BObjectKey)super.clone();
    if (object_type != null)
        retval.object_type = new String(object_type);
    if ( UUID != null )
        retval.UUID = UUID.clone();
      return retval;
    }catch(java.lang.CloneNotSupportedException ex){ throw new java.lang.Error(ex.getMessage());}
    }
    public boolean equals(Object other) {
    boolean retval = false;
    if ((other != null) && (other instanceof BObjectKey)) {
    BObjectKey theOther = (BObjectKey)other;
    // A field matches when both sides are null or both hold equal content; a null on one side only
    // makes the objects unequal.
    if (((object_type != null) && (object_type.equals(theOther.object_type))) || ((object_type == null) && (theOther.object_type == null)))
    if (((UUID != null) && (java.util.Arrays.equals(UUID, theOther.UUID))) || ((UUID == null) && (theOther.UUID == null)))
        retval = true;
    }
    return retval;
    }
    public int hashCode() {
        // Folds the bytes into four slots by XOR on index mod 4, packs the slots into an int and
        // XORs in the string's hash; for UUID {1,2,3,4,5}, slot 0 gets 1^5=4, giving 0x04020304
        // before the string hash is mixed in.
        byte toBeMixed[] = {0,0,0,0};
        int retval = 0;
        for (int i = 0; i < UUID.length; i++) {
           toBeMixed[i%4] ^= UUID[i];
        }
        retval = (toBeMixed[0]<<24) | (toBeMixed[1]<<16) | (toBeMixed[2]<<8) | toBeMixed[3];
        retval ^= object_type.hashCode();
        return retval;
    }
}

/*
 * Wraps one byte array, uuid; clone gives the copy its own array through System.arraycopy, and
 * equals compares the two arrays byte by byte.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public final class LightNode implements java.lang.Cloneable {
    public LightNode() {} 

    public LightNode(byte[] uuid) {
        this.uuid = uuid;
    }

    public java.lang.Object clone() {
        try {
            LightNode cloned = (LightNode) super.clone();
            if (uuid != null) { cloned.uuid = new byte[uuid.length]; java.lang.System.arraycopy(uuid, 0, cloned.uuid, 0, uuid.length); }
            return cloned;
        } catch (CloneNotSupportedException e) { throw new java.lang.Error(e.getMessage()); }
    }

    public boolean equals(java.lang.Object obj) {
        if ((obj == null) || !(obj instanceof LightNode)) return false;
        LightNode s = (LightNode)obj;
        // Two nulls count as equal and exactly one null as unequal. Otherwise the loop checks only
        // indices 0 to 57, so both arrays must hold at least 58 bytes, and bytes past index 57 do
        // not affect the result.
        if ((uuid == null) && (s.uuid != null)) return false;
        else if ((uuid != null) && (s.uuid == null)) return false;
        if (uuid != null) {
            for(int i=0;i<58;i++) {
                if (uuid[i] != s.uuid[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    public byte[] uuid;
}

/*
 * Plain struct value with a short type, a byte array uuid4DN and an int array uuidCatia; clone
 * copies both arrays, so the copy can be changed without touching the source.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class PickedData implements Cloneable {
    public short type;
    public byte[] uuid4DN;
    public int[] uuidCatia;

    public PickedData() {
    }

    public PickedData(short type, byte[] uuid4DN, int[] uuidCatia) {
        this.type = type;
        this.uuid4DN = uuid4DN;
        this.uuidCatia = uuidCatia;
    }

    public Object clone() {
        try {
            // super.clone copies the fields, so the arrays stay shared until they are replaced
            // below; null arrays stay null. The class implements Cloneable, so the catch only
            // satisfies the checked exception.
            PickedData copy = (PickedData) super.clone();

            if (uuid4DN != null) {
                copy.uuid4DN = new byte[uuid4DN.length];
                System.arraycopy(uuid4DN, 0, copy.uuid4DN, 0, uuid4DN.length);
            }
            if (uuidCatia != null) {
                copy.uuidCatia = new int[uuidCatia.length];
                System.arraycopy(uuidCatia, 0, copy.uuidCatia, 0, uuidCatia.length);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }
}

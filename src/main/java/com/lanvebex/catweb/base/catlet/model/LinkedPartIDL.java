package com.lanvebex.catweb.base.catlet.model;

/**
 * Keep here referenced pointers on Store, Component and Link.
 * matrix [0-8] = linear transform
 * matrix[9,10,11] = translation 
 */
public final class LinkedPartIDL implements Cloneable {

    /**
     * The P_CoId of a Component in a Store.
     */
    public byte[] coid;

    /**
     * The P_CompId of this Component in a Store.
     */
    public byte[] compid;

    /**
     * The P_CLink of this Component in this Store.
     */
    public byte[] clink;

    /**
     * A user component's environment pathname.
     */
    public String caenv;

    /**
     * An index in a user component's AliasTab.
     */
    public String catab;

	/**
	 * 12 float [0-8] = Linear transform. [9,10,11] = Translation.
	 */
    public float[] matrix;

    /**
     * No-argument ctor.
     */
    public LinkedPartIDL() {}

    /**
     * Full arguement ctor.
     * @param ci - See field description.
     * @param pi - See field description.
     * @param li - See field description.
     * @param e - See field description.
     * @param t - See field description.
     * @param m - See field descriptions.
     */
    public LinkedPartIDL(byte[] ci, byte[] pi, byte[] li, String e, String t, float[] m)
    {
        // The arrays are stored by reference; only clone() copies them. LinkedPartIDLHelper sends
        // coid, compid and clink as 8-byte arrays and matrix as 12 floats.
        this.coid = ci;
        this.compid = pi;
        this.clink = li;
        this.caenv = e;
        this.catab = t;
        this.matrix = m;
    }

    /**
     * Clone.
     */
    public Object clone()
    {
        try
        {
            // The shallow copy is made first; each field that is not null is then replaced by a
            // copy, so the clone shares no array with this object.
            LinkedPartIDL o = (LinkedPartIDL) super.clone();
            if (this.coid != null) {
                o.coid = new byte[this.coid.length];
                System.arraycopy(this.coid, 0, o.coid, 0, this.coid.length);
            }
            if (this.compid != null) {
                o.compid = new byte[this.compid.length];
                System.arraycopy(this.compid, 0, o.compid, 0, this.compid.length);
            }
            if (this.clink != null) {
                o.clink = new byte[this.clink.length];
                System.arraycopy(this.clink, 0, o.clink, 0, this.clink.length);
            }
            if (this.caenv != null) {
                o.caenv = new String(this.caenv);
            }
            if (this.catab != null) {
                o.catab = new String(this.catab);
            }
            // The whole matrix is copied at its actual length, even when that is not 12.
            if (this.matrix != null) {
                o.matrix = new float[this.matrix.length];
                System.arraycopy(this.matrix, 0, o.matrix, 0, this.matrix.length);
            }
            return o;
        }
        catch (CloneNotSupportedException e)
        {
            // Can not occur.
            throw new Error(e.getMessage());
        }
    }
}

package com.lanvebex.catweb.base.catlet.model;

public final class DocumentIDL implements Cloneable {

	/**
	 *The root name of the root document (without suffix).
	 */
	public String name;

	/**
	 * The root document identifier.
	 */
	public byte[] uuid;

	/**
	 * No-argument ctor.
	 */
    public DocumentIDL() {}

    /**
     * Full arguement ctor.
     * @param n - See field discription.
     * @param d - See field description.
     */
    public DocumentIDL(String n, byte[] d)
    {
        this.name = n;
        this.uuid = d;
    }

    /**
     * Clone.
     */
    public Object clone()
    {
        try
        {
            // The shallow copy is made first; the fields that are not null are then replaced by
            // copies, so the clone shares no uuid array with this object.
            DocumentIDL o = (DocumentIDL) super.clone();

            if (this.name != null) {
                o.name = new String(this.name);
            }
            // A null uuid stays null in the clone.
            if (this.uuid != null) {
                o.uuid = new byte[this.uuid.length];
                System.arraycopy(this.uuid, 0, o.uuid, 0, this.uuid.length);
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

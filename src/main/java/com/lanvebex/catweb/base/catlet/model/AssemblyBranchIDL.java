/*
 * Holds one assembly branch as public mutable fields: a dbname, a depth, a path of LinkedPartIDL
 * entries, the byte arrays coid and compid, and the strings caenv and catab.
 * AssemblyBranchIDLHelper reads and writes the fields in declaration order. clone() gives a copy
 * that owns its strings and byte arrays but shares the LinkedPartIDL elements of path with the
 * original.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class AssemblyBranchIDL  implements Cloneable {
    //  instance data
    public String            dbname;

    public short             depth;

    public LinkedPartIDL[]   path;

    /**
     * coid, and compid below, must each be non-null and exactly 8 bytes long whenever the struct
     * is marshalled, or AssemblyBranchIDLHelper.write throws MARSHAL.
     */
    public byte[]            coid;

    public byte[]            compid;

    public String            caenv;

    public String            catab;

    //  constructor

    public AssemblyBranchIDL () {}

    //  constructor with parameters

    public AssemblyBranchIDL (String dbname, short depth, LinkedPartIDL[] path, byte[] coid, byte[] compid, String caenv, String catab) {
        // Every argument is stored by reference, so the caller's path, coid and compid arrays stay
        // shared with this object.
        this.dbname = dbname;
        this.depth = depth;
        this.path = path;
        this.coid = coid;
        this.compid = compid;
        this.caenv = caenv;
        this.catab = catab;
    }

    /**
     *	Copies the strings and byte arrays; the path array is cloned shallowly.
     */

    public Object clone () {
        try {
            // super.clone() copies depth and every reference; the steps below replace each
            // non-null reference field, and null fields stay null in the copy.
            AssemblyBranchIDL cloned = (AssemblyBranchIDL) super.clone();
            if (this.dbname != null) {
                cloned.dbname = new  String(this.dbname);
            }

            if (this.path != null) {
                // Editing a LinkedPartIDL reached through the clone's path also changes the
                // original, though replacing a slot of the cloned array does not.
                cloned.path = this.path.clone();
            }

            if (this.coid != null) {
                cloned.coid = new byte[this.coid.length];
                System.arraycopy(this.coid, 0, cloned.coid, 0, this.coid.length);
            }

            if (this.compid != null) {
                cloned.compid = new byte[this.compid.length];
                System.arraycopy(this.compid, 0, cloned.compid, 0, this.compid.length);
            }

            if (this.caenv != null) {
                cloned.caenv = new  String(this.caenv);
            }

            if (this.catab != null) {
                cloned.catab = new  String(this.catab);
            }

            return cloned;
        }

        catch (CloneNotSupportedException e) {
            //  should not happen as this class is cloneable
            throw new Error(e.getMessage());
        }
    }
    // end of clone method
}

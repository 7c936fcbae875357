/*
 * Plain data struct with a database name, two byte identifiers, two further strings and a float
 * matrix, exposed as public fields that CDMDocumentIDLHelper reads and writes one by one. The
 * constructor stores the given references unchanged. clone returns a copy whose arrays and strings
 * are new objects, so changes to the clone's arrays leave the original untouched.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Internal representation of struct CDMDocumentIDL
 */

final public class CDMDocumentIDL implements Cloneable
{
    //
    // Members
    //
    public java.lang.String dbname;
    /**
     * The helper writes this field only when it holds exactly 8 bytes, and reading always yields
     * 8; compid follows the same rule.
     */
    public byte coid[];
    public byte compid[];
    public java.lang.String caenv;
    public java.lang.String catab;
    /**
     * Must hold exactly 12 floats for the helper to write it.
     */
    public float matrix[];

    //
    // Constructors
    //
    public CDMDocumentIDL() { }

    public CDMDocumentIDL(
        java.lang.String _dbname,
        byte[] _coid,
        byte[] _compid,
        java.lang.String _caenv,
        java.lang.String _catab,
        float[] _matrix
        ) {
        dbname = _dbname;
        coid = _coid;
        compid = _compid;
        caenv = _caenv;
        catab = _catab;
        matrix = _matrix;
    }

    //
    // clone() method
    //
    public Object clone() {
        try {
            // super.clone copies every field reference first; the steps below then replace each
            // non-null string and array with a copy, and null fields stay null.
            CDMDocumentIDL n = (CDMDocumentIDL) super.clone();
            if(dbname != null) {
                n.dbname = new java.lang.String(dbname);
            }
            if(coid != null) { 
                n.coid = new byte[coid.length];
                System.arraycopy(coid, 0, n.coid, 0, coid.length);
            } 
            if(compid != null) { 
                n.compid = new byte[compid.length];
                System.arraycopy(compid, 0, n.compid, 0, compid.length);
            } 
            if(caenv != null) {
                n.caenv = new java.lang.String(caenv);
            }
            if(catab != null) {
                n.catab = new java.lang.String(catab);
            }
            if(matrix != null) { 
                n.matrix = new float[matrix.length];
                System.arraycopy(matrix, 0, n.matrix, 0, matrix.length);
            } 
            return n;
        }
        catch(CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone is not expected to throw; the checked
            // exception is rethrown as an Error.
            throw new Error(e.getMessage());
        }
    }
}

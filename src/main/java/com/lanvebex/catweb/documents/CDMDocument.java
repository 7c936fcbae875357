package com.lanvebex.catweb.documents;

/**
 * CDM representation of a Document.<br>
 * It is based on the Document representation with the addition of :
 * <UL>
 * 	<LI>DBName (Name of the database),</LI>
 * 	<LI>CompID (CDM Component ID of the document in the Assembly above),</LI>
 * 	<LI>CoID (CGM PLM ID of the document),</LI>
 * 	<LI>CAEnv (CDM Catalog Environment),</LI>
 * 	<LI>and a transformation matrix.</LI>
 * </UL>
 */
public class CDMDocument extends DocumentV4 {

    /**
     * Document ID (CDM - PLM version)
     */
    protected byte[] coid;

    /**
     * Component ID (CDM - DELMIA Version) in the context of the Assembly above
     */
    protected byte[] compid;

    /**
     * CATAB environment
     */
    protected String caenv;

    /**
     * CATAB
     */
    protected String catab;
    /**
     * Name of the database
     */
    protected String dbname;

    /**
     * Transformation matrix as float values
     */
    private float[] matrix;
    /**
     * Transformation matrix as double values
     */
    private double[] myTrsf;

    /**
     * Constructor with a full set of parameters.
     *
     * @param uuid Document uuid
     * @param filename Document name
     * @param mnum 	Version number ({@link #getMnum() Document.mnum})
     * @param jmodelo 	Modele Number ({@link #getJmodelo() DocumentV4.jmodelo})
     * @param dbname 	Database Name ({@link #getDbname() CDMDocument.dbname})
     * @param mat 	Transformation matrix
     * @param coid 	Document ID (CDM - PLM version)
     * @param compid 	Component ID (CDM - DELMIA Version) in the context of the Assembly above
     * @param caenv	CATAB environment
     * @param catab	CATAB
     */
    public CDMDocument(byte[] uuid, String filename, int mnum, int jmodelo,
                       String dbname, float[] mat, byte[] coid, byte[] compid,
                       String caenv, String catab) {
        // The float matrix is widened to double after construction; setTransformation then
        // rebuilds the float copy, so both fields stay in step.
        this(uuid, filename, mnum, jmodelo, dbname, (double[])null, coid, compid, caenv, catab);

        // Just cast float to double.
        if (mat != null) {
            double[] b = new double[mat.length];
            for (int i = 0; i < mat.length; i++)
                b[i] = mat[i];
            this.setTransformation(b);
        }
    }

    /**
     * Constructor with a full set of parameters.
     *
     * @param uuid Document uuid
     * @param filename Document name
     * @param mnum 	Version number ({@link #getMnum() Document.mnum})
     * @param jmodelo 	Modele Number ({@link #getJmodelo() DocumentV4.jmodelo})
     * @param dbname 	Database Name ({@link #getDbname() CDMDocument.dbname})
     * @param mat 	Transformation matrix
     * @param coid 	Document ID (CDM - PLM version)
     * @param compid 	Component ID (CDM - DELMIA Version) in the context of the Assembly above
     * @param caenv	CATAB environment
     * @param catab	CATAB
     */
    public CDMDocument(byte[] uuid, String filename, int mnum, int jmodelo,
                       String dbname, double[] mat, byte[] coid, byte[] compid,
                       String caenv, String catab) {
        super(uuid, filename, mnum, jmodelo);
        this.dbname = dbname;
        this.coid = coid;
        this.compid = compid;
        this.caenv = caenv;
        this.catab = catab;
        // The double array is kept by reference while the float copy is new, so later edits to the
        // caller's array change myTrsf but not matrix.
        this.myTrsf = mat;
        if (this.myTrsf != null) {
            matrix = new float[myTrsf.length];
            for (int i = 0; i < myTrsf.length; i++)
                matrix[i] = (float) myTrsf[i];
        }
    }

    /**
     * Constructor from a database name and a matrix.
     *
     * @param dbname		Database Name ({@link #getDbname() CDMDocument.dbname}).
     * @param mat 		The transformation matrix
     * @param coid 	Document ID (CDM - PLM version)
     * @param	compid	Component ID (CDM - DELMIA Version) in the context of the Assembly above
     * @param caenv	CATAB environment
     * @param catab	CATAB
     */
    public CDMDocument(String dbname, float[] mat, byte[] coid, byte[] compid,
                       String caenv, String catab) {
        this(dbname, (double[])null, coid, compid, caenv, catab);

        // Just cast float to double.
        if (mat != null) {
            double[] b = new double[mat.length];
            for (int i = 0; i < mat.length; i++)
                b[i] = mat[i];
            this.setTransformation(b);
        }
    }

    /**
     * Constructor from a database name and a matrix.
     *
     * @param dbname		Database Name ({@link #getDbname() CDMDocument.dbname}).
     * @param mat 		The transformation matrix
     * @param coid 	Document ID (CDM - PLM version)
     * @param	compid	Component ID (CDM - DELMIA Version) in the context of the Assembly above
     * @param caenv	CATAB environment
     * @param catab	CATAB
     */
    public CDMDocument(String dbname, double[] mat, byte[] coid, byte[] compid,
                       String caenv, String catab) {
        // This constructor calls the superclass no-argument constructor, so the inherited fields
        // keep their default values.
        this.dbname = dbname;
        this.coid = coid;
        this.compid = compid;
        this.caenv = caenv;
        this.catab = catab;
        this.myTrsf = mat;
        if (this.myTrsf != null) {
            matrix = new float[myTrsf.length];
            for (int i = 0; i < myTrsf.length; i++)
                matrix[i] = (float) myTrsf[i];
        }

    }

    /**
     * Basic copy constructor
     * 
     * @param doc CDMDocument to be copied.
     */
    public CDMDocument(CDMDocument doc) {
        super(doc);
        this.dbname = doc.dbname;
        this.caenv = doc.caenv;
        this.catab = doc.catab;

        // The IDs and the matrix are copied into new arrays so this copy shares no mutable state
        // with the source.
        if (doc.coid == null)
            this.coid = null;
        else {
            this.coid = new byte[doc.coid.length];
            System.arraycopy(doc.coid, 0, this.coid, 0, doc.coid.length);
        }

        if (doc.compid == null)
            this.compid = null;
        else {
            this.compid = new byte[doc.compid.length];
            System.arraycopy(doc.compid, 0, this.compid, 0, doc.compid.length);
        }

        if (doc.myTrsf == null) {
            this.myTrsf = null;
            this.matrix = null;
        } else {
            this.myTrsf = new double[doc.myTrsf.length];
            System.arraycopy(doc.myTrsf, 0, this.myTrsf, 0,
                    doc.myTrsf.length);
            // The float matrix is rebuilt from the doubles, not copied, so it always matches
            // myTrsf after copying.
            this.matrix = new float[this.myTrsf.length];
            for (int i = 0; i < this.myTrsf.length; i++)
                this.matrix[i] = (float) this.myTrsf[i];
        }
    }

    /**
     * Constructor of an empty model record.
     *
     * @param coid 	Document ID (CDM - PLM version)
     * @param compid 	Component ID (CDM - DELMIA Version) in the context of the Assembly above
     * @param caenv	CATAB environment
     * @param catab	CATAB
     */
    public CDMDocument(byte[] coid, byte[] compid, String caenv, String catab) {
        // An empty record gets an empty dbname and a 12-entry all-zero matrix, so isEqual and
        // toString never see a null matrix here.
        this("", new double[12], coid, compid, caenv, catab);
    }

    /**
     * Get the Document ID (CDM - PLM version).
     *
     * @return the Document ID (CDM - PLM version).
     */
    public byte[] getCoid() {
        return coid;
    }

    /**
     * Get the Component ID (CDM - DELMIA Version) in the context of the Assembly above
     *
     * @return the Component ID (CDM - DELMIA Version) in the context of the Assembly above
     */
    public byte[] getCompid() {
        return compid;
    }

    /**
     * Get the CATAB
     *
     * @return the CATAB
     */
    public String getCatab() {
        return catab;
    }

    /**
     * Get the CATAB Environment identifier
     *
     * @return the CATAB Environment identifier
     */
    public String getCaenv() {
        return caenv;
    }

    /**
     * Get the name of the database.
     *
     * @return the name of the database.
     */
    public String getDbname() {
        return dbname;
    }

    /**
     * Get the float transformation matrix for this document.
     *
     * @return the float transformation matrix for this document.
     *
     * @see #setTransformation(double[])
     * @see #getTransformation()
     **/
    public float[] getMatrix() {
        return matrix;
    }

    /**
     * Set the double transformation matrix for this document.
     *
     * @param mat 		The transformation matrix
     * @see #getTransformation()
     * @see #getMatrix()
     **/
    public void setTransformation(double[] mat) {
        myTrsf = mat;
        // A null argument clears myTrsf but leaves the old float matrix in place, so getMatrix can
        // still return the earlier values.
        if (myTrsf != null) {
            matrix = new float[myTrsf.length];
            for (int i = 0; i < myTrsf.length; i++)
                matrix[i] = (float) myTrsf[i];
        }
    }

    /**
     * Get the double transformation matrix for this document.
     *
     * @return the double transformation matrix for this document.
     * @see #setTransformation(double[])
     * @see #getMatrix()
     **/
    public double[] getTransformation() {
        return myTrsf;
    }

    /**
     * Check if two CDMDocument are equal.
     * The method compares dbname, caenv, catab, compid, coid and transformation matrix.
     * @param object an other CDMDocument
     *
     * @return True if the two CDMDocument are Equal.
     */
    public boolean isEqual(Object object) {
        if (object == null) return false;
        if (!(object instanceof CDMDocument)) return false;

        CDMDocument doc = (CDMDocument) object;
        // All string, ID and matrix fields on both sides must be non-null, or this throws a
        // NullPointerException; only the argument itself is null-checked.
        if (doc.getDbname().compareTo(this.dbname) != 0) return false;
        if (doc.getCaenv().compareTo(this.caenv) != 0) return false;
        if (doc.getCatab().compareTo(this.catab) != 0) return false;
        if (doc.getCompid().length != this.compid.length) return false;
        if (doc.getCoid().length != this.coid.length) return false;
        if (doc.getTransformation().length != this.myTrsf.length)
            return false;

        for (int i = 0; i < this.compid.length; i++)
            if (doc.getCompid()[i] != this.compid[i])
                return false;

        for (int i = 0; i < this.coid.length; i++)
            if (doc.getCoid()[i] != this.coid[i])
                return false;

        // Matrix entries are compared with exact double equality, with no tolerance.
        for (int i = 0; i < this.myTrsf.length; i++)
            if (doc.getTransformation()[i] != this.myTrsf[i])
                return false;

        return true;
    }

    /**
     * Return a string representation containing document's parameters.
     * @return a string representation containing document's parameters. 
     */
    public String toString() {
        StringBuffer out = new StringBuffer("CDMDocument=[ Path=");
        out.append(pathName);
        out.append(" DBname=");
        out.append(dbname);
        out.append(" Caenv=");
        out.append(caenv);
        out.append(" Catab=");
        out.append(catab);
        out.append(" CompID=(");
        if ((null == compid) || (0 == compid.length)) {
            out.append("null)");
        } else {
            for (int i = 0; i < compid.length; i++) {
                // Bytes are sign-extended, so a byte of -1 prints as ffffffff, not ff.
                out.append(Integer.toHexString(compid[i]));
                if (i < compid.length - 1)
                    out.append(",");
                else
                    out.append(")");
            }
        }
        out.append(" CoID=(");
        if ((null == coid) || (0 == coid.length)) {
            out.append("null)");
        } else {
            for (int i = 0; i < coid.length; i++) {
                out.append(Integer.toHexString(coid[i]));
                if (i < coid.length - 1) out.append(",");
                else out.append(")");
            }
        }
        out.append(" Matrix=(");
        if ((null == myTrsf) || (0 == myTrsf.length)) {
            out.append("null)");
        } else {
            for (int i = 0; i < myTrsf.length; i++) {
                out.append(myTrsf[i]);
                if (i < myTrsf.length - 1) out.append(",");
                else out.append(")");
            }
        }
        return out.toString();
    }

    /**
     * Make a duplicate of the CDMDocument.
     */
    public com.lanvebex.catweb.documents.Document duplicate() {
        return new CDMDocument(this);
    }

    /**
     * Copy parameters of the source document in this CDMDocument.
     */
    public void copy(CDMDocument doc) {
        super.copy(doc);

        this.dbname = doc.dbname;
        this.caenv = doc.caenv;
        this.catab = doc.catab;

        if (doc.coid == null)
            this.coid = null;
        else {
            this.coid = new byte[doc.coid.length];
            System.arraycopy(doc.coid, 0, this.coid, 0, doc.coid.length);
        }

        if (doc.compid == null)
            this.compid = null;
        else {
            this.compid = new byte[doc.compid.length];
            System.arraycopy(doc.compid, 0, this.compid, 0, doc.compid.length);
        }

        // Unlike setTransformation, copying a null matrix also clears the float matrix.
        if (doc.myTrsf == null) {
            this.myTrsf = null;
            this.matrix = null;
        } else {
            this.myTrsf = new double[doc.myTrsf.length];
            System.arraycopy(doc.myTrsf, 0, this.myTrsf, 0,
                    doc.myTrsf.length);
            this.matrix = new float[this.myTrsf.length];
            for (int i = 0; i < this.myTrsf.length; i++)
                this.matrix[i] = (float) this.myTrsf[i];
        }
    }
}

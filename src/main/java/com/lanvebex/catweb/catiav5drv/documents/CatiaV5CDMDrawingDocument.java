package com.lanvebex.catweb.catiav5drv.documents;

/**	A class describing CATIA V5 CDM Drawing document.
*/
public class CatiaV5CDMDrawingDocument extends CatiaV5DrawingDocument
{
    /**
     * These fields are independent of CatiaV5CDMDocument's fields of the same names, since this
     * class extends the drawing document instead.
     */
    protected byte[] 		coid;
    protected byte[] 		compid;
    protected String		caenv;
    protected String		catab;
    protected String		dbname;
    protected float[]		matrix;
	/**	Constructs an empty CATIA V5 CDM drawing document
	with an empty path name.
	*/
    public CatiaV5CDMDrawingDocument() { 
			// Always starts with an empty path name; the CDM fields stay null until Initialize is
			// called.
			super("");
		}

    /**	Sets the CDM description of this document.
	*/
    public void Initialize(String dbname,float[] matrix, byte[] coid,byte[] compid,String caenv,String catab) {
			// The arrays are stored by reference, and unlike the CDM document constructor, no
			// transform is set from the matrix.
			this.dbname = dbname; this.coid = coid; this.compid = compid; this.caenv = caenv; this.catab = catab;
			this.matrix = matrix;
        }

    /**	Sets the document extension.
    *@param ext - the extension.
	*/
    public void setExtension(String ext){
		this.extension=ext;
	}

	
    /**	Gets the document coid.
    *@return the coid.
	*/
    public byte[] getCoid() { return coid; }

    /**	Gets the document compid.
	 	@return the compid.
	*/
    public byte[] getCompid() { return compid; }

    /**	Gets the document catab.
	 	@return the catab.
	*/
    public String getCatab() { return catab; }

    /**	Gets the document caenv.
	 	@return the caenv.
	*/
    public String getCaenv() { return caenv; }

    /**	Gets the document dbname.
	 	@return the dbname.
	*/
    public String getDbname() { return dbname; }

    /**	Gets the document matrix.
	 	@return the matrix.
	*/
    public float[] getMatrix() { return matrix; }

	/**	Destroys this object canceling its context and deleting
		its inner data.
	*/
	public void dispose() { super.dispose(); }
}

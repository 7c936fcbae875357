package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.documents.Document;

/**	A class describing CATIA V5 CDM document.
*/
public class CatiaV5CDMDocument extends CatiaV5Document
{
	public static float[] identity= {
			1.0f, 0.0f, 0.0f, 0.0f, 
			0.0f, 1.0f, 0.0f, 0.0f, 
			0.0f, 0.0f, 1.0f, 0.0f };
    protected byte[] 		coid;
    protected byte[] 		compid;
    protected String		caenv;
    protected String		catab;
    protected String		dbname;
    protected float[]		matrix;
	/**	Constructs the reference CATIA V5 CDM Document of the specified path name.
		@param path - the specified path name.
	*/
	public CatiaV5CDMDocument(String path) {
			super(path);
	}

	
    /**	Constructs an empty CATIA V5 CDM document.
	*/
    public CatiaV5CDMDocument() { 
			super();
		}
	/**	Constructs a CATIA V5 CDM document.
		@param dbname - the specified database name,
		@param matrix - the transformation matrix of the reference,
		@param coid - the specified exchange identifier,
		@param compid - the specified component identifier,
		@param caenv - the specified database environment name,
		@param catab - the specified database table of interface.
	*/
    public CatiaV5CDMDocument(String dbname, float[] matrix,byte[] coid,byte[] compid,String caenv,String catab) {
			// The matrix and identifiers are stored by reference, unlike the copy constructor,
			// which duplicates the arrays.
			this.dbname = dbname; this.coid = coid; this.compid = compid; this.caenv = caenv; this.catab = catab;
			this.matrix = matrix;
			// The same matrix array also becomes the document transform, so later edits to it may
			// affect both.
			this.setXForm(matrix);
	}

	/**	Constructs a document of the specified CATIA V5 Document.
		@param dox - the specified CATIA V5 document to duplicate.
	*/
	public CatiaV5CDMDocument(CatiaV5CDMDocument dox) {
			// The base fields come from super.copy, as in copy().
			super();
			super.copy(dox);
			// Copies the document description
			dbname = dox.dbname;
			caenv = dox.caenv;
			catab = dox.catab;
			if (dox.coid==null) coid = null;
			else			{
					coid = new byte[dox.coid.length];
                    System.arraycopy(dox.coid,0,coid,0,dox.coid.length);
			}
			if (dox.compid==null) compid = null;
			else		{
					compid = new byte[dox.compid.length];
					System.arraycopy(dox.compid,0,compid,0,dox.compid.length);
			}
			if (dox.matrix==null) matrix = null;
			else		{
					matrix = new float[dox.matrix.length];
					System.arraycopy(dox.matrix,0,matrix,0,dox.matrix.length);
			}
	}

	/**	Constructs a document of the specified CATIA V5 CDM data
		with an empty database name and a zero matrix.
		@param coid - the specified exchange identifier,
		@param compid - the specified component identifier,
		@param caenv - the specified database environment name,
		@param catab - the specified database table of interface.
	*/
    public CatiaV5CDMDocument(byte[] coid,byte[] compid,String caenv,String catab) {
		// This passes an empty dbname and an all-zero 12-element matrix, and that matrix is also
		// set as the transform.
		this("",new float[12],coid,compid,caenv,catab);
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

    /**	Compares two objects for equality.
		@param o - The specified object to compare with.
		@return a boolean result of comparison.
	*/
	public boolean isEqual(Object o) {
		// Sanity check
		if (o==null) return false;
		// Every field is compared directly; a null string or array equals only a null one.
		if (!(o instanceof CatiaV5CDMDocument)) return false;

		CatiaV5CDMDocument dox = (CatiaV5CDMDocument)o;
		// dbname check
		if (dbname==null ? dox.getDbname()!=null : !dbname.equals(dox.getDbname())) return false;
		// caenv check
		if (caenv==null ? dox.getCaenv()!=null : !caenv.equals(dox.getCaenv())) return false;
		// catab check
		if (catab==null ? dox.getCatab()!=null : !catab.equals(dox.getCatab())) return false;
		// compid check
		if (dox.getCompid()==null ? compid!=null : compid==null || dox.getCompid().length!=compid.length) return false;
		// coid check
		if (dox.getCoid()==null ? coid!=null : coid==null || dox.getCoid().length!=coid.length) return false;
		// matrix check
		if (dox.getMatrix()==null ? matrix!=null : matrix==null || dox.getMatrix().length!=matrix.length) return false;
		// all check
		for (int i=0; compid!=null && i<compid.length; i++)
			if (dox.getCompid()[i]!=compid[i])	return false;
		// The lengths were checked above, so indexing into dox's arrays stays within bounds.
		for (int i=0; coid!=null && i<coid.length; i++)
			if (dox.getCoid()[i]!=coid[i])	return false;
			
		// Float != is used, so NaN entries never compare equal, while 0.0f and -0.0f do.
		for (int i=0; matrix!=null && i<matrix.length; i++)
			if (dox.getMatrix()[i]!=matrix[i])	return false;
		return true;
	}

	/**	Returns a string identifying this document.
		@return A String identifing this document.
	*/
	public String toString() {
			StringBuffer buffer = new StringBuffer("CatiaV5CDMDocument=[ Path=");
			buffer.append(pathName);
			buffer.append(" DBname=");
			buffer.append(dbname);
			buffer.append(" Caenv=");
			buffer.append(caenv);
			buffer.append(" Catab=");
			buffer.append(catab);
			buffer.append(" CompID=(");
			// An empty array and a null array print the same way, as "null)".
			if (compid==null || compid.length==0)	buffer.append("null)");
			else			{
					for (int i=0; i<compid.length; i++)	{
							// toHexString sign-extends negative bytes, so a byte of -1 prints as
							// ffffffff and not ff.
							buffer.append(Integer.toHexString((int)compid[i]));
							if (i<(compid.length-1))
							      buffer.append(",");
							else  buffer.append(")");
					}
			}
			buffer.append(" CoID=(");
			if (coid==null || coid.length==0)	buffer.append("null)");
			else			{
					for (int i=0; i<coid.length; i++)	{
							buffer.append(Integer.toHexString((int)coid[i]));
							if (i<(coid.length-1))
							      buffer.append(",");
							else  buffer.append(")");
					}
			}
			buffer.append(" Matrix=(");
			if (matrix==null || matrix.length==0)	buffer.append("null)");
			else			{
					for (int i=0; i<matrix.length; i++)	{
							buffer.append(matrix[i]);
							if (i<(matrix.length-1))
							      buffer.append(",");
							else  buffer.append(")");
					}
			}
			return buffer.toString();
	}
    public void setExtension(String ext){
		this.extension=ext;
	}

	/**	Returns a duplicated instance of this document.
		@return a duplicated document.
	*/
	public Document duplicate() { return new CatiaV5CDMDocument(this); }

    /**	Copies the specified document into this one.
		@param dox - the specified document.
	*/
	public void copy(CatiaV5CDMDocument dox) {
			// The base fields come from super.copy, and the arrays are deep-copied so the two
			// documents share no identifier or matrix arrays.
			super.copy(dox);
			// Copies the document description
			dbname = dox.dbname;
			caenv = dox.caenv;
			catab = dox.catab;
			if (dox.coid==null) coid = null;
			else			{
					coid = new byte[dox.coid.length];
					System.arraycopy(dox.coid,0,coid,0,dox.coid.length);
			}
			if (dox.compid==null) compid = null;
			else		{
					compid = new byte[dox.compid.length];
					System.arraycopy(dox.compid,0,compid,0,dox.compid.length);
			}
			if (dox.matrix==null) matrix = null;
			else		{
					matrix = new float[dox.matrix.length];
					System.arraycopy(dox.matrix,0,matrix,0,dox.matrix.length);
			}
	}
}

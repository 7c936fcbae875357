package com.lanvebex.catweb.catiav5drv.documents;

/**
 * Adds no behaviour; every constructor passes its arguments straight to CatiaV5CDMDocument.
 */
public class CatiaV5VPMDocument extends CatiaV5CDMDocument {

	
	  /**
	 * Constructor of the CatiaV5VPMDocument.
	 */
	public CatiaV5VPMDocument(String pathName) 
	{
		super(pathName);
	}
	
	public CatiaV5VPMDocument()
	{
		super();
	}
	
	public CatiaV5VPMDocument(String cdmsURL,float[] translation, byte[] uuidAsBytes,byte[] itfArrayAsBytes,String guid,String iid)
	{	    
	    super(cdmsURL,translation,uuidAsBytes,itfArrayAsBytes,guid,iid);
	}

	/**
	 * Copy constructor; how deep the copy goes is decided by the superclass.
	 */
	public CatiaV5VPMDocument(CatiaV5VPMDocument catiaV5VPMDoc)
	{
		super(catiaV5VPMDoc);
	}

   /** 
   *  Constructor for an existing object not yet associated to Catia V5
   */
	public CatiaV5VPMDocument(byte[] uuidAsBytes,byte[] itfArrayAsBytes,String guid,String iid)
	{
		super(uuidAsBytes,itfArrayAsBytes,guid,iid);
	}
	
}

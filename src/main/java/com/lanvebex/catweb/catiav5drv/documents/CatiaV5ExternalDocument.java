package com.lanvebex.catweb.catiav5drv.documents;

/**
 * Documents that are not PDM files like CATProducts and CatDrawings
 * <p>
 */

public class CatiaV5ExternalDocument extends CatiaV5Document
{
	
	public CatiaV5ExternalDocument()
	{
		super();
	}

	/**
	 * Constructor of the Document.
	 */
	public CatiaV5ExternalDocument(String path)
	{
		super(path);
	}

}

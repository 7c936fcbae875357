package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.documents.Document;

/**	A class describing a document loaded by a CATIA V5 server.
 *	The CDM and external (CATProduct, CATPart...) documents derive from it.
 */
public class CatiaV5Document extends Document
{
	public CatiaV5Document()
	{
		super();
	}

	/**
	 * Constructor of the Document.
	 * @param path the name of the file describing the document.
	 */
	public CatiaV5Document(String path)
	{
		super(path);
	}
}

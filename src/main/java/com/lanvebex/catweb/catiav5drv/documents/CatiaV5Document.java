/*
 * Document subtype whose only addition is a shared identity transformation of 12 floats, three
 * rows of four with ones on the diagonal and a zero last column. Both constructors only hand off
 * to Document. The array is public and static, so writing one of its elements changes it for every
 * user.
 */
package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.documents.Document;

/**	A class describing a document loaded by a CATIA V5 server.
 *	The CDM and external (CATProduct, CATPart...) documents derive from it.
 */
public class CatiaV5Document extends Document
{
	/**	The identity transformation, 12 values laid out as in CatiaV5CDMDocument: a document
		whose transformation is this very array is not moved when loaded.
	*/
	public static float[] identity= {
			1.0f, 0.0f, 0.0f, 0.0f, 
			0.0f, 1.0f, 0.0f, 0.0f, 
			0.0f, 0.0f, 1.0f, 0.0f };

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

/*
 * Turns a PMDocument into a FileDocumentV4 whose path points at an extracted file, through a
 * lazily created shared instance. The result depends on the type of the associated leaf.
 * PMDOCFormatType leaves are extracted through PMDOCFormatType. PMItemRefType leaves are extracted
 * through PMDOCType, except for the CDM model reference type. In every other case the document
 * gets an empty path, and an input that is not a PMDocument gives null.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import java.util.Vector;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

public class ExtractDoc implements extractToPortalServerIF{

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	static protected ExtractDoc instance = null;
	static public ExtractDoc getInstance(){
		if (instance == null)
			instance = new ExtractDoc();
		return instance;
	}
	
	protected ExtractDoc(){
	}
	
	public FileDocumentV4 extract(Document document){
	System.out.println(">>>> ExtractDoc.FileDocumentV4");
	// Callers must handle the null that is returned for any other Document type.
	if (!( document instanceof PMDocument))
	    {
	    System.out.println("ERROR not of instance PMDocument");
	    return null;
	    }
		FileDocumentV4 doc = null; 
		PMDocument pmDocument = (PMDocument) document;
		
		// Stays "" when no branch extracts, so the returned document then has an empty path.
		String path="";
		Object o = null;
		
		PELeaf ded = pmDocument.getAssociatedNode();
		//Attached document:PEDocument , Document reference: PEItemRef
		PEType documentType = ded.getType();
		System.out.println(">> Document Type detected ["+documentType+"]");
		
		// Compares by identity against the shared type instances.
		if(documentType==PMDOCFormatType.getInstance()){
			PENode dedObject  = (PENode) ded.getFather();

			PMType.printNodeAttributeValues(dedObject);
			// Casts the father to PELeaf to reach the grandparent, which holds the doc_type
			// attribute that is read next.
			PENode documentAssociateFather = (PENode)( (PELeaf) dedObject).getFather();
			PMType.printNodeAttributeValues(dedObject);
			
			String docType =PMType.getAttributeValue("doc_revision@doc_type@curr_key",documentAssociateFather);
			
			System.out.println("docType = ["+docType+"]");
		
		System.out.println("Document Extract");
			path = PMDOCFormatType.extractDocument(ded);
			
			// Both branches only log; the extracted path is used in the same way.
			if (docType.equals(PMDriver.CDM_MODEL_DOCUMENT_TYPE))
				{
				System.out.println(
					"CATIA DOCUMENT TYPE ["+PMDriver.CDM_MODEL_DOCUMENT_TYPE+"] detected");
				}
			else
				{
				System.out.println(
					"DOCUMENT TYPE detected");
				}
		}
		else if(documentType==PMItemRefType.getInstance()){
		System.out.println(">> PMItemRef detected");
			String docType =PMType.getAttributeValue("reference_type@curr_key",ded);
			System.out.println("Item Ref Document reference_type@curr_key["+docType+"]");
			
			// CDM model item references are left unextracted, so path stays "".
			if (docType.equals(PMDriver.ITEM_REF_CDM_MODEL_DOCUMENT_TYPE))
				{
				System.out.println("ITEM REF CATIA DOCUMENT TYPE ["+PMDriver.ITEM_REF_CDM_MODEL_DOCUMENT_TYPE+"] detected");
				// so far do not extract
				}
			else
				{
				System.out.println("ItemRefType Extract");
				Vector v = null;
				v = PMDOCType.extractDocument(ded);
				// Only the first element of the returned vector is used as the path; an empty
				// vector would make elementAt throw.
				path = (String) v.elementAt(0);
				}
		}
		doc = new FileDocumentV4(path);
		doc.setTemporary(false);
		System.out.println("<<<<<< ExtractDoc.FileDocumentV4");
		return doc;
	}
}

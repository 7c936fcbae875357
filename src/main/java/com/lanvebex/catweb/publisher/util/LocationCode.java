/*
 * Converts between document objects and short resource codes, builds a path-like name for a
 * document, rebuilds a document from a code and such a name, and strips a known file extension
 * from a name. getLocationCodeFromInstance and getNameFromInstance are used together to describe a
 * chosen document, and getDocumentFromName goes the other way for the codes it handles. Draft
 * documents are described through their father document. Every method is static synchronized, so
 * all of them share the lock on the class object and run one at a time across threads.
 */
package com.lanvebex.catweb.publisher.util;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.SectionCutDocument;

import java.util.StringTokenizer;

public final class LocationCode {
	
	
// --------------------------------------------------------------------------------
// Values characteristic of each resource on CATWEBServer
// --------------------------------------------------------------------------------
public static final short UNKNOWN_RESOURCE         = 0;
/**
 * These codes are the values getDocumentFromName switches on; UNKNOWN_RESOURCE and
 * DOCUMENT_IN_SESSION have no case there, so they yield a null document.
 */
public static final short FILE_TREE_RESOURCE       = 1;
public static final short FILE_SESSION_RESOURCE    = 2;
public static final short DECLARATIVE_FILE_RESOURCE   = 3;
public static final short DECLARATIVE_SESSION_RESOURCE   = 4;
public static final short CDM_RESOURCE			   = 5;
public static final short EXTERNAL_RESOURCE		   = 6;
public static final short DOCUMENT_IN_SESSION      = 7;


// --------------------------------------------------------------------------------
// getLocationCodeFromInstance
// --------------------------------------------------------------------------------
public synchronized static short getLocationCodeFromInstance(Document pDocument_) {
  // Identify the concrete Document type and return its location code
  short code = LocationCode.UNKNOWN_RESOURCE;

  // Drafts recurse to their father, so a chain of drafts resolves to the code of the first
  // non-draft ancestor.
  if(pDocument_ instanceof DraftDocument) {		  
	  return getLocationCodeFromInstance(((DraftDocument)pDocument_).getFatherDocument());
  }

	// CDM base Document
	else if(pDocument_ instanceof CDMDocument) {
		// The tests run top to bottom and the first matching type wins, so a document that is an
		// instance of several listed types gets the earlier code.
		code = LocationCode.CDM_RESOURCE;
	}

  // Declarative Session document
  else if(pDocument_ instanceof DeclarativeSessionV4) {
  	code = LocationCode.DECLARATIVE_SESSION_RESOURCE;
  }

  // Declarative File document
  else if(pDocument_ instanceof DeclarativeDocumentV4) {
    code = LocationCode.DECLARATIVE_FILE_RESOURCE;
  }

  // File Session document
  else if(pDocument_ instanceof FileSessionV4) {
    code = LocationCode.FILE_SESSION_RESOURCE;
  }

  // POST-Standard-Files (previously stored on the File tree of CATWEB)
  else if(pDocument_ instanceof FileDocumentV4) {
    code = LocationCode.FILE_TREE_RESOURCE;
  }
  // External Document
  else if(pDocument_ instanceof ExternalDocument) {
	  code = LocationCode.EXTERNAL_RESOURCE;
  }
  // PRE-Standard-Files
  else if(pDocument_ instanceof DocumentV4) {
    // This test and the FileDocumentV4 test both give FILE_TREE_RESOURCE, so documents of either
    // type are rebuilt as a DocumentV4 by getDocumentFromName.
    code = LocationCode.FILE_TREE_RESOURCE;
  }
  
  else if(pDocument_ instanceof DocumentInSession) {
  	code = LocationCode.DOCUMENT_IN_SESSION;
	}

  // A null argument or an unlisted type falls through every test and returns UNKNOWN_RESOURCE (0).
  return code;
} // fin getLocationCodeFromInstance


// --------------------------------------------------------------------------------
// getNameFromInstance
// --------------------------------------------------------------------------------
public synchronized static String getNameFromInstance(Document pDocument_) {

  // pDocument_ must not be null, because its portal URL string is read first.
  StringBuffer buffer = null;
  
//  test for ENOVIA Document
  if (pDocument_.getPortalURLString() != null && 
      pDocument_.getPortalURLString().toLowerCase().startsWith("enovia://") ) {
    // Portal URLs with the tested scheme, matched case-insensitively by lowercasing, are named
    // from arguments of the parsed URL and return before any type-based naming.
    PortalURL pURL = null;
    
    try {
      pURL = new PortalURL(pDocument_.getPortalURLString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    // The name is the document alias, a dot, the document type, an underscore and the hash code of
    // the path name; for example, alias wing, type model and a path hashing to 42 give
    // wing.model_42.
    buffer = new StringBuffer(pURL.getValueOfArgument("Document.DocAlias"));
    buffer.append('.').append(pURL.getValueOfArgument("Document.DocType"));
    buffer.append('_').append(String.valueOf(pDocument_.getPathName().hashCode()));
    
    return buffer.toString();
  }
  
  
  // The plain path name is the default, and the branches below either wrap it or replace it:
  // declarative documents become dsname/path.model and declarative sessions become
  // dsname/path.session.
  if(pDocument_ instanceof Document)
    buffer = new StringBuffer(pDocument_.getPathName());
  else
    System.out.println("*** getNameFromInstance -> Document not recognized");

  // Declarative document
  if(pDocument_ instanceof DeclarativeDocumentV4)
     buffer = new StringBuffer(((DeclarativeDocumentV4)pDocument_).getDsname() +"/"+ buffer.toString()+".model");
  else
  // Declarative session document
  if(pDocument_ instanceof DeclarativeSessionV4)
     buffer = new StringBuffer(((DeclarativeSessionV4)pDocument_).getDsname() +"/"+ buffer.toString()+".session");
  
  else
  //CDM document
   if(pDocument_ instanceof CDMDocument){
   	CDMDocument cDoc =(CDMDocument) pDocument_;
   	
   	// CDM names are dbname/catab/caenv/compid/coid, with the two byte arrays turned into text by
   	// ByteManip; getDocumentFromName splits on '/' in this same order.
   	buffer=new StringBuffer(cDoc.getDbname()+"/"+cDoc.getCatab()+"/"+cDoc.getCaenv()+"/");
   	buffer.append(com.lanvebex.catweb.tools.math.ByteManip.byteArrayToString(cDoc.getCompid()));
   	buffer.append("/");
   	buffer .append(com.lanvebex.catweb.tools.math.ByteManip.byteArrayToString(cDoc.getCoid()));
		byte[] compId=null;
   }
   
   // This second chain runs after the first, so a draft or section cut replaces whatever was built
   // above; a draft takes its father's full name by recursion.
   if(pDocument_ instanceof DraftDocument){
   	DraftDocument dDoc=(DraftDocument)pDocument_;
   	
   	buffer=new StringBuffer(getNameFromInstance(dDoc.getFatherDocument()));
   }
   
   else
      // Section Cut is named with its tooltip text and the user name
		if (pDocument_ instanceof SectionCutDocument) {
			// The section cut name is the localized tooltip text, a slash and the logged-on user
			// name, so it does not depend on the document path.
			String sectionCutName = PublisherLanguage.getMessagesString(
					"SECTION_CUT_ToolTip");

			buffer = new StringBuffer(sectionCutName + "/"
					+ CommonSupport.getLogonEvent().getUserName());
		}

  return buffer.toString();
} // fin getNameFromInstance

// --------------------------------------------------------------------------------
// getDocumentFromName
// --------------------------------------------------------------------------------
public synchronized static Document getDocumentFromName(int eType, String location) {

	Document computedDocument = null;

	// Only the five codes with a case build a document; UNKNOWN_RESOURCE, DOCUMENT_IN_SESSION or
	// any other value returns null.
	switch (eType) {
	case FILE_SESSION_RESOURCE:
		computedDocument = new FileSessionV4(location);
		break;

	case FILE_TREE_RESOURCE:
		computedDocument = new DocumentV4(location);
		break;

	case DECLARATIVE_SESSION_RESOURCE:		
		String fileMdlName = new String();
		String modelExt = new String(".model");
		
		// The model name is the text after the last '/', cut before the last '.model' when
		// present, and the directory is everything before that '/'; for dir/sub/wing.model this
		// gives wing and dir/sub. location must contain a '/', because otherwise locationPos is -1
		// and substring(0, -1) throws.
		int locationPos = location.lastIndexOf('/');
		int modelPos = location.lastIndexOf(modelExt);

		if(modelPos!=-1)
			fileMdlName = location.substring(locationPos+1,modelPos);
		else
			fileMdlName = location.substring(locationPos+1);
		
		String directory=location.substring(0,locationPos);
		if(eType == DECLARATIVE_FILE_RESOURCE){
			computedDocument=new DeclarativeDocumentV4(fileMdlName,directory);
		}
		else{
			computedDocument = new DeclarativeSessionV4(fileMdlName,directory);
		}
		
		break;
		
	case DECLARATIVE_FILE_RESOURCE:
		String fileMdlName1 = new String();
		String modelExt1 = new String(".model");
		
		// Same name and directory split as the session case, always producing a
		// DeclarativeDocumentV4.
		int locationPos1 = location.lastIndexOf('/');
		int modelPos1 = location.lastIndexOf(modelExt1);

		if(modelPos1!=-1)
			fileMdlName1 = location.substring(locationPos1+1,modelPos1);
		else
			fileMdlName1 = location.substring(locationPos1+1);
		
		String directory1=location.substring(0,locationPos1);

		computedDocument=new DeclarativeDocumentV4(fileMdlName1,directory1);
		
		break;
  case CDM_RESOURCE:
		// A fixed twelve-value float array is passed as the matrix argument of every rebuilt
		// CDMDocument.
		float[] matri=new float[]{1,0,0,0,1,0,0,0,1,0,0,0};
		byte[] coid=null;
		byte[] compid=null;
		
		StringTokenizer str=new StringTokenizer(location,"/");
		String dbname=null;
		String catab=null;
		String caenv=null;
		String str1=null;
		String str2=null;
		// Tokens are read in the order getNameFromInstance writes them; if the location has fewer
		// than five parts, the exception is swallowed and the fields not yet read stay null.
		try{
		dbname=str.nextToken();
		catab=str.nextToken();
		caenv=str.nextToken();
		str1=str.nextToken();
		str2=str.nextToken();
		}catch(java.util.NoSuchElementException esub){
		
		}
		coid=com.lanvebex.catweb.tools.math.ByteManip.StringTobyteArray(str2);
		compid=com.lanvebex.catweb.tools.math.ByteManip.StringTobyteArray(str1);
		computedDocument=new CDMDocument(dbname,matri,coid,compid,caenv,catab);
		break;	
	case EXTERNAL_RESOURCE:
		computedDocument = new ExternalDocument(location);
		break;
	}

	return computedDocument;
 } // fin getDocumentFromName
  
  
// --------------------------------------------------------------------------------
// extractPathFromName
// --------------------------------------------------------------------------------
public synchronized static String extractPathFromName(String pPortalURLName)
{
  // pPortalURLName must not be null.
  String modelName = pPortalURLName;

  // At most one extension is removed: the first that matches in this order, compared
  // case-sensitively. So a.model.wrl becomes a.model, and WING.MODEL is left unchanged.
  if( modelName.endsWith(".model") )
    modelName = modelName.substring(0, modelName.length()-6);
  else if( modelName.endsWith(".wrl") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".stl") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".session") )
    modelName = modelName.substring(0, modelName.length()-8);
  else if( modelName.endsWith(".cgr") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".gaf") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".gbf") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".dxf") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".hpgl") )
    modelName = modelName.substring(0, modelName.length()-5);
  else if( modelName.endsWith(".cgm") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".hcg") )
    modelName = modelName.substring(0, modelName.length()-4);
  else if( modelName.endsWith(".ccd") )
    modelName = modelName.substring(0, modelName.length()-4);

  // A leading slash is added if missing, so parts/wing.model ends as /parts/wing and /wing.cgr as
  // /wing.
  if(!modelName.startsWith("/"))
    modelName = "/"+modelName ;

  return modelName;
} // fin extractPathFromName


} // fin class

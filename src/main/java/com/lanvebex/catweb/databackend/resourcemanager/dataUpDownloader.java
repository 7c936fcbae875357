/*
 * Routes document and product-structure transfers to pluggable transfer services and extracts
 * documents through drivers. Every public entry point calls checkStart, which runs start once:
 * start makes sure a server session exists, loads the document-to-driver maps from
 * DocumentToDriver.properties and creates the transfer services by reflection into a registry
 * keyed by a short tag. Asynchronous transfers wrap the caller's callback in a
 * dataTransferCompletedImpl, hand each document to the service chosen by its class, then start the
 * services needing an explicit start. The synchronous variants use the non-threaded service
 * directly.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEDocument;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;

public class dataUpDownloader {

  private Hashtable documentClassName_to_DriverUuid    = new Hashtable();
  private Hashtable documentName_to_Driveruuid    = new Hashtable();

  /**
   * Keys are the tags PS, UNIX, NON_THREADED_UNIX, LOCAL and GENERIC; a service that fails to load
   * or start is simply absent, and lookups then return null.
   */
  private Hashtable transferServiceRegistry      = new Hashtable();
  boolean           start = false;

  // Requirement for the UpDownloader
  private DataDocumentManager ddm = null;

private static Trace trace = Trace.getInstance("Casta.Infrastructure");

  // Constructor
  public dataUpDownloader() {
    trace.println("------>dataUpDownloader Constructed");
  }

  // claenup
  public void cleanup(){
    documentClassName_to_DriverUuid.clear();
    documentClassName_to_DriverUuid = null;

    documentName_to_Driveruuid.clear();
    documentName_to_Driveruuid = null;

    transferServiceRegistry.clear();
    transferServiceRegistry = null;
    start = false;
  }


  // Start
  public boolean start() {
	  
   // A server is launched and connected only when none is already running for this host and client
   // id.
   if(ServerConnectionServices.isServerLaunched("runServerSetting",CommonSupport.getServerHost(),CommonSupport.getClientId())==null){
	  String rmi = ServerConnectionServices.launchServer("runServerSetting",CommonSupport.getServerHost(),CommonSupport.getClientId());
	  boolean res = ServerConnectionServices.connectServer(rmi,CommonSupport.getServerHost());
	  System.out.println(" ServerSetting connected : "+res);
	   }


    try {
    	
    	// A missing properties file ends start with false before any transfer service is
    	// registered.
    	dataUpDownLoaderProperties dp = new dataUpDownLoaderProperties("DocumentToDriver.properties");
        documentClassName_to_DriverUuid = dp.getDocumentToDriver();
        documentName_to_Driveruuid = dp.getPEDocumentToDriver();
	} catch (Exception e) {
		if (trace.getActive()) {
			e.printStackTrace();
		}
		trace.println("------> error in starting dataUpDownloader");
		return false;
	}

    transferServicesIF tsif = null;
    // Each service is registered only if initTransferServicesIF managed to create and start it.
    tsif = initTransferServicesIF("com.lanvebex.catweb.driverToolsImpl.psfileTransferServicesIFImpl");
    if (tsif != null) transferServiceRegistry.put("PS", tsif);

	tsif = initTransferServicesIF("com.lanvebex.catweb.driverToolsImpl.unixfileTransferServicesIFImpl");
	if(tsif != null)transferServiceRegistry.put("UNIX", tsif);

	tsif = initTransferServicesIF("com.lanvebex.catweb.driverToolsImpl.unixNonThreadedfileTransferServicesIFImpl");
	if(tsif != null)transferServiceRegistry.put("NON_THREADED_UNIX", tsif);
	
	tsif = initTransferServicesIF("com.lanvebex.catweb.driverToolsImpl.localfileTransferServicesIFImpl");
	if(tsif != null)transferServiceRegistry.put("LOCAL", tsif);
	
    tsif = initTransferServicesIF("com.lanvebex.catweb.driverToolsImpl.genericfileTransferServicesIFImpl");
	if(tsif != null)transferServiceRegistry.put("GENERIC", tsif);

    return true;
  }

  public void download(Document [] documents, String[] locations, String[] to_filenames,transferCompletedIF tcif){
 	  checkStart();
	  dataTransferCompletedImpl dtci = new dataTransferCompletedImpl(documents,to_filenames,tcif);
	  for(int i=0;i<documents.length;i++){
		transferServicesIF tsif = getTransferServicesIF(documents[i]);  
	    if( tsif != null ){
		  tsif.download(documents[i],locations[i],to_filenames[i],dtci);
		} else {
		  // A document with no service is reported as finished with status 3; since 3 is above
		  // zero, dtci closes the batch right away, marking the remaining documents loaded and
		  // passing status 3 to the caller.
		  if(dtci instanceof  transferCompletedIF2){
		    dtci.completed(3);
		  } else {
		    dtci.completed();
		  } 
		  dtci.reportError(documents[i]);
		} 
	  }
	  // Runs after the loop, so services needing an explicit start are started only once all
	  // documents were handed to them.
	  dtci.startDownload();
  }
  
  public void download(Document [] documents, String[] locations, String[] to_filenames){
	  checkStart();
	  transferServicesIF tsif = null;
	  // Only the non-threaded service is used, with no callback; if it is not registered the call
	  // does nothing, and each document is marked loaded right after its download call returns.
	  Object obj = transferServiceRegistry.get("NON_THREADED_UNIX");
	  if(obj != null){
	  tsif = (transferServicesIF)obj;
	  for(int i=0;i<documents.length;i++){
		  
		if(tsif != null)
		  tsif.download(documents[i],locations[i],to_filenames[i],null);
		
//		Refresh DataBuilderContext
		getDataDocumentManager().loadDone(documents[i]);
	  }
	  }
  }

  
  public void download(PELeaf leaf, String to_filename,transferCompletedIF tcif){
	transferServicesIF tsif   = getTransferServicesIF(leaf);
	if(tsif != null)
	  tsif.download(leaf,to_filename,tcif);
  }

//	 Requirement for the UpDownloader
	 private DataDocumentManager getDataDocumentManager() {
		if (ddm != null) {
			return ddm;
		}
		ddm = (DataDocumentManager) DataGlobalDirectoryServer.get("DataDocumentManager");
		return ddm;
	}
  
  /**
   * Minimal callback for the synchronous upload; it only records the last status it received.
   */
  public class DataUpDownTCIF2 implements transferCompletedIF2 {
	public int status = 0;
	public void addTransferServicesIF(transferServicesIF tsif) {}
	public void completed() {}
	public void completed(int status) { this.status = status; }
  }

  public void upload(String[] from_filenames, Document[] to_documents, String[] hints) {
	  checkStart();
       transferServicesIF tsif = null;
	   Object obj = transferServiceRegistry.get("NON_THREADED_UNIX");
	   if(obj != null){
		  tsif = (transferServicesIF)obj;
		  for(int i = 0; i < to_documents.length; i++){
			  if(tsif != null) {
				  // A fresh callback per file; its status is read right after upload returns, so
				  // only a completion reported during the call is seen, and a non-zero status
				  // throws an Error that stops the remaining uploads.
				  DataUpDownTCIF2 dtif = new DataUpDownTCIF2();
				  tsif.upload(from_filenames[i], to_documents[i], hints[i], dtif);
				  if(dtif.status != 0) {
					  System.out.println(" error while upload: " + dtif.status);
					  throw new Error("dataUpDownloader: Error while upload of " + from_filenames[i]);
				  } else {
				  	trace.println("success for upload of " + from_filenames[i]);
				  }
			  }  
		  }
	   }
  }
  
  

  public void upload(Document[] to_documents, String[] from_filenames, String[] hints, transferCompletedIF tcif) {

	  checkStart();
	  dataTransferCompletedImpl dtci = new dataTransferCompletedImpl(to_documents,hints,tcif);
      
	  transferServicesIF tsif = null;
	  // Asynchronous upload always goes through the UNIX service whatever the document class;
	  // without it every document is reported with status 3, as in download.
	  Object obj = transferServiceRegistry.get("UNIX");
	  if(obj != null){
		  tsif = (transferServicesIF)obj;
	  }
	  for(int i=0;i<to_documents.length;i++){
		if(tsif != null){
			 tsif.upload(hints[i], to_documents[i], from_filenames[i],dtci);
		}else {
			if(dtci instanceof  transferCompletedIF2){
			    dtci.completed(3);
			  } else {
		        dtci.completed();
			  }
			dtci.reportError(to_documents[i]);
        }
	  }
	  dtci.startUpload();
  }

  // Methods
  public transferServicesIF getTransferServicesIF(Document document) {
	  checkStart();
    	String classname   = document.getClass().getName();
    	
    	// Exact class-name match, so subclasses of these two document classes fall through to the
    	// GENERIC service.
    	if (classname.equals("com.lanvebex.catweb.documents.FileDocumentV4")) {
    	    Object obj = transferServiceRegistry.get("UNIX");       
          return obj != null ? (transferServicesIF)obj : null;
        } else if (classname.equals("com.lanvebex.catweb.documents.LocalFileDocument")) {
        	Object obj = transferServiceRegistry.get("LOCAL");       
            return obj != null ? (transferServicesIF)obj : null;
        } else {
        	Object obj = transferServiceRegistry.get("GENERIC");       
            return obj != null ? (transferServicesIF)obj : null;
        }
  }

  public transferServicesIF getTransferServicesIF(PELeaf leaf) {
	  checkStart();
      // Leaves flagged as product-structure content go to PS; others use their attached document's
      // service, or get null when there is no document.
      if ( leaf.getType().getProductStructureContent() ) {
        Object obj = transferServiceRegistry.get("PS");       
    	return obj != null ? (transferServicesIF)obj : null;
      } else {
        Document document = leaf.getDocument();
        if (document != null)
          return getTransferServicesIF(document);
        else
          return null;
      }
  }

  private transferServicesIF initTransferServicesIF(String classname) {
     checkStart();
     transferServicesIF res = null;
     InformationObject io = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
     Object obj = null;
    
     try {
      // The class needs a public no-argument constructor; a load, instantiation or cast failure,
      // or an exception from start, yields null.
      Class your_class = Class.forName(classname);
      obj = your_class.newInstance();

      try {
         res = (transferServicesIF)obj;
         res.start(io);
      } catch(Exception e) {
    	  if (trace.getActive()) {
    		  e.printStackTrace();
    	  }
        return null;
      }
    } catch(Exception e) {
    	if (trace.getActive()) {
    		e.printStackTrace();
    	}
      return null;
    }
    return res;
  }

  private void checkStart() {
    if(start==false){
    	// The flag is set before start runs because start calls initTransferServicesIF, which
    	// calls checkStart again; setting it first stops that recursion.
    	start=true;
      start();
    }
  }
  
  public Document  ExtractUnknownDoc(Document  doc){
	  checkStart();
	  Document docIF     = null; 
	  String driveruuid  = null;
	  
	String type = null;
	// PEDocuments are looked up in the per-document map under "PEDocument." plus their type, e.g.
	// type "X" gives key "PEDocument.X"; other documents are looked up by class name in the
	// per-class map.
	if(doc instanceof PEDocument) {
		type   =((PEDocument)doc).getType();
		
	   if(documentName_to_Driveruuid.containsKey("PEDocument."+type)) {
	    	driveruuid = (String)documentName_to_Driveruuid.get("PEDocument."+type);
	    }
	}else {
	      type = doc.getClass().getName();
	      if(documentClassName_to_DriverUuid.containsKey(type)){
	    	driveruuid = (String)documentClassName_to_DriverUuid.get(type);
	      }	
	}
	  if(driveruuid != null){
	   DataDriverDirectory dataDriverDirectory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory") ;
	   // Extraction needs a driver that implements Driver2 and offers extractToPortalServerIF;
	   // every other outcome is traced and ends in null.
	   Driver p =  new DriverRequest().submit(driveruuid, dataDriverDirectory);
	   	if(p != null){
	   		if(p instanceof Driver2){
	   			Object  obj =((Driver2)p).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF");
	    		if(obj!=null && obj instanceof extractToPortalServerIF)  {
	    			 docIF   = ((extractToPortalServerIF) obj).extract(doc);     
	    			if(docIF != null){
	    				return docIF;
	    			}else{
	    				trace.println("---> the doucment generated by the extractToPortalServerID is null");
	    			}
	    		}else {
	    			if(obj==null)
	    			   trace.println(" extractToPortalServerID not supported by This Driver");
	    			else {
	    				if(obj instanceof extractToPortalServerIF == false )
	    					trace.println("The Object returned should support extractToPortalServerIF");}
	    		}	    	
	    	}else{
	    		trace.println("The Driver doesnt support Driver2 Interface");    		
	    	}
            
	      }else{
	    	  trace.println("No Driver Registered for this type");
	    	  
	      }
	      
	  }else
		  trace.println("No Driver Registered for this classname :"+type);
	  return null;
  }


}

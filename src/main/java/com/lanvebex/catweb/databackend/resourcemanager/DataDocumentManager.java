/*
 * Finds the data driver for a document by looking it up in two tables loaded from
 * DocumentToDriver.properties, and asks that driver to extract the document into a FileDocumentV4.
 * Temporary results are handed to remove services, which are created by reflection in the
 * constructor. The class can also delete local file documents and collect a permission level for
 * each PELeaf, grouping the leaves by driver instance and asking each driver's ACL check. The
 * tables are loaded on the first extraction through checkStart, and cleanup resets the flag so
 * that the next extraction loads them again.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ACLOperationCheckIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PEDocument;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Class providing wrapper for the registered driver. It will
 *  provide services independently the DriverLevel.
 */
public class DataDocumentManager {
    private static Trace trace=Trace.getInstance("Casta.Infrastructure");
    /**
     * Maps a document's runtime class name to the driver id string used by non-PE documents.
     */
    private Hashtable documentClassName_to_DriverUuid= new Hashtable();
    /**
     * Maps "PEDocument." followed by a PEDocument type to its driver id string.
     */
    private Hashtable documentName_to_Driveruuid =new Hashtable();
    /**
     * checkStart sets this before it loads, so it calls start() at most once until cleanup clears
     * the flag.
     */
    boolean start = false;
    /**
     * Null when the implementation class cannot be loaded or does not implement removeServicesIF;
     * removeOnExit and removeSync then return false for that document kind.
     */
    removeServicesIF localRemove= null;
    removeServicesIF remoteRemove= null;



    /**
    * Constructor instantiating the local and remote remove services.
    */
    public DataDocumentManager(){

		trace.println("------>DataDocumentManager Constructed");
		// A failure here only leaves the field null and the constructor still completes, because
		// getInstanceOfRSIF catches every exception.
		localRemove=getInstanceOfRSIF("com.lanvebex.catweb.driverToolsImpl.unlink.localRemoveServicesIFImpl");
		trace.println("localRemove:"+localRemove);
		remoteRemove=getInstanceOfRSIF("com.lanvebex.catweb.driverToolsImpl.unlink.remoteRemoveServicesIFImpl");
		trace.println("remoteRemove:"+remoteRemove);
	}

    /**
    * Cleanup the HashTables.
	*/

	public void cleanup(){
		documentClassName_to_DriverUuid.clear();
		// The tables stay null until start() assigns new ones; resetting start lets checkStart do
		// that on the next extraction.
		documentClassName_to_DriverUuid = null;
		documentName_to_Driveruuid.clear();
		documentName_to_Driveruuid = null;
		start = false;

	}

	/**
    *  Start the document manageur
    *
    *  @return boolean
    */
    public boolean start(){

		try{
			// Any exception while reading the properties makes the method return false and leaves
			// both tables as they were.
			dataUpDownLoaderProperties props = new dataUpDownLoaderProperties("DocumentToDriver.properties");
			documentClassName_to_DriverUuid=props.getDocumentToDriver();
			documentName_to_Driveruuid=props.getPEDocumentToDriver();
		}
		catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			trace.println("------> error in starting dataUpDownloader");
			return false;
		}
		return true;

	}
     private void checkStart(){
     	if(start==false){
     		start=true;
     		start();
     	}
 
     }
 
     
	/**
	 * extract a document into a FileDocument.
	 * calls the specific driver instance implementing the extract method.
	 * The extract is responsible of creating the document.
	 * 	* @param doc the document to be extracted.
	 *
	 * @see DataDriverDirectory#requestforDriver
	 */
     public Document ExtractUnknownDoc(Document doc){
    	 // Both lookup tables must be loaded before either one is read below.
    	 checkStart();
    	 Driver driver=null;
    	 String driver_id=null;
    	 String className=null;
    	 System.out.println("---->200601 doc:"+doc);
    	 //if the doc is a PEDocument
    	 if(doc instanceof PEDocument){
    		 PEDocument defdoc=(PEDocument) doc;
    		 String type=defdoc.getType();
    		 className=type;
    		 System.out.println("Extract Classname:"+className);
    	 
    		 trace.println("documentName_to_Driveruuid:"+documentName_to_Driveruuid);
    		 // A PEDocument is looked up by its type with a prefix: type "X" becomes key
    		 // "PEDocument.X". Any other document is looked up by its class name.
    		 if(documentName_to_Driveruuid.containsKey("PEDocument."+type)){
    			 driver_id=(String)documentName_to_Driveruuid.get("PEDocument."+type);
    		 }
    		 trace.println("driver_id:"+driver_id);

    	 }
    	 else{
    		 className=doc.getClass().getName();
    		 if(documentClassName_to_DriverUuid.containsKey(className)){
    			 driver_id=(String)documentClassName_to_DriverUuid.get(className);
			 }
    		 
    	 }
   
    	 if(driver_id!=null){		 
    		 // DriverRequest.submit resolves the id against the shared driver directory and may
    		 // return null.
    		 DataDriverDirectory dirdrDir=(DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
    		 DriverRequest dr=new DriverRequest();
    		 driver=dr.submit(driver_id,dirdrDir);
    		 if(driver!=null){
    			 if(driver instanceof Driver2){
    				 // Extraction happens only when the driver is a Driver2 and supplies an
    				 // extractToPortalServerIF. Every other branch below logs and returns null.
    				 Object supported=((Driver2)driver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF");
    				 if((supported!=null)&&(supported instanceof extractToPortalServerIF)){
    					 FileDocumentV4 ledoc= ((extractToPortalServerIF)supported).extract(doc);
    					 if(ledoc!=null){
    						 trace.println("Remove on exit 555555555555:"+ledoc.isTemporary ());
    						 // Temporary files are registered for removal in mode 1, on exit, so
    						 // the caller can still read them now. loadDone removes them right
    						 // away.
    						 if(ledoc.isTemporary ()){
    							 trace.println("we will remove on exit");
    							 removeOnExit(ledoc);
    						 }
   						 // we outht to set the extension of the file if it is possible.
    						 if((doc.getExtension()!=null)&& (ledoc.getExtension()==null)){
    							 ledoc.setExtension(doc.getExtension());
    						 }
    						 return ledoc;
						 }
						 else{
    						 trace.println("---> the doucment generated by the extractToPortalServerID is null");
    						 return null;    		 	
						 }		 
    				 }
    				 else if(supported ==null){
    					 trace.println(" extractToPortalServerID not supported by This Driver");
    					 return null;
    				 }
    				 else if(!(supported instanceof extractToPortalServerIF)){
    					 trace.println("The Object returned should support extractToPortalServerIF");
    					 return null;
    				 }
    				 else{
    					 return null;
    				 }
    			 }
    			 else{
    				 trace.println("The Driver doesnt support Driver2 Interface");
    				 return null;		    	 
    			 }
    		 }
    		 else{
    			 trace.println("No Driver Registered for this type");
    			 return null;
    		 }
    	 }
    	 else{

    		 trace.println("No Driver Registered for this classname :"+className);
    		 return null;
    	 }

     }


     /**
      * Removes a temporary FileDocumentV4 synchronously (mode 0) once the caller is done with it.
      * Any other document is ignored.
      */
     public void loadDone(Document doc){
    	 if(doc instanceof FileDocumentV4){
    		 if(((FileDocumentV4)doc).isTemporary ()){
    			 removeSync ((FileDocumentV4)doc);
    		 }
    	 }
     }

/**
 * Returns null on any failure, such as a missing class, a class without a usable no-argument
 * constructor, or an instance of the wrong type.
 */
private removeServicesIF getInstanceOfRSIF(String classname){

	Class cl=null;
	Object inst=null;
	removeServicesIF servIf=null;
	trace.println("className:"+classname);

	try{			
		cl=Class.forName(classname);
		trace.println("className:"+classname);
		inst = cl.newInstance();
		trace.println("inst:"+inst);
		if( inst instanceof removeServicesIF){

			trace.println("it was an instance removeServicesIF");
			servIf =(removeServicesIF)inst;
		}
		else{
			servIf =null;
		}

	}
	catch(Exception e){
		if (trace.getActive()) e.printStackTrace();
		trace.println("------> Not able to return "+classname);
		servIf=null;
	}		
	return servIf;
}

      // mode 1: the document is removed on exit
      public boolean removeOnExit(Document doc){
    	  trace.println("removeOnExit : doc "+doc);
    	  if(doc instanceof FileDocumentV4){
    		  trace.println("removeRemove"+remoteRemove);
    		  if(remoteRemove!=null){
    			  return remoteRemove.removeDocument(doc,1);
    		  }
    	  }
    	  else if(((Object) doc)  instanceof  LocalFileDocument){
    		  if(localRemove!=null){
    			  return localRemove.removeDocument(doc,1);
    		  }
    	  }
    	  return false;
      }

      	 // mode 0: the document is removed synchronously
      	 public boolean removeSync(Document doc){
        	  if(doc instanceof FileDocumentV4){
        		  if(remoteRemove!=null){
        			  return remoteRemove.removeDocument(doc,0);
        		  }
        	  }
        	  else if(((Object) doc)  instanceof  LocalFileDocument){
        		  if(localRemove!=null){
        			  return localRemove.removeDocument(doc,0);
        		  }
        	  }

         	  return false;
         }	 

	/**
	 * Each byte is written in hex with no zero padding, so bytes {0x0A, 0xFF} give "aff" rather
	 * than "0aff".
	 */
	private String byteArrayToString(byte[] bt){
		String path="";
		for(int i=0;i<bt.length;i++){
			path+=Integer.toHexString((bt[i] & 0xFF));
		}
		return path ;
    }

	/**
	 * replace spaces in a String by %20.
	 *	
	 * @param a String
	 *
	 * @return a String
	 */

	private String replaceSpaces(String path){
		int index;
		String temp ;
		// Each pass replaces only the first space left. For example, "a b c" becomes "a%20b c" and
		// then "a%20b%20c".
		while((index=path.indexOf(" "))!=-1){
			temp =path.substring(0,index);
			temp +="%20";
			temp +=(((index+1)!=path.length())?path.substring(index+1):"");
			path=temp;
		}
		return path ;

	}
	
	/**
     *
     * deletes a document.
     *
     * @param doc - The Document to delete
     *
     * @return "boolean" true if the operation succeeded.
     *		   false if the operation failed
     */

	public boolean deleteDocument(Document doc){
		// A FileDocumentV4 is reported as deleted without any action here. A local file that does
		// not exist, or a document of any other type, returns false.
		boolean carryOkay = false;
		if(((Object) doc) instanceof LocalFileDocument ){
			// The path is resolved through PortableRuntimeManager, and the result of File.delete()
			// is returned as is.
			File fic =PortableRuntimeManager.getFile(doc.getPathName(),null);
			if (fic.exists()){
				return (fic.delete());
			}			
		}
		else if( doc instanceof FileDocumentV4){
			carryOkay = true;
		}
		return carryOkay;
	}

	/**
     * Get the list of Permission Levels based on table of leaves.
     *
     * @param operation the operation to check
     * @param docs Array of Data PELeaf
     *
     * @return int[] Correspond to the Permission Level values.
     * @see ACLOperationCheckIF
     */
	public int[]  checkAccessSecurity(int operation, PELeaf[] docs){

		// Null input gives an empty array, never null.
		if (docs==null) {
			return new int [0];
		}
		// only operation 0 is checked by the drivers, any other one is allowed (1)
		if(operation !=0) {
			int[] tabperm = new int[docs.length];
			for (int j=0;j<docs.length;j++) {
				tabperm[j] = 1;
			}
			return tabperm;
		}
		int[] permissionArray = new int[docs.length];
		// docToRetrieve maps each leaf to its index in docs, and indexPermission maps a driver
		// instance id to a Vector of its leaves.
		Hashtable docToRetrieve = new Hashtable();
		Hashtable indexPermission = new Hashtable();
		String driverId;
		boolean doPermission = false;

		// Loop on the Data PELeaf of docs
		for (int index=0; index<docs.length; index++) {
			// Only leaves whose driver type id is "Classic VPM1" are sent to a driver check. All
			// others are granted 1 at once.
			if (docs[index].getType().getDriverTypeUuid().equals("Classic VPM1")) {
				// -1 until the driver answers
				permissionArray[index] = -1;
				// The leaf itself is the hash key. If the same leaf appears twice, only its last
				// index gets the driver's answer, and the earlier index stays -1.
				docToRetrieve.put(docs[index],new Integer(index));
				getVector(indexPermission, docs[index].getType().getDriverInstanceUuid()).addElement(docs[index]);
				if (!doPermission)
					doPermission=true;
			} else {
				permissionArray[index] = 1;
			}
                }

		// Loop only on the different ACL PLMObject
		if (doPermission) {

			int indexPlusPlus = 0;
			int[] tabperm;
			Enumeration keys=indexPermission.keys();
			while( keys.hasMoreElements() ){
				driverId=(String)keys.nextElement();
				Vector vv=(Vector)indexPermission.get(driverId);

				//ACLOperationCheckIF Retrieval
				ACLOperationCheckIF aclOperationCheck=getACLOperationCheckIF(driverId);

				// When a driver cannot be resolved or has no ACL check, its leaves keep -1.
				if (aclOperationCheck==null) continue;

				PELeaf[] easierdocArray = new PELeaf[vv.size()];
				vv.copyInto(easierdocArray);
				tabperm = aclOperationCheck.checkOperation(operation,easierdocArray,null);

				if (tabperm==null)
					continue;

				// Results are used only when the lengths match, applied position by position. For
				// example, leaves at indexes 0 and 3 with a result of {1,0} set
				// permissionArray[0]=1 and permissionArray[3]=0. A null or shorter result leaves
				// -1.
				if (tabperm.length==easierdocArray.length) {
					 	for (indexPlusPlus=0;indexPlusPlus<tabperm.length;indexPlusPlus++) {
							 Integer position=(Integer)docToRetrieve.get(easierdocArray[indexPlusPlus]);
							 permissionArray[position.intValue()]=tabperm[indexPlusPlus];
						}
				}
			}
            return permissionArray;
		}
		else {
			return permissionArray;
		}
	}

    /**
     * Retrieve the vector and create if non existant
     */

	private Vector getVector(Hashtable indexPermission,String driver) {

		Vector v = null;

	// The first time a driver id is seen, an empty Vector is stored under it, so the caller's
	// addElement updates the table entry.
	if (indexPermission.containsKey(driver)){
			v = (Vector) indexPermission.get(driver);
		} else {
			v = new Vector(0);
			indexPermission.put(driver,v);
		}
		return v;
	}

    /**
     * Retrieve the ACLOperationCheckIF
     */
	private ACLOperationCheckIF getACLOperationCheckIF(String id){
		
		DataDriverDirectory dirdrDir=(DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");  
      	DriverRequest dr=new DriverRequest();

		//Driver Retrieval
		Driver driver=dr.submit(id,dirdrDir);

		// Returns null unless the driver resolves, is a Driver2 and supplies an
		// ACLOperationCheckIF.
		if (driver ==null || !(driver instanceof Driver2))
			return null;

		//ACLOperationCheckIF Retrieval
		Object supported=((Driver2)driver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ACLOperationCheckIF");

		if((supported==null) || !(supported instanceof ACLOperationCheckIF))
			return null;

		return (ACLOperationCheckIF) supported;
	}


}

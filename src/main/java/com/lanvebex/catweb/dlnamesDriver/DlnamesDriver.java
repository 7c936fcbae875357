/*
 * Registers the declarative-names source as a FileDriver whose data object is a DlnamesData, and
 * holds a process-wide enqueue mode shared with that data. The most recently constructed driver is
 * kept in a static field, so the static setEnqueue can forward a new mode to that driver's data
 * before storing it. When no driver exists yet, the value is only stored, and each new DlnamesData
 * picks it up in its constructor. QueryRootIF2 requests are answered with the inherited data
 * object.
 */
package com.lanvebex.catweb.dlnamesDriver;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DriverEnqueueIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileDriver;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.trace.Trace;

import java.util.Hashtable;

//=============================================================================
//  Dlnames driver
//=============================================================================
public class DlnamesDriver extends FileDriver
	implements DriverEnqueueIF
{	//----- List of methods

   /**
    * Set by each constructor, so it refers to the most recently created driver.
    */
   private static DlnamesDriver instance = null;
   /**
    * Read by the DlnamesData constructors; the default is one of the choices in
    * getAvailableEnqueues.
    */
   protected static String    enqueue = "MODEL   ";

	public String getName() { return "Declarative Files"; }
	protected String getShortName() { return "DFv5"; }

	//=============================================================================
	//  Constructor
	//=============================================================================

	public DlnamesDriver()
	{
		instance = this;
	}

	public static DlnamesDriver getInstance()
	{
		// The constructor stores itself in instance, so the discarded new object is the one
		// returned.
		if ( instance == null ) new DlnamesDriver();
		return instance;
	}

	//=============================================================================
	//  Get the driver support for interfaces
	//=============================================================================
	public Object getSupportedInterface(String name)
	{
		if ( name.equals("com.lanvebex.catweb.databackend.dataType.QueryRootIF2") )
			return data;
		return super.getSupportedInterface(name);
	}
	//----- Creates a Document object describing file ----------------------------
	protected Document newDocument(String pathname) {
		return new Document(pathname);
	}
	
   public static void setEnqueue(String newValue) {
      if (instance == null) enqueue =  newValue;
      else
	  {
	   // The stored value changes only if forwarding to the data succeeds; on an exception it is
	   // traced and the old value kept.
	   try {
	   	((DlnamesData)instance.getDataIF()).setEnqueue(newValue);
	   	}
	   	catch (Exception e) {
	   		Trace.printStackTrace(e);
	   		return;
	   	}
		enqueue =  newValue;
	  };
      return;
   }
   
   public static String getEnqueue() {
	   return enqueue;
	}
	
	   public String getEnqueue (Context ctx) {
		return getEnqueue();
	};
	
	public boolean setEnqueue (String newValue, Context ctx)
	{
		setEnqueue(newValue);
		return true;
	};

	   public String[] getAvailableEnqueues(Context ctx){
		      // Each choice is padded to eight characters, like the default value.
		      String[]  enqueueChoice = {"MODEL   ", "SESSION ", "REPORTER"}; 
		      return enqueueChoice;
		   };
		   
	protected FileData newFileData ( FileMetadata aMetadata, InformationObject iofile)
	   {
	   	   return newFileData(aMetadata, iofile,null);
	   }
	protected FileData newFileData ( FileMetadata aMetadata, InformationObject iofile , Hashtable h)
		   {
	   // Records the information object on the driver; h is null when reached from the
	   // two-argument overload.
	   this.information = iofile;
		return new DlnamesData(aMetadata, iofile,h);
	}

}

/*
 * Registers declarative files as a driver and keeps the active enqueue, a filter string, in a
 * static field shared by every instance. The constructor records the most recently built driver as
 * the static instance. newFileData creates a DeclarativeFileData, which reads the static enqueue
 * when it is built. The static setEnqueue pushes a new value into the live file data, then stores
 * it only if that step does not throw. The DriverEnqueueIF methods ignore their context and
 * delegate to the static members.
 */
package com.lanvebex.catweb.declarativefileDriver;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DriverEnqueueIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileDriver;
import com.lanvebex.catweb.fileDriver.FileMetadata;

public class DeclarativeFileDriver extends FileDriver implements DriverEnqueueIF {
    private static DeclarativeFileDriver instance;
    /**
     * The default equals the first entry of getAvailableEnqueues; each value is padded to eight
     * characters.
     */
    protected static String enqueue = "MODEL   ";

    public String getName() {
	return "Declarative Files";
    }

    protected String getShortName() { return "DF"; }

    public DeclarativeFileDriver ()
    {
	super();
	instance = this;
    }

    protected FileData newFileData (FileMetadata fm, InformationObject drvInfo)
    {
	// Stores the driver info in the inherited field before building the file data.
	this.information = drvInfo;
	return new DeclarativeFileData(fm, drvInfo);
    }

    public static DeclarativeFileDriver getInstance() {
	return instance;
    }

 
    protected Document newDocument (String docID) {
	return new Document (docID);
    }


    public static void setEnqueue (String new_enq) {
      // A null value is ignored, and the current enqueue stays unchanged.
      if (new_enq == null) { System.out.println("WARNING : setEnqueue null");return; }
      // With no driver built yet, the value is only stored, and the next DeclarativeFileData picks
      // it up in its constructor.
      if (instance == null) enqueue = new_enq ; 
      else {
      	try {
      	    // If the data object is not a DeclarativeFileData, or the call throws, the method
      	    // returns without storing the new value.
      	    DeclarativeFileData dfd= (DeclarativeFileData)instance.getDataIF();
      	    dfd.setEnqueue(new_enq);
      	} catch (Exception e) { return;}
      	enqueue = new_enq ;
      }
    }

    public static String getEnqueue() {
	return enqueue;
    }


 
    // APIs : as defined in DriverEnqueueIF

    /**
     * return the driver enqueue
     */
    public String getEnqueue (Context ctx) {
        return enqueue ;
    }

    /**
     * sets the driver enqueue.
     *
     * @param enq the new active enqueue.
     * @param ctx the context which asked for it.
     */
    public boolean setEnqueue (String enq, Context ctx) {
        // Always reports true, even when the static setter returned early without storing the
        // value.
        setEnqueue(enq); //method defined above
        return true;
    }

    public String[] getAvailableEnqueues (Context ctx)
    {
        // Returns a new array on each call, so callers may change it without affecting other
        // callers.
        String[] enqList = { "MODEL   " , "SESSION " , "REPORTER" };
        return enqList;
    }
}

package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;

import java.util.Vector;

/**
 *	This object is used as a transfer manager between different servers 
 */
public class defaultTransferCompletedImpl implements transferCompletedIF {
	/**
	 * Set once at construction so the "done" trace line can tell instances apart.
	 */
	private long	time_reference=0L;
	private Vector tsifV=null;
	private static Trace	trace=Trace.getInstance("Casta.Infrastructure");
	/**
	 * Constructor for <code>defaultTransferCompletedImpl</code>
	 */
	public defaultTransferCompletedImpl() {
		tsifV=new Vector(0);
		time_reference=System.currentTimeMillis();
	}
	/**
	 * Method used to register the transfert services
	 */
	public void	addTransferServicesIF(transferServicesIF trif) {
		// Registering the same service twice is ignored; equality is decided by the service's
		// equals().
		if (tsifV.contains(trif)==false) {
			tsifV.addElement(trif);
		}
	}
	/**
	 * Method called to start the download
	 */
	public synchronized void startDownload() {
	}

	public void	completed() {
		trace.println("defaultTransferCompletedImpl :"+time_reference+": done");
	}

	/**
	 * Only traces the document; no state changes and no listener is told.
	 */
	public void	reportError(Document doc) {
		trace.println("Error on"+doc);
	}
}

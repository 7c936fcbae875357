package com.lanvebex.catweb.record;

import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.Features.Filter;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.catweb.cdmaBOM.utils.vpm3DVIAServices;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.omg.CORBA.NVList;
import org.omg.CORBA.Request;

/**
 * Record filter : gets replies from the server <br>
 * and saves the data of each VPM_XMLComm Put request to a file.
 */
public class RecordFilter extends Filter
{

	// ===================================================================
	// Local data.
	// ===================================================================
	/**
	 * debug/trace interface
	 */
	private static Trace vpmTrace = Trace.getInstance("Scenario");
	RecModel   model = null;

	/**
	 * Counter and timestamp are static, shared by every filter and reset only by resetRecord.
	 */
	private static int _count = 0;
	private static long _t = 0;
	
	private static RecordFilter myFilter = null;
	private static boolean _record = false;
	private static String _refPath = null;

	private RecordFilter()
	{
	}
	
	/**
	 * Must end with a separator, since file names are appended to it directly.
	 */
	public static void setWorkingDir(String proposal)
	{
		_refPath = proposal;
	}
	
	/**
	 * gets the unique instance. <br>
	 * 
	 * @param m
	 *            : RecModel reference
	 * @return <b>RecordFilter</b>
	 */
	public static RecordFilter getInstance(RecModel m)
	{
		if (myFilter == null)
			myFilter = new RecordFilter();

		// Later callers replace the model that receives records.
		myFilter.model = m;
		return myFilter;
	}
	
	public void enableRecord() {
		_record = true;
	}
	
	public void disableRecord() {
		_record = false;
	}
	
	// -------------------------------------
	// Reset all internal data.
	// -------------------------------------
	public void resetRecord() {
		_count = 0;
		_t = 0;
		_record = false;
		
		// resetRecord also clears the working directory, not just the counters.
		vpm3DVIAServices.cleanDir(_refPath);
	}
	
	// -------------------------------------
	// Out Post Marshal
	// -------------------------------------
	/**
	 * PostMarshal filter for outgoing message. <br>
	 * @param r
	 *            : request being serviced
	 */
	public boolean outRequestPostMarshal(org.omg.CORBA.Request r)
	{
		// Always returns true, so the request continues whether or not it is recorded.
		if(!_record) return true;
		
		try
		{
			org.omg.CORBA.Object objref = r.target();
			ObjectRef dyobj = _OrbixWeb.Object(objref); 
			String  the_interface_marker = dyobj._interfaceMarker();

			if (the_interface_marker.startsWith("VPM_XMLComm"))
			{
				String requestOpName = r.operation();
				
				if (!"Put".equals(requestOpName))
					return true;
				
				// Get the raw request to read its arguments
				org.omg.CORBA.Request dy = _OrbixWeb.Request(r);
				NVList list = dy.arguments();
				if (list == null)
					return true;
				
				if (list.count() != 1)
					return true;

				// Start time of a single-argument Put on a VPM_XMLComm interface; the matching
				// reply turns it into a duration.
				_t = System.currentTimeMillis();
			}
		} catch (Exception e)
		{
	        System.err.println(e.getLocalizedMessage());
	        e.printStackTrace(System.err);
		}
		return true;
	}
	
	// --------------------------------------
	// In Reply Post Marshal
	// --------------------------------------
	/**
	 * PostMarshal filter for incoming message. <br>
	 * @param r
	 *            : request being serviced
	 */

	public boolean inReplyPostMarshal(org.omg.CORBA.Request r)
	{
		// Replies are only handled after a matching request set the start time.
		if(!_record || _t == 0) return true;
		
		try
		{
			org.omg.CORBA.Object objref = r.target();
			ObjectRef dyobj = _OrbixWeb.Object(objref); 
			String  the_interface_marker = dyobj._interfaceMarker();

			if (the_interface_marker.startsWith("VPM_XMLComm"))
			{
				String requestOpName = r.operation();
				
				if (!"Put".equals(requestOpName))
					return true;

				// Get the raw request to read its arguments
				org.omg.CORBA.Request dy = _OrbixWeb.Request(r);
				NVList list = dy.arguments();
				if (list == null)
					return true;
				
				if (list.count() != 1) return true;
				
				// Turns the stored start time into elapsed milliseconds for this Put.
				_t = System.currentTimeMillis() - _t;		
				// Files are numbered from the shared counter, RecXML0.xml, RecXML1.xml and so on.
				String fileName = new String("RecXML"+_count+".xml");
				String filePathName = new String(_refPath+fileName);
						
				byte [] data = OctetSeqHelper.extract(list.item(0).value());
			
				// Increments even if the write fails, so a failed number is not reused.
				_count++;
				try {					
					FileOutputStream out = new FileOutputStream(filePathName);
					out.write(data);
					out.close();
					
					model.addRecord(fileName, _t);
					// Cleared only after a successful write and notification, which makes the next
					// reply wait for a new request.
					_t = 0;
				}
				catch (FileNotFoundException e)
				{
					vpmTrace.println( e.getMessage());
				}
				catch (Throwable error)
				{
					error.printStackTrace();
				}
			}
		} catch (Exception e)
		{
	        System.err.println(e.getLocalizedMessage());
	        e.printStackTrace(System.err);
		}
		return true;
	}

	/**
	 * Failure Filter for incoming message. <br>
	 * @param r
	 *            : request being serviced
	 * @param ex
	 *            : exception of the failure
	 */
	public void inReplyFailure(org.omg.CORBA.Request r, java.lang.Exception ex)
	{

	}
}

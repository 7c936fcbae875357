package com.lanvebex.catweb.record;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;

import java.util.EventObject;

/**
 * This class drives the record filter and forwards new records to its listener. <br>
 */
public class RecModel extends Model
{
	// ===================================================================
	// Local data.
	// ===================================================================
	/**
	 * debug/trace interface
	 */
	private static Trace vpmTrace = Trace.getInstance("Scenario");
	
	private RecordFilter recFilter = null;
	private RecListener recListener = null;
	
	// ===================================================================
	// Constructor
	// ===================================================================
	/**
	 * Creates a RecModel
	 */
	public RecModel() {		
		vpmTrace.println("::RecModel");
		// The filter is a shared singleton, so the newest RecModel becomes the one it reports to.
		recFilter = RecordFilter.getInstance(this);
	}
	
	public void enableRecord() {
		recFilter.enableRecord();
	}
	
	public void disableRecord() {
		recFilter.disableRecord();
	}
	
	public void resetRecord() {
		recFilter.resetRecord();
	}
		
	public void addRecord(String fileName, long time) {
		MyEventObject obj = new MyEventObject(fileName, time);
		EventObject evt = new EventObject(obj);
		// Throws NullPointerException if no listener is set, for example after removeRecListener.
		recListener.AddNewRecord(evt);	
	}
	
	/**
	 *  add RecordListener method.
	 *	@param m : the listener
	 */
	public void addRecListener(RecListener m) {
		// Only one listener is kept; a new one replaces the previous.
		recListener = m;
	}
	
	
	/**
	 *  remove RecordListener method.
	 *  @param m : the listener
	 */
	public void removeRecListener(RecListener m) {
		// The argument is ignored; the listener is cleared and recording stops so no record
		// reaches a null listener.
		recListener = null;
		recFilter.disableRecord();
	}
	
}

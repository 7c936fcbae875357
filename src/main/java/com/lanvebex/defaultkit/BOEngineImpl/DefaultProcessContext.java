package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.BOEngineInterfaces.BOProcessContext;
import com.lanvebex.corefoundation.BOEvent.BOProcessContextListener;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This is default implementation for process context.
 */
public class DefaultProcessContext implements BOProcessContext, BOUserContext {
	/**
	 * Properties are handed to each new execution context, even though the default context does
	 * not read them.
	 */
	private Hashtable properties=null;
	private DefaultProcessEngine _engine=null;
	private BOuid _uid;
	
	// listeners
	private Vector list_listener=null;
	
	/**
	 * Every process context owns one engine, which shares this context's uid.
	 */
	public DefaultProcessContext() {
		_uid=new DefaultBOuid("BPProcessModeler");
		_engine=new DefaultProcessEngine(_uid);
	}
	
	/**
	 * This method creates a new context for each user process.
	 * In our default implementation, it doesn't check user properties.
	 *
	 * @param p user properties
	 */
	public BOUserExeContext getExecutionContext(Hashtable p)  throws BOException {
		return new DefaultBOUserExeContext();
	}
	
	/**
	 * This method set user properties to the process context.
	 * It will be used to create a new context.
	 *
	 * @param p user properties
	 */
	public void setProperties(Hashtable p) {
		properties=p;
	}

	/**
	 * Add a new property
	 */
	public void addProperty(String name,Object value) {
		// Create a new hashtable
		if (properties==null) properties=new Hashtable();
		properties.put(name,value);
	}
	
	/**
	 * Remove a property
	 */
	public void removeProperty(String name) {
		if  ( properties != null  ) 
			properties.remove(name);
	}


		
	/**
	 * This method initialize the selected process as an active process.
	 * 
	 */
	public BOuid initProcess(BOuid _uid,BOuid[]in) throws BOException {
		// Each call creates a fresh execution context, so separate processes share no variables or
		// counters.
		return _engine.initProcess(_uid,getExecutionContext(properties),in);
	}
	
	/**
	 * This method execute the process.
	 *
	 *  @param processID is the process step unique ID
	 *
	 */
	public BOResult run(BOuid processID,Hashtable in)  throws BOException {
		return _engine.run(processID,in);
	}

	/**
	 * This method return to the previous step.
	 *
	 *  @param processID is the process step unique ID
	 *
	 */
	public BOResult back(BOuid processID)  throws BOException {
		return _engine.back(processID);
	}


	/**
	 * This method indicates whether or not the back step is supported by the process.
	 *
	 * @param processID process ID
	 */
	public boolean isBackSupported(BOuid processID) {
		return _engine.isBackSupported(processID);
	} 
	
	
	/**
	 * This method indicates whether or not the current step is the last step.
	 *
	 * @param processID process ID
	 */
	public boolean isLastProcessStep(BOuid processID) {
		return _engine.isLastProcessStep(processID);
	}
		
		
	/**
	 * This method allows to abort the current process.
	 *
	 * @param processID process ID
	 */
	public void abortProcess(BOuid processID) throws BOException {
		_engine.abortProcess(processID);
	}	
	
		
	/**
	 * This method is used to add a new BOProcessListener.
	 */
	public void addBOProcessContextListener(BOProcessContextListener listener) {

		// Null listeners are ignored. Adding the same listener twice registers it twice, and each
		// removeElement call drops only one copy.
		if (listener == null) return;
		if (list_listener == null)
			list_listener = new Vector(2);
			
		list_listener.addElement(listener);
	}


	/**
	 * This method is used to remove a BOProcessListener.
	 */
	public void removeBOProcessContextListener(BOProcessContextListener listener) {
		if ((list_listener == null)||(listener==null)) return;
			
		list_listener.removeElement(listener);
	}
	

	/**
	 * This method is used to return unique id.
	 */
	public BOuid getBOuid() {
		return _uid;
	}
	
	
}

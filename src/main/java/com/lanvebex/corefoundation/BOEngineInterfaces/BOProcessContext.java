/*
 * Declares the per-process context through which a process is initialised, run step by step,
 * stepped back or aborted, each call keyed by the father's identifier. Registered listeners
 * receive BOProcessContextEvent notifications, and its property table can be replaced whole or
 * edited one key at a time.
 */
package com.lanvebex.corefoundation.BOEngineInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.BOEvent.BOProcessContextListener;

import java.util.Hashtable;

/**
 * The BO process context interface.
 *
 */
public interface BOProcessContext {

	/* Process management */
	public BOuid initProcess(BOuid father_uid, BOuid[] inputs) throws BOException;

	/**
	 * Runs the next step with the given initial parameters and returns that step's BOResult.
	 */
	public BOResult run(BOuid father_uid, Hashtable init_params) throws BOException;

	public BOResult back(BOuid father_uid) throws BOException;

	public boolean isBackSupported(BOuid bo_uid);

	public void abortProcess(BOuid father_uid) throws BOException;

	public boolean isLastProcessStep(BOuid father_uid);

	/* listener */
	public void addBOProcessContextListener(BOProcessContextListener _listener);

	public void removeBOProcessContextListener(BOProcessContextListener _listener);

	public BOuid getBOuid();

	public void setProperties(Hashtable _properties);

	public void addProperty(String key, Object value);

	public void removeProperty(String key);

}

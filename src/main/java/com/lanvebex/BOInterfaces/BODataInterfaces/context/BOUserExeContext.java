package com.lanvebex.BOInterfaces.BODataInterfaces.context;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasket;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

/**
 * Define this interface as access to the execution context for the end-user.
 * That is, a set of parameters are generally associated to the end-user and 
 * can be used for an execution server.
 *
 */
public interface BOUserExeContext extends BOUserExeAccessContext
{

	/**
	 * Redeclares the inherited COMMIT_NOW with the same value 0 and hides the parent field; both
	 * names must keep equal values.
	 */
	public static final int COMMIT_NOW = 0;
	
	/**
	 * Set the specified value with the associated key string.
	 */
	public abstract void putValue(String key,Object value);


	/**
	 * Returns the basket bound to this user's execution context.
	 */
	public abstract BOBasket getBOBasket();

    /**
     * Return a BOuid that uniquely indentified THE user object in the intranet
     * associated  note that the object is not necessary a mandatory.
     */
     public BOuid getBOuid();


    /**
     * abort and commit end the pending attribute updates made through setAttributeValue; close
     * releases the context.
     */
    public abstract void abort();

    public abstract void commit();

    public abstract void close();
}

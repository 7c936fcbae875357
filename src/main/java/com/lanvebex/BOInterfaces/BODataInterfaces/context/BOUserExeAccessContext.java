package com.lanvebex.BOInterfaces.BODataInterfaces.context;

/**
 * Define this interface as access to the execution context for the end-user.
 * That is, a set of parameters are generally associated to the end-user and
 * can be used for an execution server.
 *
 */
public interface BOUserExeAccessContext 
{
	/**
	 * Interface fields are implicitly public static final, so this is a constant shared by every
	 * implementor.
	 */
	public int COMMIT_NOW = 0;

    /**
	 * Return the value of the specified key-string.
	 */
	public abstract Object getValue(String key);

}

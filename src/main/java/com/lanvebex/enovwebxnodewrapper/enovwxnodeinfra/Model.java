/*
 * Base class that stores the LogonSession its subclasses run commands against.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

abstract public class Model {
	protected LogonSession session;
	
	public Model(LogonSession iSession) {
		session = iSession;
	}
}

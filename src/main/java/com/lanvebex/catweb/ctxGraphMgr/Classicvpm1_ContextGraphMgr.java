/*
 * Remote CORBA interface with two calls that each take a context name and return a short.
 */
package com.lanvebex.catweb.ctxGraphMgr;

public interface Classicvpm1_ContextGraphMgr extends org.omg.CORBA.Object {
    short CreateContext(String contextName);

    short SetContext(String contextName);

    public Object _deref();

}

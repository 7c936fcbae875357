/*
 * Remote CORBA object interface offering waitDuring(secs) and a _deref accessor.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATTestObjIDL extends org.omg.CORBA.Object
{
    public abstract void waitDuring(int secs) ;
    public abstract java.lang.Object _deref();
}

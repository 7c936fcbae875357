/*
 * Declares the remote operation waitDuring without the CORBA Object methods.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATTestObjIDLOperations
{
    public abstract void waitDuring(int secs) ;
}

/*
 * Extends CATFactoryIDL with a call returning the server's logical name.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATServerLogicalNameORB extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
    public java.lang.String getServerLogicalName();

    public java.lang.Object _deref();
}

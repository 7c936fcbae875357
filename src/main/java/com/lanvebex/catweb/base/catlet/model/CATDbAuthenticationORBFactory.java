/*
 * Extends CATFactoryIDL with create(), which returns a CATDbAuthenticationORB reference.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATDbAuthenticationORBFactory extends CATFactoryIDL
{
    CATDbAuthenticationORB create();

    Object _deref();
}

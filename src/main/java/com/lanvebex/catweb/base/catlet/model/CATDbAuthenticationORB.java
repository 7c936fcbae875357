/*
 * Extends CATFactoryIDL with an authentication-required flag and a name and password check
 * returning an int.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATDbAuthenticationORB extends CATFactoryIDL
{
    boolean isAuthenticationRequired();

    int authenticate(String name,String password);

    Object _deref();
}

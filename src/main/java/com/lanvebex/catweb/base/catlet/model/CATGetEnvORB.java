/*
 * Declares the single remote lookup of a server environment variable by name, plus the shared
 * _deref operation.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote object, created through CATGlobalFactoryIDL.createFactory, that reads the environment of
 * the server.
 */
public interface CATGetEnvORB extends CATFactoryIDL
{
    /**
     * Returns the value of the named environment variable on the server.
     */
    String getEnvironmentVariable(String name);

    Object _deref();
}

/*
 * Extends CATFactoryIDL with one call returning the server build level string.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATBuildLevelORB extends CATFactoryIDL
{
    String getServerBuildLevel();

    Object _deref();
}

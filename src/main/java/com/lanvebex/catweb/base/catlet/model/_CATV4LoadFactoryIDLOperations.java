/*
 * Factory operations whose one added operation, create, returns a model reference.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATV4LoadFactoryIDLOperations extends _CATFactoryIDLOperations
{
    // Method Create
    CATV4LoadModelIDL create ( );
}

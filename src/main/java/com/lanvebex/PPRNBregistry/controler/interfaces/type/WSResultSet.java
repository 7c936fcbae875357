/*
 * An empty marker interface: implementers supply no methods.
 */
package com.lanvebex.PPRNBregistry.controler.interfaces.type;

public interface WSResultSet
{
}

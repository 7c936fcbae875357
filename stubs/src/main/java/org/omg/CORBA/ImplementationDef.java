/*
 * Stands in for org.omg.CORBA.ImplementationDef of the CORBA API of the OrbixWeb era, which the
 * glassfish-corba-omgapi jar does not hold: the pseudo object describing the implementation
 * (server) of an object, what Object._get_implementation returns. OrbixWeb's
 * IE.Gallerel.OrbixWeb.CORBA.ImplementationDef extends it with the server name.
 */
package org.omg.CORBA;

public class ImplementationDef
{
}

/*
 * Part of the stand-in for the product servers that the server manager starts (the CAD and
 * product-data host programs, which are not in the tree). The stand-in's CATGlobalFactoryIDL
 * asks its providers, in turn, for the object of an implementation name; a provider answers
 * the names it serves and null for the others.
 */
package com.lanvebex.standin;

public interface FactoryProvider
{
    /**
     * The object that CATGlobalFactoryIDL.createFactory or createObject hands back for an
     * implementation name and library, connected to the ORB; null when this provider does not
     * serve that name.
     */
    org.omg.CORBA.Object createFactory(String implementationName, String library);
}

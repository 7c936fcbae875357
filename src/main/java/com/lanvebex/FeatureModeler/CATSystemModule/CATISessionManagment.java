/*
 * Defines a single contract: implementers expose a CATSession through getSession.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public interface CATISessionManagment
{
   public CATSession getSession ();
}

/*
 * Adds nothing to the base class, so route activities use only the inherited ID, description,
 * documentation, icon and link helpers.
 */
package com.lanvebex.catweb.WFInfra;

public class WFRouteActivityHelper extends WFGenericHelper
{
}

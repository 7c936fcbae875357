/*
 * Adds no members of its own and offers only the ID, description, documentation, icon and link
 * helpers it inherits.
 */
package com.lanvebex.catweb.WFInfra;

public class AccessLinkHelper extends WFGenericHelper
{
}

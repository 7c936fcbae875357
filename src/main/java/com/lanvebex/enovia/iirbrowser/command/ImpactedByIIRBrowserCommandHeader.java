/*
 * Impacted-by header; all behavior comes unchanged from OpenIIRBrowserCommandHeader.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class ImpactedByIIRBrowserCommandHeader
    extends OpenIIRBrowserCommandHeader
{
}

package com.lanvebex.enovia.iirbrowser.command;

/**
 * OpenImpactedByFromTreeCommand bean info.
 */
public class OpenImpactedByFromTreeCommandBeanInfo extends ImpactedByIIRBrowserCommandBeanInfo
{

}

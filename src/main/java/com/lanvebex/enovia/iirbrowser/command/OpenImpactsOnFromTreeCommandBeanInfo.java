package com.lanvebex.enovia.iirbrowser.command;

/**
 * OpenImpactsOnFromTreeCommand bean info.
 */
public class OpenImpactsOnFromTreeCommandBeanInfo extends ImpactsOnIIRBrowserCommandBeanInfo
{


}

/*
 * Supplies bean info for this command, inheriting everything from WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class AffectingEcrCommandBeanInfo extends WICommandBeanInfo
{

    public AffectingEcrCommandBeanInfo()
    {
    }
}

package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * This command has completely inherited from its parents.
 */
public class ShowWISymmLinksGraphCommandBeanInfo
        extends WICommandBeanInfo
{
}

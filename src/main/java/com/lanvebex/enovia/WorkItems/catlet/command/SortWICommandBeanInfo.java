package com.lanvebex.enovia.WorkItems.catlet.command;

/**
 * This command has completely inherited from it parents.
 */
public class SortWICommandBeanInfo
      extends WICommandBeanInfo
{
}

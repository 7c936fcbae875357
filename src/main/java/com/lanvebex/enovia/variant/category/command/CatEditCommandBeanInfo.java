/*
 * Empty class, not a CommandBeanInfo, with only an empty constructor.
 */
package com.lanvebex.enovia.variant.category.command;

public class CatEditCommandBeanInfo
{
    public CatEditCommandBeanInfo()
    {
    }
}

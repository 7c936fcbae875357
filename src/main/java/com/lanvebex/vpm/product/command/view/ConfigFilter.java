/*
 * Subclass of the same-named filter in the config boxes package, adding only an empty constructor.
 */
package com.lanvebex.vpm.product.command.view;

public class ConfigFilter extends com.lanvebex.vpm.config.boxes.filter.ConfigFilter
{
    public ConfigFilter()
    {
    }
}

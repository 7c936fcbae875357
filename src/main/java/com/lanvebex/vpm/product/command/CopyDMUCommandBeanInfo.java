package com.lanvebex.vpm.product.command;

/**
 * Bean information for CopyDMUCommand, the same as for CopyCommand.
 *
 */
public class CopyDMUCommandBeanInfo extends CopyCommandBeanInfo
{
}

/*
 * An empty class that declares no bean metadata and extends nothing.
 */
package com.lanvebex.enovia.variant.program.command;

public class ProgramSearchCmdBeanInfo 
{
}

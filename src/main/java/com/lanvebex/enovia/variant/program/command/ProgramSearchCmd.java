/*
 * An empty class with only a no-argument constructor.
 */
package com.lanvebex.enovia.variant.program.command;

public class ProgramSearchCmd  {


	public ProgramSearchCmd()
	{
	}


}

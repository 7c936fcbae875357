/*
 * Abstract CATlet that hands out its commands, kept in a protected array for subclasses.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.Command;


public abstract class ExtendableCATlet extends CATlet
{


    protected Command[] commands;


    public abstract Command[] getCommandList();

}

/*
 * Declares callbacks that receive a CatCommand when it starts, stops, is suspended or resumed.
 */
package com.lanvebex.enovia.variant.category.command;

public interface CatCommandListener
{
    void commandStarted(CatCommand catcommand);

    void commandStopped(CatCommand catcommand);

    void commandSuspended(CatCommand catcommand);

    void commandResumed(CatCommand catcommand);
}

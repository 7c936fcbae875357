/*
 * Command base adding one abstract hook, callback, which subclasses implement to react to an OK or
 * not-OK outcome.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

/*
 ** ChangeMgmt callback class
 **
 */
public abstract class ChangeMgmtCallbackCommand extends ChangeMgmtCommand 
{

    public abstract void callback(boolean isOK);

    //===========================================================================
    // constructor
    //===========================================================================

    public ChangeMgmtCallbackCommand() {
        super();
    }
}

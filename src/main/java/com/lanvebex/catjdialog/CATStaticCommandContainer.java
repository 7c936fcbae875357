/*
 * Makes isClosable answer false for every command, whatever name is passed.
 */
package com.lanvebex.catjdialog;

/**
 * A command container whose commands are set by the program and cannot be closed by the user
 * (the starters of a portal).
 */
public class CATStaticCommandContainer extends CATCommandContainer {

    public CATStaticCommandContainer(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public boolean isClosable(String iCommand) {
        return false;
    }

}

package com.lanvebex.PPRNBJdialog.portal;

/**
 * A container of commands, each known by its name, one of which is the active one.
 */
public interface LCACommandContainer {

    /** Whether the command iCommand is open in the container. */
    boolean isCommandAccessible(String iCommand);

    /** Makes iCommand the active command of the container. */
    void setActiveCommand(String iCommand);

}

/*
 * Builds a work area with its persistent and transient command containers and routes opened
 * commands to them.
 */
package com.lanvebex.catjdialog;

/**
 * The main area of a portal: a container of persistent commands, kept for the whole session,
 * over a container of transient commands, opened for a while.
 */
public class CATWorkArea extends CATDialog {

    /** The container of the persistent commands of a work area. */
    public static class CATPersistentCmdContainer extends CATCommandContainer {
        public CATPersistentCmdContainer(CATDialog iParent, String iName) {
            super(iParent, iName);
        }

        /**
         * Returns false for every command.
         */
        public boolean isClosable(String iCommand) {
            return false;
        }
    }

    /** The container of the transient commands of a work area. */
    public static class CATTransientCmdContainer extends CATCommandContainer {
        public CATTransientCmdContainer(CATDialog iParent, String iName) {
            super(iParent, iName);
        }
    }

    private CATCommandContainer _persistent;
    private CATCommandContainer _transient;

    public CATWorkArea(CATDialog iParent, String iName) {
        super(iParent, iName);
        // The create methods are called from this constructor, so an override runs before the
        // overriding subclass's own fields are set and cannot rely on them.
        _persistent= createPersistentArea();
        _transient= createTransientArea();
    }

    /**
     * Overridable to use another container; whatever it returns is what getPersistentArea and
     * addPersistent use.
     */
    protected CATCommandContainer createPersistentArea() {
        return new CATPersistentCmdContainer(this, "Persistent");
    }

    protected CATCommandContainer createTransientArea() {
        return new CATTransientCmdContainer(this, "Transient");
    }

    public CATCommandContainer getPersistentArea() {
        return _persistent;
    }

    public CATCommandContainer getTransientArea() {
        return _transient;
    }

    /** Opens a persistent command; iTransient also opens it in the transient area. */
    public CATDialog addPersistent(String iCommand, String iDocument, boolean iTransient) {
        // Returns the command of the persistent area; the one also added to the transient area is
        // not returned.
        CATDialog command= _persistent.addCommand(iCommand, iDocument);
        if (iTransient)
            _transient.addCommand(iCommand, iDocument);
        return command;
    }

    public CATDialog addTransient(String iCommand, String iDocument) {
        return _transient.addCommand(iCommand, iDocument);
    }

}

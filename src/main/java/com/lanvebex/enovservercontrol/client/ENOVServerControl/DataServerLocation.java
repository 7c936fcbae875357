/*
 * Plain host-and-port value that ServerControl.switchTo takes and returns, with a copying clone
 * and field-by-field equality.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

public final class DataServerLocation
    implements Cloneable {

    public String host;
    public int port;

    public DataServerLocation() {
    }


    public DataServerLocation(
        String host,
        int port
        ) {
        this.host = host;
        this.port = port;
    }

    /**
     * super.clone copies both fields, then a non-null host is replaced by a distinct String with
     * the same characters; port is a primitive and needs no copy.
     */
    public Object clone() {
        try {
            DataServerLocation clonedInstance =
                (DataServerLocation)super.clone();
            if (this.host != null) {
                clonedInstance.host = new String(
                    this.host);
            }

            return clonedInstance;
        } catch (CloneNotSupportedException exception) {
            // Fully qualified because the Error class in this package would otherwise be used
            // instead of java.lang.Error.
            throw new java.lang.Error(exception.getMessage());
        }
    }

    public boolean equals(Object instance) {
        if (instance == null ||
            ! (instance instanceof DataServerLocation)) {
            return false;
        }
        DataServerLocation safeInstance = (DataServerLocation)instance;


        // Two null hosts count as equal; a null host never equals a non-null one.
        if ( (this.host != null
              && this.host.equals(
                  safeInstance.host
                  ))
             ||
             (this.host == null
              && safeInstance.host == null
              )) { }
        else
            return false;

        if (this.port !=
            safeInstance.port)
            return false;

        return true;
    }

}

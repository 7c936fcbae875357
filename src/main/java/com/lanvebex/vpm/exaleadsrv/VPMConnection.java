/*
 * Lists the back-end operations the HTTP pages call, ping and load by identifier. It also holds
 * two plain data classes for a command status and for attribute and value arrays.
 */
package com.lanvebex.vpm.exaleadsrv;

/**
 * This interface list the set of command that are needed for using the
 * connection to VPM in a generic way.
 *
 * It simplifies grouping calls from the server to the VPM.
 *
 *
 */
public interface VPMConnection {

    public boolean isVPMAlive();

    public boolean loadRep(String oid);

    public static class CmdStatus {

        // status = 0 if OK; non-0 if error
        public int error = 0;
        /**
         * shortMessage has no initializer here and is set by the constructor, so both messages
         * start empty.
         */
        public String shortMessage, longMessage = "";

        public CmdStatus() {
            this.shortMessage = "";
        }

        public void setStatus(int error_, String shortMessage, String longMessage) {
            this.error = error_;

            this.shortMessage = (shortMessage != null) ? shortMessage : "";
            // A missing long message falls back to the short one: setStatus(2, "x", null) leaves
            // longMessage equal to "x", and null for both leaves both empty.
            this.longMessage = (longMessage != null) ? longMessage : this.shortMessage;
        }
    }

    public static class CmdParam {

        public String[] attrs;
        public String[] values;

        /**
         * Keeps both arrays as passed, without checking that their lengths match.
         */
        public CmdParam(String[] attrs, String[] values) {
            this.attrs = attrs;
            this.values = values;
        }
    }
}

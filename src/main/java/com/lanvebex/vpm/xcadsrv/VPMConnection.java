package com.lanvebex.vpm.xcadsrv;

import com.lanvebex.catweb.documents.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The common interface to a connection to the VPM server. This interface is used to mask the difference
 * between VPM V4 and V5 protocols.
 */
public interface VPMConnection
{
    /**
     * Is someone from another thread using this connection?
     */
    public boolean isConnectionInUse();

    /**
     * Is the connection to the VPM server still alive?
     *
     * The first call to this method is expected to perform a ping; subsequent calls to this method made
     * before the ping's answer is received (or before the ping has failed) return false.
     */
    public boolean isVPMAlive();

    /**
     * Is the connection to the VPM server still alive?
     *
     * The first call to this method with the force argument set to true is expected to perform a ping;
     * subsequent calls to this method with force set to true made before the ping's answer is received
     * (or before the ping has failed) return false.
     * Calls to this method with force set to false return the status of the previous ping.
     *
     * @param force whether to force a new ping or not
     */
    public boolean isVPMAlive(boolean force);

    /**
     * Connects this connection to the VPM server. Or reconnects.
     * @return true if successful, false otherwise
     */
    public boolean connectToVPM();

    /**
     * Returns the list of Representation Types that the VPM server exposes. The list is extracted from
     * the VPM server response when the connection to it was established. Consequently, if new Representation
     * Types were added on the server after the first connection attempt, or if the Representation Types
     * defined for the VPM server have changed, those changes will be ignored by this method. It is up to
     * the caller to reconnect to the VPM server in order for the list of Representation Types to be updated.
     * @return the list of Representation Types that the VPM server exposes
     */
    public String[] getRepTypes();

    /**
     * Ensures that the representations of the specified types for all XCAD files are up-to-date on the VPM
     * server. This is a blocking call.
     *
     * @param reps array of names of Representation Types whose representations must be up-to-date. The array
     *   is expected to be a subset of the list returned by #getRepTypes.
     * @return array of resulting status strings; the list is parallel to the query list.
     *   Possible status strings are as follows:
     *   <ul>
     *   <li>ok
     *   <li>no representation available
     *   <li>vpm exception
     *   </ul>
     * @throws IllegalArgumentException if one of the values passed in the query list is not among the list returned
     *   by #getRepTypes call.
     * @throws VPMException if an unexpected exception in raised while communicating with the VPM server.
     */
    public String[] updateReps(String[] reps);

    /**
     * Deletes all representations of the specified types for all XCAD files on the VPM server.
     *
     * @param reps list of names of Representation Types whose representations must be deleted. Those entries
     *   are expected to be a subset of the list returned by #getRepTypes.
     * @return array of resulting status strings; the list is parallel to the query list.
     *   Possible status strings are as follows:
     *   <ul>
     *   <li>ok
     *   <li>no representation available
     *   <li>vpm exception
     *   </ul>
     * @throws IllegalArgumentException if one of the values passed in the query list is not among the list returned
     *   by #getRepTypes call.
     * @throws VPMException if an unexpected exception in raised while communicating with VPM.
     */
    public String[] deleteReps(String[] reps, String condition);

    /**
     * Deletes all representations on the VPM server. Both standard and purgeable representations are concerned.
     * @return array of resulting status strings; the list is parallel to the list returned by #getRepTypes call.
     *   Possible status strings are as follows:
     *   <ul>
     *   <li>ok
     *   <li>na
     *   <li>vpm exception
     *   </ul>
     * @throws VPMException if an unexpected exception in raised while communicating with VPM.
     */
    public String[] purgeReps();

    /**
     * Executes a server command.
     * @param cmd name of the command to execute
     * @param input input parameters to the command
     * @param output where the command output must be returned
     * @param sts where the command status must be returned
     */
    public void runServerCommand(String cmd, CmdParam input, CmdParam output, CmdStatus sts);

    /**
     * Mapping of documents to VPM Documents.
     * @param docids array of VPM document identifiers
     * @param extensions array of document type extensions
     * @return the VPM Document objects found
     */
    public VPMDocument[] getDocumentFromUuid(String[] docids, String[] extensions);

    /**
     * Download representations from the VPM server.
     * @param uuidList the list of UUIDs of the documents whose representations are to be downloaded
     * @param extension the type of representation to download
     * @param localPath the pathname where to store the representations
     * @param destNames the file names to use for the representations
     * @return true if the download was successful
     */
    public boolean downloadReps(List uuidList, String extension, String localPath, List destNames);

    /**
     * Closes all open connections.
     * The creation of a new VPMConnection object shall occur after the termination of the previous one.
     */
    public void terminate();

    /**
     * Class holding information about a document on a VPM server.
     */
    public static class VPMDocument
    {
        /**
         * Fields are package-private so classes in this package can read them without the getters.
         */
        Document _doc;
        String _ext;
        String _ts;
        ArrayList _falseValueSet;

        /**
         * condValues and condBool are parallel arrays; condBool must be at least as long as
         * condValues or the loop throws.
         */
        VPMDocument(Document doc, String ext, String ts, String[] condValues, boolean[] condBool)
        {
            _doc = doc;
            _ext = ext;
            _ts = ts;
            // Stays null unless at least one condition is false, so callers get null rather than
            // an empty list.
            _falseValueSet = null;
            // With no condition values, every condition counts as satisfied.
            if (condValues == null)
                return;
            ArrayList a = new ArrayList(condValues.length);
            for (int i=0; i<condValues.length; i++)
                if (! condBool[i])
                    a.add(condValues[i]);
            // An all-true condBool leaves _falseValueSet null, matching the no-condition case.
            if (a.size() > 0)
                _falseValueSet = a;
        }

        /** Returns the document connected to the VPM document. */
        public Document getDocument() { return _doc; }

        /** Returns the extension of the VPM document. */
        public String getExtension() { return _ext; }

        /** Returns the timestamp of the VPM document. */
        public String getTimestamp() { return _ts; }

        /** Returns the list of false condition values if any. */
        public List getFalseCondValues() { return _falseValueSet; }
    }

    /**
     * Input or output parameter for the server's private command.
     */
    public static class CmdParam
    {
        /**
         * attrs and values are parallel: attrs[i] is the key for values[i].
         */
        public String[] attrs;
        public String[] values;

        /**
         * Ctor to be used to instantiate an input parameter. It associates list of key=value.
         * @param tags list of keys
         * @param values list of values parallel to tags
         */
        public CmdParam(String[] tags, String[] values)
        {
            // The arrays are stored as given, so later changes by the caller show through this
            // parameter.
            this.attrs = tags;
            this.values = values;
        }
    }

    /**
     * Status to be returned by the server following the cmd request.
     */
    public static class CmdStatus
    {
        // error values defined in IF
        public int error = 0;

        /**
         * Starts empty so readers never see null before setStatus runs.
         */
        public String shortMessage; // private cmd not supported...
        public String longMessage = ""; // example: no mapping for file xxx.model1

        public CmdStatus()
        {
            shortMessage = "";
        }

        /**
         * Null messages become empty; a null long message falls back to the short one, so "x" and
         * null give longMessage "x".
         */
        public void setStatus(int err, String shortMsg, String longMsg)
        {
            error = err;
            shortMessage = (shortMsg == null) ? "" : shortMsg;
            // Uses the already-normalised shortMessage, so both null gives two empty strings.
            longMessage = (longMsg == null) ? shortMessage : longMsg;
        }
    }
}

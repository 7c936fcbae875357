/*
 * Holds the fixed status strings an analysis job can carry and two checks over them: whether a
 * string is one of the seven statuses, and whether it ends a job.
 */
package com.lanvebex.vpm.clashappli.util;

/**
 * Constants of the clash application.
 */
public class ClashConstant 
{ 
    public static class AnalysisStatus
    {
	    public final static String CLASHJOB_CREATED   = "CREATED";
	    public final static String CLASHJOB_WAITING  = "WAITING";
	    public final static String CLASHJOB_RUNNING  = "RUNNING";
	    public final static String CLASHJOB_SUCCEEDED = "SUCCEEDED";
	    public final static String CLASHJOB_TIMEOUT   = "TIME OUT";
	    public final static String CLASHJOB_LAUNCHFAIL  = "FAILED TO LAUNCH";
	    public final static String CLASHJOB_NOTLISTED  = "NOT LISTED";

        /**
         * Uses exact, case-sensitive matches against all seven strings. A null argument throws
         * NullPointerException, so callers test for null first.
         */
        public static boolean IsItValidStatus(String status)
        {
            if (!status.equals(CLASHJOB_CREATED) && !status.equals(CLASHJOB_LAUNCHFAIL) && !status.equals(CLASHJOB_NOTLISTED) &&
                !status.equals(CLASHJOB_RUNNING) && !status.equals(CLASHJOB_SUCCEEDED) && !status.equals(CLASHJOB_TIMEOUT) && !status.equals(CLASHJOB_WAITING))
                return false;
            else
                return true;
        }

        /**
         * Completed means launch failure, not listed, succeeded or timed out. Created, waiting and
         * running return false.
         */
        public static boolean IsItAcompletedStatus(String status)
        {
            if (!status.equals(CLASHJOB_LAUNCHFAIL) && !status.equals(CLASHJOB_NOTLISTED) && !status.equals(CLASHJOB_SUCCEEDED) && !status.equals(CLASHJOB_TIMEOUT))
                return false;
            else
                return true;
        }
    };
}

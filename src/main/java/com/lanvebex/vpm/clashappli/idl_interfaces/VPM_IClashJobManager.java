/*
 * Declares the remote operations of a clash job manager: list the jobs, look up one job's status
 * by id, and trigger timeout checks.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;

public interface VPM_IClashJobManager extends org.omg.CORBA.Object
{
    /**
     * Results come back through holder arguments rather than return values, following CORBA
     * out-parameter style.
     */
    public abstract void GetJobsList(CORBAClashJobSeqHolder jobList);
    public abstract void GetJobStatus(NlsString jobId, NlsStringHolder jobStatus);
    public abstract void CheckJobsForTimeOut();

    public abstract Object _deref();
}

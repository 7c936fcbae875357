/*
 * Client side of a clash job manager with three operations. GetJobsList fills the given holder
 * with the job list. GetJobStatus sends a job id and fills a holder with its status.
 * CheckJobsForTimeOut sends nothing and gets nothing back. Each call builds a request by operation
 * name and invokes it synchronously, so out holders are filled only once invoke returns.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

/**
 * Client stub for VPM_IClashJobManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _VPM_IClashJobManagerStub extends org.omg.CORBA.portable.ObjectImpl implements VPM_IClashJobManager {

    public void GetJobsList(CORBAClashJobSeqHolder jobList) {
        org.omg.CORBA.Request _request = _request("GetJobsList");
        // The holder is bound as an out argument; its content is replaced when the reply arrives.
        _request.add_out_arg().insert_Streamable(jobList);
        _request.invoke();
    }

    public void GetJobStatus(com.lanvebex.catweb.base.util.NlsString jobId, com.lanvebex.catweb.base.util.NlsStringHolder jobStatus) {
        org.omg.CORBA.Request _request = _request("GetJobStatus");
        // The in argument goes first, matching the operation's parameter order.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), jobId);
        _request.add_out_arg().insert_Streamable(jobStatus);
        _request.invoke();
    }

    public void CheckJobsForTimeOut() {
        org.omg.CORBA.Request _request = _request("CheckJobsForTimeOut");
        // The request carries no arguments and no result.
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_IClashJobManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // One repository id only, since the list shows no parent interface.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}

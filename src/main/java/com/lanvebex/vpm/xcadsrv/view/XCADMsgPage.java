/*
 * Submits a batch of "msg" values as one job and answers either at once or when the job is done.
 * With sync=1 the reply is left to a separate WaitingThread, which blocks on the job's monitor
 * until it is notified, so processRequest returns before the client gets anything. Otherwise the
 * current status is sent straight away, and a null job yields an empty reply.
 */
package com.lanvebex.vpm.xcadsrv.view;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.Job;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;

/**************************************************************************************
 * Request Handler for representation upload from buffer.
 */
public class XCADMsgPage extends RequestHandlerAdapter {
    static final String PARAM_SYNC = "sync";
    static final String PARAM_MSG  = "msg";

    JobMgr _jobMgr;

    public XCADMsgPage(VPMConnection vc, JobMgr jobMgr)
    {
        super(vc);
        _jobMgr = jobMgr;
    }

    public void processRequest(RequestParser request, ResponseParser response)
    {
        boolean debug = isDebug(request);

        String sync = request.getParameter(PARAM_SYNC);
        // Only the exact value "1" selects synchronous mode; any other value, or none, means
        // asynchronous.
        boolean synchrone = (sync != null && sync.equals("1"));
        String[] messages = request.getParameterValues(PARAM_MSG);
        Job job = null;
        // The finally block still answers if submitMsgs throws: job is then null, an empty reply
        // is sent, and the exception keeps propagating.
        try {
            job = _jobMgr.submitMsgs(messages, synchrone, debug);
        } finally {
            if (job == null) {
                sendResponse(response, "");
            } else if (synchrone) {
                // Create a thread and wait for the end of the job to send the
                // result back
                final Thread t = new WaitingThread(this, response, job);
                t.start();
            } else {
                String m = _jobMgr.getJobStatus(job, false);
                sendResponse(response, m);
            }
        }
    }

    /**
     * Carries the response over to its own thread, which is named after the job id, and sends the
     * reply once the job has moved on.
     */
    static class WaitingThread extends Thread {
        ResponseParser _response;
        Job _job;
        private final XCADMsgPage page;

        WaitingThread(XCADMsgPage page, ResponseParser response, Job job)
        {
        	super( job.getId() );
            this.page = page;
        	_response = response;
            _job = job;
        }
        public void run()
        {
            // The status check and the wait happen under the same lock, so a notify from a job
            // thread that also holds this lock cannot fall between the two steps.
            synchronized (_job) {
                int status = _job.getStatus();
                // Wait only while the job is still pending or running
                if (status==1 ||
                    status==2)
                {
                    try {
                        // This is a single wait with no loop. After any wake, whether a notify, an
                        // interrupt or a spurious return, the status is read and sent as it
                        // stands.
                        _job.wait();
                    } catch (InterruptedException ie) {
                        // Ignore
                    }
                }
            }

            // The thread running the job has updated the status
            String m = page._jobMgr.getJobStatus(_job, false);
            page.sendResponse(_response, m);
        }
    }
}

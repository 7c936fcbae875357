package com.lanvebex.v5jsystem.v5jsymonitor;

/**
 * This interface contains default switches and markers used to trace
 * the various internal message strings by default.
 */
public interface CATIMonitorConstants
{

    /**
     * This is the maximum indentation by default, 40 chars.
     */
    static final int MAXINDENT = 40;

    /**
     * This is the default maximum trace level.
     */
    static final int MAXLEVEL = 999;

    /**
     * This is the predefined bitfield for anticipated dateTime formatting.
     */
    static final int TRACEDATE = 0x1;

    /**
     * This is the predefined bitfield for anticipated thread name formatting.
     */
    static final int TRACETHREAD = 0x2;

    /**
     * This is the predefined bitfield for anticipated monitor name formatting.
     */
    static final int TRACENAME = 0x4;

    /**
     * This is the predefined bitfield for anticipated caller code formatting.
     */
    static final int TRACECALLER = 0x8;

    /**
     * This is the predefined bitfield for anticipated host name formatting.
     */
    static final int TRACEHOST = 0x10;

    /**
     * The marker for all trace messages streamed by the monitor.
     */
    static final String TRACEMARKER = "TRC ";

    /**
     * The marker for checkpoint messages streamed by the monitor.
     */
    static final String CHECKPOINTMARKER = "CKP ";

    /**
     * The marker for the monitor received assynchronous state request.
     */
    static final String STATEMARKER = "STA ";

    /**
     * The marker for the monitor received assynchronous set settings request.
     */
    static final String SETMARKER = "SET ";

    /**
     * The marker for the monitor received assynchronous get monitors list request.
     */
    static final String GETMONITORSMARKER = "GTM ";

    /**
     * The marker for the monitor received assynchronous wake up request.
     */
    static final String WAKEUPMARKER = "WKP ";

    /**
     * The marker for the monitor received assynchronous execute request.
     */
    static final String EXECUTEMARKER = "EXE ";

    /**
     * The marker for the monitor assynchronous return result transmission.
     */
    static final String RESULTMARKER = "RES ";

    /**
     * The marker for the monitor received assynchronous set format request.
     */
    static final String SETFORMATMARKER = "SFM ";

    /**
     * The marker for the monitor received assynchronous get format request.
     */
    static final String GETFORMATMARKER = "GFM ";

    /**
     * The marker for the monitor received assynchronous set subscription request.
     */
    static final String SUBSCRIBEMARKER = "SBC ";

    /**
     * The marker for the monitor received assynchronous get object request.
     */
    static final String GETOBJECTMARKER = "GTO ";

    /**
     * The marker for the monitor received assynchronous get countersList requests.
     */
    static final String GETCOUNTERSMARKER = "GCN ";
}

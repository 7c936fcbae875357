/*
 * Holds a generated report as raw bytes, together with its MIME type and an optional list of
 * referenced file names. Each constructor and accessor logs its call to the "Report" trace. Values
 * are set through the constructors or setters and read through the getters. The arrays are stored
 * and handed out by reference.
 */
package com.lanvebex.vpm.report.catlet.object;

import com.lanvebex.catweb.base.util.Trace;

public class ReportObject {

    protected byte[] reportStream = null;
    protected String streamMimeType = null;
    /**
     * Set by the three-argument constructor and by getReferencedFiles, which overwrites it with
     * its argument and returns nothing.
     */
    protected String[] listOfFiles = null;

    private Trace ReportTrace = Trace.getInstance("Report");

    public ReportObject(){
        ReportTrace.println("ReportObject - Constructeur1");
    }

    public ReportObject(byte[] rstream,String MimeType){
        ReportTrace.println("ReportObject - Constructeur2");
        reportStream = rstream;
        streamMimeType = MimeType;
    }

    public ReportObject(byte[] rstream, String MimeType, String[] listOfFiles) {
        ReportTrace.println("ReportObject - Constructeur3");
        reportStream = rstream;
        streamMimeType = MimeType;
        this.listOfFiles = listOfFiles;
    }

    public void setReportStream(byte[] rstream){
        ReportTrace.println("ReportObject::setReportStream");
        reportStream = rstream;
    }

    public void setMimeType(String MimeType){
        ReportTrace.println("ReportObject::setMimeType" + MimeType);
        streamMimeType = MimeType;
    }

    public byte[] getReportStream(){
        ReportTrace.println("ReportObject::getReportStream");
        // Returns the stored array itself, so changes the caller makes to it show in this object.
        byte[] rstream = reportStream;
        return rstream;
    }

    public String getMimeType(){
        // The MIME type is appended to the trace line with no separator.
        ReportTrace.println("ReportObject::getMimeType" + streamMimeType);
        return streamMimeType;
    }

    public void getReferencedFiles(String[] listOfFiles) {
        ReportTrace.println("ReportObject::getReferencedFiles");
        this.listOfFiles = listOfFiles;
    }

}

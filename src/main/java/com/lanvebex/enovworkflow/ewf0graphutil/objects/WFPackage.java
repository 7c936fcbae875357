/*
 * Holds a workflow package: id, name, header and an array of processes that callers walk by index
 * from 0 to getNumProcesses() minus one.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFPackage {

    private String id;
    private String name;
    private WFPackageHeader header;
    private WFProcess[] processes;


    public WFPackage(
        String id,
        String name,

        WFPackageHeader header,
        WFProcess[] processes) {

        this.id = id;
        this.name = name;

        this.header = header;
        this.processes = processes;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public WFPackageHeader getHeader() {
        return header;
    }


    public int getNumProcesses() {
        // A null array is reported as zero processes.
        return ((processes != null) ? processes.length : 0);
    }

    public WFProcess getProcess(int index) {
        // Out-of-range indexes give null rather than an exception.
        if (index < 0 || index >= processes.length)
            return null;

        return processes[index];
    }
}

/*
 * Stores cost, duration, working time and waiting time set once at construction; only duration is
 * exposed, and manual activities read it for their Duration attribute.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFSimulationInformation {

    private int cost;
    private int duration;
    private int workingTime;
    private int waitingTime;

    public WFSimulationInformation(int cost, int duration, int workingTime, int waitingTime) {
        this.cost = cost;
        this.duration = duration;
        this.workingTime = workingTime;
        this.waitingTime = waitingTime;
    }



    public int getDuration() {
        return this.duration;
    }
}

/*
 * Feeds one BriefcaseStatus two semicolon-separated lines for the same location. The first has
 * status P; the second has status F plus its two run times. The test checks that the state alias
 * reads as scheduled first and that the state is 3 after the run.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;

import org.junit.Test;

/**
 * The status of a scheduled briefcase, read from the lines of the scheduler's file: location,
 * status letter (P scheduled, F run), start time, the action, and once run its start and end times.
 */
public class BriefcaseStatusTest
{
    @Test
    public void aBriefcaseNotRunYetIsScheduledThenEndedOnceRun()
    {
        BriefcaseStatus status = new BriefcaseStatus();
        status.appendParam("/bc/bike.bc;P;1700000000;Action;Export;act1;x;y;z");

        assertEquals(ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Scheduled"), status.getStateAlias());

        // The same object receives the later line, whose F letter and two extra times decide the
        // state checked next.
        status.appendParam("/bc/bike.bc;F;1700000000;Action;Export;act1;x;y;z;1700000005;1700000100");
        assertEquals(3, status.getState());
    }
}

package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The extract save sent back by CATIA, with alice signed on to the classic VPM1 stand-in (the save
 * is logged in a log of its session).
 */
public class EXTRACTCommitTest {

	private static ClassicVPM1Session session;

	@BeforeClass
	public static void start() throws Exception {
		session = new ClassicVPM1Session();
		session.start("DESIGNER");
	}

	@AfterClass
	public static void stop() {
		if (session != null)
			session.stop();
	}

	@Test
	public void aSaveRefusedWhileAnotherWaitsLeavesThatWaitAndReleasesItsExtract() throws Exception {
		// The extract thread of this save waits on the first lock, an earlier save on the second.
		SyncManager.lock("SRVExtractFrom-continuerunning");
		SyncManager.lock("SRVExtractFrom-waitingEndOfVPM1Commit");

		new EXTRACTCommit().transmit(1, "<Document Path=\"part.CATPart\"/>", null);

		assertEquals(Arrays.asList(true, false), Arrays.asList(
				SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"),
				SyncManager.isLocked("SRVExtractFrom-continuerunning")));
	}
}

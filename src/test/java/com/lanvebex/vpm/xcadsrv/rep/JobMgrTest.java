/*
 * Tests JobMgr's static parsers and the submit and status methods of one manager that is never
 * started. Every identifier comes from one DocEntry (environment, table, COID, COMPID) in its full
 * or XCAD form. JobMgr must split it back into those four parts in that order. Input that does not
 * fit gives null from the parsers, or an XML error code from the submit methods.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Request parsing of the XCAD server's job manager: the document identifiers of the requests,
 * the names of the representation files and the XCAD messages are read back into the identity
 * the server builds for the documents (UuidEntry), and bad requests get their XML error.
 */
public class JobMgrTest {

	static final String COID = "0123456789ABCDEF";
	static final String COMPID = "FEDCBA9876543210";

	/** The full UUID sent to VPM and the XCAD form both read back into the same document. */
	@Test
	public void documentUuidsReadBack() {
		DocEntry doc = new DocEntry("VPMENV", "PART_LIST", COID, COMPID);
		String full = doc.getFullUuid();

		// the table is where XCADServer.getDocumentFromUuid takes the VPM type from
		assertEquals("PART_LIST", full.substring(16, 33).trim());
		String[] expected = { "VPMENV", "PART_LIST", COID, COMPID };
		assertArrayEquals(expected, JobMgr.splitUuid(full));
		assertArrayEquals(expected, JobMgr.splitUuid(doc.getXcadUuid()));

		// Null for an XCAD form missing its table, for a first id that is not sixteen hex digits,
		// and for a short full-form string.
		assertNull(JobMgr.splitUuid("\\" + COID + "\\" + COMPID + "\\VPMENV\\"));
		assertNull(JobMgr.splitUuid("\\NOTHEXA\\" + COMPID + "\\VPMENV\\PART_LIST\\"));
		assertNull(JobMgr.splitUuid("CATCON  VPMENV"));
	}

	/** A representation named as the server names it (UUID, timestamp, type) is read back. */
	@Test
	public void representationFileNameReadsBack() {
		DocEntry doc = new DocEntry("VPMENV", "PART_LIST", COID, COMPID);
		// The file name is the full UUID without UUID_PREFIX, a dot, a timestamp, a dot and the
		// type. splitRepFileName returns six strings: the four identity parts, then the timestamp,
		// then the extension.
		String name = doc.getFullUuid().substring(JobMgr.UUID_PREFIX.length()) + ".2011-01-27-10.15.30.cgr";

		String[] id = JobMgr.splitRepFileName(name);
		assertArrayEquals(new String[] { "VPMENV", "PART_LIST", COID, COMPID, "2011-01-27-10.15.30", "cgr" }, id);
		// A name not in that form gives null.
		assertNull(JobMgr.splitRepFileName("notes.txt"));
	}

	/** XCAD messages: a creation, a deletion of some types, of all types; others are refused. */
	@Test
	public void messagesReadBack() {
		String uuid = new DocEntry("VPMENV", "PART_LIST", COID, COMPID).getXcadUuid();

		JobEntry create = JobMgr.parseMsg("create " + uuid);
		assertTrue(create instanceof MsgCreateEntry);
		assertEquals(COID, ((MsgCreateEntry) create)._coid);

		JobEntry some = JobMgr.parseMsg("delete " + uuid + " cgr,3dmap");
		assertEquals("cgr,3dmap", ((MsgDeleteEntry) some).getRepTypes());
		// The verb is matched whatever its case. With no type list, getRepTypes gives
		// ALL_REP_TYPES.
		JobEntry all = JobMgr.parseMsg("DELETE " + uuid);
		assertEquals(MsgDeleteEntry.ALL_REP_TYPES, ((MsgDeleteEntry) all).getRepTypes());

		// An unknown verb, a create followed by types, and a verb with no UUID all give null.
		assertNull(JobMgr.parseMsg("update " + uuid));
		assertNull(JobMgr.parseMsg("create " + uuid + " cgr"));
		assertNull(JobMgr.parseMsg("create"));
	}

	/** A bad identifier is refused with its error; a good request is queued and can be asked for. */
	@Test
	public void submittedDocumentsAreQueued() {
		// Nothing here starts the manager, so submitted jobs stay pending.
		JobMgr mgr = new JobMgr(null, new MessageLogger() {
			public void logln(String message) {
			}
		}, System.getProperty("java.io.tmpdir"), "/vpm/tmp", new Shell[0], 1, 5, 10);

		// Each answer is an XML string; indexOf > 0 checks the expected code attribute appears
		// after its start. An empty request gives ERR_PARAMETER, and a directory that does not
		// exist gives ERR_DIRECTORY.
		assertTrue(mgr.submitDocs(new String[] { "CATCON  junk" }, false).indexOf("code=\"" + JobMgr.ERR_UUID + "\"") > 0);
		assertTrue(mgr.submitDocs(new String[0], false).indexOf("code=\"" + JobMgr.ERR_PARAMETER + "\"") > 0);
		assertTrue(mgr.submitRepDir(new File(System.getProperty("java.io.tmpdir"), "no such dir").getPath(), null, false)
				.indexOf("code=\"" + JobMgr.ERR_DIRECTORY + "\"") > 0);

		String uuid = new DocEntry("VPMENV", "PART_LIST", COID, COMPID).getXcadUuid();
		String answer = mgr.submitDocs(new String[] { uuid }, false);
		Matcher m = Pattern.compile("<XCAD id=\"(\\d+)\" status=\"pending\"").matcher(answer);
		assertTrue(answer, m.find());
		// The status request takes several ids at once. The second id, 9999, has no job and is
		// answered with status "unknown".
		String status = mgr.getJobStatus(new String[] { m.group(1), "9999" });
		assertTrue(status, status.indexOf("id=\"" + m.group(1) + "\" status=\"pending\"") > 0);
		assertTrue(status, status.indexOf("coid=\"" + COID + "\"") > 0);
		assertTrue(status, status.indexOf("id=\"9999\" status=\"unknown\"") > 0);
	}
}

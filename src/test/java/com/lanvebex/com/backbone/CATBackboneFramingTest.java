package com.lanvebex.com.backbone;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The framing of backbone messages: the length that leads a message counts the header that is
 * sent, and a read past the length of the message ends the stream.
 */
public class CATBackboneFramingTest {

	@Test
	public void aVersion1HeaderIsCountedAsSent() throws Exception {
		short version = CATCommunicator._Ver_em;
		CATCommunicator._Ver_em = 1;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new CATBackboneHeader("CATV5_AllApplications", "CATBBServiceMsg", 5, 0, null)
				.sendOnlyHeader(new DataOutputStream(out), 5);
			int length = new DataInputStream(new ByteArrayInputStream(out.toByteArray())).readInt();
			assertEquals(5 + out.size() - 4, length);
		} finally {
			CATCommunicator._Ver_em = version;
		}
	}

	@Test
	public void aReadPastTheMessageEndsTheStream() throws Exception {
		CATBackboneInputStream in = new CATBackboneInputStream(new ByteArrayInputStream(new byte[10]));
		in.SetReadLimit(4);
		byte[] data = new byte[4];
		assertEquals(4, in.read(data, 0, 4));
		assertEquals(-1, in.read(data, 0, 4));
	}
}

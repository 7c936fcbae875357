package com.lanvebex.com.backbone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The framing of backbone messages: the length that leads a message counts the header that is
 * sent, and a read past the length of the message ends the stream. Then a second communicator
 * asks the bus whether an application is declared.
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

	@Test
	public void aSecondCommunicatorAsksWhetherAnApplicationIsDeclared() throws Exception {
		new CATCommunicatorFactory(); // sets up the backbone environment
		ServerSocket bus = new ServerSocket(0);
		try {
			for (int i = 0; i < 2; i++) {
				CATCommunicator communicator = new CATCommunicator(new Socket("localhost", bus.getLocalPort()));
				try {
					communicator.isDeclared("CATV5_Viewer", 100);
					fail("the bus does not answer");
				} catch (CATBackboneException e) {
					assertEquals(CATBackboneException.S_TimeoutNoReply, e._Cause);
				}
			}
		} finally {
			bus.close();
		}
	}
}

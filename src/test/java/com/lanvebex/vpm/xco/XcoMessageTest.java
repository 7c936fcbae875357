/*
 * Round-trips XCO messages. MessageManager builds a command with named blocks of sized entries,
 * Xco.encode turns its object array into bytes, and MessageManager's static readers find blocks
 * and entries in those bytes. The readers use one-element int arrays as a cursor passed in and as
 * size and offset passed out. The socket tests put a ServerSocket where the application would be
 * and point Xco at its port. What Xco sends is read through XcoServerSocket's listeners, or by
 * hand from its length-prefixed fields.
 */
package com.lanvebex.vpm.xco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.vpm.editor.event.CatEditorEvent;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The XCO messages with the CAD system: a message built with MessageManager, as the editor
 * builds it, is encoded by Xco so that MessageManager and the zone commands read it back, and
 * Xco frames it on the socket as XcoServerSocket reads incoming messages.
 */
public class XcoMessageTest {

	/** The zone message of CatiaV4Editor.showZone, read back as EditZoneCommand reads it. */
	@Test
	public void zoneMessageReadsBack() {
		// Six doubles of 8 bytes each make the 48 bytes declared in zoneMessage.
		double[] zone = { -1.5, 2.0, 3.25, 10.0, 20.5, 1.0E6 };
		byte[] msg = Xco.encode(zoneMessage("Show zone", zone).getObjectArray());

		assertTrue(MessageManager.isEncodedMessage(msg));
		assertEquals("Show zone", MessageManager.getCommandName(msg));

		// -1 makes the search start at the beginning; on return the element holds the block's
		// offset.
		int[] blocks = { -1 };
		MessageManager.getNextBlock(msg, "DATA", blocks);
		assertTrue(blocks[0] > 0);
		int[] sizes = { 0 };
		int[] offsets = { -1 };
		MessageManager.getData(msg, blocks[0], "ZONE_DEF", sizes, offsets);
		assertEquals(48, sizes[0]);
		for (int i = 0; i < 6; i++)
			assertEquals(zone[i], Xco.byteToDouble(msg, offsets[0] + 8 * i), 0.0);
	}

	/** A string and an integer of the same block are found again, each after its size and name. */
	@Test
	public void sessionMessageKeepsStringAndInteger() {
		String path = "/tmp/session";
		MessageManager mes = new MessageManager("Session");
		mes.openBlock("OBJECT");
		// The size is the length plus one, one byte more than the characters. getStringLength
		// below finds where the string ends.
		mes.addData("SESSION_PATH", path.length() + 1, path);
		mes.addData("SESSION_TYPE", 4, new Integer(3));
		mes.closeBlock();
		byte[] msg = Xco.encode(mes.getObjectArray());

		int[] blocks = { -1 };
		MessageManager.getNextBlock(msg, "OBJECT", blocks);
		assertEquals(1, MessageManager.getNumberBlock(msg, "OBJECT"));
		int[] sizes = { 0 };
		int[] offsets = { -1 };
		MessageManager.getData(msg, blocks[0], "SESSION_TYPE", sizes, offsets);
		assertEquals(4, sizes[0]);
		assertEquals(3, Xco.byteToInt(msg, offsets[0]));

		// Reset so the search for SESSION_PATH starts again from the block's first entry, not
		// after the SESSION_TYPE entry just found.
		offsets[0] = -1;
		MessageManager.getData(msg, blocks[0], "SESSION_PATH", sizes, offsets);
		assertEquals(path.length() + 1, sizes[0]);
		assertEquals(path, new String(msg, offsets[0], MessageManager.getStringLength(msg, offsets[0])));
	}

	/** A message sent by Xco reaches the listeners of an XcoServerSocket with its command and data. */
	@Test
	public void messageSentIsReadByServerSocket() throws Exception {
		ServerSocket application = new ServerSocket(0);
		Xco xco = new Xco("VPMTEST ", null);
		xco.setFixedPort(application.getLocalPort());
		// setFixedPort points Xco at the test's server socket, and isApplicationRunning connects
		// to it, so the accept below returns.
		assertTrue(xco.isApplicationRunning());

		Socket accepted = application.accept();
		XcoServerSocket reader = new XcoServerSocket(accepted);
		final XcoServerEvent[] received = new XcoServerEvent[1];
		// The listener may run on another thread. It stores the event under the array's lock and
		// wakes the waiting test.
		reader.addMethodListener(new XcoServerListener() {
			public void methodCalled(XcoServerEvent e) {
				synchronized (received) {
					received[0] = e;
					received.notifyAll();
				}
			}
		});

		double[] zone = { 0, 0, 0, 1, 1, 1 };
		MessageManager mes = zoneMessage("Modify zone", zone);
		xco.sendXcoMessage(new CatEditorEvent(this, false, "VX02CAT4", "Modify zone", mes.getObjectArray()));

		// Waits up to 10 s in steps of 500 ms. The loop copes with the event arriving before the
		// wait starts and with wakeups that come early.
		synchronized (received) {
			long end = System.currentTimeMillis() + 10000;
			while (received[0] == null && System.currentTimeMillis() < end)
				received.wait(500);
		}
		// An empty task run with invokeAndWait returns only after everything already queued on the
		// Swing event thread has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNotNull(received[0]);
		assertEquals("Modify zone", received[0].getMethod());
		assertEquals("Modify zone", MessageManager.getCommandName(received[0].getData()));
		xco.close();
		application.close();
	}

	/**
	 * One DATA block with a single 48-byte ZONE_DEF entry holding the six doubles.
	 */
	private static MessageManager zoneMessage(String command, double[] zone) {
		MessageManager mes = new MessageManager(command);
		mes.openBlock("DATA");
		mes.addData("ZONE_DEF", 48, new DoubleArray(zone, 6));
		mes.closeBlock();
		return mes;
	}

	/**
	 * A session path longer than 127 bytes is read back with its size, and a second search from
	 * the offset returned goes on to the next path of the block.
	 */
	@Test
	public void longEntryThenNextOfSameType() {
		// The path grows to at least 200 characters, past the 127 bytes the test is about.
		StringBuilder b = new StringBuilder("/home/designer");
		while (b.length() < 200)
			b.append("/sessions");
		String first = b.toString(), second = "/tmp/session";
		MessageManager mes = new MessageManager("Sessions");
		mes.openBlock("OBJECT");
		mes.addData("SESSION_PATH", first.length() + 1, first);
		mes.addData("SESSION_PATH", second.length() + 1, second);
		mes.closeBlock();
		byte[] msg = Xco.encode(mes.getObjectArray());

		int[] blocks = { -1 };
		MessageManager.getNextBlock(msg, "OBJECT", blocks);
		int[] sizes = { 0 };
		int[] offsets = { -1 };
		MessageManager.getData(msg, blocks[0], "SESSION_PATH", sizes, offsets);
		assertEquals(first.length() + 1, sizes[0]);
		assertEquals(first, new String(msg, offsets[0], sizes[0] - 1));
		// offsets is not reset, so this search goes on after the first path and finds the second.
		MessageManager.getData(msg, blocks[0], "SESSION_PATH", sizes, offsets);
		assertEquals(second.length() + 1, sizes[0]);
		assertEquals(second, new String(msg, offsets[0], sizes[0] - 1));
	}

	/** Once the application has closed its end, the next message opens a new connection to it. */
	@Test
	public void messageAfterApplicationClosedReconnects() throws Exception {
		ServerSocket application = new ServerSocket(0);
		application.setSoTimeout(10000);
		Xco xco = new Xco("VPMTEST ", null);
		xco.setFixedPort(application.getLocalPort());
		assertTrue(xco.isApplicationRunning());
		// The first connection is accepted and closed at once, so Xco's end sees the application
		// hang up.
		application.accept().close();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the thread named XcoReader to end, a sign that Xco has seen the
		// close.
		while (xcoReaderRunning() && System.currentTimeMillis() < end)
			Thread.sleep(50);

		MessageManager mes = zoneMessage("Modify zone", new double[6]);
		xco.sendXcoMessage(new CatEditorEvent(this, false, "VX02CAT4", "Modify zone", mes.getObjectArray()));
		// A second accept is needed: the message can only arrive over a new connection. The first
		// length-prefixed field is skipped, then the command name is read after its own length.
		DataInputStream in = new DataInputStream(application.accept().getInputStream());
		in.readFully(new byte[in.readInt()]);
		byte[] command = new byte[in.readInt()];
		in.readFully(command);
		assertEquals("Modify zone", new String(command));
		xco.close();
		application.close();
	}

	/**
	 * Looks through every live thread for one named XcoReader.
	 */
	private static boolean xcoReaderRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("XcoReader"))
				return true;
		return false;
	}
}

/*
 * Encodes a tiny tolerancing stream bit by bit: one element whose shape is a square line loop,
 * optionally followed by an unknown record. Each test decodes it into a fresh group on the
 * progress tasks machinery, waits for the decoder to end, and checks the element it built. Bits
 * writes values most significant bit first and pads the stream to whole bytes.
 */
package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvebex.catweb.tools.progress.InputStreamDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.vrd.StatsVRD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A tolerancing (TPS) stream decoded into its master group, the decoder paired with a reader of
 * the stream through the tasks manager as a download does: one element whose shape is a square
 * line loop.
 */
public class TPSDecoderTest {

	@Test
	public void aLineLoopIsDrawnBackToItsFirstPoint() throws Exception {
		Model3DGroup group = decode(square(false));
		// The first child of the group is an element whose full level-of-detail child is the
		// decoded shape.
		TPSShape shape = (TPSShape) ((Model3DElement) group.getChild(0)).getFullLODChild();
		StatsVRD vrd = new StatsVRD();
		shape.draw(vrd, 0);
		// One strip through the four corners and the first again; StatsVRD counts its points.
		assertEquals(1, vrd.nPolylines3D);
		// Four corners plus the first corner again give 5 points.
		assertEquals(5, vrd.graphicsLines);
	}

	@Test
	public void aRecordTheDecoderDoesNotKnowEndsTheDecoding() throws Exception {
		Model3DGroup group = decode(square(true));
		// The element decoded before the unknown record is kept, and nothing follows it.
		assertEquals(1, group.numChildren());
	}

	/** Runs the decoder on the stream and waits for its end. */
	private static Model3DGroup decode(byte[] stream) throws Exception {
		Model3DGroup group = new Model3DGroup();
		TPSDecoder decoder = new TPSDecoder(group);
		ProgressTasksManager tasks = new ProgressTasksManager(false);
		// The manager is started before the stack is added and its task started.
		tasks.start();
		ProgressTasksStack stack = new ProgressTasksStack();
		// The decoder is paired with a downloader thread that reads the bytes from memory.
		stack.addTask(decoder, new InputStreamDownloaderThread(new ByteArrayInputStream(stream)));
		tasks.addStackTask(stack, true);
		tasks.startTask();
		// Polls for up to 100 × 50 ms = 5 s for the first child, then waits up to another 5 s for
		// the decoder to end.
		for (int i = 0; i < 100 && group.numChildren() == 0; i++)
			Thread.sleep(50);
		decoder.join(5000);
		// The decoder must have finished, so the end code, or an unknown record, stopped it.
		assertFalse("the decoder still runs", decoder.isAlive());
		return group;
	}

	/**
	 * The stream: a leading flag bit, then 4-bit record codes, each record closed by a true bit. A
	 * new element, the line loop shape type, the four corners (a 16-bit count, then x and y as
	 * floats), the end of the strip, the end of the element; then, if asked, a record of code 3,
	 * which the decoder doesn't know, before the end of the stream.
	 */
	private static byte[] square(boolean unknownRecord) {
		Bits bits = new Bits();
		bits.put(0, 1);
		bits.put(0x4, 4); // NEW_ELEMENT, without id
		// The new element code is followed by 32 zero bits, then the record's closing bit.
		bits.put(0, 32);
		bits.put(1, 1);
		bits.put(0x7, 4); // DEF_SHAPETYPE
		bits.put(0xB, 4); // LINE_LOOP
		bits.put(1, 1);
		bits.put(0xC, 4); // DEF_PRIMITIVE
		float[] corners = { 0f, 0f, 10f, 0f, 10f, 10f, 0f, 10f };
		// 8 floats make 4 corners; the count takes 16 bits.
		bits.put(corners.length / 2, 16);
		for (int i = 0; i < corners.length; i++)
			bits.put(Float.floatToIntBits(corners[i]) & 0xFFFFFFFFL, 32);
		bits.put(1, 1);
		bits.put(0x8, 4); // END_STRIP
		bits.put(1, 1);
		bits.put(0x5, 4); // NULL_SHAPETYPE
		bits.put(1, 1);
		if (unknownRecord) {
			bits.put(0x3, 4);
			bits.put(1, 1);
		}
		bits.put(0x0, 4); // end of the stream
		// 1+4+32+1+4+4+1+4+16+256+1+4+1+4+1+4 = 338 bits without the unknown record, padded to 43
		// bytes and then to 44.
		return bits.bytes();
	}

	private static class Bits {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current, count;

		/**
		 * Writes the lowest length bits of value, most significant first, into a byte built left
		 * to right; for example, put(0x4, 4) emits 0, 1, 0, 0.
		 */
		void put(long value, int length) {
			for (int i = length - 1; i >= 0; i--) {
				current = (current << 1) | (int) ((value >> i) & 1);
				// Each full byte goes to the buffer, and counting restarts.
				if (++count == 8) {
					out.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		byte[] bytes() {
			// Fills the last partial byte with zero bits.
			while (count != 0)
				put(0, 1);
			// A zero byte is added when the byte count is odd, so the stream always has an even
			// length.
			if (out.size() % 2 == 1)
				out.write(0);
			return out.toByteArray();
		}
	}
}

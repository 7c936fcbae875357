package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The highlight command carries the "Products" root and the selected leaf's path after its header.
 */
public class DMUV5_HighlightTest {

	@Test
	public void theCommandStreamsTheNodesOfTheLeafsPath() throws Exception {
		PELeaf leaf = new PELeaf(new defaultUuidImpl("E", "1"), new String[] { "part" });
		DMUV5_Highlight highlight = new DMUV5_Highlight(null, null);
		highlight.Invoke(0, null, new PELeaf[] { leaf }, null);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		highlight.streamData(new DataOutputStream(out));

		ByteArrayOutputStream nodes = new ByteArrayOutputStream();
		DataOutputStream expected = new DataOutputStream(nodes);
		String uuid = leaf.getUuid().toStringInstanceUuid();
		expected.writeInt(8);
		expected.writeBytes("Products");
		expected.writeInt(uuid.length());
		expected.writeBytes(uuid);
		// 64 bytes of message header, then the command's number, type and length, then its nodes.
		byte[] all = out.toByteArray();
		assertEquals(Arrays.toString(nodes.toByteArray()),
				Arrays.toString(Arrays.copyOfRange(all, 64 + 4 + 8 + 4, all.length)));
	}
}

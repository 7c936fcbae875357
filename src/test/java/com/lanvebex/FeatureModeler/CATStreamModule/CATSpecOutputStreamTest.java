package com.lanvebex.FeatureModeler.CATStreamModule;

import static org.junit.Assert.assertEquals;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Field;

import org.junit.Test;

public class CATSpecOutputStreamTest {

	@Test
	public void instanceWithStartUpInOtherContainerReadsBackAligned() throws Exception {
		CATSpecContainer here = new CATSpecContainer(null, "here", null);
		CATSpecContainer there = new CATSpecContainer(null, "there", null);
		CATSpecObject startUp = new CATSpecObject("Pad", "Pad", there);
		CATSpecObject pad = new CATSpecObject("Pad.1", "Pad", startUp, null, null, null, here);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new CATSpecOutputStream(here, bytes).writeSpecInstance(pad);

		PushbackInputStream stream = new PushbackInputStream(new ByteArrayInputStream(bytes.toByteArray()), 16);
		CATSpecInputStream in = new CATSpecInputStream(new CATSpecContainer(null, "read", null), stream);
		Field buffer = CATSpecInputStream.class.getDeclaredField("_Buffer");
		buffer.setAccessible(true);
		buffer.set(in, new Object[1]);
		assertEquals("Pad.1", in.readSpecInstance(0).getName());
		assertEquals(-1, stream.read());
	}
}

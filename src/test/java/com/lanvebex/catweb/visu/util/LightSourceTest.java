package com.lanvebex.catweb.visu.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * A light source written to a stream reads back with the colours it was written with.
 */
public class LightSourceTest {

	@Test
	public void aLightSourceReadsBackWithItsDiffuseAndSpecularColours() throws Exception {
		LightSource written = new LightSource();
		written.diffuse = new Color3(0.1f, 0.2f, 0.3f, 1.0f);
		written.specular = new Color3(0.4f, 0.5f, 0.6f, 1.0f);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		written.write(new DataOutputStream(bytes));

		LightSource read = new LightSource();
		read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		assertEquals(written.diffuse, read.diffuse);
		assertEquals(written.specular, read.specular);
	}
}

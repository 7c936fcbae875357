/*
 * Runs as an upload thread that reads an HCG header from the inherited inputStream and hands
 * decoding to the decoder of the matching major version, which fills the given Model3DGroup. The
 * header is an optional four-byte size prefix, then an optional minor and major version pair; with
 * no signature the version stays 1.0. The version 1 decoder gets this thread in run, the others in
 * their constructor. After decoding or a cancel, the stream is closed and reframe then refresh
 * events are fired; an IOException ends the thread before that.
 */
package com.lanvebex.catweb.visu.hcg;

import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.io.IOException;

public final class HCGDecoder extends UploaderThread {
  private Model3DGroup group;
	private boolean with_signature;
	private boolean with_size_header;

	public HCGDecoder (Model3DGroup group, boolean with_size_header, boolean with_signature) {
		this.group = group;
		this.with_size_header = with_size_header;
		this.with_signature = with_signature;
	}

	/**
	 * Expects both the size header and the version signature.
	 */
	public HCGDecoder (Model3DGroup group) {
		this(group, true, true);
	}

	/**
	 * Combines two bytes big-endian, first byte high; at end of stream read() gives -1, so the
	 * result turns negative instead of throwing.
	 */
	int readShort () throws IOException {
		return inputStream.read() << 8 | inputStream.read();
	}

	public void run () {
		int version = 1;
		int minor_version = 0;

		try {
			if (with_size_header) {
				// skip the size header
				readShort();
				readShort();
			}

			if (with_signature) {
				// the minor version comes before the major version
				minor_version = readShort();
				version = readShort();
			}

			Trace.print("Reading HCG v"); Trace.print(version); Trace.print("."); Trace.println(minor_version);
			// A version with no case decodes nothing, yet the stream is still closed and the
			// events fired below.
			switch (version) {
			case 1 :
				com.lanvebex.catweb.visu.hcg.v1.HCGDecoder decoderv1
					= new com.lanvebex.catweb.visu.hcg.v1.HCGDecoder (group, minor_version);
				decoderv1.run (this);
				break;
			case 2 :
				com.lanvebex.catweb.visu.hcg.v2.HCGDecoder decoderv2
					= new com.lanvebex.catweb.visu.hcg.v2.HCGDecoder (this, group, minor_version);
				decoderv2.run ();
				break;
			case 3 :
				com.lanvebex.catweb.visu.hcg.v3.HCGDecoder decoderv3
					= new com.lanvebex.catweb.visu.hcg.v3.HCGDecoder (this, group, minor_version);
				decoderv3.run ();
				break;
			case 4:
				com.lanvebex.catweb.visu.hcg.v4.HCGDecoder decoderv4
					= new com.lanvebex.catweb.visu.hcg.v4.HCGDecoder(this, group, minor_version);
				decoderv4.run();
			}
		} catch (ProgressException pe) {
			pe.printStackTrace();
			Trace.println("HCGDecoder caught a cancel exception!");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		}

		try {
			inputStream.close();
		} catch (Exception ce) {
			ce.printStackTrace();
		}
		inputStream.fireReframeEvent(group);
		inputStream.fireRefreshEvent(group, true);
	}

}

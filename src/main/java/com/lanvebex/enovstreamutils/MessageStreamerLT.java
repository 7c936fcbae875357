/*
 * Reads a counted list of messages from a CATInputStream and wraps each one in an ENOVMessage.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

public final class MessageStreamerLT implements ENOVIStreamable {
	private ENOVIMessage[] messages = null;

	public MessageStreamerLT()
	{
	}

	// Messages are only read, never written.
	public void writeObject(CATOutputStream out) {
	}

	/**
	 * The layout is an int count followed, for each message, by a code int, a source string, a
	 * text string and a level int. The fields must be read in that order to line up with the
	 * ENOVMessage constructor.
	 */
	public Object readObject(CATInputStream in) {
		if (in != null) {
			int aMessageLen = in.readInt();
			this.messages = new ENOVIMessage[aMessageLen];
			for (int i = 0; i < aMessageLen; i++) {
				int code = in.readInt();
				String src = in.readString();
				String msg = in.readString();
				int lvl = in.readInt();

				ENOVMessage anENMsg = new ENOVMessage(code, src, msg, lvl);
				this.messages[i] = anENMsg;
			}
		}
		// With a null stream, the array from an earlier call is returned, or null if there was
		// none.
		return this.messages;
	} // EO readObject

	public String getType() {
		return "MessageStreamerLT";
	}

	public Object getObject() {
		return this.messages;
	}
}

/*
 * Streams one SubscribableObject: its name and type strings, then its statuses through
 * StreamerUtility, then its shell commands as a counted sequence through
 * ShellCommandSeqStreamerLT. readObject reads the four parts in the same order into a new object,
 * so the two methods must change together. The object is held in a single field, set by the
 * constructor or by readObject and returned by getObject.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class SubscribableObjectStreamerLT implements ENOVIStreamable
{
	private SubscribableObject	strmSubscribableObject	= null;
	private static Trace StreamerTrace = Trace.getInstance("Streamers");

	
	public SubscribableObjectStreamerLT()
	{
		super();
	}

	public SubscribableObjectStreamerLT(SubscribableObject value)
	{
		super();
		this.strmSubscribableObject = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		if ((strmSubscribableObject == null) || (stream == null))
		{
			return;
		}
		stream.writeString(strmSubscribableObject.name);
		stream.writeString(strmSubscribableObject.type);
		StreamerUtility.writeStringSeq(strmSubscribableObject.statuses, stream);
		// Null shell commands are still written, as a count of -1, so the reader always finds a
		// count at this position.
		ShellCommandSeqStreamerLT serializedShellCommandSeqStreamer = new ShellCommandSeqStreamerLT(
				strmSubscribableObject.shellCommands);
		serializedShellCommandSeqStreamer.writeObject(stream);
		serializedShellCommandSeqStreamer = null;
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		strmSubscribableObject = null;
		if (stream != null)
		{
			strmSubscribableObject = new SubscribableObject();
			strmSubscribableObject.name = stream.readString();
			strmSubscribableObject.type = stream.readString();
			strmSubscribableObject.statuses = StreamerUtility.readStringSeq(stream);
			// The value passed to this constructor plays no part in reading, because the sequence
			// streamer clears its field before reading. What gets stored is the returned array, or
			// null for a negative count.
			ShellCommandSeqStreamerLT serializedShellCommandSeqStreamer = new ShellCommandSeqStreamerLT(
					strmSubscribableObject.shellCommands);
			strmSubscribableObject.shellCommands = (ShellCommand[]) serializedShellCommandSeqStreamer
					.readObject(stream);
			serializedShellCommandSeqStreamer = null;
		}
		return strmSubscribableObject;
	}

	public String getType()
	{
		return "SubscribableObjectStreamerLT";
	}

	public Object getObject()
	{
		return strmSubscribableObject;
	}
}

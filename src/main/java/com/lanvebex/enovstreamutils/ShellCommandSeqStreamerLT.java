/*
 * Streams an array of ShellCommand objects as an int count followed by each command written by
 * ShellCommandStreamerLT, and reads that layout back into a new array.
 * SubscribableObjectStreamerLT uses it for the shellCommands field, so this layout is also part of
 * that object's stream form. The field holds either the array passed in or the last one read.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class ShellCommandSeqStreamerLT implements ENOVIStreamable
{
	private ShellCommand	strmShellCommandSeq[]	= null;

	public ShellCommandSeqStreamerLT()
	{
		super();
	}

	public ShellCommandSeqStreamerLT(ShellCommand[] value)
	{
		super();
		this.strmShellCommandSeq = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// A null array writes a count of -1, unlike an empty array, which writes a count of 0.
		if (stream == null)
		{
			return;
		}
		if (strmShellCommandSeq == null)
		{
			stream.writeInt(-1);
			return;
		}
		int countSize = strmShellCommandSeq.length;
		stream.writeInt(countSize);
		// Elements go out in index order, so three commands give the count 3 and then commands 0,
		// 1 and 2.
		for (int i = 0; i < countSize; i++)
		{
			ShellCommandStreamerLT serializedShellCommandStreamer = new ShellCommandStreamerLT(
					strmShellCommandSeq[i]);
			serializedShellCommandStreamer.writeObject(stream);
			serializedShellCommandStreamer = null;
		}
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		ShellCommandStreamerLT serializedShellCommandStreamer = null;
		strmShellCommandSeq = null;
		if (stream != null)
		{
			int countSize = stream.readInt();
			// A negative count leaves the result null, and zero gives an empty array.
			if (countSize >= 0)
			{
				ArrayList items = new ArrayList();
				
				for (int i = 0; i < countSize; i++)
				{
					serializedShellCommandStreamer = new ShellCommandStreamerLT();
					items.add(serializedShellCommandStreamer.readObject(stream));
					serializedShellCommandStreamer = null;
				}
				strmShellCommandSeq = (ShellCommand[]) items.toArray(new ShellCommand[items.size()]);
			}
		}
		return strmShellCommandSeq;
	}

	public String getType()
	{
		return "ShellCommandSeqStreamerLT";
	}

	public Object getObject()
	{
		return strmShellCommandSeq;
	}
}

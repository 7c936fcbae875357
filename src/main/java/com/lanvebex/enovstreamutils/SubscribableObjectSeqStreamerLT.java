/*
 * Serializes an array of SubscribableObject values as an int count followed by each object in
 * index order, each written or read by its own SubscribableObjectStreamerLT. Each of those objects
 * embeds its own counted shell command sequence, so one call here writes nested sequences that the
 * reader must consume in the same order. The array lives in one field that readObject overwrites
 * and getObject returns.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class SubscribableObjectSeqStreamerLT implements ENOVIStreamable
{
	private SubscribableObject	strmSubscribableObjectSeq[]	= null;

	public SubscribableObjectSeqStreamerLT()
	{
		super();
	}

	public SubscribableObjectSeqStreamerLT(SubscribableObject[] value)
	{
		super();
		this.strmSubscribableObjectSeq = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// With a null array a negative count is written, which the reader turns back into null.
		if (stream == null)
		{
			return;
		}
		if (strmSubscribableObjectSeq == null)
		{
			stream.writeInt(-1);
			return;
		}
		int countSize = strmSubscribableObjectSeq.length;
		stream.writeInt(countSize);
		// A fresh element streamer per index keeps each object's state separate, so two objects
		// produce the count 2 followed by object 0 and then object 1.
		for (int i = 0; i < countSize; i++)
		{
			SubscribableObjectStreamerLT serializedSubscribableObjectStreamer = new SubscribableObjectStreamerLT(
					strmSubscribableObjectSeq[i]);
			serializedSubscribableObjectStreamer.writeObject(stream);
			serializedSubscribableObjectStreamer = null;
		}
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		SubscribableObjectStreamerLT serializedSubscribableObjectStreamer = null;
		strmSubscribableObjectSeq = null;
		if (stream != null)
		{
			int countSize = stream.readInt();
			// Negative counts give null, and zero gives an empty array.
			if (countSize >= 0)
			{
				ArrayList items = new ArrayList();
				
				for (int i = 0; i < countSize; i++)
				{
					serializedSubscribableObjectStreamer = new SubscribableObjectStreamerLT();
					items.add(serializedSubscribableObjectStreamer.readObject(stream));
					serializedSubscribableObjectStreamer = null;
				}
				strmSubscribableObjectSeq = (SubscribableObject[]) items
						.toArray(new SubscribableObject[items.size()]);
			}
		}
		return strmSubscribableObjectSeq;
	}

	public String getType()
	{
		return "SubscribableObjectSeqStreamerLT";
	}

	public Object getObject()
	{
		return strmSubscribableObjectSeq;
	}
}

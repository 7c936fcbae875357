/*
 * Serializes an array of Subscriber values as an int count followed by each subscriber through
 * SubscriberStreamerLT, and reads the same layout back into a new array. The element streamer
 * rewrites role-based names on both write and read, so names in the rebuilt array can differ in
 * form from the text in the stream. The array is held in one field returned by getObject.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class SubscriberSeqStreamerLT implements ENOVIStreamable
{
	private Subscriber	strmSubscriberSeq[]	= null;

	public SubscriberSeqStreamerLT()
	{
		super();
	}

	public SubscriberSeqStreamerLT(Subscriber[] value)
	{
		super();
		this.strmSubscriberSeq = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// A null array writes a negative count, which the reader reads back as null.
		if (stream == null)
		{
			return;
		}
		if (strmSubscriberSeq == null)
		{
			stream.writeInt(-1);
			return;
		}
		int countSize = strmSubscriberSeq.length;
		stream.writeInt(countSize);
		// Elements are written in index order right after the count.
		for (int i = 0; i < countSize; i++)
		{
			SubscriberStreamerLT serializedSubscriberStreamer = new SubscriberStreamerLT(
					strmSubscriberSeq[i]);
			serializedSubscriberStreamer.writeObject(stream);
			serializedSubscriberStreamer = null;
		}
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		SubscriberStreamerLT serializedSubscriberStreamer = null;
		strmSubscriberSeq = null;
		if (stream != null)
		{
			int countSize = stream.readInt();
			// A negative count leaves null, and zero gives an empty array.
			if (countSize >= 0)
			{
				ArrayList items = new ArrayList();
				
				for (int i = 0; i < countSize; i++)
				{
					serializedSubscriberStreamer = new SubscriberStreamerLT();
					items.add(serializedSubscriberStreamer.readObject(stream));
					serializedSubscriberStreamer = null;
				}
				strmSubscriberSeq = (Subscriber[]) items.toArray(new Subscriber[items.size()]);
			}
		}
		return strmSubscriberSeq;
	}

	public String getType()
	{
		return "SubscriberSeqStreamerLT";
	}

	public Object getObject()
	{
		return strmSubscriberSeq;
	}
}

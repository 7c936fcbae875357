/*
 * Serializes an array of SubscriptionDetails as an int count followed by each entry through
 * SubscriptionDetailsStreamerLT, and reads that layout back into a new array. Each entry carries
 * its own nested date and filter sequence, so the element streamer decides how much each entry
 * takes, and the reader must consume entries in exactly the written order. The array is kept in
 * one field for getObject.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class SubscriptionDetailsSeqStreamerLT implements ENOVIStreamable
{
	private SubscriptionDetails	strmSubscriptionDetailsSeq[]	= null;

	public SubscriptionDetailsSeqStreamerLT()
	{
		super();
	}

	public SubscriptionDetailsSeqStreamerLT(SubscriptionDetails[] value)
	{
		super();
		this.strmSubscriptionDetailsSeq = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// A null array writes a count of -1, which the reader turns back into null.
		if (stream == null)
		{
			return;
		}
		if (strmSubscriptionDetailsSeq == null)
		{
			stream.writeInt(-1);
			return;
		}
		int countSize = strmSubscriptionDetailsSeq.length;
		stream.writeInt(countSize);
		// Entries are written in index order, so an array of two gives the count 2 and then entry
		// 0 and entry 1.
		for (int i = 0; i < countSize; i++)
		{
			SubscriptionDetailsStreamerLT serializedSubscriptionDetailsStreamer = new SubscriptionDetailsStreamerLT(
					strmSubscriptionDetailsSeq[i]);
			serializedSubscriptionDetailsStreamer.writeObject(stream);
			serializedSubscriptionDetailsStreamer = null;
		}
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		SubscriptionDetailsStreamerLT serializedSubscriptionDetailsStreamer = null;
		strmSubscriptionDetailsSeq = null;
		if (stream != null)
		{
			int countSize = stream.readInt();
			// Negative counts leave null, and zero gives an empty array.
			if (countSize >= 0)
			{
				ArrayList items = new ArrayList();
				
				for (int i = 0; i < countSize; i++)
				{
					serializedSubscriptionDetailsStreamer = new SubscriptionDetailsStreamerLT();
					items.add(serializedSubscriptionDetailsStreamer.readObject(stream));
					serializedSubscriptionDetailsStreamer = null;
				}
				strmSubscriptionDetailsSeq = (SubscriptionDetails[]) items
						.toArray(new SubscriptionDetails[items.size()]);
			}
		}
		return strmSubscriptionDetailsSeq;
	}

	public String getType()
	{
		return "SubscriptionDetailsSeqStreamerLT";
	}

	public Object getObject()
	{
		return strmSubscriptionDetailsSeq;
	}
}

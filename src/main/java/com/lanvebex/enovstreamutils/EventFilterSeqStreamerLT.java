/*
 * Serializes an array of EventFilter objects to a CATOutputStream and rebuilds it from a
 * CATInputStream, handing each element to EventFilterStreamerLT. The stream form is an int count
 * followed by each element in array order, so writer and reader must stay in step. One field holds
 * the array: the constructor or readObject sets it, and getObject returns whatever was last set.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class EventFilterSeqStreamerLT implements ENOVIStreamable
{
	private EventFilter	strmEventFilterSeq[]	= null;

	public EventFilterSeqStreamerLT()
	{
		super();
	}

	public EventFilterSeqStreamerLT(EventFilter[] value)
	{
		super();
		this.strmEventFilterSeq = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// With a null array a count of -1 is written, which the reader turns back into a null
		// sequence.
		if (stream == null)
		{
			return;
		}
		if (strmEventFilterSeq == null)
		{
			stream.writeInt(-1);
			return;
		}
		int countSize = strmEventFilterSeq.length;
		stream.writeInt(countSize);
		for (int i = 0; i < countSize; i++)
		{
			EventFilterStreamerLT serializedEventFilterStreamer = new EventFilterStreamerLT(
					strmEventFilterSeq[i]);
			serializedEventFilterStreamer.writeObject(stream);
			serializedEventFilterStreamer = null;
		}
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		EventFilterStreamerLT serializedEventFilterStreamer = null;
		strmEventFilterSeq = null;
		if (stream != null)
		{
			int countSize = stream.readInt();
			// Any negative count, not just -1, leaves the field null, while a count of 0 yields an
			// empty array rather than null.
			if (countSize >= 0)
			{
				ArrayList items = new ArrayList();
				
				for (int i = 0; i < countSize; i++)
				{
					serializedEventFilterStreamer = new EventFilterStreamerLT();
					items.add(serializedEventFilterStreamer.readObject(stream));
					serializedEventFilterStreamer = null;
				}
				strmEventFilterSeq = (EventFilter[]) items.toArray(new EventFilter[items.size()]);
			}
		}
		return strmEventFilterSeq;
	}

	public String getType()
	{
		return "EventFilterSeqStreamerLT";
	}

	public Object getObject()
	{
		return strmEventFilterSeq;
	}
}

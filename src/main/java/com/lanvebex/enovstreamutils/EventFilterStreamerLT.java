/*
 * Writes one EventFilter as its category string, its name string and then its value through
 * StreamerUtility.writeAny, and readObject reads the same three items back in that order into a
 * new EventFilter. readObject replaces the held filter, and getObject returns it.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class EventFilterStreamerLT implements ENOVIStreamable
{
	private EventFilter			strmEventFilter	= null;
	private static Trace StreamerTrace = Trace.getInstance("Streamers");	
	
	public EventFilterStreamerLT()
	{
		super();
	}

	public EventFilterStreamerLT(EventFilter value)
	{
		super();
		this.strmEventFilter = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		// With no filter or no stream, nothing is written, not even a placeholder.
		if ((strmEventFilter == null) || (stream == null))
		{
			return;
		}
		
		stream.writeString(strmEventFilter.category);
		stream.writeString(strmEventFilter.name);
		StreamerUtility.writeAny(strmEventFilter.value, stream);
		
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		strmEventFilter = null;
		if (stream != null)
		{
			strmEventFilter = new EventFilter();
			strmEventFilter.category = stream.readString();
			strmEventFilter.name	= stream.readString();
			strmEventFilter.value	= StreamerUtility.readAny(stream);
		}
		return strmEventFilter;
	}

	public String getType()
	{
		return "EventFilterStreamerLT";
	}

	public Object getObject()
	{
		return strmEventFilter;
	}
}

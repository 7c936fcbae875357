/*
 * Streams one Subscriber as its name string, its role int and its active int, and reads them back
 * in that order. When the role is 1, the name is rewritten between the client form "name
 * [context]" and the stream form "name.context". The writer's conversion checks the role itself,
 * while the reader converts only after reading a role of 1.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class SubscriberStreamerLT implements ENOVIStreamable
{
	private Subscriber	strmSubscriber	= null;

	public SubscriberStreamerLT()
	{
		super();
	}

	public SubscriberStreamerLT(Subscriber value)
	{
		super();
		this.strmSubscriber = value;
	}

	public void writeObject(CATOutputStream stream)
	{
		if ((strmSubscriber == null) || (stream == null))
		{
			return;
		}
		stream.writeString(ConvertToServerFormat(strmSubscriber.name));
		stream.writeInt(strmSubscriber.role);
		stream.writeInt(strmSubscriber.active);
		return;
	}

	public Object readObject(CATInputStream stream)
	{
		strmSubscriber = null;
		if (stream != null)
		{
			strmSubscriber = new Subscriber();
			strmSubscriber.name = stream.readString();
			strmSubscriber.role = stream.readInt();
			strmSubscriber.active = stream.readInt();
			
			// we convert the name of any rolebased subscriber in client format (i.e. Role1 [context1])
			if (strmSubscriber.role == 1)	strmSubscriber.name = ConvertToClientFormat(strmSubscriber.name);
		}
		return strmSubscriber;
	}

	public String getType()
	{
		return "SubscriberStreamerLT";
	}

	public Object getObject()
	{
		return strmSubscriber;
	}

	private String ConvertToServerFormat (String rboName)
	{
		// Any exception, such as a missing space or closing bracket or a null name, returns the
		// name unchanged.
		try
		{
			// converts a rolebased name from "name [context]" to "name.context" for the server
			if ((strmSubscriber.role == 1) && (rboName.indexOf("[") != -1))
			{
				// For "Role1 [context1]" the first space is at 5 and the brackets are at 6 and 15,
				// so name is "Role1", context is "context1" and the result is "Role1.context1".
				String name = rboName.substring(0,rboName.indexOf(" "));
				String context = rboName.substring(rboName.indexOf("[")+1,rboName.indexOf("]"));
				rboName = name + "." + context;
			};

			return rboName;
		}
		catch (Exception e) { return rboName; }
		catch (Throwable e) { return rboName; }
	}
	
	private String ConvertToClientFormat (String rboName)
	{
		try
		{
			// for RBO Subscriber, the name is in server format : name.context
			// while the client needs "name [context]"
			if (rboName.indexOf(".") != -1)
			{
				String name = rboName.substring(0, rboName.indexOf("."));
				// The context is cut from strmSubscriber.name using indexes taken from rboName,
				// which line up because readObject passes that same name; "Role1.context1" gives
				// "Role1" and "context1", then "Role1 [context1]".
				String context = strmSubscriber.name.substring(rboName.indexOf(".") + 1, rboName.length());
				rboName = name + " " + "[" + context + "]";
			};
			return rboName;
		}
		catch (Exception e) { return rboName; }
		catch (Throwable e) { return rboName; }
	}
}

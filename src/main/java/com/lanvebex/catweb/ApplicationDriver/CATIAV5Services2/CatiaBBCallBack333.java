/*
 * Handles message 333 from the CATIA side. onBBCallBack reads a text payload of the given length,
 * pulls out the session root id and every Uuid value, and publishes them as a PUB_WHERE_USED event
 * before it calls transmit. invoke and streamData form the reply path: invoke calls transmit, then
 * hands this object, as the stream, to a new VPMCATIAV5Message. errorCode is the state those steps
 * share, and transmit sets it to 0, so streamData writes the success form.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;
import com.lanvebex.catweb.event.CATIAV5Event;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class CatiaBBCallBack333 implements BBCallBackIF, BBStreamIF
{
	private String	outxml	= null;

	/**
	 * The sign of this value selects the reply form in streamData: a negative value writes the
	 * code and the two message strings, and any other value writes 0 followed by outxml.
	 */
	private int		errorCode	= 0;
	private String	msgcourt	= null;
	private String	msglong		= null;


	public CatiaBBCallBack333()
	{
		super();
		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack333 constructor ");
	}
	public int onBBCallBack(int code, int length, DataInputStream DIS)
	{
		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack333.onBBCallBack() code= " + code);

		try
		{
			CATIAV5Driver.trace.println("Message length = "	+ length);

			// The length argument sets how much of the stream readNLSString consumes for the
			// message text.
			String message = CATIAV5Driver.readNLSString(DIS, length);

			CATIAV5Driver.trace.println("message = " + message);
			CATIAV5Driver.writeXMLTrace("M333_IN", message);
			Hashtable hRes = parseXML(message);

			CATIAV5Driver.trace.println("hRes = " + hRes);
			// The event carries the map built by parseXML, with "RootId" mapped to a String and
			// "Uuids" mapped to a String array.
			CATIAV5Driver.fireCATIAV5Event(
			    new CATIAV5Event(this, CATIAV5Event.PUB_WHERE_USED, hRes));
			transmit();
		}
		catch (Exception e)
		{
			CATIAV5Driver.trace.println(
			    "DefaultBBCallBack118.onBBCallBack() error");
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * Permet de parser et récupérer : RootId de la session & liste des Uuid
	 */
	private Hashtable parseXML(String message)
	{
		Hashtable hRes = new Hashtable();
		CATIAV5Driver.trace.println("parameters = " + message);
		String prefix;
		String suffix;
		int count = 0;
		int pos = 0;
		String key;
		String value;
		int k;

		prefix = "<Session SourceId = ";
		// Skips the prefix plus one more character, and stops one character before the next '>',
		// which strips a surrounding quote pair. For <Session SourceId = "R1"> the prefix is 20
		// characters long, so pos lands on R and k on the closing quote, giving R1.
		pos = message.indexOf(prefix, pos)	+ (prefix.length() + 1);
		k = message.indexOf(">", pos) - 1;

		key = "RootId";
		value = message.substring(pos, k);

		CATIAV5Driver.trace.println(" key = "	+ key	+ ",  value = "+ value);
		hRes.put(key, value);

		prefix = "<Uuid>";
		suffix = "</Uuid>";
		pos = 0;
		count = 0;

		// Collects each <Uuid>...</Uuid> body in document order, and each search resumes from the
		// previous closing tag. Two Uuids give [a, b], and none gives an empty array; the uuid_n
		// keys appear only in the trace.
		pos = message.indexOf(prefix, pos);
		final Vector _vUuid = new Vector();
		while (pos != -1)
		{
			k = message.indexOf(suffix, pos);
			value = message.substring(pos	+ prefix.length(), k);
			if (value == null)
				value = "";
			key = "uuid_"	+ count++;
			_vUuid.addElement(value);

			CATIAV5Driver.trace.println(" key = "	+ key	+ ",  value = "	+ value);

			pos = message.indexOf(prefix, k);
		}
		final String[] _bookmarkUids = new String[_vUuid.size()];
		_vUuid.copyInto(_bookmarkUids);
		hRes.put("Uuids", _bookmarkUids);
		return hRes;
	}


	/**
	 * Only resets errorCode to 0, so any reply streamed after it takes the success branch.
	 */
	private void transmit()
	{
		try
		{
			errorCode = 0;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Streams the callback result to the CATIA side.
	 * @param DOS stream to write to
	 */
	public void streamData(DataOutputStream DOS)
	{
		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack333.streamData() ");
		try
		{
			CATIAV5Driver.traceLoad.println("streamed : "+ 333);
			// This first int tells the receiver which callback the reply belongs to.
			DOS.writeInt(333); // BBCallback code.
			if(errorCode <0){
				CATIAV5Driver.traceLoad.println("streamed : "+ errorCode);
				DOS.writeInt(errorCode);
				CATIAV5Driver.writeNLSStringWithLength(DOS, msgcourt);
				CATIAV5Driver.writeNLSStringWithLength(DOS, msglong);
			} else {
				DOS.writeInt(0); // no error in !
				CATIAV5Driver.trace.println("streamed : "+ 0);
				CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.traceLoad, DOS,
				    outxml);
			}
		}
		catch (Exception e)
		{
			CATIAV5Driver.trace.println(
			    "CatiaBBCallBack333.streamData() error");
			e.printStackTrace();
		}
	}


	public void invoke()
	{
		// Running transmit first fixes errorCode before the message streams this object.
		transmit();

		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack333.invoke()");

		// send this stream through a new message
		new VPMCATIAV5Message(this).execute();

		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack333.invoke()done");
	}

}

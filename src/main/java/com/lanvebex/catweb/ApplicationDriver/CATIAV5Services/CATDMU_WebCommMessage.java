/*
 * Sends requests to the "DMU" backbone destination, either without waiting through execute or
 * blocking through executeSync, which copies the integer array from the reply. When a StreamIF is
 * supplied, it does both serialization directions itself. Otherwise unstreamData parses a fixed
 * header followed by a count-prefixed list of ints. flush stores the reply table and calls
 * ok_notify on whichever completion objects setNotify registered.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

public class CATDMU_WebCommMessage extends CATBBMessage implements CATIBBStream
{
	/**
	 * Completion targets kept independently, so both may be set and flush notifies each one that
	 * is non-null.
	 */
	DMUV5transferComplImpl tcif = null;
	DMUV5transferComplImpl_N tcif_N = null;
	/**
	 * When non-null, it takes over streamData and unstreamData entirely and the built-in parsing
	 * is bypassed.
	 */
	StreamIF recal = null;
	Hashtable hashy;	
	
	String o_MsgText2;
	/**
	 * Starts empty so getAnswersArray never returns null before a reply arrives.
	 */
	int[] array_answers = new int[0];
	public int[] getAnswersArray(){return array_answers;}

	public CATDMU_WebCommMessage(StreamIF recal)
	{
		this.recal = recal;
	}
	public CATDMU_WebCommMessage()
	{
	}
    //For synchronous call, setNotify overided in order to receive the object the completion of the reque's is notified
    public void setNotify(DMUV5transferComplImpl tcif)
    {
    	this.tcif = tcif;
    }
    public void setNotify(DMUV5transferComplImpl_N tcif)
    {
    	this.tcif_N = tcif;
    }

	//sending the request
	public void execute()
	{
		DMUV5Driver.trace.println("-------> Sending the Message");
		DMUV5BackBoneManager.Send(this);
		DMUV5Driver.trace.println("-------> Message Sent");
	}
	//sending the request synchronously
	public void executeSync()
	{
		DMUV5Driver.trace.println("-------> Sending the Message Synchronously");
		// SendSync returns null when no communicator exists or the backbone throws; the instanceof
		// test then fails and array_answers keeps its previous value.
		CATBBMessage answer = DMUV5BackBoneManager.SendSync(this);
		DMUV5Driver.trace.println("-------> Getting the result");
		if (answer instanceof CATDMU_WebCommMessage)
			array_answers = ((CATDMU_WebCommMessage) answer).getAnswersArray();
	}
	//asynchronous reply
	public void flush(Hashtable hashy)
	{
		this.hashy = hashy;
		if (tcif != null)
			tcif.ok_notify();
		if (tcif_N != null)
			tcif_N.ok_notify();
	}
	public void setMessageSpecifications()
	{
		setDestinatorAppClass("DMU");
	}
	//retreive the data from the request reply
	public String getMessageVal() 
	{
		return o_MsgText2;
	}
	//unstream for unserialization of the parameters
	public void unstreamData(DataInputStream in)
	{
		if(recal != null)
			recal.unstreamData(in);
		else
		{
			try
			{
				// Reads must follow the header order: an 8-byte name, a revision int, a
				// command-count int, one byte, 47 skipped bytes, an 8-byte command name, then the
				// answer count.
				byte[] applicationame = new byte[8];		
				in.readFully(applicationame);
				DMUV5Driver.trace.println("applicationame:"+ new String(applicationame));

				int read_rev = in.readInt();
				DMUV5Driver.trace.println("message revision:"+ read_rev);

				int read_nb_commands = in.readInt();
				DMUV5Driver.trace.println("nb_commands:"+ read_nb_commands);

				in.readByte();
				byte[] nt_or_unix = new byte[1];
				DMUV5Driver.trace.println("nt_or_unix:"+ new String(nt_or_unix));

				in.skipBytes(47);
				DMUV5Driver.trace.println("skipping 47 bytes");

				byte[] read_command_name = new byte[8];		
				in.readFully(read_command_name);
				DMUV5Driver.trace.println("command_name:"+ new String(read_command_name));

				int size = in.readInt();
				DMUV5Driver.trace.println("length index:"+ size);

				// A negative count is routed to the catch block, which leaves an empty result.
				if (size < 0)
					throw new IOException("invalid length index: " + size);

				// Capacity starts at no more than 1024 and doubles as values arrive, capped at
				// size, so a large declared count only costs memory for ints actually read; for
				// example, size 3000 grows 1024 to 2048 to 3000.
				int[] answers = new int[Math.min(size, 1024)];
				int readie;
				for (int i=0; i<size; i++)				
				{
					readie = in.readInt();
					if (i == answers.length)
						answers = Arrays.copyOf(answers, (int) Math.min((long) size, 2L * answers.length));
					answers[i] = readie;
					DMUV5Driver.trace.println("array_answers["+i+"]:" + answers[i]);
				}
				// Published only after every value is read, so a stream that ends early goes to
				// the catch block and never leaves a partial array.
				array_answers = answers;
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
				array_answers = new int[0];
			}
		}
	}
	//streaming the data
	public void streamData(DataOutputStream out)
	{
		// With no delegate nothing is written, so this class adds no payload of its own.
		if(recal != null)
			recal.streamData(out);
	}
};

/*
 * Streams one SubscriptionDetails record field by field and rebuilds it in the same order. The
 * layout is: the subscriber and event name strings, the publisher ID as binary, the publisher
 * nickname, type and environment strings, the subscription date through DateCorbaStreamerLT, three
 * ints for subscription type, subscriber type and action type, the action and action data strings,
 * and last the filter sequence through EventFilterSeqStreamerLT. writeObject and readObject must
 * list these in identical order, since readObject assigns each value purely by its position.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class SubscriptionDetailsStreamerLT implements ENOVIStreamable
{
	private SubscriptionDetails	strmSubscriptionDetails	= null;
	private static Trace StreamerTrace = Trace.getInstance("Streamers");
	
	public SubscriptionDetailsStreamerLT()
	{
		super();
	}

	public SubscriptionDetailsStreamerLT(SubscriptionDetails value)
	{
		super();
		this.strmSubscriptionDetails = value;
	}

	 public void writeObject( CATOutputStream stream )
	 {
		 // With no details or no stream, the method writes nothing.
		 if ((strmSubscriptionDetails == null) || (stream == null))
		 {
			 return;
		 }
   // variables
   byte[]	strm_cPublisherID;
           
   // output the data
   stream.writeString(strmSubscriptionDetails.subscriber);		
   // After the event name, the publisher ID goes out as raw bytes, matched by readBinary at the
   // same position in readObject.
   stream.writeString(strmSubscriptionDetails.eventName);
   // get the scalar pointers
   strm_cPublisherID = strmSubscriptionDetails.publisherID;
   // output the data
   stream.writeBinary(strm_cPublisherID);		
   stream.writeString(strmSubscriptionDetails.publisherNickname);
   stream.writeString(strmSubscriptionDetails.publisherType);
   stream.writeString(strmSubscriptionDetails.environment);
   
   //new streamer
   DateCorbaStreamerLT serializedDateCorbaStreamer = new DateCorbaStreamerLT(strmSubscriptionDetails.subscriptionDate);
   // The date is written here, between the environment string and the integer fields, by a
   // separate streamer whose format is defined in DateCorbaStreamerLT.
   serializedDateCorbaStreamer.writeObject( stream );
   serializedDateCorbaStreamer = null;
   
   	stream.writeInt(strmSubscriptionDetails.subscriptionType);
   	stream.writeInt(strmSubscriptionDetails.subscriberType);
   	// actionType is widened to int for the stream, and readObject narrows it back with a cast to
   	// short.
   	stream.writeInt(strmSubscriptionDetails.actionType); 
   	// DO NOT FORGET ACTION TYPES SHORT ARE STREAMED AS INTs
   	stream.writeString(strmSubscriptionDetails.actionAction);
   	stream.writeString(strmSubscriptionDetails.actionData);
  
   // streams the event filter sequence
   //new streamer
   EventFilterSeqStreamerLT serializedEventFilterSeqStreamer = new EventFilterSeqStreamerLT(strmSubscriptionDetails.filters);
   // The filter sequence is last, written as a count followed by its elements; a null filters
   // array writes a count of -1, which reads back as null.
   serializedEventFilterSeqStreamer.writeObject( stream );
   serializedEventFilterSeqStreamer = null;
   
        return;
    }	

	 public Object readObject( CATInputStream stream )
	 {
	   // Clearing the field first means a null stream returns null and getObject shows that
	   // nothing was read.
	   strmSubscriptionDetails = null;
	   
	   if (stream != null)
	   {
		// constructor
		strmSubscriptionDetails = new SubscriptionDetails();
		 
        // local variables
        String strm_cSubscriber;
        String strm_cEventName;
        byte[] strm_cPublisherID;
       
        // get strings
        strm_cSubscriber = stream.readString();		
        strm_cEventName = stream.readString();

        // assign
        strmSubscriptionDetails.subscriber = strm_cSubscriber;
        strmSubscriptionDetails.eventName = strm_cEventName;

        
        // get strings
        strm_cPublisherID = stream.readBinary();
        strmSubscriptionDetails.publisherID = strm_cPublisherID;
        
        strmSubscriptionDetails.publisherNickname = stream.readString();
        strmSubscriptionDetails.publisherType = stream.readString();
        strmSubscriptionDetails.environment = stream.readString();
       
        //new streamer
        DateCorbaStreamerLT serializedDateCorbaStreamer = new DateCorbaStreamerLT(strmSubscriptionDetails.subscriptionDate);
		// The constructor argument does not feed the read; the date returned by readObject is cast
		// to DateCorba and stored.
		strmSubscriptionDetails.subscriptionDate = (DateCorba)serializedDateCorbaStreamer.readObject(stream);
		serializedDateCorbaStreamer = null;
       
       // get scalars
      strmSubscriptionDetails.subscriptionType = stream.readInt();
      strmSubscriptionDetails.subscriberType = stream.readInt();      
      // The cast keeps only the low 16 bits, so a streamed 70000 becomes 4464.
      strmSubscriptionDetails.actionType = (short) stream.readInt();
      // WARNING Action types are CORBA SHORT but streamed as INT
      strmSubscriptionDetails.actionAction = stream.readString();
      strmSubscriptionDetails.actionData = stream.readString();

      //new streamer
      EventFilterSeqStreamerLT serializedEventFilterSeqStreamer = new EventFilterSeqStreamerLT(strmSubscriptionDetails.filters);
      // A negative filter count yields null filters and zero yields an empty array, matching what
      // writeObject produced.
      strmSubscriptionDetails.filters	= (EventFilter []) serializedEventFilterSeqStreamer.readObject( stream );
      serializedEventFilterSeqStreamer = null;
      
	   }
	   return strmSubscriptionDetails;	 
    }
   

	public String getType()
	{
		return "SubscriptionDetailsStreamerLT";
	}

	public Object getObject()
	{
		return strmSubscriptionDetails;
	}
}

/*
 * Writes one BasicEffectivity as a fixed sequence of fields and reads the same sequence back into
 * a new BasicEffectivity. Dates go through StreamerUtility, the spec expression goes through
 * SpecExpressionStreamerLT, and the rest are written as ints and strings. The stream has no field
 * names, so writeObject and readObject must list the fields in exactly the same order, and adding
 * a field means changing both.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/** 
 * An ENOVIStreamable object maintaining an BasicEffectivityValue object.  
 * BasicEffectivityValueStreamer can be used to stream an existing BasicEffectivityValue on 
 * an ENOVIStreamer stream or to stream a BasicEffectivityValue into an BasicEffectivityValue 
 * that is returned by readObject.
 */

public class BasicEffectivityStreamerLT implements ENOVIStreamable
{
   /**
    * Effectivity to write, or the one built by the last readObject.
    */
   private BasicEffectivity strmBasicEffectivity;
      
	public BasicEffectivityStreamerLT(BasicEffectivity _BasicEffectivityValue)
	{
      strmBasicEffectivity = null;
      strmBasicEffectivity = _BasicEffectivityValue;
	}
    
	public BasicEffectivityStreamerLT()
	{
      strmBasicEffectivity = null;
      
	}

	public void writeObject(CATOutputStream eNOVIStream) 
	{
    // When the effectivity or the stream is null, nothing is written at all.
    if ( (strmBasicEffectivity != null) && ( eNOVIStream != null ) )
    {
	StreamerUtility.writeDateCorba(strmBasicEffectivity.startDate, eNOVIStream);
	StreamerUtility.writeDateCorba(strmBasicEffectivity.endDate, eNOVIStream);
	eNOVIStream.writeInt(strmBasicEffectivity.startRange);
	eNOVIStream.writeInt(strmBasicEffectivity.endRange);
	eNOVIStream.writeString(strmBasicEffectivity.startMilestone);
	eNOVIStream.writeString(strmBasicEffectivity.endMilestone);
	// The spec expression sits between the milestones and the user fields; readObject reads it at
	// the same point.
	SpecExpressionStreamerLT streamer = new SpecExpressionStreamerLT(strmBasicEffectivity.specExpression);
	streamer.writeObject(eNOVIStream);
	streamer = null;
	eNOVIStream.writeString(strmBasicEffectivity.startUser);
	eNOVIStream.writeString(strmBasicEffectivity.endUser);
	eNOVIStream.writeString(strmBasicEffectivity.startSpec);
	eNOVIStream.writeString(strmBasicEffectivity.endSpec);
	}
	}
    
	public Object readObject(CATInputStream eNOVIStream) 
	{
    // Cleared first, so a null stream returns null instead of an earlier value.
    strmBasicEffectivity = null;
    
    if ( eNOVIStream != null )
    {

	strmBasicEffectivity = new BasicEffectivity();
	strmBasicEffectivity.startDate =StreamerUtility.readDateCorba(eNOVIStream);
	strmBasicEffectivity.endDate = StreamerUtility.readDateCorba(eNOVIStream);
	strmBasicEffectivity.startRange = eNOVIStream.readInt();
	strmBasicEffectivity.endRange = eNOVIStream.readInt();
	strmBasicEffectivity.startMilestone = eNOVIStream.readString();
	strmBasicEffectivity.endMilestone = eNOVIStream.readString();
	// The SpecExpression comes from readObject's return value, so no starting value is passed to
	// this streamer.
	SpecExpressionStreamerLT streamer = new SpecExpressionStreamerLT();
	strmBasicEffectivity.specExpression = (SpecExpression) streamer.readObject(eNOVIStream);
	streamer = null;
	strmBasicEffectivity.startUser = eNOVIStream.readString();
	strmBasicEffectivity.endUser = eNOVIStream.readString();
	strmBasicEffectivity.startSpec = eNOVIStream.readString();
	strmBasicEffectivity.endSpec = eNOVIStream.readString();
	
	}
	return strmBasicEffectivity;
	}


	public String getType()
	{
		return "BasicEffectivityStreamerLT";
	}

  
  public Object getObject()
  {
    return strmBasicEffectivity;
  }
}

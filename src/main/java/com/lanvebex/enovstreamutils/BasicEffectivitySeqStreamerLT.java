/*
 * Writes an array of BasicEffectivity as an int count followed by each element through
 * BasicEffectivityStreamerLT, and reads that layout back into a new array. Null elements are
 * dropped while writing: the count written is the number of non-null elements, so the reader gets
 * a shorter array with no gaps. For example, [a, null, b] is written as 2, a, b and read back as
 * [a, b]. A null array is written as count 0 and read back as an empty array, not null.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class BasicEffectivitySeqStreamerLT implements ENOVIStreamable
{
   /**
    * Array to write, or the array built by the last readObject.
    */
   private BasicEffectivity[] strmBasicEffectivityValueSeq = null;
    private static Trace streamerTrace = Trace.getInstance("Streamers");

	public BasicEffectivitySeqStreamerLT(BasicEffectivity[] _BasicEffectivityValueSeq)
	{
		strmBasicEffectivityValueSeq = _BasicEffectivityValueSeq;
	}

	public BasicEffectivitySeqStreamerLT()
	{
	}

	public void writeObject(CATOutputStream eNOVIStream)
	{
    if ( eNOVIStream != null )
    {
      if ( ( strmBasicEffectivityValueSeq != null ) )
      {
        int lengthOfBasicEffectivityValueSeq = strmBasicEffectivityValueSeq.length;
        
   		streamerTrace.println("Writing BasicEffectivitySeq with " + lengthOfBasicEffectivityValueSeq + " elements to stream.");
        
   		//loop through whole array to count non-nulls elements
		int adjustedLength = lengthOfBasicEffectivityValueSeq;
   		// This first pass only counts, because the count must precede the elements on the stream.
   		for (int i=0; i < lengthOfBasicEffectivityValueSeq; i++)
   		{
			if (strmBasicEffectivityValueSeq[i] == null )
			{
				streamerTrace.println("Skipping a null element in a DomainEffectivitySeq");
				--adjustedLength;
			}
		}
			
      	streamerTrace.println("Adjusted for null values, will write " + adjustedLength + " elements to stream.");
        
		// The count written must equal the number of elements that follow, since readObject
		// allocates exactly that many slots.
		eNOVIStream.writeInt( adjustedLength );
		streamerTrace.println("Writing BasicEffectivitySeq to stream: " + lengthOfBasicEffectivityValueSeq + " elements.");
	
        for ( int k  = 0; k < lengthOfBasicEffectivityValueSeq; k++ )
        {
     		if (strmBasicEffectivityValueSeq[k] != null )
   			{	
	        	BasicEffectivityStreamerLT streamer = new BasicEffectivityStreamerLT(strmBasicEffectivityValueSeq[k]);
            
   		     	streamer.writeObject( eNOVIStream );
   		        streamer = null;
   			}
        }        
      }
      else
      {
       	streamerTrace.println("Writing BasicEffectivitySeq to stream: 0 elements.");
      	eNOVIStream.writeInt( 0 );
      }	
    }
	}

	public Object readObject(CATInputStream eNOVIStream)
	{
		// Cleared first, so a null stream leaves null as the result.
		strmBasicEffectivityValueSeq = null;
		
		if ( eNOVIStream != null )
		{
			int lengthOfBasicEffectivityValueSeq = eNOVIStream.readInt();
			
	      	strmBasicEffectivityValueSeq = new BasicEffectivity[ lengthOfBasicEffectivityValueSeq ];
	            
	      	for ( int q=0; q < lengthOfBasicEffectivityValueSeq;q ++ )
	      	{	
    	  	// The slot of a fresh array is still null here; the element comes from the element
    	  	// streamer's readObject return value.
    	  	BasicEffectivityStreamerLT streamer = new BasicEffectivityStreamerLT(strmBasicEffectivityValueSeq[q]);
          	strmBasicEffectivityValueSeq[q] = (BasicEffectivity) streamer.readObject( eNOVIStream );
        	streamer = null;
			}
 		}
		return strmBasicEffectivityValueSeq;
	}

	public String getType()
	{
		return "BasicEffectivitySeqStreamerLT";
	}

	public Object getObject()
	{
		return strmBasicEffectivityValueSeq;
	}
}

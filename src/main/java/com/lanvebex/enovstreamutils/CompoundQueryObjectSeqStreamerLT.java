/*
 * Streams an array of CompoundQueryObject as an int count followed by each element, written by
 * CompoundQueryObjectStreamerLT, and reads that layout back into a new array of the same length. A
 * null array is written as count 0, so it reads back as an empty array rather than null. For
 * example, a two-element array is written as 2, then the modeler name, name, alias and
 * simple-object list of each element in turn. The home constructor leaves the array null, so a
 * home streamer used for writing also writes 0.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/** 
 * An ENOVIStreamable object maintaining an CompoundQueryObject array object.  
 * CompoundQueryObjectSeqStreamer can be used to stream an existing CompoundQueryObject sequence on 
 * an ENOVIStreamer stream or to stream a CompoundQueryObject sequence into an CompoundQueryObject sequence
 * that is returned by readObject.
 */
public final class CompoundQueryObjectSeqStreamerLT implements ENOVIStreamable
{
   /**
    * Array to write, or the array built by the last readObject; null until one is given or read.
    */
   private CompoundQueryObject[] strmCompoundQueryObjectSeq = null;
      
   /**
    * Construct a CompoundQueryObjectSeqStreamer with a specific 
    * CompoundQueryObject sequence. Can be used in CompoundQueryObjectSeqStreamer's 
    * writeObject.
    *
    * @param _CompoundQueryObjectSeq - an array of CompoundQueryObject (this is NOT
    *                                  a reference). Maintained by the CompoundQueryObjectSeqStreamer object.
    */
	public CompoundQueryObjectSeqStreamerLT(CompoundQueryObject[] _CompoundQueryObjectSeq)
	{
		strmCompoundQueryObjectSeq = _CompoundQueryObjectSeq;
	}

   /**
	* Construct a home CompoundQueryObjectSeqStreamer - to be used with the readObject method.
	*/     
	public CompoundQueryObjectSeqStreamerLT()
	{		
	}
    

   /** 
	* Implementation of ENOVIStreamable method used to write
    * the data corresponding to an array of CompoundQueryObject on a stream.
    *
    * @param _eNOVIStream This is the stream where the CompoundQueryObject data will be written.
    */
	public void writeObject(CATOutputStream _eNOVIStream) 
	{
		if( null!=_eNOVIStream )
		{	
			// A null array counts as length 0, so the count and the loop agree and nothing else is
			// written.
			int lengthOfCompoundQueryObjectSeq  = strmCompoundQueryObjectSeq != null ? strmCompoundQueryObjectSeq.length : 0;
			CompoundQueryObjectStreamerLT newObjForWrite;
        
			_eNOVIStream.writeInt( lengthOfCompoundQueryObjectSeq );
        
			for ( int loopVar = 0; loopVar < lengthOfCompoundQueryObjectSeq;loopVar ++ )
        		{
  	            	 // A new element streamer is made for each element, and each one holds the
  	            	 // element it writes.
  	            	 newObjForWrite = new CompoundQueryObjectStreamerLT(strmCompoundQueryObjectSeq[loopVar]);
    	         	 newObjForWrite.writeObject( _eNOVIStream );
	                 newObjForWrite = null;
        		}
		}
	}
 

   /**
    * Implementation of the ENOVIStreamable method used
    * to read from a stream corresponding to a CompoundQueryObject sequence.    
    * @param _eNOVIStream The stream from which the data is read. 
	* @return An object reference corresponding to the CompoundQueryObject array maintained
    *         in memory.
    */
	public Object readObject(CATInputStream _eNOVIStream) 
	{
		// Cleared first, so a null stream returns null.
		strmCompoundQueryObjectSeq = null;
		CompoundQueryObjectStreamerLT newObjForRead;
         					
		if( null!=_eNOVIStream )
		{
              int lengthOfCompoundQueryObjectSeq = _eNOVIStream.readInt();  		
        	      // Slots start null and are filled in order from the element streamer's return
        	      // values.
        	      strmCompoundQueryObjectSeq  = new CompoundQueryObject[ lengthOfCompoundQueryObjectSeq ];
            
	          for ( int loopVar=0; loopVar < lengthOfCompoundQueryObjectSeq;loopVar ++ )
    	      {	
    	          // The slot passed in is still null; the element streamer's readObject creates
    	          // the object it returns.
    	          newObjForRead = new CompoundQueryObjectStreamerLT(strmCompoundQueryObjectSeq[loopVar]);
          	  strmCompoundQueryObjectSeq[loopVar] = (CompoundQueryObject) newObjForRead.readObject( _eNOVIStream );
	          newObjForRead = null;
    	      }
		} 
		// With a count of 0 this returns an empty array, which callers can tell apart from the
		// null returned for a null stream.
		return strmCompoundQueryObjectSeq;
	}


	/**
    * Implementation of ENOVIStreamable method used to return a 
    * String describing the CompoundQueryObjectSeqStreamer.
    *
	* @return String that describes the CompoundQueryObject sequence that the 
    * 	      CompoundQueryObjectSeqStreamer maintains.
    */
	public String getType()
	{
		return "CompoundQueryObjectSeqStreamerLT";
	}

	/**
    * Implementation of ENOVIStreamable method used to return
    * a generic Object corresponding to the CompoundQueryObject sequence maintained.
    *
	* @return An Object corresponding to the CompoundQueryObject sequence maintained
    *         by the CompoundQueryObjectSeqStreamer.
    */
	public Object getObject()
	{
		return strmCompoundQueryObjectSeq;
	}
}

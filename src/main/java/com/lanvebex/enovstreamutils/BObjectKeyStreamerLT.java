/*
 * Converts a BObjectKey to and from a stream as two values: its object_type string, then its UUID
 * binary. It keeps the last key written or read so that getObject can return it. The one-argument
 * constructor supplies the key for writeObject, and the no-argument constructor leaves it null for
 * use with readObject, which builds a new key. The stream carries no field tags, so writeObject
 * and readObject must keep the same field order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/** 
 * An ENOVIStreamable object maintaining an BObjectKey object.  
 * BObjectKeyStreamer can be used to stream an existing BObjectKey on 
 * an ENOVIStreamer stream or to stream a BObjectKey into an BObjectKey 
 * that is returned by readObject.
 */
public final class BObjectKeyStreamerLT implements ENOVIStreamable
{   
	/**
	 * Key to write, or the key built by the last readObject; null until one is given or read.
	 */
	private BObjectKey strmBObjectKey = null;
      
   /**
    * Construct an BObjectKeyStreamer with a specific 
    * BObjectKey value. Can be used in BObjectKeyStreamer's 
    * writeObject.
    *
	* @param _BObjectKeyValue - an BObjectKey object (this is NOT
    *                             a reference). 
    */
	public BObjectKeyStreamerLT(BObjectKey _BObjectKeyValue)
	{
		strmBObjectKey = _BObjectKeyValue;
	}

   /**
	* Construct a home BObjectKeyStreamerLT which can be used  
    * with the readObject method.
	*/     
	public BObjectKeyStreamerLT()
	{
	}
    

   /** 
	* Implementation of ENOVIStreamable method used to write
    * the data corresponding to an BObjectKey on a stream.
    *
    * @param _eNOVIStream This is the stream where the BObjectKey data will be written.
    */
	public void writeObject(CATOutputStream _eNOVIStream) 
	{
		// Nothing is written when either the key or the stream is null, so the stream then gets no
		// bytes for this key.
		if( null!=strmBObjectKey && null!=_eNOVIStream )
		{	
			_eNOVIStream.writeString( strmBObjectKey.object_type );
			_eNOVIStream.writeBinary( strmBObjectKey.UUID );
		}
	}
 

   /**
    * Implementation of the ENOVIStreamable method used
    * to read from a stream corresponding to a BObjectKey.    
    * @param _eNOVIStream The stream from which the data is read. 
	* @return An object reference corresponding to the BObjectKey maintained
    *         in memory.
    */
	public Object readObject(CATInputStream _eNOVIStream) 
	{
		// Cleared first, so a null stream makes readObject and a later getObject return null
		// rather than an earlier key.
		strmBObjectKey = null;
					
		if( null!=_eNOVIStream )
		{	
			strmBObjectKey = new BObjectKey();
			// intern() makes equal type strings read from many keys share one String instance.
			strmBObjectKey.object_type = _eNOVIStream.readString().intern();
			strmBObjectKey.UUID = _eNOVIStream.readBinary();
		}
		return strmBObjectKey;
	}


	/**
    * Implementation of ENOVIStreamable method used to return a 
    * String describing the BObjectKeyStreamer.
    *
	* @return String that describes the BObjectKey that the 
    * 	      BObjectKeyStreamer maintains.
    */
	public String getType()
	{
		return "BObjectKeyStreamerLT";
	}

	/**
    * Implementation of ENOVIStreamable method used to return
    * a generic Object corresponding to the BObjectKey maintained.
    *
	* @return An Object corresponding to the BObjectKey maintained
    *         by the BObjectKeyStreamer.
    */
	public Object getObject()
	{
		return strmBObjectKey;
	}
}

/*
 * Streams one CompoundQueryObject as its NameOfModeler, name and alias strings, then an int count
 * of simpleObjects followed by each of those strings. readObject reads the same order into a new
 * object and interns every string so that equal values share one instance. For example,
 * simpleObjects ["A", "B"] is written as 2, "A", "B" after the three names.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * A CompoundQueryObjectStreamer - a streamable class for the CompoundQueryObject structure.
 */

public final class CompoundQueryObjectStreamerLT implements ENOVIStreamable
{
   /**
    * Object to write, or the one built by the last readObject.
    */
   private CompoundQueryObject strmCompoundQueryObject = null;
      
	public CompoundQueryObjectStreamerLT(CompoundQueryObject _CompoundQueryObjectValue)
	{
		strmCompoundQueryObject = _CompoundQueryObjectValue;
	}

	public CompoundQueryObjectStreamerLT()
	{
	}

	public void writeObject(CATOutputStream _eNOVIStream) 
	{
		// Nothing is written for a null object or a null stream.
		if( null!=strmCompoundQueryObject && null!=_eNOVIStream )
		{
    		_eNOVIStream.writeString( strmCompoundQueryObject.NameOfModeler );
    		_eNOVIStream.writeString( strmCompoundQueryObject.name );
    		_eNOVIStream.writeString( strmCompoundQueryObject.alias );
			int lengthOfSimpleObjects = strmCompoundQueryObject.simpleObjects.length;
    		_eNOVIStream.writeInt( lengthOfSimpleObjects );
	        for ( int loopVar = 0; loopVar < lengthOfSimpleObjects; loopVar++ )
				_eNOVIStream.writeString( strmCompoundQueryObject.simpleObjects[loopVar] );

		}
		
	}
    
	public Object readObject(CATInputStream _eNOVIStream) 
	{
		// Cleared first, so a null stream returns null.
		strmCompoundQueryObject = null;
					
		if( null!=_eNOVIStream )
		{
			strmCompoundQueryObject = new CompoundQueryObject();
            
			strmCompoundQueryObject.NameOfModeler = _eNOVIStream.readString().intern();
			strmCompoundQueryObject.name = _eNOVIStream.readString().intern();
			strmCompoundQueryObject.alias = _eNOVIStream.readString().intern();
			// The count read here sizes the simpleObjects array before its strings are read, and a
			// count of 0 gives an empty array.
			int lengthOfSimpleObjects = _eNOVIStream.readInt(); 
			strmCompoundQueryObject.simpleObjects = new String[lengthOfSimpleObjects];
	        	for ( int loopVar = 0; loopVar < lengthOfSimpleObjects; loopVar++ )
			   strmCompoundQueryObject.simpleObjects[loopVar] = _eNOVIStream.readString().intern();
		}
		return strmCompoundQueryObject;
	}


	public String getType()
	{
		return "CompoundQueryObjectStreamerLT";
	}

	public Object getObject()
	{
		return strmCompoundQueryObject;
	}
}

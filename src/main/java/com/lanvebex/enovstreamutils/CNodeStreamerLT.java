/*
 * Streams one CNode as its VPMObject, written by StreamerUtility.writeXNode, followed by its
 * Connector, State and Type strings and its level int. readObject reads the fields back in the
 * same order into a new CNode and interns the strings so that equal values share one instance.
 * When the Streamers trace is active, the node is printed as writing starts and after reading
 * ends.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovobjects.CNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
* A CNodeStreamer - a streamable class for the CNode object.
*/
public class CNodeStreamerLT
					implements ENOVIStreamable
{
	/**
	 * Node to write, or the node built by the last readObject.
	 */
	private CNode strmNode = null;
	private static Trace streamerTrace = Trace.getInstance( "Streamers" );


	/**
	 * Construct a CNodeStreamer with a specific 
	 * CNode value. Can be used in CNodeStreamer's 
	 * writeObject.
	 *
	 * @param _CNodeValue - an CNode object (this is NOT
	 *                             a reference). 
	 */
	public CNodeStreamerLT( CNode _CNodeValue )
	{
		strmNode = _CNodeValue;
	}


	/**
	 * Construct a home CNodeStreamer which can be used  
	 * with the readObject method.
	 */
	public CNodeStreamerLT()
	{
		// The home streamer holds an empty node, which readObject returns when the stream is null.
		strmNode = new CNode();
	}


	/**
	 * Implementation of ENOVIStreamable method used to write
	 * the data corresponding to an CNode on a stream.
	 *
	 * @param eNOVIStream This is the stream where the CNode data will be written.
	 */
	public void writeObject( CATOutputStream eNOVIStream )
	{
		if ( eNOVIStream != null )
		{
			streamerTrace.println( "Streamers::CNodeStreamer>> writing CNode containing following node:" );
			// This check skips the print call entirely when tracing is off.
			if ( streamerTrace.getActive() )
				strmNode.print( "strmNode.VPMObject", ">>>>>" );

			// VPMObject goes first, and readObject must read it with StreamerUtility.readXNode
			// before the strings.
			StreamerUtility.writeXNode( strmNode.VPMObject, eNOVIStream );

			eNOVIStream.writeString( strmNode.Connector );
			eNOVIStream.writeString( strmNode.State );
			eNOVIStream.writeString( strmNode.Type );
			// level is the last value of a node, so the next node or value on the stream starts
			// right after it.
			eNOVIStream.writeInt( strmNode.level );
		}
	}


	/**
	 * Implementation of the ENOVIStreamable method used
	 * to read from a stream corresponding to a CNode.    
	 * @param eNOVIStream The stream from which the data is read. 
   	 * @return An object reference corresponding to the CNode maintained
   	 *         in memory.
   	 */
    public Object readObject(CATInputStream eNOVIStream)
	{

		if ( eNOVIStream != null )
		{
			// A new node is made for each call, so nodes returned by earlier reads are never
			// changed by later ones.
			strmNode = new CNode();
			strmNode.VPMObject = StreamerUtility.readXNode( eNOVIStream );

			strmNode.Connector = eNOVIStream.readString().intern();
			strmNode.State = eNOVIStream.readString().intern();
			strmNode.Type = eNOVIStream.readString().intern();
			strmNode.level = eNOVIStream.readInt();

			streamerTrace.println( "Streamers::CNodeStreamer>> done reading CNode containing following node:" );
			if ( streamerTrace.getActive() )
				strmNode.print( "strmNode.VPMObject", ">>>>>" );
		}
		return strmNode;
	}


	/**
	 * Implementation of ENOVIStreamable method used to return a 
	 * String describing the CNode.
	 *
	 * @return String that describes the CNode that the
	 *          CNodeStreamer maintains.
	 */
	public String getType()
	{
		return "CNodeStreamerLT";
    }


    /**
     * Implementation of ENOVIStreamable method used to return
     * a generic Object corresponding to the CNode maintained.
     *
     * @return An Object corresponding to the CNode maintained
     *         by the CNodeStreamer.
     */        
	public Object getObject()
	{
		return strmNode;
	}

}

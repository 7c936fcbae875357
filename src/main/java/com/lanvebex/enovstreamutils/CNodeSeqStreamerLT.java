/*
 * Streams a CNode array as an int count followed by each node, written by CNodeStreamerLT, and
 * reads the same layout back into a new array. CNodeSeqSeqStreamerLT uses this as its row format,
 * so changing it changes the nested format too. For example, [n1, n2] is written as 2, n1, n2, and
 * a count of 0 reads back as an empty array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovobjects.CNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/** 
 * An ENOVIStreamable object maintaining an CNode[] object.  
 * CNodeSeqStreamer can be used to stream an existing CNode[] on 
 * an ENOVIStreamer stream or to stream a CNode[] into an CNode[] 
 * that is returned by readObject.
 */
public class CNodeSeqStreamerLT
					implements ENOVIStreamable
{
	/**
	 * Array to write, or the array built by the last readObject.
	 */
	private CNode[] strmNode = (CNode[]) null;
	private static Trace streamerTrace = Trace.getInstance( "Streamers" );
	
	
   	/**
   	 * Construct an CNodeSeqStreamer with a specific 
   	 * CNode[] value. Can be used in CNodeSeqStreamer's 
   	 * writeObject.
   	 *
   	 * @param _Node - an array of CNode object (this is NOT
   	 *                             a reference). 
   	 */
	public CNodeSeqStreamerLT(CNode[] _Node)
	{
		strmNode = _Node;
	}


	/**
	 * Construct a home CNodeSeqStreamerLT which can be used  
	 * with the readObject method.
	 */
	public CNodeSeqStreamerLT()
	{
		// An empty array lets a home streamer's writeObject write a count of 0.
		strmNode = new CNode[0];
	}


	/** 
	 * Implementation of ENOVIStreamable method used to write
	 * the data corresponding to an CNode[] on a stream.
	 *
	 * @param eNOVIStream This is the stream where the CNode[] data will be written.
	 */
	public void writeObject(CATOutputStream eNOVIStream)
	{
		if ( eNOVIStream != null )
		{
			int len1 = strmNode.length;
	
			streamerTrace.println( "Streamers::CNodeSeqStreamer>> writing CNode[]" + ", len = " + len1 );
			// The count goes first so that readObject can size the array before reading any nodes.
			eNOVIStream.writeInt(len1);
            
            CNodeStreamerLT tempStream = null;

			for ( int i=0; i<len1; ++i )
			{
				tempStream = new CNodeStreamerLT( strmNode[i] );
				streamerTrace.println( "Streamers::CNodeSeqStreamer>> writing sub CNode[" + i + "]" );
				tempStream.writeObject( eNOVIStream );
			}
		}
	}
    
	/**
   	 * Implementation of the ENOVIStreamable method used
	 * to read from a stream corresponding to a CNode[].    
	 * @param eNOVIStream The stream from which the data is read. 
   	 * @return An object reference corresponding to the CNode[] maintained
   	 *         in memory.
   	 */
    public Object readObject(CATInputStream eNOVIStream)
	{
		CNode tempvect = null;
		// Cleared first, so a null stream returns null rather than the home streamer's empty
		// array.
		strmNode = null;

		// One node streamer is reused for all elements; each of its reads creates a new CNode, so
		// the elements are distinct objects.
		CNodeStreamerLT tempStream = new CNodeStreamerLT();

		if ( eNOVIStream != null )
		{
			int len2 = eNOVIStream.readInt();

			streamerTrace.println( "Streamers::CNodeSeqStreamer>> reading CNode[]" + ", len = " + len2 );
			strmNode = new CNode[len2];

			for ( int i = 0; i<len2; i++ )
			{
				streamerTrace.println( "Streamers::CNodeSeqStreamer>> reading sub CNode[][" + i + "]" );
				// The returned node is stored directly, and tempStream keeps only a reference to
				// the last one read.
				tempvect = (CNode) tempStream.readObject( eNOVIStream );
				strmNode[i] = tempvect;
			}
		}
		return strmNode;
	}


	/**
	 * Implementation of ENOVIStreamable method used to return a 
	 * String describing the CNode[].
	 *
	 * @return String that describes the CNode[] that the
	 *          CNodeSeqStreamer maintains.
	 */
	public String getType()
	{
		return "CNodeSeqStreamerLT";
    }


    /**
     * Implementation of ENOVIStreamable method used to return
     * a generic Object corresponding to the CNode[] maintained.
     *
     * @return An Object corresponding to the CNode[] maintained
     *         by the CNodeSeqStreamer.
     */        
	public Object getObject()
	{
		return strmNode;
    }

}

/*
 * Streams a two-level CNode array as an int row count followed by each row, written by
 * CNodeSeqStreamerLT, which in turn writes its own length and then each CNode. For example, [[n1,
 * n2], [n3]] becomes 2, then 2, n1, n2, then 1, n3. readObject reads the same layout into a new
 * array whose rows are the arrays returned by the row streamer. Writer and reader must nest in the
 * same way, because the stream carries only the counts.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovobjects.CNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/** 
 * An ENOVIStreamable object maintaining an CNode[][] object.  
 * CNodeSeqSeqStreamer can be used to stream an existing CNode[][] on 
 * an ENOVIStreamer stream or to stream a CNode[][] into an CNode[][] 
 * that is returned by readObject.
 */
public class CNodeSeqSeqStreamerLT
					implements ENOVIStreamable
{
	/**
	 * Array to write, or the array built by the last readObject.
	 */
	private CNode[][] strmNode = (CNode[][]) null;
	private static Trace streamerTrace = Trace.getInstance( "Streamers" );
	
	
   	/**
   	 * Construct an CNodeSeqSeqStreamer with a specific 
   	 * CNode[][] value. Can be used in CNodeSeqSeqStreamer's 
   	 * writeObject.
   	 *
   	 * @param _Node - an array of CNode object (this is NOT
   	 *                             a reference). 
   	 */
	public CNodeSeqSeqStreamerLT(CNode[][] _Node)
	{
		strmNode = _Node;
	}


	/**
	 * Construct a home CNodeSeqSeqStreamerLT which can be used  
	 * with the readObject method.
	 */
	public CNodeSeqSeqStreamerLT()
	{
		// An empty 0 by 0 array lets a home streamer write just a count of 0.
		strmNode = new CNode[0][0];
	}


	/** 
	 * Implementation of ENOVIStreamable method used to write
	 * the data corresponding to an CNode[][] on a stream.
	 *
	 * @param eNOVIStream This is the stream where the CNode[][] data will be written.
	 */
	public void writeObject(CATOutputStream eNOVIStream)
	{
		if ( eNOVIStream != null )
		{
			int len1 = strmNode.length;
	
			streamerTrace.println( "Streamers::CNodeSeqSeqStreamer>> writing CNode[][]" + ", len = " + len1 );
			eNOVIStream.writeInt(len1);
            
            CNodeSeqStreamerLT tempStream = null;

			// A new row streamer is made for each row, since each one holds the row it writes.
			for ( int i=0; i<len1; ++i )
			{
				tempStream = new CNodeSeqStreamerLT( strmNode[i] );
				streamerTrace.println( "Streamers::CNodeSeqSeqStreamer>> writing sub CNode[][" + i + "]" );
				tempStream.writeObject( eNOVIStream );
			}
		}
	}
    
	/**
   	 * Implementation of the ENOVIStreamable method used
	 * to read from a stream corresponding to a CNode[][].    
	 * @param eNOVIStream The stream from which the data is read. 
   	 * @return An object reference corresponding to the CNode[][] maintained
   	 *         in memory.
   	 */
    public Object readObject(CATInputStream eNOVIStream)
	{
		CNode[] tempvect = null;
		strmNode = (CNode[][]) null;

		// One row streamer serves every row, because its readObject builds and returns a new array
		// each time instead of filling an old one.
		CNodeSeqStreamerLT tempStream = new CNodeSeqStreamerLT();

		if ( eNOVIStream != null )
		{
			int len2 = eNOVIStream.readInt();

			// Rows are left unallocated here; each is set to the array the row streamer returns.
			strmNode = new CNode[len2][];

			streamerTrace.println( "Streamers::CNodeSeqSeqStreamer>> reading CNode[][]" + ", len = " + len2 );
			for ( int i = 0; i<len2; i++ )
			{
				streamerTrace.println( "Streamers::CNodeSeqSeqStreamer>> reading sub CNode[][" + i + "]" );
				tempvect = (CNode[]) tempStream.readObject( eNOVIStream );
				strmNode[i] = tempvect;
			}
		}
		return strmNode;
	}


	/**
	 * Implementation of ENOVIStreamable method used to return a 
	 * String describing the CNode[][].
	 *
	 * @return String that describes the CNode[][] that the
	 *          CNodeSeqSeqStreamer maintains.
	 */
	public String getType()
	{
		return "CNodeSeqSeqStreamerLT";
    }


    /**
     * Implementation of ENOVIStreamable method used to return
     * a generic Object corresponding to the CNode[][] maintained.
     *
     * @return An Object corresponding to the CNode[][] maintained
     *         by the CNodeSeqSeqStreamer.
     */        
	public Object getObject()
	{
		return strmNode;
    }

}

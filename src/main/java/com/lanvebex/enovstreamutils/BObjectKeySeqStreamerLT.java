/*
 * Serialises an array of business-object keys as an int count followed by each key encoded by
 * BObjectKeyStreamerLT, and reads the same layout back into a new array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
  * BObjectKeySeq streamer.
  */
public final class BObjectKeySeqStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] strmBObjectKeySeq = null;
  
  /**
   * Constructor is default.
   */
  public BObjectKeySeqStreamerLT() { }

  /**
   * Constructor.
   * @param iBObjectKeySeq a BObjectKey sequence
   */
  public BObjectKeySeqStreamerLT(BObjectKey[] iBObjectKeySeq) 
  {
     this.strmBObjectKeySeq = iBObjectKeySeq;
  }

  /**
   * @param out a CATOutputStream 
   */
  public void writeObject(CATOutputStream out)
  {
     if (out != null)
     {
        // A null array is written as a count of 0, which reads back as an empty array rather than
        // null.
        int size = strmBObjectKeySeq != null ? strmBObjectKeySeq.length : 0;
        out.writeInt(size);

        BObjectKeyStreamerLT bObjectKeyStreamer = null;
        for (int i=0; i<size; i++)
        {
           // One streamer is created per key and writes that key directly after the count or the
           // previous key.
           bObjectKeyStreamer = new BObjectKeyStreamerLT(strmBObjectKeySeq[i]);
           bObjectKeyStreamer.writeObject(out);
           bObjectKeyStreamer = null;
        }
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     strmBObjectKeySeq = null;
     if (in != null)
     {
        // The count comes straight from the stream; a negative value throws
        // NegativeArraySizeException when the array is sized.
        int size = in.readInt();
        strmBObjectKeySeq = new BObjectKey[size];

        BObjectKeyStreamerLT bObjectKeyStreamer = null;
        for (int i=0; i<size; i++)
        {
           // The slot is still null when passed in; the key returned by readObject is stored
           // there.
           bObjectKeyStreamer = new BObjectKeyStreamerLT(strmBObjectKeySeq[i]);
           strmBObjectKeySeq[i] = (BObjectKey)bObjectKeyStreamer.readObject(in);
           bObjectKeyStreamer = null;
        }
     }
     return strmBObjectKeySeq;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType() { return "BObjectKeySeqStreamerLT"; }

  public Object getObject() { return strmBObjectKeySeq; }
}

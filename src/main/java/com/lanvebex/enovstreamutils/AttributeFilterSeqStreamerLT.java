/*
 * Serialises an array of attribute filters as an int count followed by each element in order,
 * using one AttributeFilterStreamerLT per element; readObject consumes the same layout and builds
 * a new array. The stream has no field tags, so writer and reader must stay in step exactly.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
  * AttributeFilterSeq streamer.
  */
public final class AttributeFilterSeqStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL[] strmAttributeFilterSeq = null;
  
  /**
   * Constructor is default.
   */
  public AttributeFilterSeqStreamerLT() { }

  /**
   * Constructor.
   * @param iAttributeFilterSeq an AttributeFilter sequence
   */
  public AttributeFilterSeqStreamerLT(AttributeFilterIDL[] iAttributeFilterSeq) 
  {
     this.strmAttributeFilterSeq = iAttributeFilterSeq;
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
        int size = strmAttributeFilterSeq != null ? strmAttributeFilterSeq.length : 0;
        out.writeInt(size);

        AttributeFilterStreamerLT attFilterStreamer = null;
        for (int i=0; i<size; i++)
        {
           // A fresh element streamer is made for each item; for a null element that streamer
           // writes nothing, so the count and the bytes that follow then differ.
           attFilterStreamer = new AttributeFilterStreamerLT(strmAttributeFilterSeq[i]);
           attFilterStreamer.writeObject(out);
           attFilterStreamer = null;
        }
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     strmAttributeFilterSeq = null;
     if (in != null)
     {
        // The count comes straight from the stream; a negative value makes the array allocation
        // throw NegativeArraySizeException.
        int size = in.readInt();
        strmAttributeFilterSeq = new AttributeFilterIDL[size];

        AttributeFilterStreamerLT attFilterStreamer = null;
        for (int i=0; i<size; i++)
        {
           // The slot passed in is still null at this point; readObject ignores it and returns a
           // newly built filter that is stored in its place.
           attFilterStreamer = new AttributeFilterStreamerLT(strmAttributeFilterSeq[i]);
           strmAttributeFilterSeq[i] = (AttributeFilterIDL)attFilterStreamer.readObject(in);
           attFilterStreamer = null;
        }
     }
     return strmAttributeFilterSeq;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType() { return "AttributeFilterSeqStreamerLT"; }

  public Object getObject() { return strmAttributeFilterSeq; }
}

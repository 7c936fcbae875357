/*
 * Serialises an array of AttributeIDL objects as an int count followed by each element encoded by
 * AttributeIDLStreamerLT, and reads the same layout back into a new array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
  * AttributeIDLSeq streamer.
  */
public final class AttributeIDLSeqStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL[] strmAttributeIDLSeq = null;
  
  /**
   * Constructor is default.
   */
  public AttributeIDLSeqStreamerLT() { }

  /**
   * Constructor.
   * @param iAttributeIDLSeq an AttributeIDL sequence
   */
  public AttributeIDLSeqStreamerLT(AttributeIDL[] iAttributeIDLSeq) 
  {
     this.strmAttributeIDLSeq = iAttributeIDLSeq;
  }

  /**
   * @param out a CATOutputStream 
   */
  public void writeObject(CATOutputStream out)
  {
     if (out != null)
     {
        // A null array is written as a count of 0 and reads back as an empty array, not null.
        int size = strmAttributeIDLSeq != null ? strmAttributeIDLSeq.length : 0;
        out.writeInt(size);

        AttributeIDLStreamerLT attIDLStreamer = null;
        for (int i=0; i<size; i++)
        {
           // Writing an element also changes it: AttributeIDLStreamerLT replaces the element's
           // null family, alias, format, objectindex and realtype with a placeholder string.
           attIDLStreamer = new AttributeIDLStreamerLT(strmAttributeIDLSeq[i]);
           attIDLStreamer.writeObject(out);
           attIDLStreamer = null;
        }
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     strmAttributeIDLSeq = null;
     if (in != null)
     {
        // The count is taken from the stream without checks; a negative value throws
        // NegativeArraySizeException when the array is sized.
        int size = in.readInt();
        strmAttributeIDLSeq = new AttributeIDL[size];

        AttributeIDLStreamerLT attIDLStreamer = null;
        for (int i=0; i<size; i++)
        {
           // The slot is still null here; readObject builds a fresh AttributeIDL and that result
           // is stored in the slot.
           attIDLStreamer = new AttributeIDLStreamerLT(strmAttributeIDLSeq[i]);
           strmAttributeIDLSeq[i] = (AttributeIDL)attIDLStreamer.readObject(in);
           attIDLStreamer = null;
        }
     }
     return strmAttributeIDLSeq;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType() { return "AttributeIDLSeqStreamerLT"; }

  public Object getObject() { return strmAttributeIDLSeq; }
}

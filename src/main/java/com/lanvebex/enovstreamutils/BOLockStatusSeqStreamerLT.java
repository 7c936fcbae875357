/*
 * Serialises an array of lock statuses as an int count followed by each element's four strings
 * through BOLockStatusStreamerLT, and reads that layout back into a new array. Unlike most
 * streamers here the class is not final.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
  * BOLockStatusSeq streamer.
  *
  */
public class BOLockStatusSeqStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus[] strmBOLockStatusSeq = null;
  
  /**
   * Constructor is default.
   */
  public BOLockStatusSeqStreamerLT() 
  {
  }

  /**
   * Constructor.
   * @param iBOLockStatusSeq a BOLockStatus sequence
   */
  public BOLockStatusSeqStreamerLT(BOLockStatus[] iBOLockStatusSeq) 
  {
     this.strmBOLockStatusSeq = iBOLockStatusSeq;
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
        int size = strmBOLockStatusSeq != null ? strmBOLockStatusSeq.length : 0;
        out.writeInt(size);

        BOLockStatusStreamerLT anBOLockStatusStreamerLT = null;
        for (int i=0; i<size; i++)
        {
           // A new element streamer per item; for a null element it writes no strings, so the
           // count then exceeds the entries that follow.
           anBOLockStatusStreamerLT = new BOLockStatusStreamerLT(strmBOLockStatusSeq[i]);
           anBOLockStatusStreamerLT.writeObject(out);
           anBOLockStatusStreamerLT = null;
        }
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     strmBOLockStatusSeq = null;
     if (in != null)
     {
        // The count is read without checks; a negative value throws NegativeArraySizeException
        // during allocation.
        int size = in.readInt();
        strmBOLockStatusSeq = new BOLockStatus[size];

        BOLockStatusStreamerLT anBOLockStatusStreamerLT = null;
        for (int i=0; i<size; i++)
        {
           // The slot passed in is still null; readObject creates a new BOLockStatus and that is
           // what gets stored.
           anBOLockStatusStreamerLT = new BOLockStatusStreamerLT(strmBOLockStatusSeq[i]);
           strmBOLockStatusSeq[i] = (BOLockStatus)anBOLockStatusStreamerLT.readObject(in);
           anBOLockStatusStreamerLT = null;
        }
     }
     return strmBOLockStatusSeq;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType()
  {
     return "BOLockStatusSeqStreamerLT";
  }

  public Object getObject() { return strmBOLockStatusSeq; }
}

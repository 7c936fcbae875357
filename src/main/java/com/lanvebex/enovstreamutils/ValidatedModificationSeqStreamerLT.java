/*
 * Streams an array of ValidatedModification values by handing each element to
 * ValidatedModificationStreamerLT. writeObject writes an int count and then each element, and
 * readObject reads the count and rebuilds the array element by element. The array is held in one
 * field, which readObject replaces and getObject returns.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 @invisible
 */
public class ValidatedModificationSeqStreamerLT implements ENOVIStreamable
{

  private ValidatedModification[] strmValidatedModificationSeq = null;

  public ValidatedModificationSeqStreamerLT()
  {
  }

  public ValidatedModificationSeqStreamerLT(
    ValidatedModification[] iStrmValidatedModificationSeq)
  {
    strmValidatedModificationSeq = iStrmValidatedModificationSeq;
  }

  public void writeObject(CATOutputStream oStrmOut)
  {
    if (oStrmOut == null) {
      return;
    }

    int loc_i = 0;

    // A null array is written as a count of 0, so the reader gets an empty array.
    loc_i = strmValidatedModificationSeq != null ? strmValidatedModificationSeq.length : 0;

    oStrmOut.writeInt(loc_i);
      
    for (int i=0; i<loc_i; i++)
    {
      ValidatedModificationStreamerLT lStrmObj = new ValidatedModificationStreamerLT(strmValidatedModificationSeq[i]);
        
      lStrmObj.writeObject(oStrmOut);

      lStrmObj = null;
    }
  }

  public Object readObject(CATInputStream iStrmIn)
  {
    int loc_i = 0;

    // The field is cleared first, so after a null stream getObject returns null.
    strmValidatedModificationSeq = null;

    if (iStrmIn == null)
      return null;

    loc_i = iStrmIn.readInt();

    strmValidatedModificationSeq = new ValidatedModification[loc_i];

    for (int i=0; i<loc_i;i++) {
      // The element passed in is still null at this point, but
      // ValidatedModificationStreamerLT.readObject builds a new ValidatedModification on its own,
      // so only the stream matters.
      ValidatedModificationStreamerLT lStrmObj = new ValidatedModificationStreamerLT(strmValidatedModificationSeq[i]);

      strmValidatedModificationSeq[i] = (ValidatedModification) lStrmObj.readObject(iStrmIn);

      lStrmObj = null;
    }
    return strmValidatedModificationSeq;
  }

  public String getType()
  {
    return "ValidatedModificationSeqStreamerLT";
  }

  public Object getObject()
  {
    return strmValidatedModificationSeq;
  }
}

/*
 * Streams one ValidatedModification as two parts: its modification, written through
 * ModificationStreamerLT, then its two-dimensional validatedInto NormalValue array, written
 * through NormalValueSeqSeqStreamerLT. readObject reads the two parts back in the same order. The
 * held value is replaced on each read and returned by getObject.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 @invisible
 */
public class ValidatedModificationStreamerLT implements ENOVIStreamable
{
  private ValidatedModification strmValidatedModification = null;

  public ValidatedModificationStreamerLT()
  {
  }

  public ValidatedModificationStreamerLT(ValidatedModification iStrmValidatedModification)
  {
    strmValidatedModification = iStrmValidatedModification;
  }

  public void writeObject(CATOutputStream oStrmOut)
  {
    // If the held value or the stream is null, nothing is written, so no placeholder appears in
    // the stream.
    if (strmValidatedModification != null && oStrmOut != null) {

	  ModificationStreamerLT lStrmObj1 =
		new ModificationStreamerLT(strmValidatedModification.modification);

	  lStrmObj1.writeObject(oStrmOut);

	  lStrmObj1 = null;

	  NormalValueSeqSeqStreamerLT lStrmObj2 =
		new NormalValueSeqSeqStreamerLT(strmValidatedModification.validatedInto);

	  lStrmObj2.writeObject(oStrmOut);

	  lStrmObj2 = null;

    }
  }

  public Object readObject(CATInputStream iStrmIn)
  {
    // A new object is created even when the stream is null, so readObject then returns an empty
    // ValidatedModification rather than null.
    strmValidatedModification = new ValidatedModification();

    if (iStrmIn != null) {

      ModificationStreamerLT lStrmObj1 = new ModificationStreamerLT();

      // The modification must be read before validatedInto, matching the order writeObject uses.
      strmValidatedModification.modification = (Modification) lStrmObj1.readObject(iStrmIn);

      NormalValueSeqSeqStreamerLT lStrmObj2 = new NormalValueSeqSeqStreamerLT();

      strmValidatedModification.validatedInto = (NormalValue[][]) lStrmObj2.readObject(iStrmIn);

    }
	return strmValidatedModification;
  }

  public String getType()
  {
    return "ValidatedModificationStreamerLT";
  }

  public Object getObject()
  {
    return strmValidatedModification;
  }
}

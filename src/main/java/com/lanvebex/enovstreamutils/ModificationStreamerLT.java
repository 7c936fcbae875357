/*
 * Streams a Modification as its tag, then its sign as an int, then its proposed effectivity as a
 * two-level NormalValue array through NormalValueSeqSeqStreamerLT.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class ModificationStreamerLT implements ENOVIStreamable {
  private Modification strmModification = null;

  public ModificationStreamerLT() {
  }

  public ModificationStreamerLT(Modification aModification){
	  this.strmModification = aModification;
  }

  public void writeObject(CATOutputStream out) {
	  if ((this.strmModification != null) && (out  != null)){
		  out.writeString(this.strmModification.tag);
		  // The boolean is encoded as 1 or 0. On read only exactly 1 gives true, and any other
		  // value becomes false.
		  out.writeInt((this.strmModification.sign) ? 1:0);
		  (new NormalValueSeqSeqStreamerLT(this.strmModification.proposedEffectivity)).writeObject(out);
	  }
  }
  public Object readObject(CATInputStream in) {
	  // Unlike the other streamers, a null stream gives an empty new Modification rather than
	  // null.
	  this.strmModification = new Modification();
	  if (in != null) {
		  this.strmModification.tag = in.readString();
		  this.strmModification.sign = (in.readInt() == 1);
		  NormalValueSeqSeqStreamerLT aSeqSeq = new NormalValueSeqSeqStreamerLT();
		  this.strmModification.proposedEffectivity = (NormalValue[][])aSeqSeq.readObject(in);
	  }
	  return this.strmModification;
  }

  public String getType() { return "ModificationStreamerLT"; }

  public Object getObject() { return this.strmModification; }
}

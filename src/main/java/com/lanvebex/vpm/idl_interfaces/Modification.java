/*
 * Value type that pairs a BaseObject, an XML string and an array of XEffectivityValues, with a
 * clone that copies each part separately.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;

/**
* com/lanvebex/vpm/idl_interfaces/Modification.java .
*/

public final class Modification  implements Cloneable
{

  public Modification ()
  {
  }

  public BaseObject  mod;
  public String xmlTree;
  public XEffectivityValues[]  effectivity;

  public Modification (BaseObject _mod, String _xmlTree, XEffectivityValues[]  _effectivity)
  {
    mod = _mod;
    xmlTree = _xmlTree;
    effectivity = _effectivity;
  }
  
  public Object clone() {
	    try {
	      Modification co = (Modification)super.clone();
	      // The BaseObject is copied through its own clone, so how deep that copy goes depends on
	      // BaseObject.
	      if (mod != null) co.mod = (BaseObject)mod.clone();
	      if (xmlTree != null) co.xmlTree = new String(xmlTree);
	      // Array clone copies only the array: the copy gets its own slots, but each
	      // XEffectivityValues element is shared with the original.
	      if (effectivity != null) co.effectivity = effectivity.clone();
	      return co;
	    } catch (CloneNotSupportedException e) {
	      throw new Error(e.getMessage());
	    }
	}
}

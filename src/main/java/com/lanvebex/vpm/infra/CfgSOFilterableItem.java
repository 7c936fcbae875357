/*
 * Filterable item backed by a spec object. Its display name comes from the "filterableName"
 * attribute, while its uuid and row display attributes live only in Java fields of this instance.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.interfaces.CfgItfFilterableItem;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.ItfComparable;
import com.lanvebex.vpm.xswing.RowAttributesRC;

public class CfgSOFilterableItem
  extends CATSpecObject
  implements CfgItfFilterableItem {
	private RowAttributesRC _attributes = null;
	/**
	 * Set only through setUuid; it is never read from or written to a spec attribute.
	 */
	private byte[] uuidFilterable 	= null;

	public byte[] getUuid() {
		return uuidFilterable;
	}

	public void setUuid(byte[] uuid) {
		uuidFilterable 	= uuid;
	}

  public int compareTo(ItfComparable o) {
      // Every item compares equal to any other.
      return 0;
  }

  public String toString() {

	  	String sDisplayName = CfgSOManager.getStringValue(this, "filterableName");
      	
	  	// Falls back to the inherited string form when the attribute has no value.
	  	if (sDisplayName == null) {
            sDisplayName = super.toString();
        }

        return sDisplayName;
  }

  public RowAttributesRC getRowAttributes() {
    // Created on first request and then returned by every later call.
    if (_attributes == null) {
      _attributes = new RowAttributesRC();
    }
    return _attributes;
  }

}

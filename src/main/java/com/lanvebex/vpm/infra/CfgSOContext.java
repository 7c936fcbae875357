package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 * This CfgSOContext class represent a context:
 * its name, feature uid, type and info.
 */
public class CfgSOContext
  extends CATSpecObject {

    /**
  * cn Attr
  * the context name
  */
    public String getContextName() {
    	return CfgSOManager.getStringValue(this, "cn");
   }

    /**
  * cuid Attr
  * the feature uid
  */
    public byte[] getUid() {
    	// Returns the stored feature uid as raw bytes.
    	return CfgSOManager.getByteArrayValue(this, "cuid");
   }

    /**
  * ct Attr
  * the context type
  */
    public String getType() {
    	return CfgSOManager.getStringValue(this, "ct");
    }

    /**
  * ci Attr
  * the context info
  */
    public String getInfo() {

    	return CfgSOManager.getStringValue(this, "ci");

    }
}

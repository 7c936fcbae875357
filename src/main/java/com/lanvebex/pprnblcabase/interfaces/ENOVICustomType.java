package com.lanvebex.pprnblcabase.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAccessType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

/**
 * Interface for modifying a type definition.
 */
public interface ENOVICustomType
{
  /**
   * <b>Role:</b> Customizes the type definition.
   * <dl>
   * <dt><b>param:</b>
   * <dd>accessType, the access type
   * <dt><b>param:</b>
   * <dd>dataObject, an ENOVIDataObject description
   * <dt><b>param:</b>
   * <dd>language, the language
   * <dd><b>Returns:</b> The modified ENOVIType
   */
  public ENOVIType modifyTypeDef(ENOVAccessType    accessType,
														             ENOVIDataObject dataObject,
																	   String          language);
}

/*
 * Holds a product name, a CV UID and a CV name for the Configurable interface, each set once in
 * the constructor.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.config.interfaces.Configurable;

public class DefaultConfigurable implements Configurable
{
	private String	 _ProductName;
	private byte[]	 _CVUID;
    private String   _CVName;

public DefaultConfigurable(String sProductName,
						   byte[] cvUid, String sCVName)

{
	_ProductName = sProductName;

	// The UID array is copied, so changes made to cvUid after construction are not seen here.
	_CVUID = new byte [cvUid.length];
	System.arraycopy(cvUid, 0, _CVUID, 0, cvUid.length);

    _CVName = sCVName;
}
public String getProductName()
{
	return _ProductName;
}
public byte[] getCV_UID()
{
	return _CVUID;
}
public String getCVName()
{
    return _CVName;
}
}

/*
 * Reads the Windows Internet Settings registry values under root key 3 to set up proxy behaviour.
 * An auto-config URL adds bit 2 to mode and is stored as the script URL. A ProxyEnable value
 * starting with char 1 runs the superclass setup and adds bypass entries. Exceptions are only
 * printed, in debug mode.
 */
package com.lanvebex.portalnative.proxy;

import com.lanvebex.portalnative.security.SecurityCalls;
import com.ms.lang.RegKey;
import com.ms.lang.RegKeyException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.util.StringTokenizer;

public class MSProxyConfiguration extends ProxyConfiguration
{

	public MSProxyConfiguration()
	{
	}

	protected void init()
	{
		try
		{
			String autoConfigUrl = getRegStringValue(3, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL");
			if(autoConfigUrl != null && autoConfigUrl.length() > 0)
			{
				// OR-ing keeps any mode bits set earlier.
				mode |= 2;
				automaticScriptURL = autoConfigUrl;
			}
			String proxyEnable = getRegStringValue(3, "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable");
			// The proxy is only configured when the registry flag is set
			if(proxyEnable != null && proxyEnable.length() > 0 && proxyEnable.charAt(0) == '\001')
			{
				super.init();
				String bypassList = SecurityCalls.getInstance().getSystemProperty("com.ms.net.proxyBypassList");
				if(bypassList != null)
				{
					// StringTokenizer skips empty tokens between adjacent semicolons, so
					// "a.com;;b.com " yields "a.com" and "b.com".
					StringTokenizer tokenizer = new StringTokenizer(bypassList, ";");
					while(tokenizer.hasMoreTokens()) 
					{
						String hostOrDomain = tokenizer.nextToken().trim();
						addProxyBypassForHostOrDomain(hostOrDomain);
					}
				}
			}
		}
		catch(Exception e)
		{
			if(debugMode)
			{
				System.out.println("MSProxyConfiguration.init() ERROR:");
				e.printStackTrace();
			}
		}
	}

	private static String getRegStringValue(int rootKey, String keyPath, String valueName)
	{
		// The registry permission is asserted before every read.
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		Object obj = null;
		try
		{
			RegKey regKey = new RegKey(rootKey, keyPath);
			return regKey.getStringValue(valueName);
		}
		catch(RegKeyException e)
		{
			// A missing key or value gives null, which init treats like an unset setting.
			return null;
		}
	}
}

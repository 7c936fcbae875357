/*
 * Works out the proxy setup for code running under a Java browser plugin, filling the inherited
 * proxy tables and the mode flags. init picks one of three sources. The first is the browser's own
 * settings, read by reflection through the plugin's service classes. The second is the plugin
 * control-panel values held in system properties. The third, used when the reflective read throws,
 * is an older reading of those same properties that ignores automatic scripts. Each source
 * registers proxies per protocol and then bypass hosts, and sets bit 1 of mode once a proxy is
 * registered and bit 2 once an automatic script URL is kept.
 */
package com.lanvebex.portalnative.proxy;

import com.lanvebex.portalnative.security.SecurityCalls;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class SUNAppletProxyConfiguration extends ProxyConfiguration
{
	protected void init()
	{
		if (debugMode)
			System.out.println("SUNAppletProxyConfiguration.init()");
			
		// One Properties snapshot is passed to whichever loader runs, so all of them see the same
		// values.
		Properties props = SecurityCalls.getInstance().getSystemProperties();

        String versionProperty = SecurityCalls.getInstance().getSystemProperty("java.version");
		// The browser path is considered only when usebrowsersettings is not "false" (a missing
		// key counts as "true") and the VM is not id 3 or 4 on a version containing "1.4.1";
		// otherwise the control-panel values are used.
		if (!"false".equals(props.getProperty("javaplugin.proxy.usebrowsersettings", "true")) &&
				!(
					((SecurityCalls.getInstance().getVmId() == 3) && (versionProperty != null) && (versionProperty.indexOf("1.4.1") != -1)) ||  
					((SecurityCalls.getInstance().getVmId() == 4) && (versionProperty != null) && (versionProperty.indexOf("1.4.1") != -1))
				  )
		){
				// Falls back to the control-panel values when usebrowsersettings equals "true", or
				// the VM is id 3 or 4 on a version containing "1.5.0"; the next test does the same
				// for "1.6", so the reflective read runs only when none of these hold.
				if (!(
						"true".equals(props.getProperty("javaplugin.proxy.usebrowsersettings", "true"))
						|| (SecurityCalls.getInstance().getVmId() == 3 &&
									(versionProperty != null)
								&& (versionProperty.indexOf("1.5.0")
						                 != -1))
						|| (SecurityCalls.getInstance().getVmId() == 4 && (versionProperty != null) &&
						                 (versionProperty.indexOf("1.5.0") != -1)))
				) 
				{
					if (!(
						    "true".equals(props.getProperty("javaplugin.proxy.usebrowsersettings", "true"))
							|| (SecurityCalls.getInstance().getVmId() == 3 && versionProperty != null &&
									versionProperty.indexOf("1.6")
						                 != -1)
							|| (SecurityCalls.getInstance().getVmId() == 4 && versionProperty != null &&
							                 (versionProperty.indexOf("1.6") != -1)))
						) 
					{
						/*
						Read the browser proxy settings through the Java 1.4 plugin classes; on failure fall back to the system properties.
						*/
						
						try
						{
							// Shared by every reflective lookup and call below, since each plugin
							// getter used here takes no arguments.
							Class paramTypes[] = new Class[] {};
							Object params[] = new Object[] {};
							
							// Loading the plugin classes by name avoids a compile-time link to
							// them; if any is absent, Class.forName throws and the catch below
							// takes over.
							Class servicesProviderCls = Class.forName("sun.plugin.services.ServiceProvider");
							Class browserServiceCls = Class.forName("sun.plugin.services.BrowserService");
							Class browserProxyConfigCls = Class.forName("sun.plugin.net.proxy.BrowserProxyConfig");
							Class browserProxyInfoCls = Class.forName("sun.plugin.net.proxy.BrowserProxyInfo");
							
							Method getServiceM = servicesProviderCls.getMethod("getService", paramTypes);
							Method getProxyConfigM = browserServiceCls.getMethod("getProxyConfig", paramTypes);
	                        Method getBrowserProxyInfoM = browserProxyConfigCls.getMethod("getBrowserProxyInfo", paramTypes);
							
							// ServiceProvider.getService().getProxyConfig().getBrowserProxyInfo()
							Object bpInfo = getBrowserProxyInfoM.invoke(getProxyConfigM.invoke(getServiceM.invoke(null, params), params), params);
						  // A null info object leaves mode and the tables untouched, and no
						  // fallback loader is tried in that case.
						  if (bpInfo != null)
						  {
							    // PROXIES
						      Method getHttpHostM = browserProxyInfoCls.getMethod("getHttpHost", paramTypes);
								Method getHttpPortM = browserProxyInfoCls.getMethod("getHttpPort", paramTypes);
								String host = (String)getHttpHostM.invoke(bpInfo, params);
								int port = ((Integer)getHttpPortM.invoke(bpInfo, params)).intValue();
								// Only a non-null host with a port other than -1 is registered;
								// host "gw" with port 8080 becomes getProxy("gw:8080") for http.
								if (host != null && port != -1)
								{
									addProxyForProtocol("http", getProxy(host + ":" + port));
									mode |= 1;
								}
								
								// https 
								getHttpHostM = browserProxyInfoCls.getMethod("getHttpsHost", paramTypes);
								getHttpPortM = browserProxyInfoCls.getMethod("getHttpsPort", paramTypes);
								host = (String)getHttpHostM.invoke(bpInfo, params);
								port = ((Integer)getHttpPortM.invoke(bpInfo, params)).intValue();
								if (host != null && port != -1) {
									addProxyForProtocol("https", getProxy(host + ":" + port));
									mode |= 1;
								}
								
								// ftp
								getHttpHostM = browserProxyInfoCls.getMethod("getFtpHost", paramTypes);
								getHttpPortM = browserProxyInfoCls.getMethod("getFtpPort", paramTypes);
								host = (String)getHttpHostM.invoke(bpInfo, params);
								port = ((Integer)getHttpPortM.invoke(bpInfo, params)).intValue();
								if (host != null && port != -1) {
									addProxyForProtocol("ftp", getProxy(host + ":" + port));
									mode |= 1;
								}
								
								
								// noproxies
								if ((mode & 1) != 0)
								{
									Method getNoProxyM = browserProxyInfoCls.getMethod("getOverrides", paramTypes);
									String[] noProxies = (String[])getNoProxyM.invoke(bpInfo, params);
									
									if (noProxies != null)
									{
										for (int i = 0; i < noProxies.length; i++) {
											String regExStr =  noProxies[i];
											// A leading '*' not followed by '.' is dropped when
											// the entry is longer than two characters:
											// "*host.local" becomes "host.local", while
											// "*.host.local" and "*x" stay as they are.
											if (regExStr.length() > 2 && regExStr.charAt(0) == '*'  && regExStr.charAt(1) != '.')
											    regExStr = regExStr.substring(1);
											addProxyBypassForHostOrDomain(regExStr);
										}
									}
								}
								
								// The script URL is read even when no manual proxy was found, so
								// both bits of mode can end up set together.
								Method getAutoConfigUrlM = browserProxyInfoCls.getMethod("getAutoConfigURL", paramTypes);
								String autoURL = (String)getAutoConfigUrlM.invoke(bpInfo, params);
								
								if (debugMode)
									System.out.println("autoURL=" + autoURL);
									
								// Unlike loadUserDefinedConf, a blank non-null string here still
								// sets bit 2; only trim is applied.
								if (autoURL != null)
								{
									mode |= 2;
									this.automaticScriptURL = autoURL.trim();
								}
								
							}
						  	
						}
						catch (Throwable t)
						{
							System.out.println("Error while getting Proxy Configuration using Java 1.4 calls");
							t.printStackTrace();
							
							//Try with old ways
							loadBrowserConfOldFashionned(props);
						}
					}
					else {
						loadUserDefinedConf(props);
					}
				}
				else {
					loadUserDefinedConf(props);
				}
		}
		else
		{
			loadUserDefinedConf(props);
		}
	}
	
	/**
	 * Reads the control-panel values: a non-blank javaplugin.proxy.auto.url sets bit 2, and when
	 * config.type is "manual" the semicolon-separated config.list becomes proxies, followed by the
	 * bypass list.
	 */
	private void loadUserDefinedConf(Properties props)
	{
		System.out.println("Loading Proxy Configuration from User Defined parameters (entered in Java plugin control panel)");
		
		String autoURL = props.getProperty("javaplugin.proxy.auto.url");
		String config_type = props.getProperty("javaplugin.proxy.config.type");
		
		if ((autoURL != null) && (autoURL.trim().length() > 0))
		{
			mode |= 2;
			this.automaticScriptURL = autoURL.trim();
		}
		
		if ((config_type != null && config_type.trim().equals("manual")))
		{
			String proxyList = props.getProperty("javaplugin.proxy.config.list");
			if ((proxyList != null) && (proxyList.trim().length() > 0))
			{
	      String token = null;
	      String pptyName = null;
	      String proxyStr = null;
	
	      StringTokenizer st = new StringTokenizer(proxyList, ";");
	          
	      while (st.hasMoreTokens()) 
	      {
	        token = st.nextToken().trim();
	  
	        pptyName = null;
	        proxyStr = null;
	  
	        // A token splits on its first '=' only when that sign is neither first nor last:
	        // "http=gw:8080" gives protocol http and proxy gw:8080, while "gw:8080", "=gw" and
	        // "http=" are each taken whole as a proxy for every protocol.
	        int idx = token.indexOf("=");
	        if (idx > 0 && idx < token.length() -1)
	        {
	          pptyName = token.substring(0, idx);  
	          proxyStr = token.substring(idx + 1);
	        } 
	        else {
	            proxyStr = token;
	        }
	  
	        if (proxyStr != null && proxyStr.length() > 0)
	        {
	          if (pptyName != null)
	          {
	            addProxyForProtocol(pptyName, getProxy(proxyStr));
	          } 
	          else 
	          {
	        	  //all protocols
	        	  for (Enumeration e = protocol2PptyNames.keys(); e.hasMoreElements() ;)
	        	  {
	        		  addProxyForProtocol((String)e.nextElement(), getProxy(proxyStr));
	        	  } 
	          }
	          
	          mode |= 1;
	        }
	      }
	
	      if ((mode & 1) != 0)
	      {
	        String bypassProxyList = props.getProperty("javaplugin.proxy.config.bypass");
	        if (bypassProxyList != null)
	        {
	            // Bypass entries may be separated by ';' or ',', and each one is trimmed before it
	            // is added.
	            st = new StringTokenizer(bypassProxyList, ";,");
	  
	            while (st.hasMoreTokens()) 
	            {
	                addProxyBypassForHostOrDomain(st.nextToken().trim());
	            }
	        }
	      }
			}
		}
	}
	
	/**
	 * Used after the reflective read fails: parses the manual list and bypass list the same way as
	 * loadUserDefinedConf, but an "auto" config type only prints a message and no script URL is
	 * kept.
	 */
	private void loadBrowserConfOldFashionned(Properties props)
	{
		System.out.println("--> trying to get information from Java System properties");
		
    String config_type = props.getProperty("javaplugin.proxy.config.type");

    if (config_type != null && config_type.trim().equals("auto"))
    {
    	System.out.println("ProxyConfiguration : automatic proxy not supported in this mode.");
    }

    if ((config_type != null && config_type.trim().equals("manual")))
    {
    	props.getProperty("javaplugin.proxy.forallprotocols");
    	
      String proxyList = props.getProperty("javaplugin.proxy.config.list");
      
      if ((proxyList != null) && (proxyList.trim().length() > 0))
      {
        String token = null;
        String pptyName = null;
        String proxyStr = null;

        StringTokenizer st = new StringTokenizer(proxyList, ";");
            
        while (st.hasMoreTokens()) 
        {
          token = st.nextToken().trim();
    
          pptyName = null;
          proxyStr = null;
    
          int idx = token.indexOf("=");
          if (idx > 0 && idx < token.length() -1)
          {
            pptyName = token.substring(0, idx);  
            proxyStr = token.substring(idx + 1);
          } 
          else {
              proxyStr = token;
          }
    
          if (proxyStr != null && proxyStr.length() > 0)
          {
            if (pptyName != null)
            {
              addProxyForProtocol(pptyName, getProxy(proxyStr));
            } 
            else 
            {
            	//all protocols
            	for (Enumeration e = protocol2PptyNames.keys(); e.hasMoreElements() ;)
            	{
            		addProxyForProtocol((String)e.nextElement(), getProxy(proxyStr));
            	} 
            }
            
            mode |= 1;
          }
        }


        if ((mode & 1) != 0)
        {
          String bypassProxyList = props.getProperty("javaplugin.proxy.config.bypass");
          if (bypassProxyList != null)
          {
              st = new StringTokenizer(bypassProxyList, ";,");
    
              while (st.hasMoreTokens()) 
              {
                  addProxyBypassForHostOrDomain(st.nextToken().trim());
              }
          }
        }
      }
    }
	}
			
}

package com.lanvebex.catweb.base.util;

import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * CATIA V5 Genuine Portal services for server configuration params.
 * The instance of this singleton keeps the server configuration properties.
 */
public class ServerConfigServices
{
   /**
    * The common Trace correspondent
    */
   private static Trace               trace    = Trace.getInstance("ServerConfigServices");

   /**
    * The unique instance of the class.
    */
   static private ServerConfigServices instance;

   /**
    * public static method that acts like a constructor but returns the unique
    * instance already built.
    */
   public static ServerConfigServices get()
   {
      // Lazy creation without synchronization; two threads calling first at the same moment can
      // each build an instance.
      if (instance == null)
         instance = new ServerConfigServices();
      return instance;
   }

   /**
    * ServerConfigServices default constructor.
    */
   private ServerConfigServices()
   {
   }

   /**
    * Returns host+port info with which to contact the V5 Server
    * for authentication and general services.
    */
   public String getPortalServerHostname() {
     String host = ServerAuthenticationServices.getAuthenticationHost();
     if (host == null) return null;
     int port = ServerAuthenticationServices.getAuthenticationPort();
     if (port != 0) {
       // we look if the port value is not the default port value (1570)
       if (port != 1570)
         host += ":" + port;
     }
     return host;
   }

   /**
    * Returns the CodeBase without its last path element.
    */
   public String getPortalDocBase() 
   {
      String code = getPortalCodeBase();
      if((null == code) || (code.length() == 0))
      {
         return null;
      }

      int i; 
      for (i = code.length()-1; i >= 0; i--)
      {
         if (code.charAt(i) == '/')
            break;
      }
      if (i < 0)
         return code;
      else
			{
      	return code.substring(0,i);
			}
   }

   /**
    * Returns the CodeBase i.e. installation directory of the exec
    * directory.
    */
   public String getPortalCodeBase()
   {
   	// Any trailing '/' is removed so callers can append "/name" without doubling it.
   	String returnStr = CommonSupport.getApplet().getCodeBase().toString() ;
      if ( (null != returnStr) && returnStr.endsWith("/") )
         returnStr = returnStr.substring(0, returnStr.length()-1);
      return returnStr;
   }

   /**
    * Returns the name of the Virtual Directory for CGI services
    * as known by Web Server.
    * The returned value is the one found in the server config,
    * or null if there is none.
    */
   public String  getCGIVirtualDirectory()
   {
      String cgiVirtualDirectory = getServerConfigValue("srvcfg_cgi_virtualdir");

      if ( (null != cgiVirtualDirectory) && cgiVirtualDirectory.endsWith("/") )
         cgiVirtualDirectory = cgiVirtualDirectory.substring(0, cgiVirtualDirectory.length()-1);

      return cgiVirtualDirectory ;
   }

   /**
    * Returns the host of the HTTP Server that 
    * provides cgi services to this client.
    * This is computed from the applet code base, falling back
    * to the server host known by CommonSupport.
    */
   public String getHTTPServerHost()
   {
      String httpServerHost = null ;

      URL urlCodeBase = CommonSupport.getApplet().getCodeBase () ;
      if(null != urlCodeBase)
      {
         httpServerHost = urlCodeBase.getHost();
         // getPort is -1 when the URL has no explicit port, and then only the host is returned.
         if ((null != httpServerHost) && (-1 != urlCodeBase.getPort()))
         {
            httpServerHost += ":" + urlCodeBase.getPort();
         }
      }
      if(null == httpServerHost)
      {
         httpServerHost = CommonSupport.getServerHost();
      }
      return httpServerHost;
   }

   /**
    * Display the value of all configuration parameters in the system output.
    */
   public void dumpServerConfigParams ()
   {
      trace.println("ServerConfigServices.dumpServerConfigParams()");

      Properties configProperties = getServerConfigProperties () ;
      if ( configProperties==null )
         System.out.println(" --> Couldn't read config.");

      // Runs even when the config could not be read, so a null properties object reaches keys()
      // here.
      Enumeration enumProperties = configProperties.keys() ;
      String stringKey ;
      while ( enumProperties.hasMoreElements () )
      {
         stringKey = (String) enumProperties.nextElement () ;
         String stringValue = configProperties.getProperty(stringKey) ;

         System.out.println(" --> [" + stringKey + "]=[" + stringValue + "]") ;
      }
      System.out.println("") ;
   }

   /**
    * Access a configuration parameter.
    * @param strName Name of the parameter to access.
    * @return Value of the parameter of null if this parameter is unknown
    */
   public String getServerConfigValue (String strName)
   {
      Properties configProperties = getServerConfigProperties () ;
      if ( configProperties==null )
         return null ;
      else
      {
         return configProperties.getProperty(strName) ;
      }
   }

   /**
    * Access to the container dump of all server settings.
    */
   private Properties serverConfigProperties ;

   private boolean bConfigFileLoaded = false ; // initialization status

   /**
    * @return serverConfigProperties.
    */
   private Properties getServerConfigProperties ()
   {
      // The files are read only once; later changes need a new instance.
      if (!bConfigFileLoaded)
      {
         serverConfigProperties = new Properties() ;
         // first read from file in the doc base scripts directory
         readServerConfigProperties(serverConfigProperties, getPortalDocBase() + "/scripts/ServerConfigServices.js");
         // then read from file which overrides parameters possibly present in previous file
         readServerConfigProperties(serverConfigProperties,getPortalCodeBase() + "/serverconfig.list");
         bConfigFileLoaded = true ;

         trace.println("ServerConfigServices initialized:") ;
		   // dumps config properties if trace are active
   	   if(trace.getActive())
         {
            dumpServerConfigParams () ;
			}
      }

      return serverConfigProperties ;
   }

   /**
    * Loads a .js file containing parameters initialization code.
    */
   private void readServerConfigProperties (Properties properties, String strFileUrl)
   {
      trace.println("readServerConfigProperties("+strFileUrl+")");

      BufferedReader reader = null ;
      URL configURL = null ;

      InputStream urlInStream ;

      try
      {
         configURL = new URL(strFileUrl) ;
         // A null stream means the file is absent; that is not treated as an error.
         urlInStream = ProxyConfiguration.getInstance().openStream(configURL) ;
         if (null == urlInStream)
         {
            // on ne leve pas d'exception mais on se contente de revenir
            return;
         }
         reader = new BufferedReader(new InputStreamReader(urlInStream)) ;
      } // endtry
      catch (Exception e)
      {
         System.out.println(" --> Error while loading ServerConfig file [" + strFileUrl + "]");
         if(trace.getActive()) {
            e.printStackTrace() ;
			}
         return ;
      }

      String line = null ;
      try
      {
         while ( (line = reader.readLine()) != null )
         {
            // cleans both sides of the string
            line = line.trim() ;

            if (line.length()==0)
               continue ;

            if (line.startsWith("//"))
            {
               // A comment holding this marker ends reading, so everything after it is ignored.
               if (line.indexOf("*END INIT BLOCK*") >= 0)
                  break ;
               continue ;
            }

            // From expected line format: STRING = V4_VALUE_STRING
            // get iKey=index of start of key = KEY
            // get iValueStart=index of start of value = "V4_VALUE_STRING"
            // get iValueEnd=index of end of value = "V4_VALUE_STRING";
            int iSep =line.indexOf('=');
            // A line with no '=' or starting with '=' has no key and is skipped.
            if ( iSep <= 0)
            {
               trace.println(" --> Unexpected format line in ServerConfig file [" + strFileUrl + "]: [" + line + "]");
               continue;
            }
            String key = line.substring(0, iSep).trim() ;

            int iValueStart=iSep + 1;
            while (iValueStart < line.length() && line.charAt(iValueStart)== ' ')
               ++iValueStart;
            if (iValueStart < line.length() && line.charAt(iValueStart)== '"')
               ++iValueStart; // skip quote

            // Trims spaces, one ';', spaces again, then one quote, e.g. key = "abc" ; gives abc.
            int iValueEnd = line.length() - 1;
            while (iValueEnd >= iValueStart && line.charAt(iValueEnd)== ' ')
               --iValueEnd;
            if (iValueEnd >= iValueStart && line.charAt(iValueEnd)== ';')
               --iValueEnd;
            while (iValueEnd >= iValueStart && line.charAt(iValueEnd)== ' ')
               --iValueEnd;
            if (iValueEnd >= iValueStart && line.charAt(iValueEnd)== '"')
               --iValueEnd;

            // Build our value string
            String value;
            // A value that is empty after trimming, e.g. key=""; is stored as an empty string.
            if (iValueEnd < iValueStart)
               value = "";
            else
               value = line.substring(iValueStart, iValueEnd + 1);

            properties.put(key, value) ;
         } // endwhile
      } // endtry
      catch (Exception e2)
      {
         System.out.println(" --> Error while loading ServerConfig file [" + strFileUrl + "]");
         if(trace.getActive()) {
            e2.printStackTrace () ;
			}
      }
      try
      {
         // Reached only when the file opened; the earlier returns leave no reader to close.
         reader.close();
      }
      catch (Exception e3) {};
   } // end of readServerConfigProperties
} // end of ServerConfigServices

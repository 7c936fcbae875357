/*
 * Logs a user in against an SSO servlet whose address, crypt implementation and log-content
 * provider are all read once from logon.properties in the static initializer. authenticate first
 * accepts a token supplied through the CATSSOTokenExitValue environment variable. Otherwise it
 * wraps the crypted user|password in an XML Login request, POSTs it with Basic authorization, and
 * parses Status, Token and Message out of the reply. processRequest also captures the tokenName
 * cookie into the per-instance _token field, and later requests without Basic authorization send
 * _token back as a Cookie header. Finally a success or failure log text from the provider is
 * POSTed to the ssolog servlet that sits beside the SSO servlet.
 */
package com.lanvebex.catweb.base.security;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.portalnative.proxy.HttpURLConnectionWrapper;

import ice.net.Cookie;
import ice.net.CookieManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Properties;
import java.util.StringTokenizer;

import sun.misc.BASE64Encoder;

/**
 * The static fields are shared by all instances and set once by the static block. Only _token is
 * per instance, so a token captured by one instance's requests is not seen by another.
 */
public class AuthenticationImpl implements AuthenticationInterface {

    /** return status of SSO for success */
    private static final String SSO_STATUS_OK = "0";

    private static Trace trace = Trace.getInstance("SSOServerAuthentication");

    /**
     * Chosen through the CryptImpl property; it stays null if the property is missing, the class
     * cannot be loaded or instantiated, or the class is not a CryptInterface.
     */
    private static CryptInterface cryptBlackBox = null;

    /* the SSO servlet URL */
    private static PortalURL url = null;
    /* the Log file sender servlet URL */
    private static PortalURL logURL = null;

    /* the content provider for Authentication Logs*/
    private static Object logContentProvider = null;

    private static final String userServerManager = "ServerManager";

    /**
     * Name of the cookie whose value processRequest keeps as the session token, stored as
     * name=value so it can be replayed verbatim as a Cookie header.
     */
    private static final String tokenName = "LtpaToken2";
    /**
     * Holds the last captured token. authenticate overwrites it with the uncrypted Token element
     * of the reply after processRequest may already have set it from a cookie.
     */
    private String _token = null;


    //-----------------------------------------------------------------------
    //
    //  Static initializations
    //
    //-----------------------------------------------------------------------

    static {
        trace.println("Static initialization of AuthenticationImpl ...");

        // retrieve logon properties
        Properties logonProperties = null;
        // Load errors are only printed. logonProperties then stays null and all the setup below is
        // skipped, leaving url, logURL, cryptBlackBox and logContentProvider null.
        try {
            trace.println("Parsing logon.properties...");
            logonProperties = new ExtendedProperties("logon.properties");
        } catch (IOException ioexp) {
            ioexp.printStackTrace();
        } catch (Throwable thrwExp) {
            thrwExp.printStackTrace();
        }

        if (logonProperties != null) {
            String host = (String) logonProperties.get("CATLoginServletHost"); //$NON-NLS-1$
            String sport = (String) logonProperties.get("CATLoginServletPort"); //$NON-NLS-1$
            // port stays 0 if CATLoginServletPort is not a number; parseInt(null) also throws
            // NumberFormatException, so a missing key lands in the same catch.
            int port = 0;
            String uri = (String) logonProperties.get("CATLoginServletURI"); //$NON-NLS-1$
            try {
                port = Integer.parseInt(sport);
            } catch (NumberFormatException nfe) {
                trace.println("The CATLoginServletPort specified in logon.properties is invalid!");
                nfe.printStackTrace();
            }

            try {
                if (uri.startsWith("/"))
                    url = new PortalURL("http://" + host + ":" + port + uri);
                else
                    url = new PortalURL("http://" + host + ":" + port + "/" + uri);
            } catch (MalformedURLException mfuexp) {
                trace.println("malformed SSO Servlet location URL !");
                mfuexp.printStackTrace();
            }

            trace.println("--- SSO Servlet location URL : " + url.toString());


            String workuri = uri;
            // The log servlet is found by cutting the URI at its last /sso and appending /ssolog,
            // so /app/sso/login becomes /app/ssolog. start must be above 0, so a URI that begins
            // with /sso or has no /sso gets no logURL.
            int start = workuri.lastIndexOf("/sso");
            if (start > 0) {
                // the log servlet sits next to the SSO servlet
                String logServlet = workuri.substring(0, start) + "/ssolog";
                try {
                	// This uses the same leading-slash handling as above. A URI such as app/sso
                	// gives app/ssolog, which needs the extra slash.
                	if (logServlet.startsWith("/"))
                		logURL = new PortalURL("http://" + host +
                            ":" + port + logServlet);
                	else
                		logURL = new PortalURL("http://" + host +
                                ":" + port + "/" +logServlet);
                    
                } catch (MalformedURLException mfuexp) {
                    trace.println("malformed SSO LOG Servlet location URL !");
                    mfuexp.printStackTrace();
                }
                trace.println("--- SSO LOG Servlet location URL : " +
                                 logURL.toString());
            } else {
                trace.println("--- ERROR : malformed SSO LOG Servlet  URL : ");
            }


            try {
                // implLoader returns null rather than throwing when the class is absent or cannot
                // be instantiated. Only a loaded class that is not a CryptInterface reaches this
                // catch.
                cryptBlackBox = (CryptInterface) implLoader(logonProperties,
                                                            "CryptImpl");
            } catch (ClassCastException cce) {
                trace.println("The CryptInterface could not be instanciated!");
                cce.printStackTrace();
            }

            trace.println("End of static initialization of AuthenticationImpl");

            // A missing LogContentClassname makes Class.forName(null) throw inside
            // getLogContentProvider, which catches it and leaves the provider null, so no log text
            // is built.
            String provider = (String) logonProperties.get("LogContentClassname");
            logContentProvider = getLogContentProvider(provider);
        }

    }


    //-----------------------------------------------------------------------
    //
    //  implementation of the AuthenticationInterface methods
    //
    //-----------------------------------------------------------------------

    public int authenticate(String username, String password,
                            Credential credential) {
        // Returns 0 on success and -1 otherwise; on success the credential receives the token.
        int result = -1;

        trace.println("--- SSO Authenticate (user,password)...");
        
        // An externally supplied token cuts everything short. No request is sent, no log is
        // posted, and username and password are not checked.
        String ret = getSSOTokenExitValue();
        if (ret != null) {
        	credential.setCredentialToken(ret);
        	return 0;
        }

        // Null or empty credentials fail before any network access.
        if (username == null || password == null || username.length() == 0 ||
            password.length() == 0) {
            return result;
        }

        if (url == null) {
            trace.println("Invalid URL");
            return result;
        }

        // These buffers are out parameters filled by buildRequest, processRequest and
        // analyseResponse; status, token and sbmsg are written only by analyseResponse.
        StringBuffer request = new StringBuffer(200);
        StringBuffer response = new StringBuffer(200);
        StringBuffer status = new StringBuffer();
        StringBuffer token = new StringBuffer();
        StringBuffer sbmsg = new StringBuffer();

        // The same credentials go out twice: Base64 of user:password in the HTTP Basic
        // Authorization header, and crypt(user|password) inside the XML Token element.
        String loginpassword = username + ":" + password;
        BASE64Encoder encoder = new BASE64Encoder();
        String b64loginpassword = encoder.encode(loginpassword.getBytes());

        // build the request XML buffer
        if (!buildRequest("Login",
                          cryptBlackBox.crypt(username + "|" + password), "",
                          "", "", request)) {
            trace.println("build request failed");
            return result;
        }

        // A false return covers a non-200 status, an exception or a null request. Any of them ends
        // authentication with -1, and no log is sent.
        if (!processRequest(url, request.toString(), response,
                            b64loginpassword)) {
            trace.println(
                    "---------------------------------------------");
            trace.println(
                    "Authentication failed ==> retry with new userid and password");
            trace.println("Error message is : " + sbmsg.toString());
            trace.println(
                    "---------------------------------------------");
            trace.println("process request failed");
            return result;
        }

        // analyseResponse always returns true, so its result is not checked. The uncrypted Token
        // element then replaces any cookie token processRequest just stored in _token, even when
        // the status is a failure.
        analyseResponse(response.toString(), status, token, sbmsg);
        _token = cryptBlackBox.uncrypt(token.toString());

        // Only an exact string match with SSO_STATUS_OK counts as success. Any other or empty
        // status leaves result at -1 and the credential untouched.
        if (status.toString().equals(SSO_STATUS_OK)) {
            trace.println(
                    "---------------------------------------------");
            trace.println("Authentication succeeded ==> user credentials received");
            trace.println("Status is : " + status.toString() + "#");
            trace.println("Message is : " + sbmsg.toString());
            trace.println("LtpaToken2 is : " + (_token != null ? "<set>" : "null"));
            trace.println(
                    "---------------------------------------------");
            credential.setCredentialToken(getAuthentificationToken());
            result = 0;
        } else {
            trace.println(
                    "---------------------------------------------");
            trace.println("Authentication FAILURE");
            trace.println("Status is : " + status.toString() + "#");
            trace.println("Message is : " + sbmsg.toString());
            trace.println(
                    "---------------------------------------------");
        }

        // get the log to send
        String log = getAuthenticationLog(status.toString().equals(SSO_STATUS_OK), username);
        // The log is posted whatever the outcome, through the three-argument processRequest, which
        // sends no Authorization header and falls back to the _token Cookie if one is held. A null
        // log, as when there is no provider, makes processRequest return false.
        StringBuffer logResponse = new StringBuffer();

        // send the log to server
        if (processRequest(logURL, log, logResponse)) {
            trace.println(
                    "---------------------------------------------");
            trace.println("Log send successfully :");
            trace.println("Log : " + log);
            trace.println(
                    "---------------------------------------------");
        } else {
            trace.println(
                    "---------------------------------------------");
            trace.println("Log send ERROR ");
            trace.println("Log : " + log);
            trace.println(
                    "---------------------------------------------");
        }

        trace.println("INFO: AVESSO Token " +
                      (credential.getCredentialToken() != null ? "set" : "not set"));

        return result;
    }

    /**
     * Returns the per-instance token: either cookie name=value or the uncrypted Token element, and
     * null before any login has set it.
     */
    public String getAuthentificationToken() {
        return _token;
    }

    public int checkServerCredential(String serverName, String dbKey,
                                     Credential credential) {
    	return 0;
    }


    //-----------------------------------------------------------------------
    //
    //  Tools methods
    //
    //-----------------------------------------------------------------------

    private static Object implLoader(Properties pProp, String pKey) {
        // Instantiates the class named by pKey through its no-argument constructor. A null
        // argument, missing key, unknown class or failed instantiation all give null, with the
        // error only printed.
        Object obj = null;
        Class cl = null;

        if ((pProp == null) || (pKey == null)) {
            return obj;
        }

        String name = pProp.getProperty(pKey);

        if (name == null) {
            return obj;
        }

        try {
            cl = Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            System.out.println("Cannot find class " + name);
        }

        if (cl != null) {
            try {
                obj = cl.newInstance();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InstantiationException ie) {
                ie.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * Appends a form body of the shape xml=<Request>…</Request>, with Type, Token,
     * ApplicationName, ApplicationInfo and Message elements, to xmlString. It returns false and
     * appends nothing if any part is null. authenticate passes Login, the crypted credentials and
     * three empty strings, giving empty ApplicationName, ApplicationInfo and Message elements.
     */
    private boolean buildRequest(String type, String cript, String name,
                                 String info, String W3CMessage,
                                 StringBuffer xmlString) {
        boolean result = false;
        if (type == null || cript == null || name == null || info == null ||
            W3CMessage == null) {
            return result;
        }

        // build the XML tring
        xmlString.append("xml=<?xml version='1.0'?>" + "<Request>");
        xmlString.append("<Type>");
        xmlString.append(type);
        xmlString.append("</Type>");
        xmlString.append("<Token>");
        xmlString.append(cript);
        xmlString.append("</Token>");
        xmlString.append("<ApplicationName>");
        xmlString.append(name);
        xmlString.append("</ApplicationName>");
        xmlString.append("<ApplicationInfo>");
        xmlString.append(info);
        xmlString.append("</ApplicationInfo>");
        xmlString.append("<Message>");
        xmlString.append(W3CMessage);
        xmlString.append("</Message>");
        xmlString.append("</Request>");

        result = true;
        return result;
    }


    /**
     * Variant that sends no Basic authorization; it is used for the log post.
     */
    private boolean processRequest(PortalURL url, String xmlString,
                                   StringBuffer response) {
        return processRequest(url, xmlString, response, null);
    }

    /**
     * POSTs xmlString and appends every response line, without line breaks, to response. Along the
     * way it captures the tokenName cookie into _token, either from the cookie manager of a
     * wrapped connection or from the header fields. It returns true only when the status is 200
     * and the body was read; any exception is printed and gives false.
     */
    private boolean processRequest(PortalURL url, String xmlString,
                                   StringBuffer response,
                                   String base64loginpassword) {
        boolean result = false;

        if (xmlString == null) {
            return result;
        }

        try {
            HttpURLConnection con =
                (HttpURLConnection)url.openConnection();
            trace.println("- url.openConnection() : "+con,5);

            // A plain ice connection with no cookie manager gets a new one, so cookies the server
            // sets can be stored.
            if (con instanceof ice.net.HttpURLConnection)
            {
                ice.net.HttpURLConnection  iceCon = (ice.net.HttpURLConnection)con;

                if (iceCon.getCookieManager()==null)
                {
                    trace.println("no CookieManager set! create one then...",2);
                    CookieManager cm = new CookieManager();
                    iceCon.setCookieManager(cm);
                }
            }

            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");

            trace.println("---------------------------------------------",2);
            trace.println("- POST "+url.toString(),2);
            trace.println("---------------------------------------------",2);
            trace.println("request length : "+xmlString.length(),2);
            trace.println("---------------------------------------------",2);

            // writeBytes writes the low byte of each char, so the body sent is exactly
            // xmlString.length() bytes, matching this header.
            con.setRequestProperty("Content-length",""+xmlString.length());
            con.setRequestProperty("Content-type","application/x-www-form-urlencoded");

            
            // Basic authorization and the token cookie are exclusive. The login request sends
            // credentials, later requests replay _token, and a request with neither sends no
            // authentication.
            if (base64loginpassword != null) {
                con.setRequestProperty("Authorization", "Basic " + base64loginpassword);
            }
            else
            {
                if ( getAuthentificationToken() != null)
                {
                    con.setRequestProperty("Cookie", getAuthentificationToken());
                }
            }

            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            out.writeBytes(xmlString);
            out.flush();

            // A non-200 reply returns false before the body is read and before any cookie is
            // captured.
            if (con.getResponseCode() != con.HTTP_OK) {
                System.out.println("HTTP problem: " + con.getResponseCode() +
                                   " " + con.getResponseMessage());
                return result;
            }

            BufferedReader bufReader =
                new BufferedReader(new InputStreamReader(con.getInputStream()));

            // For a wrapped connection, cookies come from the manager returned by the static
            // ice.net.HttpURLConnection.getCookieManager(). When Win32Services is available, each
            // cookie is also passed to InternetSetCookie under logURL and read back under url, but
            // only for tracing.
            if ( con instanceof HttpURLConnectionWrapper)
            {
                HttpURLConnectionWrapper wrapper = (HttpURLConnectionWrapper)con;
                if ( wrapper.getConnection() instanceof ice.net.HttpURLConnection){
                }

                ice.net.HttpURLConnection iceCon = (ice.net.HttpURLConnection)wrapper.getConnection();

                CookieManager cm = ice.net.HttpURLConnection.getCookieManager();

                if (cm==null)
                {
                    trace.println("warning CookieManager is still null!",2);
                    cm = new CookieManager();
                    iceCon.setCookieManager(cm);
                }

                Cookie cookies[]=null;

                cookies = cm.getAllCookies();
                Win32Services win32 = BrowserServices.get().getWin32Services();

                if (cookies!=null)
                {
                    for (int i=0;i<cookies.length;i++)
                    {
                        //checking for login/password
                        if (cookies[i].getName().equals(tokenName))
                        {
                            // The token is kept as name=value; a cookie named LtpaToken2 with
                            // value abc gives LtpaToken2=abc. If several cookies match, the last
                            // one wins.
                            _token = cookies[i].getName()+"="+cookies[i].getValue();
                            trace.println("token found");
                        }

                        trace.println("* cookie["+i+"]:"+cookies[i].getName()
                          +";Path="+cookies[i].getPath()
                          +";Domain="+cookies[i].getDomain()
                          +";expirationDate="+cookies[i].expirationDate()
                          +";Secure="+cookies[i].getSecure(),2);

                        if (win32!=null)
                        {
                            trace.println("* IE setCookie for " + cookies[i].getName());
                            win32.InternetSetCookie(logURL.toString(),cookies[i].getName(),cookies[i].getValue());

                            // Get cookie for this URL
                            trace.println("* check : IE getCookie for "+cookies[i].getName()+":");
                            
                            String cookie = win32.InternetGetCookie(url.toString(),cookies[i].getName());
                            trace.println(cookie != null ? "found" : "not found");
                        }
                    }
                }
                else
                {
                    trace.println("no cookies stored!",2);
                }
            }
            else
            {
                // Otherwise header fields are read by index until getHeaderField returns null.
                String cookie =  "";
                int i = 0;
                String key = con.getHeaderField(i);
                while (key != null) {

                    // The text after the first colon, up to any second colon, is taken as the
                    // cookie, and its part before the first = as the name. On a match the whole
                    // cookie text is stored in _token.
                    if ( key.startsWith("Set-Cookie:") ){
                        StringTokenizer tokenizer = new StringTokenizer(key, ":");
                        // skip the header name
                        tokenizer.nextToken();
                        cookie = tokenizer.nextToken();
                        StringTokenizer tokenizer2 = new StringTokenizer(cookie, "=");
                        String cookieName = tokenizer2.nextToken();
                        if (cookieName.equals(tokenName))
                            _token = cookie;
                        trace.println(
                                "Cookie : " + cookieName);
                    }
                    i++;
                    key = con.getHeaderField(i);
                }
            }

            trace.println("- Response Begins",2);
            // Lines are joined without separators, which analyseResponse can handle because it
            // splits only on angle brackets.
            for (String sLine = bufReader.readLine(); sLine != null;
           sLine = bufReader.readLine()) {

                trace.println(sLine,2);
                response.append(sLine);
            }
            trace.println("- Response Ends",2);

            bufReader.close();
            out.close();
            con.disconnect();
            result = true;

        } catch (Exception pe) {
            pe.printStackTrace();
        }

        return result;
    }

    /**
     * Splits the reply on < and > so that tags and texts alternate. Whenever a piece starts with
     * Status, Token or Message, the next piece is appended to the matching buffer, so
     * <Status>0</Status><Token>t</Token> yields status 0 and token t. Closing tags such as /Status
     * do not start with those words and are skipped. It always returns true.
     */
    private boolean analyseResponse(String XMLresponse,
                                    StringBuffer sbstatus,
                                    StringBuffer sbtoken,
                                    StringBuffer sbmsg) {
        StringTokenizer stoken = new StringTokenizer(XMLresponse, "<>");
        int counter = 0;

        while (stoken.hasMoreTokens()) {
            String word = stoken.nextToken();
            trace.println(word,5);
            if (word.startsWith("Status")) {
                sbstatus.append(stoken.nextToken());
                trace.println("Status = "+sbstatus,5);

            }

            if (word.startsWith("Token")) {
                sbtoken.append(stoken.nextToken());
                trace.println("Token = "+sbtoken,5);
            }


            if (word.startsWith("Message")) {
                sbmsg.append(stoken.nextToken());

                    trace.println("Message = "+sbmsg,5);
            }
        }




        return true;
    }


    /**
     * Builds the provider through its public no-argument constructor. Any failure, including a
     * null name, is printed and gives null.
     */
    private static Object getLogContentProvider(String provider) {
        Object logProvider = null;
        try {

            Class logProviderClass = Class.forName(provider);
            java.lang.reflect.Constructor constructor = logProviderClass.
                                                        getConstructor();
            logProvider = constructor.newInstance();
            if (logProvider != null) {
                trace.println(
                        "-----------------------------------------------------------------");
                trace.println("Log Content Provider : #" + provider +
                              "# FOUND");
                trace.println(
                        "-----------------------------------------------------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
            trace.println(
                    "-----------------------------------------------------------------");
            trace.println("Log Content Provider : #" + provider +
                          "# class not found");
            trace.println(
                    "-----------------------------------------------------------------");
        }
        return logProvider;
    }


    /**
     * Looks up onAuthenticationSuccess or onAuthenticationFailure, each taking one String, on the
     * provider by reflection. It returns that method's String result for the user; a missing
     * provider, a missing method or a failing call gives null.
     */
    private String getAuthenticationLog(boolean success, String user) {
        String log = null;
        if (logContentProvider != null) {
            Method method = null;
            // stringClass is set through class$ on first use and reused afterwards; it holds the
            // Class of java.lang.String.
            Class[] params = {
                            stringClass == null ? (stringClass = class$("java.lang.String")) :
                            stringClass
            };
            Object[] arglist = { user };
            try {
                if (success) {
                    method = logContentProvider.getClass().getMethod(
                            "onAuthenticationSuccess", params);
                } else {
                    method = logContentProvider.getClass().getMethod(
                            "onAuthenticationFailure", params);
                }
                log = (String) method.invoke(logContentProvider, arglist);
                trace.println(
                        "the log returned by the logProvider is : #" + log +
                        "#");

            } catch (java.lang.NoSuchMethodException nme) {
                nme.printStackTrace();
                trace.println(
                        "the class provided does not implement com.lanvebex.plmsecssojclient.ISSOLogContentProvider");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return log;
    }

    /**
     * Reads CATSSOTokenExitValue. A value that is not an absolute path is the token itself, while
     * an absolute path is run as a program whose standard output lines, joined without separators,
     * become the token if it exits with 0. It returns null when the variable is unset, the program
     * exits non-zero or an exception occurs.
     */
    private String getSSOTokenExitValue()
    {
    	String ret = null;
    	
    	trace.println("  Calling AuthenticationImpl.getSSOTokenExitValue() ...");
    	
    	String ssoUserExit = System.getenv("CATSSOTokenExitValue");
        if(ssoUserExit != null) { //SSO user exit case
        	System.out.println("INFO: found SSO Token exit value");
        	
        	File f = new File(ssoUserExit);
        	// test whether the content is path to a SSO USER exit program
        	// an SSO Token value cannot be an absolute path
        	if(f.isAbsolute() == false) {
        		// is not absolute path, we consider this is the SSO Token value
        		System.out.println("INFO: using the SSO Token value from environment variable\n");
        		ret = ssoUserExit;
        	}
        	else { //read the value from SSO user exit program
        		System.out.println("INFO: SSO Token is path to a SSO user exit progam: %s\n"+ssoUserExit);
        		
        		Process process = null;
        		try {
					StringBuffer output = new StringBuffer();
					process = Runtime.getRuntime().exec(ssoUserExit);
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String tmp = null;
		            // Standard output is read to its end before waitFor, so the program is not
		            // left blocked writing to a full pipe.
		            while ((tmp = reader.readLine()) != null) {
		                output.append(tmp);
		            }
		            reader.close();
		            
					int spawnReturnCode = process.waitFor();
					if(spawnReturnCode != 0) {
						System.out.println("ERROR: got exit code="+spawnReturnCode+" from the following program: "+ssoUserExit);
					} 
					else {
						ret = output.toString();
						System.out.println("INFO: read SSO Token value from SSO exit program");
					}
					
				} catch (Exception e) {
					System.out.println("ERROR: an exception occurred while reading the output of the following program: "+ssoUserExit);
					e.printStackTrace();
				}
        	}
        }     
    	
    	trace.println("  Exiting from AuthenticationImpl.getSSOTokenExitValue(), return value="+(ret != null ? "<set>" : null));
    	
    	return ret;
    }
    
    /**
     * Resolves a class by name and turns a missing class into a NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }    }

    static Class stringClass;
}

/*
 * Loads cache settings from a properties file and resolves the cache root directory for the
 * current platform. The constructor reads the file, and populateList copies the CacheLocation.<OS>
 * entries into platformCache along with three boolean flags. getCacheLocation picks an entry by
 * the os.name value, expands ${VAR} references and can append the user name. It can also clear
 * deleteOnExit, so callers read that flag after calling it.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class dataCachingProperties
{
	Vector          listofConfigurations=new Vector(0);
	private ExtendedProperties       properties = null;
	private int     numberOfGroups = 0;
	/**
	 * Maps keys such as OS_WINDOWS_NT to raw cache paths, filled only for keys present in the
	 * file.
	 */
	Hashtable       platformCache= new Hashtable();       
    /**
     * When true, getCacheLocation adds the user name as the last path level.
     */
    boolean         cacheUserDependant = false;
    String			username=new String("");
    boolean         time_checking=false;
    boolean deleteOnExit=false;
    private static Trace trace = Trace.getInstance("Casta.Infrastructure");
	public dataCachingProperties(String fileName,String user) throws IOException
	{
    username=user;
    trace.println("->> dataCachingProperties userName:"+username);
		if (properties == null)
		{
			try {
				properties = new ExtendedProperties(fileName);
            } catch(IOException e) {
                if (trace.getActive())
                               e.printStackTrace();
                // The caught exception is printed only when tracing is active. The IOException
                // thrown here carries just the file name.
                throw new IOException("dataCachingProperties properties : "+fileName+" not found");
 
            }
			populateList();
		}
	}


	private void  populateList()
	{
		String platformPrefix = new String("CacheLocation");
    	String temp_s=null;
		temp_s = properties.getProperty(platformPrefix + "." + "OS_SOLARIS");
		if (temp_s != null)
		{
			platformCache.put("OS_SOLARIS", temp_s);
		}
		temp_s = properties.getProperty(platformPrefix + "." + "OS_AIX");
		if (temp_s != null)
		{
			platformCache.put("OS_AIX", temp_s);
		}
		temp_s = properties.getProperty(platformPrefix + "." + "OS_IRIX");
		if (temp_s != null)
		{ 
			platformCache.put("OS_IRIX", temp_s);
		}
		 	temp_s = properties.getProperty(platformPrefix + "." + "OS_HPUX");
			if (temp_s != null)
		{
			platformCache.put("OS_HPUX", temp_s);
		}
		temp_s = properties.getProperty(platformPrefix + "." + "OS_WINDOWS_95");
		if (temp_s != null)
		{
			platformCache.put("OS_WINDOWS_95", temp_s);
		}
		temp_s = properties.getProperty(platformPrefix + "." + "OS_WINDOWS_NT");
		if (temp_s != null)
		{
			platformCache.put("OS_WINDOWS_NT", temp_s);
		}
		        // check if the cache depend on the name of the user.
        temp_s = properties.getProperty("cacheUserDependant");
        // Each flag becomes true only for the exact string true. An absent value or any other
        // value leaves it false.
        if ("true".equals(temp_s))
            cacheUserDependant = true;
        // check if the system should perform a time check on every file while using JWS.
        temp_s = properties.getProperty("timeChecking");
        if ("true".equals(temp_s))
            time_checking=true;
        //delete on exit
         temp_s = properties.getProperty("DeleteOnExit");
         if ("true".equals(temp_s))
             deleteOnExit=true;            
		}
		
		public boolean getTimeChecking()
		{
    	return time_checking;
		}
                
   public boolean getDeleteOnExit()
   {
       return deleteOnExit;
   }
   public void setDeleteOnExit(boolean flag)
   {
       deleteOnExit=flag;
   }                 	
	public String getCacheLocation()
	{
		String location;
		// The value returned for os.name is used unchanged as the key into platformCache.
		String platform=PortableRuntimeManager.getEnvironmentVariable("os.name");
        
        System.out.println("*******************************************************");
        System.out.println("platform="+platform);

        /**
         * No platform detected: keep the cache on exit
         */
        if (platform.equals(""))
        {
        	setDeleteOnExit(false);
        }
        
		// Windows Vista is detected from the JVM's own os.name property and maps to
		// AppData\Local\Temp\Low under the user's home directory.
		location= null;
		/* Windows Vista */
		if(System.getProperty("os.name").indexOf("Windows Vista") != -1){
			location = new StringBuffer().append(System.getProperty("user.home")).append("\\AppData\\Local\\Temp\\Low").toString();
		}
		else{
		location=(String) platformCache.get(platform);
		}
		// With no match, the name UnknownOS is used and deleteOnExit is cleared. removeDir in
		// dataCaching also refuses that path.
		if (location==null)
		{
			location = new String("UnknownOS");
			setDeleteOnExit(false);
		}
		
		System.out.println("location (before env vars expansion)="+location);

		location=expand(location.trim());
		System.out.println("location (after env vars expansion)="+location);
		
        // For example, location /tmp/cache with user name u1 becomes /tmp/cache/u1 when the
        // separator is /.
        if (cacheUserDependant==true)
        {
        	location= location+File.separator+username;
        }
        trace.println("location="+location);      	
		return location;
	}
	
    
    
	/**
	 * Replaces each ${NAME} with that variable's value from BrowserServices and keeps the
	 * reference as written when no value is found. For example, ${HOME}/c with HOME=/h gives /h/c.
	 * An unclosed brace stops expansion and the rest is copied as is. A line without references,
	 * or any Throwable, returns the line unchanged.
	 */
	private String expand(String line)
	{
		boolean followUp = true;
		boolean hasSubstitutions = false;
		int lineLen = line.length();
		StringBuffer buf = new StringBuffer(lineLen);
		int pos = 0;
        
        try
        {
            while (followUp && pos < lineLen)
            {
                int start = line.indexOf("${", pos);
                if (start < 0 || start + 3 > lineLen)
                    followUp = false;
                else
                {
                    int end = line.indexOf("}", start+3);
                    if (end < 0)
                        followUp = false;
                    else
                    {
                        hasSubstitutions = true;
                        String varname = line.substring(start+2, end);
                        String varval = BrowserServices.get().getenv(varname);

                        if (pos < start)
                            buf.append(line.substring(pos, start));
                        if (varval != null)
                            buf.append(varval);
                        else
                            buf.append(line.substring(start, end+1));

                        pos = end+1;
                    }
                }
            }
            if (!hasSubstitutions)
                return line;
            if (pos < lineLen)
                buf.append(line.substring(pos));
        }
        catch (Throwable any)  {
            return line;
        }
        
		return buf.toString();
	}
}

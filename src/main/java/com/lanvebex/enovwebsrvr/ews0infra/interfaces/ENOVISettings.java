package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.catjsystem.CATSession;

import java.io.File;
import java.util.Enumeration;

/*
 *  This interface is used to store service settings that are to be 
 *  used by a service including file paths, location of XML 
 *  configuration files, etc.
 *  <br>
 *  The reason for putting that data into an interface is to 
 *  ensure that we are providing the most robust service possible.
 *  We can expect that there are constantly changing environments
 *  where the file system is modified in an ad hoc way.  By 
 *  isolating the data and the dispatch mechanisms, we can
 *  help in troubleshooting a system in failure.
 */
public interface ENOVISettings {
	/*
	 *  Returns a settings value.  
	 */
	 public Object getSettingsValue(String tag);
	/*
	 *  Sets a settings value.  
	 */
	 public void setSettingsValue(String tag, Object value);
	/*
	 *	Removes a setting.  The caller must be sure that they are using
	 *  a value previously stored.
	 */
	public void removeSettingsValue(String tag);
	/*
	 *  Returns a set of settings values.  
	 */
	 public Enumeration getSettingsNames();
	/*
	 *  Returns the full path, given a filename.  The reason we include
	 *  this instead of a syste wide path must be tied to the two-ears
	 *  installation, with complete domain installation on a given platform.
	 *  On an EAI-based system, many of the paths are given as HookUp
	 *  models that are system wide.  There is quite possibly a way to
	 *  measure their use, on the one hand, but the general practice is
	 *  to use full path names and no configuration parameters.  By
	 *  providing this method, the handling of configuration files 
	 *  located in a system environment variable can be used.
	 *  <br>
	 *  If there was a way to tell whether we ever come out to the platform's
	 *  SystemSettings or to the user's application settings, we could 
	 *  make this method smaller by extracting that information and so 
	 *  using one setting tag name. 
	 */
	public String getFullPath(String templateFile);
	/*
	 *  This is used to obtain a list of files from a given directory.  
	 *  The first path search is the System Settings, which is this object.
	 *  The 2nd search is based on the service download path, which is
	 *  based on the class name under which the service was loaded.
	 */
	public File [] getFiles (String templatePath, String fileFilter);
	
	/*
	 *  Returns the CATIA object.  
	 */
	public CATSession getCATSessionObject();
}

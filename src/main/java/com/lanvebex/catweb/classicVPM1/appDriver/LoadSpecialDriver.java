/*
 * Application driver that offers one action, labelled with Str_loadSpecial, for leaves whose type
 * has the driver type uuid "Classic VPM1". When the action is chosen, it hands the selected leaves
 * to a server process through a portal URL. askFor decides from the operation code and the first
 * leaf's type whether the action is listed. actionSelected stores the leaf array in
 * dataObjectStore under a generated key and fires a URL carrying that key. getSecurityIF returns
 * null until start has run.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class LoadSpecialDriver implements ApplicationDriver
{
    /**
     * Free status text: "Begin" until setStatus replaces it.
     */
    private String stat = "Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;

    private static Trace trace =
		 Trace.getInstance("LoadSpecialDriver");

	String Str_loadSpecial = PELanguage.getWidgetsString ("Str_loadSpecial");

    public LoadSpecialDriver()
    {
        trace.println ("LoadSpecialDriver:Constructing");
    }

    public void start(InformationObject io)
    {
        trace.println ("LoadSpecialDriver:Begin Starting");

        interfaceSecurity = new defaultSecurityIFImpl ();

        trace.println ("LoadSpecialDriver:End Starting");
    }

    public String getName()
	{
		return new String("LoadSpecialDriver");
	}

    public String getLabel()
	{
		return label;
	}

    public void setLabel(String lab)
	{
		label = lab;
	}

	public String getStatus ()
	{
		return stat;
	}

    public void setStatus(String stat)
	{
		this.stat = stat;
	}

    public SecurityIF getSecurityIF()
	{
		return interfaceSecurity;
	}

    public boolean isLicensingOK()
	{
		// Licensing is never checked; always true.
		return true;
	}

    public String[] getSupportedFor (int operation)
    {
		// Operations 1 and 2 both report "Casta.All"; any other code, 0 included, gets an empty
		// array.
		if (operation == 0)
		{
			return new String [0];
		}
		else if (operation == 1)
		{
			String supportedFor[] =
				{
					"Casta.All",
				};
			return supportedFor;
		}
		else if (operation == 2)
		{
			String supportedFor[] =
				{
					"Casta.All",
				};
				return supportedFor;
		}

		return new String [0];
    }

    public boolean allowsMultiSelection (int operation)
    {
		// Multiple selection is allowed only for operations 1 and 2.
		if (operation == 0)
		{
			return false;
		}
		else if (operation == 1)
		{
			return true;
		}
		else if (operation == 2)
		{
			return true;
		}
		return false;
    }

    public elementPath[] askFor (int operation, PELeaf leaf[])
    {
		if (operation == 0)
		{
			return null;
		}
		else if (operation == 1)
		{
			// Only the first leaf's type decides. Operation 1 lists the action for type names not
			// starting with "DOC", and operation 2 below lists it only for names that do.
			if (leaf.length == 0)
				return null;
			if (leaf[0] == null)
				return null;
			if (leaf[0].getType ().getName().startsWith ("DOC"))
			   return null;
			if (! leaf[0].getType ().getDriverTypeUuid ().equals ("Classic VPM1"))
				return null;

			elementPath path =
				new elementPath (Str_loadSpecial, elementPath.Leaf);
			elementPath [] paths = { path };

			return paths;
		}
		else if (operation == 2)
		{

			if (leaf.length == 0)
				return null;

			if (leaf[0] == null)
				return null;

			if (!leaf[0].getType ().getName().startsWith ("DOC"))
			   return null;

			if (! leaf[0].getType ().getDriverTypeUuid ().equals ("Classic VPM1"))
				return null;

			elementPath path =
				new elementPath (Str_loadSpecial, elementPath.Leaf);
			elementPath [] paths = { path };

			return paths;
		}

		return null;
    }

    public boolean actionSelected
        (int operation, String associated [], PELeaf leaf [])
    {
		// A null or empty selection launches nothing and reports false.
		if (leaf == null)
		{
			return false;
		}
		if (leaf.length == 0)
		{
			return false;
		}

		// Precise the uid
		String processUid = "Protocol.Interop.Process.LoadSpecial";

	    DataSettingManager sm =
	        (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");

	    // Get protocol server root
	    String protocol = sm.get ("protocol");

	    ApplicationPortalURLHelper urlHelper =
	        new ApplicationPortalURLHelper ();

	    // Example: with protocol "P" the final URL is
	    // "Pcasta/type.com.lanvebex.catweb.genericProcess.StartProcessServlet?_processUID=Protocol.Interop.Process.LoadSpecial&_portalObject=temp12345".
	    String prefix = protocol + "casta/type.com.lanvebex.catweb";

	    String url =
	        prefix + ".genericProcess.StartProcessServlet?" +
	        "_processUID=" + processUid;

	    // Key is "temp" plus the current time in milliseconds, e.g. "temp12345". It is passed as
	    // _portalObject so the process can find the stored leaves.
	    String key = new String ("temp" + String.valueOf (System.currentTimeMillis()));
	    
	    // put leafs
		dataObjectStore.put (key, leaf);

	    String param = "&_portalObject=" + key;
	    url += param;

	    urlHelper.firePortalURLEvent (url);

		return true;
    }
}

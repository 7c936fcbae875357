/*
 * Shared base for briefcase export and import. It lazily obtains and connects the default "Classic
 * VPM1" access model and reads the string attributes of model objects. testBriefcaseLocation
 * checks the briefcase location and completes it into an .xml file path, and
 * registerBriefcaseLocation records that path's directory in a saved history of at most ten
 * entries. Both methods read and update the bcLocation field, which subclasses are expected to
 * fill in first.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.infra.EasyObject;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
* This class provides common functionality for exporting and importing briefcases.
*/
public class ExportImport
{
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1") ;

	// Get strings from resource bundle
	private static String str_BTAC     = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.BackToAction");
	private static String str_BTBC     = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.BackToCommands");
	private static String str_close    = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.Close");
	private static String str_PageTitle= ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.PageTitle");

	/**
	 * Both fields are cached on the first getDefaultModel call and reused by later calls on the
	 * same instance.
	 */
	private PortalAccessManager paMgr   = null;
    private PortalAccessModel   paModel = null;

    /** Browser-specific services */
    protected BrowserServices bs = null;

    protected String encodedActionUuid = "";
    protected String actionUuid = "";
   	/**
   	 * testBriefcaseLocation may rewrite this into a full file path, and registerBriefcaseLocation
   	 * then takes its directory part.
   	 */
   	protected String bcLocation = "";

    /**
    * Collects browser specific services 
    */
    public ExportImport()
    {
        bs = BrowserServices.get();
    }

    /**
    * Gets the default model for VPM1-specific tasks, connecting it if needed
    * @return paModel
    */
    protected PortalAccessModel getDefaultModel()
    {
		 vpmTrace.println("PortalAccessManager.getPortalAccessManager() OK\n");
        if (paModel==null)
        {
        	if ( paMgr==null )
        		paMgr = PortalAccessManager.getPortalAccessManager();
        
            paModel = (PortalAccessModel)paMgr.getPortalAccessModel("Classic VPM1","default");
            if (paModel==null)
            {
				vpmTrace.println("getDefaultModel(): paModel == null\n");
            }
        }
        // A failed connect is only traced, so the model can be returned while still disconnected.
        // Callers cannot assume a live connection.
        if ( paModel.isConnected() )
		{
			vpmTrace.println("getDefaultModel(): paModel isConnected\n");
		}
		else
		{
			vpmTrace.println("getDefaultModel(): paModel is NOT Connected\n");
			try
			{
				paModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
			}
			catch (Throwable t)
			{
				vpmTrace.println("getDefaultModel(): connect exception: paModel CANNOT be Connected\n");
			}
		}
        return paModel;
    }

    /** 
    * Returns the Action Information object being considered
    * @return a reference to the Action Information object , or null
    */
    protected CATISpecObject getActionInfoObject(String actionUuid) 
    {
        return getDefaultModel().getObject(actionUuid, "Action", "Static_VPM1");
    }

    /** 
    * Returns the string attributes of the given EasyObject
    * @param ea
    * @return myEasyAttHash One-liner simple strings
    */
    protected Hashtable getEOStringAttr(EasyObject ea)
    {
        Hashtable myEasyAttHash = new Hashtable();
        
        if ( ea.listAttrKeys() == null )
            return myEasyAttHash;
        
        CATISpecAttrKey [] attrKeys = ea.listAttrKeys();
        
        // An exception from any key ends the loop. Entries already collected are kept and
        // returned.
        try
        {
            for( int k=0; k<attrKeys.length; k++ )
            {

                String myKey = attrKeys[k].getName();

				// 18: string, 26: component, 64: list
				if (attrKeys[k].getType() == 18)
                {
                    String myValue = new String(ea.getString(attrKeys[k], 0));
					vpmTrace.println( "EasyObject." + myKey + " = " + myValue );

                    myEasyAttHash.put(myKey,myValue);
                }
                else if ( attrKeys[k].getType() == 26 )
                {
					vpmTrace.println( "EasyObject." + myKey + " is a CATAttrKind.tk_component" );
                }
                else if ( attrKeys[k].getType() == 64 )
                {
					vpmTrace.println( "EasyObject." + myKey + " is a CATAttrKind.tk_list" );
                }
            }

        }
        catch ( CATSpecBadTypeException excep )
        {
            excep.printStackTrace();
        }
        catch ( CATSpecNoSuchDefinitionException excep )
        {
            excep.printStackTrace();
        }
        catch ( CATSpecNoValueSetException excep )
        {
            excep.printStackTrace();
        }
        
        return myEasyAttHash;
    }

    /** 
    * Tests if briefcase location is writable or readable
    * @param option Read or Write, the kind of access to check on the file
    * @return message null if no problem, otherwise a String describing the problem
    */
    protected String testBriefcaseLocation(String option)
    {
        String message = null;
        try
        {
			vpmTrace.println( "bcLocation = " + bcLocation );
       		// Example: "C:\bc\a.xml" passes this branch only if "C:\bc" is an existing directory.
       		// A path with no separator makes substring(0,-1) throw, which the outer catch turns
       		// into the generic message.
       		if( bcLocation.endsWith(".xml") )
            {
    			int lastSepPos = bcLocation.lastIndexOf(File.separator);
				vpmTrace.println( "lastSepPos = " + lastSepPos );
                String strDirPath = bcLocation.substring(0,lastSepPos);
                vpmTrace.println( "strDirPath = " + strDirPath );
				if (!bs.getFile(strDirPath).isDirectory())
				{
    			    vpmTrace.println( "strFilePath is not a Directory()" );
					message =  strDirPath + " is not a directory";
					return message;
        		}
            }
            else
            {            
                // Example: with a separator of "/", the existing directory "/home/u/bc" and
                // actionUuid "A1" give "/home/u/bc/A1.xml".
                if( bs.getFile(bcLocation).isDirectory() )
                {
				    vpmTrace.println( "file.isDirectory" );
                    if( bcLocation.endsWith(File.separator) )
                		bcLocation = bcLocation + actionUuid + ".xml";
                 	else
                		bcLocation = bcLocation + File.separator + actionUuid + ".xml";
                }
                else
                {
                    // Not an existing directory: treat it as a file name without the ".xml" extension
                    if (!(bcLocation.endsWith(File.separator)))
                    {
	                    vpmTrace.println( "!bcLocation.endsWith(File.separator)" );
                        int lastSepPos = bcLocation.lastIndexOf(File.separator);
						vpmTrace.println( "lastSepPos = " + lastSepPos );
						String strFilePath = bcLocation.substring(0,lastSepPos);
                        vpmTrace.println( "strFilePath = " + strFilePath );
						if (!bs.getFile(strFilePath).isDirectory())
						{
						    vpmTrace.println( "strFilePath is not a Directory()" );
							message = strFilePath + " is not a directory";
							return message;
                		}
                        bcLocation = bcLocation + ".xml";
                    }
                    else
                    {
                        // A path that ends with a separator but is not an existing directory
                        // cannot be completed into a file name.
                        message = bcLocation + " is not a directory";
                        vpmTrace.println( "bcLocation is not a Directory()" );
						return message;
                    }
                }
            }
			vpmTrace.println( "bcLocation = " + bcLocation );
            File file = bs.getFile(bcLocation);
            if (file==null) {
            	vpmTrace.println( "filePath == null 2");
                message = "Browser provides no access to " + bcLocation;
                return message;
            }
            // By now, bcLocation is not a directory, but the file might exist. Must be readable if exists
            if (option.equals("Read"))
            {
                if (file.exists() && !file.canRead() )
                {
                    message = "File permissions prohibit reading " + bcLocation;
                    return message;
                }
            }
            else if (option.equals("Write"))
            {
                if (file.exists() && !file.canWrite())
                {
                    message = "File permissions prohibit writing " + bcLocation;
                    return message;
                }
            }
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
            message = "File permissions prohibit reading and/or writing Briefcase";
        }
        return message;
    }

	/** 
    * Save the given path for later use as historic
    */
    protected void registerBriefcaseLocation()
	{
		// Registers the export/import path
		int maxPaths = 10;
		String   exportImportPath = null;
		Vector   exportImportPaths = new Vector();
        SettingRepository mySR = SettingRepository.getRepository("VPM_Briefcase");
		// Reads the keys ExportImportPath0 to ExportImportPath9. Keys that are missing or fail to
		// read are skipped, so the list can hold fewer entries than the highest key read.
		for (int index=0 ; index<maxPaths ; index++)
		{
			exportImportPath = null;
			try
			{
				exportImportPath = mySR.readString( "ExportImportPath" + index);
			}
			catch(Exception ex)
			{
				vpmTrace.println( "Exception exportImportPath " + index);
				if ( vpmTrace.getActive() )
				ex.printStackTrace();
			}
			if( exportImportPath != null )
			{
			   exportImportPaths.addElement(exportImportPath);
			}
		}
		int lastSepPos = bcLocation.lastIndexOf(File.separator);
		// A location without a separator has no directory part, so nothing is registered.
		if( lastSepPos > -1 )
		{
			String bcLocationDir = bcLocation.substring(0,lastSepPos);
			vpmTrace.println( "bcLocationDir = " + bcLocationDir );
			boolean writePref = true;
			// The duplicate test is an exact string comparison, so paths that differ only in case
			// or in a trailing separator count as different.
			for (int index=0; index<exportImportPaths.size(); index++)
			{
				String pathFromAList = (String)exportImportPaths.elementAt(index);
				if( bcLocationDir.equals(pathFromAList) ) writePref = false;
			}
			if( writePref )
			{
				if (exportImportPaths.size() < maxPaths)
				{
					try
					{
						// The new key index is the list size. Example: with 4 paths read, the
						// directory is written as ExportImportPath4.
						mySR.writeString( "ExportImportPath"+exportImportPaths.size(), bcLocationDir);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				// We've got maxPaths, too many so we remove the first one
				else
				{
					// With ten stored paths, the oldest at index 0 is dropped and the new one is
					// appended. All ten keys are then rewritten, so each older entry moves down by
					// one index.
					exportImportPaths.removeElementAt(0);
					exportImportPaths.addElement(bcLocationDir);
					// Rewrite the whole list of paths
					for (int index=0 ; index<exportImportPaths.size() ; index++)
					{
						try
						{
							mySR.writeString( "ExportImportPath"+index,(String)exportImportPaths.elementAt(index));
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				// The repository is committed and saved only when a new directory was added.
				mySR.commit();
				mySR.saveRepository();
			}
		}
	}

}

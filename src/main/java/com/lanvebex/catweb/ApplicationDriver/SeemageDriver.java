package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.CommandTokenizer;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpm3DVIAServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;

/** Main class for the 3dvia driver
 */
public class SeemageDriver implements ApplicationDriver {

	/** trace variable */
	protected static Trace trace = Trace.getInstance("SMG-Driver");
	
	/** the sub menu title  */
	private String[] subMenu = new String[] {
            VPM1SeemageDriverLanguage.getWidgetsString("m_generate"), VPM1SeemageDriverLanguage.getWidgetsString("m_export"),
            VPM1SeemageDriverLanguage.getWidgetsString("m_update")            };

	/** the driver label 	 */
	private String label = "";

	/** the driver status */
	private String status = "Begin";
	
	/** The principal menu label (translated) */
	private String Str_Seemage = VPM1SeemageDriverLanguage.getWidgetsString("Str_Seemage_menuItem");

	/** the extension of the 3dvia project file */
	private static String extProj = "3dviaProj";
	/** the extensions of the CATIA V5 files managed by the 3dvia driver */
	private static String[] extensions = new String[] {"CATPart", "model", "cgr", extProj};
	/** the extensions of the CATIA V5 files managed by the 3dvia driver from Release 19*/
	private static String[] extensionsPTF19 = new String[] {"CATPart", "model", "cgr", "CATProduct", extProj};

	/** the driver's logon panel	 */
	SecurityIF interfaceSecurity = null;

	/**
	 * Access right names passed to the security service, both at construction and again per
	 * selected item before export or update.
	 */
	private static  String dExport3DV = "VPM;3DVIA;ExportProject";
	private static  String dUpdate3DV = "VPM;3DVIA;UpdateProject";
	private static  String dGenera3DV = "VPM;3DVIA;Generate";
	private static boolean isAuthExport3DV = true;
	private static boolean isAuthUpdate3DV = true;
	private static boolean isAuthGenera3DV = true;

	private String b_ok = VPM1SeemageDriverLanguage.getWidgetsString("b_ok");

	public SeemageDriver() {
		this(vpmPAMServices.CLASSIC_VPM1);
	}
	public SeemageDriver(String envName) 
	{
      trace.println("SeemageDriver.contructor()");
      // The three rights are checked only when the VPM level compares above 01.06.21; otherwise
      // all three flags stay true.
      if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.06.21")==1)
	   {
         Integer result=vpmSecurityServices.checkAccess(envName ,SeemageDriver.dExport3DV);
         if ((result==null) || (result.intValue()!=0))
            isAuthExport3DV=false;
        result=vpmSecurityServices.checkAccess(envName ,SeemageDriver.dUpdate3DV);
        if ((result==null) || (result.intValue()!=0))
           isAuthUpdate3DV=false;
        result=vpmSecurityServices.checkAccess(envName ,SeemageDriver.dGenera3DV);
        if ((result==null) || (result.intValue()!=0))
           isAuthGenera3DV=false;
	   }
	}
	public boolean isGenerateAuthorized() {
		return isAuthGenera3DV;

	}
      /** start the 3dvia driver : get the logon panel */
      public void start(InformationObject object) {
         trace.println("------> SeemageDriver Is Starting");
         interfaceSecurity = new defaultSecurityIFImpl();
         trace.println("------> SeemageDriver Has started");
      }

	/**
	 * @return the name of the 3dvia driver 
	 */
	public String getName() {
		return new String("Seemage Driver");
	}

	/**
	 * @return the label of the 3dvia driver
	 */
	public String getLabel() {
		return label;
	}

	/** Set the label of the 3dvia driver 
	 * @param aLabel label of the 3dvia driver
	 */
	public void setLabel(String aLabel) {
		label = aLabel;
	}

	/**
	 * @return the status of the 3dvia driver
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Set the status of the 3dvia driver
	 * @param aStatus the status of the 3dvia driver
	 */
	public void setStatus(String aStatus) {
		status = aStatus;
	}

	/**
	 * @return the logon panel of the 3dvia driver
	 * 
	 * @see com.lanvebex.catweb.databackend.dataType.SecurityIF
	 * @see com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl
	 */
	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}

	public boolean isLicensingOK() 
	{
		return true;
	}

	  
	  private static String[] getCATIAV5Extensions() {
		  return extensions;
	  }
 
	  public String[] getSupportedFor(int menuType) 
	  {
		  trace.println( "getSupportedFor : " + menuType); 
		  if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.06.18")==1)
		  {
			  // From 01.06.18 on, the static list also includes CATProduct for every caller;
			  // extProj stays the last entry, which isIn relies on.
			  extensions =extensionsPTF19;
		  }
		  if (menuType == 0)
			  return getCATIAV5Extensions();
		  if (menuType == 2)
			  return new String[] { "PART_LIST" };
		  return new String[] {};
	  }
 
	  /**
		* Specifies if the driver can handle multi-selection.
		* This driver can technically process multi-selection
		* batch-wise (ie one selection at a time), thus replying yes.
		*
		* @param menuType The type of the menu (either ApplicationDriver.MENU_PE_TREE
		* or ApplicationDriver.MENU_PART_LIST)
		*/
	   public boolean allowsMultiSelection(int menuType) {
		  return true;
	   }

	  
	  private Object lastselection = null;
	  
	  public elementPath [] askFor(int menuType, PELeaf [] selection) {
		  
      	  trace.println("ASK FOR type=" + menuType);
        	
		  // A repeated request for the same selection array from another menu type gets no menu,
		  // so the 3DVIA menu is offered once per selection.
		  if ( menuType != 0 && lastselection == selection ) return null;
		  if ( menuType == 0 ) {
			lastselection = selection;
		  } else {
			 lastselection = null;
	      }
		  if (!checkVPM(selection)) {
			return	null;
		  }
		  if (!vpmSettingsServices.isExport3DViaSupported()) {
			  trace.println("version checkVPM Ko");
			  return null;
		  }
		  else
		  {
			  trace.println("checkVPM OK ...");
		  }
		  if (!isUnderConfHandler(selection)) {
			return null;
		  }
		  // menu au premier niveau
		  elementPath [] ret = new elementPath[1];
		  ret[0] = new elementPath(this.Str_Seemage,	elementPath.Node	);
		  elementPath [] sousMenu = new elementPath[3];
		  sousMenu[0] = new elementPath(this.subMenu[0], elementPath.Leaf);
		  sousMenu[1] = new elementPath(this.subMenu[1], elementPath.Leaf);
        sousMenu[2] = new elementPath(this.subMenu[2], elementPath.Leaf);
		  ret[0].setChild(sousMenu);
		  boolean isExtProj=false;
		  // Only a single selected project file enables export and update; any other selection can
		  // only be generated.
		  if ((menuType == 0) && (selection.length==1))
		     isExtProj=selection[0].getExtension().equals(SeemageDriver.extProj);
		  if (isExtProj)
		  {
		     sousMenu[0].setEnabled(false);
		     if (!isAuthExport3DV) { 
                         sousMenu[1].setEnabled(false);
		     }
            if (!isAuthUpdate3DV) { 
                sousMenu[2].setEnabled(false);
		     }
		  }
		  else
		  {
                 sousMenu[1].setEnabled(false);
                 sousMenu[2].setEnabled(false);
		     if (!isAuthGenera3DV) { 
                         sousMenu[0].setEnabled(false);
		     }
		  }

      // Update stays disabled below VPM level 01.06.22 whatever the access rights say.
      if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.06.22")==2)
      {
         sousMenu[2].setEnabled(false);
      }

		  return ret;
	   }
	   
 	  // Return true if every leaf of the selection has a father and a grandfather
	   private boolean isUnderConfHandler(PELeaf [] selection) {
		   for (int i = 0; i < selection.length; i++) {
			// A depth of 0 means the leaf lacks a father or grandfather, and one such leaf rejects
			// the whole selection.
			int cpt = testProfondeur(selection[i]);
			if(cpt == 0) {
				// no father or no grandfather
				return false;
			}
		}
		return true;
	}
	   
 	   private boolean isRoot(PELeaf [] selection) {
  		   if (selection.length == 1) {
		    PELeaf father = selection[0].getFather();
		    if ( father == null) {
		    	trace.println("no father");
		    	return false;
		    }
		    if (father.getType().getName().endsWith("CONFIG_HANDLER"))
		    {
		    	trace.println("root of assembly");
		    	return true;
		    }
		   }
		   return false;
	   }
	   
 	   /** Test the depth of the part below the Configuration Handler
 	    * @param selection the part
 	    * @return 
 	    *   0 the part has no father or no grandfather
 	    *   1 the grandfather is a Configuration Handler
 	    *   2 otherwise
 	    */
 	   public static int testProfondeur(PELeaf selection) {
  		   PELeaf father = selection.getFather();
 		    if ( father == null) {
 		    	trace.println("no father");
 		    	return 0;
 		    }
 		    PELeaf grandFather = father.getFather();
 		    if ( grandFather == null) {
 		    	trace.println("error unexpected");
 				return 0;
 		    }
 		    if (grandFather.getType().getName().endsWith("CONFIG_HANDLER"))
 		    {
 		    	trace.println("not a real assembly");
 		    	return 1;
 		    }
 			return 2;
	   }

	   private boolean checkVPM(PELeaf [] selection) {
		 // Every item must come from an active "Classic VPM1" driver, or no menu is shown.
		 for (int i = 0; i < selection.length; i++) {
		   Driver driver = selection[i].getFrom();
		   if (driver == null) {
			return false;
		   }
		   String name = driver.getName();
		   trace.println("driver.getName() " + name);
		   if (!name.equals( "Classic VPM1") ) {
			return false;
		   }
		   if (!vpmDataServices.isActive(driver)) {
			return false; 
	     }	
		 }
		 return true;
	   }
	   
	   // the last extension (the project one) is not taken into account
	   protected static boolean isIn( String ext ) {
		final String[] V5ext = getCATIAV5Extensions();
		// The loop stops one short of the end so that the project extension, always last in the
		// list, is never counted as a CATIA V5 type.
		for( int i = 0; i < V5ext.length-1; ++i ) {
		  if( V5ext[i].equals(ext) ) {
			return true;
		  }
		}
		return false;
	  }
	  
	  /**
		* Transforms an input selection of PELeaf into a more detailed selection,
		* recursing into the expanded nodes and keeping only the leaves
		* having a document and a supported extension.
    	* @param selection selection to transform (array of PELeaf)
		* @param allLeaf vector of element to add the leaf to, created if null
		* @return new selection (array of PELeaf), or null if allLeaf was given
		*/    
	  public static PELeaf [] recomputeSelection(PELeaf [] selection, Vector allLeaf) {
		  BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();

		  if (selection == null) {
		    trace.println("recomputeSelection selection is null");
			return null;
		  }
		  trace.println("recomputeSelection for selection.length " + selection.length);
		  boolean isFinal = false;
		  // Only the outermost call creates the vector and builds the output array; recursive
		  // calls share the vector and return null.
		  if (allLeaf == null) {
		    allLeaf = new Vector();
		    isFinal = true;
    	    trace.println("recomputeSelection entering length = " + selection.length);
		  }
		  for (int i = 0; i < selection.length; i++) {
			PELeaf leaf = selection[i];
			if (leaf == null) {
				  trace.println("Invalid selection");
				  continue;  
			}
			if (trace.getActive()) {
			  trace.println("recomputeSelection " + leaf.getName());
			}

			if ( leaf instanceof PENode )
			{
				// A node's children are visited only when the node is expanded in the bookmark
				// tree or its expand status is 1.
				if( bookmarkTreeManager.isOpen( leaf ) || vpmTreeServices.getExpandStatus((PENode)leaf) == 1 )
			    {
					if (trace.getActive()) {
						trace.println("recomputeSelection on fait une nouvelle recursion pour les fils?");
					}
					recomputeSelection(((PENode)leaf).getChildren(), allLeaf);
				}else{
					if (trace.getActive()) {
						trace.println("recomputeSelection le noeud est collapse");
					}
				}
			}

			// On n'ajoute que les éléments qui ont un document
			if (leaf.getDocument() != null) {
				if(isIn( leaf.getExtension() )) {
        			trace.println("recomputeSelection isIn OK");
					allLeaf.addElement(leaf); 
				} else if (trace.getActive()) {
				  trace.println("Invalid leaf type or extension for V5: " + leaf.getName());
				}
			}
		  }
		  PELeaf [] output = null;
		  if (isFinal) {
			  output = new PELeaf[allLeaf.size()];
			  for (int j = 0; j < output.length; j++) {
				  output[j] = (PELeaf)allLeaf.elementAt(j);
			  }
    		  trace.println("recomputeSelection ending length = " + output.length);
		  }

		  return output;
	  }
	  
	  public boolean actionSelected(int menuType, String [] actionPath, PELeaf [] selection) {
 
		  String nomMenu = actionPath[ actionPath.length - 1 ];
		  if (nomMenu.equals(subMenu[0]))
		  {
			  SeemageDriverDlg dlt = new SeemageDriverDlg();
			  if (dlt.isApply(selection)) {
				  // export the selection
				  exportSelection(selection, dlt);
        		  return true;
			  }
		  }
		  else
		  if (nomMenu.equals(subMenu[1])){
			  // Only the first selected item is checked and downloaded, although multi-selection
			  // is allowed.
			  Integer result=vpmSecurityServices.checkDataAccess(dExport3DV,selection[0]);
			  if ((result==null) || (result.intValue()!=0))
			  {
				   String title = VPM1SeemageDriverLanguage.getWidgetsString("l_error3DVIADlgTitle");
				   String messageCheckAccess = VPM1SeemageDriverLanguage.getMessagesString("m_msgAccessRejected");
				   new VPMMessageManager(CommonSupport.getMainFrame(), title, messageCheckAccess,
							VPMMessageManager.ERROR, false, b_ok, null);
				  return false;
		      }
              
			  SmgExportDlg dlg = new SmgExportDlg();
			  if (dlg.isApply()) {
				  String dir = dlg.getExportDir();
				  String localPath = dir + extProj + ".zip";
				  if (vpmFileServices.downloader(selection[0],localPath,true).getStatus()!=0)
				  {
					  trace.println("downloader pb");
				  }
				  // Runs even when the download reported a non-zero status; the zip is removed
				  // afterwards in either case.
				  vpm3DVIAServices.restore3DVPrj(localPath);
				  File leFichier = new File(localPath);
		          try
		          {
		            if ( leFichier.delete() )
		            {
		               trace.println("delete "+localPath+" ok");
		            }
		          } catch (Throwable t) {} // tracing only : ignored
			      return true;
			  }
          }else
          if (nomMenu.equals(subMenu[2])){
              Integer result=vpmSecurityServices.checkDataAccess(dUpdate3DV,selection[0]);
              if ((result!=null) && (result.intValue()==0))
              {
                 // Directory used to store temporary files
                 String tempTree = new String(".\\EXPORT_TMP\\");
                 File tempDir = new File(tempTree);
                 try
                 {
                   if (tempDir.exists())
                   {
                     // File.delete removes only an empty directory, so a leftover non-empty
                     // EXPORT_TMP stays in place and mkdir then fails.
                     if ( tempDir.delete() )
                     {
                       trace.println("delete "+tempTree+" ok");
                     }
                   }
                 } catch (Throwable t) { t.printStackTrace(); } // tracing only : ignored

                 tempDir.mkdir();

                 String localPath = tempTree + extProj + ".zip";

                 // Download the zip file
                 if (vpmFileServices.downloader(selection[0],localPath,true).getStatus()!=0)
                 {
                    trace.println("downloader pb");
                 }

                 // Unzip it in the temp directory
                 vpm3DVIAServices.restore3DVPrj(localPath);

                 // Find the file with the .smgProj extension
                 String projectName = null;
                 String[] listFichiers = tempDir.list();
                 // Takes the first .smgProj file found; when there is none, projectName stays null
                 // and the path passed on ends with "null".
                 for (int k=0; (k<listFichiers.length) && (projectName==null); k++)
                 {
                   if (listFichiers[k].endsWith(".smgProj"))
                   {
                     projectName = listFichiers[k];
                   }
                 }

                 Vector returnInfos = new Vector();
                 // Open the Project File, and get the values
                 int pszgraphPassed = vpm3DVIAServices.analyseProject(tempTree+projectName, returnInfos);
                  // Only a result of -1 means the project was read and returnInfos holds the graph
                  // name, the selection and the export directory, in that order.
                  if (pszgraphPassed==-1)
                  {
                		  String opened_PSNGraph_Name = (String) returnInfos.get(0);
                     PELeaf[] projectSelection = (PELeaf[]) returnInfos.get(1);
                     String exportDir = (String) returnInfos.get(2);

                     SeemageDriverDlg laDlg = new SeemageDriverDlg();
                     String oldDir = laDlg.getExportDir();
                     boolean oldStartComposer = laDlg.isStartComposer();
                     // The shared dialog settings are swapped for the project's values for this
                     // run and put back afterwards.
                     laDlg.setStartComposer(false);
                     laDlg.setExportDir(exportDir);

                     // Lance l'export dans un thread
                     Thread theSubThread=exportSelection(projectSelection, laDlg);
                     if (theSubThread!=null)
                     {
                        try
                        {
                           // Attend la fin du thread
                           theSubThread.join();
                        }
                        catch (Throwable t) {t.printStackTrace();}
                     }

                     laDlg.setExportDir(oldDir);
                     laDlg.setStartComposer(oldStartComposer);

                     // createProject
                     String projectCreated=vpm3DVIAServices.create3DVPrjFromFile(tempTree+projectName);

                     // Decode the created project
                     projectCreated=vpmStringServices.decode(projectCreated);

                     // Puts it into a file; 'oid' is the name of the uploaded file
                     vpmFileServices laFileServices = new vpmFileServices();
                     String oid=laFileServices.uploadDocumentFromName(projectCreated, vpmFileServices.getTempDir(),true).getFileName();

                     vpm3DVIAServices.storeProject(selection[0], oid);
                     vpmTreeServices.closePSNGraph(opened_PSNGraph_Name, vpmPAMServices.CLASSIC_VPM1);
                  }

                 // Delete the localPath ZIP
                 File leFichier = new File(localPath);
                 try
                 {
                   if ( leFichier.delete() )
                   {
                     trace.println("delete "+localPath+" ok");
                   }
                 } catch (Throwable t) {} // tracing only : ignored

                 // Delete the entire EXPORT_TMP directory
                 try
                 {
                   vpm3DVIAServices.cleanDir(tempTree);

                   if ( tempDir.delete() )
                   {
                     trace.println("delete "+tempTree+" ok");
                   }
                 } catch (Throwable t) { t.printStackTrace(); } // tracing only : ignored
              }
              else
              {
                 String title = VPM1SeemageDriverLanguage.getWidgetsString("l_error3DVIADlgTitle");
                 String messageCheckAccess = VPM1SeemageDriverLanguage.getMessagesString("m_msgAccessRejected");
                 new VPMMessageManager(CommonSupport.getMainFrame(), title, messageCheckAccess,
                            VPMMessageManager.ERROR, false, b_ok, null);
                 
              }
		  }
		  return false;
	  }	  

	public Thread exportSelection(PELeaf[] leaf, SmgExportSettingsInterface dlt) {
		PELeaf[] output = recomputeSelection( leaf, null);
		Vector result = null;
		if( output != null &&  output.length > 0 ) {
			// On ordonne la liste des éléments sélectionnés
    		Vector theV = new Vector();
    		for (int i = 0; i < output.length; i++) {
       			 theV.add(output[i]);
		    }
    
			// The variable result is always null at this point.
			theV = vpmDataServices.ReOrderSelection(null, theV, result);
    
			if (theV != null)
			{
				  // Copies the reordered items back over output; this assumes the reordered vector
				  // holds no more items than output.
				  theV.copyInto(output);
			}
		}
		output = checkSecurityAccess( output );
		return generateSmgXML( output, dlt );
	}
 
	/** check if the display is allowed or not for each file
	 *  @param selection leaf those clientId should be analyzed
	 *  @return array of PELeaf those clientid are valid for display
	 */
	private PELeaf[] checkSecurityAccess(PELeaf[] selection) {
		PELeaf[] output = null;
		// A 0 in the result array means the item at the same index may not be displayed and is
		// dropped.
		int[] res = ((DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager")).checkAccessSecurity(0, selection);
		Vector thevec = new Vector();
		BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();
		if (res != null) {
			trace.println("res size : " + res.length );
			for (int i = 0; i < res.length; i++) {
				if (res[i] == 0) {
					bookmarkTreeManager.displayMessage( selection[i].getName() + " is not allowed for display" ); 
					trace.println( selection[i].getName() + " is not allowed for display" );
				}
				else {
					thevec.addElement(selection[i]);
					trace.println( selection[i].getName() + " is allowed for display" );
				}
			}
		}
		else {
			bookmarkTreeManager.displayMessage( "None of the document is not allowed for display" );
			trace.println("None of the document is not allowed for display");
		}

		if (thevec.size() == 0) {
			trace.println ("No document is allowed for display");
		}
		else {
			output = new PELeaf[thevec.size()];
			thevec.copyInto(output);
		}
		// Returns null rather than an empty array when nothing is allowed, and generateSmgXML then
		// starts no thread.
		return output;
	}
	
	/** Starts the smgXml generation thread for the selection,
	 * after displaying an error if the 3DVIA path is unknown.
	 * @return the started thread, or null if the selection is empty
	 */
	public Thread generateSmgXML(final PELeaf[] selection, SmgExportSettingsInterface dlt) {
		if ((selection!= null ) && (selection.length>=1)) {
			    trace.println("generateSmgXML " + selection.length );
				 // A missing 3DVIA path only shows a message; the generation thread is still
				 // started.
				 if (dlt.getPathSync()==null) {
					 String title = VPM1SeemageDriverLanguage.getWidgetsString( "l_error3DVIADlgTitle" );
					 String message = VPM1SeemageDriverLanguage.getMessagesString( "m_3dviaNotFound" );
					 new VPMMessageManager(CommonSupport.getMainFrame(), title, message,
					                            VPMMessageManager.ERROR, false, b_ok, null);
				 }
				SmgXMLGenerationThread theSmgXMLGenerationThread = new SmgXMLGenerationThread( selection, dlt );
				theSmgXMLGenerationThread.start();
				return theSmgXMLGenerationThread;
			} 
		return null;
	}
    
    private static String GetSourceId(PELeaf selection)
    {
		CDMAUuid uuID = (CDMAUuid) selection.getUuid();
		byteToStringService bst = new byteToStringService();
		String sourceIdStr = new String("");
		sourceIdStr += bst.seqToString(uuID.getCoid());
		sourceIdStr += bst.seqToString(uuID.getCompid());
		// The environment and catalog table parts are padded to fixed widths of 8 and 18
		// characters before the whole id is uppercased.
		sourceIdStr += uuID.completeWithSpace(uuID.getEnv(),8);
		sourceIdStr += uuID.completeWithSpace(uuID.getCatab(),18);
		sourceIdStr = sourceIdStr.toUpperCase();
		return sourceIdStr;
    }
    

  /** Quotes the string given in input and append the command-line options necessary
    * to run a batch in this SYNC instance.
    */
  public static String batchPathToCommand(String exePath) {
     // For example "C:\a b\x.exe" gives "\"C:\a b\x.exe\" \"%1\" -batch -verbose:no", with %1 left
     // for the file to open.
     return "\"" + exePath + "\"" + " \"%1\" " + "-batch" + " -verbose:no";
  }


  public static String getComposerPath() {
    String exePath = null; 
    String extension = ".smgXml";
    String registryValueName = "Content Type";
    String sMime;

    try {
      // get 3dvia path from registry
      String nomVerbe = "open" ;
      Win32Registry registryTmp = Win32Registry.get();
      if (registryTmp != null) {
        // Finds the registered type of the .smgXml extension from its Content Type value, then the
        // default value when that is absent.
        sMime = registryTmp.queryValue(registryValueName, extension);
        if (sMime == null) sMime = registryTmp.queryValue("", extension);
        if (sMime != null) {
          trace.println("sMime = " + sMime); 
          String registryValue = registryTmp.findKeyForValue(sMime);
          if (registryValue != null){
            String sLaunchTool;
            String sLaunchToolReg = registryTmp.queryValue("", registryValue);
            if(sLaunchToolReg!=null){                     
               // Reads the registered command of the "open" verb for the associated program.
               sLaunchTool = registryTmp.queryValue("", sLaunchToolReg+"\\shell\\"+nomVerbe+"\\command");
            }else{ 
               sLaunchTool = null;       
            }
            exePath = sLaunchTool;
            // keep only the executable, without quotes
            if (exePath != null) {
              // Keeps only the first token of the command line with quotes removed, so arguments
              // such as "%1" are dropped.
              String[] t = new CommandTokenizer( exePath ).getTokens(); 
                if( t.length > 0 ) 
                    exePath = t[0].replaceAll(Matcher.quoteReplacement("\""), Matcher.quoteReplacement(""));
            }            
          }
        }
        trace.println("sLaunchToolReg = " + exePath);
      }


    } catch (Exception e) {e.printStackTrace();}

    // Returns null when the registry cannot be read or holds no association; exceptions are
    // printed and also give null.
    return exePath;
  }

  public static String composerPathToCommand(String exePath) {
	    return "\""+exePath+"\" \"%1\"";
  }
}

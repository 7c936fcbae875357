/*
 * Builds a Swing tree of command nodes from either a settings repository or a properties file, and
 * writes that tree back out to the repository or to a properties-format file. Both loaders read
 * flat per-command entries whose MenuPath value, split on "/", is turned by AddItem into
 * intermediate nodes under the root, creating any that are missing. Saving and exporting walk the
 * tree in the same iterative depth-first order: nodes of type 0 or 2 that have children are
 * descended into, and each node reached otherwise is written as one command, with its menu path
 * rebuilt from the titles above it. The repository keys entries by position index while the file
 * keys them by command ID. When the repository cannot be read, the loaders fall back to the
 * properties file and add its items to the same root.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.model;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view.VPM1CommandTreeNode;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Nodes are added through insertNodeInto, so listeners registered on this model are notified of
 * each insertion.
 */
public class VPM1CommandTreeModel extends DefaultTreeModel{

    ///Trace
    private static Trace trace = Trace.getInstance("VPM1CommandTreeModel");    
    
	//Property file name
	String sPropertiesName = "VPM1CommandManager.properties";
	
	//Repository name
	String sRepositoryName = "VPM1CommandRepository";

    /**
     * The root must be a VPM1CommandTreeNode, because every method casts getRoot() to that type.
     */
    public VPM1CommandTreeModel(VPM1CommandTreeNode root) {
    	super(root);
    }
    
    /** Construct the menu defined by the properties file */
    public void LoadMenuFromPropertiesFile() {
    	trace.println("VPM1CommandTreeModel::LoadMenuFromPropertiesFile");
    	
    	// Items are appended under whatever the root already holds; nothing is cleared first, so
    	// calling this after another load adds to the tree.
    	VPM1CommandTreeNode treeRootNode = (VPM1CommandTreeNode)getRoot();
        Properties properties = new Properties();
        String sPropertiesFileName = new String("");
        InputStream propertiesInput = null;  
        
        try {
			// Avoids a doubled slash: a codeBase ending in "/" gets the bare name appended, and
			// any other codeBase gets "/" inserted first. A null codeBase produces text starting
			// with "null/", which is not a valid URL, so the catch below takes over.
			if (BrowserServices.codeBase != null && BrowserServices.codeBase.endsWith("/")) 
				sPropertiesFileName = new String(sPropertiesName);
			else
				sPropertiesFileName = new String("/" + sPropertiesName);
						
			URL propertyFileUrl = new URL(BrowserServices.codeBase + sPropertiesFileName);
			if (propertyFileUrl == null) {
				trace.println("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : " + sPropertiesName + " not found");
				return;
			}
			// Any failure here, whether a malformed URL or a stream that cannot be opened, is
			// caught as Throwable and sends the lookup to the classpath.
			propertiesInput = propertyFileUrl.openStream();	
		} catch (Throwable t) {
			// Fall back to the properties file bundled with the classes
			try {
				sPropertiesFileName = new String("/" + sPropertiesName);
				// getResourceAsStream returns null rather than throwing when the resource is
				// absent, and the null check below handles that case.
				propertiesInput = getClass().getResourceAsStream(sPropertiesFileName);
			} catch (Throwable t2) {
				t2.printStackTrace();
				trace.println("VPM1CustomToolbarInfo::VPM1CustomToolbarInfo() properties : " + sPropertiesName + " not found");
				return;
			}
		}
		
        if(propertiesInput == null)
        	return;
		
        try {
            properties.load(propertiesInput);

            // Load the active commands
            String sActiveCommands = properties.getProperty("VPM1CommandItem.ActiveCommand");
            if(sActiveCommands == null) {
            	trace.println("No custom Menus defined !!");            	
            	return;
            }
            
            // Commas and spaces both separate IDs, and empty tokens are skipped, so "a, b,c,"
            // yields a, b and c.
            StringTokenizer stActiveCommands = new StringTokenizer(sActiveCommands, ", ");
            
            while (stActiveCommands.hasMoreElements()) {
                String sCurrentCommand = stActiveCommands.nextToken().trim();

                // Load the command items
                String sTitle = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".Name"); 
                String sCommandPath = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".MenuPath");

                // A node is created and placed even when Name is missing or blank; in that case
                // only the remaining attributes are skipped, and the node keeps its defaults for
                // them.
                VPM1CommandTreeNode newVPMNode = new VPM1CommandTreeNode(sTitle, sCurrentCommand);
                
                if (sTitle != null && sTitle.trim().length() > 0) {
	                
	                String sIconPath = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".Icon");
	                if (sIconPath != null)
	                	newVPMNode.setIconPath(sIconPath);
	                
	                String sClassName = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".ClassName");
	                if (sClassName != null)
	                	newVPMNode.setClassName(sClassName);
	                
	                String sObjectDepth = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".ObjectDepth");
	                if (sObjectDepth != null)
	                	newVPMNode.setObjectDepth(sObjectDepth);
	                
	                String sServerLevel = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".ServerLevel");
	                if (sServerLevel != null)
	                	newVPMNode.setServerLevel(sServerLevel);
	                
	                String sForbiddenRoles = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".ForbiddenRoles");
	                if (sForbiddenRoles != null)
	                	newVPMNode.setForbiddenRoles(sForbiddenRoles);
	                
	                String sMultiSelection = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".MultiSelection");
	                if (sMultiSelection != null)
	                	newVPMNode.setMultiSelection(sMultiSelection);
	                
	                String sObjectTypes = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".ObjectTypes");
	                if (sObjectTypes != null)
	                	newVPMNode.setObjectTypes(sObjectTypes);
	                
	                String sKeyShortcut = properties.getProperty("VPM1CommandItem." + sCurrentCommand + ".KeyboardShortcut");
	                if (sKeyShortcut != null)
	                	newVPMNode.setKeyShortcutString(sKeyShortcut);          
                }
                
                // A null or blank MenuPath places the node directly under the root.
                AddItem(treeRootNode, newVPMNode, sCommandPath);
            }
            
            propertiesInput.close();        
        } catch (Exception ex) {
        	// A load failure, or an exception while adding nodes, ends the loop here; nodes added
        	// before the failure stay in the tree.
        	ex.printStackTrace();
        }
        
    }
        
  /**
   * Rebuilds the menu from the repository entries numbered 0 to ActiveCommand-1, which is the
   * layout SaveMenuToRepository writes. An unreadable or non-positive count sends the load to the
   * properties file instead.
   */
  public void LoadMenuFromRepository() {
  	trace.println("VPM1CommandTreeModel::LoadMenuFromRepository");            
      
      VPM1CommandTreeNode treeRootNode = (VPM1CommandTreeNode)getRoot();
      // Read the repository      
      SettingRepository inputRepository = SettingRepository.getRepository(sRepositoryName);

      int iMaxSupported = -1; 
  	  
   	  try {    		  
   		iMaxSupported = inputRepository.readInt("VPM1CommandItem.ActiveCommand");
   	  } catch (SettingException e2) {
  		trace.println("The repository '" + sRepositoryName + "' could not read, so will load menu from properties file");
  		LoadMenuFromPropertiesFile();
  		return; 	  			   		  
  	  }
    	  
  	  if (iMaxSupported <= 0) {
  		trace.println("No menus found in repository '" +  sRepositoryName + "', so will load menu from properties file");
  		LoadMenuFromPropertiesFile();
  		return;
  	  }
   	    
  	  for (int iIndex=0; iIndex < iMaxSupported; iIndex++) {
          String sCommandID;
   		try {
   			// A missing MenuID aborts the load. Nodes already added for lower indexes remain, and
   			// the properties file's items are then appended after them.
   			sCommandID = inputRepository.readString("VPM1CommandItem." + iIndex + ".MenuID");
   		} catch (SettingException e1) {  				
   			trace.println("The repository '" +  sRepositoryName + "' is invalid or corrupted, so will load menu from properties file");
   			LoadMenuFromPropertiesFile();
   			e1.printStackTrace();
   			return;  		  			   		  
   		}
            
   	    // Load the command items
   		  String sTitle = ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".Name"); 
   		  String sCommandPath = ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".MenuPath");

   		  // Every attribute other than MenuID is optional: ReadStringFromRepository returns null
   		  // for an absent setting, and that null is passed to the setter unchanged.
   		  VPM1CommandTreeNode newVPMNode = new VPM1CommandTreeNode(sTitle, sCommandID);
   		  newVPMNode.setClassName(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".ClassName"));
   		  newVPMNode.setIconPath(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".Icon"));           
   		  newVPMNode.setMultiSelection(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".MultiSelection"));                
   		  newVPMNode.setObjectDepth(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".ObjectDepth"));
   		  newVPMNode.setObjectTypes(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".ObjectTypes"));
   		  newVPMNode.setServerLevel(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".ServerLevel"));
   		  newVPMNode.setForbiddenRoles(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".ForbiddenRoles"));
   		  newVPMNode.setKeyShortcutString(ReadStringFromRepository(inputRepository, "VPM1CommandItem." + iIndex + ".KeyboardShortcut"));               

   		  AddItem(treeRootNode, newVPMNode, sCommandPath);
  	  }
         
    }
    
    /** Save the menu into the VPM1CommandRepository */
    public void SaveMenuToRepository() {
    	trace.println("VPM1CommandTreeModel::SaveMenuToRepository");
		int      iIndex = 0;
		String   sCommandPath;				    			
     	
		// itemNode is the traversal cursor and vPaths holds the titles of the nodes above it.
		// Titles are pushed on the way down and popped on the way up, so the two must change
		// together.
		VPM1CommandTreeNode treeRootNode = (VPM1CommandTreeNode)getRoot();
        VPM1CommandTreeNode itemNode = treeRootNode;
        boolean bFinished = false;
	    Vector vPaths = new Vector();

        SettingRepository outputRepository = SettingRepository.getRepository(sRepositoryName);
        
        try {    	        
	        while (!bFinished) {     	            	
	          // Descend to the first node without children, collecting the folder titles
	          while ( ((itemNode.GetNodeType() == 2) || 
	         	              (itemNode.GetNodeType() == 0)) && 
	         	     (itemNode.getChildCount() != 0)) {
	         	            	  
	         	// Nodes of type 0 are passed through without pushing a title, so they leave no
	         	// segment in the path.
	         	if (itemNode.GetNodeType() != 0)
	                vPaths.addElement(itemNode.GetTitle());             
	         	
	         	itemNode = (VPM1CommandTreeNode)itemNode.getChildAt(0);             	  
	          }
	          	         
	          // Example: a command under nodes titled File and Tools gets the path "File/Tools"; a
	          // command directly under the root gets "".
	          sCommandPath = "";
	   		  for (int i=0; i<vPaths.size(); i++) {
	   			if (i == 0)
	   				sCommandPath += vPaths.elementAt(i);
	   			else
	   			    sCommandPath += "/" + vPaths.elementAt(i);
	   		   }  
	   		   
	          // MenuPath is always written, even when empty, so each saved index has at least this
	          // entry.
	          if (sCommandPath != null && sCommandPath.trim().length() > 0)
	        	outputRepository.writeString("VPM1CommandItem." + iIndex + ".MenuPath", sCommandPath); 
 		      else
 		    	outputRepository.writeString("VPM1CommandItem." + iIndex + ".MenuPath", "");
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".MenuID";
	          // Blank values delete the setting instead of storing empty text, so a later read
	          // fails and ReadStringFromRepository yields null.
	          if (itemNode.GetId() != null && itemNode.GetId().trim().length() > 0)
	        	outputRepository.writeString(sCommandPath, itemNode.GetId()); 
 		      else
 		    	outputRepository.deleteSetting(sCommandPath);	          

	          sCommandPath = "VPM1CommandItem." + iIndex + ".Name";
	          if (itemNode.GetTitle() != null && itemNode.GetTitle().trim().length() > 0)
	        	outputRepository.writeString(sCommandPath, itemNode.GetTitle()); 
 		      else
 		    	outputRepository.deleteSetting(sCommandPath);	          

	          sCommandPath = "VPM1CommandItem." + iIndex + ".ClassName";
	          if (itemNode.getClassName() != null && itemNode.getClassName().trim().length() > 0)
	        	outputRepository.writeString(sCommandPath, itemNode.getClassName()); 
 		      else
 		    	outputRepository.deleteSetting(sCommandPath);
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".Icon";
	          if (itemNode.getIconPath() != null && itemNode.getIconPath().trim().length() > 0)
	        	outputRepository.writeString(sCommandPath, itemNode.getIconPath()); 
 		      else
 		    	outputRepository.deleteSetting(sCommandPath);
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".MultiSelection";
	          // These attributes are stored only when the node reports them changed. Otherwise any
	          // value left at this index by an earlier save is removed, so the loader's setter
	          // receives null for them.
	          if (itemNode.isMultiSelectionChanged())
	        	outputRepository.writeString(sCommandPath, itemNode.getMultiSelection()); 
 		      else {
 		    	if(outputRepository.isPresent(sCommandPath))
 		    		outputRepository.deleteSetting(sCommandPath);
 		      }
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".ObjectDepth";
	          if (itemNode.isObjectDepthChanged())
	        	outputRepository.writeString(sCommandPath, itemNode.getObjectDepth()); 
 		      else {
 		    	if(outputRepository.isPresent(sCommandPath))
 		    		outputRepository.deleteSetting(sCommandPath);
 		      }
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".ObjectTypes";
	          if (itemNode.isObjectTypesChanged())
	        	outputRepository.writeString(sCommandPath, itemNode.getObjectTypes()); 
 		      else {
 		    	if(outputRepository.isPresent(sCommandPath))
 		    		outputRepository.deleteSetting(sCommandPath);
 		      }           

	          sCommandPath = "VPM1CommandItem." + iIndex + ".ServerLevel";
	          if (itemNode.isServerLevelChanged())
	        	outputRepository.writeString(sCommandPath, itemNode.getServerLevel()); 
 		      else {
 		    	if(outputRepository.isPresent(sCommandPath))
 		    		outputRepository.deleteSetting(sCommandPath);
 		      }
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".ForbiddenRoles";
	          if (itemNode.isForbiddenRolesChanged())
	        	outputRepository.writeString(sCommandPath, itemNode.getForbiddenRoles()); 
 		      else {
 		    	if(outputRepository.isPresent(sCommandPath))
 		    		outputRepository.deleteSetting(sCommandPath);
 		      }      
	          
	          sCommandPath = "VPM1CommandItem." + iIndex + ".KeyboardShortcut";
	          if (itemNode.isKeyShortcutChanged())
	        	outputRepository.writeString(sCommandPath, itemNode.getKeyShortcutString()); 
 		      else {
 		    	if(outputRepository.isPresent(sCommandPath))
 		    		outputRepository.deleteSetting(sCommandPath);
 		      }
	          
	          // Advance: move to the next sibling, or climb until an ancestor has one, popping one
	          // path title per level climbed. Climbing past the root, whose parent is null, ends
	          // the walk.
	          VPM1CommandTreeNode parentNode = (VPM1CommandTreeNode)itemNode.getParent();
	             
	          while (true) {  
	               if (parentNode == null) {
	            	   bFinished = true;
	            	   break;
	               }
	               else {
	                 VPM1CommandTreeNode siblingNode = (VPM1CommandTreeNode)parentNode.getChildAfter(itemNode);
	                 if (siblingNode == null) {
	                   itemNode = parentNode;
	                   parentNode = (VPM1CommandTreeNode)parentNode.getParent();
	                   if (vPaths.size() > 0)
	                     vPaths.removeElementAt(vPaths.size()-1);
	                   continue;
	                 }
	                 else
	                   itemNode = siblingNode;
	                 
	                 break;
	                }
	          }
	          
	          // iIndex counts the commands written. A root with no children is itself written as
	          // entry 0, which gives a count of 1.
	          iIndex++;
	      }
	            
	      // Entries from an earlier, larger save at indexes at or above this count are left in
	      // place, but the loader ignores them because it stops at this count.
	      outputRepository.writeInt("VPM1CommandItem.ActiveCommand", iIndex);
	      // commit and then saveRepository persist the writes; neither runs if an earlier write
	      // threw.
	      outputRepository.commit();
	      outputRepository.saveRepository();
       } catch (SettingException e) {
       	// The fallback adds the file's items to the same tree that was being saved.
       	trace.println("The repository '" + sRepositoryName + "' is invalid or corrupted, so will load menu from properties file");
       	LoadMenuFromPropertiesFile();
       }
    }    
    
	/** Save the menu into a file in the properties format */
	public void ExportMenuToFile(File file) { 
	  trace.println("VPM1CommandTreeModel::ExportMenuToFile");	

	  try {
        // PrintWriter(File) creates the file or truncates an existing one.
        PrintWriter pwPrintWriter = new PrintWriter(file);
        VPM1CommandTreeNode treeRootNode = (VPM1CommandTreeNode)getRoot();
        boolean bFinished = false;
        Vector vActiveCommands = new Vector();
        Vector vPaths = new Vector();               
        // Records the IDs already written, so a command that appears in several places has its
        // attributes written only once.
        Hashtable hashCurrentValues = new Hashtable();
        
        while (!bFinished) { 
          // Descend to the first node without children, collecting the folder titles
          while (((treeRootNode.GetNodeType() == 2) || 
                    (treeRootNode.GetNodeType() == 0)) && 
                 (treeRootNode.getChildCount() != 0)) {

            if (treeRootNode.GetNodeType() != 0)
              vPaths.addElement(treeRootNode.GetTitle());
            
            treeRootNode = (VPM1CommandTreeNode)treeRootNode.getChildAt(0);
          }
            
          //Maintains the active command list
          vActiveCommands.addElement(treeRootNode.GetId()); 
          
          //A command already written is not written again
          if (hashCurrentValues.containsKey(treeRootNode.GetId())) {
            // A repeated ID gets only a blank line. It was still added to the active list above,
            // so ActiveCommand names it once per occurrence. The walk then advances exactly as at
            // the end of the loop.
            pwPrintWriter.println();
            
		    VPM1CommandTreeNode parentNode = (VPM1CommandTreeNode)treeRootNode.getParent();
		         
		    while (true) {
              if (parentNode == null) {
                bFinished = true;
                break;
              }
              else {
                VPM1CommandTreeNode siblingNode = (VPM1CommandTreeNode)parentNode.getChildAfter(treeRootNode);
                if (siblingNode == null) {
                  treeRootNode = parentNode;
                  parentNode = (VPM1CommandTreeNode)parentNode.getParent();
                  if (vPaths.size() > 0)
                    vPaths.removeElementAt(vPaths.size()-1);
                  continue;
                }
                else
                  treeRootNode = siblingNode;                               
                break;
              }
		    } 
            
            continue;             
          }
          
          String sMenuPath = "";
          for (int i=0; i<vPaths.size(); i++)
            if (i == 0)
              sMenuPath += vPaths.elementAt(i);
            else
              sMenuPath += "/" + vPaths.elementAt(i);
              
          // The ID is stored before its lines are written, so any later node with the same ID
          // takes the repeated-ID branch above.
          hashCurrentValues.put(treeRootNode.GetId(), treeRootNode.GetId());          
          String sCommandPath = treeRootNode.GetTitle();
          
          // With a non-blank title, Name, ClassName, MenuPath and Icon are written when present.
          // MultiSelection, ObjectDepth, ObjectTypes and ServerLevel also need their changed flag,
          // while ForbiddenRoles and KeyboardShortcut are written whenever they are non-blank. An
          // untitled node gets only its MenuPath.
          if (sCommandPath != null && sCommandPath.trim().length() > 0) {
        	  // Keys are padded to 50 characters so the "=" signs line up; for example
        	  // "VPM1CommandItem.A.Name" is 22 characters long and gets 28 spaces.
        	  pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".Name", 50) 
            		  + " = " + sCommandPath);
        	  
        	  sCommandPath = treeRootNode.getClassName();
        	  if (sCommandPath != null && sCommandPath.trim().length() > 0)
        		  pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".ClassName", 50) 
        				  + " = " + sCommandPath);
        	  
              pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".MenuPath", 50) 
                		 + " = " + sMenuPath);
        	  
            sCommandPath = treeRootNode.getIconPath();
            if (sCommandPath != null && sCommandPath.trim().length() > 0)
            pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".Icon", 50) 
                      + " = " + sCommandPath);
            
            sCommandPath = treeRootNode.getMultiSelection();
            if (sCommandPath != null && sCommandPath.trim().length() > 0) {
            	
	        	if (treeRootNode.isMultiSelectionChanged())
	        		pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".MultiSelection", 50) 
		                      + " = " + sCommandPath);
            }
            
            sCommandPath = treeRootNode.getObjectDepth();
            if (sCommandPath != null && sCommandPath.trim().length() > 0) {
            	
            	if (treeRootNode.isObjectDepthChanged())
            		pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".ObjectDepth", 50) 
		                              + " = " + sCommandPath);
            	
            }               
            
            sCommandPath = treeRootNode.getObjectTypes();
            if (sCommandPath != null && sCommandPath.trim().length() > 0) {
            	
            	if (treeRootNode.isObjectTypesChanged())
            		pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".ObjectTypes", 50) 
			                      + " = " + sCommandPath);
            }                
            
            sCommandPath = treeRootNode.getServerLevel();
            if (sCommandPath != null && sCommandPath.trim().length() > 0) {
            	
            	if (treeRootNode.isServerLevelChanged())
                	pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".ServerLevel", 50) 
        	                              + " = " + sCommandPath);
            }                
            
            sCommandPath = treeRootNode.getForbiddenRoles();
            if (sCommandPath != null && sCommandPath.trim().length() > 0) {
            	
            		pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".ForbiddenRoles", 50) 
		                              + " = " + sCommandPath);
            }                
            
            sCommandPath = treeRootNode.getKeyShortcutString();
            if (sCommandPath != null && sCommandPath.trim().length() > 0) {
            	
            		pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".KeyboardShortcut", 50) 
		                              + " = " + sCommandPath);
            }                
	          }   
          else
              pwPrintWriter.println(setSize("VPM1CommandItem." + treeRootNode.GetId() + ".MenuPath", 50) 
            		  + " = " + sMenuPath);
          
          pwPrintWriter.println();
		    
          // Same advance as in SaveMenuToRepository: go to the next sibling, or climb and pop path
          // titles until one is found or the root is passed.
          VPM1CommandTreeNode parentNode = (VPM1CommandTreeNode)treeRootNode.getParent();
	             
	      while (true) {  
            if (parentNode == null) {
              bFinished = true;
              break;
            }
            else {
              VPM1CommandTreeNode siblingNode = (VPM1CommandTreeNode)parentNode.getChildAfter(treeRootNode);
              if (siblingNode == null) {
                treeRootNode = parentNode;
                parentNode = (VPM1CommandTreeNode)parentNode.getParent();
                if (vPaths.size() > 0)
                  vPaths.removeElementAt(vPaths.size()-1);
                continue;
            }
            else
              treeRootNode = siblingNode;
                
            break;
          }
        } 	  

	  }
		
	  pwPrintWriter.print("VPM1CommandItem.ActiveCommand = ");
		
	  // Each ID is followed by a comma, including the last one; the properties loader's tokenizer
	  // skips the empty token this leaves.
	  for (int i=0; i<vActiveCommands.size(); i++) {
	    pwPrintWriter.print(vActiveCommands.elementAt(i) + ",");	    			
	  }
	  
      pwPrintWriter.println();	  
          
	  pwPrintWriter.close();

	} catch (Exception ex) {
		// Failures are only printed, so the file may be left partly written.
		ex.printStackTrace();
	}	  	  
	  
	}    

    /**
     * Finds or creates one node per "/"-separated segment of sMenuPath, starting at rootNode, and
     * then appends newChildNode as the last child of the deepest one. Empty segments are skipped
     * by StringTokenizer, so "File//Tools" behaves as "File/Tools". A null or blank path appends
     * the node directly to rootNode.
     */
    private void AddItem(VPM1CommandTreeNode rootNode, VPM1CommandTreeNode newChildNode, String sMenuPath) {
		trace.println("VPM1CommandTreeModel::AddItem");                        
        
        if (sMenuPath != null && sMenuPath.trim().length() > 0) {
            StringTokenizer stMenuPathElements = new StringTokenizer(sMenuPath, "/");

            while (stMenuPathElements.hasMoreTokens()) {
                String sMenuPathElement = stMenuPathElements.nextToken();
                // Existing children are matched by title through GetChildByTitle, so commands that
                // share a path prefix share the same intermediate nodes.
                VPM1CommandTreeNode newChildNodeParent = rootNode.GetChildByTitle(sMenuPathElement);
                
                if (newChildNodeParent == null) {
                    newChildNodeParent = new VPM1CommandTreeNode(sMenuPathElement);
                    // A missing segment node is created with only a title and appended after the
                    // existing children, keeping first-seen order.
                    insertNodeInto(newChildNodeParent, rootNode, rootNode.getChildCount());
                }
                
                rootNode = newChildNodeParent; 
            }
        }
        
        insertNodeInto(newChildNode, rootNode, rootNode.getChildCount());        
    }
    
    /**
     * Returns null instead of throwing when the setting cannot be read, which lets the repository
     * loader treat every attribute after MenuID as optional.
     */
    private String ReadStringFromRepository(SettingRepository inputRepository, String sSettingName) {
        trace.println("VPM1CommandTreeModel::ReadStringFromRepository");                        
        
		try {
			return inputRepository.readString(sSettingName);    			
		} catch (SettingException e) {
			trace.println("Cannot read  '" + sSettingName + "' in the repository '" + sRepositoryName + "'");
		}   
		return null;
    }	  

	/**
	 * Pads sString on the right with spaces up to iMaxSize characters. Strings that are null or
	 * already at least that long are returned unchanged and never truncated.
	 */
	private String setSize(String sString, int iMaxSize) {

		if (sString != null && iMaxSize > sString.length()) {
			StringBuffer outString = new StringBuffer(sString);

	         while (outString.length() < iMaxSize )
		         outString.append(" ");

	         return outString.toString();
		}
	
		return sString;
	}      
}

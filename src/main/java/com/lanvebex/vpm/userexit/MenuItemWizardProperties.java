/*
 * Keeps an in-memory registry of menu item wizards, built from XML description files in a
 * configured remote directory and keyed by each item's title. A lazily created singleton fills the
 * shared static tables the first time any public method runs. The constructor gets the item files
 * from a file service, either as ready XML strings or as file names to read remotely, parses each
 * one into a wizard, and then loads an optional ordering list. Adding or replacing an item writes
 * its XML to a local cache file, uploads it to the remote directory and parses it back from there.
 * Removal deletes the remote document and drops the entry only when the file can no longer be
 * opened.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MenuItemWizardProperties {
	private static Trace trace = Trace.getInstance("UserExitVPM1");

	/**
	 * Each public entry point checks this first, so the constructor fills the static tables once,
	 * whichever method is called first.
	 */
	private static MenuItemWizardProperties instance = null;

	private ExtendedProperties properties = null;

	/**
	 * Maps a title to its MenuItemWizard; a later item with the same title overwrites the earlier
	 * one.
	 */
	private static Hashtable hashTitleMenuItem = null;
	
	/**
	 * Names of the item files, relative to the remote directory, that have been registered;
	 * getNewFileName scans these to choose the next number.
	 */
	private static Vector vecFiles;
	
	/**
	 * File names are appended to this without a separator, so it must end with one, as the "/tmp/"
	 * default does.
	 */
	private static String directory = null;
	private static String localDirectory = null;
	/**
	 * New files are named prefix + number + "_" + suffix, e.g. "m3_MenuItem.xml", and
	 * getNewFileName reads the number back from between the prefix and the first underscore.
	 */
	private static String filePrefix = "m";
	private static String fileSuffix = "MenuItem.xml";

    /**
     * Lives in the same remote directory as the items and holds one item file name per line.
     */
    private static String fileForOrdering = "MenuList.txt";
    /**
     * Stays null while the order file has never been read, which makes the sorted accessor fall
     * back to the unsorted one.
     */
    private static Vector orderForFiles = null;
	
	private MenuItemWizardProperties() {
		super();
		
		//Get the files
		hashTitleMenuItem = new Hashtable();
		vecFiles = new Vector();
		
		MenuItemFilesServices filesServices = MenuItemFilesServices.getInstance();
		
		//TEMPLATE DIR
		directory = cdmaProperties.getString("MenuItemsDirectory", "/tmp/");
		trace.println(" directory = "+directory);
		
		//LOCAL DIR: the root cache directory
		localDirectory = new String("");
		// Files are staged under the cache root before they are uploaded, so the local path is the
		// root plus a separator.
		dataCaching dCaching = (dataCaching) DataGlobalDirectoryServer.get("DataCaching");
		localDirectory += dCaching.getRootCacheDirectory();
		localDirectory += System.getProperty("file.separator");
		
		String[] filesToCreate = null;
		
		Hashtable htbSortFile = new Hashtable();
        String[] arrayMenuItems = null;

		// vpmSettings
		boolean useTitle = vpmSettingsServices.isNewGetMenuItem(); 
		// With this setting on, the file service fills two parallel arrays, item XML text under
		// "_MenuItems" and file names under "_MenuFiles", where the same index refers to the same
		// item; otherwise only names come back and each file is read remotely.
		if(useTitle){
			filesServices.getItemListFromFile(fileSuffix, directory, htbSortFile);
			arrayMenuItems =(String[])htbSortFile.get("_MenuItems");
			filesToCreate =(String[])htbSortFile.get("_MenuFiles");
		} else {
		    filesToCreate = filesServices.getFilenameListOfFileSuffix(fileSuffix, directory);
		}		
		
                int errSched = 0;
                // Each item call already catches its own errors; anything thrown outside them ends
                // the loop, but the order file is still loaded below.
                try {

		if(useTitle){
			for (int i = 0; i < filesToCreate.length; i++) {
                createMenuItemFromString(arrayMenuItems[i], directory, filesToCreate[i]);
			}
		} else {
			for (int i = 0; i < filesToCreate.length; i++) {
			createMenuItem(filesToCreate[i]);
			}
		}

		} catch (Throwable e) {
                   System.err.println(e.getLocalizedMessage());
                   e.printStackTrace(System.err);
	}
               // Runs after the items are registered, so orderForFiles is set before any sorted
               // call.
               loadOrder();
	}

	/**
	 * Returns the named attribute's value, or "" when the node has no attributes or lacks that
	 * one.
	 */
	protected static String getValue(String strName, org.w3c.dom.Node node) {
		org.w3c.dom.NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap != null) {
			org.w3c.dom.Node namedItem = nodeMap.getNamedItem(strName);
			if (namedItem != null) {
				return namedItem.getNodeValue();
			}
		}
		return "";
	}

	/**
	 * Only a text node as first child counts: <title>Open</title> gives "Open", while an empty
	 * element gives "".
	 */
	protected static String getValue(org.w3c.dom.Node node) {
		org.w3c.dom.Node txt = node.getFirstChild();
		if (txt != null && txt.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
			return txt.getNodeValue();
		} else {
			return "";
		}
	}

	 

	/**
	 * The result follows the Hashtable's enumeration order, which has no defined relation to file
	 * or insertion order.
	 */
	public static MenuItemWizard[] getAllMenuItemWizards() {
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		MenuItemWizard[] wizards = new MenuItemWizard[hashTitleMenuItem.size()];

		int i = 0;
		for (Enumeration e = hashTitleMenuItem.elements(); e.hasMoreElements();) {
			wizards[i] = (MenuItemWizard) e.nextElement();
			i++;
		}
		return wizards;

	}
    /**
     * Items whose file names appear in the order list come first, in list order, and the rest
     * follow in table order; with order [b, a] and files a, b, c the result is b, a, c. Listed
     * names with no loaded item are skipped.
     */
    public static MenuItemWizard[] getAllMenuItemWizardsSorted() {
        if (instance == null) {
            instance = new MenuItemWizardProperties();
        }
        if (orderForFiles == null)
            return getAllMenuItemWizards();
        // nothing to do
        // the order file was not read

        // compute the sorted vector
        Hashtable temp1 = new Hashtable();
        for (Enumeration e = hashTitleMenuItem.elements(); e.hasMoreElements();) {
            MenuItemWizard curr = (MenuItemWizard) e.nextElement();
            // Matching is by file name, not by title, because the order file stores file names.
            temp1.put(curr.getFileName(), curr);
        }
        Vector temp2 = new Vector();

        for (Enumeration f = orderForFiles.elements(); f.hasMoreElements();) {
            String sstr = (String) f.nextElement();
            MenuItemWizard sobj = (MenuItemWizard) temp1.get(sstr);
            if (sobj != null) { // found
                temp2.addElement(sobj);
                // Removing each matched entry keeps it from being appended a second time by the
                // loop below.
                temp1.remove(sstr);
            }
        }

        for (Enumeration f = temp1.elements(); f.hasMoreElements();) {
            temp2.addElement((MenuItemWizard) f.nextElement());

        }

        MenuItemWizard[] wizards = new MenuItemWizard[hashTitleMenuItem.size()];
        temp2.copyInto(wizards);
        return wizards;
    }

	/**
	 * Exact title lookup; returns null when no item has that title.
	 */
	public static MenuItemWizard getMenuItemWizard(String inTitle) {

		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		return (MenuItemWizard) hashTitleMenuItem.get(inTitle);
	}


	public static boolean addMenuItem(StringBuffer content) {
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		// A null path makes writeMenuItem pick a fresh numbered file name.
		return writeMenuItem(content, null);
	}

	public static boolean replaceMenuItem(String oldTitle, StringBuffer content) {
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		// The old entry is taken out first so the new content, which may carry a different title,
		// can be registered; it is put back if the write fails.
		MenuItemWizard oldMenuItem = (MenuItemWizard)hashTitleMenuItem.remove(oldTitle);
		
		String fileName = oldMenuItem.getFileName();
		
		trace.println(" replaceMenuItem / label = "+oldTitle + ", File = "+fileName);

		// Reusing the old file name makes the upload overwrite the existing description file.
		boolean writeSucces = writeMenuItem(content, fileName);
		if (!writeSucces){
			hashTitleMenuItem.put(oldTitle, oldMenuItem);
		}
		return writeSucces;
	}

	public static void removeMenuItem(String label) {
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		MenuItemWizard currentMenuItemWizard = MenuItemWizardProperties.getMenuItemWizard(label);
		
		trace.println(" CustomizeMenu to remove : "+label);
		
		String value =  currentMenuItemWizard.getDescriptionFilePath();  
		
		trace.println(" CustomizeMenu PATH to remove : "+value);
		
		FileDocumentV4 temp = new FileDocumentV4(value);
		DataDocumentManager manager = (DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager");
		boolean temp5 = false;
		// The removal result is overwritten below; only the follow-up read decides whether the
		// item counts as removed.
		temp5 = manager.removeSync(temp);
		try{
		 // the file must no longer be readable once removed
		 new RemoteFileInputStream(value);
		 temp5 =false;

		}catch(IOException Ine){
			if(Ine.getMessage() != null && Ine.getMessage().equals("File unknown")){
				temp5 =true;
			}

		}catch(Throwable th){
			temp5 =false;
		}

		

		if (temp5){
			// Dropping the file name also lets getNewFileName hand out that number again when it
			// was the highest one.
			hashTitleMenuItem.remove(label);
			String tempFile = currentMenuItemWizard.getFileName();
			
			if (vecFiles.contains(tempFile)){
				vecFiles.removeElement(tempFile);
			}

		}else{
			// On failure the entry stays registered and the user gets a message.
			CommonSupport.sendNonAckMessage(1, label+" cannot be removed");
		}
		
	}
	
	/**
	 * inPath is relative to the remote directory. The content goes to the same relative path under
	 * the local cache, is uploaded to the remote directory with the overwrite flag set, and on
	 * success is parsed back from the remote copy by createMenuItem, which registers it under the
	 * title found in the content.
	 */
	private static boolean writeMenuItem(StringBuffer content, String inPath) {
		boolean isMenuItemCreated = false;
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		String strPath = inPath;
		if (strPath == null) {
			strPath = getNewFileName();
		}

		trace.println(" writeMenuItem path = "+strPath);

		String fileToCopy = localDirectory + strPath;
		// Errors here are only traced, so the upload runs regardless and any failure is reported
		// from the service's result.
		writeLocalFile(fileToCopy , content.toString());

		vpmFileServices vpmFile = new vpmFileServices();
		vpmFileResult result = null;
		FileDocumentV4 file = new FileDocumentV4(directory + strPath);
		result = vpmFile.uploadDocument(file, fileToCopy, true);
		// A nonzero error code shows the service's message and returns false without registering
		// anything.
		if (result.getErrorCode() != 0){
			CommonSupport.sendNonAckMessage(1, result.getErrorMessage());
		}else{
			isMenuItemCreated = createMenuItem(strPath);
		}
		return isMenuItemCreated;
	}

	/**
	 * Every listed name must follow the prefix-number-underscore pattern, otherwise substring or
	 * Integer parsing throws. The new number is one more than the largest seen, starting from 1:
	 * with no files the result is "m2_MenuItem.xml"; with m1 and m5 it is "m6_MenuItem.xml".
	 */
	private static String getNewFileName() {
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		String newFile = "";
		trace.println(" New File Name = "+vecFiles.toString());
		int m = filePrefix.length();
		int max = 1;
		for (int i = 0; i < vecFiles.size(); i++) {

			String currstr = (String) vecFiles.elementAt(i);
			String num = currstr.substring(m, currstr.indexOf("_"));
			Integer errb = new Integer(num);
			int nm = errb.intValue();
			max = Math.max(nm, max);

		}
		int newMax = (++max);
		newFile = filePrefix + newMax + "_" + fileSuffix;
		trace.println(" getNewFileName / New File = "+newFile);

		return newFile;
	}

	private static void writeLocalFile(String pathFile, String content) {
		if (instance == null) {
			instance = new MenuItemWizardProperties();
		}
		try {

			BrowserServices browser = BrowserServices.get();
			// The file is created through BrowserServices rather than directly, and the content is
			// written as UTF-8 bytes.
			FileOutputStream pathFileo = browser.newFileOutputStream(browser.getFile(pathFile));
			pathFileo.write(content.getBytes("UTF-8"));
			pathFileo.close();

		} catch (Throwable t) {

			trace.println("Creation du file HTML ECHEC");
			
			if (trace.getActive()) {
				t.printStackTrace();
			}
		}
	}


    /**
     * Parses item XML given as text; inFileName is used only to set the description path and the
     * file list, so a later removal targets the remote file. Returns false and registers nothing
     * on any failure.
     */
    private static boolean createMenuItemFromString(String sMenuItem, String inPathDir, String inFileName) {
        boolean isMenuItemCreated = false;
        try {
        	trace.println(" createMenuItem Name = " +sMenuItem);
        	
            String filePath = inPathDir + inFileName;
            
            StringReader sRead = new StringReader(sMenuItem);
            
            InputSource sInput = new InputSource(sRead);
            Hashtable menuItem = parseMenuItem(sInput);

            String title = (String) menuItem.get("title");
            String url = (String) menuItem.get("uri");

            

            if (trace.getActive()) {
                trace.println(" title = " + menuItem.get("title"));
                trace.println(" mltiSelection = " + menuItem.get("multi_selection"));
                trace.println(" type = " + menuItem.get("type"));
                trace.println(" role = " + menuItem.get("role"));
                trace.println(" uri = " + menuItem.get("uri"));
                trace.println(" parameter = " + menuItem.get("parameters"));
            }
            

            final MenuItemWizard wizard = new MenuItemWizard(title, url);
            // Values repeated in the XML, such as several role elements, arrive joined with "##",
            // e.g. "a##b".
            wizard.setTypes((String) menuItem.get("type"));
            wizard.setRoles((String) menuItem.get("role"));
            wizard.setIsMultiSelectionSupports((String) menuItem.get("multi_selection"));
            wizard.setParameters((Hashtable) menuItem.get("parameters"));
            wizard.setDescriptionFilePath(filePath);
            wizard.setCreator((String) menuItem.get("creator"));

            // A null title, as when the root element is not menu_item, makes Hashtable.put throw;
            // the catch below handles it and the item is skipped.
            hashTitleMenuItem.put(title, wizard);
           
            vecFiles.addElement(inFileName);
            
            isMenuItemCreated = true;
            trace.println("===============> TITLE :" + title + " |FileName :" + inFileName);
            trace.println(" @ Finish Th");

        } catch (SAXException e) {
            e.printStackTrace();
            trace.println(" @ MenuItem Parser ECHEC / file = " + inFileName);
        } catch (Throwable t) {
            
            System.err.println(t.getLocalizedMessage()); 
            t.printStackTrace(System.err);
                trace.println(" @ MenuItem Create ECHEC / file = " + inFileName);
        }
          
        return isMenuItemCreated;
    }

    /**
	 * @param inFileName
	 * @return boolean creationIsDone
	 */
	private static boolean createMenuItem(String inFileName) {
		boolean isMenuItemCreated = false;
		try {
			trace.println(" createMenuItem fileName = "+inFileName);

			String filePath = directory + inFileName;
			
			// Reads the item from the remote directory; the field mapping below matches
			// createMenuItemFromString.
			Hashtable menuItem = parseMenuItemFile(new RemoteFileInputStream(filePath));
			
			String title = (String) menuItem.get("title");
			String url = (String) menuItem.get("uri");

			

			if (trace.getActive()) {
				trace.println(" title = " + menuItem.get("title"));
				trace.println(" mltiSelection = " + menuItem.get("multi_selection"));
				trace.println(" type = " + menuItem.get("type"));
				trace.println(" role = " + menuItem.get("role"));
				trace.println(" uri = " + menuItem.get("uri"));
				trace.println(" parameter = " + menuItem.get("parameters"));
			}
			

			final MenuItemWizard wizard = new MenuItemWizard(title, url);
			wizard.setTypes((String) menuItem.get("type"));
			wizard.setRoles((String) menuItem.get("role"));
			wizard.setIsMultiSelectionSupports((String) menuItem.get("multi_selection"));
			wizard.setParameters((Hashtable) menuItem.get("parameters"));
			wizard.setDescriptionFilePath(filePath);
			wizard.setCreator((String) menuItem.get("creator"));

			hashTitleMenuItem.put(title, wizard);
			vecFiles.addElement(inFileName);
			isMenuItemCreated = true;
			trace.println("===============> TITLE :" + title + " |FileName :" + inFileName);
			trace.println(" @ Finish Th");

		} catch (SAXException e) {
			e.printStackTrace();
			trace.println(" @ MenuItem Parser ECHEC / file = " + inFileName);
		} catch (Throwable t) {
			
			System.err.println(t.getLocalizedMessage()); 
			t.printStackTrace(System.err);
			trace.println(" @ MenuItem Create ECHEC / file = " + inFileName);
		}
		return isMenuItemCreated;
	}

	/**
	 * Only a top-level menu_item element is read. Each child element is stored under its tag name
	 * with its text, and each parameter element adds its name and value to a nested "parameters"
	 * table. A SAXException is printed and rethrown; an IOException is printed and the table built
	 * so far is returned.
	 */
	private static Hashtable parseMenuItem(org.xml.sax.InputSource inputSource) throws SAXException {

		XMLReader xmlp = new XMLReader();
		org.w3c.dom.Node document;
		Hashtable ret = new Hashtable();

		try {

			xmlp.parse(inputSource);
			document = xmlp.getDocument();

			org.w3c.dom.NodeList children = document.getChildNodes();
			org.w3c.dom.Node node;
			int i;
			int length;

			length = children.getLength();

			// Loop through all of the top-level children

			trace.println("Under " + document.getNodeName() + ", " + length + " children");

			for (i = 0; i < length; i++) {
				node = children.item(i);
				if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					trace.println("child Element Node=" + node.getNodeName());

					if (node.getNodeName().equals("menu_item")) {
						NodeList ll = node.getChildNodes();
						int ll_length = ll.getLength();
						Hashtable parameters = new Hashtable();

						for (int j = 0; j < ll_length; j++) {
							org.w3c.dom.Node node_ll = ll.item(j);
							if (node_ll.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
								// A tag seen before has its new value appended after "##", so two
								// role elements "a" and "b" give "a##b".
								String oldName = (String)(ret.get(node_ll.getNodeName()));
								String newName = null;
								if (oldName != null){
									newName = oldName +"##"+ getValue(node_ll);
								} else {
									newName = getValue(node_ll);
								}
								ret.put(node_ll.getNodeName(), newName);
								
								
								if (node_ll.getNodeName().equals("parameter")) {

									NodeList ll_parameter = node_ll.getChildNodes();
									int ll_parameter_length = ll_parameter.getLength();
									Hashtable parameter = new Hashtable();
									for (int k = 0; k < ll_parameter_length; k++) {
										org.w3c.dom.Node node_ll_parameter = ll_parameter.item(k);
										if (node_ll_parameter.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
											parameter.put(node_ll_parameter.getNodeName(), getValue(node_ll_parameter));
										}
									}
									// Hashtable rejects null keys and values, so a parameter
									// missing a name or value child throws NullPointerException,
									// which the caller's Throwable handler catches, and the item
									// is not created.
									parameters.put(parameter.get("name"), parameter.get("value"));
								}
							}
						}
						// The key is present only when a menu_item root was found; otherwise the
						// table lacks it, along with every other field.
						ret.put("parameters", parameters);
					}
				}
			}
		} catch (SAXException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * Same element mapping as parseMenuItem, read from a stream instead of a string.
	 */
	private static Hashtable parseMenuItemFile(InputStream inputSource) throws SAXException {

		XMLReader xmlp = new XMLReader();
		org.w3c.dom.Node document;
		Hashtable ret = new Hashtable();

		try {

			xmlp.parse(inputSource);
			document = xmlp.getDocument();

			org.w3c.dom.NodeList children = document.getChildNodes();
			org.w3c.dom.Node node;
			int i;
			int length;

			length = children.getLength();

			// Loop through all of the top-level children

			trace.println("Under " + document.getNodeName() + ", " + length + " children");

			for (i = 0; i < length; i++) {
				node = children.item(i);
				if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					trace.println("child Element Node=" + node.getNodeName());

					if (node.getNodeName().equals("menu_item")) {
						NodeList ll = node.getChildNodes();
						int ll_length = ll.getLength();
						Hashtable parameters = new Hashtable();

						for (int j = 0; j < ll_length; j++) {
							org.w3c.dom.Node node_ll = ll.item(j);
							if (node_ll.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
								String oldName = (String)(ret.get(node_ll.getNodeName()));
								String newName = null;
								if (oldName != null){
									newName = oldName +"##"+ getValue(node_ll);
								} else {
									newName = getValue(node_ll);
								}
								ret.put(node_ll.getNodeName(), newName);
								
								if (node_ll.getNodeName().equals("parameter")) {

									NodeList ll_parameter = node_ll.getChildNodes();
									int ll_parameter_length = ll_parameter.getLength();
									Hashtable parameter = new Hashtable();
									for (int k = 0; k < ll_parameter_length; k++) {
										org.w3c.dom.Node node_ll_parameter = ll_parameter.item(k);
										if (node_ll_parameter.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
											parameter.put(node_ll_parameter.getNodeName(), getValue(node_ll_parameter));
										}
									}
									parameters.put(parameter.get("name"), parameter.get("value"));
								}
							}
						}
						ret.put("parameters", parameters);
					}
				}
			}
		} catch (SAXException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}
  /**
   * Writes the given file names one per line to the local cache, uploads the file to the remote
   * directory, and reloads it on success so sorted calls reflect the new order at once.
   */
  public static void saveOrder(String[] curr){
    if (instance == null) {
            instance = new MenuItemWizardProperties();
        }
        StringBuffer content = new StringBuffer("");
        for (int i = 0; i < curr.length; i++) {
            content.append(curr[i]);
            content.append("\n");
        }
        String fileToCopy = localDirectory + MenuItemWizardProperties.fileForOrdering;
        writeLocalFile(fileToCopy , content.toString());

        vpmFileServices vpmFile = new vpmFileServices();
        vpmFileResult result = null;
        FileDocumentV4 file = new FileDocumentV4(directory + MenuItemWizardProperties.fileForOrdering);
        result = vpmFile.uploadDocument(file, fileToCopy, true);
        if (result.getErrorCode() != 0) {
            CommonSupport.sendNonAckMessage(1, result.getErrorMessage());
        }else {
            loadOrder();
        }

  }
  /**
   * Each line is taken as one item file name. orderForFiles is assigned only after the whole file
   * is read, so any exception leaves the previous order, or null, in place.
   */
  private static void loadOrder(){
    try {
      String filePath = directory + MenuItemWizardProperties.fileForOrdering;
      RemoteFileInputStream remoteResult = new RemoteFileInputStream(filePath);
      BufferedReader dis = new BufferedReader(new InputStreamReader(remoteResult));
      Vector temp = new Vector();
      String line = dis.readLine();
      while (line != null) {
        temp.addElement(line);
        trace.println(line);
        line = dis.readLine();
      }
      MenuItemWizardProperties.orderForFiles = temp;
    } catch (Exception e) {
     }  
  }
}

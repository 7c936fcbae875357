/*
 * Describes the document version format type, and its static extractDocument has the PM server
 * write a format's file into the server temp directory and returns that path. getInstance must
 * create the singleton before any extract, because it reads the debug flag and the retry sleep
 * from PMDriver.EP, and the -101 recovery path calls queryId on it. trueExtractDocument makes one
 * attempt and reports back through one-element arrays. When the server answers -101, it unlinks
 * the files of every format that shares the requested format's creator_group, and extractDocument
 * then sleeps and retries.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.driverToolsImpl.unlink.model.UnlinkModel;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMAttribute;
import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMList;
import enovia.datalayer.PMNamedList;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.lang.reflect.Array;

/**
 * Class PMDOCFormatType Defines the properties of the DOC Format class and
 * extracts the documents of its formats.
 */
public class PMDOCFormatType extends PMType {
	private static PMDOCFormatType instance = null;

	private static final String propertiesFile = "PMDOCFormat.properties";

	private static final String iconFile = "PMDOCFormatIcon.gif";

	private static final String PMClassNameString = "DocVerFormat";

	private static final String classNameString = "DOC Format";

	public static final String docFormatTabName = "DOC Formats";

	/**
	 * Turned on by doc_format_debug=true, which is read only when the singleton is first created.
	 */
	private static boolean DEBUG = false;

	/**
	 * Base wait in milliseconds between extract retries, taken from doc_format_unlink_sleep; it
	 * stays 0 when that property is missing or not a number.
	 */
	private static long SLEEP_TIME = 0; 

	public static final String VFMT_HANDLE = "handle";

	public static final String VFMT_SEQUENCE_NUM = "sequence_num";

	/**
	 * This null value is handed to the superclass constructor as the list selects.
	 */
	public static final String LIST_SELECTS_STR = null;

	private static final String iconPath = new StringBuffer("Resources")
			.append(PATH_SEPARATOR).append(iconFile).toString();

	static java.awt.Image icon = ImageLoader.loadImagefromClassRoot(iconPath);

	protected PMDOCFormatType() {
		super(classNameString, PMClassNameString, LIST_SELECTS_STR);

		setIcon(icon);
		setLocationImage(iconPath);
	}

	public static PMDOCFormatType getInstance() {
		if (DEBUG) {
			System.out.println(">>>>PMDOCFormatType::getInstance()");
		}

		if (instance == null) {
			if (DEBUG) {
				System.out.println("PMDOCFormatType...a");
			}
			instance = new PMDOCFormatType();

			if (DEBUG) {
				System.out.println("PMDOCFormatType...b");
			}
			instance.setAttributes(instance.getAttributes());

			if (DEBUG) {
				System.out.println("PMDOCFormatType...c");
			}
			instance.setSupportedQueries(instance.getSupportedQueries());

			if (DEBUG) {
				System.out.println("PMDOCFormatType...d");
			}
			
			// Read only on first creation. DEBUG is set after the a to d trace lines, so those
			// lines print only if DEBUG was already true. A missing doc_format_unlink_sleep makes
			// Long.parseLong throw, which prints a stack trace and keeps the previous SLEEP_TIME.
			ExtendedProperties EP = PMDriver.EP;
			if (null != EP) {
			   String tempstring = EP.getProperty("doc_format_debug");
			   if ( (null != tempstring) && (tempstring.equalsIgnoreCase("true"))){   
			   	  DEBUG = true;
			   }
			   String space_time = EP.getProperty("doc_format_unlink_sleep");
			   try{
			   	  SLEEP_TIME = Long.parseLong(space_time);
			   } catch (Exception e){
				   e.printStackTrace();
				   if (DEBUG) System.out.println("Failed to get doc_format_unlink_sleep");
			   }
			} else {
				if (DEBUG) System.out.println("Failed to get ExtendedProperties from PMDriver!");
			}
		}

		if (DEBUG) {
			System.out.println("<<<<<<PMDOCFormatType::getInstance()");
		}
		return instance;
	}

	protected String getFilename() {
		return propertiesFile;
	}

	/**
	 * Returns the queries that are supported for this type.
	 * 
	 * @return The queries supported.
	 */
	public int[] getSupportedQueries() {
		int[] supportedQueries = { 0, 1 };
		return supportedQueries;
	}

	/**
	 * Returns whether this Part can be the root of a search or not.
	 * 
	 * @return True if this object can be the root, false if not.
	 */
	public boolean CanbeRoot() {
		return false;
	}

	/**
	 * This type cannot be queried as a root.
	 * 
	 * @return An empty array.
	 */
	PELeaf[] queryRoot(Object queryDefinition, String queryName) {
		if (DEBUG) {
			System.out.println("Search Object unknown");
		}
		PELeaf[] result = {};
		return result;
	}

	/**
	 * This type has no children.
	 * 
	 * @return An empty array.
	 */
	PELeaf[] openNode(PENode father) {
		PELeaf[] result = {};
		return result;
	}

	/** Return the list of formats of the document version with the given id */
	protected PMServerList queryId(String dbOID) {

		// Lists DocVerFormat rows with vf_type 1 whose doc_ver has db_object_id dbOID, sorted by
		// sequence_num and then handle. A negative return code is only printed, and the list is
		// still returned; null is returned when a PMException or any other Throwable is raised.
		CommonSupport.showWaitingCursor();

		try {
			PMDataLayer defaultDL = PMDataLayer.getDefaultDL();

			PMClassMetaData CMD = defaultDL
					.getClassMetaData(super.PMClassName);

			/* create list and assign query selects */
			PMServerList linkList = new PMServerList(CMD);

			linkList.addSelect(super.LIST_SELECTS);

			linkList.addWhere("&=(vf_type, 1)");
			// dbOID is pasted into the where text between quotes, so a null id becomes the text
			// null.
			linkList.addWhere(new StringBuffer()
					.append("&=(doc_ver@db_object_id, '").append(dbOID).append("')").toString());
			/* sort the list according to the relevant PM Class fields */
			linkList.addOrderBy("sequence_num");
			linkList.addOrderBy("handle");

			/* execute the query */
			PMReturnPackage RP = linkList.openList();

			PMReturnCode retCode = RP.getOverallRC();

			/* cleanup */
			CommonSupport.hideWaitingCursor();

			// Negative codes signal failure; zero and positive codes fall through to the optional
			// row-count trace.
			if (retCode.getNumber() < 0) {
				System.out.println(new StringBuffer().append(PMClassName)
								.append(" failed with rc = ")
								.append(retCode.getNumber()).toString());
			} else {
				if (DEBUG) {
					System.out.println(new StringBuffer()
									.append(PMClassName).append(
										" query found ").append(
										linkList.getTotalRowsOnServer())
									.append(PMClassName).append("'s")
									.toString());
				}
			}

			return linkList;

		} catch (PMException PME) {
			dumpTrace(QUERY_FAIL, PME);
			CommonSupport.hideWaitingCursor();
			return null;
		} catch (Throwable t) {
			t.printStackTrace();
			String text = t.getLocalizedMessage();
			PMType.sendGUIMessage(text);
			System.out.println(new StringBuffer().append("<<<").append(text)
							.toString());
			return null;
		}
	}

	/**
	 * This routine takes a document leaf and extracts the data from the PM
	 * storage
	 * 
	 * @param leaf
	 *            the leaf that you want to extract.
	 * @return the full pathname of the temporary file that we extracted.
	 */
	public static String extractDocument(PELeaf leaf) {
	    // rc holds the last extract return code. -9999999 is used when there is no return package
	    // at all, which happens when trueExtractDocument caught a PMException, and that code is
	    // never retried.
	    int rc =0; 
	    String filename = null;
	    
	    String[] fileName = new String[1];
	    long SLEEP_TIME_LOCAL = SLEEP_TIME;
	    // A one-element array, so that trueExtractDocument can report how many files it unlinked
	    // on its last attempt.
	    long unlink_cnt[] = new long[1]; 
	    unlink_cnt[0] = 0;
	    long unlinkTotal=0;
	    
 	    PMReturnPackage RPObject =
	    trueExtractDocument(leaf, fileName, unlink_cnt);

 	    if (null == RPObject) {
 	      rc = -9999999;
 	    } else {
 	      rc = RPObject.getOverallRC().getNumber();
 	    }

 	    unlinkTotal = unlink_cnt[0];
 	    if (DEBUG) System.out.println("SLEEP_TIME = " + SLEEP_TIME + " * unlinkCount = " + unlinkTotal);

 	   // Only -101 is retried, at most 20 times; any other negative code leaves the loop at once.
 	   // The wait is fixed before the loop: with SLEEP_TIME 500 and 3 unlinked files it is 1500
 	   // ms, and with none unlinked it doubles to 1000 ms.
 	   if (rc < 0) {
	      int retryCnt = 0;
	      /* unlinkCount gets returned too */
	      long sleepTime = SLEEP_TIME_LOCAL * (unlinkTotal == 0 ? 2 : unlinkTotal);

	      CommonSupport.showWaitingMessage("Waiting for the extract");

	      while ((-101 == rc) && retryCnt < 20) {

		         putThisToSleep(sleepTime);
		         // Each retry repeats both server calls. A new -101 unlinks the same group again
		         // and overwrites unlink_cnt, but sleepTime is not recomputed.
		         RPObject = trueExtractDocument(leaf, fileName, unlink_cnt);
	             rc = (null == RPObject)? -9999999 : RPObject.getOverallRC().getNumber();
	             retryCnt++;
	      } 
	     CommonSupport.hideWaitingMessage(); 
	      
	     if (rc < 0) {
	    	 if (DEBUG) {
	    	    System.out.println("Failed to extract document. ReturnCode="+rc);
	    	 }
	         // No error message is shown for the null-package case, since there is no package to
	         // display.
	         if (null !=RPObject) displayPMErrorMessage(RPObject);
	     } else {
	    	 filename = fileName[0];
	    	 if (DEBUG) {
	    	    System.out.println("Filename "+filename);
	    	 }
	        }
	    } else {
	    	// The first attempt succeeded, so the path written by trueExtractDocument is used
	    	// directly.
	    	filename = fileName[0];
	    }

 	   // Null and empty paths are both turned into null, so callers only need to test for null.
 	   if (! ((null == filename) || 
	          (0 == filename.length()) ||
		      filename.equals(""))) {
	        /* all checks passed */
 	        
	      } else {
	       	  filename = null;
	      }
 	   
	    return filename;
	}

	
    /**
     * Makes one extract attempt for the format leaf. cl_extract_dflts fills the instance from the
     * leaf's db_object_id so that its handle is known, then cl_extract_doc writes the file to the
     * server temp directory on the server node. The path goes out through my_filename[0], which is
     * set before the extract and cleared on failure. The unlink count goes out through
     * my_unlinkCount[0], on the -101 path only. Returns the last return package, or null after a
     * PMException.
     */
    private static PMReturnPackage
    trueExtractDocument(PELeaf leaf, String[] my_filename,
 		     long[] my_unlinkCount) {
 
    	int rc=0;

 		if (DEBUG) System.out.println(">>PMDOCFormatType.extractDocument");
		/* the input leaf must represent a document */
         String docID = PMType.getAttributeValue("db_object_id", leaf);
         long rc_unlinkCount = 0;

       // A fresh array created here is local only, so the caller then receives no path.
       if (null == my_filename) {
			my_filename = new String[1];
       }
       
		if (DEBUG) {
			if (DEBUG) System.out.println("the docID "+docID);			
			KeywordValue kvs[] = leaf.getDynamicProperties();
			int length = Array.getLength(kvs);
			KeywordValue pair = null;
			for (int i=0;i<length;i++){
				pair = kvs[i];
				System.out.println("Dynamic property "+i+" "+pair.getKeyword()+"="+pair.getValue());
			}
			PEAttribute atts[] = leaf.getAttributes();
			length = Array.getLength(atts);
			PEAttribute att = null;
			for (int i=0;i<length;i++){
				att = atts[i];
				System.out.println("Attribute "+i+" "+att.getName());
			}
		}
 		try{ 
 			PMDataLayer theDL = PMDataLayer.getDefaultDL();
            PMClassMetaData CMD = theDL.getClassMetaData(PMClassNameString);
         
            PMInstance docVerFmt = new PMInstance(CMD);
	        docVerFmt.setValue("db_object_id", docID, null);
        		     
	        PMReturnPackage RPObject = docVerFmt.callServer("cl_extract_dflts", null);

 	        rc = RPObject.getOverallRC().getNumber();

	     // A failure of the defaults call returns before my_filename is set.
	     if (rc < 0) {
	            System.out.println(new StringBuffer()
					.append("Failed to get doc extract defaults with rc = ")
					.append(rc).toString());

	         if (DEBUG) {
				System.out.println("<<PMDOCFormatType.extractDocument");
			   }
	         return RPObject;
	      }

	      String docDirectory = PMType.getServerTempDir();
		  String tempNode = PMType.getServerName();

		  String handle = docVerFmt.getValue("handle");
		  // handle is appended with no separator added, so the path is exactly the temp dir text
		  // followed by the handle.
		  String fileName = new StringBuffer().append(docDirectory).append(handle).toString();
          my_filename[0] = fileName;

		  if (DEBUG) System.out.println (new StringBuffer().append("doc File name... [").append(fileName).append("]").toString());

		  if (DEBUG) System.out.println (new StringBuffer().append("tempNode [").append(tempNode).append("]").toString());

		  if (DEBUG) System.out.println (new StringBuffer().append("tempDir [").append(docDirectory).append("]").toString());


		  if (DEBUG) System.out.println ("setValues ...b");

		  docVerFmt.setValue("nct_inst@node", tempNode, null);
		  docVerFmt.setValue("directory", docDirectory, null);

		  PMNamedList pmnl = new PMNamedList();
		  pmnl.addTypedObject("object", docVerFmt);
		  pmnl.addUntypedValue("server_init","1");

		  RPObject = pmnl.callServer(PMClassNameString,"cl_extract_doc", null, null);

		  rc = RPObject.getOverallRC().getNumber();

          if (rc < 0) {
         	
         	 // -101 means the file cannot be extracted yet. The files held for it are unlinked,
         	 // and -101 is returned so that extractDocument sleeps and retries.
         	 if (-101 == rc) {
         	    /* the file cannot be extracted yet, unlink the files held for it */

 				 if (DEBUG) System.out.println (new StringBuffer().append("Failed to extract document. ReturnCode=").append(rc).toString());

		        PELeaf leafFather  = leaf.getFather();
		        String oldOID  = null;
		        
		         /* use the grandfather db_object_id (as the main document id) */
		        if (null != leafFather) {		        	
		        	try {
							 PELeaf leafFatherFather = leafFather.getFather();
							 if (null != leafFatherFather) {
		                        String tempID = PMType.getAttributeValue("db_object_id", leafFatherFather);
		                        if (null != tempID) {
		                        	oldOID = new String (tempID);
		                        } else {
		                        	if (DEBUG) {
		                        		System.out.println ("Null db_object_id on father ");
		                        	}
		                        }

		        	         } else {
		                        if (DEBUG) {
		        	 		       if (DEBUG) System.out.println ("Ouch, no grandFather?");
		                        }
		                     }
		       	         } catch (Throwable x) {
						 
		       	         	if (DEBUG) System.out.println ("No db_object_id on grandFather " + leafFather.toString());
		       	         	x.printStackTrace();
		       	         }
		        
		        } else {
		       	 if (DEBUG) System.out.println ("No father,using leaf as is.");
		        }

		    	if (DEBUG) {
					System.out.println(new StringBuffer()
								.append("the dbOID ").append(oldOID)
								.toString());
		    	}

		    	/* list all the formats of the main document */
		    	PMList formatList = instance.queryId(oldOID);
		    	// The query above relies on getInstance having run, since instance stays null
		    	// until then.
		    	int size = formatList.getSize();

		    	if (DEBUG) {
		    		System.out.println(new StringBuffer()
		    				.append("PMDOCFormatType number of formats [").append(size)
		    				.append("]").toString());
		    	}

		    	/* find the creator_group of the format being extracted */
		    	String creatorGroup = new String();
		    	// creatorGroup starts empty, so if no listed format has the requested
		    	// db_object_id, only formats whose creator_group is empty get unlinked. If several
		    	// formats match, the last one wins.
		    	for (int i = 0; i < size; i++) {
		    		PMInstance format = formatList.getInstance(i);
		    		if (DEBUG) {
		    			PMAttribute attr[] = format.getAttributes();
		    			int attLen = Array.getLength(attr);
		    			PMAttribute tempAttr = null;
		    			for (int j = 0; j < attLen; j++) {
		    				tempAttr = attr[j];
		    				System.out.println("PMAttribute " + j + " " + tempAttr.getName() + "=" + tempAttr.getValue());
		    			}
		    		}
		    		String formatGroup = format.getValue("creator_group");
		    		if (format.getDbObjectID().equals(docID)) {
		    			creatorGroup = formatGroup;
		    			if (DEBUG) System.out.println("We have the control group: " + creatorGroup);
		    		}
		    	}

		    	/* unlink the handle file of every format of that creator_group */
		    	for (int i = 0; i < size; i++) {
		    		PMInstance format = formatList.getInstance(i);
		    		// Every format in the group is unlinked, the requested one included, and each
		    		// counts once: three matching formats give an unlink count of 3.
		    		if (format.getValue("creator_group").equals(creatorGroup)) {
		    			String formatHandle = format.getValue("handle");
		    			String unlinkFileName = new StringBuffer().append(docDirectory).append(formatHandle).toString();
		    			if (DEBUG) System.out.println("unlink File name " + i + "[" + unlinkFileName + "]");
		    			new UnlinkModel().unlink(unlinkFileName);
		    			rc_unlinkCount = rc_unlinkCount+1;
		    		}
		    	}

		    	if (null == my_unlinkCount) {
		    		my_unlinkCount = new long[1];
		    	}
		    	// my_filename is cleared so that the failed attempt leaves no path behind.
		    	my_unlinkCount[0] = rc_unlinkCount;
		    	my_filename[0] = null;
		    	return RPObject;
         	 }

         	 // Any other negative code shows the server error message and is returned without
         	 // unlinking.
         	 if (DEBUG) System.out.println (new StringBuffer().append("Failed to extract after unlink. ReturnCode=").append(rc).toString());
         	 PMType.displayPMErrorMessage(RPObject);
         	 if (DEBUG) System.out.println("<<PMDOCFormatType.extractDocument");
         	 my_filename[0] = null;
         	 return RPObject;
          }

          if (DEBUG) System.out.println (new StringBuffer().append("docFileName Extracted ... ").append(handle).toString());

          if (DEBUG) System.out.println ("Document Extract Successful !");

          if (DEBUG) System.out.println("<<PMDOCFormatType.extractDocument");

          return RPObject;

 		} catch (PMException PME) {
 			// On a PMException the path is cleared and null is returned, which extractDocument
 			// treats as -9999999 and does not retry.
 			System.out.println("Failed to extract the document");
 			System.out.println(new StringBuffer().append("PM Error [").append(PMType.getErrorText(PME.rc)).append("]").toString());
 			System.out.println(PME);
 			PME.printStackTrace();
 			if (DEBUG) System.out.println("<<PMDOCFormatType.extractDocument");
 			my_filename[0] = null;
 			return null;
 		}
    }

public static String getClassNameStr() {
	return classNameString;
}

/**
 * This is a conveninece method designed to hide a System Exception thrown from
 * the system.sleep command.
 */
private static void putThisToSleep(long twoEightsSadMelodySomething) {
    	
    	// An interrupt ends the wait early and is only printed, so the caller's retry goes on at
    	// once.
    	if (DEBUG) System.out.println("sleep for "+twoEightsSadMelodySomething+" miliseconds to settle....");
    		try {
				Thread.sleep(twoEightsSadMelodySomething);
			} catch (InterruptedException e) {
				if (DEBUG)  System.out.println("My sleep was interrupted!");
				e.printStackTrace();
			}

}

}

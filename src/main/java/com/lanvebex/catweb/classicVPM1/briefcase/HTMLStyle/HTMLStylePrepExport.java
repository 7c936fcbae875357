/*
 * Builds the briefcase export preparation page. render loads three checkbox defaults from
 * extendedProperties and passes them, with their form ids, to initPage. It then builds one table
 * for the input objects and one for the output objects, taken from Hashtable arrays in the
 * environment. placeAffectedObjects writes one row per object, with optional lock and file-export
 * checkboxes, plus hidden fields for the count, the ids and the file names, all suffixed by row
 * index so a submitted form can match each checkbox to its object. The three flag fields are set
 * by render and read by placeAffectedObjects, so render must set them before any table is built.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;

import java.util.Hashtable;

public class HTMLStylePrepExport extends HTMLStyleExportImport 
                                           implements HTMLrenderHelper {

    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    /**
     * Defaults for the column checkboxes: when true, the header checkbox and every per-row
     * checkbox of that kind are rendered pre-checked.
     */
    private boolean    fileInputChecked	= false,
		       fileOutputChecked	= false,
		       lockOutputChecked	= false;

  // Identifiers for the HTML forms parameters
  public static final String 	uuidIn    = "UuidInput",
  			     	uuidOut   = "UuidOutput",
			     	fileIn    = "FileInput",
			     	nameIn    = "NameInput",
			     	fileOut   = "FileOutput",
			     	nameOut   = "NameOutput",
			     	lockOut   = "LockOutput";

  // Internationalized strings
  private static String  str_LOKT = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.Lock"),
			 str_EXPF = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.ExpFile"),
			 str_ICOL = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.InputsColumnTitle"),
		   	 str_OCOL = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.OutputsColumnTitle"),
		   	 str_TCOL = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.TypeColumnTitle"),
		   	 str_FSTR = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.FileStorageMode"),
		   	 str_DBLF = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.FileInDatabase"),
		   	 str_PATH = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.FileReferenced"),
		   	 str_URL = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.Url");

 public ResultObject render(Hashtable environment, RequestObject request) {

    String[] selIds = {fileIn, fileOut, lockOut};

    // Boolean.valueOf gives true only for "true" in any letter case, so a missing or other value
    // gives false; an exception from the lookup leaves the flag at its current value.
    try { fileInputChecked  = Boolean.valueOf(extendedProperties.getProperty("ExportFileInputChecked"))  ; }
    catch( Exception e ) {};
    try {fileOutputChecked = Boolean.valueOf(extendedProperties.getProperty("ExportFileOutputChecked")) ; }
    catch( Exception e ) {};
    try {lockOutputChecked = Boolean.valueOf(extendedProperties.getProperty("ExportLockOutputChecked")) ; }
    catch( Exception e ) {};

    // Lines up by index with selIds: FileInput, FileOutput, LockOutput.
    boolean[] selBoolean ={fileInputChecked, fileOutputChecked, lockOutputChecked};

    // Initialize the page to display the export page
    initPage(1, selIds, selBoolean, environment );

    // Places the input objects into a table
    if ( environment.containsKey("InputObjectList") ) {
      // The entry must be a Hashtable array, or the cast throws ClassCastException; without the
      // key, no input table or input count field is written.
      Hashtable[] inputs = 
                 (Hashtable[]) environment.get("InputObjectList");
      placeAffectedObjects(inputs,"InputObjectList");
    }

    // Creates a separation between objects tables
    mainForm.add( new HtmlContainer("P") );

    // Places the output objects into a table
    if ( environment.containsKey("OutputObjectList") ) {
      Hashtable[] outputs = 
                 (Hashtable[]) environment.get("OutputObjectList");
      placeAffectedObjects(outputs,"OutputObjectList");
    }

    vpmTrace.println("================================");
    vpmTrace.println("HTMLStylePrepExport.render() END");
    vpmTrace.println("================================");

    // The whole page, including both tables and every hidden field added to mainForm, is returned
    // as one HTML string.
    return new ResultObject(null , page.toString() );	
 }


/*
 * This method place the input/output objects 
 * list into a table on the page

 * ex: placeAffectedObjects (inputs,"InputObjectList");

 * The object characteristics read from each entry:
 * <ul>
 * <li>object_name: object name
 * <li>object_type: object type
 * <li>object_id: object id
 * <li>has_file: file storage mode (no, ref, indb, url)
 * <li>file_name: file name
 * <li>flag_lockable: the object is lockable
 * <li>flag_lock_exists: the object is already locked
 * </ul>
 */
private void placeAffectedObjects( Hashtable[] objects, String key ) {

  // The table gets noObjects + 1 rows: row 0 for the header and one row per object, so an empty
  // array yields a header-only table.
  int    noObjects        = objects.length;
  int    z                = 0;
  String value            = null;
  HtmlTable affectedObjectsTable;

  // Primary HTML table information
  if ( key.equals("OutputObjectList") ) {
    affectedObjectsTable = new HtmlTable( noObjects + 1, 5,
                                          0, "LEFT", "100%", 1, 3 );
    value = HTMLStylePrepExport.str_OCOL;
    // z = 1 marks output mode, which adds a lock column (5 columns instead of 4) and makes every
    // checkbox and hidden field use the Output names.
    z = 1;
    // The receiver uses this count to know how many indexed fields (UuidOutput0, UuidOutput1, …)
    // to read back.
    mainForm.add( new HtmlInput("HIDDEN" , "CountOutputObject" , String.valueOf(noObjects) ) );
  } else {
    affectedObjectsTable = new HtmlTable( noObjects + 1, 4,
                                          0, "LEFT", "100%", 1, 3 );
    value = HTMLStylePrepExport.str_ICOL;
    mainForm.add( new HtmlInput("HIDDEN" , "CountInputObject" , String.valueOf(noObjects) ) );
  }
  mainForm.add( affectedObjectsTable );

  // Setup the style of the first row
  affectedObjectsTable.getRowAt(0).addAttribute( "CLASS","header3" );

  // Table header
  int cCol = 0;
  affectedObjectsTable.add( 0, cCol, value );
  cCol++;
  affectedObjectsTable.add( 0, cCol, HTMLStylePrepExport.str_TCOL );
  cCol++;
  if( z == 1 ) {
    // Lock method
    HtmlInput checkBox = new HtmlInput("CHECKBOX", "LockOutput" );
    if(lockOutputChecked) 
      checkBox.addAttribute( "checked"," " );
    checkBox.addAttribute( "onClick", "selDeselAll(\"LockOutput\");" );
    affectedObjectsTable.add(0,cCol, checkBox );
    // The label goes into the same header cell as the checkbox.
    affectedObjectsTable.add(0,cCol, "&nbsp;&nbsp;"+HTMLStylePrepExport.str_LOKT);
    cCol++;
    // Export file method
    checkBox = new HtmlInput("CHECKBOX", "FileOutput" );
    if(fileOutputChecked) 
      checkBox.addAttribute( "checked"," " );
    checkBox.addAttribute( "onClick", "selDeselAll(\"FileOutput\");" );
    affectedObjectsTable.add( 0, cCol, checkBox );
    affectedObjectsTable.add( 0, cCol, "&nbsp;&nbsp;"+HTMLStylePrepExport.str_EXPF);
  } else {
    // Export file method
    HtmlInput checkBox = new HtmlInput("CHECKBOX", "FileInput" );
    if(fileInputChecked) 
      checkBox.addAttribute( "checked"," " );
    checkBox.addAttribute( "onClick", "selDeselAll(\"FileInput\");" );
    affectedObjectsTable.add(0,cCol, checkBox );
    affectedObjectsTable.add(0,cCol, "&nbsp;&nbsp;"+HTMLStylePrepExport.str_EXPF);
  }
  cCol++;
  affectedObjectsTable.add( 0, cCol, HTMLStylePrepExport.str_FSTR );

  String         strId            = "";

  int            rowIndex         = 1;

  // Objects information
  String         strName          = "",
                 itemType         = "";


  // Write each object information to a cell
  rowIndex = 1;
  // Object i lands in table row i + 1, and all of its form fields carry the suffix i.
  for ( int i = 0; i < noObjects ; i++ ) {

    // Extract the current object to show information
    Hashtable obj       = objects[i];

    strName             = "";
    itemType            = "";
    strId  	 	= "";
    String file_name    = "";

    if ( obj.containsKey("object_name") )
		strName = (String)obj.get("object_name");

    if ( obj.containsKey("object_type") )
		itemType = (String)obj.get("object_type");

    // Without object_id, strId stays "", and an empty UuidInput/UuidOutput field is still written
    // for the row.
    if ( obj.containsKey("object_id") )
    {
		// File types get a prefix with a trailing space; for example, type "Internal file" with id
		// "42" gives "INTERNAL_FILE 42", while other types keep the bare id.
		if( itemType.equals("Internal file") )
			strId = "INTERNAL_FILE ";
		else if( itemType.equals("External file") )
			strId = "EXTERNAL_FILE ";
		strId = strId + (String)obj.get("object_id") ;
    } // object id

    // A missing has_file counts as "no", so both file cells are left blank.
    String file_status = "no";
    if( obj.containsKey("has_file") )
		 file_status = (String)obj.get("has_file");
				
   if( obj.containsKey("file_name") )
		file_name = (String)obj.get("file_name");
					
   // Lock flags are strings and count only when exactly "true"; any other value, or a missing key,
   // means false.
   String flag_lockable = "false";
   if( obj.containsKey("flag_lockable") )
		flag_lockable = (String)obj.get("flag_lockable");
					
   String flag_lock_exists = "false";
   if( obj.containsKey("flag_lock_exists") )
		flag_lock_exists = (String)obj.get("flag_lock_exists");

    // All lines are not displayed the same way
    if ( (rowIndex& 0x01)==0 ) {
      // Every other line is banded
      affectedObjectsTable.getRowAt(rowIndex).addAttribute("CLASS", "band");
    }  

    // Position of the cell in the line
    cCol = 0;
    // 1st cell: object name
    affectedObjectsTable.add( rowIndex, cCol, strName);
    cCol++;
    // 2nd cell: object type
    affectedObjectsTable.add( rowIndex, cCol, itemType);
    cCol++;
    // Lock cell: an already locked object shows an image, a lockable one gets a LockOutput<i>
    // checkbox, and anything else gets a blank cell.
    if( z == 1 ) {
      if( flag_lockable.equals("true") ) {
	if( flag_lock_exists.equals("true") )
		affectedObjectsTable.add( rowIndex, cCol, new CSSImg("./Resources/lockc.gif", "Locked") );
	else {
     	HtmlInput checkBox = new HtmlInput("CHECKBOX", "LockOutput"+Integer.toString(i) );
     	affectedObjectsTable.add( rowIndex, cCol, checkBox );
	if(lockOutputChecked) 
		checkBox.addAttribute("checked"," ");
    	}  
      } else {
        affectedObjectsTable.add( rowIndex, cCol, "&nbsp;" );
      }
      cCol++;
    }
    // For "ref" and "indb" the row gets a file checkbox and a hidden file name, followed by a
    // storage label. For "url" the checkbox cell is blank and only the label is shown. For any
    // other status nothing is added, so both cells stay empty.
    if ( file_status.equals("no") ) {
      affectedObjectsTable.add( rowIndex, cCol, "&nbsp;" );
      cCol++;
      affectedObjectsTable.add( rowIndex, cCol, "&nbsp;" );
    } // End if
    else if ( file_status.equals("ref") ) {
      if( z == 1 ) {
      	HtmlInput checkBox = new HtmlInput("CHECKBOX", "FileOutput"+Integer.toString(i) );
      	affectedObjectsTable.add( rowIndex, cCol, checkBox );
	if(fileOutputChecked) checkBox.addAttribute("checked"," ");
	mainForm.add( new HtmlInput("HIDDEN","NameOutput"+Integer.toString(i), file_name));
      } else {  
      	HtmlInput checkBox = new HtmlInput("CHECKBOX", "FileInput"+Integer.toString(i) );
      	affectedObjectsTable.add( rowIndex, cCol, checkBox );
	if(fileInputChecked) 
		checkBox.addAttribute("checked"," ");
	mainForm.add( new HtmlInput("HIDDEN","NameInput"+Integer.toString(i), file_name));
      }
      cCol++;
      affectedObjectsTable.add( rowIndex, cCol, HTMLStylePrepExport.str_PATH );
    } // End elseif
    else if ( file_status.equals("indb") ) {
      if( z == 1 ) {
      	HtmlInput checkBox = new HtmlInput("CHECKBOX", "FileOutput"+Integer.toString(i) );
      	affectedObjectsTable.add( rowIndex, cCol, checkBox );
	if(fileOutputChecked) checkBox.addAttribute("checked"," ");
	mainForm.add( new HtmlInput("HIDDEN","NameOutput"+Integer.toString(i), file_name));
      } else {  
      	HtmlInput checkBox = new HtmlInput("CHECKBOX", "FileInput"+Integer.toString(i) );
      	affectedObjectsTable.add( rowIndex, cCol, checkBox );
	if(fileInputChecked) 
		checkBox.addAttribute("checked"," ");
	mainForm.add( new HtmlInput("HIDDEN","NameInput"+Integer.toString(i), file_name));
      }
      cCol++;
      affectedObjectsTable.add( rowIndex, cCol, HTMLStylePrepExport.str_DBLF );
    }  else if ( file_status.equals("url") ) {
       affectedObjectsTable.add( rowIndex, cCol, "&nbsp;" );
       cCol++;
       affectedObjectsTable.add( rowIndex, cCol, HTMLStylePrepExport.str_URL );
    }
	// The uuid field is written for every row whatever its file status, so the index i always ties
	// the uuid to the same object as that row's checkbox fields.
	if ( z == 1 ) {
    	mainForm.add( new HtmlInput("HIDDEN", "UuidOutput"+Integer.toString(i), strId ) );
	} else {
    	mainForm.add( new HtmlInput("HIDDEN", "UuidInput"+Integer.toString(i), strId ) );
	}

    rowIndex++;
  } // End for
}// End placeAffectedObjects

} // End class HTMLStylePrepExport

/*
 * Builds the briefcase import preparation page. render loads six checkbox defaults from
 * extendedProperties and passes them, with their form ids, to initPage. placeChangeNewObjects then
 * writes a table of the VPMBriefcaseNode items found under ChangeNewObjects in the environment.
 * Each row shows the node's name and a display type, then one checkbox for each action the node
 * allows, named with the action and the row index. Rows that offer any action also get hidden uuid
 * and name fields, and file and time fields too when the node's file is valid. The flag fields are
 * set in render and read while rows are built, so render must set them first.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.portalapplications.editBriefcase.VPMBriefcaseNode;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStylePrepImport extends HTMLStyleExportImport
                                           implements HTMLrenderHelper {

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    /**
     * Each flag pre-checks its header checkbox and every row checkbox for that action.
     */
    private boolean fileChangeChecked	= false,
		    attrChangeChecked	= false,
		    checkinChecked	= false,
		    revisionChecked	= false,
		    createChecked	= false,
		    deleteFileChecked 	= false;

  // Identifiers for the HTML forms parameters
  public static final String 	fileChange	= "FileChange",
				attrChange	= "AttrChange",
				checkin		= "CheckIn",
				revision	= "Revision",
				create		= "Create",
				deleteFile	= "DeleteFile";

  // Internationalized strings
  private static String  str_TCOL = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.TypeColumnTitle"),
		   	 str_OOIT = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.OutObjectsTitle"),
		   	 str_CHIN = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.CheckInCmd"),
		   	 str_IMAT = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.ImportAttr"),
		   	 str_IMFI = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.ImportFile"),
		   	 str_CREA = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.Create"),
		   	 str_DELF = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.DeleteFile"),
		   	 str_REVF = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.Revision") ;

 public ResultObject render(Hashtable environment, RequestObject request) {

    String[] selIds = {checkin, attrChange, fileChange, revision, create, deleteFile};

    // Boolean.valueOf gives true only for "true" in any letter case; a missing value gives false,
    // and an exception from the lookup leaves the flag at its current value.
    try { fileChangeChecked = Boolean.valueOf(extendedProperties.getProperty("ImportFileChangeChecked"))   ; }
    catch( Exception e ){};
    try {attrChangeChecked	= Boolean.valueOf(extendedProperties.getProperty("ImportAttrChangeChecked")) ; }
    catch( Exception e ){};
    try {checkinChecked	= Boolean.valueOf(extendedProperties.getProperty("ImportCheckInChecked"))  ; }
    catch( Exception e ){};
    try {revisionChecked	= Boolean.valueOf(extendedProperties.getProperty("ImportRevisionChecked")) ; }
    catch( Exception e ){};
    try {createChecked	= Boolean.valueOf(extendedProperties.getProperty("ImportCreateChecked"))   ; }
    catch( Exception e ){};
    try {deleteFileChecked= Boolean.valueOf(extendedProperties.getProperty("ImportDeleteFileChecked")) ; }
    catch( Exception e ){};

    // This order matches selIds, which starts with checkin, attrChange, fileChange; initPage
    // pairs the two by position, so reordering either array changes which flag belongs to which
    // id.
    boolean[] selBoolean={checkinChecked, attrChangeChecked, fileChangeChecked, revisionChecked, createChecked, deleteFileChecked};

    // Initialize the page to display the import subject list page
    initPage( 2, selIds, selBoolean , environment);

    // The elements are later cast to VPMBriefcaseNode, so the vector must hold only those.
    Vector changeNewItems =  (Vector) environment.get("ChangeNewObjects");
    placeChangeNewObjects(changeNewItems);

    vpmTrace.println("================================");
    vpmTrace.println("HTMLStylePrepImport.render() END");
    vpmTrace.println("================================");

    return new ResultObject( null , page.toString() );	
 }


/*
 * This method place the create,change objects 
 * list into a table on the page.
 * Each line or object have different action (checkin, import attr..)

 * ex: placeChangeNewObjects (items);
 */  
private void placeChangeNewObjects(Vector items) {
  vpmTrace.println("HTMLStylePrepImport::placeItems()");

  int 	       i   = 0;

  int  	       rowNo                 = 1;

  HtmlInput    checkBox              = null;

  /*
   * ChangeItems
   */

  int numObject            = items.size();

  // CountObject counts every item, including rows that get no hidden fields.
  mainForm.add( new HtmlInput("HIDDEN" , "CountObject" , String.valueOf(numObject) ) );

  // Seven columns: name, type, and check-in, attribute import, file import, revision and create.
  HtmlTable table = new HtmlTable( numObject + 1, 7,
                                   0, "LEFT", "100%", 1, 3 );
  mainForm.add( table );
  table.getRowAt(0).addAttribute( "CLASS","header3" );

  // Table header

  int cCol = 0;
  table.add( 0, cCol, HTMLStylePrepImport.str_OOIT );
  cCol++;
  table.add( 0, cCol, HTMLStylePrepImport.str_TCOL );
  cCol++;
  // Each header checkbox uses the bare action name and calls the page script selDeselAll with it;
  // the row checkboxes add the row index to that name.
  checkBox = new HtmlInput("CHECKBOX", "CheckIn" );
  if( checkinChecked ) 
	checkBox.addAttribute( "checked", " " );
  checkBox.addAttribute( "onClick", "selDeselAll(\"CheckIn\");" );
  table.add(0,cCol, checkBox );
  table.add(0,cCol, "&nbsp;&nbsp;"+HTMLStylePrepImport.str_CHIN );
  cCol++;
  checkBox = new HtmlInput("CHECKBOX", "AttrChange" );
  if(attrChangeChecked) 
	checkBox.addAttribute( "checked"," " );
  checkBox.addAttribute( "onClick", "selDeselAll(\"AttrChange\");" );
  table.add(0,cCol, checkBox );
  table.add(0,cCol, "&nbsp;&nbsp;"+HTMLStylePrepImport.str_IMAT );
  cCol++;
  checkBox = new HtmlInput("CHECKBOX", "FileChange" );
  if( fileChangeChecked ) 
	checkBox.addAttribute( "checked", " " );
  checkBox.addAttribute( "onClick", "selDeselAll(\"FileChange\");" );
  table.add(0,cCol, checkBox );
  table.add(0,cCol, "&nbsp;&nbsp;"+HTMLStylePrepImport.str_IMFI );
  cCol++;
  checkBox = new HtmlInput("CHECKBOX", "Revision" );
  if( revisionChecked ) 
	checkBox.addAttribute( "checked", " " );
  checkBox.addAttribute( "onClick", "selDeselAll(\"Revision\");" );
  table.add(0,cCol, checkBox );
  table.add(0,cCol, "&nbsp;&nbsp;"+HTMLStylePrepImport.str_REVF );
  cCol++;
  checkBox = new HtmlInput("CHECKBOX", "Create" );
  if( createChecked ) 
	checkBox.addAttribute( "checked", " " );
  checkBox.addAttribute( "onClick", "selDeselAll(\"Create\");" );
  table.add(0,cCol, checkBox );
  table.add(0,cCol, HTMLStylePrepImport.str_CREA );

  for (i = 0; i < numObject; i++) {

    // Item i is shown in table row i + 1, and its fields take the suffix i.
    VPMBriefcaseNode item = (VPMBriefcaseNode) items.elementAt(i);
    boolean check_present = false;

    // All lines are not displayed the same way
    if ( (rowNo & 0x01)==0 ) {
      // Every other line is banded
      table.getRowAt(rowNo).addAttribute("CLASS", "band");
    }

    cCol = 0;

    String strName = item.name;
    vpmTrace.println("strName = " + strName );
    table.add( rowNo, cCol, strName );
    cCol++;


    String strType = "";
    String itemType =  item.type ;
    vpmTrace.println("itemType = " + itemType );
    // Maps the type by prefix; for example, "DOC_X" shows as "Document". A type matching none of
    // the prefixes shows an empty cell. "Internal file" and "External file" are the same strings
    // the export page checks when it builds file ids.
    if (itemType.startsWith("PART")) {
      strType = "Part";
    } else if (itemType.startsWith("DOC")) {
      strType = "Document";
    } else if (itemType.startsWith("CATIA_MODEL")) {
      strType = "Model";
    } else if (itemType.startsWith("FEAT")) {
      strType = "Feature";
    } else if (itemType.startsWith("INTERNAL_FILE")) {
      strType = "Internal file";
    } else if (itemType.startsWith("EXTERNAL_FILE")) {
      strType = "External file";
    }
    table.add( rowNo, cCol, strType );
    cCol++;

    //
    //  check_present: the hidden fields are added when any action is available
    //
    if( item.canCheckIn() ) {
      // Any single allowed action is enough to trigger the hidden fields written after the row.
      check_present = true;
      checkBox = new HtmlInput("CHECKBOX", "CheckIn"+Integer.toString(i) );
      if(checkinChecked) 
	checkBox.addAttribute("checked"," ");
      table.add(rowNo,cCol, checkBox );
    } else {
      table.add( rowNo, cCol, "&nbsp;" );
    }
    cCol++;
    if( item.canImportAttr() ) {
      check_present = true;
      checkBox = new HtmlInput("CHECKBOX", "AttrChange"+Integer.toString(i) );
      if(attrChangeChecked) 
	checkBox.addAttribute("checked"," ");
      table.add(rowNo,cCol, checkBox );
    } else {
      table.add( rowNo, cCol, "&nbsp;" );
    }
    cCol++;
    if( item.canImportFile() ) {
      check_present = true;
      checkBox = new HtmlInput("CHECKBOX", "FileChange"+Integer.toString(i) );
      if( fileChangeChecked ) 
	checkBox.addAttribute("checked"," ");
      table.add(rowNo,cCol, checkBox );
    } else {
      table.add( rowNo, cCol, "&nbsp;" );
    }
    cCol++;
    if( item.canRevision() ) {
      check_present = true;
      checkBox = new HtmlInput("CHECKBOX", "Revision"+Integer.toString(i) );
      if( revisionChecked ) 
	checkBox.addAttribute("checked"," ");
      table.add(rowNo,cCol, checkBox );
    } else {
      table.add( rowNo, cCol, "&nbsp;" );
    }
    cCol++;
    if( item.canCreate() ) {
      check_present = true;
      checkBox = new HtmlInput("CHECKBOX", "Create"+Integer.toString(i) );
      if( createChecked ) 
	checkBox.addAttribute("checked"," ");
      table.add(rowNo,cCol, checkBox );
    } else {
      table.add( rowNo, cCol, "&nbsp;" );
    }

    /************************
     * Add Hidden parameter *
     ************************/
    if( check_present ) {
      mainForm.add(new HtmlInput("HIDDEN", "Uuid"+Integer.toString(i), item.eleUuid ));
      mainForm.add(new HtmlInput("HIDDEN", "Name"+Integer.toString(i), item.name ));
      // File<i> and Time<i> appear only when the node reports a valid file, with the time written
      // using String.valueOf.
      if( item.hasValidFile() ) {
	      mainForm.add(new HtmlInput("HIDDEN", "File"+Integer.toString(i), item.file ));
	      mainForm.add(new HtmlInput("HIDDEN", "Time"+Integer.toString(i), String.valueOf(item.newTime)));
      }
    }

    rowNo++;

  } // End for
}// End placeChangeNewObjects

} // End class HTMLStylePrepImport

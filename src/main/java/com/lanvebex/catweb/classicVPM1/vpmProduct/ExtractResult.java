/*
 * Turns a selection of PELeaf objects into the lines of a .qry query file and saves them through a
 * save dialog. extract builds the line list. For ACTION objects it sends their identifiers through
 * the portal query command and writes one OID criterion per returned value. For other types it
 * writes a #CDMA header and, per object, PART_LIST and table criteria built from the coid and
 * compid. In both cases ids[0] holds a context value and ids[1..n] one entry per object.
 * extractResult either runs the static portal command for FEAT and ACTION types or returns a plain
 * copy of that array. writeExtractResult then asks for a file name and writes each line followed
 * by a newline.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;

public class ExtractResult {
    /**
     * Trace channel used to log a rejected mixed-type selection.
     */
    private static Trace trace =  Trace.getInstance ("VPM1-ExtractResult");

    /**
     * Localized label for the single button of every error dialog shown by this class.
     */
    static String b_yes = PELanguage.getWidgetsString("b_yes");

    /**
     * Extract PLMObjects 'ids' of a known 'type' by using the pam service
     *
     * @param  type PLM type name
     * @param  ids cdma identifier list
     */

    private static String[] extractResult(String type, String[] ids) {

    // For types starting with FEAT or equal to ACTION, the ids go out as a PAList with _Command
    // Qry_Action or Qry_Extract, and the array the command leaves under _Result is returned. Other
    // types get an element-by-element copy of ids, header element included.
    String[] result = null;

    int size = ids.length;

    if (type.startsWith("FEAT") || type.equals("ACTION")) {

       PAList _objectList = new PAList(PAList.STRING,ids);

       Hashtable _commandParamHash = new Hashtable();
       Hashtable _resultHash       = new Hashtable();

       if (type.equals("ACTION"))
           _commandParamHash.put("_Command","Qry_Action");
       else
           _commandParamHash.put("_Command","Qry_Extract");

       _commandParamHash.put("_ObjectList",_objectList);

       // _Result is seeded with a one-element array; whatever the command puts back under that key
       // is returned, so its length need not match ids.
       _resultHash.put("_Result",new String[1]);
       vpmPAMServices.getPAM().executeCommand ("ExtractResult","Static_VPM1", _commandParamHash, _resultHash);
       result = (String[])_resultHash.get("_Result");

    } else {

       result = new String[size];
       for (int i=0;i<size;i++)
           result[i] = ids[i];
    }

    return result;
    }


    /**
     * Write a '.qry' extract file with a fileDialog
     *
     * @param  result Extract string list
     */

    private static void writeExtractResult(ArrayList result) {


    // Use the file dialog interface for file selection
    FileDialog fd =BrowserServices.getBrowserServices().
        newFileDialog(CommonSupport.getMainFrame(),
        PELanguage.getWidgetsString("SaveInQry_Str"),FileDialog.SAVE);
    // The *.qry name only pre-fills the dialog; an AWT FileDialog is modal, so setVisible blocks
    // until the user confirms or cancels.
    fd.setFile("*.qry");
    fd.setVisible(true);

    // Get the file path and name
    String fichier = fd.getDirectory();
    String name = fd.getFile();

    // Should we try to write it ?
    if (name != null) {

        File file = null;
        FileOutputStream fileOutputStream;
        String string;

        try {

            file = new File(fichier+name);
            fileOutputStream = new FileOutputStream(file);
            int size = result.size();

            for (int i=0;i<size;i++) {
                 string = (String)result.get(i);
                 // Each line ends with a single '\n' and is encoded with the platform default
                 // charset by getBytes.
                 string += '\n';

                 fileOutputStream.write(string.getBytes());
            }

            fileOutputStream.close();

        } catch (Exception e) {

            String topic = PELanguage.getWidgetsString("SaveInQry_Str");
            // The first literal "{0}" in the localized message is replaced by the full path;
            // quoteReplacement keeps any $ or \ in the path literal.
            String message = PELanguage.getWidgetsString("CannotWriteFile").replaceFirst( "\\Q{0}\\E", Matcher.quoteReplacement(fichier+name));

            VPMMessageManager msgMgr = new VPMMessageManager( CommonSupport.getMainFrame(), topic, message, VPMMessageManager.ERROR, false, b_yes, null);
       }
    }
    }

    /**
     * Extract objects to a '.qry' file (using writeExtractResult)
     *
     * @param  arrPEObjects PELeaf list
     */

    public static void extract(PELeaf[] arrPEObjects) {

       ArrayList result  = new ArrayList();
       // The first object's type decides the whole run, so the array must hold at least one
       // element.
       String typeId     = arrPEObjects[0].getType().getName();

       // ACTION extract

       if (arrPEObjects[0].getType().getName().equals("ACTION")) {

           // ids[0] is the ".." context value and ids[1..n] are the object idents, giving n+1
           // entries for n objects.
           String[] ids        = new String[arrPEObjects.length+1];
           String[] bbqResults = null;
           ids[0]              = "..";

           for(int i=0; i< arrPEObjects.length; i++)
               ids[i+1] = arrPEObjects[i].getUuid().getIdent();

           bbqResults = extractResult("ACTION", ids);

           if ((bbqResults!= null) && (bbqResults.length>0)) {

               int read = 0;

               // The command's first value is written as-is; each later value becomes an OID
               // criterion. Values h, a, b, c give the lines h, a, b, OR, c, OR, so every
               // criterion after the first is followed by OR.
               result.add(bbqResults[read++]);


               if (bbqResults.length >1)
                   result.add("ACTION;OID;=;X'"+bbqResults[read++]+"';;");

               for(;read<bbqResults.length;read++) {
                   result.add("ACTION;OID;=;X'"+bbqResults[read]+"';;");
                   result.add("OR");
               }
               writeExtractResult(result);
           }
           // The ACTION path ends here so the CDMA header and criteria below never mix with it.
           return;
       }

       // End ACTION extract

       CDMAUuid cdmaObj = (CDMAUuid)arrPEObjects[0].getUuid();

       String catia    = cdmaObj.getCDMEnv().trim();
       String catab    = cdmaObj.getCatab().trim();
       String dbName   = cdmaObj.getDBName().trim();
       String vpmClass = vpmTypeServices.getVPMV4ObjectName(arrPEObjects[0].getType(), catia);

     	// Header line in the form #CDMA.<db>.<env>.<class>, built from the first object's trimmed
     	// uuid fields and its VPM class name.
     	result.add("#CDMA."+dbName+"."+catia.trim()+"."+vpmClass.trim());

       // objectType is 1 for DOC, 2 for FEAT, 3 for CATIA, 0 for PART_LIST and -1 otherwise;
       // below, only 2 and 0 change which criteria are written.
       int objectType   = -1;
       boolean hasToAdd = true;

       String[] ids = new String[arrPEObjects.length+1];
       // The context entry joins the untrimmed environment with the trimmed catab.
       ids[0] =  cdmaObj.getCDMEnv() + catab;

       if (typeId.startsWith("DOC"))
           objectType = 1;
       else if (typeId.startsWith("FEAT"))
           objectType = 2;
       else if (typeId.startsWith("CATIA"))
           objectType = 3;
       else if (typeId.equals("PART_LIST"))
           objectType = 0;


       byteToStringService bbtostr =  new byteToStringService();

        // We should always have Only one type
        int i=0;
        for(;i<arrPEObjects.length;i++) {

        	   cdmaObj = (CDMAUuid)arrPEObjects[i].getUuid();
            String nextType = arrPEObjects[i].getType().getName();

            if (typeId.equals(nextType)) {

        		// Each entry is the uppercased string form of the coid followed by that of the
        		// compid; later code splits it after 16 characters.
        		ids[i+1] = bbtostr.seqToString(cdmaObj.getCoid()).toUpperCase()
        		            +bbtostr.seqToString(cdmaObj.getCompid()).toUpperCase();

        	} else {

        	    String topic = PELanguage.getWidgetsString("SaveInQry_Str");
        	    String message = PELanguage.getWidgetsString("HeterogeneousObjects");

        	    VPMMessageManager msgMgr = new VPMMessageManager( CommonSupport.getMainFrame(), topic, message, VPMMessageManager.ERROR, false, b_yes, null);

        	    trace.println( "*** Error: Heterogeneous objects ***  >> "+typeId+" != "+nextType);
        	    // On the first object whose type differs from the first one, an error dialog is
        	    // shown and nothing is extracted or written.
        	    hasToAdd = false;
        	    break;
        	}
        }

        // We write only if we can or must
        if (hasToAdd) {
        // Index 0 of both arrays is skipped. ids[i] supplies coid and compid, while bbqResults[i]
        // supplies the father compid for FEAT, so the command's results are read in the same
        // positions as ids.
        String[] bbqResults = extractResult(typeId,ids);
        if ((bbqResults!= null) && (bbqResults.length>0)) {
            for(i=1;i<bbqResults.length;i++) {

        		  String coid   = ids[i].substring(0,16);
        		  String compid = ids[i].substring(16);

        		  result.add("PART_LIST;$COID;=;X'"+coid+"';;");				// Mandatory
        		  // Every object gets the two PART_LIST criteria joined by AND, whatever its type.
        		  result.add("PART_LIST;$COMPID;=;X'3030303030303030';;");	// Mandatory
        		  result.add("AND");						// Same

            if (objectType == 2)
        		      {

            			// FEAT objects add criteria on %%FATHER%% whose compid comes from the
            			// command result, not from the object.
            			result.add("%%FATHER%%;$COID;=;X'"+coid+"';;");
        			result.add("AND");					// Same
        			result.add("%%FATHER%%;$COMPID;=;X'"+bbqResults[i]+"';;");
        			result.add("AND");					// Same
        		  }
           if (objectType != 0)
        		  {
        	         // All types except PART_LIST add coid and compid criteria on the catab table,
        	         // which is used as the table name.
        	         result.add(catab+";$COID;=;X'"+coid+"';;");
        		     result.add("AND");						// Same
        		     result.add(catab+";$COMPID;=;X'"+compid+"';;");
        		     result.add("AND");					        // Same
        		  }
                  // Each object after the first is joined to the previous ones by a trailing OR.
                  // Two objects give: criteria of object 1, criteria of object 2, then OR.
                  if (i!=1)
                    result.add("OR");
        		}
        	 }
		 // Written whenever the selection was homogeneous, so an empty command result still
		 // produces a file containing only the header line.
		 writeExtractResult(result);
	     }
    }
}

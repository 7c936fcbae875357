/*
 * Sends a client the attribute list of a type named by the dialog's document. onCreate checks for
 * a logon token and sends the user to the "EV5Logon" document if there is none. Otherwise it reads
 * the type alias, an optional mask keyword and an optional "WithValidValues" flag from the
 * document name, all separated by ';'. getAttributeCSV then looks up the type through getType and
 * builds one separated text block, with the value helpers filling an extra column per attribute.
 * The block is sent as a "QueryResults" message, after which the dialog is unstacked and
 * destroyed.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * 	Obtain a list of Attributes for an Object
 *  Output attributes in a CSV format
 */
public class ObjectAttributes extends ControllerBase 
{

	private CATDialog _dialog;
	private CATSession _session;
	private ENOVILogonToken _token;
	/**
	 * Holds the first ';' token of the document name, which getAttributeCSV uses as the alias for
	 * the type lookup.
	 */
	private String       		_type;
    /**
     * Starts as QUERY_MASK from the constructor; onCreate replaces it only for the exact keywords
     * EDIT, QUERY, READ or EZQUERY, so any other second token keeps the current mask.
     */
    private ENOVTypeMask		_mask;
	private String 		_maskStr = null;
	private boolean 	_needValidValues;

    /**
     * Ends each authorized value in a list, and is also written into the header, but only when
     * valid values were requested.
     */
    private static final String	 AUTHVAL_SEPARATOR = String.valueOf((char)0x13);

   public ObjectAttributes(){
       _mask = ENOVTypeMask.QUERY_MASK;
       _needValidValues = false;
   }
           
   public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iInterestObject) {



	   WSTrace trace = WSTraceMgr.startMethod(ClassName ,ClassName + "::onCreate()");

	   _dialog = iDialog;
	   _session = iDialog.getSession();

	   // Without a token no type lookup can run, so the logon document is activated and no results
	   // message is sent.
	   ENOVILogonToken tmpToken = EV5Logon.getLogonToken(_dialog);
	   if (tmpToken == null){
	       trace.println("No logon token - returning no data.");
	       CATDocumentManager dm = CATDocumentManager.getDocumentManager(iDialog);
	       // With no token only the logon document is activated and no attribute lookup runs.
	       dm.activate("EV5Logon", "");
	       trace.endMethod();
	       return;
	   } else 
	       trace.println("Token is OK, proceed with query");

	   _token = tmpToken;

	   String docName = CATDocumentManager.getDocument(iDialog);

	   trace.println("Get Attributes for : " + _type);

	   // Expected name form is "type;mask;WithValidValues" with the last two parts optional. An
	   // empty name makes the first nextToken throw NoSuchElementException.
	   StringTokenizer st = new StringTokenizer(docName,";");
	   _type = st.nextToken();

	   if (st.hasMoreTokens()){
	       _maskStr = st.nextToken();
	       if (_maskStr.equals("EDIT"))
	           _mask = ENOVTypeMask.EDIT_MASK;
	       if (_maskStr.equals("QUERY"))
	           _mask = ENOVTypeMask.QUERY_MASK;
	       if (_maskStr.equals("READ"))
	           _mask = ENOVTypeMask.READ_MASK;
	       if (_maskStr.equals("EZQUERY"))
	           _mask = ENOVTypeMask.EZQUERY_MASK;
	   }   

	   if (st.hasMoreTokens()){
	       String eValues = st.nextToken();
	       // Only the exact, case-sensitive "WithValidValues" turns the extra column on; any other
	       // third token turns it off.
	       _needValidValues = eValues.equals("WithValidValues");
	   }
	   // Send results back to the client
	   byte[] rs = getAttributeCSV();
	   CATXMLRenderer.sendMessage(_dialog, "QueryResults", rs);

	   CATDocumentManager.getDocumentManager(iDialog).unstack();
	   iDialog.requestDestruction();
	   
	   trace.endMethod();
   }

   public ENOVIType getType(String iTypeAlias, ENOVTypeMask iTypeMask){
	   WSTrace trace = WSTraceMgr.startMethod(ClassName ,ClassName + "::getType()");
       // The token is read from the dialog again here rather than taken from _token.
       ENOVIType type = ENOVTypeFactory.getTypeEngine(EV5Logon.getLogonToken(_dialog)).getType(iTypeAlias, iTypeMask);
       trace.endMethod();
       
       return type;
   }
   
   public byte[] getAttributeCSV(){
	   WSTrace trace = WSTraceMgr.startMethod(ClassName ,ClassName + "::getAttributeCSV()");
       long t1 = System.currentTimeMillis();
   	
       ENOVIType type = getType(_type, _mask);
       String name = type.getAlias();
       Enumeration<ENOVIAttribute> en = type.getAttributes();

       // Example with valid values off and two visible attributes (ids i1, i2; aliases A1, A2) on
       // type alias P, using C for the column separator and R for the row separator: C R P C R i1
       // C A1 C i2 C A2 C R. All attributes share one row.
       StringBuffer data = new StringBuffer(QueryController.COL_SEPARATOR);
       data.append(QueryController.ROW_SEPARATOR);
       if (_needValidValues)
           data.append(AUTHVAL_SEPARATOR);
       StringBuffer attrBuf = new StringBuffer("");
       StringBuffer rangevalues = new StringBuffer("");
       data.append(name);
       data.append(QueryController.COL_SEPARATOR);
       data.append(QueryController.ROW_SEPARATOR);
       
       trace.println("Creating Attribute list for " + name);
       while (en.hasMoreElements()){
           ENOVIAttribute att = en.nextElement();
           // Hidden attributes are left out entirely, so the output can have fewer entries than
           // the type defines.
           if (att.isVisible()){
              trace.println("\t" + att.getID() + "\t\t" + att.getAlias() );

              attrBuf.append(att.getID());
              attrBuf.append(QueryController.COL_SEPARATOR);
              attrBuf.append(att.getAlias());
              attrBuf.append(QueryController.COL_SEPARATOR);
              if (_needValidValues){
                  trace.println("ATTR name: " + att.getName());
                  // Boolean attributes get a fixed localized true/false pair instead of the
                  // attribute's own authorized values; every attribute's value list is closed by a
                  // column separator.
                  if (att.getType().equals(ENOVAttributeType.BOOLEAN_TYPE))
                  {
                	  trace.println("\n\tThere is a BOOLEAN TYPE\n");
                	  attrBuf.append(getAuthorizedBooleanValues());
                      attrBuf.append(QueryController.COL_SEPARATOR);
                  }
                  else
                  {	     	
                	  attrBuf.append(getAuthorizedValues(att));
                      attrBuf.append(QueryController.COL_SEPARATOR);
                  }
              }
           }
       }
       
       data.append(attrBuf);
       data.append(QueryController.ROW_SEPARATOR);

       trace.println("Sending  >" + data.toString() + "< to CATIA");
       byte[] results = ImmersiveServices.getBytes(data);
       trace.endMethod();
       
       return results ;
   }
   String getAuthorizedBooleanValues()
   {
	   WSTrace trace = WSTraceMgr.startMethod(ClassName ,ClassName + "::getAuthorizedBooleanValues()");
	   String valueBool = "";
	   StringBuffer booleanList = new StringBuffer("");
	   // The labels come from the "ENOVLabelsCommon" catalog in the token's locale, so clients see
	   // localized text rather than the raw keys.
	   String strTrue = VPMNLSUtils.getExternalValue("TRUE", "ENOVLabelsCommon", _token.getLocale());
	   booleanList.append(strTrue);
	   booleanList.append(AUTHVAL_SEPARATOR);
	   String strFalse = VPMNLSUtils.getExternalValue("FALSE", "ENOVLabelsCommon", _token.getLocale());
	   booleanList.append(strFalse);
	   booleanList.append(AUTHVAL_SEPARATOR);

	   valueBool = booleanList.toString();
       trace.println("Valid BOOLEAN TYPE Values = " + valueBool);
       trace.endMethod();
       return valueBool;
   }
   String getAuthorizedValues(ENOVIAttribute iAttr)
   {
	   WSTrace trace = WSTraceMgr.startMethod(ClassName ,ClassName + "::getAuthorizedValues()");
	   String value = "";
       String[] authVal = iAttr.getAuthorizedValues();
       // A null or empty list gives an empty string, so the attribute still gets an empty values
       // column.
       if (authVal != null){
           StringBuffer rangevalues = new StringBuffer("");
           for ( int jk = 0; jk < authVal.length; jk++ ){
               rangevalues.append(authVal[jk]);
               trace.println("Authorized Value = " + authVal[jk] );
               rangevalues.append(AUTHVAL_SEPARATOR);
           }
           
           value = rangevalues.toString();
           trace.println("Valid Values = " + value );
       }
       trace.endMethod();
       return value;
   }
}

package com.lanvebex.enovimmersiveserver.jdialogutil;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class ImmersiveServices {

	private static final String TRACE_NAME = "ImmersiveLCAServer";
	
	private static final String BEGIN_ERROR_TAG = "<ERROR>";
	private static final String END_ERROR_TAG = "</ERROR>";
	private static final String BEGIN_MESSAGE_TAG = "<MSG>";
	private static final String END_MESSAGE_TAG = "</MSG>";
	
	/**
	 * Control characters 17 and 18 separate columns and rows in result strings, so message text
	 * must not contain them.
	 */
	private static final String COL_DELIMETER = String.valueOf((char)17);
    private static final String ROW_DELIMETER = String.valueOf((char)18);

	
    public static byte[] getBytes(String dataString) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "getBytes(String)");
		byte[] byteArray = null;

		if(dataString != null) {
			try {
				// On the UTF-8 failure path the platform default charset is used, so the bytes may
				// differ between hosts. A null input returns null.
				byteArray = dataString.getBytes("UTF8");
			}
			// default platform encoding
			catch (UnsupportedEncodingException e) {
				mth.println("ERROR: UTF8 Unsupported Encoding Exception, returning default encoding!");
				byteArray = dataString.getBytes();
			}
		}
		else {
			mth.println("ERROR: Input string buffer is null!");
		}

		mth.endMethod();
		return byteArray;
	}

	// Return byte array from StringBuffer
	public static byte[] getBytes(StringBuffer dataString) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "getBytes(StringBuffer)");
		byte[] byteArray = null;

		if(dataString != null) {
			try {
				// Same encoding rules as the String overload; a null buffer returns null.
				byteArray = dataString.toString().getBytes("UTF8");
			}
			// default platform encoding
			catch (UnsupportedEncodingException e) {
				mth.println("ERROR: UTF8 Unsupported Encoding Exception, returning default encoding!");
				byteArray = dataString.toString().getBytes();
			}
		}
		else {
			mth.println("ERROR: Input string buffer is null!");
		}

		mth.endMethod();
		return byteArray;
	}

	/*
	 * Validates the attribute value (only date attributes) based on the default locale
	 * 
	 * @param: attrib should a valid objectname
	 * @param: value can be anything
	 * 
	 * @return: String or null
	 * 			if the date is not in the correct format then it returns an error message
	 * 			if the attribute is not of type date then it returns null
	 * 			if the date is in the correct format then it returns null
	*/
	public static String validateAttr(ENOVIType type, String attrib, String value) {
		return validateAttr(type, attrib, value, null);
	}

	public static String validateAttr(ENOVIType type, String attrib, String value, CATSession clientSess) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "validateDate(String)");

		// get the attribute info
		ENOVIAttribute attrInfo = type.getAttribute(attrib);

		// check that the attribute is for sure a TYPE_DATE else don't validate
		if(attrInfo == null || attrInfo.getType() != ENOVAttributeType.DATE_TYPE) {
			mth.endMethod();
			return null;
		}

		{
			try { 
				DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
				// Any parse failure, including a null value, lands in the catch and produces an
				// error text rather than an exception.
				df.parse(value);
			} 
			catch (Exception ex) {
				// we create a date for example as Jan 21, 2003  
				Calendar gc = Calendar.getInstance();
				// note that January is 0 not 1
				gc.set(2003, 0, 21);
				// The sample date is formatted with the same MEDIUM default-locale format used for
				// parsing, so the example in the error matches the input the parser expects.
				String dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM).format(gc.getTime());

				// check for null session
				String errorText = null;
				CATMessageCatalog msgCatalog = null;
				if(clientSess != null) {
					// Without a client session there is no catalog, so the English text below is
					// always used.
					msgCatalog = new CATMessageCatalog(clientSess.getEnv(), Locale.getDefault().getLanguage());
				}

				if(msgCatalog != null) {
					errorText = msgCatalog.get(TRACE_NAME, "INVALID_DATE.text");
				}
				// insert the looked up date
				if(errorText != null) {
					// The catalog text may hold a "/P1" placeholder, which is replaced once by the
					// sample date; text without it is returned as is, and three characters are cut
					// because "/P1" is three long.
					int index = errorText.indexOf("/P1");
					if(index == 0) {
						errorText = dateStr + errorText.substring(3);
					}
					else if(index > 0) {
						errorText = errorText.substring(0, index) + 
							dateStr + errorText.substring(index + 3);
					}
				}
				else {
					// defaulted to English
					errorText = BEGIN_ERROR_TAG + BEGIN_MESSAGE_TAG + 
					"Invalid date format. Example: " + dateStr + END_MESSAGE_TAG + END_ERROR_TAG;
				}

				mth.endMethod();
				return errorText;
			}
		}

		mth.endMethod();
		return null;
	}


	/*
	 * Determines if the specified ENOVIDataObject is locked
	 *
	 * @param: obj should be a valid ENOVIDataObject
	 * @param: logon a logon token returned by the session
	 *
	 * @return: true (if the object is a ProductRootClass or ProductComponent, or the object is locked), otherwise false
	 *
	 */
	public static boolean isLocked(ENOVIDataObject obj, ENOVILogonToken logon){

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "isLocked()");

		ENOVWebType type = obj.getWebType();
		
		// Product root classes and product components always count as locked, and no lock command
		// is sent for them.
		if ( type.isA("ProductRootClass") || type.isA("ProductComponent") ) {

			mth.println("It's a PRC or GCO!");
			mth.endMethod();
			
			return true;
			
		} 
		else {			
			boolean ret = isLocked(obj.getObjectUUID(), logon);
			mth.endMethod();
			
			return ret;
		}
	}
	
	/*
	 * Determines if the specified ENOVIDataObject is locked
	 * @param: objectUUID should be a valid uuid of the ENOVIDataObject
	 * @param: logon a logon token returned by the session
	 *
	 * @return: true if the object has a lock owner, otherwise false
	 *
	 */
	public static boolean isLocked(String objectUUID, ENOVILogonToken logon) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "isLocked()");

		boolean bRet = false;
		mth.println("UUID is " + objectUUID);

		ENOVIClientCommand getLockOwnerCmd = null;

		/*
		 * Build a GetLockOwnerCmd ENOVIClientCommand.
		 *
		 * Set Parameters:   
		 *    "UUIDs" to zero or more UUIDs of particular object to check for lock
		 *      owner.
		 */


		getLockOwnerCmd = ENOVCommandFactory.createClientCommand(
			"GetLockOwnerCmd", logon);

		ENOVIClientCommand cmd = getLockOwnerCmd;
		cmd.setParameter("UUIDs", objectUUID);  
		
		/*
		 * Run the command.
		 */
		boolean succeeded = false;
		succeeded = cmd.execute();
		mth.println("Command returned " + succeeded);
		
		/*
		 * Check results of command.
		 */
		String result = cmd.getStringResult("result");

		// Any non-empty owner string counts as locked; the command's success flag is not checked,
		// so a failed command with no result reports unlocked.
		if ((result != null) && (result.length() >= 1)) {
			bRet = true;
			mth.println("This object is locked! owner = " + result);
		}
		else {
			mth.println("empty lock owner...This object is not locked!");
		}

		mth.endMethod();
		return bRet;
	}	
	
	
	/*
	 * Retrieves the lock owner (if there is one) for the specified ENOVIDataObject
	 *
	 * @param: obj should be a valid ENOVIDataObject
	 * @param: logon a logon token returned by the session
	 *
	 * @return: locker - A String representing the owner that locked the dataobject
	 *
	 */
	public static String getLockOwner(ENOVIDataObject obj, ENOVILogonToken logon) {
		
		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "::getLockOwner()");
		String sLocker = getLockOwner( obj.getObjectUUID() , logon );
		
		mth.endMethod();
		return sLocker;
	}
	
	/*
	 * Retrieves the lock owner (if there is one) for the specified ENOVIDataObject
	 * @param: objectUUID should be a valid uuid of the ENOVIDataObject
	 * @param: logon a logon token returned by the session
	 *
	 * @return: locker - A String representing the owner that locked the dataobect
	 */
	public static String getLockOwner(String objectUUID, ENOVILogonToken logon) {


		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "::getLockOwner()");
		String locker = new String();
		
		mth.println("UUID is " + objectUUID);

			ENOVIClientCommand getLockOwnerCmd;

		/*
		 * Build a GetLockOwnerCmd ENOVIClientCommand.
		 *
		 * Set Parameters:   
		 *    "UUIDs" to one or more UUIDs to check lock owner status for.
		 */

		getLockOwnerCmd = ENOVCommandFactory.createClientCommand(
			"GetLockOwnerCmd", logon);

		ENOVIClientCommand cmd = getLockOwnerCmd;
		cmd.setParameter("UUIDs", objectUUID);  

		/*
		 * Run the command.
		 */
		boolean succeeded = cmd.execute();
		mth.println("Command returned " + succeeded);

		/*
		 * Display any messages returned from command.
		 */
		StringBuffer buffer = new StringBuffer("");
		String key = "Message";
		int code = 0; // non-zero indicates error
		
		ENOVIServerMessage[] messages = cmd.getMessages();
		String[] msgs = null;

		if (messages != null) {
			msgs = new String[messages.length];
			for (int i = 0; i < msgs.length; i++ ) {
				msgs[i] = messages[i].getMessage();
				buffer.append(messages[i].getMessage());
				buffer.append("\n");
				mth.println("\t" + msgs[i]);
			}
		}
		
		// On failure the returned owner stays the empty string created above, so a failed command
		// cannot be told apart from an unlocked object by the result alone.
		if (!succeeded) {
			key = "Error";
			code = 2;
		} else {

			/*
			 * Check result of command.
			 */
			locker = cmd.getStringResult("result");

			// Null or empty results are normalised to "", so callers always get a non-null string
			// when the command succeeds.
			if ((locker == null)||(locker.length() < 1)) {
				locker = "";
			}
			mth.println("result = " + locker);
			
			// A one-character owner is still returned but does not set code; code and buffer are
			// only local, so the result is the same either way.
			if (locker.length() > 1) {
				code = 1; // non-zero indicates locker
				mth.println("This object is locked by "+locker);
			}
			else {
				mth.println("This object is not locked");
			}
		}

		mth.endMethod();
		return locker;
	}
	
	/*
	 * Determines if the specified ENOVIDataObject is locked by the current user
	 *
	 * @param: obj should be a valid ENOVIDataObject
	 * @param: logon a logon token returned by the session
	 * @param: clientSess the current client session
	 
	 * @return: true (if the object is a ProductRootClass, or the lock owner contains the current login), otherwise false
	 */
	public static boolean isLockedByCurrentUser(ENOVIDataObject obj, ENOVILogonToken logon, CATSession clientSess) {
		
		String lockInfo = getLockOwner(obj, logon);
		boolean bRet = false;
		String currentUser = (String)clientSess.getProperty("EV5.Login");

 		// Product root class objects count as locked by the current user without checking; for
 		// others a substring match of the login in the owner text is enough, so a login that is
 		// part of another owner's name also matches. A null login property throws.
 		if(!obj.getObjectType().equals("ProductRootClass") )
		{
			if( lockInfo.indexOf(currentUser) != -1 ) {
				bRet = true;
			}
		}
		else
		{
			bRet = true;
		}
		return bRet;
	}
	

	
	/* getErrorMessageXML

	@param: messages - a String array of messages
	@returns a string with formatted messages for one error only
	*/
	public static String getErrorMessageXML(String[] messages) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "getErrorMessageXML()");
		StringBuffer msgXML = new StringBuffer();

		// A null array yields an empty string, while an empty array yields an error block with no
		// message elements.
		if(messages != null) {
			msgXML.append(BEGIN_ERROR_TAG);

			for(int i = 0; i < messages.length; i++) {
				msgXML.append(BEGIN_MESSAGE_TAG);
				msgXML.append(messages[i]);
				msgXML.append(END_MESSAGE_TAG);
			}
			msgXML.append(END_ERROR_TAG);
		}
		mth.endMethod();
		return msgXML.toString();
	}
    
	
	
	/*
	 * Process results to determine if the command succeeded, returns the command messages as XML
	 *
	 * @param succeeded - true or false, reflects whether or not the command succeeded
	 * @param cmd - the ENOVIClientCommand to process the error info for
	 *
	 * @return: the error messages as XML, or an empty string
	 */
	public static String processResultsForError3(boolean succeeded, ENOVIClientCommand cmd) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "processResultsForError3()");
		StringBuffer buffer = new StringBuffer("");
		String errMsg = "";

		mth.println("Command returned " + succeeded);

		if (!succeeded) {
			/*
			 * Display any messages returned from command.
			 */
			ENOVIServerMessage[] messages = cmd.getMessages();
			String msgs[] = null;

			if (messages != null) {
				msgs = new String[messages.length];

				for (int i = 0; i < msgs.length; i++ ) {
					msgs[i] = messages[i].getMessage();
				}
			}

			mth.println("Command returned " + (msgs != null ? msgs.length : 0) + " messages.");

			if ((msgs != null) && (msgs.length > 0)) {
				for (int i = 0; i < msgs.length; i++){
					mth.println("message = " + msgs[i]);
				}
				// Failure messages are joined inside one message element, each line ending in a
				// newline, unlike processResultsForError, which wraps each message separately.
				errMsg = getErrorMessagesXML(msgs);
			}
		}
		mth.endMethod();
		return errMsg;
	}


	/*
	 * Process results to determine if the command succeeded, returns the command messages as XML
	 * on failure and the command's string result on success
	 *
	 * @param succeeded - true or false, reflects whether or not the command succeeded
	 * @param cmd - the ENOVIClientCommand to process the error info for
	 * @param returnParam - not used
	 *
	 * @return: the error messages as XML, or the command result
	 */
	public static String processResultsForError3(boolean succeeded, ENOVIClientCommand cmd, boolean returnParam) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "processResultsForError3()");
		StringBuffer buffer = new StringBuffer("");
		String errMsg = "";
		String reconnectStatus = "";

		mth.println("Command returned " + succeeded);

		if (!succeeded) {
			/*
			 * Display any messages returned from command.
			 */
			ENOVIServerMessage[] messages = cmd.getMessages();
			String msgs[] = null;

			if (messages != null) {
				msgs = new String[messages.length];

				for (int i = 0; i < msgs.length; i++ ) {
					msgs[i] = messages[i].getMessage();
				}
			}

			mth.println("Command returned " + (msgs != null ? msgs.length : 0) + " messages.");

			if ((msgs != null) && (msgs.length > 0)) {
				for (int i = 0; i < msgs.length; i++){
					mth.println("message = " + msgs[i]);
				}
				errMsg = getErrorMessagesXML(msgs);
			}
		}
		else {
			// get the message
			reconnectStatus = cmd.getStringResult("result");
			
			System.out.println("Result = " + reconnectStatus);
			
			if ((reconnectStatus == null)||(reconnectStatus.length() < 1)) {
				// An empty or null result becomes a single space, so a successful call never
				// returns "" and callers can tell it from the no-messages failure case.
				reconnectStatus = " ";
			}
			mth.println("result = " + reconnectStatus);
			errMsg = reconnectStatus;
		}

		mth.endMethod();
		return errMsg;
	}


	
	/*
	@param: messages - a String array of messages
	 	@returns a string with formatted messages for more than one error
	*/
	public static String getErrorMessagesXML(String[] messages) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "getErrorMessagesXML()");
		StringBuffer msgXML = new StringBuffer();
		// All messages share one message element, each followed by a newline; a null array yields
		// an empty string.
		if(messages != null) {
			msgXML.append(BEGIN_ERROR_TAG);
			msgXML.append(BEGIN_MESSAGE_TAG);
			
			for(int i = 0; i < messages.length; i++) {
				msgXML.append(messages[i]);
				msgXML.append("\n");
			}
			
			msgXML.append(END_MESSAGE_TAG);
			msgXML.append(END_ERROR_TAG);
		}
		mth.endMethod();
		return msgXML.toString();
	}
 

	public static String processResultsForError(boolean succeeded, ENOVIClientCommand cmd) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "processResults()");
		StringBuffer buffer = new StringBuffer("");
		String errMsg = "";

		mth.println("Command returned " + succeeded);

		if (!succeeded) {
			/*
			 * Display any messages returned from command.
			 */
			ENOVIServerMessage[] messages = cmd.getMessages();
			String msgs[] = null;

			if (messages != null) {
				msgs = new String[messages.length];

				for (int i = 0; i < msgs.length; i++ ) {
					msgs[i] = messages[i].getMessage();
				}
			}

			mth.println("Command returned " + (msgs != null ? msgs.length : 0) + " messages.");

			if ((msgs != null) && (msgs.length > 0)) {
				for (int i = 0; i < msgs.length; i++){
					mth.println("message = " + msgs[i]);
				}
				errMsg = getErrorMessageXML(msgs);
			}
		}
		mth.endMethod();
		return errMsg;
	}

	public static String processResultsForError(boolean succeeded, ENOVIAppCommand cmd) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "processResults()");
		StringBuffer buffer = new StringBuffer("");
		String errMsg = "";

		mth.println("Command returned " + succeeded);

		if (!succeeded) {
			/*
			 * Display any messages returned from command.
			 */
			ENOVIMessage[] messages = cmd.getMessages();
			Vector msgs = new Vector();

            // getMessages() is assumed non-null here; a null array throws.
            for (int i = 0; i < messages.length; i++) {
				msgs.addElement(messages[i].getMessage());
            }
			
			String[] finalStrs = new String[msgs.size()];
			msgs.copyInto(finalStrs);
			
			mth.println("Command returned " + finalStrs.length + " messages.");

			if ((finalStrs != null) && (finalStrs.length > 0)) {
				for (int i = 0; i < finalStrs.length; i++){
					mth.println("message = " + finalStrs[i]);
				}
				errMsg = getErrorMessageXML(finalStrs);
			}
		}
		mth.endMethod();
		return errMsg;
	}

	public static String processResultsForError2(String results, ENOVIClientCommand cmd) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "processResultsForError2()");
		StringBuffer buffer = new StringBuffer("");
		StringBuffer bufRetVal = new StringBuffer("");

		// COL_DELIMETER is the only separator given to the tokenizer, so each row marker reaches
		// the loop joined to the token after it; hence the checks for ROW_DELIMETER followed by
		// "0" or "1" below.
		StringTokenizer token = new StringTokenizer(results, COL_DELIMETER);

		/*
		 * Check results of command.
		 */
		ENOVIServerMessage[] messages = cmd.getMessages();

		// cmd.getMessages() is used without a null check here, unlike the other result processors,
		// so a null array throws.
		mth.println("Num of SrvMsgs = " + messages.length);
		
		int y = 0;
		// The result opens with a column separator and, after the loop, closes with a row
		// separator, whatever the input holds.
		bufRetVal.append(COL_DELIMETER);

		while (token.hasMoreTokens()) {
			String s = token.nextToken();
			if (!s.equalsIgnoreCase(ROW_DELIMETER)) {
				mth.println("Token = " + s);
				bufRetVal.append(s);
				bufRetVal.append(COL_DELIMETER);

				// A "0" flag appends an error block with an empty message so every flagged entry
				// keeps its column position.
				if(s.equalsIgnoreCase(ROW_DELIMETER + "0")) {
					bufRetVal.append(getErrorMessageXML2(""));
					bufRetVal.append(COL_DELIMETER);
				}

				// A "1" flag takes the next server message in order; y counts every "1" flag, so
				// once messages run out the entry stays empty but still gets its column separator.
				if(s.equalsIgnoreCase(ROW_DELIMETER + "1")) {
					if (y < messages.length)
					{
						String srvmsg;
						String errmsg = messages[y].getMessage();

						mth.println("Errmsg = " + errmsg);
						
						// An empty server message is replaced by a plain marker text rather than
						// being wrapped in error tags.
						if (errmsg.equalsIgnoreCase("")) {
							srvmsg = "SrvMsg = null";
						}
						else {
							srvmsg = getErrorMessageXML2(errmsg);
						}
						bufRetVal.append(srvmsg);
					}
					y++;
					bufRetVal.append(COL_DELIMETER);
				}
			}
		}
		bufRetVal.append(ROW_DELIMETER);

		mth.endMethod();
		return bufRetVal.toString();		
	}

    	
	/*
	@param: String - a message
	@returns a string with formatted messages for one error only
	*/
	public static String getErrorMessageXML2(String message) {

		WSTrace mth = WSTraceMgr.startMethod(TRACE_NAME, "getErrorMessageXML2()");
		StringBuffer msgXML = new StringBuffer();

		msgXML.append(BEGIN_ERROR_TAG);
		msgXML.append(BEGIN_MESSAGE_TAG);
		msgXML.append(message);
		msgXML.append(END_MESSAGE_TAG);
		msgXML.append(END_ERROR_TAG);

		mth.endMethod();
		return msgXML.toString();
	}	
	
	/**
	 * Decodes a hex String and gets the encoded byte array.
	 *
	 * @param hexString
	 *            The hex string to be decoded to byte array.
	 * @return the encoded byte array.
	 */
	public static byte[] decodeBytes(String hexString)
	{
		return _hexToBytes(hexString);
	}
	/**
	 * Encode a byte array to a hex String.
	 *
	 * @param bytes
	 *            the byte array to be encoded.
	 * @return the hex String.
	 */
	public static final String encodeBytes(byte[] bytes)
	{
		return _toHexString(bytes);
	}
	
	private static final byte[] _hexToBytes(String hexString)
	{
		char[] c = hexString.toCharArray();
		// An odd-length string drops its last character, since only c.length / 2 pairs are read;
		// e.g. "ABC" yields one byte 0xAB. A null string throws.
		byte[] b = new byte[c.length / 2];

		for (int i = 0; i < b.length; i++) {
			String element = new StringBuffer()
			.append("").append(c[i * 2]).append(c[i * 2 + 1]).toString();
			// Parsing base 16 then taking byteValue keeps the low eight bits, so "FF" becomes -1;
			// a non-hex pair throws NumberFormatException.
			b[i] = Integer.valueOf(new String(element), 16).byteValue();
		}
		return b;
	}
	
	private static final String _toHexString(byte[] bytes)
	{
		// Each byte becomes exactly two uppercase hex digits, so the output length is always twice
		// the array length; a null array throws.
		StringBuffer hexStringBuffer = new StringBuffer(bytes.length * 2);
		
		for (int i = 0; i < bytes.length; i++)
		{
			String s = Integer.toHexString(bytes[i]);
			if (s.length() == 1)
			{
				s = new StringBuffer().append("0").append(s).toString();
			}
			else if (s.length() > 2)
			{
				// Integer.toHexString on a negative byte sign-extends to eight digits, e.g.
				// (byte)0xAB gives "ffffffab", so only the last two digits are kept; 0x05 gives
				// "5" and is padded to "05" above.
				s = s.substring(s.length()-2);
			}
			hexStringBuffer.append(s.toUpperCase());
		}
		return hexStringBuffer.toString();
	}
	
}

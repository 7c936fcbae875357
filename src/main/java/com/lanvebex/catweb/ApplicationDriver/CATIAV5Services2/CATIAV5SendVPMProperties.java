/*
 * Builds the message that announces this application's properties to VPM, caches it in a static
 * field, and sends it. getVPMInfoMsg builds the bytes on the first call that finds the cache
 * empty. In newInterop mode it asks CATIAV5Driver.CallVPM for operation 26 and Base64-decodes the
 * returned "_OutputStream" value. Otherwise it builds a SendAppliProperties XML document and
 * frames it as int 26, int 0, then the XML with its length. The constructor fills the cache,
 * invoke executes a VPMCATIAV5Message built on this instance, and streamData writes the cached
 * bytes unchanged.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public class CATIAV5SendVPMProperties implements BBStreamIF {

	/**
	 * Shared by every instance and built at most once. After it becomes non-null, later changes to
	 * the login or driver flags do not reach the message. It stays null when building fails, so
	 * the next call tries again.
	 */
	private static byte[] VPMInfoMsg = null;

	public CATIAV5SendVPMProperties() {
		CATIAV5Driver.trace.println("CATIAV5SendVPMProperties.constructor()");
        VPMInfoMsg = getVPMInfoMsg();
	}

	public void invoke() {
		CATIAV5Driver.trace.println("CATIAV5SendVPMProperties.invoke()");
		(new VPMCATIAV5Message(this)).execute();
		CATIAV5Driver.trace.println("CATIAV5SendVPMProperties.invoke()done");
	}
	

	/**
	 * @see com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF#streamData(java.io.DataOutputStream)
	 */
	public void streamData(DataOutputStream out)
	{
		   try {
		   	// When the cache is still null, the write throws and the exception is printed, so
		   	// nothing is written.
		   	out.write(VPMInfoMsg);
		   }
		   catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * The ampersand is replaced first, so the entities added by the later replacements are not
	 * escaped again. For example, a<b&c becomes a&lt;b&amp;c. A null input returns null, which the
	 * caller's string concatenation writes as "null".
	 */
	private static String escapeXml(String s) {
		if (s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

 	public static byte[] getVPMInfoMsg() {
		if(VPMInfoMsg == null) {
		    if(CATIAV5Driver.newInterop) {
		    	// The request carries the operation code 26, two optional "true" flags taken from
		    	// driver settings, and _Know306, which is always set.
		    	Hashtable inParams = new Hashtable(1);
		        inParams.put("_Operation", "26");
		        if(CATIAV5Driver.pubWhereUsedRequired)
		            inParams.put("_PubWhereUsed", "true");
		        if(CATIAV5Driver.newSaveV5R16)
		            inParams.put("_NewSaveV5R16", "true");
		        inParams.put("_Know306", "true");
		        Hashtable outParam = new Hashtable(1);
		        // The reply is read back from this same key. A null value there leaves the cache
		        // null.
		        outParam.put("_OutputStream", "");
		    	CATIAV5Driver.CallVPM(inParams, outParam);
		    	String str = (String)outParam.get("_OutputStream");
		        if(str!=null)
		        	try {VPMInfoMsg = CATBase64Utils.decode(str);} catch (Throwable e){e.printStackTrace(); } 
		    }
		    else {
		    	String xml = new String("<SendAppliProperties>\n");
		    	
		    	// Slots 0 to 5 of the login array fill the User, Password, Organization, Role,
		    	// RoleOrganization and Database attributes in that order. Each one is decrypted
		    	// and then escaped. A null array leaves out the Id element entirely.
		    	String[] loginInfo = CATIAV5Authentification.getLoginInfo();
		    	if(loginInfo != null) {
		    		xml += "<Id User=\"" + escapeXml(CryptBlackBox.uncryptPassword(loginInfo[0]));
		    		xml += "\" Password=\"" + escapeXml(CryptBlackBox.uncryptPassword(loginInfo[1]));
		    		xml += "\" Organization=\"" + escapeXml(CryptBlackBox.uncryptPassword(loginInfo[2]));
		    		xml += "\" Role=\"" + escapeXml(CryptBlackBox.uncryptPassword(loginInfo[3]));
		    		xml += "\" RoleOrganization=\"" + escapeXml(CryptBlackBox.uncryptPassword(loginInfo[4]));
		    		xml += "\" Database=\"" + escapeXml(CryptBlackBox.uncryptPassword(loginInfo[5]));
		    		xml += "\"/>\n";
		    		
		    	}

		    	String unit = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.VPM_LENGTH_UNIT");
		    	
		    	xml += "<Unit Value=\"" + unit;
		    	xml += "\"/>\n";
		    	xml += "<ReceivableMessages>\n";
		    	xml += "<Receiver Application=\"VPMNT\">\n"; 
		    	xml += "<Message Operation=\"26\" Version=\"1\"/>\n";
		    	xml += "</Receiver>\n";
		    	// Operation 119 is listed as receivable only when loadPDMContext is set.
		    	// Operations 26 and 202 are always listed.
		    	if (CATIAV5Driver.loadPDMContext) {
		    		xml += "<Receiver Application=\"VPMNT\">\n"; 
		    		xml += "<Message Operation=\"119\" Version=\"1\"/>\n";
		    		xml += "</Receiver>\n";
		    	}
		    	xml += "<Receiver Application=\"VPMNT\">\n"; 
		    	xml += "<Message Operation=\"202\" Version=\"1\"/>\n";
		    	xml += "</Receiver>\n";
		    	xml += "</ReceivableMessages>\n";
		    	xml += "</SendAppliProperties>\n";		    		

		        try {
		          ByteArrayOutputStream baos = new ByteArrayOutputStream();
		       	  DataOutputStream out = new DataOutputStream(baos);

		       	  // Frame layout: the operation number 26, a zero int, and then the XML written
		       	  // with its length prefix.
		       	  out.writeInt(26);
		       	  out.writeInt(0);
		       	  CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.traceLoad, out, xml);
		       	  // The cache is assigned only after every write has succeeded, so a failure part
		       	  // way through leaves it null.
		       	  VPMInfoMsg= baos.toByteArray();
		        } 
		        catch(Throwable e){e.printStackTrace(); }
		    }
		}
		return VPMInfoMsg;
	}	
	
}

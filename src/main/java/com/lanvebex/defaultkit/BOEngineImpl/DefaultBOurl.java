package com.lanvebex.defaultkit.BOEngineImpl;

import java.io.UnsupportedEncodingException;

/**
	This class is used to decode an URL.
*/
public final class DefaultBOurl {

	String bo_url=null;
	
	public DefaultBOurl(String url){
		bo_url=url;
	}
		
	/**
		Returns the decoded URL string.
	*/
	public String toString(){
		return getDecodeURL();
	}
	

	/**
		This method is used to decode the characters of URL string.
	*/
	private String getDecodeURL() {
		if (bo_url == null)
			return "";
	
		// rewrite url chains
		StringBuffer buf = new StringBuffer();
		
		// A "+" becomes a space, and "%XX" becomes a char from its hex value. A "%" with fewer
		// than two characters after it is kept literally.
		for (int i=0; i<bo_url.length();i++) {
			char c=bo_url.charAt(i);
			switch (c) {
				case '+': buf.append(' '); 
				break;
				
				case '%':
					if (i+2<bo_url.length()) {
						try {
							// each escape gives one byte value, reinterpreted below
							buf.append((char)Integer.parseInt(bo_url.substring(i+1,i+3),16));
						}catch(NumberFormatException e) {e.printStackTrace();};
						// skip the two hex digits
						i+=2;
					} else buf.append(c);
				break;
				
				default: buf.append(c);
			}
		}
			
		String strTmp=buf.toString();
		byte []byteTmp = null;
		try {
			 // The chars are all below 256, so ISO-8859-1 turns them back into the original bytes.
			 // The result is then decoded with the platform default charset.
			 byteTmp = strTmp.getBytes("8859_1");
		}catch( UnsupportedEncodingException e ) { e.printStackTrace();} 
		
		return new String (byteTmp);
		
		}
	}

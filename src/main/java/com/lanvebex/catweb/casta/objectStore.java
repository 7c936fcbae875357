/*
 * Caches objects under URL keys in a Hashtable. putUrl ignores a null or empty URL and null data,
 * getUrl returns null for a null URL or a missing key, and printKeys traces every key.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Enumeration;
import java.util.Hashtable;

public class objectStore{
	Hashtable url_to_data=null;
    private static Trace trace = Trace.getInstance("Casta.Browser");
    
    public objectStore(){
        url_to_data =new Hashtable();
    }
	public void putUrl(String url, Object data){
		// Hashtable throws on null keys or values, so this guard prevents that.
		if(url != null && url.length() > 0 && data != null){
			url_to_data.put(url,data);
		}
	}
	public Object getUrl(String url){
		if(url != null){
			return url_to_data.get(url);
		}
		return null;
	}
	public void printKeys(){
		Enumeration keys=url_to_data.keys();
		trace.println("------------------------------------>KEYS");
		int index=0;
		while(keys.hasMoreElements()){
			String key=(String)keys.nextElement();
			trace.println("keys["+index+"]:"+key);
			index++;
		}
	}
}

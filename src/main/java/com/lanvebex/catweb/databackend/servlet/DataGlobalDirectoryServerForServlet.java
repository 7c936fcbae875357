/*
 * Static facade over a single DataServices registry installed by setDataServices. Until one is
 * set, get returns null and put does nothing; after that both forward to it. The initialize and
 * cleanup methods have empty bodies.
 */
package com.lanvebex.catweb.databackend.servlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;

public class DataGlobalDirectoryServerForServlet{

	private static DataServices _ds=null;

	private static Trace trace = Trace.getInstance("Casta.Infrastructure");

	public static void setDataServices (DataServices ds) {
		_ds=ds;
	}


	public static void initialize() {
	}

    public static void cleanup() {
	}

    public static void all_cleanup() {
	}

	
	public static Object get(String key){
		Object o=null;
		if(_ds != null){
			o = _ds.get(key);
		}

		return o;
	}

	
	public static void put(String key, Object value){
		if(_ds != null){
			_ds.put(key,value);
		}
	}
}

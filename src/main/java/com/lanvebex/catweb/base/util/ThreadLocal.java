package com.lanvebex.catweb.base.util;

import java.util.Hashtable;

/**

 A ThreadLocal can be used to store data created by a particular thread

 */
class ThreadLocal {
	
    public void set(Object data) {
		if (data != null)
			_data.put(Thread.currentThread(), data);
		else
			_data.remove(Thread.currentThread());
    }
	
    public Object get() {
		return _data.get(Thread.currentThread());
    }
	
    private Hashtable _data = new Hashtable();
	
}

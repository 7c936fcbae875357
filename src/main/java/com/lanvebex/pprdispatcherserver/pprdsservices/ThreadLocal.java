package com.lanvebex.pprdispatcherserver.pprdsservices;

import java.util.Hashtable;

/** Classe destinee a stocker une valeur propre a chaque thread
    */
public final class ThreadLocal {
    /**
     * Storing null removes the entry, so the table does not keep entries for null values; entries
     * for threads that end are not removed unless null is set.
     */
    public void set(Object o) {
        if(o != null) _data.put(Thread.currentThread(),o);
        else _data.remove(Thread.currentThread());
    }
    public Object get() {
        return( _data.get(Thread.currentThread()) );
    }
    private Hashtable _data = new Hashtable();
};

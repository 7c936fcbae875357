/*
 * Keeps a Vector of prebuilt DocumentUEDialogPanel objects, filled on a background thread so
 * callers can take a panel without waiting for one to be built. setPoolMaxSize must come before
 * fillThePool, because the fill loop reads the size once it runs and a size of zero builds
 * nothing. Each getObject call removes the first panel, or returns null when none is ready. It
 * then starts a PoolFactory thread that tops the pool back up to the maximum.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;

import java.util.Vector;

/**
 * <b>DocumentUEDialogObjectPool</b> creates a predefined number of dialog panels in advance.  
 *
 */
public class DocumentUEDialogObjectPool extends Thread {

    private int poolMaxSize = 0;
    private Vector objectPool = null;
    private boolean isPoolFilled = false;
    
    public DocumentUEDialogObjectPool() {
        objectPool = new Vector ();
    }
    
    public void setPoolMaxSize( int size ) {
        poolMaxSize = size;
    }
    
    public void fillThePool() {
        // Starts this thread, so it works once per instance; a second call makes Thread.start
        // throw IllegalThreadStateException.
        start();
    }
    
    public void run() {
        isPoolFilled = false;
        for( int i=0 ; i<poolMaxSize ; i++ ) {
            objectPool.addElement( new DocumentUEDialogPanel( 3 ,true ) ); 
        }
        isPoolFilled = true;
        
    }
    
    public DocumentUEDialogPanel getObject() {
        DocumentUEDialogPanel document = null;
        if( objectPool.size() > 0 ) {
            document = (DocumentUEDialogPanel)objectPool.elementAt( 0 );
            if( document != null ) objectPool.removeElementAt( 0 );
        }
        
        // start the factory
        new PoolFactory( this , objectPool ,this );
        
        return document;
    }
    
    public int getPoolMaxSize() {
        return poolMaxSize;
    }

    public static class PoolFactory extends Thread {
		private Vector pool = null;
		private DocumentUEDialogObjectPool uedialogPool = null;
		private final DocumentUEDialogObjectPool owner;

        /**
         * getObject passes the same pool object as both owner and uedialogPool; the constructor
         * starts the refill thread itself.
         */
        public PoolFactory(DocumentUEDialogObjectPool owner, Vector pool, DocumentUEDialogObjectPool uedialogPool ) {
            super();
			this.owner = owner;
			this.pool = null;
			this.uedialogPool = null;
            this.pool = pool;
            this.uedialogPool = uedialogPool;
            start();
        }
        
        public void run() {
            while( pool.size() < uedialogPool.getPoolMaxSize() ) {
                pool.addElement( new DocumentUEDialogPanel( 3 ,true ) );
            }
        }
    }
}

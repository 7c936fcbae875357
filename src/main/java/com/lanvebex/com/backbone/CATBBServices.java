/*
 * Detects whether an AWT dispatch thread is running and, if so, loads CATBBAWTJumper by reflection
 * as the CATIMainThreadJumper. Both results are kept in static fields, so the thread scan runs
 * once and a jumper that was created is reused.
 */
package com.lanvebex.com.backbone;

class CATBBServices
{
        private static boolean _AWTThreadPresent = false;
        private static int done=0;
	private static CATIMainThreadJumper _jumper=null;

 	// Method to detect if the AWT Thread exists or not
        public static boolean ExistAWTThread()
        {
           // After the first call the cached flag is returned, even if the first scan found no AWT
           // thread and one has started since.
           if (done==1) return _AWTThreadPresent;
           else done=1;

           Thread current = Thread.currentThread();
           int count = Thread.activeCount();
           Thread[] thread = new Thread[count];
           // we now create the array of Thread valuated
           Thread.enumerate(thread);
           String name;
           for (int i=0;i<count;i++)
           {
              name = thread[i].getName();
              // Only these three thread names count as an AWT dispatch thread.
              if ( (name.compareTo("AWT-EventQueue-0") == 0) ||
                   (name.compareTo("AWT-Dispatch-Proxy") == 0) ||
                   (name.compareTo("AppletEventDispatcher") == 0) )
              {
                 _AWTThreadPresent = true;
                 return true;
              } 
           } 
           return false;
        }

	public static CATIMainThreadJumper GetJumper()
	{
           if (_jumper != null) return _jumper;
           _jumper =null;
	   Class ThreadJumperClass = null;
	   Object ThreadJumper = null;

           try {
              // A null result is not cached, so later calls retry, but the AWT check is answered
              // from the cache; any reflection failure gives null.
              if ( !ExistAWTThread() ) return null;
              ThreadJumperClass = Class.forName("com.lanvebex.com.backbone.CATBBAWTJumper");
              ThreadJumper = ThreadJumperClass.newInstance();
           }
           catch (Exception e) { return null;}

           _jumper =(CATIMainThreadJumper) ThreadJumper;
	   return _jumper;
	}
}

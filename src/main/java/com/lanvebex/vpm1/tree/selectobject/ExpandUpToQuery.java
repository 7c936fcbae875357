package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.tree.selectobject.gui.GenericQueryDialog;
import com.lanvebex.vpm1.tree.selectobject.gui.SelObjLang;

public class ExpandUpToQuery
{
    private GenericQueryDialog _dialog = null;

    private Thread _thread = null;

    /**
	 * Runs the given runnable in a separate thread,
	 * unless the previous one is still running
	 * @param r the runnable to start
	 */
    public void startDialog (Runnable r)
	    {
    	// At most one runner thread at a time: a call made while the previous thread is still
    	// alive is silently dropped.
    	if (_thread != null)
    		{
    		Thread.State state = _thread.getState();
    		if (state != Thread.State.TERMINATED)
    			return;
    		}

    	_thread = new Thread(r,"ExpandUpToQuery");
	    _thread.start();
	    }

    /**
     * define a Query
     * @param env The environment
     * @param cl The target class names if any
     * @return the query, or null if it is empty
     */
	public String[] defineQuery (String env, String cl)
	    {
		// The dialog is built once and reused, so the env and cl given on later calls are ignored.
		if (_dialog == null)
		    {
			GenericQueryDialog.resetLookAndFeel();
		    
			String title = SelObjLang.getWgtString("t_expandUpTo");

			_dialog = new GenericQueryDialog(title, CommonSupport.getMainFrame(), true,true,false);		
			_dialog.init(env,cl,"PART_LIST");

			}

	    String[] result = _dialog.defineQuery(true);

		// An empty result is turned into null, so callers only have to test for null.
		if ((result==null) || (result.length==0))
			result = null;
		
		return (result);
	    }

	}

/*
 * Extends the V5 CORBA model with remote 3D view and scene interfaces. connectToServer runs the
 * inherited connection first, then builds both interfaces from this model and hands them to the
 * catlet model and its scene. Last, it asks the catlet model, cast to RemoteModel3D, to update its
 * settings. dispose releases both interfaces before the inherited cleanup.
 */
package com.lanvebex.catweb.catiav5drv.model;

import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.catiav5drv.view.CatiaV5RemoteViewInterface;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.remote.model.RemoteModel3D;

import org.omg.CORBA.SystemException;

public class CatiaV5RemoteModel extends CatiaV5Model
{
    protected CatiaV5RemoteViewInterface rvi;
    protected CatiaV5RemoteSceneInterface rsi;
    
    public CatiaV5RemoteModel( CommonCATlet Parent )
    {
        super( Parent );
        rvi = null;
        rsi = null;
    }
    
    public synchronized void connectToServer()
        throws SystemException,
               java.lang.Exception
    {
        // Must run first: the scene interface reads the viewer 3D stub from this model in its
        // constructor, so that stub has to be set by then.
        super.connectToServer();
        rvi = new CatiaV5RemoteViewInterface(this);
        rsi = new CatiaV5RemoteSceneInterface(this);
        catletModel.setRemoteViewInterface( rvi );
        catletModel.getScene().setRemoteSceneInterface( rsi );
	    ((RemoteModel3D)(Object)catletModel).updateSettings();
    }
        
    public void dispose()
    {
        if( rvi != null )
        {
                rvi.dispose();
                rvi = null;
        }
        
        if( rsi != null )
        {
                rsi.dispose();
                rsi = null;
        }
        
        try
        {
            // Only traces the remote reference count of the viewer stub. A failure there, or in
            // super.dispose, is printed rather than thrown.
            if( (objectManagerStub  != null) && (viewer3DStub !=  null) )
            {
                Trace.println("ref count on remote viewer"+objectManagerStub.remoteRefCount( viewer3DStub ));
				}
			super.dispose();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

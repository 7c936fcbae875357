/*
 * Bridges incoming communication events to the editor and replies with answer events. A single
 * instance, created on first request, subscribes itself to the global hookup. For each received
 * payload it reads the first text line and either saves the session for the SAVESAVE keyword or
 * runs the line as a server command through the editor model. The resulting message is sent back
 * to every registered answer listener. The listener list is shared state guarded by the instance
 * monitor.
 */
package com.lanvebex.vpm.xmlplugin;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.editor.event.ENOVAnswerEvent;
import com.lanvebex.vpm.editor.event.ENOVAnswerListener;
import com.lanvebex.vpm.editor.event.ENOVCommunicationEvent;
import com.lanvebex.vpm.editor.event.ENOVCommunicationListener;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.object.V4Object;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ENOVXmlPlugIn implements ENOVCommunicationListener
{

    /**
     * Registered answer listeners; stays null until the first addAnswerListener call, which is why
     * fireAnswerEvent and removeAnswerListener check for null.
     */
    protected Vector AnswerListenerList;
    /**
     * Shared instance created on demand by getENOVXmlPlugIn.
     */
    protected static ENOVXmlPlugIn _XmlPlugIn = null;

    // Tracing
    protected static Trace PluginTrace=Trace.getInstance("Interoperability");

    /**
     * The first call builds the instance, whose constructor subscribes it to the hookup; later
     * calls return that same object, so one instance is subscribed per class load.
     */
    public static ENOVXmlPlugIn getENOVXmlPlugIn()
    {
        if (_XmlPlugIn == null)
        {
        	
            _XmlPlugIn = new ENOVXmlPlugIn();
        }
        return _XmlPlugIn;
    }

    protected ENOVXmlPlugIn()
    {
        PluginTrace.println("**********************************************");
        PluginTrace.println("ENOVXmlPlugIn ctor");
        PluginTrace.println("---> subscribe");
        // Registers with the global hookup under the listener interface name so communication
        // events reach receiveCommunication; the next line also registers this object as a
        // publisher.
        Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.editor.event.ENOVCommunicationListener");
        Hookup.getGlobalHookup().addPublisher(this);
        PluginTrace.println("**********************************************");
        
       
    }


	public void receiveCommunication(ENOVCommunicationEvent aCommunicationEvent )
	{

        try
        {
		    PluginTrace.println("receiveCommunication");

        	byte[] Buffer = aCommunicationEvent.getData();

	        
            // The bytes are decoded with the platform default charset.
            BufferedReader br1 = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(Buffer)));
            // Only the first line is used and any further lines are ignored; on an empty payload
            // readLine returns null, the compareTo below then throws, and the catch swallows it so
            // no answer is sent.
            String XmlCommand = br1.readLine();
    	      
            PluginTrace.println("YEAH I have received "+XmlCommand+"\n");
            
            String strMsg2Send="";
            
            // Internal received message to save
            if (XmlCommand.compareTo("SAVESAVE") == 0)
            {
            	// The boolean result of saveSession picks which of two fixed messages becomes the
            	// answer.
            	if (!ENOVGenericSession.saveSession())
            		strMsg2Send="Can not commit in the database";
            	else
            		strMsg2Send="Commit in the database done";

            }
            else
            {
            	// An XML command
            	
                PluginTrace.println("-- I execute the command on the server ");	            	
                V4Object my4Object=new V4Object();
                
                PluginTrace.println("   Get the model");	            	
                EditorModel editorModel2 =my4Object.getEditorModel();
                PluginTrace.println("   execute ");	            	

                // The command line is passed as read, and the returned string becomes the answer.
                strMsg2Send = editorModel2.executeCommandOnServer(XmlCommand);

            }

          PluginTrace.println("I answer "+strMsg2Send+"\n");
                            
            // Create the event
            ENOVAnswerEvent lTestAnswerEvent = new ENOVAnswerEvent(this);
            lTestAnswerEvent.setData(strMsg2Send);
            // Listeners run synchronously on the calling thread before receiveCommunication
            // returns.
            fireAnswerEvent(lTestAnswerEvent);


        }
        catch (Exception e)
        {
        	// Any failure, including one thrown by a listener, is only printed; no answer event
        	// reports it.
        	e.printStackTrace();
        }

    }

    /**
     * Synchronized on the same monitor as add and remove so the list cannot change mid-loop;
     * listeners are called in registration order, and one registered twice is called twice.
     */
    protected synchronized void fireAnswerEvent(ENOVAnswerEvent evt)
    {
        PluginTrace.println("*** fireAnswerEvent ");
        if (AnswerListenerList != null)
        {
            for (int i = 0; i < AnswerListenerList.size(); i++)
            {
                PluginTrace.println("   fireEvent #"+i);
                ((ENOVAnswerListener) AnswerListenerList.elementAt(i)).receiveAnswer(evt);
            }
        }
        else
        {
            PluginTrace.println("  no listener");

        }
    }

    // ==============================================================
    //                             ADD/REMOVE methods
    // ==============================================================
    public synchronized void addAnswerListener(ENOVAnswerListener l)
    {
        PluginTrace.println("*** addCommunicationListener ");
        if (AnswerListenerList == null)
        {
            AnswerListenerList = new Vector();
        }
        AnswerListenerList.addElement(l);
     }

    // ----------------------------------------------------------
    //                            removeAnswerListener
     // ----------------------------------------------------------
    public synchronized void removeAnswerListener(ENOVAnswerListener l)
    {
        if (AnswerListenerList != null)
        {
            // removeElement drops only the first matching entry, so a listener added twice stays
            // registered once.
            AnswerListenerList.removeElement(l);
        }
    }


}

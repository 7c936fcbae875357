package com.lanvebex.vpm.backbone;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.product.command.model.InteropContext;
import com.lanvebex.vpm.util.EditorLanguage;

import java.util.Vector;

/**
  * Beans good practice: the beans are separated from application classes. The "BeanInfo" classes (here,
  * the VpmPlugReceiverBeanInfo class) contain the properties, the methods and the events of the Java Beans.
  * 
  */

public class VpmPlugReceiver
implements CATIMessageReceiver {

  // GlobalListeners
  private Vector _gListeners;
  // individual listeners
  private Vector _iListeners;
  protected static Trace VpmPlugBBTrace = 
                            Trace.getInstance("Interoperability");

	/**
	 * Constructor
	 */
	public VpmPlugReceiver() {
		VpmPlugBBTrace.println("VpmPlugReceiver - addPublisher");
		Hookup.getGlobalHookup().addPublisher(this);
	}

	/**
	 * Handles one backbone message; it assumes msg is a CATPlug_Vpm_Stream, so any other message
	 * type throws ClassCastException here. The return code is always 0.
	 */
	public int Reception(CATBBMessage msg) {
	    int returnCode = 0; // OK
		VpmMsgManager messageVal =
			((CATPlug_Vpm_Stream)msg).getMessageVal();
  		VpmPlugBBTrace.println("VpmPlugReceiver.Reception");
  		// A null or non-encoded payload is ignored and still reported as 0.
  		if ((messageVal != null) && messageVal.isEncodedMessage()) {

			// processes each command of the message
			int nbCommand = messageVal.getNbCommand();
			VpmPlugBBTrace.println ("nbCmd = " + nbCommand);
			// getCommand writes the command's argument count into arg[0]; every branch below reads
			// its count from this one-element array.
			int arg[] = new int[1];

      		for (int inbcd = 0; inbcd < nbCommand; inbcd++) {
        		// Identify command
        		if (messageVal.getCommand(inbcd,arg).compareTo("Identify") == 0) {
			   		// Each Identify argument fires its own CAD editor event, so two arguments
			   		// notify listeners twice.
			   		for (int i=0; i<arg[0]; i++) {
						Object[] vgValueArg = messageVal.getArgument(inbcd,i);
						int VgDim = vgValueArg.length;
				  		VpmPlugBBTrace.println ("Dim=" + VgDim);
						String VgJavaType = 
						vgValueArg.getClass().getName();
				  		VpmPlugBBTrace.println ("JavaType=" + VgJavaType);
						// Collect the byte arrays
						byte[][] VgSeq;
						VgSeq = new byte[VgDim][];
						int lSeq;
						// Every element of an Identify argument must be a byte[]; any other type
						// throws ClassCastException.
						for (int idim= 0; idim < VgDim; idim++) {
					  		lSeq = ((byte[])vgValueArg[idim]).length ;
					  		VpmPlugBBTrace.println ("lSeq=" + lSeq);
					  		VgSeq[idim] = (byte[])vgValueArg[idim];
						}

            			// Notify the CAD editor listeners
            			fireCADEditorEvent(new CADEditorEvent(this , 1, VgSeq));
			   		}

				// SelectDoc command
        		} else if (messageVal.getCommand(inbcd,arg).compareTo("SelectDoc") == 0) {
					int accesMode = 0;
					int argInd = 0;
					// With exactly two arguments, the first holds an Integer access mode and the
					// document name moves to index 1. Any other count reads the name from index 0
					// with mode 0.
					if (arg[0] == 2) {
						Object[] mode = messageVal.getArgument(inbcd,argInd);
						int modeDim = mode.length ;
						String modeJavaType = mode[0].getClass().getName();
						VpmPlugBBTrace.println ("Dim " + modeDim);
						VpmPlugBBTrace.println ("JavaType " + modeJavaType);
						Integer modeInt = (Integer)(mode[0]);
						accesMode = modeInt.intValue();
						argInd++;
					}

					Object[] vgValueArg = messageVal.getArgument(inbcd,argInd);
					int VgDim = vgValueArg.length;
					String VgJavaType = vgValueArg[0].getClass().getName();
					VpmPlugBBTrace.println ("Dim " + VgDim);
					VpmPlugBBTrace.println ("JavaType " + VgJavaType);
					String[] VgStr = {(String)vgValueArg[0]};
					// A mode of -1 means no selection is sent; the document name is used instead
					// to build the key of a localized error message.
					if (accesMode == -1) 
						CommonSupport.sendNonAckMessage(1,
						EditorLanguage.getWidgetsString("VPMInterop" + VgStr[0] + ".ErrMessage"));
					else {
						V4Object TempObj = new V4Object();
						TempObj.sendV5Select(VgStr, accesMode);
					}

				// GetContext command
        		} else if (messageVal.getCommand(inbcd,arg).compareTo("GetContext") == 0) {
    	   			VpmMsgManager msgSend= new VpmMsgManager("Context");
    	   		// Takes the couple "host:port" of the Vpm server and the
                // marker of the user
                String clientId = CommonSupport.getClientId();
                String serverHost = CommonSupport.getServerHost();
                StartModel TempVpmStart;
                TempVpmStart = new StartModel(clientId, serverHost);
                String VpmUser = TempVpmStart.getMarkerServer();
		  		VpmPlugBBTrace.println ("ServerHost = " + serverHost);
		  		VpmPlugBBTrace.println ("ServerMarker = " + VpmUser);
		
                // The reply's first argument has the form host:port, with the port taken from the
                // Orbix daemon configuration.
                msgSend.addArgument(serverHost + ':' + 
                                    _CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT"));
                msgSend.addArgument(VpmUser);
            
            	// The reply goes back on the incoming message. If it fails, only a console line is
            	// written and the remaining commands still run.
            	CATVpm_Plug_Stream messageMascot = new CATVpm_Plug_Stream("CATIAV5",msgSend);
            	try {
              		msg.answers(messageMascot);
            	}
            	catch (CATBackboneException excount) {
   					System.out.println("answer KO");
            	}

            // SetContext command
            } else if (messageVal.getCommand(inbcd,arg).compareTo("SetContext") == 0) {
                // SetContext takes only the first element of each argument, in order, and builds
                // the context from them.
                Object[] vgValue = new Object[arg[0]];
                for (int i=0; i<arg[0]; i++) {
                    vgValue[i] = messageVal.getArgument(inbcd,i)[0];
			    }
                // Context initialization from the received arguments
                InteropContext VpmContext = InteropContext.getFromObjArray(vgValue);
                VpmContext.openContext();

            // IsConnected Command
        	} else if (messageVal.getCommand(inbcd,arg).compareTo("IsConnected") == 0) {
                // A listener event is fired only when IsConnected carries arguments; an empty one
                // is ignored.
                if (arg[0] != 0) {
                    PlugInEvent NewEvent;
                    NewEvent = new PlugInEvent (this , inbcd, messageVal);
                    firePlugInEvent(NewEvent);
                }
            // SendToCATIACompleted command
            } else if (messageVal.getCommand(inbcd,arg).compareTo("SendToCATIACompleted") == 0) {
				EditorModel.deactivateSendToCATIAAsCGR();
            }
      	}    // end for int inbcd
		}
		return returnCode;
	}

	/**
	  * Adds a CADEditorListener. The listener will be invoked when a
	  * CADEditorEvent is fired.
	  */
	public void addCADEditorListener(CADEditorListener l) {
  		VpmPlugBBTrace.println("addCADEditorListener ");
			// The vector is created lazily, so both fire methods must accept null. Adding the same
			// listener twice makes it fire twice.
			if (_gListeners == null) {
				_gListeners = new Vector();
			}
		_gListeners.addElement(l);
	}

	/**
	  * Removes a CADEditorListener. To be used when you no longer want
	  * to be notified of CADEditorEvents.
	  */	
	public void removeCADEditorListener(CADEditorListener l) {
  		VpmPlugBBTrace.println("removeCADEditorListener ");
		if (_gListeners != null) {
			_gListeners.removeElement(l);
		}
	}	
	
	/**
	  * Fires a CADEditorEvent. All the CADEditorListeners registered
	  * will be notified. 
	  * @param  inPCadEvent The CADEditorEvent to be fired.
    */
  	public void fireCADEditorEvent(CADEditorEvent inPCadEvent) {
    	if (_gListeners != null) {
			int nbListener = _gListeners.size();
			// Traces
			VpmPlugBBTrace.println("fireCADEditorEvent : nbListener = " + nbListener);
			// Listeners are called from last-added to first. Iterating downward means a listener
			// that removes itself during the callback does not shift the entries still to be
			// called.
			for (int i = nbListener; i > 0; i--) {
				((CADEditorListener)(_gListeners.elementAt(i-1))).CADEditorPerformed(inPCadEvent);
			}
      	} else {
			VpmPlugBBTrace.println("Listeners is null");
		}
	}	

	/**
	  * Adds a PlugInEventListener. The listener will be invoked when a
	  * PlugInEvent is fired.
	  */
	public void addPlugInEventListener(PlugInEventListener l) {
  		VpmPlugBBTrace.println("addPlugInEventListener ");
		if (_iListeners == null) {
			_iListeners = new Vector();
		}
		_iListeners.addElement(l);
	}

	/**
	  * Removes a PlugInEventListener. To be used when you no longer want
	  * to be notified of PlugInEvents.
	  */	
	public void removePlugInEventListener(PlugInEventListener l) {
  		VpmPlugBBTrace.println("removePlugInEventListener ");
		if (_iListeners != null) {
			_iListeners.removeElement(l);
		}
	}
	
	/**
	  * Fires a PlugInEvent. All the PlugInEventListeners registered
	  * will be notified. 
		* @param  aPlugInEvent The PlugInEvent to be fired.
    */
  public void firePlugInEvent(PlugInEvent aPlugInEvent) {
      if (_iListeners != null) {
        int nbListener = _iListeners.size();
			// Traces
			VpmPlugBBTrace.println("firePlugInEvent : nbListener = " + nbListener);
			// Same reverse order as fireCADEditorEvent. VpmPlugStarter removes itself from inside
			// plugInPerformed, which this order allows.
			for (int i = nbListener; i > 0; i--) {
				((PlugInEventListener)(_iListeners.elementAt(i-1))).plugInPerformed(aPlugInEvent);
			}
      } else {
		  VpmPlugBBTrace.println("Listeners is null");
	  }
	}

}

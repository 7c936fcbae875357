/*
 * Opens repository objects in external V4 editors and forwards display commands to them over the
 * plug-in connection. The constructor stores itself in the static instance and subscribes to
 * editor events and server restarts. handlePortalURL resolves each portal URL to XNodes, wraps
 * them in EnovDataSource objects and passes them to open. open, applyCommand and serverRestarted
 * each build a "Context" message whose first two arguments are the Orbix host:port and the server
 * marker. open and applyCommand then add commands with UUID arguments and send the message to the
 * editor, or start the editor if it is not running.
 */
package com.lanvebex.vpm.editor;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.backbone.VpmPlugCommunication;
import com.lanvebex.vpm.backbone.VpmPlugStarter;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.memory.ServerRestartListener;
import com.lanvebex.vpm.memory.ServerRestartManager;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.product.command.model.InteropContext;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Launches V4 editors and forwards commands to them.
 */
public class PluginEditor implements EnovToEditorListener, ServerRestartListener {
    /**
     * Shared by the static entry points; every constructor call overwrites it, so the most
     * recently built PluginEditor receives later handlePortalURL calls.
     */
    private static PluginEditor instance = null;
    /**
     * Subscribing under the listener interface name routes editor events to EnovToEditorPerformed,
     * and the restart registration routes restarts to serverRestarted.
     */
    public PluginEditor() {
		TraceInteroperability.println("-> Creating a PluginEditor");
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.editor.event.EnovToEditorListener");
        ServerRestartManager.addServerRestartListener(this);
		instance = this;
    }

    /** Returns the current instance of PluginEditor. */
    public static PluginEditor getInstance() {
		// Returns null until some constructor has run.
		return instance;
    }

    /** Creates an instance of PlugInEditor if needed. */
    public static PluginEditor createInstance() {
		// When an instance exists it is returned unchanged; otherwise the constructor assigns
		// instance itself, and this line assigns the same object again.
		if (instance == null) instance = new PluginEditor();
		return instance;
    }

    /*
    * Resolves the objects designated by the portal URLs and opens them in the editor.
    */
    public static void handlePortalURL(PortalURL[] tabURL, String viewerShell,String editorName, String editorKey, String editedOption, String editorIdentification) {
		TraceInteroperability.println("-> handlePortalURL in PlugInEditor");
		// The values are traced only when tracing is active, so the strings are not built
		// otherwise.
		if (TraceInteroperability.getActive()) {
			if (viewerShell != null) TraceInteroperability.println("value of shell = "+viewerShell);
			if (editorName != null) TraceInteroperability.println("value of name = "+editorName);
			if (editedOption != null) TraceInteroperability.println("value of option = "+editedOption);
			if (editorIdentification != null) TraceInteroperability.println("value of identification = "+editorIdentification);
		}
		// The static entry point can be reached before any PluginEditor exists, and open needs a
		// receiver.
		if (instance == null) { //If no instance of the PlugInEditor has been created
			TraceInteroperability.println("aucune instance trouvee - on la cree");
			instance = new PluginEditor();
		} else
			TraceInteroperability.println("instance trouvee ");

		EnovDataSource[] tabEnovDataSource = new EnovDataSource[tabURL.length];
		V4Object v4Object = new V4Object();
		for (int i = 0; i < tabURL.length; i++) {
			// A URL without a UUID ends the whole call, so nothing is opened even if earlier URLs
			// resolved.
			byte[] UUIDToSelectOfXNode = EnoviaURL.getUUID(tabURL[i]);
			if (UUIDToSelectOfXNode == null) {
				TraceInteroperability.println("create instance of plugineditor");
				return;//Nothing to do
			}
			XNode dataXNode = v4Object.getXNode(UUIDToSelectOfXNode);
			TraceInteroperability.println(" dataXNode="+dataXNode.Name);
			// The origin UUID is optional; when it is absent oriXNode stays null, and open then
			// sends no origin for document types.
			byte[] UUIDToSelectOfOriXNode = EnoviaURL.getOrigineUUID(tabURL[i]);
			XNode oriXNode = null;
			if (UUIDToSelectOfOriXNode != null) {
				oriXNode = v4Object.getXNode(UUIDToSelectOfOriXNode);
				TraceInteroperability.println("oriXNode="+oriXNode.Name);
			}
			// The source type is taken from the data node, not from the origin.
			EnovDataSource enovDataSource = new EnovDataSource(dataXNode,oriXNode,dataXNode.Type);
			tabEnovDataSource[i] = enovDataSource;
		}
		instance.open(tabEnovDataSource,  viewerShell, editorName, editorKey, editedOption, editorIdentification);
    }

    /** Starts a process then listens to system error and output stream. */
    public void startComms(String command,String editorKey) {
		TraceInteroperability.println("-> PlugInEditor.startComms");
		// A null command starts nothing and posts a level 0 message naming the editor; an
		// IOException from exec posts a level 1 message instead.
		try{
			TraceInteroperability.println("exec <" + command + "> ");

			if(command != null){
			Process child = Runtime.getRuntime().exec(command);
			// Passing false keeps the console dialog hidden while the output and error streams are
			// read in the background.
			new ProcessWatcher(command,child,false);
			} else {
			String ErrMessagePattern = EditorLanguage.getWidgetsString("VPMInteropStartApplication.ErrMessage");
			String appliName = EditorLanguage.getWidgetsString(editorKey);
			String errMessage = MessageFormat.format( ErrMessagePattern, new Object[] {appliName});
			CommonSupport.sendNonAckMessage(0, errMessage);			
			}
		}

		catch(IOException io){
			// pop up a dialog with the error message
			String ErrMessagePattern = EditorLanguage.getWidgetsString("VPMInteropStartApplication1.ErrMessage");
			String appliName = EditorLanguage.getWidgetsString(editorKey);
			// The second placeholder is filled by looking the command up as a widget string key.
			String errMessage = MessageFormat.format( ErrMessagePattern, new Object[] {appliName,EditorLanguage.getWidgetsString(command)});
			CommonSupport.sendNonAckMessage(1, errMessage);
		}
    }

    public void doDefaultAction(EnovDataSource[] tabEnovDataSource, String viewerShell,String editorName, String editorKey, String editedOption, String editorIdentification) {
		open(tabEnovDataSource, viewerShell,editorName, editorKey, editedOption, editorIdentification);
    }

    /**
     * Start the Editor named 'editorName' and send it the objects to open.
     */
    public void open(EnovDataSource[]  obj,String viewerShell,String editorName, String editorKey, String editedOption, String editorIdentification) {
		TraceInteroperability.println("-> PluginEditor::open");

		// editorKey is used only to look up the application name for error messages, so it falls
		// back to the editor name.
		if (editorKey == null) editorKey = editorName;
		String SERVER = "Context";
		String COMMAND = "OpenDoc";

 		StringBuffer argument = new StringBuffer(240);
        argument.append("CONTEXT");
	
		int nbObjects = obj.length;
		// An empty selection returns before any connection or message is made.
		if(nbObjects <= 0) return;

        Vector vObjects = new Vector(nbObjects);
		Vector vPath = new Vector(nbObjects);

        // Loop to delete the first objects selected if they are in the tree of selected objects
       for (int i=(nbObjects-1);i >= 0;i--) {
            XNode[] tree = obj[i].getSelectedPath();
            String path = null;
			int  result = -1;

			// An object without a selected path is always kept, but it adds no entry to vPath,
			// which leaves the two vectors with different sizes.
			if (tree != null) {
 				int length = tree.length;
				
				for (int y = 0; y < length; y++){
					// Path is composed only of UUIDs
					byte[] UUID = tree[y].Nodes[tree[y].Nodes.length - 1].UUID;

					for (int z = 0; z < UUID.length; z++){    
						String str = new String();               
						Byte b = new Byte(UUID[z]);                 
						str = b.toString();
						path = path + str;
					}
				}
				if (path != null) result = isThePathStored(path,vPath);
			}
			if (result == -1) {
				vObjects.insertElementAt(obj[i], 0);
				if (path != null) vPath.insertElementAt(path,0);
			}
		}

		// Remove the whole selected tree
		int nbString = vPath.size();
		int nbObject = vObjects.size();
		TraceInteroperability.println("   after first sort - nbString = "+nbString);
		// The second pass runs only when every kept object has a path, because it removes entries
		// from both vectors at the same index.
		if (nbString == nbObject) {
			// Entry i-1 always matches itself, so a different returned index means an earlier
			// entry contains its path. For example, with vPath ["1234","12"], at i=2 the path "12"
			// matches index 0, so the second object is removed.
			for (int i = nbString; i > 0; i--) {
				String path = (String)vPath.elementAt(i - 1);
				
				int value = isThePathStored(path,vPath);
				if ((value != -1) && (value != i-1)) {
					vPath.removeElementAt(i - 1);
					vObjects.removeElementAt(i - 1);
				}
			}
		}

        int numObjectsToSend = vObjects.size();

        TraceInteroperability.println("   The user has selected "+nbObjects+" objects");
        TraceInteroperability.println("   ... only " +numObjectsToSend+" objects are necessary");
        // An empty result is treated as an error and nothing is sent.
        if (numObjectsToSend <= 0) {
            TraceInteroperability.println("   there is a problem in the algorithm ....");
            return;
        }
        
        VpmMsgManager vpmMsg = new VpmMsgManager(SERVER,new String(argument));
		
		String id = CommonSupport.getClientId();
		String serverHost = CommonSupport.getServerHost();
		String servermarker = ((new StartModel(id,serverHost)).getMarkerServer());
		TraceInteroperability.println("   ServerHost = " + serverHost);			
        TraceInteroperability.println("   ServerMarker = " + servermarker);
		// The port comes from the Orbix configuration item IT_ORBIXD_PORT. Host:port and then the
		// marker are the first two arguments, the same as in applyCommand and serverRestarted.
		String orbixNamingPort = serverHost +":"+_CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT");
		vpmMsg.addArgument(orbixNamingPort);
		vpmMsg.addArgument(servermarker);

		
		// Info context
		InteropContext intContext = new InteropContext(obj[0].getCurrentConfigContext());
		Object[] objArray = intContext.getObjectArray();

		// Each context element becomes a separate argument; a null array adds none.
		if (objArray != null) {
			for (int i=0 ; i < objArray.length ; i++){
				vpmMsg.addArgument(objArray[i]);
			}
		}

		// select the tree
        for (int i = 0; i < numObjectsToSend; i++) {
            String commandName = "SetSelectedTree";
    
      		XNode selXNode = ((EnovDataSource)vObjects.elementAt(i)).getXNode();
			XNode[] tree = ((EnovDataSource)vObjects.elementAt(i)).getSelectedPath();
            
            TraceInteroperability.println("   Add a command SetSelectedTree " +(i+1));
            vpmMsg.addCommand(commandName);

			String[] typeName = new String[2];
        
			// Parsing the tree
			if (tree != null) {
				int length = tree.length;
                
				// Levels are sent in reverse array order; for each level the node UUID is followed
				// by a two-element {type, name} array.
				for (int y = (length -1); y >= 0; y--){
					// Path is composed only of UUIDs
					vpmMsg.addArgument(tree[y].Nodes[tree[y].Nodes.length - 1].UUID);
                    
					// Add the type and the name of the object finally selected
					typeName[0] = tree[y].Nodes[tree[y].Nodes.length - 1].Type;
					typeName[1] = tree[y].Nodes[tree[y].Nodes.length - 1].Name;
					vpmMsg.addArgument(typeName);
				}

				if (TraceInteroperability.getActive()) {
					String treeName = "";
 					for (int y = (length - 1); y >= 0; y--){
						java.lang.String nameObj = tree[y].Nodes[tree[y].Nodes.length - 1].Name;
						treeName = treeName+"["+nameObj+"]";
 					}
				
					TraceInteroperability.println(treeName);
				}
			} 
			else {
				//Tree is null : put the selXNode in SelectedTree
				if (selXNode != null) {
					TraceInteroperability.println("   Tree is null : put the selXNode ");
					vpmMsg.addArgument(selXNode.Nodes[selXNode.Nodes.length - 1].UUID);
                				
					// Add the type and the name of the object finally selected
					typeName[0] = selXNode.Nodes[selXNode.Nodes.length - 1].Type;
					typeName[1] = selXNode.Nodes[selXNode.Nodes.length - 1].Name;
					vpmMsg.addArgument(typeName);
					TraceInteroperability.println("["+typeName[1]+"] ");
				}
			}
		}

		// open the object contained in the selected tree
		for (int i = 0; i < numObjectsToSend; i++) {
			vpmMsg.addCommand(COMMAND);
		    XNode selXNode = ((EnovDataSource)vObjects.elementAt(i)).getXNode();
            
			// For these document types the origin UUID, when known, comes before the object's own
			// UUID. This type list differs from the one in applyCommand.
			if (selXNode.Type.equals("ENOVIA_VPMDocumentRevision") || 
				(selXNode.Type.equals("ENOVIA_VPMDocumentIteration")) ||
				(selXNode.Type.equals("ENOVIA_VPMDocumentIterationFormat")) ||
 				(selXNode.Type.equals("ENOVIA_VPMDocFile")) ||
 				(selXNode.Type.equals("ENOVIA_VPMTOCVersion")) ||
 				(selXNode.Type.equals("ENOVIA_V514TechPackVersion"))
				) {
                XNode origXNode = ((EnovDataSource)vObjects.elementAt(i)).getOrigin();
                if (origXNode != null) { // A map is made
                    TraceInteroperability.println("   Get the origin");
					vpmMsg.addArgument(origXNode.Nodes[origXNode.Nodes.length - 1].UUID);
                } 
                else {
                    TraceInteroperability.println("   no origin - DocDir perhaps");
                }
            }

            // Transfer the uuid of the object to open
			vpmMsg.addArgument(selXNode.Nodes[selXNode.Nodes.length - 1].UUID);
            
			// add option if it is used
			if (editedOption != null){
                vpmMsg.addArgument(editedOption);
			}
			else
				TraceInteroperability.println("   ******No options in Editor"); 
        }

	// A null result from connect means no plug-in connection, which is reported as a communication
	// failure.
	if (VpmPlugCommunication.connect() != null) {

	    // A running editor, matched by name and identification, receives the message directly;
	    // otherwise a starter is needed.
	    if (VpmPlugCommunication.isApplicationRunning(editorName,editorIdentification)){
			VpmPlugCommunication.getConnection().send(editorName, editorIdentification, vpmMsg);    
		}
		else {
	    // if a shell is specified use it to start the editor
	    if ( viewerShell != null) {
				// The starter is given the message and is registered as a plug-in event listener
				// on the receiver before start is called.
				VpmPlugStarter automaticStarter = new VpmPlugStarter(viewerShell, editorName, editorIdentification, vpmMsg);
				// add the starter to the receiver list
				VpmPlugCommunication.getConnection().getReceiver().addPlugInEventListener(automaticStarter);
				automaticStarter.start();
                        } else {
			// pop up a dialog with the error message
			String ErrMessagePattern = EditorLanguage.getWidgetsString("VPMInteropStartApplication.ErrMessage");
			String appliName = EditorLanguage.getWidgetsString(editorKey);
			String errMessage = MessageFormat.format( ErrMessagePattern, new Object[] {appliName});
		       CommonSupport.sendNonAckMessage(0, errMessage);
			}
		} // end of not isRunning
          }
          else {
            // pop up a dialog with the error message
            String errMessage = EditorLanguage.getWidgetsString("VPMInteropCommunicationFailure.ErrMessage");
      	    CommonSupport.sendNonAckMessage(0, errMessage);
          }
    }

    /**
     * Implementation of EnovToEditorListener.
     */
    public void EnovToEditorPerformed(EnovToEditorEvent d) {
		TraceInteroperability.println("-> Receive a graphic event :" + d.getCommand());
	
		// Only these seven commands lead to a send, and only when a connection exists; any other
		// command is ignored.
		String commandToSend = d.getCommand();
		if (( (commandToSend.compareTo("Highlight") == 0) ||
			(commandToSend.compareTo("Deshighlight") == 0) ||
			(commandToSend.compareTo("Show") == 0) ||
			(commandToSend.compareTo("Hide") == 0) ||
			(commandToSend.compareTo("Transparent") == 0) ||
			(commandToSend.compareTo("Opaque") == 0) ||
			(commandToSend.compareTo("Color") == 0)) &&
			(VpmPlugCommunication.getConnection() != null)) {
	    
			EnovDataSource[]  tabObject = d.getData();
			Vector vParam = d.getParams();

			// The fixed parameter vectors let three editor commands cover seven events:
			// Deshighlight becomes Highlight with 0, Hide becomes Show with 0, and Opaque becomes
			// Transparent with 0.0. Color forwards the event's own parameters.
			Vector vParamOn = new Vector(1);
			vParamOn.addElement(new Integer(1));
	    
			Vector vParamOff = new Vector(1);
			vParamOff.addElement(new Integer(0));


			Vector vParamTransparent = new Vector(1);
			vParamTransparent.addElement(new Double(1.0));
	    
			Vector vParamOpaque = new Vector(1);
			vParamOpaque.addElement(new Double(0.0));

			if(commandToSend.compareTo("Highlight") == 0 ) {
				/** send the Highlight command  */
				applyCommand(commandToSend, tabObject, vParamOn);
			}
			else  if(commandToSend.compareTo("Deshighlight") == 0 ) {
				/** send the Highlight command  */
				applyCommand("Highlight", tabObject, vParamOff);
			} 
			else  if(commandToSend.compareTo("Show") == 0 ) {
				applyCommand("Show", tabObject, vParamOn);
			}
			else  if(commandToSend.compareTo("Hide") == 0 ) {
				applyCommand("Show", tabObject, vParamOff);
			}
			else  if(commandToSend.compareTo("Transparent") == 0 ) {
				applyCommand("Transparent", tabObject, vParamTransparent);
			}
			else  if(commandToSend.compareTo("Opaque") == 0 ) {
				applyCommand("Transparent", tabObject, vParamOpaque);
			}
			else  if(commandToSend.compareTo("Color") == 0 ) {
				applyCommand(commandToSend, tabObject, vParam);
			}

		}
    }

    public void applyCommand(String strCommand, EnovDataSource[]  tabObject, Vector vParam)
    {
		// The message holds one command followed, for each object, by a UUID and then every
		// parameter. For example, Show on two objects with vParamOn gives UUID1, 1, UUID2, 1.
		TraceInteroperability.println("-> applyCommand-" + tabObject.length+ " objects to process");
		String SERVER = "Context";
 		StringBuffer argument = new StringBuffer(240);

         // prepare the message for the editor
         argument.append("CONTEXT");
        VpmMsgManager vpmMsg = new VpmMsgManager(SERVER,new String(argument));

		String id = CommonSupport.getClientId();
		String serverHost = CommonSupport.getServerHost();
		String servermarker = ((new StartModel(id,serverHost)).getMarkerServer());

		TraceInteroperability.println("ServerHost = " + serverHost );
        TraceInteroperability.println("ServerMarker = " + servermarker);
		String orbixNamingPort = serverHost +":"+_CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT");
		vpmMsg.addArgument(orbixNamingPort);
		vpmMsg.addArgument(servermarker);
	
          vpmMsg.addCommand(strCommand);
	int nbParam = vParam.size();
		TraceInteroperability.println("nbParam = " + nbParam);
          for (int i = 0; i < tabObject.length; i++){
              XNode dataXNode = tabObject[i].getXNode();

            // Transfer UUID
            if ( (dataXNode.Type.equals("ENOVIA_VPMDocumentRevision")) || 
                (dataXNode.Type.equals("ENOVIA_VPMDocumentIteration")) ||
                (dataXNode.Type.equals("ENOVIA_VPMDocumentIterationFormat")) ||
 				(dataXNode.Type.equals("ENOVIA_VPMDocFile")) ||
                (dataXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))) { 
                    // get UUID of oriObject instead
                    XNode origXNode = tabObject[i].getOrigin();
                    if (origXNode == null) origXNode = dataXNode; // no origin: use the object itself
                    vpmMsg.addArgument(origXNode.Nodes[origXNode.Nodes.length - 1].UUID);
            } 
            else {
                vpmMsg.addArgument(dataXNode.Nodes[dataXNode.Nodes.length - 1].UUID);
            }
     
			// Transfer param 
			for( int y = 0; y < nbParam; y++)
				vpmMsg.addArgument(vParam.elementAt(y));
                
          }
    
	// Without a connection the built message is dropped.
	if (VpmPlugCommunication.getConnection() != null) 
		VpmPlugCommunication.getConnection().send(null, null, vpmMsg);
    }

	/** Builds a message named cmdName carrying the boolean value as 1 or 0; the message is not sent. */
	public void applyGlobalCommand(String cmdName,boolean newVal) {
		// The boolean is carried as Integer 1 or 0.
		Integer arg = new Integer((newVal) ? 1 : 0);
		TraceInteroperability.println("-> " + cmdName + " called");
		StringBuffer argument = new StringBuffer(240);

		// prepare the message for the editor
		argument.append("CONTEXT");
		VpmMsgManager msg = new VpmMsgManager(cmdName,new String(argument));
		msg.addArgument(arg);
	}

    public void getSelection() {
		TraceInteroperability.println("-> get selection called");
		VpmMsgManager vpmMsg;
		// This message has only a command name, with none of the context arguments that the other
		// messages carry, and is sent only when connect returns a connection.
		vpmMsg = new VpmMsgManager("SelectDoc");
		if (VpmPlugCommunication.connect() != null)
			VpmPlugCommunication.connect().send(null, null, vpmMsg);
	} // getSelection

    public void showZone(double[] zone) {
		TraceInteroperability.println("-> PluginEditor.showZone - TO BE IMPLEMENTED");
    }

    public void modifyZone(double[] zone) {
		TraceInteroperability.println("-> PluginEditor.modifyZone - TO BE IMPLEMENTED");
    }

	/**
	 * Returns the index of the first stored path that contains path as a substring, not only one
	 * equal to it, or -1 if none does; an empty vector gives -1.
	 */
	private int isThePathStored(String path,Vector vPath){
		int result = -1;

		int nbString = vPath.size();
		for (int i = 0; i < nbString; i++) {
			String context = (String)vPath.elementAt(i);

			int index = context.indexOf(path);
			if (index != -1) {  //matching
				// return the index to remove
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	* Reconnect to the server
	*/
	public void serverRestarted() {
	    TraceInteroperability.println("serverRestarted");

		// reconnect to the server without informing the user
                String SERVER = "Context";

                // The message carries the same two leading arguments as applyCommand, followed by
                // "ReconnectNoWarning", and no command is added.
                StringBuffer argument = new StringBuffer(240);
                argument.append("CONTEXT");
                VpmMsgManager vpmMsg = new VpmMsgManager(SERVER, new String(argument));

                String id = CommonSupport.getClientId();
                String serverHost = CommonSupport.getServerHost();
                String servermarker = ((new StartModel(id, serverHost)).getMarkerServer());

                TraceInteroperability.println("ServerHost = " + serverHost );
                TraceInteroperability.println("ServerMarker = " + servermarker);
                String orbixNamingPort = serverHost +":"+_CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT");
                vpmMsg.addArgument(orbixNamingPort);
                vpmMsg.addArgument(servermarker);
                vpmMsg.addArgument("ReconnectNoWarning");

                // Without a connection no reconnect message is sent.
                if (VpmPlugCommunication.getConnection() != null) {
                    TraceInteroperability.println("ReconnectNoWarning");
                    VpmPlugCommunication.getConnection().send(null, null, vpmMsg);
                }
    }
}

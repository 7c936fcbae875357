/*
 * Launches an external program for a document by filling a shell command template with the
 * document's absolute path and running it through Runtime.exec. Each constructor builds its own
 * DocumentModel from the client id and server host. handlePortalURL and doDefaultAction use that
 * model to resolve a URL or data source to a local file before calling doAction. When the command
 * contains "RunDoors", doAction reads a dash-separated link file, writes a readModl.dxl script
 * beside the command, and passes the first two link fields as arguments.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class DocDirEditor implements PortalURLHandler
{
	protected String        contentType;
	protected String        description;
	protected String        name = "DocDirEditor";
	/**
	 * Command template; a "%s" marks where the file path goes, and anything after it is dropped.
	 */
	protected String 		command_;

	private Process proc;
	
	
	
	private DocumentModel docModel_;

	public DocDirEditor()
	{
		System.out.println("Constructing DocDirEditor");

		// Used here only to obtain the marker server that DocumentModel needs.
		StartingModel startingModel_ = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		docModel_ = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),startingModel_.getMarkerServer(),false);

	}

	public void setShell(String command)
	{
		command_ = command;
	}

	public String getShell()
	{
		return command_;
	}

    public DocDirEditor(String shell, String editName)
    {
    	System.out.println("Constructing DocDirEditor");

		StartingModel startingModel_ = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		docModel_ = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),startingModel_.getMarkerServer(),false);

    	command_ = shell;
    	name = editName;
    }

    public DocDirEditor(String shell)
    {
    	this(shell, "DocDirEditor");
    	System.out.println("default Constructing DocDirEditor");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String type) {
        contentType = type;
    }

	public String getCommand()
	{
		return command_;
	}
	
	public void doDefaultAction(EnovDataSource[] models)
	{
		int defaultOne = models.length;
		File primitive;

		// Only the last data source is acted on, so models must be non-empty. A DocDirDataSource
		// opens its client path; any other source opens the model's preferred file.
		if (models[defaultOne-1] instanceof DocDirDataSource)
		{
			DocDirDataSource dds = (DocDirDataSource)models[defaultOne-1];
			if (dds.isURLDoc())
	 			primitive = new URLFile(dds.getClientPathName());
			else
				primitive = new File(dds.getClientPathName());
			doAction(primitive);
			System.out.println("doDefaultAction on " + " DocDirDataSource");
		}
		else
		{
			doAction(docModel_.getPreferredFile(models[defaultOne-1]));
			System.out.println("doDefaultAction on " + " EnovDataSource");
		}
	}
 
    public void doAction(File preferredFile)
    {        
    	if(preferredFile == null)
    		return;
    	
    	// URLFile entries skip the existence check; a missing local file produces a localized
    	// error message with its path instead of a launch.
    	if (!(preferredFile instanceof URLFile) && !preferredFile.exists())
        {
    		String strMsg = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropErrorMsg7.ErrMessage");
    		strMsg = strMsg + ": " + preferredFile.getPath();
    		CommonSupport.sendNonAckMessage(1,strMsg);
    		return;
        }
        
        try{        
            
        	String appCommand = command_.toString();
        	System.out.println("appCommand = " + appCommand);
        	
        	String command=null;
        	String[] cmd = null;
        	// Example: template "notepad %s" with file C:\a b.txt gives the command string notepad
        	// "C:\a b.txt" and the argument array [notepad, C:\a b.txt], which keeps the space
        	// without quoting.
        	int iPos = appCommand.indexOf("%s");
        	System.out.println("1. SubIndex is " + iPos);
        	if (iPos != -1)
        	{
        		command = appCommand.substring(0,iPos) + " \"" + preferredFile.getAbsolutePath() + "\"";
        		cmd = appendArguments(appCommand.substring(0,iPos), new String[] { preferredFile.getAbsolutePath() });
        		System.out.println("2. command is " + command);
            }
        	else
        	{
        		command = appCommand + " " + preferredFile.getAbsolutePath() + "";
        		cmd = appendArguments(appCommand, new String[] { preferredFile.getAbsolutePath() });
        		System.out.println("3. command is " + command);
        	}
        	
        	if(appCommand != null)
        	{   
        		System.out.println("4. appCommand is " + appCommand);
        		
        		String iCommand = null;
        		int iDoors = appCommand.indexOf("RunDoors");
            	System.out.println("5. iDoors is " + iDoors);
            	if (iDoors != -1)
            		iCommand = command.substring(iDoors,iDoors+8);
            	System.out.println("6.commandType is  " + iCommand);
            	if ( iCommand != null && iCommand.compareTo("RunDoors") == 0)
            	{
            		// RunDoors templates need a "%s"; the text before it is reused, and the two
            		// link-file ids replace the file path.
            		String doorsPrefix = appCommand.substring(0,appCommand.indexOf("%s"));
            		String[] ids = readDoorsLink(preferredFile,appCommand);
            		command = doorsCommandLine(doorsPrefix, ids);
            		cmd = appendArguments(doorsPrefix, ids);
            	}
            	System.out.println("7. command is " + command);
        	}       	
            
        	for(int i = 0; i < cmd.length; i++)
        	{
        		System.out.println(cmd[i]);
        	}
        	
            System.out.println("DocDirEditor Executing [" + command + "]");
            // The array form passes each argument to the program as is, with no further splitting;
            // the process is kept in proc and not waited on.
            if( cmd != null )
            	proc = Runtime.getRuntime().exec(cmd);
            else
            	proc = Runtime.getRuntime().exec(command);
        
        }
        catch(IOException e)
        {   	
        }
    }

    public String toString()
    {
        return name;
    }
    
    public void handlePortalURL(PortalURL[] urls)
    {
    	System.out.println("handlePortalURL in DocDirEditor");

    	// Only the first URL is used: its UUID selects the XNode, and its doc-dir flag chooses
    	// between the model's selected file and the preferred file for that object.
    	if(urls.length > 0)
		{
    		byte[] uri = EnoviaURL.getUUID(urls[0]);
    		
    		XNode xNode = docModel_.getXNode(uri);
    		System.out.println("selected object=" + xNode.Name);

    		
    		EnovDataSource da = new EnovDataSource(xNode,null,xNode.Type);
    		
    		boolean isDocument = EnoviaURL.getDocDir(urls[0]);
     		if(isDocument)
        	{
    			System.out.println("DocDirEditor::handlePortal... calling getSelectedFile");
    			doAction(docModel_.getSelectedFile());
     		}
    		else
        	{
    			System.out.println("DocDirEditor::handlePortal... calling getPreferredFile");
        		doAction(docModel_.getPreferredFile(da));
      		}
        }
    }
    
   
    // Reads the DOORS link file and builds the command line with its module and object ids
    public String parseDoors(File target,String command)
    {    
    	String newCommand  = command.substring(0,command.indexOf("%s"));
    	return doorsCommandLine(newCommand, readDoorsLink(target, command));
    }

    /**
     * Example: prefix "run.exe" with ids ["12","34"] gives run.exe "12" "34"; any other id count
     * returns the prefix alone.
     */
    private static String doorsCommandLine(String prefix, String[] ids)
    {
    	if (ids.length == 2)
    		return prefix+" "+"\""+ids[0]+"\"" + " "+"\""+ids[1]+"\"";
    	return prefix;
    }

    /**
     * Splits the prefix on whitespace and appends args unchanged, so an argument containing spaces
     * stays one entry; a blank prefix yields just args.
     */
    private static String[] appendArguments(String prefix, String[] args)
    {
    	String trimmed = prefix.trim();
    	String[] head = trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
    	String[] cmd = new String[head.length + args.length];
    	System.arraycopy(head, 0, cmd, 0, head.length);
    	System.arraycopy(args, 0, cmd, head.length, args.length);
    	return cmd;
    }

    private String[] readDoorsLink(File target,String command)
    {
    	try {
		    BufferedReader in = new BufferedReader(new FileReader(target));
		    
			// Skips empty lines, then splits the first non-empty line on "-"; tokens 0 and 1
			// become arguments and tokens 2 and 3 feed the script, with room for five tokens.
			String line = in.readLine();
			while(line.length()<1)
			 line = in.readLine();
			StringTokenizer st = new StringTokenizer(line,"-");
			String[] x = new String[5];
			int pos = 0;
			while(st.hasMoreTokens()){
			  x[pos] = st.nextToken();
			  pos++;
			}
			
			writeDoorsDXL( command,x);
			// String.valueOf turns a missing token into the text "null" rather than a null
			// element.
			return new String[] { String.valueOf(x[0]), String.valueOf(x[1]) };
			
		}
		catch (IOException e1)
		{}
		
		// An unreadable file gives an empty array, which doorsCommandLine and appendArguments
		// reduce to the bare prefix.
		return new String[0]; 
		
    }
    
    public void writeDoorsDXL(String command,String[] x)
    {
	   try { 
		   //gen the dxl  file for doors
		   
		   int iDoors = command.indexOf("RunDoors");
		   // Example: "C:\tools\RunDoors %s" puts the script at C:\tools\readModl.dxl, because the
		   // character just before "RunDoors" is dropped and a backslash is added back.
		   String dxl = command.substring(0,iDoors-1) + "\\"+ "readModl.dxl";
		   System.out.print("DocDirEditor doors dxl file : " + dxl); 
		   FileWriter outFile = new FileWriter(dxl);
		   BufferedWriter outStream = new BufferedWriter(outFile);
		   PrintWriter out = new PrintWriter(outStream);
		   out.println("//* script generated by Enovia EV5 *//");
		   // The script opens the module named by token 2 and makes current the object whose
		   // identifier equals token 3.
		   out.println("Module m = edit \""+x[2]+"\"");
		   out.println("Object o = null");
		   out.println("string id = null");
		   out.println("for o in m do {");
		   out.println("id = identifier(o)");
		   out.println("if id == \""+x[3]+"\" then {");
		   out.println("current = o");
		   out.println("break } }");
		   out.println("refresh current");
		   out.close();
		   outStream.close();
		   outFile.close();
		  
	   }
	   catch (IOException e1)
		{}
		
    } 
}

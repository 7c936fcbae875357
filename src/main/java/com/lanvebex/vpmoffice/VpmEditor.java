/*
 * Pairs a client path with a server path for one document, copies the file between them through an
 * external VpmFtpDocument command, and opens it with the tool registered for its content type. The
 * first constructor derives each path from the other by file name, while the second asks the
 * leaf's BOM data model for it. EditDocument fetches the file and then launches the tool, and
 * SendDocument puts the file back.
 */
package com.lanvebex.vpmoffice;

import com.lanvebex.catweb.cdmaBOM.vpm1BOMDataModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.registry.WinRegistryCommand;
import com.lanvebex.catweb.registry.WinRegistryFileType;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

import java.util.Hashtable;

public class VpmEditor
{

    private String _sFileLocationOnServer;
    private String _sFileLocationOnClient;
    /**
     * Stays null after the second constructor, so EditDocument then launches the client file
     * directly and SendDocument does nothing.
     */
    private String _ServerHost = null;
    private String _sDocId = null;

    public VpmEditor( String host, String docId, String filename,int files )
    {
		_ServerHost = host;
		System.out.println("ds  VpmEditor _ServerHost = "+_ServerHost );
		System.out.println("ds  VpmEditor Location = "+filename );
	
		_sDocId = docId;
		// With files 0 the name is the server path and the client copy is C:\Temp plus the part
		// after the last '/', so /data/a.doc gives C:\Temp\a.doc.
		if (files == 0)
		{
    		_sFileLocationOnServer=filename; // on utilise le chemin complet
		   	String temp=filename.substring(filename.lastIndexOf('/')+1,filename.length());
		 	_sFileLocationOnClient="C:\\Temp\\"+temp;
		}
		else
		{
			// Otherwise the name is the full client path and the server copy is /tmp/ plus the
			// part after the last backslash, so D:\x\b.xls gives /tmp/b.xls.
			_sFileLocationOnClient=filename; // filename doit etre le path complet du client
			String temp=filename.substring(filename.lastIndexOf('\\')+1,filename.length());
		 	_sFileLocationOnServer="/tmp/"+temp;
		}
		System.out.println("ds VpmEditor create locationOnClient : "+_sFileLocationOnClient);
		System.out.println("ds VpmEditor create locationOnServer : "+_sFileLocationOnServer);
    }

	public VpmEditor( String routine,String filename,PELeaf leaf,String fname,int files )
    {
		System.out.println("arrive ds vpm editor avec "+filename );

		String filePath=null;

		Hashtable iTable=new Hashtable();
		Hashtable listOfValues=new Hashtable();

		vpm1QueryModel queryModel = (vpm1QueryModel) leaf.getType().getFrom().getDataIF();
		vpm1BOMDataModel model = queryModel.BOMData; 

		//		on distingue 2 cas
		if (files == 0)
		{
    		_sFileLocationOnServer=filename; // on utilise le chemin complet

			// The OFFICE_REPLICAT lookup maps the server path, and when it returns a table the
			// first entry of its values array replaces filePath.
			iTable.put("iTable","OFFICE_REPLICAT");
			iTable.put("iAttribute",filename);
	
			try
			{
			
				listOfValues = (Hashtable) model.getInputListOfValues(iTable);
				filePath=filename;
				if(listOfValues!=null)
				{	
					filePath=((String[])listOfValues.get("values"))[0];
					System.out.println("APRES USER EXIT = "+filePath);
				}

				// conversion du chemin '/' en chemin '\\' pour le client
				int curseur=filePath.indexOf('/',0);
				int taille=filePath.length();
				boolean finSiCourt = false;
				int ord=curseur+1;

				//  recherche 1er mot
				_sFileLocationOnClient="";
				if(curseur>0)
				{
					_sFileLocationOnClient=filePath.substring(0,curseur);
				}

				while(!finSiCourt)
				{
					_sFileLocationOnClient=_sFileLocationOnClient+"\\";
					curseur=filePath.indexOf('/',ord);
					if(curseur==-1)
					{
						finSiCourt=true;
					}
					else
					{
						_sFileLocationOnClient=_sFileLocationOnClient+filePath.substring(ord,curseur);
						ord=curseur+1;
					}
					if(ord>taille)
						finSiCourt=true;
				}
				if(ord<taille)
				{
					_sFileLocationOnClient=_sFileLocationOnClient+filePath.substring(ord,taille);
				}	
			}
			catch(Exception e)
			{
				// Any failure in the lookup or the conversion leaves the client path empty.
				e.printStackTrace();
				VpmEditor.this._sFileLocationOnClient="";
			}
		}
		
		else
		{
			// The client path is the text before the last '//' in filename, or the whole name when
			// there is none.
			int pos=filename.lastIndexOf("//");
			if ( pos == -1 )
			{
				_sFileLocationOnClient=filename; //=>surement une alias
			}
			else
			{
				_sFileLocationOnClient=filename.substring(0,pos);
			}

			// The OFFICE_REFERENCE lookup takes filename joined to fname by '//', and when no
			// table comes back the server path stays null.
			iTable.put("iTable","OFFICE_REFERENCE");
			String iAttr=filename+"//"+fname;
			System.out.println("Avt USER EXIT = "+iAttr);
			iTable.put("iAttribute",iAttr);
			
			try
			{
				listOfValues = (Hashtable) model.getInputListOfValues(iTable);
				if(listOfValues!=null)
				{	
					filePath=((String[])listOfValues.get("values"))[0];
					VpmEditor.this._sFileLocationOnServer=filePath;
					System.out.println("APRES USER EXIT = "+filePath);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.out.println("ERREUR DS APPEL getInputListOfValues....");
			}
		}
	
		System.out.println("_sFileLocationOnClient = "+_sFileLocationOnClient);
		System.out.println("_sFileLocationOnServer = "+_sFileLocationOnServer);
    }

    public String getServerLocation()
    {
    	return _sFileLocationOnServer;
    }

    public String getClientLocation()
    {
    	return _sFileLocationOnClient;
    }


    public void EditDocument( boolean ReadOnly )
    {
		int iPos;
		String sMime;
		String sLaunchTool;
		String verb = "open";
		String[] commande=new String[3];

		sMime = new WinRegistryFileType().getContentType(_sFileLocationOnClient);
		System.out.println("sMime = "+sMime);
		sLaunchTool = new WinRegistryCommand().getCommand(sMime, verb);
		System.out.println("sLaunchTool = "+sLaunchTool);
		
		// Only the part of the command before the first '/n' is kept as the program to run.
		iPos=sLaunchTool.indexOf("/n");
		if (iPos != -1)
		{
			sLaunchTool=sLaunchTool.substring(0,iPos);
		}
		
		commande[0]=sLaunchTool;
		// le programme va etre lance sur le poste client
		commande[1]="/mFileOpen";
		commande[2]=_sFileLocationOnClient;
		System.out.println ("commande = "+commande[0] +" "+ commande[1] +" "+ commande[2]);
		try
		{
			if ( _ServerHost != null )
			{
				String [] ftpParameter = new String[6];
				ftpParameter[0] = "VpmFtpDocument";
				ftpParameter[1] = "get";
				ftpParameter[2] = _ServerHost;
				ftpParameter[3] = _sFileLocationOnServer;
				ftpParameter[4] = _sFileLocationOnClient;
				// The last argument is R unless ReadOnly is set, otherwise C.
				if ( !ReadOnly )
					ftpParameter[5] = "R";  // remove
				else
					ftpParameter[5] = "C";  // conserve 

				Process process = MSParameters.exec(ftpParameter, null);	
				// waitFor blocks until the transfer ends, and the tool is launched only when it
				// exits with status 0; any failure is only printed.
				if ( process.waitFor() == 0 )
				{
					System.out.println("avt lancement word");
					System.out.println ("commande = "+commande[0] +" "+ commande[1] +" "+ commande[2]);
					process = MSParameters.exec(commande, null);
					System.out.println("apres lancement");
				}
			}
			else
			{
				// Without a host the tool opens the client file directly and is not waited for.
				MSParameters.exec(commande, null);
			}
	
		}
		catch(Exception e)
		{
			System.out.println("pas de chance erreur au lancement de la commande "+e);
		}
	}

	public void SendDocument()
	{
		// Puts the client file back with C, only when a host is set, and the exit status only
		// changes what is printed.
		if ( _ServerHost != null )
		{
			String [] ftpParameter = new String[6];
			ftpParameter[0] = "VpmFtpDocument";
			ftpParameter[1] = "put";
			ftpParameter[2] = _ServerHost;
			ftpParameter[3] = _sFileLocationOnServer;
			ftpParameter[4] = _sFileLocationOnClient;
			ftpParameter[5] = "C";  // conserve 
			Process process;
			try {
				System.out.println("avant ftp ");
				System.out.println("les parametres sont les suivants : ");
				for (int i=0; i<6; i++)
				{
					System.out.println(ftpParameter[i]);
				}
				process = MSParameters.exec(ftpParameter, null);
				if ( process.waitFor() == 0 )
				{
					System.out.println("fin ftp");
				}
			} catch (Exception e) {
				System.out.println("erreur au lancement de la commande "+e);
			}
		}
	}
}

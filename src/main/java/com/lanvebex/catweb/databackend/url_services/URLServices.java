package com.lanvebex.catweb.databackend.url_services;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;

import java.net.URLEncoder;

public class URLServices {

	/**
	 * Holds no state; results depend only on the leaf passed in and the server host.
	 */
	public URLServices() {
	
	}
	
	
	
	
	
	/** 
	 * 	Input     : PELeaf from the model tree 
	 * 	Description     : Depending on the type of PELeaf (document or not Document..) ;   an URL is returned  
	 *
	 * 	Returns URL based  on the document type 
	 */
	public String getURLFromPELeaf(PELeaf input) {
		// A null document fails every instanceof test and so falls through to the pdmvault branch
		// at the end.
		Document document =input.getDocument();
		// The host is used by every branch except the URLDocument and LocalFileDocument ones.
		String host = CommonSupport.getServerHost();
		String result = null;
		if( document instanceof FileDocumentV4)
		{
			String file = document.getPathName();
			if (!file.startsWith("/")) 
			{
				file = "/"+file;
			}
			result = "remotefile://"+host+file;
			System.out.println("REMOTEFILE Case:"+result);
			
		}else
		
			if( document instanceof URLDocument)
			{
				
				result = ((URLDocument)document).getURLasString();
				System.out.println("URLDOCUMENT Case:"+result);

			}else
			
				if( document instanceof LocalFileDocument)
				{
					result=document.getPathName();
					result=result.replace('\\', '/');
					result="file:///"+result;
					System.out.println("LOCALFILEDOCUMENT Case:"+result);

				}else
				
					if( document instanceof DeclarativeDocumentV4)
					{
						String filename = input.getUuid().getIdent();
						// The data-source name is the ident of the leaf that the sibling leaf's
						// father node points to.
						String  dsName = ((PELeaf)((ONode)input.getsiblingTreeLeaf().getFather()).getPointTo()).getUuid().getIdent();
						System.out.println("dsname="+dsName);
						System.out.println("pos dsname="+filename.indexOf(dsName));
						// Drops the data-source name plus one separator character from the front,
						// e.g. ident "DS1/part" with dsName "DS1" gives "part"; an ident shorter
						// than dsName plus one throws StringIndexOutOfBoundsException.
						filename = filename.substring(dsName.length()+1);
						// encoding filename, (that why it might be intrpreted well by reading it back from URL
						System.out.println("name before encoding="+filename);
						// The one-argument encode uses the platform default charset and turns
						// spaces into "+" and slashes into "%2F", e.g. "a b/c" becomes "a+b%2Fc".
						filename = URLEncoder.encode(filename);
						System.out.println("name after encoding="+filename);
						
						// Only the file part is encoded; the data-source name is joined to it
						// unencoded.
						filename = dsName + "/" + filename;
			   			result="declarativefile://"+host+"/"+filename;
					
					}else
						if ( document instanceof VPMDocument)
						{
							 		
							// Coid and Compid are hex-encoded and Caenv and Database get spaces
							// escaped, while Nickname and Catab are inserted unchanged.
							String coid = byteArrayToString(((VPMDocument)document).getCoid()); 
							String compid = byteArrayToString(((VPMDocument)document).getCompid());
							String caenv = replaceSpaces(((VPMDocument)document).getCaenv());
							String dbname = replaceSpaces(((VPMDocument)document).getDbname());
							String nickname = input.getName();
							String catab = ((VPMDocument)document).getCatab();
							
							result="vpm://"+host+":0/";
							result+="Coid="+coid;
							result+="&Compid="+compid;
							// Caenv is filled from the caenv value computed above.
							result+="&Caenv="+caenv;
							result+="&Database="+dbname;
							result+="&Nickname="+nickname;
							result+="?";
							result+="Catab="+catab;
							
					        System.out.println("VPMDOCUMENT Case:"+result);

						}
						else
						
							if( document instanceof CDMDocument)
							{
								
								// Produces the same vpm string layout as the VPMDocument branch,
								// read from the CDMDocument's fields.
								String coid = byteArrayToString(((CDMDocument)document).getCoid()); 
									String compid = byteArrayToString(((CDMDocument)document).getCompid());
									String caenv = replaceSpaces(((CDMDocument)document).getCaenv());
									String dbname = replaceSpaces(((CDMDocument)document).getDbname());
									String nickname = input.getName();
									String catab = ((CDMDocument)document).getCatab();
									
									result="vpm://"+host+":0/";
									result+="Coid="+coid;
									result+="&Compid="+compid;
									result+="&Caenv="+caenv;
									result+="&Database="+dbname;
									result+="&Nickname="+nickname;
									result+="?";
									result+="Catab="+catab;
									System.out.println("CDMDOCUMENT Case:"+result);
							}else
							
								{ 
								// Fallback for any other document type, built from the leaf's
								// source, type and uuid rather than from the document.
								String pointTo = input.getFrom().getName();
								String typeOf = input.getType().getName();
								Uuid uuid = input.getUuid();
								String env = uuid.getEnv();
								String ident = uuid.getIdent();
								
								result="pdmvault://"+host+"/extract?";
								result+="DriverID="+pointTo;
								result+="&TypeID="+typeOf;
								result+="&EnvID="+env;
								result+="&ID="+ident;
								System.out.println("PDMVault Case:"+result);
								}
		
		return result;
		
	}
	
	
	
		/** 
		 * 	replace spaces with %20
		 */
		private String replaceSpaces(String inputString) {
			String toReturn=inputString;

			int index = 0;
			// Each pass searches again from the start; since "%20" contains no space the loop
			// ends, e.g. "my env " becomes "my%20env%20". A null input throws NullPointerException
			// here.
			while ((index=toReturn.indexOf(" "))!=-1) {
				toReturn=toReturn.substring(0,index)+"%20"+(index+1 != toReturn.length()?toReturn.substring(index+1):"");
			}

			return toReturn;
		}
		
		
		
		
		
		/** 
		 * TIP: - Construit une chaine hexadécimale depuis un tableau de byte [] donné
		 * 		-Retour une chaine String 
		 * 		 
		 * return SomeString 
		 */
		private String byteArrayToString(byte[] arg) {
			String toReturn = "";
			for (int i=0; i<arg.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending, so -1 gives "ff",
				// and single digits are zero-padded, e.g. 10 gives "0a"; an empty array returns
				// "".
				String octet = Integer.toHexString((arg[i] & 0xFF));
				if (octet.length()==1)
					octet = "0"+octet;
				toReturn+=octet;
			}
			return toReturn;
		}
}

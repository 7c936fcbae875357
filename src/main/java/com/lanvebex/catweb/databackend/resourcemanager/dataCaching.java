/*
 * Sets up an on-disk cache root the first time it is needed and maps each PELeaf to a
 * cacheLocation, which is a directory plus a file name inside that root. The public entry points
 * calculateCacheLocation, createCacheEntry and getRootCacheDirectory set the start flag and call
 * start() on first use. start() reads the global InformationObject, loads the cache settings and
 * the document-type table, and creates the root directory. calculateCacheLocation chooses a naming
 * scheme from the document's entry in DocumentInfo and, when that entry asks for it, appends a
 * timestamp obtained from a driver. cleanup() drops the loaded state and, if configured, deletes
 * cached files, so the next entry-point call starts again.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEDocument;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PERefDocument;
import com.lanvebex.catweb.databackend.dataType.SpecialUuidIF;
import com.lanvebex.catweb.databackend.dataType.TimeStamp;
import com.lanvebex.catweb.databackend.dataType.cacheLocation;
import com.lanvebex.catweb.databackend.dataType.lastModificationIF;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

import java.io.File;
import java.util.Hashtable;

public class dataCaching
{
    /**
     * Cache settings loaded by start(). This is null before start() runs and again after
     * cleanup().
     */
    dataCachingProperties dp = null;
    /** property from CGR that explain the naming decision */
    Hashtable	DocumentInfo = null;
	/** where is everything */
    String		cache= new String(""); 
    /**
     * File for the cache root, set as the last step of start(). createCacheEntry tests its write
     * access.
     */
    File		cacheDirectory;
    /**
     * Set to true by the entry points just before they call start(), so start() runs only once.
     * Both cleanup() and a failed properties load in start() clear it.
     */
    boolean 	start =false;
    /**
     * Copied from the settings in start(). When true, cleanup() and removeCache() delete matching
     * cached files.
     */
    boolean 	deleteOnExit=false;
    private static Trace trace = Trace.getInstance("Casta.Infrastructure");
    public dataCaching()
    {
        trace.println("-----> dataCaching Created");
    }

    /**
     * for Clearing the System
     **/
    public void cleanup()
    {
        trace.println("DataCaching Cleanup Called: Begin");
        // DocumentInfo is null before start() and after an earlier cleanup(), so an empty table is
        // created first to let clear() run.
        if (DocumentInfo==null)
            DocumentInfo=new Hashtable();
        DocumentInfo.clear();
        DocumentInfo=null;
         dp=null;
         trace.println("Delete On Exit :"+deleteOnExit);
         // removeCache() must run before cache and start are reset below. start is still true
         // here, so getRootCacheDirectory returns the current path instead of running start()
         // again.
         if (deleteOnExit)
             removeCache();
        cache="";
        cacheDirectory = null;
        start=false;
        trace.println("DataCaching Cleanup Called: End");
    }
    /**
     * start additional component
    */
    public void start()
    {
        // The global directory must hold an InformationObject. Its userName value is passed to the
        // settings, which can add it as a per-user subdirectory of the cache.
        InformationObject informationObject= (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
        String clientId=(String) informationObject.getProperty("ClientID");
        String serverId=(String) informationObject.getProperty("Host");
        String userOne=(String)informationObject.getProperty("userName");
        trace.println("value on Key on userName="+userOne);
        try
        { 
        	// If this fails, start is reset to false so that the next call runs start() again,
        	// and the error is passed on to the caller.
        	dp= new dataCachingProperties("defaultCache.properties",userOne);    
        }
        catch(Exception ie)
        {
            trace.println("-------> dataCaching : Pb with dataCachingProperties");
            if (trace.getActive())
               ie.printStackTrace();
            start=false;
            throw new RuntimeException("dataCaching : Pb with dataCachingProperties", ie);
        }
         	// Unlike the settings load above, a failure here is only traced and not thrown.
         	// DocumentInfo then keeps its earlier value.
         	try {
                DocumentInfo=new dataUpDownLoaderProperties("DocumentToDriver.properties").getDocumentToInfo();
            } catch (Exception e) {
            	if (trace.getActive())
                               e.printStackTrace();
                trace.println("------> error in starting2 dataUpDownloader");
            }  
        // getCacheLocation can switch deleteOnExit off when the platform is not resolved, so the
        // flag is read after that call.
        cache=dp.getCacheLocation();
         deleteOnExit=dp.getDeleteOnExit();
        // The result of mkdirs is not checked. A root that could not be created shows up later as
        // canWrite() returning false in createCacheEntry.
        PortableRuntimeManager.getFile(cache, null).mkdirs();

        trace.println("-------> dataCaching : The cache Has been Sucessfully Created");
        trace.println("---------> dataCaching : the cache is situated at " + cache);
        cacheDirectory  = PortableRuntimeManager.getFile(cache, null);
    }
	
    /**
     * check that <directory>  exist and try to create it
     */
    public boolean createCacheEntry(String directory, String name)
    {
    	// start is set before start() runs; start() resets it if the cache properties cannot be read.
    	if (start==false)
    	{
    		start=true;
    		start();
    	}
        trace.println("-------> Entering createcacheEntry");
        trace.println("-------> directory:" + directory);
        trace.println("-------> name:" + name);
        // With a directory, the method builds cache + separator + directory, creates it and
        // reports whether it now exists; for example, cache /tmp/c and directory uuid give
        // /tmp/c/uuid. With a null directory it only reports whether the root is writable. name is
        // only traced.
        if (directory != null)
        {
            if (cacheDirectory.canWrite() == true)
            {
                String realDirectory = cache + File.separator + directory;
                trace.println("-------> Real Directory:" + realDirectory);
                File inter  = PortableRuntimeManager.getFile(realDirectory, null);
                inter.mkdirs();
                trace.println("---------> Was Abled to Create directory :" + inter.exists());
                return inter.exists();
            }
            else{
                return false;
                
            }
        }
        else
        {
            if (cacheDirectory.canWrite() == true)
            {
                return true;
            }
            else
            {
            		// something Bad and we cant work.
                return false;
            }
        }

    }
    /**
     * when a pe leaf is given, the cachelocation is calculated without checking its existence or its versionature
     */
    public cacheLocation calculateCacheLocation(PELeaf pel)
    {
    	if (start==false)
    	{
    		start=true;
    		start();
    	}		
        // needDir stays true unless the document is a LocalFileDocument. A local file is used in
        // place, so no cache entry is made and its name is not rewritten.
        cacheLocation temp = null;
        String refresh_name = null;
        String refresh_directory = null;
        String file_flag="";
        boolean needDir=true;
		
        // The DocumentInfo entry decides the scheme. No entry, or a generic entry, leads to the
        // file-based branches. Any other entry leads to naming by uuid under the fixed directory
        // uuid.
        DocumentDownloadProperties DDI=getInfo(pel);
        if ((DDI==null)||(DDI.getGeneric()==true))
        {
                /**
                 * Generic document are described below, they can be cached if they are local
                 **/
                if(pel.getDocument() instanceof LocalFileDocument)
                {
                    trace.println("DataCaching::Inside LocalFileDocument");
                    // The path is split at its last separator. With separator / and path
                    // /data/p/a.txt, refresh_directory becomes /data/p and refresh_name becomes
                    // a.txt.
                    refresh_name=pel.getDocument().getPathName();
                    int last_separator= refresh_name.lastIndexOf(File.separator);
                    refresh_directory=refresh_name.substring(0,last_separator);
                    trace.println("DataCaching::LocalFileDocument refresh_directory:"+refresh_directory+":");
                    refresh_name=refresh_name.substring(last_separator+1,refresh_name.length());
                    trace.println("DataCaching::LocalFileDocument refresh_name:"+refresh_name+":");
                    file_flag= "*local*";
                    needDir=false;
                }
                /**
                 * all non listed generic documents are retieved through the copy mechanism in the localfile descriptoin
                 * If the extension is not good, then it should be put in the casta DataCachingProperties
                 */ 
                else
                {
                    
                    /*
                     * gettin close to the doxtenison.
                     * */
                    trace.println(" doc: "+pel.getDocument());
                    // For FileDocumentV4 the env value becomes the directory and the ident becomes
                    // the name, both passed through removeSlash.
                    if (pel.getDocument() instanceof FileDocumentV4)
                    {
                        trace.println("traitement cas FileDocumentV4");
                        trace.println("PathSeparator="+File.pathSeparator);
                        trace.println("Separator="+File.separator);
                        String env=pel.getUuid().getEnv();
                        trace.println("v----------> env au debut:"+env);
                        refresh_directory=removeSlash(env);
                        if (refresh_directory.endsWith(File.separator))
                                refresh_directory=refresh_directory.substring(0,refresh_directory.length()-1);
                        trace.println("refresh_directory = "+refresh_directory);
                        String id=pel.getUuid().getIdent();
                        trace.println("v----------> id au debut:"+id);
                        refresh_name=removeSlash(id);
                        trace.println("refresh_name = "+refresh_name);
                        String extension=pel.getExtension();
                        trace.println("v----------> extension = "+extension);
                        // The extension is stripped from the name here, and it is added back later
                        // when needDir is set. For example, ident part1.model with extension model
                        // gives part1.
                        if (refresh_name.endsWith("."+extension))
                        {
                            refresh_name=refresh_name.substring(0,refresh_name.length()-(extension.length()+1));
                            trace.println("refresh_name sans extension: "+refresh_name);
                        }
                        // Model names are limited to 80 characters; the leading excess
                        // is moved into the directory part.
                        if (extension.equals("model"))
                        {
                            // For example, a 100-character model name moves its first 20
                            // characters into a subdirectory and keeps the last 80 as the name.
                            if (refresh_name.length()>80)
                            {
                            	System.out.println("model name <"+refresh_name+"> "+refresh_name.length() + " will be truncated to 80 characters");
                            	String sub1=refresh_name.substring(0,refresh_name.length()-80);
                            	String sub2=refresh_name.substring(refresh_name.length()-80,refresh_name.length());
                            	refresh_directory=refresh_directory + File.separator +sub1;
                            	refresh_name=sub2;
                            }
                        }
                        file_flag= "*copy*";
                    }
                    else{
                        // For other generic documents, the directory comes from env and ident cut
                        // into 8-character levels, and the name comes from the extension alone.
                        refresh_directory=DefineDirectoryNaming(pel);
                        if (refresh_directory.endsWith(File.separator))
                            refresh_directory=refresh_directory.substring(0,refresh_directory.length()-1);
                        System.out.println("v290601");
                        refresh_name=DefineNameNaming2(pel); 
                        file_flag= "*copy*";
                    }
                }
            }
            else{
            	/**
            	 * this section regroup the naming guidelines.
            	 */
                refresh_directory="uuid";
                // PERefDocument supplies its own uuid. VPMDocument and CDMDocument require
                // getUuid() to be a SpecialUuidIF. Any other type uses the uuid's toString().
                String uuid;
                if(pel.getDocument() instanceof PERefDocument)
                {
                    trace.println("traitement cas PERefDocument");
                    uuid=((PERefDocument)pel.getDocument()).getUuid();
                }
                else{
                    if(pel.getDocument() instanceof VPMDocument)
                    {
                        trace.println("traitement cas VPMDocument");
                        SpecialUuidIF suif=(SpecialUuidIF)pel.getUuid();
                        uuid=suif.getUuidName();
                    }
                    else{
                        if(pel.getDocument() instanceof CDMDocument)
                        {
                            trace.println("traitement cas CDMDocument");
                            SpecialUuidIF suif=(SpecialUuidIF)pel.getUuid();
                            uuid=suif.getUuidName();
                        }
                        else{
                            trace.println("traitement cas else "+pel.getDocument());
                            uuid=pel.getUuid().toString();
                        }
                    }
                }
            	
              refresh_name=uuid;
       }		        
	
        trace.println("refresh_name: <" + refresh_name +">");              
        trace.println("refresh_directory: <" + refresh_directory +">");              
        trace.println("file_flag: <" + file_flag+">");              
        // assemblage of the different names
    
        // add the TIMESTAMP information if necesary
        if (DDI!=null)
        {
        	// Because DDI can be non-null and generic, the file-based branches can also get a
        	// timestamp. A null from getCGRTimeStamp is replaced by a new TimeStamp.
        	if (DDI.getRequiresTimestamp()==true)
        	{
        	            TimeStamp timeStamp=getCGRTimeStamp(pel);
        	            if (timeStamp==null)
        	                timeStamp= new TimeStamp();
               	refresh_name=refresh_name+timeStamp.toString();
        	}
        }
        // ce test doit etre fait apres l'ajout du TimeStamp
        if (needDir)
        {
        	// for windows, that does not manage correctly the case....
        	refresh_name=refresh_name.toUpperCase();
        	// on ajoute egalemetn l'extension par coherence (pour eviter toute confusion window. 
        	refresh_name=refresh_name+"."+pel.getExtension();
            	// The name is upper-cased and given the extension. For example, uuid ab12 with
            	// extension model becomes AB12.model, and the generic name castamodel becomes
            	// CASTAMODEL.model. The result of createCacheEntry is not used.
            	createCacheEntry(refresh_directory, refresh_name);
        }
        trace.println("DataCaching::return refresh_directory:"+refresh_directory+":");
        trace.println("DataCaching::return refresh_name:"+refresh_name+":");        
        // file_flag is empty for uuid-named documents, *local* for local files and *copy* for the
        // other generic documents.
        temp = new cacheLocation(refresh_name, refresh_directory,"","",true);
        temp.setFlagFile(file_flag);
        return temp;
    }

    /**
     * look into CGR hashtable for a specif document
     */
	private com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties getInfo(PELeaf pel)
	{
		// A null document has no entry.
		Document doc = pel.getDocument();
		if (doc==null)
			return null;
		String name=null;
		// The key is PEDocument.<type> for a PEDocument and the fully qualified class name for any
		// other document. An unknown key returns null.
		if (doc instanceof PEDocument)
		{
			String the_type=((PEDocument)doc).getType();
			name="PEDocument."+the_type;
		}
		else
		{
			name=doc.getClass().getName();
		}
		trace.println("getInfo.......................name:"+name);
		if (DocumentInfo.containsKey(name))
		{
			//			deals with bas case of definition from CGR


			com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties temp =(com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties) DocumentInfo.get(name);
			return temp;
		}
		else
		{

			return null;
		}
	}    
    
    /**
     * Break an sensitive string in subpart of specifi length
     */
    private String BreakIn8(String refresh_name)
    {
    	
        // Each full 8-character piece is followed by a separator, and then any remaining tail is
        // followed by one too. With separator /, ABCDEFGHIJ gives ABCDEFGH/IJ/, and an empty
        // string gives an empty result.
        String returnValue="";
        trace.println("-------> Entering BreakIn8");
        trace.println("-------> nameToBreak:" + refresh_name);
      	trace.println("-------> nameToBreak.length:" + refresh_name.length());    
        int nb_iteration_pour_slash=refresh_name.length()/8;
      	trace.println("-------> nb_iteration_pour_slash:" + nb_iteration_pour_slash);    
        int test_leger=refresh_name.length()-8*nb_iteration_pour_slash;
        trace.println("-------> remainder:" + test_leger);
        // 8 lettres pour un directory ???
        for (int i=0;i<nb_iteration_pour_slash;i++)
        {
        		returnValue=returnValue+refresh_name.substring(8*i,8*i+8);
        		returnValue=returnValue+File.separator;
                trace.println("i:"+i+":returnValue:"+returnValue);
        }
        if(test_leger>0)
        {
            returnValue=returnValue+refresh_name.substring(refresh_name.length()-test_leger,refresh_name.length());
            returnValue=returnValue+File.separator;
        }
        trace.println("-------> returnValue:" + returnValue);
        return returnValue;
   }   

    /**
     * Every non-empty part from BreakIn8 ends with a separator, so the result does too, and
     * calculateCacheLocation strips that separator. For example, env E1 and ident ID12345678 give
     * E1/ID123456/78/.
     */
    private String DefineDirectoryNaming(PELeaf pel)
    {
        trace.println("PathSeparator="+File.pathSeparator);
        trace.println("Separator="+File.separator);
        String env=pel.getUuid().getEnv();
        trace.println("----------> env au debut:"+env);
        env=removeSlash(env);
    	trace.println("----------> env apres removeSlash:"+env);
        env=BreakIn8(env);
        trace.println("----------> env apres BreakIn8:"+env);
        String id=pel.getUuid().getIdent();
        trace.println("----------> id au debut:"+id);
        id=removeSlash(id);
        trace.println("----------> id au debut:"+id);
        id=BreakIn8(id);
        trace.println("----------> id au debut:"+id);        
        return env + id;
    }

    /**
     * Replaces each of the characters / \ : ? " < > | with %, so an env or ident value stays
     * inside one path level. For example, a:b/c becomes a%b%c.
     */
    private  String removeSlash(String var)
    {
        String slash = new String("/");
        char[] slash_car = slash.toCharArray();
        String replace = new String("%");
        char[] replace_char = replace.toCharArray();
        String backslash="\\";
        char[] backslash_car=backslash.toCharArray();
        String dpoint = new String(":");
        char[] dpoint_car=dpoint.toCharArray();
        String risi = new String("?");
        char[] risi_car=risi.toCharArray();
        String guilln = new String("\"");
        char[] guilln_car=guilln.toCharArray();
        String infe = new String("<");
        char[] infe_car=infe.toCharArray();              
        String supe = new String(">");
        char[] supe_car=supe.toCharArray();        
        String pip = new String("|");
        char[] pip_car=pip.toCharArray();
        var=var.replace(slash_car[0],replace_char[0]);
        var=var.replace(backslash_car[0],replace_char[0]);
        var=var.replace(dpoint_car[0],replace_char[0]);
        var=var.replace(risi_car[0],replace_char[0]);
        var=var.replace(guilln_car[0],replace_char[0]);
        var=var.replace(infe_car[0],replace_char[0]);
        var=var.replace(supe_car[0],replace_char[0]);
        var=var.replace(pip_car[0],replace_char[0]);   
        return var;
    }
    /**
     * Builds casta.<ext> when the extension contains prt., and casta<ext>.<ext> otherwise. For
     * example, model gives castamodel.model.
     */
    private String DefineNameNaming(PELeaf pel)
    {
    	       	
        String returnValue="";
        String name=pel.getExtension();
        trace.println("DefineNameNaming:extension:"+name+":");
        if (name.indexOf("prt.")!=-1)
        	returnValue="casta."+pel.getExtension();
        else
        	returnValue="casta"+pel.getExtension()+"."+pel.getExtension();
        return returnValue;
    }

    /**
     * the name of the file is supposed to be done at this point
     */
    private String DefineNameNaming2(PELeaf pel)
    {
       	
        // Uses the same rule as DefineNameNaming but leaves the extension off, because
        // calculateCacheLocation appends it after upper-casing. For example, model gives
        // castamodel.
        String returnValue="";
        String name=pel.getExtension();
        trace.println("DefineNameNaming2:extension:"+name+":");
        if (name.indexOf("prt.")!=-1)
        	returnValue="casta";
        else
        	returnValue="casta"+pel.getExtension();
        return returnValue;
    }
    
/**
 * construction to coherency of ClientClient
 */    
public String getRootCacheDirectory()
{
	// Calling this also runs start() on first use, and so creates the cache root.
	if (start==false)
	{
		start=true;
		start();
	}		
	return cache;
}
 
	public void removeCache()
	{
		// Does nothing unless deleteOnExit is set, whether from the settings or as later switched
		// off by getCacheLocation.
		if (deleteOnExit==true)
		{
			removeDir(getRootCacheDirectory());
		}
	}

	private void removeDir(String path)
	{
		// Null, empty, blank and space-led paths are skipped, as is the UnknownOS fallback that
		// getCacheLocation uses when no platform matches.
		if (path==null) return; 
		if (path.length()==0) return;
		String directory=path.trim();
		if (directory.length()==0) return;
		if (directory.startsWith(" ")) return;
		if (directory.startsWith("UnknownOS")) return;
		
		File fileone= PortableRuntimeManager.getFile(directory, null);
		trace.println("Existence Test on "+directory+" : "+fileone.exists() );
		if (fileone.exists())
		{
			// list() returns null when the path is not a readable directory, and then nothing is
			// removed.
			String[] files =fileone.list();
			if (files==null) return;
			for (int i=0;i<files.length;i++)
			{
				String nextfile=files[i];
				if (nextfile.equals("."))
					continue;
				if (nextfile.equals(".."))
					continue;
                // An entry named persistant is skipped at every level of the walk, along with
                // everything under it.
                if (nextfile.equals("persistant"))
                    continue;
				String path2= directory+File.separatorChar+nextfile;	
				File fileTwo = PortableRuntimeManager.getFile(path2, null);
				// Subdirectories are walked but never deleted themselves. Only files whose path
				// ends with castamodel.model, html or htm are removed, so all other cached files
				// remain.
				if (fileTwo.isDirectory())
					{
						removeDir(path2);
					}
				else{
					String absolutePath = fileTwo.getAbsolutePath();
					
					if(absolutePath.endsWith("castamodel.model") || absolutePath.endsWith("html") || absolutePath.endsWith("htm")){
						fileTwo.delete();
					}
				
					}
			}	
		}
	}
public TimeStamp getCGRTimeStamp(PELeaf pel)
{
    // PERefDocument leaves ask the driver registered for their document type. Every other leaf
    // asks its own source driver, with skipOnePart set to 1.
    if (pel.getDocument() instanceof PERefDocument)

    {
        return getDocumentLastModification(pel.getDocument());
    }
    else
    {
        return getPELeafLastModification(pel,1);
    }
}

    public TimeStamp getDocumentLastModification(Document d)
    {
    
        Object internal=null;
        String driver_id;
        // The driver id is looked up with the same key rule as getInfo, so the document's type
        // must have an entry in DocumentInfo.
        if (d instanceof PEDocument)
            {
                String the_type=((PEDocument)d).getType();
                String name="PEDocument."+the_type;
                driver_id=((com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties)DocumentInfo.get(name)).getDriverId();
            }
        else
            {
                String name=d.getClass().getName();
                driver_id=((com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties) DocumentInfo.get(name)).getDriverId();
            }
        // A null driver id returns null. A missing driver, a driver that does not offer
        // lastModificationIF, or an exception from it all fall through to a new TimeStamp.
        if (driver_id==null) return null;
        DataDriverManager ddm=(DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        Driver driver=ddm.getDriver(driver_id);
        if (driver !=null)
            {
            if (driver instanceof Driver2)
                {
                Driver2 driver2=(Driver2) driver;
                Object returnOne=driver2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.lastModificationIF");
                if (returnOne!=null)
                    {
                    // now, we try to cast the object to a last modification interface
                    lastModificationIF lastIF=(lastModificationIF) returnOne;
                    try {
                            return lastIF.lastModification(d);
                    } catch (Exception e) {
                         e.printStackTrace();
                    } 
                    }
                }
            }
        return new TimeStamp();
    }
    public TimeStamp getPELeafLastModification(PELeaf pel,int skipOnePart)
    {
        // The leaf's own source driver is queried for lastModificationIF. If there is no driver,
        // the interface is missing, or the call throws, a new TimeStamp is returned.
        Driver driver=pel.getFrom();
        if (driver !=null)
            {
            if (driver instanceof Driver2)
                {
                Driver2 driver2=(Driver2) driver;
                Object returnOne=driver2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.lastModificationIF");
                if (returnOne!=null)
                    {
                    // now, we try to cast the object to a last modification interface
                    lastModificationIF lastIF=(lastModificationIF) returnOne;
                    try {
                            return lastIF.lastModification(pel,skipOnePart);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } 
                    }
                }
            }
        return new TimeStamp();
    }    	
}

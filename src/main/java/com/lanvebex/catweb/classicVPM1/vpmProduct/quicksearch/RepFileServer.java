/*
 * Fetches preview image paths for search results in one request and attaches them to the matching
 * entries. setPreviewPath keeps only entries whose VPM type is 2 or 3 and sends their UUIDs, with
 * fixed options, to the RetrieveRepresentationFile command. It then finds the _HTTPPathInstance
 * attribute in the result mask and reads that attribute's UUID, HTTP path and error lists. A null
 * result, a non-zero error, any missing attribute or list, or UUID and path lists of different
 * lengths makes it return false without changing any entry. Otherwise each non-empty path is
 * stored with setRepPath on the entry at the same position.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Fournisseur de chemins d'acces a une image pour un ensemble de resultats.
 * Une requete unique est fabriquee pour l'ensemble des UUID fournis.
 */
public class RepFileServer
{
  public boolean setPreviewPath(List results) 
  {
    //requete
    ArrayList li = new ArrayList(results.size());
    // Parallel to li: position i holds the entry whose UUID is at position i of the request, which
    // is how the returned paths are matched back.
    ArrayList res = new ArrayList(results.size());
    for ( Iterator it = results.iterator(); it.hasNext(); )
    {
      ResultEntry re = (ResultEntry)(it.next());
      int type = re.getVpmType();
      if ( (type == 2) || (type == 3) )
      {
        li.add(re.getUuid());
        res.add(re);
      }
    }
    
    // The argument table is kept between calls, and each call overwrites the same keys.
    _inargs.put("_VpmUuid", new PAList(PAList.STRING, li.toArray()));
    _inargs.put("_PreferedFormat", "jpg");
    _inargs.put("_DirectLoadInXml", "False");
    _inargs.put("_GetHTTPPath", "True");
    _inargs.put("_GetOldHTTPPath", "False");
    _inargs.put("_GetDefaultCGR", "False");
    PAResult r = vpmPAMServices.getPAM().executeCommand(COMMAND, VPM1, _inargs, _outargs);
    if ( (r == null) || (r.getError() != 0) )
      return false;
    PAMaskIF mask = r.getMask() ;
    int num = mask.getNumberOfAttributes() ;
    PAAttribute httpPathInstance = null;
    PAAttribute attr ;
    int i ;
    // An attribute that throws while being read is logged and skipped, and the search goes on with
    // the next index.
    for(i = 0 ; i < num ; i++)
    {
      try{
      	attr = mask.getAttribute(i) ;
        String attrName = attr.getAttributeName() ;
        if ( attrName.equals("_HTTPPathInstance") )
        {
          httpPathInstance = attr;
          break;
        }
      }catch( PortalAccessException ex ){
      	ex.printStackTrace();
      }
    }
    if ( httpPathInstance == null )
    {
      System.out.println("No _HTTPPathInstance") ;
      return false ;
    }
    PAList docUUIDList = (PAList)(httpPathInstance.getProperty("_DocUUIDList"));
    if ( docUUIDList == null )
    {
      System.out.println("_DocUUIDList is null") ;
      return false ;
    }
    PAList docHttpPathList = (PAList)(httpPathInstance.getProperty("_DocHTTPPathList"));
    if ( docHttpPathList == null )
    {
      System.out.println("_DocHTTPPathList is null");
      return false;
    }
    PAList docErrorList = (PAList)(httpPathInstance.getProperty("_DocErrorList"));
    if ( docErrorList == null )
    {
      System.out.println("_DocErrorList is null");
      return false;
    }
    
    //lecture du resultat
    Object[] docUUIDs = docUUIDList.getValues();
    Object[] docHttpPaths = docHttpPathList.getValues();
    //les deux listes doivent avoir la meme longueur
    if ( docUUIDs.length != docHttpPaths.length )
    {
    	System.out.println( "_DocUUIDList and _DocHTTPPathList not same length" ) ;
      return false ;
    }
    //accroche les resultats
    for ( i =0 ; i < docHttpPaths.length ; ++ i )
    {
      String path = (String)docHttpPaths[i] ;
      if ( (path != null) && (path.length() > 0) )
      {
        ResultEntry re = (ResultEntry)(res.get(i));
        re.setRepPath(path);
      }
    }
    return true;
  }
  
  //////////////////////////////////////////////////////////////////////////////////
  
  //services
  private String _format ;
  private Hashtable _inargs = new Hashtable() ;
  private Hashtable _outargs = new Hashtable() ;

  //API de l'outil
  private static final String COMMAND = "RetrieveRepresentationFile";
  private static final String VPM1 = "Static_VPM1";
  
}

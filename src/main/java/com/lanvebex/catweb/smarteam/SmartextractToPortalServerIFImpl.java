/*
 * Turns a SmarTeam document into a FileDocumentV4: the bridge carried by the document sends the
 * document's node to the V5 server, and the server-side file name that comes back is wrapped as
 * the result.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

public class SmartextractToPortalServerIFImpl implements extractToPortalServerIF
{
  private SmartMetaDataImpl _MDimpl = null;
  private SmartBridge _SB = null;
  
  private static Trace _trace = Trace.getInstance("SmarTeam");
  
  public SmartextractToPortalServerIFImpl(SmartMetaDataImpl MDimpl,SmartBridge SB)
  {
    _MDimpl = MDimpl;
    _SB     = SB;
  }
  
  public FileDocumentV4 extract(Document CATDoc)
  {
    _trace.println("XYZ: SmartextractToPortalServerIFImpl::extract");
    
    // The argument must be a SmartDocument, or the cast throws ClassCastException; the bridge used
    // here is the one the document returns, not the field set in the constructor.
    String retour = ((SmartDocument)CATDoc).getSmartBridge().sendDocumentsToV5Server( ((SmartDocument)CATDoc).getNode() );
    FileDocumentV4 FDVS = new FileDocumentV4(retour);
    
    _trace.println("XYZ: SmartextractToPortalServerIFImpl::extract. FileName on the V5 3d-com Server:" + retour);
    
    return FDVS;
  }
}

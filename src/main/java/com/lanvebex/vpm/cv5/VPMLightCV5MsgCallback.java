/*
 * Turns one incoming backbone command into a VPM request and keeps the reply for streaming back.
 * onBBCallBack re-encodes the command code plus the remaining payload as a single-line Base64
 * string, puts it with per-command flags in a request table, and passes request and response
 * tables to the listener's sendCATIAMessage. The listener's _OutputStream value is kept in result;
 * streamData later decodes it from Base64 and writes the raw bytes as the answer body. So
 * onBBCallBack has to run before streamData on the same instance, as workOn does.
 */
package com.lanvebex.vpm.cv5;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.V4ListenerIF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public class VPMLightCV5MsgCallback
    implements BBCallBackIF,
               BBStreamIF
{
  // declarations
  public static Trace trace = Trace.getInstance("VPMCV5Light");

  /**
   * Base64 reply from the listener; while it is null, streamData writes nothing.
   */
  private String result = null;

  private String instancename = "CATIA V5";
  /**
   * CallVPM calls this directly, so a null listener throws inside onBBCallBack and is reported as
   * status 2.
   */
  private V4ListenerIF v4Listener = null;

  public static boolean extractSave = false;

  public VPMLightCV5MsgCallback(V4ListenerIF sListener) {
    trace.println(" VPMLightCV5MsgCallback / constructor");
	  this.v4Listener = sListener;
  }

  public int onBBCallBack(int cmdCode, int length, DataInputStream dis)
  {
    int r = 0;

    trace.println("\n ==> VPMLightCV5MsgCallback / onBBCallBack: code = " +cmdCode+", length = "+length);

    try
    {
 
    	// Copies what is left after the length int, so the length argument is only traced.
    	byte b[] = new byte[dis.available()];
    	dis.readFully(b);
    	ByteArrayInputStream f = new ByteArrayInputStream(b);
			
       DataInputStream dinp = new DataInputStream(f);
  		
       // Creation du bon format
       String message = encodeMessage( cmdCode, dinp );

       // Creation de la requete
       Hashtable requete = new Hashtable(2);
    		
       // Ajout du parametre d'entree
       requete.put( "_InputStream", message.replace("\n", "") ); // supprimer tous les \n
    		
       // Passage des flags utiles
       if ( cmdCode == 26 )
       {
           requete.put("_PubWhereUsed", "true");
           requete.put("_NewSaveV5R16", "true");
        }

        // Codes 26 and 305 get extra input flags; other codes send only the encoded input.
        if ( cmdCode == 305 )
        {
           requete.put("_assemblyNodeSupported", "true");
        }
    		
        // Creation des parametres de sortie
        Hashtable reponse = new Hashtable(1);

    		// Creation des parametres de sortie 
    		reponse.put ("_OutputStream", "" );

        // For code 322 two more output keys are created empty for the listener to fill; only
        // _OutputStream is read back here.
        if ( cmdCode == 322 )
        {
          reponse.put("_AskConfig", "");
          reponse.put("_DescString", "");
        }
        
        // Appel de la commande
    	CallVPM(requete, reponse);
    	    		
        // Recuperation du message de retour du VPM (si present)
        result = (String) reponse.get( "_OutputStream" );

    }
    catch (Throwable t)
    {
    	// Status 2 marks any failure, including a null listener or a null encoding; 0 means
    	// success.
    	r = 2;
    	t.printStackTrace();
    }
    
	trace.println(" <== VPMLightCV5MsgCallback / onBBCallBack: statusCmd = "+r);
	
	return r;
}
    
	public void streamData(DataOutputStream dos)
	{
		trace.println("\n ==> VPMLightCV5MsgCallback / streamData");
				
    try
    {
     	byte b[] = null;
             	
     	// result is Base64 text; decoding turns it back into the raw reply bytes.
     	if ( result != null)
     		b = Base64Converter.decode(result);
             	
     	// A decode error is printed and nothing is written.
     	if ( b != null)
      	dos.write(b);
    }
    catch (Exception e) { e.printStackTrace(); }
		
	trace.println(" <== VPMLightCV5MsgCallback / streamData");
	}

	public void CallVPM(Hashtable requete, Hashtable reponse)
	{
		v4Listener.sendCATIAMessage(requete, reponse);
	}
    
 /**
  * Prefixes the 4-byte big-endian code to the remaining bytes and Base64-encodes the whole on one
  * line; code 26 with 3 payload bytes gives a 7-byte buffer starting 00 00 00 1A, which encodes to
  * 12 characters; any error returns null.
  */
 public static String encodeMessage(int code, DataInputStream in)
 {
  String strBuffer = null;
    
  try
	 {
  	ByteArrayOutputStream out = new ByteArrayOutputStream();
  	DataOutputStream      Dao = new DataOutputStream(out);
  	Dao.writeInt(code);
  	byte[] array1 = out.toByteArray();

    // available() is taken as all remaining bytes of the in-memory stream.
    int i1 = in.available();
    byte[] array2 = new byte[i1];
    in.readFully(array2);

    int size1 = array1.length; // 4
    int size2 = array2.length; // n

    int idx1 = 0;
    int idx2 = 0;

    byte[] buffer = new byte[size1 + size2];

    for(idx1=0;idx1<size1;idx1++)
       buffer[idx1] = array1[idx1];
    for(idx2=0;idx2<size2;idx2++)
       buffer[size1+idx2] = array2[idx2];

  	trace.println("\t size buffer = "+size1+" + "+size2+" = "+(size1+size2));

    // encoding ByteArray in Base64 => StringBuffer
    strBuffer = Base64Converter.encode(buffer);

  	trace.println("\t Encoded strBuffer.length() =  "+strBuffer.length());

   }
   catch(Throwable t) { t.printStackTrace(); }
    
  return strBuffer;
 }
}

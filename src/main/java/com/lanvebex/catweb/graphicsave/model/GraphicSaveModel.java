package com.lanvebex.catweb.graphicsave.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.graphicsave.model.idl.CATGraphicSaveModel;
import com.lanvebex.catweb.graphicsave.model.idl.CATGraphicSaveModelFactory;
import com.lanvebex.catweb.graphicsave.model.idl.CATGraphicSaveModelFactoryHelper;

import org.omg.CORBA.SystemException;

public class  GraphicSaveModel extends Model
{
    @SuppressWarnings("all")
     private CATGraphicSaveModel  graphicSaveModel = null;

     private String MESSAGE_CORBA_EXCEPTION = BaseLanguage.getMessagesString("Message_4_1");
	 private static final int BUFFER_SIZE = 8000;

     public GraphicSaveModel()
     {
	// Uses the client id and server host held by CommonSupport.
	this(CommonSupport.getClientId(), CommonSupport.getServerHost());
     }

     public GraphicSaveModel( String IPAddress, String hostServer)
     {
	super(IPAddress, hostServer);

	//Get Server ID
	String serverID = ServerConnectionServices.launchServer("runServerSetting", hostServer, IPAddress);
	System.out.println("serverID="+serverID);

	//if server is not found, return error
	if(serverID == null) {
		  System.out.println("serverID is null");
		  // Leaves graphicSaveModel null, so a later createImage call reports an
		  // error and returns null.
		  return;
	}

	//try to create Graphic Save Model Object
	try {
		//Connect to Server for graphics data access
		int timeout = 30;
		ServerConnectionServices.connectServer(serverID, timeout, hostServer);

		//get global factory
		System.out.println("Before getting the global factory.");
		CATGlobalFactoryIDL globalFactory = CATGlobalFactoryIDLHelper.bind(serverID, hostServer);
		System.out.println("I've got the global factory.");

		//Create Graphic Save Model Object through the factory
		org.omg.CORBA.Object graphicSaveImp = null;
		graphicSaveImp = globalFactory.createFactory("CATGraphicSaveModelFactoryImplementation", "PSAGraphicSave");
		CATGraphicSaveModelFactory graphicSaveFactory = CATGraphicSaveModelFactoryHelper.narrow(graphicSaveImp);

		// Stays null if any step above throws a SystemException; the user is told through a
		// non-acknowledged message instead.
		this.graphicSaveModel = graphicSaveFactory.create();

	  } catch (org.omg.CORBA.SystemException sycex){
		   System.out.println("System exception:"+sycex.toString());
		   CommonSupport.sendNonAckMessage (1, MESSAGE_CORBA_EXCEPTION);
	 }
     }


    /**
     * Sends the image bytes to the server and creates the image file
     *
     * @param buffer is a image buffer as byte array
     * @param width_, height_ width and height of image in pixels
     * @param fileName_  is the file name for the image to be saved
     * @return CATStreamerNlsIDL, or null on a CORBA error
     */
     public CATStreamerNlsIDL createImage( byte[] buffer, int width_, int height_, String fileName_ )
     {
		//the CATStreamerNlsIDL object to return
 	    CATStreamerNlsIDL	imageFile = null;

	if (graphicSaveModel == null) {
		CommonSupport.sendNonAckMessage (1, MESSAGE_CORBA_EXCEPTION);
		return null;
	}

	try {

		 // A null buffer throws NullPointerException here, which the catch below does not handle.
		 int remain = buffer.length;
		 int offset = 0;
		 int counts = BUFFER_SIZE;
		 byte[] chunk = new byte[counts];

		 // Sends the image in slices of at most BUFFER_SIZE bytes, reusing one array for full
		 // slices; e.g. 20000 bytes go as 8000, 8000 and 4000. An empty buffer sends nothing but
		 // still asks for the image.
		 while(remain>0) {
			 // Only the last slice can be short, so a smaller array is made here and chunk.length
			 // then equals the bytes left, keeping the copy inside buffer.
			 if(remain < counts) {
				 chunk = new byte[remain];
			 }

			 System.arraycopy(buffer, offset, chunk, 0, chunk.length);
			 remain -= chunk.length;
			 offset += chunk.length;

			 //pass bytes in chunks
			 graphicSaveModel.gimmeBytes(chunk);
		}

		NlsString nlsFName = CorbaServices.convertStringToCorbaString(fileName_);
 		imageFile = CATStreamerNlsIDLHelper.narrow(graphicSaveModel.createImage(width_, height_, nlsFName));

	 }
	 catch(SystemException e) {
		// Reports the error and falls through, so callers receive null.
		handleCorbaException(e);
	 }

	 return imageFile;

     }

     /**
 	   Clean up method no need in this case
 	*/
     public void cleanup()
     {
     }

     /** private methods *******************************************/

     private void handleCorbaException(SystemException e) {
	e.printStackTrace();
	CommonSupport.sendNonAckMessage (1, MESSAGE_CORBA_EXCEPTION);
    }
}

package com.lanvebex.catweb.coreServices.transfer.nonThreadedIIOPTransfer;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.io.FileStreamerError;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.FileOutputStream;

import org.omg.CORBA.SystemException;

/**
 * Holds one CORBA streamer factory bound to a CATIA server and pulls remote files packet by packet
 * to local disk.
 */
public class DownUpServices
extends      Model
{
    /**
     * This initializer runs before the constructor body, and it reads shellServerCATIA, which is a
     * compile-time constant and therefore already set.
     */
    private String markerServerCATIA = launchServer (shellServerCATIA);
    private static final String shellServerCATIA     = "runServerSetting";
    private static String clientID   = null;
    private static String ServerHost = null;
    private static DownUpServices DUS = null;

    private static CATStreamerNlsFactoryIDL streamerFactory = null;

    public DownUpServices (String clientId, String serverHost)
    {
	super(clientId, serverHost);
	System.out.println("Valeur du marker CATIA: "+markerServerCATIA);
        // Without a server marker no factory is bound, so streamerFactory stays null and later
        // downloads fail inside downloadFile's catch.
        if (markerServerCATIA == null)
        {
           return;
        }
        // The connect call with 2000 runs before binding, so the factory lookup targets a server
        // that has been contacted.
        connectServer (markerServerCATIA, 2000);
        try {
            CATGlobalFactoryIDL factory_CATIA =
                CATGlobalFactoryIDLHelper.bind(markerServerCATIA, serverHost);
            synchronized (factory_CATIA) {
               streamerFactory =
                  (CATStreamerNlsFactoryIDL) CATStreamerNlsFactoryIDLHelper.narrow(
                  factory_CATIA.createFactory ("CATFileStreamerFactoryNlsIDLImpl", "GW0LIBCX") );
            }
        } catch (SystemException cse) {
          // Bind failures are only printed; the instance is still returned and stays unusable.
          System.out.println(cse);
        }
    }

    /**
     * Create an unique instance of DownUpServices
     *
     * @param clientId
     * @param serverHost
     * @return DUS
     */
    public static DownUpServices getDownUpServices (String clientId, String serverHost) {
        // The first caller whose factory binds wins; later arguments are then ignored. The check is
        // not synchronized.
        if (DUS == null || streamerFactory == null) {
            clientID = clientId;
            ServerHost = serverHost;
            DUS = new DownUpServices(clientID, ServerHost);
        }
        return DUS;
    }

    /**
     * Download a file on the local disk
     *
     * @param remoteFileUrl url of the remote file
     * @param localFilePath path of the local file
     * @param completed
     * @param putInCache
     */
    public void downloadFile (String remoteFileUrl,
                              String localFilePath,
                              transferCompletedIF  completed,
                              boolean putInCache)
    {
      try
      {
        BrowserServices bs = BrowserServices.getBrowserServices();

        // 1. Get the CATIAStreamer instance
        StreamNlsErrorHolder   errorHolder = new StreamNlsErrorHolder (StreamNlsError.CreateOK);
        CATStreamerNlsIDL streamer = streamerFactory.create (
                                               CorbaServices.convertStringToCorbaString(remoteFileUrl),
                                               putInCache, errorHolder);

        // A null streamer means creation failed; the error holder is passed to FileStreamerError
        // instead of throwing.
        if (streamer == null)
        {
          FileStreamerError.setError (remoteFileUrl, errorHolder);
          return;
        }

        // 2.1 get its total length
        int totalLength    = streamer.getTotalLength();

        // 2.2 get its number of packets
        int numberOfPackets = streamer.getNumberOfPackets();

        // 2.3 get the size of packets
        int sizeOfPackets   = streamer.getSizeOfPackets();

        // 3. create the outputStream
        FileOutputStream fos = bs.createFileOutputStream(bs.getFile(localFilePath));

        // 4. get the packets and write them in the outputStream
        try
        {
          byte packet[];
          int newidx = 0;
          // Packets are written whole from offset zero; getTotalLength and getSizeOfPackets are
          // read but not used to bound writes.
          for (int i = 0; i < numberOfPackets; i++)
          {
            packet = streamer.getNextPacket();
            // A failed packet write is passed on, which ends the loop.
            try
            {
              fos.write(packet, newidx, packet.length);
            }catch(Exception e){ throw e; }
          }
        }catch(Exception e){ System.out.println(e);}

        // The stream is only closed when the earlier steps did not throw.
        fos.close();

      }catch(Exception e) { System.out.println(e);}
    }
}

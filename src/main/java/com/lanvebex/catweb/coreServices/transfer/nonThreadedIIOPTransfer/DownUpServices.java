package com.lanvebex.catweb.coreServices.transfer.nonThreadedIIOPTransfer;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.io.FileStreamerError;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.FileOutputStream;

import org.omg.CORBA.SystemException;

/**
 * La classe DownUpServices regroupe l'ensemble des méthodes
 * qui permettent le téléchargement de fichier depuis CATIA.
 * Elle se charge égallement de la création ainsi que
 * du suivi de l'état du serveur de CATIA.
 *
 */

public class DownUpServices extends Model implements ServerConnectionListener {
	private String markerServerCATIA;
	private static final String shellServerCATIA     = "runServerSetting";

	private static String clientID = null;
	private static String ServerHost ;
	private static DownUpServices DUS = null;

	private static CATStreamerNlsFactoryIDL streamerFactory = null;

	private boolean serverConnected = false;

	/**
	 * Crée etbinds le serveur en IIOP et lui souscrit
	 * le serveur souscrira à lui même.
	 * Grâce à l'interface ServerConnectionListener
	 *
	 * @param	clientID id du client qui demande de streamer le fichier
	 * 			(création d'un document au dessus du catalogue)
	 *
	 */
	public DownUpServices(String clientID, String serverHost) {
		super(clientID, serverHost);
		ServerHost = serverHost;
		connect();
	}

	/**
	 * Only the first call's client ID and host are used; later calls return the existing instance
	 * whatever arguments they pass.
	 */
	public static DownUpServices getDownUpServices(String clientOD, String serverHost) {
		if (DUS == null) {
			clientID = clientOD;
			ServerHost = serverHost;
			DUS = new DownUpServices(clientID, ServerHost);
		}
		return DUS;

	}

	/**
	 * Returns false if no marker comes back or binding fails; serverConnected stays false then, so
	 * the next download retries.
	 */
	private boolean connect() {
		this.markerServerCATIA = launchServer(shellServerCATIA);
		System.out.println("Valeur du marker CATIA: "+this.markerServerCATIA);
		if (this.markerServerCATIA==null) {
			return false;
		}
		// The CORBA bind below relies on the marker returned by launchServer.
		connectServer(this.markerServerCATIA,2000);
		try {

			CATGlobalFactoryIDL factory = CATGlobalFactoryIDLHelper.bind(this.markerServerCATIA, ServerHost);
			synchronized(factory) {
				streamerFactory = CATStreamerNlsFactoryIDLHelper.narrow(factory.createFactory("CATFileStreamerFactoryNlsIDLImpl", "GW0LIBCX"));
			}
		} catch (SystemException fe) {
			System.out.println(fe);
			return false;
		}
		serverConnected = true;
		// Registers for crash and timeout events, which clear serverConnected so that downloadFile
		// reconnects.
		ServerConnectionServices.getInstance().addServerConnectionListener(this);

		return true;

	}


	/**
	 * Downloade le fichier nommé nameFile contenu dans le catalogue et
	 * l'enregistre dans le répertoire local.
	 *
	 * @param	nameFile nom du fichier
	 *
	 */
	public void downloadFile (String nameFile, String fileCatalog,
			transferCompletedIF transferCompleted, boolean saveAs) {

		if (!serverConnected) {
			if (!connect()) {
				System.out.println("DownUpServices : Server connection failed!!! Download cancelled");
				return;
			}
		}
		try {
			BrowserServices browser = BrowserServices.getBrowserServices();

			// The holder starts as CreateOK and create fills it in; it is only consulted when
			// create returns null.
			StreamNlsErrorHolder error = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
			CATStreamerNlsIDL streamer = streamerFactory.create(CorbaServices.convertStringToCorbaString(nameFile), saveAs, error);
			if (streamer==null) {
				FileStreamerError.setError(nameFile, error);
			}
			else {
				long lengthTot = streamer.getTotalLength();
				// The server's packet count drives the loop, not the total length.
				int packets = streamer.getNumberOfPackets();
				int packetLen = streamer.getSizeOfPackets();
				FileOutputStream fos = browser.createFileOutputStream(browser.getFile(fileCatalog));
				try {
					for (int i=0; i<packets; i++) {
						byte[] packet = streamer.getNextPacket();
						int len= 0;
						try {
							// A failed write of one packet is passed on, which ends the loop.
							fos.write(packet,len,packet.length);
						} catch (Exception fileError) {
							throw fileError;
						}
					}

				} catch (Exception fileError) {
					System.out.println(fileError);

				}
				// Not reached if getNextPacket throws outside the inner catch, which leaves the
				// stream open.
				fos.close();
			}
		} catch (Exception e) {

			System.out.println(e);
		}
	}

	/**
	 * Both crash and timeout drop the listener; connect registers it again on the next successful
	 * reconnect.
	 */
	public void serverCrashed(ServerConnectionEvent event) {
		System.out.println("Served has crashed ! (shell="+event.getServerShell()+" ; serverId="+event.getServerID()+")");
		serverConnected = false;
		ServerConnectionServices.getInstance().removeServerConnectionListener(this);
	}

	public void serverTimeout(ServerConnectionEvent event) {
		System.out.println("Served Time Out ! (shell="+event.getServerShell()+" ; serverId="+event.getServerID()+")");
		serverConnected = false;
		ServerConnectionServices.getInstance().removeServerConnectionListener(this);
	}


}

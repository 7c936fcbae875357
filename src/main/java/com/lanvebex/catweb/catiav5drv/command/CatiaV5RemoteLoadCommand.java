package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5RemoteModel;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.remote.model.RemoteUploaderThread;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

/**
 * "Load CATIA V5" command for use in the
 * <b>remote viewers</b>. Handles a particular case of document node formats and URLs (see method addDocument).<br>
 * Each document is downloaded through a remote downloader task.
 */
public class CatiaV5RemoteLoadCommand extends CatiaV5LoadCommand {

	/**
	 * To initialize the Catia driver
	 */
	public void initialize() {
		super.initialize();

	} //

	/**
	 * Starts processing by the command.<br>
	 * Refer to Command in CATLET developer guide.
	 */
	public void start() {
		Trace.println("CatiaV5 Load Command starting...");       //$NON-NLS-1$

		// models[0] must be a CommonModel and models[1] the CatiaV5RemoteModel created in
		// setModel; calling start before setModel fails the cast.
		CommonModel model = (CommonModel) this.models[0];
		CatiaV5RemoteModel remoteModel = (CatiaV5RemoteModel) this.models[1];

		try {
			// Get the master CATlet name
			String masterCATletName = this.getMasterCATletName();
			int nbDocs = documentsToLoad.size();
			CatiaV5DocumentNode[] nodes = new CatiaV5DocumentNode[nbDocs];
			CatiaV5RemoteDownloaderThread downloadTask = null;
			RemoteUploaderThread uploadTask = null;

			// Each document gets its own node and its own upload/download task pair; tasks are
			// only queued here and run when startDownload is called.
			for (int i = 0; i < nbDocs; i++) {
				Document d = (Document) documentsToLoad.elementAt(i);
				nodes[i] = new CatiaV5DocumentNode(remoteModel,
												   (Document) documentsToLoad.elementAt(i));
				uploadTask = new RemoteUploaderThread();
				downloadTask = new CatiaV5RemoteDownloaderThread(nodes[i], masterCATletName);
				downloadTask.setCATlet(this.getMasterCATlet());
				model.addTask(uploadTask,
							  downloadTask);
			}
			// Downloads start once, after every task is queued, so a failure while building one
			// node skips starting the whole batch.
			model.startDownload(autoReframeMode);
		}
		catch (Exception e) {
			Trace.println("Error while downloading documents:");
			Trace.printStackTrace(e);
		}
		// The queue is cleared whether or not an exception occurred, so a failed batch is not
		// retried by the next start.
		documentsToLoad.removeAllElements();
	} // Endof start /////////////////////////////

	/**
	 * To add a document node in CATIAV5 document tree.<br>
	 * Handles URLs with remotefile:, cdm: and vpm: protocols; file: URLs are rejected.<br>
	 * @see com.lanvebex.catweb.base.net.url
	 */
	public boolean addDocument(PortalURL urla) {
		// Protocol matching is case-sensitive; any other protocol goes to handleUnknownProtocol.
		String protocol = urla.getProtocol();

		// Local files are refused with a message rather than loaded, and false tells the caller
		// nothing was added.
		if (protocol.equals("file")) { //$NON-NLS-1$
			CommonSupport.sendNonAckMessage(1,
											CatiaV5Language.getMessageString("RemoteViewerCannotHandleLocalFile")         //$NON-NLS-1$
											);
			return false;
		}

		else if (protocol.equals("remotefile")) { //$NON-NLS-1$
			return addRemoteFileURL(urla);
		}

		else if (protocol.equals("cdm")) { //$NON-NLS-1$
			return addCDM(urla);
		}

		else if (protocol.equals("vpm")) { //$NON-NLS-1$
			return addVPM(urla);
		}

		else {
			return handleUnknownProtocol(urla);
		}
	} // Endof addDocument ////////////////////////

	/**
	 * To set the model to be used. A remote model is created as the second model.
	 */
	public void setModel(Model model) {
		this.models[0] = model;
		// The remote model is rebuilt on every call, so any state held by a previous remote model
		// is dropped.
		this.models[1] = new CatiaV5RemoteModel((CommonCATlet)this.getMasterCATlet());
	}   //

	/**
	 * Returns the name of the driver.
	 */
	public String getDriverName() {
		return "CatiaV5";         //$NON-NLS-1$
	}

	public void setConicViewpoint(boolean flag) {
		View view = ((CommonView)views[0]).getView3D();
		Viewpoint viewpoint = view.getViewpoint();

		// A non-3D viewpoint has no conic flag, so the setter silently does nothing.
		if (!(viewpoint instanceof Viewpoint3D)) {
			return;
		}
		// Spinning is stopped before the projection changes, then the view is redrawn to show it.
		view.stopSpin();
		((Viewpoint3D)viewpoint).setConicFlag(flag);
		view.refresh();
	}

	public boolean getConicViewpoint() {
		// Unlike the setter, this casts without checking and throws ClassCastException if the
		// viewpoint is not a Viewpoint3D.
		return ((Viewpoint3D)((CommonView)views[0]).getView3D().getViewpoint()).getConicFlag();
	}
}

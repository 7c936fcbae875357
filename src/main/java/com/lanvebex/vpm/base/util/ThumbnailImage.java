/*
 * Loads a preview image for a document node on a background thread and shows it on a Swing button.
 * One of the two setThumbNailPreviewImage overloads records the target button and the XNode, then
 * starts the thread. run checks the node type and looks for the viewer vault UUID, first among the
 * last Node's attributes and then through a server command. It reads that vault document's bytes
 * and scales them into an icon. For file nodes whose extension is not in the accepted list, run
 * shows the registry icon for the extension instead, on Windows only.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Because Thread.start may be called only once, each instance serves a single preview request.
 */
public class ThumbnailImage extends Thread {

	private final int FileNode = 4;

	private CATJLabel thumbnailLabel;

	private ThumbnailButton thumbnailButton;

	private String extension_ = null;

	/**
	 * Shared by all instances and built once when the class loads; the constructor reads the
	 * marker server from it.
	 */
	private static StartingModel startModel = new StartingModel(
			CommonSupport.getClientId(), CommonSupport.getServerHost());

	private String markerServer;

	private XNode xnode;

	private String hostServer;

	private String clientID;

	private CATJButton button;

	/**
	 * Set by whichever overload is used. It chooses between button and thumbnailButton in run,
	 * skips doesXNodeQualify, and selects the fixed 60x60 scaling.
	 */
	private boolean PreviewInProperties = false;

	/**
	 * Holds the unscaled icon last decoded by getThumbNail, read through getActImage; run's local
	 * variable of the same name holds the scaled one.
	 */
	private ImageIcon actImage;

	public ThumbnailImage() {
		this.markerServer = startModel.getMarkerServer();
		this.hostServer = CommonSupport.getServerHost();
		this.clientID = CommonSupport.getClientId();
	}

	/**
	 * Set the thumbnail image and start the thread for display
	 * 
	 * @param thumbnailButton
	 *            The button that will display the image.
	 */
	public void setThumbNailPreviewImage(final ThumbnailButton thumbnailButton) {
		this.thumbnailButton = thumbnailButton;

		if (thumbnailButton != null)
			this.xnode = thumbnailButton.getXNode();

		if (thumbnailButton != null && this.xnode != null) {
			// set a flag that this button is for table.
			PreviewInProperties = false;
			// The thread is started only when both a button and a node exist, since run
			// dereferences xnode without checking it.
			start();
		} else {
			if (thumbnailButton == null)
				System.out.println("Failure:-- thumbnailButton is null.");
			if (this.xnode == null)
				System.out.println("Failure:-- node  is null.");
		}
	}

	public void setThumbNailPreviewImage(CATJButton button, XNode xnode) {
		if (button != null && xnode != null) {
			this.PreviewInProperties = true;
			this.button = button;
			this.xnode = xnode;
			// Clears any earlier preview so it is not shown while the new image loads.
			button.setIcon(null);
			start();
		} else {
			if (button == null)
				System.out.println("Failure:-- label is null.");
			if (xnode == null)
				System.out.println("Failure:-- node  is null.");
		}
	}

	public void run() {

		byte[] documentBytes = null;
		// Shadows the field; this local receives the scaled icon.
		ImageIcon actImage = null;
		System.out.println("RUNNING THUMBNAIL THREAD......");

		try {

			if (!isXnodeValid(this.xnode)) {
				return;
			}

			// In properties mode the qualification check is skipped, so doesXNodeQualify never
			// reads thumbnailButton, which that path leaves unset.
			if (PreviewInProperties || doesXNodeQualify(this.xnode)) {

				byte[] viewerVltUUID = this.getViewerVaultUUID(xnode);

				if (viewerVltUUID == null) {

					// Not among the node attributes, ask the server
					byte[] node_UUID = this.getViewerVaultUUIDFromServer(xnode);

					// An empty UUID from the server is treated the same as none.
					if (node_UUID == null || node_UUID.length <= 0) {

						System.out.println("No Image found for this File.");
						return;
					}

					viewerVltUUID = node_UUID;
				}

				documentBytes = this.getDocumentFromVault(viewerVltUUID);

				// Create thumbnail image from the byte[]
				if (documentBytes != null) {
					actImage = getThumbNail(documentBytes);
				}

				if (actImage != null) {
					if (PreviewInProperties) {
						button.setIcon(actImage);
						button.setVisible(true);
					} else {
						thumbnailButton.setIcon(actImage);
					}
				}

			}

			// Otherwise show the default icon for the file extension
			else {
				// extension_ is set only by doesXNodeQualify, for file nodes whose name contains a
				// dot. A name without a dot leaves it null, so no icon is shown.
				if (extension_ != null) {
					if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {
						Image FileIcon = null;
						String FileIconPath = PortalRegistry
								.getIconPathForExtension(extension_);
						FileIcon = ImageLoader
								.loadImagefromClassRoot(FileIconPath + ",L");

						if (FileIcon != null) {
							ImageIcon DefaultFileIcon = new ImageIcon(FileIcon);
							thumbnailButton.setIcon(DefaultFileIcon);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when there is no vault session, when bindDocument yields nothing, or when
	 * reading fails. The buffer is sized from getSize and filled by one read call.
	 */
	private synchronized byte[] getDocumentFromVault(byte[] viewerVltUUID) {

		byte[] documentBytes = null;
		ENOVIVaultSession vaultSession;
		try {

			vaultSession = VpmModel.getVaultSession();
			if (vaultSession == null) {
				return documentBytes;
			}

			ENOVIVaultDocument vaultDoc = vaultSession
					.bindDocument(viewerVltUUID);
			System.out.println("After Calling vaultSession.bindDocument...");

			try {
				if (vaultDoc != null) {
					vaultDoc.openRead();
					documentBytes = new byte[vaultDoc.getSize()];
					vaultDoc.read(documentBytes);
					vaultDoc.close();
				}
			} catch (ENOVIVaultError vaultError) {
				// An already-opened error leaves the document as it is; any other vault error
				// closes it before the thread is stopped.
				if (vaultError.getCode() == ENOVIVaultError.VAULT_E_ALREADYOPENED) {
					System.out
							.println("VAULT_E_ALREADYOPENED -- Problem reading from vault");
				} else {
					System.out
							.println("Problem reading from vault.. closing vaultDoc");
					vaultDoc.close();
				}
				this.stop();
				System.out
						.println("PSV - After stopping the thread - Exception path");
			} catch (Exception e) {
				e.printStackTrace();
				vaultDoc.close();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return documentBytes;
	}

	protected synchronized boolean doesXNodeQualify(XNode xNode) {
		// For example, "bracket.CATPart" yields "CATPart" and qualifies, while "notes.txt" stores
		// "txt" and returns false so run shows the default icon. The comparison is case-sensitive,
		// so "JPG" does not qualify. Revision nodes qualify without any filename check.
		if (xNode.Type.equals("ENOVIA_VPMDocFile")
				|| xNode.Type.equals("ENOVIA_VPMDocSecuredFile")) {

			String fileNodeName = this.thumbnailButton.getFilename();
			int dotIndex = fileNodeName.lastIndexOf(".");
			if (dotIndex != -1) {
				this.extension_ = fileNodeName.substring(dotIndex + 1);

				if (this.extension_.equals("gif")
						|| this.extension_.equals("jpg")
						|| this.extension_.equals("CATPart")
						|| this.extension_.equals("model"))
					return true;
			}

			System.out.println("Getting default icon");

			return false;
		}

		else if (xNode.Type.equals("ENOVIA_VPMDocumentRevision")) {
			return true;
		}
		System.out.println("Getting default icon");
		return false;
	}

	/**
	 * Accepts the same three node types that doesXNodeQualify handles; any other type makes run
	 * return without changing the button.
	 */
	private synchronized boolean isXnodeValid(XNode xNode) {
		if (xNode.Type.equals("ENOVIA_VPMDocFile")
				|| xNode.Type.equals("ENOVIA_VPMDocSecuredFile")
				|| xNode.Type.equals("ENOVIA_VPMDocumentRevision"))
			return true;
		System.out
				.println("Not a valid xnode type to get thumbnail image"
						+ xnode.Type);
		return false;
	}

	protected synchronized ImageIcon getThumbNail(byte[] thumbnailByte) {
		ImageIcon resizedImage = null;
		if (thumbnailByte != null) {
			ImageIcon icon = new ImageIcon(thumbnailByte);
			// The unscaled icon is kept before resizing.
			this.actImage = icon;

			// Properties previews are forced to 60x60 whatever their aspect ratio. Table previews
			// cap each side on its own: 200x100 becomes 130x100, and 100x50 stays 100x50.
			if (PreviewInProperties) {
				resizedImage = new ImageIcon(icon.getImage()
						.getScaledInstance(60, 60, Image.SCALE_DEFAULT));
			}

			else {
				int width = icon.getIconWidth() > 130 ? 130 : icon
						.getIconWidth();
				int height = icon.getIconHeight() > 120 ? 120 : icon
						.getIconHeight();
				resizedImage = new ImageIcon(icon.getImage().getScaledInstance(
						width, height, Image.SCALE_DEFAULT));
			}
		}

		return resizedImage;
	}

	public ImageIcon getActImage() {
		return this.actImage;
	}

	/**
	 * Get the Viewer vault UUID, i.e. the V508_ViewerVltUuid attribute of the
	 * last Node of the XNode, or null if the attribute is not present.
	 */
	protected synchronized byte[] getViewerVaultUUID(XNode xnode) {

		// Assumes Nodes is non-empty; the last element is taken as the node whose attributes
		// describe the document.
		Node mainNode = xnode.Nodes[xnode.Nodes.length - 1];

		byte[] v508_partImageVltUUID = null;
		for (int i = 0; i < mainNode.AttributeList.length; i++) {

			ProductAttribute attributeItem = mainNode.AttributeList[i];
			// The first attribute with this name wins, and its value is unpacked into raw bytes.
			if (attributeItem.Name.equals("V508_ViewerVltUuid")) {
				v508_partImageVltUUID = OctetSeqHelper
						.extract(attributeItem.Value);
				return v508_partImageVltUUID;
			}
		}
		return v508_partImageVltUUID;
	}

	/**
	 * Get the Viewer vault UUID from the server.
	 */
	protected synchronized byte[] getViewerVaultUUIDFromServer(XNode xnode) {

		byte[] viewerVltUUID = null;

		try {
			ENOVIAppCommand appCommand = ENOVAppCommandFactory
					.createCommand("EDD_GetInfoByUUID");

			appCommand.setParameter("inObjectUUID", new CATOctetList(
					xnode.Nodes[xnode.Nodes.length - 1].UUID));

			// The flag asks the server command to return the viewer vault UUID for the given
			// object UUID.
			appCommand.setParameter("FlagString", "GetViewerVltUuid");

			// Execute
			if (!appCommand.execute()) {
				// On failure the user sees the command's messages, and the null result makes run
				// report that no image was found.
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return viewerVltUUID;
			}
			CATOctetList oViewVltUUIDList = appCommand
					.getByteListResult("oViewVltUUID");

			if (oViewVltUUIDList != null) {
				viewerVltUUID = new byte[oViewVltUUIDList.size()];

				// the list is 1-based
				for (
						int i = 1;i <= oViewVltUUIDList.size() ;i++
				) {
					// The result list is 1-based, so element 1 is stored at index 0 and element
					// size at index size-1.
					viewerVltUUID[i - 1] = (byte) oViewVltUUIDList.get(i);
				}
			}

		} catch (Exception uncheckedException) {

			uncheckedException.printStackTrace();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return viewerVltUUID;
	}

}

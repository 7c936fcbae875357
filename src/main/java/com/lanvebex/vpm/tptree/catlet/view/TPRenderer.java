/*
 * Draws each row of the document tree as one panel holding a lock-state label followed by a label
 * with the node's name and type icon. Shared icons are loaded once in the static block from image
 * paths held in VpmUtilities.customPE. Per-extension document icons are loaded on demand through
 * getImageIcon and cached in this instance's imageBank. getTreeCellRendererComponent picks the
 * type icon from the TPTreeNode's XNode type and the lock or check-in indicator from the node's
 * stored BOLockStatus. It then applies selection colours and returns the same panel for every row.
 */
package com.lanvebex.vpm.tptree.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * The custom tree cell renderer for the document tree.
 */

public class TPRenderer extends JPanel implements TreeCellRenderer {

	/**
	 * Passed to VpmUtilities.getLockType when a part instance's lock icon is chosen.
	 */
	private LogonEvent myLogonEvent = null;
	private JLabel labelLock = null;
	private JLabel labelObject = null;
	protected static ImageIcon rootIcon = null;
	/**
	 * Shared by all instances and replaced on each render of a type whose icon comes from an IE_
	 * property.
	 */
	protected static ImageIcon iconImg = null;
	protected static ImageIcon otherUserLockedIcon = null;
	protected static ImageIcon userLockedIcon = null;
	protected static ImageIcon collapsedFolderIcon = null;
	protected static ImageIcon expandedFolderIcon = null;
	protected static ImageIcon documentIcon = null;
	protected static ImageIcon modelIcon = null;
	protected static ImageIcon imageIcon = null;
	protected static ImageIcon htmlIcon = null;
	protected static ImageIcon tocIcon = null;
	protected static ImageIcon techPackIcon = null;
	private static final String NEW_REVISION_IN = "CheckedInDoc";
	private static final String NEW_REVISION_OUT = "CheckedOutDoc";
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
	/**
	 * Maps an image path to its loaded icon; only getImageIcon fills it, and only with icons that
	 * loaded.
	 */
	private Hashtable imageBank = null;

	static {
		ExtendedProperties customPE = VpmUtilities.customPE;
		rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Root")));
		collapsedFolderIcon = new ImageIcon(
				ImageLoader.loadImagefromClassRoot(customPE.getProperty("Folder_Close")));
		expandedFolderIcon = new ImageIcon(
				ImageLoader.loadImagefromClassRoot(customPE.getProperty("Folder_Open")));

		documentIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Default")));
		tocIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMTOCVersion")));

		modelIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Model")));
		imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Image")));
		htmlIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_HTML")));
		userLockedIcon = VpmUtilities.getLockIcon("locked");
		otherUserLockedIcon = VpmUtilities.getLockIcon("other_locked");
		
		Image techPackImage = ImageLoader.loadImagefromClassRoot(customPE.getProperty("TechPack_Default"));
		// The tech pack icon is created only when its image loads, so techPackIcon can stay null
		// and tech pack rows then show no type icon.
		if (techPackImage != null)
			techPackIcon = new ImageIcon(techPackImage);
		System.out.println("LCS techPackIcon is "+techPackIcon);
	}
	
    public TPRenderer(LogonEvent logonEvent) {
    	myLogonEvent=logonEvent;
    	// Zero gaps keep the lock label flush against the name label.
    	FlowLayout flow = new FlowLayout(FlowLayout.LEFT);
		flow.setHgap(0);
		flow.setVgap(0);
		setLayout(flow);

		labelLock = new JLabel();
		labelObject = new JLabel();

		// Adding order puts the lock label to the left of the name.
		add(labelLock);
		add(labelObject);

		imageBank= new Hashtable ();
    }
    
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		labelObject.setText(value.toString());
		setEnabled(tree.isEnabled());
		setOpaque(true);

		TPTreeNode node = (TPTreeNode) value;
		
		// A node without an XNode skips all type and lock handling and gets the root icon.
		if (node != null && node.getXNode() != null) {
			
			XNode currentNode = node.getXNode();
			DocumentTrace.println(" Dans DocumentRenderer: XNode de type " + currentNode.Type + " et de Name "
					+ currentNode.Name);
			
			if (currentNode.Type.equals("ENOVIA_V514TechPackVersion")) {
				labelObject.setIcon(techPackIcon);
			} else if (currentNode.Type.equals("ENOVIA_VPMTPFolderVersion") // Tech Pack TOC Items. 
					||currentNode.Type.equals("ENOVIA_VPMDocumentRevision") 
					|| currentNode.Type.equals("ENOVIA_VPMDocFile") 
					|| currentNode.Type.equals("ENOVIA_VPMTOCVersion")) {
				
				if (currentNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
					// The folder icon follows the row's expanded state.
					if (expanded) // Tech Pack Folder. 
						labelObject.setIcon(expandedFolderIcon);
					else
						labelObject.setIcon(collapsedFolderIcon);
				} 
				else if (currentNode.Type.equals("ENOVIA_VPMTOCVersion")) {
					labelObject.setIcon(tocIcon);
				} 
				else // Tech Pack Doc. 
					if (currentNode.Type.equals("ENOVIA_VPMDocumentRevision") 
							|| currentNode.Type.equals("ENOVIA_VPMDocFile")) {
						// extension  will be used here to get an icon image from the extension
			    		ProductAttribute[] attrs = currentNode.Nodes[1].AttributeList;
			    		String extension = "";
			    		for(int i=0; i < attrs.length; i++) {
			    			if (attrs[i].Name.equals("V_extension")) {
								extension = VpmUtilities.convertAnyToString(attrs[i].Value);
			    			}
			    		}
			    		
			        	// Extension icons are looked up only on Windows; any other system shows
			        	// the default document icon.
			        	if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)  {
			        		if (extension != null && extension.length() > 0) {
								String imageName = PortalRegistry.getIconPathForExtension(extension);
								if (imageName != null && imageName.length() > 0) {
					        		try {
										// Goes through the cache; a path that fails to load gives
										// null, and the default icon is used instead.
										ImageIcon imageIcon = getImageIcon(imageName);
					    				if (imageIcon != null) {
											labelObject.setIcon(imageIcon);
					    				}
					    				else {
											labelObject.setIcon(documentIcon);
					    				}
					        		}
					        		catch (Exception exp) {
					        			System.out.println("NT service pack less than SP6");
					        		}
								}
								else {
									labelObject.setIcon(documentIcon);
								}
			        		}
			        		else {
			        			labelObject.setIcon(documentIcon);
			        		}
			        	}
			        	else {
			    			labelObject.setIcon(documentIcon);
			        	}
			    	}//endif Document
			} 
			else {
				// Any other type gets the icon named by the property IE_ plus its type, e.g. type
				// X reads key IE_X. This image is loaded on every render rather than cached, and
				// without the property the row shows no icon.
				String ICON_NAME_PREFIX = "IE_";
				String key = ICON_NAME_PREFIX + currentNode.Type;
				String iconName = VpmUtilities.customPE.getProperty(key);
				if (iconName != null) {
					iconImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(iconName));
					labelObject.setIcon(iconImg);

				} else {
					labelObject.setIcon(null);
				}
			}
			BOLockStatus status = node.getLockStatus();
			
			// A folder whose status is still unknown fetches it here and stores it on the node, so
			// later renders reuse it.
			if (node.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") && (status == null)) {
				status = BOLockStatusUtility.getLockStatus(node.getXNode());
				node.setLockStatus(status);
			}
			DocumentTrace.println("Lock status = " + ((status == null) ? "null" : status.status));

			//Check out users icon
			labelLock.setIcon(null);
			labelLock.setVisible(false);

			// Part instances take their icon from the lock type computed for the logged-on user,
			// and show none when no icon maps to that type.
			if (currentNode.Type.equals("VPMBOPartInstance") && status != null) {
				ImageIcon lockicon = VpmUtilities.getLockIcon(VpmUtilities.getLockType(new BOLockStatus[]
					{status}, myLogonEvent));
				if (lockicon != null) {
					labelLock.setIcon(lockicon);
					labelLock.setVisible(true);
				}
			} else if (!currentNode.Type.equals("ENOVIA_V508GenericComp")
					&& !currentNode.Type.equals("ENOVIA_VPMProductRootClass")
					&& !currentNode.Type.equals("ENOVIA_VPMTPRelation")
					&& !currentNode.Type.equals("ENOVIA_VPMProductClass") 
					&& !currentNode.Type.equals("ENOVIA_VPMTOCVersion")) 
			{
				
				// Documents show check-in state instead of lock state. V_IsCheckedIn equal to TRUE
				// gives the checked-in icon, and any other value gives the checked-out icon. When
				// the attribute is missing, the label is still made visible but keeps no icon.
				if (currentNode.Type.equals("ENOVIA_VPMDocumentRevision") || currentNode.Type.equals("ENOVIA_VPMDocFile")) {
					
					String strCheckInOutStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", currentNode);
					
					if (strCheckInOutStatus != null) {
						if ((strCheckInOutStatus != null && strCheckInOutStatus.equals("TRUE"))) {							
							ImageIcon imageIcon = getImageIcon(VpmUtilities.customPE.getProperty(NEW_REVISION_IN));
							labelLock.setIcon(imageIcon);
						} else {
							ImageIcon imageIcon = getImageIcon(VpmUtilities.customPE.getProperty(NEW_REVISION_OUT));
							labelLock.setIcon(imageIcon);
						}
					} else {
						System.out.println("WARNING:  checked in/out status not available for "+ currentNode.Name);
					}
					labelLock.setVisible(true);
				} else {
				  
					if ((status != null) && status.status.equals("locked")) {

						// Owner and current user are compared ignoring case. A row locked by the
						// logged-on user gets the own-lock icon, and any other owner gets the
						// other-user icon.
						if (status.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
							labelLock.setIcon(userLockedIcon);
						} else {
							labelLock.setIcon(otherUserLockedIcon);
						}
						labelLock.setVisible(true);
					} else if ((status != null) && status.status.equals("unlocked")) {
						// An unlocked node makes the label visible, but its icon is still null
						// from the reset above.
						labelLock.setVisible(true);
						
					} else if (currentNode.Type.equals("ENOVIA_VPMPartVersion")) {
						ImageIcon lockIcon =null;
							lockIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLocked")));
							if (lockIcon != null) {
								labelLock.setIcon(lockIcon);
								labelLock.setVisible(true);
							}
					} else if (status != null) {
						ImageIcon imageIcon = VpmUtilities.getLockIcon(status.status);
						if (imageIcon != null) {
							labelLock.setIcon(imageIcon);
							labelLock.setVisible(true);
						}
					}
				}
			}
			// The tooltip is set only when a status exists and the server flag is on.
			if (status != null && ENOVServerFlags.isSpeUiConsistencyActivated()) {
				setToolTipText(VpmUtilities.getLockIconTooltip(currentNode, status));
			}

		} else {
			labelObject.setIcon(rootIcon);
		}

		// Selection colours come from the current look and feel.
		if (selected) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(tree.getBackground());
		}
		return this;
	}

	/**
	 * Method to get the ImageIcon
	 * @param name : Image name
	 */
	private ImageIcon getImageIcon(String name) {
		System.out.println("LCS name is "+name);
		// A cache hit returns the stored icon. On a miss the image is loaded, wrapped and stored,
		// so a path that loads is read only once per renderer.
		ImageIcon imgIcon = (ImageIcon) imageBank.get(name);
		if (imgIcon != null) {
			return imgIcon;

		} else {
			try {

				Image imgImage = null;
				// A missing native library is only traced here; the image stays null and the
				// method returns null just below.
				try {
					imgImage = ImageLoader.loadImagefromClassRoot(name);
				} catch (java.lang.UnsatisfiedLinkError unsatisfied) {
					DocumentTrace.println("UnsatisfiedLinkError");
				}

				// Failed loads are not cached, so the same path is tried again on the next render.
				if (imgImage == null) {
					System.out.println("ERROR! DocumentRenderer::getImageIcon");
					System.out.println("   Failed to load image " + name);
					return null;
				}
				if (imgImage.getSource() == null) {
					return null;
				}
				ImageIcon ici = new ImageIcon(imgImage);
				imageBank.put(name, ici);
				return ici;
			} catch (java.lang.UnsatisfiedLinkError unsatisfied) {
				DocumentTrace.println("UnsatisfiedLinkError");
			} catch (java.lang.NullPointerException nullpointerException) {
				DocumentTrace.println("NullPointerException");
			} catch (Exception e) {
				System.out.println("ERROR! DocumentRenderer::getImageIcon");
				System.out.println("   Failed to load image " + name);
				e.printStackTrace();
			}
		}
		return null;
	}


}

/*
 * Draws each row of the document tree as one horizontal strip of four labels: a link marker, a
 * work-package report status, a lock or check-in status, and the object itself with its type icon
 * and name. getTreeCellRendererComponent returns this same panel for every row, so on each call it
 * resets and refills the labels from the row's DocTreeNode, the type of its XNode, its lock status
 * and the webtop settings. Fixed icons are loaded once into static fields when the class loads,
 * and icons named by custom property keys are loaded and cached through getImageIcon. When a
 * selected row is a report document or a reports branch, rendering also trims the tree's selection
 * through the selectOnly helpers.
 */
package com.lanvebex.vpm.doctree.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.command.AsDesignedPSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class DocumentRenderer extends JPanel
    implements TreeCellRenderer 
{

    /**
     * Logon context, passed to VpmUtilities.getLockType only when a part instance's lock icon is
     * worked out.
     */
    private LogonEvent myLogonEvent = null;
    /**
     * Lock or check-in status label; it is hidden before each row is rendered and shown again only
     * by branches that set a status.
     */
    private JLabel labelLock = null;
    private JLabel labelObject = null;
    /**
     * Work-package report status label; its icon is set only for report documents and cleared for
     * every other node that has an XNode.
     */
    private JLabel labelWP = null;
    /**
     * Link marker label; shown only for documents whose parent is neither a folder version nor a
     * TOC version.
     */
    private JLabel labelLink = null;
    /**
     * Shared by every renderer instance and filled by the static block, so each image is read once
     * per class load rather than once per row.
     */
    protected static ImageIcon rootIcon = null;
    /**
     * Overwritten on every render of a type that has an "IE_" plus type icon property.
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
    protected static ImageIcon wpProcessingIcon = null;
    protected static ImageIcon wpUpToDateIcon = null;
    protected static ImageIcon wpNotUpToDateIcon = null;
    protected static ImageIcon wpErrorIcon = null;
    protected static ImageIcon asDeslockIcon = null;
    protected static ImageIcon imDocLinkIcon = null;
    protected static ImageIcon imDocExpLinkIcon = null;
    protected static ImageIcon imRepLinkIcon = null;
    protected static ImageIcon imRepExpLinkIcon = null;
    /**
     * Joined with "Locked" to form the property key of the lock icon shown for part versions when
     * the UI consistency flag is off.
     */
    private static final String PREFIX = "IE_ENOVIA_VPM";
    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
    
    /**
     * Settings that drive the colouring of shared documents; they are read again on every render
     * of a document row rather than once.
     */
    public SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig") ;;
    
    /**
     * Maps an image path to its loaded ImageIcon; only getImageIcon reads and fills it, and it is
     * never cleared.
     */
    private Hashtable imageBank = null;

    /**
     * Kept as a field so that each render can discard the layout sizes cached from the previous
     * row.
     */
    private BoxLayout boxLayout =null;
    
    static {
      // Each icon path comes from a key in the custom properties and is loaded from the class
      // root; the two lock icons come from VpmUtilities instead.
      ExtendedProperties customPE = VpmUtilities.customPE;
      rootIcon               = new ImageIcon(ImageLoader.loadImagefromClassRoot( customPE.getProperty("Root")));
      collapsedFolderIcon     = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Folder_Close")));
      expandedFolderIcon     = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Folder_Open")));
      documentIcon           = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Default")));
      tocIcon                = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("IE_ENOVIA_VPMTOCVersion")));
      modelIcon              = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Model")));
      imageIcon              = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_Image")));
      htmlIcon               = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_HTML")));
      userLockedIcon         = VpmUtilities.getLockIcon("locked");
      otherUserLockedIcon    = VpmUtilities.getLockIcon("other_locked");
      asDeslockIcon          = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("OtherUserLockedDocument"))); 

      wpProcessingIcon       = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPProcessing")));
      wpUpToDateIcon         = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPUpToDate")));
      wpNotUpToDateIcon      = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPNotUpToDate")));
      wpErrorIcon            = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Document_WPError")));

      imDocLinkIcon          = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Documentation_Link")));
      imDocExpLinkIcon       = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("DocExposed_Link")));
      imRepLinkIcon          = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("Representation_Link")));
      imRepExpLinkIcon       = new ImageIcon(ImageLoader.loadImagefromClassRoot(customPE.getProperty("RepExposed_Link")));
    }

    
  /**
   * The four labels are added in the order link, work package, lock, object, which is their
   * left-to-right order in the X_AXIS BoxLayout.
   */
  public DocumentRenderer(LogonEvent _myLogonEvent) 
  {
      super();
      myLogonEvent = _myLogonEvent;
      boxLayout = new BoxLayout(this, BoxLayout.X_AXIS);
      this.setLayout(boxLayout);

      labelWP = new JLabel();
      labelLock = new JLabel();
      labelObject = new JLabel();
      labelLink = new JLabel();
      add(labelLink);
      add(labelWP);
      add(labelLock);
      add(labelObject);
      

      imageBank = new Hashtable();
  }



  public Component getTreeCellRendererComponent( JTree tree,
                                                 Object value,
                                                 boolean selected,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row,
                                                 boolean hasFocus ) {

        // The labels change icon, text and visibility from one row to the next, so the sizes
        // BoxLayout cached for the last row must be thrown away before this row is measured.
        boxLayout.invalidateLayout(this);
        // A folder version is labelled with the V_ID attribute of its first sub-node; every other
        // node, including one without an XNode, is labelled with its toString.
        if  (((DocTreeNode) value).getXNode() != null && ((DocTreeNode) value).getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
          labelObject.setText(VpmUtilities.getAttributeValue("V_ID", ((DocTreeNode) value).getXNode().Nodes[0]));
        else
          labelObject.setText(value.toString());
        // The foreground is reset to black on each call because a shared document rendered earlier
        // may have left the label in the approved colour.
        labelObject.setForeground(Color.black);

        setEnabled( tree.isEnabled() );
        setOpaque( true );
        DocTreeNode node =  (DocTreeNode)value;
        XNode xnode=null;
        ProductAttribute[] attrs;
        String extension="";
        String defaultF = "";
        String tooltip = null;
        String isPrefferredDoc = "";
        Object wscode = null;
        // Default colour for shared non-preferred documents is pure blue (0, 0, 255), used
        // whenever the three colour settings are not all present.
        int rValue = 0;
        int gValue = 0;
        int bValue = 255;
        boolean showShereDoc = false;

        // Everything that depends on the XNode happens in this block; a node without one only gets
        // the root icon.
        if(node!=null && node.getXNode()!=null){
            xnode= node.getXNode();
            DocumentTrace.println(" Dans DocumentRenderer: XNode de type"+ xnode.Type + " et de Name" + xnode.Name);

            // Folder versions, document revisions, doc files and TOC versions get icons from this
            // branch; any other type looks up an "IE_" plus type icon property instead.
            if ( xnode.Type.equals("ENOVIA_VPMTPFolderVersion") ||  xnode.Type.equals("ENOVIA_VPMDocumentRevision") ||
                 xnode.Type.equals("ENOVIA_VPMDocFile") || xnode.Type.equals("ENOVIA_VPMTOCVersion")) {
                
              if ( xnode.Type.equals("ENOVIA_VPMTPFolderVersion") ) {
               if ( expanded )
                 labelObject.setIcon(expandedFolderIcon);
                else
                  labelObject.setIcon(collapsedFolderIcon);
                 } else if ( xnode.Type.equals("ENOVIA_VPMTOCVersion"))
                   labelObject.setIcon(tocIcon);
                 else if ( xnode.Type.equals("ENOVIA_VPMDocumentRevision") || xnode.Type.equals("ENOVIA_VPMDocFile") )  {
                    // The second sub-node's attributes supply the file extension and the preferred
                    // flag; if a name appears twice, the later value wins.
                    attrs = xnode.Nodes[1].AttributeList;
                    for (int i=0; i < attrs.length; i++) {
                      if (attrs[i].Name.equals("V_extension") )
                          extension= VpmUtilities.convertAnyToString(attrs[i].Value);
                      if (attrs[i].Name.equals("V506_IsPreferred") )
                          isPrefferredDoc = VpmUtilities.convertAnyToString(attrs[i].Value);
                    }
                    // If the showApprovedDoc setting is missing or cannot be read, showShereDoc
                    // stays false and no special colour is applied.
                    if(webtopSettingRepo.isPresent("showApprovedDoc"))
               	     {System.out.println("Repository found");
                    	   try {
							showShereDoc = webtopSettingRepo.readBoolean("showApprovedDoc");
						} catch (SettingException e) {
							e.printStackTrace();
						}
            	     }
                    // Colouring only applies to documents that have a parent XNode and whose link
                    // type is 1, the same value that selects the documentation link icons further
                    // down.
                    if (node.getParentXNode() != null && showShereDoc
                    		&& node.getTypeLink() == 1) {
                    	if(webtopSettingRepo.isPresent("appDocFontRedColor")
                    			&& webtopSettingRepo.isPresent("appDocFontGreenColor")
                    			&& webtopSettingRepo.isPresent("appDocFontBlueColor")
                    )
                   	     {
							System.out.println("Repository found");
							try {
								// If one read fails, the values already read stay, so for example
								// a red of 200 with a failing green keeps green 0 and blue 255.
								rValue = webtopSettingRepo.readInt("appDocFontRedColor");
								gValue = webtopSettingRepo.readInt("appDocFontGreenColor");
								bValue = webtopSettingRepo.readInt("appDocFontBlueColor");
							} catch (SettingException e) {
								e.printStackTrace();
							}
                   	     }
                    		// A preferred document, whose V506_IsPreferred value equals TRUE
                    		// ignoring case, stays black; every other qualifying document takes
                    		// the configured colour, for example (200, 0, 0) gives red text.
                    		Color auxColor = new Color(rValue, gValue, bValue);
                    		if (isPrefferredDoc.equalsIgnoreCase("TRUE"))
                    			labelObject.setForeground(Color.black);
                    		else
                    			labelObject.setForeground(auxColor);
                    }
                    // Only on Windows is the file extension mapped to an icon through
                    // PortalRegistry; on other systems every document revision or doc file shows
                    // the default document icon.
                    if ( BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS ) {
                       if ( extension!=null && extension.length() > 0 ) {
                        String imagePath =  PortalRegistry.getIconPathForExtension(extension);
                        if ( imagePath!=null && imagePath.length() > 0 ) {
                          try {
                            // A registry icon path that fails to load makes getImageIcon return
                            // null, so the default document icon is shown instead.
                            ImageIcon img = getImageIcon( imagePath );
                            if ( img != null ) 
                              labelObject.setIcon(img);
                            else 
                              labelObject.setIcon(documentIcon);
                            } catch (Exception exc) {
                              // Printed for any exception raised while looking up or applying the
                              // extension icon.
                              System.out.println("NT service pack less than SP6");
                            }
                         }
                       }
                        else {
                          int openMode = 0;
                          // Without an extension, a document related to the as-designed product
                          // structure shows the as-designed lock icon instead of the plain
                          // document icon.
                          if ( AsDesignedPSUtils.isAsDesPSRelated( node)) {
                              labelObject.setIcon(asDeslockIcon);
                          }
                          else {
                            labelObject.setIcon(documentIcon);
                          }
                        }
                    }
                    else 
                      labelObject.setIcon(documentIcon);
                  } else
                    labelObject.setIcon(rootIcon);
            } else {
              // These icons are loaded from the class root on every render and are not cached in
              // imageBank; a type with no such property shows no icon.
              String iconSpec =  VpmUtilities.customPE.getProperty("IE_"+xnode.Type);
              if (iconSpec!=null) {
                iconImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(iconSpec));
                labelObject.setIcon(iconImg);
              } else {
                labelObject.setIcon(null);
              }
            }
            // The lock status stored on the node is used as is; only a folder version without one
            // fetches it and stores it on the node, so the lookup runs once per folder node.
            BOLockStatus tmpLock = node.getLockStatus();
            if (node.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") && tmpLock == null) {
              tmpLock =  BOLockStatusUtility.getLockStatus(node.getXNode());
              node.setLockStatus( tmpLock );
            }
            DocumentTrace.println("Lock status = "+((tmpLock == null)?"null":tmpLock.status));
            // The renderer panel is shared by all rows, so the lock and link labels are hidden
            // first and only shown by the branches below that need them.
            labelLock.setIcon(null);
            labelLock.setVisible(false);
            labelLink.setIcon(null);
            labelLink.setVisible(false);
            // Part instances get their icon from the lock type computed with the logon context;
            // generic components, product root classes, product classes and TP relations fall into
            // the empty branch below and show no lock icon.
            if (xnode.Type.equals("VPMBOPartInstance") && tmpLock != null) {
              BOLockStatus tmp[] = {tmpLock};
              ImageIcon bocImg= VpmUtilities.getLockIcon(VpmUtilities.getLockType(tmp, myLogonEvent));
              if (bocImg != null) {
                if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
                  tooltip = VpmUtilities.getLockIconTooltip(xnode, tmpLock);
                  node.setToolTipText( tooltip );
                }
                labelLock.setIcon(bocImg);
                labelLock.setVisible(true);
              }
            } else if (xnode.Type.equals("ENOVIA_V508GenericComp")        ||
                       xnode.Type.equals("ENOVIA_VPMProductRootClass")    ||
                       xnode.Type.equals("ENOVIA_VPMTPRelation")          ||
                       xnode.Type.equals("ENOVIA_VPMProductClass")) {
            } else if  (xnode.Type.equals("ENOVIA_VPMDocumentRevision") ||
                        xnode.Type.equals("ENOVIA_VPMDocFile") ||
                        xnode.Type.equals("ENOVIA_VPMTOCVersion")) {
                        // A document whose parent is neither a folder version nor a TOC version
                        // shows a link marker: link type 1 gives the documentation link icon and
                        // any other value the representation link icon, each with an exposed
                        // variant when isExposedBy is true.
                        if(node.getParentXNode()!=null  && !node.getParentXNode().Type.equals("ENOVIA_VPMTPFolderVersion") 
                        		&& !node.getParentXNode().Type.equals("ENOVIA_VPMTOCVersion")) {
                           if (node.getTypeLink() == 1) {
                                  if (node.isExposedBy()) 
                                     labelLink.setIcon(imDocExpLinkIcon );
                                  else 
                                    labelLink.setIcon(imDocLinkIcon);
                                labelLink.setVisible(true);
                            }else {
                                  if (node.isExposedBy()) 
                                    labelLink.setIcon(imRepExpLinkIcon );
                                  else
                                    labelLink.setIcon(imRepLinkIcon);
                                    labelLink.setVisible(true);
                            }
                        }
                        // The check-in flag is read from the document revision attributes of the
                        // XNode; a null value only logs a warning and leaves the lock label
                        // without a new icon.
                        String check = VpmUtilities.getAttributeValue("V_IsCheckedIn",
                                                                      "ENOVIA_VPMDocumentRevision", xnode);
                        if (check != null) {
                          // Checked in: locked by the current user gives CheckedInAndLocked,
                          // locked by someone else gives CheckedInAndLockedByOther, and not locked
                          // gives CheckedInDoc.
                          if (check.equals("TRUE")) {
                            if ((tmpLock != null) && (tmpLock.status.equals("locked"))) {
                              // Owners are compared with the current user ignoring case, so
                              // "Smith" and "smith" count as the same user.
                              if (tmpLock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
                                ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCheckedInAndLocked"));
                                labelLock.setIcon(imgIcon);
                              }
                              else {
                                ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCheckedInAndLockedByOther"));
                                labelLock.setIcon(imgIcon);
                              }
                            }
                            else {
                              ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("CheckedInDoc"));
                              labelLock.setIcon(imgIcon);
                            }
                          }
                          else {
                            // Checked out: locked by someone else gives
                            // CheckedOutAndLockedByOther, while both locked by the current user
                            // and not locked give CheckedOutAndLocked.
                            if ((tmpLock != null) && (tmpLock.status.equals("locked"))) {
                              if (tmpLock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
                                  // For an as-designed related document locked by the current
                                  // user, the object label also switches to the as-designed lock
                                  // icon.
                                  if ( AsDesignedPSUtils.isAsDesPSRelated( node)) {
                                    labelObject.setIcon(asDeslockIcon);
                                  } else {
                                    ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCheckedOutAndLocked"));
                                    labelLock.setIcon(imgIcon);
                                  }
                                ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCheckedOutAndLocked"));
                                labelLock.setIcon(imgIcon);
                              }
                              else {
                                ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCheckedOutAndLockedByOther"));
                                labelLock.setIcon(imgIcon);
                              }
                            }
                            else {
                              ImageIcon imgIcon =  getImageIcon(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCheckedOutAndLocked"));
                              labelLock.setIcon(imgIcon);
                            }
                          }
                        }
                        else {
                          DocumentTrace.println("WARNING:  checked in/out status not available for " + xnode.Name);
                        }
                        // TOC versions replace the check-in icon just set with the plain user or
                        // other-user lock icon when locked, and clear their tooltip when not
                        // locked.
                        if (xnode.Type.equals("ENOVIA_VPMTOCVersion")) {
                          if ((tmpLock != null) && (tmpLock.status.equals("locked")))  {
                            if (tmpLock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
                              labelLock.setIcon(userLockedIcon);
                            } else {
                              labelLock.setIcon(otherUserLockedIcon);
                            }
                          if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
                              // The lockToolTipTOCMsg resource string is formatted with the lock
                              // owner as argument 0.
                              tooltip = MessageFormat
                                         .format(EnoviaLanguage.DocumentDirectorRB.getString( "lockToolTipTOCMsg" ),
                                                 new Object[] {tmpLock.owner});
                              node.setToolTipText( tooltip );
                            }
                          } else {
                            node.setToolTipText( null );
                          }
                        }
                        // For document, doc file and TOC rows the lock label is always made
                        // visible, even if no icon was set above.
                        labelLock.setVisible(true);
                        if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
                          if (!xnode.Type.equals("ENOVIA_VPMTOCVersion")) {
                            // Report documents keep their existing tooltip and only the owner in
                            // its lock line is swapped, e.g. "x<br>Locked By: a<br>y" with owner b
                            // becomes "x<br>Locked By: b<br>y".
                            if (node.isWorkPackageReportDocument() || node.isMergedWorkPackageReportDocument()) {
                              tooltip = node.getToolTipText();
                              if ( tooltip != null && tmpLock != null) {
                                String replacement;
                                replacement = "<br>Locked By: "+tmpLock.owner+"<br>";
                                tooltip = tooltip.replaceFirst("<br>Locked By:(.*?)<br>", replacement);
                                node.setToolTipText( tooltip );
                              }
                            }
                            else {
                              // Other documents get a tooltip from lockToolTipTagMsg naming the
                              // owner when locked, or no tooltip when not locked.
                              if ((tmpLock != null) && (tmpLock.status.equals("locked"))) {
                                tooltip = MessageFormat
                                           .format(EnoviaLanguage.DocumentDirectorRB.getString( "lockToolTipTagMsg" ),
                                                   new Object[] {tmpLock.owner});
                                node.setToolTipText( tooltip );
                              } else {
                                node.setToolTipText( null );
                              }
                            }
                          }
                        }
                        
                        
                    }
                    else if ((tmpLock != null) && (tmpLock.status.equals("locked"))) {
                      // Any remaining locked object shows the plain user or other-user lock icon;
                      // only folder versions also get the lockToolTipFolderMsg tooltip when the UI
                      // consistency flag is set.
                      if (tmpLock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
                        labelLock.setIcon(userLockedIcon);
                      else
                        labelLock.setIcon(otherUserLockedIcon);
                      labelLock.setVisible(true);
                      if (ENOVServerFlags.isSpeUiConsistencyActivated() && xnode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
                         tooltip = MessageFormat
                                    .format(EnoviaLanguage.DocumentDirectorRB.getString( "lockToolTipFolderMsg" ),
                                    new Object[] {tmpLock.owner});
                        node.setToolTipText( tooltip );
                      }
                    } else if ((tmpLock != null) && (tmpLock.status.equals("unlocked"))) {
                        // An unlocked object has its tooltip cleared and its lock label shown, but
                        // no icon was set for it after the reset, so the label stays empty.
                        node.setToolTipText( null );
                        labelLock.setVisible(true);
                    } else if (xnode.Type.equals("ENOVIA_VPMPartVersion")) {
                      // This branch is reached only for part versions whose lock status is null or
                      // neither locked nor unlocked; without the UI consistency flag they show the
                      // PREFIX plus "Locked" icon.
                      if (!ENOVServerFlags.isSpeUiConsistencyActivated()) {
                          ImageIcon img = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty(PREFIX + "Locked")));
                          if (img != null) {
                            labelLock.setIcon(img);
                            labelLock.setVisible(true);
                          }
                      } else {
                          // With the flag set, a part version shows a lock icon only when a lock
                          // status exists, chosen by comparing its owner with the current user.
                          if (tmpLock != null) {
                              if (tmpLock.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
                                labelLock.setIcon(userLockedIcon);
                              else
                                labelLock.setIcon(otherUserLockedIcon);
                              labelLock.setVisible(true);
                              tooltip = VpmUtilities.getLockIconTooltip(xnode, tmpLock);
                              node.setToolTipText( tooltip );
                          }
                      }
                    } else if (tmpLock != null) {
                        // Any other type with some other lock status gets the icon that
                        // VpmUtilities maps to that status string, and is hidden if there is none.
                        ImageIcon bocImg= VpmUtilities.getLockIcon(tmpLock.status);
                        if (bocImg != null) {
                          if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
                            // The tooltip is built from a lock status fetched fresh for the XNode
                            // rather than from the status stored on the node.
                            BOLockStatus compTmpLock =  BOLockStatusUtility.getLockStatus(node.getXNode());
                            tooltip = VpmUtilities.getLockIconTooltip(xnode, compTmpLock);
                            node.setToolTipText( tooltip );
                          }
                          labelLock.setIcon(bocImg);
                          labelLock.setVisible(true);
                      }
                    } else {
                        DocumentTrace.println("Lock icon of object of type " +xnode.Type + " was not handled!");
                      }

            // Report status "processing", "uptodate", "notuptodate" and "error" each map to their
            // own work-package icon; non-report rows get no icon.
            if ( node.isWorkPackageReportDocument() || node.isMergedWorkPackageReportDocument()) {
                String status = node.getWorkPackageReportStatus();
                if ( status.equals("processing"))
                    labelWP.setIcon(wpProcessingIcon);
                else if ( status.equals("uptodate") )
                    labelWP.setIcon(wpUpToDateIcon);
                else if ( status.equals("notuptodate") )
                    labelWP.setIcon(wpNotUpToDateIcon);
                else if ( status.equals("error") )
                    labelWP.setIcon(wpErrorIcon);
                } else {
                  labelWP.setIcon(null);
            }

        } else {
            // A null node or one without an XNode is drawn with the root icon.
            labelObject.setIcon(rootIcon);
        }

        if ( selected ) {

           // Selecting a row also trims the tree selection: a report document keeps only report
           // documents selected, a merged report keeps only merged reports, and a reports branch
           // keeps only itself.
           if ( node.isWorkPackageReportDocument() )
               selectOnlyReports( tree );
            else if ( node.isMergedWorkPackageReportDocument() )
                selectOnlyMergedReports( tree );
           else if ( node.isReportsBranch() )
               selectOnly( tree, node );

           // Selection colours come from the Swing look-and-feel defaults; unselected rows use the
           // normal tree text colour on the tree's own background.
           setBackground( UIManager.getColor("Tree.selectionBackground") );
           setForeground( UIManager.getColor("Tree.selectionForeground") );

       } else {
           setForeground( UIManager.getColor("Tree.textForeground") );
           setBackground( tree.getBackground() );
      }
        return this;
  }


  /**
   * Each selected path whose last node is not equal to the given node is removed, e.g. a folder
   * and the branch selected together leave only the branch.
   */
  private void selectOnly( JTree tree, DocTreeNode node )
  {
    TreePath[] paths = tree.getSelectionPaths();
    for (int i = 0; i < paths.length; i++) {
      if (!((DocTreeNode) paths[i].getLastPathComponent()).equals(node))
        tree.getSelectionModel().removeSelectionPath(paths[i]);
    }
  }

  /**
   * Keeps only the selected paths that end in a work-package report document.
   */
  private void selectOnlyReports( JTree tree )
  {
    TreePath[] paths = tree.getSelectionPaths();
    for (int i = 0; i < paths.length; i++) {
      if (!((DocTreeNode) paths[i].getLastPathComponent()).isWorkPackageReportDocument())
        tree.getSelectionModel().removeSelectionPath(paths[i]);
    }
  }

  /**
   * Keeps only the selected paths that end in a merged work-package report document.
   */
  private void selectOnlyMergedReports( JTree tree )
  {
    TreePath[] paths = tree.getSelectionPaths();
    for (int i = 0; i < paths.length; i++) {
      if (!((DocTreeNode) paths[i].getLastPathComponent()).isMergedWorkPackageReportDocument())
        tree.getSelectionModel().removeSelectionPath(paths[i]);
    }
  }


  // Loaded icons are cached by path in imageBank
  private ImageIcon getImageIcon( String imagePath )
  {
    // Hashtable rejects a null key with a NullPointerException, so a null path is not looked up.
    // So a missing property key yields null instead of an icon.
    if( imagePath == null )
      return null;
    // A cache hit returns the same ImageIcon instance for every later call with that path.
    ImageIcon icon = (ImageIcon) imageBank.get( imagePath );

    if( icon != null )
      return icon;


   try {

     Image image = null;
     try {
       image = ImageLoader.loadImagefromClassRoot( imagePath );
       
     } catch( UnsatisfiedLinkError ule ) {
       DocumentTrace.println("UnsatisfiedLinkError");
      }

     // Failed loads return null without caching, so the same path is tried again on the next
     // render.
     if( image == null ) {
        DocumentTrace.println("ERROR! DocumentRenderer::getImageIcon");
        DocumentTrace.println("   Failed to load image "+imagePath);
        return null;
     }

     // An image with no source is treated as a failure and is likewise not cached.
     if( image.getSource()==null )
       return null;

     icon = new ImageIcon( image );
     // Only a fully loaded icon is stored, so the cache holds no null entries.
     imageBank.put( imagePath, icon );
     return icon;

   } catch( UnsatisfiedLinkError ule ) {
       DocumentTrace.println( "UnsatisfiedLinkError" );
   } catch( NullPointerException npe ) {
       DocumentTrace.println( "NullPointerException" );
   } catch( Exception e ) {
        System.out.println("ERROR! DocumentRenderer::getImageIcon");
        System.out.println("   Failed to load image "+imagePath);
        e.printStackTrace();
   }

    return null;
  }
}

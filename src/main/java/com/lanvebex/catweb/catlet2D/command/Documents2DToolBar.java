/*
 * Builds a strip of four image buttons that act on the documents held by a DocumentManager: close
 * the selection, close all, swap hide/show of the selection and swap the visible space. The
 * constructor loads the localized labels and the button images and waits for the images. It then
 * creates the buttons, registers the toolbar itself as their action listener and adds them to the
 * panel. actionPerformed matches the event source against the button fields and forwards the click
 * to the matching manager call. setWaiting disables buttons and shows a wait cursor, and cleanup
 * detaches the listeners, removes the buttons and nulls the references.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;

/**
  * The toolBar manager.
  * This class manages ToolBar of Documents display.
  *
  */
public class Documents2DToolBar extends ToolsBarPanel {
    /**
     * Receiver of every button action; cleanup sets it to null.
     */
    private DocumentManager manager;
    private int viewerCode;
    /**
     * Current waiting state; setWaiting compares against it, so a repeated call with the same
     * value does nothing.
     */
    private boolean waiting = false;
    /**
     * Cursor that was in use before entering the waiting state, put back when leaving it.
     */
    private Cursor saved_cursor;
    /**
     * Shared by all instances; created in the constructor together with the static label strings.
     */
    private static Cursor wait_cursor;
    private RoundImageButton bCloseDoc;
    private RoundImageButton bCloseAll;
    private RoundImageButton bSwapHideShow;
    private RoundImageButton bSwapVisibleSpace;
    private static String closeDocStr;
    private static String closeAllStr;
    private static String swapHSStr;
    private static String swapVisibleSpaceStr;

    /**
     * This is an instance field, so every new toolbar sees true here and assigns the static labels
     * and the wait cursor again.
     */
    private boolean needToInitializeStaticStrings = true;
  /**
    * ToolBar constructor.
    *
    * @param manager The DocumentManager.
    * @param viewerCode The CATViewer code.
    */
    public Documents2DToolBar(DocumentManager manager, int viewerCode) {

        super();
        this.manager = manager;
        this.viewerCode = viewerCode;
        if(needToInitializeStaticStrings) {
            needToInitializeStaticStrings = false;

            closeDocStr = ViewerLanguage.getMessagesString("CloseDocumentMenu");
            closeAllStr = ViewerLanguage.getMessagesString("CloseAllMenu");
            swapHSStr = ViewerLanguage.getMessagesString("SwapHideShowMenu");
            swapVisibleSpaceStr = ViewerLanguage.getMessagesString("SwapVisibleSpaceMenu");

            wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
        }
       // Images come in pairs per button: an even index is passed as the first image and the
       // following odd index as the second, for the four buttons in the order they are created.
       Image[] img = new Image[8];
        img[0] = ImageLoader.loadImagefromClassRoot("Resources/I_Delete.gif");
        img[1] = ImageLoader.loadImagefromClassRoot("Resources/IF_Delete.gif");
        img[2] = ImageLoader.loadImagefromClassRoot("Resources/I_DeleteAll.gif");
        img[3] = ImageLoader.loadImagefromClassRoot("Resources/IF_DeleteAll.gif");
        img[4] = ImageLoader.loadImagefromClassRoot("Resources/I_SwapHideShow.gif");
        img[5] = ImageLoader.loadImagefromClassRoot("Resources/IF_SwapHideShow.gif");
        img[4] = ImageLoader.loadImagefromClassRoot("Resources/I_SwapHideShow.gif");
        img[5] = ImageLoader.loadImagefromClassRoot("Resources/IF_SwapHideShow.gif");
        img[6] = ImageLoader.loadImagefromClassRoot("Resources/I_SeeShown.gif");
        img[7] = ImageLoader.loadImagefromClassRoot("Resources/IF_SeeShown.gif");


        // Waits for the loaded images before any button is built from them.
        ImageLoader.waitForImages(img);

        bCloseDoc = new RoundImageButton(img[0], img[1], closeDocStr);
        bCloseAll = new RoundImageButton(img[2], img[3], closeAllStr);
        bSwapHideShow = new RoundImageButton(img[4], img[5], swapHSStr);
        bSwapVisibleSpace = new RoundImageButton(img[6], img[7], swapVisibleSpaceStr);

        // The toolbar handles all clicks itself; actionPerformed tells the buttons apart by the
        // event source.
        bCloseDoc.addActionListener(this);
        bCloseAll.addActionListener(this);
        bSwapHideShow.addActionListener(this);
        bSwapVisibleSpace.addActionListener(this);


        /* Default toolbar */
        setVisibleDefaultToolBar(false);
        add(bCloseDoc);
        add(bCloseAll);
        add(bSwapHideShow);
        add(bSwapVisibleSpace);

    }

  /**
    * Cleanup data structures
    */
    public void cleanup() {

        // Listeners are detached before the buttons are removed, so the buttons no longer call
        // back into this toolbar.
        bCloseDoc.removeActionListener(this);
        bCloseAll.removeActionListener(this);
        bSwapHideShow.removeActionListener(this);
        bSwapVisibleSpace.removeActionListener(this);

        remove(bCloseDoc);
        remove(bCloseAll);
        remove(bSwapHideShow);
        remove(bSwapVisibleSpace);



        // After this, actionPerformed and setWaiting must not be called, because both dereference
        // these fields.
        manager = null;
        saved_cursor = null;
        bCloseDoc = null;
        bCloseAll = null;
        bSwapHideShow = null;
        bSwapVisibleSpace = null;

    }

  /**
    * Button Event Management.
    */
    public void actionPerformed(java.awt.event.ActionEvent event) {
        // Each branch returns after its call, so one event runs at most one action, and exceptions
        // from the manager are printed rather than passed up into the event dispatch.
        if (event.getSource() == bCloseDoc) {
            try {
                manager.closeSelection(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (event.getSource() == bCloseAll) {
            try {
                manager.closeAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (event.getSource() == bSwapHideShow) {
            try {
             manager.swapHideShowSelection(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (event.getSource() == bSwapVisibleSpace) {
            try {
                manager.swapVisibleSpace(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

  /**
    * Switchs from/to waiting state.
    */
    public void setWaiting(boolean enable) {
        // Skipping a same-state call keeps a second enable from overwriting saved_cursor with the
        // wait cursor.
        if (waiting == enable)
            return;

        waiting = enable;
	// Only the close and hide/show buttons are toggled here; the visible-space button keeps its
	// current state.
	bCloseDoc.setEnabled(!waiting);
	bCloseAll.setEnabled(!waiting);

	bSwapHideShow.setEnabled(!waiting);

        if (waiting) {
            // The cursor is saved first so that leaving the waiting state restores it.
            saved_cursor = getCursor();
            setCursor(wait_cursor);
        }
        else {
            setCursor(saved_cursor);
        }

    }


    public boolean isWaiting() {
	return waiting;
    }


}

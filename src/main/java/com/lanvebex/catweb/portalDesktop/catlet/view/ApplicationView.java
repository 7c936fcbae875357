/*
 * Receives the model's tab list through propertyChange and rebuilds one tab button per TabInfo.
 * Tab and command clicks return through actionPerformed as ItemEvents to the registered item
 * listeners, with the TabInfo as item for a tab and a request value for a command. Tree CATlets
 * are swapped as CardLayout cards in the info center on the left of the split, and the desktop is
 * added on the right. Showing and hiding the info center goes through setInfoCenterVisible, which
 * saves and restores the divider location around a static flag shared by every instance.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.LightScrollPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ScrollImageButton;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.awt.LightSplitPanel;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

//-----------------------------------------------------------------------------
//  ApplicationView is the main window content of the Webtop.
//  On the left, the column of project tabs (one tab per TabInfo of the model),
//  with the Webtop icon above it and the Webtop commands below it.
//  On the right, the info center (the tree CATlet of the selected project)
//  and the ApplicationDesktop, split by a draggable separator.
//-----------------------------------------------------------------------------
public class ApplicationView extends LightSplitPanel
    implements ViewInterface, ItemSelectable, ActionListener
{
    /**
     * Desktop skins: 0 tab column background, 1 strip shown while the info center is hidden,
     * 2 background under the tabs, 3 logo, 4 route book strip, 5 text button background,
     * 6 bookmark bar background.
     */
    public static Image[] desktopSkins;

    /**
     * Scroll buttons, three images (flat, over, down) per direction: 0 top, 3 bottom, 6 left,
     * 9 right.
     */
    public static Image[] desktopScrollIcons;

    /**
     * Info center state shared by the tab buttons: 1 when shown, 0 when hidden.
     */
    private static int infoCenterStatus = 1;

    /**
     * Item values sent to the item listeners by the Webtop command buttons.
     */
    public static final int CLOSE_REQUEST = 100;
    /**
     * The values are consecutive because actionPerformed sends CLOSE_REQUEST plus the command
     * button's index. Reordering commandButtons changes which value each button sends.
     */
    public static final int HELP_REQUEST = 101;
    public static final int PROPERTIES_REQUEST = 102;
    public static final int HOME_REQUEST = 103;

    private static Trace trace = Trace.getInstance("ApplicationView");

    private BitmapPanel tabColumn;
    private ItemColumn itemColumn;
    private ItemPanel itemPanel;
    private LightScrollPanel itemScroll;
    private ScrollImageButton topScroll;
    private ScrollImageButton bottomScroll;
    private ShowHideBitmapPanel iconPanel;
    private BitmapComponent infoStrip;
    private Container commandPanel;
    private ImageButton[] commandButtons;

    /**
     * Info center area: the tree CATlets, one card each, only the current one shown.
     */
    private Container treeArea;
    private CardLayout treeCards;
    private Component currentTree;

    /**
     * Starts empty rather than null, so the loops over tabs run zero times before the first model
     * update.
     */
    private TabInfo[] tabInfoList = new TabInfo[0];
    /**
     * tabButtons[i] is built from tabInfoList[i], and actionPerformed relies on these matching
     * indexes to find the clicked project.
     */
    private ImageButton[] tabButtons = new ImageButton[0];

    /**
     * Divider location to come back to when the info center is shown again.
     */
    private int restoredDividerLocation;

    /**
     * Listeners are kept in registration order, and fireItemEvent calls them on a snapshot.
     */
    private Vector itemListeners = new Vector();

    /**
     * Runs once when the class loads, before any instance exists, so every view shares the same
     * images.
     */
    static
    {
        desktopSkins = new Image[] {
            ImageLoader.loadImagefromClassRoot("Resources/DesktopTabColumn.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/DesktopInfoHidden.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/DesktopTabFill.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/DesktopLogo.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/DesktopRouteBar.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/DesktopButton.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/DesktopBookmarkBar.gif")
        };
        desktopScrollIcons = new Image[] {
            ImageLoader.loadImagefromClassRoot("Resources/asctflat.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/asctover.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/asctdown.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascbflat.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascbover.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascbdown.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/asclflat.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/asclover.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascldown.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascrflat.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascrover.gif"),
            ImageLoader.loadImagefromClassRoot("Resources/ascrdown.gif")
        };
        // Sizes are read right away by the buttons and panels built on these images.
        ImageLoader.waitForImages(desktopSkins);
        ImageLoader.waitForImages(desktopScrollIcons);
    }

    //-----------------------------------------------------------------------------
    // Constructor.
    // ........................................................................
    public ApplicationView()
    {
        super();
        setBackground(PortalColors.getBackground());

        // Tab column: tabs in a vertical scroll panel between two scroll buttons
        itemPanel = new ItemPanel();
        itemScroll = new LightScrollPanel();
        itemScroll.setView(itemPanel);
        // The button carries LightScrollPanel's TOP_SCROLL name and sends its mouse events to
        // itemScroll. The bottom button is wired the same way with icons 3 to 5.
        topScroll = new ScrollImageButton(desktopScrollIcons[0], desktopScrollIcons[1], desktopScrollIcons[2]);
        topScroll.setName(LightScrollPanel.TOP_SCROLL);
        topScroll.addMouseListener(itemScroll);
        bottomScroll = new ScrollImageButton(desktopScrollIcons[3], desktopScrollIcons[4], desktopScrollIcons[5]);
        bottomScroll.setName(LightScrollPanel.BOTTOM_SCROLL);
        bottomScroll.addMouseListener(itemScroll);
        // ItemColumn places these three itself with explicit bounds, so their add order carries no
        // layout meaning.
        itemColumn = new ItemColumn();
        itemColumn.add(topScroll);
        itemColumn.add(itemScroll);
        itemColumn.add(bottomScroll);

        // Webtop commands, in the order of their item values: close, help, properties, home
        commandButtons = new ImageButton[] {
            createCommandButton("Resources/IF_W_Close.gif", BaseLanguage.getWidgetsString("Button_Close")),
            createCommandButton("Resources/IF_ShowHelpTopic.gif", BaseLanguage.getWidgetsString("Button_Help")),
            createCommandButton("Resources/IF_Properties.gif", BaseLanguage.getWidgetsString("Button_Properties")),
            createCommandButton("Resources/IF_Home.gif", DSWebtopLanguage.getWidgetsString("Navigation_Home"))
        };
        commandPanel = new Container();
        commandPanel.setLayout(new GridLayout(commandButtons.length, 1));
        // The buttons are added in reverse, so the grid shows home at the top and close at the
        // bottom. The array keeps the order that actionPerformed needs.
        for (int i = commandButtons.length - 1; i >= 0; i--)
            commandPanel.add(commandButtons[i]);

        // Strip standing for the info center while it is hidden; a click shows it again
        infoStrip = new ApplicationViewClosure2(this, desktopSkins[1]);
        infoStrip.setScale(false);
        infoStrip.addMouseListener(this);

        // The skin is drawn unscaled. The children go into BorderLayout regions, and setIcon later
        // fills North.
        tabColumn = new BitmapPanel(desktopSkins[0]);
        tabColumn.setScale(false);
        tabColumn.setLayout(new BorderLayout());
        tabColumn.add("Center", itemColumn);
        tabColumn.add("South", commandPanel);
        tabColumn.add("East", infoStrip);
        add("West", tabColumn);

        // Info center
        treeCards = new CardLayout();
        treeArea = new Container();
        treeArea.setLayout(treeCards);
        treeArea.setBackground(PortalColors.getBackground());

        setOneView(false);
        addLeftComponent(treeArea);
        // This is needed because infoCenterStatus is static: a view built while another has hidden
        // the info center starts out hidden, and its first show falls back to this value.
        restoredDividerLocation = getDividerLocation();
        validate();
    }

    private ImageButton createCommandButton(String iconPath, String tip)
    {
        ImageButton button = new TextImageButton(ImageLoader.loadImagefromClassRoot(iconPath));
        button.setTip(tip);
        // Each command button reports to actionPerformed, which recovers its command from the
        // button's index in commandButtons.
        button.addActionListener(this);
        return button;
    }

    //-----------------------------------------------------------------------------
    // Info center
    // ........................................................................

    /**
     * Returns 1 while the info center is shown, 0 while it is hidden.
     */
    public static int infoCenterStatus()
    {
        return infoCenterStatus;
    }

    public static boolean infoCenterVisible()
    {
        return infoCenterStatus == 1;
    }

    /**
     * Shows or hides the info center; the desktop takes the whole width while it is hidden.
     */
    public void setInfoCenterVisible(boolean visible)
    {
        // Returning early when nothing changes keeps a repeated hide from overwriting the saved
        // divider location with the collapsed one.
        if (visible == infoCenterVisible())
            return;
        trace.println("Info center visible: " + visible);
        if (visible)
        {
            // The tree area is made visible and laid out before the saved divider location is
            // applied.
            infoCenterStatus = 1;
            treeArea.setVisible(true);
            doLayout();
            setDividerLocation(restoredDividerLocation);
        }
        else
        {
            // The location is saved before hiding, while it still reflects the visible info
            // center.
            restoredDividerLocation = getDividerLocation();
            infoCenterStatus = 0;
            treeArea.setVisible(false);
            Image strip = desktopSkins[1];
            // The strip takes the skin image's width, or 16 pixels if the image is null, and the
            // full height of the tab column.
            infoStrip.setSize(strip == null ? 16 : strip.getWidth(this), tabColumn.getSize().height);
        }
        // Invalidating the tab column first makes validate lay it out again with the strip's new
        // size.
        tabColumn.invalidate();
        validate();
        doLayout();
        repaint();
        itemPanel.repaint();
    }

    /**
     * Divider location that the info center gets back when it is shown: the current one while it
     * is shown, the one it had when it was hidden otherwise.
     */
    public int getSeparatorLocationWhenRestored()
    {
        if (infoCenterVisible())
            return getDividerLocation();
        return restoredDividerLocation;
    }

    /**
     * Shows a tree CATlet in the info center; a CATlet already shown there is brought back.
     */
    public void setTreeComponent(ICATlet catlet)
    {
        // The cast requires the CATlet to be an AWT Component; anything else throws
        // ClassCastException.
        Component tree = (Component) catlet;
        String key = cardName(tree);
        // Adding only when the tree is not already a child avoids a second card for the same
        // CATlet.
        if (tree.getParent() != treeArea)
            treeArea.add(key, tree);
        tree.setVisible(true);
        // Showing the card by its key hides the tree shown before. The info center is then forced
        // visible, even if the user had hidden it.
        treeCards.show(treeArea, key);
        currentTree = tree;
        setInfoCenterVisible(true);
        treeArea.validate();
    }

    /**
     * Takes a tree CATlet out of the info center.
     */
    public void removeTreeComponent(ICATlet catlet)
    {
        Component tree = (Component) catlet;
        if (tree.getParent() == treeArea)
            treeArea.remove(tree);
        if (currentTree == tree)
            currentTree = null;
        treeArea.validate();
        treeArea.repaint();
    }

    private static String cardName(Component tree)
    {
        // Cards are keyed by identity hash in hex, so each CATlet object gets a card name without
        // needing a name of its own.
        return Integer.toHexString(System.identityHashCode(tree));
    }

    //-----------------------------------------------------------------------------
    // Webtop icon and desktop
    // ........................................................................

    /**
     * Sets the Webtop icon shown above the tabs; a click on it shows or hides the info center.
     */
    public void setIcon(Image icon)
    {
        // The previous icon panel is detached and removed first, so repeated calls leave at most
        // one panel in North.
        if (iconPanel != null)
        {
            iconPanel.removeMouseListener(this);
            tabColumn.remove(iconPanel);
            iconPanel = null;
        }
        if (icon != null)
        {
            // ApplicationViewClosure must extend ShowHideBitmapPanel to fit in iconPanel, so
            // building it registers this view as mouse listener; the removal above undoes that.
            iconPanel = new ApplicationViewClosure(this, icon);
            tabColumn.add("North", iconPanel);
        }
        tabColumn.validate();
    }

    public void addDesktop(ApplicationDesktop desktop)
    {
        addRightComponent(desktop);
        doLayout();
    }

    //-----------------------------------------------------------------------------
    // Project tabs
    // ........................................................................

    public ItemPanel getItemPanel()
    {
        return itemPanel;
    }

    /**
     * Builds one tab per TabInfo of the last list received from the model. The selected project
     * stays selected when it is still in the list.
     */
    public void refreshItemPanel()
    {
        // The selection is read before the buttons are replaced. With no tabs yet, the item panel
        // is not asked.
        TabInfo selected = (tabButtons.length > 0) ? itemPanel.getSelectedTabInfo() : null;

        // Old buttons stop reporting to this view, so a stale button cannot fire a selection by an
        // old index.
        for (int i = 0; i < tabButtons.length; i++)
            tabButtons[i].removeActionListener(this);

        ImageButton[] buttons = new ImageButton[tabInfoList.length];
        for (int i = 0; i < tabInfoList.length; i++)
        {
            String iconPath = tabInfoList[i].getIconPath();
            // A null or empty icon path, or a null result from the loader, falls back to the
            // bookmark icon.
            Image icon = (iconPath == null || iconPath.length() == 0) ? null : ImageLoader.loadImagefromClassRoot(iconPath);
            // Same default icon as the projects created by the model
            if (icon == null)
                icon = ImageLoader.loadImagefromClassRoot("Resources/IF_W_Bookmark.gif");
            // The normal image is derived by createBlueImage, and the unmodified icon becomes the
            // pushed image. A TabInfo that is not valid gets a disabled tab.
            OngletImageButton button = new OngletImageButton(OngletImageButton.createBlueImage(icon), tabInfoList[i].getLabel(), true);
            button.setPushedImage(icon);
            button.setEnabled(tabInfoList[i].isValid());
            button.addActionListener(this);
            buttons[i] = button;
        }
        tabButtons = buttons;
        itemPanel.addItemButtons(tabButtons, tabInfoList);

        // The old selection is matched by identity, so it is restored here only when the new list
        // holds the very same TabInfo object.
        for (int i = 0; i < tabInfoList.length; i++)
        {
            if (tabInfoList[i] == selected)
                tabButtons[i].getImageButtonGroup().setCurrent(tabButtons[i]);
        }

        itemScroll.doLayout();
        itemColumn.validate();
        itemPanel.repaint();
    }

    //-----------------------------------------------------------------------------
    // ViewInterface
    // ........................................................................

    public Component getGUI()
    {
        return this;
    }

    /**
     * Follows the tab list of the ApplicationModel.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Other property names are ignored. A null list is replaced by an empty one, so the tab
        // loops never meet null.
        if (evt.getPropertyName().compareTo("TabInfoList") == 0)
        {
            TabInfo[] list = (TabInfo[]) evt.getNewValue();
            tabInfoList = (list == null) ? new TabInfo[0] : list;
            refreshItemPanel();
        }
        else if (evt.getPropertyName().compareTo("TabInfoIcon") == 0)
        {
            // An icon change goes straight to the item panel without rebuilding the tabs.
            itemPanel.changeProjectIcon((TabInfo) evt.getNewValue());
        }
    }

    public void cleanup()
    {
        // Undoes each listener registration the view made on its tabs, commands, icon and strip,
        // so they no longer call back into it. It then empties the info center and forgets its own
        // item listeners.
        for (int i = 0; i < tabButtons.length; i++)
            tabButtons[i].removeActionListener(this);
        for (int i = 0; i < commandButtons.length; i++)
            commandButtons[i].removeActionListener(this);
        if (iconPanel != null)
            iconPanel.removeMouseListener(this);
        infoStrip.removeMouseListener(this);
        treeArea.removeAll();
        currentTree = null;
        itemListeners.removeAllElements();
    }

    //-----------------------------------------------------------------------------
    // Events
    // ........................................................................

    /**
     * A tab click selects its project, a command button click asks for its command.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();
        // Tabs are checked first. The clicked project is sent as the event's item, with state
        // SELECTED.
        for (int i = 0; i < tabButtons.length; i++)
        {
            if (source == tabButtons[i])
            {
                trace.println("Project selected: " + tabInfoList[i].getLabel());
                fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, tabInfoList[i], ItemEvent.SELECTED));
                return;
            }
        }
        for (int i = 0; i < commandButtons.length; i++)
        {
            if (source == commandButtons[i])
            {
                // The command's index is carried in the state change field: the home button, at
                // index 3, sends 103 (HOME_REQUEST) with a null item.
                fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, CLOSE_REQUEST + i));
                return;
            }
        }
    }

    /**
     * A left click on the Webtop icon shows or hides the info center; one on the hidden info
     * center strip shows it again. Releases on the separator go on to the split panel.
     */
    public void mouseReleased(MouseEvent evt)
    {
        // Only left-button releases on the icon or the strip count. An icon click toggles the info
        // center, and a strip click always shows it.
        if ((evt.getSource() == iconPanel || evt.getSource() == infoStrip)
            && (evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
        {
            setInfoCenterVisible(evt.getSource() == infoStrip || !infoCenterVisible());
        }
        // Every release, handled or not, is passed on to LightSplitPanel's own mouseReleased.
        super.mouseReleased(evt);
    }

    public Object[] getSelectedObjects()
    {
        TabInfo selected = itemPanel.getSelectedTabInfo();
        // No selection gives null rather than an empty array.
        if (selected == null)
            return null;
        return new Object[] { selected };
    }

    public void addItemListener(ItemListener listener)
    {
        itemListeners.addElement(listener);
    }

    public void removeItemListener(ItemListener listener)
    {
        itemListeners.removeElement(listener);
    }

    private void fireItemEvent(ItemEvent evt)
    {
        // Listeners are called on a copy, so one that adds or removes listeners while handling the
        // event does not disturb this loop.
        Vector copy = (Vector) itemListeners.clone();
        for (int i = 0; i < copy.size(); i++)
            ((ItemListener) copy.elementAt(i)).itemStateChanged(evt);
    }

    //-----------------------------------------------------------------------------
    // Inner classes
    // ........................................................................

    /**
     * Background panel that shows or hides the info center when it is clicked.
     */
    class ShowHideBitmapPanel extends BitmapPanel
    {
        ShowHideBitmapPanel(Image image)
        {
            super(image);
            setScale(false);
            setBitmapCentered(true);
            addMouseListener(ApplicationView.this);
        }
    }

    /**
     * Holds the tab scroll panel between its two scroll buttons. Other children (the tab rename
     * field) keep the bounds they are given.
     */
    class ItemColumn extends Container
    {
        ItemColumn()
        {
            setLayout(null);
        }

        public Dimension getPreferredSize()
        {
            // The width is the widest of the three parts and the height is their sum: tabs 300
            // high between two 12-pixel buttons ask for 324.
            Dimension items = itemPanel.getPreferredSize();
            Dimension top = topScroll.getPreferredSize();
            Dimension bottom = bottomScroll.getPreferredSize();
            return new Dimension(Math.max(items.width, Math.max(top.width, bottom.width)),
                                 items.height + top.height + bottom.height);
        }

        public Dimension getMinimumSize()
        {
            Dimension pref = getPreferredSize();
            // The minimum keeps only the two scroll buttons' height, letting the tab list shrink
            // to nothing.
            return new Dimension(pref.width, topScroll.getPreferredSize().height + bottomScroll.getPreferredSize().height);
        }

        public void doLayout()
        {
            Dimension size = getSize();
            int topHeight = topScroll.getPreferredSize().height;
            int bottomHeight = bottomScroll.getPreferredSize().height;
            topScroll.setBounds(0, 0, size.width, topHeight);
            // The scroll panel gets what remains between the buttons, never a negative height. The
            // bottom button stays pinned to the bottom edge, even when the column is shorter than
            // both buttons.
            itemScroll.setBounds(0, topHeight, size.width, Math.max(0, size.height - topHeight - bottomHeight));
            bottomScroll.setBounds(0, size.height - bottomHeight, size.width, bottomHeight);
        }
    }
}

package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implementation of the banner widget.
 * <br><b>Role:</b><br> The "banner" typically displays 'application title' as well 
 * as icons.
 * 
 * <br><b>Category:</b> Widget-catweb
 */
public class CATJBanner extends JPanel {
    
    /**
     * Internal representation of the label viewing the 
     * 'application title'.
     */
    protected JLabel titleLabel;
    
    /**
     * Internal representation of the container that views 
     * the list of icons.
     */
    protected JPanel iconsContainer;
    
    
    protected JPanel horizontalBar;
    /**
     * Internal representation of the widget's work area.
     */
    protected CATJBitmapPanel workarea;
            
    /**
     * Insets returned by getInsets()
     */ 
    protected Insets insets = new Insets(5,5,5,5);
    
    /**
     * Default font used to display the 'application title'
     */
    final protected static Font defaultFont = new Font("Dialog", Font.BOLD, 18);
    
    /**
     * The bitmap which is displayed in background of the 
     * banner work area.
     */
    private static  ImageIcon[] backIcons = {null};
    
    static {
        // Loaded once for all banners; the constructor reads backIcons[0], so it must be set
        // before any instance is built.
        backIcons[0] = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/bannerBack.gif"));
    }
    
    /**
     * Instantiation and layout of the banner style panel.
     * Default icons
     * Does not display the title label.
     */
    public CATJBanner() {
        // Empty title, so no text shows; null icons leave the icon row empty.
        this("", null);
    }
    
    /**
     * Instantiation and layout of the banner style panel.
     * Default icons
     * Displays the <i>Title</i> label.
     * @param title Title of the banner.
     */
    public CATJBanner(String title) {
        this(title, null);
    }
    
    /**
     * Instantiation and layout of the banner style panel.
     * @param title Title of the banner.
     * @param icons List of icons displayed in the banner.
     */
    public CATJBanner(String title, Icon[] icons) {
        super();
        
        // Transparent so only the bar and work area paint their own backgrounds.
        setOpaque(false);
        
        // Le Panel principal qui à 2 enfants
        GridBagLayout internal = new GridBagLayout();
        setLayout(internal);

        // Le bandeau
        horizontalBar = new JPanel();
        horizontalBar.setBackground(PortalColors.getColor("Swing.Banner.Background2"));
        horizontalBar.setOpaque(true);
        // Width 1 is only a placeholder; the HORIZONTAL fill stretches the bar to the panel width,
        // while the height stays 7 pixels.
        horizontalBar.setPreferredSize(new Dimension(1,7));
        horizontalBar.setMaximumSize(new Dimension(1,7));
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // weighty 1 here and 0 for the work area, so extra height goes to the bar row and the work
        // area keeps its preferred height.
        constraints.weightx=1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;    
                
        internal.setConstraints(horizontalBar,constraints);
        this.add(horizontalBar);
        
        // La zone de travail
        workarea = new CATJBitmapPanel(backIcons[0].getImage(),false);
        // Image collée, et alignée à gauche
        workarea.setRepeat(false);
        // With both scale and repeat off, the image is drawn once at its own size, pinned to the
        // left edge.
        workarea.setScale(false);
        workarea.setLocation(CATJBitmapPanel.WEST);
        
        GridBagLayout internal2 = new GridBagLayout();
        workarea.setLayout(internal2);
        
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx=1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;    
                
        internal.setConstraints(workarea,constraints);
        this.add(workarea);
        
        // still needed here to set the other properties.
        workarea.setBackground(PortalColors.getColor("Swing.Banner.Background"));
        workarea.setForeground(PortalColors.getColor("Swing.Banner.Foreground"));
        workarea.setOpaque(true);
        setFont(defaultFont);
        
        // Ensuite le container d'icones à gauche
        iconsContainer = new JPanel();
        iconsContainer.setOpaque(false);
        iconsContainer.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Must run after iconsContainer exists, as setIcons clears and fills it.
        setIcons(icons);
        
        // Reuses the constraints object; setConstraints copies it, so changing it afterwards does
        // not affect the components already placed.
        constraints.gridx = 0;
        constraints.gridy = 0;
        // weightx 0 keeps the icon column at its preferred width, leaving the extra width to the
        // title.
        constraints.weightx= 0;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.VERTICAL;    
                
        internal2.setConstraints(iconsContainer,constraints);
        workarea.add(iconsContainer);
            
        // Et enfin le titre à droite
        titleLabel = new JLabel(title);
        titleLabel.setForeground(PortalColors.getColor("Swing.Banner.Foreground"));
        titleLabel.setFont(defaultFont);
        
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx= 1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;    
                
        internal2.setConstraints(titleLabel,constraints);
        workarea.add(titleLabel);
        
        
        validate();
        
    }
    
    /**
     * Changes the text of the <i>Title</i> label.
     * @param text New text  
     */
    public void setText(String text) {
        titleLabel.setText(text);    
    }
    
    /**
     * Returns the current text of the <i>Title</i> label.
     * @return Text of the <i>Title</i> label. 
     */
    public String getText() {
        return titleLabel.getText();
    }

    /**
     * Adds the specified icon at the end of the icons list.
     * @param icon icon that will be added in the list.
     */
    public void addIcon(Icon icon) {
        // Appends by inserting at the current component count.
        addIconAt(icon,iconsContainer.getComponentCount());
    }

    /**
     * Adds the specified icon at the specified position in the icons list.
     * @param icon Icon that will be added in the list.
     * @param index Index at wich the icon will be inserted. 
     */
    public void addIconAt(Icon icon, int index) {
        JLabel temp = new JLabel(icon);
        iconsContainer.add(temp,index);
        validate();
    }
    
    /**
     * Removes the supplied icon from the icons list.
     * @param icon icon to be removed from the icons list.
     */
    public void removeIcon(Icon icon) {
        
        int nbIcons = iconsContainer.getComponentCount();
        JLabel aLabel;
        JLabel toRemove = null;
        
        // Seeking for the corresponding icon
        for (int i = 0; i < nbIcons; i++) {
            // Every child of iconsContainer is assumed to be a JLabel built by the icon methods.
            aLabel = (JLabel)iconsContainer.getComponent(i);
            // The last label that matches is kept, so only one copy is removed when an icon
            // appears twice; a label with a null icon throws here.
            if (aLabel.getIcon().equals(icon)) {
                toRemove = aLabel;
            }
        }
        
        if (toRemove != null) {
            iconsContainer.remove(toRemove);
            validate();
        }
    }
    
    /**
     * Removes the icon in the icons list at the specified position.
     * @param index Specifies wich icon is to be removed, according to its position.
     */
    public void removeIconAt(int index) {
        // An index past the end is ignored, but a negative index is passed on to remove.
        if (index < iconsContainer.getComponentCount())
            iconsContainer.remove(index);
        
        validate();
    }

    /**
     * Changes the icons list that will be displayed in the banner panel.
     * @param icons New icons list.
     */
    public void setIcons(Icon[] icons) {
    
        // Replaces the whole row; a null array leaves it empty.
        iconsContainer.removeAll();
        
        if (icons != null) {
            for (int i=0; i<icons.length; i++) {
                JLabel temp = new JLabel(icons[i]);
                iconsContainer.add(temp);               
            }
        }
       
        validate(); 
    }
    
    /**
     * Returns the icons list that is currently displayed by the banner panel.
     * @return Icons list that is currently displayed by the banner panel.
     */
    public Icon[] getIcons() {
        int nbIcons = iconsContainer.getComponentCount();
        // A new array is built from the labels, so changing it does not change the banner.
        Icon[] icons = new Icon[nbIcons];
        
        for (int i=0; i<nbIcons; i++) {
            icons[i] = ((JLabel)iconsContainer.getComponent(i)).getIcon();
        }
        
        return icons;
    }

    /**
     * Returns the Insets object associated with this panel.
     * @return The current Insets object.
     */
    public Insets getInsets() {   
        // Returns the live object; callers that change it skip the relayout done in setInsets.
        return this.insets;    
    }

    /**
     * Changes the size of the space between edges and icons, at the different sides.
     * @param top  Size of borders at the top side
     * @param left  Size of borders at the left side
     * @param bottom  Size of borders at the bottom side
     * @param right Size of borders at the right side
     */
    public void setInsets(int top, int left, int bottom, int right) {
        
        boolean relayout = false;
        // Only a real change triggers revalidate, though the values are always written.
        if((top != insets.top) ||
           (left != insets.left) ||
           (bottom != insets.bottom) ||
           (right != insets.right) ) {
                relayout = true;
        }
        
        insets.top = top;
        insets.left = left;
        insets.bottom = bottom;
        insets.right = right;
        
        if(relayout) {
            revalidate();
        }
    }
}

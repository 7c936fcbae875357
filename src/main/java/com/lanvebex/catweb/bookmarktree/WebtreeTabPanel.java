package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * No model managment in this tab panel : add components and tabs manually
 */
public class WebtreeTabPanel extends Panel
implements MouseListener
{

    private static Trace trace = Trace.getInstance("Webtree");

    private TabPanel ongletPanel;
    private Panel tabContainer;
    private CardLayout cardLayout;
    private boolean currentTabChanged;


    public WebtreeTabPanel()
    {
        this.setLayout(new BorderLayout());

        // we create the panel which will contain the tab
        ongletPanel = new TabPanel(this);
        // The tab strip sits below the content, in the South region.
        this.add("South", ongletPanel);

        // we create the panel which will contain the elements
        tabContainer = new Panel();
        cardLayout = new CardLayout();
        tabContainer.setLayout(cardLayout);
        this.add("Center", tabContainer);

        this.validate();

        currentTabChanged = false;
    }

    /**
     * The tab title doubles as the CardLayout key, so titles must be unique; a repeated title
     * replaces the earlier card's mapping.
     */
    public void addTab(String n, Component c, boolean current)
    {
        // we add the tab
        Label l = ongletPanel.addItem(n);
        // Tabs are switched on mouse press, not on click.
        l.addMouseListener(this);

        // we add the card
        tabContainer.add(n, c);

        if( current )
            setCurrentTab(l);
    }


    public Dimension getOngletSize()
    {
        return ongletPanel.getSize();
    }



    /**
     * MouseListener - here the interactive events are solved
     */
    public void mouseClicked(MouseEvent e) {}

    /**
     * MouseListener - here the interactive events are solved
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * MouseListener - here the interactive events are solved
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * MouseListener - here the interactive events are solved
     */
    public void mousePressed(MouseEvent e)
    {
        // we display the selected item
        setCurrentTab( (Label) e.getSource() );

        // we set the fact that the current page has changed
        currentTabChanged = true;
    }

    /**
     * MouseListener - here the interactive events are solved
     */
    public void mouseReleased(MouseEvent e) {}



    private void setCurrentTab( Label l )
    {
        // we set the tab selection
        ongletPanel.setCurrent( l );

        // we display the right component
        cardLayout.show(tabContainer, l.getText());
        this.validate();
    }

    /**
     * If the index is out of range, the current label stays as it was. If no tab has been made
     * current yet, l is null and l.getText() throws.
     */
    public void setCurrentTab(int index)
    {
        // we set the tab selection
        Label l = ongletPanel.setCurrent( index );

        // we display the right component
        cardLayout.show(tabContainer, l.getText());
        this.validate();
    }


    /**
     * Returns -1 when no tab is current.
     */
    public int getCurrentTab()
    {
        return ongletPanel.getCurrent();
    }

    public boolean isCurrentTabChanged()
    { return currentTabChanged; }

    public void resetCurrentTabChanged()
    { currentTabChanged = false; }







    //==============================================================================================
    //==============================================================================================
    //==============================================================================================

    private static final Color LINE_COLOR = PortalColors.getColor("Line");
    private static final Color LINE_SHADOW_COLOR = PortalColors.getColor("Line.Shadow");

    static class TabPanelSeparator extends Component
    {
        private final WebtreeTabPanel owner;
        
        public TabPanelSeparator(WebtreeTabPanel owner) 
        {
            this.owner = owner;
        }

        public Dimension getMinimumSize()
        {
            return this.getPreferredSize();
        }

        public Dimension getPreferredSize()
        {
            return new Dimension(2, 20);
        }

        public void paint(Graphics g)
        {
            Dimension dim = this.getSize();
            g.setColor( LINE_SHADOW_COLOR );
            g.drawLine(0,0,0,dim.height);
            g.setColor( LINE_COLOR );
            g.drawLine(1,0,1,dim.height);
        }
    }



    /**
     * Class for represent a TabPanel
     */
    public static class TabPanel extends Panel
    {

        /** Layout of the TabPanel */
        private java.awt.GridBagLayout gbl;
        /** Layout constraints of the TabPanel */
        private java.awt.GridBagConstraints gbc; 
        private final WebtreeTabPanel owner;


        /** list of onglets */
        private Vector onglets;
        /** current onglet */
        private Label current;

        /** Font used by unselected onglets */
        private Font defaultFont;
        /** Font used by the selected onglet */
        private Font selectedFont;




        public TabPanel(WebtreeTabPanel owner)
        {
            this.owner = owner;
            
            onglets = new Vector();

            current = null;

            gbl = new GridBagLayout();
            gbc = new GridBagConstraints();

            // gridx of -1 is GridBagConstraints.RELATIVE: each added component goes right after
            // the previous one in row 0.
            gbc.gridx = -1;
            gbc.gridy = 0;
            gbc.insets = new Insets(1,1,1,1);
            gbc.fill = GridBagConstraints.NONE;
            gbc.ipadx = 0;
            gbc.weightx=1;
            gbc.anchor=GridBagConstraints.WEST;


            setLayout(gbl);

            defaultFont =  new Font("Dialog", Font.PLAIN, 12);
            selectedFont =  new Font("Dialog", Font.BOLD, 12);
        }




        /**
         *
         * @param title Title of the new onglet
         * @return Label The onglet (a Label)
         */
        public Label addItem(String title)
        {
            Label lab = new Label(title, Label.CENTER);
            lab.setFont(defaultFont);

            lab.setForeground( PortalColors.getColor("Text") );

            onglets.addElement(lab);


            // Only the newest tab keeps weightx 1, so the extra width goes after it and the tabs
            // stay packed to the left. Earlier tabs and the separators get weight 0.
            if( onglets.size()>1 )
            {
                // we add a separator for more than one onglet

                Component preceding = (Component) onglets.elementAt(onglets.size()-2);
                // getConstraints returns a copy, so the edited copy has to be set back.
                GridBagConstraints contraintes = gbl.getConstraints( preceding );
                contraintes.weightx = 0;
                gbl.setConstraints( preceding, contraintes );

                TabPanelSeparator sep = new TabPanelSeparator( owner );
                gbc.weightx = 0;
                gbl.setConstraints( sep, gbc );
                this.add( sep );
            }


            gbc.weightx = 1;
            gbl.setConstraints(lab, gbc);
            this.add( lab );
            this.validate();
            return lab;
        }






        public void setCurrent(Label o)
        {
            invalidate();
            // The previous tab's look is reset only when a different tab is chosen; choosing the
            // same tab again keeps it highlighted.
            if( current!=null && current!=o )
            {
                current.setBackground(getBackground());
                current.setFont( defaultFont );
            }
            current = o;
            current.setFont( selectedFont );
            current.setBackground( PortalColors.getColor("Selection.Background") );


            // Each label is invalidated because the change of font alters its preferred size, and
            // the layout must be redone.
            for(int i=0; i<onglets.size(); i++)
                ((Label)onglets.elementAt(i)).invalidate();
            validate();
            repaint();
        }



        public Label setCurrent(int index)
        {
            invalidate();
            Label o = null;

            if( index>=0 && index<onglets.size() )
                o = (Label)onglets.elementAt(index);
            if( o != null )
            {
                if( current!=null && current!=o )
                {
                    current.setBackground(getBackground());
                    current.setFont( defaultFont );
                }
                current = o;
                current.setFont( selectedFont );
                current.setBackground( PortalColors.getColor("Selection.Background") );


                for(int i=0; i<onglets.size(); i++)
                    ((Label)onglets.elementAt(i)).invalidate();
                validate();
                repaint();
            }

            return current;
        }




        public int getCurrent()
        {
            int res = -1;
            for(int i=0; i<onglets.size(); i++)
            {
                if( (Label)onglets.elementAt(i)==current )
                {
                    res = i;
                    break;
                }
            }

            return res;
        }


        public void doLayout()
        {
            // just in case the background or font have been modified :
            if( current != null )
            {
                current.setFont( selectedFont );
                current.setBackground( PortalColors.getColor("Selection.Background") );
            }

            super.doLayout();
        }
    }
}

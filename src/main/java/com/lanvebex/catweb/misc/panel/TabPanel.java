package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
* This Panel creates and manages cards selectable through tabs.
*/

public class TabPanel extends BitmapPanel
                      implements MouseListener
{
  
  /**
   * Array de donnees relatives a chaque vue
   */
  private TabElement     flipCardData[] = new TabElement[0];
  /**
   * indique si les onglets sont places en haut
   */
  private boolean       tabsAreOnTop = true;
  /**
   * font utilisee par defaut si aucune n'est specifiee par le constructeur
   */
  private Font           font = null;
  /**
   * index de la vue en cours
   */
  private int            selectedTab = 0;
  /**
   * hauteur de la zone contenant les titres de vues
   */
  private int            tabsAreaHeight = 0;
  /**
   * hauteur de la vue en cours
   */
  private int            cardHeight = 0;
  /**
   * largeur de la vue en cours
   */
  private int            cardWidth = 0;
  /**
   * Vector de Vector d'entiers (numeros de tab).
   * une ligne contient un Vector des indices de tab etant dans cette ligne.
   */
  private Vector         vecLines = new Vector();
  private Panel cardPanel;

  private static int MINIMUM_CARD_HEIGHT = 20;
  private static int MARGIN = 4;
  
  /**
   * hauteur du pixel le plus haut de l'onglet le plus en haut
   */
  private int y_top = 0;
  /**
   * hauteur du pixel le plus haut de l'onglet le plus en bas
   */
  private int y_bot = 0;

  /**
   * vector des listeners
   */
  private Vector  flipCardListeners;
  //vector des mouselisteners
  private Vector mouseListeners;

  //couleur de fond du panel
  private Color c_tabBack;
  //objet Trace
  private static Trace trace = Trace.getInstance("TabPanel");

  /**
   * Constructor without tab Strings
   * Cards are placed at top
   */
  public TabPanel () {
    // Empty arrays make the build loops run zero times, so the null image array is never read.
    this(  		  new Component[0],
        		new String[0],
        		null,
        		null,
        		null,true);
  }

  /**
   * Constructor without Component tabs
   * allows to choose where tabs are placed
   * @param onTop if false the tabs are placed at the bottom
   */
  public TabPanel (boolean onTop) {
    this(  		  new Component[0],
        		new String[0],
        		null,
        		null,
        		null,onTop);
  }


  /**
   * Constructor without image in the tabs.
   */
  public TabPanel (Component[] Cardcomponents, String[] Cardnames) {
    // This is one null image slot per component, so the main constructor can index CardImages[i]
    // for every card.
    this(Cardcomponents,Cardnames, new Image[Cardcomponents.length],null, null, true);
  }

  /**
   * Constructor without image in the tabs.
   * allows to choose where tabs are placed
   * @param onTop if false the tabs are placed at the bottom
   */
  public TabPanel (Component[] Cardcomponents, String[] Cardnames, boolean onTop) {
    this(Cardcomponents,Cardnames, new Image[Cardcomponents.length],null, null, onTop);
  }

  /**
   * Build a tabs system containing the tabs passed in the parameter
   * @param Cardcomponents components of the card to show in the card panel
   * @param Cardnames tabs names
   * @param CardImages images to draw on the tabs
   * @param font font to use (if not specified, the Helvetica font is used)
   * @param tabtextcolor text color to use in the tabs
   */
  public TabPanel (Component[] Cardcomponents, String[] Cardnames, Image[] CardImages, Font font ,Color tabtextcolor) {
	this(Cardcomponents,Cardnames,CardImages,font,tabtextcolor,true);
  }  

  /**
   * Build a tabs system containing the tabs passed in the parameter
   * @param Cardcomponents components of the card to show in the card panel
   * @param Cardnames tabs names
   * @param CardImages images to draw on the tabs
   * @param font font to use (if not specified, the Helvetica font is used)
   * @param tabtextcolor text color to use in the tabs
   * @param onTop if false the tabs are placed at the bottom
   */

  public TabPanel (Component[] Cardcomponents, String[] Cardnames, Image[] CardImages, Font font ,Color tabtextcolor, boolean onTop) {
    super();
    this.setTransparent(true);
    trace.println("constructeur TabPanel");
     
    // Only a trace is written on a length mismatch. The loop below indexes Cardnames and
    // CardImages by the component count, so both arrays need at least that many entries.
    if (Cardcomponents.length != Cardnames.length) {
      trace.println("erreur de longueur");
    }

    flipCardData = new TabElement[Cardcomponents.length];
    int  maxheight = 0;
    tabsAreOnTop = onTop;

    for (int i = 0; i < flipCardData.length; ++i)  {
      flipCardData[i] = new TabElement(Cardnames[i], Cardcomponents[i],CardImages[i]);
      maxheight = Math.max(maxheight,flipCardData[i].getSize().height);
    }

    if (font != null) this.font = font;
    else this.font = new Font("Helvetica", Font.PLAIN, 12);

    // There is no layout manager. reshapeTabs places the tabs and cardPanel by hand on every
    // resize.
    this.setLayout(null);

    cardPanel = new Panel();
    cardPanel.setLayout(new CardLayout());
    add(cardPanel);
    
    for (int i = 0; i < flipCardData.length; ++i) {
      Panel tmpPanel = new Panel();
      tmpPanel.setLayout(new GridLayout(1,1));
      tmpPanel.add(flipCardData[i].getCardPanel());
      // The tab text is the CardLayout key, and showCard/layoutTabs switch cards by that text.
      cardPanel.add(flipCardData[i].getText(), tmpPanel);
    }

    ((CardLayout)cardPanel.getLayout()).first(cardPanel);

    // This is read once here. Later setBackground calls do not change the fill colour; only
    // setTabPanelBackground does.
    c_tabBack=this.getBackground();

    addMouseListener(this);
    flipCardListeners = new Vector();
    mouseListeners    = new Vector(0);

    validate();
  }

  /**
   * Shows card by name.
   * @param name of the card to show.
   * Warning if more than 1 card share the same name,
   * the first one encountered will be shown.
   */
  public boolean showCard (String name) {
    trace.println("showcard : arg = " + name);
    for (int i = 0; i < flipCardData.length; i++) {
      trace.println("showcard : flipCardData[" + i + "] = " + flipCardData[i].getText());
      if (flipCardData[i].getText().equals(name)) {
        trace.println("showcard : index trouve = " + i);
        // This only moves the selection; layoutTabs switches the visible card and repaints. No
        // TabPanelListener is notified on this path.
        selectedTab = i;
        layoutTabs();
        return true;
      }
    }
    return false;
  }

  /**
   * Shows card by component.
   * @param component card component to show.
   */
  public void showCard (Component component) {
    for (int i = 0; i < flipCardData.length; i++) {
      if (flipCardData[i].getCardPanel().equals(component)) {
        selectedTab = i;
        layoutTabs();
        return;
      }
    }
  }

  /**
   * Retrieves card by name.
   * @param name of the card to retrieve.
   * Warning if more than 1 card share the same name,
   * the first one encountered will be returned.
   */
  public Component getCard (String name) {
    for (int i = 0; i < flipCardData.length; i++) {
      if (flipCardData[i].getText().equals(name))
        return flipCardData[i].getCardPanel();
    }
    return null;
  }

  /**
   * Retrieves cards.
   * @return cards[] array of components
   */
  public Component[] getCards () {
    Component[] cards = new Component[flipCardData.length];
    for (int i=0; i<flipCardData.length;i++) {
      cards[i]=flipCardData[i].getCardPanel();
    }
    return cards;
  }

  /**
   * Retrieve the index of the current card
   * @return the index of selected card
   */

  public int getSelectedCardIndex() {
    return selectedTab;
  }

  /**
   * Retrieve the name of the current card
   * @return the name of the selected card
   */

  public String getSelectedCardName() {
    // With no cards, index 0 is out of range for the empty array.
    return flipCardData[selectedTab].getText();
  }

  /**
   * Retrieve the current card
   * @return the selected card
   */
  
  public Component getSelectedCard() {
    return flipCardData[selectedTab].getCardPanel();
  }


  /**
   * set background of tabpanel
   *
   * @param tabBack the new background color for the whole the tab panel
   *
   */
  public void setTabPanelBackground (Color tabBack) {
    c_tabBack = tabBack;
  }

  public void paint (Graphics graphics) {
  


    Rectangle     r = new Rectangle(0,0,getSize().width,getSize().height);
    graphics.setColor(c_tabBack);
    graphics.fillRect(0,0,getSize().width,getSize().height);
    trace.println("TabPanel : Bounds dans paint "+r);

    int minX = 0, maxX = 0;
    Color foreColor = getForeground();
    Color backColor = getBackground();
    Color colorOffsetLeft = null;
    Color colorOffsetRight = null;
    //debut hack pour permutation des indices
    int lineCount=0;
    graphics.setColor(backColor);

    int y_off;

    if (tabsAreOnTop) {
      y_off=tabsAreaHeight;
      colorOffsetLeft=backColor.brighter().brighter();
      colorOffsetRight=backColor.darker().darker();
      // This fills the card area below the tab rows; the width adds MARGIN on both sides of
      // cardWidth.
      graphics.fillRect(r.x, r.y + tabsAreaHeight,cardWidth+2*MARGIN,cardHeight+2*MARGIN);
    }
    else {
      y_off = y_top;
      colorOffsetLeft = backColor.darker().darker();
      colorOffsetRight = backColor.brighter().brighter();
	  graphics.fillRect(r.x, r.y, cardWidth + 2 * MARGIN,
			  cardHeight + 2 * MARGIN);
    }


    // With tabs on top, lines are drawn first to last. At the bottom they are drawn last to first,
    // so lineCount counts lines in drawing order.
    for(int k=0;k<vecLines.size();++k) {
      Vector form;
	  if (tabsAreOnTop)
		  form = (Vector)vecLines.elementAt(lineCount++);
	  else
		form = (Vector)vecLines.elementAt(vecLines.size() - ++lineCount);
      for (int i = 0; i < form.size(); ++i) {
				int currentIndex = ((Integer) form.elementAt(i)).intValue();
				trace.println("Dessin du tab " + currentIndex);
				if (currentIndex == selectedTab)
					flipCardData[currentIndex].draw(graphics, backColor,
							foreColor, backColor.brighter().brighter(),
							backColor.darker().darker(), true, !tabsAreOnTop,
							tabsAreOnTop ? lineCount == 1 : lineCount == vecLines
									.size(), y_off);
				else
					flipCardData[currentIndex].draw(graphics, backColor,
							foreColor, backColor.brighter().brighter(),
							backColor.darker().darker(), false,
							!tabsAreOnTop, tabsAreOnTop ? lineCount == 1
									: lineCount == vecLines.size(), y_off);
				// This remembers the selected tab's horizontal span, so the border line below
				// leaves a gap under it.
				if (currentIndex == selectedTab) {
					minX = flipCardData[currentIndex].getLocation().x;
					maxX = minX + flipCardData[currentIndex].getSize().width;
				}
			}
    }

    //fin hack
    graphics.setColor(colorOffsetLeft);

    // These two segments join the card border to the tab row, skipping minX..maxX so the selected
    // tab looks open onto its card.
    graphics.drawLine(r.x, y_off, minX, y_off);
    graphics.drawLine(maxX, y_off, r.x + r.width, y_off);

    if (tabsAreOnTop) {
      graphics.drawLine(r.x, y_off, r.x, r.height);
      graphics.setColor(colorOffsetRight);
      graphics.drawLine(r.x, r.height - 1, r.width, r.height - 1);
      graphics.drawLine(r.width - 1, y_off, r.width - 1, r.height);
    } else {
      graphics.drawLine(r.width - 1, 0,  r.width - 1, y_off);
      graphics.setColor(colorOffsetRight);
      graphics.drawLine(r.x, 0, r.width, 0);
      graphics.drawLine(r.x, 0, r.x, y_off);
    }
  }

  public void setBounds (int x, int y, int width, int height) {
	super.setBounds(x, y, width, height);
	reshapeTabs(0, 0, width, height);
	layoutTabs();
  }

  public void setSize (Dimension size) {
	super.setSize(size);
	reshapeTabs(0, 0, size.width, size.height);
	layoutTabs();
  }

  /**
   * Reshape the tabs
   * @param ax, ay, aw, ah The appearing x,y,w,h of the tabs
   */
  public void reshapeTabs (int ax, int ay, int aw, int ah) {
    //debut hack ascendant
    //	initial bounds
    final Rectangle r = getBounds();

    // current appearing x,y,w,h
    int  x = ax,
    y = ay,
    w = aw,
    h = ah;

    int  numCols = 0,
    numRows = 0;

    tabsAreaHeight = 0;
    int fullAreaHeight = h;

    Dimension prefSize;
    int  rowWidth = 0;

    // With no cards, vecLines is emptied; y_top, y_bot and the card size keep their previous values.
    if (flipCardData.length == 0) { vecLines.removeAllElements(); return; }

    int  nbTabsOnLine = 0;
    Vector   tmp = new Vector();
    vecLines.removeAllElements();
    int numTab = x + 1;
    for (int i = 0; i < flipCardData.length; i++)  {
		flipCardData[i].packOnWidth();
        prefSize = flipCardData[i].getSize();
        // The tab does not fit on the current row, so it starts a new line.
        if (i > 0 && rowWidth + prefSize.width > w)  {
			trace.println("Compo " + i + " deborde");
			if (i > 0) {
				Point curLoc = flipCardData[i - 1].getLocation();
				Dimension sz = flipCardData[i - 1].getSize();
				// The last tab of the full row is stretched to end one pixel before the right edge
				// w.
				flipCardData[i - 1].setSize(w - curLoc.x - 1, sz.height);
			}
		    // Rows overlap by half the delta height. For example, height 20 and delta 4 give y +=
		    // 20 + 1 - 2 = 19.
		    y += prefSize.height + 1 -
				 (flipCardData[i].getDeltaHeight() / 2);
		    numTab = x + 1;
			rowWidth = 0;
			trace.println("nbTabsOnLine = " + nbTabsOnLine);
			vecLines.addElement(tmp);
			tmp = new Vector();
			nbTabsOnLine = 0;
			flipCardData[i].setLocation(numTab, y);
			tmp.addElement(new Integer(i));
			numTab += prefSize.width + 1;
			rowWidth += prefSize.width + 1;
		}
		else {
			flipCardData[i].setLocation(numTab,y);
			numTab += prefSize.width + 1;
			rowWidth += prefSize.width + 1;
			tmp.addElement(new Integer(i));
			++nbTabsOnLine;
		}
	}
	numRows++;
    // The tab area height is the last row's y plus the last tab's height, so it assumes all tabs
    // on that row share one height.
    tabsAreaHeight = y + flipCardData[flipCardData.length-1].getSize().height;
    vecLines.addElement(tmp);
    	
    //hack ascendant pour les positionnements verticaux des tabs
      y_top = ay+MARGIN;
      y_bot = y;
      //fin hack    
      trace.println("nbCols = "+numCols+
	 	" nbRows = "+numRows);
      // Example: ah 200, tabsAreaHeight 45 gives 200 - 45 - 8 + 1 = 148.
      cardHeight = ah-tabsAreaHeight-2*MARGIN+1;
      cardWidth = r.width-2*MARGIN;
      // The card is kept at least MINIMUM_CARD_HEIGHT tall even if the tabs take almost all the
      // height.
      if (cardHeight < MINIMUM_CARD_HEIGHT)cardHeight = MINIMUM_CARD_HEIGHT;

      //le reshape des tabs se fait en partant d'en haut, si on est
      // en bas il faut decaler les tabs
      if (! tabsAreOnTop ) {
        for (int i = 0; i < flipCardData.length; i++) {
          // Rows were stacked from the top, so every tab moves down by ah - tabsAreaHeight - 1 to
          // sit under the card.
          flipCardData[i].setLocation(flipCardData[i].getLocation().x, 
                                      flipCardData[i].getLocation().y + ah-tabsAreaHeight-1);
        }
        trace.println("ds reshape y_top = "+ y_top);
        y_top += ah-tabsAreaHeight-MARGIN-1;
        trace.println("ds reshape apres decal y_top = "+ y_top);
        y_bot += ah-tabsAreaHeight-1;        
      } 

      trace.println("x = "+x);
      trace.println("y+tabsAreaHeight = "+(ay+tabsAreaHeight));
      trace.println("r.width = "+r.width);
      trace.println("cardHeight = "+cardHeight);

      if (tabsAreOnTop) { 
        cardPanel.setBounds(x+MARGIN,ay+tabsAreaHeight+MARGIN,cardWidth,cardHeight);       
      }
      else {
        cardPanel.setBounds(x+MARGIN,ay+MARGIN,cardWidth,cardHeight);         
      }
    }

  public synchronized void addCard (Component component, String name, Image image) {
    TabElement[] newElements = new TabElement[flipCardData.length + 1];
    System.arraycopy(flipCardData, 0, newElements, 0, flipCardData.length);
    newElements[flipCardData.length]
            = new TabElement(name, component, image);
    flipCardData = newElements;
    // The new card becomes selected. Listeners hear about it before its panel is added to
    // cardPanel.
    selectedTab = flipCardData.length-1;
    notifyTabPanelListeners();

    Panel tmpPanel = new Panel();
    tmpPanel.setLayout(new GridLayout(1,1));
    tmpPanel.add(flipCardData[selectedTab].getCardPanel());
    cardPanel.add(flipCardData[selectedTab].getText(), tmpPanel);

    cardPanel.validate();
    // Relaying out is needed because the new tab may overflow into an extra row.
    reshapeTabs(0, 0, getSize().width, getSize().height);
    layoutTabs();
    ((CardLayout)cardPanel.getLayout()).show(cardPanel, flipCardData[selectedTab].getText());

    repaint();
  }

  /**
   * Removes a card from the list
   * @param card component to remove
   */
  public void removeCard (Component card) {
    int selectedCard = -1;
    for (int i = 0; i < flipCardData.length; ++i) {
      if (flipCardData[i].getCardPanel() == card) {
        selectedCard = i;
        break;
      }
    }
    if (selectedCard < 0) return;
    Component selectedTabComponent = flipCardData[selectedTab].getCardPanel();
    cardPanel.remove(card.getParent());
    TabElement[]     newElements = new TabElement[flipCardData.length - 1];
    int k = 0;
    for (int i = 0; i < flipCardData.length; i++)
    if (i != selectedCard) newElements[k++] = flipCardData[i];
    flipCardData = newElements;
    // If the removed card was selected, selection falls back to 0. Otherwise the index is shifted
    // so it still names the same card. No listener is notified.
    if (selectedTab == selectedCard) selectedTab = 0;
    if (selectedTab > selectedCard) selectedTab--;
    // If the last card was removed, reshapeTabs and layoutTabs return early on the empty array.
    reshapeTabs(0, 0, getSize().width, getSize().height);
    layoutTabs();
  }

  /**
   * Removes a Card by name
   * @param cardName tab name to remove
   */
  public void removeCard (String cardName) {
    for (int i = 0; i < flipCardData.length; ++i) {
      if (flipCardData[i].getText().equals(cardName)) {
        removeCard(flipCardData[i].getCardPanel());
        return;
      }
    }
  }

  /**
   * Removes all the tabs
   * Empties the cardPanel
   */
  public void removeAllCards () {
    flipCardData  = new TabElement[0];
    cardPanel.removeAll();
    selectedTab      = 0;
    reshapeTabs(0, 0, getSize().width, getSize().height);
    layoutTabs();
    repaint();
  }

  public void mouseClicked (MouseEvent event) {}

  public void mousePressed (MouseEvent event) {
    Point    p = event.getPoint();
    trace.println("Mouse event : "+event);
    // Scanning goes from index 0 upward when tabs are on top and from the last index downward
    // otherwise. The first tab containing the point wins.
    for (int i = flipCardData.length-1; i >= 0; --i) {
      int currentIndex = tabsAreOnTop ? flipCardData.length - i - 1 : i;
      trace.println("tab en cours" + currentIndex);
      if (flipCardData[currentIndex].contains(p)) {
        trace.println("Clic sur le tab " + currentIndex);
        selectedTab = currentIndex;
        notifyTabPanelListeners();
        break;
      }
    }
    // This runs even when no tab was hit, and mouse listeners get every press.
    layoutTabs();
    notifymouselisteners(event);
	}

  private void notifymouselisteners(MouseEvent e) {
    // A copy is iterated, so a listener may add or remove listeners during dispatch.
    Vector  listeners = (Vector)mouseListeners.clone();
    int     i;

    for (i = 0; i < listeners.size(); i++)  {
      MouseListener  listener = (MouseListener)(listeners.elementAt(i));
      listener.mousePressed(e);
    }
  }


  /**
   * Layouts the tabs on the board
   */
  public void layoutTabs () {
    // Without cards there is no line data and no CardLayout entry to show.
    if (flipCardData.length == 0) return;

    //hack ascendant pour la permutation des indices
    int  numLine = 0;

    // This finds the line index numLine that holds the selected tab.
    for(int k=0;k<vecLines.size();++k) {
      Vector form = (Vector)vecLines.elementAt(tabsAreOnTop ? k  : vecLines.size() - k - 1);
        for (int i = 0; i < form.size(); ++i) {
          if (selectedTab == ((Integer)form.elementAt(i)).intValue()) {
            numLine = tabsAreOnTop ? k: vecLines.size()-1-k;
            trace.println("numLine "+numLine);
            break;
          }
        }
    }

    // The selected tab's line swaps places with the line touching the card: the last line when on
    // top, the first when at the bottom. Their y positions and their slots in vecLines are
    // exchanged.
    if (vecLines.size() > 1) {
      trace.println("permutation !");

      int numLineToPerm = 0;
      if (tabsAreOnTop) {
      	numLineToPerm = vecLines.size() - 1; 
      } else {
      	numLineToPerm = 0;
      }
      Object tmp = vecLines.elementAt(numLineToPerm);      
      // This is the y of the selected line, taken before moving it; the swapped-out line is moved
      // here.
      int y_lnum = flipCardData[((Integer)((Vector)vecLines.elementAt(numLine)).elementAt(0)).intValue()].getLocation().y;

      trace.println("index bas : " + ((Integer)((Vector)vecLines.elementAt(vecLines.size() - 1)).elementAt(0)).intValue());
      trace.println("y_bot = " + y_bot);
      trace.println("y_top = " + y_top);
      trace.println("y_lnum = " + y_lnum);
  
      for (int j = 0;j < ((Vector)vecLines.elementAt(numLine)).size(); j++) {
          trace.println("index sur y_bot : " + ((Integer)((Vector)vecLines.elementAt(numLine)).elementAt(j)).intValue());
          flipCardData[((Integer)((Vector)vecLines.elementAt(numLine)).elementAt(j)).intValue()].setLocation(flipCardData[((Integer)((Vector)vecLines.elementAt(numLine)).elementAt(j)).intValue()].getLocation().x,(tabsAreOnTop) ? y_bot: y_top);
      }
      numLineToPerm = tabsAreOnTop ? vecLines.size()-1 : 0;

      for (int i = 0; i < ((Vector)vecLines.elementAt(numLineToPerm)).size(); i++) {
          trace.println("index sur y_lnum : " + ((Integer)((Vector)vecLines.elementAt(numLineToPerm)).elementAt(i)).intValue());
          flipCardData[((Integer)((Vector)vecLines.elementAt(numLineToPerm)).elementAt(i)).intValue()].setLocation(flipCardData[((Integer)((Vector)vecLines.elementAt(numLineToPerm)).elementAt(i)).intValue()].getLocation().x,y_lnum);
      }
      // The swap in vecLines must match the y swap above, or later paints and layouts use the
      // wrong line order.
      vecLines.setElementAt(vecLines.elementAt(numLine),numLineToPerm);
      vecLines.setElementAt(tmp, numLine);
    }
    //fin hack ascendant

    ((CardLayout)cardPanel.getLayout()).show(cardPanel, flipCardData[selectedTab].getText());

    repaint();
	}

    public void mouseReleased (MouseEvent event) {}

    public void mouseEntered (MouseEvent event) {}

    public void mouseExited (MouseEvent event) {}

    /**
     * Adds a listener to the list of panel listeners.
     * @param listener TabPanelListener.
     */
    public synchronized void addTabPanelListener (TabPanelListener listener) {
      flipCardListeners.addElement(listener);
    }

    /**
     * Removes a listener from the list of panel listeners.
     * @param listener TabPanelListener.
     */
    public synchronized void removeTabPanelListener (TabPanelListener listener) {
      flipCardListeners.removeElement(listener);
    }

    /**
     * Adds a listener to the list of mouse listeners.
     * @param listener MouseListener.
     */
    public synchronized void addmouseListener (MouseListener listener) {
      // These listeners are kept apart from AWT's list and receive only mousePressed, after
      // selection has been updated.
      mouseListeners.addElement(listener);
    }

    /**
     * Removes a listener from the list of mouse listeners.
     * @param listener MouseListener.
     */
    public synchronized void removemouseListener (MouseListener listener) {
      mouseListeners.removeElement(listener);
    }

    /**
     * Notifies all registered listeners.
     */
    private void notifyTabPanelListeners () {
      Vector        listeners = (Vector)flipCardListeners.clone();
      // The event is built from the current selectedTab, so callers must set it before notifying.
      TabPanelEvent tabPanelEvent = new TabPanelEvent (flipCardData[selectedTab].getCardPanel(),flipCardData[selectedTab].getText(),selectedTab);
      int           i;

      for (i = 0; i < listeners.size(); i++)  {
        TabPanelListener   listener = (TabPanelListener)(listeners.elementAt(i));
        listener.onCardSelect(tabPanelEvent);
      }
    }
}

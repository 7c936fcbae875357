package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/***************************************************************************/
/* Graph.java                                                               */
/* Graph is essentially a list of graphNodes. It is actually backed up     */
/* by something which can fetch a graphNode and its connections. (Model)   */
/* Graph is just a holder of the graphModel and maintains the selection    */
/* model for the graphNodes.                                               */
/*                                                                         */
/* All painting done by the UI's paint methods.                            */
/***************************************************************************/
public  class Graph extends JPanel implements Scrollable {

	private boolean imageValid;
	private Image offscreenImage;
	private int                 imgWidth;
	private int                 imgHeight;
	private int maxUnitIncrement = 1;
	private GraphSelectionModel selectionModel;

	private GraphModel model;
	private boolean editable = false;

	private GraphUI ui;

	public Graph(){
		this(new DefaultGraphModel());
	}

	public Graph(GraphModel newModel) {
		selectionModel = new GraphSelectionModel();

		model = newModel;
		init();
	}

	/**
	 * Runs from the constructor, so a subclass overriding createUI sees its own fields not yet
	 * initialised.
	 */
	protected void init() {
		ui = createUI();
		ui.installUI(this);
		this.setForeground(Color.magenta);

		//we want focus gained and lost events
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}

	protected GraphUI createUI() {
		return new DefaultGraphUI();
	}

	/** Releases the UI, the models and the child components */
	public void cleanup()
	{
		ui.uninstallUI();
		ui = null;

		selectionModel = null;

		model = null;
		//Removes all the components from the panel
		this.removeAll();
	}

	public GraphModel getModel() {
		return model;
	}

	public boolean isEditable() { return editable; }

	public GraphNode getNodeAt(int x, int y) {
		return ui.getNodeAt(x, y);
	}

	public int getArcType(){
		return ui.getArcType();
	}

	public void setArcType(int newArcType){
		ui.setArcType(newArcType);
	}

	public void setRenderer(Class newRendererClass){
		ui.setRenderer(newRendererClass);
		repaint();
	}

	/**
	* Whether or not this component has focus.
	*/
	private boolean hasFocus = false;
	public boolean hasFocus(){ return hasFocus; }
	/**
	 * The superclass is called first so listeners see the event before the repaint; the flag flips
	 * only on a real change, which avoids redundant repaints.
	 */
	protected void processFocusEvent(FocusEvent e){
		final boolean focusGained = e.getID() == FocusEvent.FOCUS_GAINED;
		// if anything passes this test, focus has been gained if and only if focusGained is true.
		super.processFocusEvent(e);
		if(focusGained == hasFocus) return;
		// now focusGained is the opposite of hasFocus
		// so we can just set hasFocus to its inverse here :
		hasFocus = !hasFocus;
		repaint();
	}

	public Dimension getPreferredSize(){
		return ui.getPreferredSize();
	}

	/**
	 * Paints through paintComponent only.
	 *
	 * @param g the <code>Graphics</code> context in which to paint
	 */

	public void update(Graphics g)
	{
		paintComponent(g) ;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(!isImageValid()) {
			paintImage();
		}
		// Assumes the offscreen image exists; createImage returns null while the component is not
		// displayable, and then this draw would fail.
		g.drawImage(offscreenImage, 0, 0,  this);

	}


	/**
	 * Every repaint marks the offscreen image stale, so the next paint redraws the whole UI into
	 * it.
	 */
	public void repaint(long tm, int x, int y, int width, int height) {
		imageValid = false;

		super.repaint(tm, x, y, width, height);
	}
	public void repaint() {
		imageValid = false;
		super.repaint();
		
	}

	/**
     *  Whether the double buffered image is up to date
     */
	private boolean isImageValid() {
		if(offscreenImage !=null && imageValid && imgWidth==getSize().width &&
				imgHeight==getSize().height)
			return true;
		else
			return false;
	}



	/**
	 * Reallocates the image only when the size changed, e.g. a resize from 400x300 to 500x300
	 * creates a new 500x300 image; otherwise the old image is reused.
	 */
	private synchronized void paintImage() {
		if((offscreenImage==null) || (imgWidth!=getSize().width) || (imgHeight!=getSize().height)) {
			imgWidth=getSize().width;
			imgHeight=getSize().height;
			offscreenImage = createImage(imgWidth, imgHeight);

		}

		Graphics imageGraphics = offscreenImage.getGraphics();
		ui.paint(imageGraphics);

		imageValid = true;
	}

	public GraphSelectionModel getSelectionModel(){
		return selectionModel;
	}

	public void removeSelectedNode(GraphNode tn){
		getSelectionModel().removeSelection(tn);
	}

	public void addSelectedNode(GraphNode tn){
		getSelectionModel().addSelection(tn);
	}

	public void setSelectedNode(GraphNode tn){
		getSelectionModel().setSelection(tn);
	}

	public boolean isNodeSelected(GraphNode tn){
		return getSelectionModel().isSelected(tn);
	}

	/**
	 * Returns null when nothing is selected or the lead selection is not a GraphNode.
	 */
	public GraphNode getLeadSelection(){
		Object ls = getSelectionModel().getLeadSelection();
		if(ls instanceof GraphNode)
			return (GraphNode)ls;
		else
			return null;
	}



	//Delegates to the superclass without any filtering.
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) 
	{
		super.firePropertyChange(propertyName,oldValue,newValue);
	}




	// Implementation for the Scrollable interface
	/**
	* Get the scroll increment for this scrolling direction and
	* amount.
	* The simple method chosen here is to scroll by a fixed amount.
	*/

	public int getScrollableUnitIncrement(Rectangle visibleRect, int
			orientation, int direction){
		int currentPosition = 0;
		if( orientation == SwingConstants.HORIZONTAL)
			currentPosition = visibleRect.x;
		else
			currentPosition = visibleRect.y;

		// Return the number of pixels between currentPosition
		// and the nearest maxUnitIncrement multiple
		// in the "direction"
		if(direction < 0){
			int newPosition = currentPosition -
					(currentPosition / maxUnitIncrement)
					* maxUnitIncrement;
			// When already on a multiple, scrolls a full unit instead of zero.
			return (newPosition == 0) ? maxUnitIncrement : newPosition;
		} else {
			return ((currentPosition / maxUnitIncrement) + 1)
					* maxUnitIncrement
					- currentPosition;
		}

	}

	/**
	 * Keeps one unit of the previous view visible after a page scroll.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int
			orientation, int direction) {
		if(orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width - maxUnitIncrement;
		else
			return visibleRect.height - maxUnitIncrement;
	}

	public boolean getScrollableTracksViewportWidth(){
		return false;
	}

	public boolean getScrollableTracksViewportHeight(){
		return false;
	}



	// Implementation for Scrollable - end

	/**
	* Gets the preferred size of the viewport
	*/
	public Dimension getPreferredScrollableViewportSize(){
		return this.getPreferredSize();
	}



	/*
	 * Add and remove listeners
	 */

	public void addContextMenuListener(ContextualMenuListener x) {
		ui.addContextualMenuListener(x);
	}

	public void removeContextMenuListener(ContextualMenuListener x) {
		ui.removeContextualMenuListener(x);
	}
	
	/**
	 * Kept alongside the UI's own list so the listeners can be moved to a replacement Graph.
	 */
	private Vector dblClickListeners=new Vector();
	/**
	 * Registers with both this list and the UI; removal must do the same to keep them matched.
	 */
	public void addDblClickListener(DblClickListener x){
		dblClickListeners.addElement(x);
	    ui.addDblClickListener(x);
	}
	
	/**
	 * Returns the live list, not a copy; removing listeners shrinks it.
	 */
	public Vector getDblClickListeners(){
	
		return dblClickListeners;
	} 
	
	public void removeDblClickListener(DblClickListener x) {
		dblClickListeners.removeElement(x);
		ui.removeDblClickListener(x);
	}

}

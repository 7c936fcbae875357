/*
 * Base cell that keeps a label, colours, state flags, an attribute name and table, and a CORBA
 * value, without painting anything itself. Size and position live in four int fields. getSize and
 * getBounds copy these into one cached Dimension or Rectangle that is returned on each call, so
 * any edit a caller makes to the returned object is overwritten on the next call. While the cell
 * is invisible both methods report zero-size objects instead, and the stored size and position are
 * kept for when it becomes visible again.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;

import org.omg.CORBA.Any;

public class CATCell implements Cell {

protected String      mylabel;
private Rectangle    bounds=null;
private Dimension	dim=null;
protected boolean          visible=true;
protected boolean          enabled=true;
protected boolean          resizeCell=true;
protected boolean          selected=false;
protected boolean          editable=true;
protected boolean          mandatoryfield=false;
protected Color   background=Color.white;
protected Color   foreground=Color.black;
protected Color   oldbackground=null;
protected Color   oldforeground=null;
protected String           toolTipText;
protected String    AttributName;
protected String    TableName;
protected int    typeAttribut=-1;
private Dimension invisibleDim=null;
private Rectangle      invisibleRect=null;
private Object      userObject;
protected Any anyValue=null;
protected Font myCellFont;

/**
 * The default size is 40 by 25 until setSize or setBounds changes it.
 */
private int dimwidth=40;
private int dimheight=25;
private int rectx=0;
private int recty=0;
protected boolean isModified=false;
/**
 * Each cell starts with its own ModifRenderer, which setModifRenderer can replace.
 */
protected ModifRenderer myModifRenderer=new ModifRenderer();


public void setFont(Font myCellFont)
    {
    this.myCellFont = myCellFont;
    }

public boolean isModified()
    {
    return isModified;
    }

public void setModified(boolean isModified)
    {
    this.isModified = isModified;
    }



public void setModifRenderer(ModifRenderer myModifRenderer)
    {
    this.myModifRenderer = myModifRenderer;
    }

public editorInterface getEditor()
{
return(null);
}

public void setUserObject(Object userObject)
{this.userObject=userObject;}

public Any getAny()
{return(anyValue);}

public void setAnyValue(Any value)
{anyValue=value;}

public Object getUserObject()
{return(userObject);}

public void setVisible(boolean visible)
	{
	this.visible=visible;
	}

public boolean  isVisible(){
	return(visible);
	}

public Container getParent()
{
return(null);
}

public void setSize(Dimension d)
{
setSize(d.width,d.height);
}

/**
 * Marks the cell for resizing through resizeCell, as setLabel also does.
 */
public void setSize(int width,int height)
{
dimheight=height;
dimwidth=width;
resizeCell=true;
}

public int getHeight ()
{
return(dimheight);
}

public Dimension getMinimumSize()
{
return(getSize());
}

public Dimension getSize()
{
if (visible==false)
    {
    if (invisibleDim==null)
	invisibleDim=new Dimension(0,0);
    return(invisibleDim);    
    }
// The Dimension is created once and then refreshed from the fields, so every call returns the same
// object.
if (this.dim==null)
{
this.dim=new Dimension(dimwidth,dimheight);
}
else
{
dim.height=dimheight;
dim.width=dimwidth;
}
return(dim);
}

public Dimension getPreferredSize()
{
return(getSize());
}

public void setBounds(Rectangle rectangle)
{
setBounds(rectangle.x,rectangle.y,rectangle.width,rectangle.height);
}

/**
 * For example, setBounds(5,7,100,20) stores x 5 and y 7 and passes 100 by 20 to setSize. getBounds
 * then returns a Rectangle of 5,7,100,20, or 0,0,0,0 while the cell is invisible.
 */
public void setBounds(int x,int y,int width,int height)
{
rectx=x;
recty=y;
setSize(width,height);
resizeCell=true;
}

public Rectangle getBounds()
{
if (visible==false)
    {
    if (invisibleRect==null)
	invisibleRect=new Rectangle(0,0,0,0);
    return(invisibleRect);    
    }
if (this.bounds==null)
{
this.bounds=new Rectangle(rectx,recty,dimwidth,dimheight);
}
else
{
bounds.x=rectx;
bounds.y=recty;
bounds.height=dimheight;
bounds.width=dimwidth;
}
return(bounds);
}

public void setMandatory(boolean mandatory)
{
mandatoryfield=mandatory;
}

public boolean isMandatory()
{
return(mandatoryfield);
}

public boolean isEditable()
{
return(editable);
}

public void setEditable(boolean editable)
{
this.editable=editable;
}


public boolean isSelected()
{
return(selected);
}

public void setSelected(boolean selected)
{
// The colours in use before selection are saved and then restored on deselect. A cell already in
// the asked state is left as it is, so its saved colours are neither overwritten nor restored.
if (selected==this.selected)
    return;
if (selected==true)
    {
    oldbackground=background;
    oldforeground=foreground;
    // Selection colours come from the look and feel's tree settings, so a selected cell matches a
    // selected tree node.
    background=UIManager.getColor("Tree.selectionBackground");
    foreground=UIManager.getColor("Tree.selectionForeground");
    }
else
    {
    // Restores the colours saved at selection time, so setBackground or setForeground calls made
    // while the cell was selected are discarded.
    background=oldbackground;
    foreground=oldforeground;
    }
this.selected=selected;
}

public void setEnabled(boolean enabled){
this.enabled=enabled;
}

public boolean isEnabled(){
return(enabled);
}

public void setLabel(String label)
{
mylabel=label;
resizeCell=true;
}

public boolean  isOptimized(){return true;}

public void repaint(){}

/**
 * Draws nothing, and repaint above is empty as well.
 */
public void paint (Graphics g,Rectangle r)
{
}

public Color getForeground()
{
return foreground;
}

public void setBackground(Color background)
{
this.background=background;
}

public void setForeground(Color foreground)
{
this.foreground=foreground;
}


public String getString()
{return mylabel;}

public String toString()
{return mylabel;}

public void setAttributType(int type)
    {
    typeAttribut=type;
    }

public int getAttributType()
    {
    return(typeAttribut);
    }

public void setAttributName(String name,String ftable)
    {
    AttributName=name;
    TableName=ftable;
    }

public String getAttributName()
    {
    return(AttributName);
    }

public String getTable()
    {
    return TableName;
    }

public void removeEditor(){}

public boolean cellHasFocus()
    {
    return(false);
    }

public Object copyObject()
    {
    return(null);
    }

public void keyPressed(KeyEvent event)
    {
    }
    
public void keyReleased(KeyEvent event)
    {
    }
    
public void keyTyped(KeyEvent event)
    {
    }

public String getToolTip()
    {
    return toolTipText;
    }

public void setToolTipText(String text)
    {
    toolTipText=text;
    }

public void addPropertyChangeListener(PropertyChangeListener l)
    {
    }
    
public void removePropertyChangeListener(PropertyChangeListener l)
    {
    }
    
}

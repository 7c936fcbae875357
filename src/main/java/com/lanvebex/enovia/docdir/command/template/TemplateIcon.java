/*
 * Holds one template's XNode together with its document id, name and description, and draws itself
 * as a small filled oval of a fixed size. Instances can be copied with clone.
 */
package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TemplateIcon implements Icon,Cloneable{
	private XNode templateXNode;
	private String  DocumentId;
	private String  DocumentName;
	private String  DocDescription;
	private ImageIcon icon;
	private int width;
	private int height;
	
	/**
	 * Default size is 5 by 5 pixels, used by paintIcon and reported by the size getters.
	 */
	public TemplateIcon(){
	 width=5;
	 height=5;
	}
	
	public TemplateIcon(int width ,int height)
	{
		this.width=width;
		this.height=height;
		
	}
	
	public void setTemplateXNode(XNode templateXNode)
	{
		this.templateXNode=templateXNode;
	}
	
	public void setDocumentId(String  DocumentId)
	{
		this.DocumentId=DocumentId;
		
	}
	
	public void setDocumentName(String DocumentName)
	{
		this.DocumentName= DocumentName;
		
	}
	
	public void setDocDescription(String DocDescription)
	{
		this.DocDescription=DocDescription;
	}
	
	public String getDocumentId()
	{
		return DocumentId;
	}

	public String getDocumentName()
	{
		return DocumentName;
	}

	public String getDocDescription()
	{
		return DocDescription;
	}
	
	public void setImageIcon(ImageIcon icon)
	{
		this.icon=icon;
	}
	public ImageIcon getImageIcon(){
		return icon;
	}
	
	
	
	public XNode getTemplateXNode()
	{
		return this.templateXNode;
	}
	/**
	 * Fills a blue oval at (x, y) using the stored width and height, then draws a green outline
	 * over the same bounds.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
	          g.setColor(Color.blue);
	          g.fillOval(x, y, width, height);
	          g.setColor(Color.green);
	          g.drawOval(x, y, width, height);
	        }
	 public int getIconWidth() {
	          return width;
	        }
	 public int getIconHeight() {
	          return height;
	        }

	/**
	 * super.clone copies fields shallowly, so the copy shares the same XNode and ImageIcon objects
	 * as the original. Because the class implements Cloneable, the catch is not reached and a copy
	 * is returned.
	 */
	public Object clone(){
		Object o=null;
		try{
			o=super.clone();
		}
		catch (CloneNotSupportedException cns){}
		return o;
	}
	
	 }

/*
 * Arrow button that keeps itself square: size and bounds requests are widened to the larger side,
 * and the minimum is fixed at 12 by 12.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicArrowButton;

final class CATJSpinnerClosure3 extends BasicArrowButton
{
	private final CATJSpinner spinner;
	
	CATJSpinnerClosure3(CATJSpinner spinner, int direction){
		super(direction);
		this.spinner = spinner;
	}
	
	public void setBounds(int x, int y, int width, int height){
		// The smaller side grows to the larger one; e.g. 10x16 becomes 16x16 and 20x8 becomes
		// 20x20.
		if(width < height)
			width = height;
		else
			height = width;
		super.setBounds(x, y, width, height);
	}
	public void setBounds(Rectangle r){
		// Delegates to the int form so the squaring happens in one place.
		setBounds(r.x, r.y, r.width, r.height);
	}
	public void setSize(int width, int height){
		if(width < height)
			width = height;
		else
			height = width;
		super.setSize(width, height);
	}
	public void setSize(Dimension size){
		setSize(size.width, size.height);
	}
	public Dimension getSize(){
		Dimension size = super.getSize();
		// Reports the larger side for both dimensions even when the stored size is not square.
		if(size.width < size.height)
			size.width = size.height;
		else
			size.height = size.width;
		return size;
	}
	public Dimension getMinimumSize(){
		return new Dimension(12, 12);
	}
}

/*
 * A JTextField that listens to its own key events and calls postActionEvent when the Enter key is
 * released. Before that, it removes the keymap binding for the newline keystroke, so Enter is
 * handled by this key listener instead of that binding, and subclasses can override
 * postActionEvent to check the text first.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class EnovTextField extends JTextField implements KeyListener
{
	// Constructors
	public EnovTextField(){
		this(null, null, 0);
	}//EnovTextField

	public EnovTextField(int columns){
		this(null, null, columns);
	}//EnovTextField

	public EnovTextField(String text){
		this(null, text, 0);
	}//EnovTextField

	public EnovTextField(String text, int columns){
		this(null, text, columns);
	}//EnovTextField

	public EnovTextField(Document doc, String text, int columns){
		super(doc, text, columns);

		addKeyListener(this);
		getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke('\n', 0));
		getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke('\n', 0));
	}//EnovTextField

	//Interface KeyListener
	public void keyPressed(KeyEvent event){
	}//keyPressed

	/**
	 * Reacts on release rather than press, so one Enter posts one action event.
	 */
	public void keyReleased(KeyEvent event){
		if(event.getKeyCode()==KeyEvent.VK_ENTER)
			postActionEvent();
	}//keyReleased

	public void keyTyped(KeyEvent event){
	}//keyTyped

}//EnovTextField

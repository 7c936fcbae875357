package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.FileReader;
import java.io.Reader;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

 /**
   * Used to launch context from desktop.
   * The context is given in the system property "StartWithContext".
   */
public class NewFromContextFromDesktopUserExit implements UserExitInterface {

  private EventListenerList listenerList  = new EventListenerList();
  private String StringUUID = null;

	/**
	 * Registers with the global hookup and replaces the process-wide focus manager, so key
	 * handling changes for every Swing window.
	 */
	public NewFromContextFromDesktopUserExit() {
		Hookup hookup = Hookup.getGlobalHookup();
  	hookup.addPublisher(this);

			FocusManager.setCurrentManager(new DefaultFocusManager() {
		    public void processKeyEvent(Component c, KeyEvent e) {
		    	switch (e.getKeyCode()) {
		    		// process enter key pressed
		    		case (KeyEvent.VK_ENTER):
		    			// Enter moves focus like Tab, except in text areas; on a button it clicks
		    			// it instead.
		    			if (e.getID() == KeyEvent.KEY_PRESSED
		    					&& !((c instanceof JTextArea))
		    						 && !(c instanceof JButton)) {

		    				if (e.isShiftDown())
		    					super.focusPreviousComponent(c);
		    				else
		    					super.focusNextComponent(c);
		    			}
		    			// we detect now the JButton and call manually it's action here.
		    			else if (e.getID() == KeyEvent.KEY_PRESSED && c instanceof JButton) {
		    				((JButton) c).doClick();
		    				e.consume();
		    			}
		    			
		    			else
		    				super.processKeyEvent(c, e);
		    			break;
		    			
		    		// process tab key pressed
		    		case (KeyEvent.VK_TAB):
		    			if (e.getID() == KeyEvent.KEY_PRESSED
		    					&& !((c instanceof JTextArea))){

		    				if (e.isShiftDown())
		    					super.focusPreviousComponent(c);
		    				else
		    					super.focusNextComponent(c);
		    				e.consume();
		    			}
		    			else
		    				super.processKeyEvent(c, e);
		    			break;
		    			
		    		// process arrow key right pressed
		    		case (KeyEvent.VK_RIGHT):
		    			if (e.getID() == KeyEvent.KEY_PRESSED
		    					&& (c instanceof JTextComponent)) {

		    				// Ctrl+Right jumps to the end of the text once the caret is at or past
		    				// the start of the last word, or when the text holds a single word.
		    				if (e.isControlDown()) {
		    					String tmp = ((JTextComponent) c).getText();
		    					int lastChar = 0;
		    					boolean onlyChar = false;
		    					int lastSpace = 0;
		    					if (tmp != null && tmp.length() > 0) {
		    					   tmp = tmp.trim();
		    					   if (tmp != null) {
		    					     for (int loop =tmp.length()-1; (loop >= 0) && (lastSpace == 0); loop--) {
		    					       if (tmp.charAt(loop) == ' ' || tmp.charAt(loop) == '\n') {
		    					         // We've got the index of space char between last and last but one strings in text
		    					         lastSpace = loop;
		    					       } 
		    					       else if (loop == 0 && tmp.charAt(loop) != ' ') {
		    					         // We've got only char text (without single space)
		    					         onlyChar = true;
		    					       }
		    					     }
		    					     if (lastSpace != 0) {
		    					       // We search the last string from the last to the last space index of the copy text (without spaces at borders) in the current text (we search in all the text!)
		    					       lastChar = ((JTextComponent) c).getText().lastIndexOf(tmp.substring(lastSpace+1,tmp.length()),((JTextComponent) c).getText().length());
		    					     }
		    					   }
 
		    					  if (lastChar <= ((JTextComponent) c).getCaretPosition() && lastChar != 0 || onlyChar ==true) {
		    						  if (e.isShiftDown())
		    							  ((JTextComponent) c).moveCaretPosition(((JTextComponent) c).getText().length());
		    							  else ((JTextComponent) c).setCaretPosition(((JTextComponent) c).getText().length());
		    							  lastChar = 0;
		    							  lastSpace = 0;
		    							  onlyChar = false;
		    					  }
		    					  else super.processKeyEvent(c, e);
		    					}
		    				}
		    				else
		    					super.processKeyEvent(c, e);
		    			}
		    			else
		    				super.processKeyEvent(c, e);
		    			break;
		    		default:
		    			super.processKeyEvent(c, e);
		    	}
		    }
		  });
	}
	
	public void executeExit(String exitName, Object[] exitArgs) {
	  try {
			String contextFile = System.getProperty("StartWithContext");
			
			if (contextFile != null && contextFile.length() > 0) {
				// A value ending in ENOCtxt (any case) is a file whose whole content is the
				// encoded context; otherwise the value itself is the encoded context.
				if (contextFile.toLowerCase().endsWith("ENOCtxt".toLowerCase())) {
					StringUUID = "";
					// The context is in a file
					try {
						Reader encodedContextReader = new FileReader(contextFile);
						char[] buffer = new char[4096];
						int n;
						while ((n = encodedContextReader.read(buffer, 0, buffer.length)) != -1)
							StringUUID = StringUUID.concat(new String (buffer, 0, n));
					}  
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				else
					// The context is already encoded in the property
					StringUUID = contextFile;

				// A failed or empty read leaves an empty string and no event is fired.
				if (StringUUID != null && StringUUID.length() > 0) {
					byte[] id = UUIDObject.stringToSeq(StringUUID);
					if (id != null)
						// fires an event to the product editor listeners
						launchContext(id);
				}
			}
	  }
	  catch(SecurityException se) {}
	}
	
	/**
   * get the instance name to use in event
	 */
  protected String getNameOfProductEditor () {
		return CommonSupport.createActionwithType("PRC_EDITOR");
  }
  

  protected void launchContext ( byte[] Context) {
		ProductEditorEvent event = new ProductEditorEvent(this, Context);
    event.setInstanceName(getNameOfProductEditor());
    fireProductEditorEvent(event);
  }
  
	public void addProductEditorListener(ProductEditorListener listener) {
		listenerList.add(ProductEditorListener.class,listener);
	}

	
	public void removeProductEditorListener(ProductEditorListener listener) {
		listenerList.remove(ProductEditorListener.class,listener);
	}

	protected void fireProductEditorEvent(ProductEditorEvent event) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores type and listener pairs; walking backwards notifies the most
		// recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i]==ProductEditorListener.class) {
				((ProductEditorListener)listeners[i+1]).productEditorInitialized(event);
			}
		}
	}
}

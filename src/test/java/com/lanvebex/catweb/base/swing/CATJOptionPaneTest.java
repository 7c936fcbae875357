package com.lanvebex.catweb.base.swing;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.frame.applet.ProbeDisplay;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The input dialog on an X server of the test's own: the class is its own probe (main).
 */
public class CATJOptionPaneTest {

	/** The input dialog is packed with room for its input field at its full size. */
	@Test
	public void theInputDialogShowsItsFieldAtFullSize() throws Exception {
		ProbeDisplay display = new ProbeDisplay();
		try {
			String out = display.run(Files.createTempDirectory("input").toFile(), 60, CATJOptionPaneTest.class);
			assertEquals(out, "[true]", ProbeDisplay.lines(out, "FULL").toString());
		} finally {
			display.stop();
		}
	}

	public static void main(String[] args) throws Exception {
		new Thread() {
			public void run() {
				try {
					while (true) {
						for (final Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing()) {
								Thread.sleep(1000);
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										JTextField field = find(w, JTextField.class);
										Dimension wanted = field.getPreferredSize();
										System.out.println("FULL " + (field.getWidth() >= wanted.width && field.getHeight() >= wanted.height));
										w.setVisible(false);
									}
								});
								return;
							}
						Thread.sleep(200);
					}
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			}
		}.start();
		CATJOptionPane.showInputDialog(null, "Name of the new query:", "Predefined Queries",
				JOptionPane.QUESTION_MESSAGE, null, null, null);
		System.out.flush();
		Runtime.getRuntime().halt(0);
	}

	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}

package com.lanvebex.catweb.base.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import org.junit.Test;

public class CATJIconBoxTest {

	/** Under the mouse, a workbench item with no rollover icon is drawn with its icon. */
	@Test
	public void anItemWithoutRolloverIconIsDrawnWithItsIconUnderTheMouse() {
		BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics r = red.getGraphics();
		r.setColor(Color.red);
		r.fillRect(0, 0, 16, 16);
		CATJIconBox box = new CATJIconBox();
		box.add(new JMenuItem("Design", new ImageIcon(red)));
		box.processMouseEvent(new MouseEvent(box, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));

		BufferedImage shown = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		box.paint(shown.getGraphics());
		assertEquals(Color.red.getRGB(), shown.getRGB(2, 2));
	}
}

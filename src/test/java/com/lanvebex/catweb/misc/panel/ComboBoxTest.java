/*
 * The test starts this class's main in another process through ProbeDisplay and reads the lines
 * that main prints with the prefix TEXT. main shows a ComboBox, clicks its lda component, then
 * clicks below the text field with a Robot. It prints the chosen text and halts the JVM.
 */
package com.lanvebex.catweb.misc.panel;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.frame.applet.ProbeDisplay;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A combo box of the classic VPM1 query panels, worked with the mouse on an X server of the
 * test's own: the class is its own probe (main).
 */
public class ComboBoxTest {

	/** A click on the arrow drops the list down, and a click on its first item puts it in the field. */
	@Test
	public void theArrowOpensTheListAndAnItemIsChosen() throws Exception {
		ProbeDisplay display = new ProbeDisplay();
		try {
			String out = display.run(Files.createTempDirectory("combo").toFile(), 60, ComboBoxTest.class);
			// Exactly one TEXT line holding Bracket is expected; the whole output is the failure
			// message.
			assertEquals(out, "[Bracket]", ProbeDisplay.lines(out, "TEXT").toString());
		} finally {
			display.stop();
		}
	}

	public static void main(String[] args) throws Exception {
		Frame frame = new Frame();
		ComboBox box = new ComboBox(20);
		box.add("Bracket");
		box.add("Bolt");
		frame.add(box);
		frame.setBounds(100, 100, 300, 80);
		frame.setVisible(true);
		Robot robot = new Robot();
		// waitForIdle and the extra second give the window time to appear before anything reads
		// screen positions.
		robot.waitForIdle();
		Thread.sleep(1000);
		Point arrow = box.lda.getLocationOnScreen();
		// Clicks the centre of lda.
		click(robot, arrow.x + box.lda.getWidth() / 2, arrow.y + box.lda.getHeight() / 2);
		Point field = box.textField.getLocationOnScreen();
		// 20 px in from the field's left and 10 px below its bottom edge, where the first item of
		// the dropped list is expected.
		click(robot, field.x + 20, field.y + box.textField.getHeight() + 10);
		System.out.println("TEXT " + box.getText());
		// Flushed by hand because halt ends the process without flushing System.out.
		System.out.flush();
		// halt ends the JVM at once, without shutdown hooks, so the frame that is never disposed
		// and its AWT threads cannot keep the process alive.
		Runtime.getRuntime().halt(0);
	}

	private static void click(Robot robot, int x, int y) throws Exception {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// After each click, waits for the event queue and one more second, so the next screen
		// position is read after the UI has reacted.
		robot.waitForIdle();
		Thread.sleep(1000);
	}
}

/*
 * Builds command lists from ident and alias pairs, renders them and searches the HTML. A list
 * whose first entry has no ident must still draw the entry after it. Link commands set twice must
 * show the first link exactly once.
 */
package com.lanvebex.catweb.htmlRender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommands;

import org.junit.Test;

/**
 * The command list drawn under an identity card.
 */
public class CATOSMHtmlCommandTest {

	/**
	 * Reads the arguments two at a time as ident then alias; an odd count makes the last i + 1 run
	 * past the array and throw.
	 */
	static PACommands commands(String... identsAndAliases) {
		PACommands commands = new PACommands();
		for (int i = 0; i < identsAndAliases.length; i += 2) {
			PACommand command = new PACommand();
			command.setIdent(identsAndAliases[i]);
			command.setAlias(identsAndAliases[i + 1]);
			commands.addPACommand(command);
		}
		return commands;
	}

	/**
	 * Restarts the search one character after each hit, so overlapping occurrences are counted
	 * too.
	 */
	static int count(String page, String text) {
		int shown = 0;
		for (int at = page.indexOf(text); at != -1; at = page.indexOf(text, at + 1))
			shown++;
		return shown;
	}

	@Test
	public void commandsAlignedInAParagraphSkipAnEntryWithoutIdent() {
		CATOSMHtmlCommand list = new CATOSMHtmlCommand();
		// The null ident comes first, so finding Modify shows the list went on past the entry with
		// no ident.
		list.setCommandsAt(commands(null, "Separator", "12", "Modify"), CATOSMHtmlCommand.LEFT);
		StringBuffer html = new StringBuffer();
		list.writeTo(html);
		assertTrue(html.toString(), html.toString().contains("Modify"));
	}

	@Test
	public void linkCommandsSetTwiceShowTheirLinksOnce() {
		CATOSMHtmlCommand list = new CATOSMHtmlCommand();
		list.setCommands(commands("-19 http://host/first", "First"));
		list.setCommands(commands("-19 http://host/second", "Second"));
		StringBuffer html = new StringBuffer();
		list.writeTo(html);
		assertEquals(html.toString(), 1, count(html.toString(), "http://host/first"));
	}
}

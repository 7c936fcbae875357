/*
 * Renders a card container as HTML by rendering only its current card into the same clip
 * rectangle; its size is that card's size, or 0x0 when the current card index yields no child.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCardContainer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class CATCardContainer_html extends CATHTMLWidgetRenderer {
	public CATSize computeSize (CATDialog target) {
		CATCardContainer cc = (CATCardContainer)target;
		CATDialog card = cc.getChild(cc.getCurrentCard());
		if (card == null) {
			return new CATSize(0, 0);
		}
		return getSize(card);
	}
	public void render (CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog target, CATRect clipRect) throws IOException {
		CATCardContainer cc = (CATCardContainer)target;
		// Registered on every render so the renderer's onInternalChange hears each change of
		// current card.
		cc.addCallback(cc.getCurrentCardChangedNotification(), renderer, "onInternalChange", null);
		CATDialog card = cc.getChild(cc.getCurrentCard());
		if (card == null) {
			return;
		}
	    renderer.render(writer, card, clipRect);
	}
	/**
	 * Left empty, so browser messages never change the card container's state.
	 */
	public void translateMessage (CATNotificationList notificationList, CATDialog target, String message, String parameters) {
	}
}

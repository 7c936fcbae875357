/*
 * Draws one popup entry as a text label with an optional image to its right. Entering it with the
 * mouse gives a darker background, and focus adds a frame rectangle. A single click sends an
 * ActionEvent, with the label as its command, to each registered ActionListener. The constructor
 * loads any image fully through a MediaTracker, so the preferred size can use the image's real
 * dimensions.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class ComboElement extends Component implements FocusListener,
		MouseListener, MouseMotionListener
{

	private MediaTracker tracker;
	private ActionListener actionListener;
	private String _label;
	private Image _img;
	private boolean _isSelected;
	private boolean _hasFocus;
	private Font f;
	private Vector listeners = new Vector(0);
	/**
	 * Padding unit: getPreferredSize adds three of them to the width and two to the height.
	 */
	private final int DELTA_SPACE = 2;

	public ComboElement()
	{
		this("", null);
	}

	public ComboElement(String label)
	{
		this(label, null);
	}

	public ComboElement(String label, Image img)
	{
		f = getFont();
		this._label = label;
		this._img = img;
		this._isSelected = false;

		// Le mediatracker est utilise pour charger les images
		tracker = new MediaTracker(this);
		if (img != null) // Si l'image n'est pas null, direct dedans le
		// mediatracker
		{
			synchronized (tracker)
			{
				tracker.addImage(img, 0);
				try
				{
					// Blocks the constructing thread until the image is loaded. An interrupt ends
					// the wait, and the size is then computed from whatever dimensions are known,
					// which are -1 while they are unknown.
					tracker.waitForID(0);
				}
				catch (InterruptedException e)
				{
				};
			}
		};
		// Until the element has a font, usually inherited from its parent, getPreferredSize
		// returns 0x0, so this initial size can be empty.
		setSize(getPreferredSize());
		setBackground(Color.white);
		setForeground(Color.black);

		addFocusListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String newLabel)
	{
		this._label = newLabel;
		invalidate();
		repaint();
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = getFontMetrics(getFont());
		// Remplit le fond selon la couleur en blanc ou gris si l'on vient de
		// passer dessous avec la souris
		if (_isSelected)
			g.setColor(getBackground().darker());
		else
			g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);

		// Cadre de focus
		g.setColor(getForeground());
		if (_hasFocus)
		{
			g.drawRect(1, 1, getSize().width - 3, getSize().height - 3);
		}
		g.setColor(getForeground());
		// A baseline at half the height plus half the ascent centres the text vertically: height
		// 20 with ascent 12 puts the baseline at 16.
		g.drawString(_label, 2, getSize().height / 2 + fm.getAscent() / 2);
		// drawString place son point |a gauche

		if (_img != null)
		{
			g.drawImage(_img, fm.stringWidth(_label) + 4,
					(getSize().height / 2) - _img.getHeight(this) / 2, this);
		}
	}

	public Dimension getPreferredSize()
	{
		if (getFont() != null)
		{
			FontMetrics fm = getFontMetrics(getFont());
			// taille du texte a partir du fm
			int labelWidth = fm.stringWidth(_label);
			int labelHeight = fm.getHeight() + fm.getLeading();
			// A 40-pixel label with no image is 46 wide. With a font height of 15 and a leading of
			// 2, the height is 4 + 17 = 21.
			int width = labelWidth + 3 * DELTA_SPACE
					+ ((_img == null) ? 0 : _img.getWidth(this));
			int height = 2 * DELTA_SPACE
					+ Math.max(labelHeight, (_img == null) ? 0 : _img
							.getHeight(this));
			return new Dimension(width, height);
		}
		else
		{
			return new Dimension(0, 0);
		}
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	// Methode du FocusListener
	public void focusGained(FocusEvent e)
	{
		_hasFocus = true;
		repaint();
	}

	public void focusLost(FocusEvent e)
	{
		_hasFocus = false;
		repaint();
	}

	public boolean isFocusTraversable()
	{
		return true;
	}

	// Methodes du MouseListener
	public void mouseClicked(MouseEvent e)
	{
		// Only the first click of a sequence fires; the second press of a double click has count 2
		// and is ignored.
		if (e.getClickCount() == 1)
		{
			if (_hasFocus)
				repaint();
			fireAction(_label);

			_isSelected = false;
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
		_isSelected = true;
		repaint();
	}

	public void mouseExited(MouseEvent e)
	{
		_isSelected = false;
		repaint();
	}

	// Methodes du MouseMotionListener
	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void addActionListener(ActionListener al)
	{
		listeners.addElement(al);
	}

	public void removeActionListener(ActionListener al)
	{
		listeners.removeElement(al);
	}

	public void fireAction(String actionCommand)
	{
		Vector v;
		synchronized (this)
		{
			// The action is sent to a copy taken under the lock, so listeners can be removed while
			// it is being delivered. Each listener runs on the caller's thread, in the order it
			// was added.
			v = (Vector) listeners.clone();
		}
		;
		ActionEvent ae = new ActionEvent(this, 0,
				actionCommand);
		for (int i = 0; i < v.size(); i++)
		{
			((ActionListener) (v.elementAt(i))).actionPerformed(ae);
		}
		;
	}
}

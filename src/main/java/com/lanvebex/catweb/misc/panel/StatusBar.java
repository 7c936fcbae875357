/*
 * Builds a one-row status bar with three bordered cells: a comment label, a wider status label and
 * an animated wait image. Callers change the texts with setStatus and setComment, and start or
 * stop the animation with working and stop.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * Composant techno de la dialog box status bar (texte + image du scrolingStatus)
 */
public class StatusBar extends BitmapPanel
{

Label statusLabel;
Label commentLabel;
BorderPanel labelPanel;
BorderPanel commentPanel;
BorderPanel animPanel;
GridBagLayout gb;
AnimComponent anim;

public StatusBar()
    {
    super();
    setLayout (gb = new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    // One constraints object is reused because setConstraints copies it, so each later change
    // affects only the next panel. Weights 0.2 and 1 give most extra width to the status cell,
    // while weight 0 keeps the animation cell at its own size.
    gc.gridwidth = 6;
    gc.weightx = 0.2;
    gc.fill = gc.BOTH;
    gc.insets = new Insets(0, 0, 0, 3);
    commentPanel = new BorderPanel();
    gb.setConstraints(commentPanel, gc);
    gc.gridwidth = 12;
    gc.weightx = 1;
    gc.insets = new Insets(0, 3, 0, 3);
    labelPanel = new BorderPanel();
    gb.setConstraints(labelPanel, gc);
    gc.gridwidth = 1;
    gc.weightx = 0;
    gc.insets = new Insets(0, 3, 0, 0);
    animPanel = new BorderPanel();
    gb.setConstraints(animPanel, gc);

    labelPanel.setLayout (new GridLayout(1,1));
    statusLabel = new Label("", Label.LEFT);
    labelPanel.add(statusLabel);
    commentPanel.setLayout (new GridLayout(1,1));
    commentLabel = new Label("", Label.LEFT);
    commentPanel.add(commentLabel);

    animPanel.setLayout(new GridLayout(1, 1));
    Panel p = new Panel();
    p.setLayout(new GridLayout(1, 1));

    anim = new AnimComponent(ImageLoader.loadImagefromClassRoot("lanvebex/vpm/images/JSWaitAnimation.gif"), 8, 200);
    p.add("Center", anim);
    animPanel.add("Center", p);

    // gridx stays RELATIVE, so the layout places the cells left to right in the order they are
    // added.
    add(commentPanel);
    add(labelPanel);
    add(animPanel);
    }

public void setStatus(String s)
    {
    statusLabel.setText(s);
    repaint();
    }

public void clear()
    { setStatus(""); }

public String getStatus()
    { return statusLabel.getText(); }

public void setComment(String s)
    {
    commentLabel.setText(s);
    repaint();
    }

public String getComment()
    { return commentLabel.getText(); }

public void working()
    { anim.start(); }

public void stop()
    { anim.stop(); }

}

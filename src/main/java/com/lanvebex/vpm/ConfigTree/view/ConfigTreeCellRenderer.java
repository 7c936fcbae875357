/*
 * Draws each configuration tree node as a panel whose children are rebuilt on every call. An
 * effectivity node shows its label and its italic blue condition side by side, in an order chosen
 * by checks on operators and "|". Any other label containing the AND or OR markers is split into
 * lines in a shared text area. The line width comes from EFF_MAX_CHARS in
 * CustomProductEditor.properties, read once into MAX by the static initializer; at -1 a label is
 * broken only before each OR marker.
 */
package com.lanvebex.vpm.ConfigTree.view;

import com.lanvebex.vpm.config.config_tree.OperationEffectivityTreeNode;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * The panel itself is returned for every row, so its contents are only valid until the next call
 * rebuilds them.
 */
public class ConfigTreeCellRenderer extends javax.swing.JPanel implements TreeCellRenderer
{
  /**
   * _Label1 carries the node label in the plain font and is used by every branch; _Label2 carries
   * only an effectivity condition.
   */
  private JLabel _Label1 = null;
  private JLabel _Label2 = null;

  /**
   * -1 means no fixed line width: the split loop then uses the whole label length as its window.
   */
  private static final int DEF_EFF_MAX_CHARS = -1;
  /**
   * Static and rewritten inside the split loop: a label that finds it at -1 sets it to its own
   * length, and the value from before the split is put back once that label is done.
   */
  private static int MAX = DEF_EFF_MAX_CHARS;
  private static String UNSOLVED_OPERATION_NODE = null;

  private static com.lanvebex.vpm.config.impl.CfgTraces cfgTraces =
    com.lanvebex.vpm.config.impl.CfgTraces.getInstance("ConfigTreeCellRenderer");

  /**
   * Returns the position of whichever of the AND and OR markers comes first at or after
   * startingIndex, or -1 when neither is found; the split loop uses it for the nearest break point
   * past the end of its window.
   */
  public int getIndexRightOf(String string, int startingIndex)
  {
    int indexOR = string.indexOf(_OR, startingIndex);
    int indexAND = string.indexOf(_AND, startingIndex);
    if (((indexOR < indexAND) && indexOR > -1) ||
        ((indexAND == -1) && indexOR > -1))
      return indexOR;
    if (((indexAND < indexOR) && indexAND > -1) ||
        ((indexOR == -1) && indexAND > -1))
      return indexAND;
    return -1;
  } // getIndexRightOf

  /**
   * Counterpart of getIndexRightOf: returns the later of the last AND and last OR positions at or
   * before startingIndex, or -1 when neither occurs, giving the nearest break point inside the
   * window.
   */
  public int getIndexLeftOf(String string, int startingIndex)
  {
    int indexLastOR = string.lastIndexOf(_OR, startingIndex);
    int indexLastAND = string.lastIndexOf(_AND, startingIndex);

    if (indexLastOR > indexLastAND)
      return indexLastOR;
    if (indexLastAND > indexLastOR)
      return indexLastAND;

    return -1;
  } // getIndexLeftOf

  /**
   * Shared across calls; each split pass clears it on its first iteration before appending lines.
   */
  private javax.swing.JTextArea _TextArea = null;
  private static final Font _DefaultFont = new Font("Dialog",  Font.PLAIN, 12);
  private static final Font _ItalicFont = new Font("Dialog",  Font.ITALIC, 12);

  /**
   * Read once at class load from the look and feel active at that moment.
   */
  private static final Color _SelectionBackground = UIManager.getColor("Tree.selectionBackground");
  private static final Color _NonSelectionBackground = UIManager.getColor("Tree.textBackground");
  private static final Color _SelectionForeground = UIManager.getColor("Tree.selectionForeground");
  private static final Color _NonSelectionForeground = UIManager.getColor("Tree.textForeground");
  private static final String AND = CfgNLS.getNLS("And");
  private static final String OR = " " + CfgNLS.getNLS("OR") + " ";
  private final String CONFIGURATION = com.lanvebex.vpm.base.util.VpmLanguage.VPMConfigRB.getString("Configuration");

  /**
   * A missing properties file leaves MAX at -1; a missing EFF_MAX_CHARS also ends in the
   * NumberFormatException branch, because Integer.parseInt rejects null.
   */
  static
  {
    com.lanvebex.catweb.base.util.ExtendedProperties catlet_property = null;
    try
    {
      catlet_property = new com.lanvebex.catweb.base.util.ExtendedProperties("CustomProductEditor.properties");
    }
    catch (Exception e)
    {
      cfgTraces.trace_in("Problem reading CustomProductEditor.properties");
    }
    if (catlet_property != null)
    {
      String eff_string = catlet_property.getProperty("EFF_MAX_CHARS");
      try
      {
        MAX = Integer.parseInt(eff_string);
      }
      catch (NumberFormatException e)
      {
        MAX = DEF_EFF_MAX_CHARS;
        cfgTraces.trace_in("EFF_MAX_CHARS not a valid number.. continuing with default: " + DEF_EFF_MAX_CHARS);
      }
    }

    // Falls back to the literal key when the bundle lookup fails, so the comparison in the
    // DefaultMutableTreeNode branch still has a value to match.
    try{
      UNSOLVED_OPERATION_NODE = com.lanvebex.vpm.base.util.VpmLanguage.VPMConfigRB.getString("Unsolved_Operation");
    }catch(Exception e)
    {
        UNSOLVED_OPERATION_NODE = "Unsolved_Operation";
    }
  }


  /**
   * These markers keep one leading space and no trailing one, so a found index points at that
   * space; the split loop starts a new line one character past it to drop the space.
   */
  private static final String _AND = " " + AND.trim();
  private static final String _OR = " " + OR.trim();
  public ConfigTreeCellRenderer()
  {
    setBorder(new javax.swing.border.EmptyBorder(2, 3, 2, 3));
    // Zero gaps make the two labels read as one phrase when they are placed next to each other.
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    this._Label1 = new JLabel();
    _Label1.setFont(_DefaultFont);
    this._Label2 = new JLabel();
    _Label2.setFont(_ItalicFont);
    this._TextArea =  new javax.swing.JTextArea();
    _TextArea.setColumns(80);
    // With wrapping off, the only line breaks are the "\n" characters appended by the split loop.
    _TextArea.setLineWrap(false);
    _TextArea.setWrapStyleWord(false);
    // Transparent, so the panel background set by setSelected or setNonSelected shows through.
    _TextArea.setOpaque(false);
    _TextArea.setEditable(false);
    _TextArea.setRows(1);

    add(_Label1);
    setNonSelected();

  }

  public Component getTreeCellRendererComponent(JTree iTree,
                                                Object iValue,
                                                boolean iSelected,
                                                boolean iExpanded,
                                                boolean iLeaf,
                                                int iRow,
                                                boolean iHasFocus)
  {
    cfgTraces.trace_in("getTreeCellRendererComponent");
    boolean is_text_displayed = true;
    // Clears the children left from the previous row before this node's layout is chosen.
    removeAll();
    setNonSelected();
    String label = iValue.toString();
    if (iValue instanceof OperationTreeNode)
    {
      cfgTraces.trace("The object is a OperationTreeNode.");
      if (iSelected)
        setSelected();
    }
    else
	{
       // Effectivity nodes never get the selection colours, because setSelected is not called in
       // this branch.
       if ( iValue instanceof OperationEffectivityTreeNode )
       {
          cfgTraces.trace("The object is a OperationEffectivityTreeNode.");
          OperationEffectivityTreeNode tree_node = (OperationEffectivityTreeNode)iValue;
          String label2 = tree_node.getCondition();
          // With an empty condition, is_text_displayed stays true and the label goes through the
          // plain text display below.
          if (label2.length() != 0)
          {
             is_text_displayed = false;
             if (label.length() != 0) { // effectivity part is selected AND config is applied

                // true when the label is shown before the condition
                boolean label_first = true;
                // Either the localized OR marker or a literal " OR " makes the label be
                // parenthesised and shown before the condition.
                if (((label.indexOf(OR) == -1) && (label.indexOf(" OR ") == -1)))
                {
                   String virgule = "|";
                   if (label.indexOf(virgule) == -1)
                     label = "( " + label + " ) " + AND + " ";
                   else
                     if (label2.indexOf(virgule) == -1)
                     {
                       label = " " + AND + " " + label;
                       label_first = false;
                     }
                     else
                     {
                       int index = label.compareTo(label2);
                       if ( index <= 0 )
                         label = label +" "+AND+" ";
                       else
                       {
                         label = " " + AND + " " + label;
                         label_first = false;
                       }
                     }
                }
                else
                  label = "( " + label + " ) " + AND + " ";

                _Label2.setText(label2);
                _Label1.setText(label);
                if (label_first)
                {
                  add(_Label1);
                  add(_Label2);
                }
                else
                {
                  add(_Label2);
                  add(_Label1);
                }
             } // no config specified
             else
             {
               // With no configuration label, the condition comes first, followed by the empty
               // label.
               _Label2.setText(label2);
               _Label1.setText(label);
               add(_Label2);
               add(_Label1);
             }
          }
       }
	   else
       {
          if ( iValue instanceof DefaultMutableTreeNode )
             {
              cfgTraces.trace("The object is a DefaultMutableTreeNode ");
              // Only user objects equal to the unsolved-operation or configuration text get
              // selection colours; other plain nodes stay unhighlighted.
              String label3 = (String)((DefaultMutableTreeNode)iValue).getUserObject();

              if (label3!=null && (label3.equals(UNSOLVED_OPERATION_NODE) || label3.equals(CONFIGURATION) ))
                if (iSelected)
                  setSelected();
           }
           else
           {
             cfgTraces.trace("This type of object is not handled: " + iValue.getClass().toString());
           }
       }
	}

  if (is_text_displayed)
  {

    if( label.indexOf(_OR) == -1  && label.indexOf(_AND) == -1 )
      {
        _Label1.setText(label);
        add(_Label1);
      }
      else
      {
        String text_to_show = new String(label);
        int cursor = 0;
        // Despite the name, this counts characters, not pixels.
        int nb_pixel_remaining = text_to_show.length();
        boolean add_newline = false;
        // value of MAX before this label is split
        int max_at_start = MAX;
        int MAX_PIXEL;
        int END = nb_pixel_remaining;


        while (cursor < END)
        {
          try
          {
          nb_pixel_remaining = text_to_show.length() - cursor;
           // On the first pass, -1 becomes the full label length; the value before the split is
           // put back after the loop.
           if (MAX == -1)
             MAX = nb_pixel_remaining;

          if (nb_pixel_remaining> MAX)
            MAX_PIXEL = MAX;
          else
            MAX_PIXEL = nb_pixel_remaining;


          String subText;
          // Any OR marker that starts inside the window forces a break just before it.
          int index_and_next = text_to_show.indexOf(_OR, cursor + 1);
          int index_and_start = text_to_show.indexOf(_AND, cursor);
          // Defaults to one past the cursor to skip the marker's leading space; reset to the
          // cursor below on the first pass, or when the previous pass ended without a newline.
          int index_or_start = cursor + 1;
          int index_or_right = this.getIndexRightOf(text_to_show, cursor + MAX_PIXEL);
          int index_or_left = this.getIndexLeftOf(text_to_show, cursor + MAX_PIXEL);
          // When the rest of the label fits in the window, no backward break point is used.
          if (MAX_PIXEL < MAX)
          {
            index_or_left = -1;
          }

          // The indent is appended before the first-pass reset, so a label that starts with the
          // AND marker loses it on its first line.
          if ( index_and_start == cursor)
                _TextArea.append("    ");
          if (cursor == 0)
          {
           index_or_start = cursor;
           _TextArea.setText("");
          }
          if (!add_newline)
          {
            index_or_start = cursor;
          }
          // Example: with MAX 20 at cursor 0, the window ends at 20; with AND markers at 12 and
          // 27, the left distance is 8 and the right distance is 7.
          int distance_end_and_index_or_right = index_or_right - (cursor + MAX_PIXEL);
          int distance_end_and_index_or_left = -1;

          if (index_or_left > -1)
            distance_end_and_index_or_left = (cursor + MAX_PIXEL) - index_or_left;


          if (index_and_next > -1 && (index_and_next < (cursor + MAX_PIXEL))
             )
            {
              subText = text_to_show.substring(index_or_start, index_and_next);
              cursor = index_and_next;
              _TextArea.append(subText + "\n");
              add_newline = true;
            } // first case
          else if ((distance_end_and_index_or_right < distance_end_and_index_or_left && distance_end_and_index_or_right > -1)
                     || (distance_end_and_index_or_right == distance_end_and_index_or_left)
                     || (distance_end_and_index_or_right > -1 && distance_end_and_index_or_left == -1 && max_at_start != -1
                         /*only if MAX !=-1*/))
                {
                  subText = text_to_show.substring(index_or_start, index_or_right);
                  cursor = index_or_right;
                  _TextArea.append(subText + "\n");
                  add_newline = true;
                }
                else if (((distance_end_and_index_or_left  < distance_end_and_index_or_right
                           && distance_end_and_index_or_left > -1)
                          ||
                          (distance_end_and_index_or_left > -1 &&
                           distance_end_and_index_or_right < 0))
                          && index_or_left > index_or_start
                          && max_at_start != -1/*only if MAX not -1 */)
                     {
                      /* if the remaining characters to write are less 25% larger the max char per tooltip , then write
                       * them all
                        */
                       if ( (index_or_left - cursor) + (text_to_show.length() - index_or_left) < (MAX + (MAX/4)) && distance_end_and_index_or_right < 0)
                        {
                         subText = text_to_show.substring(index_or_start, text_to_show.length());
                         cursor = text_to_show.length();
                         _TextArea.append(subText );
                         add_newline = false;
                        }
                       else
                        {
                          subText = text_to_show.substring(index_or_start, index_or_left);
                          cursor = index_or_left;
                          _TextArea.append(subText + "\n");
                          add_newline = true;
                        }
                     }
                     else
                     {

                        // No usable marker, so this is a hard cut at the window end; with no
                        // newline, the next piece continues on the same line without skipping a
                        // character.
                        subText = text_to_show.substring(index_or_start, cursor+MAX_PIXEL);
                        _TextArea.append(subText);
                        cursor += MAX_PIXEL;
                        add_newline = false;

                     }
          }
          catch(StringIndexOutOfBoundsException e)
          {
             System.out.println(e );
             e.printStackTrace();
          }
        }
        // MAX is static and shared by all renderers, so the -1 must be restored, or the next label
        // would inherit this label's length.
        MAX = max_at_start;
        add(_TextArea);
      } // second case
  } // end text is displayed

    this.cfgTraces.trace_out();
	  return this;
	}

	private void setSelected()
	{
		setForeground(_SelectionForeground);
		setBackground(_SelectionBackground);
		_Label1.setForeground(_SelectionForeground);
		_Label1.setBackground(_SelectionBackground);
		_TextArea.setForeground(_SelectionForeground);
		_TextArea.setBackground(_SelectionBackground);
		// The condition label stays blue in both states; only its background follows selection.
		_Label2.setForeground(Color.blue);
		_Label2.setBackground(_SelectionBackground);
	}

	private void setNonSelected()
	{
		setForeground(_NonSelectionForeground);
		setBackground(_NonSelectionBackground);
		_Label1.setForeground(_NonSelectionForeground);
		_Label1.setBackground(_NonSelectionBackground);
		_TextArea.setForeground(_NonSelectionForeground);
		_TextArea.setBackground(_NonSelectionBackground);
		_Label2.setForeground(Color.blue);
		_Label2.setBackground(_NonSelectionBackground);
	}
}

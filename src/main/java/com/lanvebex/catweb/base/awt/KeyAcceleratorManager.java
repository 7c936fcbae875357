/*
 * Dispatches keyboard accelerators to action listeners for whole component subtrees. One shared
 * instance listens for key presses on every component in a registered subtree, and for children
 * added to or removed from it. On a key press it walks from the component that received the key up
 * through its parents and fires an ActionEvent for the first registered entry whose accelerator
 * matches.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

public class KeyAcceleratorManager implements KeyListener, ContainerListener
{
    /**
     * Keyed by component; an entry exists only while that component has at least one registered
     * action.
     */
    private Hashtable keyActionCache = new Hashtable();
    private static Trace trace = Trace.getInstance("KeyAccelerator");

    private KeyAcceleratorManager()
    {
    }

    private static KeyAcceleratorManager instance;

    /**
     * Created on the first call and shared by all callers afterwards.
     */
    public static KeyAcceleratorManager getInstance()
    {
        if (instance==null) {
            instance = new KeyAcceleratorManager();
        }
        return instance;
    }

    public void registerKeyboardAction(ActionListener actLis, String cmdName,
                                       KeyAccelerator acc, Component comp)
    {
        trace.println("registerKeyboardAction "+acc);
        trace.println(".... cmdName = "+cmdName);
        // comp must not be null, because its name is read here before any other step.
        trace.println(".... comp = "+comp.getName());
        
        KeyAction kAct = new KeyAction(actLis, cmdName, acc);
        Vector acts = (Vector) keyActionCache.get(comp);
        if (acts==null) {
            acts = new Vector();
            // Listeners are attached only when a component gets its first action; later
            // registrations reuse that subscription.
            subscribeToComponents(comp);
        } else {
            for (int i=0; i<acts.size(); i++) {
               KeyAction sKA = (KeyAction) acts.elementAt(i);
               // A second registration of an equal accelerator on the same component is ignored,
               // keeping the first listener and command name.
               if (acc.equals(sKA.getAccelerator())) {
                   // Deja enregistre
                   return;
               }
            }
        }
        acts.addElement(kAct);
        keyActionCache.put(comp, acts);
    }

    public void unregisterKeyboardAction(KeyAccelerator acc, Component comp)
    {
        trace.println("unregisterKeyboardAction "+acc);
        trace.println(".... comp = "+comp.getName());
        Vector acts = (Vector) keyActionCache.get(comp);
        if (acts!=null) {
            for (int i=0; i<acts.size(); i++) {
               KeyAction kAct = (KeyAction) acts.elementAt(i);
               if (kAct.getAccelerator().equals(acc)) {
                   acts.removeElementAt(i);
                   break;
               }
            }
            // Once the last action is removed, the component and all its current descendants stop
            // being listened to.
            if (acts.size()==0) {
                keyActionCache.remove(comp);
                unsubscribeToComponents(comp);
            } else {
                keyActionCache.put(comp, acts);
            }
        }
    }
    
    protected void subscribeToComponents(Component comp)
    {
        if (comp==null) return;
        comp.addKeyListener(this);
        if (comp instanceof Container) {
           ((Container)comp).addContainerListener(this);
           Component comps[] = ((Container)comp).getComponents();
           if (comps!=null) {
                for (int i=0; i<comps.length; i++) {
                   subscribeToComponents(comps[i]);
                }
            }
        }
    }

    protected void unsubscribeToComponents(Component comp)
    {
        if (comp==null) return;
        comp.removeKeyListener(this);
        if (comp instanceof Container) {
           ((Container)comp).removeContainerListener(this);
           Component comps[] = ((Container)comp).getComponents();
           if (comps!=null) {
                for (int i=0; i<comps.length; i++) {
                   unsubscribeToComponents(comps[i]);
                }
            }
        }
    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    public void keyPressed(KeyEvent keyEvent) {
        trace.println("keyPressed", 10);
        trace.println("... evt = "+keyEvent, 15);
        // An event that another listener has already consumed does not trigger an accelerator.
        if (keyEvent.isConsumed()) return;
        KeyAction kAct = null;
        Component comp = keyEvent.getComponent();
        // Walk up the component hierarchy until a matching action is found
        while (comp!=null && kAct==null) {
            Vector v = (Vector) keyActionCache.get(comp);
            if (v!=null) {
                for (int i=0; i<v.size(); i++) {
                   KeyAccelerator acc = ((KeyAction)v.elementAt(i)).getAccelerator();
                   // Modifiers must match exactly, so an accelerator for ctrl S does not fire on
                   // ctrl shift S. The nearest component wins: with entries on a text field and on
                   // its enclosing panel, the field's entries are tried first and the panel's only
                   // when none of them match.
                   if (acc.getKeyCode()==keyEvent.getKeyCode() && acc.getModifiers()==keyEvent.getModifiers()) {
                       kAct = (KeyAction) v.elementAt(i);
                       break;
                   }
                }
            }
            comp = comp.getParent();
        }

        if (kAct != null)
        {
            trace.println("... source = "+keyEvent.getSource(),10);
            trace.println("...... keyAction for accelerator : "+kAct.accelerator,10);
            trace.println("......... fire actionEvent for cmd "+kAct.getCommandName(),10);

            // Consuming first marks the key as handled for listeners that run after this one.
            keyEvent.consume();
            // The event source is the component that received the key, not the one the accelerator
            // was registered on.
            ActionEvent actionEvt = new ActionEvent(keyEvent.getComponent(),
                                                    ActionEvent.ACTION_PERFORMED,kAct.getCommandName());
            kAct.getActionListener().actionPerformed(actionEvt);
        }
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    public void componentAdded(ContainerEvent evt) {
        subscribeToComponents(evt.getChild());
    }

    public void componentRemoved(ContainerEvent evt) {
        unsubscribeToComponents(evt.getChild());
    }

    /**
     * Holds the listener, command name and accelerator for one registration; the manager compares
     * entries only by their accelerator.
     */
    public class KeyAction
    {
        private ActionListener listener;
        private String cmdName;
        private KeyAccelerator accelerator;

        public KeyAction(ActionListener l, String c, KeyAccelerator acc)
        {
            listener = l;
            cmdName = c;
            accelerator = acc;
        }

        public ActionListener getActionListener()
        { return listener; }

        public String getCommandName()
        { return cmdName; }

        public KeyAccelerator getAccelerator()
        { return accelerator; }
    }
}

/*
 * Keeps a per-session stack of Message objects, stored as the session property "MessageStack" and
 * created on first use by getStack. The static helpers turn command messages, exception messages
 * and resource-file texts into Messages with a level (2 for errors, 1 for warnings, 0 for
 * information) and push them through getStack. Unless flush is false, every push helper first
 * empties the stack, so by default only the latest batch survives. Readers then pop messages one
 * by one, or take a top-first array with peekStack or clearStack.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATMessage;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;

import java.text.MessageFormat;
import java.util.Vector;

public class MessageStack implements Cloneable {
    // Pushes the server messages of a client command onto the session's
    // message stack, in reverse order, optionally clearing the stack first.
    // Error messages get level 2, all others level 0.
    public static void pushMessages(ENOVIClientCommand command, CATSession session) {
        pushMessages(command, session, true);
    }
   
    /**
     * Pushing from the last message down to the first leaves messages[0] on top, so pop and
     * peekStack give the messages back in their original order. For example, A, B, C are pushed as
     * C, B, A and popped as A, B, C. A null array leaves the stack only cleared, if flush is set.
     */
    public static void pushMessages(ENOVIClientCommand command, 
                                    CATSession session, boolean flush) {

        MessageStack messageStack = getStack(session);

        if (flush) {
            messageStack.clearStack();
        }
        

        ENOVIServerMessage[] messages = command.getMessages();

        if (messages != null) {
            for (int i = messages.length - 1; i >= 0; i--) {
                messageStack.push(new Message(messages[i].getMessage(), 
                                              (messages[i].isError() ?
                                               2 : 0)));
            }
        }
    }
    public static void pushMessages(ENOVICommand command, CATSession session) {
        pushMessages(command, session, true);
    }
    
    /**
     * Same reverse-order push as the client-command variant, but these messages are plain strings
     * with no error flag, so every one gets level 2.
     */
    public static void pushMessages(ENOVICommand command, 
                                    CATSession session, boolean flush) {

        MessageStack messageStack = getStack(session);

        if (flush) {
            messageStack.clearStack();
        }
        

        String[] messages = command.getMessages();

        if (messages != null) {
            for (int i = messages.length - 1; i >= 0; i--) {
                messageStack.push(new Message(messages[i], 
                                              2));
            }
        }
    }
    
    public static void pushMessages(ENOVWebException command, CATSession session) {
        pushMessages(command, session, true);
    }
    
    /**
     * Unlike the command variants, this loop runs forward, so the exception's last message ends up
     * on top and is popped first: messages A, B, C pop as C, B, A.
     */
    public static void pushMessages(ENOVWebException command, 
                                    CATSession session, boolean flush) {

        MessageStack messageStack = getStack(session);

        if (flush) {
            messageStack.clearStack();
        }
       
        
        String[] messages = command.getMessages();

        if (messages != null) {
            for (int i = 0; i < messages.length; i++) {
                messageStack.push(new Message(messages[i], 
                                              2));
            }
        }
    }
    



    /**
     * Each shorter overload fills in flush=true and, where missing, params=null, then delegates to
     * the five-argument form; every error variant ends in pushMessage with level 2.
     */
    public static void pushErrorMessage(String resourceFilename, String key, 
                                          CATSession session) {
        pushErrorMessage(resourceFilename, key, session, true);
    }
    
   
    public static void pushErrorMessage(String resourceFilename, String key, 
                                          CATSession session, boolean flush) {
        pushErrorMessage(resourceFilename, key, null, session, flush);
    }
    
    public static void pushErrorMessage(String resourceFilename, String key, 
                                          String[] params, CATSession session) {
        pushErrorMessage(resourceFilename, key, params, session, true);
    }
    
  
    public static void pushErrorMessage(String resourceFilename, String key, 
                                          String[] params, 
                                          CATSession session, boolean flush) {
        pushMessage(resourceFilename, key, params, 2, 
                    session, flush);
    }
    
  
    /**
     * Warning variants follow the same delegation chain as the error ones but end in pushMessage
     * with level 1.
     */
    public static void pushWarningMessage(String resourceFilename, String key, 
                                            CATSession session) {
        pushWarningMessage(resourceFilename, key, session, true);
    }
    
    public static void pushWarningMessage(String resourceFilename, String key, 
                                            CATSession session, boolean flush) {
        pushWarningMessage(resourceFilename, key, null, session, flush);
    }
    
    public static void pushWarningMessage(String resourceFilename, String key, 
                                            String[] params, CATSession session) {
        pushWarningMessage(resourceFilename, key, params, session, true);
    }
    
    public static void pushWarningMessage(String resourceFilename, String key, 
                                            String[] params, 
                                            CATSession session, boolean flush) {
        pushMessage(resourceFilename, key, params, 
                    1, session, flush);
    }
    

    /**
     * Information variants delegate the same way and end with level 0.
     */
    public static void pushInfoMessage(String resourceFilename, String key, 
                                         CATSession session) {
        pushInfoMessage(resourceFilename, key, session, true);
    }
    
   
    public static void pushInfoMessage(String resourceFilename, String key, 
                                         CATSession session, boolean flush) {
        pushInfoMessage(resourceFilename, key, null, session, flush);
    }
    
   
    public static void pushInfoMessage(String resourceFilename, String key, 
                                         String[] params, CATSession session) {
        pushInfoMessage(resourceFilename, key, params, session, true);
    }
    
    /***
    * Pushes an information message read from a resource file.
    * @param resourceFilename name of resource file 
    * @param key Message Key
    * @param params Message parameters
    * @param session Session
    * @param flush Flush previous messages.
    */
   public static void pushInfoMessage(String resourceFilename, String key, 
                                        String[] params, 
                                        CATSession session, boolean flush) {
       pushMessage(resourceFilename, key, params, 
                   0, session, flush);
   }
    
   public static void pushMessage(String resourceFilename, String key, 
                                    String[] params, int level, 
                                    CATSession session, boolean flush) {

       // When the resource lookup finds nothing, the text becomes resourceFilename + "::" + key,
       // so a missing entry still shows which one was asked for.
       String message = 
           JdgResourceManager.getStringValue(session,resourceFilename, key, 
                                             null);
       if (message == null) {
           message = (resourceFilename + "::" + key);
       }

       if (params != null) {
           // MessageFormat replaces {0}, {1}, ... with params[0], params[1], ...; for example
           // "Part {0} locked" with {"X1"} gives "Part X1 locked". Single quotes in the text act
           // as MessageFormat quoting, and a malformed pattern throws IllegalArgumentException,
           // which is not caught here.
           message = MessageFormat.format(message, params);
       }

       pushMessage(message, level, session, flush);
   }
    
   /**
    * Same as the array overload, except that the parameters come as a Vector and are substituted
    * by CATMessage.replaceParameters instead of MessageFormat.
    */
   public static void pushMessage(String resourceFilename, String key, 
                                    Vector params, int level, 
                                    CATSession session, boolean flush) {
       String message = 
           JdgResourceManager.getStringValue(session,resourceFilename, key, 
                                             null);
       if (message == null) {
           message = (resourceFilename + "::" + key);
       }

       if (params != null) {
           message = CATMessage.replaceParameters(message, params);
       }

       pushMessage(message, level, session, flush);
   }
    
    /***
     * Pushes a message with the given level onto the session's stack.
     */
    private static void pushMessage(String message, int level, 
                                   CATSession session, boolean flush) {
        
        push(new Message(message, level), session, flush);
        
    }
    
   
    public static void push(Message message, CATSession session) {
        push(message, session, true);
    }
    
  
    /**
     * Every static push path ends here or calls getStack directly; flush empties the session stack
     * before the new message goes on top.
     */
    public static void push(Message message, CATSession session, 
                            boolean flush) {
        
        MessageStack messageStack = getStack(session);

        if (flush) {
            messageStack.clearStack();
        }
        
        messageStack.push(message);
    }
    
    /***
   * Pops a message from the stack.
    * @param session Session
    * @return Last pushed message that has not been popped.
    */
   public static Message pop(CATSession session) {
       
       // Returns null rather than throwing when the session stack is empty.
       return getStack(session).pop();
       
   }
   
   public static boolean empty(CATSession session) {
       
       return getStack(session).empty();
       
   }
    
  
    public static int getSize(CATSession session) {
        return getStack(session).getSize();
    }

    /**
     * Takes the top-first snapshot before emptying the stack, so the caller gets the messages that
     * were removed. On an empty stack it returns null, not an empty array.
     */
    public static Message[] clearStack(CATSession session) {
        Message messages[] = peekStack(session);
        getStack(session).clearStack();
        return messages;
    }

  
    public static Message[] peekStack(CATSession session) {
        return getStack(session).peekStack();
    }

    

    public static MessageStack getStack(CATSession session) {
        return getStack(session, false);
    }
    

    /**
     * Creates and stores the stack on first access, so callers never get null. With clone=true the
     * caller receives a copy holding the current messages while the session's own stack is
     * emptied, which hands the pending messages over in one step. If cloning fails, an empty stack
     * that is not stored in the session is returned, and the stored stack keeps its messages.
     */
    public static MessageStack getStack(CATSession session, boolean clone) {
        MessageStack stack = 
            (MessageStack)session.getProperty("MessageStack");
        if (stack == null) {
            stack = new MessageStack();
            session.setProperty("MessageStack", stack);
        }
        if (clone) {
            try {
                MessageStack cloned = (MessageStack)stack.clone();        
                stack.clearStack();
                stack = cloned;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                stack = new MessageStack();
            }
        }
        return stack;
    }

    
    
    /**
     * Holds Message objects from bottom to top; as a raw Stack it returns Object, so pop casts
     * each element back to Message.
     */
    protected java.util.Stack _stack = new java.util.Stack();

    @Override
    protected Object clone() 
        throws CloneNotSupportedException {
        
        // Builds a fresh instance instead of calling super.clone() and copies the Stack shallowly:
        // the copy has its own list, but both share the same Message objects.
        MessageStack newStack = new MessageStack();
        
        newStack._stack = (java.util.Stack)_stack.clone();
        
        return newStack;
    }
    

    public void push(Message message) {
        _stack.push(message);
    }
    

    public Message pop() {
        // This guard makes pop return null on an empty stack instead of letting java.util.Stack
        // throw EmptyStackException.
        if (_stack.empty()) {
            return null;
        }

        return (Message)_stack.pop();
    }
    
    public boolean empty() {
        return _stack.empty();
    }

   
    public void clearStack() {
        // setSize(0) drops every element in one call.
        _stack.setSize(0);
    }
    

    public Message[] peekStack() {
        Message messages[] = null;
        int size = _stack.size();

        if (size > 0) {
            messages = new Message[size];
            // copyInto fills the array from bottom to top, with index 0 holding the oldest
            // message.
            _stack.copyInto(messages);
            
            if (size > 1) {
                
                // Swaps mirror pairs up to the middle so that index 0 becomes the top (the last
                // message pushed). With size 5, j=2 and s=4, so 0 swaps with 4 and 1 with 3, while
                // index 2 stays put.
                int j = size / 2;
                int s = size - 1;

                Message temp;
                for (int i = 0; i < j; i++) {
                    temp = messages[i];
                    messages[i] = messages[s - i];
                    messages[s - i] = temp;
                }
            }
        }

        // Null when the stack is empty.
        return messages;
    }
    
    
    public int getSize() {
        return _stack.size();
    }
    
}

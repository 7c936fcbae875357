/*
 * Stand-in for enovia.datalayer.PMReturnCode of the ENOVIA PM data layer (the client side of the ENOVIA PM server): the outcome of one server
 * call, a number (negative on failure) and the messages that came with it.
 */
package enovia.datalayer;

public class PMReturnCode {

    private final int number;
    private final String[] messages;

    public PMReturnCode(int number, String[] messages) {
        this.number = number;
        this.messages = messages == null ? new String[0] : messages.clone();
    }

    public int getNumber() {
        return number;
    }

    public int getMessageCount() {
        return messages.length;
    }

    public String getMessage(int index) {
        return messages[index];
    }

    public String toString() {
        return "PMReturnCode " + number + (messages.length > 0 ? ": " + messages[0] : "");
    }
}

package javax.wireless.messaging;

/** Stand-in for the SMS API (WMA): a message to send. */
public interface Message {
}

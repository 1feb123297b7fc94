package javax.wireless.messaging;

/** Stand-in for the SMS API (WMA): a message of text. */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}

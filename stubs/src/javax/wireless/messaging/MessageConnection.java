package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/** Stand-in for the SMS API (WMA): the connection that Connector.open("sms://...") gives. */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type, String address);

    void send(Message msg) throws IOException;
}

package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS service, which MicroEmulator's Connector finds for the sms scheme.
 * send() prints "SMS to <number>: <text>" and sends nothing anywhere.
 */
public class Connection implements ClosedConnection, MessageConnection {

    static class Text implements TextMessage {
        String address;
        String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        return new Connection();
    }

    public Message newMessage(String type, String address) {
        Text msg = new Text();
        msg.address = address;
        return msg;
    }

    /** Throws IOException, as a phone would, where the number is not digits with an optional leading +. */
    public void send(Message msg) throws IOException {
        Text text = (Text) msg;
        String number = text.address.substring(text.address.indexOf("://") + 3);
        boolean valid = number.length() > (number.startsWith("+") ? 1 : 0);
        for (int i = number.startsWith("+") ? 1 : 0; i < number.length(); i++) {
            valid = valid && Character.isDigit(number.charAt(i));
        }
        if (!valid) {
            throw new IOException("Not a phone number: " + number);
        }
        System.out.println("SMS to " + number + ": " + text.text);
    }

    public void close() {
    }
}

/*
 * Runs GPApp against the local ws3 server from Ws3Server, started once for the whole class on a
 * free port. That server answers with msisdn 8801711000000 and product type 1. Each test starts
 * the app with its server URL pointing there and waits for startApp to return, with no notice to
 * dismiss. The tests cover the header, item filtering by product type, service calls built from
 * input fields, the loading notice and an error status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** GPApp started by MicroEmulator with the ws3 stand-in on a free port of this machine. */
public class Ws3Test {
    /**
     * First line of each online screen: the msisdn from the server, after leading spaces.
     */
    static final String HEADER = "            8801711000000\n";
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which startOnline reads back from getAddress.
        server = Ws3Server.start(0, "8801711000000", "1");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    static GPApp startOnline() throws Exception {
        GPApp app = Phone.start("http://127.0.0.1:" + server.getAddress().getPort() + "/ws3/");
        Phone.awaitStarted();
        return app;
    }

    @After
    public void nothingThrew() {
        Phone.assertNothingThrew();
    }

    @Test
    public void headerShowsTheMsisdnAndOnlyTheSubscribersProductType() throws Exception {
        startOnline();
        // Besides the tabs of type 0, only Prepaid Bundle (type 1) shows here, since the server
        // names type 1. Postpaid Bundle (type 2) stays hidden.
        assertEquals(HEADER + "SMS Services\nCalls\nInternet\nWeb Services\nDaily Bonus\nPrepaid Bundle\n", Phone.settled());
    }

    /** Opens the Recharge item, a type-11 service with two fields, and fills the first. */
    static void openRechargeAndFillTheFirstField() throws Exception {
        startOnline();
        Phone.press("Web Services");
        Phone.press("Recharge");
        Phone.settled();
        Phone.type(0, "123");
    }

    @Test
    public void filledFieldsGoToTheServiceAndOkReturnsToTheItem() throws Exception {
        openRechargeAndFillTheFirstField();
        // The non-ASCII é checks that the field text reaches the server and comes back unchanged.
        Phone.type(1, "café");
        Phone.press("Pay");
        Phone.waitFor("received 123, café");
        // The server builds this text from the service name, then ": received ", then the inputs
        // joined by ", ".
        assertEquals(HEADER + "Recharge\nRecharge: received 123, café\n", Phone.settled());
        Phone.press("Ok");
        // Ok returns to the Recharge form, with its fields empty again.
        assertEquals(HEADER + "Recharge\nCard Number\n\nNote\n\nPay\n", Phone.settled());
    }

    @Test
    public void emptyFieldShowsTheNoticeAndCallsNothing() throws Exception {
        openRechargeAndFillTheFirstField();
        Phone.press("Pay");
        Phone.waitFor("Input field empty.Please fill up all fields.");
        // GPApp prints a "Parsed:" line for each reply it parses (see the last test), so its
        // absence shows no service reply was handled.
        assertFalse(Phone.printed().contains("Parsed:"));
    }

    @Test
    public void buttonAndOpeningCallTheirServices() throws Exception {
        startOnline();
        Phone.press("Web Services");
        Phone.press("Offers");
        Phone.press("Check");
        Phone.waitFor("received");
        // Offers calls its service through the Check button, while My Account calls it as soon as
        // it opens.
        assertEquals(HEADER + "Offers\nOffers: received no inputs\n", Phone.settled());
        Phone.press("Ok");
        Phone.press("My Account");
        Phone.waitFor("My Account: received");
        assertEquals(HEADER + "My Account\nMy Account: received no inputs\n", Phone.settled());
    }

    @Test
    public void serviceRunsUnderTheLoadingNoticeAndReadsAReplyOfUnknownLength() throws Exception {
        GPApp app = startOnline();
        // Adds a handler under another path on the running server. It reads the request and then
        // holds back the reply until the loading notice shows, which proves the call runs while
        // that notice is up.
        server.createContext("/unsized/sreq", exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                Phone.waitFor("Loading,Please wait...");
            } catch (Exception e) {
                // The handler may throw only IOException, so the timeout of waitFor is wrapped in
                // one.
                throw new IOException(e);
            }
            // A length of 0 makes the HTTP server send the body in chunks with no Content-Length,
            // so GPApp must read until the stream ends.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("<?xml version=\"1.0\"?><wsResponse><responseStatus>success</responseStatus><responseDetails>Sent in chunks</responseDetails></wsResponse>".getBytes());
            }
        });
        // Points the parsed server URL at the new path, so the next service call reaches this
        // handler.
        app.xp.server = app.xp.server.replace("/ws3/", "/unsized/");
        Phone.press("Web Services");
        Phone.press("Offers");
        Phone.press("Check");
        assertEquals(HEADER + "Offers\nSent in chunks\n", Phone.settled());
    }

    @Test
    public void errorStatusShowsRequestedDataUnavailable() throws Exception {
        GPApp app = startOnline();
        node webServices = (node) app.xp.root.next.elementAt(3);
        ((node) webServices.next.elementAt(1)).ID = "999";
        Phone.press("Web Services");
        Phone.press("Offers");
        Phone.press("Check");
        Phone.waitFor("Requested Data Unavailable");
        assertTrue(Phone.printed().contains("Parsed: Name: responseStatus  Text: error"));
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** GPApp started by MicroEmulator with no config server to answer: the bundled menu. */
public class GPAppTest {
    /**
     * First line of each offline screen, ahead of the form's own items, so each expected screen
     * text below starts with it.
     */
    static final String HEADER = "Data Service not Available\n";

    /**
     * Ok must be pressed before awaitStarted, because startApp waits on the notice; without it the
     * join would just wait out its ten seconds.
     */
    static GPApp startOffline() throws Exception {
        GPApp app = Phone.start("http://127.0.0.1:1/ws3/");
        Phone.waitFor("Web services are not available.");
        Phone.press("Ok");
        Phone.awaitStarted();
        return app;
    }

    /**
     * Runs after each test and fails it if a stack trace was printed to the captured standard
     * error since the app started.
     */
    @After
    public void nothingThrew() {
        Phone.assertNothingThrew();
    }

    @Test
    public void startsOnTheBundledMenuAfterTheNotice() throws Exception {
        startOffline();
        // The bundled menu also holds Prepaid Bundle and Postpaid Bundle, of product types 1 and 2
        // (see PartsTest), yet only the five tabs of type 0 show offline.
        assertEquals(HEADER + "SMS Services\nCalls\nInternet\nWeb Services\nDaily Bonus\n", Phone.settled());
    }

    @Test
    public void buttonOpensItsNodeAndBackReturns() throws Exception {
        startOffline();
        Phone.press("Calls");
        assertEquals(HEADER + "Calls\nCall Center\nHotline\nCustomer Care\nVoice Mail\n", Phone.settled());
        // Back from a tab's node leads to the root menu, not to some earlier screen.
        Phone.press("Back");
        assertEquals(HEADER + "SMS Services\nCalls\nInternet\nWeb Services\nDaily Bonus\n", Phone.settled());
    }

    @Test
    public void smsItemWithoutDescriptionSendsAtOnce() throws Exception {
        startOffline();
        Phone.press("SMS Services");
        Phone.press("Check Balance");
        Phone.waitFor("You will be notified by a reply SMS");
        // A sent SMS shows up on the captured standard output as this line, with the number first
        // and then the text.
        assertTrue(Phone.printed().contains("SMS to 2222: BAL\n"));
        Phone.press("Ok");
        assertEquals(HEADER + "SMS Services\nCheck Balance\nBonus Minutes\nRegister\nPacks\n", Phone.settled());
    }

    @Test
    public void smsToANumberThatIsNoPhoneNumberIsNotSent() throws Exception {
        final GPApp app = startOffline();
        // The call is made on a thread of its own, so the test thread stays free to wait for the
        // notice and press Ok.
        new Thread() {
            public void run() {
                // The x makes "22x2" no phone number, so the message must be refused and no "SMS
                // to" line printed.
                app.sendTextmessage("sms://22x2", "BAL");
            }
        }.start();
        Phone.waitFor("Message Not Sent");
        Phone.press("Ok");
        assertEquals(HEADER + "SMS Services\nCalls\nInternet\nWeb Services\nDaily Bonus\n", Phone.settled());
        assertFalse(Phone.printed().contains("SMS to"));
    }

    @Test
    public void smsButtonSendsTheTemplate() throws Exception {
        startOffline();
        Phone.press("SMS Services");
        Phone.press("Bonus Minutes");
        Phone.press("Send");
        Phone.waitFor("You will be notified by a reply SMS");
        assertTrue(Phone.printed().contains("SMS to 2222: BONUS\n"));
    }

    @Test
    public void actionButtonOfATypeWithNoActionDoesNothing() throws Exception {
        GPApp app = startOffline();
        ((node) ((node) app.xp.root.next.elementAt(0)).next.elementAt(0)).buttonText = "Send";
        Phone.press("SMS Services");
        Phone.press("Check Balance");
        Phone.press("Send");
        assertEquals(HEADER + "Check Balance\nSend\n", Phone.settled());
        assertFalse(Phone.printed().contains("SMS to"));
    }

    @Test
    public void fieldsGoIntoTheSmsAndAllMustBeFilled() throws Exception {
        startOffline();
        Phone.press("SMS Services");
        Phone.press("Register");
        // Waits for the Register form to be shown first, because type writes into the current
        // screen at once and does not wait.
        Phone.settled();
        // Only the first of the two fields is filled, so Send must give the notice instead of an
        // SMS.
        Phone.type(0, "123");
        Phone.press("Send");
        Phone.waitFor("Input field empty.Please fill up all fields.");
        assertFalse(Phone.printed().contains("SMS to"));
        Phone.press("Ok");
        Phone.settled();
        Phone.type(0, "123");
        Phone.type(1, "abc");
        Phone.press("Send");
        Phone.waitFor("You will be notified by a reply SMS");
        // The content is followed by each field's text and a space: "REG" + " 123" + " abc" + " ",
        // hence the trailing space.
        assertTrue(Phone.printed().contains("SMS to 2222: REG 123 abc \n"));
    }

    @Test
    public void yesOnAPromptActsThenShowsTheMenuHoldingTheItem() throws Exception {
        startOffline();
        Phone.press("SMS Services");
        Phone.press("Packs");
        Phone.press("Night Pack");
        Phone.waitFor("Do You Want to Send SMS?");
        Phone.press("Yes");
        Phone.press("Ok");
        // After Ok the screen shows the Packs menu, which holds Night Pack, not the item itself.
        assertEquals(HEADER + "Packs\nNight Pack\n", Phone.settled());
        assertTrue(Phone.printed().contains("SMS to 2222: NIGHT\n"));

        // Two Backs lead from Packs to SMS Services and then to the root menu.
        Phone.press("Back");
        Phone.press("Back");
        Phone.press("Daily Bonus");
        Phone.press("Yes");
        Phone.press("Ok");
        // Daily Bonus sits on the root menu, so after Ok the root menu itself is shown again.
        assertEquals(HEADER + "SMS Services\nCalls\nInternet\nWeb Services\nDaily Bonus\n", Phone.settled());
        assertTrue(Phone.printed().contains("SMS to 2222: DAILY\n"));

        Phone.press("Calls");
        Phone.press("Hotline");
        Phone.waitFor("Do You Want to Make a Call?");
        // A call needs no Ok after Yes. The dialing appears as a printed URL line with the tel:
        // scheme.
        Phone.press("Yes");
        assertEquals(HEADER + "Calls\nCall Center\nHotline\nCustomer Care\nVoice Mail\n", Phone.settled());
        assertTrue(Phone.printed().contains("URL: tel:158"));
    }

    @Test
    public void callItemsDialTheirNumbers() throws Exception {
        startOffline();
        Phone.press("Calls");
        // Call Center dials as soon as it opens, while Voice Mail waits for its Listen button.
        Phone.press("Call Center");
        Phone.waitForPrinted("URL: tel:121");
        Phone.press("Back");
        Phone.press("Voice Mail");
        Phone.press("Listen");
        Phone.waitForPrinted("URL: tel:1200");
    }

    @Test
    public void browserItemsOpenTheirUrls() throws Exception {
        startOffline();
        Phone.press("Internet");
        // This covers the three ways a browser item opens its URL: Portal at once, News after a
        // Yes on the prompt, and Music through its Open button.
        Phone.press("Portal");
        Phone.waitForPrinted("URL: http://portal.example.com/");
        Phone.press("Back");
        Phone.press("News");
        Phone.waitFor("Do You Want to connect to internet ?");
        Phone.press("Yes");
        Phone.waitForPrinted("URL: http://news.example.com/");
        Phone.press("Music");
        Phone.press("Open");
        Phone.waitForPrinted("URL: http://music.example.com/");
    }

    @Test
    public void informationItemShowsItsDescriptionAndBackGoesUp() throws Exception {
        startOffline();
        Phone.press("Web Services");
        Phone.press("Help");
        Phone.press("Read");
        // An information item shows its name and then its description, one per line.
        assertEquals(HEADER + "Help\nDial 121 for help at any time.\n", Phone.settled());
        Phone.press("Back");
        assertEquals(HEADER + "Web Services\nMy Account\nOffers\nRecharge\nHelp\n", Phone.settled());
    }

    @Test
    public void exitAsksBeforeItQuits() throws Exception {
        startOffline();
        Phone.press("Exit");
        Phone.waitFor("Do You Want to Exit?");
        Phone.press("No");
        Phone.waitFor("Daily Bonus");
        Phone.press("Exit");
        Phone.press("Yes");
        // Quitting is detected by the emulator's current MIDlet turning into its Launcher.
        Phone.await("GPApp did not quit to the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

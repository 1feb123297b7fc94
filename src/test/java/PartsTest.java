/*
 * Tests parts of GPApp apart from menu navigation. It checks the bundled menu as xmlparser reads
 * it, the record store that holds the terms text, and ImageResizer's scaling. The record store and
 * image tests first start the app offline through GPAppTest, so that they run inside the emulator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.sun.lwuit.Image;

/** The bundled menu file, the terms record store and ImageResizer. */
public class PartsTest {

    @Test
    public void bundledMenuGivesTheTreeAndFieldsGPAppUses() {
        xmlparser xp = new xmlparser();
        // With no server reply parsed, msisdn and type stay null.
        xp.xmlparseFile();
        assertEquals("root", xp.root.Name);
        assertNull(xp.msisdn);
        assertNull(xp.type);
        String tabs = "";
        for (int i = 0; i < xp.root.next.size(); i++) {
            node tab = (node) xp.root.next.elementAt(i);
            tabs += tab.Name + "/" + tab.productType + " ";
        }
        // Each of the seven tabs is given as Name/productType. The two bundles carry types 1 and
        // 2, which decide whether they are shown.
        assertEquals("SMS Services/0 Calls/0 Internet/0 Web Services/0 Daily Bonus/0 Prepaid Bundle/1 Postpaid Bundle/2 ", tabs);
        node sms = (node) xp.root.next.elementAt(0);
        node register = (node) sms.next.elementAt(2);
        // Register's fields are packed into one string: type1 5, number 2222, content REG, button
        // text Send, ID 13.
        assertEquals("5 2222 REG Send 13", register.type1 + " " + register.number + " " + register.content + " " + register.buttonText + " " + register.ID);
        assertEquals(2, register.inputFieldNumber);
        assertEquals("Mobile Number", register.label[0]);
        assertEquals("Name", register.label[1]);
        // A field with no suggestion gets an empty string, not null.
        assertEquals("", register.inputsuggestion[1]);
        node nightPack = (node) ((node) sms.next.elementAt(3)).next.elementAt(0);
        assertEquals("SMS", nightPack.type);
        assertEquals("Unlimited night browsing for 7 days.", nightPack.description);
        node portal = (node) ((node) xp.root.next.elementAt(2)).next.elementAt(0);
        assertEquals("http://portal.example.com/", portal.number);
    }

    @Test
    public void termsRecordIsReadBackAndDeleted() throws Exception {
        GPApp app = GPAppTest.startOffline();
        app.openRecStore();
        // With no record stored, readRecords gives an empty string rather than null.
        assertEquals("", app.readRecords());
        app.writeRecord("ACCEPTED");
        assertEquals("ACCEPTED", app.readRecords());
        app.closeRecStore();
        // The store is closed before it is deleted. Reopening it afterwards yields a new, empty
        // store.
        app.deleteRecStore();
        app.openRecStore();
        assertEquals("", app.readRecords());
    }

    @Test
    public void imageResizerFitsTheImageInEachMode() throws Exception {
        GPAppTest.startOffline();
        Image src = Image.createImage("/img/mainbg.png");
        ImageResizer ir = new ImageResizer();
        // Mode 1 stretches to 240 wide by 320/4 = 80 high. Mode 2 fixes the height at 320/4 = 80
        // and scales the width with the image, giving 60. Mode 3 fixes the width at 240/3 = 80,
        // and the height follows at the same 60 to 80 ratio, 106 once the fraction is dropped.
        Image stretched = ir.resizeImage(src, 240, 320, 4, 1);
        assertEquals("240x80", stretched.getWidth() + "x" + stretched.getHeight());
        Image byHeight = ir.resizeImage(src, 240, 320, 4, 2);
        assertEquals("60x80", byHeight.getWidth() + "x" + byHeight.getHeight());
        Image byWidth = ir.resizeImage(src, 240, 320, 3, 3);
        assertEquals("80x106", byWidth.getWidth() + "x" + byWidth.getHeight());
    }
}

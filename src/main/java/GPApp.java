/*
 * Runs a menu-driven MIDlet on LWUIT whose screens come from the node tree that xmlparser fetches
 * and parses, one form per node. startApp sets up images, fonts and the prebuilt notice dialogs,
 * shows a splash form while parsing, links every node to its parent with runDFS and shows the root
 * through createForm. Each press arrives at actionPerformed, which either dismisses a notice and
 * rebuilds the form for currentNode, or runs the action that currentNode.type1 selects (SMS, call,
 * platform request, web service request), or moves into the child whose name matches the pressed
 * button. currentNode, nodeForm and formname are shared by all of these paths, while add, con,
 * telNo and URL carry a pending action from a Yes/No prompt to its Yes handler. The record store
 * helpers keep a single terms-acceptance marker.
 */
import com.sun.lwuit.AnimatedGIF;
import com.sun.lwuit.Button;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.Font;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * MIDlet that shows the menu tree parsed by xmlparser, one form per node. currentNode is the node
 * on screen and nodeForm the form shown for it. Every button and soft command comes back to
 * actionPerformed.
 */
public class GPApp extends MIDlet implements ActionListener {
    boolean wsResponse = false;
    Container topCon;

    /**
     * Of these forms, the shown code uses nodeForm for the form of currentNode, form_dialog for
     * the latest description or Yes/No prompt, confirm for the exit prompt and resultForm for a
     * web service reply. actionPerformed tells them apart by comparing the displayed form against
     * these fields, so a field must still point at its form while that form is on screen.
     */
    Form form_homescreen, form_dialog, form_menu, form_uc, form_self, form_priceplan, form_balancetrans, form_anim,
            nodeForm, confirm, form_shohoj, form_bondhu, form_apon, form_djuice, form_baadhon, form_spondon,
            form_star, form_custC, form_fnf, form_changeF, form_activateF, form_transfer, form_viewF, dataform,
            resultForm, form_gpserv;
    Font msfont, itemfont, default_font;
    Image homescr, logo, self_serv, gp_serv, dload, image_uc, image, child_image, scaled_image, bgImage,logo_background;
    Button button;
    Label pictureLabel, lb;
    /**
     * Created in startApp and read everywhere afterwards: root holds the parsed tree, msisdn fills
     * the header button, server is the base of every web request, type filters children by product
     * type, and responseStatus decides how wsRes reports a reply.
     */
    xmlparser xp;
    node ss, ppc, bt, star, custC, fnf, gps;
    TextArea ta;
    TextField tf_act, tf_old, tf_new, tf;
    MessageConnection messageConnection;
    /**
     * Every dialog here except dlog is built once in init_dialog and reused for the whole session.
     * dlog is rebuilt by createLoadingDialog before each web request and disposed by wsRes.
     */
    Dialog done, cc_fail, ms_fail, ms_done, promt_dload, validate_dialog, data_service, dlog, loadingdlog, data_unavailable;
    /**
     * smsContent gathers the text of a type 5 form's fields. add and con hold the SMS address and
     * body, and telNo and URL the call or address, that a Yes/No prompt sets aside for the Yes
     * handler; that handler resets all four to empty strings.
     */
    String smsContent = "", add = "", con = "", telNo = "", URL = "";
    /**
     * Set from the root's name in startApp and from each non-root node in createForm; the prompts
     * built in actionPerformed reuse it as their title label, so it names the last node whose form
     * was built.
     */
    String formname = null;
    String type = null;
    /**
     * Replaced by xp.root in startApp; from then on it always names the node whose form, or whose
     * prompt, is on screen, and Back, No and the leaf rule move it to parentNode.
     */
    node currentNode = new node();
    /**
     * actionPerformed compares commands by getId only, so commands sharing an id are handled
     * alike: Exit and the blank left command share 0, Launch and the blank middle command share 2,
     * and Yes shares 6 with Accept.
     */
    private Command CMD_EXIT = new Command("Exit", 0);
    private Command CMD_BACK = new Command("Back", 1);
    private Command CMD_ENT = new Command("Launch", 2);
    private Command CMD_SBT = new Command("Submit", 3);
    private Command CMD_OK = new Command("Ok", 4);
    private Command CMD_SH = new Command("Show", 5);
    private Command CMD_YES = new Command("Yes", 6);
    private Command CMD_NO = new Command("No", 7);
    /**
     * The two blank commands carry labels made only of spaces; createForm puts them in the soft
     * button slots of a form that has no buttons, in place of Exit.
     */
    private Command CMD_BLANK_LEFT = new Command("          ", 0);
    private Command CMD_BLANK_MID = new Command("           ", 2);
    public ImageResizer ir;

    /**
     * Must run after Display.init, since it asks the display for its size. If any of the first
     * three images fails to load it returns at once, leaving splash_image and the three fonts
     * unset, and init_dialog reads itemfont next.
     */
    public void initval() {
        wsResponse = false;
        ir = new ImageResizer();

        try {
            bgImage = Image.createImage("/img/mainbg.png");
            // The background is scaled once to the full display size here, and every form then
            // reuses this one scaled image.
            bgImage = bgImage.scaled(Display.getInstance().getDisplayWidth(),Display.getInstance().getDisplayHeight());
            logo = Image.createImage("/img/statusview.png");
            logo_background = Image.createImage("/img/status_view_background.png");
        } catch (Exception ioe) {
            return;
        }

        try {
            splash_image = Image.createImage("/img/loading@2x.png");
            // splash image takes half of the shorter display side
            int scale_width_height = (Display.getInstance().getDisplayWidth() <= Display.getInstance().getDisplayHeight() ? Display.getInstance().getDisplayWidth() : Display.getInstance().getDisplayHeight());
            // For a 240x320 display the shorter side is 240, so the splash image becomes
            // 50*240/100 = 120 pixels square; the multiply comes before the divide to keep integer
            // precision.
            splash_image = splash_image.scaled(((50 * scale_width_height) / 100), ((50 * scale_width_height) / 100));
        } catch (Exception exxx) {
            System.out.println(exxx);
        }
        // itemfont (bold, medium) is the font every style helper and header uses, and default_font
        // is what getFontLength measures the splash text with.
        msfont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        itemfont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        default_font = Font.getDefaultFont();
    }

    /**
     * Builds the eight notice dialogs once. Every one is set not to auto-dispose and sends its
     * commands to this class, so each stays up until the matching branch of actionPerformed
     * disposes it and rebuilds the current form. The shared ta field is reused as scratch for each
     * dialog's message.
     */
    public void init_dialog() {
        Style unselStyle = new Style();
        unselStyle.setFont(itemfont);
        // A transparency of 0x78 is 120 out of 255, so the soft button bar is about half
        // see-through.
        unselStyle.setBgTransparency(0x78);

        // done gets no command of its own; any command reaching actionPerformed while it is
        // displayed closes it.
        done = new Dialog();
        done.setAutoDispose(false);
        lb = new Label("Done");
        lb.getStyle().setPadding(done.getHeight() / 3, 0, done.getWidth() / 4, 0);
        lb.getStyle().setBgTransparency(1);
        lb.getStyle().setFgColor(0xffffff);
        done.addComponent(lb);

        try {
            // If either soft button or its parent is null, the NullPointerException is swallowed
            // and the rest of the styling in this try block is skipped; the same guard recurs for
            // every dialog and form below.
            done.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            done.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        done.getDialogStyle().setBgColor(0x555555);
        done.setCommandListener(this);

        ms_done = new Dialog();
        ms_done.setAutoDispose(false);
        ta = new TextArea("You will be notified by a reply SMS");
        ta.setEditable(false);
        // Disabling the read-only text keeps it from taking input, leaving the dialog's commands
        // as the only thing to act on.
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        // A transparency of 1 out of 255 leaves the text area's background almost invisible over
        // the dark dialog colour, with white text on top.
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        ms_done.addComponent(ta);
        ms_done.addCommand(CMD_OK);
        try {
            ms_done.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            ms_done.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        ms_done.getDialogStyle().setBgColor(0x555555);
        ms_done.setCommandListener(this);

        promt_dload = new Dialog();
        promt_dload.setAutoDispose(false);
        ta = new TextArea("You need to download Opera Web Browser to get Download service.");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        promt_dload.addComponent(ta);
        promt_dload.addCommand(CMD_OK);
        // This prompt offers Ok and Exit; actionPerformed sends a fixed SMS request on Ok and
        // returns to the current form on Exit.
        promt_dload.addCommand(CMD_EXIT);
        try {
            promt_dload.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            promt_dload.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        promt_dload.getDialogStyle().setBgColor(0x555555);
        promt_dload.setCommandListener(this);

        validate_dialog = new Dialog();
        validate_dialog.setAutoDispose(false);
        ta = new TextArea("Input field empty.Please fill up all fields.");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        validate_dialog.addComponent(ta);

        validate_dialog.addCommand(CMD_OK);
        unselStyle = new Style();
        unselStyle.setFont(itemfont);
        unselStyle.setBgTransparency(0x78);
        try {
            validate_dialog.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            validate_dialog.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        validate_dialog.getDialogStyle().setBgColor(0x555555);
        validate_dialog.setCommandListener(this);

        data_service = new Dialog();
        data_service.setAutoDispose(false);
        ta = new TextArea("Web services are not available.Configure your handset edge/wap connection properties.");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        // This message is longer than the others, so its padding is zeroed to give the text the
        // full dialog width.
        ta.getStyle().setPadding(0, 0, 0, 0);
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        data_service.addComponent(ta);
        data_service.addCommand(CMD_OK);
        unselStyle = new Style();
        unselStyle.setFont(itemfont);
        unselStyle.setBgTransparency(0x78);
        try {
            data_service.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            data_service.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        data_service.getDialogStyle().setBgColor(0x555555);
        data_service.setCommandListener(this);

        data_unavailable = new Dialog();
        data_unavailable.setAutoDispose(false);
        ta = new TextArea("Requested Data Unavailable");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        data_unavailable.addComponent(ta);
        data_unavailable.addCommand(CMD_OK);
        unselStyle = new Style();
        unselStyle.setFont(itemfont);
        unselStyle.setBgTransparency(0x78);
        try {
            data_unavailable.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            data_unavailable.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        data_unavailable.getDialogStyle().setBgColor(0x555555);
        data_unavailable.setCommandListener(this);

        // cc_fail gets neither the soft button style nor the grey dialog colour the other notices
        // use.
        cc_fail = new Dialog();
        cc_fail.setAutoDispose(false);
        ta = new TextArea("Connection Failed");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        cc_fail.addComponent(ta);
        cc_fail.addCommand(CMD_OK);
        cc_fail.setCommandListener(this);

        ms_fail = new Dialog();
        ta = new TextArea("Message Not Sent");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        ta.getStyle().setBgTransparency(1);
        ta.getStyle().setFgColor(0xffffff);
        ms_fail.addComponent(ta);
        ms_fail.addCommand(CMD_OK);
        ms_fail.setAutoDispose(false);
        unselStyle = new Style();
        unselStyle.setFont(itemfont);
        unselStyle.setBgTransparency(0x78);
        try {
            ms_fail.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            ms_fail.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
        ms_fail.getDialogStyle().setBgColor(0x555555);
        ms_fail.setCommandListener(this);
    }

    private static int RED = 0xff0000;
    private static int GREEN = 0x00ff80;
    private static int BLACK = 0x000000;
    Button loading_button;
    TextArea loading_text;
    AnimatedGIF img1;
    int dialog_margin_top, dialog_margin_bottom, dialog_margin_left, dialog_margin_right;

    /**
     * Builds a new loading dialog on each call, holding an animated image and a wait message. The
     * 3000 ms timeout closes it by itself; wsRes also disposes it when a reply arrives. If the GIF
     * cannot be read, img1 keeps whatever it held before, which is null on the first call.
     */
    Dialog createLoadingDialog() {
        Dialog loading_dialog = new Dialog();
        loading_dialog.setTimeout(3000);

        try {
            img1 = AnimatedGIF.createAnimatedGIF(getClass().getResourceAsStream("/img/loading.gif"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        loading_button = new Button(img1);
        Style loading_button__Style = new Style();
        loading_button__Style.setBgColor(0x5f5b5b);
        loading_button__Style.setBorder(Border.createEtchedLowered());
        Style selStyle = new Style();
        selStyle.setBgColor(0x5f5b5b);
        selStyle.setFgColor(0x5f5b5b);
        selStyle.setBorder(Border.createEtchedLowered());
        Style pressedStyle = new Style();
        pressedStyle.setBgColor(0x5f5b5b);
        selStyle.setFgColor(0x5f5b5b);
        pressedStyle.setBorder(Border.createEtchedLowered());
        loading_button.setSelectedStyle(selStyle);
        loading_button.setUnselectedStyle(loading_button__Style);
        loading_button.setPressedStyle(pressedStyle);
        loading_dialog.addComponent(loading_button);
        loading_text = new TextArea("Loading,Please wait...");
        loading_text.setEditable(false);
        loading_text.setEnabled(false);
        SetTextAreaStyle(loading_text);
        loading_text.getStyle().setPadding(3, 0, 0, 0);
        loading_text.getStyle().setBgTransparency(1);
        loading_text.getStyle().setFgColor(0xffffff);
        loading_dialog.addComponent(loading_text);
        // The soft button bar of the loading dialog gets the same half transparency as the other
        // notices, but without a font.
        Style loading_dialog_style = new Style();
        loading_dialog_style.setBgTransparency(0x78);
        try {
            loading_dialog.getSoftButton(0).getParent().setUnselectedStyle(loading_dialog_style);
            loading_dialog.getSoftButton(1).getParent().setUnselectedStyle(loading_dialog_style);
        } catch (NullPointerException ne) {
        }
        loading_dialog.getDialogStyle().setBgColor(0x555555);
        return loading_dialog;
    }

    /**
     * Gives a button three fresh Style objects, so no two buttons share style state: light blue
     * with an etched border when unselected, steel blue with white text and a raised bevel when
     * selected, and a lowered bevel when pressed.
     */
    public void SetButtonStyle(Button btn) {
        Font font = itemfont;
        Style unselStyle = new Style();
        unselStyle.setFont(font);
        unselStyle.setBgColor(0x87cefa);
        unselStyle.setBorder(Border.createEtchedRaised());
        Style selStyle = new Style();
        selStyle.setBgColor(0x4682b4);
        selStyle.setFont(font);
        selStyle.setFgColor(0xffffff);
        selStyle.setBorder(Border.createBevelRaised());
        Style pressedStyle = new Style();
        pressedStyle.setBgColor(0x4682b4);
        pressedStyle.setFont(font);
        pressedStyle.setFgColor(0xffffff);
        pressedStyle.setBorder(Border.createBevelLowered());
        btn.setSelectedStyle(selStyle);
        btn.setUnselectedStyle(unselStyle);
        btn.setPressedStyle(pressedStyle);
    }

    /**
     * Styles the two soft button bars of a form with itemfont and half transparency; each caller
     * invokes it after adding the form's commands.
     */
    public void SetSoftButtonStyle(Form f) {
        Font font = itemfont;
        Style unselStyle = new Style();
        unselStyle.setFont(font);
        unselStyle.setBgTransparency(0x78);
        try {
            f.getSoftButton(0).getParent().setUnselectedStyle(unselStyle);
            f.getSoftButton(1).getParent().setUnselectedStyle(unselStyle);
        } catch (NullPointerException ne) {
        }
    }

    /**
     * Unselected text gets a quarter-transparent background (0x40 is 64 of 255); selected text
     * gets a solid grey one. Callers often override the unselected values afterwards through
     * getStyle.
     */
    public void SetTextAreaStyle(TextArea t) {
        Font font = itemfont;
        Style unselStyle = new Style();
        unselStyle.setFont(font);
        unselStyle.setBgTransparency(0x40);
        Style selStyle = new Style();
        selStyle.setBgColor(0x555555);
        selStyle.setFont(font);
        t.setSelectedStyle(selStyle);
        t.setUnselectedStyle(unselStyle);
    }

    public void SetTextFieldStyle(TextField t) {
        Font font = itemfont;
        Style unselStyle = new Style();
        unselStyle.setFont(font);
        unselStyle.setBgTransparency(0x40);
        Style selStyle = new Style();
        selStyle.setBgColor(0x555555);
        selStyle.setFont(font);
        t.setSelectedStyle(selStyle);
        t.setUnselectedStyle(unselStyle);
    }

    private int DWidth = 0, DHeight = 0;

    /**
     * Adds up the width of each character in f, so "ab" with widths 6 and 7 gives 13 pixels; an
     * empty string gives 0, and a null string throws.
     */
    int getFontLength(String s, Font f) {
        int l = 0;

        for (int j = 0; j < s.length(); j++) {
            l += f.charWidth(s.charAt(j));
        }

        return l;
    }
    Image splash_image;

    /**
     * The order matters: Display.init first, then initval for images and fonts, then init_dialog,
     * which styles with itemfont. The platform may call startApp again after pauseApp, and each
     * call repeats all of the setup and the parse.
     */
    public void startApp() {
        Display.init(this);
        initval();
        init_dialog();
        DWidth = Display.getInstance().getDisplayWidth();
        DHeight = Display.getInstance().getDisplayHeight();
        System.out.println("Display Size: (" + DWidth + ", " + DHeight + ")");

        // splash screen shown while the menu xml is parsed
        nodeForm = new Form("");
        nodeForm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        nodeForm.setBgImage(bgImage);
        Label text = new Label(splash_image);
        // setPadding takes top, bottom, left, right. On a 240x320 display with the 120-pixel
        // splash image the top is ((160 - 60) / 2) = 50 and left and right are (120 - 60) = 60
        // each, which centres the image across the width.
        text.getStyle().setPadding(((DHeight / 2) - (splash_image.getHeight() / 2)) / 2, 0, ((DWidth / 2) - (splash_image.getWidth() / 2)), ((DWidth / 2) - (splash_image.getWidth() / 2)));
        text.getStyle().setBgTransparency(1);
        text.getStyle().setFgColor(BLACK);
        text.getStyle().setBgColor(BLACK);
        nodeForm.addComponent(text);
        Label text_1 = new Label("Loading.Please Wait...");
        text_1.getStyle().setBgTransparency(1);
        text_1.getStyle().setFgColor(0xffffff);
        text_1.getStyle().setBgColor(BLACK);
        // The left padding is half the screen minus half the text width: on a 240-pixel screen
        // with a 100-pixel text it is 120 - 50 = 70. Math.abs keeps the value positive when the
        // text is wider than the screen.
        text_1.getStyle().setPadding(0, 0, Math.abs(Display.getInstance().getDisplayWidth() / 2 - getFontLength("Loading.Please Wait...", default_font) / 2), 0);
        nodeForm.addComponent(text_1);
        // The label stays inside the form; only these references are dropped, so the scaled splash
        // image is held by the form alone.
        text = null;
        splash_image = null;
        SetSoftButtonStyle(nodeForm);
        // The splash is shown before xmlparse, which runs on this same thread, so it stays on
        // screen for the whole parse.
        nodeForm.show();

        xp = new xmlparser();
        // Server-URL in the descriptor points the parser at the config server
        if (getAppProperty("Server-URL") != null) {
            xp.server = getAppProperty("Server-URL");
        }
        // Once this returns, xp.root holds the tree that every later step walks from.
        xp.xmlparse();

        // link every node to its parent
        for (int i = 0; i < xp.root.next.size(); i++) {
            // Each top-level child is passed with its index so runDFS can store it back at the
            // same slot; the root itself is never given a parentNode.
            runDFS(xp.root, (node) xp.root.next.elementAt(i), i);
        }

        // formname starts as the root's name, which the exit prompt tests for "root" before adding
        // a title label.
        currentNode = xp.root;
        formname = currentNode.Name;
        // actionPerformed treats the terms as accepted once this is true: both its Accept branch
        // and the fallback to the terms window require termsCheck to be false.
        termsCheck = true;
        showRootWindow();
    }

    /**
     * Without an msisdn, the data_service notice comes up first. Its Ok then rebuilds the form for
     * currentNode.
     */
    void showRootWindow() {
        // The root form is shown with the third soft button on; createForm may turn it off again
        // when a form has no buttons.
        Display.getInstance().setThirdSoftButton(true);

        if (xp.msisdn == null) {
            data_service.show();
        }

        try {
            // Empties the splash form and drops it before building the root form. The catch covers
            // nodeForm being null; the same clear-then-rebuild pattern recurs before every
            // createForm call in this class.
            nodeForm.removeAll();
            nodeForm.repaint();
            nodeForm = null;
        } catch (Exception e) {
            System.out.println("Clearing Data Error: " + e);
        }

        nodeForm = createForm(currentNode);
        nodeForm.show();
    }
    /************************************ TERMS AND CONDITIONS ***************************************************/
    private RecordStore rs;
    /**
     * The store name under which writeRecord keeps the TERMS_ACCEPTED marker.
     */
    private String rmsName = "Gp_Terms";
    private boolean termsCheck = false;
    private final String TERMS_ACCEPTED = "ACCEPTED";
    /**
     * Id 6 equals CMD_YES's id, so Accept is only recognised as Accept while termsCheck is false;
     * otherwise the same id takes the Yes path.
     */
    private Command CMD_ACCEPT = new Command("Accept", 6);

    /**
     * Replaces nodeForm with a terms form carrying the header, a title label and the terms text,
     * and offers only Exit and Accept. Turning the third soft button off leaves just those two
     * soft keys.
     */
    void createTermsWindow() {
        Display.getInstance().setThirdSoftButton(false);
        try {
            nodeForm.removeAll();
            nodeForm.repaint();
            nodeForm = null;
        } catch (Exception e) {
            System.out.println("Clearing Data Error: " + e);
        }
        nodeForm = new Form("");
        nodeForm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        nodeForm.setBgImage(bgImage);

        // The logo is scaled to half the display width and 1.2 times its own height: on a
        // 240-pixel screen a 40-pixel-high logo becomes 120 by 48, and the cast truncates any
        // fraction.
        button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
        button.setEnabled(true);
        button.setTextPosition(Component.RIGHT);
        button.setSelectCommandText("");
        if (xp.msisdn == null) {
            button.setText("Data Service not Available");
        } else {
            // The leading spaces push the msisdn text away from the logo image on its left.
            button.setText("            " + xp.msisdn);
        }
        button.getUnselectedStyle().setBgColor(0x616161);
        button.getSelectedStyle().setBgColor(0x616161);
        button.getPressedStyle().setBgColor(0x616161);
        // Each of the three styles scales its own copy of the background strip to the full display
        // width at 1.2 times its height.
        button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getSelectedStyle().setFont(itemfont);
        button.getUnselectedStyle().setFont(itemfont);
        button.getPressedStyle().setFont(itemfont);
        // Empty borders in every state keep the header flat, so focusing or pressing it does not
        // change its look.
        button.getPressedStyle().setBorder(Border.createEmpty(), true);
        button.getSelectedStyle().setBorder(Border.createEmpty(), true);
        button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
        nodeForm.addComponent(button);

        button = null;

        formname = "Terms Of Service: ";

        pictureLabel = new Label(formname);
        pictureLabel.getStyle().setBgColor(0x6e6e6e);
        pictureLabel.getStyle().setFont(itemfont);
        nodeForm.addComponent(pictureLabel);
        pictureLabel = null;
        System.out.println("Displaying Description");
        ta = new TextArea("By using the application you agree to the following terms and conditions as provided by Northwind Mobile: \n\n" + "1. This application is free to download and use but data charge will incur to download and use "
                + "it to manage your services as per your subscribed data plan." + "\n2.There are no subscription fees to use this application, however you\u2019ll be charged as per regular tariff for "
                + "the services you\u2019ll opt-in using this application."
                + "\n3.If you use this application, you shall be responsible for maintaining the confidentiality of your account and for restricting access to your phone. "
                + "Furthermore, shall be responsible for any and all activities that occur using this application. NM shall assume "
                + "that any person using the application is either you or someone authorized to act on behalf of you. NM shall not be liable for any loss that you may incur "
                + "as a result of someone else using this application either with or without your knowledge. However, you shall be held liable for losses incurred by NM or another party due to someone else "
                + "using this application from your phone.\n4.For detailed Terms of Use to use Northwind Mobile\u2019s web services please visit: "
                + "http://www.northwind-mobile.example/terms-of-use." + "\n5.Northwind Mobile can add, remove or modify the terms and conditions as and when required.");
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        // The terms text is laid out right-to-left and aligned right, as createForm does for node
        // descriptions.
        ta.setRTL(true);
        ta.setAlignment(Component.RIGHT);
        nodeForm.addComponent(ta);
        ta = null;
        // Exit opens the exit prompt in actionPerformed and Accept stores the marker and shows the
        // root.
        nodeForm.addCommand(CMD_EXIT);
        nodeForm.addCommand(CMD_ACCEPT);
        nodeForm.setCommandListener(this);
        SetSoftButtonStyle(nodeForm);
        nodeForm.show();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * The branches are tried in a fixed order and the first match wins: Accept, then an answer to
     * the exit prompt, then one branch per notice dialog being displayed, then the result form,
     * and finally any other form. Each notice branch disposes its dialog itself, since none of
     * them auto-dispose, and then rebuilds the form for currentNode.
     */
    public void actionPerformed(ActionEvent ae) {
        Command cmd = ae.getCommand();
        Form current = Display.getInstance().getCurrent();

        // The result of writeRecord is only printed, and the root window is shown whether or not
        // the write succeeded.
        if (!termsCheck && (cmd.getId() == CMD_ACCEPT.getId())) {
            System.out.println("Writing Result: " + writeRecord(TERMS_ACCEPTED));
            closeRecStore();
            termsCheck = true;
            this.showRootWindow();
        } else if (confirm != null && (cmd.getId() == CMD_YES.getId() || cmd.getId() == CMD_NO.getId())) {
            if (cmd.getId() == CMD_NO.getId()) {
                if (!termsCheck) {
                    createTermsWindow();
                } else {
                    // The leaf rule: a node with no input fields and no children has only its
                    // action, so the view steps up to its parent before rebuilding. A plain call
                    // node under a menu therefore returns the user to that menu once the notice is
                    // closed.
                    if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                        currentNode = currentNode.parentNode;
                    }
                    try {

                        confirm = null;
                        nodeForm.removeAll();
                        nodeForm.repaint();
                        nodeForm = null;
                    } catch (Exception e) {
                        System.out.println("Clearing Data Error: " + e);
                    }

                    nodeForm = createForm(currentNode);
                    nodeForm.show();
                }

            } else {
                confirm = null;
                // notifyDestroyed ends the MIDlet straight away; destroyApp is not called on this
                // path.
                notifyDestroyed();
            }
            // The exit prompt turned the third soft button off; it is turned back on whichever
            // answer was given.
            Display.getInstance().setThirdSoftButton(true);
        } else if (Display.getInstance().getCurrent() == done) {
            done.dispose();
            if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                currentNode = currentNode.parentNode;
            }
            try {
                nodeForm.removeAll();
                nodeForm.repaint();
                nodeForm = null;
            } catch (Exception e) {
                System.out.println("Clearing Data Error: " + e);
            }

            nodeForm = createForm(currentNode);
            nodeForm.show();
        } else if (Display.getInstance().getCurrent() == cc_fail) {
            cc_fail.dispose();
            if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                currentNode = currentNode.parentNode;
            }
            try {
                nodeForm.removeAll();
                nodeForm.repaint();
                nodeForm = null;
            } catch (Exception e) {
                System.out.println("Clearing Data Error: " + e);
            }

            nodeForm = createForm(currentNode);
            nodeForm.show();
        } else if (Display.getInstance().getCurrent() == ms_fail) {
            ms_fail.dispose();
            if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                currentNode = currentNode.parentNode;
            }
            try {
                nodeForm.removeAll();
                nodeForm.repaint();
                nodeForm = null;
            } catch (Exception e) {
                System.out.println("Clearing Data Error: " + e);
            }

            nodeForm = createForm(currentNode);
            nodeForm.show();
        } else if (Display.getInstance().getCurrent() == promt_dload) {
            promt_dload.dispose();
            if (cmd.getId() == CMD_EXIT.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            } else {
                sendTextmessage("sms://5000", "Opera");
            }

        } else if (Display.getInstance().getCurrent() == validate_dialog) {
            validate_dialog.dispose();
            // validate_dialog has only Ok. Rebuilding the form refills every field from the node's
            // inputsuggestion values, so what the user typed is replaced.
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in validate_dialog");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
        } else if (Display.getInstance().getCurrent() == data_service) {
            data_service.dispose();
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in data_service");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
        } else if (Display.getInstance().getCurrent() == data_unavailable) {
            data_unavailable.dispose();
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in data_unavailabe");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
        } else if (Display.getInstance().getCurrent() == ms_done) {
            ms_done.dispose();
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in ms_done");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
        } else if (Display.getInstance().getCurrent() == cc_fail) {
            cc_fail.dispose();
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in cc_fail");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
        } else if (Display.getInstance().getCurrent() == ms_fail) {
            ms_fail.dispose();
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in ms_fail");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
        } else if (Display.getInstance().getCurrent() == resultForm) {
            if (cmd.getId() == CMD_OK.getId()) {
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                System.out.println("Ok Got in resultForm");
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);
                nodeForm.show();
                // Cleared after the new form is shown, so a later comparison with the displayed
                // form no longer matches this result form.
                resultForm = null;
            }
        } else if (current != null) {
            // The third soft button is off while the current node has its own action button and on
            // otherwise.
            if (currentNode.buttonText != null) {
                Display.getInstance().setThirdSoftButton(false);
            } else {
                Display.getInstance().setThirdSoftButton(true);
            }
            try {
                // a form button carries no command, so this throws for button presses
                cmd.getId();
            } catch (java.lang.NullPointerException e) {

                // The cast holds because createForm registers this listener only on buttons.
                Button b = (Button) ae.getSource();
                System.out.println("Type: " + currentNode.type1);
                // Type 13 shows the node's description on a read-only form with only Back. Back
                // then moves to currentNode's parent rather than redisplaying currentNode.
                if ("13".equals(currentNode.type1)) {
                    form_dialog = new Form("");
                    form_dialog.setBgImage(bgImage);
                    form_dialog.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                    button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
                    button.setEnabled(true);
                    button.setTextPosition(Component.RIGHT);
                    if (xp.msisdn == null) {
                        button.setText("Data Service not Available");
                    } else {
                        button.setText("            " + xp.msisdn);
                    }
                    button.getUnselectedStyle().setBgColor(0x616161);
                    button.getSelectedStyle().setBgColor(0x616161);
                    button.getPressedStyle().setBgColor(0x616161);
                    button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                    button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                    button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                    button.getSelectedStyle().setFont(itemfont);
                    button.getUnselectedStyle().setFont(itemfont);
                    button.getPressedStyle().setFont(itemfont);
                    button.getPressedStyle().setBorder(Border.createEmpty(), true);
                    button.getSelectedStyle().setBorder(Border.createEmpty(), true);
                    button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
                    form_dialog.addComponent(button);

                    button = null;
                    pictureLabel = new Label(formname);
                    pictureLabel.getStyle().setBgColor(0x6e6e6e);
                    pictureLabel.getStyle().setFont(itemfont);
                    form_dialog.addComponent(pictureLabel);
                    pictureLabel = null;
                    ta = new TextArea(currentNode.description);
                    ta.setEditable(false);
                    ta.setEnabled(false);
                    SetTextAreaStyle(ta);
                    ta.setAlignment(Component.LEFT);
                    ta.getStyle().setPadding(2, 0, 0, 0);
                    form_dialog.addComponent(ta);
                    ta = null;
                    form_dialog.addCommand(CMD_BACK);
                    form_dialog.setCommandListener(this);
                    form_dialog.setHeight(10000);
                    SetSoftButtonStyle(form_dialog);
                    form_dialog.show();
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "5".equals(currentNode.type1)) {
                    String address = "sms://" + currentNode.number;
                    int ind = 3;
                    int flag = 0;
                    System.out.println("Action Type: 5" + "\naddress: " + address + "\ndescription: " + currentNode.description);
                    if (currentNode.description != null) {
                        ind++;
                    }
                    Container container = null;
                    smsContent = "";
                    if (smsContent.equals("")) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    int mark = 0;
                    Form f = current.getContentPane().getComponentForm();

                    // collect every non-empty text field of the form into the SMS body
                    container = f.getContentPane();
                    // Walks every component of the displayed form, not only the input fields.
                    for (int i = 0; i < container.getComponentCount(); i++) {
                        try {
                            System.out.println("Form Container Component: " + container.getComponentAt(i));
                            // The cast throws ClassCastException for labels, buttons and text
                            // areas, and the empty catch skips them, so only text fields add to
                            // smsContent and mark.
                            TextField t = (TextField) container.getComponentAt(i);
                            if (!(t.getText().equals(""))) {
                                // With fields "123", "" and "45", smsContent becomes "123 45 "
                                // with a trailing space and mark becomes 2.
                                smsContent = smsContent.concat(t.getText()).concat(" ");
                                mark++;
                            }
                        } catch (Exception exx) {
                        }
                    }
                    System.out.println("Field Total: " + currentNode.inputFieldNumber + "    Got Input: " + mark);
                    // mark counts non-empty fields, so any blank field fails: with
                    // inputFieldNumber 3 and one blank field mark is 2, flag is 1 and the
                    // validation dialog is shown instead of sending.
                    if (mark != currentNode.inputFieldNumber) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    String message = "";
                    // With content "REG" and fields "123" and "45", the message is "REG 123 45 ";
                    // with no content it is just the joined field text.
                    if (currentNode.content != null) {
                        message = currentNode.content + " " + smsContent;
                    } else {
                        message = smsContent;
                    }
                    if (flag == 1) {
                        validate_dialog.show();
                        return;
                    }
                    System.out.println(message);
                    sendTextmessage(address, message);
                    // smsContent is reset after each send attempt, so the next press starts empty.
                    smsContent = "";
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "11".equals(currentNode.type1)) {
                    int ind = 3;
                    int flag = 0;
                    if (currentNode.description != null) {
                        ind++;
                    }
                    // text fields follow their labels, so every second component is an input
                    String[] input = new String[currentNode.inputFieldNumber];
                    // createForm lays out header (0), title (1), then an optional description,
                    // then label and field pairs. Without a description the first field is at 3;
                    // with one, ind becomes 4, so two fields are read from 4 and 6. A blank field
                    // sets flag, yet every value is still read before the check.
                    for (int i = 0; i < currentNode.inputFieldNumber; i++) {
                        if ((((TextField) Display.getInstance().getCurrent().getContentPane().getComponentAt(ind))).getText().equals("")) {
                            flag = 1;
                        }
                        input[i] = ((TextField) Display.getInstance().getCurrent().getContentPane().getComponentAt(ind)).getText();
                        ind += 2;
                    }
                    if (flag == 1) {
                        validate_dialog.show();
                        return;
                    }

                    // The request goes to the parser's server base with "sreq" appended; the two
                    // fixed strings below travel with it as the platform version and device name.
                    String server = xp.server + "sreq";
                    String platformversion = "2.0";
                    String device = "nokia";
                    boolean internet_available = true;

                    // Connectivity check: opening and closing an HTTP connection to a fixed
                    // external address. Any exception marks the network as unavailable, and
                    // data_service is shown instead of making the request.
                    try {
                        HttpConnection http = (HttpConnection) Connector.open("http://www.google.com");
                        http.close();
                    } catch (Exception eex) {
                        internet_available = false;
                    }
                    System.out.println("Internet availability: " + internet_available);

                    if (!internet_available) {
                        data_service.show();
                    } else {
                        try {
                            String response = "";
                            try {
                                dlog = null;
                                // The loading dialog is shown modeless, so this thread goes
                                // straight on to the blocking request; a failure to build or show
                                // it is ignored.
                                dlog = createLoadingDialog();
                                dlog.showModeless();
                            } catch (Exception exx) {
                            }
                            // On success wsRes disposes the loading dialog and shows the reply.
                            // Any exception shows data_unavailable instead, and the loading dialog
                            // is then left to close through its own 3000 ms timeout.
                            response = xp.servicexmlParse(server, currentNode, platformversion, device, input);
                            wsRes(response, currentNode.Name);
                        } catch (Exception ee) {
                            data_unavailable.show();
                        }
                    }
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "10".equals(currentNode.type1)) {
                    String server = xp.server + "sreq";
                    String platformversion = "2.0";
                    String device = "nokia";
                    String[] input = null;
                    boolean internet_available = true;

                    try {
                        HttpConnection http = (HttpConnection) Connector.open("http://www.google.com");
                        http.close();
                    } catch (Exception eex) {
                        internet_available = false;
                    }
                    System.out.println("Internet availability: " + internet_available);

                    if (!internet_available) {
                        data_service.show();
                    } else {
                        try {
                            String response = "";
                            try {
                                dlog = null;
                                dlog = createLoadingDialog();
                                dlog.showModeless();
                            } catch (Exception exx) {
                            }
                            response = xp.servicexmlParse(server, currentNode, platformversion, device, input);
                            wsRes(response, currentNode.Name);
                        } catch (Exception ee) {
                            data_unavailable.show();
                        }
                    }
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "8".equals(currentNode.type1)) {

                    String address = "sms://" + currentNode.number;
                    String message = currentNode.content;
                    sendTextmessage(address, message);
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "3".equals(currentNode.type1)) {
                    String telNo = "tel:" + currentNode.number;
                    try {
                        platformRequest(telNo);
                    } catch (ConnectionNotFoundException ef) {
                        cc_fail.show();
                    }
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "9".equals(currentNode.type1)) {
                    String telNo = "tel:" + currentNode.number;

                    try {
                        platformRequest(telNo);
                    } catch (ConnectionNotFoundException ef) {
                        cc_fail.show();
                    }
                    return;
                } else if (currentNode.buttonText != null && ((b.getText()).equals(currentNode.buttonText)) && "4".equals(currentNode.type1)) {
                    String URL = currentNode.number;
                    try {
                        platformRequest(URL);
                    } catch (Exception exex) {
                    }
                    return;
                }
                // otherwise the pressed button names a child node: open it
                for (int i = 0; i < currentNode.next.size(); i++) {
                    node child = (node) currentNode.next.elementAt(i);
                    // Children are matched by exact name against the button text, so when two
                    // children share a name the first one in next is always taken.
                    if (child.Name.equals(b.getText())) {
                        currentNode = child;
                        try {
                            nodeForm.removeAll();
                            nodeForm.repaint();
                            nodeForm = null;
                        } catch (Exception exx) {
                            System.out.println("Clearing Data Error: " + exx);
                        }
                        // The child's form is shown before its action runs, so any prompt or
                        // notice appears over the child's form and closing it comes back to that
                        // form or, under the leaf rule, to the parent.
                        nodeForm = createForm(currentNode);
                        nodeForm.show();

                        // currentNode is now the child, so currentNode.type1 is the child's type.
                        // A child of type 1 or 8 with no action button goes to the SMS branches
                        // below; every other child is checked here for types 3, 4 and 7.
                        if ((!"1".equals(currentNode.type1) && !"8".equals(currentNode.type1)) || child.buttonText != null) {
                            // A type 3 child with no action button either asks first, when it has
                            // a description, keeping telNo for the Yes handler, or dials at once
                            // without asking.
                            if ("3".equals(currentNode.type1) && child.buttonText == null) {
                                this.telNo = "tel:" + currentNode.number;
                                try {
                                    if (child.description != null) {
                                        form_dialog = new Form();
                                        form_dialog.setBgImage(bgImage);
                                        form_dialog.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                                        button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
                                        button.setEnabled(true);
                                        button.setTextPosition(Component.RIGHT);
                                        if (xp.msisdn == null) {
                                            button.setText("Data Service not Available");
                                        } else {
                                            button.setText("            " + xp.msisdn);
                                        }
                                        button.getUnselectedStyle().setBgColor(0x616161);
                                        button.getSelectedStyle().setBgColor(0x616161);
                                        button.getPressedStyle().setBgColor(0x616161);
                                        button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                                        button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                                        button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                                        button.getSelectedStyle().setFont(itemfont);
                                        button.getUnselectedStyle().setFont(itemfont);
                                        button.getPressedStyle().setFont(itemfont);
                                        button.getPressedStyle().setBorder(Border.createEmpty(), true);
                                        button.getSelectedStyle().setBorder(Border.createEmpty(), true);
                                        button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
                                        form_dialog.addComponent(button);

                                        button = null;
                                        pictureLabel = new Label(formname);
                                        pictureLabel.getStyle().setBgColor(0x6e6e6e);
                                        pictureLabel.getStyle().setFont(itemfont);
                                        form_dialog.addComponent(pictureLabel);
                                        pictureLabel = null;
                                        ta = new TextArea(child.description + "\n\nDo You Want to Make a Call?");
                                        ta.setEditable(false);
                                        ta.setEnabled(false);
                                        SetTextAreaStyle(ta);
                                        ta.setAlignment(Component.LEFT);
                                        ta.getStyle().setPadding(2, 0, 0, 0);
                                        form_dialog.addComponent(ta);
                                        ta = null;
                                        form_dialog.addCommand(CMD_YES);
                                        form_dialog.addCommand(CMD_NO);
                                        form_dialog.setCommandListener(this);
                                        form_dialog.setHeight(10000);

                                        SetSoftButtonStyle(form_dialog);
                                        form_dialog.show();
                                    } else {
                                        // Without a description the call is placed immediately and
                                        // telNo is cleared, as the Yes handler would otherwise do.
                                        platformRequest(this.telNo);
                                        this.telNo = "";
                                    }
                                } catch (ConnectionNotFoundException ef) {
                                    cc_fail.show();
                                }
                            } else if ("4".equals(currentNode.type1) && child.buttonText == null) {
                                this.URL = currentNode.number;
                                if (child.description != null) {
                                    form_dialog = new Form();
                                    form_dialog.setBgImage(bgImage);
                                    form_dialog.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                                    button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
                                    button.setEnabled(true);
                                    button.setTextPosition(Component.RIGHT);
                                    if (xp.msisdn == null) {
                                        button.setText("Data Service not Available");
                                    } else {
                                        button.setText("            " + xp.msisdn);
                                    }
                                    button.getUnselectedStyle().setBgColor(0x616161);
                                    button.getSelectedStyle().setBgColor(0x616161);
                                    button.getPressedStyle().setBgColor(0x616161);
                                    button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                                    button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                                    button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                                    button.getSelectedStyle().setFont(itemfont);
                                    button.getUnselectedStyle().setFont(itemfont);
                                    button.getPressedStyle().setFont(itemfont);
                                    button.getPressedStyle().setBorder(Border.createEmpty(), true);
                                    button.getSelectedStyle().setBorder(Border.createEmpty(), true);
                                    button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
                                    form_dialog.addComponent(button);

                                    button = null;
                                    pictureLabel = new Label(formname);
                                    pictureLabel.getStyle().setBgColor(0x6e6e6e);
                                    pictureLabel.getStyle().setFont(itemfont);
                                    form_dialog.addComponent(pictureLabel);
                                    pictureLabel = null;
                                    ta = new TextArea(child.description + "\n\nDo You Want to connect to internet ?");
                                    ta.setEditable(false);
                                    ta.setEnabled(false);
                                    SetTextAreaStyle(ta);
                                    ta.setAlignment(Component.LEFT);
                                    ta.getStyle().setPadding(2, 0, 0, 0);
                                    form_dialog.addComponent(ta);
                                    ta = null;
                                    form_dialog.addCommand(CMD_YES);
                                    form_dialog.addCommand(CMD_NO);
                                    form_dialog.setCommandListener(this);
                                    form_dialog.setHeight(10000);
                                    SetSoftButtonStyle(form_dialog);
                                    form_dialog.show();
                                } else {
                                    try {
                                        platformRequest(this.URL);
                                    } catch (Exception exex) {
                                    }
                                }
                            } else if ("7".equals(currentNode.type1)) {
                                String server = xp.server + "sreq";
                                String platformversion = "2.0";
                                String device = "nokia";
                                String[] input = null;
                                boolean internet_available = true;

                                try {
                                    HttpConnection http = (HttpConnection) Connector.open("http://www.google.com");
                                    http.close();
                                } catch (Exception eex) {
                                    internet_available = false;
                                }
                                System.out.println("Internet availability: " + internet_available);

                                if (!internet_available) {
                                    data_service.show();
                                } else {
                                    try {
                                        String response = "";
                                        try {
                                            dlog = null;
                                            dlog = createLoadingDialog();
                                            dlog.showModeless();
                                        } catch (Exception exx) {
                                        }
                                        // The child is passed to the parser as the node to request
                                        // for, and currentNode.Name, which is the child's name,
                                        // becomes the result form's title.
                                        response = xp.servicexmlParse(server, child, platformversion, device, input);
                                        wsRes(response, currentNode.Name);

                                        System.out.println("Response: " + response);
                                    } catch (Exception ee) {
                                        data_unavailable.show();
                                    }
                                }
                            }
                        } else if ((child.description == null) || (child.description.equals(""))) {
                            String message = child.content;
                            String address = "sms://" + child.number;
                            sendTextmessage(address, message);
                        } else {
                            form_dialog = new Form("");
                            form_dialog.setBgImage(bgImage);
                            form_dialog.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                            button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
                            button.setEnabled(true);
                            button.setTextPosition(Component.RIGHT);
                            if (xp.msisdn == null) {
                                button.setText("Data Service not Available");
                            } else {
                                button.setText("            " + xp.msisdn);
                            }
                            button.getUnselectedStyle().setBgColor(0x616161);
                            button.getSelectedStyle().setBgColor(0x616161);
                            button.getPressedStyle().setBgColor(0x616161);
                            button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                            button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                            button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                            button.getSelectedStyle().setFont(itemfont);
                            button.getUnselectedStyle().setFont(itemfont);
                            button.getPressedStyle().setFont(itemfont);
                            button.getPressedStyle().setBorder(Border.createEmpty(), true);
                            button.getSelectedStyle().setBorder(Border.createEmpty(), true);
                            button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
                            form_dialog.addComponent(button);

                            button = null;
                            pictureLabel = new Label(formname);
                            pictureLabel.getStyle().setBgColor(0x6e6e6e);
                            pictureLabel.getStyle().setFont(itemfont);
                            form_dialog.addComponent(pictureLabel);
                            pictureLabel = null;
                            ta = new TextArea(child.description + "\n\nDo You Want to Send SMS?");
                            ta.setEditable(false);
                            ta.setEnabled(false);
                            SetTextAreaStyle(ta);
                            ta.setAlignment(Component.LEFT);
                            ta.getStyle().setPadding(2, 0, 0, 0);
                            form_dialog.addComponent(ta);
                            ta = null;
                            form_dialog.addCommand(CMD_YES);
                            form_dialog.addCommand(CMD_NO);
                            form_dialog.setCommandListener(this);
                            add = "sms://" + child.number;
                            con = child.content;
                            form_dialog.setHeight(10000);
                            SetSoftButtonStyle(form_dialog);
                            form_dialog.show();
                        }
                        // Stop after the first match, because currentNode now points at the child.
                        return;
                    }
                }
                // A press that matches neither an action nor any child leaves the screen and
                // currentNode as they are.
                return;
            }
            // The name check is needed because the blank left command shares id 0; its label of
            // spaces does not equal "exit", so pressing it does nothing.
            if (cmd.getId() == CMD_EXIT.getId()) {
                if (cmd.getCommandName().equalsIgnoreCase("exit")) {
                    // Turning the third soft button off leaves only Yes and No on the prompt; the
                    // exit-prompt branch turns it back on.
                    Display.getInstance().setThirdSoftButton(false);
                    confirm = new Form("");
                    confirm.setBgImage(bgImage);
                    confirm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                    button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
                    button.setEnabled(true);
                    button.setTextPosition(Component.RIGHT);
                    if (xp.msisdn == null) {
                        button.setText("Data Service not Available");
                    } else {
                        button.setText("            " + xp.msisdn);
                    }
                    button.getUnselectedStyle().setBgColor(0x616161);
                    button.getSelectedStyle().setBgColor(0x616161);
                    button.getPressedStyle().setBgColor(0x616161);
                    button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                    button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                    button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
                    button.getSelectedStyle().setFont(itemfont);
                    button.getUnselectedStyle().setFont(itemfont);
                    button.getPressedStyle().setFont(itemfont);
                    button.getPressedStyle().setBorder(Border.createEmpty(), true);
                    button.getSelectedStyle().setBorder(Border.createEmpty(), true);
                    button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
                    confirm.addComponent(button);
                    button = null;
                    // The title label is skipped when formname is "root", compared here without
                    // regard to case, while createForm compares node names case-sensitively.
                    if (!"root".equalsIgnoreCase(formname)) {
                        pictureLabel = new Label(formname);
                        pictureLabel.getStyle().setBgColor(0x6e6e6e);
                        pictureLabel.getStyle().setFont(itemfont);
                        confirm.addComponent(pictureLabel);
                    }
                    pictureLabel = null;
                    ta = new TextArea("Do You Want to Exit?");
                    ta.setEditable(false);
                    ta.setEnabled(false);
                    SetTextAreaStyle(ta);
                    ta.getStyle().setPadding(2, 0, 0, 0);
                    confirm.addComponent(ta);
                    ta = null;
                    confirm.addCommand(CMD_YES);
                    confirm.addCommand(CMD_NO);
                    confirm.setCommandListener(this);
                    confirm.setHeight(10000);
                    SetSoftButtonStyle(confirm);
                    confirm.show();
                }
            }
            // Back (id 1) moves to the parent. The root form never gets CMD_BACK, so this is never
            // reached with currentNode at root.
            if (cmd.getId() == CMD_BACK.getId()) {
                // The parent comes from the links runDFS set at startup.
                currentNode = currentNode.parentNode;

                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }


                nodeForm = createForm(currentNode);
                nodeForm.show();
            }
            // Launch and the blank middle command share id 2, and both land in this empty block,
            // so pressing either does nothing.
            if (cmd.getId() == CMD_ENT.getId()) {
            }
            // Yes (id 6) acts on the values stored when the prompt was built: add/con for types 1
            // and 8, telNo for 3, URL for 4. Here currentNode is still the child opened at the button
            // press. After acting, the stored values are cleared and the parent's form is shown
            // again, under the leaf rule of the dialog handlers: an SMS notice's Ok has already
            // stepped up to the parent.
            if (cmd.getId() == CMD_YES.getId()) {
                if (("1".equals(currentNode.type1)) || ("8".equals(currentNode.type1))) {
                    sendTextmessage(add, con);
                } else if ("3".equals(currentNode.type1)) {
                    try {
                        platformRequest(this.telNo);
                    } catch (Exception ex) {
                        cc_fail.show();
                    }
                } else if ("4".equals(currentNode.type1)) {
                    try {
                        platformRequest(this.URL);
                    } catch (Exception exex) {
                    }
                }
                // The pending values are reset right after use, so a later Yes cannot repeat an
                // old call, address or SMS.
                this.URL = "";
                this.telNo = "";
                con = "";
                add = "";
                if (currentNode.inputFieldNumber == 0 && currentNode.next.isEmpty()) {
                    currentNode = currentNode.parentNode;
                }
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }

                nodeForm = createForm(currentNode);

                nodeForm.show();
                form_dialog = null;

            }
            // No always returns to the parent, whatever fields or children the prompting node has,
            // unlike Yes, which applies the leaf rule.
            if (cmd.getId() == CMD_NO.getId()) {
                currentNode = currentNode.parentNode;
                try {
                    nodeForm.removeAll();
                    nodeForm.repaint();
                    nodeForm = null;
                } catch (Exception e) {
                    System.out.println("Clearing Data Error: " + e);
                }


                nodeForm = createForm(currentNode);

                nodeForm.show();
                form_dialog = null;

            }
        }
    }

    public void sendTextmessage(String address, String message) {

        try {
            messageConnection = (MessageConnection) Connector.open(address);
        } catch (Exception e) {
            cc_fail.show();
            Display.getInstance().setThirdSoftButton(true);
            return;
        }
        try {
            // The same address that opened the connection is used as the message destination, and
            // the body goes in as the text payload.
            TextMessage textMessage = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE, address);
            textMessage.setPayloadText(message);
            messageConnection.send(textMessage);

            messageConnection.close();
            messageConnection = null;

        } catch (Exception e) {
            // The close is attempted again in its own try, since the failure may have come before
            // or after the connection could be used.
            ms_fail.show();
            confirm = null;
            try {
                messageConnection.close();
                messageConnection = null;
            } catch (Exception ex) {
            }
            Display.getInstance().setThirdSoftButton(true);
            return;
        }
        Display.getInstance().setThirdSoftButton(true);
        // The margins come from the height of the displayed form for all four sides: at 320 pixels
        // high the dialog gets 80 above and below and 40 at each side.
        ms_done.show(Display.getInstance().getCurrent().getHeight() / 4, Display.getInstance().getCurrent().getHeight() / 4, Display.getInstance().getCurrent().getHeight() / 8, Display.getInstance().getCurrent().getHeight() / 8, true);
    }

    /**
     * Builds a fresh form for a node in a fixed component order: header, title (non-root only),
     * the description when the node has no children, a label and field per input, the node's
     * action button, then one button per visible child. Positional reads in actionPerformed depend
     * on that order. The parameter shadows the currentNode field, and formname is updated as a
     * side effect.
     */
    public Form createForm(node currentNode) {
        Display.getInstance().setThirdSoftButton(true);
        Form form_temp = new Form("");
        form_temp.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        // Counts the buttons that can act, namely the action button and the child buttons, to
        // decide which soft commands the form gets.
        int count = 0;

        form_temp.setBgImage(bgImage);
        button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
        button.setEnabled(true);
        button.setTextPosition(Component.RIGHT);
        // An empty select-command label means no select soft key text is shown while the header
        // button has focus.
        button.setSelectCommandText("");
        if (xp.msisdn == null) {
            button.setText("Data Service not Available");
        } else {
            button.setText("            " + xp.msisdn);
        }
        button.getUnselectedStyle().setBgColor(0x616161);
        button.getSelectedStyle().setBgColor(0x616161);
        button.getPressedStyle().setBgColor(0x616161);
        button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getSelectedStyle().setFont(itemfont);
        button.getUnselectedStyle().setFont(itemfont);
        button.getPressedStyle().setFont(itemfont);
        button.getPressedStyle().setBorder(Border.createEmpty(), true);
        button.getSelectedStyle().setBorder(Border.createEmpty(), true);
        button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
        form_temp.addComponent(button);

        button = null;

        // The root gets no title label, and formname keeps its last value while the root form is
        // built.
        if (!"root".equals(currentNode.Name)) {
            formname = currentNode.Name;

            pictureLabel = new Label(formname);
            pictureLabel.getStyle().setBgColor(0x6e6e6e);
            pictureLabel.getStyle().setFont(itemfont);

            form_temp.addComponent(pictureLabel);
            pictureLabel = null;
        }
        // A description is shown only on a node without children; a menu node's description is not
        // displayed.
        if ((currentNode.description != null) && (currentNode.next.size() == 0)) {
            ta = new TextArea(currentNode.description);
            ta.setEditable(false);
            ta.setEnabled(false);
            SetTextAreaStyle(ta);
            ta.setRTL(true);
            ta.setAlignment(Component.RIGHT);
            form_temp.addComponent(ta);
            ta = null;
        }



        lb = null;
        tf_old = null;

        if (currentNode.inputFieldNumber != 0) {

            for (int i = 0; i < currentNode.inputFieldNumber; i++) {
                // label and inputsuggestion must each have at least inputFieldNumber entries, or
                // this loop throws ArrayIndexOutOfBoundsException.
                lb = new Label(currentNode.label[i]);
                lb.getStyle().setBgColor(0x555555);
                lb.setEnabled(false);
                form_temp.addComponent(lb);
                System.out.println("Label Text: " + currentNode.label[i]);

                // The label test is case-sensitive: "Mobile Number" or "Age" gives a digits-only
                // field, while "number" in lower case or "Name" gives free text.
                tf_old = new TextField();
                // fields labelled as a number or an age accept digits only
                if (!((currentNode.label[i].indexOf("Number") >= 0) || (currentNode.label[i].indexOf("Age") >= 0))) {
                    tf_old.setConstraint(TextArea.ANY);
                } else {
                    tf_old.setConstraint(TextArea.NUMERIC);
                }
                // The suggestion is preloaded as real text, so an untouched suggested value counts
                // as a filled field when validated.
                tf_old.setText(currentNode.inputsuggestion[i]);
                form_temp.addComponent(tf_old);
                lb = null;
                tf_old = null;
            }
        }


        if (currentNode.buttonText != null) {
            button = new Button(currentNode.buttonText);

            SetButtonStyle(button);

            button.setAlignment(Component.CENTER);

            form_temp.addComponent(button);
            // Both the action button and each child button report to actionPerformed, which tells
            // them apart by their text.
            button.addActionListener(this);
            button = null;
            count++;
        }

        String temp_type = "";
        // With no subscriber type, "-1" matches neither "1" nor "2", so only children of other
        // product types are shown.
        if (xp.type == null) {
            temp_type = "-1";
        } else {
            temp_type = xp.type;
        }

        // Example: with a subscriber type of "1", children whose productType is "1" or anything
        // other than "1" or "2" get a button, while children of type "2" are hidden.
        for (int j = 0; j < currentNode.next.size(); j++) {
            node child = (node) currentNode.next.elementAt(j);
            System.out.println("Child: " + child.Name + " type: " + child.type1 + " productType: " + child.productType + "     icon: " + child.icon);
            // children of product type 1 or 2 are only shown to subscribers of that type
            if (((child.productType.equals("1") || child.productType.equals("2")) && temp_type.equals(child.productType)) || (!(child.productType.equals("1") || child.productType.equals("2")))) {
                try {
                    // The icon name is taken from the node; if that image fails, the generic logo
                    // image is tried instead.
                    child_image = Image.createImage("/img/" + child.icon);
                } catch (Exception eeee) {
                    try {
                        child_image = Image.createImage("/img/gplogo.png");
                    } catch (Exception e) {
                    }
                }


                button = new Button(child_image);
                button.setText(child.Name);
                SetButtonStyle(button);
                form_temp.addComponent(button);
                button.addActionListener(this);
                count++;
            }
        }
        child_image = null;
        scaled_image = null;
        button = null;

        form_temp.setHeight(10000);
        // A form with no buttons gets the two blank commands instead of Exit, and the third soft
        // button is turned off; non-root forms still get Back below.
        if (count == 0) {
            Display.getInstance().setThirdSoftButton(false);
            form_temp.addCommand(CMD_BLANK_LEFT);
            form_temp.addCommand(CMD_BLANK_MID);
        } else {
            form_temp.addCommand(CMD_EXIT);
        }
        // Only non-root forms get Back, which the Back handler relies on when it moves to
        // parentNode.
        if (!"root".equals(currentNode.Name)) {
            form_temp.addCommand(CMD_BACK);
            System.out.println("Command Count: " + form_temp.getCommandCount());
        }

        form_temp.setCommandListener(this);

        SetSoftButtonStyle(form_temp);
        return form_temp;
    }

    /**
     * Walks the subtree under v, setting each node's parentNode to the node it was reached from.
     * dfs is 1 while a node is open and 2 when finished, and a child is entered only if its dfs is
     * 0, so a node reachable twice keeps its first parent and is visited once. This relies on
     * every node starting at dfs 0.
     */
    public void runDFS(node u, node v, int index) {
        v.dfs = 1;
        v.parentNode = u;
        // Writes v back into the same slot of its parent's list that it was read from.
        u.next.setElementAt(v, index);
        for (int i = 0; i < v.next.size(); i++) {
            node child = (node) v.next.elementAt(i);
            if (child.dfs == 0) {
                runDFS(v, child, i);
            }
        }
        v.dfs = 2;
    }

    /**
     * Marks every node it reaches from u with dfs 1 and then 2, handing each level a string one
     * tab longer; it sets no parents and produces no output. Nodes already finished by the first
     * walk are not entered.
     */
    public void runDFS(node u, String tab) {
        u.dfs = 1;
        for (int i = 0; i < u.next.size(); i++) {
            node child = (node) u.next.elementAt(i);
            if (child.dfs == 0) {
                runDFS(child, tab.concat("\t"));
            }
        }
        u.dfs = 2;
    }

    /**
     * Must be called with dlog already built, since the first step disposes it. Builds a result
     * form titled with name and holding the reply text, then picks what to show: data_unavailable
     * when the parser's status is "error", the result form when the reply is non-null, and
     * data_service otherwise. resultForm is assigned even when it is not shown.
     */
    public void wsRes(String result, String name) {
        dlog.dispose();
        resultForm = new Form("");
        resultForm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        resultForm.setBgImage(bgImage);
        button = new Button(logo.scaled(Display.getInstance().getDisplayWidth() / 2, (int) (logo.getHeight() * 1.2)));
        button.setEnabled(true);
        // Unlike the header on other forms, this one cannot take focus, so Ok is left as the only
        // control.
        button.setFocusable(false);
        button.setTextPosition(Component.RIGHT);
        if (xp.msisdn == null) {
            button.setText("Data Service not Available");
        } else {
            button.setText("            " + xp.msisdn);
        }
        button.getUnselectedStyle().setBgColor(0x616161);
        button.getSelectedStyle().setBgColor(0x616161);
        button.getPressedStyle().setBgColor(0x616161);
        button.getSelectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getUnselectedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getPressedStyle().setBgImage(logo_background.scaled(Display.getInstance().getDisplayWidth(), (int) (logo_background.getHeight() * 1.2)));
        button.getSelectedStyle().setFont(itemfont);
        button.getUnselectedStyle().setFont(itemfont);
        button.getPressedStyle().setFont(itemfont);
        button.getPressedStyle().setBorder(Border.createEmpty(), true);
        button.getSelectedStyle().setBorder(Border.createEmpty(), true);
        button.getUnselectedStyle().setBorder(Border.createEmpty(), true);
        resultForm.addComponent(button);

        button = null;

        pictureLabel = new Label(name);
        pictureLabel.getStyle().setBgColor(0x6e6e6e);
        pictureLabel.getStyle().setFont(itemfont);
        resultForm.addComponent(pictureLabel);
        pictureLabel = null;
        ta = new TextArea(result);
        ta.setEditable(false);
        ta.setEnabled(false);
        SetTextAreaStyle(ta);
        ta.getStyle().setPadding(2, 0, 0, 0);
        ta.getStyle().setFont(itemfont);
        resultForm.addComponent(ta);
        ta = null;

        resultForm.addCommand(this.CMD_OK);
        resultForm.setCommandListener(this);
        SetSoftButtonStyle(resultForm);
        System.out.println("Reponse Status: " + xp.responseStatus);
        if ("error".equalsIgnoreCase(xp.responseStatus)) {
            data_unavailable.show();
        } else if (result != null) {
            resultForm.show();
        } else {
            data_service.show();
        }
    }

    /**
     * Opens the store named by rmsName, creating it if it does not exist, and reports success as a
     * boolean instead of throwing.
     */
    public boolean openRecStore() {
        try {
            rs = RecordStore.openRecordStore(rmsName, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false instead of throwing when rs is null or the close fails.
     */
    public boolean closeRecStore() {
        try {
            rs.closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * listRecordStores returns null when this MIDlet suite has no stores, and there is then
     * nothing to delete, so the call counts as success.
     */
    public boolean deleteRecStore() {
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(rmsName);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Each call appends a new record rather than replacing one, so writing twice leaves two
     * records; a store that is not open makes the call return false.
     */
    public boolean writeRecord(String terms_accepted) {

        byte[] data = terms_accepted.getBytes();
        try {
            rs.addRecord(data, 0, data.length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the record with id 1, which in a fresh store is the first one added. The buffer starts
     * at 5 bytes and grows to the record's size, so an 8-byte "ACCEPTED" gets an 8-byte buffer and
     * comes back whole. Any failure, including a missing store or record, returns an empty string.
     */
    public String readRecords() {
        String data = "";
        try {
            byte[] recData = new byte[5];
            if (rs.getRecordSize(1) > recData.length) {
                recData = new byte[rs.getRecordSize(1)];
            }
            int len = rs.getRecord(1, recData, 0);
            data = new String(recData, 0, len);
        } catch (Exception e) {
        }
        return data;
    }
}

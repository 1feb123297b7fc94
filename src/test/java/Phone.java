import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/** Starts GPApp in MicroEmulator, in this JVM and with no window, and presses through it as a user would. */
class Phone {
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static final ByteArrayOutputStream err = new ByteArrayOutputStream();
    static Thread starter;

    static {
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    /** Starts GPApp with the descriptor's settings, the server URL replaced by serverUrl. */
    static GPApp start(String serverUrl) throws Exception {
        java.io.File jad = java.io.File.createTempFile("GPApp", ".jad");
        jad.deleteOnExit();
        String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("GPApp.jad")));
        java.nio.file.Files.write(jad.toPath(), text.replaceAll("Server-URL: .*", "Server-URL: " + serverUrl).getBytes());
        final Object before = MIDletBridge.getCurrentMIDlet();
        synchronized (out) {
            out.reset();
        }
        err.reset();
        final String[] args = {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "GPApp"};
        // the host calls startApp on the thread that starts it, and startApp may wait for a notice's Ok
        starter = new Thread() {
            public void run() {
                Headless.main(args);
            }
        };
        starter.start();
        await("GPApp did not start", () -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof GPApp);
        return (GPApp) MIDletBridge.getCurrentMIDlet();
    }

    /** Waits until startApp has returned: after the notice's Ok it shows the root form once more. */
    static void awaitStarted() throws Exception {
        starter.join(10000);
    }

    static Displayable screen() {
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return access == null ? null : access.getCurrent();
    }

    /** What the screen shows: each item's label and text on a line of its own. */
    static String text() {
        StringBuffer sb = new StringBuffer();
        Displayable d = screen();
        if (d instanceof Form) {
            Form f = (Form) d;
            for (int i = 0; i < f.size(); i++) {
                Item item = f.get(i);
                sb.append(item.getLabel() == null ? "" : item.getLabel());
                if (item instanceof ChoiceGroup) {
                    sb.append(((ChoiceGroup) item).getString(0));
                } else if (item instanceof StringItem) {
                    sb.append(((StringItem) item).getText());
                } else if (item instanceof TextField) {
                    sb.append(((TextField) item).getString());
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /** The screen's text once GPApp's event thread is idle and the host shows GPApp's current form. */
    static String settled() throws Exception {
        com.sun.lwuit.Display display = com.sun.lwuit.Display.getInstance();
        Vector queue = (Vector) field(display.getClass(), "queue").get(display);
        Field busy = field(display.getClass(), "busy");
        await("GPApp is still busy", () -> queue.isEmpty() && busy.getInt(display) == 0 && showsCurrentForm());
        return text();
    }

    /** Whether the host shows the form that GPApp made current last. */
    static boolean showsCurrentForm() throws Exception {
        return screen() == field(com.sun.lwuit.Form.class, "screen").get(com.sun.lwuit.Display.getInstance().getCurrent());
    }

    static String printed() {
        synchronized (out) {
            return out.toString();
        }
    }

    /** Fails if a stack trace was printed since the start: a handler or the host's event thread threw. */
    static void assertNothingThrew() {
        if (err.toString().contains("\tat ")) {
            throw new AssertionError(err.toString());
        }
    }

    /** Waits until the screen shows s. */
    static void waitFor(String s) throws Exception {
        await("Screen does not show \"" + s + "\"", () -> text().contains(s));
    }

    /** Waits until the lines printed include s. */
    static void waitForPrinted(String s) throws Exception {
        await("Nothing printed \"" + s + "\"", () -> printed().contains(s));
    }

    /** Presses the button item whose text is name with the select key, or else the command so named. */
    static void press(String name) throws Exception {
        await("No \"" + name + "\" to press", () -> tryPress(name));
    }

    static boolean tryPress(String name) throws Exception {
        Displayable d = screen();
        if (!(d instanceof Form)) {
            return false;
        }
        Form f = (Form) d;
        for (int i = 0; i < f.size(); i++) {
            Item item = f.get(i);
            String text = item instanceof ChoiceGroup ? ((ChoiceGroup) item).getString(0) : null;
            Command cmd = (Command) field(Item.class, "defaultCommand").get(item);
            if (name.equals(text) && cmd != null && showsCurrentForm()) {
                return selectKey(f, i);
            }
        }
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(d);
        for (int i = 0; i < list.size(); i++) {
            Command cmd = (Command) list.elementAt(i);
            if (name.equals(cmd.getLabel())) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(cmd, d);
                return true;
            }
        }
        return false;
    }

    /**
     * On the host's event thread, if f is still shown: focuses its index-th item, as the arrow keys
     * do, and hands the select key to f's key handling, as the window does.
     */
    static boolean selectKey(Form f, int index) throws Exception {
        Field focus = field(Form.class, "focusItemIndex");
        Method keyPressed = Form.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        int fire = DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.FIRE);
        CompletableFuture<Boolean> pressed = new CompletableFuture<Boolean>();
        MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(() -> {
            try {
                boolean shown = screen() == f;
                if (shown) {
                    focus.setInt(f, index);
                    keyPressed.invoke(f, fire);
                }
                pressed.complete(shown);
            } catch (Exception e) {
                pressed.completeExceptionally(e);
            }
        });
        return pressed.get(10, TimeUnit.SECONDS);
    }

    /** Types s into the screen's n-th text field, counted from 0. */
    static void type(int n, String s) {
        Form f = (Form) screen();
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i) instanceof TextField && n-- == 0) {
                ((TextField) f.get(i)).setString(s);
                return;
            }
        }
        throw new AssertionError("No text field " + n);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to ten seconds for the condition; fails with what the screen shows. */
    static void await(String failure, Condition condition) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError(failure + " on:\n" + text());
            }
            Thread.sleep(20);
        }
    }

    static Field field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

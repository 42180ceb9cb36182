/*
 * Runs the app inside Robolectric from a console: main starts StubServer, points taxi.api.url at
 * it and runs Session as a JUnit test. Session keeps its own back stack of ActivityControllers,
 * moves activities, results and services through their lifecycles as the system would, and
 * advances the emulated clock in 50 ms steps alongside real time. Commands become touches, text or
 * device events on whatever screen() returns. find, shown and print walk views in the same
 * depth-first order, skipping anything not visible.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (its host here) with the stand-in server, prints what the screen shows, then
 * takes a user's commands from standard input, one a line, while the device runs on between them (the screen printed
 * again when it changes):
 * click TEXT_OR_ID | type ID_OR_HINT TEXT (* for the focused field, else the only one) | pull TEXT_OR_ID (a drag down) |
 * rate N (taps the n-th star) | swipe right (from the left edge) | back | wait SECONDS | show | quit; as the device:
 * allow (the permission dialog) | location LAT LNG (a GPS fix) | gps on|off. TAXI_NETWORK_COUNTRY (e.g. ru) is the
 * device's network country.
 */
public final class StartApp {

    /**
     * With taxi.stub.port unset, port 0 lets the system pick a free port, which is read back from
     * the bound address. The exit code is 0 only when the session passed; each failure's trace is
     * printed first.
     */
    public static void main(String[] args) throws Exception {
        HttpServer server = StubServer.start(Integer.getInteger("taxi.stub.port", 0));
        System.setProperty("taxi.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The w411dp-h891dp qualifiers fix the emulated screen size, so the coordinates finger
     * computes from view sizes are the same on each run.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w411dp-h891dp")
    public static class Session {
        /**
         * The back stack, top first: push and peek work at the head, so stack.peek() is the
         * visible activity and iteration goes from top to bottom.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        /**
         * Activities started through startActivityForResult; when one finishes, follow hands its
         * result to the activity just below it.
         */
        private final Set<ActivityController<? extends Activity>> askedForResult = new HashSet<>();
        /**
         * A Spinner the user tapped: while set, its entries are printed as choices and the next
         * click picks one instead of searching the screen.
         */
        private Spinner openSpinner;
        /** The screen as last printed. */
        private String shownText = "";

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String country = System.getenv("TAXI_NETWORK_COUNTRY");
            if (country != null) {
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
            }
            // Without a launcher activity there is nothing to drive, so the session ends at once
            // and counts as passed.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("App started: " + app.getClass().getName() + " (no launcher activity)");
                return;
            }
            start(launch);
            follow();
            show();
            // The user types while the device goes on: lines are read aside, and between them the device runs as in
            // settle, its screen printed again whenever it changes.
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            // Reading blocks, so it runs on its own thread while the main loop keeps the device
            // running as long as the queue is empty.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String line; (line = in.readLine()) != null; ) lines.put(line);
                } catch (Exception ignored) {
                    // Input ended.
                }
                // End of input or a read error still queues quit, so the loop below ends and the
                // test returns.
                lines.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            // take() waits for a line; a blank line runs no command but still lets the device run
            // on until the next line arrives. The screen is reprinted only when its text differs
            // from shownText.
            for (String line; !(line = lines.take().trim()).equals("quit"); ) {
                if (!line.isEmpty()) {
                    command(line);
                    show();
                }
                while (lines.isEmpty()) {
                    step();
                    follow();
                    if (!screenText().equals(shownText)) show();
                }
            }
        }

        /** Starts the activity on top of the current one, which is paused and then stopped, as Android does. */
        private void start(Intent intent) throws Exception {
            // Clear-top runs first, so the activity that gets paused is the top of the stack as it
            // stands after any finishing.
            clearTop(intent);
            ActivityController<? extends Activity> below = stack.peek();
            // Order as on Android: the old top pauses, setup() takes the new one from create
            // through resume, and only then is the old one stopped.
            if (below != null) below.pause();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) below.stop();
            // 1.5 s of device time lets the new screen's posted and delayed work run before the
            // next command.
            settle(1500);
        }

        /** FLAG_ACTIVITY_CLEAR_TOP, as Android does: an instance of the class and the activities above it finish. */
        private void clearTop(Intent intent) {
            String name = intent.getComponent().getClassName();
            // Without the flag, or with no instance of the class on the stack, nothing finishes;
            // this check also makes the popping loop below reach a match before the stack empties.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0
                    || stack.stream().noneMatch(c -> c.get().getClass().getName().equals(name))) return;
            // Pops from the top down to and including the first instance of the class. Only the
            // first one popped was resumed, so only it is paused and stopped; the ones beneath
            // were stopped when covered. Example: A, B, C with C on top and a flagged intent for
            // B: C is paused, stopped and destroyed, then B is destroyed.
            for (boolean top = true, match = false; !match; top = false) {
                ActivityController<? extends Activity> done = stack.pop();
                match = done.get().getClass().getName().equals(name);
                done.get().finish();
                if (top) done.pause().stop();
                done.destroy();
                askedForResult.remove(done);
            }
        }

        /** What takes the touches: a showing dialog, else the top screen. */
        private View screen() {
            // Only the latest dialog is tracked; once it is dismissed, touches go to the top
            // activity even if an older dialog is still open.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        private Activity top() {
            return stack.peek().get();
        }

        private void command(String line) throws Exception {
            // The limit of 3 keeps the text of type intact after the field name. key is everything
            // after the first space, so "click Order now" gives key "Order now"; a bare word gives
            // an empty key, which find never matches.
            String[] words = line.split(" ", 3);
            String key = words.length > 1 ? line.substring(words[0].length() + 1) : "";
            switch (words[0]) {
                case "click": {
                    if (openSpinner != null) {
                        choose(key);
                        break;
                    }
                    View view = find(screen(), key);
                    if (view == null) {
                        System.out.println("No such view: " + key);
                    } else {
                        tap(view, key);
                    }
                    break;
                }
                case "pull": {
                    // A finger's drag down from near the view's top, as for pull-to-refresh.
                    View view = find(screen(), key);
                    if (view == null) {
                        System.out.println("No such view: " + key);
                    } else {
                        View layout = view;
                        // Climbs to the nearest SwipeRefreshLayout enclosing the view, or to the
                        // root when there is none.
                        while (!(layout instanceof SwipeRefreshLayout) && layout.getParent() instanceof View) {
                            layout = (View) layout.getParent();
                        }
                        // Noting whether it was already refreshing keeps a pull on a refreshing
                        // list from calling the listener a second time.
                        boolean was = layout instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) layout).isRefreshing();
                        // Starts a tenth of the way down the view and drags half its height: on a
                        // 1000 px tall list, from y 100 to y 600 over ten moves.
                        finger(view, view.getWidth() / 2f, view.getHeight() / 10f, 0, view.getHeight() / 2f);
                        if (!was && layout instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) layout).isRefreshing()) {
                            // On a device the layout calls its listener as its spinner's view animation ends, which
                            // Robolectric's view animations leave out.
                            Object listener = ReflectionHelpers.getField(layout, "mListener");
                            if (listener != null) ((SwipeRefreshLayout.OnRefreshListener) listener).onRefresh();
                        }
                    }
                    break;
                }
                case "rate": {
                    // A finger's tap on the n-th star of the rating bar shown.
                    List<RatingBar> bars = shown(screen(), RatingBar.class, new ArrayList<>());
                    // Only counts 1 to 99 pass; the first shown rating bar, in print order, takes
                    // the tap.
                    if (bars.isEmpty() || !key.matches("[1-9][0-9]?")) {
                        System.out.println(bars.isEmpty() ? "No such view: rating bar" : "No such star: " + key);
                    } else {
                        RatingBar bar = bars.get(0);
                        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
                        // Aims three quarters into the n-th star's slot: with 200 px between
                        // paddings and 5 stars, "rate 3" lands at 200 × 2.75 / 5 = 110 px, inside
                        // the third slot from 80 to 120.
                        float star = Float.parseFloat(key) - 0.25f;
                        finger(bar, bar.getPaddingLeft() + width * star / bar.getNumStars(), bar.getHeight() / 2f, 0, 0);
                    }
                    break;
                }
                case "type": {
                    // The field is named by the fewest leading words that name one (a hint may hold spaces); the rest is typed.
                    String name = words.length > 1 ? words[1] : "", text = words.length > 2 ? words[2] : "";
                    View view = name.equals("*") ? field(screen()) : find(screen(), name);
                    while (view == null && !text.isEmpty()) {
                        String[] more = text.split(" ", 2);
                        name += " " + more[0];
                        text = more.length > 1 ? more[1] : "";
                        view = find(screen(), name);
                    }
                    if (!(view instanceof EditText)) {
                        System.out.println((view == null ? "No such view: " : "Not a text field: ") + name);
                        break;
                    }
                    if (disabled(view, name)) break;
                    EditText field = (EditText) view;
                    // Both the view's focus and the activity's current focus are set, so a later
                    // "type *" finds this field.
                    field.requestFocus();
                    shadowOf(top()).setCurrentFocus(field);
                    // setText replaces the whole content at once, so text watchers see one change
                    // rather than one per key.
                    field.setText(text);
                    break;
                }
                case "allow": {
                    // The system's permission dialog, answered "allow".
                    ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                    if (request != null) {
                        shadowOf(top().getApplication()).grantPermissions(request.requestedPermissions);
                        // A zero-filled array reports each permission as granted, since
                        // PackageManager.PERMISSION_GRANTED is 0.
                        int[] granted = new int[request.requestedPermissions.length];
                        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    }
                    break;
                }
                case "location": {
                    // A GPS fix on the emulated device.
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(words[1]));
                    fix.setLongitude(Double.parseDouble(words[2]));
                    fix.setTime(System.currentTimeMillis());
                    LocationManager manager = (LocationManager) top().getSystemService(Context.LOCATION_SERVICE);
                    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                    shadowOf(manager).simulateLocation(fix);
                    break;
                }
                case "gps": {
                    // The device's GPS switched on or off.
                    LocationManager manager = (LocationManager) top().getSystemService(Context.LOCATION_SERVICE);
                    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, !key.equals("off"));
                    break;
                }
                case "back":
                    top().onBackPressed();
                    break;
                case "wait":
                    // Seconds may be fractional: "wait 2.5" runs the device for 2500 ms, followed
                    // by the command's own 1.5 s settle.
                    settle((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                case "swipe": {
                    // A finger's drag from the screen's left edge to the right, which opens a drawer not locked.
                    View root = screen();
                    // Starts 1 px from the left edge at half height and moves 60% of the screen's
                    // width.
                    if (key.equals("right")) finger(root, 1, root.getHeight() / 2f, root.getWidth() * 0.6f, 0);
                    else System.out.println("No such gesture: swipe " + key);
                    break;
                }
                default:
                    break;
            }
            // Every command, known or not, is followed by 1.5 s of device time and by the activity
            // changes it caused.
            settle(1500);
            follow();
        }

        /**
         * Follows the activities the top one started and removes finished ones, handing a result to the activity
         * below when it asked for one and resuming the activity that comes back on top.
         */
        private void follow() throws Exception {
            // Repeats until a pass neither starts nor removes anything, since one start or finish
            // can lead to another.
            for (boolean changed = true; changed; ) {
                Activity top = top();
                ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
                Intent next = resolve(shadowOf(top.getApplication()).getNextStartedActivity());
                // An intent left without a component was printed as a system action; it still
                // counts as a change, so the queues are read again.
                changed = next != null;
                if (next != null && next.getComponent() != null) {
                    start(next);
                    if (forResult != null) askedForResult.add(stack.peek());
                }
                List<ActivityController<? extends Activity>> list = new ArrayList<>(stack);
                // The list is top first and its bottom entry is never removed, so one activity
                // stays on the stack. One finished activity is handled per pass; the break rescans
                // the changed stack.
                for (int i = 0; i < list.size() && list.size() > 1; i++) {
                    ActivityController<? extends Activity> done = list.get(i);
                    if (!done.get().isFinishing()) continue;
                    stack.remove(done);
                    // Only the top was resumed; the ones beneath were paused when covered.
                    if (i == 0) done.pause();
                    done.stop().destroy();
                    // Example: C on top, started for a result by B, calls finish(); C is destroyed
                    // and B, entry 1 of the list, receives C's result code and data.
                    if (askedForResult.remove(done) && i + 1 < list.size()) {
                        shadowOf(list.get(i + 1).get()).receiveResult(
                                done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    }
                    if (i == 0 && !top().isFinishing()) stack.peek().restart().start().resume();
                    settle(1500);
                    changed = true;
                    break;
                }
            }
        }

        /**
         * The intent with the app's activity that takes it; any other, but a permission request, is printed as the system
         * takes it.
         */
        private Intent resolve(Intent intent) {
            if (intent == null || intent.getComponent() != null) return intent;
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // An implicit intent that one of the app's own activities handles gets that class as
            // its component, so follow starts it like an explicit one.
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                return new Intent(intent).setClassName(app, info.activityInfo.name);
            }
            // Other implicit intents keep no component and are only printed; permission requests
            // are left out, as screenText shows them.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("[system] " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
            }
            return intent;
        }

        /** Picks the open drop-down list's entry that shows the text. */
        private void choose(String text) {
            Spinner spinner = openSpinner;
            openSpinner = null;
            for (int i = 0; i < spinner.getCount(); i++) {
                // Each entry's drop-down view is built fresh from the adapter and searched like a
                // screen, so an entry matches by its text, id name or description.
                View item = spinner.getAdapter().getDropDownView(i, null, spinner);
                if (find(item, text) != null) {
                    spinner.setSelection(i);
                    return;
                }
            }
            System.out.println("No such choice: " + text);
        }

        /** Clicks the view, or its nearest ancestor that takes clicks, as a finger would; a drop-down list opens. */
        private void tap(View view, String key) {
            // Walks from the matched view up to the root, so a click on a label reaches the row or
            // button around it; if nothing on the way takes clicks, nothing happens.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                boolean takes = v instanceof Spinner || v.getParent() instanceof android.widget.AdapterView
                        || v.hasOnClickListeners() || v instanceof android.widget.Checkable;
                if (takes && disabled(v, key)) return;
                if (v instanceof Spinner) {
                    openSpinner = (Spinner) v;
                    return;
                }
                // A child of a list-like AdapterView fires its item click with its own position
                // and id, as a tap on a list row does.
                if (v.getParent() instanceof android.widget.AdapterView && !(v.getParent() instanceof Spinner)) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.hasOnClickListeners() || v instanceof android.widget.Checkable) {
                    v.performClick();
                    return;
                }
            }
        }

        /** Whether the view or a parent of it is disabled, which is then printed. */
        private boolean disabled(View view, String key) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (!v.isEnabled()) {
                    System.out.println("Disabled: " + key);
                    return true;
                }
            }
            return false;
        }

        /** A finger down at (x, y) in the view, moved by (dx, dy) in ten steps when it moves, then lifted. */
        private void finger(View view, float x, float y, float dx, float dy) {
            // Event coordinates are relative to the window, so the view's offset in it is added
            // and the events go to the root view.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long down = SystemClock.uptimeMillis();
            // A tap is a down and an up; a drag is a down, nine moves and an up, 20 ms apart, so
            // 200 ms in all, with the position moved in equal steps.
            int steps = dx == 0 && dy == 0 ? 1 : 10;
            for (int i = 0; i <= steps; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(down, down + 20L * i, action,
                        at[0] + x + dx * i / steps, at[1] + y + dy * i / steps, 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        }

        /** The field `type *` types into: the focused one, else the only one shown. */
        private View field(View root) {
            View focused = root.findFocus();
            if (focused instanceof EditText) return focused;
            List<EditText> fields = shown(root, EditText.class, new ArrayList<>());
            // Two or more shown fields without one focused give null, so "type *" then reports no
            // such view.
            return fields.size() == 1 ? fields.get(0) : null;
        }

        /** The shown views of the kind, in the order they are printed. */
        private <T> List<T> shown(View view, Class<T> kind, List<T> into) {
            // A view that is not visible hides its whole subtree; the walk is depth-first, parent
            // before children, in child order.
            if (view.getVisibility() != View.VISIBLE) return into;
            if (kind.isInstance(view)) into.add(kind.cast(view));
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), kind, into);
                }
            }
            return into;
        }

        private void settle(long millis) throws Exception {
            // Runs at least one step, then keeps stepping until the real time has passed; the
            // final idle runs what is due at the current device time.
            long end = System.currentTimeMillis() + millis;
            do {
                step();
            } while (System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** 50 ms of the device: the emulated clock goes on with the real one, so the app's timers fire. */
        private void step() throws Exception {
            // Advances the paused main looper's clock by 50 ms and runs what became due; the 50 ms
            // sleep keeps device time roughly in step with real time, so work on other threads
            // gets time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
            draw();
            Thread.sleep(50);
        }

        /** A screen frame: drawing runs what moves with it (a drawer sliding open, scrolling). */
        private void draw() {
            // Skips drawing while no activity is on the stack or before the window has a size.
            if (stack.isEmpty()) return;
            View decor = top().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }

        /** As the system does: creates and starts the services the app started, destroys those it stopped. */
        private void runServices() throws Exception {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // Stops are handled before starts, so a service stopped and started again within one
            // step is recreated rather than left destroyed.
            for (Intent stopped; (stopped = app.getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> service = services.remove(stopped.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            for (Intent started; (started = app.getNextStartedService()) != null; ) {
                String name = started.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    services.put(name, Robolectric.buildService(cls, started).create());
                }
                // Flags 0 and start id 1 on every start, new or repeated; the idle runs what
                // onStartCommand posted to the main thread.
                services.get(name).startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        private int id(String name) {
            return top().getResources().getIdentifier(name, "id", top().getPackageName());
        }

        private View find(View view, String key) {
            // Match order per view: id entry name, trimmed text, trimmed hint of an empty field,
            // trimmed content description; the first match in depth-first order wins, so a parent
            // matched by description beats a child with the same text.
            if (view.getVisibility() != View.VISIBLE || key.isEmpty()) return null;
            if (view.getId() != View.NO_ID && key.equals(name(view))) return view;
            // Texts match as shown, trimmed on both sides.
            if (view instanceof TextView && key.equals(((TextView) view).getText().toString().trim())) return view;
            if (view instanceof EditText && ((EditText) view).length() == 0 && ((EditText) view).getHint() != null
                    && key.equals(((EditText) view).getHint().toString().trim())) return view;
            if (view.getContentDescription() != null && key.equals(view.getContentDescription().toString().trim())) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), key);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private String name(View view) {
            if (view.getId() == View.NO_ID) return "";
            try {
                // Views whose id has no resource entry, such as ids generated at runtime, throw
                // here and get an empty name.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        /** Prints the screen (a toast once). */
        private void show() {
            shownText = screenText();
            System.out.print(shownText);
            // After this reset the next screenText has no toast line, so the run loop prints the
            // screen once more without it.
            ShadowToast.reset();
            System.out.flush();
        }

        private String screenText() {
            Activity top = top();
            StringBuilder out = new StringBuilder("=== " + top.getClass().getSimpleName() + " \"" + top.getTitle() + "\"\n");
            print(top.getWindow().getDecorView(), "  ", out);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.append("  [dialog]\n");
                print(dialog.getWindow().getDecorView(), "    ", out);
            }
            if (openSpinner != null) {
                out.append("  [choices]\n");
                for (int i = 0; i < openSpinner.getCount(); i++) {
                    print(openSpinner.getAdapter().getDropDownView(i, null, openSpinner), "    ", out);
                }
            }
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            // Only the first requested permission is checked; the request line disappears once
            // allow grants it.
            if (request != null && top.checkSelfPermission(request.requestedPermissions[0]) != 0) {
                out.append("  [permission request] " + String.join(", ", request.requestedPermissions) + " (allow)\n");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.append("  [toast] " + ShadowToast.getTextOfLatestToast() + "\n");
            }
            return out.toString();
        }

        private void print(View view, String indent, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0 || view instanceof EditText) {
                    // Fields always print as [id name] and their text, even when empty; clickable
                    // text such as a button prints in parentheses, other text as it is.
                    out.append(indent + (view instanceof EditText ? "[" + name(view) + "] " + (shown == null ? "" : shown)
                            : view.isClickable() ? "(" + shown + ")" : shown) + "\n");
                }
            }
            if (view instanceof RatingBar) {
                out.append(indent + "[stars] " + ((RatingBar) view).getRating() + " of " + ((RatingBar) view).getNumStars() + "\n");
            }
            if (!(view instanceof TextView) && view.isClickable() && view.getContentDescription() != null) {
                out.append(indent + "(" + view.getContentDescription() + ")\n");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent, out);
                }
            }
        }
    }
}

package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (its host here) with the stand-in server, prints what the screen shows, then
 * takes a user's commands from standard input, one a line:
 * click TEXT_OR_ID | type ID TEXT | back | wait SECONDS | show | quit.
 */
public final class StartApp {

    public static void main(String[] args) throws Exception {
        HttpServer server = StubServer.start(Integer.getInteger("taxi.stub.port", 0));
        System.setProperty("taxi.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("App started: " + app.getClass().getName() + " (no launcher activity)");
                return;
            }
            start(launch);
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (!line.isBlank()) {
                    command(line.trim());
                    show();
                }
            }
        }

        private void start(Intent intent) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            settle(1500);
        }

        private Activity top() {
            return stack.peek().get();
        }

        private void command(String line) throws Exception {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "click": {
                    View view = find(top().getWindow().getDecorView(), line.substring(6));
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (view == null && dialog != null && dialog.isShowing()) {
                        view = find(dialog.getWindow().getDecorView(), line.substring(6));
                    }
                    if (view == null) {
                        System.out.println("No such view: " + line.substring(6));
                    } else if (!view.performClick() && view.getParent() instanceof android.widget.AdapterView) {
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    }
                    break;
                }
                case "type": {
                    EditText field = top().findViewById(id(words[1]));
                    field.requestFocus();
                    shadowOf(top()).setCurrentFocus(field);
                    field.setText(words.length > 2 ? words[2] : "");
                    break;
                }
                case "back":
                    top().onBackPressed();
                    break;
                case "wait":
                    settle((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                default:
                    break;
            }
            settle(1500);
            follow();
        }

        /** Follows the activities the top one started and hands finished ones' results back. */
        private void follow() throws Exception {
            while (true) {
                Activity top = top();
                ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
                Intent next = started != null ? started.intent : shadowOf(top.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    if (top.isFinishing()) {
                        stack.pop().pause().stop().destroy();
                    }
                    start(next);
                    continue;
                }
                if (top.isFinishing() && stack.size() > 1) {
                    ActivityController<? extends Activity> done = stack.pop();
                    Intent data = shadowOf(done.get()).getResultIntent();
                    int code = shadowOf(done.get()).getResultCode();
                    done.pause().stop().destroy();
                    shadowOf(top()).receiveResult(done.getIntent(), code, data);
                    settle(1500);
                    continue;
                }
                return;
            }
        }

        private static void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }

        private int id(String name) {
            return top().getResources().getIdentifier(name, "id", top().getPackageName());
        }

        private View find(View view, String key) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (view.getId() != View.NO_ID && key.equals(name(view))) return view;
            if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), key);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private String name(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        private void show() {
            Activity top = top();
            System.out.println("=== " + top.getClass().getSimpleName() + " \"" + top.getTitle() + "\"");
            print(top.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog]");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            System.out.flush();
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println(indent + (view instanceof EditText ? "[" + name(view) + "] " : "")
                            + (view.isClickable() && !(view instanceof EditText) ? "(" + shown + ")" : shown));
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}

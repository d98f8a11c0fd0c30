/*
 * Plays Unity's side for MainUnityActivity under Robolectric. start copies System.out into a
 * buffer, makes sure the server from stubs/server answers on the configured port, and builds the
 * game activity. run executes a ';'-separated script whose words are either host commands (tap,
 * type, back, wait) or public MainUnityActivity methods called by reflection. After every step,
 * settle pumps the main looper until it is quiet, sync mirrors started and finished activities on
 * the stack, and new toasts, dialogs, foreground activities and outside intents are printed for
 * tests to read through printed.
 */
package com.velnora.legu.binglin;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does Unity's part for MainUnityActivity, with Robolectric as its Android host: runs the ';'-separated
 * lines of -Dcalls (see README) and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Activity controllers in start order: index 0 holds the game until stop, and the last entry
	 * is the foreground.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	final PrintStream console = System.out;
	/**
	 * How long, in milliseconds, the main looper must stay idle before settle returns.
	 */
	long quietMillis = 2000;
	/**
	 * toasts, dialog and foreground remember what settle last reported, so each is printed only
	 * once, when it changes.
	 */
	int toasts;
	Dialog dialog;
	Activity foreground;

	@Test
	public void main() throws Exception {
		start();
		run(System.getProperty("calls", ""));
	}

	public void start() throws Exception {
		// Every byte goes both to the real console and to printed, including the server output
		// pumped in below.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				printed.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				console.write(b, off, len);
				printed.write(b, off, len);
			}
		}, true, "UTF-8"));
		// The port comes from the app's server URL string, so the app's requests reach this local
		// server.
		startServer(URI.create(app.getString(R.string.com_7725_server_url)).getPort());
		stack.add(Robolectric.buildActivity(MainUnityActivity.class).setup());
		settle();
	}

	static void startServer(int port) throws Exception {
		if (answers(port))
			return;
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java")
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		// Server lines are copied into System.out so that they land in printed too.
		Thread pump = new Thread(() -> out.lines().forEach(line -> System.out.println(line)));
		pump.setDaemon(true);
		pump.start();
		// Polls every 200 ms and gives up after 150 tries, about 30 seconds.
		for (int i = 0; i < 150 && !answers(port); i++)
			Thread.sleep(200);
	}

	static boolean answers(int port) {
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void run(String calls) throws Exception {
		// The split ignores quotes, so no argument can hold a ';'.
		for (String line : calls.split(";"))
			if (!line.isBlank())
				step(line.trim());
	}

	public void step(String line) throws Exception {
		List<String> words = new ArrayList<>();
		// A quoted word drops its quotes and may hold spaces or be empty, so "" gives an empty
		// argument.
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find())
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		String name = words.remove(0);
		if (name.equals("tap")) {
			find(words.get(0)).performClick();
		} else if (name.equals("type")) {
			((TextView) find(words.get(0))).setText(String.join(" ", words.subList(1, words.size())));
		} else if (name.equals("back")) {
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
				top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		} else if (name.equals("wait")) {
			// Advances the main looper's clock by that many seconds, running the timers that fall
			// due.
			shadowMainLooper().idleFor(Duration.ofSeconds(Long.parseLong(words.get(0))));
		} else {
			call(name, words);
		}
		settle();
	}

	void call(String name, List<String> args) throws Exception {
		// The first public method with that name and argument count wins; getMethods has no fixed
		// order among overloads with the same count.
		for (Method method : MainUnityActivity.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
				Object[] values = new Object[args.size()];
				for (int i = 0; i < values.length; i++)
					values[i] = parse(method.getParameterTypes()[i], args.get(i));
				Object result = method.invoke(stack.get(0).get(), values);
				if (method.getReturnType() != void.class)
					System.out.println("return " + result);
				return;
			}
		}
		throw new IllegalArgumentException("MainUnityActivity has no " + name + " with " + args.size() + " parameters");
	}

	static Object parse(Class<?> type, String text) {
		// The word null gives null for any non-primitive parameter.
		if (text.equals("null") && !type.isPrimitive())
			return null;
		if (type == int.class)
			return Integer.parseInt(text);
		if (type == long.class)
			return Long.parseLong(text);
		if (type == boolean.class)
			return Boolean.parseBoolean(text);
		// Arrays split on commas, so 1,1,3 becomes {1, 1, 3}; an empty word gives an empty
		// String[].
		if (type == String[].class)
			return text.isEmpty() ? new String[0] : text.split(",");
		if (type == int[].class)
			return Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray();
		return text;
	}

	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The view with that id name (the app's, else Android's), else with that text. */
	View find(String name) {
		Dialog latest = ShadowDialog.getLatestDialog();
		// A showing dialog is searched instead of the activity, so taps reach dialog buttons
		// first.
		View root = (latest != null && latest.isShowing() ? latest.getWindow() : top().getWindow()).getDecorView();
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0)
			id = app.getResources().getIdentifier(name, "id", "android");
		View view = id == 0 ? null : root.findViewById(id);
		view = view != null ? view : withText(root, name);
		if (view == null)
			throw new IllegalArgumentException("no view " + name);
		return view;
	}

	/**
	 * Searches depth-first and returns the first view whose whole text equals text.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static String texts(View view) {
		String text = view instanceof TextView && view.isShown() ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += texts(((ViewGroup) view).getChildAt(i));
		return text;
	}

	/** Runs the main looper until background work has been quiet for quietMillis, then prints what changed. */
	void settle() throws Exception {
		// quiet grows by 50 only while the looper is still idle after a 50 ms sleep, and any
		// queued work resets it to 0. Background threads that post to the main looper therefore
		// keep settle waiting; with quietMillis at 1000, it needs 20 idle rounds in a row.
		for (long quiet = 0; quiet < quietMillis; quiet = shadowMainLooper().isIdle() ? quiet + 50 : 0) {
			shadowMainLooper().idle();
			sync();
			Thread.sleep(50);
		}
		// If several toasts appear in one step, only the latest is printed.
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		Dialog latest = ShadowDialog.getLatestDialog();
		// A dialog is printed once, as its shown texts, when a new instance is showing.
		if (latest != null && latest != dialog && latest.isShowing())
			System.out.println("dialog " + texts(latest.getWindow().getDecorView()).trim());
		dialog = latest;
		if (top() != foreground)
			System.out.println("activity " + top().getClass().getSimpleName());
		foreground = top();
	}

	/** Builds the app's started activities over the stack and closes finished ones. */
	void sync() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			ComponentName component = intent.getComponent();
			// Intents aimed at other packages, or with no component, are printed rather than
			// started.
			if (component == null || !component.getPackageName().equals(app.getPackageName())) {
				System.out.println("intent " + intent.getAction() + " " + intent.getData() + " " + intent.getPackage());
				continue;
			}
			// The covered activity is paused before the new one is created, started and resumed by
			// setup.
			stack.get(stack.size() - 1).pause();
			stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
		}
		// Walks down only to index 1, so the game is never removed here. Only a finished top
		// activity needs a pause, because lower ones were paused when they were covered, and the
		// activity beneath it is then resumed.
		for (int i = stack.size() - 1; i > 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> finished = stack.remove(i);
				(wasTop ? finished.pause() : finished).stop().destroy();
				if (wasTop)
					stack.get(i - 1).resume();
			}
		}
	}

	/** Closes every activity, top first, and gives System.out back. */
	public void stop() {
		// Only the top activity is paused first; the others were already paused when they were
		// covered.
		for (int i = stack.size() - 1; i >= 0; i--)
			(i == stack.size() - 1 ? stack.remove(i).pause() : stack.remove(i)).stop().destroy();
		System.setOut(console);
	}

	public String printed() {
		return printed.toString(StandardCharsets.UTF_8);
	}
}

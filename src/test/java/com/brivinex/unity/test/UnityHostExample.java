package com.brivinex.unity.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the hosts' part, as Android and a Unity script would. Starts the manifest's
 * launcher activity, makes the Unity calls given as -Dcall="method|arg|...;method|arg|...", each
 * argument converted to the method's parameter type, and prints what Unity was sent and any dialog
 * shown. Left out of the default test run: mvn -q test -Dtest=UnityHostExample -Dcall=...
 */
public class UnityHostExample extends UnityTestSupport
{
	@Test
	public void call() throws Exception
	{
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		System.out.println("started " + launcherClass.getName());

		// With no -Dcall, a single exit prompt is made.
		for (String call : System.getProperty("call", "exitGame|Quit?|Leave the game?").split(";"))
		{
			// The -1 limit keeps trailing empty arguments, so "m|a|" passes two, the second empty.
			String[] parts = call.split("\\|", -1);
			String[] args = Arrays.copyOfRange(parts, 1, parts.length);
			Method method = null;
			for (Method m : launcherClass.getMethods())
			{
				// Methods are matched by name and argument count only; among same-count overloads
				// the last one listed wins.
				if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length) method = m;
			}
			if (method == null) throw new NoSuchMethodException(parts[0] + " with " + args.length + " arguments");
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++)
			{
				Class<?> type = method.getParameterTypes()[i];
				// Only int, float and boolean are converted; any other parameter gets the raw
				// string, and invoke throws unless it takes a String.
				values[i] = type == int.class ? Integer.valueOf(args[i]) : type == float.class ? Float.valueOf(args[i])
						: type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
			}
			method.invoke(activity, values);
			// Idling runs posted work before the next call.
			idle();
		}
		for (String message : logged("Unity"))
		{
			System.out.println("Unity was sent: " + message);
		}
		AlertDialog d = dialog();
		if (d != null)
		{
			System.out.println("dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
			for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE })
			{
				Button b = d.getButton(button);
				// Hidden buttons, such as an unused neutral one, are left out.
				if (b.getVisibility() == Button.VISIBLE) System.out.println("  button: " + b.getText());
			}
		}
	}
}

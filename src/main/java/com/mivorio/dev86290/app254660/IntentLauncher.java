package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers to launch an activity or run a generated intent class.
 */
public final class IntentLauncher {
	
	/**
	 * Adds no intent flags and tracks no view, unlike launchActivityByName.
	 */
	public static void launchActivity(final Activity activity, Intent intent) {
		ActivityTransition.prepare();
		ActivityTransition.start(activity, new ActivityStartTask(activity, intent));
	}

	/**
	 * Launches an activity, from launcher.
	 * 
	 * @param activity
	 *            an instance of Activity: used as default base context
	 * @param className
	 *            class name relative to the app package
	 * @param viewName
	 *            name of the view, used for analytics
	 */
	public static void launchActivityByName(final Activity activity, final String className, final String viewName) {

		// className is joined to the package with a dot; for example, package a.b and class Foo
		// give a.b.Foo.
		String fullClassName = activity.getPackageName() + "." + className;

		try {
			Class classToInvoke = Class.forName(fullClassName);
			if (Activity.class.isAssignableFrom(classToInvoke)) {

				Intent intent = new Intent(activity, classToInvoke);
				// If this activity is already in the task, the activities above it are finished
				// instead of a new copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityTransition.prepare();
				ActivityTransition.start(activity, new ActivityStartTask(activity, intent));
			
			} else {
				// Needs an accessible no-argument constructor; otherwise the method ends silently
				// in the catches below.
				Object object = classToInvoke.newInstance();
				Method[] methods = classToInvoke.getDeclaredMethods();
				// Only methods declared on the class itself are searched, and every one named
				// runIntent is invoked with the activity.
				for (Method method : methods) {
					if (method.getName().equals("runIntent")) {
						try {
							method.invoke(object, activity);
							
							// The view is tracked only when runIntent returns normally.
							AnalyticsTracker.trackView(viewName);
							
							
						} catch (InvocationTargetException ignored) {
							// Method threw an exception: simply ignore this.
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			String msg = "Unknown class '" + fullClassName + "' for '" + viewName + "' activity.";
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

		} catch (InstantiationException ignored) {
		} catch (IllegalAccessException ignored) {
		}
	}
}

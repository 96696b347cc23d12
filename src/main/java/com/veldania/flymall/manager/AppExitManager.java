/*
 * Keeps a process-wide list of activities: add registers each one, prepare drops those already
 * finishing or destroyed, and exit finishes the rest, empties the list and kills the process.
 */
package com.veldania.flymall.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the app: its open activities finish, then its process ends.
 */
public final class AppExitManager {

	private static final List<Activity> activities = new ArrayList<Activity>();

	/** Called by each of the app's activities when it is created. */
	public static void add(Activity activity) {
		activities.add(activity);
	}

	/** Forgets the activities that have already finished. */
	public static void prepare() {
		// Walks from the end so that removing index i never shifts an entry not yet checked.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
				activities.remove(i);
			}
		}
	}

	public static void exit(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}

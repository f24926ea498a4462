/*
 * Starts an update check through VersionUpdate and, when its listener is called with a version,
 * shows a dialog naming that version's versionName. The confirm button opens the version's
 * resourceUrl with an ACTION_VIEW intent, cancel just closes the dialog, and when unUpdate is
 * called nothing is shown.
 */
package com.vallaza.flashlight.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.http.VersionInfo;
import com.vallaza.flashlight.http.VersionUpdate;
import com.vallaza.flashlight.http.VersionUpdateListener;

/**
 * Asks the app centre for the newest version and offers it when it is newer than this one.
 */
public class UpdateControl {

	public static void update(final Activity activity) {
		VersionUpdate.updateState(activity, new VersionUpdateListener() {

			@Override
			public void onUpdate(final VersionInfo version) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.update_title)
						.setMessage(activity.getString(R.string.update_message,
								version.versionName))
						.setPositiveButton(R.string.update_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// version is the object passed to onUpdate, so the URL
										// opened always belongs to the same answer whose name the
										// dialog shows.
										activity.startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse(version.resourceUrl)));
									}
								})
						.setNegativeButton(R.string.update_cancel, null).show();
			}

			@Override
			public void unUpdate() {
			}
		});
	}
}

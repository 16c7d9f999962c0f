package com.cyvifen.common;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the activity, the bridge and the components: files, the log file, JSON
 * fields, toasts, alerts, sharing and device details.
 */
public class Common {

	/**
	 * A file: Uri gives its path; a content: Uri gives its _data column, or null when the
	 * provider has none.
	 */
	public String getPath(Uri uri) {
		// A file: Uri already holds the path, so no provider lookup is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Takes the application from ActivityThread, so callers need not pass a Context.
		Context context = ActivityThread.currentApplication();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		try {
			// null when the provider returns no cursor or no rows. The finally block closes the
			// cursor on every path.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void copyFile(File file, String dest) throws IOException {
		// FileOutputStream truncates dest if it exists, so an existing file there is overwritten.
		InputStream in = new FileInputStream(file);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8192-byte chunks until read returns -1 at end of file.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Appends msg as one line to log.txt at the root of the external storage.
	 */
	public static void writeLog(String msg) {
		File log = new File(Environment.getExternalStorageDirectory(), "log.txt");
		try {
			// true opens in append mode, so each call adds one line. IOException is only logged;
			// the caller never sees it.
			FileWriter writer = new FileWriter(log, true);
			writer.write(msg + "\n");
			writer.close();
		} catch (IOException e) {
			Log.d("javara", "writeLog : " + e);
		}
	}

	/**
	 * "" when prms or the key is missing.
	 */
	public static String getJsonString(JSONObject prms, String key) {
		// Non-string values come back as text, e.g. a number 7 gives "7".
		return prms == null ? "" : prms.optString(key, "");
	}

	public static JSONObject setJSonString(JSONObject prms, String key, String val) {
		try {
			// Changes prms itself, which is also returned, so the reassignments in callers are
			// optional.
			prms.put(key, val);
		} catch (JSONException e) {
			Log.d("javara", "setJSonString : " + e);
		}
		return prms;
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * A stable id made from the device's Build fields.
	 */
	public static String getDeviceID() {
		String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		// Only Build fields go into the id, so two devices of the same build give the same id.
		// nameUUIDFromBytes makes an MD5-based (version 3) UUID.
		return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
	}

	/**
	 * The first address that is not a loopback one; type 1 asks for an IPv4 address. "" when
	 * there is none.
	 */
	public static String getLocalIpAddress(int type) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// Any type other than 1 also accepts IPv6. The first match in enumeration
					// order wins.
					if (!address.isLoopbackAddress() && (type != 1 || address instanceof Inet4Address)) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.d("javara", "getLocalIpAddress : " + e);
		}
		return "";
	}

	/**
	 * Offers the request's "msg" to the apps that can send text.
	 */
	public void shareETC(Activity activity, JSONObject prms) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getJsonString(prms, "msg"));
		// The chooser has no title.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static void alert(Context context, String msg) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}

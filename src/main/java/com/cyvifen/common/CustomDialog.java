/*
 * A Dialog that keeps its texts and click listeners from the constructor and applies them only in
 * onCreate, once custom_dialog is inflated and its views exist. The title, the path with the
 * sdcard string joined by a space, and the report text go to three text views. Each button label
 * and its listener go to the download, cancel and report buttons. The listeners run as given;
 * nothing here dismisses the dialog.
 */
package com.cyvifen.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvifen.beatrevmap.R;

/**
 * WebViewX's download dialog: a title, the save path, the report text, and the download, cancel
 * and report buttons wired to the listeners it is given.
 */
public class CustomDialog extends Dialog {

	private final String mTitle;
	private final String mDownload;
	private final String mCancel;
	private final String mReportText;
	private final String mReport;
	private final String mPath;
	private final String mSdcard;
	private final View.OnClickListener mDownloadListener;
	private final View.OnClickListener mCancelListener;
	private final View.OnClickListener mReportListener;

	public CustomDialog(Context context, String title, String download, String cancel, String reportText, String report,
			String path, String sdcard, View.OnClickListener downloadListener, View.OnClickListener cancelListener,
			View.OnClickListener reportListener) {
		super(context);
		mTitle = title;
		mDownload = download;
		mCancel = cancel;
		mReportText = reportText;
		mReport = report;
		mPath = path;
		mSdcard = sdcard;
		mDownloadListener = downloadListener;
		mCancelListener = cancelListener;
		mReportListener = reportListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before any findViewById call, which returns null for these ids until the
		// layout is set.
		setContentView(R.layout.custom_dialog);

		((TextView) findViewById(R.id.dialog_title)).setText(mTitle);
		((TextView) findViewById(R.id.dialog_path)).setText(mPath + " " + mSdcard);
		((TextView) findViewById(R.id.dialog_report)).setText(mReportText);
		setButton(R.id.btn_download, mDownload, mDownloadListener);
		setButton(R.id.btn_cancel, mCancel, mCancelListener);
		setButton(R.id.btn_report, mReport, mReportListener);
	}

	/**
	 * findViewById searches the dialog's content, so this is only valid after setContentView. A
	 * null listener leaves the button with no click action.
	 */
	private void setButton(int id, String text, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener);
	}
}

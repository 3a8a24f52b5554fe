/*
 * Runs the app's home screen. It loads a banner ad, starts push notifications, and shows either
 * the downloaded or the built-in recommendation rows depending on connectivity. It also wires the
 * camera, gallery, settings and rate controls. A picked or captured image comes back through
 * onActivityResult, which passes its URI string to ActivityEdit as the "IMAGEURI" extra.
 * DownloadXML fetches an XML feed on a background thread and stores its "item" nodes in the shared
 * nodelist field; back on the UI thread it reads the first item into twelve labels, twelve store
 * ids and twelve icon URLs, and each icon is fetched by its own DownLoadImageTask. The settings
 * and exit dialogs are built once in onCreate and reused by ShowSettings and ShowExitAlert.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;
import com.arthisoftlib.ArthisoftActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.onesignal.OneSignal;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Acts as the click listener for the camera, gallery and settings controls, dispatched by view id
 * in onClick.
 */
public class ActivityHome extends ArthisoftActivity implements OnClickListener {

	/**
	 * Holds this activity so that anonymous listeners and helpers can reach it where `this` would
	 * be the listener object.
	 */
	protected ActivityHome context;
	/**
	 * Read only in onDestroy; while it is false, the default for a boolean field, destroying this
	 * activity also calls destroy on the application object.
	 */
	boolean isNeedToShowHomeAd;
	AdApplication myApp;

	private ImageButton home_camera, home_gallery;
	/**
	 * Request codes that onActivityResult switches on; the two must differ or one source's result
	 * would take the other's branch.
	 */
	private final int PICK_GALLERY = 110;
	private final int PICK_CAMERA = 120;
	/**
	 * Computed once in DialogSettings and applied in ShowSettings each time the dialog is shown.
	 */
	private WindowManager.LayoutParams lp_dialog_settings;
	private Dialog dialog_settings;
	private LinearLayout home_camera00, home_gallery00, home_settings;

	private final int RESULT_CROP = 115;

	private WindowManager.LayoutParams lp_dialog_exit_alert;
	private Dialog dialog_exit_alert;

	private AdView mAdView2;
	NativeExpressAdView mAdView;

	ProgressDialog pDialog;
	/**
	 * Written by DownloadXML on its background thread and read in its onPostExecute on the UI
	 * thread; AsyncTask runs these two steps in that order. It stays null if the download or parse
	 * fails.
	 */
	NodeList nodelist;
	/**
	 * Labels for the downloaded recommendations; the feed's name is appended to whatever text each
	 * label already has.
	 */
	private TextView nameapp1, nameapp2, nameapp3, nameapp4, nameapp5,
			nameapp6, nameapp7, nameapp8, nameapp9, nameapp10, nameapp11,
			nameapp12, nameapp13, nameapp14, nameapp15, nameapp16, nameapp17,
			nameapp18, nameapp19, nameapp20, nameapp21;
	/**
	 * Filled from the first feed item; the icon click listeners read the urlapp fields when
	 * tapped, not when registered.
	 */
	public String urlicon1, urlicon2, urlicon3, urlicon4, urlicon5, urlicon6,
			urlicon7, urlicon8, urlicon9, urlicon10, urlicon11, urlicon12,
			urlicon13, urlicon14, urlicon15, urlicon16, urlicon17, urlicon18,
			urlicon19, urlicon20, urlicon21, urlapp1, urlapp2, urlapp3, urlapp4,
			urlapp5, urlapp6, urlapp7, urlapp8, urlapp9, urlapp10, urlapp11,
			urlapp12, urlapp13, urlapp14, urlapp15, urlapp16, urlapp17,
			urlapp18, urlapp19, urlapp20, urlapp21;
	private TextView text1;
	private AdRequest request;
	private static String LOG_TAG = "EXAMPLE";
	/**
	 * Passed to DownloadXML as its single parameter.
	 */
	String URLXML = "http://feeds.example/app_xml/app_retrofilter/app2.xml";
	private WebView webView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_home5);
		context = this;

		mAdView2 = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		mAdView2.loadAd(request);

		// Starts push notifications; ones that arrive while the app is in front still show as
		// system notifications, and the device unsubscribes if the user turns notifications off.
		OneSignal
				.startInit(this)
				.inFocusDisplaying(
						OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true).init();

		// Rows 1 to 3 hold the feed-driven entries and rows 4 and 5 the entries backed by string
		// resources.
		LinearLayout ll_row1, ll_row2, ll_row3, ll_row4, ll_row5;
		ll_row1 = (LinearLayout) findViewById(R.id.recomment_row1);
		ll_row2 = (LinearLayout) findViewById(R.id.recomment_row2);
		ll_row3 = (LinearLayout) findViewById(R.id.recomment_row3);
		ll_row4 = (LinearLayout) findViewById(R.id.recomment_row4);
		ll_row5 = (LinearLayout) findViewById(R.id.recomment_row5);

		// Online: show the downloaded recommendations; offline: show the built-in ones
		if (AppStatus.getInstance(this.getApplicationContext()).isOnline()) {

			ll_row1.setVisibility(View.VISIBLE);
			ll_row2.setVisibility(View.VISIBLE);
			ll_row3.setVisibility(View.VISIBLE);
			ll_row4.setVisibility(View.GONE);
			ll_row5.setVisibility(View.GONE);

		} else {
			ll_row1.setVisibility(View.GONE);
			ll_row2.setVisibility(View.GONE);
			ll_row3.setVisibility(View.GONE);
			ll_row4.setVisibility(View.VISIBLE);
			ll_row5.setVisibility(View.VISIBLE);
		}

		// Only twelve labels are bound, matching the twelve id tags read in onPostExecute.
		nameapp1 = (TextView) findViewById(R.id.nameapp1);
		nameapp2 = (TextView) findViewById(R.id.nameapp2);
		nameapp3 = (TextView) findViewById(R.id.nameapp3);
		nameapp4 = (TextView) findViewById(R.id.nameapp4);
		nameapp5 = (TextView) findViewById(R.id.nameapp5);
		nameapp6 = (TextView) findViewById(R.id.nameapp6);
		nameapp7 = (TextView) findViewById(R.id.nameapp7);
		nameapp8 = (TextView) findViewById(R.id.nameapp8);
		nameapp9 = (TextView) findViewById(R.id.nameapp9);
		nameapp10 = (TextView) findViewById(R.id.nameapp10);
		nameapp11 = (TextView) findViewById(R.id.nameapp11);
		nameapp12 = (TextView) findViewById(R.id.nameapp12);

		// Runs in the background; its onPostExecute is posted to the UI thread and so runs only
		// after onCreate has returned.
		new DownloadXML().execute(URLXML);

		findViewById(R.id.rateapp).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// Builds a new rate dialog on every tap rather than reusing one.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityHome.this);
				alertDialog.setCancelable(true);

				alertDialog.setTitle("Thank you:)");
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.setMessage(getResources().getString(
						R.string.msg_rateapp));
				alertDialog.setInverseBackgroundForced(true);

				alertDialog.setPositiveButton("   "
						+ getResources().getString(R.string.msg_rateabutton)
						+ "   ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ appPackageName)));
						} catch (android.content.ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ appPackageName)));
						}
					}
				});

				alertDialog.setNegativeButton("   "
						+ getResources().getString(R.string.msg_ratelater)
						+ "   ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert = alertDialog.create();
				alert.show();
				// The button exists only once the dialog has been shown, so styling has to come
				// after show().
				Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
				pbutton.setBackgroundColor(Color.parseColor("#FFFCD40E"));
				pbutton.setTextColor(Color.parseColor("#000000"));
			}
		});

		// Offline entries show a no-internet toast and then open the store page for a package id
		// taken from string resources.
		findViewById(R.id.appoffline1)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Toast.makeText(
								ActivityHome.this,
								getResources().getString(
										R.string.toast_nointernet),
								Toast.LENGTH_SHORT).show();
						final String appPackageName1 = getString(R.string.reccoment_app_link1);

						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName1)));

					}
				});

		// Same pattern as the first offline entry, with the second resource id.
		findViewById(R.id.appoffline2)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Toast.makeText(
								ActivityHome.this,
								getResources().getString(
										R.string.toast_nointernet),
								Toast.LENGTH_SHORT).show();
						final String appPackageName2 = getString(R.string.reccoment_app_link2);

						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName2)));

					}
				});

		// Same pattern, with the third resource id.
		findViewById(R.id.appoffline3)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Toast.makeText(
								ActivityHome.this,
								getResources().getString(
										R.string.toast_nointernet),
								Toast.LENGTH_SHORT).show();
						final String appPackageName3 = getString(R.string.reccoment_app_link3);

						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName3)));

					}
				});

		// Same pattern, with the fourth resource id.
		findViewById(R.id.appoffline4)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Toast.makeText(
								ActivityHome.this,
								getResources().getString(
										R.string.toast_nointernet),
								Toast.LENGTH_SHORT).show();
						final String appPackageName4 = getString(R.string.reccoment_app_link4);

						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName4)));

					}
				});

		// Same pattern, with the fifth resource id.
		findViewById(R.id.appoffline5)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Toast.makeText(
								ActivityHome.this,
								getResources().getString(
										R.string.toast_nointernet),
								Toast.LENGTH_SHORT).show();
						final String appPackageName5 = getString(R.string.reccoment_app_link5);

						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName5)));

					}
				});

		
		// Same pattern, with the sixth resource id.
		findViewById(R.id.appoffline6)
		.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Toast.makeText(
						ActivityHome.this,
						getResources().getString(R.string.toast_nointernet),
						Toast.LENGTH_SHORT).show();
				final String appPackageName6 = getString(R.string.reccoment_app_link6);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appPackageName6)));

			}
		});


		// Sets myApp, which the settings options use on click. It also binds the camera, gallery
		// and settings controls to onClick.
		DefineViews();

		// Both dialogs must exist before the settings control or the back button can show them.
		DialogSettings();

		DialogExitAlert();
	}

	/**
	 * Caches the application cast to AdApplication and routes the three home controls to this
	 * activity's onClick.
	 */
	private void DefineViews() {
		myApp = (AdApplication) getApplication();
		home_camera = (ImageButton) findViewById(R.id.home_camera);
		home_gallery = (ImageButton) findViewById(R.id.home_gallery);

		home_camera.setOnClickListener(this);
		home_gallery.setOnClickListener(this);
		home_settings = (LinearLayout) findViewById(R.id.home_settings);
		home_settings.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Block repeated taps for a short while
		v.setEnabled(false);
		// Re-enables the tapped view after 1500 ms; a tap at t=0 leaves the control dead until
		// t=1.5 s. Because onClick runs on the UI thread, this Handler posts back to that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 1500);
		switch (v.getId()) {
		case R.id.home_camera:
			// The helper starts the capture with PICK_CAMERA, so the result returns to
			// onActivityResult's camera branch.
			new AISCommon(context).getImageFromCamera(PICK_CAMERA);
			break;
		case R.id.home_gallery:
			// 24 is the permission request code; the picker opens only when the callback reports
			// that same code granted. A denial does nothing.
			PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {
				@Override
				public void onPermissionResult(int requestCode, boolean isGranted) {
					if (requestCode == 24 && isGranted) {
						Intent pickIntent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(pickIntent, PICK_GALLERY);
					}
				}
			});
			break;
		case R.id.home_settings:
			ShowSettings();
			break;
		}
	}

	/**
	 * Builds the settings dialog once. Each option calls an application helper with this activity
	 * and then cancels the dialog so it can be shown again later.
	 */
	private void DialogSettings() {
		dialog_settings = new Dialog(this);
		dialog_settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_settings.setContentView(R.layout.dialog_settings);
		LinearLayout ll_more = (LinearLayout) dialog_settings.findViewById(R.id.ll_st_more);
		LinearLayout ll_like = (LinearLayout) dialog_settings.findViewById(R.id.ll_st_like);
		LinearLayout ll_rate = (LinearLayout) dialog_settings.findViewById(R.id.ll_st_rate);

		ll_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myApp.showMoreApps(context);
				dialog_settings.cancel();
			}
		});

		ll_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myApp.likeOnFacebook(context);
				dialog_settings.cancel();
			}
		});

		ll_rate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myApp.rateApp(context);
				dialog_settings.cancel();
			}
		});

		// Copies the dialog window's default attributes, then sizes it to three quarters of the
		// screen width and a third of the height. On a 1080x1920 screen that is 1080 - 270 = 810
		// by 640, using integer division.
		lp_dialog_settings = new WindowManager.LayoutParams();
		lp_dialog_settings
				.copyFrom(dialog_settings.getWindow().getAttributes());
		int size[] = new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_settings.width = size[0] - size[0] / 4;
		lp_dialog_settings.height = size[1] / 3;

	}

	/**
	 * Shows the dialog first, then clears the window background and applies the size from
	 * DialogSettings.
	 */
	private void ShowSettings() {
		dialog_settings.show();
		dialog_settings.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog_settings.getWindow().setAttributes(lp_dialog_settings);
	}

	@Override
	public void onBackPressed() {
		ShowExitAlert();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when isNeedToShowHomeAd is true.
		if (!isNeedToShowHomeAd)
			myApp.destroy();
	}

	// Text of the first child of the first element with the given tag
	private static String getNode(String res, Element element) {
		// If the tag is absent or its element has no child, a null in this chain throws
		// NullPointerException. The catch in onPostExecute absorbs it, and every field after that
		// point stays unset.
		return element.getElementsByTagName(res).item(0).getChildNodes()
				.item(0).getNodeValue();
	}

	/**
	 * Builds the exit dialog once with the same sizing rule as the settings dialog: 3/4 of the
	 * screen width by 1/3 of the height.
	 */
	private void DialogExitAlert() {
		dialog_exit_alert = new Dialog(this);
		dialog_exit_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_exit_alert.setContentView(R.layout.dialog_exit_alert);
		TextView tv = (TextView) dialog_exit_alert
				.findViewById(R.id.tv_dialog_alert_message);
		tv.setText(getResources().getString(R.string.alt_message_exit));
		LinearLayout ll_done = (LinearLayout) dialog_exit_alert
				.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_cancel = (LinearLayout) dialog_exit_alert
				.findViewById(R.id.ll_dialog_alert_cancel);

		ll_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the activity and also cancels the dialog, so the dialog window is
				// dismissed along with the activity.
				finish();
				dialog_exit_alert.cancel();
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_exit_alert.cancel();
			}
		});

		lp_dialog_exit_alert = new WindowManager.LayoutParams();
		lp_dialog_exit_alert.copyFrom(dialog_exit_alert.getWindow()
				.getAttributes());
		int size[] = new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_exit_alert.width = size[0] - size[0] / 4;
		lp_dialog_exit_alert.height = size[1] / 3;

	}

	private void ShowExitAlert() {
		dialog_exit_alert.show();
		dialog_exit_alert.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog_exit_alert.getWindow().setAttributes(lp_dialog_exit_alert);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("CHECK_ONACTIVITY", "ON_ACTIVITY_FOR_RESULT");
		if (resultCode == Activity.RESULT_OK) {
			Uri imageUri = null;
			switch (requestCode) {
			case PICK_GALLERY:
				// For the gallery the image URI arrives in the returned intent.
				imageUri = data.getData();
				Intent editImg = new Intent(this, ActivityEdit.class);
				editImg.putExtra("IMAGEURI", imageUri.toString());
				startActivity(editImg);
				break;
			case PICK_CAMERA:
				Log.e("NOTNULL", "NOT_NULL_CAMERA");
				// For the camera the URI comes from the camera helper rather than from the
				// returned intent.
				Uri uri = new AISCommon(context).getContentUriForCamera();
				Intent editImg1 = new Intent(this, ActivityEdit.class);
				editImg1.putExtra("IMAGEURI", uri.toString());
				startActivity(editImg1);
				break;
			}

		}
	}

	/**
	 * Downloads one image URL off the UI thread and sets it on the ImageView given at
	 * construction.
	 */
	private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {

		ImageView imageView;

		public DownLoadImageTask(ImageView imageView) {
			this.imageView = imageView;
		}

		protected Bitmap doInBackground(String... urls) {
			// Only the first URL is used; one task serves one icon.
			String urlOfImage = urls[0];
			Bitmap logo = null;
			try {
				// try-with-resources closes the stream even when decoding throws. Any failure
				// leaves logo null.
				try (InputStream is = new URL(urlOfImage).openStream()) {
					logo = BitmapFactory.decodeStream(is);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return logo;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result sets no bitmap, which clears the view's image.
			imageView.setImageBitmap(result);
		}
	}

	/**
	 * Downloads and parses the recommendation feed in the background, then fills the UI from its
	 * first item.
	 */
	private class DownloadXML extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(String... URLXML) {
			try {

				URL url = new URL(URLXML[0]);
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Entity references are kept as nodes rather than having their replacement text
				// inlined into the tree.
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db = dbf.newDocumentBuilder();

				Document doc;
				// The stream is closed once parsing finishes or fails.
				try (InputStream in = url.openStream()) {
					doc = db.parse(new InputSource(in));
				}
				// Merges adjacent text nodes, so getNode's first-child read gets an element's
				// whole text rather than a fragment.
				doc.getDocumentElement().normalize();

				// Keeps every "item" element, but onPostExecute reads only the first.
				nodelist = doc.getElementsByTagName("item");

			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// A null nodelist, an empty list or a missing tag throws here and is caught below.
			// Labels and fields set before the failure keep their values.
			try {
				
				Node node = nodelist.item(0);

				// Only an element node can be cast and searched by tag; any other node type skips
				// all filling.
				if (node.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) node;

					// Appends rather than replaces, so text set in the layout stays as a prefix; a
					// label "App: " and feed text "Foo" give "App: Foo".
					nameapp1.setText(nameapp1.getText()
							+ getNode("id1", fstElmnt));

					nameapp2.setText(nameapp2.getText()
							+ getNode("id2", fstElmnt));

					nameapp3.setText(nameapp3.getText()
							+ getNode("id3", fstElmnt));

					nameapp4.setText(nameapp4.getText()
							+ getNode("id4", fstElmnt));

					nameapp5.setText(nameapp5.getText()
							+ getNode("id5", fstElmnt));

					nameapp6.setText(nameapp6.getText()
							+ getNode("id6", fstElmnt));

					nameapp7.setText(nameapp7.getText()
							+ getNode("id7", fstElmnt));

					nameapp8.setText(nameapp8.getText()
							+ getNode("id8", fstElmnt));

					nameapp9.setText(nameapp9.getText()
							+ getNode("id9", fstElmnt));

					nameapp10.setText(nameapp10.getText()
							+ getNode("id10", fstElmnt));

					nameapp11.setText(nameapp11.getText()
							+ getNode("id11", fstElmnt));

					nameapp12.setText(nameapp12.getText()
							+ getNode("id12", fstElmnt));


					
					urlapp1 = getNode("link1", fstElmnt);
					urlapp2 = getNode("link2", fstElmnt);
					urlapp3 = getNode("link3", fstElmnt);
					urlapp4 = getNode("link4", fstElmnt);
					urlapp5 = getNode("link5", fstElmnt);
					urlapp6 = getNode("link6", fstElmnt);
					urlapp7 = getNode("link7", fstElmnt);
					urlapp8 = getNode("link8", fstElmnt);
					urlapp9 = getNode("link9", fstElmnt);
					urlapp10 = getNode("link10", fstElmnt);
					urlapp11 = getNode("link11", fstElmnt);
					urlapp12 = getNode("link12", fstElmnt);
				

					// Icon image URLs, each handed to its own DownLoadImageTask below.
					urlicon1 = getNode("img1", fstElmnt);
					urlicon2 = getNode("img2", fstElmnt);
					urlicon3 = getNode("img3", fstElmnt);
					urlicon4 = getNode("img4", fstElmnt);
					urlicon5 = getNode("img5", fstElmnt);
					urlicon6 = getNode("img6", fstElmnt);
					urlicon7 = getNode("img7", fstElmnt);
					urlicon8 = getNode("img8", fstElmnt);
					urlicon9 = getNode("img9", fstElmnt);
					urlicon10 = getNode("img10", fstElmnt);
					urlicon11 = getNode("img11", fstElmnt);
					urlicon12 = getNode("img12", fstElmnt);
				
					
					// Each icon starts its own download and gets a listener that opens its store
					// page. This block is repeated for all twelve.
					ImageView imgview1 = ((ImageView) findViewById(R.id.app1));
					DownLoadImageTask task1 = new DownLoadImageTask(imgview1);
					task1.execute(urlicon1);
					// Reads urlapp1 at tap time, so it uses the value stored just above.
					imgview1.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp1)));
						}
					});

					// Second icon, paired with urlicon2 and urlapp2.
					ImageView imgview2 = ((ImageView) findViewById(R.id.app2));
					DownLoadImageTask task2 = new DownLoadImageTask(imgview2);
					task2.execute(urlicon2);

					imgview2.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp2)));
						}
					});
					
					// Third icon, paired with urlicon3 and urlapp3.
					ImageView imgview3 = ((ImageView) findViewById(R.id.app3));
					DownLoadImageTask task3 = new DownLoadImageTask(imgview3);
					task3.execute(urlicon3);

					imgview3.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp3)));
						}
					});
					
					// Fourth icon, paired with urlicon4 and urlapp4.
					ImageView imgview4 = ((ImageView) findViewById(R.id.app4));
					DownLoadImageTask task4 = new DownLoadImageTask(imgview4);
					task4.execute(urlicon4);

					imgview4.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp4)));
						}
					});
					
					// Fifth icon, paired with urlicon5 and urlapp5.
					ImageView imgview5 = ((ImageView) findViewById(R.id.app5));
					DownLoadImageTask task5 = new DownLoadImageTask(imgview5);
					task5.execute(urlicon5);

					imgview5.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp5)));
						}
					});
					
					// Sixth icon, paired with urlicon6 and urlapp6.
					ImageView imgview6 = ((ImageView) findViewById(R.id.app6));
					DownLoadImageTask task6 = new DownLoadImageTask(imgview6);
					task6.execute(urlicon6);

					imgview6.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp6)));
						}
					});
					
					// Seventh icon, paired with urlicon7 and urlapp7.
					ImageView imgview7 = ((ImageView) findViewById(R.id.app7));
					DownLoadImageTask task7 = new DownLoadImageTask(imgview7);
					task7.execute(urlicon7);

					imgview7.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp7)));
						}
					});
					
					// Eighth icon, paired with urlicon8 and urlapp8.
					ImageView imgview8 = ((ImageView) findViewById(R.id.app8));
					DownLoadImageTask task8 = new DownLoadImageTask(imgview8);
					task8.execute(urlicon8);

					imgview8.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp8)));
						}
					});
					
					// Ninth icon, paired with urlicon9 and urlapp9.
					ImageView imgview9 = ((ImageView) findViewById(R.id.app9));
					DownLoadImageTask task9 = new DownLoadImageTask(imgview9);
					task9.execute(urlicon9);

					imgview9.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp9)));
						}
					});
					// Tenth icon, paired with urlicon10 and urlapp10.
					ImageView imgview10 = ((ImageView) findViewById(R.id.app10));
					DownLoadImageTask task10 = new DownLoadImageTask(imgview10);
					task10.execute(urlicon10);

					imgview10.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp10)));
						}
					});
					// Eleventh icon, paired with urlicon11 and urlapp11.
					ImageView imgview11 = ((ImageView) findViewById(R.id.app11));
					DownLoadImageTask task11 = new DownLoadImageTask(imgview11);
					task11.execute(urlicon11);

					imgview11.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp11)));
						}
					});

					// Last of the twelve feed entries; the view ids app1 to app12 must match the
					// id, link and img tag numbers.
					ImageView imgview12 = ((ImageView) findViewById(R.id.app12));
					DownLoadImageTask task12 = new DownLoadImageTask(imgview12);
					task12.execute(urlicon12);

					imgview12.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + urlapp12)));
						}
					});

				}

			} catch (Exception e) {

				// Failures are only printed, so the screen simply keeps whatever it showed before
				// the failure.
				e.printStackTrace();
			}

		}

	}

}

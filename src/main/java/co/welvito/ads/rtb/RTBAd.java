/*
 * Runs a single ad request and holds its result. load() reads the Context once and starts from a
 * URL builder supplied by the subclass. It appends device, screen, locale, carrier, connection and
 * optional location query parameters, then sends a GET request, with a Basic Authorization header
 * when a key is set. The reply goes to completeLoad, which sets mAd and hands off to the
 * subclass's loadSuccess or loadFailed. A location is sent only if setLocation is called before
 * load.
 */
package co.welvito.ads.rtb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import co.welvito.requests.AsyncHttpRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RTBAd {

	/**
	 * A weak reference, so the ad object does not keep the Context alive; get() can return null
	 * later, and load reports that as a failure.
	 */
	private WeakReference<Context> mRefContext;
	/**
	 * A user id and password joined by ':', split apart in load to build the Authorization header;
	 * when it is null, no header is sent.
	 */
	private String mKey;

	private Location mLocation;
	/**
	 * Set only by completeLoad when a reply parses with status "ok"; isReadyToShow and the
	 * subclasses read it through getAd.
	 */
	private Ad mAd;

	RTBAd(Context context, String key) {
		this.mRefContext = new WeakReference<>(context);
		this.mKey = key;
	}

	public void setLocation(Location mLocation) {
		this.mLocation = mLocation;
	}

	Context getContext() {
		return mRefContext.get();
	}

	String getKey() {
		return mKey;
	}

	Ad getAd() {
		return mAd;
	}

	// load ads
	public void load() {
		// The reference is read once, so the same Context is used for the whole request build and
		// the request call.
		final Context context = mRefContext.get();
		if (context == null) {
			loadFailed("context is null");
		} else {
			// Request url
			Uri.Builder builder = createUriBuilder(context);

			// System save params
			String osv = android.os.Build.VERSION.RELEASE;
			String model = android.os.Build.MODEL;

			// Screen based params
			DisplayMetrics stats = new DisplayMetrics();
			((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(stats);

			// The size of the default display as Android reports it for the current orientation,
			// so a portrait phone sends devh greater than devw.
			int height = stats.heightPixels;
			int width = stats.widthPixels;

			// Screen based params
			float ppi = context.getResources().getDisplayMetrics().densityDpi;
			// densityDpi is an int widened to float, so 480 dpi is sent as "480.0"; pxratio is the
			// scale factor, for example "3.0".
			float pxratio = context.getResources().getDisplayMetrics().density;

			// Language based params
			String lng = Locale.getDefault().getISO3Language();

			// Base params
			builder.appendQueryParameter("osv", osv);
			builder.appendQueryParameter("model", model);
			builder.appendQueryParameter("devw", String.valueOf(width));
			builder.appendQueryParameter("devh", String.valueOf(height));
			builder.appendQueryParameter("ppi", String.valueOf(ppi));
			builder.appendQueryParameter("pxratio", String.valueOf(pxratio));
			builder.appendQueryParameter("js", "1");
			builder.appendQueryParameter("language", lng);

			String packageName = context.getApplicationContext()
					.getPackageName();
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			PackageManager pm = null;

			// If getPackageManager throws, pm stays null and the carrier and connectiontype
			// parameters are both left out, but the request still goes ahead.
			try {
				pm = context.getPackageManager();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			if (pm != null) {
				// The carrier is sent only when the app's own package holds READ_PHONE_STATE;
				// otherwise the parameter is left out completely.
				int hasPerm = pm.checkPermission(
						Manifest.permission.READ_PHONE_STATE, packageName);
				if (hasPerm == PackageManager.PERMISSION_GRANTED) {
					String networkOperatorName = telephonyManager
							.getSimOperatorName();
					// Without a SIM operator name, the network operator's name is sent.
					if (networkOperatorName == null || networkOperatorName
							.length() == 0) {
						networkOperatorName = telephonyManager
								.getNetworkOperatorName();
					}
					builder.appendQueryParameter("carrier", networkOperatorName);
				}
				int accessNetworkState = pm.checkPermission(
						Manifest.permission.ACCESS_NETWORK_STATE, packageName);
				if (accessNetworkState == PackageManager.PERMISSION_GRANTED) {
					// The default "0" stays for an active network that is neither Wi-Fi nor
					// mobile. Wi-Fi gives "2". A mobile network is mapped by its subtype: LTE
					// gives "6", an HSPA or EVDO subtype gives "5", GPRS or EDGE gives "4", and
					// any unlisted subtype gives "3".
					String conType = "0";
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni != null) {
						switch (ni.getType()) {
							case ConnectivityManager.TYPE_WIFI:
								conType = "2";
								break;
							case ConnectivityManager.TYPE_MOBILE:
								switch (ni.getSubtype()) {
									case TelephonyManager.NETWORK_TYPE_GPRS:
									case TelephonyManager.NETWORK_TYPE_EDGE:
									case TelephonyManager.NETWORK_TYPE_CDMA:
									case TelephonyManager.NETWORK_TYPE_1xRTT:
									case TelephonyManager.NETWORK_TYPE_IDEN:
										conType = "4";
										break;
									case TelephonyManager.NETWORK_TYPE_UMTS:
									case TelephonyManager.NETWORK_TYPE_HSDPA:
									case TelephonyManager.NETWORK_TYPE_HSPA:
									case TelephonyManager.NETWORK_TYPE_HSUPA:
									case TelephonyManager.NETWORK_TYPE_EHRPD:
									case TelephonyManager.NETWORK_TYPE_EVDO_0:
									case TelephonyManager.NETWORK_TYPE_EVDO_A:
									case TelephonyManager.NETWORK_TYPE_EVDO_B:
									case TelephonyManager.NETWORK_TYPE_HSPAP:
										conType = "5";
										break;
									case TelephonyManager.NETWORK_TYPE_LTE:
										conType = "6";
										break;
									default:
										conType = "3";
										break;
								}
								break;
						}
						// Appended only when there is an active network; with no connection, the
						// parameter is left out rather than sent as "0".
						builder.appendQueryParameter("connectiontype", conType);
					}
				}
			}

			// Coordinates are sent only if setLocation gave a non-null Location before this call.
			if (mLocation != null) {
				builder.appendQueryParameter("lat",
						String.valueOf(mLocation.getLatitude()));
				builder.appendQueryParameter("lon",
						String.valueOf(mLocation.getLongitude()));
			}

			final String url = builder.build().toString();

			HashMap<String, String> headers = new HashMap<>();
			if (mKey != null) {
				// scan.next() reads the first two ':'-separated tokens. "id:pw:x" sends "id:pw",
				// and a key with no colon makes the second next() throw NoSuchElementException.
				Scanner scan = new Scanner(mKey);
				scan.useDelimiter(":");
				String userId = scan.next();
				String userPassword = scan.next();
				scan.close();
				// NO_WRAP keeps the Base64 text free of line breaks, which a single header value
				// needs.
				String basic = Base64.encodeToString((userId + ":" + userPassword).getBytes(), Base64.NO_WRAP);
				headers.put("Authorization", "Basic " + basic);
			}

			// Both callbacks call back into this object, so its subclass hooks run whenever
			// AsyncHttpRequest delivers the result.
			AsyncHttpRequest.executeRequest(context, "GET", url,
					headers ,null, new AsyncHttpRequest.ResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							completeLoad(response);
						}

						@Override
						public void onError(int statusCode, String error,
								String response) {
							loadFailed(error);
						}
					});
		}
	}

	/**
	 * Needs both status "ok" and an "ad" object. optString returns "" for a missing status, so
	 * {"status":"nofill"} fails with "There is no data downloaded, status: nofill", and an "ok"
	 * reply with no "ad" fails the same way.
	 */
	private void completeLoad(String response) {
		try {
			final JSONObject json = new JSONObject(response);
			final String sStatus = json.optString("status");
			final JSONObject adJson = json.optJSONObject("ad");
			if (sStatus.equals("ok") && adJson != null) {
				// mAd is assigned before loadSuccess, so the subclass can already read the parsed
				// ad through getAd inside that hook.
				mAd = new Ad(adJson);
				loadSuccess(mAd.getProviderId());
			} else {
				String error = String.format("There is no data downloaded, status: %s", sStatus);
				loadFailed(error);
			}
		} catch (JSONException ex) {
			String error = "There is no data downloaded, status: invalid json";
			loadFailed(error);
		}
	}

	// show ads
	public boolean isReadyToShow() {
		// Stays true after one successful parse; nothing in this class clears mAd.
		return mAd != null;
	}

	/**
	 * Opens the URL with ACTION_VIEW, so the system picks the app that handles it.
	 */
	void openClickUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		getContext().startActivity(i);
	}

	/**
	 * Subclasses return the base endpoint; load appends every query parameter to it.
	 */
	abstract Uri.Builder createUriBuilder(Context context);

	/**
	 * Receives the provider id from the parsed Ad once mAd is set.
	 */
	abstract void loadSuccess(int providerid);

	abstract void loadFailed(String error);

	abstract void trackImpression();

	abstract void click();

}

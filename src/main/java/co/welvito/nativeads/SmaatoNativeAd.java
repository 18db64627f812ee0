/*
 * Adapts a Smaato BannerNativeAd to the NativeAd interface by forwarding title, text, icon, main
 * image and call-to-action fields. Sizes and rating are reported as 0. Each instance expires a
 * fixed number of minutes after it is built. Impression tracking is fanned out so that every
 * beacon the Smaato ad carries is reported.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.smaato.soma.internal.nativead.BannerNativeAd;

import java.util.Calendar;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public final class SmaatoNativeAd extends NativeAd {

	// The expiry is measured from construction: an ad built at 10:00 expires at 10:04.
	private static final int EXPIRED_TIME_MINUTES = 4;
	
	private BannerNativeAd providerAd;
	// Null until trackImpression runs, and left holding the last beacon afterwards.
	private String impressionTrackingUrl;
	
	protected SmaatoNativeAd(final Context context, final BannerNativeAd ad) {
		super(context);
		providerAd = ad;
		final Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, EXPIRED_TIME_MINUTES);
		setExpiredDate(cal.getTime());
	}

	@Override
	public String getTitle() {
		return providerAd.getTitle();
	}

	@Override
	public String getDescriptionText() {
		return providerAd.getText();
	}

	@Override
	public String getIconUrl() {
		return providerAd.getIconImageUrl();
	}

	@Override
	public float getIconWidth() {
		return 0;
	}

	@Override
	public float getIconHeight() {
		return 0;
	}

	@Override
	public String getImageUrl() {
		return providerAd.getMainImageUrl();
	}

	@Override
	public float getImageWidth() {
		return 0;
	}

	@Override
	public float getImageHeight() {
		return 0;
	}

	@Override
	public String getCtaText() {
		return providerAd.getClickToActionText();
	}

	@Override
	public String getClickUrl() {
		return providerAd.getClickToActionUrl();
	}

	@Override
	public String getImpressionTrackingUrl() {
		return impressionTrackingUrl;
	}

	@Override
	public float getStarRaiting() {
		return 0;
	}

	// For beacons A and B, the field is set to A and the base method runs, then it is set to B and
	// it runs again. During each base call getImpressionTrackingUrl returns the current beacon.
	@Override
	public void trackImpression() {
		for (String beacon : providerAd.getBeacons()) {
			impressionTrackingUrl = beacon;
			super.trackImpression();
		}
	}
}

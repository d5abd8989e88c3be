/*
 * Picks one ad network per run and shows its interstitials and banner inside an Activity, with a
 * chain of banner fallbacks. The constructor decides from a saved preference whether AdMob is
 * used; otherwise Heyzap is started. ShowBanner then wires a Heyzap banner whose error listener
 * moves to Flurry, and Flurry's error listener moves to a LeadBolt page in a WebView. bFlurry
 * records whether Flurry holds the banner slot, and Start, Stop, resume, pause and destroy forward
 * to whichever network is active. On the AdMob path loadIntersicial must run before
 * showInterstitial; on the Heyzap path ShowBanner must run before destroy.
 */
package es.brarino.play.tomjerry;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

public class Ads {
	/**
	 * True when AdMob serves every ad. It is set once in the constructor and never changed.
	 */
	private boolean bAdsG;
	private RelativeLayout mBanner;
	AdRequest adRequest;
	InterstitialAd mInterstitialAd;
    AdView mAdView;
    WebView banerLeadBolt;
	private FlurryAdBanner mFlurryAdBanner = null;
	private String mAdSpaceName = "Banner";
	private String APIKEYFLURRY = "";
	/**
	 * Set when a Heyzap banner error moves the banner to Flurry and cleared when Flurry fails;
	 * Start, Stop and resume check it.
	 */
	private Boolean bFlurry = false;
	Activity Act;
	String webData;

	public Ads(Activity a) {
		Act = a;

		// An interstitial id longer than 10 characters selects AdMob. For example, an 11-character
		// id makes bAdsG true, and a shorter one selects Heyzap.
		if (funciones.getPref(Act, "G_IntersicialId").length() > 10)
			bAdsG = true;
		else
			bAdsG = false;

		// adRequest is built only on the AdMob path and stays null on the Heyzap path, where
		// nothing reads it.
		if (bAdsG)
			adRequest = new AdRequest.Builder()
					.addTestDevice("")
					.build();
		else {
			HeyzapAds.start(funciones.getPref(Act,"H_PublisherId"), Act);
		}
	}

	// -----------------------------------------------------
	// Intersciales
	// -----------------------------------------------------

	public void loadIntersicial() {
		if (bAdsG) {
			mInterstitialAd = new InterstitialAd(Act);
			mInterstitialAd.setAdUnitId(funciones.getPref(Act,
					"G_IntersicialId"));

			// Reloading when the ad closes keeps a fresh ad ready for the next showInterstitial.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					mInterstitialAd.loadAd(adRequest);
				}
			});

			mInterstitialAd.loadAd(adRequest);
		} else {
			com.heyzap.sdk.ads.InterstitialAd
					.setOnStatusListener(heyzapInterstitialListener);
		}
	}

	public void showInterstitial() {
		if (bAdsG) {
			// Nothing shows until loading has finished, and mInterstitialAd is null unless
			// loadIntersicial ran first.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		} else {
			com.heyzap.sdk.ads.InterstitialAd.display(Act);
		}
	}

  HeyzapAds.BannerListener heyzapBannerListener = new HeyzapAds.BannerListener() {

		@Override
		public void onAdClicked(BannerAdView banner) {

		}

		// Fall back to a Flurry banner when the Heyzap banner fails
		@Override
		public void onAdError(BannerAdView banner, HeyzapAds.BannerError bannerError) {
			Log.i("Banner", "Error: " + bannerError.getErrorMessage());
			FlurryAgent.onStartSession(Act, APIKEYFLURRY);
			mFlurryAdBanner = new FlurryAdBanner( Act, mBanner, mAdSpaceName);
			mFlurryAdBanner.setListener(flurryBannerListener);
			mFlurryAdBanner.fetchAndDisplayAd();
			bFlurry = true;
		}

		@Override
		public void onAdLoaded(BannerAdView banner) {
			Log.i("Banner", "Load ");

		}
	};

    public void ShowBanner() {
		// Both views must exist in the Activity layout. The WebView stays hidden until the Flurry
		// error path reveals it.
		mBanner = Act.findViewById(R.id.ads_banner);
        banerLeadBolt = Act.findViewById(R.id.webView);
        banerLeadBolt.setVisibility(View.GONE);
		if (bAdsG) {
			mAdView = new AdView(Act);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId(funciones.getPref(Act, "G_BannerId"));
			mBanner.addView(mAdView);
			mAdView.loadAd(adRequest);
		} else {
			bannerAdView = new BannerAdView(Act);
			mBanner.addView(bannerAdView);
			bannerAdView.setBannerListener(heyzapBannerListener);
			bannerAdView.load();
            // JavaScript is enabled and webData prepared here in advance, because only the Flurry
            // error callback loads the page.
            banerLeadBolt.getSettings().setJavaScriptEnabled(true);

            webData = "<!DOCTYPE html><head> <meta http-equiv='Content-Type' content='text/html; charset=utf-8'> <html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'><style>body{margin:0;}</style></head><body id='body'><script type='text/javascript' src='http://ad.leadbolt.net/show_app_ad.js?section_id=YOUR_SECTION_ID'></script>'</body></html>";

        }
	}

    BannerAdView bannerAdView;

	HeyzapAds.OnStatusListener heyzapInterstitialListener = new HeyzapAds.OnStatusListener() {

		@Override
		public void onAudioFinished() {

		}

		@Override
		public void onAudioStarted() {

		}

		@Override
		public void onAvailable(String tag) {

		}

		@Override
		public void onClick(String tag) {

		}

		@Override
		public void onFailedToFetch(String tag) {

		}

		@Override
		public void onFailedToShow(String tag) {

		}

		@Override
		public void onHide(String tag) {

		}

		@Override
		public void onShow(String tag) {

		}

	};

	FlurryAdBannerListener flurryBannerListener = new FlurryAdBannerListener() {

		@Override
		public void onFetched(FlurryAdBanner adBanner) {
			// The ad is displayed as soon as it is fetched.
			adBanner.displayAd();
			Log.i("listener", "onFetched");

		}

		@Override
		public void onRendered(FlurryAdBanner flurryAdBanner) {
			Log.i("listener", "onRendered");

		}

		@Override
		public void onShowFullscreen(FlurryAdBanner flurryAdBanner) {
			Log.i("listener", "onShowFullscreen");

		}

		@Override
		public void onCloseFullscreen(FlurryAdBanner flurryAdBanner) {
			Log.i("listener", "onCloseFullscreen");
		}

		@Override
		public void onAppExit(FlurryAdBanner flurryAdBanner) {
			Log.i("listener", "onAppExit");

		}

		@Override
		public void onClicked(FlurryAdBanner flurryAdBanner) {
			Log.i("listener", "onClicked");

		}

		@Override
		public void onVideoCompleted(FlurryAdBanner flurryAdBanner) {
			Log.i("listener", "onVideoCompleted");

		}

		// Fall back to the LeadBolt web banner when Flurry fails
		@Override
		public void onError(FlurryAdBanner adBanner, FlurryAdErrorType adErrorType, int errorCode) {
			Log.i("listener", "Error");
			// Destroying the banner and clearing bFlurry keeps Start, Stop and resume from
			// touching it. The Flurry container is then hidden in favour of the WebView.
			adBanner.destroy();
			bFlurry = false;
            banerLeadBolt.loadData(webData, "text/html", "UTF-8");
            mBanner.setVisibility(View.GONE);
            banerLeadBolt.setVisibility(View.VISIBLE);

        }
	};

	// -----------------------------------------------------
	// Banner
	// -----------------------------------------------------

	public void Start() {
		// The Flurry session starts on every call, whichever network is active. The banner is
		// refetched only in Flurry mode, and any exception is ignored.
		FlurryAgent.onStartSession(Act, APIKEYFLURRY);
		try {
			if (bFlurry)
				mFlurryAdBanner.fetchAndDisplayAd();
		} catch (Exception e) {
		}
	}

	public void Stop() {
		FlurryAgent.onEndSession(Act);

		// Only the Flurry banner is destroyed here; the AdMob and Heyzap banners are handled in
		// destroy.
		if (bFlurry)
			mFlurryAdBanner.destroy();
	}

	public void destroy() {
		// On the Heyzap path bannerAdView comes from ShowBanner, so ShowBanner must have run
		// before this call.
		if (bAdsG){
			if (mAdView != null)
				mAdView.destroy();
        }else
			bannerAdView.destroy();
	}

	  public void resume() {

		  if (bFlurry){
			  // A new banner object is built in the same container instead of reusing the one that
			  // Stop may have destroyed.
			  mFlurryAdBanner = new FlurryAdBanner( Act, mBanner, mAdSpaceName);
			  FlurryAgent.onStartSession(Act, APIKEYFLURRY);
			mFlurryAdBanner.fetchAndDisplayAd();
		  }
		  
		  if (bAdsG) {
		    if (mAdView != null) {
		      mAdView.resume();
		    }
		  }
	  }

	  public void pause() {

		  
		  // Only the AdMob banner is paused here; Heyzap and Flurry are not touched.
		  if (bAdsG) {
		    if (mAdView != null) {
		      mAdView.pause();
		    }
		  }
	  }
}

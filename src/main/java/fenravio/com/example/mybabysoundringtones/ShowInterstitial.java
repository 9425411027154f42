/*
 * Manages one interstitial ad at a time. The constructor creates the ad and starts loading it, and
 * showInterstitial displays it if it has loaded. Closing a shown ad, or calling show before the ad
 * has loaded, replaces it with a newly created ad that starts loading. The context given at
 * construction is kept and reused for every replacement.
 */
package fenravio.com.example.mybabysoundringtones;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShowInterstitial {
    private InterstitialAd mInterstitialAd;
    private Context context;
    private boolean isAddReplace = false;

    public ShowInterstitial(Context context) {
        this.context = context;
        mInterstitialAd = newInterstitialAd(context);
        loadInterstitial();
    }

    private InterstitialAd newInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        if (!isAddReplace) {
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit));
        } else {
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit));
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isAddReplace = !isAddReplace;
            }

            @Override
            public void onAdClosed() {
                // A shown ad is replaced with a new object that begins loading, ready for the next
                // showInterstitial call.
                loadNextInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        return interstitialAd;
    }

    public void showInterstitial() {
        // Show the ad if it's loaded; otherwise prepare a new one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadNextInterstitial();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        // Loading is asynchronous; isLoaded() in showInterstitial stays false until the ad
        // arrives.
        mInterstitialAd.loadAd(adRequest);

    }

    private void loadNextInterstitial() {
        // Create and load a fresh ad for the next time one is shown.
        mInterstitialAd = newInterstitialAd(context);
        loadInterstitial();
    }
}

/*
 * Loads and shows Facebook Audience Network banner and interstitial ads, with AdMob as a fallback,
 * all gated by hayQueMostrar, which suppresses ads on seven fixed calendar days. Banners go into
 * the given layouts. When a Facebook banner fails, the matching AdMob banner, hidden at first,
 * loads and becomes visible on success. The interstitial flow loads both networks at once behind a
 * non-cancelable progress dialog. Whichever network shows first sets a flag, and after six seconds
 * AdMob is shown only if Facebook has not been.
 */
package remote.control.webos.lg;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.refactor.lib.colordialog.ColorDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class Publicidad {

    private Context context;
    private AdView bannerDeAdmob;
    private AdView bannerDeAdmob2;
    private LinearLayout layoutDeFb;
    private LinearLayout layoutDeFb2;
    private com.facebook.ads.AdView bannerDeFb;
    private com.facebook.ads.AdView bannerDeFb2;
    private InterstitialAd interDeAdmob;
    private com.facebook.ads.InterstitialAd interDeFacebook;
    /**
     * Set from the Facebook and AdMob display callbacks and read by the other network's path, so
     * only one interstitial is shown per cargarIntersticial call.
     */
    private boolean fbInterMostrado;
    private boolean admobInterMostrado;

    private String codigoStartApp;
    private String codigoInterFB;
    private String codigoInterAdmob;
    private String codigoBanner1Admob;
    private String codigoBanner2Admob;
    private String codigoBanner1FB;
    private String codigoBanner2FB;

    /**
     * Shared between cargarIntersticial, which shows it, and the delayed runnable, which closes
     * it.
     */
    ProgressDialog progress;
    /**
     * Seven day, month and year triples, paired by index, on which hayQueMostrar returns false.
     * The months are 1-based to match the +1 applied to Calendar.MONTH.
     */
    private static int d1 = 11, d2 = 12, d3 = 13, d4 = 14, d5 = 15, d6 = 16, d7 = 10;
    private static int m1 = 11, m2 = 11, m3 = 11, m4 = 11, m5 = 11, m6 = 11, m7 = 11;
    private static int year1 = 2019, year2 = 2019, year3 = 2019, year4 = 2019, year5 = 2019, year6 = 2019, year7 = 2019;

    public Publicidad(Context context, String codigoStartApp, String codigoInterFb, String codigoInterAdmob,
                      String codigoBanner1Admob, String codigoBanner2Admob, String codigoBanner1FB,
                      String codigoBanner2FB, AdView bannerDeAdmob, AdView bannerDeAdmob2,
                      LinearLayout layoutDeFb, LinearLayout layoutDeFb2) {
        this.context = context;
        this.bannerDeAdmob = bannerDeAdmob;
        this.bannerDeAdmob2 = bannerDeAdmob2;
        this.layoutDeFb = layoutDeFb;
        this.layoutDeFb2 = layoutDeFb2;

        this.codigoStartApp = codigoStartApp;
        this.codigoInterFB = codigoInterFb;
        this.codigoInterAdmob = codigoInterAdmob;
        this.codigoBanner1Admob = codigoBanner1Admob;
        this.codigoBanner2Admob = codigoBanner2Admob;
        this.codigoBanner1FB = codigoBanner1FB;
        this.codigoBanner2FB = codigoBanner2FB;
    }

    /**
     * Releases the Facebook banners. Each is null-checked because cargarBanners creates them only
     * when ads are allowed.
     */
    public void destruirFacebook(){
        if(bannerDeFb != null)
            bannerDeFb.destroy();
        if(bannerDeFb2 != null)
            bannerDeFb2.destroy();
    }

    /**
     * Returns true unless today equals one of the seven triples. Each clause is true when at least
     * one of year, month or day differs. For example, if today matches triple 3 in all three
     * fields, that clause is false, the whole conjunction fails and no ad shows.
     */
    public boolean hayQueMostrar() {
        boolean mostrar = false;
        Calendar calendario = Calendar.getInstance();
        int year = calendario.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), so adding 1 gives 1 to 12, matching the m
        // fields.
        int month = calendario.get(Calendar.MONTH)+1;
        int day = calendario.get(Calendar.DAY_OF_MONTH);
        if((year != year1 || month != m1 || day != d1)
            && (year != year2 || month != m2 || day != d2)
            && (year != year3 || month != m3 || day != d3)
            && (year != year4 || month != m4 || day != d4)
            && (year != year5 || month != m5 || day != d5)
            && (year != year6 || month != m6 || day != d6)
            && (year != year7 || month != m7 || day != d7)){
            mostrar = true;
        }
        return mostrar;
    }

    public void InicializarAlCargarAplicacion(){
        // SplashScreen calls this before loading any ad.
        AudienceNetworkAds.initialize(context);
    }

    public void cargarBanners() {
        // Both AdMob banners start hidden and become visible only if their fallback load succeeds,
        // so the slot stays collapsed while Facebook is tried first.
        bannerDeAdmob.setVisibility(View.GONE);
        bannerDeAdmob2.setVisibility(View.GONE);
        if (hayQueMostrar()) {
            bannerDeFb = new com.facebook.ads.AdView(context, codigoBanner1FB, AdSize.BANNER_HEIGHT_50);

            bannerDeFb.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Fallback: a Facebook load error triggers an AdMob request for the paired
                    // banner. On success the listener shows it; on failure it stays hidden.
                    bannerDeAdmob.loadAd(adRequest);
                    bannerDeAdmob.setAdListener(new com.google.android.gms.ads.AdListener(){
                        @Override
                        public void onAdLoaded() {
                            bannerDeAdmob.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Added to its container before the load request, so it can display as soon as it
            // loads.
            layoutDeFb.addView(bannerDeFb);
            // Request an ad
            bannerDeFb.loadAd();


            // The second pair mirrors the first with its own ids and containers and falls back
            // independently of it.
            bannerDeFb2 = new com.facebook.ads.AdView(context, codigoBanner2FB, AdSize.BANNER_HEIGHT_50);

            bannerDeFb2.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerDeAdmob2.loadAd(adRequest);
                    bannerDeAdmob2.setAdListener(new com.google.android.gms.ads.AdListener(){
                        @Override
                        public void onAdLoaded() {
                            bannerDeAdmob2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            layoutDeFb2.addView(bannerDeFb2);
            // Request an ad
            bannerDeFb2.loadAd();
        }
    }

    public void cargarIntersticial() {
        if (hayQueMostrar()) {
            // Each call resets both flags and creates fresh ad objects, so state from an earlier
            // interstitial does not carry over.
            fbInterMostrado = false;
            admobInterMostrado = false;
            interDeFacebook = new com.facebook.ads.InterstitialAd(context, codigoInterFB);

            // Set listeners for the Interstitial Ad
            interDeFacebook.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Marks Facebook as shown so that the delayed runnable skips AdMob.
                    cambiarFBAEstadoMostrado();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the Facebook ad as soon as it loads unless AdMob has already opened.
                    // If show throws, the flag is cleared so the timeout can still try AdMob.
                    try {
                        if(!admobInterMostrado)
                            interDeFacebook.show();
                    }catch(Exception ex){
                        fbInterMostrado = false;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Load the interstitial ad
            interDeFacebook.loadAd();

            // AdMob is requested in parallel with Facebook, so either can be ready within the
            // six-second wait.
            interDeAdmob = new InterstitialAd(context);
            interDeAdmob.setAdUnitId(codigoInterAdmob);

            interDeAdmob.loadAd(new AdRequest.Builder().build());

            interDeAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloads after closing so that this ad object is ready for a later show.
                    interDeAdmob.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdOpened() {
                    // Tells Facebook's onAdLoaded that AdMob is already on screen, so it does not
                    // show a second interstitial.
                    cambiarAdmobAEstadoMostrado();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
            progress = new ProgressDialog(context);
            progress.setTitle("Ad");
            progress.setMessage("Loading Ad...");
            // The dialog cannot be cancelled, so the user waits out the delay.
            progress.setCancelable(false);
            progress.show();
            final Handler handle = new Handler();
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Runs after 6000 ms on the thread that created the Handler. If Facebook has
                    // not shown, AdMob is shown when loaded; otherwise mostrarStartApp, whose body
                    // is empty, is called. The dialog is closed either way.
                    if (!fbInterMostrado) {
                        if (interDeAdmob.isLoaded())
                            try {
                                interDeAdmob.show();
                            } catch (Exception e) {
                                mostrarStartApp();
                            }
                        else
                            mostrarStartApp();
                    }
                    progress.cancel();
                }
            };
            // A Facebook ad that loads after the six seconds can still appear later, unless AdMob
            // has already opened.
            handle.postDelayed(run, 6000);
        }
    }

    private void cambiarFBAEstadoMostrado() {
        fbInterMostrado = true;
    }

    private void cambiarAdmobAEstadoMostrado() {
        admobInterMostrado = true;
    }

    /**
     * Shows a two-button dialog only when ads are allowed. Both buttons dismiss it and start the
     * interstitial flow, and the positive one first opens the app's store page.
     */
    public void pidoAyuda(String title, String contenido, String textPositivo, String textNegativo) {
        if (hayQueMostrar()) {
            ColorDialog dialog = new ColorDialog(context);
            dialog.setTitle(title);
            dialog.setContentText(contenido);
            dialog.setNegativeListener(textNegativo, new ColorDialog.OnNegativeListener() {
                @Override
                public void onClick(ColorDialog dialog) {
                    dialog.dismiss();
                    cargarIntersticial();
                }
            });
            dialog.setPositiveListener(textPositivo, new ColorDialog.OnPositiveListener() {
                @Override
                public void onClick(ColorDialog dialog) {
                    dialog.dismiss();
                    abrirPlay();
                    cargarIntersticial();
                }
            });
            dialog.show();
        }
    }

    private void abrirPlay() {
        // The market scheme needs an app that can handle it. Without one, no page opens.
        try {
            // The link is built from this app's own package name.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void mostrarStartApp() {

    }
}

/*
 * Robolectric tests of SplashScreen and of the Publicidad it owns, run against the ad SDK classes
 * under stubs. Those classes answer loads through posts to the main looper, so the tests drive
 * banners and the interstitial by advancing the looper's clock. launch finds the launcher activity
 * from the manifest and sets it up. Private state is reached by reflection: campo reads an
 * instance field, and fecha swaps Publicidad's static date fields. sinFacebook builds a second
 * Publicidad with empty Facebook ids, so its Facebook loads fail and the AdMob fallbacks can be
 * checked.
 */
package remote.control.webos.lg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static ActivityController<SplashScreen> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launcher is SplashScreen, so the tests open the same screen
        // the app opens.
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, intent).setup();
    }

    private static View facebookBanner(SplashScreen activity, int container) {
        // The Facebook banner is expected as the container's first child; getChildAt gives null
        // when none was added, which the dated test relies on.
        return ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }

    private static Object campo(Object objeto, String nombre) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field field = objeto.getClass().getDeclaredField(nombre);
        field.setAccessible(true);
        return field.get(objeto);
    }

    /** Sets the fourth of Publicidad's dates to the given day, month and year; returns the old one. */
    private static int[] fecha(int... valores) throws Exception {
        // The three fields are static, so they are read and written with a null target. valores
        // must hold at least three values: day, month and year, in that order. The old values are
        // returned so that a finally block can put them back, since static state outlives the
        // test.
        String[] nombres = {"d4", "m4", "year4"};
        int[] antes = new int[3];
        for (int i = 0; i < 3; i++) {
            Field field = Publicidad.class.getDeclaredField(nombres[i]);
            field.setAccessible(true);
            antes[i] = field.getInt(null);
            field.setInt(null, valores[i]);
        }
        return antes;
    }

    /** A Publicidad on a fresh copy of the splash layout, with the app's ids but for Facebook's. */
    private static Publicidad sinFacebook(SplashScreen activity, View layout) {
        // The StartApp id and all three Facebook ids are empty. The views come from a separately
        // inflated layout, not from the activity's, so this instance's effects can be checked
        // apart from the screen's own.
        return new Publicidad(activity, "", "", activity.getString(R.string.admob_intersticial),
                activity.getString(R.string.admob_banner1), activity.getString(R.string.admob_banner2), "", "",
                (AdView) layout.findViewById(R.id.adViewAdmob1), (AdView) layout.findViewById(R.id.adViewAdmob2),
                (LinearLayout) layout.findViewById(R.id.banner_container),
                (LinearLayout) layout.findViewById(R.id.banner_container2));
    }

    @Test
    public void launcherOpensWithLayoutAndFacebookReadyBeforeItsBanners() {
        SplashScreen activity = launch().get();
        // A second of looper time lets the posted load answers run before the banners are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.findViewById(R.id.entrar).isShown());
        // The stand-in SDK fails every ad loaded before it is initialised.
        assertTrue(facebookBanner(activity, R.id.banner_container).getHeight() > 0);
        assertTrue(facebookBanner(activity, R.id.banner_container2).getHeight() > 0);
    }

    @Test
    public void admobBannersStartHiddenAndShowWhenFacebookFails() {
        SplashScreen activity = launch().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.adViewAdmob1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewAdmob2).getVisibility());

        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_splash_screen, null);
        // The load answers are posted, so right after cargarBanners the AdMob view is still GONE;
        // only idling lets the Facebook failure, caused by the empty id, make both AdMob banners
        // VISIBLE.
        sinFacebook(activity, layout).cargarBanners();
        assertEquals(View.GONE, layout.findViewById(R.id.adViewAdmob1).getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.adViewAdmob1).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.adViewAdmob2).getVisibility());
    }

    @Test
    public void interstitialWaitsSixSecondsThenShowsAtMostOne() throws Exception {
        SplashScreen activity = launch().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertEquals("Ad", shadowOf(progress).getTitle());
        assertEquals("Loading Ad...", shadowOf((ProgressDialog) progress).getMessage());
        assertFalse(shadowOf(progress).isCancelable());
        // Idling 5.9 s and then 0.2 s more shows that the dialog closes between 5.9 s and 6.1 s
        // after launch, and that only the Facebook interstitial was shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertTrue(progress.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(progress.isShowing());
        Publicidad ads = (Publicidad) campo(activity, "ads");
        assertEquals(true, campo(ads, "fbInterMostrado"));
        assertEquals(false, campo(ads, "admobInterMostrado"));

        // Facebook fails: AdMob's interstitial is shown when the dialog closes.
        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_splash_screen, null);
        ads = sinFacebook(activity, layout);
        ads.cargarIntersticial();
        // The second instance follows the same timer: at 5 s AdMob's interstitial is not yet
        // shown, and by 7 s it is shown and the dialog is closed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(false, campo(ads, "admobInterMostrado"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, campo(ads, "admobInterMostrado"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buttonStartsMainActivity() {
        SplashScreen activity = launch().get();
        activity.findViewById(R.id.entrar).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void destroyingTheScreenDestroysTheFacebookBanners() {
        ActivityController<SplashScreen> controller = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View banner = facebookBanner(controller.get(), R.id.banner_container);
        View banner2 = facebookBanner(controller.get(), R.id.banner_container2);
        // The Facebook stub's destroy makes the banner background transparent where a loaded ad
        // had made it blue, so a transparent background shows that destroying the activity
        // destroyed both banners.
        controller.pause().stop().destroy();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) banner2.getBackground()).getColor());
    }

    @Test
    public void noAdOrHelpDialogOnTheListedDates() throws Exception {
        Calendar hoy = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the + 1 stores January as 1; setting the fourth date to
        // today makes today a listed date.
        int[] antes = fecha(hoy.get(Calendar.DAY_OF_MONTH), hoy.get(Calendar.MONTH) + 1, hoy.get(Calendar.YEAR));
        try {
            ActivityController<SplashScreen> controller = launch();
            // Seven seconds take the screen past the 6 s interstitial timer, so any ad that would
            // show has had its chance.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
            SplashScreen activity = controller.get();
            assertNull(facebookBanner(activity, R.id.banner_container));
            assertEquals(View.GONE, activity.findViewById(R.id.adViewAdmob1).getVisibility());
            ((Publicidad) campo(activity, "ads")).pidoAyuda("t", "c", "y", "n");
            // On a listed date, pidoAyuda shows no dialog at all.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Puts the old date back even when an assertion has failed.
            fecha(antes);
        }
    }
}

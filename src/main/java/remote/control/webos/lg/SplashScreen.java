/*
 * A splash activity that sets up ads and then waits for a click to move on. onCreate reads
 * placement ids from string resources and the four ad containers from the layout, then builds one
 * Publicidad. It then initializes the Facebook SDK, loads banners and starts the interstitial
 * flow, in that order. onDestroy releases the Facebook banners, and onClick opens MainActivity.
 */
package remote.control.webos.lg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class SplashScreen extends AppCompatActivity {

    private Publicidad ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        AdView bannerDeAdmob = findViewById(R.id.adViewAdmob1);
        AdView bannerDeAdmob2 = findViewById(R.id.adViewAdmob2);
        LinearLayout layoutDeFb = findViewById(R.id.banner_container);
        LinearLayout layoutDeFb2 = findViewById(R.id.banner_container2);

        ads = new Publicidad(this, getString(R.string.startapp), getString(R.string.fb_intersticial), getString(R.string.admob_intersticial),
                                        getString(R.string.admob_banner1), getString(R.string.admob_banner2), getString(R.string.fbBanner1),
                                        getString(R.string.fbBanner2), bannerDeAdmob, bannerDeAdmob2, layoutDeFb, layoutDeFb2);

        ads.InicializarAlCargarAplicacion();
        ads.cargarBanners();
        ads.cargarIntersticial();

    }

    @Override
    protected void onDestroy() {
        ads.destruirFacebook();
        super.onDestroy();
    }

    public void onClick(View v) {
        // Starts MainActivity without finishing this activity, so the splash stays in the back
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }
}

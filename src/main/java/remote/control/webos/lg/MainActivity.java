/*
 * Shows a list of instruction lines fetched from the network, and a help dialog, with ads run by a
 * Publicidad helper. onCreate builds that helper, then starts a thread that calls
 * IntruccionesASeguir.descargar and passes the lines to mostrarInstrucciones, which sets them on
 * the list on the UI thread. onClickAyuda hands the four help texts to Publicidad.pidoAyuda.
 */
package remote.control.webos.lg;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private Publicidad ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The main screen has no banner views: pidoAyuda and the interstitial use none.
        ads = new Publicidad(this, getString(R.string.startapp), getString(R.string.fb_intersticial), getString(R.string.admob_intersticial),
                             getString(R.string.admob_banner1), getString(R.string.admob_banner2), getString(R.string.fbBanner1),
                             getString(R.string.fbBanner2), null, null, null, null);

        // Android refuses the network on the main thread, so the instructions are fetched off it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> lineas;
                try {
                    lineas = new IntruccionesASeguir(MainActivity.this).descargar();
                } catch (IOException | InterruptedException e) {
                    // A failed fetch becomes an empty list, so the list still gets an adapter,
                    // with no rows, and the screen stays up.
                    lineas = new ArrayList<>();
                }
                mostrarInstrucciones(lineas);
            }
        }).start();
    }

    private void mostrarInstrucciones(final List<String> lineas) {
        // This method is called from the fetching thread, and views may only be changed on the UI
        // thread, so the adapter is set through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListView lista = findViewById(R.id.instrucciones);
                lista.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, lineas));
            }
        });
    }

    public void onClickAyuda(View v) {
        ads.pidoAyuda(getString(R.string.ayuda_titulo), getString(R.string.ayuda_contenido),
                      getString(R.string.ayuda_si), getString(R.string.ayuda_no));
    }
}

/*
 * Downloads a text resource over HTTPS and returns its body as a list of lines. The caller builds
 * it with a Context, which the Google Play Services security provider step needs. Each call to
 * descargar first prepares TLS, then reads the response line by line into a fresh list.
 */
package remote.control.webos.lg;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

public class IntruccionesASeguir {
    private Context context;
    private ArrayList<String> lineas;

    public IntruccionesASeguir(Context context) {
        this.context = context;
    }

    private void ignorarCertificado() {
        try {
            // Asks Google Play Services to update the device's security provider. If Play Services
            // is missing or needs repair, the exception is only printed and the download still
            // goes ahead.
            ProviderInstaller.installIfNeeded(context);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // The three null arguments select the default key managers, trust managers and random
            // source.
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> descargar() throws IOException, InterruptedException {
        // Each call gets a new list, so a repeated call never appends to an earlier result.
        lineas = new ArrayList<>();
        HttpURLConnection conn = null;
        try {
            ignorarCertificado();
            // A value in the instrucciones.url system property replaces the built-in address.
            URL url = new URL(System.getProperty("instrucciones.url", "https://pastebin.com/raw/2p8Re30g"));
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, so reading the body uses the connection's default
            // read timeout.
            conn.setConnectTimeout(60000); // milliseconds

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;

            while ((line = reader.readLine()) != null) {
                lineas.add(line);
            }

            reader.close();

        } catch (Exception e) {

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Any failure is swallowed by the empty catch, so the result holds the lines read before
        // it, possibly none, and is never null.
        return lineas;
    }
}

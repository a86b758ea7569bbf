/*
 * Robolectric tests of MainActivity's instruction list and of the help dialog it opens through
 * Publicidad. Before each test, instrucciones.url is set to a loopback port with no listener, so
 * the fetch fails. A test that wants lines starts InstructionServer on a temporary file and points
 * the property at it before opening the screen. After each test the property is cleared and any
 * server is stopped. abrir opens the activity and polls until the background fetch has set the
 * list's adapter.
 */
package remote.control.webos.lg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import instructions.InstructionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private HttpServer server;

    /** By default the instructions come from a loopback port that nothing listens on. */
    @Before
    public void nadieEscucha() throws Exception {
        // Port 0 makes the socket take a free port, and closing it at the end of the try leaves
        // that port without a listener, so a connection to it is refused unless another process
        // takes it meanwhile.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("instrucciones.url", "http://127.0.0.1:" + socket.getLocalPort() + "/raw/2p8Re30g");
        }
    }

    @After
    public void stop() {
        System.clearProperty("instrucciones.url");
        // Only the test that serves a file sets server, and JUnit makes a new instance for each
        // test, so in the other tests it stays null.
        if (server != null)
            server.stop(0);
    }

    /** Opens the main screen and waits until the fetched instructions are on its list. */
    private static MainActivity abrir() throws InterruptedException {
        // setup runs the activity to resumed, but the adapter is set only after the fetch thread
        // posts back. Each round sleeps 20 ms for that thread and idles the main looper to run
        // what it posted; after 500 rounds, about 10 s, the assertNotNull fails.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lista = activity.findViewById(R.id.instrucciones);
        for (int i = 0; i < 500 && lista.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(lista.getAdapter());
        return activity;
    }

    @Test
    public void showsTheServedInstructionsInOrder() throws Exception {
        File file = File.createTempFile("instrucciones", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList("uno", "dos", "tres"), StandardCharsets.UTF_8);
        // Port 0 lets the server pick a free port, which is read back below; the property has to
        // be set before abrir, because the fetch starts when the screen is created.
        server = InstructionServer.start(file.toPath(), 0);
        System.setProperty("instrucciones.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/raw/2p8Re30g");

        MainActivity activity = abrir();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.instrucciones)).getAdapter();
        assertEquals(3, adapter.getCount());
        // Three lines written to the file give three rows in file order, with no extra empty row
        // from the line break that Files.write adds after the last line.
        assertEquals(Arrays.asList("uno", "dos", "tres"),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        assertEquals("Help", ((Button) activity.findViewById(R.id.ayuda)).getText().toString());
    }

    @Test
    public void aFailedFetchLeavesTheListEmptyAndTheScreenUp() throws Exception {
        MainActivity activity = abrir();
        // With nothing listening, the fetch fails and the list gets an empty adapter rather than
        // none, while the activity keeps running.
        assertEquals(0, ((ListView) activity.findViewById(R.id.instrucciones)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void helpDialogOpensTheStorePageOrClosesThenRequestsAnInterstitial() throws Exception {
        MainActivity activity = abrir();
        activity.findViewById(R.id.ayuda).performClick();
        Dialog ayuda = ShadowDialog.getLatestDialog();
        assertEquals("Help us", ((TextView) ayuda.findViewById(android.R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.ayuda_contenido),
                ((TextView) ayuda.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", ((Button) ayuda.findViewById(android.R.id.button2)).getText().toString());

        // button1 is the positive button and button2 the negative one, as the dialog sets them.
        Button positivo = ayuda.findViewById(android.R.id.button1);
        assertEquals("Rate", positivo.getText().toString());
        positivo.performClick();
        // Rate starts an ACTION_VIEW intent for the app's store page, and afterwards a
        // ProgressDialog, the interstitial's loading dialog, is the latest dialog.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("market://details?id=remote.control.webos.lg", play.getDataString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        activity.findViewById(R.id.ayuda).performClick();
        ayuda = ShadowDialog.getLatestDialog();
        // Later closes the help dialog and also brings up a showing ProgressDialog, so both
        // answers lead to an interstitial request.
        ayuda.findViewById(android.R.id.button2).performClick();
        assertFalse(ayuda.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateWithoutAStoreAppStillRequestsAnInterstitial() throws Exception {
        MainActivity activity = abrir();
        // With checkActivities on, Robolectric throws ActivityNotFoundException from startActivity
        // when no activity resolves the intent, as on a device without a store app; the
        // ProgressDialog must still appear.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ayuda).performClick();
        Dialog ayuda = ShadowDialog.getLatestDialog();
        ayuda.findViewById(android.R.id.button1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}

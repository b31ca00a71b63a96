/*
 * Robolectric tests of the framework helpers as the app uses them. fileDbQueries fills an empty
 * files table through FileDb and checks each query shape against known rows.
 * moreServiceReadsAppsList and downloadMediaSavesFile fetch from a loopback HttpServer: serve
 * creates it on first use, and stopServer shuts it after each test. mainSecurity checks a fixed
 * digest, a fixed key string, the format of updateEncrypt's output and that the decoders refuse.
 */
package com.framework;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Environment;

import com.framework.models.AppsModel;
import com.framework.security.MainSecurity;
import com.framework.services.DownloadMedia;
import com.framework.services.MoreService;
import com.sun.net.httpserver.HttpServer;
import com.telvirex.videoeditor.common.FileDto;
import com.telvirex.videoeditor.common.ImagesDto;
import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.dal.ImagesDb;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The com.framework helpers: the data access layer (through FileDb), the download services served
 * from a loopback HTTP server, and MainSecurity.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Created by the first serve call and shared by later contexts in the same test; it stays null
     * when a test serves nothing.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops at once without waiting for open exchanges, which frees the port
            // and the server's threads before the next test.
            server.stop(0);
        }
    }

    /** Serves body at path from a loopback server on a free port; returns its URL. */
    private String serve(String path, byte[] body) throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, and a backlog of 0 means the system
            // default. Binding to loopback keeps the server reachable only from this machine.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.start();
        }
        // Each path gets its own context on the one server, so a test can serve several bodies.
        // Registering the same path twice makes createContext throw.
        server.createContext(path, ex -> {
            // The exact length is announced, so the client reads a complete, fixed-size body.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Reduces rows to their names so that results compare in the order the query returned them.
     */
    private static List<String> names(List<FileDto> rows) {
        List<String> names = new ArrayList<>();
        for (FileDto row : rows) {
            names.add(row.getName());
        }
        return names;
    }

    /** FileDb.add and update, and the DAL queries over the added rows; empty condition and paging results are null. */
    @Test
    public void fileDbQueries() {
        FileDb db = new FileDb(ctx);
        // On an empty table the condition and paging queries give null rather than an empty list.
        assertNull(db.getAllByCondition("files", "type=0"));
        assertNull(db.getAllPage("files", "id", "10", "0"));
        assertNull(db.getAllPageSearch("files", "name", "a", "id", "10", "0"));
        // Ids are expected to be 1, 2 and 3 in insert order, which holds only because the table
        // starts empty.
        long id = 0;
        for (String name : new String[] {"a.mp4", "b.mp4", "/pics/c.png"}) {
            FileDto row = new FileDto();
            row.setName(name);
            row.setFileUrl(name);
            // ".png" rows become type 1 (images) and the others type 0 (videos), matching the two
            // tabs' filters.
            row.setType(name.endsWith(".png") ? 1 : 0);
            assertEquals(++id, db.add(row, "files"));
        }
        assertEquals(List.of("a.mp4", "b.mp4", "/pics/c.png"), names(db.getALL("files")));
        assertEquals(List.of("a.mp4", "b.mp4"), names(db.getALLByAField("files", "type", "0")));
        // The search looks for "b." inside files_url, which only "b.mp4" contains.
        assertEquals(List.of("b.mp4"), names(db.getALLBySearchAField("files", "files_url", "b.")));
        assertEquals(List.of("/pics/c.png"), names(db.getAllByCondition("files", "type=1")));
        // The third argument is the limit and the fourth the offset. Ordered by id descending the
        // rows are c, b, a; skipping one and keeping two leaves b, a.
        assertEquals(List.of("b.mp4", "a.mp4"), names(db.getAllPage("files", "id DESC", "2", "1")));
        // The name search for ".mp4" ordered by id gives a, b; a limit of 1 and an offset of 1
        // keep only b.
        assertEquals(List.of("b.mp4"), names(db.getAllPageSearch("files", "name", ".mp4", "id", "1", "1")));
        // getWithCmd keeps the last row of the result.
        assertEquals("b.mp4", db.getWithCmd("SELECT * FROM files WHERE type=0 ORDER BY id").getName());
        FileDto image = db.getAllWithCmd("SELECT * FROM files WHERE type=1").get(0);
        // The image row keeps id 3, its absolute path in fileUrl and type 1.
        assertEquals(List.of(3L, "/pics/c.png", 1), List.of(image.getId(), image.getFileUrl(), image.getType()));
        assertEquals("a.mp4", db.getByAField("files", "id", "1").getName());
        // Text values are bound as parameters, not pasted into the SQL.
        assertEquals(List.of("b.mp4"), names(db.getALLByAField("files", "name", "b.mp4")));
        assertEquals("a.mp4", db.getByAField("files", "files_url", "a.mp4").getName());
        assertEquals("/pics/c.png", db.getByCondition("files", "type=1").getName());
        // A condition that matches no row gives null, not an empty model.
        assertNull(db.getByCondition("files", "type=5"));
        // Counts the rows that match the condition: the two videos.
        assertEquals(2, db.countRow("files", "id", "type=0"));
        FileDto renamed = db.getByAField("files", "id", "2");
        renamed.setName("d.mp4");
        // The model was read back before the rename, so rewriting row 2 from it changes only the
        // name, and fileUrl and type read back as before.
        assertTrue(db.update(renamed, "files", "2"));
        FileDto read = db.getByAField("files", "id", "2");
        assertEquals(List.of("d.mp4", "b.mp4", 0), List.of(read.getName(), read.getFileUrl(), read.getType()));

        assertTrue(db.delete("files", "1"));
        // delete reports false when no row has the id, so deleting id 1 a second time fails.
        assertFalse(db.delete("files", "1"));
        // The "1" is bound to the placeholder, which removes the image row and leaves only the
        // renamed video.
        assertTrue(db.deleteByCondition("files", "type=?", new String[] {"1"}));
        assertEquals(List.of("d.mp4"), names(db.getALL("files")));

        // ImagesDb reads MyIcon and Fav from their own columns.
        MatrixCursor images = new MatrixCursor(new String[] {"id", "item", "name", "url", "type", "desc", "icon", "fav"});
        images.addRow(new Object[] {1, 2, "n", "u", 0, "d", 0, 1});
        images.moveToFirst();
        // parseObject reads the cursor's current row, which is why moveToFirst comes first.
        ImagesDto imageRow = new ImagesDb(ctx).parseObject(images);
        assertEquals(List.of(0, 1), List.of(imageRow.getMyIcon(), imageRow.getFav()));
    }

    /** MoreService reads the apps list from a URL; a broken body gives an empty list. */
    @Test
    public void moreServiceReadsAppsList() throws Exception {
        // Two entries with distinct values. Only the second is checked field by field, which also
        // checks that list order is kept.
        String json = "[{\"Id\":7,\"Name\":\"Cutter\",\"ImageUrl\":\"http://img/7.png\",\"Link\":\"http://store/7\"},"
                + "{\"Id\":9,\"Name\":\"Joiner\",\"ImageUrl\":\"http://img/9.png\",\"Link\":\"http://store/9\"}]";
        List<AppsModel> apps = MoreService.getALL(ctx, serve("/apps", json.getBytes(UTF_8)));
        assertEquals(2, apps.size());
        AppsModel second = apps.get(1);
        assertEquals(List.of(9, "Joiner", "http://img/9.png", "http://store/9"),
                List.of(second.getId(), second.getName(), second.getImageUrl(), second.getLink()));
        // A truncated JSON body fails to parse, and getALL then returns an empty list instead of
        // throwing.
        assertTrue(MoreService.getALL(ctx, serve("/broken", "[{\"Id\":".getBytes(UTF_8))).isEmpty());
    }

    private static void awaitDismissed() throws InterruptedException {
        // Waits up to 30 seconds for the background download. Each round it idles the main looper,
        // so that callbacks posted to dismiss the dialog actually run.
        long end = System.currentTimeMillis() + 30000;
        while (DownloadMedia.pDialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails if the dialog is still showing when the deadline passes.
        assertFalse(DownloadMedia.pDialog.isShowing());
    }

    /** DownloadMedia saves the served file in its folder under external storage and closes its dialog; a cut-off download leaves no partial file. */
    @Test
    public void downloadMediaSavesFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 20000 random bytes from seed 1 give a repeatable body that any altered or shortened copy
        // would not match.
        byte[] body = new byte[20000];
        new Random(1).nextBytes(body);
        DownloadMedia download = new DownloadMedia();
        download.openDialog(activity);
        assertTrue(DownloadMedia.pDialog.isShowing());
        String url = serve("/clip", body);
        // The name is passed percent-encoded, yet the file is read back as "clip 1.bin", so start
        // decodes it. start returns the target folder under external storage.
        String dir = download.start("clip%201.bin", "Clips", url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Clips").getPath(), dir);
        awaitDismissed();
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "clip 1.bin").toPath()));

        // This handler announces a length of 0 (chunked), writes 5000 of the bytes and then
        // throws, so the body ends partway through.
        server.createContext("/cut", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(body, 0, 5000);
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        download.openDialog(activity);
        // Same server and host as url; only the path differs.
        download.start("cut.bin", "Clips", url.replace("/clip", "/cut"));
        awaitDismissed();
        // After the failed download no file named cut.bin is left in the folder.
        assertFalse(new File(dir, "cut.bin").exists());
    }

    /** md5 and getKeyWithBase64 give known values; updateEncrypt hides the head; the decoders refuse. */
    @Test
    public void mainSecurity() throws Exception {
        // The MD5 of "hello", written as 32 lowercase hex digits.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MainSecurity.md5("hello"));
        assertEquals("cGOqjL6iLl0kcweA", MainSecurity.getKeyWithBase64("password"));
        // With a head length of 6, "secret" is encrypted and "-value" follows the "*@" separator
        // unchanged.
        String enc = MainSecurity.updateEncrypt("secret-value", 6);
        // The head becomes one AES block in hex; the whole rest follows "*@".
        assertTrue(enc, enc.matches("[0-9a-f]{32}\\*@-value"));
        // A head length of 10 for the three-character "abc" encrypts all of it and leaves nothing
        // after "*@".
        assertTrue(MainSecurity.updateEncrypt("abc", 10).matches("[0-9a-f]{32}\\*@"));
        // decode returns this text with its separator unchanged.
        assertEquals("abc*@xyz", MainSecurity.decode("abc*@xyz"));
        // Both decoders throw UnsupportedOperationException, as SimpleCrypto.decrypt does.
        assertThrows(UnsupportedOperationException.class, () -> MainSecurity.decodeText(enc));
        assertThrows(UnsupportedOperationException.class, () -> MainSecurity.decodeTextFlag(enc));
    }
}

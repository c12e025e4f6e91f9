package com.daltedex.fenritro_oem_module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.daltedex.fenritro_oem_module.sdk.IDownloadCallback.DownloadResult;
import com.daltedex.fenritro_oem_module.sdk.element.CityInfo;
import com.daltedex.utils.ExternalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.CallerIdUdpServer;
import stubs.phoneservice.PhoneServiceHttpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class CityDataDownloaderTest {
    // This is the package's path on the HTTP server, and also the text the request log is checked
    // against.
    private static final String PACKAGE = "/yellowpage/shenzhen.zip";

    private PhoneServiceHttpServer http;
    private CallerIdUdpServer udp;
    private DalteDexPhoneService sdk;
    private File dir;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        udp = new CallerIdUdpServer(http::acceptsCookie);
        Context context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), udp.getPort()));
        assertNotNull(sdk);
        // Running the main looper's queue lets the setup work posted during initialize finish
        // before any download starts.
        shadowOf(Looper.getMainLooper()).idle();
        dir = ExternalStorage.getDirectory("yellowpage");
        // The storage root is given 100000 total, free and available blocks, so a free-space check
        // cannot refuse the download.
        ShadowStatFs.registerStats(ExternalStorage.getDirectory(""), 100000, 100000, 100000);
        // The package is fetched once directly so the resume test can write out its first half.
        try (InputStream in = new URL("http://127.0.0.1:" + http.getPort() + PACKAGE).openStream()) {
            zip = in.readAllBytes();
        }
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        udp.stop();
        http.stop();
    }

    private DownloadResult download() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final DownloadResult[] result = new DownloadResult[1];
        assertTrue(sdk.getCityDataDownloader().startDownload("shenzhen", new IDownloadCallback() {
            @Override
            public void onDownloading(int percent) {
            }

            @Override
            public void onDownloadFinished(String cityId, String path, DownloadResult r) {
                result[0] = r;
            }
        }, false) > 0);
        // This waits up to 200 × 50 ms = 10 s, running the main looper each time in case the
        // callback is posted there. On timeout it returns null, which fails the caller's
        // assertEquals.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result[0];
    }

    @Test
    public void cityPackageIsDownloadedListedAndRemoved() throws Exception {
        CityDataManager cities = sdk.getCityDataManager();
        assertEquals("深圳", ((CityInfo) cities.getAllCitiesInfo().get(0)).getName());

        assertEquals(DownloadResult.DownloadSuccess, download());
        assertEquals("GET " + PACKAGE, http.getRequests().get(http.getRequests().size() - 1));
        // After success the .zip is gone and the data remains as shenzhen.tcy.
        assertFalse(new File(dir, "shenzhen.zip").exists());
        List downloaded = cities.getDownloadedCitiesInfo();
        CityInfo city = null;
        for (Object info : downloaded) {
            // If several entries have the id, the last one wins. If none do, city stays null and
            // the next line throws.
            city = "shenzhen".equals(((CityInfo) info).getId()) ? (CityInfo) info : city;
        }
        assertEquals("深圳", city.getName());
        assertEquals(new File(dir, "shenzhen.tcy").length(), city.getSize());

        assertTrue(cities.removeCityData("shenzhen"));
        assertFalse(new File(dir, "shenzhen.tcy").exists());
        for (Object info : cities.getDownloadedCitiesInfo()) {
            assertFalse("shenzhen".equals(((CityInfo) info).getId()));
        }
    }

    @Test
    public void aPartlyDownloadedPackageResumesFromWhereItStopped() throws Exception {
        // For example, a 1000-byte package leaves 500 bytes here, and the request below must then
        // read "Range: bytes=500-".
        int part = zip.length / 2;
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shenzhen.zip.tmp"))) {
            out.write(zip, 0, part);
        }
        long lastModified = java.time.ZonedDateTime.parse("Sat, 12 Dec 2026 08:00:00 GMT",
                java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        // The sidecar holds the last-modified time in epoch milliseconds and the full length, one
        // value per line. With it in place, only the missing bytes are requested.
        try (FileWriter eTag = new FileWriter(new File(dir, "shenzhen.zip.tmp.etag"))) {
            eTag.write(lastModified + "\n" + zip.length + "\n");
        }

        assertEquals(DownloadResult.DownloadSuccess, download());
        assertEquals("GET " + PACKAGE + " Range: bytes=" + part + "-", http.getRequests().get(http.getRequests().size() - 1));
        assertTrue(new String(Files.readAllBytes(new File(dir, "shenzhen.tcy").toPath()), "UTF-8").contains("深圳市民热线\t12345"));
    }
}

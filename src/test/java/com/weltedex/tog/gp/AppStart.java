/*
 * Launches the app once with printing on, then replays commands from the calls file, one per line.
 * The app's screens, dialogs, toasts and Unity messages can then be followed on the console. The
 * server's port is read from the same linkconfig.xml the app loads. The server is stopped in a
 * finally block, so it stops even when the run throws.
 */
package com.weltedex.tog.gp;

import com.android.splus.sdk.apiinterface.SAXParserUtil;

import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import platform.gp.android.gpApplication;

import sdkserver.SdkServer;

/**
 * The start command (see README): launches the app with the SDK server stand-in running, then plays Unity's part
 * from the calls file named by -Dcalls. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = gpApplication.class)
public class AppStart {

    private static SdkServer server;

    /** The server runs before the Application is created, as it would on a device. */
    @BeforeClass
    public static void startServer() throws Exception {
        try (FileInputStream in = new FileInputStream("src/main/assets/linkconfig.xml")) {
            // Only the port of base_url is used to start the server.
            String baseUrl = new SAXParserUtil().pareSAXXml(in).getProperty("base_url");
            server = SdkServer.start(URI.create(baseUrl).getPort());
        }
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(true);
        try {
            driver.launchApp();
            // Gives the splash screen time to create its video before finishVideo looks for it.
            driver.pump(500);
            driver.finishVideo();
            driver.settle();
            // The file named by -Dcalls defaults to calls.txt in the working directory.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // The first word is the command and the rest is its argument. "tap Agree" taps
                // Agree, and "SdkLogin 1" calls SdkLogin with "1"; a line with no space passes an
                // empty argument.
                int space = line.indexOf(' ');
                String word = space < 0 ? line : line.substring(0, space);
                String rest = space < 0 ? "" : line.substring(space + 1);
                try {
                    if (word.equals("tap")) {
                        driver.tap(rest);
                    } else if (word.equals("allow") || word.equals("deny")) {
                        driver.answerPermission(word.equals("allow"));
                    } else if (word.equals("back")) {
                        driver.back();
                    } else {
                        Object result = driver.callUnity(word, rest);
                        if (result != null) {
                            System.out.println("= " + result);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                // Each command is followed by a settle, so the next line sees all of its effects.
                driver.settle();
            }
        } finally {
            server.stop();
        }
    }
}

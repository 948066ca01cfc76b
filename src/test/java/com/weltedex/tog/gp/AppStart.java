package com.weltedex.tog.gp;

import android.net.Uri;

import com.android.splus.sdk.apiinterface.PayManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(true);
        String baseUrl = PayManager.getInstance().readXMLToPropertites(driver.app, "linkconfig.xml").getProperty("base_url");
        SdkServer server = SdkServer.start(Uri.parse(baseUrl).getPort());
        try {
            driver.launchApp();
            driver.pump(500);
            driver.finishVideo();
            driver.settle();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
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
                driver.settle();
            }
        } finally {
            server.stop();
        }
    }
}

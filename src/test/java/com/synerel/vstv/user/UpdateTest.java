/*
 * Tests the update check against the local test server, whose offered release is set through a
 * URL. release() starts the server and opens its /stub/release endpoint with a version and
 * URL-encoded notes. The @After hook sets the offer back to 1.0.0, so later tests find nothing
 * newer. The about-screen test checks that 1.0.0 gives the up-to-date message and 1.1.0 gives the
 * prompt with each note line. The home test checks that the package is downloaded first and that
 * confirming sends one install intent.
 */
package com.synerel.vstv.user;

import android.content.Intent;

import com.synerel.vstv.R;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.user.AboutUsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update check: the about screen's version entry and home's check, which downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static void release(String version, String comments) throws Exception {
        Driver.startServer();
        // The notes are UTF-8 encoded because they hold Chinese text and line breaks; a "\n" is
        // sent as %0A and comes back as a separate line in the prompt.
        UserFlow.open(UserFlow.SERVER + "/stub/release?version=" + version + "&comments=" + URLEncoder.encode(comments, "UTF-8"));
    }

    /** The stand-in offers the app's own version again, as other tests expect. */
    @After
    public void releaseTheCurrentVersion() throws Exception {
        release("1.0.0", "当前已是最新版本");
    }

    @Test
    public void aboutsVersionEntryPromptsOnlyForANewerVersion() throws Exception {
        UserFlow flow = new UserFlow();
        flow.userCenter();
        // From the login button, down twice reaches the version entry, as UserCenterTest checks;
        // centre opens the about screen.
        flow.driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        flow.driver.waitFor(AboutUsActivity.class, 3000);

        // The stand-in offers 1.0.0, which is not newer than the app's 1.0.
        flow.driver.keys("DPAD_CENTER");
        flow.pumpUntil(() -> flow.driver.texts().contains("当前已是最新版本"), 5000);
        flow.driver.keys("DPAD_CENTER");

        // The offer changes while the about screen stays open, so the next press must ask the
        // server again rather than reuse the first answer.
        release("1.1.0", "修复了一些问题\n播放更流畅");
        flow.driver.keys("DPAD_CENTER");
        flow.pumpUntil(() -> flow.driver.texts().contains("新版本提示"), 5000);
        assertTrue(flow.driver.texts().toString(), flow.driver.texts().containsAll(
                java.util.Arrays.asList("修复了一些问题", "播放更流畅", "立即升级", "暂不升级")));
        // Right moves from "update now" to "not now", which closes the prompt and leaves the about
        // screen in front.
        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        assertNull(flow.driver.find(R.id.update_comment_container));
        assertTrue(flow.driver.front() instanceof AboutUsActivity);
    }

    @Test
    public void homeDownloadsANewerVersionAndInstallsItWhenConfirmed() throws Exception {
        // The offer must be set before home opens, because home makes its check on its own.
        release("1.1.0", "新版本");
        UserFlow flow = new UserFlow();
        flow.home();
        // The package is fetched first; the prompt follows once it is there.
        flow.pumpUntil(() -> flow.driver.texts().contains("新版本提示"), 10000);
        assertTrue(flow.driver.front() instanceof MainActivity);
        flow.pumpUntil(() -> flow.driver.find(R.id.tvdialog_content_positive).isFocused(), 3000);

        flow.driver.keys("DPAD_CENTER");
        // Exactly one intent is expected in driver.outside: the install request.
        assertEquals(1, flow.driver.outside.size());
        Intent install = flow.driver.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName(), apk.getName().startsWith("vstv_1.1.0_"));
        // The saved file must be the whole body the server serves, 4096 bytes.
        assertEquals(4096, apk.length());
    }
}

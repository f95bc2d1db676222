package com.synerel.vstv.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.user.UserCenterActivity;
import com.synerel.vstv.ui.user.UserFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: the types from the server in a two-column grid, one sent with a click, "other" through the phone. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The feedback screen, opened from the user centre's entry (down twice, then left). */
    private static UserFlow feedback() {
        UserFlow flow = new UserFlow();
        flow.userCenter();
        flow.driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_LEFT,DPAD_CENTER");
        flow.driver.waitFor(UserFeedBackActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.texts().contains("其他"), 5000);
        return flow;
    }

    @Test
    public void aChosenTypeIsSentAndThanked() {
        UserFlow flow = feedback();
        assertTrue(flow.driver.texts().toString(), flow.driver.texts().containsAll(java.util.Arrays.asList("意见", "问题", "咨询")));

        flow.driver.keys("DPAD_CENTER");
        flow.pumpUntil(() -> flow.driver.texts().contains("感谢您的反馈，我们会尽快处理"), 5000);
        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(UserCenterActivity.class, 3000);
    }

    @Test
    public void aSendThatFailedIsThankedWhenSentAgain() {
        UserFlow flow = feedback();
        ConnectivityManager cm = (ConnectivityManager) flow.driver.front().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        flow.driver.keys("DPAD_CENTER");
        flow.pumpUntil(() -> flow.driver.texts().contains("反馈提交失败，请稍后重试"), 5000);
        shadowOf(cm).setActiveNetworkInfo(network);

        flow.driver.keys("DPAD_CENTER,DPAD_CENTER"); // closes the error, then sends again
        flow.pumpUntil(() -> flow.driver.texts().contains("感谢您的反馈，我们会尽快处理"), 5000);
    }

    @Test
    public void otherShowsAQrCodeThatThePhoneOpens() throws Exception {
        ShadowBuild.setModel("MiBOX 3"); // a model name with a space, as many TV boxes have
        UserFlow flow = feedback();
        // "Other" is the last type: the second row's right column.
        flow.driver.keys("DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER");
        flow.pumpUntil(() -> flow.driver.find(R.id.content_qr_img) != null, 3000);
        String url = flow.qrText(R.id.content_qr_img);
        assertTrue(url, url.startsWith(UserFlow.SERVER + "/m/feedback?k="));
        assertTrue(url, url.endsWith("&tav=1.0"));
        assertTrue(url, url.contains("&tdm=MiBOX%203&"));

        UserFlow.open(url + "&content=" + java.net.URLEncoder.encode("希望多些品牌", "UTF-8"));
        // The scan closes the dialog; the rest is written on the phone.
        flow.pumpUntil(() -> flow.driver.find(R.id.content_qr_img) == null, 5000);
        assertTrue(flow.driver.front() instanceof UserFeedBackActivity);
        assertNull(flow.driver.find(R.id.tv_dialog_layout_title));
    }
}

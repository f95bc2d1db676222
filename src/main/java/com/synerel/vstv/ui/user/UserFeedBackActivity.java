/*
 * Shows feedback categories in a two-column grid and reacts to the outcome of a feedback
 * submission. loadFeedbackTypes shows a loading dialog and asks DataService for the categories
 * through UserFeedBackCallback. A successful UserFeedBack event of type OTHER opens a QR dialog
 * whose URL comes from qrTemplateUrl filled with a sync key, a timestamp and device and app
 * details. Other successful types get a confirmation, and failures get an error dialog. The key
 * comes from a SyncController started with this activity as its callback. When the controller
 * reports RESPONSE_WEIXIN_SCAN, onResult closes the QR dialog. onDestroy unregisters from the bus
 * and stops the controller.
 */
package com.synerel.vstv.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.service.SyncController;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.user.adapter.UserFeedBackAdapter;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.QrCodeUtils;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.view.DialogBuilder;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVImageView;

import java.util.Date;

public class UserFeedBackActivity extends Activity implements SyncController.SyncResultCallback
{
    private RecyclerView recyclerView;
    UserFeedBackAdapter feedbackAdapter;
    private TextView titleText;
    SyncController feedbackService;
    String qrTemplateUrl;
    Dialog feedbackDialog;

    public static void startUserFeedBack(Context context)
    {
        Intent intent = new Intent(context, UserFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);
        initViews();

        loadFeedbackTypes();

        de.greenrobot.event.EventBus.getDefault().register(this);

        TrackingHelper.enterPage("page_viptv_aboutus_feedback");
    }

    private void initViews()
    {
        titleText = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The space left after two items and four horizontal gaps is split evenly into the left
        // and right margins, which centers the grid. For example, 1920 − 2·600 − 4·40 = 560,
        // giving 280 px on each side.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        Resources resources = this.getResources();
        int itemWidth = resources.getDimensionPixelSize(R.dimen.user_feedback_item_width);
        int itemMar = resources.getDimensionPixelSize(R.dimen.user_feedback_item_horizontal_space);
        int recyclerViewWidth = ScreenUtils.getScreenWidth() - itemWidth * 2 - itemMar * 4;
        int space = recyclerViewWidth / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.leftMargin = space;
        lp.rightMargin = space;
        recyclerView.setLayoutParams(lp);

        feedbackAdapter = new UserFeedBackAdapter(this);
        recyclerView.setAdapter(feedbackAdapter);

        // The controller is only created here. It starts a pull only when getFeedbackInfo runs,
        // each time a QR dialog is requested.
        feedbackService = new SyncController();

        // icon a little taller than the title text
        int size = (int) (TextViewUtils.measureText(getString(R.string.user_feedback), titleText).height() * 1.1);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.user_feedback_title_icon);
        leftDrawable.setBounds(0, 0, size, size);
        titleText.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * Shows the loading dialog before the query. UserFeedBackCallback receives this activity to
     * handle the reply.
     */
    public void loadFeedbackTypes()
    {
        LoadingDialogHelper.show2(this);
        DataService.queryUserFeedBackType(UserFeedBackActivity.this, new UserFeedBackCallback(this));

    }

    /**
     * Returns "" when the controller is null, which is the case after onDestroy. Otherwise it
     * starts a PULL_USER_FEEDBACK pull with this activity as the result callback, then reads the
     * controller's sync key. An empty key makes buildQrBitmap return null, and then no dialog is
     * shown.
     */
    private String getFeedbackInfo()
    {
        String key = "";
        if (feedbackService == null)
        {
            return key;
        }
        feedbackService.start(SyncController.PullType.PULL_USER_FEEDBACK, this);
        key = feedbackService.getSyncKey();
        return key;
    }

    /**
     * event.feedback selects success or failure. On success, only the OTHER type leads to the QR
     * dialog; other types get a one-button confirmation with UserFeedBackDialogListener. On
     * failure, the error dialog has no listener.
     */
    public void onEventMainThread(final Event.UserFeedBack event)
    {
        if (event.feedback)
        {
            if (event.type == Event.UserFeedBack.feedbackType.OTHER)
            {
                showWeixinQrDialog();
            }
            else
            {
                DialogHelper.showConfirmDialog(UserFeedBackActivity.this,
                        getResources().getString(R.string.user_feedback),
                        getResources().getString(R.string.feedback_commit_text),
                        getResources().getString(R.string.determine), null, false, new UserFeedBackDialogListener(this));
            }
        }
        else
        {
            DialogHelper.showConfirmDialog(UserFeedBackActivity.this,
                    getResources().getString(R.string.user_feedback),
                    getResources().getString(R.string.feedback_commit_error_text),
                    getResources().getString(R.string.ok), null, false, null);
        }

    }

    /**
     * Returns null if any argument fails isEmptyOrZero. Otherwise it replaces each literal
     * "name={}" placeholder with its value. Key and timestamp go in raw, while brand, model, OS
     * version and app version are percent-encoded: a brand "My Brand" becomes tb=My%20Brand. A
     * WriterException from QR encoding is printed and also yields null.
     */
    public Bitmap buildQrBitmap(String url, String key, String timesTamp, String brand, String model, String osVersion,
            String version)
    {
        if (StringUtils.isEmptyOrZero(url) || StringUtils.isEmptyOrZero(key) || StringUtils.isEmptyOrZero(timesTamp)
                || StringUtils.isEmptyOrZero(brand) || StringUtils.isEmptyOrZero(model)
                || StringUtils.isEmptyOrZero(osVersion) || StringUtils.isEmptyOrZero(version))
        {
            return null;
        }

        url = url.replace("k={}", "k=" + key);
        url = url.replace("t={}", "t=" + timesTamp);
        url = url.replace("tb={}", "tb=" + android.net.Uri.encode(brand));
        url = url.replace("tdm={}", "tdm=" + android.net.Uri.encode(model));
        url = url.replace("tov={}", "tov=" + android.net.Uri.encode(osVersion));
        url = url.replace("tav={}", "tav=" + android.net.Uri.encode(version));

        Bitmap bitmap = null;
        try
        {
            Logger.info(url);
            // The QR side length comes from the app_base_qr_img_width dimension.
            bitmap = QrCodeUtils.createQrCode(url, getResources().getDimensionPixelSize(R.dimen.app_base_qr_img_width));
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Nulling the controller after stop makes any later getFeedbackInfo call return "" rather than
     * use a stopped controller.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (feedbackService != null)
        {
            feedbackService.stop();
            feedbackService = null;
        }
    }

    /**
     * Only RESPONSE_WEIXIN_SCAN is handled. It dismisses the dialog, shows the toast and fires the
     * scan event only when a QR dialog has been built.
     */
    @Override
    public void onResult(SyncController.ResponseType type, Object result)
    {

        switch (type)
        {
            case RESPONSE_WEIXIN_SCAN:
            {

                if (this.feedbackDialog != null)
                {
                    this.feedbackDialog.dismiss();
                    ToastUtils.show("请在手机端填写反馈意见");
                    CpEvent.trig("active_viptv_feedback_scan");
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the device brand, model and OS release and this app's versionName, and uses the
     * current time in epoch milliseconds as the timestamp. If the QR bitmap is null, nothing is
     * shown. If the package lookup fails, the exception is printed and no dialog appears.
     */
    public void showWeixinQrDialog()
    {
        try
        {
            String BRAND = android.os.Build.BRAND;
            String TYPE = android.os.Build.MODEL;
            String RELEASE = android.os.Build.VERSION.RELEASE;
            String VERSION = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

            Bitmap qr = buildQrBitmap(qrTemplateUrl, getFeedbackInfo(), String.valueOf(new Date().getTime()), BRAND,
                    TYPE, RELEASE, VERSION);
            if (qr != null)
            {
                View customDialogView = LayoutInflater.from(this)
                        .inflate(R.layout.base_custom_dialog_qr_content, null, false);
                TVImageView contentImageView = (TVImageView) customDialogView.findViewById(R.id.content_qr_img);

                TextView contentTextView = (TextView) customDialogView.findViewById(R.id.content_text);
                contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                contentTextView.setText(""
                        + getResources().getString(R.string.feedback_weixin_scan_add_advice));
                contentImageView.setImageBitmap(qr);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                DialogBuilder builder = DialogBuilder.create(this);
                builder.setContentView(customDialogView, params);
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.feedback_dialog_title));

                // The dialog is kept in a field so that onResult can dismiss it when the scan
                // result arrives.
                feedbackDialog = builder.build();
                feedbackDialog.show();

            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }
}

/*
 * Shows the About Us screen with three focusable entries: version update, user feedback and
 * customer-service contact. onCreate adds icons to the texts, shows the current version and wires
 * each entry to a shared focus listener and to onClick. onClick checks for updates, opens the
 * feedback screen or shows a contact QR dialog. During the update check a loading dialog is shown
 * while DataService.getUpdate runs, and its callback gets both the activity and that dialog. A
 * DownloadUpate event is passed to updateReceiver when one is set.
 */
package com.synerel.vstv.ui.user;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.util.Utils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.service.UpdateManager;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.view.DialogBuilder;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.TVImageView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    TextView titleText;
    TextView updateVersionText;
    TextView feedbackText;
    TextView contactServiceText;
    TextView currentVersionText;

    /**
     * A single AboutUsFocusListener, created with this activity, is set on all three entries.
     */
    View.OnFocusChangeListener focusListener = new AboutUsFocusListener(this);

    /**
     * Read only by onEventMainThread, which does nothing while this is null.
     */
    UpdateManager updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TrackingHelper.enterPage("page_viptv_aboutus");
        titleText = (TextView) findViewById(R.id.title);
        updateVersionText = (TextView) findViewById(R.id.txt_update_version);
        feedbackText = (TextView) findViewById(R.id.txt_user_feedback);
        contactServiceText = (TextView) findViewById(R.id.txt_contact_customer_service);
        currentVersionText = (TextView) findViewById(R.id.current_version);


        // The title icon is a square whose side is 1.1 times the measured title text height,
        // truncated to an int. For example, a 40 px text height gives 44.0, so the icon is 44 by
        // 44.
        int titleIconWidth = (int) (TextViewUtils.measureText(getString(R.string.about_us), titleText).height() * 1.1);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.about_us_title_drawable);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon has no size.
        leftDrawable.setBounds(0, 0, titleIconWidth, titleIconWidth);
        titleText.setCompoundDrawables(leftDrawable, null, null, null);

        TextViewUtils.setDrawable(this, R.dimen.app_base_icon_margin_text, R.dimen.app_base_icon_width, R.drawable.version_update_img, 0, updateVersionText);
        TextViewUtils.setDrawable(this, R.dimen.app_base_icon_margin_text, R.dimen.app_base_icon_width, R.drawable.contact_customer_service_img, 0, contactServiceText);
        TextViewUtils.setDrawable(this, R.dimen.app_base_icon_margin_text, R.dimen.app_base_icon_width, R.drawable.user_feedback_img, 0, feedbackText);

        String versionCode = Utils.getVersion();
        // When isEmptyOrZero rejects the version string, the line keeps the text the layout gave
        // it.
        if (!StringUtils.isEmptyOrZero(versionCode)) {
            currentVersionText.setText("当前版本\bV" + versionCode);
        }

        int[] aboutIDs = new int[]{R.id.about_us_version,
                R.id.about_us_user_feedback,
                R.id.about_us_contact_customer_service};
        // Every entry becomes focusable and gets the shared focus listener and this activity as
        // its click handler. The version entry additionally hides updateVersionText, which is the
        // only real difference between the two branches.
        for (int aboutID : aboutIDs) {
            View entryView = findViewById(aboutID);
            if (entryView.getId() == R.id.about_us_version) {
                updateVersionText.setVisibility(View.GONE);
                entryView.setFocusable(true);
                entryView.setOnFocusChangeListener(focusListener);
                entryView.setOnClickListener(this);
            } else {
                entryView.setOnFocusChangeListener(focusListener);
                entryView.setFocusable(true);
                entryView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_version:
                CpEvent.trig("active_viptv_aboutus_update");
                showUpdateDialog();
                break;
            case R.id.about_us_user_feedback:
                UserFeedBackActivity.startUserFeedBack(this);
                break;
            case R.id.about_us_contact_customer_service:
                showContactDialog();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the focus indicator is located again after returning from
        // screens such as feedback.
        FocusView.findFocusView(this, R.id.main_focusView);
    }

    /**
     * Builds a cancelable dialog from the shared QR content layout, holding a fixed QR drawable
     * and two resource strings joined by a newline, at full width with wrapped height.
     */
    private void showContactDialog() {
        LayoutInflater inflater = LayoutInflater.from(AboutUsActivity.this);
        View view = inflater.inflate(R.layout.base_custom_dialog_qr_content, null, false);
        TVImageView qrView = (TVImageView) view.findViewById(R.id.content_qr_img);
        qrView.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_weixin_assitant));
        TextView contactText = (TextView) view.findViewById(R.id.content_text);
        contactText.setText(getResources().getString(R.string.weixin_service_text)
                + "\n" + getResources().getString(R.string.weixin_service_tel));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        DialogBuilder builder = DialogBuilder.create(this);
        builder.setContentView(view, param);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.contact_customer_service));
        Dialog contactDialog = builder.build();
        contactDialog.show();
    }

    /**
     * Reuses the QR content layout as a progress dialog. Both side spacers are hidden, the image
     * becomes a square of about_us_update_loading_width showing the loading drawable, and the text
     * reports that the check is running. The dialog is shown before getUpdate is called, so the
     * callback always receives a visible dialog.
     */
    final void showUpdateDialog() {
        LayoutInflater inflater = LayoutInflater.from(AboutUsActivity.this);
        View contentView = inflater.inflate(R.layout.base_custom_dialog_qr_content, null, false);
        TVImageView updateQRImageView = (TVImageView) contentView.findViewById(R.id.content_qr_img);
        ImageView rightSpace = (ImageView) contentView.findViewById(R.id.content_right_space);
        Space leftSpace = (Space) contentView.findViewById(R.id.content_left_space);
        rightSpace.setVisibility(View.GONE);
        leftSpace.setVisibility(View.GONE);
        TextView dialogText = (TextView) contentView.findViewById(R.id.content_text);
        int loadingWidth = getResources().getDimensionPixelSize(R.dimen.about_us_update_loading_width);
        // The cast requires the image's parent in this layout to be a LinearLayout.
        // setLayoutParams is called again so the changed size takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) updateQRImageView.getLayoutParams();
        layoutParams.height = loadingWidth;
        layoutParams.width = loadingWidth;
        updateQRImageView.setLayoutParams(layoutParams);
        updateQRImageView.loadResource(R.drawable.loading);
        String checkUpdateText = getResources().getString(R.string.update_version_loading);
        dialogText.setText(checkUpdateText);
        DialogBuilder builder = DialogBuilder.create(AboutUsActivity.this);
        builder.setContentView(contentView, null);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.update_version));
        Dialog updateDialog = builder.build();
        updateDialog.show();
        DataService.getUpdate(AboutUsActivity.this, new AboutUsUpdateCallback(AboutUsActivity.this, updateDialog));
    }

    /**
     * Builds a cancelable confirm dialog with the network tip and try-again and cancel labels;
     * button handling is delegated to AboutUsDialogListener.
     */
    final void showUpdateFailedDialog() {
        String dialogTitle = getResources().getString(R.string.update_version);
        String dialogContent = getResources().getString(R.string.network_tip1);
        String positiveName = getResources().getString(R.string.try_again);
        String negativeName = getResources().getString(R.string.cancel);
        DialogHelper.showConfirmDialog(activityContext,
                dialogTitle,
                dialogContent,
                positiveName,
                negativeName,
                true,
                new AboutUsDialogListener(this));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Event.DownloadUpate event) {
        if (updateReceiver != null) {
            updateReceiver.showUpdateDialog(false);
        }
    }
}

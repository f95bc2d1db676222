/*
 * Drives the QR-code login shown inside the login dialog. The constructor finds the title, image
 * and hint views in the host view, sizes the image and starts a SyncController login pull with
 * itself as receiver. It then builds the QR image from the controller's sync key, and stops the
 * pull again if the image cannot be built. Results arrive through onResult: success and time-out
 * go to the LoginCallback, while a scan only changes the title. stopPolling ends the pull;
 * DialogCancelListener calls it when the dialog is cancelled.
 */
package com.synerel.vstv.shop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.Domains;
import com.synerel.vstv.service.SyncController;
import com.synerel.vstv.utils.QrCodeUtils;
import com.synerel.vstv.view.TVImageView;

import java.util.Date;

public class QrLoginDialog implements SyncController.SyncResultCallback {

    private TVImageView qrImage;
    private TextView hintView;
    private TextView titleView;

    private String loginToken;
    private Bitmap logoBitmap;
    SyncController loginService;

    Context context;
    UserManager.LoginCallback callback;

    public QrLoginDialog(Context context, View hostView, UserManager.LoginCallback callback) {

        this.context = context;
        this.callback = callback;

        titleView = (TextView) hostView.findViewById(R.id.tv_dialog_layout_title);
        qrImage = (TVImageView) hostView.findViewById(R.id.content_qr_img);
        hintView = (TextView) hostView.findViewById(R.id.content_text);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) qrImage.getLayoutParams();
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.qr_size_middle);
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.qr_size_middle);
        qrImage.setLayoutParams(lp);

        loginService = new SyncController();
        loginService.start(SyncController.PullType.PULL_LOGIN, this);
        // The sync key is read only after start has been called; it becomes the k parameter of the
        // QR URL.
        loginToken = loginService.getSyncKey();

        // If no QR image could be made, polling stops, but the dialog still shows with the title
        // and hint set below.
        if (!generateQr()) {
            loginService.stop();
        }

        qrImage.setVisibility(View.VISIBLE);
        titleView.setText(context.getString(R.string.user_login_text));

        String hint = context.getResources().getString(R.string.user_weixin_text);
        ColorStateList color = ColorStateList.valueOf(context.getResources().getColor(R.color.app_main));
        SpannableStringBuilder style = new SpannableStringBuilder(hint);
        // The span colours characters 3 to 10 of the hint with the app's main colour, since the
        // end index 11 is exclusive. The hint string must be at least 11 characters long, or
        // setSpan throws.
        style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, color, null), 3, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        hintView.setText(style);
    }

    @Override
    public void onResult(SyncController.ResponseType type, Object arg2) {
        // Any other response type is ignored, so the dialog stays open.
        switch (type) {
        case RESPONSE_LOGIN_SUCCESS:
            callback.onResult(true);
            break;
        case RESPONSE_WEIXIN_SCAN:
            CpEvent.trig("active_viptv_login_scan");
            showScanSuccess();
            break;
        case RESPONSE_TIME_OVER:
            // The wrapped callback is DialogLoginCallback, so a time-out also dismisses the dialog
            // before false reaches the caller.
            callback.onResult(false);
            break;
        default:
            break;
        }
    }

    private boolean generateQr() {
        // The URL is the login QR domain followed by k (the sync key), t (the current time in
        // milliseconds), version, source (the channel name) and from.
        StringBuffer qr = new StringBuffer(Domains.USER_ACCOUNT_LOGIN_QR);
        qr.append("k=").append(loginToken).append("&");
        qr.append("t=").append(new Date().getTime());
        qr.append("&version=").append("2.3.0");
        qr.append("&source=").append(AppConfig.getChannelName());
        qr.append("&from=").append("viptv");

        String urlString = qr.toString();
        if (StringUtils.isEmptyOrZero(urlString)) {
            return false;
        }

        Bitmap qrCode;
        // A null bitmap, or any exception while decoding the logo or encoding the code, leads to
        // false; exceptions are printed.
        try {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_logo);
            qrCode = QrCodeUtils.createQrCodeWithLogo(urlString, context.getResources().getDimensionPixelSize(R.dimen.qr_size_middle), logoBitmap);
            if (qrCode != null) {
                qrImage.setImageBitmap(qrCode);
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private void showScanSuccess() {
        titleView.setText(context.getString(R.string.user_login_to_scan_success_wait_confirm));
    }

    public void stopPolling() {
        if (loginService != null) {
            loginService.stop();
            // The controller is set to null after stopping, so a second call does nothing.
            loginService = null;
        }
    }
}

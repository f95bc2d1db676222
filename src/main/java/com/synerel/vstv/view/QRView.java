/*
 * Compound widget that inflates a layout with a title, a QR image and a scan-result area, then
 * renders a QR code into the image on request. Every constructor ends in initView, which decodes
 * the logo bitmap once and sets the default title from StringUtils2.getShareHintText(). loadQrCode
 * relies on that logo and image view, and showScanResult later swaps the title for the scan-result
 * area.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.QrCodeUtils;
import com.synerel.vstv.utils.StringUtils2;

/**
 * *************************************************************
 * <p/>
 * ██ 功能描述：二维码控件
 * <p/>
 * *************************************************************
 */
public class QRView extends LinearLayout {
    private ImageView qrImageView;
    private TextView titleView;
    private LinearLayout scanLayout;
    /**
     * Decoded once in initView and passed to QrCodeUtils.createQrCode on every loadQrCode call.
     */
    private Bitmap logoBitmap;
    private Context context;

    public QRView(Context context) {
        this(context, null);
    }

    public QRView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public QRView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void initView() {
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_logo);
        setFocusable(false);
        LayoutParams l_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(l_params);
        // attachToRoot is false; the inflated view is added by the addView call at the end of this
        // method.
        View view = LayoutInflater.from(context).inflate(R.layout.base_qr_layout, this, false);
        qrImageView = (ImageView) view.findViewById(R.id.QRimg);
        titleView = (TextView) view.findViewById(R.id.title);
        qrImageView = (ImageView) view.findViewById(R.id.img_qr);
        scanLayout = (LinearLayout) view.findViewById(R.id.have_scan_layout);
        setTitle(StringUtils2.getShareHintText());
        addView(view);
    }

    public void setTitle(Spanned str) {
        // A null text is ignored and the current title stays.
        if (null != str) {
            titleView.setText(str);
        }
    }

    public void setTitle(String str) {
        // Strings for which StringUtils.isEmptyOrZero is true are ignored, leaving the current
        // title.
        if (!StringUtils.isEmptyOrZero(str)) {
            titleView.setText(str);
        }
    }

    public void showScanResult() {
        // INVISIBLE rather than GONE, so the title keeps its space and the layout does not shift.
        titleView.setVisibility(View.INVISIBLE);
        scanLayout.setVisibility(View.VISIBLE);
    }

    public void loadQrCode(String strRealQRUrl, String strProduct, int nTemplateID, String strUserID) {
        // Returns without touching the image when isEmptyOrZero holds for the URL, the product or
        // the user ID; nTemplateID is not checked.
        if (StringUtils.isEmptyOrZero(strRealQRUrl) || StringUtils.isEmptyOrZero(strProduct) || StringUtils.isEmptyOrZero(strUserID)) {
            return;
        }
        // Fills the template: every {SID} becomes strProduct, every {K} becomes strUserID, and the
        // literal sizeNum=1 becomes sizeNum plus the template ID, e.g. ?s={SID}&k={K}&sizeNum=1
        // with product p, user u and template 3 gives ?s=p&k=u&sizeNum=3.
        String strResultQRUrl = strRealQRUrl.replace("{SID}", strProduct).replace("{K}", strUserID).replace("sizeNum=1", "sizeNum=" + nTemplateID);
        int idx = strResultQRUrl.indexOf("=");
        StringBuilder sb = new StringBuilder(strResultQRUrl.substring(0, idx + 1));
        sb.append(strResultQRUrl.substring(idx + 1));
        strResultQRUrl = sb.toString();
        Logger.info("strResultQRUrl=" + strResultQRUrl);
        try {
            // An encoding failure is only logged, and the image view keeps whatever bitmap it had.
            qrImageView.setImageBitmap(QrCodeUtils.createQrCode(strResultQRUrl, logoBitmap));

        } catch (WriterException e) {
            Logger.info(e.getMessage());
        }
    }
}

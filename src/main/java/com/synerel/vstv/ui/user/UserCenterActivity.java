/*
 * Runs the TV user-center screen: a login or logout toggle, a greeting with the user name, and a
 * row of focusable entries that open orders, warehouse choice, addresses, favorites, a
 * customer-service QR dialog, feedback and the about page. onCreate binds the views, sizes the
 * title icon, builds the greeting span, gives every entry one shared focus listener and this
 * activity as click handler, registers with the default EventBus and then calls refreshLoginState.
 * refreshLoginState reads UserManager and switches between the logged-in container and the plain
 * title. It runs again whenever a UserStateChange event arrives, so a login or logout made
 * elsewhere updates this screen. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.synerel.vstv.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.Utils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.User;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.view.DialogBuilder;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVImageView;

public class UserCenterActivity extends BaseActivity implements OnClickListener
{

    Button loginButton;
    RelativeLayout loggedInContainer;
    TextView userNameText;
    TVImageView userHeadImage;
    LinearLayout itemLine1Layout;
    private TextView updateTipText;
    private TextView shoppingTipText;
    TVFocusView focusView;
    TextView titleText;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not itself an
     * activity, such as the application context.
     */
    public static void startUserCenter(Context context)
    {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_center_activity);

        userNameText = (TextView) findViewById(R.id.txt_user_name);

        titleText = (TextView) findViewById(R.id.title);
        titleText = (TextView) findViewById(R.id.title);

        loginButton = (Button) findViewById(R.id.btn_toggle_login);
        userHeadImage = (TVImageView) findViewById(R.id.user_head_img);
        loggedInContainer = (RelativeLayout) findViewById(R.id.have_login_container);
        itemLine1Layout = (LinearLayout) findViewById(R.id.item_line1_layout);
        updateTipText = (TextView) findViewById(R.id.tip_update);
        shoppingTipText = (TextView) findViewById(R.id.tip_shopping);
        focusView = (TVFocusView) findViewById(R.id.main_focusView);
        focusView.setFly(false);

        // The row's top margin is the base gap minus the item spacing. For example, 60 px minus 10
        // px places the row 50 px below its anchor.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLine1Layout.getLayoutParams();
        params.topMargin = resources.getDimensionPixelSize(R.dimen.space_60)
                - resources.getDimensionPixelSize(R.dimen.user_central_item_space);
        itemLine1Layout.setLayoutParams(params);

        // measure(0, 0) passes UNSPECIFIED specs, so the title gets a measured size before layout.
        // The icon edge is then 1.1 times the measured text height, truncated: text 40 px high
        // gives a 44 px icon.
        titleText.measure(0, 0);
        // icon a little taller than the title text
        int size = (int) (TextViewUtils.measureText(getString(R.string.order_detail), titleText).height() * 1.1);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon would not show at the intended size.
        Drawable leftDrawable = getResources().getDrawable(R.drawable.user_central_title_icon);
        leftDrawable.setBounds(0, 0, size, size);
        titleText.setCompoundDrawables(leftDrawable, null, null, null);

        String userName = UserManager.getInstance().getUserName();
        // The span covers only the characters of the user name, range 0 to the name's length. For
        // a name "amy" it colors characters 0 to 2 and leaves the separator and hint in the
        // default color. With EXCLUSIVE_INCLUSIVE, text inserted at the end of the name would also
        // take the color.
        String string = userName + "\b\b" + getResources().getString(R.string.user_hint);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.nav_selected_not_focus));
        SpannableStringBuilder span = new SpannableStringBuilder(string);
        span.setSpan(new TextAppearanceSpan(null, 0, 0, colorStateList, null), 0, UserManager.getInstance()
                .getUserName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userNameText.setText(span);

        showVersionAndAccount();

        // Every entry id gets the same focus listener and this activity as its click listener, and
        // onClick tells them apart by view id. The ids must exist in user_center_activity.
        final int[] ids = new int[] { R.id.item_order, R.id.item_shopping, R.id.item_address, R.id.item_favorite,
                R.id.item_service, R.id.item_feedback, R.id.item_update };
        for (int id : ids)
        {
            View item = findViewById(id);
            item.setOnFocusChangeListener(focusChangeListener);
            item.setFocusable(true);
            item.setOnClickListener(this);
        }

        loginButton.setOnClickListener(this);
        loginButton.setOnFocusChangeListener(focusChangeListener);

        // Registering before the first refresh means later UserStateChange events reach
        // onEventMainThread, while the direct call sets the initial state.
        de.greenrobot.event.EventBus.getDefault().register(this);

        refreshLoginState();
    }

    /**
     * Fills the two tip labels. The update tip becomes "(当前版本\bV" plus the version plus ")". The
     * warehouse tip is the value of AppInstance.warehouse passed through wrapFullWidthParens. Each
     * label is set only when StringUtils.isEmptyOrZero rejects its value; otherwise it keeps the
     * layout's text.
     */
    private void showVersionAndAccount()
    {
        String version = Utils.getVersion();
        if (!StringUtils.isEmptyOrZero(version))
        {
            version = "(当前版本\bV" + version + ")";
            updateTipText.setText(version);
        }
        if (!StringUtils.isEmptyOrZero(AppInstance.warehouse))
        {
            shoppingTipText.setText(com.synerel.vstv.utils.StringUtils.wrapFullWidthParens(AppInstance.warehouse));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Orders, addresses and the logged-out login button go through UserManager.requireLogin with a
     * listener that holds this activity. Warehouse, favorites, service, feedback and the about
     * page open without any login check.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.item_order:
            {
                UserManager.getInstance().requireLogin(activityContext, new UserCenterLoginListener(this), 2);
                break;
            }

            case R.id.item_shopping:
            {
                WarehouseActivity.start(UserCenterActivity.this);
                break;
            }

            case R.id.item_address:
            {
                UserManager.getInstance().requireLogin(activityContext, new UserCenterAddressListener(this), 2);
                break;
            }

            case R.id.item_favorite:
            {
                startActivity(new Intent(UserCenterActivity.this, MyFavoriteActivity.class));
                break;
            }
            case R.id.item_service:
            {
                showServiceQrDialog();
                break;
            }

            case R.id.item_feedback:
            {
                UserFeedBackActivity.startUserFeedBack(UserCenterActivity.this);
                break;
            }

            case R.id.item_update:
            {
                startActivity(new Intent(UserCenterActivity.this, AboutUsActivity.class));
                break;
            }

            // When logged in, a confirmation dialog comes first, and its listener receives this
            // activity. When logged out, requireLogin is called with UserCenterNoopListener.
            case R.id.btn_toggle_login:
            {
                if (UserManager.getInstance().isLoggedIn())
                {
                    DialogHelper.showConfirmDialog(activityContext, "用户退出", "确定要退出示例商城？", "确认", "取消", true,
                            new UserCenterLogoutDialogListener(this));
                }
                else
                {
                    UserManager.getInstance().requireLogin(activityContext, new UserCenterNoopListener(this), 2);
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Runs each time the screen becomes visible, including a return from a sub-screen, so both the
     * page-enter record and the channel-switch event are sent on every such return.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        /**page_viptv_myaccount 个人中心*/
        CpPage.enter(new CpPage("page_viptv_myaccount"));
        ApiStats.reportEventWithValue(activityContext, "切换频道", "个人中心");
    }

    /**
     * When logged in, rebuilds the greeting, labels the button log_out, shows the logged-in
     * container and hides the title; when logged out, it does the reverse. A null user or an empty
     * head image URL falls back to the default head icon.
     */
    void refreshLoginState()
    {
        if (UserManager.getInstance().isLoggedIn())
        {
            User user = UserManager.getInstance().getUser();

            String userName = UserManager.getInstance().getUserName();
            String string = userName + "\b" + getResources().getString(R.string.user_hint);
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(
                    R.color.nav_selected_not_focus));
            SpannableStringBuilder span = new SpannableStringBuilder(string);
            span.setSpan(new TextAppearanceSpan(null, 0, 0, colorStateList, null), 0, UserManager.getInstance()
                    .getUserName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            userNameText.setText(span);

            loginButton.setText(getResources().getString(R.string.log_out));

            loggedInContainer.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);

            boolean hasImage = user != null && !StringUtils.isEmptyOrZero(user.headImageUrl);

            if (hasImage)
            {
                // The default head icon is also passed to loadImage, so it stands in while the
                // remote image loads.
                userHeadImage.loadImage(user.headImageUrl, R.drawable.default_user_head_icon);
            }
            else
            {
                userHeadImage.setImageResource(R.drawable.default_user_head_icon);
            }

            // Posting with a 0 ms delay runs UserCenterFocusRunnable on a later message-loop pass,
            // after the visibility and text changes above have taken effect.
            if (loginButton.isFocused())
            {
                loginButton.postDelayed(new UserCenterFocusRunnable(this), 0);
            }
        }
        else
        {
            loginButton.setText(getResources().getString(R.string.login));

            loggedInContainer.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so it can
     * touch the views directly.
     */
    public void onEventMainThread(Event.UserStateChange event)
    {
        refreshLoginState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The instance initializer assigns this field during construction, before onCreate runs, so it
     * is already non-null when onCreate hands it to the entries and the button.
     */
    View.OnFocusChangeListener focusChangeListener = new UserCenterFocusChangeListener(this);

    /**
     * Builds a new cancelable dialog on each call from the shared QR layout. A fixed QR drawable
     * is set as the image background, and the text is the service text and the phone line joined
     * by a newline. The content stretches to the dialog's full width.
     */
    private void showServiceQrDialog()
    {
        View customDialogView = LayoutInflater.from(this).inflate(R.layout.base_custom_dialog_qr_content, null, false);
        TVImageView contentImageView = (TVImageView) customDialogView.findViewById(R.id.content_qr_img);
        contentImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_weixin_assitant));
        TextView contentTextView = (TextView) customDialogView.findViewById(R.id.content_text);
        contentTextView.setText(getResources().getString(R.string.weixin_service_text) + "\n"
                + getResources().getString(R.string.weixin_service_tel));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        DialogBuilder builder = DialogBuilder.create(this);
        builder.setContentView(customDialogView, params);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.contact_customer_service));

        Dialog dialog = builder.build();
        dialog.show();

    }
}

/*
 * Owns the signed-in user for the whole app. On first use the singleton loads the token, secret
 * and user JSON from Prefs. refreshSession copies them into AppConfig and decides whether the user
 * name is shown masked. updateUser saves a new user and credentials; when the user appears,
 * disappears or changes id, it resets the order page, clears the address cache, posts
 * UserStateChange and shows toasts. requireLogin calls back at once when a token is present;
 * otherwise it opens the QR login dialog, wiring QrLoginDialog, DialogLoginCallback and
 * DialogCancelListener together.
 */
package com.synerel.vstv.shop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.User;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.DialogBuilder;

import java.util.regex.Pattern;

public class UserManager {
    private static UserManager instance;
    private User user;

    private String userToken;
    private String userSecret;
    private boolean maskPhone = false;

    private UserManager() {
        userToken = Prefs.getString(AppInstance.appContext, "KEY_USER_TOKEN");
        userSecret = Prefs.getString(AppInstance.appContext, "KEY_USER_SECRET");

        String json = Prefs.getString(AppInstance.appContext, "KEY_USER");
        if (json != null && json.length() > 0) {
            try {
                // If Gson cannot read the stored JSON, user stays null, yet a stored token still
                // counts as logged in.
                user = new Gson().fromJson(json, User.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        refreshSession();
    }

    private void refreshSession() {
        // Login state depends on the token alone.
        if (userToken != null && userToken.length() > 0) {
            // With a token but no stored user, AppConfig.userId becomes null while the token and
            // secret are still published.
            AppConfig.userId = user != null ? user.userId : null;
            AppConfig.userSecret = userSecret;
            AppConfig.userToken = userToken;
        }
        else {
            AppConfig.userId = null;
            AppConfig.userSecret = null;
            AppConfig.userToken = null;
        }

        // The flag is cleared before getUserName runs, so the check reads the name unmasked.
        maskPhone = false;

        // user names that are 11-digit mobile numbers get masked
        try {
            String username = getUserName();
            // Example: "13812345678" is 11 digits starting with 1 and sets maskPhone;
            // "23812345678" or a 10-character name does not. A user whose userName is null makes
            // length() throw, which is caught here and leaves maskPhone false.
            if (username.length() == 11) {
                Pattern p = Pattern.compile("^1\\d{10}$");
                maskPhone = p.matcher(username).matches();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return userToken != null && userToken.length() > 0;
    }

    public void requireLogin(Context context, LoginCallback callback, int origin) {
        if (isLoggedIn()) {
            callback.onResult(true);
            return;
        }

        showLoginDialog(context, callback, origin);
    }

    public static interface LoginCallback {
        public void onResult(boolean ok);
    }

    public User getUser() {
        return user;
    }

    public String getUserName() {
        String username = user == null ? "" : user.userName;

        // Example: "13812345678" is returned as "138****5678", keeping the first three and the
        // last four characters.
        if (maskPhone && username.length() == 11) {
            return username.substring(0, 3) + "****" + username.substring(7, 11);
        }
        else {
            return username;
        }
    }

    public void updateUser(User user, String userToken, String userSecret) {
        User oldUser = this.user;
        this.user = user;

        // Null token and secret are stored as empty strings. refreshSession runs before the change
        // check, so AppConfig already reflects the new user when the event is posted.
        this.userToken = userToken;
        this.userSecret = userSecret;

        {
            String json = new Gson().toJson(this.user);
            Prefs.putString(AppInstance.appContext, "KEY_USER", json == null ? "" : json);

            Prefs.putString(AppInstance.appContext, "KEY_USER_SECRET", this.userSecret != null ? this.userSecret : "");
            Prefs.putString(AppInstance.appContext, "KEY_USER_TOKEN", this.userToken != null ? this.userToken : "");

            refreshSession();
        }

        boolean stateChanged = false;
        // Between two non-null users, only a non-null new userId that differs from the old one
        // counts as a change. The same user with a new token does not. For example, id "7" to "9"
        // is a change, while a new id of null is not.
        if (oldUser == null && user != null || oldUser != null && user == null) {
            stateChanged = true;
        } else {
            if (oldUser != null && user != null) {
                if (user.userId != null && !user.userId.equals(oldUser.userId)) {
                    stateChanged = true;
                }
            }
        }

        if (stateChanged) {
            OrderListManager.getInstance().resetPage();
            AddressInfoCache.getInstance().clear();
            Logger.debug("user login change ...");
            de.greenrobot.event.EventBus.getDefault().post(new Event.UserStateChange(oldUser, user));
            Context context = AppInstance.appContext;
            // When both users are set, the old user's logout toast comes first and the new user's
            // login toast second; a plain login shows only the second.
            if (oldUser != null && oldUser.userName != null) {
                ToastUtils.show(oldUser.userName + " " + context.getResources().getString(R.string.sync_logout_hint));
            }
            if (user != null && user.userName != null) {
                ToastUtils.showLong(user.userName + " " + context.getResources().getString(R.string.sync_login_hint));
            }
        }
    }

    public void logout() {
        updateUser(null, null, null);
    }

    /**
     * The dialog is built before QrLoginDialog, so the QR views are found inside its
     * base_dialog_container. On success or time-out, DialogLoginCallback dismisses the dialog; on
     * cancel, DialogCancelListener stops polling and reports false to the original callback.
     */
    void showLoginDialog(final Context context, final LoginCallback callback, final int origin) {

        final View view = LayoutInflater.from(context).inflate(R.layout.base_custom_dialog_qr_content, null, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        DialogBuilder builder = DialogBuilder.create(context);
        builder.setContentView(view, lp);
        builder.setCancelable(true);
        builder.setTitle(context.getResources().getString(R.string.user_login_text));

        final Dialog dialog = builder.build();

        final QrLoginDialog qrDialog = new QrLoginDialog(context, dialog.findViewById(R.id.base_dialog_container), new DialogLoginCallback(this, dialog, callback));

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogCancelListener(this, qrDialog, callback));

        dialog.show();
        TrackingHelper.enterPageWithOrigin("page_viptv_login", origin);
        ApiStats.reportEventWithValue(context, "\u5207\u6362\u9891\u9053", "\u767b\u5f55");
    }
};

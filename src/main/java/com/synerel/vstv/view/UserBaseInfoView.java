/*
 * Builds its two children in code: a square avatar, then the name with a left margin, both centred
 * vertically. The constructor ends with refresh, so the view shows the current sign-in state as
 * soon as it is created. Callers call refresh again whenever that state changes.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.User;
import com.synerel.vstv.shop.UserManager;

/**
 * The signed-in user's avatar and name, taken from UserManager; hidden while nobody is signed in.
 */
public class UserBaseInfoView extends LinearLayout {

    private final TVImageView avatarView;
    private final TextView nameView;

    public UserBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.space_40);
        avatarView = new TVImageView(context);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(context);
        // getDimensionPixelSize already returns pixels, so the size is given in pixels to avoid
        // scaling it twice.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_content_main));
        nameView.setTextColor(getResources().getColor(R.color.white));
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.space_10);
        addView(nameView, nameParams);
        // Must come after both children exist, since refresh writes to them.
        refresh();
    }

    /**
     * Shows the user UserManager holds now, as after a sign-in.
     */
    public void refresh() {
        UserManager manager = UserManager.getInstance();
        // A signed-in manager that holds no user is treated the same as no sign-in.
        User user = manager.isLoggedIn() ? manager.getUser() : null;
        if (user == null) {
            nameView.setText("");
            // INVISIBLE keeps the view's space, so the layout around it does not shift.
            setVisibility(INVISIBLE);
            return;
        }
        nameView.setText(manager.getUserName());
        avatarView.loadImage(user.headImageUrl);
        setVisibility(VISIBLE);
    }
}

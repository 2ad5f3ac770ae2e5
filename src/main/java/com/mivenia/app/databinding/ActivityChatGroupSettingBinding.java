/*
 * Binds the group settings screen. Its ScrollView root holds rows for the group image, nickname,
 * notice, member limit and ban list, status labels each followed by a SwitchCompat, and two text
 * actions. Callers get an instance from inflate, which inflates the layout and passes its root to
 * bind, or from bind directly on a view that is already inflated. bind looks up every child by id
 * in a fixed order. It either returns a binding with all twenty fields non-null or throws an
 * exception naming the first id it could not find.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityChatGroupSettingBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it typed as ScrollView rather than as a plain
     * View.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field holds the child view that bind found under the R.id entry of the same
     * name. The fields are final and are set once by the constructor.
     */
    @NonNull
    public final LinearLayout rlModifyImg;

    /**
     * bind finds headImg by id anywhere beneath the root, so it need not be a direct child of the
     * rlModifyImg row.
     */
    @NonNull
    public final ImageView headImg;

    @NonNull
    public final TextView nickNameTv;

    @NonNull
    public final ImageView ivNicknameArrow;

    @NonNull
    public final LinearLayout rlGroupNotify;

    @NonNull
    public final TextView tvGroupNotification;

    @NonNull
    public final LinearLayout rlMaxMember;

    @NonNull
    public final TextView tvMaximumPeople;

    @NonNull
    public final LinearLayout rlBanlistMember;

    @NonNull
    public final TextView tvBanPeople;

    @NonNull
    public final TextView tvBannedStatus;

    /**
     * bind fills these in the order they are declared, so the field order is also the order in
     * which a missing id is detected.
     */
    @NonNull
    public final SwitchCompat switchMsgBanned;

    @NonNull
    public final TextView tvVoiceStatus;

    @NonNull
    public final SwitchCompat switchVoiceBanned;

    @NonNull
    public final TextView tvImgStatus;

    @NonNull
    public final SwitchCompat switchImgBanned;

    @NonNull
    public final SwitchCompat switchMsgTop;

    @NonNull
    public final SwitchCompat switchMsgImmunity;

    @NonNull
    public final TextView tvDeleteMsg;

    @NonNull
    public final TextView tvDropGroup;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityChatGroupSettingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout rlModifyImg, @NonNull ImageView headImg, @NonNull TextView nickNameTv, @NonNull ImageView ivNicknameArrow, @NonNull LinearLayout rlGroupNotify, @NonNull TextView tvGroupNotification, @NonNull LinearLayout rlMaxMember, @NonNull TextView tvMaximumPeople, @NonNull LinearLayout rlBanlistMember, @NonNull TextView tvBanPeople, @NonNull TextView tvBannedStatus, @NonNull SwitchCompat switchMsgBanned, @NonNull TextView tvVoiceStatus, @NonNull SwitchCompat switchVoiceBanned, @NonNull TextView tvImgStatus, @NonNull SwitchCompat switchImgBanned, @NonNull SwitchCompat switchMsgTop, @NonNull SwitchCompat switchMsgImmunity, @NonNull TextView tvDeleteMsg, @NonNull TextView tvDropGroup) {
        this.rootView = rootView;
        this.rlModifyImg = rlModifyImg;
        this.headImg = headImg;
        this.nickNameTv = nickNameTv;
        this.ivNicknameArrow = ivNicknameArrow;
        this.rlGroupNotify = rlGroupNotify;
        this.tvGroupNotification = tvGroupNotification;
        this.rlMaxMember = rlMaxMember;
        this.tvMaximumPeople = tvMaximumPeople;
        this.rlBanlistMember = rlBanlistMember;
        this.tvBanPeople = tvBanPeople;
        this.tvBannedStatus = tvBannedStatus;
        this.switchMsgBanned = switchMsgBanned;
        this.tvVoiceStatus = tvVoiceStatus;
        this.switchVoiceBanned = switchVoiceBanned;
        this.tvImgStatus = tvImgStatus;
        this.switchImgBanned = switchImgBanned;
        this.switchMsgTop = switchMsgTop;
        this.switchMsgImmunity = switchMsgImmunity;
        this.tvDeleteMsg = tvDeleteMsg;
        this.tvDropGroup = tvDropGroup;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout parameters from a container and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatGroupSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view. parent, if given, only
        // supplies layout parameters, and attachment happens in the branch below.
        View root = inflater.inflate(R.layout.activity_chat_group_setting, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. A null parent then throws
            // NullPointerException, so this combination needs a real container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatGroupSettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;
        // The labelled block is the single exit for every failed lookup. Each break skips the
        // remaining lookups and the return, landing on the error path after the block.
        missingId: {
            // Lookups run top to bottom in field order. When several ids are absent, only the
            // first one reached is reported; if rlModifyImg is among them, it is the one named.
            id = R.id.rlModifyImg;
            // findChildViewById searches beneath rootView and returns null when no view has this
            // id. A view of another class under this id fails with ClassCastException instead of
            // taking the break.
            LinearLayout rlModifyImg = ViewBindings.findChildViewById(rootView, id);
            if (rlModifyImg == null) {
                break missingId;
            }

            id = R.id.headImg;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.nickNameTv;
            TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
            if (nickNameTv == null) {
                break missingId;
            }

            id = R.id.ivNicknameArrow;
            ImageView ivNicknameArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivNicknameArrow == null) {
                break missingId;
            }

            id = R.id.rlGroupNotify;
            LinearLayout rlGroupNotify = ViewBindings.findChildViewById(rootView, id);
            if (rlGroupNotify == null) {
                break missingId;
            }

            id = R.id.tvGroupNotification;
            TextView tvGroupNotification = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupNotification == null) {
                break missingId;
            }

            id = R.id.rlMaxMember;
            LinearLayout rlMaxMember = ViewBindings.findChildViewById(rootView, id);
            if (rlMaxMember == null) {
                break missingId;
            }

            id = R.id.tvMaximumPeople;
            TextView tvMaximumPeople = ViewBindings.findChildViewById(rootView, id);
            if (tvMaximumPeople == null) {
                break missingId;
            }

            id = R.id.rlBanlistMember;
            LinearLayout rlBanlistMember = ViewBindings.findChildViewById(rootView, id);
            if (rlBanlistMember == null) {
                break missingId;
            }

            id = R.id.tvBanPeople;
            TextView tvBanPeople = ViewBindings.findChildViewById(rootView, id);
            if (tvBanPeople == null) {
                break missingId;
            }

            id = R.id.tvBannedStatus;
            TextView tvBannedStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvBannedStatus == null) {
                break missingId;
            }

            id = R.id.switchMsgBanned;
            SwitchCompat switchMsgBanned = ViewBindings.findChildViewById(rootView, id);
            if (switchMsgBanned == null) {
                break missingId;
            }

            id = R.id.tvVoiceStatus;
            TextView tvVoiceStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceStatus == null) {
                break missingId;
            }

            id = R.id.switchVoiceBanned;
            SwitchCompat switchVoiceBanned = ViewBindings.findChildViewById(rootView, id);
            if (switchVoiceBanned == null) {
                break missingId;
            }

            id = R.id.tvImgStatus;
            TextView tvImgStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvImgStatus == null) {
                break missingId;
            }

            id = R.id.switchImgBanned;
            SwitchCompat switchImgBanned = ViewBindings.findChildViewById(rootView, id);
            if (switchImgBanned == null) {
                break missingId;
            }

            id = R.id.switchMsgTop;
            SwitchCompat switchMsgTop = ViewBindings.findChildViewById(rootView, id);
            if (switchMsgTop == null) {
                break missingId;
            }

            id = R.id.switchMsgImmunity;
            SwitchCompat switchMsgImmunity = ViewBindings.findChildViewById(rootView, id);
            if (switchMsgImmunity == null) {
                break missingId;
            }

            id = R.id.tvDeleteMsg;
            TextView tvDeleteMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteMsg == null) {
                break missingId;
            }

            id = R.id.tvDropGroup;
            TextView tvDropGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvDropGroup == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The cast to ScrollView throws
            // ClassCastException if the layout's root is another type.
            return new ActivityChatGroupSettingBinding((ScrollView) rootView, rlModifyImg, headImg, nickNameTv, ivNicknameArrow, rlGroupNotify, tvGroupNotification, rlMaxMember, tvMaximumPeople, rlBanlistMember, tvBanPeople, tvBannedStatus, switchMsgBanned, tvVoiceStatus, switchVoiceBanned, tvImgStatus, switchImgBanned, switchMsgTop, switchMsgImmunity, tvDeleteMsg, tvDropGroup);
        }
        // Turns the numeric id into its full resource name so the message says which view was
        // missing. If only headImg were absent, id would equal R.id.headImg and the name would end
        // in id/headImg.
        String missingId = rootView.getResources().getResourceName(id);
        // The decoded prefix is joined with that name and thrown as a NullPointerException. A
        // layout missing any required child therefore fails at bind time rather than when the
        // field is first used.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}

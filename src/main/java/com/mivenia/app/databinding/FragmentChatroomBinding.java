/*
 * Binds the fragment_chatroom view tree to one object with typed references to its LinearLayout
 * root and 34 named children, including app widgets (AutoHidePanelRecyclerView, RecordButton) and
 * a PanelView. Both inflate overloads create the tree and delegate to bind. bind resolves the 34
 * ids one after another in field order and throws at the first miss. The constructor's parameter
 * order, bind's lookups and bind's final constructor call all use that same order, so a view added
 * to the layout must be added in all three places. Fields are final and public, so callers read
 * them directly and cannot swap a view after binding.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.effective.android.panel.view.panel.PanelView;
import com.mivenia.app.widget.AutoHidePanelRecyclerView;
import com.mivenia.app.widget.RecordButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentChatroomBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the chat room layout's top element must stay a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView titletv;

    @NonNull
    public final TextView onlinecount;

    @NonNull
    public final TextView tvRoomCount;

    @NonNull
    public final TextView tvConnectStatus;

    @NonNull
    public final ImageView refreshicon;

    @NonNull
    public final ImageView ivGroupSetting;

    /**
     * Typed as plain View, so any view class under this id is accepted and only View methods are
     * available without a cast.
     */
    @NonNull
    public final View viewTopLine;

    @NonNull
    public final LinearLayout noticePanel;

    @NonNull
    public final TextView noticetv;

    @NonNull
    public final ImageView righticon;

    /**
     * A SwipeRefreshLayout here, whereas FragmentAccountFlowBinding's field of the same name is a
     * SmartRefreshLayout, so the two cannot be handled by shared code typed to either class.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Typed as the app's AutoHidePanelRecyclerView, so the layout must declare that exact class or
     * a subclass under this id, or bind fails with ClassCastException.
     */
    @NonNull
    public final AutoHidePanelRecyclerView messageListView;

    @NonNull
    public final TextView messageSyncTips;

    @NonNull
    public final ImageView backmsgButton;

    @NonNull
    public final TextView tvUnreadmsgCount;

    @NonNull
    public final LinearLayout repliedMsg;

    @NonNull
    public final TextView repliedMsgTitle;

    @NonNull
    public final TextView repliedMsgContent;

    @NonNull
    public final ImageView closeRepliedMsg;

    @NonNull
    public final TextView forbiddintip;

    @NonNull
    public final TextView bantalk;

    @NonNull
    public final FrameLayout flLockedUser;

    @NonNull
    public final TextView unlogintip;

    @NonNull
    public final TextView showlogin;

    @NonNull
    public final LinearLayout editdiv;

    @NonNull
    public final ImageView ivVoice;

    /**
     * msgedit is an EditText, so callers can read and change its text directly through this field.
     */
    @NonNull
    public final EditText msgedit;

    /**
     * RecordButton is an app widget class; like messageListView it must match the class declared
     * in the layout.
     */
    @NonNull
    public final RecordButton btnAudio;

    @NonNull
    public final TextView sendmsg;

    @NonNull
    public final ImageView addmore;

    /**
     * PanelView comes from the panel library imported above; its id in the layout is
     * panel_emotion, not panelEmotion.
     */
    @NonNull
    public final PanelView panelEmotion;

    /**
     * chooseCamera and chooseGallery are bound from the ids choose_camera and choose_gallery; a
     * layout using camel-case ids would not match.
     */
    @NonNull
    public final TextView chooseCamera;

    @NonNull
    public final TextView chooseGallery;

    /**
     * Private, with 35 parameters in field order; bind's constructor call passes them
     * positionally, so reordering either side silently swaps same-typed views such as the many
     * TextViews.
     */
    private FragmentChatroomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView titletv, @NonNull TextView onlinecount, @NonNull TextView tvRoomCount, @NonNull TextView tvConnectStatus, @NonNull ImageView refreshicon, @NonNull ImageView ivGroupSetting, @NonNull View viewTopLine, @NonNull LinearLayout noticePanel, @NonNull TextView noticetv, @NonNull ImageView righticon, @NonNull SwipeRefreshLayout refreshLayout, @NonNull AutoHidePanelRecyclerView messageListView, @NonNull TextView messageSyncTips, @NonNull ImageView backmsgButton, @NonNull TextView tvUnreadmsgCount, @NonNull LinearLayout repliedMsg, @NonNull TextView repliedMsgTitle, @NonNull TextView repliedMsgContent, @NonNull ImageView closeRepliedMsg, @NonNull TextView forbiddintip, @NonNull TextView bantalk, @NonNull FrameLayout flLockedUser, @NonNull TextView unlogintip, @NonNull TextView showlogin, @NonNull LinearLayout editdiv, @NonNull ImageView ivVoice, @NonNull EditText msgedit, @NonNull RecordButton btnAudio, @NonNull TextView sendmsg, @NonNull ImageView addmore, @NonNull PanelView panelEmotion, @NonNull TextView chooseCamera, @NonNull TextView chooseGallery) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.titletv = titletv;
        this.onlinecount = onlinecount;
        this.tvRoomCount = tvRoomCount;
        this.tvConnectStatus = tvConnectStatus;
        this.refreshicon = refreshicon;
        this.ivGroupSetting = ivGroupSetting;
        this.viewTopLine = viewTopLine;
        this.noticePanel = noticePanel;
        this.noticetv = noticetv;
        this.righticon = righticon;
        this.refreshLayout = refreshLayout;
        this.messageListView = messageListView;
        this.messageSyncTips = messageSyncTips;
        this.backmsgButton = backmsgButton;
        this.tvUnreadmsgCount = tvUnreadmsgCount;
        this.repliedMsg = repliedMsg;
        this.repliedMsgTitle = repliedMsgTitle;
        this.repliedMsgContent = repliedMsgContent;
        this.closeRepliedMsg = closeRepliedMsg;
        this.forbiddintip = forbiddintip;
        this.bantalk = bantalk;
        this.flLockedUser = flLockedUser;
        this.unlogintip = unlogintip;
        this.showlogin = showlogin;
        this.editdiv = editdiv;
        this.ivVoice = ivVoice;
        this.msgedit = msgedit;
        this.btnAudio = btnAudio;
        this.sendmsg = sendmsg;
        this.addmore = addmore;
        this.panelEmotion = panelEmotion;
        this.chooseCamera = chooseCamera;
        this.chooseGallery = chooseGallery;
    }

    /**
     * Returns the root narrowed to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no container LayoutParams and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root, which bind requires;
        // parent is used only to build LayoutParams.
        View root = inflater.inflate(R.layout.fragment_chatroom, parent, false);
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatroomBinding bind(@NonNull View rootView) {
        // Tracks the id being tried so that after a break it names the view that was not found.
        int id;
        // Every one of the 34 lookups breaks out of this block on null; reaching the return means
        // all were found.
        missingId: {
            id = R.id.ivBack;
            // findChildViewById infers the target type from the variable, so a view of another
            // class under this id throws ClassCastException here rather than breaking out.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.titletv;
            TextView titletv = ViewBindings.findChildViewById(rootView, id);
            if (titletv == null) {
                break missingId;
            }

            id = R.id.onlinecount;
            TextView onlinecount = ViewBindings.findChildViewById(rootView, id);
            if (onlinecount == null) {
                break missingId;
            }

            id = R.id.tvRoomCount;
            TextView tvRoomCount = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomCount == null) {
                break missingId;
            }

            id = R.id.tvConnectStatus;
            TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectStatus == null) {
                break missingId;
            }

            id = R.id.refreshicon;
            ImageView refreshicon = ViewBindings.findChildViewById(rootView, id);
            if (refreshicon == null) {
                break missingId;
            }

            id = R.id.ivGroupSetting;
            ImageView ivGroupSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetting == null) {
                break missingId;
            }

            id = R.id.viewTopLine;
            // Because the variable is View, this lookup can fail only by being absent, never by
            // class.
            View viewTopLine = ViewBindings.findChildViewById(rootView, id);
            if (viewTopLine == null) {
                break missingId;
            }

            id = R.id.noticePanel;
            LinearLayout noticePanel = ViewBindings.findChildViewById(rootView, id);
            if (noticePanel == null) {
                break missingId;
            }

            id = R.id.noticetv;
            TextView noticetv = ViewBindings.findChildViewById(rootView, id);
            if (noticetv == null) {
                break missingId;
            }

            id = R.id.righticon;
            ImageView righticon = ViewBindings.findChildViewById(rootView, id);
            if (righticon == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.messageListView;
            // The id in the layout is messageListView but the class must be
            // AutoHidePanelRecyclerView; a plain RecyclerView under this id fails with
            // ClassCastException.
            AutoHidePanelRecyclerView messageListView = ViewBindings.findChildViewById(rootView, id);
            if (messageListView == null) {
                break missingId;
            }

            id = R.id.messageSyncTips;
            TextView messageSyncTips = ViewBindings.findChildViewById(rootView, id);
            if (messageSyncTips == null) {
                break missingId;
            }

            id = R.id.backmsgButton;
            ImageView backmsgButton = ViewBindings.findChildViewById(rootView, id);
            if (backmsgButton == null) {
                break missingId;
            }

            id = R.id.tvUnreadmsgCount;
            TextView tvUnreadmsgCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUnreadmsgCount == null) {
                break missingId;
            }

            id = R.id.repliedMsg;
            LinearLayout repliedMsg = ViewBindings.findChildViewById(rootView, id);
            if (repliedMsg == null) {
                break missingId;
            }

            id = R.id.repliedMsgTitle;
            TextView repliedMsgTitle = ViewBindings.findChildViewById(rootView, id);
            if (repliedMsgTitle == null) {
                break missingId;
            }

            id = R.id.repliedMsgContent;
            TextView repliedMsgContent = ViewBindings.findChildViewById(rootView, id);
            if (repliedMsgContent == null) {
                break missingId;
            }

            id = R.id.closeRepliedMsg;
            ImageView closeRepliedMsg = ViewBindings.findChildViewById(rootView, id);
            if (closeRepliedMsg == null) {
                break missingId;
            }

            id = R.id.forbiddintip;
            TextView forbiddintip = ViewBindings.findChildViewById(rootView, id);
            if (forbiddintip == null) {
                break missingId;
            }

            id = R.id.bantalk;
            TextView bantalk = ViewBindings.findChildViewById(rootView, id);
            if (bantalk == null) {
                break missingId;
            }

            id = R.id.flLockedUser;
            FrameLayout flLockedUser = ViewBindings.findChildViewById(rootView, id);
            if (flLockedUser == null) {
                break missingId;
            }

            id = R.id.unlogintip;
            TextView unlogintip = ViewBindings.findChildViewById(rootView, id);
            if (unlogintip == null) {
                break missingId;
            }

            id = R.id.showlogin;
            TextView showlogin = ViewBindings.findChildViewById(rootView, id);
            if (showlogin == null) {
                break missingId;
            }

            id = R.id.editdiv;
            LinearLayout editdiv = ViewBindings.findChildViewById(rootView, id);
            if (editdiv == null) {
                break missingId;
            }

            id = R.id.ivVoice;
            ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivVoice == null) {
                break missingId;
            }

            id = R.id.msgedit;
            EditText msgedit = ViewBindings.findChildViewById(rootView, id);
            if (msgedit == null) {
                break missingId;
            }

            id = R.id.btnAudio;
            RecordButton btnAudio = ViewBindings.findChildViewById(rootView, id);
            if (btnAudio == null) {
                break missingId;
            }

            id = R.id.sendmsg;
            TextView sendmsg = ViewBindings.findChildViewById(rootView, id);
            if (sendmsg == null) {
                break missingId;
            }

            id = R.id.addmore;
            ImageView addmore = ViewBindings.findChildViewById(rootView, id);
            if (addmore == null) {
                break missingId;
            }

            id = R.id.panel_emotion;
            // Uses the snake-case id panel_emotion; renaming it in the layout without changing
            // this line sends bind down the missing-id path.
            PanelView panelEmotion = ViewBindings.findChildViewById(rootView, id);
            if (panelEmotion == null) {
                break missingId;
            }

            id = R.id.choose_camera;
            TextView chooseCamera = ViewBindings.findChildViewById(rootView, id);
            if (chooseCamera == null) {
                break missingId;
            }

            id = R.id.choose_gallery;
            TextView chooseGallery = ViewBindings.findChildViewById(rootView, id);
            if (chooseGallery == null) {
                break missingId;
            }

            // Argument order must mirror the constructor's parameter order exactly; the root cast
            // throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentChatroomBinding((LinearLayout) rootView, ivBack, titletv, onlinecount, tvRoomCount, tvConnectStatus, refreshicon, ivGroupSetting, viewTopLine, noticePanel, noticetv, righticon, refreshLayout, messageListView, messageSyncTips, backmsgButton, tvUnreadmsgCount, repliedMsg, repliedMsgTitle, repliedMsgContent, closeRepliedMsg, forbiddintip, bantalk, flLockedUser, unlogintip, showlogin, editdiv, ivVoice, msgedit, btnAudio, sendmsg, addmore, panelEmotion, chooseCamera, chooseGallery);
        }
        // Worked case: the first 33 views are found and choose_gallery is not, so id still equals
        // R.id.choose_gallery and the name has the form package:id/choose_gallery.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is named, so after adding it back, another missing view may
        // surface on the next run.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}

/*
 * Holds direct references to the 27 child views of the fragment_pad_chat_list layout. These range
 * from the message list and refresh container, through the sticky, private, filter and command
 * panels, to the input row and send buttons. Callers either inflate, which builds the tree and
 * hands it to bind, or call bind on a tree they already have. bind finds each view by id in a
 * fixed order and constructs the holder only when every one is present. getRoot and getTypedRoot
 * return the same RelativeLayout and differ only in declared type.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baijiayun.liveuibase.R;

public final class FragmentPadChatListBinding {

    /**
     * The root stays private and is reached through getRoot or getTypedRoot. bind casts the
     * inflated root to RelativeLayout before it is stored here.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the first view bind looks up, so a layout missing it fails before any other view is
     * checked.
     */
    @NonNull
    public final LinearLayout activityLiveRoomNewMessageReminderContainer;

    /**
     * Public and final like every child field, so callers may change the view's state but cannot
     * replace the reference.
     */
    @NonNull
    public final LinearLayout chatInputLl;

    @NonNull
    public final TextView chatNoMessageTv;

    @NonNull
    public final TextView chatPrivateStart;

    /**
     * Declared with its library class, so the view with chat_recycler_view must be a RecyclerView
     * or a subclass; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RecyclerView chatRecyclerView;

    @NonNull
    public final ConstraintLayout fragmentChatCommandBubbleContainer;

    /**
     * Three views use ConstraintLayout: this one, the bubble container and the sticky container.
     * bind's assignment requires that class or a subclass at each of those ids.
     */
    @NonNull
    public final ConstraintLayout fragmentChatCommandCountdownContainer;

    @NonNull
    public final TextView fragmentChatCommandCountdownTv;

    @NonNull
    public final RelativeLayout fragmentChatFilter;

    @NonNull
    public final TextView fragmentChatFilterClose;

    /**
     * Typed as plain View, so the lookup for this id accepts any view class. The same holds for
     * fragmentChatLineTop and viewDiv.
     */
    @NonNull
    public final View fragmentChatLineBottom;

    @NonNull
    public final View fragmentChatLineTop;

    @NonNull
    public final TextView fragmentChatPrivateEndBtn;

    @NonNull
    public final RelativeLayout fragmentChatPrivateStatusContainer;

    @NonNull
    public final TextView fragmentChatPrivateUser;

    @NonNull
    public final ConstraintLayout fragmentChatStickyContainer;

    @NonNull
    public final LinearLayout fragmentChatStickyItemContainer;

    @NonNull
    public final TextView fragmentChatStickyOutOf3;

    /**
     * Typed as AppCompatImageView rather than ImageView, unlike languageSelectBtn, so the view
     * with fragment_chat_sticky_pack_up must be that subclass.
     */
    @NonNull
    public final AppCompatImageView fragmentChatStickyPackUp;

    @NonNull
    public final ScrollView fragmentChatStickyScrollContainer;

    @NonNull
    public final ImageView languageSelectBtn;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView sendMessageBtn;

    @NonNull
    public final TextView sendMessageBtnBack;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvCommand;

    @NonNull
    public final View viewDiv;

    /**
     * Only bind calls this private constructor, after every lookup has succeeded, so none of the
     * arguments is null. Parameters follow the same order as the fields and as the call in bind.
     */
    private FragmentPadChatListBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout activityLiveRoomNewMessageReminderContainer,
            @NonNull LinearLayout chatInputLl, @NonNull TextView chatNoMessageTv,
            @NonNull TextView chatPrivateStart, @NonNull RecyclerView chatRecyclerView,
            @NonNull ConstraintLayout fragmentChatCommandBubbleContainer,
            @NonNull ConstraintLayout fragmentChatCommandCountdownContainer,
            @NonNull TextView fragmentChatCommandCountdownTv,
            @NonNull RelativeLayout fragmentChatFilter, @NonNull TextView fragmentChatFilterClose,
            @NonNull View fragmentChatLineBottom, @NonNull View fragmentChatLineTop,
            @NonNull TextView fragmentChatPrivateEndBtn,
            @NonNull RelativeLayout fragmentChatPrivateStatusContainer,
            @NonNull TextView fragmentChatPrivateUser,
            @NonNull ConstraintLayout fragmentChatStickyContainer,
            @NonNull LinearLayout fragmentChatStickyItemContainer,
            @NonNull TextView fragmentChatStickyOutOf3,
            @NonNull AppCompatImageView fragmentChatStickyPackUp,
            @NonNull ScrollView fragmentChatStickyScrollContainer,
            @NonNull ImageView languageSelectBtn, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView sendMessageBtn, @NonNull TextView sendMessageBtnBack,
            @NonNull TextView tv, @NonNull TextView tvCommand, @NonNull View viewDiv) {
        this.rootView = rootView;
        this.activityLiveRoomNewMessageReminderContainer = activityLiveRoomNewMessageReminderContainer;
        this.chatInputLl = chatInputLl;
        this.chatNoMessageTv = chatNoMessageTv;
        this.chatPrivateStart = chatPrivateStart;
        this.chatRecyclerView = chatRecyclerView;
        this.fragmentChatCommandBubbleContainer = fragmentChatCommandBubbleContainer;
        this.fragmentChatCommandCountdownContainer = fragmentChatCommandCountdownContainer;
        this.fragmentChatCommandCountdownTv = fragmentChatCommandCountdownTv;
        this.fragmentChatFilter = fragmentChatFilter;
        this.fragmentChatFilterClose = fragmentChatFilterClose;
        this.fragmentChatLineBottom = fragmentChatLineBottom;
        this.fragmentChatLineTop = fragmentChatLineTop;
        this.fragmentChatPrivateEndBtn = fragmentChatPrivateEndBtn;
        this.fragmentChatPrivateStatusContainer = fragmentChatPrivateStatusContainer;
        this.fragmentChatPrivateUser = fragmentChatPrivateUser;
        this.fragmentChatStickyContainer = fragmentChatStickyContainer;
        this.fragmentChatStickyItemContainer = fragmentChatStickyItemContainer;
        this.fragmentChatStickyOutOf3 = fragmentChatStickyOutOf3;
        this.fragmentChatStickyPackUp = fragmentChatStickyPackUp;
        this.fragmentChatStickyScrollContainer = fragmentChatStickyScrollContainer;
        this.languageSelectBtn = languageSelectBtn;
        this.refreshLayout = refreshLayout;
        this.sendMessageBtn = sendMessageBtn;
        this.sendMessageBtnBack = sendMessageBtnBack;
        this.tv = tv;
        this.tvCommand = tvCommand;
        this.viewDiv = viewDiv;
    }

    /**
     * Returns the same object as getTypedRoot, widened to View for code that needs no
     * layout-specific methods.
     */
    @NonNull
    public View getRoot() {
        return getTypedRoot();
    }

    /**
     * Gives the root as RelativeLayout, the same object bind cast from the inflated root.
     */
    @NonNull
    public RelativeLayout getTypedRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root stays detached and gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static FragmentPadChatListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPadChatListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and the parent is used only for layout parameters.
        // The addView below attaches the root when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_pad_chat_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so a failed lookup throws with the root already added
        // to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentPadChatListBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so the error names the missing one
        int id;
        // Each step stores the id before searching, then breaks out of this block on the first
        // null result. Later lookups are skipped, so when several views are absent only the
        // earliest in this order is reported.
        missingId: {
            // findViewById searches the root and its descendants, so a view with this id anywhere
            // in the tree satisfies the lookup.
            id = R.id.activity_live_room_new_message_reminder_container;
            LinearLayout activityLiveRoomNewMessageReminderContainer = rootView.findViewById(id);
            if (activityLiveRoomNewMessageReminderContainer == null) {
                break missingId;
            }

            id = R.id.chat_input_ll;
            LinearLayout chatInputLl = rootView.findViewById(id);
            if (chatInputLl == null) {
                break missingId;
            }

            id = R.id.chat_no_message_tv;
            TextView chatNoMessageTv = rootView.findViewById(id);
            if (chatNoMessageTv == null) {
                break missingId;
            }

            id = R.id.chat_private_start;
            TextView chatPrivateStart = rootView.findViewById(id);
            if (chatPrivateStart == null) {
                break missingId;
            }

            // For example, if chat_recycler_view is missing, the four earlier lookups succeed, id
            // holds R.id.chat_recycler_view at the break, and the exception names that id.
            id = R.id.chat_recycler_view;
            RecyclerView chatRecyclerView = rootView.findViewById(id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_chat_command_bubble_container;
            ConstraintLayout fragmentChatCommandBubbleContainer = rootView.findViewById(id);
            if (fragmentChatCommandBubbleContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_command_countdown_container;
            ConstraintLayout fragmentChatCommandCountdownContainer = rootView.findViewById(id);
            if (fragmentChatCommandCountdownContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_command_countdown_tv;
            TextView fragmentChatCommandCountdownTv = rootView.findViewById(id);
            if (fragmentChatCommandCountdownTv == null) {
                break missingId;
            }

            id = R.id.fragment_chat_filter;
            RelativeLayout fragmentChatFilter = rootView.findViewById(id);
            if (fragmentChatFilter == null) {
                break missingId;
            }

            id = R.id.fragment_chat_filter_close;
            TextView fragmentChatFilterClose = rootView.findViewById(id);
            if (fragmentChatFilterClose == null) {
                break missingId;
            }

            id = R.id.fragment_chat_line_bottom;
            View fragmentChatLineBottom = rootView.findViewById(id);
            if (fragmentChatLineBottom == null) {
                break missingId;
            }

            id = R.id.fragment_chat_line_top;
            View fragmentChatLineTop = rootView.findViewById(id);
            if (fragmentChatLineTop == null) {
                break missingId;
            }

            id = R.id.fragment_chat_private_end_btn;
            TextView fragmentChatPrivateEndBtn = rootView.findViewById(id);
            if (fragmentChatPrivateEndBtn == null) {
                break missingId;
            }

            id = R.id.fragment_chat_private_status_container;
            RelativeLayout fragmentChatPrivateStatusContainer = rootView.findViewById(id);
            if (fragmentChatPrivateStatusContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_private_user;
            TextView fragmentChatPrivateUser = rootView.findViewById(id);
            if (fragmentChatPrivateUser == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_container;
            ConstraintLayout fragmentChatStickyContainer = rootView.findViewById(id);
            if (fragmentChatStickyContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_item_container;
            LinearLayout fragmentChatStickyItemContainer = rootView.findViewById(id);
            if (fragmentChatStickyItemContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_out_of_3;
            TextView fragmentChatStickyOutOf3 = rootView.findViewById(id);
            if (fragmentChatStickyOutOf3 == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_pack_up;
            AppCompatImageView fragmentChatStickyPackUp = rootView.findViewById(id);
            if (fragmentChatStickyPackUp == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_scroll_container;
            ScrollView fragmentChatStickyScrollContainer = rootView.findViewById(id);
            if (fragmentChatStickyScrollContainer == null) {
                break missingId;
            }

            id = R.id.language_select_btn;
            ImageView languageSelectBtn = rootView.findViewById(id);
            if (languageSelectBtn == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.send_message_btn;
            TextView sendMessageBtn = rootView.findViewById(id);
            if (sendMessageBtn == null) {
                break missingId;
            }

            id = R.id.send_message_btn_back;
            TextView sendMessageBtnBack = rootView.findViewById(id);
            if (sendMessageBtnBack == null) {
                break missingId;
            }

            // Lookups use the R.id names as written, including the camel-case tv, tvCommand and
            // viewDiv. An id that exists elsewhere but not in this layout makes the lookup return
            // null.
            id = R.id.tv;
            TextView tv = rootView.findViewById(id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tvCommand;
            TextView tvCommand = rootView.findViewById(id);
            if (tvCommand == null) {
                break missingId;
            }

            // viewDiv is the last lookup, so reaching the return means all 27 ids resolved.
            id = R.id.viewDiv;
            View viewDiv = rootView.findViewById(id);
            if (viewDiv == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. Many neighbors share the
            // TextView type, so swapping two of them would still compile but would bind views to
            // the wrong fields.
            return new FragmentPadChatListBinding((RelativeLayout) rootView,
                    activityLiveRoomNewMessageReminderContainer, chatInputLl, chatNoMessageTv,
                    chatPrivateStart, chatRecyclerView, fragmentChatCommandBubbleContainer,
                    fragmentChatCommandCountdownContainer, fragmentChatCommandCountdownTv,
                    fragmentChatFilter, fragmentChatFilterClose, fragmentChatLineBottom,
                    fragmentChatLineTop, fragmentChatPrivateEndBtn,
                    fragmentChatPrivateStatusContainer, fragmentChatPrivateUser,
                    fragmentChatStickyContainer, fragmentChatStickyItemContainer,
                    fragmentChatStickyOutOf3, fragmentChatStickyPackUp, fragmentChatStickyScrollContainer,
                    languageSelectBtn, refreshLayout, sendMessageBtn, sendMessageBtnBack, tv,
                    tvCommand, viewDiv);
        }
        // Reached only through a break, with id holding the failed lookup. getResourceName
        // converts that id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

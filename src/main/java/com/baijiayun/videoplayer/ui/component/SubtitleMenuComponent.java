/*
 * Shows a subtitle menu panel with a switch that turns subtitles on or off and a list of the
 * video's subtitle tracks, with the chosen track highlighted. Component events toggle or hide the
 * panel, a custom event hides it outside landscape, and a single tap hides it. When the player
 * reports STATE_PREPARED, the list adapter is set up or refreshed and the track flagged as default
 * becomes the selection. The switch and row taps report back through notifyComponentEvent, with
 * the switch state or the chosen track's url.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;
import com.baijiayun.videoplayer.ui.widget.VideoPlayerView;

import java.util.List;

public class SubtitleMenuComponent extends BaseComponent implements OnTouchGestureListener {
  private Switch subtitleSwitch;
  private RecyclerView recyclerView;
  private SubtitleAdapter subtitleAdapter;

  private int selectedPosition = 0; // the chosen subtitle's index + 1, 0 before any

  public SubtitleMenuComponent(Context context) {
    super(context);
  }

  @Override
  public void onComponentEvent(int eventCode, Bundle bundle) {
    super.onComponentEvent(eventCode, bundle);
    switch (eventCode) {
      case -80020:
        try {
          // The panel is shown only when the request flag is true and the panel is currently GONE;
          // every other case hides it. For example, true while GONE shows it, true while VISIBLE
          // hides it, and false always hides it. A null bundle throws inside the try and is only
          // logged.
          getView().setVisibility(bundle.getBoolean("req_toggle_subtitle") && getView().getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case -80034:
        getView().setVisibility(View.GONE);
        break;
    }
  }

  @Override
  protected View onCreateComponentView(Context context) {
    return View.inflate(context, R.layout.bjy_pb_layout_subtitle_menu_component, null);
  }

  @Override
  public void onCustomEvent(int eventCode, Bundle bundle) {
    super.onCustomEvent(eventCode, bundle);
    switch (eventCode) {
      case -80006:
        // isLandscape is inherited state, so in portrait this event always closes the menu.
        if (!isLandscape) {
          getView().setVisibility(View.GONE);
        }
        break;
    }
  }

  @Override
  protected void onInitView() {
    subtitleSwitch = (Switch) findViewById(R.id.subtitle_switch);
    recyclerView = (RecyclerView) findViewById(R.id.subtitle_list_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // Only the switch state is reported here; the list and its highlight are left as they are.
    subtitleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      notifyComponentEvent(-80021, BundlePool.obtain(isChecked));
    });
  }

  @Override
  public void onPlayerEvent(int eventCode, Bundle bundle) {
    switch (eventCode) {
      case VideoPlayerView.PLAYER_EVENT_ON_STATUS_CHANGE:
        PlayerStatus playerStatus = (PlayerStatus) bundle.getSerializable(BundlePool.SERIALIZABLE_DATA);
        if (playerStatus == PlayerStatus.STATE_PREPARED) {
          // The adapter is created on the first prepared status and only refreshed on later ones,
          // so the RecyclerView keeps one adapter instance.
          if (subtitleAdapter == null) {
            subtitleAdapter = new SubtitleAdapter();
            recyclerView.setAdapter(subtitleAdapter);
          } else {
            subtitleAdapter.notifyDataSetChanged();
          }
          List<SubtitleItem> subtitleItemList = getStateGetter().getVideoInfo().getSubtitleItemList();
          // With a null list, or with no item flagged as default, the earlier selection is kept.
          // The first default wins: for tracks [A, B(default)] selectedPosition becomes 2, which
          // highlights row 1.
          if(subtitleItemList == null) return;
          for (int i = 0; i < subtitleItemList.size(); i++) {
            if (subtitleItemList.get(i).isDefault) {
              selectedPosition = i + 1;
              return;
            }
          }
        }
        break;
    }
  }

  @Override
  public void onDown(MotionEvent e) {

  }

  @Override
  public void onScroll(MotionEvent oldEvent, MotionEvent newEvent, float distanceX, float distanceY) {

  }

  @Override
  public void onSingleTapUp(MotionEvent e) {
    // Any single tap closes the open menu, even when the tap is on the rows.
    if (getView().getVisibility() == View.VISIBLE) {
      getView().setVisibility(View.GONE);
    }
  }

  @Override
  public void onDoubleTap(MotionEvent e) {
  }

  @Override
  public void onEndGesture() {

  }

  @Override
  protected void setKey() {
    key = "subtitle_menu_component";
  }

  private class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {

    @Override
    public int getItemCount() {
      // The count is read from the current video info on every call, so a null list shows an empty
      // menu.
      List<SubtitleItem> subtitleItemList = getStateGetter().getVideoInfo().getSubtitleItemList();
      return subtitleItemList == null ? 0 : subtitleItemList.size();
    }

    @Override
    public void onBindViewHolder(SubtitleViewHolder holder, int position) {
      SubtitleItem subtitleItem = getStateGetter().getVideoInfo().getSubtitleItemList().get(position);
      holder.checkedTextView.setText(subtitleItem.name);
      // Because of the offset, a selectedPosition of 0 gives -1 here, which matches no row, so
      // nothing is highlighted.
      if (selectedPosition - 1 == position) {
        holder.checkedTextView.setTextColor(getContext().getResources().getColor(R.color.live_white));
        holder.checkIv.setVisibility(View.VISIBLE);
      } else {
        holder.checkedTextView.setTextColor(getContext().getResources().getColor(R.color.subtitle_item_unselected_color));
        holder.checkIv.setVisibility(View.INVISIBLE);
      }
      // The listener captures the position and item from this bind; the full refresh below rebinds
      // every row, so each listener stays in step with its row.
      holder.itemView.setOnClickListener(v -> {
        // Taps on a row are ignored while the switch is off.
        if (subtitleSwitch.isChecked()) {
          selectedPosition = position + 1;
          this.notifyDataSetChanged();
          notifyComponentEvent(-80022, BundlePool.obtain(subtitleItem.url));
        }
      });
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
      // The parent is passed so its layout params apply, and attachToRoot is false because
      // RecyclerView attaches the row itself.
      View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bjy_pb_item_subtitle_menu, viewGroup, false);
      return new SubtitleViewHolder(rootView);
    }

    class SubtitleViewHolder extends RecyclerView.ViewHolder {
      TextView checkedTextView;
      ImageView checkIv;

      SubtitleViewHolder(View itemView) {
        super(itemView);
        checkedTextView = itemView.findViewById(R.id.subtitle_text_view);
        checkIv = itemView.findViewById(R.id.subtitle_check_iv);
      }
    }
  }
}

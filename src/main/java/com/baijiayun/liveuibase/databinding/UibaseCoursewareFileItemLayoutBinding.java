/*
 * Turns one inflated courseware file item layout into an object whose public final fields point
 * straight at its child views, so callers reach every child without their own findViewById calls.
 * Control runs from inflate(inflater) into the three-argument inflate, which inflates
 * R.layout.uibase_courseware_file_item_layout and hands the root to bind; bind can also be called
 * on a view that is already inflated. bind looks up each child by ID in a fixed order and calls
 * the private constructor only once every lookup has found a view, so a built instance never holds
 * a null view. Instances keep no state besides these references.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

/**
 * Holds references only: every field is final and set once in the constructor, so an instance
 * stays tied to the one view tree it was bound to, and another tree needs its own bind call.
 */
public final class UibaseCoursewareFileItemLayoutBinding {
  /**
   * The view that was passed to bind, kept private and returned by getRoot; bind casts it to
   * RelativeLayout, so the layout's outermost element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.base_course_common_upload_time, the first ID bind checks, so its absence is
   * reported ahead of any other missing view.
   */
  @NonNull
  public final TextView baseCourseCommonUploadTime;

  @NonNull
  public final RelativeLayout baseCourseFileItemCloudContainer;

  @NonNull
  public final AppCompatImageView baseCourseFileItemCloudDelete;

  @NonNull
  public final AppCompatImageView baseCourseFileItemCloudMore;

  @NonNull
  public final AppCompatImageView baseCourseFileItemCloudPlay;

  @NonNull
  public final TextView baseCourseFileItemCloudSize;

  @NonNull
  public final TextView baseCourseFileItemCloudUploadTime;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDeleteHomework;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDeleteUploading;

  @NonNull
  public final RelativeLayout baseCourseFileItemDocContainer;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDocDelete;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDocIsRelate;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDocMore;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDocPlay;

  @NonNull
  public final TextView baseCourseFileItemDocSize;

  @NonNull
  public final TextView baseCourseFileItemDocUserName;

  @NonNull
  public final AppCompatImageView baseCourseFileItemDownload;

  @NonNull
  public final ProgressCircleView baseCourseFileItemDownloadProgress;

  @NonNull
  public final TextView baseCourseFileItemFailDir;

  @NonNull
  public final RelativeLayout baseCourseFileItemHomeworkContainer;

  /**
   * Declared as plain View, so any view class carrying its ID is accepted here.
   */
  @NonNull
  public final View baseCourseFileItemHomeworkGuideView;

  @NonNull
  public final AppCompatImageView baseCourseFileItemHomeworkMore;

  @NonNull
  public final TextView baseCourseFileItemHomeworkUploadTime;

  @NonNull
  public final TextView baseCourseFileItemHomeworkUploadUserName;

  @NonNull
  public final AppCompatImageView baseCourseFileItemIcon;

  @NonNull
  public final TextView baseCourseFileItemName;

  @NonNull
  public final RelativeLayout baseCourseFileItemNameContainer;

  @NonNull
  public final AppCompatImageView baseCourseFileItemOpenFile;

  @NonNull
  public final AppCompatImageView baseCourseFileItemPlayHomework;

  @NonNull
  public final AppCompatImageView baseCourseFileItemReUpload;

  @NonNull
  public final TextView baseCourseFileItemSizeHomework;

  @NonNull
  public final StateTextView baseCourseFileItemState;

  @NonNull
  public final AppCompatImageView baseCourseFileItemStickyIcon;

  @NonNull
  public final AppCompatImageView baseCourseFileItemUploadByNormal;

  @NonNull
  public final TextView baseCourseFileItemUploadCancel;

  /**
   * Found by the last ID bind checks, so it is reported missing only when every earlier view is
   * present.
   */
  @NonNull
  public final RelativeLayout baseCourseFileItemUploadingContainer;

  /**
   * Private, so bind is the only way to build an instance. The argument order at the call in bind
   * must match this parameter list exactly, because many parameters share a type and a swapped
   * pair would go unnoticed at build time.
   */
  private UibaseCoursewareFileItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView baseCourseCommonUploadTime,
      @NonNull RelativeLayout baseCourseFileItemCloudContainer,
      @NonNull AppCompatImageView baseCourseFileItemCloudDelete,
      @NonNull AppCompatImageView baseCourseFileItemCloudMore,
      @NonNull AppCompatImageView baseCourseFileItemCloudPlay,
      @NonNull TextView baseCourseFileItemCloudSize,
      @NonNull TextView baseCourseFileItemCloudUploadTime,
      @NonNull AppCompatImageView baseCourseFileItemDeleteHomework,
      @NonNull AppCompatImageView baseCourseFileItemDeleteUploading,
      @NonNull RelativeLayout baseCourseFileItemDocContainer,
      @NonNull AppCompatImageView baseCourseFileItemDocDelete,
      @NonNull AppCompatImageView baseCourseFileItemDocIsRelate,
      @NonNull AppCompatImageView baseCourseFileItemDocMore,
      @NonNull AppCompatImageView baseCourseFileItemDocPlay,
      @NonNull TextView baseCourseFileItemDocSize,
      @NonNull TextView baseCourseFileItemDocUserName,
      @NonNull AppCompatImageView baseCourseFileItemDownload,
      @NonNull ProgressCircleView baseCourseFileItemDownloadProgress,
      @NonNull TextView baseCourseFileItemFailDir,
      @NonNull RelativeLayout baseCourseFileItemHomeworkContainer,
      @NonNull View baseCourseFileItemHomeworkGuideView,
      @NonNull AppCompatImageView baseCourseFileItemHomeworkMore,
      @NonNull TextView baseCourseFileItemHomeworkUploadTime,
      @NonNull TextView baseCourseFileItemHomeworkUploadUserName,
      @NonNull AppCompatImageView baseCourseFileItemIcon, @NonNull TextView baseCourseFileItemName,
      @NonNull RelativeLayout baseCourseFileItemNameContainer,
      @NonNull AppCompatImageView baseCourseFileItemOpenFile,
      @NonNull AppCompatImageView baseCourseFileItemPlayHomework,
      @NonNull AppCompatImageView baseCourseFileItemReUpload,
      @NonNull TextView baseCourseFileItemSizeHomework,
      @NonNull StateTextView baseCourseFileItemState,
      @NonNull AppCompatImageView baseCourseFileItemStickyIcon,
      @NonNull AppCompatImageView baseCourseFileItemUploadByNormal,
      @NonNull TextView baseCourseFileItemUploadCancel,
      @NonNull RelativeLayout baseCourseFileItemUploadingContainer) {
    // Only references are stored, so the instance shares the views with the tree it was bound to
    // and any change made through these fields shows up in that tree.
    this.rootView = rootView;
    this.baseCourseCommonUploadTime = baseCourseCommonUploadTime;
    this.baseCourseFileItemCloudContainer = baseCourseFileItemCloudContainer;
    this.baseCourseFileItemCloudDelete = baseCourseFileItemCloudDelete;
    this.baseCourseFileItemCloudMore = baseCourseFileItemCloudMore;
    this.baseCourseFileItemCloudPlay = baseCourseFileItemCloudPlay;
    this.baseCourseFileItemCloudSize = baseCourseFileItemCloudSize;
    this.baseCourseFileItemCloudUploadTime = baseCourseFileItemCloudUploadTime;
    this.baseCourseFileItemDeleteHomework = baseCourseFileItemDeleteHomework;
    this.baseCourseFileItemDeleteUploading = baseCourseFileItemDeleteUploading;
    this.baseCourseFileItemDocContainer = baseCourseFileItemDocContainer;
    this.baseCourseFileItemDocDelete = baseCourseFileItemDocDelete;
    this.baseCourseFileItemDocIsRelate = baseCourseFileItemDocIsRelate;
    this.baseCourseFileItemDocMore = baseCourseFileItemDocMore;
    this.baseCourseFileItemDocPlay = baseCourseFileItemDocPlay;
    this.baseCourseFileItemDocSize = baseCourseFileItemDocSize;
    this.baseCourseFileItemDocUserName = baseCourseFileItemDocUserName;
    this.baseCourseFileItemDownload = baseCourseFileItemDownload;
    this.baseCourseFileItemDownloadProgress = baseCourseFileItemDownloadProgress;
    this.baseCourseFileItemFailDir = baseCourseFileItemFailDir;
    this.baseCourseFileItemHomeworkContainer = baseCourseFileItemHomeworkContainer;
    this.baseCourseFileItemHomeworkGuideView = baseCourseFileItemHomeworkGuideView;
    this.baseCourseFileItemHomeworkMore = baseCourseFileItemHomeworkMore;
    this.baseCourseFileItemHomeworkUploadTime = baseCourseFileItemHomeworkUploadTime;
    this.baseCourseFileItemHomeworkUploadUserName = baseCourseFileItemHomeworkUploadUserName;
    this.baseCourseFileItemIcon = baseCourseFileItemIcon;
    this.baseCourseFileItemName = baseCourseFileItemName;
    this.baseCourseFileItemNameContainer = baseCourseFileItemNameContainer;
    this.baseCourseFileItemOpenFile = baseCourseFileItemOpenFile;
    this.baseCourseFileItemPlayHomework = baseCourseFileItemPlayHomework;
    this.baseCourseFileItemReUpload = baseCourseFileItemReUpload;
    this.baseCourseFileItemSizeHomework = baseCourseFileItemSizeHomework;
    this.baseCourseFileItemState = baseCourseFileItemState;
    this.baseCourseFileItemStickyIcon = baseCourseFileItemStickyIcon;
    this.baseCourseFileItemUploadByNormal = baseCourseFileItemUploadByNormal;
    this.baseCourseFileItemUploadCancel = baseCourseFileItemUploadCancel;
    this.baseCourseFileItemUploadingContainer = baseCourseFileItemUploadingContainer;
  }

  /**
   * Returns the same RelativeLayout that bind received; a caller that inflated without attaching
   * adds this view to its parent.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the layout attributes of the outermost
   * element are not turned into LayoutParams; the caller must attach getRoot() itself.
   */
  @NonNull
  public static UibaseCoursewareFileItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true, parent is dereferenced and must
   * be non-null.
   */
  @NonNull
  public static UibaseCoursewareFileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes become LayoutParams of the parent's type, but
    // always with attach false, so inflate returns the layout's own root rather than parent, and
    // that root is the view bind needs.
    View root = inflater.inflate(R.layout.uibase_courseware_file_item_layout, parent, false);
    // Adding the view afterwards yields the same tree as attaching during inflation, while keeping
    // root as the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child surfaces here as the NullPointerException from bind, and by then the root
    // may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required IDs, including a root inflated elsewhere.
   * findViewById searches rootView itself and its descendants, and if an ID occurs twice the first
   * match found is used.
   */
  @NonNull
  public static UibaseCoursewareFileItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump with break past the return to the error code
    // below, while id still holds the ID that failed. For example, if the first two lookups
    // succeed and base_course_file_item_cloud_delete is absent, id is left at
    // R.id.base_course_file_item_cloud_delete and the message names that entry.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the earliest in
      // this sequence is reported.
      id = R.id.base_course_common_upload_time;
      TextView baseCourseCommonUploadTime = rootView.findViewById(id);
      // findViewById returns null when no view in the subtree carries the ID, and that is the only
      // case that breaks out here.
      if (baseCourseCommonUploadTime == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_cloud_container;
      RelativeLayout baseCourseFileItemCloudContainer = rootView.findViewById(id);
      if (baseCourseFileItemCloudContainer == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_cloud_delete;
      AppCompatImageView baseCourseFileItemCloudDelete = rootView.findViewById(id);
      if (baseCourseFileItemCloudDelete == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_cloud_more;
      AppCompatImageView baseCourseFileItemCloudMore = rootView.findViewById(id);
      if (baseCourseFileItemCloudMore == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_cloud_play;
      AppCompatImageView baseCourseFileItemCloudPlay = rootView.findViewById(id);
      if (baseCourseFileItemCloudPlay == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_cloud_size;
      TextView baseCourseFileItemCloudSize = rootView.findViewById(id);
      if (baseCourseFileItemCloudSize == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_cloud_upload_time;
      TextView baseCourseFileItemCloudUploadTime = rootView.findViewById(id);
      if (baseCourseFileItemCloudUploadTime == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_delete_homework;
      AppCompatImageView baseCourseFileItemDeleteHomework = rootView.findViewById(id);
      if (baseCourseFileItemDeleteHomework == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_delete_uploading;
      AppCompatImageView baseCourseFileItemDeleteUploading = rootView.findViewById(id);
      if (baseCourseFileItemDeleteUploading == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_container;
      RelativeLayout baseCourseFileItemDocContainer = rootView.findViewById(id);
      if (baseCourseFileItemDocContainer == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_delete;
      AppCompatImageView baseCourseFileItemDocDelete = rootView.findViewById(id);
      if (baseCourseFileItemDocDelete == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_is_relate;
      AppCompatImageView baseCourseFileItemDocIsRelate = rootView.findViewById(id);
      if (baseCourseFileItemDocIsRelate == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_more;
      AppCompatImageView baseCourseFileItemDocMore = rootView.findViewById(id);
      if (baseCourseFileItemDocMore == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_play;
      AppCompatImageView baseCourseFileItemDocPlay = rootView.findViewById(id);
      if (baseCourseFileItemDocPlay == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_size;
      TextView baseCourseFileItemDocSize = rootView.findViewById(id);
      if (baseCourseFileItemDocSize == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_doc_user_name;
      TextView baseCourseFileItemDocUserName = rootView.findViewById(id);
      if (baseCourseFileItemDocUserName == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_download;
      AppCompatImageView baseCourseFileItemDownload = rootView.findViewById(id);
      if (baseCourseFileItemDownload == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_download_progress;
      // The found view is cast to ProgressCircleView on assignment, so an element with this ID of
      // an unrelated class throws ClassCastException here instead of taking the missing-view path.
      ProgressCircleView baseCourseFileItemDownloadProgress = rootView.findViewById(id);
      if (baseCourseFileItemDownloadProgress == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_fail_dir;
      TextView baseCourseFileItemFailDir = rootView.findViewById(id);
      if (baseCourseFileItemFailDir == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_homework_container;
      RelativeLayout baseCourseFileItemHomeworkContainer = rootView.findViewById(id);
      if (baseCourseFileItemHomeworkContainer == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_homework_guide_view;
      // Looked up as plain View, so only the presence of the ID is checked, not its class.
      View baseCourseFileItemHomeworkGuideView = rootView.findViewById(id);
      if (baseCourseFileItemHomeworkGuideView == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_homework_more;
      AppCompatImageView baseCourseFileItemHomeworkMore = rootView.findViewById(id);
      if (baseCourseFileItemHomeworkMore == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_homework_upload_time;
      TextView baseCourseFileItemHomeworkUploadTime = rootView.findViewById(id);
      if (baseCourseFileItemHomeworkUploadTime == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_homework_upload_user_name;
      TextView baseCourseFileItemHomeworkUploadUserName = rootView.findViewById(id);
      if (baseCourseFileItemHomeworkUploadUserName == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_icon;
      AppCompatImageView baseCourseFileItemIcon = rootView.findViewById(id);
      if (baseCourseFileItemIcon == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_name;
      TextView baseCourseFileItemName = rootView.findViewById(id);
      if (baseCourseFileItemName == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_name_container;
      RelativeLayout baseCourseFileItemNameContainer = rootView.findViewById(id);
      if (baseCourseFileItemNameContainer == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_open_file;
      AppCompatImageView baseCourseFileItemOpenFile = rootView.findViewById(id);
      if (baseCourseFileItemOpenFile == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_play_homework;
      AppCompatImageView baseCourseFileItemPlayHomework = rootView.findViewById(id);
      if (baseCourseFileItemPlayHomework == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_re_upload;
      AppCompatImageView baseCourseFileItemReUpload = rootView.findViewById(id);
      if (baseCourseFileItemReUpload == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_size_homework;
      TextView baseCourseFileItemSizeHomework = rootView.findViewById(id);
      if (baseCourseFileItemSizeHomework == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_state;
      // Same cast rule as the progress view: the element with this ID must be a StateTextView or a
      // subclass of it.
      StateTextView baseCourseFileItemState = rootView.findViewById(id);
      if (baseCourseFileItemState == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_sticky_icon;
      AppCompatImageView baseCourseFileItemStickyIcon = rootView.findViewById(id);
      if (baseCourseFileItemStickyIcon == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_upload_by_normal;
      AppCompatImageView baseCourseFileItemUploadByNormal = rootView.findViewById(id);
      if (baseCourseFileItemUploadByNormal == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_upload_cancel;
      TextView baseCourseFileItemUploadCancel = rootView.findViewById(id);
      if (baseCourseFileItemUploadCancel == null) {
        break missingId;
      }

      id = R.id.base_course_file_item_uploading_container;
      RelativeLayout baseCourseFileItemUploadingContainer = rootView.findViewById(id);
      if (baseCourseFileItemUploadingContainer == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast of rootView to RelativeLayout throws
      // ClassCastException if the outermost element is of another class.
      return new UibaseCoursewareFileItemLayoutBinding((RelativeLayout) rootView,
          baseCourseCommonUploadTime, baseCourseFileItemCloudContainer,
          baseCourseFileItemCloudDelete, baseCourseFileItemCloudMore, baseCourseFileItemCloudPlay,
          baseCourseFileItemCloudSize, baseCourseFileItemCloudUploadTime,
          baseCourseFileItemDeleteHomework, baseCourseFileItemDeleteUploading,
          baseCourseFileItemDocContainer, baseCourseFileItemDocDelete, baseCourseFileItemDocIsRelate,
          baseCourseFileItemDocMore, baseCourseFileItemDocPlay, baseCourseFileItemDocSize,
          baseCourseFileItemDocUserName, baseCourseFileItemDownload,
          baseCourseFileItemDownloadProgress, baseCourseFileItemFailDir,
          baseCourseFileItemHomeworkContainer, baseCourseFileItemHomeworkGuideView,
          baseCourseFileItemHomeworkMore, baseCourseFileItemHomeworkUploadTime,
          baseCourseFileItemHomeworkUploadUserName, baseCourseFileItemIcon, baseCourseFileItemName,
          baseCourseFileItemNameContainer, baseCourseFileItemOpenFile,
          baseCourseFileItemPlayHomework, baseCourseFileItemReUpload, baseCourseFileItemSizeHomework,
          baseCourseFileItemState, baseCourseFileItemStickyIcon, baseCourseFileItemUploadByNormal,
          baseCourseFileItemUploadCancel, baseCourseFileItemUploadingContainer);
    }
    // Turns the numeric ID into its full resource name of the form package:type/entry;
    // getResourceName throws Resources.NotFoundException instead if these resources do not know
    // the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name, so a layout that lost or renamed a
    // required child fails at bind time rather than later, when the field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

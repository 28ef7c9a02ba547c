/*
 * Binds the views of the activity_creation_details layout to typed, final fields so callers can
 * reach them without repeated lookups. Control enters through inflate, which builds the view tree
 * and passes its root to bind, or directly through bind when a tree already exists. bind resolves
 * each child view by id in a fixed order. It either constructs the binding with all of them or
 * throws, naming the first one it failed to find. Every field is set once, so a binding always
 * reflects the single tree it was built from.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityCreationDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It must be a LinearLayout, since bind casts the
   * root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivGiveLike;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final LinearLayout llFunction;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by searching the
   * children, so it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlCollect;

  @NonNull
  public final RelativeLayout rlLike;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvCollectionNumber;

  @NonNull
  public final TextView tvGiveLike;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final WebView webView;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityCreationDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv4,
      @NonNull ImageView ivCollection, @NonNull ImageView ivGiveLike,
      @NonNull CircleImageView ivHead, @NonNull RelativeLayout linear,
      @NonNull LinearLayout llFunction, @NonNull LinearLayout main,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlCollect,
      @NonNull RelativeLayout rlLike, @NonNull RelativeLayout rlShare, @NonNull TextView tvAttention,
      @NonNull TextView tvCollectionNumber, @NonNull TextView tvGiveLike, @NonNull TextView tvName,
      @NonNull TextView tvShare, @NonNull WebView webView) {
    this.rootView = rootView;
    this.iv4 = iv4;
    this.ivCollection = ivCollection;
    this.ivGiveLike = ivGiveLike;
    this.ivHead = ivHead;
    this.linear = linear;
    this.llFunction = llFunction;
    this.main = main;
    this.progressBar = progressBar;
    this.rlCollect = rlCollect;
    this.rlLike = rlLike;
    this.rlShare = rlShare;
    this.tvAttention = tvAttention;
    this.tvCollectionNumber = tvCollectionNumber;
    this.tvGiveLike = tvGiveLike;
    this.tvName = tvName;
    this.tvShare = tvShare;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have nothing to be resolved against
   * and the root is left detached.
   */
  @NonNull
  public static ActivityCreationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below fails.
   */
  @NonNull
  public static ActivityCreationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is refused here, so the inflater can still build the
    // root's layout parameters from it. Attaching is then done by hand only when asked.
    View root = inflater.inflate(R.layout.activity_creation_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a LinearLayout holding the expected ids. A
   * view of the wrong type fails with a ClassCastException at its assignment, not with the
   * missing-view error.
   */
  @NonNull
  public static ActivityCreationDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below with its id.
    int id;
    // Lookups stop at the first failure. If both tv_name and webView are absent, the error names
    // tv_name, because id still holds that value when the block is left.
    missingId: {
      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_give_like;
      ImageView ivGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (ivGiveLike == null) {
        break missingId;
      }

      id = R.id.iv_head;
      CircleImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.linear;
      RelativeLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.ll_function;
      LinearLayout llFunction = ViewBindings.findChildViewById(rootView, id);
      if (llFunction == null) {
        break missingId;
      }

      // This cast runs before the progressBar lookup. A root that is not a LinearLayout therefore
      // throws ClassCastException here, before the later ids are checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_collect;
      RelativeLayout rlCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlCollect == null) {
        break missingId;
      }

      id = R.id.rl_like;
      RelativeLayout rlLike = ViewBindings.findChildViewById(rootView, id);
      if (rlLike == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tv_collection_number;
      TextView tvCollectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionNumber == null) {
        break missingId;
      }

      id = R.id.tv_give_like;
      TextView tvGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveLike == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each constructor argument is non-null.
      return new ActivityCreationDetailsBinding((LinearLayout) rootView, iv4, ivCollection,
          ivGiveLike, ivHead, linear, llFunction, main, progressBar, rlCollect, rlLike, rlShare,
          tvAttention, tvCollectionNumber, tvGiveLike, tvName, tvShare, webView);
    }
    // Converts the numeric id left from the failed step into its full resource name, so the
    // message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

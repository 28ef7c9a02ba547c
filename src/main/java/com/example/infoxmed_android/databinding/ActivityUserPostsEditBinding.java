/*
 * Binds the views of the activity_user_posts_edit layout to typed fields. inflate creates the tree
 * and hands its root to bind. bind looks up each child by id in order and either returns a binding
 * holding all of them or throws, naming the first id not found. The root, a LinearLayout, is kept
 * privately and exposed through getRoot.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;

public final class ActivityUserPostsEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDraftBox;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView titleLeftIco;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, after confirming that each view exists.
   */
  private ActivityUserPostsEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDraftBox, @NonNull RelativeLayout relativeLayout,
      @NonNull ImageView titleLeftIco, @NonNull TextView tvRelease, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivDraftBox = ivDraftBox;
    this.relativeLayout = relativeLayout;
    this.titleLeftIco = titleLeftIco;
    this.tvRelease = tvRelease;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPostsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityUserPostsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create the root's layout
    // parameters for that parent without adding it. The explicit addView then attaches the root
    // only on request.
    View root = inflater.inflate(R.layout.activity_user_posts_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root to be a LinearLayout. Any other root type makes the final cast throw
   * ClassCastException, even after all lookups pass.
   */
  @NonNull
  public static ActivityUserPostsEditBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below with its id.
    int id;
    // Order decides what is reported. If title_leftIco and webView are both absent, the block
    // exits at title_leftIco, and that is the name in the message.
    missingId: {
      id = R.id.iv_draft_box;
      ImageView ivDraftBox = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftBox == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.title_leftIco;
      ImageView titleLeftIco = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftIco == null) {
        break missingId;
      }

      id = R.id.tv_release;
      TextView tvRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvRelease == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every view is known to be non-null here, which is what lets the fields carry NonNull.
      return new ActivityUserPostsEditBinding((LinearLayout) rootView, ivDraftBox, relativeLayout,
          titleLeftIco, tvRelease, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

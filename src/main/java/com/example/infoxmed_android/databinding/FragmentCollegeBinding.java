/*
 * Binds the fragment_college layout, whose root is a LinearLayout, to typed fields. inflate
 * creates the tree and passes the root to bind. bind finds each child by id in a fixed order and
 * returns a binding only when all are present, throwing with the first missing id otherwise. One
 * field, linearlayout, is the root itself rather than a looked-up child.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.tablayout.CommonTabLayout;
import com.youth.banner.Banner;

public final class FragmentCollegeBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearBanner;

  /**
   * Same object as rootView, so it is never looked up and cannot be missing.
   */
  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final CommonTabLayout tabLayout;

  private FragmentCollegeBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull FrameLayout fragment, @NonNull ImageView ivSearch, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearBanner, @NonNull LinearLayout linearlayout,
      @NonNull CommonTabLayout tabLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.fragment = fragment;
    this.ivSearch = ivSearch;
    this.linear = linear;
    this.linearBanner = linearBanner;
    this.linearlayout = linearlayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it. Passing
   * parent to the inflater with attachment off still gives the root layout parameters for that
   * parent.
   */
  @NonNull
  public static FragmentCollegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_college, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree with the expected ids. A view under banner or tab_layout
   * that is not of that library type fails with a ClassCastException at the assignment, not with
   * the missing-view error.
   */
  @NonNull
  public static FragmentCollegeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below with its id.
    int id;
    // Stops at the first absent view. If iv_search and tab_layout are both missing, the message
    // names iv_search.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_banner;
      LinearLayout linearBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearBanner == null) {
        break missingId;
      }

      // This cast runs before the tab_layout lookup. A root that is not a LinearLayout throws
      // ClassCastException here, before tab_layout is checked.
      LinearLayout linearlayout = (LinearLayout) rootView;

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so no argument is null.
      return new FragmentCollegeBinding((LinearLayout) rootView, banner, fragment, ivSearch, linear,
          linearBanner, linearlayout, tabLayout);
    }
    // Resolves the id from the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_new_college layout, whose root is a RelativeLayout, to typed fields for its child
 * views. inflate builds the tree and passes the root to bind. bind resolves every child by id in
 * declaration order, and a binding exists only when all were found; otherwise it throws with the
 * first missing id. Because the fields are final and set once, a binding stays attached to the
 * tree it was built from. To rebind the same views, store the binding rather than calling bind
 * again.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNewCollegeBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearHead;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvLookNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOccupation;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemNewCollegeBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView image,
      @NonNull ImageView ivState, @NonNull LinearLayout linear, @NonNull LinearLayout linearHead,
      @NonNull RecyclerView rvImage, @NonNull TextView tvFrom, @NonNull TextView tvLookNum,
      @NonNull TextView tvName, @NonNull TextView tvOccupation, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.image = image;
    this.ivState = ivState;
    this.linear = linear;
    this.linearHead = linearHead;
    this.rvImage = rvImage;
    this.tvFrom = tvFrom;
    this.tvLookNum = tvLookNum;
    this.tvName = tvName;
    this.tvOccupation = tvOccupation;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout width and height from the layout file are not turned
   * into layout parameters. The three-argument form with a parent keeps them.
   */
  @NonNull
  public static ItemNewCollegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView on it fails. With a
   * non-null parent and attachment off, the root gets layout parameters for that parent but is not
   * added.
   */
  @NonNull
  public static ItemNewCollegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_college, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree with these ids. A view of the wrong type, such as a plain
   * ImageView under the image id, fails with a ClassCastException at its assignment rather than
   * with the missing-view error.
   */
  @NonNull
  public static ItemNewCollegeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below with its id.
    int id;
    // Lookups stop at the first null. If tv_name and tv_title are both absent, the message names
    // tv_name, since id still holds that value when the block is left.
    missingId: {
      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      // The same id is bound as a RelativeLayout by the activity_creation_details binding. Here it
      // must be a LinearLayout, so each layout's view type has to match its own binding.
      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_head;
      LinearLayout linearHead = ViewBindings.findChildViewById(rootView, id);
      if (linearHead == null) {
        break missingId;
      }

      id = R.id.rv_image;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_look_num;
      TextView tvLookNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLookNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_occupation;
      TextView tvOccupation = ViewBindings.findChildViewById(rootView, id);
      if (tvOccupation == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup succeeded by this point, so all constructor arguments are non-null. A root
      // that is not a RelativeLayout makes this cast throw.
      return new ItemNewCollegeBinding((RelativeLayout) rootView, image, ivState, linear,
          linearHead, rvImage, tvFrom, tvLookNum, tvName, tvOccupation, tvSubTitle, tvTitle);
    }
    // Converts the numeric id from the failed step into its resource name, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

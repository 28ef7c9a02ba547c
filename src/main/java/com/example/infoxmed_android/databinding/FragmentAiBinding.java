/*
 * Binds the fragment_ai layout, whose root is a ConstraintLayout, to fields for its four child
 * views. inflate produces the tree and hands the root to bind. bind finds each child by id and
 * builds the binding only if all of them exist; otherwise it throws, naming the first id that
 * failed. The fields are final, so a binding is tied to the one tree it was made from.
 */
package com.example.infoxmed_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.chat.titlebar.AiChatHomeTitleBarView;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;

public final class FragmentAiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AiChatHomeTitleBarView aiChatHomeTitleBarView;

  @NonNull
  public final NewAgentChatEditTextBottomView customAiEditTextView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerviewChat;

  /**
   * Private; instances come only from bind, after every view has been found.
   */
  private FragmentAiBinding(@NonNull ConstraintLayout rootView,
      @NonNull AiChatHomeTitleBarView aiChatHomeTitleBarView,
      @NonNull NewAgentChatEditTextBottomView customAiEditTextView,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerviewChat) {
    this.rootView = rootView;
    this.aiChatHomeTitleBarView = aiChatHomeTitleBarView;
    this.customAiEditTextView = customAiEditTextView;
    this.nestedScrollView = nestedScrollView;
    this.recyclerviewChat = recyclerviewChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   * The inflater receives parent with attachment off, so the root still gets layout parameters
   * suited to that parent.
   */
  @NonNull
  public static FragmentAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the final cast throws. The views under
   * aiChatHomeTitleBarView and customAiEditTextView must be of those custom types, or their
   * assignments throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentAiBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below with its id.
    int id;
    // Checks run in declaration order and stop at the first null. With customAiEditTextView and
    // recyclerviewChat both missing, only customAiEditTextView is named.
    missingId: {
      id = R.id.aiChatHomeTitleBarView;
      AiChatHomeTitleBarView aiChatHomeTitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (aiChatHomeTitleBarView == null) {
        break missingId;
      }

      id = R.id.customAiEditTextView;
      NewAgentChatEditTextBottomView customAiEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (customAiEditTextView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerviewChat;
      RecyclerView recyclerviewChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewChat == null) {
        break missingId;
      }

      // All four lookups returned non-null views, so the NonNull fields hold.
      return new FragmentAiBinding((ConstraintLayout) rootView, aiChatHomeTitleBarView,
          customAiEditTextView, nestedScrollView, recyclerviewChat);
    }
    // id still holds the value from the step that broke out, and getResourceName turns it into a
    // readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

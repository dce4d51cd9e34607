/*
 * Binds the two text views of the item_chat_missed_call layout, whose root is a FrameLayout.
 * inflate ends in bind, which finds missedCallTime and then missedCallTitle, and throws naming
 * whichever is absent first.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class ItemChatMissedCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView missedCallTime;

  @NonNull
  public final TextView missedCallTitle;

  private ItemChatMissedCallBinding(@NonNull FrameLayout rootView,
      @NonNull TextView missedCallTime, @NonNull TextView missedCallTitle) {
    this.rootView = rootView;
    this.missedCallTime = missedCallTime;
    this.missedCallTitle = missedCallTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMissedCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMissedCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters; the root is added to it below only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_chat_missed_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMissedCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If missedCallTime is missing, the title is never searched, and the error names
    // missedCallTime even when both views are gone.
    missingId: {
      id = R.id.missedCallTime;
      TextView missedCallTime = ViewBindings.findChildViewById(rootView, id);
      if (missedCallTime == null) {
        break missingId;
      }

      id = R.id.missedCallTitle;
      TextView missedCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (missedCallTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type throws
      // ClassCastException.
      return new ItemChatMissedCallBinding((FrameLayout) rootView, missedCallTime, missedCallTitle);
    }
    // id holds the failed lookup, which getResourceName turns into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

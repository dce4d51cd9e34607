/*
 * Binds the a_test layout, whose root is a ConstraintLayout with no children looked up by id. Both
 * inflate overloads build the view tree and hand its root to bind, which checks it for null and
 * wraps it.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.spinnr.R;

public final class ATestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ATestBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ATestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ATestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching the view. The add
    // happens only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.a_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ATestBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ATestBinding((ConstraintLayout) rootView);
  }
}

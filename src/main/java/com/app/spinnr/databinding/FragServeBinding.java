/*
 * Holds typed references to the views of the frag_serve layout, so callers can reach them without
 * looking them up. A binding is created only through bind. Both inflate overloads inflate the
 * layout and pass its root to bind. bind either finds all sixteen child views by ID or throws. The
 * root must be a ConstraintLayout. Each public field is set once in the private constructor, so a
 * caller can read any of them without null checks.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragServeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView multiCount;

  @NonNull
  public final EditText multiReason;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final RecyclerView option;

  @NonNull
  public final TextView question;

  @NonNull
  public final EditText reason;

  @NonNull
  public final LinearLayout step;

  /**
   * The six step views are held as plain View, so only View methods such as visibility changes can
   * be called on them without a cast.
   */
  @NonNull
  public final View step1;

  @NonNull
  public final View step2;

  @NonNull
  public final View step3;

  @NonNull
  public final View step4;

  @NonNull
  public final View step5;

  @NonNull
  public final View step6;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked that every
   * argument is non-null before calling here.
   */
  private FragServeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView cancel, @NonNull TextView count, @NonNull TextView multiCount,
      @NonNull EditText multiReason, @NonNull LinearLayout next, @NonNull RecyclerView option,
      @NonNull TextView question, @NonNull EditText reason, @NonNull LinearLayout step,
      @NonNull View step1, @NonNull View step2, @NonNull View step3, @NonNull View step4,
      @NonNull View step5, @NonNull View step6) {
    this.rootView = rootView;
    this.back = back;
    this.cancel = cancel;
    this.count = count;
    this.multiCount = multiCount;
    this.multiReason = multiReason;
    this.next = next;
    this.option = option;
    this.question = question;
    this.reason = reason;
    this.step = step;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.step5 = step5;
    this.step6 = step6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the root and it is left
   * detached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragServeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragServeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root against it.
    // Attaching is done separately below, which keeps the same inflate-then-bind path for both
    // cases.
    View root = inflater.inflate(R.layout.frag_serve, parent, false);
    // When attachToParent is true the parent must be non-null; otherwise addView throws a
    // NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragServeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // throw below, while id still holds the ID just tried. For example, if the layout has back but
    // lacks cancel, id is set to R.id.cancel, that lookup returns null, and the break lands on
    // getResourceName with that ID.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.multiCount;
      TextView multiCount = ViewBindings.findChildViewById(rootView, id);
      if (multiCount == null) {
        break missingId;
      }

      id = R.id.multiReason;
      EditText multiReason = ViewBindings.findChildViewById(rootView, id);
      if (multiReason == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.option;
      RecyclerView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.reason;
      EditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.step;
      LinearLayout step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.step1;
      View step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      View step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      View step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step4;
      View step4 = ViewBindings.findChildViewById(rootView, id);
      if (step4 == null) {
        break missingId;
      }

      id = R.id.step5;
      View step5 = ViewBindings.findChildViewById(rootView, id);
      if (step5 == null) {
        break missingId;
      }

      id = R.id.step6;
      View step6 = ViewBindings.findChildViewById(rootView, id);
      if (step6 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, even though every child was found.
      return new FragServeBinding((ConstraintLayout) rootView, back, cancel, count, multiCount,
          multiReason, next, option, question, reason, step, step1, step2, step3, step4, step5,
          step6);
    }
    // The local shares the label's name, which Java allows because labels have their own
    // namespace. getResourceName turns the numeric ID into a package:type/entry string, so in the
    // cancel example the message ends with something like com.app.spinnr:id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

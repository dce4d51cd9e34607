/*
 * Maps the frag_enter_phone layout onto typed fields: a LinearLayout root plus 23 required child
 * views. These are seven EditTexts, nine TextViews, four LinearLayouts, two ImageViews and a
 * CardView. inflate builds the tree from the layout resource and hands it to bind. bind looks up
 * every child by ID in a fixed order and builds the binding only when all 23 are found. One child
 * carries the ID rootView, so the root itself is stored under the name rootLayout. The public
 * rootView field holds that CardView child instead.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragEnterPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * a1 through a6 are six separate EditText fields, each bound to its own ID and passed to the
   * constructor in that order.
   */
  @NonNull
  public final EditText a1;

  @NonNull
  public final EditText a2;

  @NonNull
  public final EditText a3;

  @NonNull
  public final EditText a4;

  @NonNull
  public final EditText a5;

  @NonNull
  public final EditText a6;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView confirmOtp;

  @NonNull
  public final TextView footer;

  @NonNull
  public final LinearLayout inputNumber;

  @NonNull
  public final LinearLayout inputOtp;

  @NonNull
  public final LinearLayout lytCountryCode;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView numberEdit;

  @NonNull
  public final TextView otpResend;

  @NonNull
  public final TextView otpTimer;

  @NonNull
  public final LinearLayout otpView;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView requestOtp;

  /**
   * A child CardView found by R.id.rootView, not the layout root; code that needs the root must
   * call getRoot instead of reading this field.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvFlag;

  /**
   * Arguments are positional and many share a type (seven EditTexts, nine TextViews), so a
   * reordering here or in bind's call would still compile but would wire fields to the wrong
   * views.
   */
  private FragEnterPhoneBinding(@NonNull LinearLayout rootLayout, @NonNull EditText a1,
      @NonNull EditText a2, @NonNull EditText a3, @NonNull EditText a4, @NonNull EditText a5,
      @NonNull EditText a6, @NonNull ImageView back, @NonNull TextView confirmOtp,
      @NonNull TextView footer, @NonNull LinearLayout inputNumber,
      @NonNull LinearLayout inputOtp, @NonNull LinearLayout lytCountryCode,
      @NonNull TextView number, @NonNull ImageView numberEdit, @NonNull TextView otpResend,
      @NonNull TextView otpTimer, @NonNull LinearLayout otpView, @NonNull EditText phone,
      @NonNull TextView requestOtp, @NonNull CardView rootView, @NonNull TextView signIn,
      @NonNull TextView tvCountryCode, @NonNull TextView tvFlag) {
    this.rootLayout = rootLayout;
    this.a1 = a1;
    this.a2 = a2;
    this.a3 = a3;
    this.a4 = a4;
    this.a5 = a5;
    this.a6 = a6;
    this.back = back;
    this.confirmOtp = confirmOtp;
    this.footer = footer;
    this.inputNumber = inputNumber;
    this.inputOtp = inputOtp;
    this.lytCountryCode = lytCountryCode;
    this.number = number;
    this.numberEdit = numberEdit;
    this.otpResend = otpResend;
    this.otpTimer = otpTimer;
    this.otpView = otpView;
    this.phone = phone;
    this.requestOtp = requestOtp;
    this.rootView = rootView;
    this.signIn = signIn;
    this.tvCountryCode = tvCountryCode;
    this.tvFlag = tvFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always the outer LinearLayout, never the CardView held in the public rootView field.
    return rootLayout;
  }

  @NonNull
  public static FragEnterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEnterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here; attaching happens below, so a null parent is
    // allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.frag_enter_phone, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEnterPhoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run top to bottom, so when several IDs are absent the message names the earliest
      // in this order, e.g. a1 is reported before phone.
      id = R.id.a1;
      EditText a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.a2;
      EditText a2 = ViewBindings.findChildViewById(rootView, id);
      if (a2 == null) {
        break missingId;
      }

      id = R.id.a3;
      EditText a3 = ViewBindings.findChildViewById(rootView, id);
      if (a3 == null) {
        break missingId;
      }

      id = R.id.a4;
      EditText a4 = ViewBindings.findChildViewById(rootView, id);
      if (a4 == null) {
        break missingId;
      }

      id = R.id.a5;
      EditText a5 = ViewBindings.findChildViewById(rootView, id);
      if (a5 == null) {
        break missingId;
      }

      id = R.id.a6;
      EditText a6 = ViewBindings.findChildViewById(rootView, id);
      if (a6 == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirmOtp;
      TextView confirmOtp = ViewBindings.findChildViewById(rootView, id);
      if (confirmOtp == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.inputNumber;
      LinearLayout inputNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputNumber == null) {
        break missingId;
      }

      id = R.id.inputOtp;
      LinearLayout inputOtp = ViewBindings.findChildViewById(rootView, id);
      if (inputOtp == null) {
        break missingId;
      }

      id = R.id.lytCountryCode;
      LinearLayout lytCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (lytCountryCode == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.numberEdit;
      ImageView numberEdit = ViewBindings.findChildViewById(rootView, id);
      if (numberEdit == null) {
        break missingId;
      }

      id = R.id.otpResend;
      TextView otpResend = ViewBindings.findChildViewById(rootView, id);
      if (otpResend == null) {
        break missingId;
      }

      id = R.id.otpTimer;
      TextView otpTimer = ViewBindings.findChildViewById(rootView, id);
      if (otpTimer == null) {
        break missingId;
      }

      id = R.id.otpView;
      LinearLayout otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.phone;
      // phone is a seventh EditText, separate from a1 to a6, and is passed to the constructor
      // after otpView.
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.requestOtp;
      TextView requestOtp = ViewBindings.findChildViewById(rootView, id);
      if (requestOtp == null) {
        break missingId;
      }

      // The local is called rootView2 because the parameter rootView is still the search root for
      // this lookup and the ones after it.
      id = R.id.rootView;
      CardView rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.signIn;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvFlag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type;
      // rootView2, the CardView, fills the public rootView field.
      return new FragEnterPhoneBinding((LinearLayout) rootView, a1, a2, a3, a4, a5, a6, back,
          confirmOtp, footer, inputNumber, inputOtp, lytCountryCode, number, numberEdit, otpResend,
          otpTimer, otpView, phone, requestOtp, rootView2, signIn, tvCountryCode, tvFlag);
    }
    // The labeled block exits only via break, leaving id set to the first unmatched ID, which is
    // resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

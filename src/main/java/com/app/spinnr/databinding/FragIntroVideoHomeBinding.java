/*
 * Wraps the inflated frag_intro_video_home layout in an object that holds a direct, typed
 * reference to each of its 31 named child views under a LinearLayout root. Callers either use one
 * of the two inflate overloads, which both end in bind, or pass an already inflated view straight
 * to bind. bind resolves every id in a fixed order and calls the private constructor only after
 * all 31 lookups succeeded, so a constructed instance never holds a null field. If any id is
 * absent, bind throws instead of returning a partial object.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragIntroVideoHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cv1 to cv5, like the numbered ImageView and LinearLayout groups below, are each looked up on
   * their own by id, so nothing in this class ties cv1 to iv1, la1, ll1 or pi1.
   */
  @NonNull
  public final CardView cv1;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final CardView cv3;

  @NonNull
  public final CardView cv4;

  @NonNull
  public final CardView cv5;

  @NonNull
  public final ImageView gif;

  @NonNull
  public final ImageView iconAudio;

  @NonNull
  public final ImageView iconVideo;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView iv5;

  @NonNull
  public final ImageView la1;

  @NonNull
  public final ImageView la2;

  @NonNull
  public final ImageView la3;

  @NonNull
  public final ImageView la4;

  @NonNull
  public final ImageView la5;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll5;

  @NonNull
  public final TextView or;

  @NonNull
  public final ImageView pi1;

  @NonNull
  public final ImageView pi2;

  @NonNull
  public final ImageView pi3;

  @NonNull
  public final ImageView pi4;

  @NonNull
  public final ImageView pi5;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView title;

  /**
   * The parameters are positional and 18 of them are ImageView, so swapping two of them in the
   * call at the end of bind still compiles but wires the wrong view to a field; keep this order
   * matched to that call.
   */
  private FragIntroVideoHomeBinding(@NonNull LinearLayout rootView, @NonNull CardView cv1,
      @NonNull CardView cv2, @NonNull CardView cv3, @NonNull CardView cv4, @NonNull CardView cv5,
      @NonNull ImageView gif, @NonNull ImageView iconAudio, @NonNull ImageView iconVideo,
      @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull ImageView iv3,
      @NonNull ImageView iv4, @NonNull ImageView iv5, @NonNull ImageView la1,
      @NonNull ImageView la2, @NonNull ImageView la3, @NonNull ImageView la4,
      @NonNull ImageView la5, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull LinearLayout ll4, @NonNull LinearLayout ll5,
      @NonNull TextView or, @NonNull ImageView pi1, @NonNull ImageView pi2,
      @NonNull ImageView pi3, @NonNull ImageView pi4, @NonNull ImageView pi5,
      @NonNull TextView skip, @NonNull TextView title) {
    this.rootView = rootView;
    this.cv1 = cv1;
    this.cv2 = cv2;
    this.cv3 = cv3;
    this.cv4 = cv4;
    this.cv5 = cv5;
    this.gif = gif;
    this.iconAudio = iconAudio;
    this.iconVideo = iconVideo;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.la1 = la1;
    this.la2 = la2;
    this.la3 = la3;
    this.la4 = la4;
    this.la5 = la5;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.or = or;
    this.pi1 = pi1;
    this.pi2 = pi2;
    this.pi3 = pi3;
    this.pi4 = pi4;
    this.pi5 = pi5;
    this.skip = skip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind was given, which is also the view inflate attached to the parent
    // when asked to.
    return rootView;
  }

  @NonNull
  public static FragIntroVideoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to build LayoutParams from, so the layout_
    // attributes on the layout's top element are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIntroVideoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because LayoutInflater returns the parent
    // itself when asked to attach, and bind needs the inflated root; parent is still passed so
    // that the root gets LayoutParams matching it.
    View root = inflater.inflate(R.layout.frag_intro_video_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragIntroVideoHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in alphabetical field order, from cv1 first to title last, and the search stops
    // at the first failure; if both cv2 and skip were absent, the error names cv2 and skip is
    // never searched.
    missingId: {
      id = R.id.cv1;
      // findChildViewById looks the id up among rootView's descendants, and the assignment fixes
      // the result type, so a view with this id that is not a CardView throws ClassCastException
      // here rather than taking the break path.
      CardView cv1 = ViewBindings.findChildViewById(rootView, id);
      if (cv1 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.cv3;
      CardView cv3 = ViewBindings.findChildViewById(rootView, id);
      if (cv3 == null) {
        break missingId;
      }

      id = R.id.cv4;
      CardView cv4 = ViewBindings.findChildViewById(rootView, id);
      if (cv4 == null) {
        break missingId;
      }

      id = R.id.cv5;
      CardView cv5 = ViewBindings.findChildViewById(rootView, id);
      if (cv5 == null) {
        break missingId;
      }

      id = R.id.gif;
      ImageView gif = ViewBindings.findChildViewById(rootView, id);
      if (gif == null) {
        break missingId;
      }

      id = R.id.iconAudio;
      ImageView iconAudio = ViewBindings.findChildViewById(rootView, id);
      if (iconAudio == null) {
        break missingId;
      }

      id = R.id.iconVideo;
      ImageView iconVideo = ViewBindings.findChildViewById(rootView, id);
      if (iconVideo == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv5;
      ImageView iv5 = ViewBindings.findChildViewById(rootView, id);
      if (iv5 == null) {
        break missingId;
      }

      id = R.id.la1;
      ImageView la1 = ViewBindings.findChildViewById(rootView, id);
      if (la1 == null) {
        break missingId;
      }

      id = R.id.la2;
      ImageView la2 = ViewBindings.findChildViewById(rootView, id);
      if (la2 == null) {
        break missingId;
      }

      id = R.id.la3;
      ImageView la3 = ViewBindings.findChildViewById(rootView, id);
      if (la3 == null) {
        break missingId;
      }

      id = R.id.la4;
      ImageView la4 = ViewBindings.findChildViewById(rootView, id);
      if (la4 == null) {
        break missingId;
      }

      id = R.id.la5;
      ImageView la5 = ViewBindings.findChildViewById(rootView, id);
      if (la5 == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ll5;
      LinearLayout ll5 = ViewBindings.findChildViewById(rootView, id);
      if (ll5 == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.pi1;
      ImageView pi1 = ViewBindings.findChildViewById(rootView, id);
      if (pi1 == null) {
        break missingId;
      }

      id = R.id.pi2;
      ImageView pi2 = ViewBindings.findChildViewById(rootView, id);
      if (pi2 == null) {
        break missingId;
      }

      id = R.id.pi3;
      ImageView pi3 = ViewBindings.findChildViewById(rootView, id);
      if (pi3 == null) {
        break missingId;
      }

      id = R.id.pi4;
      ImageView pi4 = ViewBindings.findChildViewById(rootView, id);
      if (pi4 == null) {
        break missingId;
      }

      id = R.id.pi5;
      ImageView pi5 = ViewBindings.findChildViewById(rootView, id);
      if (pi5 == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all 31 lookups succeed; the cast throws ClassCastException if the view
      // passed to bind does not have a LinearLayout as its root.
      return new FragIntroVideoHomeBinding((LinearLayout) rootView, cv1, cv2, cv3, cv4, cv5, gif,
          iconAudio, iconVideo, iv1, iv2, iv3, iv4, iv5, la1, la2, la3, la4, la5, ll1, ll2, ll3,
          ll4, ll5, or, pi1, pi2, pi3, pi4, pi5, skip, title);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, so for cv2 the
    // text ends in :id/cv2.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers are not forced to handle it; it means the
    // inflated tree has no view with that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the frag_create_squad layout so callers reach its views through typed fields instead of
 * repeated findViewById calls. inflate builds the view tree from that layout and hands its root to
 * bind. bind looks up all twenty-nine child ids in a fixed order and throws at the first one that
 * is absent; otherwise it passes every view to the private constructor. The fields are final and
 * set only there, so a binding either holds every view or is never created. getRoot returns the
 * LinearLayout at the top of the layout.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.LocationRv;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind or the two inflate overloads, because the constructor is private.
 */
public final class FragCreateSquadBinding implements ViewBinding {
  /**
   * Holds the same view object that was passed to bind, after the cast to LinearLayout. It is read
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ScrollView container1;

  @NonNull
  public final ScrollView container2;

  @NonNull
  public final FrameLayout container3;

  @NonNull
  public final LinearLayout container4;

  @NonNull
  public final LinearLayout container5;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextView descCount;

  @NonNull
  public final FlexboxLayout flex;

  @NonNull
  public final TextView gps;

  @NonNull
  public final TextView header;

  @NonNull
  public final EditText location;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View locationSpace;

  /**
   * Typed as the app's LocationRv class, so the view under this id must be that class or a
   * subclass. Otherwise the typed assignment in bind fails at runtime.
   */
  @NonNull
  public final LocationRv locations;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameCount;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final TextView noLocation;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final EditText question;

  @NonNull
  public final TextView questionCount;

  @NonNull
  public final LinearLayout step;

  /**
   * step1 through step5 are plain View fields, unlike step, which is a LinearLayout. Code using
   * them gets only View methods.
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
  public final TextView title;

  /**
   * Arguments are positional and many share a type: five EditText, many TextView and five plain
   * View. Swapping two of them in the call from bind would still compile but would wire the wrong
   * views to the fields.
   */
  private FragCreateSquadBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView cancel, @NonNull ScrollView container1, @NonNull ScrollView container2,
      @NonNull FrameLayout container3, @NonNull LinearLayout container4,
      @NonNull LinearLayout container5, @NonNull EditText desc, @NonNull TextView descCount,
      @NonNull FlexboxLayout flex, @NonNull TextView gps, @NonNull TextView header,
      @NonNull EditText location, @NonNull View locationSpace, @NonNull LocationRv locations,
      @NonNull EditText name, @NonNull TextView nameCount, @NonNull LinearLayout next,
      @NonNull TextView noLocation, @NonNull CircleImageView profile, @NonNull EditText question,
      @NonNull TextView questionCount, @NonNull LinearLayout step, @NonNull View step1,
      @NonNull View step2, @NonNull View step3, @NonNull View step4, @NonNull View step5,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.cancel = cancel;
    this.container1 = container1;
    this.container2 = container2;
    this.container3 = container3;
    this.container4 = container4;
    this.container5 = container5;
    this.desc = desc;
    this.descCount = descCount;
    this.flex = flex;
    this.gps = gps;
    this.header = header;
    this.location = location;
    this.locationSpace = locationSpace;
    this.locations = locations;
    this.name = name;
    this.nameCount = nameCount;
    this.next = next;
    this.noLocation = noLocation;
    this.profile = profile;
    this.question = question;
    this.questionCount = questionCount;
    this.step = step;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.step5 = step5;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragCreateSquadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragCreateSquadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_create_squad, parent, false);
    // Requires a non-null parent whenever attachToParent is true; a null parent here throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragCreateSquadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every failed lookup leaves this labelled block with id still holding the id it searched for.
    // Only a full pass reaches the return inside the block.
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

      id = R.id.container1;
      ScrollView container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      ScrollView container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.container3;
      FrameLayout container3 = ViewBindings.findChildViewById(rootView, id);
      if (container3 == null) {
        break missingId;
      }

      id = R.id.container4;
      LinearLayout container4 = ViewBindings.findChildViewById(rootView, id);
      if (container4 == null) {
        break missingId;
      }

      id = R.id.container5;
      LinearLayout container5 = ViewBindings.findChildViewById(rootView, id);
      if (container5 == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.descCount;
      TextView descCount = ViewBindings.findChildViewById(rootView, id);
      if (descCount == null) {
        break missingId;
      }

      id = R.id.flex;
      FlexboxLayout flex = ViewBindings.findChildViewById(rootView, id);
      if (flex == null) {
        break missingId;
      }

      id = R.id.gps;
      TextView gps = ViewBindings.findChildViewById(rootView, id);
      if (gps == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationSpace;
      View locationSpace = ViewBindings.findChildViewById(rootView, id);
      if (locationSpace == null) {
        break missingId;
      }

      id = R.id.locations;
      LocationRv locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameCount;
      TextView nameCount = ViewBindings.findChildViewById(rootView, id);
      if (nameCount == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.noLocation;
      TextView noLocation = ViewBindings.findChildViewById(rootView, id);
      if (noLocation == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.question;
      EditText question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.questionCount;
      TextView questionCount = ViewBindings.findChildViewById(rootView, id);
      if (questionCount == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null, so every constructor argument
      // meets its NonNull annotation.
      return new FragCreateSquadBinding((LinearLayout) rootView, back, cancel, container1,
          container2, container3, container4, container5, desc, descCount, flex, gps, header,
          location, locationSpace, locations, name, nameCount, next, noLocation, profile, question,
          questionCount, step, step1, step2, step3, step4, step5, title);
    }
    // For example, if back is found but cancel is not, the break happens at the cancel check and
    // id holds R.id.cancel. The message then names that resource in the package:type/entry form
    // that getResourceName returns. Ids later in the order are never checked, so only the first
    // gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a skype_link_layout view tree, whose root is a RelativeLayout, to an object exposing that
 * root and five child views: description, favicon, image, title and URL. inflate builds the tree
 * and hands it to bind. bind casts the root, then checks the five children in that order and stops
 * at the first missing one, throwing with its resource name. A returned instance therefore has
 * every field set.
 */
package io.github.dalvenex.richlinkpreview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.dalvenex.richlinkpreview.R;

public final class SkypeLinkLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout richLinkCard;

  @NonNull
  public final TextView richLinkDesp;

  @NonNull
  public final ImageView richLinkFavicon;

  @NonNull
  public final ImageView richLinkImage;

  @NonNull
  public final TextView richLinkTitle;

  @NonNull
  public final TextView richLinkUrl;

  private SkypeLinkLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout richLinkCard, @NonNull TextView richLinkDesp,
      @NonNull ImageView richLinkFavicon, @NonNull ImageView richLinkImage,
      @NonNull TextView richLinkTitle, @NonNull TextView richLinkUrl) {
    this.rootView = rootView;
    this.richLinkCard = richLinkCard;
    this.richLinkDesp = richLinkDesp;
    this.richLinkFavicon = richLinkFavicon;
    this.richLinkImage = richLinkImage;
    this.richLinkTitle = richLinkTitle;
    this.richLinkUrl = richLinkUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkypeLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkypeLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, and attaching happens below. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.skype_link_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkypeLinkLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Any root other than a RelativeLayout fails with ClassCastException before the children are
      // checked.
      RelativeLayout richLinkCard = (RelativeLayout) rootView;

      id = R.id.rich_link_desp;
      TextView richLinkDesp = ViewBindings.findChildViewById(rootView, id);
      if (richLinkDesp == null) {
        break missingId;
      }

      // The favicon is checked second, so if it is absent after the description was found, the
      // exception names rich_link_favicon.
      id = R.id.rich_link_favicon;
      ImageView richLinkFavicon = ViewBindings.findChildViewById(rootView, id);
      if (richLinkFavicon == null) {
        break missingId;
      }

      id = R.id.rich_link_image;
      ImageView richLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (richLinkImage == null) {
        break missingId;
      }

      id = R.id.rich_link_title;
      TextView richLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (richLinkTitle == null) {
        break missingId;
      }

      id = R.id.rich_link_url;
      TextView richLinkUrl = ViewBindings.findChildViewById(rootView, id);
      if (richLinkUrl == null) {
        break missingId;
      }

      return new SkypeLinkLayoutBinding((RelativeLayout) rootView, richLinkCard, richLinkDesp,
          richLinkFavicon, richLinkImage, richLinkTitle, richLinkUrl);
    }
    // Turns the numeric id into its full resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

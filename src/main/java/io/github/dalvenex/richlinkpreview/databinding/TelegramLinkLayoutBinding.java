/*
 * Binds a telegram_link_layout view tree to an object holding its LinearLayout root plus five
 * children, including two separate URL text views, richLinkUrl and richLinkOriginalUrl. The
 * inflate overloads create the tree and pass it to bind. bind checks each child in a fixed order
 * and throws on the first gap instead of returning a partial binding.
 */
package io.github.dalvenex.richlinkpreview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.dalvenex.richlinkpreview.R;

public final class TelegramLinkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout richLinkCard;

  @NonNull
  public final TextView richLinkDesp;

  @NonNull
  public final ImageView richLinkImage;

  @NonNull
  public final TextView richLinkOriginalUrl;

  @NonNull
  public final TextView richLinkTitle;

  @NonNull
  public final TextView richLinkUrl;

  private TelegramLinkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout richLinkCard, @NonNull TextView richLinkDesp,
      @NonNull ImageView richLinkImage, @NonNull TextView richLinkOriginalUrl,
      @NonNull TextView richLinkTitle, @NonNull TextView richLinkUrl) {
    this.rootView = rootView;
    this.richLinkCard = richLinkCard;
    this.richLinkDesp = richLinkDesp;
    this.richLinkImage = richLinkImage;
    this.richLinkOriginalUrl = richLinkOriginalUrl;
    this.richLinkTitle = richLinkTitle;
    this.richLinkUrl = richLinkUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelegramLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree, with no parent, so there are no parent layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelegramLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflation so the inflater can use parent's layout params. With
    // attachToParent true, addView is then called, so parent must be non-null.
    View root = inflater.inflate(R.layout.telegram_link_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelegramLinkLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it names the failing child. For example, with
    // four children found and the URL view absent, it holds rich_link_url.
    int id;
    missingId: {
      LinearLayout richLinkCard = (LinearLayout) rootView;

      id = R.id.rich_link_desp;
      TextView richLinkDesp = ViewBindings.findChildViewById(rootView, id);
      if (richLinkDesp == null) {
        break missingId;
      }

      id = R.id.rich_link_image;
      ImageView richLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (richLinkImage == null) {
        break missingId;
      }

      // Checked third, between image and title, in the same order as the constructor arguments.
      id = R.id.rich_link_original_url;
      TextView richLinkOriginalUrl = ViewBindings.findChildViewById(rootView, id);
      if (richLinkOriginalUrl == null) {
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

      return new TelegramLinkLayoutBinding((LinearLayout) rootView, richLinkCard, richLinkDesp,
          richLinkImage, richLinkOriginalUrl, richLinkTitle, richLinkUrl);
    }
    // Every failure path ends here, so callers see one exception type that names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

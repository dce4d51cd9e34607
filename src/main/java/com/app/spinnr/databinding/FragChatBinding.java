/*
 * Binds the frag_chat layout to typed fields for all 35 of its required child views plus the
 * FrameLayout root. inflate builds the tree, optionally attaches it, and passes it to bind, which
 * looks each child up by id in field order and stops at the first one not found. Only when every
 * lookup succeeds does bind call the private constructor, so a holder never exists with a null
 * field. The fields are final, so binding a new tree needs a fresh call to bind or inflate.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.helper.CustomRecyclerView;
import com.google.android.material.imageview.ShapeableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Exposes one public final field per required child; the root stays private and is reached through
 * getRoot, already typed as FrameLayout.
 */
public final class FragChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audioCall;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomParent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final FrameLayout fm;

  @NonNull
  public final FrameLayout fm1;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ImageView gif;

  @NonNull
  public final TextView globalChatMsg;

  /**
   * Typed as EditText, so callers can read and change its text without a cast.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final ConstraintLayout inputLL;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ConstraintLayout media;

  /**
   * mediaSpace and online are typed as plain View: only View methods are available on them, and
   * their lookups accept a view of any class.
   */
  @NonNull
  public final View mediaSpace;

  @NonNull
  public final View online;

  @NonNull
  public final ImageView option;

  @NonNull
  public final ImageView preview;

  /**
   * profile and tagProfile are CircleImageView, and bind requires views of that class under both
   * ids.
   */
  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ImageView recordAudio;

  @NonNull
  public final ImageView recordVideo;

  @NonNull
  public final ImageView replyClose;

  @NonNull
  public final ConstraintLayout replyContainer;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final TextView replyOrigin;

  /**
   * Typed as the material ShapeableImageView, so its shape appearance methods are available
   * directly.
   */
  @NonNull
  public final ShapeableImageView replyPreview;

  /**
   * A CustomRecyclerView from the app's helper package; the assignment in bind requires the view
   * under this id to be of that class or a subclass of it.
   */
  @NonNull
  public final CustomRecyclerView rv;

  @NonNull
  public final ImageView send;

  @NonNull
  public final ImageView spinny;

  @NonNull
  public final TextView spinnyMessage;

  @NonNull
  public final TextView status;

  @NonNull
  public final RelativeLayout tag;

  @NonNull
  public final CircleImageView tagProfile;

  @NonNull
  public final TextView tagTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView videoCall;

  /**
   * Takes the root and then every child in the same order as the fields; only bind calls it, after
   * each argument has been checked for null.
   */
  private FragChatBinding(@NonNull FrameLayout rootView, @NonNull ImageView audioCall,
      @NonNull ImageView back, @NonNull ConstraintLayout bottomParent,
      @NonNull ConstraintLayout clTitle, @NonNull FrameLayout fm, @NonNull FrameLayout fm1,
      @NonNull ImageView gallery, @NonNull ImageView gif, @NonNull TextView globalChatMsg,
      @NonNull EditText input, @NonNull ConstraintLayout inputLL, @NonNull LinearLayout ll,
      @NonNull ConstraintLayout media, @NonNull View mediaSpace, @NonNull View online,
      @NonNull ImageView option, @NonNull ImageView preview, @NonNull CircleImageView profile,
      @NonNull ImageView recordAudio, @NonNull ImageView recordVideo, @NonNull ImageView replyClose,
      @NonNull ConstraintLayout replyContainer, @NonNull TextView replyContent,
      @NonNull TextView replyOrigin, @NonNull ShapeableImageView replyPreview,
      @NonNull CustomRecyclerView rv, @NonNull ImageView send, @NonNull ImageView spinny,
      @NonNull TextView spinnyMessage, @NonNull TextView status, @NonNull RelativeLayout tag,
      @NonNull CircleImageView tagProfile, @NonNull TextView tagTitle, @NonNull TextView title,
      @NonNull ImageView videoCall) {
    this.rootView = rootView;
    this.audioCall = audioCall;
    this.back = back;
    this.bottomParent = bottomParent;
    this.clTitle = clTitle;
    this.fm = fm;
    this.fm1 = fm1;
    this.gallery = gallery;
    this.gif = gif;
    this.globalChatMsg = globalChatMsg;
    this.input = input;
    this.inputLL = inputLL;
    this.ll = ll;
    this.media = media;
    this.mediaSpace = mediaSpace;
    this.online = online;
    this.option = option;
    this.preview = preview;
    this.profile = profile;
    this.recordAudio = recordAudio;
    this.recordVideo = recordVideo;
    this.replyClose = replyClose;
    this.replyContainer = replyContainer;
    this.replyContent = replyContent;
    this.replyOrigin = replyOrigin;
    this.replyPreview = replyPreview;
    this.rv = rv;
    this.send = send;
    this.spinny = spinny;
    this.spinnyMessage = spinnyMessage;
    this.status = status;
    this.tag = tag;
    this.tagProfile = tagProfile;
    this.tagTitle = tagTitle;
    this.title = title;
    this.videoCall = videoCall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root passed to bind, narrowed from View to FrameLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FragChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root's XML layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflation returns the layout's own root rather than the parent, and
    // addView below attaches it only when asked. Calling with attachToParent true and a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChatBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The 35 lookups run in field order from audioCall to videoCall, and id is reassigned just
    // before each, so a break leaves it holding the id that failed. If both gif and status were
    // absent, the break happens at gif and status is never searched.
    missingId: {
      id = R.id.audioCall;
      // findChildViewById searches under rootView and returns null when the id is not found; the
      // assignment to ImageView adds a cast, so a view of another class under this id throws
      // ClassCastException instead of taking the break.
      ImageView audioCall = ViewBindings.findChildViewById(rootView, id);
      if (audioCall == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomParent;
      ConstraintLayout bottomParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.fm;
      FrameLayout fm = ViewBindings.findChildViewById(rootView, id);
      if (fm == null) {
        break missingId;
      }

      id = R.id.fm1;
      FrameLayout fm1 = ViewBindings.findChildViewById(rootView, id);
      if (fm1 == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gif;
      ImageView gif = ViewBindings.findChildViewById(rootView, id);
      if (gif == null) {
        break missingId;
      }

      id = R.id.globalChatMsg;
      TextView globalChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (globalChatMsg == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputLL;
      ConstraintLayout inputLL = ViewBindings.findChildViewById(rootView, id);
      if (inputLL == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.media;
      ConstraintLayout media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.mediaSpace;
      // Only presence is checked here: with no class cast, any view carrying this id passes, and
      // online below behaves the same way.
      View mediaSpace = ViewBindings.findChildViewById(rootView, id);
      if (mediaSpace == null) {
        break missingId;
      }

      id = R.id.online;
      View online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.option;
      ImageView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.recordAudio;
      ImageView recordAudio = ViewBindings.findChildViewById(rootView, id);
      if (recordAudio == null) {
        break missingId;
      }

      id = R.id.recordVideo;
      ImageView recordVideo = ViewBindings.findChildViewById(rootView, id);
      if (recordVideo == null) {
        break missingId;
      }

      id = R.id.replyClose;
      ImageView replyClose = ViewBindings.findChildViewById(rootView, id);
      if (replyClose == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      ConstraintLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.replyContent;
      TextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = R.id.replyOrigin;
      TextView replyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (replyOrigin == null) {
        break missingId;
      }

      id = R.id.replyPreview;
      ShapeableImageView replyPreview = ViewBindings.findChildViewById(rootView, id);
      if (replyPreview == null) {
        break missingId;
      }

      id = R.id.rv;
      CustomRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.spinny;
      ImageView spinny = ViewBindings.findChildViewById(rootView, id);
      if (spinny == null) {
        break missingId;
      }

      id = R.id.spinnyMessage;
      TextView spinnyMessage = ViewBindings.findChildViewById(rootView, id);
      if (spinnyMessage == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tag;
      RelativeLayout tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tagProfile;
      CircleImageView tagProfile = ViewBindings.findChildViewById(rootView, id);
      if (tagProfile == null) {
        break missingId;
      }

      id = R.id.tagTitle;
      TextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoCall;
      ImageView videoCall = ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      // Reached only when all 35 lookups found a view; the FrameLayout cast on the root can still
      // throw ClassCastException if the layout's root is of another class.
      return new FragChatBinding((FrameLayout) rootView, audioCall, back, bottomParent, clTitle, fm,
          fm1, gallery, gif, globalChatMsg, input, inputLL, ll, media, mediaSpace, online, option,
          preview, profile, recordAudio, recordVideo, replyClose, replyContainer, replyContent,
          replyOrigin, replyPreview, rv, send, spinny, spinnyMessage, status, tag, tagProfile,
          tagTitle, title, videoCall);
    }
    // Runs only after a break: getResourceName turns the failing id into its package:type/entry
    // name, so a missing videoCall gives a message ending in id/videoCall, thrown as a
    // NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

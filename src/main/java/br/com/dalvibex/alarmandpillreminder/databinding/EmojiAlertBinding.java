/*
 * Binds the emoji_alert layout: a LinearLayout root with four required CheckBox views. inflate
 * inflates the tree, attaches it if asked, and hands it to bind. bind finds the boxes in the order
 * persistent, repeat, speak, type. It either returns a binding with all four boxes set or throws
 * naming the first one that is absent.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

public final class EmojiAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPersistent;

  @NonNull
  public final CheckBox cbRepeat;

  @NonNull
  public final CheckBox cbSpeak;

  @NonNull
  public final CheckBox cbType;

  private EmojiAlertBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbPersistent,
      @NonNull CheckBox cbRepeat, @NonNull CheckBox cbSpeak, @NonNull CheckBox cbType) {
    this.rootView = rootView;
    this.cbPersistent = cbPersistent;
    this.cbRepeat = cbRepeat;
    this.cbSpeak = cbSpeak;
    this.cbType = cbType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters from a parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The explicit addView below does it only
    // when attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.emoji_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if cb_persistent and cb_repeat are found but cb_speak is not, id is left as
      // cb_speak, and cb_type is never looked up.
      id = R.id.cb_persistent;
      CheckBox cbPersistent = ViewBindings.findChildViewById(rootView, id);
      if (cbPersistent == null) {
        break missingId;
      }

      id = R.id.cb_repeat;
      CheckBox cbRepeat = ViewBindings.findChildViewById(rootView, id);
      if (cbRepeat == null) {
        break missingId;
      }

      id = R.id.cb_speak;
      CheckBox cbSpeak = ViewBindings.findChildViewById(rootView, id);
      if (cbSpeak == null) {
        break missingId;
      }

      id = R.id.cb_type;
      CheckBox cbType = ViewBindings.findChildViewById(rootView, id);
      if (cbType == null) {
        break missingId;
      }

      // The root cast happens only after all four boxes are found, so a wrong root type fails here
      // with ClassCastException.
      return new EmojiAlertBinding((LinearLayout) rootView, cbPersistent, cbRepeat, cbSpeak, cbType);
    }
    // The numeric ID from the failed step is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_vod_card layout and holds its cover image and two text views as final
 * public fields. The inflate overloads funnel into bind, which resolves the three children in a
 * fixed order and builds the binding only when all are present. Otherwise it throws with the
 * resource name of the first one missing. getRoot hands back the FrameLayout root for adding to a
 * parent or a list cell.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemVodCardBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final ImageView ivCardCover;

@NonNull
public final TextView tvCardFb;

@NonNull
public final TextView tvCardTitle;

private ItemVodCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCardCover,
    @NonNull TextView tvCardFb, @NonNull TextView tvCardTitle) {
  this.rootView = rootView;
  this.ivCardCover = ivCardCover;
  this.tvCardFb = tvCardFb;
  this.tvCardTitle = tvCardTitle;
}

@Override
@NonNull
public FrameLayout getRoot() {
  return rootView;
}

@NonNull
public static ItemVodCardBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ItemVodCardBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Attaching is left to the addView below, so the inflater only uses parent to make layout
  // params; passing attachToParent true with a null parent fails there.
  View root = inflater.inflate(R.layout.item_vod_card, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemVodCardBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // Lookups run ivCardCover, tvCardFb, tvCardTitle; if the first two are found but tvCardTitle is
  // not, the break leaves id as R.id.tvCardTitle and that name goes into the message.
  missingId: {
    id = R.id.ivCardCover;
    ImageView ivCardCover = ViewBindings.findChildViewById(rootView, id);
    if (ivCardCover == null) {
      break missingId;
    }

    id = R.id.tvCardFb;
    TextView tvCardFb = ViewBindings.findChildViewById(rootView, id);
    if (tvCardFb == null) {
      break missingId;
    }

    id = R.id.tvCardTitle;
    TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvCardTitle == null) {
      break missingId;
    }

    // Reached only when all three lookups succeeded; the cast requires the bound root to be a
    // FrameLayout.
    return new ItemVodCardBinding((FrameLayout) rootView, ivCardCover, tvCardFb, tvCardTitle);
  }
  // getResourceName returns the full form, for example "com.evravo:id/tvCardFb".
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

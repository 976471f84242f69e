/*
 * Inflates or wraps the item_vod_cat_card layout under a LinearLayout root and exposes a
 * RoundedFrameLayout, four numbered cover images and a name TextView. Both inflate overloads pass
 * the new root to bind, which finds all six children in a fixed order. The binding is built only
 * when every lookup succeeds; otherwise an exception names the first missing ID. The four cover
 * fields are separate references, so callers address each ImageView by its own field rather than
 * by index.
 */
package com.evravo.databinding;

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

import com.evravo.R;
import com.evravo.RoundedFrameLayout;

public final class ItemVodCatCardBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final RoundedFrameLayout flCatCollage;

@NonNull
public final ImageView ivCatCover1;

@NonNull
public final ImageView ivCatCover2;

@NonNull
public final ImageView ivCatCover3;

@NonNull
public final ImageView ivCatCover4;

@NonNull
public final TextView tvCatName;

/**
 * Private, so bind is the only route to an instance, and every field it receives has already
 * passed its null check.
 */
private ItemVodCatCardBinding(@NonNull LinearLayout rootView,
    @NonNull RoundedFrameLayout flCatCollage, @NonNull ImageView ivCatCover1,
    @NonNull ImageView ivCatCover2, @NonNull ImageView ivCatCover3,
    @NonNull ImageView ivCatCover4, @NonNull TextView tvCatName) {
  this.rootView = rootView;
  this.flCatCollage = flCatCollage;
  this.ivCatCover1 = ivCatCover1;
  this.ivCatCover2 = ivCatCover2;
  this.ivCatCover3 = ivCatCover3;
  this.ivCatCover4 = ivCatCover4;
  this.tvCatName = tvCatName;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ItemVodCatCardBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ItemVodCatCardBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent supplies layout params while attaching is deferred to the branch below;
  // attachToParent true with a null parent fails at addView.
  View root = inflater.inflate(R.layout.item_vod_cat_card, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemVodCatCardBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // findChildViewById searches the whole subtree under rootView, so the cover images are found
  // wherever they sit beneath it; the six lookups run from flCatCollage through tvCatName, and if
  // ivCatCover3 is absent, id ends as R.id.ivCatCover3 and ivCatCover4 and tvCatName are skipped.
  missingId: {
    id = R.id.flCatCollage;
    RoundedFrameLayout flCatCollage = ViewBindings.findChildViewById(rootView, id);
    if (flCatCollage == null) {
      break missingId;
    }

    id = R.id.ivCatCover1;
    ImageView ivCatCover1 = ViewBindings.findChildViewById(rootView, id);
    if (ivCatCover1 == null) {
      break missingId;
    }

    id = R.id.ivCatCover2;
    ImageView ivCatCover2 = ViewBindings.findChildViewById(rootView, id);
    if (ivCatCover2 == null) {
      break missingId;
    }

    id = R.id.ivCatCover3;
    ImageView ivCatCover3 = ViewBindings.findChildViewById(rootView, id);
    if (ivCatCover3 == null) {
      break missingId;
    }

    id = R.id.ivCatCover4;
    ImageView ivCatCover4 = ViewBindings.findChildViewById(rootView, id);
    if (ivCatCover4 == null) {
      break missingId;
    }

    id = R.id.tvCatName;
    TextView tvCatName = ViewBindings.findChildViewById(rootView, id);
    if (tvCatName == null) {
      break missingId;
    }

    // The cast requires the bound root to be a LinearLayout, or ClassCastException is thrown after
    // all lookups passed.
    return new ItemVodCatCardBinding((LinearLayout) rootView, flCatCollage, ivCatCover1,
        ivCatCover2, ivCatCover3, ivCatCover4, tvCatName);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

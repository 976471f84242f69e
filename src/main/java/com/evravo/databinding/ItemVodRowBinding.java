/*
 * Inflates or wraps the item_vod_row layout, a LinearLayout root holding a RecyclerView and a
 * title TextView. inflate builds the root and passes it to bind, which checks both children and
 * throws naming the first one absent. The binding only exposes the RecyclerView; no adapter or
 * layout manager is set here.
 */
package com.evravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravo.R;

public final class ItemVodRowBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final RecyclerView rvRowCards;

@NonNull
public final TextView tvRowTitle;

private ItemVodRowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRowCards,
    @NonNull TextView tvRowTitle) {
  this.rootView = rootView;
  this.rvRowCards = rvRowCards;
  this.tvRowTitle = tvRowTitle;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ItemVodRowBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ItemVodRowBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Attaching is left to the branch below, so a null parent works only with attachToParent false.
  View root = inflater.inflate(R.layout.item_vod_row, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemVodRowBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // rvRowCards is checked first; if it is missing, id stays R.id.rvRowCards and tvRowTitle is not
  // searched.
  missingId: {
    id = R.id.rvRowCards;
    RecyclerView rvRowCards = ViewBindings.findChildViewById(rootView, id);
    if (rvRowCards == null) {
      break missingId;
    }

    id = R.id.tvRowTitle;
    TextView tvRowTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvRowTitle == null) {
      break missingId;
    }

    // The cast requires a LinearLayout root, or ClassCastException is thrown after both lookups
    // passed.
    return new ItemVodRowBinding((LinearLayout) rootView, rvRowCards, tvRowTitle);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

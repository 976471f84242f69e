/*
 * Inflates or wraps the item_suggestion layout and keeps direct references to its cover ImageView
 * and title TextView, so callers do not repeat view lookups. Both inflate overloads end in bind,
 * which finds each required child by ID and either builds the binding or throws an exception
 * naming the first absent view. The fields are final, so an instance always points at the views
 * found when it was built.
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

public final class ItemSuggestionBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final ImageView ivSuggestCover;

@NonNull
public final TextView tvSuggestTitle;

private ItemSuggestionBinding(@NonNull FrameLayout rootView,
    @NonNull ImageView ivSuggestCover, @NonNull TextView tvSuggestTitle) {
  this.rootView = rootView;
  this.ivSuggestCover = ivSuggestCover;
  this.tvSuggestTitle = tvSuggestTitle;
}

@Override
@NonNull
public FrameLayout getRoot() {
  return rootView;
}

@NonNull
public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Giving the inflater the parent but false for attaching lets it build layout params suited to
  // parent without adding root yet; the addView below does the attach, so attachToParent true
  // needs a non-null parent.
  View root = inflater.inflate(R.layout.item_suggestion, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemSuggestionBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  // Each step sets id before its lookup, so a break leaves id at the view that failed; if
  // ivSuggestCover is absent, tvSuggestTitle is never searched and the message names only the
  // cover.
  missingId: {
    id = R.id.ivSuggestCover;
    ImageView ivSuggestCover = ViewBindings.findChildViewById(rootView, id);
    if (ivSuggestCover == null) {
      break missingId;
    }

    id = R.id.tvSuggestTitle;
    TextView tvSuggestTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvSuggestTitle == null) {
      break missingId;
    }

    // The cast throws ClassCastException if the root passed in is not a FrameLayout, even when
    // both children were found.
    return new ItemSuggestionBinding((FrameLayout) rootView, ivSuggestCover, tvSuggestTitle);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

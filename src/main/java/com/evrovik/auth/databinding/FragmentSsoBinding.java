/*
 * Gives typed access to the four views of the fragment_sso layout: an error text, a domain field,
 * a next button and a help text. Both inflate methods inflate the layout detached and hand the
 * root to bind. bind looks up each child by id in declaration order and builds the binding only
 * when all four are found. The first missing id ends the lookup and is reported by its resource
 * name in a NullPointerException.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;

/**
 * View binding for R.layout.fragment_sso.
 */
public final class FragmentSsoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectBindError;

  @NonNull
  public final EditText domain;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView whatIsDomain;

  private FragmentSsoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView connectBindError, @NonNull EditText domain, @NonNull TextView next, @NonNull TextView whatIsDomain) {
    this.rootView = rootView;
    this.connectBindError = connectBindError;
    this.domain = domain;
    this.next = next;
    this.whatIsDomain = whatIsDomain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the layout root itself; attaching is
    // done separately by addView.
    View root = inflater.inflate(R.layout.fragment_sso, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSsoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each break skips the return and goes to the error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.connect_bind_error;
      TextView connectBindError = ViewBindings.findChildViewById(rootView, id);
      if (connectBindError == null) {
        break missingId;
      }

      id = R.id.domain;
      EditText domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.what_is_domain;
      TextView whatIsDomain = ViewBindings.findChildViewById(rootView, id);
      if (whatIsDomain == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new FragmentSsoBinding((ConstraintLayout) rootView, connectBindError, domain, next, whatIsDomain);
    }
    // getResourceName gives package, type and entry, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Stand-in for androidx.viewbinding (not served by the Maven registry here): the one member the
// generated bindings in com.evravo.databinding call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}

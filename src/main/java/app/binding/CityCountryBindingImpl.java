/*
 * Renders one CallerIdEntry into the row: setInfo stores the entry, sets dirty bit 0x1 and
 * requests a rebind, and executeBindings later reads city, country and number and writes them to
 * three text views. Bit 0x2 is set by markDirty to force a full refresh; either bit makes the pass
 * rebuild all text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.kothon.R;

import app.model.CallerIdEntry;

public class CityCountryBindingImpl extends CityCountryBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the delete text is found by id, at slot 4; the city, country and number texts carry
    // binding tags, which the constructor clears, and fill slots 3, 2 and 1.
    sViewsWithIds.put(R.id.deletenumber, 4);
  }

  public CityCountryBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CityCountryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[1]);
    this.cityText.setTag(null);
    this.countryText.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.numberText.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // Snapshot then clear under the lock, so a setInfo arriving mid-pass sets a fresh bit and
      // schedules another pass instead of being lost.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    CallerIdEntry info = this.mInfo;
    String number = null;
    String cInfCity = null;
    String countryText = null;
    String cInfCountry = null;
    // Bit 0x1 is the info variable, 0x2 the refresh; after setInfo the flags are 0x1 and 0x1 & 0x3
    // = 1, so the texts are rebuilt. The constructor's markDirty leaves 2, or 3 if setInfo ran
    // before the first pass.
    long l2 = dirtyFlags & 0x3L;
    String stringBuilder1 = null;
    String stringBuilder2 = null;
    if (l2 != 0L)
      if (info != null) {
        cInfCity = info.getCity();
        cInfCountry = info.getCountry();
        number = info.getNumber();
      }  
    // Runs even when info is null: StringBuilder appends the word null, so the city line reads
    // City : null while numberText receives null.
    if (l2 != 0L) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder1 = stringBuilder.append("City : ").append(cInfCity).toString();
      stringBuilder = new StringBuilder();
      countryText = stringBuilder.append("Country : ").append(cInfCountry).toString();
      stringBuilder2 = number;
    } 
    if ((3L & dirtyFlags) != 0L) {
      TextViewBindingAdapter.setText(this.cityText, stringBuilder1);
      TextViewBindingAdapter.setText(this.countryText, countryText);
      TextViewBindingAdapter.setText(this.numberText, stringBuilder2);
    } 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }

  @Override
  public void setInfo(CallerIdEntry Info) {
    this.mInfo = Info;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  public void markDirty() {
    synchronized (this) {
      // Assigns rather than ORs, replacing a pending 0x1; nothing is lost because both bits
      // trigger the same updates.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
}

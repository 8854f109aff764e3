/*
 * Shows a CallerIdEntry on the purchase screen. setInfo stores the entry, sets bit 0x1 and
 * requests a rebind; markDirty sets 0x2 to force a refresh. executeBindings snapshots and clears
 * those flags, reads country, city, number, total sum and one-time offer price, builds two
 * currency strings and writes them, with the raw values, to five private text views and the base
 * priceText.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.kothon.R;

import app.model.CallerIdEntry;

public class PurchaseBindingImpl extends PurchaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Every bit is set until the constructor's markDirty replaces it with 2.
   */
  private long mDirtyFlags = -1L;

  private final ConstraintLayout mboundView0;

  private final TextView mboundView1;

  private final TextView mboundView2;

  private final TextView mboundView3;

  private final TextView mboundView4;

  private final TextView mboundView5;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only views without bound text are found by id, at slots 7 to 18; the text views at slots 1
    // to 6 carry binding tags, which the constructor clears.
    sViewsWithIds.put(R.id.countryLayout, 7);
    sViewsWithIds.put(R.id.divider1, 8);
    sViewsWithIds.put(R.id.purchaseButton, 9);
    sViewsWithIds.put(R.id.cityLayout, 10);
    sViewsWithIds.put(R.id.divider2, 11);
    sViewsWithIds.put(R.id.numberLayout, 12);
    sViewsWithIds.put(R.id.divider3, 13);
    sViewsWithIds.put(R.id.oneTimeLayout, 14);
    sViewsWithIds.put(R.id.divider4, 15);
    sViewsWithIds.put(R.id.monthlyLayout, 16);
    sViewsWithIds.put(R.id.divider5, 17);
    sViewsWithIds.put(R.id.toolbar, 18);
  }

  public PurchaseBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private PurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Fields follow argument position, so slot 10, R.id.cityLayout, becomes cityLayout and slot 6,
    // a tagged text view, becomes priceText.
    super(bindingComponent, root, 0, (LinearLayout) bindings[10], (TextView) bindings[6], (LinearLayout) bindings[7], (View) bindings[8], (View) bindings[11], (View) bindings[13], (View) bindings[15], (View) bindings[17], (LinearLayout) bindings[16], (LinearLayout) bindings[12], (LinearLayout) bindings[14], (Button) bindings[9], (Toolbar) bindings[18]);
    this.priceText.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // Copy and clear under the lock so a setInfo during this pass leaves a fresh bit and another
      // pass follows.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    CallerIdEntry info = this.mInfo;
    String cInfCity = null;
    String cInfId = null;
    String cInfCountry = null;
    String txtTotalSum = null;
    String txtOfferPrice = null;
    Object totalSum = null;
    Double cInfOnetimeOfferPrice = null;
    // Either bit triggers the update: after setInfo the flags are 0x1 and 0x1 & 0x3 = 1; after
    // markDirty they are 0x2, giving 2.
    long l2 = dirtyFlags & 0x3L;
    if (l2 != 0L)
      if (info != null) {
        cInfCity = info.getCity();
        // The number, not an id, is read here and later shown in mboundView3.
        cInfId = info.getNumber();
        cInfCountry = info.getCountry();
        totalSum = info.getTotalSum();
        cInfOnetimeOfferPrice = info.getOnetimeOfferPrice();
      }  
    if (l2 != 0L) {
      StringBuilder stringBuilder = new StringBuilder();
      txtTotalSum = stringBuilder.append("৳ ").append(totalSum).toString();
      StringBuilder stringBuilder1 = new StringBuilder();
      // An offer price of 150.0 is appended as a Double, giving ৳ 150.0; with a null entry both
      // strings become ৳ null because StringBuilder writes the word null.
      txtOfferPrice = stringBuilder1.append("৳ ").append(cInfOnetimeOfferPrice).toString();
    } 
    if ((3L & dirtyFlags) != 0L) {
      // The offer price string goes to both priceText and mboundView5, so the two always show the
      // same text.
      TextViewBindingAdapter.setText(this.priceText, txtOfferPrice);
      TextViewBindingAdapter.setText(this.mboundView1, cInfCountry);
      TextViewBindingAdapter.setText(this.mboundView2, cInfCity);
      TextViewBindingAdapter.setText(this.mboundView3, cInfId);
      TextViewBindingAdapter.setText(this.mboundView4, txtTotalSum);
      TextViewBindingAdapter.setText(this.mboundView5, txtOfferPrice);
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
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  public void markDirty() {
    synchronized (this) {
      // Replaces rather than ORs the flags; a pending 0x1 is dropped harmlessly since both bits
      // run the same updates.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
}

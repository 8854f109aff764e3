/*
 * Maps Android layout resource ids to the data-binding classes of this module. A static table
 * turns each layout id into a local number from 1 to 28. getDataBinder looks that number up,
 * checks that the root view's tag names the same layout with the _0 suffix, and then builds the
 * matching binding from the component and view. Layouts missing from the table yield null.
 * collectDependencies names one further mapper from the library's base adapters package. The
 * overload for several root views only checks tags and never builds a binding.
 */
package com.app.kothon;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.NetworkSettingsBindingImpl;
import app.binding.CityCountryBindingImpl;
import app.binding.BackupBindingImpl;
import app.binding.RestoreBindingImpl;
import app.binding.IdUploadBindingImpl;
import app.binding.ManualBindingImpl;
import app.binding.PurchaseBindingImpl;
import app.binding.BackupItemBinding;
import app.binding.SearchFaqBinding;
import app.binding.ManualSkipBinding;
import app.binding.ChatSettingsBinding;
import app.binding.CallRecordingsBinding;
import app.binding.BalanceTransferBinding;
import app.binding.CallForwardBinding;
import app.binding.DataSettingsBinding;
import app.binding.CameraPreviewBinding;
import app.binding.ThemeSettingsBinding;
import app.binding.MessageComposerBinding;
import app.binding.RingtoneSettingsBinding;
import app.binding.ModeSelectionBinding;
import app.binding.CallerIdItemBinding;
import app.binding.ContactSearchBinding;
import app.binding.RecordingItemBinding;
import app.binding.NumbersListBinding;
import app.binding.VideoPlayerBinding;
import app.binding.ContactListBindingImpl;
import app.binding.SelectNumberBindingImpl;
import app.binding.LastSeenSettingsBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Key is an R.layout id and value is the local case number used in getDataBinder;
    * SparseIntArray.get returns 0 for absent keys, so 0 marks a layout this mapper does not
    * handle.
    */
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

   static {
      // Capacity 28 equals the number of entries put below, so filling the table never grows it.
      SparseIntArray lookup = new SparseIntArray(28);
      INTERNAL_LAYOUT_ID_LOOKUP = lookup;
      // Each number here must match a case label in getDataBinder; a new layout needs both a table
      // entry and a case, and the numbers must stay unique and positive.
      lookup.put(R.layout.activity_backup, 1);
      lookup.put(R.layout.activity_backupfound, 2);
      lookup.put(R.layout.activity_backupfound_item, 3);
      lookup.put(R.layout.activity_backupfound_list, 4);
      lookup.put(R.layout.activity_call_recordings, 5);
      lookup.put(R.layout.activity_callforwording, 6);
      lookup.put(R.layout.activity_chat_image_preview, 7);
      lookup.put(R.layout.activity_chat_image_preview_status, 8);
      lookup.put(R.layout.activity_choose_did, 9);
      lookup.put(R.layout.activity_did_manual, 10);
      lookup.put(R.layout.activity_didnumbers_list, 11);
      lookup.put(R.layout.activity_dndnumbers, 12);
      lookup.put(R.layout.activity_last_seen_seetings, 13);
      lookup.put(R.layout.activity_n_i_d, 14);
      lookup.put(R.layout.activity_purchase_didnumber, 15);
      lookup.put(R.layout.activity_set_call_i_d, 16);
      lookup.put(R.layout.activity_settings, 17);
      lookup.put(R.layout.activity_status_settings, 18);
      lookup.put(R.layout.activity_storge_data, 19);
      lookup.put(R.layout.activity_theme, 20);
      lookup.put(R.layout.activity_tone, 21);
      lookup.put(R.layout.item_call_id_numbers, 22);
      lookup.put(R.layout.item_call_recordings, 23);
      lookup.put(R.layout.item_chat_imagepreview, 24);
      lookup.put(R.layout.item_didnumbers, 25);
      lookup.put(R.layout.item_purchased_numbers, 26);
      lookup.put(R.layout.manual_did_listitem, 27);
      lookup.put(R.layout.mediadownload_activity, 28);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      // Sized for the single dependency added below.
      ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
      // Refers to a second mapper of the same name in the library's base adapters package, not to
      // this class.
      dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return dependencies;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // For example, R.layout.activity_theme gives 20 and R.layout.item_didnumbers gives 25; any
      // id not put in the table gives the default 0.
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      // The check is <= 0 so that the 0 default for unknown ids returns null before the tag is
      // read; views of such layouts are never inspected here.
      if (localizedLayoutId <= 0) {
         return null;
      } else {
         // The tag must already be set on the root view; the cases below compare it to exact
         // "layout/<name>_0" strings with equals.
         Object tag = view.getTag();
         if (tag == null) {
            // For a layout that is in the table, a missing tag is an error rather than a null
            // result.
            throw new RuntimeException("view must have a tag");
         } else {
            // Each case accepts only its own layout's _0 tag. Any other tag, including another
            // known layout's tag or a different suffix, throws IllegalArgumentException with the
            // layout name and the tag's string form.
            switch (localizedLayoutId) {
               case 1:
                  // Trace: R.layout.activity_backup looks up to 1, the tag
                  // "layout/activity_backup_0" matches, and a BackupBindingImpl wraps the view.
                  if ("layout/activity_backup_0".equals(tag)) {
                     return new BackupBindingImpl(component, view);
                  }

                  // String concatenation calls the tag's toString, so a non-string tag still shows
                  // up in the message.
                  throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
               case 2:
                  if ("layout/activity_backupfound_0".equals(tag)) {
                     return new RestoreBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_backupfound is invalid. Received: " + tag);
               case 3:
                  if ("layout/activity_backupfound_item_0".equals(tag)) {
                     return new BackupItemBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_backupfound_item is invalid. Received: " + tag);
               case 4:
                  if ("layout/activity_backupfound_list_0".equals(tag)) {
                     // Binding class names often differ from layout names, here
                     // activity_backupfound_list with ManualSkipBinding, so find each pairing in
                     // this switch instead of deriving it from the names.
                     return new ManualSkipBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_backupfound_list is invalid. Received: " + tag);
               case 5:
                  if ("layout/activity_call_recordings_0".equals(tag)) {
                     return new CallRecordingsBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_call_recordings is invalid. Received: " + tag);
               case 6:
                  if ("layout/activity_callforwording_0".equals(tag)) {
                     return new CallForwardBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_callforwording is invalid. Received: " + tag);
               case 7:
                  if ("layout/activity_chat_image_preview_0".equals(tag)) {
                     return new CameraPreviewBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_chat_image_preview is invalid. Received: " + tag);
               case 8:
                  if ("layout/activity_chat_image_preview_status_0".equals(tag)) {
                     return new MessageComposerBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_chat_image_preview_status is invalid. Received: " + tag);
               case 9:
                  if ("layout/activity_choose_did_0".equals(tag)) {
                     return new ModeSelectionBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_choose_did is invalid. Received: " + tag);
               case 10:
                  if ("layout/activity_did_manual_0".equals(tag)) {
                     return new ContactSearchBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_did_manual is invalid. Received: " + tag);
               case 11:
                  if ("layout/activity_didnumbers_list_0".equals(tag)) {
                     return new NumbersListBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_didnumbers_list is invalid. Received: " + tag);
               case 12:
                  if ("layout/activity_dndnumbers_0".equals(tag)) {
                     // activity_dndnumbers builds a ContactListBindingImpl; as in the case above,
                     // the class is set by this line, not by the layout name.
                     return new ContactListBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_dndnumbers is invalid. Received: " + tag);
               case 13:
                  if ("layout/activity_last_seen_seetings_0".equals(tag)) {
                     return new LastSeenSettingsBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_last_seen_seetings is invalid. Received: " + tag);
               case 14:
                  if ("layout/activity_n_i_d_0".equals(tag)) {
                     return new IdUploadBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_n_i_d is invalid. Received: " + tag);
               case 15:
                  if ("layout/activity_purchase_didnumber_0".equals(tag)) {
                     return new PurchaseBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_purchase_didnumber is invalid. Received: " + tag);
               case 16:
                  if ("layout/activity_set_call_i_d_0".equals(tag)) {
                     // activity_set_call_i_d is bound by SearchFaqBinding; changing the class for
                     // a layout means editing only its case here.
                     return new SearchFaqBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_set_call_i_d is invalid. Received: " + tag);
               case 17:
                  if ("layout/activity_settings_0".equals(tag)) {
                     return new ChatSettingsBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
               case 18:
                  if ("layout/activity_status_settings_0".equals(tag)) {
                     return new BalanceTransferBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_status_settings is invalid. Received: " + tag);
               case 19:
                  if ("layout/activity_storge_data_0".equals(tag)) {
                     return new DataSettingsBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_storge_data is invalid. Received: " + tag);
               case 20:
                  if ("layout/activity_theme_0".equals(tag)) {
                     return new ThemeSettingsBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
               case 21:
                  if ("layout/activity_tone_0".equals(tag)) {
                     return new RingtoneSettingsBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for activity_tone is invalid. Received: " + tag);
               case 22:
                  if ("layout/item_call_id_numbers_0".equals(tag)) {
                     return new CallerIdItemBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for item_call_id_numbers is invalid. Received: " + tag);
               case 23:
                  if ("layout/item_call_recordings_0".equals(tag)) {
                     return new RecordingItemBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for item_call_recordings is invalid. Received: " + tag);
               case 24:
                  if ("layout/item_chat_imagepreview_0".equals(tag)) {
                     return new VideoPlayerBinding(component, view);
                  }

                  throw new IllegalArgumentException("The tag for item_chat_imagepreview is invalid. Received: " + tag);
               case 25:
                  if ("layout/item_didnumbers_0".equals(tag)) {
                     // Case 25 is reached from R.layout.item_didnumbers through the table entry
                     // that maps it to 25.
                     return new SelectNumberBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for item_didnumbers is invalid. Received: " + tag);
               case 26:
                  if ("layout/item_purchased_numbers_0".equals(tag)) {
                     return new CityCountryBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for item_purchased_numbers is invalid. Received: " + tag);
               case 27:
                  if ("layout/manual_did_listitem_0".equals(tag)) {
                     return new ManualBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for manual_did_listitem is invalid. Received: " + tag);
               case 28:
                  // The last table value, 28, ends here; a layout added to the table as 29 needs a
                  // new case after this one.
                  if ("layout/mediadownload_activity_0".equals(tag)) {
                     return new NetworkSettingsBindingImpl(component, view);
                  }

                  throw new IllegalArgumentException("The tag for mediadownload_activity is invalid. Received: " + tag);
               // Reached only if the table holds a value with no case, and then null is returned
               // instead of a binding.
               default:
                  return null;
            }
         }
      }
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // A null or empty array skips the tag check and falls through to the null result.
      if (views != null && views.length != 0) {
         // Only the first view's tag is checked, and only for layouts in the table; a null tag
         // there throws RuntimeException.
         if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }
      }
      // Every call that does not throw returns null, so no layout in this module is built from
      // several root views.
      return null;
   }
}

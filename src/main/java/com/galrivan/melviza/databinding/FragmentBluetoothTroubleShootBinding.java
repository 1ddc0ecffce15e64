/*
 * Gives typed access to the views of the fragment_bluetooth_trouble_shoot layout, whose top view
 * must be a ScrollView. The inflate overloads build the tree from that layout and pass its root to
 * bind. bind looks up 25 ids in a fixed order and then calls the private constructor. If any
 * lookup returns null, bind throws naming that id, so a returned instance never has a null field.
 * No state is shared between instances, and the fields never change after construction.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The class only holds
 * the references bind found.
 */
public final class FragmentBluetoothTroubleShootBinding implements ViewBinding {

  /**
   * Private and exposed through getRoot. The cast in bind requires the layout's top view to be a
   * ScrollView.
   */
  @NonNull private final ScrollView rootView;

  /**
   * Fields are listed in alphabetical order of their ids, matching both the lookup order in bind
   * and the positional constructor parameters. A new view has to be inserted at the same place in
   * all three.
   */
  public final AppCompatButton btnOnlineDeviceManual;

  public final TextView contactUsChat;

  public final TextView contactUsPhone;

  public final TextView contactUsTitle;

  public final TextView furtherTroubleshootText;

  public final TextView furtherTroubleshootTitle;

  public final ImageView noDeviceRetryIcon;

  public final RelativeLayout noDeviceRetryLayout;

  public final TextView noDeviceRetryTitle;

  /**
   * The name follows its id, touble_shoot_header, as written.
   */
  public final RelativeLayout toubleShootHeader;

  public final ImageView troubleShootButtonBack;

  /**
   * For each N from 1 to 6, troubleshootN and troubleshootNText come from the ids troubleshoot_N
   * and troubleshoot_N_text. The two fields are looked up one after the other.
   */
  public final TextView troubleshoot1;

  public final TextView troubleshoot1Text;

  public final TextView troubleshoot2;

  public final TextView troubleshoot2Text;

  public final TextView troubleshoot3;

  public final TextView troubleshoot3Text;

  public final TextView troubleshoot4;

  public final TextView troubleshoot4Text;

  public final TextView troubleshoot5;

  public final TextView troubleshoot5Text;

  public final TextView troubleshoot6;

  public final TextView troubleshoot6Text;

  /**
   * Both contact layouts are LinearLayouts and are the last two lookups in bind. If only the phone
   * layout is absent, the other 24 lookups still run before the throw.
   */
  public final LinearLayout tsContactUsChatLayout;

  public final LinearLayout tsContactUsPhoneLayout;

  /**
   * Private, so construction only happens in bind once all 25 views are non-null. It only stores
   * references.
   */
  private FragmentBluetoothTroubleShootBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnOnlineDeviceManual, @NonNull TextView contactUsChat,
      @NonNull TextView contactUsPhone, @NonNull TextView contactUsTitle,
      @NonNull TextView furtherTroubleshootText, @NonNull TextView furtherTroubleshootTitle,
      @NonNull ImageView noDeviceRetryIcon, @NonNull RelativeLayout noDeviceRetryLayout,
      @NonNull TextView noDeviceRetryTitle, @NonNull RelativeLayout toubleShootHeader,
      @NonNull ImageView troubleShootButtonBack, @NonNull TextView troubleshoot1,
      @NonNull TextView troubleshoot1Text, @NonNull TextView troubleshoot2,
      @NonNull TextView troubleshoot2Text, @NonNull TextView troubleshoot3,
      @NonNull TextView troubleshoot3Text, @NonNull TextView troubleshoot4,
      @NonNull TextView troubleshoot4Text, @NonNull TextView troubleshoot5,
      @NonNull TextView troubleshoot5Text, @NonNull TextView troubleshoot6,
      @NonNull TextView troubleshoot6Text, @NonNull LinearLayout tsContactUsChatLayout,
      @NonNull LinearLayout tsContactUsPhoneLayout) {
    this.rootView = rootView;
    this.btnOnlineDeviceManual = btnOnlineDeviceManual;
    this.contactUsChat = contactUsChat;
    this.contactUsPhone = contactUsPhone;
    this.contactUsTitle = contactUsTitle;
    this.furtherTroubleshootText = furtherTroubleshootText;
    this.furtherTroubleshootTitle = furtherTroubleshootTitle;
    this.noDeviceRetryIcon = noDeviceRetryIcon;
    this.noDeviceRetryLayout = noDeviceRetryLayout;
    this.noDeviceRetryTitle = noDeviceRetryTitle;
    this.toubleShootHeader = toubleShootHeader;
    this.troubleShootButtonBack = troubleShootButtonBack;
    this.troubleshoot1 = troubleshoot1;
    this.troubleshoot1Text = troubleshoot1Text;
    this.troubleshoot2 = troubleshoot2;
    this.troubleshoot2Text = troubleshoot2Text;
    this.troubleshoot3 = troubleshoot3;
    this.troubleshoot3Text = troubleshoot3Text;
    this.troubleshoot4 = troubleshoot4;
    this.troubleshoot4Text = troubleshoot4Text;
    this.troubleshoot5 = troubleshoot5;
    this.troubleshoot5Text = troubleshoot5Text;
    this.troubleshoot6 = troubleshoot6;
    this.troubleshoot6Text = troubleshoot6Text;
    this.tsContactUsChatLayout = tsContactUsChatLayout;
    this.tsContactUsPhoneLayout = tsContactUsPhoneLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use ScrollView methods
   * such as scrolling on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root gets no parent layout params, and the
   * caller must place it in a container itself.
   */
  @NonNull
  public static FragmentBluetoothTroubleShootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothTroubleShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. With true, inflate would return
    // parent instead of the ScrollView, and bind's cast and lookups would then run against the
    // wrong view. parent is passed only so the inflater can derive layout params from it.
    View root = inflater.inflate(R.layout.fragment_bluetooth_trouble_shoot, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothTroubleShootBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block jumps to the shared error path on the first null. A full success returns
    // from inside the block, so the lines after it are reached only when a view is missing.
    missingId: {
      id = R.id.btn_online_device_manual;
      // findChildViewById searches below rootView and returns null when the id is not found. The
      // result is cast to the declared type.
      AppCompatButton btnOnlineDeviceManual = ViewBindings.findChildViewById(rootView, id);
      if (btnOnlineDeviceManual == null) {
        break missingId;
      }

      id = R.id.contact_us_chat;
      TextView contactUsChat = ViewBindings.findChildViewById(rootView, id);
      if (contactUsChat == null) {
        break missingId;
      }

      id = R.id.contact_us_phone;
      TextView contactUsPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhone == null) {
        break missingId;
      }

      id = R.id.contact_us_title;
      TextView contactUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitle == null) {
        break missingId;
      }

      id = R.id.further_troubleshoot_text;
      TextView furtherTroubleshootText = ViewBindings.findChildViewById(rootView, id);
      if (furtherTroubleshootText == null) {
        break missingId;
      }

      id = R.id.further_troubleshoot_title;
      TextView furtherTroubleshootTitle = ViewBindings.findChildViewById(rootView, id);
      if (furtherTroubleshootTitle == null) {
        break missingId;
      }

      id = R.id.no_device_retry_icon;
      ImageView noDeviceRetryIcon = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceRetryIcon == null) {
        break missingId;
      }

      id = R.id.no_device_retry_layout;
      RelativeLayout noDeviceRetryLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceRetryLayout == null) {
        break missingId;
      }

      id = R.id.no_device_retry_title;
      TextView noDeviceRetryTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceRetryTitle == null) {
        break missingId;
      }

      id = R.id.touble_shoot_header;
      RelativeLayout toubleShootHeader = ViewBindings.findChildViewById(rootView, id);
      if (toubleShootHeader == null) {
        break missingId;
      }

      id = R.id.trouble_shoot_button_back;
      ImageView troubleShootButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (troubleShootButtonBack == null) {
        break missingId;
      }

      id = R.id.troubleshoot_1;
      TextView troubleshoot1 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot1 == null) {
        break missingId;
      }

      id = R.id.troubleshoot_1_text;
      TextView troubleshoot1Text = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot1Text == null) {
        break missingId;
      }

      id = R.id.troubleshoot_2;
      TextView troubleshoot2 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot2 == null) {
        break missingId;
      }

      id = R.id.troubleshoot_2_text;
      TextView troubleshoot2Text = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot2Text == null) {
        break missingId;
      }

      id = R.id.troubleshoot_3;
      TextView troubleshoot3 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot3 == null) {
        break missingId;
      }

      // For example, if troubleshoot_3_text were absent, the 16 lookups above would succeed and
      // this one would return null. id would remain R.id.troubleshoot_3_text at the break, and the
      // last eight ids would never be searched.
      id = R.id.troubleshoot_3_text;
      TextView troubleshoot3Text = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot3Text == null) {
        break missingId;
      }

      id = R.id.troubleshoot_4;
      TextView troubleshoot4 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot4 == null) {
        break missingId;
      }

      id = R.id.troubleshoot_4_text;
      TextView troubleshoot4Text = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot4Text == null) {
        break missingId;
      }

      id = R.id.troubleshoot_5;
      TextView troubleshoot5 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot5 == null) {
        break missingId;
      }

      id = R.id.troubleshoot_5_text;
      TextView troubleshoot5Text = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot5Text == null) {
        break missingId;
      }

      id = R.id.troubleshoot_6;
      TextView troubleshoot6 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot6 == null) {
        break missingId;
      }

      id = R.id.troubleshoot_6_text;
      TextView troubleshoot6Text = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot6Text == null) {
        break missingId;
      }

      id = R.id.ts_contact_us_chat_layout;
      LinearLayout tsContactUsChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (tsContactUsChatLayout == null) {
        break missingId;
      }

      id = R.id.ts_contact_us_phone_layout;
      LinearLayout tsContactUsPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (tsContactUsPhoneLayout == null) {
        break missingId;
      }

      // Reached only when all 25 views were found. The ScrollView cast throws ClassCastException
      // if the layout's top view is of another type.
      return new FragmentBluetoothTroubleShootBinding((ScrollView) rootView, btnOnlineDeviceManual,
          contactUsChat, contactUsPhone, contactUsTitle, furtherTroubleshootText,
          furtherTroubleshootTitle, noDeviceRetryIcon, noDeviceRetryLayout, noDeviceRetryTitle,
          toubleShootHeader, troubleShootButtonBack, troubleshoot1, troubleshoot1Text, troubleshoot2,
          troubleshoot2Text, troubleshoot3, troubleshoot3Text, troubleshoot4, troubleshoot4Text,
          troubleshoot5, troubleshoot5Text, troubleshoot6, troubleshoot6Text, tsContactUsChatLayout,
          tsContactUsPhoneLayout);
    }
    // getResourceName converts the numeric id to its package:type/entry name, such as one ending
    // in id/troubleshoot_3_text, so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null keeps bind, and both inflate overloads that return
    // its result, true to their NonNull contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

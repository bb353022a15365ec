/*
 * Binds the layout_top_member_card tree to thirteen final fields, one per id-bearing descendant,
 * so callers use fields rather than id lookups. inflate creates the tree from
 * R.layout.layout_top_member_card and passes it on to bind, which can also wrap a tree inflated by
 * other code. bind checks each id in turn and throws on the first absent one, so no field of a
 * returned instance is null, and getRoot returns the outer LinearLayoutCompat.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seldedex.ma2.R;

public final class LayoutTopMemberCardBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayoutCompat before storing it here, so the layout's outer
   * element must be of that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView buttonLight;

  @NonNull
  public final MaterialCardView buttonRegistration;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final AppCompatImageView imageBarcode;

  @NonNull
  public final AppCompatImageView imageMemberCard;

  @NonNull
  public final AppCompatImageView imageRegistrationCard;

  @NonNull
  public final ConstraintLayout layoutCardImage;

  @NonNull
  public final ConstraintLayout layoutCardMember;

  @NonNull
  public final ConstraintLayout layoutCardNoMember;

  @NonNull
  public final ConstraintLayout layoutRegistrationImage;

  /**
   * A Space draws nothing, yet bind still requires the spacer id, so it cannot be dropped from the
   * XML without breaking binding.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatTextView textMemberNo;

  /**
   * Only bind calls this, after confirming every view exists.
   */
  private LayoutTopMemberCardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView buttonLight, @NonNull MaterialCardView buttonRegistration,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
      @NonNull AppCompatImageView imageBarcode, @NonNull AppCompatImageView imageMemberCard,
      @NonNull AppCompatImageView imageRegistrationCard, @NonNull ConstraintLayout layoutCardImage,
      @NonNull ConstraintLayout layoutCardMember, @NonNull ConstraintLayout layoutCardNoMember,
      @NonNull ConstraintLayout layoutRegistrationImage, @NonNull Space spacer,
      @NonNull AppCompatTextView textMemberNo) {
    this.rootView = rootView;
    this.buttonLight = buttonLight;
    this.buttonRegistration = buttonRegistration;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.imageBarcode = imageBarcode;
    this.imageMemberCard = imageMemberCard;
    this.imageRegistrationCard = imageRegistrationCard;
    this.layoutCardImage = layoutCardImage;
    this.layoutCardMember = layoutCardMember;
    this.layoutCardNoMember = layoutCardNoMember;
    this.layoutRegistrationImage = layoutRegistrationImage;
    this.spacer = spacer;
    this.textMemberNo = textMemberNo;
  }

  /**
   * Returns the view given to bind, already narrowed to LinearLayoutCompat.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not applied and nothing is attached; the
   * caller places getRoot() itself.
   */
  @NonNull
  public static LayoutTopMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LayoutTopMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root; attaching here
    // would return parent, and bind would look in the wrong tree.
    View root = inflater.inflate(R.layout.layout_top_member_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView, so a binding failure leaves root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutTopMemberCardBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path below can name the view that failed.
    int id;
    // Every absent view breaks out to the single throw after this block; success leaves only
    // through the return at its end.
    missingId: {
      // Order matters for the message only: with image_barcode and spacer both absent,
      // image_barcode is reported because it is checked first.
      id = R.id.button_light;
      // Null here means no view under rootView carries the id; a view of a different class with
      // the id throws ClassCastException on this assignment instead.
      AppCompatImageView buttonLight = ViewBindings.findChildViewById(rootView, id);
      if (buttonLight == null) {
        break missingId;
      }

      id = R.id.button_registration;
      MaterialCardView buttonRegistration = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegistration == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.image_barcode;
      AppCompatImageView imageBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcode == null) {
        break missingId;
      }

      id = R.id.image_member_card;
      AppCompatImageView imageMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (imageMemberCard == null) {
        break missingId;
      }

      id = R.id.image_registration_card;
      AppCompatImageView imageRegistrationCard = ViewBindings.findChildViewById(rootView, id);
      if (imageRegistrationCard == null) {
        break missingId;
      }

      id = R.id.layout_card_image;
      ConstraintLayout layoutCardImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardImage == null) {
        break missingId;
      }

      id = R.id.layout_card_member;
      ConstraintLayout layoutCardMember = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardMember == null) {
        break missingId;
      }

      id = R.id.layout_card_no_member;
      ConstraintLayout layoutCardNoMember = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardNoMember == null) {
        break missingId;
      }

      id = R.id.layout_registration_image;
      ConstraintLayout layoutRegistrationImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegistrationImage == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.text_member_no;
      AppCompatTextView textMemberNo = ViewBindings.findChildViewById(rootView, id);
      if (textMemberNo == null) {
        break missingId;
      }

      // All thirteen views were found; a root that is not a LinearLayoutCompat fails at this cast.
      return new LayoutTopMemberCardBinding((LinearLayoutCompat) rootView, buttonLight,
          buttonRegistration, guidelineBottom, guidelineTop, imageBarcode, imageMemberCard,
          imageRegistrationCard, layoutCardImage, layoutCardMember, layoutCardNoMember,
          layoutRegistrationImage, spacer, textMemberNo);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

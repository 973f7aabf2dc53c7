/*
 * A 56dp square tile that previews a list of images in one of four layouts chosen by list size. An
 * empty list shows an add icon alone, one item shows a large image with a small add badge, and two
 * items show two images above an add icon. Three or more fill a 2x2 grid of three images plus an
 * add cell, with a top-end badge counting the items beyond three. The constructor builds only the
 * rounded, rippling root; each layout is built once by its getter, attached to root and cached,
 * and bind hides all built layouts before showing the one that fits.
 */
package com.quararo.collection.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.soft24hours.directorys.medical.diseasemulti.free.R;

import java.util.ArrayList;

import unnamed.ConstructorMarker;
import unnamed.CornerStyle;
import unnamed.EdgeStyle;
import unnamed.FixedCornerSize;
import unnamed.ImageData;
import unnamed.ImageLoader;
import unnamed.ImageLoaderImpl;
import unnamed.ImageOptions;
import unnamed.IndexedAction;
import unnamed.IndexedTouchListener;
import unnamed.ListUtils;
import unnamed.ShapeBackgroundDrawable;
import unnamed.ShapeModel;
import unnamed.ThemeColors;
import unnamed.ViewCallback;
import unnamed.ViewUtils;

public final class CollectionPictogramsCompact extends FrameLayout {
  public static final int DEFAULT_INDEX = 0;
  /**
   * The three image cells of the grid, in grid order; getMultiView appends them once while
   * building the grid, and bind addresses them by item index 0 to 2.
   */
  public final ArrayList multiImages;
  /**
   * The callback from the most recent bind; each bind call replaces it.
   */
  public ViewCallback callback;
  /**
   * Inner full-size container carrying the rounded ripple background and the touch and click
   * handlers; every lazily built layout is added here rather than to this view.
   */
  public final FrameLayout root;
  /**
   * This field and the layout fields below stay null until the matching getter first builds that
   * layout, which is why bind null-checks them before hiding.
   */
  public ShapeableImageView emptyImage;
  public FrameLayout singleView;
  public ShapeableImageView singleImage;
  public LinearLayout dualView;
  public ShapeableImageView dualFirstImage;
  public ShapeableImageView dualSecondImage;
  public GridLayout multiView;
  public ShapeableImageView multiAddView;
  public FrameLayout multiOverflowBadge;
  public MaterialTextView overflowText;

  public CollectionPictogramsCompact(Context context) {
    // Mask 6 sets bits 2 and 4, so the bridge passes a null attribute set and style attribute 0.
    this(context, null, 0, 6, null);
  }

  public CollectionPictogramsCompact(
      Context context, AttributeSet attributeSet) {
    // Mask 4 keeps the given attribute set and only replaces the style attribute with 0.
    this(context, attributeSet, 0, 4, null);
  }

  // Default-argument bridge: bit 2 drops the attribute set, bit 4 the style attribute.
  public CollectionPictogramsCompact(
      Context context,
      AttributeSet attributeSet,
      int i,
      int defaultsMask,
      ConstructorMarker marker) {
    this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
  }

  public CollectionPictogramsCompact(
      Context context,
      AttributeSet attributeSet,
      int i) {
    super(context, attributeSet, i);
    this.multiImages = new ArrayList();
    // With clipping off, children may draw past their parent's bounds instead of being cut off.
    setClipChildren(false);
    setClipToPadding(false);
    // The tile sizes itself to 56dp square; a parent that assigns its own layout params replaces
    // this.
    setLayoutParams(
        new FrameLayout.LayoutParams(
            toPx(56), toPx(56)));
    final FrameLayout frameLayout = new FrameLayout(context);
    frameLayout.setClipChildren(false);
    frameLayout.setClipToPadding(false);
    frameLayout.setLayoutParams(
        new FrameLayout.LayoutParams(-1, -1));
    final int m =
        ThemeColors.resolveColor(
            getContext(),
            android.R.attr.colorControlHighlight,
            -3355444);
    ShapeBackgroundDrawable background = new ShapeBackgroundDrawable();
    // White fill (-1 is 0xFFFFFFFF), shaped below with four equal 14dp corners and plain edges.
    background.setFillColor(ColorStateList.valueOf(-1));
    CornerStyle corner = new CornerStyle();
    CornerStyle corner2 = new CornerStyle();
    CornerStyle corner3 = new CornerStyle();
    CornerStyle corner4 = new CornerStyle();
    EdgeStyle edge = new EdgeStyle(0);
    EdgeStyle edge2 = new EdgeStyle(0);
    EdgeStyle edge3 = new EdgeStyle(0);
    EdgeStyle edge4 = new EdgeStyle(0);
    final float pxRadius = toPx(14);
    FixedCornerSize cornerSize = new FixedCornerSize(pxRadius);
    FixedCornerSize cornerSize2 = new FixedCornerSize(pxRadius);
    FixedCornerSize cornerSize3 = new FixedCornerSize(pxRadius);
    FixedCornerSize cornerSize4 = new FixedCornerSize(pxRadius);
    ShapeModel shapeModel = new ShapeModel(0);
    shapeModel.topLeftCorner = corner;
    shapeModel.topRightCorner = corner2;
    shapeModel.bottomRightCorner = corner3;
    shapeModel.bottomLeftCorner = corner4;
    shapeModel.topLeftCornerSize = cornerSize;
    shapeModel.topRightCornerSize = cornerSize2;
    shapeModel.bottomRightCornerSize = cornerSize3;
    shapeModel.bottomLeftCornerSize = cornerSize4;
    shapeModel.topEdge = edge;
    shapeModel.rightEdge = edge2;
    shapeModel.bottomEdge = edge3;
    shapeModel.leftEdge = edge4;
    background.setShapeAppearanceModel(shapeModel);
    // With a null mask the ripple is clipped to its content, so the highlight follows the rounded
    // white shape.
    frameLayout.setBackground(
        new RippleDrawable(ColorStateList.valueOf(m), background, null));
    // The handlers sit on the inner root, which matches this view's size; the click action is
    // given this view.
    frameLayout.setOnTouchListener(new IndexedTouchListener(2));
    ViewUtils.setClickAction(frameLayout, new IndexedAction(16, this));
    this.root = frameLayout;
    addView(frameLayout);
  }

  /**
   * Builds, once, the two-item layout: a vertical column split by weight into a top row of two
   * 22dp images and a bottom row holding one add icon. Later calls return the cached column.
   */
  private final LinearLayout getDualView() {
    Context context = getContext();
    LinearLayout linearLayout = this.dualView;
    if (linearLayout == null) {
      linearLayout = new LinearLayout(context);
      // Orientation 1 is vertical, and gravity 17 centers both rows.
      linearLayout.setOrientation(1);
      linearLayout.setLayoutParams(
          new FrameLayout.LayoutParams(-1, -1));
      linearLayout.setGravity(17);
      int iPx = toPx(4);
      linearLayout.setPadding(iPx, iPx, iPx, iPx);
      linearLayout.setBackground(null);
      LinearLayout linearLayout2 =
          new LinearLayout(linearLayout.getContext());
      linearLayout2.setOrientation(0);
      // Height 0 with weight 1 on each row splits the column's height, after its 4dp padding,
      // equally between the two rows.
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(-1, 0);
      layoutParams.weight = 1.0f;
      linearLayout2.setLayoutParams(layoutParams);
      linearLayout2.setGravity(17);
      linearLayout2.setBackground(null);
      int iPx2 = toPx(22);
      ShapeableImageView shapeableImageViewCreateImageView =
          createImageView(iPx2, 6);
      LinearLayout.LayoutParams layoutParams2 =
          new LinearLayout.LayoutParams(
              iPx2, iPx2);
      layoutParams2.gravity = 17;
      // These LinearLayout params replace the centered FrameLayout params that createImageView
      // set, since the image sits in a row.
      shapeableImageViewCreateImageView.setLayoutParams(layoutParams2);
      this.dualFirstImage = shapeableImageViewCreateImageView;
      ShapeableImageView shapeableImageViewCreateImageView2 =
          createImageView(iPx2, 6);
      LinearLayout.LayoutParams layoutParams4 =
          new LinearLayout.LayoutParams(
              iPx2, iPx2);
      layoutParams4.gravity = 17;
      // The 2dp start margin separates the two images; at the default 56dp size the top row needs
      // 22 + 2 + 22 = 46dp of the 48dp left after 4dp padding on each side.
      layoutParams4.setMarginStart(toPx(2));
      shapeableImageViewCreateImageView2.setLayoutParams(layoutParams4);
      this.dualSecondImage = shapeableImageViewCreateImageView2;
      linearLayout2.addView(shapeableImageViewCreateImageView);
      linearLayout2.addView(shapeableImageViewCreateImageView2);
      LinearLayout linearLayout3 =
          new LinearLayout(linearLayout.getContext());
      linearLayout3.setOrientation(0);
      LinearLayout.LayoutParams layoutParams5 =
          new LinearLayout.LayoutParams(-1, 0);
      layoutParams5.weight = 1.0f;
      linearLayout3.setLayoutParams(layoutParams5);
      linearLayout3.setGravity(17);
      linearLayout3.setBackground(null);
      ShapeableImageView shapeableImageViewCreateImageView3 =
          createImageView(iPx2, 6);
      LinearLayout.LayoutParams layoutParams6 =
          new LinearLayout.LayoutParams(iPx2, iPx2);
      layoutParams6.gravity = 17;
      shapeableImageViewCreateImageView3.setLayoutParams(layoutParams6);
      shapeableImageViewCreateImageView3.setImageResource(
          R.drawable.outline_bookmark_add_24);
      int iPx3 = toPx(1);
      shapeableImageViewCreateImageView3.setPadding(
          iPx3, iPx3, iPx3, iPx3);
      linearLayout3.addView(shapeableImageViewCreateImageView3);
      linearLayout.addView(linearLayout2);
      linearLayout.addView(linearLayout3);
      // Cached and attached to root only here, so afterwards bind merely toggles its visibility.
      this.dualView = linearLayout;
      this.root.addView(linearLayout);
    }
    return linearLayout;
  }

  /**
   * Builds once the empty-state add icon, 40dp with 14dp corners, centered by createImageView's
   * params.
   */
  private final ShapeableImageView getEmptyView() {
    ShapeableImageView emptyImage = this.emptyImage;
    if (emptyImage == null) {
      emptyImage = createImageView(toPx(40), 14);
      emptyImage.setImageResource(R.drawable.outline_bookmark_add_24);
      this.emptyImage = emptyImage;
      this.root.addView(emptyImage);
    }
    return emptyImage;
  }

  /**
   * Builds once the count badge: a pill anchored top-end (gravity 8388661) that starts GONE and
   * holds one bold text view. bind sets its text and shows it only when the grid has more than
   * three items.
   */
  private final FrameLayout getMultiOverflowBadge() {
    Context context = getContext();
    FrameLayout frameLayoutF = this.multiOverflowBadge;
    if (frameLayoutF == null) {
      frameLayoutF = new FrameLayout(context);
      frameLayoutF.setVisibility(8);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          -2, toPx(14), 8388661);
      layoutParams.topMargin = toPx(0);
      layoutParams.setMarginEnd(toPx(0));
      frameLayoutF.setLayoutParams(layoutParams);
      frameLayoutF.setMinimumWidth(toPx(18));
      frameLayoutF.setPadding(
          toPx(4), 0, toPx(4), 0);
      ShapeBackgroundDrawable background = new ShapeBackgroundDrawable();
      // The fill comes from the theme's colorPrimary and the 1dp outline from colorSurface, both
      // resolved through ThemeColors.
      background.setFillColor(
          ColorStateList.valueOf(
              ThemeColors.resolveColor(
                  frameLayoutF.getContext(),
                  android.R.attr.colorPrimary,
                  -3355444)));
      float fPx = toPx(1);
      ColorStateList colorStateListValueOf =
          ColorStateList.valueOf(
              ThemeColors.resolveColor(
                  frameLayoutF.getContext(),
                  R.attr.colorSurface,
                  -1));
      background.setStrokeWidth(fPx);
      background.setStrokeColor(colorStateListValueOf);
      CornerStyle corner = new CornerStyle();
      CornerStyle corner2 = new CornerStyle();
      CornerStyle corner3 = new CornerStyle();
      CornerStyle corner4 = new CornerStyle();
      EdgeStyle edge = new EdgeStyle(0);
      EdgeStyle edge2 = new EdgeStyle(0);
      EdgeStyle edge3 = new EdgeStyle(0);
      EdgeStyle edge4 = new EdgeStyle(0);
      // A 7dp radius is half the 14dp height, so the short ends of the pill are fully rounded.
      final float pxRadius = toPx(7);
      FixedCornerSize cornerSize = new FixedCornerSize(pxRadius);
      FixedCornerSize cornerSize2 = new FixedCornerSize(pxRadius);
      FixedCornerSize cornerSize3 = new FixedCornerSize(pxRadius);
      FixedCornerSize cornerSize4 = new FixedCornerSize(pxRadius);
      ShapeModel shapeModel = new ShapeModel(0);
      shapeModel.topLeftCorner = corner;
      shapeModel.topRightCorner = corner2;
      shapeModel.bottomRightCorner = corner3;
      shapeModel.bottomLeftCorner = corner4;
      shapeModel.topLeftCornerSize = cornerSize;
      shapeModel.topRightCornerSize = cornerSize2;
      shapeModel.bottomRightCornerSize = cornerSize3;
      shapeModel.bottomLeftCornerSize = cornerSize4;
      shapeModel.topEdge = edge;
      shapeModel.rightEdge = edge2;
      shapeModel.bottomEdge = edge3;
      shapeModel.leftEdge = edge4;
      background.setShapeAppearanceModel(shapeModel);
      frameLayoutF.setBackground(background);
      MaterialTextView materialTextView = new MaterialTextView(frameLayoutF.getContext());
      materialTextView.setLayoutParams(
          new FrameLayout.LayoutParams(-2, -1, 17));
      materialTextView.setTextAppearance(
          R.style.TextAppearance_Material3_LabelSmall);
      // Called after setTextAppearance so that the 8sp size (unit 2) overrides whatever size the
      // LabelSmall style sets.
      materialTextView.setTextSize(2, 8.0f);
      materialTextView.setGravity(17);
      materialTextView.setIncludeFontPadding(false);
      materialTextView.setMaxLines(1);
      materialTextView.setTextColor(-1);
      materialTextView.setTypeface(null, 1);
      materialTextView.setLetterSpacing(-0.04f);
      this.overflowText = materialTextView;
      frameLayoutF.addView(materialTextView);
      this.multiOverflowBadge = frameLayoutF;
      this.root.addView(frameLayoutF);
    }
    return frameLayoutF;
  }

  /**
   * Builds once a 2x2 grid anchored bottom-start (gravity 8388691) whose first three cells are
   * image slots and whose fourth is an add icon. Cells fill row by row, so the add icon lands
   * bottom-right.
   */
  private final GridLayout getMultiView() {
    Context context = getContext();
    GridLayout gridLayout = this.multiView;
    if (gridLayout == null) {
      gridLayout = new GridLayout(context);
      gridLayout.setClipChildren(false);
      gridLayout.setClipToPadding(false);
      gridLayout.setColumnCount(2);
      gridLayout.setRowCount(2);
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(-2, -2, 8388691);
      layoutParams.setMarginStart(toPx(4));
      layoutParams.bottomMargin = toPx(2);
      gridLayout.setLayoutParams(layoutParams);
      gridLayout.setBackground(null);
      // Each cell is 19dp with 1dp margins on every side, so 21dp per cell and a 42dp square grid
      // inside the 56dp tile.
      int iPx = toPx(19);
      int i = 0;
      // Runs exactly three times (i = 0, 1, 2); each image goes into multiImages and into the grid
      // in the same order, so list index equals grid slot.
      do {
        ShapeableImageView shapeableImageViewF =
            new ShapeableImageView(getContext());
        GridLayout.LayoutParams layoutParams2 =
            new GridLayout.LayoutParams();
        layoutParams2.width = iPx;
        layoutParams2.height = iPx;
        layoutParams2.setMargins(toPx(1), toPx(1), toPx(1), toPx(1));
        shapeableImageViewF.setLayoutParams(layoutParams2);
        CornerStyle corner = new CornerStyle();
        CornerStyle corner2 = new CornerStyle();
        CornerStyle corner3 = new CornerStyle();
        CornerStyle corner4 = new CornerStyle();
        EdgeStyle edge = new EdgeStyle(0);
        EdgeStyle edge2 = new EdgeStyle(0);
        EdgeStyle edge3 = new EdgeStyle(0);
        EdgeStyle edge4 = new EdgeStyle(0);
        final float pxRadius = toPx(6);
        FixedCornerSize cornerSize = new FixedCornerSize(pxRadius);
        FixedCornerSize cornerSize2 = new FixedCornerSize(pxRadius);
        FixedCornerSize cornerSize3 = new FixedCornerSize(pxRadius);
        FixedCornerSize cornerSize4 = new FixedCornerSize(pxRadius);
        ShapeModel shapeModel = new ShapeModel(0);
        shapeModel.topLeftCorner = corner;
        shapeModel.topRightCorner = corner2;
        shapeModel.bottomRightCorner = corner3;
        shapeModel.bottomLeftCorner = corner4;
        shapeModel.topLeftCornerSize = cornerSize;
        shapeModel.topRightCornerSize = cornerSize2;
        shapeModel.bottomRightCornerSize = cornerSize3;
        shapeModel.bottomLeftCornerSize = cornerSize4;
        shapeModel.topEdge = edge;
        shapeModel.rightEdge = edge2;
        shapeModel.bottomEdge = edge3;
        shapeModel.leftEdge = edge4;
        // The same 6dp rounded shape and CENTER_INSIDE scaling that createImageView applies, but
        // built here with GridLayout params from the start.
        shapeableImageViewF.setShapeAppearanceModel(shapeModel);
        shapeableImageViewF.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shapeableImageViewF.setBackground(null);
        this.multiImages.add(shapeableImageViewF);
        gridLayout.addView(shapeableImageViewF);
        i++;
      } while (i < 3);
      // The fourth cell is a FrameLayout sized like the image cells, so the add icon can fill it
      // with match-parent params and 2dp padding.
      FrameLayout frameLayout = new FrameLayout(gridLayout.getContext());
      frameLayout.setClipChildren(false);
      frameLayout.setClipToPadding(false);
      GridLayout.LayoutParams layoutParams3 =
          new GridLayout.LayoutParams();
      layoutParams3.width = iPx;
      layoutParams3.height = iPx;
      layoutParams3.setMargins(toPx(1), toPx(1), toPx(1), toPx(1));
      frameLayout.setLayoutParams(layoutParams3);
      frameLayout.setBackground(null);
      ShapeableImageView shapeableImageViewCreateImageView =
          createImageView(iPx, 6);
      shapeableImageViewCreateImageView.setLayoutParams(
          new FrameLayout.LayoutParams(-1, -1, 17));
      shapeableImageViewCreateImageView.setImageResource(
          R.drawable.outline_bookmark_add_24);
      int iPx2 = toPx(2);
      shapeableImageViewCreateImageView.setPadding(
          iPx2, iPx2, iPx2, iPx2);
      shapeableImageViewCreateImageView.setBackground(null);
      this.multiAddView = shapeableImageViewCreateImageView;
      frameLayout.addView(shapeableImageViewCreateImageView);
      gridLayout.addView(frameLayout);
      this.multiView = gridLayout;
      this.root.addView(gridLayout);
    }
    return gridLayout;
  }

  /**
   * Builds once the one-item layout: a centered 40dp image with 12dp corners, overlapped at its
   * bottom-end corner by a 20dp add icon with a 2dp white outline.
   */
  private final FrameLayout getSingleView() {
    FrameLayout frameLayoutF = this.singleView;
    if (frameLayoutF == null) {
      frameLayoutF = new FrameLayout(getContext());
      frameLayoutF.setClipChildren(false);
      frameLayoutF.setClipToPadding(false);
      frameLayoutF.setLayoutParams(
          new FrameLayout.LayoutParams(-1, -1));
      ShapeableImageView shapeableImageViewCreateImageView =
          createImageView(toPx(40), 12);
      FrameLayout frameLayout = frameLayoutF;
      // The main image is added first, so the add icon added after it draws on top.
      frameLayout.addView(shapeableImageViewCreateImageView);
      this.singleImage = shapeableImageViewCreateImageView;
      int iPx = toPx(20);
      ShapeableImageView shapeableImageViewCreateImageView2 =
          createImageView(iPx, 8);
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(iPx, iPx);
      // Gravity 8388693 is bottom-end; the 4dp margins are applied on the right and bottom.
      layoutParams.gravity = 8388693;
      layoutParams.setMargins(0, 0, toPx(4), toPx(4));
      shapeableImageViewCreateImageView2.setLayoutParams(layoutParams);
      shapeableImageViewCreateImageView2.setImageResource(
          R.drawable.outline_bookmark_add_24);
      shapeableImageViewCreateImageView2.setStrokeWidth(
          toPx(2));
      shapeableImageViewCreateImageView2.setStrokeColor(ColorStateList.valueOf(-1));
      int iPx2 = toPx(2);
      shapeableImageViewCreateImageView2.setPadding(
          iPx2, iPx2, iPx2, iPx2);
      shapeableImageViewCreateImageView2.setBackground(null);
      frameLayout.addView(shapeableImageViewCreateImageView2);
      this.singleView = frameLayoutF;
      this.root.addView(frameLayoutF);
    }
    return frameLayoutF;
  }

  /**
   * Makes a square image view of i pixels with all four corners rounded by i2 dp, centered in a
   * FrameLayout and scaled CENTER_INSIDE. Callers placing it in a row replace the layout params
   * afterwards. Note that i is in pixels while i2 is in dp, as in createImageView(toPx(22), 6).
   */
  public final ShapeableImageView createImageView(int i, int i2) {
    ShapeableImageView shapeableImageView =
        new ShapeableImageView(getContext());
    shapeableImageView.setLayoutParams(
        new FrameLayout.LayoutParams(i, i, 17));
    CornerStyle corner = new CornerStyle();
    CornerStyle corner2 = new CornerStyle();
    CornerStyle corner3 = new CornerStyle();
    CornerStyle corner4 = new CornerStyle();
    EdgeStyle edge = new EdgeStyle(0);
    EdgeStyle edge2 = new EdgeStyle(0);
    EdgeStyle edge3 = new EdgeStyle(0);
    EdgeStyle edge4 = new EdgeStyle(0);
    final float pxRadius = toPx(i2);
    FixedCornerSize cornerSize = new FixedCornerSize(pxRadius);
    FixedCornerSize cornerSize2 = new FixedCornerSize(pxRadius);
    FixedCornerSize cornerSize3 = new FixedCornerSize(pxRadius);
    FixedCornerSize cornerSize4 = new FixedCornerSize(pxRadius);
    ShapeModel shapeModel = new ShapeModel(0);
    shapeModel.topLeftCorner = corner;
    shapeModel.topRightCorner = corner2;
    shapeModel.bottomRightCorner = corner3;
    shapeModel.bottomLeftCorner = corner4;
    shapeModel.topLeftCornerSize = cornerSize;
    shapeModel.topRightCornerSize = cornerSize2;
    shapeModel.bottomRightCornerSize = cornerSize3;
    shapeModel.bottomLeftCornerSize = cornerSize4;
    shapeModel.topEdge = edge;
    shapeModel.rightEdge = edge2;
    shapeModel.bottomEdge = edge3;
    shapeModel.leftEdge = edge4;
    shapeableImageView.setShapeAppearanceModel(shapeModel);
    shapeableImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    shapeableImageView.setBackground(null);
    return shapeableImageView;
  }

  /**
   * Converts dp to pixels with unit 1 (dip) and truncates toward zero: at density 1.5, toPx(7)
   * gives 10.5, returned as 10.
   */
  public final int toPx(int i) {
    return (int)
        TypedValue.applyDimension(
            1, i, getResources().getDisplayMetrics());
  }

  /**
   * Shows the layout that fits the list size and loads up to three items into it. A null
   * imageLoader still shows the layout but loads nothing. Each item is cast to ImageData and the
   * loader to ImageLoaderImpl, so other types throw ClassCastException.
   */
  public final void bind(
      ArrayList collections,
      ImageLoader imageLoader,
      ViewCallback onAddClickCallback) {
    this.callback = onAddClickCallback;
    // Hide every layout built so far (8 is GONE) so only the one chosen below stays visible even
    // when the list size changed since the last bind; layouts never built are still null and are
    // skipped.
    ShapeableImageView shapeableImageView = this.emptyImage;
    if (shapeableImageView != null) {
      shapeableImageView.setVisibility(8);
    }
    FrameLayout singleLayout = this.singleView;
    if (singleLayout != null) {
      singleLayout.setVisibility(8);
    }
    LinearLayout linearLayout = this.dualView;
    if (linearLayout != null) {
      linearLayout.setVisibility(8);
    }
    GridLayout gridLayout = this.multiView;
    if (gridLayout != null) {
      gridLayout.setVisibility(8);
    }
    FrameLayout badgeLayout = this.multiOverflowBadge;
    if (badgeLayout != null) {
      badgeLayout.setVisibility(8);
    }
    // An empty list shows only the add icon and loads nothing.
    if (collections.isEmpty()) {
      getEmptyView().setVisibility(0);
      return;
    }
    ImageOptions options;
    // Exactly one item goes to the single layout; getSingleView has just set singleImage, so only
    // a null loader skips the load.
    if (collections.size() == 1) {
      getSingleView().setVisibility(0);
      ShapeableImageView shapeableImageView2 = this.singleImage;
      if (shapeableImageView2 != null && imageLoader != null) {
        Object obj = collections.get(0);
        options = new ImageOptions(
            0, 0, false, false, false, null, 0, null, null, 8183);
        ((ImageLoaderImpl) imageLoader)
            .load((ImageData) obj, shapeableImageView2, options);
        return;
      }
    } else if (collections.size() == 2) {
      // Two items go to the top-row images in order, item 0 into the first and item 1 into the
      // second.
      getDualView().setVisibility(0);
      ShapeableImageView shapeableImageView3 = this.dualFirstImage;
      if (shapeableImageView3 != null) {
        ShapeableImageView shapeableImageView4 = this.dualSecondImage;
        if (shapeableImageView4 != null) {
          if (imageLoader != null) {
            Object obj2 = collections.get(0);
            options = new ImageOptions(
                0, 0, false, false, false, null, 0, null, null, 8183);
            ((ImageLoaderImpl) imageLoader)
                .load((ImageData) obj2, shapeableImageView3, options);
          }
          if (imageLoader != null) {
            Object obj3 = collections.get(1);
            options = new ImageOptions(
                0, 0, false, false, false, null, 0, null, null, 8183);
            ((ImageLoaderImpl) imageLoader)
                .load((ImageData) obj3, shapeableImageView4, options);
            return;
          }
          return;
        }
      }
    } else {
      // Three or more items use the grid; items from index 3 onward are not drawn and appear only
      // in the badge count.
      getMultiView().setVisibility(0);
      int i = 0;
      do {
        // Slot i of the grid shows item i; a null from ListUtils.getOrNull skips that slot.
        ShapeableImageView shapeableImageView5 = (ShapeableImageView) ListUtils.getOrNull(i, this.multiImages);
        if (shapeableImageView5 != null) {
          if (i < collections.size()) {
            shapeableImageView5.setVisibility(0);
            if (imageLoader != null) {
              Object obj4 = collections.get(i);
              options = new ImageOptions(
                  0, 0, false, false, false, null, 0, null, null, 8183);
              ((ImageLoaderImpl) imageLoader)
                  .load((ImageData) obj4, shapeableImageView5, options);
            }
          } else {
            shapeableImageView5.setVisibility(4);
          }
        }
        i++;
      } while (i < 3);
      // The add cell is made visible on every grid bind.
      ShapeableImageView shapeableImageView6 = this.multiAddView;
      if (shapeableImageView6 != null) {
        shapeableImageView6.setVisibility(0);
        // With exactly three items the badge stays hidden from the reset at the top of bind.
        if (collections.size() > 3) {
          FrameLayout frameLayoutMultiOverflowBadge = getMultiOverflowBadge();
          // The badge counts the items beyond the three shown, capped at 9.
          int size = collections.size() - 3;
          // Example: 5 items give 2, while 20 items give 17, which is clamped to 9.
          if (size > 9) {
            size = 9;
          }
          frameLayoutMultiOverflowBadge.setVisibility(0);
          final MaterialTextView overflowText2 = this.overflowText;
          if (overflowText2 != null) {
            overflowText2.setText(
                getContext().getString(
                    R.string.collections_plus_count_format,
                    Integer.valueOf(size)));
          }
        }
      }
    }
  }
}

/*
 * Sizes and places navigation item views in one horizontal row. onMeasure computes a width for
 * every child into menuItemViews, indexed like the children with 0 for gone ones. It then measures
 * each visible child at exactly that width and reports the sum as its own width. onLayout places
 * the visible children edge to edge from the left, or from the right when the layout direction is
 * RTL. In shifting mode with horizontal translation enabled, the selected item gets a wider share
 * than the others.
 */
package app.navigation2;

import views.ViewCompatHelper;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import menus.MenuModel;

import navigationbar.BaseNavigationItemView;
import navigationbar.BaseNavigationMenuView;

public final class NavigationBarView extends BaseNavigationMenuView {

    public final int activeItemMaxWidth;
    public final int activeItemMinWidth;
    public final int itemPadding;
    public final int maxItemWidth;
    public boolean itemHorizontalTranslationEnabled;
    public final ArrayList menuItemViews;

    public NavigationBarView(Context context) {
        super(context);
        this.menuItemViews = new ArrayList();
        // Wrap content in both directions, centered in a FrameLayout parent, so the row is only as
        // wide as the summed child widths from onMeasure.
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        // The four size limits are final and are read once, at construction.
        this.maxItemWidth = resources.getDimensionPixelSize(2131165323);
        this.itemPadding = resources.getDimensionPixelSize(2131165324);
        this.activeItemMaxWidth = resources.getDimensionPixelSize(2131165317);
        this.activeItemMinWidth = resources.getDimensionPixelSize(2131165318);
    }

    @Override
    public BaseNavigationItemView createItemView(Context context) {
        return new NavigationItemView(context);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int childCount = getChildCount();
        int width = i3 - i;
        int height = i4 - i2;
        int i5 = 0;
        // The x offset i5 grows by each visible child's measured width, and GONE children
        // (visibility 8) take no space. For example, width 300 with two 100-px children gives
        // 0-100 and 100-200 left-to-right, or 200-300 and 100-200 for RTL.
        for (int i6 = 0; i6 < childCount; i6++) {
            View childAt = getChildAt(i6);
            if (childAt.getVisibility() != 8) {
                WeakHashMap viewMap = ViewCompatHelper.viewMap;
                if (getLayoutDirection() == 1) {
                    int measuredWidth = width - i5;
                    childAt.layout(measuredWidth - childAt.getMeasuredWidth(), 0, measuredWidth, height);
                } else {
                    childAt.layout(i5, 0, childAt.getMeasuredWidth() + i5, height);
                }
                i5 = childAt.getMeasuredWidth() + i5;
            }
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        int min;
        int i3;
        int i4;
        MenuModel menu = getMenu();
        int size = View.MeasureSpec.getSize(i);
        int size2 = menu.getVisibleItems().size();
        int childCount = getChildCount();
        ArrayList arrayList = this.menuItemViews;
        arrayList.clear();
        // Every child gets the parent's height as an EXACTLY spec, whatever the incoming height
        // mode.
        int size3 = View.MeasureSpec.getSize(i2);
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(size3, View.MeasureSpec.EXACTLY);
        // In the shifting branch, the selected child is measured AT_MOST activeItemMaxWidth
        // (Integer.MIN_VALUE is the AT_MOST mode bits). It gets max(activeItemMinWidth, that
        // width), capped by activeItemMaxWidth and by what is left after one itemPadding per other
        // item. The rest is split evenly over the others, each capped at maxItemWidth. Example:
        // width 400, 4 items, desired 120, max 168, padding 12, cap 96 gives active 120, others
        // min(280/3, 96) = 93, and 1 pixel left over.
        if (BaseNavigationMenuView.isShifting(getLabelVisibilityMode(), size2) && this.itemHorizontalTranslationEnabled) {
            View childAt = getChildAt(getSelectedItemPosition());
            int i5 = this.activeItemMinWidth;
            if (childAt.getVisibility() != 8) {
                childAt.measure(View.MeasureSpec.makeMeasureSpec(this.activeItemMaxWidth, Integer.MIN_VALUE), makeMeasureSpec);
                i5 = Math.max(i5, childAt.getMeasuredWidth());
            }
            // The other items exclude the selected one only when it is visible. The divisor below
            // is forced to 1 when there are no others.
            int i6 = size2 - (childAt.getVisibility() != 8 ? 1 : 0);
            int activeItemMaxWidth = this.activeItemMaxWidth;
            int min2 = Math.min(size - (this.itemPadding * i6), Math.min(i5, activeItemMaxWidth));
            int i7 = size - min2;
            int min3 = Math.min(i7 / (i6 == 0 ? 1 : i6), this.maxItemWidth);
            int i8 = i7 - (i6 * min3);
            for (int i9 = 0; i9 < childCount; i9++) {
                if (getChildAt(i9).getVisibility() != 8) {
                    if (i9 == getSelectedItemPosition()) {
                        min = min2;
                    } else {
                        min = min3;
                    }
                    // Leftover pixels go one each to the first visible children in index order,
                    // the selected one included, until they run out.
                    if (i8 > 0) {
                        int i10 = min + 1;
                        int i11 = i8 - 1;
                        arrayList.add(Integer.valueOf(i10));
                        i8 = i11;
                    } else {
                        arrayList.add(Integer.valueOf(min));
                    }
                } else {
                    arrayList.add(0);
                }
            }
        } else {
            // An even split, capped at activeItemMaxWidth. For example, 400 px over 3 items gives
            // 133 with 1 left over, so 134, 133, 133. 600 px gives 168 with 96 left, so each item
            // gets 169 and 93 px stay unused.
            int min4 = Math.min(size / (size2 == 0 ? 1 : size2), this.activeItemMaxWidth);
            int i12 = size - (size2 * min4);
            int i13 = 0;
            while (i13 < childCount) {
                if (getChildAt(i13).getVisibility() != 8) {
                    if (i12 > 0) {
                        i3 = i12 - 1;
                        i4 = min4 + 1;
                    } else {
                        i3 = i12;
                        i4 = min4;
                    }
                    arrayList.add(Integer.valueOf(i4));
                    i12 = i3;
                } else {
                    arrayList.add(0);
                }
                i13++;
            }
        }
        int i14 = 0;
        for (int i15 = 0; i15 < childCount; i15++) {
            View childAt2 = getChildAt(i15);
            if (childAt2.getVisibility() != 8) {
                // Each visible child is measured at exactly its computed width. That width is also
                // written to its LayoutParams and added to the total passed to
                // setMeasuredDimension.
                childAt2.measure(View.MeasureSpec.makeMeasureSpec(((Integer) arrayList.get(i15)), View.MeasureSpec.EXACTLY), makeMeasureSpec);
                childAt2.getLayoutParams().width = childAt2.getMeasuredWidth();
                i14 = childAt2.getMeasuredWidth() + i14;
            }
        }
        setMeasuredDimension(i14, size3);
    }

    /**
     * Only stores the flag and triggers no re-measure, so it takes effect on the next onMeasure.
     */
    public void setItemHorizontalTranslationEnabled(boolean z) {
        this.itemHorizontalTranslationEnabled = z;
    }
}
